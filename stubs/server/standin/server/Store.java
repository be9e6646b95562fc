// Stand-in for the app's backend server, written from the app's callers (API.java and its pages).
package standin.server;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state every area shares: users, teams, invitations, SMS codes, records, help topics, the
 * default categories and the version file, seeded from a plain data file (system property
 * standin.seed, default stubs/server/seed.json). Methods are synchronized; code that reads and then
 * changes the public fields of a User or Team, or a record map, does so inside
 * synchronized (Store.get()).
 */
public final class Store {
	/** A user: userPhote is the current photo's name, "0" when there is none. */
	public static final class User {
		public String userId, phone, userName, teamId, teamLevel = "0", userPhote = "0";
		public byte[] photo;
	}

	/** A team: creatorId is its creator's userId; createTime is when it was made, "yyyy-MM-dd HH:mm". */
	public static final class Team {
		public String teamId, teamName, creatorId, isRegister = "A";
		public String createTime;
		public byte[] logo;
	}

	/** A pending invitation of a phone into the inviter's team. */
	public record Invitation(String phone, String inviterId, String teamId) {
	}

	private static Store instance;

	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Team> teams = new LinkedHashMap<>();
	private final Map<String, Invitation> invitations = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Integer> counters = new HashMap<>();
	private final List<Map<String, Object>> records = new ArrayList<>();
	private final List<Map<String, Object>> help = new ArrayList<>();
	private final List<Map<String, Object>> categories = new ArrayList<>();
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final User manager;
	private String versionXml;
	private final byte[] updateFile;

