// Part of the local stand-in server (see LocalServer): it plays every server the app calls, on localhost.
package localserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Everything the local server knows, in memory, seeded from seed.json. Every handler reads and
 * changes it while holding its lock (the server synchronizes on the State).
 */
public class State {

	public static class Account {
		public String user, password, name = "";
		/** uuid of the package, "" for a new user who has bought none. */
		public String packageUuid = "";
		/** uuid of the package chosen for the next period, "" when none. */
		public String nextPackageUuid = "";
		public double fee, prepareFee;
		/** Whether the charge panel offers the pending-deduction charge (isPreAccountFee). */
		public boolean preAccountFee;
		public boolean suspended;
		/** 费用不足: the package's fee for this period could not be paid; paying enough renews it. */
		public boolean expired;
		public String timeLeft = "", usedTime = "", usedFlow = "", dateRange = "", freeFlow = "", freeSessionTime = "";
		public String phoneState = "未激活";
		public String phoneCode;
		public List<String> permissions = new ArrayList<String>();
		/** Bound terminals, "mac,time" each. */
		public List<String> macs = new ArrayList<String>();
		/** The registered MAC fast-auth text, "" when none. */
		public String mab = "";
		/** Operator account bound to this account; operatorUuid "" when none. */
		public String operatorUuid = "", operatorUserId = "", operatorPassword = "";
		/** Operator account applied for, "uuid:id", "" when none. */
		public String operatorApplied = "";
		/** What the business hall lists under order query: "time,what,amount" each. */
		public List<String> records = new ArrayList<String>();
	}

	/** One client online at the gateway, keyed by its IP. */
	public static class Online {
		public String ip, user, userIndex, kind, since, mac;
	}

	/** A self-service or business-hall session (cookie). */
	public static class Session {
		public String id, user, code, pendingPackage, pendingTimeType;
	}

	public static class Notice {
		public String uuid, title, content, imgUrl = "", directUrl = "";
		public int isTop = 1, indexNum;
		public long createTime;
	}

	public static class Candidate {
		public String recommender, candidate, createTime, lastUpdateTime;
		/** 0 未注册, 1 已注册, 2 已购买 */
		public int status;
	}

	/** http://127.0.0.1:PORT */
	public String base = "";
	/** The portal kind in force: "eportal", "srun" or "smp". */
	public volatile String portalKind = "eportal";
	/** Whether the eportal login asks for a verify code. */
	public volatile boolean askVerifyCode;
	/** The last verify code or SMS code made (also printed), for tests. */
	public volatile String lastCode;

	public String schoolUuid = "2488", schoolName = "", schoolSsid = "YOUR-WIFI";
	public long schoolUpdateTime;
	public String selfUrl, eportalUrl, wtUrl, douServerUrl;

	public Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** Packages: uuid -> name, uuid -> price. */
	public Map<String, String> packageNames = new LinkedHashMap<String, String>();
	public Map<String, Double> packagePrices = new HashMap<String, Double>();
	/** Operators: uuid -> name. */
	public Map<String, String> operators = new LinkedHashMap<String, String>();
	/** card number -> {password, value, used} */
	public Map<String, String[]> cards = new LinkedHashMap<String, String[]>();

	public Map<String, Online> online = new LinkedHashMap<String, Online>();
	public Map<String, Session> sessions = new HashMap<String, Session>();
	/** Eportal verify code per client IP. */
	public Map<String, String> portalCodes = new HashMap<String, String>();
	/** SMS codes per phone, and the phones whose code was checked. */
	public Map<String, String> smsCodes = new HashMap<String, String>();
	public Set<String> smsChecked = new HashSet<String>();

	/** Permissions of an account that the seed gives none, and of a registered one. */
	public List<String> defaultPermissions = new ArrayList<String>();
	public List<Candidate> candidates = new ArrayList<Candidate>();
	public int douCount, douMoney;

	public List<Notice> notices = new ArrayList<Notice>();
	public int pageSize = 10;

	/** While true the backend's /update is out of service (HTTP 503) and keeps nothing. */
	public volatile boolean uploadsDown;
	/** Uploads to /update: a, s and p (p decoded from Base64). */
	public List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();
	/** Crash files received by /uploadCrash: file name -> content. */
	public Map<String, String> crashFiles = new LinkedHashMap<String, String>();
	/** /firstPush bindings and /toUserMapping mappings, their parameters each. */
	public List<Map<String, String>> pushBindings = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> userMappings = new ArrayList<Map<String, String>>();

