/*
 * Calls SelfServiceAdaptor straight against the local test server, with no UI, and checks each
 * BackResult's status (0 or 1), its error text and its resultInfo, parsing JSON replies with
 * json-simple. setUp starts AppRun, builds the self-service base URL from its server and empties
 * the shared client's cookies, so every test starts with no session. The first test's calls must
 * run in the order written, because each request after login relies on the cookie that login sets.
 */
package com.prirarix.spl.youxin.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.http.adaptor.HttpClientFactory;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SelfServiceAdaptor's result rules: status, error and resultInfo from the reply; its prefix; the check-code URLs; session expiry. */
@RunWith(RobolectricTestRunner.class)
public class SelfServiceAdaptorTest {
    /**
     * Compared with equals wherever a missing or lost session is expected, so any change to this
     * text on either side fails those checks.
     */
    static final String OUT = "您还未登录或会话过期,请登录后再操作!";
    String self;

    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
        // Built only after AppRun.setUp, because it reads AppRun.server.
        self = AppRun.server.base() + "/selfservice";
        // The client comes from a shared instance, so cookies left by an earlier test would carry
        // a session into this one.
        HttpClientFactory.getInstance().getHttpClient().getCookieStore().clear();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    private static void assertResult(BackResult r, int status, String error) {
        assertEquals(status, r.getStatusCode());
        // A null error skips the text check; successes pass null because only status 0 matters
        // there.
        if (error != null) assertEquals(error, r.getError());
    }

    @Test
    public void sessionExpiryFailuresAndSuccesses() {
        SelfServiceAdaptor ad = new SelfServiceAdaptor();
        // no scheme, a trailing slash and blanks are accepted
        ad.setSelfUrlPrefix(" " + self.substring("http://".length()) + "/ ");
        // without a session every request but the login fails with the exact text the app logs in again on
        assertResult(ad.toUserInfo(), 1, OUT);
        // The session check comes first: suspend with a code still gets OUT, not a check-code
        // error.
        assertResult(ad.suspend("1234"), 1, OUT);
        // A bad password is a failure of its own, with the server's message rather than the expiry
        // text.
        assertResult(ad.login("13800000001", "bad", "noneedverifycode"), 1, "用户名或者密码错误!");
        BackResult login = ad.login("13800000001", "123456", "noneedverifycode");
        assertResult(login, 0, null);
        assertTrue(((JSONObject) JSONValue.parse(login.getResultInfo())).get("permissions").toString().contains("USERINFO"));
        // the session rides on the shared client's cookie
        BackResult info = ad.toUserInfo();
        assertResult(info, 0, null);
        // Compared with a String: json-simple gives a Double for a JSON number, so accountFee must
        // arrive as text.
        assertEquals("50.00", ((JSONObject) JSONValue.parse(info.getResultInfo())).get("accountFee"));
        // a plain-text reply is kept as is, trimmed
        assertEquals("50.00", ad.toTransfer().getResultInfo());
        // check-code image URLs: in place of the reply, inside the JSON, and after a failure that needs a new code
        BackResult toSuspend = ad.toSuspend();
        assertResult(toSuspend, 0, null);
        assertTrue(toSuspend.getResultInfo().startsWith(self + "/validcode?rnd="));
        JSONObject charge = (JSONObject) JSONValue.parse(ad.toChargeCard().getResultInfo());
        assertTrue(charge.get("validCodeUrl").toString().startsWith(self + "/validcode?rnd="));
        assertTrue(charge.containsKey("selfUser"));
        BackResult suspend = ad.suspend("0000");
        assertResult(suspend, 1, "校验码输入错误或已过期!");
        // A failed check code still brings a new image URL, so the user can read the next code.
        assertTrue(suspend.getResultInfo().startsWith(self + "/validcode?rnd="));
        assertResult(ad.transfer("13899999999", "1"), 1, "目标用户不存在");
        // a lost cookie is an expired session again
        HttpClientFactory.getInstance().getHttpClient().getCookieStore().clear();
        // The same adaptor reports OUT again once the cookie is gone.
        assertResult(ad.toTransfer(), 1, OUT);
    }

    @Test
    public void prefixIsTheSchoolsSelfUrlReadAtEachRequestAndNetworkFailureIsAnError() {
        LogUtil.init(RuntimeEnvironment.getApplication()); // as the welcome screen does
        SelfServiceAdaptor ad = new SelfServiceAdaptor();
        SelfServiceConfig config = Constants.getSelfServiceConfigDBManager().getConfig();
        config.setUrl(self);
        Constants.getSelfServiceConfigDBManager().update(config);
        // The adaptor was made before the URL was stored, so toLogin must read the config at call
        // time.
        assertResult(ad.toLogin(), 0, null);
        // The test counts on no server at this port, so the connection fails and the fixed
        // network-failure text comes back.
        config.setUrl("http://127.0.0.1:1/selfservice");
        Constants.getSelfServiceConfigDBManager().update(config);
        assertResult(ad.toLogin(), 1, "网络请求失败，请稍候尝试!");
        // a reply that is not 200 and has no text
        ad.setSelfUrlPrefix(AppRun.server.base() + "/nothing");
        BackResult r = ad.toLogin();
        assertEquals(1, r.getStatusCode());
        assertTrue(r.getError().length() > 0);
    }
}
