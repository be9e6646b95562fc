// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import static standin.server.StandInServer.need;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.server.Store.Invitation;
import standin.server.Store.Team;
import standin.server.Store.User;

/**
 * Start and account: phone status, SMS codes, log in, register, invitations, the home page's team
 * and month totals, the user's photo, and the version file with its update.
 */
final class AccountArea implements StandInServer.Area {
	private static final String NO_USER = "用户不存在";
	private static final String NO_TEAM = "您还没有加入团队";

	@Override
	public void register(StandInServer s) {
		Store st = Store.get();
		s.route("/fc/cyzversion.xml", r -> new StandInServer.Raw("text/xml; charset=UTF-8",
				st.getVersionXml().getBytes(StandardCharsets.UTF_8)));
		s.route("common/doDownloadApk.do", r -> new StandInServer.Raw("application/vnd.android.package-archive",
				st.getUpdateFile()));

		s.route("common/doCheckPhoneStatus.do", r -> {
			String phone = phone(r, "phone");
			User u = st.userByPhone(phone);
			boolean invited = st.invitation(phone) != null;
			String status = u == null ? (invited ? "2" : "0") : (invited ? "3" : "1");
			return Json.reply("OK", status, u == null ? "" : u.userId);
		});

		// The code is kept for the phone's SMS, not sent back: login, register and accept check the code sent with them.
		s.route("common/doSendCode.do", r -> {
			st.newCode(phone(r, "phone"));
			return Json.reply("OK");
		});

		s.route("cyzuser/login.do", r -> {
			String phone = phone(r, "registerMobile");
			User u = st.userByPhone(phone);
			need(u != null, "该手机号尚未注册");
			checkCode(st, phone, r);
			return Json.reply("OK", u.userId);
		});

		s.route("cyzuser/doRegister.do", r -> {
			String phone = phone(r, "registerMobile");
			String teamName = r.get("teamName", "").trim();
			String userName = r.get("userName", "").trim();
			need(!teamName.isEmpty() && !userName.isEmpty(), "请输入团队名称和用户名");
			synchronized (st) {
				need(st.userByPhone(phone) == null, "该手机号已注册，请直接登录");
				checkCode(st, phone, r);
				Team t = st.addTeam(teamName);
				User u = st.addUser(phone, userName, t.teamId, "1");
				t.creatorId = u.userId;
				return Json.reply("OK", u.userId);
			}
		});

		// A registered user who accepts an invitation moves into the inviter's team as a member.
		s.route("cyzuser/doAcceptRegister.do", r -> {
			String phone = phone(r, "registerMobile");
			String userName = r.get("userName", "").trim();
			need(!userName.isEmpty(), "请输入用户名");
			synchronized (st) {
				Invitation inv = st.invitation(phone);
				need(inv != null && st.team(inv.teamId()) != null, "该手机号没有待接受的邀请");
				checkCode(st, phone, r);
				st.takeInvitation(phone);
				User u = st.userByPhone(phone);
				if (u == null) {
					u = st.addUser(phone, userName, inv.teamId(), "0");
				} else {
					u.userName = userName;
					u.teamId = inv.teamId();
					u.teamLevel = "0";
				}
				return Json.reply("OK", u.userId);
			}
		});

		s.route("cyzteam/doGetAcceptTeamInfo.do", r -> {
			Invitation inv = st.invitation(r.get("phone"));
			User inviter = inv == null ? null : st.user(inv.inviterId());
			Team t = inv == null ? null : st.team(inv.teamId());
			need(inviter != null && t != null, "没有找到您的邀请信息");
			return Json.reply("OK", Json.map("userName", inviter.userName, "teamName", t.teamName));
		});

		s.route("cyzteam/doSendInvite.do", r -> {
			User u = st.user(r.get("userId"));
			need(u != null, NO_USER);
			need(st.team(u.teamId) != null, NO_TEAM);
			st.invite(phone(r, "phone"), u.userId, u.teamId);
			return Json.reply("OK");
		});

		s.route("cyzbookkeeping/getTeamMess.do", r -> {
			User u = st.teamUser(r.get("userId"));
			Team t = st.team(u.teamId);
			return Json.reply("OK", Json.map("teamId", t.teamId, "teamName", t.teamName,
					"userName", u.userName, "teamLevel", u.teamLevel, "manager", u == st.manager() ? "1" : "0",
					"userPhote", u.userPhote));
		});

		// Sums the month's records of the user's team: "S" is income, any other type expense.
		s.route("cyzbookkeeping/doGetBookKSumByuserId.do", r -> {
			User u = st.teamUser(r.get("userId"));
			BigDecimal income = BigDecimal.ZERO, expense = BigDecimal.ZERO;
			synchronized (st) {
				for (Map<String, Object> rec : st.monthRecords(u.teamId, r.get("year"), r.get("month"))) {
					BigDecimal amount = Store.number(rec.get("amount"));
					if (amount == null) {
						continue;
					}
					if ("S".equals(rec.get("accountType"))) {
						income = income.add(amount);
					} else {
						expense = expense.add(amount);
					}
				}
			}
			return Json.reply("OK", Json.map("income", income, "expense", expense));
		});

		s.route("cyzuser/doUploadUserPhoto.do", r -> {
			User u = st.user(r.get("userId"));
			need(u != null, NO_USER);
			byte[] photo = r.fileNames().isEmpty() ? null : r.file(r.fileNames().get(0));
			need(photo != null && photo.length > 0, "没有收到图片");
			synchronized (st) {
				u.photo = photo;
				u.userPhote = u.userId + "_" + st.nextId("photo") + ".jpg";
				return Json.reply("OK", u.userPhote);
			}
		});

		s.route("common/doDownload.do", r -> {
			User u = st.user(r.get("userId"));
			return u == null || u.photo == null ? null : new StandInServer.Raw("image/jpeg", u.photo);
		});
	}

	/** The phone in field key, digits only; refused when empty. */
	private static String phone(Request r, String key) {
		String phone = Store.phone(r.get(key, ""));
		need(!phone.isEmpty(), "请输入手机号");
		return phone;
	}

	private static void checkCode(Store st, String phone, Request r) {
		String code = st.code(phone);
		need(code != null && code.equals(r.get("verifyCode", "").trim()), "验证码错误，请重新获取");
	}
}