	public String welcomeImage = "welcome";
	/** The version file: raise versionCode above the app's to offer an update. */
	public int versionCode = 1;
	public String versionName = "1.0";
	public boolean versionMust;

	private int counter = 1000;
	private Random random = new Random();

	// ---------------------------------------------------------------- seed

	/** Loads seed.json from the class path (localserver/seed.json), else from stubs/server/localserver. */
	public static State load(String base) throws Exception {
		InputStream in = State.class.getResourceAsStream("seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/server/localserver/seed.json"));
		}
		String text = new String(Call.readAll(in), "UTF-8").replace("BASE", base);
		in.close();
		State s = new State();
		s.base = base;
		s.seed((JSONObject) JSONValue.parse(text));
		return s;
	}

	private void seed(JSONObject seed) {
		JSONObject school = (JSONObject) seed.get("school");
		schoolUuid = str(school, "schoolUuid");
		schoolName = str(school, "name");
		schoolSsid = str(school, "ssid");
		schoolUpdateTime = Long.parseLong(str(school, "updateTime"));
		selfUrl = base + "/selfservice";
		eportalUrl = base + "/eportal/user.do";
		wtUrl = base + "/weblt/do_login.jsp";
		douServerUrl = base + "/youxin";
		for (Object o : (JSONArray) seed.get("packages")) {
			JSONObject p = (JSONObject) o;
			packageNames.put(str(p, "uuid"), str(p, "name"));
			packagePrices.put(str(p, "uuid"), Double.valueOf(str(p, "price")));
		}
		for (Object o : (JSONArray) seed.get("operators")) {
			JSONObject p = (JSONObject) o;
			operators.put(str(p, "uuid"), str(p, "name"));
		}
		for (Object o : (JSONArray) seed.get("cards")) {
			JSONObject p = (JSONObject) o;
			cards.put(str(p, "no"), new String[] { str(p, "password"), str(p, "value"), "false" });
		}
		defaultPermissions.addAll(list(seed, "defaultPermissions"));
		for (Object o : (JSONArray) seed.get("accounts")) {
			JSONObject j = (JSONObject) o;
			Account a = new Account();
			a.user = str(j, "user");
			a.password = str(j, "password");
			a.name = str(j, "name");
			a.packageUuid = str(j, "package");
			a.fee = Double.parseDouble(str(j, "fee"));
			a.prepareFee = Double.parseDouble(str(j, "prepareFee"));
			a.suspended = Boolean.parseBoolean(str(j, "suspended"));
			a.expired = Boolean.parseBoolean(str(j, "expired"));
			a.timeLeft = str(j, "timeLeft");
			a.usedTime = str(j, "usedTime");
			a.usedFlow = str(j, "usedFlow");
			a.dateRange = str(j, "dateRange");
			a.freeFlow = str(j, "freeFlow");
			a.freeSessionTime = str(j, "freeSessionTime");
			a.phoneState = str(j, "phoneState");
			a.mab = str(j, "mab");
			a.permissions.addAll(j.get("permissions") != null ? list(j, "permissions") : defaultPermissions);
			a.macs.addAll(list(j, "macs"));
			a.records.addAll(list(j, "records"));
			JSONObject op = (JSONObject) j.get("operator");
			if (op != null) {
				a.operatorUuid = str(op, "uuid");
				a.operatorUserId = str(op, "userId");
				a.operatorPassword = str(op, "password");
			}
			accounts.put(a.user, a);
		}
		for (Object o : (JSONArray) seed.get("candidates")) {
			JSONObject j = (JSONObject) o;
			Candidate c = new Candidate();
			c.recommender = str(j, "recommender");
			c.candidate = str(j, "candidate");
			c.status = Integer.parseInt(str(j, "status"));
			c.createTime = str(j, "createTime");
			c.lastUpdateTime = c.createTime;
			candidates.add(c);
		}
		JSONObject rule = (JSONObject) seed.get("douRule");
		douCount = Integer.parseInt(str(rule, "douCount"));
		douMoney = Integer.parseInt(str(rule, "douMoney"));
		for (Object o : (JSONArray) seed.get("notices")) {
			JSONObject j = (JSONObject) o;
			Notice n = new Notice();
			n.uuid = str(j, "noticeDbUuid");
			n.title = str(j, "title");
			n.content = str(j, "content");
			n.imgUrl = str(j, "imgUrl");
			n.directUrl = str(j, "directUrl");
			n.isTop = Integer.parseInt(str(j, "isTop"));
			n.createTime = Long.parseLong(str(j, "createTime"));
			n.indexNum = Integer.parseInt(str(j, "indexNum"));
			notices.add(n);
		}
		welcomeImage = str(seed, "welcomeImage");
	}

	private static String str(JSONObject j, String key) {
		Object v = j.get(key);
		return v == null ? "" : v.toString();
	}

	private static List<String> list(JSONObject j, String key) {
		List<String> l = new ArrayList<String>();
		if (j.get(key) != null) {
			for (Object o : (JSONArray) j.get(key)) {
				l.add(o.toString());
			}
		}
		return l;
	}

	// ---------------------------------------------------------------- helpers

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String nextId() {
		return "" + (++counter);
	}

	/** A new 4-digit code, printed (no SMS or image reader here) and kept in lastCode. */
	public String newCode(String what) {
		String code = String.format("%04d", random.nextInt(10000));
		lastCode = code;
		System.out.println("[LocalServer] " + what + ": " + code);
		return code;
	}

	public Account account(String user) {
		return user == null ? null : accounts.get(user);
	}

	public String packageName(String uuid) {
		String name = packageNames.get(uuid);
		return name == null ? "" : name;
	}

	public boolean expired(Account a) {
		return a.expired;
	}

	/** After money came in: an expired package is renewed once the fee covers its price. */
	public void renew(Account a) {
		Double price = packagePrices.get(a.packageUuid);
		if (a.expired && price != null && a.fee >= price) {
			a.fee -= price;
			a.expired = false;
			record(a, "续订" + packageName(a.packageUuid), price);
		}
	}

	public static String money(double d) {
		return String.format("%.2f", d);
	}

	public void record(Account a, String what, double amount) {
		a.records.add(now() + "," + what + "," + money(amount));
	}

	/** Creates an account (registration): a new user with no package. */
	public Account addAccount(String user, String password) {
		Account a = new Account();
		a.user = user;
		a.password = password;
		a.name = user;
		a.permissions.addAll(defaultPermissions);
		accounts.put(user, a);
		return a;
	}

	/** Puts a client online (what a portal login does). */
	public Online goOnline(String ip, String user, String kind, String mac) {
		Online o = new Online();
		o.ip = ip;
		o.user = user;
		o.kind = kind;
		o.mac = mac;
		o.userIndex = "U" + nextId();
		o.since = now();
		online.put(ip, o);
		return o;
	}

	/** Drops every online session of the user. */
	public void dropOnline(String user) {
		for (String ip : new ArrayList<String>(online.keySet())) {
			if (online.get(ip).user.equals(user)) {
				online.remove(ip);
			}
		}
	}

	public Online onlineByIndex(String userIndex) {
		for (Online o : online.values()) {
			if (o.userIndex.equals(userIndex)) {
				return o;
			}
		}
		return null;
	}

	public Session session(String id) {
		return id == null ? null : sessions.get(id);
	}

	public Session newSession() {
		Session s = new Session();
		s.id = "S" + nextId() + random.nextInt(100000);
		sessions.put(s.id, s);
		return s;
	}

	/** Adds a notice newer than all others (for a pull-down refresh). */
	public Notice addNotice(String title, String content) {
		Notice n = new Notice();
		int max = 0;
		for (Notice x : notices) {
			max = Math.max(max, x.indexNum);
		}
		n.indexNum = max + 1;
		n.uuid = "N" + n.indexNum;
		n.title = title;
		n.content = content;
		n.createTime = System.currentTimeMillis() / 1000;
		notices.add(n);
		return n;
	}

	public Candidate candidate(String phone) {
		for (Candidate c : candidates) {
			if (c.candidate.equals(phone)) {
				return c;
			}
		}
		return null;
	}

	/** Beans of a recommender: douCount for each friend who bought a package. */
	public int beans(String recommender) {
		int n = 0;
		for (Candidate c : candidates) {
			if (c.recommender.equals(recommender) && c.status == 2) {
				n += douCount;
			}
		}
		return n;
	}
}
