// Part of the local stand-in server (see LocalServer): it plays every server the app calls, on localhost.
package localserver;

import java.awt.Color;
import java.io.IOException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import localserver.State.Account;
import localserver.State.Online;
import localserver.State.Session;

/**
 * The self-service platform, base()+"/selfservice/<key>" with key = the app's Config.REQ_SELF_*,
 * as SelfServiceAdaptor speaks it: a form POST; HTTP 200 with the result as the body on success,
 * any other status with the error text as the body on failure. The session is the JSESSIONID
 * cookie; "validcode" (GET) draws a code into the session.
 */
public class SelfService {
	static final String OUT_OF_SESSION = "您还未登录或会话过期,请登录后再操作!";
	static final String BAD_CODE = "校验码输入错误或已过期!";

	private final State state;

	public SelfService(State state) {
		this.state = state;
	}

	private Session session(Call c) {
		Session s = state.session(c.cookies.get("JSESSIONID"));
		if (s == null) {
			s = state.newSession();
			c.setCookie("JSESSIONID", s.id);
		}
		return s;
	}

	/** The session's code, used once. */
	private boolean codeOk(Session s, String code) {
		boolean ok = s.code != null && s.code.equals(code);
		s.code = null;
		return ok;
	}

	public void handle(Call c, String key) throws IOException {
		if ("validcode".equals(key)) {
			Session s = session(c);
			s.code = state.newCode("self-service verify code");
			c.png(Call.png(s.code, 60, 22, new Color(0xDDEEEE)));
			return;
		}
		if ("selftoLogin".equals(key)) {
			session(c);
			c.text("");
			return;
		}
		if ("selfLogin".equals(key)) {
			Session s = session(c);
			Account a = state.account(c.p("userName"));
			if (!"noneedverifycode".equals(c.p("validCode")) && !codeOk(s, c.p("validCode"))) {
				c.fail(BAD_CODE);
			} else if (a == null || !a.password.equals(c.p("pwd"))) {
				c.fail("用户名或者密码错误!");
			} else {
				s.user = a.user;
				JSONObject jo = new JSONObject();
				jo.put("userId", a.user);
				jo.put("accountSelf", accountSelf(a));
				JSONArray permissions = new JSONArray();
				permissions.addAll(a.permissions);
				jo.put("permissions", permissions);
				c.json(jo.toJSONString());
			}
			return;
		}
		Session s = state.session(c.cookies.get("JSESSIONID"));
		Account a = s == null ? null : state.account(s.user);
		if (a == null) {
			c.fail(OUT_OF_SESSION);
			return;
		}
		if ("selftoUserInfo".equals(key)) {
			JSONObject jo = new JSONObject();
			jo.put("accountFee", State.money(a.fee));
			jo.put("userState", userState(a));
			jo.put("prepareFee", State.money(a.prepareFee));
			c.json(jo.toJSONString());
		} else if ("selftoModifyPassword".equals(key)) {
			c.text("");
		} else if ("selfmodifyPassword".equals(key)) {
			if (!codeOk(s, c.p("validCode"))) {
				c.fail(BAD_CODE);
			} else if (!a.password.equals(c.p("oldPassword"))) {
				c.fail("原密码错误");
			} else if (c.p("newPassword").length() == 0) {
				c.fail("新密码不能为空");
			} else {
				a.password = c.p("newPassword");
				c.text("密码修改成功");
			}
		} else if ("selftoCharge".equals(key)) {
			JSONObject user = new JSONObject();
			user.put("accountSelf", accountSelf(a));
			JSONObject jo = new JSONObject();
			jo.put("isAccountFee", true);
			jo.put("isPreAccountFee", a.preAccountFee);
			jo.put("selfUser", user);
			c.json(jo.toJSONString());
		} else if ("selfCharge".equals(key)) {
			String[] card = state.cards.get(c.p("chargeNo"));
			if (!codeOk(s, c.p("validCode"))) {
				c.fail(BAD_CODE);
			} else if (card == null) {
				c.fail("充值卡不存在");
			} else if (!card[0].equals(c.p("chargePassword"))) {
				c.fail("充值卡密码错误");
			} else if ("true".equals(card[2])) {
				c.fail("充值卡已被使用");
			} else {
				card[2] = "true";
				double value = Double.parseDouble(card[1]);
				if ("1".equals(c.p("type"))) {
					a.prepareFee += value;
				} else {
					a.fee += value;
				}
				state.record(a, "充值卡充值", value);
				state.renew(a);
				JSONObject jo = new JSONObject();
				jo.put("accountSelf", accountSelf(a));
				c.json(jo.toJSONString());
			}
		} else if ("selftoSuspend".equals(key)) {
			if (a.suspended) {
				c.fail("用户已处于暂停状态");
			} else {
				c.text("");
			}
		} else if ("selfSuspend".equals(key)) {
			if (!codeOk(s, c.p("validCode"))) {
				c.fail(BAD_CODE);
			} else if (a.suspended) {
				c.fail("用户已处于暂停状态");
			} else {
				a.suspended = true;
				state.dropOnline(a.user);
				c.text("暂停成功");
			}
		} else if ("selftoResume".equals(key)) {
			if (!a.suspended) {
				c.fail("用户未处于暂停状态");
			} else {
				c.text("");
			}
		} else if ("selfResume".equals(key)) {
			if (!codeOk(s, c.p("validCode"))) {
				c.fail(BAD_CODE);
			} else if (!a.suspended) {
				c.fail("用户未处于暂停状态");
			} else {
				a.suspended = false;
				c.text("恢复成功");
			}
		} else if ("selftoPolicyChange".equals(key)) {
			JSONArray packages = new JSONArray();
			for (String uuid : state.packageNames.keySet()) {
				if (!uuid.equals(a.packageUuid)) {
					packages.add(uuid + ":" + state.packageName(uuid));
				}
			}
			JSONArray timeTypes = new JSONArray();
			timeTypes.add("立即生效:1");
			timeTypes.add("下周期生效:2");
			JSONObject jo = new JSONObject();
			jo.put("currentPackage", state.packageName(a.packageUuid)
					+ (a.nextPackageUuid.length() > 0 ? "（下周期：" + state.packageName(a.nextPackageUuid) + "）" : ""));
			jo.put("packageList", packages);
			jo.put("timeTypeList", timeTypes);
			c.json(jo.toJSONString());
		} else if ("selfPolicyChange".equals(key)) {
			String uuid = c.p("packageUuid");
			String timeType = c.p("timeType");
			if (!state.packageNames.containsKey(uuid) || uuid.equals(a.packageUuid)) {
				c.fail("请选择新的套餐");
			} else if (!"1".equals(timeType) && !"2".equals(timeType)) {
				c.fail("请选择生效方式");
			} else {
				s.pendingPackage = uuid;
				s.pendingTimeType = timeType;
				String when = "1".equals(timeType) ? "立即生效" : "下周期生效";
				JSONObject jo = new JSONObject();
				jo.put("actualChangeTime", "1".equals(timeType) ? State.now() : "下周期");
				jo.put("newPackageName", state.packageName(uuid));
				jo.put("newPolicyName", state.packageName(uuid));
				jo.put("newPeriodStartTime", "1".equals(timeType) ? State.now() : "下周期");
				jo.put("summary", "套餐由" + state.packageName(a.packageUuid) + "变更为" + state.packageName(uuid) + "，" + when);
				c.json(jo.toJSONString());
			}
		} else if ("selfPolicyChangeConfirm".equals(key)) {
			if (!codeOk(s, c.p("validCode"))) {
				c.fail(BAD_CODE);
			} else if (s.pendingPackage == null) {
				c.fail("请先选择新的套餐");
			} else {
				if ("1".equals(s.pendingTimeType)) {
					a.packageUuid = s.pendingPackage;
					a.nextPackageUuid = "";
				} else {
					a.nextPackageUuid = s.pendingPackage;
				}
				state.record(a, "套餐变更为" + state.packageName(s.pendingPackage), 0);
				s.pendingPackage = null;
				s.pendingTimeType = null;
				c.text("自助套餐变更成功");
			}
		} else if ("selftokickUser".equals(key)) {
			JSONArray list = new JSONArray();
			for (Online o : state.online.values()) {
				if (o.user.equals(a.user)) {
					list.add(o.ip + "," + o.since);
				}
			}
			c.text(list.isEmpty() ? "" : list.toJSONString());
		} else if ("selfkickUser".equals(key)) {
			Online o = state.online.get(c.p("ip"));
			if (o == null || !o.user.equals(a.user)) {
				c.fail("该设备不在线");
			} else {
				state.online.remove(o.ip);
				c.text("用户下线成功");
			}
		} else if ("selftotransfer".equals(key)) {
			c.text(State.money(a.fee));
		} else if ("selftransfer".equals(key)) {
			Account dst = state.account(c.p("dstUser"));
			double fee = -1;
			try {
				fee = Double.parseDouble(c.p("fee"));
			} catch (NumberFormatException e) {
				// stays -1
			}
			if (dst == null || dst == a) {
				c.fail("目标用户不存在");
			} else if (fee <= 0) {
				c.fail("转账金额错误");
			} else if (fee > a.fee) {
				c.fail("余额不足");
			} else {
				a.fee -= fee;
				dst.fee += fee;
				state.record(a, "转出至" + dst.user, fee);
				state.record(dst, "转入自" + a.user, fee);
				state.renew(dst);
				state.dropOnline(a.user);
				c.text("自助转账成功");
			}
		} else if ("selftoterminalMacbindinfo".equals(key)) {
			if (a.macs.isEmpty()) {
				c.text("");
			} else {
				JSONArray macs = new JSONArray();
				macs.addAll(a.macs);
				JSONObject jo = new JSONObject();
				jo.put("des", "已绑定" + a.macs.size() + "个终端");
				jo.put("tip", "全部解绑");
				jo.put("bindInfos", macs);
				c.json(jo.toJSONString());
			}
		} else if ("selfterminalMacbindinfo".equals(key)) {
			String uuid = c.params.get("uuid");
			if (a.macs.isEmpty()) {
				c.fail("当前无绑定信息");
			} else {
				for (String mac : new java.util.ArrayList<String>(a.macs)) {
					if (uuid == null || mac.startsWith(uuid + ",")) {
						a.macs.remove(mac);
					}
				}
				c.text("解绑成功");
			}
		} else if ("selftocancelUserMabInfo".equals(key)) {
			c.text(a.mab);
		} else if ("selfcancelUserMabInfo".equals(key)) {
			if (a.mab.length() == 0) {
				c.fail("当前没有MAC快速认证信息");
			} else {
				a.mab = "";
				c.text("注销成功");
			}
		} else if ("selfGetVerifyCode".equals(key)) {
			a.phoneCode = state.newCode("activation SMS to " + a.user);
			c.text("验证码发送成功");
		} else if ("selfActiveVerifyCode".equals(key)) {
			if (a.phoneCode == null || !a.phoneCode.equals(c.p("validCode"))) {
				c.fail("验证码错误");
			} else {
				a.phoneCode = null;
				a.phoneState = "已激活";
				c.text("手机激活成功");
			}
		} else if ("selfToOperatorUserselfBindinfo".equals(key)) {
			JSONObject jo = user(a);
			jo.put("isBind", a.operatorUuid.length() > 0);
			if (a.operatorUuid.length() > 0) {
				operator(a, jo);
			} else {
				jo.put("operatorChoooseList", operatorList());
			}
			c.json(jo.toJSONString());
		} else if ("selfOperatorUserselfBindAction".equals(key)) {
			if (a.operatorUuid.length() > 0) {
				c.fail("已绑定运营商账号");
			} else if (!state.operators.containsKey(c.p("selectOperatUuid"))) {
				c.fail("请选择运营商！");
			} else if (c.p("operatorUserId").length() == 0 || c.p("pss").length() == 0) {
				c.fail("运营商账号或密码不能为空!");
			} else {
				a.operatorUuid = c.p("selectOperatUuid");
				a.operatorUserId = c.p("operatorUserId");
				a.operatorPassword = c.p("pss");
				JSONObject jo = user(a);
				operator(a, jo);
				c.json(jo.toJSONString());
			}
		} else if ("selfToOperatorUserselfUnBindinfo".equals(key)) {
			JSONObject jo;
			if (a.operatorUuid.length() > 0) {
				jo = user(a);
				operator(a, jo);
			} else {
				jo = new JSONObject();
				jo.put("userId", "");
			}
			c.json(jo.toJSONString());
		} else if ("selfOperatorUserselfUnBindAction".equals(key)) {
			if (a.operatorUuid.length() == 0) {
				c.fail("未绑定运营商账号");
			} else {
				JSONObject jo = user(a);
				operator(a, jo);
				a.operatorUuid = "";
				a.operatorUserId = "";
				a.operatorPassword = "";
				state.dropOnline(a.user);
				c.json(jo.toJSONString());
			}
		} else if ("selfToOperatorUserselfModifyinfo".equals(key)) {
			if (a.operatorUuid.length() == 0) {
				c.fail("未绑定运营商账号");
			} else {
				JSONObject jo = user(a);
				operator(a, jo);
				c.json(jo.toJSONString());
			}
		} else if ("selfOperatorUserselfModifyAction".equals(key)) {
			if (a.operatorUuid.length() == 0) {
				c.fail("未绑定运营商账号");
			} else if (c.p("operatorUserId").length() == 0 || c.p("pss").length() == 0) {
				c.fail("运营商账号或密码不能为空!");
			} else {
				JSONObject jo = user(a);
				operator(a, jo);
				if (state.operators.containsKey(c.p("selectOperatUuid"))) {
					a.operatorUuid = c.p("selectOperatUuid");
				}
				a.operatorUserId = c.p("operatorUserId");
				a.operatorPassword = c.p("pss");
				jo.put("operatorAfterModifyName", state.operators.get(a.operatorUuid));
				jo.put("operatorAfterModifyUserId", a.operatorUserId);
				state.dropOnline(a.user);
				c.json(jo.toJSONString());
			}
		} else if ("selfToOperatorUserselfApplyinfo".equals(key)) {
			JSONObject jo = user(a);
			jo.put("operatorChoooseList", operatorList());
			c.json(jo.toJSONString());
		} else if ("selfOperatorUserselfApplyAction".equals(key)) {
			if (!state.operators.containsKey(c.p("selectOperatUuid"))) {
				c.fail("请选择运营商！");
			} else if (c.p("operatorUserId").length() == 0) {
				c.fail("运营商账号不能为空!");
			} else {
				a.operatorApplied = c.p("selectOperatUuid") + ":" + c.p("operatorUserId");
				c.text("申请已提交");
			}
		} else if ("selfToOperatorUserselfBackinfo".equals(key)) {
			if (a.operatorUuid.length() == 0) {
				c.fail("未绑定运营商账号");
			} else {
				c.text("");
			}
		} else if ("selfOperatorUserselfBackAction".equals(key)) {
			if (a.operatorUuid.length() == 0) {
				c.fail("未绑定运营商账号");
			} else {
				state.record(a, "运营商复位" + state.operators.get(a.operatorUuid), 0);
				c.text("运营商自助复位成功");
			}
		} else {
			c.notFound();
		}
	}

