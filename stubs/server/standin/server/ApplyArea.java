// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import static standin.server.StandInServer.need;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Applications that customers send (company registration A, bank account B, office C, tax D),
 * kept in the "applications" table for the manager's inbox: listed by state, taken by a manager,
 * remarked and marked processed.
 */
final class ApplyArea implements StandInServer.Area {
	static final String[] KEYS = { "applyType", "applyMessId", "applyTeamId", "applyTeamName", "registerMobile",
			"manageStatus", "dealStatus", "remarkMess" };
	/** The keys of an application as the inbox reads it. */
	static final String[] LISTED = { "applyTeamId", "remarkMess", "manageStatus", "applyType", "applyMessId",
			"dealStatus", "applyId", "applyTime", "applyTeamName", "registerMobile" };

	@Override
	public void register(StandInServer s) {
		Store st = Store.get();
		s.route("apply/saveApplyMess.do", r -> {
			StandInServer.need(r.get("applyType") != null, "缺少申请类型");
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("applyId", st.nextId("apply"));
			for (String k : KEYS) {
				row.put(k, r.get(k, ""));
			}
			row.put("applyTime", Store.now());
			row.put("managerId", "");
			synchronized (st) {
				st.table("applications").add(row);
			}
			return Json.reply("OK", row.get("applyId"));
		});

		// flag 1: not yet taken; 2: taken by managerId, not processed; 3: processed by managerId
		s.route("apply/getApplyMess.do", r -> {
			String flag = r.get("flag", "");
			String managerId = r.get("managerId", "");
			need(flag.equals("1") || flag.equals("2") || flag.equals("3"), "参数错误");
			List<Object> list = new ArrayList<>();
			synchronized (st) {
				for (Map<String, Object> row : st.table("applications")) {
					boolean taken = "2".equals(row.get("manageStatus"));
					boolean mine = taken && managerId.equals(row.get("managerId"));
					boolean dealt = "1".equals(row.get("dealStatus"));
					if (flag.equals("1") ? !taken : mine && dealt == flag.equals("3")) {
						Map<String, Object> item = new LinkedHashMap<>();
						for (String k : LISTED) {
							item.put(k, Objects.toString(row.get(k), ""));
						}
						list.add(item);
					}
				}
			}
			return Json.reply("OK", list.size(), list);
		});

		s.route("apply/updateApplyManager.do", r -> {
			String managerId = r.get("managerId", "");
			need(!managerId.isEmpty(), "请先登录");
			synchronized (st) {
				Map<String, Object> row = application(st, r);
				need(!"2".equals(row.get("manageStatus")) || managerId.equals(row.get("managerId")), "该申请已被处理");
				row.put("manageStatus", r.get("manageStatus", "2"));
				row.put("managerId", managerId);
			}
			return Json.reply("OK");
		});

		// a remark (remarkMess) or the processed mark (dealStatus), whichever is sent
		s.route("apply/addRemarkMessOrUpdate.do", r -> {
			synchronized (st) {
				Map<String, Object> row = application(st, r);
				for (String k : new String[] { "remarkMess", "dealStatus" }) {
					if (r.get(k) != null) {
						row.put(k, r.get(k));
					}
				}
			}
			return Json.reply("OK");
		});
	}

	/** The application named by the request's applyId; refused when there is none. */
	private static Map<String, Object> application(Store st, Request r) {
		for (Map<String, Object> row : st.table("applications")) {
			if (Objects.equals(row.get("applyId"), r.get("applyId"))) {
				return row;
			}
		}
		throw new StandInServer.Refused("ERR", "申请不存在");
	}
}
