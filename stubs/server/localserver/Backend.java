// Part of the local stand-in server (see LocalServer): it plays every server the app calls, on localhost.
package localserver;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import localserver.State.Account;
import localserver.State.Candidate;
import localserver.State.Notice;
import localserver.State.Session;

/**
 * The app's backend (base()+"/youxin": push registration and mapping, notices, candidates and
 * beans, uploads, the next welcome image, the version file), the school directory (/das) and the
 * school's business hall (/weblt/do_login.jsp and its /webllt pages).
 */
public class Backend {
	private final State state;

	public Backend(State state) {
		this.state = state;
	}

	/** /youxin/<name> */
	public void youxin(Call c, String name) throws IOException {
		if ("firstPush".equals(name)) {
			state.pushBindings.add(new HashMap<String, String>(c.params));
			c.text("success");
		} else if ("toUserMapping".equals(name)) {
			state.userMappings.add(new HashMap<String, String>(c.params));
			c.text("success");
		} else if ("queryNoticeList".equals(name)) {
			queryNoticeList(c);
		} else if ("update".equals(name)) {
			if (state.uploadsDown) {
				c.send(503, "text/plain; charset=UTF-8", "out of service".getBytes("UTF-8"));
				return;
			}
			Map<String, String> upload = new HashMap<String, String>();
			upload.put("a", c.p("a"));
			upload.put("s", c.p("s"));
			upload.put("p", new String(java.util.Base64.getMimeDecoder().decode(c.p("p")), "UTF-8"));
			state.uploads.add(upload);
			c.text("success");
		} else if ("uploadCrash".equals(name)) {
			uploadCrash(c);
		} else if ("getNextImage".equals(name)) {
			JSONObject jo = new JSONObject();
			jo.put("imgUrl", state.base + "/img/" + state.welcomeImage + ".png");
			jo.put("expiredTime", "" + (System.currentTimeMillis() + 24L * 3600 * 1000));
			c.json(jo.toJSONString());
		} else if ("appnotify/version_youxin.xml".equals(name)) {
			c.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><version>" + state.versionCode + "</version><name>"
					+ state.versionName + "</name><url>" + state.base + "/youxin/app.apk</url><must>" + state.versionMust
					+ "</must></update>");
		} else if ("app.apk".equals(name)) {
			c.send(200, "application/vnd.android.package-archive", ("local apk " + state.versionName).getBytes("UTF-8"));
		} else if ("checkCandidate".equals(name)) {
			String phone = c.p("candidate");
			c.text(state.candidate(phone) != null || state.account(phone) != null ? "1" : "0");
		} else if ("addCandidateInfo".equals(name)) {
			if (state.candidate(c.p("candidate")) != null) {
				c.text("1");
				return;
			}
			Candidate cd = new Candidate();
			cd.recommender = c.p("recommender");
			cd.candidate = c.p("candidate");
			cd.createTime = State.now();
			cd.lastUpdateTime = cd.createTime;
			state.candidates.add(cd);
			c.text("0");
		} else if ("updateCandidate".equals(name)) {
			Candidate cd = state.candidate(c.p("candidate"));
			Account a = state.account(c.p("candidate"));
			if (cd == null || a == null) {
				c.text("1");
				return;
			}
			cd.status = a.packageUuid.length() > 0 ? 2 : 1;
			cd.lastUpdateTime = State.now();
			c.text("0");
		} else if ("getCandidateInfosByRec".equals(name)) {
			JSONArray list = new JSONArray();
			for (Candidate cd : state.candidates) {
				if (cd.recommender.equals(c.p("recommender"))) {
					JSONObject jo = new JSONObject();
					jo.put("candidate_phoneNum", cd.candidate);
					jo.put("recommender_phoneNum", cd.recommender);
					jo.put("candidate_status", cd.status);
					jo.put("createTime", cd.createTime);
					jo.put("lastUpdateTime", cd.lastUpdateTime);
					list.add(jo);
				}
			}
			JSONObject jo = new JSONObject();
			jo.put("result", list.isEmpty() ? null : list);
			c.json(jo.toJSONString());
		} else if ("getDouByUserPhone".equals(name)) {
			c.text("" + state.beans(c.p("recommender")));
		} else if ("getRecommendDouByDouFrom".equals(name)) {
			JSONObject jo = new JSONObject();
			jo.put("douCount", state.douCount);
			jo.put("douMoney", state.douMoney);
			c.json(jo.toJSONString());
		} else {
			c.notFound();
		}
	}

	/**
	 * indexNum 0: the first page (pinned notices, then the newest). stype 1: older than indexNum;
	 * stype 0: newer than indexNum. Newest first; isLast when nothing older is left.
	 */
	private void queryNoticeList(Call c) throws IOException {
		int indexNum = Integer.parseInt(c.p("indexNum").length() > 0 ? c.p("indexNum") : "0");
		boolean older = !"0".equals(c.p("stype"));
		List<Notice> all = new ArrayList<Notice>(state.notices);
		Collections.sort(all, new Comparator<Notice>() {
			public int compare(Notice a, Notice b) {
				return b.indexNum - a.indexNum;
			}
		});
		List<Notice> page = new ArrayList<Notice>();
		boolean isLast = true;
		if (indexNum == 0) {
			for (Notice n : all) {
				if (n.isTop == 0) {
					page.add(n);
				}
			}
		}
		int normal = 0;
		for (Notice n : all) {
			if (indexNum == 0 || older) {
				if (n.isTop == 0 || (indexNum > 0 && n.indexNum >= indexNum)) {
					continue;
				}
				if (normal == state.pageSize) {
					isLast = false;
					break;
				}
				normal++;
				page.add(n);
			} else if (n.indexNum > indexNum) {
				page.add(n);
			}
		}
		if (!older && indexNum > 0) {
			isLast = false;
		}
		JSONArray list = new JSONArray();
		for (Notice n : page) {
			JSONObject jo = new JSONObject();
			jo.put("noticeDbUuid", n.uuid);
			jo.put("title", n.title);
			jo.put("content", n.content);
			jo.put("imgUrl", n.imgUrl);
			jo.put("directUrl", n.directUrl);
			jo.put("isTop", n.isTop);
			jo.put("createTime", n.createTime);
			jo.put("indexNum", n.indexNum);
			list.add(jo);
		}
		JSONObject jo = new JSONObject();
		jo.put("isLast", isLast);
		jo.put("list", list);
		c.json(jo.toJSONString());
	}

	/** A multipart upload: every file part is kept by its file name. */
	private void uploadCrash(Call c) throws IOException {
		String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(c.body, "UTF-8");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			state.crashFiles.put(c.p("fileName").length() > 0 ? c.p("fileName") : "crash-" + state.nextId(), body);
		} else {
			String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").trim();
			for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
				int f = part.indexOf("filename=\"");
				int data = part.indexOf("\r\n\r\n");
				if (f < 0 || data < 0) {
					continue;
				}
				String fileName = part.substring(f + "filename=\"".length(), part.indexOf('"', f + "filename=\"".length()));
				String content = part.substring(data + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				state.crashFiles.put(fileName, content);
			}
		}
		c.text("success");
	}

	// ---------------------------------------------------------------- school directory

	/** POST /das/querySchoolforYouXin : the schools updated after lastUpdateTime. */
	public void querySchool(Call c) throws IOException {
		long last = 0;
		try {
			last = Long.parseLong(c.p("lastUpdateTime").trim());
		} catch (NumberFormatException e) {
			// no time: every school
		}
		JSONArray list = new JSONArray();
		if (state.schoolUpdateTime > last) {
			JSONObject s = new JSONObject();
			s.put("schoolUuid", state.schoolUuid);
			s.put("name", state.schoolName);
			s.put("selfUrl", state.selfUrl);
			s.put("eportalUrl", state.eportalUrl);
			s.put("schoolSsid", state.schoolSsid);
			s.put("nasIp", Portal.NASIP);
			s.put("createTime", state.schoolUpdateTime);
			s.put("updateTime", state.schoolUpdateTime);
			s.put("hasSelf", 1);
			s.put("schoolWtUrl", state.wtUrl);
			s.put("schoolWtCallBack", "youxin");
			s.put("douServerUrl", state.douServerUrl);
			list.add(s);
		}
		JSONObject jo = new JSONObject();
		jo.put("list", list);
		c.json(jo.toJSONString());
	}

	/** POST /das/modifySchoolSelfUrl */
	public void modifySchoolSelfUrl(Call c) throws IOException {
		if (!state.schoolUuid.equals(c.p("uuid")) || c.p("selfUrl").length() == 0) {
			c.text("error");
			return;
		}
		state.selfUrl = c.p("selfUrl");
		state.schoolUpdateTime = Math.max(state.schoolUpdateTime + 1, System.currentTimeMillis() / 1000);
		c.text("success");
	}

	// ---------------------------------------------------------------- business hall

	/**
	 * POST /weblt/do_login.jsp (userId, password, channel, callBack). callBack isNewUser.jsp answers
	 * new / old / error|text; any other callBack opens a hall session and shows that page.
	 */
	public void hallLogin(Call c) throws IOException {
		Account a = state.account(c.p("userId"));
		String callBack = c.p("callBack");
		if (a == null || !a.password.equals(c.p("password"))) {
			c.text(callBack.endsWith("/webllt/interface/isNewUser.jsp") ? "error|用户名或者密码错误!" : "用户名或者密码错误!");
			return;
		}
		if (callBack.endsWith("/webllt/interface/isNewUser.jsp")) {
			c.text(a.packageUuid.length() == 0 ? "new" : "old");
			return;
		}
		Session s = state.newSession();
		s.user = a.user;
		c.setCookie("WTSID", s.id);
		hallPage(c, a, callBack.indexOf("/webllt/") < 0 ? callBack : callBack.substring(callBack.indexOf("/webllt/")));
	}

	/** /webllt/... : a hall page or form for the hall session's account. */
	public void hall(Call c) throws IOException {
		Session s = state.session(c.cookies.get("WTSID"));
		Account a = s == null ? null : state.account(s.user);
		if (a == null) {
			c.html(page("网上营业厅", "<p>您还未登录或会话过期,请重新登录</p>"));
			return;
		}
		hallPage(c, a, c.path);
	}

	private void hallPage(Call c, Account a, String path) throws IOException {
		String account = "<p>账号：" + Call.h(a.user) + "</p><p>套餐：" + Call.h(state.packageName(a.packageUuid))
				+ (state.expired(a) ? "（费用不足）" : "") + "</p><p>余额：" + State.money(a.fee) + "元</p>";
		if (path.startsWith("/webllt/useraccount/")) {
			c.html(page("我的账户", account + "<p>状态：" + (a.suspended ? "暂停" : "正常") + "</p><p>可用时长："
					+ Call.h(a.timeLeft) + "</p>"));
		} else if (path.startsWith("/webllt/userquery/")) {
			StringBuilder rows = new StringBuilder("<table><tr><th>时间</th><th>业务</th><th>金额</th></tr>");
			for (String r : a.records) {
				String[] f = r.split(",");
				rows.append("<tr><td>" + Call.h(f[0]) + "</td><td>" + Call.h(f[1]) + "</td><td>" + Call.h(f[2]) + "</td></tr>");
			}
			c.html(page("订单查询", account + rows + "</table>"));
		} else if (path.startsWith("/webllt/payfee/")) {
			c.html(page("缴费", account + "<form action=\"/webllt/payfee/pay.jsp\" method=\"post\">金额<input name=\"amount\">"
					+ "<input type=\"submit\" value=\"缴费\"></form>"));
		} else if (path.startsWith("/webllt/userpackage/")) {
			StringBuilder form = new StringBuilder("<form action=\"/webllt/userpackage/change.jsp\" method=\"post\">");
			for (String uuid : state.packageNames.keySet()) {
				form.append("<p><input type=\"radio\" name=\"packageUuid\" value=\"" + uuid + "\">" + Call.h(state.packageName(uuid))
						+ " " + State.money(state.packagePrices.get(uuid)) + "元</p>");
			}
			c.html(page("套餐订购", account + form + "<input type=\"submit\" value=\"订购\"></form>"));
		} else {
			c.notFound();
		}
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	// ---------------------------------------------------------------- notice pages and images

	/** /notice/<indexNum>.html : a notice's web page (behind the gateway, so captive when offline). */
	public void noticePage(Call c, Portal portal) throws IOException {
		if (!state.online.containsKey(c.ip)) {
			portal.captive(c);
			return;
		}
		for (Notice n : state.notices) {
			if (c.path.equals("/notice/" + n.indexNum + ".html")) {
				c.html(page(Call.h(n.title), "<p>" + Call.h(n.content) + "</p>"));
				return;
			}
		}
		c.notFound();
	}

	/** /img/<name>.png : a made-up picture, the same for the same name. */
	public void image(Call c) throws IOException {
		String name = c.path.substring("/img/".length());
		c.png(Call.png(name.replaceAll("[^0-9]", ""), 270, 104, new Color(0x80A0C0 ^ (name.hashCode() & 0x3F3F3F))));
	}
}
