// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import static standin.server.StandInServer.need;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer.Refused;
import standin.server.Store.User;

/**
 * Bookkeeping: categories (the seed file's defaults, userId "0", and each user's own, in the
 * "categories" table: accountcategoriesId, accountCategoriesName, accountType, userId), records
 * (Store.addRecord maps, with their pictures' names in "images" and the bytes in the
 * "recordPictures" table: uploadImage, data), the month's ledger and the loans.
 */
final class BookkeepingArea implements StandInServer.Area {
	/** The record fields the app sends with a save. */
	static final String[] FIELDS = { "userId", "amount", "createAt", "createAtYear", "createAtMonth", "createAtDay",
			"accountType", "accountCategoriesId", "amountSource", "remarks" };

	@Override
	@SuppressWarnings("unchecked")
	public void register(StandInServer s) {
		Store st = Store.get();
		synchronized (st) {
			for (Map<String, Object> c : st.defaultCategories()) {
				addCategory(st, "0", c.get("accountType").toString(), c.get("accountCategoriesName").toString());
			}
		}

		// The default of each type: the first of the seed file's categories of that type.
		s.route("cyzaccountcats/doGetDefaultCategories.do", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (String type : new String[] { "Z", "S" }) {
				list.addAll(categories(st, "0", type).subList(0, 1));
			}
			return Json.reply("OK", "", list);
		});

		s.route("cyzaccountcats/doListCategoriesByuserId.do", r -> {
			User u = user(st, r.get("userId"));
			String type = r.get("accountType", "");
			need(type.equals("Z") || type.equals("S"), "收支类型不正确");
			List<Map<String, Object>> list = categories(st, "0", type);
			list.addAll(categories(st, u.userId, type));
			return Json.reply("OK", "", list);
		});

		s.route("cyzaccountcats/doSaveCategories.do", r -> {
			User u = user(st, r.get("userId"));
			String type = r.get("accountType", "");
			String name = r.get("accountCategoriesName", "").trim();
			need(type.equals("Z") || type.equals("S"), "收支类型不正确");
			need(!name.isEmpty(), "请输入类别名称");
			synchronized (st) {
				for (Map<String, Object> c : st.table("categories")) {
					need(!(name.equals(c.get("accountCategoriesName")) && type.equals(c.get("accountType"))
							&& (u.userId.equals(c.get("userId")) || "0".equals(c.get("userId")))), "该类别已存在");
				}
				return Json.reply("OK", addCategory(st, u.userId, type, name));
			}
		});

		s.route("cyzbookkeeping/doSaveBookKByuserId.do", r -> {
			synchronized (st) {
				return Json.reply("OK", save(st, r).get("cyzbookkeepingId"));
			}
		});

		// The first request of the chain saves (or updates) the record; one with nosave=1 only adds
		// its picture to the record cyzbookkeepingId.
		s.route("cyzbookkeeping/doSaveBookKandImageByuserId.do", r -> {
			byte[] data = r.fileNames().isEmpty() ? null : r.file(r.fileNames().get(0));
			need(data != null && data.length > 0, "没有收到图片");
			synchronized (st) {
				Map<String, Object> rec = "1".equals(r.get("nosave")) ? record(st, r.get("cyzbookkeepingId")) : save(st, r);
				String name = "bk" + st.nextId("recordPicture") + ".jpg";
				st.table("recordPictures").add(Json.map("uploadImage", name, "data", data));
				((List<Object>) rec.get("images")).add(Json.map("uploadImage", name));
				return Json.reply("OK", rec.get("cyzbookkeepingId"));
			}
		});

		s.route("common/doDownload2.do", r -> {
			synchronized (st) {
				for (Map<String, Object> p : st.table("recordPictures")) {
					if (p.get("uploadImage").equals(r.get("image"))) {
						return new StandInServer.Raw("image/jpeg", (byte[]) p.get("data"));
					}
				}
			}
			return null;
		});

		// The records of the user's team in that month, latest day first.
		s.route("cyzbookkeeping/doGetBookKDetailByuserIdandDate.do", r -> {
			User u = st.teamUser(r.get("userId"));
			List<Map<String, Object>> list = new ArrayList<>();
			synchronized (st) {
				for (Map<String, Object> rec : st.monthRecords(u.teamId, r.get("year"), r.get("month"))) {
					list.add(row(st, rec));
				}
			}
			list.sort(Comparator.comparing((Map<String, Object> m) -> day(m.get("createAtDay"))).reversed());
			return Json.reply("OK", "", list);
		});