	private String userState(Account a) {
		return a.suspended ? "暂停" : a.expired ? "费用不足" : "正常";
	}

	private JSONObject accountSelf(Account a) {
		JSONObject jo = new JSONObject();
		jo.put("userState", userState(a));
		jo.put("policydesc", state.packageName(a.packageUuid));
		jo.put("dateRange", a.dateRange);
		jo.put("accountFee", State.money(a.fee));
		jo.put("prepareFee", State.money(a.prepareFee));
		jo.put("freeSessionTime", a.freeSessionTime);
		jo.put("freeFlow", a.freeFlow);
		jo.put("userPhoneState", a.phoneState);
		return jo;
	}

	private JSONObject user(Account a) {
		JSONObject jo = new JSONObject();
		jo.put("userId", a.user);
		jo.put("userName", a.name);
		return jo;
	}

	private void operator(Account a, JSONObject jo) {
		jo.put("operatorsConfigUuid", a.operatorUuid);
		jo.put("operatorName", state.operators.get(a.operatorUuid));
		jo.put("operatorUserId", a.operatorUserId);
		jo.put("operatorPassword", a.operatorPassword);
	}

	private JSONArray operatorList() {
		JSONArray list = new JSONArray();
		for (String uuid : state.operators.keySet()) {
			list.add(uuid + ":" + state.operators.get(uuid));
		}
		return list;
	}
}
