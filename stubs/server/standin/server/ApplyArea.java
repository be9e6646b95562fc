// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Applications that customers send (company registration A, bank account B, office C, tax D),
 * kept in the "applications" table for the manager's inbox.
 */
final class ApplyArea implements StandInServer.Area {
	static final String[] KEYS = { "applyType", "applyMessId", "applyTeamId", "applyTeamName", "registerMobile",
			"manageStatus", "dealStatus", "remarkMess" };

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
			row.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			row.put("managerId", "");
			synchronized (st) {
				st.table("applications").add(row);
			}
			return Json.reply("OK", row.get("applyId"));
		});
	}
}
