// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import static standin.server.StandInServer.need;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store.User;

/**
 * Team and help: the team's members (creator first), removing a member, the help topics from the
 * seed file, and feedback, kept in the "feedback" table (feedbackId, userId, phone,
 * feedbackmessage, createAt).
 */
final class TeamArea implements StandInServer.Area {
	@Override
	public void register(StandInServer s) {
		Store st = Store.get();
		s.route("cyzteam/doGetTeamUser.do", r -> {
			User u = st.user(r.get("userId"));
			need(u != null, "用户不存在");
			need(st.team(u.teamId) != null, "您还没有加入团队");
			List<Object> members = new ArrayList<>();
			synchronized (st) {
				for (User m : st.members(u.teamId)) {
					members.add(Json.map("userId", m.userId, "userName", m.userName, "registerMobile", m.phone,
							"userPhote", m.userPhote, "teamLevel", m.teamLevel));
				}
			}
			return Json.reply("OK", "", members);
		});

		// userId is the member to remove; the team's creator stays.
		s.route("cyzteam/doQuitUserfromTeam.do", r -> {
			User u = st.user(r.get("userId"));
			need(u != null && st.team(u.teamId) != null, "该成员不在团队中");
			synchronized (st) {
				need(!"1".equals(u.teamLevel), "不能请出团队的创建者");
				u.teamId = null;
			}
			return Json.reply("OK");
		});

		s.route("cyzusehelp/doGetHelpData.do", r -> Json.reply("OK", st.helpTopics()));

		s.route("cyzfeedback/doSendFeedBackMessage.do", r -> {
			String message = r.get("feedbackmessage", "").trim();
			need(!message.isEmpty(), "请输入您的意见或建议");
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("feedbackId", st.nextId("feedback"));
			row.put("userId", r.get("userId", ""));
			row.put("phone", r.get("phone", ""));
			row.put("feedbackmessage", message);
			row.put("createAt", Store.now());
			synchronized (st) {
				st.table("feedback").add(row);
			}
			return Json.reply("OK");
		});
	}
}
