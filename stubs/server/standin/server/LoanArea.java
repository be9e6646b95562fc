// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import static standin.server.StandInServer.need;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Startup loan applications (创业贷), kept in the "loans" table: loanId, loanman (the applicant's
 * userId), loanamount (yuan), loandeadline (days), loanpurpose, loanclass, applyTime.
 */
final class LoanArea implements StandInServer.Area {
	static final String[] KEYS = { "loanman", "loanamount", "loandeadline", "loanpurpose", "loanclass" };

	@Override
	public void register(StandInServer s) {
		Store st = Store.get();
		s.route("admin/loan/addLoan.do", r -> {
			need(st.user(r.get("loanman")) != null, "用户不存在");
			BigDecimal amount = Store.number(r.get("loanamount"));
			BigDecimal days = Store.number(r.get("loandeadline"));
			need(amount != null && amount.signum() > 0, "请输入贷款额度");
			need(days != null && days.signum() > 0, "请选择贷款期限");
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("loanId", st.nextId("loan"));
			for (String k : KEYS) {
				row.put(k, r.get(k, ""));
			}
			row.put("applyTime", Store.now());
			synchronized (st) {
				st.table("loans").add(row);
			}
			return Json.reply("OK", row.get("loanId"));
		});
	}
}
