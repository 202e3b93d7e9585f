// Part of the local stand-in server (see LocalServer): it plays every server the app calls, on localhost.
package localserver;

import java.awt.Color;
import java.io.IOException;

import org.json.simple.JSONObject;

import localserver.State.Account;
import localserver.State.Online;

/**
 * The campus gateway and its portal, in the three kinds the app speaks (eportal, SRUN, SMP), and
 * the SMS/registration endpoint (which shares the eportal's user.do).
 */
public class Portal {
	/** The access device and client MAC the gateway puts in its redirects. */
	static final String NASIP = "127.0.0.1", MAC = "020000000001";

	private final State state;

	public Portal(State state) {
		this.state = state;
	}

	/** GET / : the connectivity check. Online clients get a page naming baidu.com, others the captive redirect. */
	public void probe(Call c) throws IOException {
		if (state.online.containsKey(c.ip)) {
			c.html("<html><head><title>百度一下，你就知道</title></head><body><a href=\"http://www.baidu.com/\">www.baidu.com</a></body></html>");
		} else {
			captive(c);
		}
	}

	/** What the gateway answers a client that is not online, for the portal kind in force. */
	public void captive(Call c) throws IOException {
		String query = "wlanuserip=" + c.ip + "&nasip=" + NASIP + "&mac=" + MAC;
		if ("srun".equals(state.portalKind)) {
			c.html("<html><head><title>srun_portal</title></head><body><form id=\"login_form\" action=\"" + state.base
					+ "/srun_portal/login\" method=\"post\"><input type=\"hidden\" name=\"ac_id\" value=\"1\">"
					+ "<input type=\"hidden\" name=\"user_ip\" value=\"" + c.ip + "\">"
					+ "用户名<input type=\"text\" name=\"username\">密码<input type=\"password\" name=\"password\">"
					+ "<input type=\"submit\" value=\"登录\"></form></body></html>");
		} else if ("smp".equals(state.portalKind)) {
			c.html("<html><head><script>self.location.href='" + state.base + "/smp/index.jsp?" + query
					+ "'</script></head><body></body></html>");
		} else {
			c.html("<html><head><script>self.location.href='" + state.base + "/eportal/index.jsp?" + query
					+ "'</script></head><body></body></html>");
		}
	}

	/** Why the portal refuses this login: "nouser", "badpwd", "suspended", "expired", or null to let it in. */
	private String refuse(Account a, String password) {
		if (a == null) {
			return "nouser";
		}
		if (!a.password.equals(password)) {
			return "badpwd";
		}
		if (a.suspended) {
			return "suspended";
		}
		if (state.expired(a)) {
			return "expired";
		}
		return null;
	}

	// ---------------------------------------------------------------- eportal

	/** GET /eportal/index.jsp : the captive URL, redirected to the login page. */
	public void eportalIndex(Call c) throws IOException {
		c.redirect(state.base + "/eportal/login.jsp?" + c.exchange.getRequestURI().getRawQuery());
	}

	/** GET /eportal/login.jsp : the login form, with a verify-code image when the portal asks for one. */
	public void eportalLoginPage(Call c) throws IOException {
		c.html("<html><head><title>Web认证</title></head><body><form id=\"loginForm\" action=\"user.do?method=login\" method=\"post\">"
				+ "<input type=\"hidden\" name=\"url\" value=\"index.jsp\">"
				+ "<input type=\"hidden\" name=\"wlanuserip\" value=\"" + Call.h(c.p("wlanuserip")) + "\">"
				+ "<input type=\"hidden\" name=\"nasip\" value=\"" + Call.h(c.p("nasip")) + "\">"
				+ "<input type=\"hidden\" name=\"mac\" value=\"" + Call.h(c.p("mac")) + "\">"
				+ "用户名<input type=\"text\" name=\"username\">密码<input type=\"password\" name=\"pwd\">"
				+ validImage() + "<input type=\"submit\" value=\"登录\"></form></body></html>");
	}

	private String validImage() {
		return state.askVerifyCode ? "校验码<input type=\"text\" name=\"validcode\"><img id=\"validImage\" src=\"validcode\">" : "";
	}