	/** The store of this JVM (of this class loader), seeded on first use. */
	public static synchronized Store get() {
		if (instance == null) {
			try {
				instance = new Store(System.getProperty("standin.seed", "stubs/server/seed.json"));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read the stand-in seed file", e);
			}
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private Store(String seedFile) throws IOException {
		Map<String, Object> seed = (Map<String, Object>) Json.parse(
				new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		help.addAll((List<Map<String, Object>>) seed.get("help"));
		categories.addAll((List<Map<String, Object>>) seed.get("categories"));
		Map<String, Object> m = (Map<String, Object>) seed.get("manager");
		Team team = addTeam((String) m.get("teamName"));
		manager = addUser((String) m.get("phone"), (String) m.get("userName"), team.teamId, "1");
		team.creatorId = manager.userId;
		versionXml = (String) seed.get("versionXml");
		updateFile = Files.readAllBytes(Paths.get(seedFile).resolveSibling((String) seed.get("updateFile")));
	}

	/** The time now as the app shows it, "yyyy-MM-dd HH:mm". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Digits only, so "138 0013-8000" and "13800138000" are the same phone; null stays null. */
	public static String phone(String raw) {
		return raw == null ? null : raw.replaceAll("[^0-9]", "");
	}

	/** v (a number or its text, like "12.50" or 5) as a number, or null when it is not one. */
	public static BigDecimal number(Object v) {
		try {
			return v == null ? null : new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The user named by userId, who must be in a team; else the reply is ["noTeam", message].
	 */
	public synchronized User teamUser(String userId) {
		User u = user(userId);
		if (u == null || team(u.teamId) == null) {
			throw new StandInServer.Refused("noTeam", u == null ? "用户不存在" : "您还没有加入团队");
		}
		return u;
	}

	/** The team a record belongs to: its teamId, else its owner's team. */
	public synchronized String teamOf(Map<String, Object> rec) {
		User owner = user(String.valueOf(rec.get("userId")));
		Object teamId = rec.get("teamId") != null ? rec.get("teamId") : owner == null ? null : owner.teamId;
		return String.valueOf(teamId);
	}

	/** The records of a team in a month; year and month compare as numbers ("05", "5", 5). */
	public synchronized List<Map<String, Object>> monthRecords(String teamId, Object year, Object month) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> rec : records) {
			if (teamId.equals(teamOf(rec)) && sameNumber(rec.get("createAtYear"), year)
					&& sameNumber(rec.get("createAtMonth"), month)) {
				list.add(rec);
			}
		}
		return list;
	}

	private static boolean sameNumber(Object a, Object b) {
		BigDecimal x = number(a), y = number(b);
		return x != null && y != null && x.compareTo(y) == 0;
	}

	/** A fresh id of the given kind ("user", "team", "record"...): a string of digits. */
	public synchronized String nextId(String kind) {
		return String.valueOf(1000 + counters.merge(kind, 1, Integer::sum));
	}

	/** The user with this id, or null. */
	public synchronized User user(String userId) {
		return users.get(userId);
	}

	/** The user registered with this phone, or null. */
	public synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone(phone))) {
				return u;
			}
		}
		return null;
	}

	/** A new user in teamId (may be null) with teamLevel "1" (creator) or "0" (member). */
	public synchronized User addUser(String phone, String userName, String teamId, String teamLevel) {
		User u = new User();
		u.userId = nextId("user");
		u.phone = phone(phone);
		u.userName = userName;
		u.teamId = teamId;
		u.teamLevel = teamLevel;
		users.put(u.userId, u);
		return u;
	}

	/** The team with this id, or null. */
	public synchronized Team team(String teamId) {
		return teams.get(teamId);
	}

	/** All teams, in the order they were made. */
	public synchronized List<Team> teams() {
		return new ArrayList<>(teams.values());
	}

	/** A new team; its creatorId is set by the caller. */
	public synchronized Team addTeam(String teamName) {
		Team t = new Team();
		t.teamId = nextId("team");
		t.teamName = teamName;
		t.createTime = now();
		teams.put(t.teamId, t);
		return t;
	}

	/** The members of a team, its creator first. */
	public synchronized List<User> members(String teamId) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u.teamId != null && u.teamId.equals(teamId)) {
				list.add("1".equals(u.teamLevel) ? 0 : list.size(), u);
			}
		}
		return list;
	}

	/** The seeded manager account, the only one that manages (getTeamMess's manager "1"). */
	public synchronized User manager() {
		return manager;
	}

	/** Records (replacing any earlier one) an invitation of phone into the inviter's team. */
	public synchronized void invite(String phone, String inviterId, String teamId) {
		invitations.put(phone(phone), new Invitation(phone(phone), inviterId, teamId));
	}

	/** The pending invitation of phone, or null. */
	public synchronized Invitation invitation(String phone) {
		return invitations.get(phone(phone));
	}

	/** Removes and returns the pending invitation of phone, or null. */
	public synchronized Invitation takeInvitation(String phone) {
		return invitations.remove(phone(phone));
	}

	/**
	 * A fresh random 6-digit SMS code for phone, kept as its current code. It never starts with 0,
	 * since the client would send "000123" back as the number 123.
	 */
	public synchronized String newCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone(phone), code);
		return code;
	}

	/** The last code sent to phone, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone(phone));
	}

	/**
	 * Adds a bookkeeping record: a map with userId, teamId, accountType ("S" income, "Z" expense),
	 * amount, createAtYear, createAtMonth and the other fields the bookkeeping calls use.
	 */
	public synchronized void addRecord(Map<String, Object> record) {
		records.add(record);
	}

	/** A copy of the record list (the record maps themselves are live). */
	public synchronized List<Map<String, Object>> records() {
		return new ArrayList<>(records);
	}

	/** The help topics from the seed file: {helpTitle, helpContent?, helpGroupId?}. */
	public synchronized List<Map<String, Object>> helpTopics() {
		return new ArrayList<>(help);
	}

	/** The default categories from the seed file: {accountType, accountCategoriesName}. */
	public synchronized List<Map<String, Object>> defaultCategories() {
		return new ArrayList<>(categories);
	}

	/** The version file's XML text. */
	public synchronized String getVersionXml() {
		return versionXml;
	}

	/** The update file that the version file offers for download. */
	public byte[] getUpdateFile() {
		return updateFile;
	}

	/** Replaces the version file's XML text (tests use it to offer a newer version). */
	public synchronized void setVersionXml(String xml) {
		versionXml = xml;
	}

	/**
	 * A named table of rows that the areas share, made on first use. Rows are live maps; change
	 * them inside synchronized (Store.get()). Shapes in use:
	 * "places": flag (B, T or O), id, cityArea, address, name, logoId, telephone, cost,
	 * detailMessage, level, logo (bytes), pictures (a List of Maps: imgId, data);
	 * "applications": applyId, applyType, applyMessId, applyTeamId, applyTeamName, registerMobile,
	 * manageStatus, dealStatus, remarkMess, applyTime, managerId;
	 * "registrations": registerId, teamId, companyId, companyName, teamClass, progress ("1" to "10"),
	 * currState, modifyTime, description.
	 */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}
}
