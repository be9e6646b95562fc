// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import static standin.server.StandInServer.need;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store.Team;
import standin.server.Store.User;

/**
 * Company registration: teams by state (A not started, B in progress, C done), starting a team's
 * registration, renaming its company, its progress (steps 1 to 9, 10 finishes) and the team logo.
 * Registrations are rows of the "registrations" table.
 */
final class RegistrationArea implements StandInServer.Area {
	static final String[] PROGRESS_KEYS = { "registerId", "progress", "currState", "companyId", "modifyTime",
			"description" };

	@Override
	public void register(StandInServer s) {
		Store st = Store.get();
		s.route("registerCompany/getRegisterCompany.do", r -> {
			String state = r.get("isRegister", "");
			String name = r.get("teamName", "").trim();
			List<Object> rows = new ArrayList<>();
			synchronized (st) {
				for (Team t : st.teams()) {
					if (state.equals(t.isRegister) && t.teamName.contains(name)) {
						User creator = st.user(t.creatorId);
						Map<String, Object> reg = registration(st, "teamId", t.teamId);
						rows.add(Json.map("creatTeamTime", t.createTime, "isRegister", t.isRegister,
								"registerMobile", creator == null ? "" : creator.phone,
								"teamClass", reg == null ? "" : reg.get("teamClass"), "teamId", t.teamId,
								"teamName", t.teamName));
					}
				}
			}
			return Json.reply("OK", rows.size(), rows);
		});

		// With companyId the company of that registration is renamed, else the team's registration starts.
		s.route("registerCompany/addRegisterCompany.do", r -> {
			String companyName = r.get("companyName", "").trim();
			need(!companyName.isEmpty(), "请输入公司名称");
			synchronized (st) {
				if (r.get("companyId") != null) {
					Map<String, Object> reg = registration(st, "companyId", r.get("companyId"));
					need(reg != null, "没有找到该公司");
					reg.put("companyName", companyName);
					reg.put("modifyTime", Store.now());
					return Json.reply("OK", reg.get("registerId"));
				}
				Team t = st.team(r.get("teamId"));
				need(t != null, "没有找到该团队");
				need("A".equals(t.isRegister), "该团队已办理注册");
				Map<String, Object> reg = new LinkedHashMap<>();
				reg.put("registerId", st.nextId("register"));
				reg.put("teamId", t.teamId);
				reg.put("companyId", st.nextId("company"));
				reg.put("companyName", companyName);
				reg.put("teamClass", r.get("teamClass", ""));
				reg.put("progress", "1");
				reg.put("currState", "B");
				reg.put("modifyTime", Store.now());
				reg.put("description", "");
				st.table("registrations").add(reg);
				t.isRegister = "B";
				return Json.reply("OK", reg.get("registerId"));
			}
		});

		// A finished registration answers "10", one not started "ERR".
		s.route("registerCompany/getRegisterPro.do", r -> {
			synchronized (st) {
				Map<String, Object> reg = registration(st, "teamId", r.get("teamId"));
				need(reg != null, "该团队尚未办理注册");
				Map<String, Object> data = new LinkedHashMap<>();
				for (String k : PROGRESS_KEYS) {
					data.put(k, reg.get(k));
				}
				return Json.reply("10".equals(reg.get("progress")) ? "10" : "OK", data);
			}
		});

		s.route("registerCompany/updatePro.do", r -> {
			Integer progress = null;
			try {
				progress = Integer.valueOf(r.get("progress", ""));
			} catch (NumberFormatException e) {
				// refused below
			}
			need(progress != null && progress >= 1 && progress <= 10, "缺少注册进度");
			synchronized (st) {
				Map<String, Object> reg = registration(st, "registerId", r.get("registerId"));
				need(reg != null, "没有找到该注册");
				reg.put("progress", String.valueOf(progress));
				reg.put("modifyTime", Store.now());
				if (progress == 10) {
					reg.put("currState", "C");
					st.team(String.valueOf(reg.get("teamId"))).isRegister = "C";
				}
				return Json.reply("OK", reg.get("progress"));
			}
		});

		s.route("tbo/getTeamLogo.do", r -> {
			Team t = st.team(r.get("teamId"));
			return t == null || t.logo == null ? null : new StandInServer.Raw("image/jpeg", t.logo);
		});
	}

	/** The registration whose key holds value, or null. Call inside synchronized (st). */
	private static Map<String, Object> registration(Store st, String key, String value) {
		for (Map<String, Object> reg : st.table("registrations")) {
			if (reg.get(key).equals(value)) {
				return reg;
			}
		}
		return null;
	}
}