		// Every member of the user's team with the total of their "D" (loan) records. In bkList the
		// record's category name goes as userName: LoaningPage shows it in the row and hands it on
		// to AccountingPage as the category name.
		s.route("cyzbookkeeping/doLoanListByuserId.do", r -> {
			User u = st.teamUser(r.get("userId"));
			List<Map<String, Object>> team = new ArrayList<>();
			synchronized (st) {
				for (User m : st.members(u.teamId)) {
					BigDecimal sum = BigDecimal.ZERO;
					List<Map<String, Object>> bkList = new ArrayList<>();
					for (Map<String, Object> rec : st.records()) {
						BigDecimal amount = Store.number(rec.get("amount"));
						if (m.userId.equals(String.valueOf(rec.get("userId"))) && "D".equals(rec.get("amountSource"))
								&& amount != null) {
							sum = sum.add(amount);
							Map<String, Object> row = row(st, rec);
							row.put("userName", row.get("accountCategoriesName"));
							bkList.add(0, row);
						}
					}
					team.add(Json.map("userId", m.userId, "userName", m.userName, "amount", sum, "bkList", bkList));
				}
			}
			return Json.reply("OK", "", team);
		});
	}

	/** Saves a new record, or updates cyzbookkeepingId, from the request; applies removeIMG. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> save(Store st, Request r) {
		User u = st.teamUser(r.get("userId"));
		need(Store.number(r.get("amount")) != null, "请输入正确的金额");
		need("Z".equals(r.get("accountType")) || "S".equals(r.get("accountType")), "收支类型不正确");
		need(category(st, r.get("accountCategoriesId")) != null, "请选择类别");
		need(day(r.get("createAtYear")) > 0 && day(r.get("createAtMonth")) > 0 && day(r.get("createAtDay")) > 0,
				"请选择记账时间");
		Map<String, Object> rec;
		String id = r.get("cyzbookkeepingId");
		if (id == null) {
			rec = Json.map("cyzbookkeepingId", st.nextId("record"), "teamId", u.teamId, "images", new ArrayList<Object>());
			st.addRecord(rec);
		} else {
			rec = record(st, id);
			need(u.teamId.equals(st.teamOf(rec)), "记录不存在");
			rec.putIfAbsent("images", new ArrayList<Object>());
		}
		for (String k : FIELDS) {
			rec.put(k, r.get(k, ""));
		}
		String remove = r.get("removeIMG");
		if (remove != null && !remove.isEmpty()) {
			for (Object url : (List<Object>) Json.parse(remove)) {
				String s = url.toString();
				String name = URLDecoder.decode(s.substring(s.indexOf("image=") + 6), StandardCharsets.UTF_8);
				((List<Map<String, Object>>) rec.get("images")).removeIf(img -> name.equals(img.get("uploadImage")));
			}
		}
		return rec;
	}

	/** The record with this id; refused when there is none. */
	private static Map<String, Object> record(Store st, String id) {
		for (Map<String, Object> rec : st.records()) {
			if (String.valueOf(rec.get("cyzbookkeepingId")).equals(id)) {
				return rec;
			}
		}
		throw new Refused("ERR", "记录不存在");
	}

	/** A record as the ledger and the loan list send it. */
	private static Map<String, Object> row(Store st, Map<String, Object> rec) {
		User owner = st.user(String.valueOf(rec.get("userId")));
		Map<String, Object> cat = category(st, String.valueOf(rec.get("accountCategoriesId")));
		Map<String, Object> row = Json.map("cyzbookkeepingId", "", "userId", "", "accountType", "", "amount", "0",
				"accountCategoriesId", "", "amountSource", "G", "createAt", "", "createAtDay", "", "remarks", "");
		for (String k : row.keySet()) {
			if (rec.get(k) != null) {
				row.put(k, rec.get(k));
			}
		}
		row.put("amount", Store.number(row.get("amount")));
		row.put("accountCategoriesName", cat == null ? "" : cat.get("accountCategoriesName"));
		row.put("userName", owner == null ? "" : owner.userName);
		row.put("userPhote", owner == null ? "0" : owner.userPhote);
		row.put("images", rec.get("images") == null ? new ArrayList<Object>() : rec.get("images"));
		return row;
	}

	/** The categories of userId of one type, as the app reads them. */
	private static List<Map<String, Object>> categories(Store st, String userId, String type) {
		List<Map<String, Object>> list = new ArrayList<>();
		synchronized (st) {
			for (Map<String, Object> c : st.table("categories")) {
				if (userId.equals(c.get("userId")) && type.equals(c.get("accountType"))) {
					list.add(Json.map("accountcategoriesId", c.get("accountcategoriesId"), "accountCategoriesName",
							c.get("accountCategoriesName"), "accountType", c.get("accountType")));
				}
			}
		}
		return list;
	}

	private static Map<String, Object> category(Store st, String id) {
		synchronized (st) {
			for (Map<String, Object> c : st.table("categories")) {
				if (c.get("accountcategoriesId").equals(id)) {
					return c;
				}
			}
		}
		return null;
	}

	private static String addCategory(Store st, String userId, String type, String name) {
		String id = st.nextId("category");
		st.table("categories").add(Json.map("accountcategoriesId", id, "accountCategoriesName", name,
				"accountType", type, "userId", userId));
		return id;
	}

	private static User user(Store st, String userId) {
		User u = st.user(userId);
		need(u != null, "用户不存在");
		return u;
	}

	/** A whole number ("05", 5) as an int, or 0. */
	private static int day(Object v) {
		BigDecimal n = Store.number(v);
		return n == null ? 0 : n.intValue();
	}
}