	/** GET /eportal/validcode : a new code for this client, as an image. */
	public void eportalValidCode(Call c) throws IOException {
		String code = state.newCode("eportal verify code for " + c.ip);
		state.portalCodes.put(c.ip, code);
		c.png(Call.png(code, 60, 22, new Color(0xEEEEDD)));
	}

	/** /eportal/user.do : login, logout and fresh (by ?method=), or an SMS operation (by the form's method). */
	public void eportalUserDo(Call c) throws IOException {
		String method = c.p("method");
		if ("login".equals(method)) {
			eportalLogin(c);
		} else if ("logout".equals(method)) {
			Online o = state.onlineByIndex(c.p("userIndex"));
			if (o == null) {
				c.html("<html><head><title>Web认证</title></head><body>您已下线!</body></html>");
			} else {
				state.online.remove(o.ip);
				c.html("<html><head><title>Web认证</title></head><body>下线成功</body></html>");
			}
		} else if ("fresh".equals(method)) {
			Online o = state.onlineByIndex(c.p("userIndex"));
			c.html("<LeavingTime>" + (o == null ? "" : state.account(o.user).timeLeft) + "</LeavingTime>");
		} else if ("getVerCode".equals(method)) {
			String phone = c.p("phonenum");
			if (state.account(phone) != null) {
				c.text("您的手机号已经注册!");
				return;
			}
			state.smsCodes.put(phone, state.newCode("SMS code to " + phone));
			state.smsChecked.remove(phone);
			c.text("1");
		} else if ("checkVerCode".equals(method)) {
			String code = state.smsCodes.get(c.p("phonenum"));
			if (code == null) {
				c.text("2");
			} else if (!code.equals(c.p("smsCheckCode"))) {
				c.text("0");
			} else {
				state.smsChecked.add(c.p("phonenum"));
				c.text("1");
			}
		} else if ("register".equals(method)) {
			String phone = c.p("phonenum");
			if (state.account(phone) != null) {
				c.text("您的手机号已经注册!");
			} else if (!state.smsChecked.contains(phone) || c.p("phonepass").length() == 0) {
				c.text(codeMessage("0", "注册失败,请稍后重试"));
			} else {
				state.addAccount(phone, c.p("phonepass"));
				state.smsCodes.remove(phone);
				state.smsChecked.remove(phone);
				c.text(codeMessage("1", "注册成功"));
			}
		} else if ("findAppUserPass".equals(method)) {
			Account a = state.account(c.p("userPhone"));
			if (a == null) {
				c.text(codeMessage("0", "用户不存在!"));
			} else {
				// No SMS is sent here: the password is only printed to standard output, even
				// though the answer tells the client it went out by SMS.
				System.out.println("[LocalServer] SMS to " + a.user + ": password " + a.password);
				c.text(codeMessage("1", "密码已通过短信发送到您的手机,请查收"));
			}
		} else {
			c.notFound();
		}
	}

	private static String codeMessage(String code, String message) {
		JSONObject jo = new JSONObject();
		jo.put("code", code);
		jo.put("message", message);
		return jo.toJSONString();
	}

	private void eportalLogin(Call c) throws IOException {
		if (state.askVerifyCode) {
			String code = state.portalCodes.remove(c.ip);
			if (code == null || !code.equals(c.p("validcode"))) {
				eportalError(c, "校验码输入错误或已过期!");
				return;
			}
		}
		Account a = state.account(c.p("username"));
		String why = refuse(a, c.p("pwd"));
		if ("nouser".equals(why)) {
			eportalError(c, "用户不存在!");
		} else if ("badpwd".equals(why)) {
			eportalError(c, "用户名或者密码错误!");
		} else if ("suspended".equals(why)) {
			eportalError(c, "用户已被暂停,请先恢复!");
		} else if ("expired".equals(why)) {
			c.html("<html><head><script>alert('您的账户费用不足,请充值后再登录!')</script></head><body></body></html>");
		} else {
			Online o = state.goOnline(c.ip, a.user, "eportal", c.p("mac"));
			c.html("<html><head><title>登录成功</title></head><body>登录成功<script>var userIndex = \"" + o.userIndex
					+ "\";</script><div>可用时长 <span id=\"leavingtime\">" + Call.h(a.timeLeft)
					+ "</span></div><div>账户余额 <span id=\"accountFeeDisplay\">" + State.money(a.fee)
					+ "元</span></div></body></html>");
		}
	}

