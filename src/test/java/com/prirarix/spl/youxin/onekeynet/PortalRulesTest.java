/*
 * Feeds canned HTML to OneKeyNetAdaptor's parse methods and checks each BackResult. Status 0 means
 * success and 1 a refusal carrying the portal's text as the error; other codes mark special cases,
 * such as 5 for already online and 2 for a needed check code. It also checks what each parse
 * stores in the sysInfo preferences for a later logout. Some tests first call toLogin against the
 * local server, since later parses build absolute URLs from the base it records.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpsUrlAdaptor;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the adaptor reads the gateway's and the portals' answers: the status, the error text and what it keeps for the logout. */
@RunWith(RobolectricTestRunner.class)
public class PortalRulesTest {
    private OneKeyNetAdaptor a;

    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
        // The adaptor writes through these statics, so they are set to the app's sysInfo
        // preferences and a fresh action before the adaptor is built.
        Constants.sysInfoSpre = RuntimeEnvironment.getApplication().getSharedPreferences("sysInfo", Context.MODE_PRIVATE);
        Constants.sysInfoEditor = Constants.sysInfoSpre.edit();
        Constants.oneKeyNetAction = new OneKeyNetAction();
        a = new OneKeyNetAdaptor();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /**
     * All three fields are compared, so a result with the right status but a stale error or info
     * still fails.
     */
    private static void check(BackResult r, int status, String error, String info) {
        assertEquals(status, r.getStatusCode());
        assertEquals(error, r.getError());
        assertEquals(info, r.getResultInfo());
    }

    @Test
    public void probeTellsOnlineFromEachCaptiveAnswer() {
        // A page that links elsewhere means traffic already passes, which is status 5.
        check(a.getResultOfacIntercept("<html><a href=\"http://www.baidu.com/\">baidu</a></html>"), 5, "", "当前正使用免费WiFi，无需登录");
        String captive = "http://h/eportal/index.jsp?wlanuserip=1.2.3.4&nasip=5.6.7.8&mac=m";
        // An eportal redirect gives status 0 with the captive URL as info.
        check(a.getResultOfacIntercept("<html><script>self.location.href='" + captive + "'</script></html>"), 0, "", captive);
        // portal_type is written as empty for eportal; the default x would show if nothing had
        // been written.
        assertEquals("", Constants.sysInfoSpre.getString("portal_type", "x"));
        // A redirect to an unknown path is a refusal with no info.
        check(a.getResultOfacIntercept("<html><script>self.location.href='http://h/other'</script></html>"), 1, "当前WiFi不符合有啊网络配置要求", null);
        // A srun login form gives 0 with srun_portal as info and stores SRUN_PORTAL as the portal
        // type.
        check(a.getResultOfacIntercept("<html><title>srun_portal</title><form id=\"login_form\" action=\"http://h/srun_portal/login\">"
                + "<input type=\"hidden\" name=\"ac_id\" value=\"1\"></form></html>"), 0, "", "srun_portal");
        assertEquals("SRUN_PORTAL", Constants.sysInfoSpre.getString("portal_type", ""));
    }

    @Test
    public void eportalLoginAnswers() {
        String prefix = AppRun.server.base() + "/eportal";
        // toLogin against the local server records the eportal prefix from which the parse below
        // builds the logout URL.
        assertEquals(0, a.toLogin(prefix + "/login.jsp?wlanuserip=127.0.0.1&nasip=127.0.0.1&mac=m").getStatusCode());
        // On success the remaining time and balance are joined by a comma, here 10小时,20元, and the
        // logout URL and userIndex U7 are stored.
        check(a.getResultOfLogin("<html><body>登录成功<script>var userIndex = \"U7\";</script>可用时长 <span id=\"leavingtime\">10小时</span>"
                + "账户余额 <span id=\"accountFeeDisplay\">20元</span></body></html>"), 0, "", "10小时,20元");
        assertEquals(prefix + "/user.do?method=logout", Constants.sysInfoSpre.getString("url", ""));
        assertEquals("U7", Constants.sysInfoSpre.getString("userIndex", ""));
        // An alert in the page is the refusal; its text becomes the error.
        check(a.getResultOfLogin("<html><head><script>alert('您的账户费用不足,请充值后再登录!')</script></head><body></body></html>"),
                1, "您的账户费用不足,请充值后再登录!", null);
        check(a.getResultOfLogin("<html><body><div>用户名或者密码错误!</div></body></html>"), 1, "用户名或者密码错误!", null);
        // A check-code error page; its result is not read, but the following login then asks for
        // the code.
        a.getResultOfLogin("<html><body><div>校验码输入错误或已过期!</div><img id=\"validImage\" src=\"validcode\"></body></html>");
        // With a null check code, login answers 2 and gives the image's URL, the validImage src
        // under the prefix plus an rnd parameter.
        BackResult next = a.login("13800000001", "123456", null);
        assertEquals(2, next.getStatusCode());
        assertTrue(next.getResultInfo().startsWith(prefix + "/validcode?rnd="));
    }

