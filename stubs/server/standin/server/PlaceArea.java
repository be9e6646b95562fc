// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import static standin.server.StandInServer.need;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Bank, tax and office places (flag B, T, O), kept in the "places" table with their logo and
 * pictures: the customer and manager lists, one place by id, adding and editing a place, its
 * pictures and images.
 * Replies name each field with the flag's prefix (bankName, taxName, officeName...); the area is
 * kept as cityArea and also answered as the prefix's Street, which the pages show.
 */
final class PlaceArea implements StandInServer.Area {
	/** Row keys the app sends and reads, after the prefix. */
	static final String[] FIELDS = { "CityArea", "Address", "Name", "Telephone", "Cost", "DetailMessage", "Level" };

	@Override
	public void register(StandInServer s) {
		Store st = Store.get();
		s.route("tbo/getTBOMessage.do", r -> {
			String flag = flag(r);
			List<Object> rows = new ArrayList<>();
			synchronized (st) {
				for (Map<String, Object> p : st.table("places")) {
					if (flag.equals(p.get("flag"))) {
						rows.add(reply(p));
					}
				}
			}
			return Json.reply("OK", rows.size(), rows);
		});

		s.route("tbo/addTBOMessage.do", r -> {
			String flag = flag(r);
			byte[] file = r.fileNames().isEmpty() ? null : r.file(r.fileNames().get(0));
			synchronized (st) {
				if ("img".equals(r.get("isLogo"))) {
					Map<String, Object> p = place(st, flag, r.get("id"));
					need(file != null, "请选择图片");
					String imgId = st.nextId("placeImage");
					pictures(p).add(Json.map("imgId", imgId, "data", file));
					return Json.reply("OK", imgId);
				}
				need("logo".equals(r.get("isLogo")), "参数不正确");
				Map<String, Object> p;
				if (r.get("id") == null) {
					p = new LinkedHashMap<>();
					p.put("flag", flag);
					p.put("id", st.nextId("place"));
					p.put("logoId", "0");
					p.put("pictures", new ArrayList<Map<String, Object>>());
					st.table("places").add(p);
				} else {
					p = place(st, flag, r.get("id"));
				}
				String prefix = prefix(flag);
				for (String f : FIELDS) {
					p.put(Character.toLowerCase(f.charAt(0)) + f.substring(1), r.get(prefix + f, ""));
				}
				if (file != null) {
					p.put("logo", file);
					p.put("logoId", st.nextId("placeLogo"));
				}
				return Json.reply("OK", p.get("id"));
			}
		});

		// one place by id, for the application it is named in (ApplyDetail)
		s.route("tbo/getTBOById.do", r -> {
			synchronized (st) {
				return Json.reply("OK", reply(place(st, flag(r), r.get("cid"))));
			}
		});

		s.route("tbo/getImgNumAndId.do", r -> {
			List<Object> ids = new ArrayList<>();
			synchronized (st) {
				for (Map<String, Object> pic : pictures(place(st, flag(r), r.get("cid")))) {
					ids.add(Json.map("imgId", pic.get("imgId")));
				}
			}
			return Json.reply("OK", ids.size(), ids);
		});

		s.route("tbo/getImage.do", r -> {
			String flag = flag(r);
			String imgId = r.get("imgId", "");
			byte[] data = null;
			synchronized (st) {
				for (Map<String, Object> p : st.table("places")) {
					if (!flag.equals(p.get("flag"))) {
						continue;
					}
					if ("logo".equals(r.get("isLogo")) && imgId.equals(p.get("logoId"))) {
						data = (byte[]) p.get("logo");
					} else if ("img".equals(r.get("isLogo")) && p.get("id").equals(r.get("cid"))) {
						for (Map<String, Object> pic : pictures(p)) {
							if (imgId.equals(pic.get("imgId"))) {
								data = (byte[]) pic.get("data");
							}
						}
					}
				}
			}
			return data == null ? null : new StandInServer.Raw(imageType(data), data);
		});
	}

	private static String flag(Request r) {
		String flag = r.get("flag", "");
		need(flag.equals("B") || flag.equals("T") || flag.equals("O"), "类型不正确");
		return flag;
	}

	private static String prefix(String flag) {
		return flag.equals("B") ? "bank" : flag.equals("T") ? "tax" : "office";
	}

	/** The place of this flag and id; refused when there is none. */
	private static Map<String, Object> place(Store st, String flag, String id) {
		for (Map<String, Object> p : st.table("places")) {
			if (flag.equals(p.get("flag")) && p.get("id").equals(id)) {
				return p;
			}
		}
		throw new StandInServer.Refused("ERR", "记录不存在");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> pictures(Map<String, Object> p) {
		return (List<Map<String, Object>>) p.get("pictures");
	}

	/** One place as the app reads it: all ten prefixed keys, as text ("" for a missing one). */
	private static Map<String, Object> reply(Map<String, Object> p) {
		String prefix = prefix((String) p.get("flag"));
		Map<String, Object> row = new LinkedHashMap<>();
		for (String f : FIELDS) {
			row.put(prefix + f, Objects.toString(p.get(Character.toLowerCase(f.charAt(0)) + f.substring(1)), ""));
		}
		row.put(prefix + "Street", row.get(prefix + "CityArea"));
		row.put(prefix + "LogoId", p.get("logoId"));
		row.put(prefix + "Id", p.get("id"));
		return row;
	}

	private static String imageType(byte[] data) {
		return data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? "image/png" : "image/jpeg";
	}
}