	private void eportalError(Call c, String error) throws IOException {
		c.html("<html><head><title>Web认证</title></head><body><div>" + error + "</div>" + validImage() + "</body></html>");
	}

	// ---------------------------------------------------------------- SRUN

	/** POST /srun_portal/login : errors are plain text, as SRUN answers them. */
	public void srunLogin(Call c) throws IOException {
		Account a = state.account(c.p("username"));
		String why = refuse(a, c.p("password"));
		if ("nouser".equals(why)) {
			c.text("用户不存在,请输入正确的用户名!");
		} else if ("badpwd".equals(why)) {
			c.text("密码不匹配,请输入正确的密码!");
		} else if ("suspended".equals(why)) {
			c.text("用户已被暂停,请先恢复!");
		} else if ("expired".equals(why)) {
			c.text("账户费用不足,请缴费后再登录!");
		} else {
			state.goOnline(c.ip, a.user, "srun", MAC);
			c.html("<html><head><title>srun</title></head><body>登录成功，已用时长：" + Call.h(a.usedTime) + "，已用流量："
					+ Call.h(a.usedFlow) + "。<a href=\"/srun_portal/logout?user_ip=" + c.ip + "\">注销</a></body></html>");
		}
	}

	/** GET /srun_portal/logout */
	public void srunLogout(Call c) throws IOException {
		if (state.online.remove(c.ip) != null) {
			c.html("<html><head><title>srun</title></head><body>注销成功</body></html>");
		} else {
			c.html("<html><head><title>srun</title></head><body>您不在线</body></html>");
		}
	}

	// ---------------------------------------------------------------- SMP

	/** GET /smp/index.jsp : the SMP login page. */
	public void smpLoginPage(Call c) throws IOException {
		c.html("<html><head><title>SMP</title></head><body><form id=\"loginForm\" action=\"" + state.base
				+ "/smp/login.do\" method=\"post\"><input type=\"hidden\" name=\"wlanuserip\" value=\""
				+ Call.h(c.p("wlanuserip")) + "\"><input type=\"hidden\" name=\"mac\" value=\"" + Call.h(c.p("mac")) + "\">"
				+ "用户名<input type=\"text\" name=\"userId\">密码<input type=\"password\" name=\"passwordText\">"
				+ "<input type=\"submit\" value=\"登录\"></form></body></html>");
	}

	/** POST /smp/login.do */
	public void smpLogin(Call c) throws IOException {
		Account a = state.account(c.p("userId"));
		String why = refuse(a, c.p("password"));
		String error = "nouser".equals(why) ? "用户不存在!" : "badpwd".equals(why) ? "用户密码错误!"
				: "suspended".equals(why) ? "用户已被暂停,请先恢复!" : "expired".equals(why) ? "您的账户费用不足,请充值!" : null;
		if (error != null) {
			c.html("<html><head><title>SMP</title></head><body><div id=\"showMessage\">" + error + "</div></body></html>");
		} else {
			Online o = state.goOnline(c.ip, a.user, "smp", c.p("mac"));
			c.html("<html><head><title>WEB认证在线页面</title></head><body>您已成功接入网络<form id=\"onlineForm\" action=\""
					+ state.base + "/smp/logout.do\" method=\"post\"><input type=\"hidden\" name=\"userId\" value=\"" + a.user
					+ "\"><input type=\"hidden\" name=\"userIndex\" value=\"" + o.userIndex
					+ "\"><input type=\"submit\" value=\"下线\"></form></body></html>");
		}
	}

	/** POST /smp/logout.do */
	public void smpLogout(Call c) throws IOException {
		if (state.online.remove(c.ip) != null) {
			c.html("<html><head><title>SMP</title></head><body>您已下线<form id=\"reloginForm\" action=\"" + state.base
					+ "/smp/index.jsp\"></form></body></html>");
		} else {
			c.html("<html><head><title>SMP</title></head><body>您不在线</body></html>");
		}
	}
}