    @Test
    public void srunAndSmpLoginAnswers() {
        // Its result is unchecked; it sets the base that the logout link below is resolved
        // against.
        a.getSrunResultOftoLogin("<html><form id=\"login_form\" action=\"http://h:1/srun_portal/login\"><input type=\"hidden\" name=\"ac_id\" value=\"1\"></form></html>");
        check(a.getSrunResultOfLogin("账户费用不足,请缴费后再登录!"), 1, "账户费用不足,请缴费后再登录!", null);
        // Success joins used time and traffic, 1小时,20M, and the relative logout link is made
        // absolute against the form's h:1.
        check(a.getSrunResultOfLogin("<html>登录成功，已用时长：1小时，已用流量：20M。<a href=\"/srun_portal/logout?u=1\">注销</a></html>"), 0, "", "1小时,20M");
        assertEquals("http://h:1/srun_portal/logout?u=1", Constants.sysInfoSpre.getString("srunLogoutUrl", ""));
        check(a.getSMPResultOfLogin("<html><body><div id=\"showMessage\">用户密码错误!</div></body></html>"), 1, "用户密码错误!", null);
        // SMP success gives empty info and stores the onlineForm action as the logout URL.
        check(a.getSMPResultOfLogin("<html><body>您已成功接入网络<form id=\"onlineForm\" action=\"http://h/smp/logout.do\">"
                + "<input type=\"hidden\" name=\"userId\" value=\"u\"></form></body></html>"), 0, "", "");
        assertEquals("http://h/smp/logout.do", Constants.sysInfoSpre.getString("SMPLogoutUrl", ""));
    }

    @Test
    public void logoutAndHallAnswers() {
        check(a.getResultOfLogout("<html><body>下线成功</body></html>"), 0, "", null);
        // Any logout page without the success text is a refusal carrying that page's text.
        check(a.getResultOfLogout("<html><body>您已下线!</body></html>"), 1, "您已下线!", null);
        assertEquals(0, a.getSrunResultOfLogout("<html>注销成功</html>").getStatusCode());
        // Srun gives a fixed error, not the page's text, when logout fails.
        check(a.getSrunResultOfLogout("<html>您不在线</html>"), 1, "注销失败", null);
        assertEquals(0, a.getSMPResultOfLogout("<html><body><form id=\"reloginForm\"></form></body></html>").getStatusCode());
        // The hall's answer is passed through as info unless it is a location script, which gives
        // 1.
        check(a.getResultOfWangtingCheckIsNewOrOldUserInfo("old"), 0, "", "old");
        assertEquals(1, a.getResultOfWangtingCheckIsNewOrOldUserInfo("<script>location='x'</script>").getStatusCode());
    }

    @Test
    public void natDeviceFindsTheUserIpInTheRedirectAddress() {
        String login = AppRun.server.base() + "/eportal/login.jsp?wlanuserip=127.0.0.1&nasip=127.0.0.1&mac=m";
        String nat = "<html><title>index.jsp</title><script>window.location.href='x';var WebgateBean = {\"natMode\":\"1\"}</script></html>";
        a.toLogin(login);
        // With natMode 1 the address keeps only the query of the URL given to toLogin; this
        // adaptor adds flag=location, while HttpsUrlAdaptor below does not.
        check(a.getLocationHref(nat), 0, "", "login_wireless_phone.html?wlanuserip=127.0.0.1&nasip=127.0.0.1&mac=m&flag=location");
        HttpsUrlAdaptor h = new HttpsUrlAdaptor();
        h.getHttpsUrl(login);
        check(h.getLocationHref(nat), 0, "", "login_wireless_phone.html?wlanuserip=127.0.0.1&nasip=127.0.0.1&mac=m");
    }

    @Test
    public void userV2LoginKeepsTheUserIndexForTheLogout() {
        // toLogin here sets the local server's eportal prefix, which the parses below build on.
        a.toLogin(AppRun.server.base() + "/eportal/login.jsp?wlanuserip=127.0.0.1&nasip=127.0.0.1&mac=m");
        // A form posting to userV2.do switches to the V2 flow.
        a.getResultOftoLogin("<html><body><form id=\"loginForm\" action=\"userV2.do?method=login\"><input type=\"hidden\" name=\"url\" value=\"x\"></form></body></html>");
        // The V2 success page carries userIndex only inside its logout script, and it is taken
        // from there.
        a.getResultOfLogin("<html><body>登录成功<script>function toLogOut(){location.replace(\"userV2.do?method=logout&userIndex=U9\");}</script></body></html>");
        assertEquals("U9", Constants.sysInfoSpre.getString("userIndex", ""));
    }
}
