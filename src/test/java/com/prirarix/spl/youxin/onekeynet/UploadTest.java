/*
 * Checks the three upload kinds the app sends five minutes after a login: "1" with the user info,
 * "2" with login details and "3" with logs, each tagged with s = 2488. A second logout and login
 * shows that user info goes up only once, while details and logs go up again for the newly passed
 * day.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Login records and their uploads, five minutes after a login. The login details and logs sent are those
 * of the days before (up to local midnight), so the test lets local midnight pass after each login.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Restored as the default zone in tearDown.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        AppRun.tearDown();
    }

    @Test
    public void loginRecordsAreUploadedFiveMinutesAfterLogin() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        AppRun.logIn(main, "13800000001", "123456");
        // Midnight must pass before the five minutes run out, or the login's records would still
        // be waiting.
        OneKeySteps.midnightPasses();
        OneKeySteps.fiveMinutesLater();
        List<Map<String, String>> info = OneKeySteps.uploads("1");
        assertEquals(1, info.size());
        assertEquals("2488", info.get(0).get("s"));
        assertTrue(info.get(0).get("p").contains("\"user_id\":\"13800000001\""));
        Map<String, String> details = OneKeySteps.uploads("2").get(0);
        assertEquals("2488", details.get("s"));
        assertTrue(details.get("p"), details.get("p").contains("\"ip\":\"127.0.0.1\"") && details.get("p").contains("\"login_count\":1"));
        Map<String, String> logs = OneKeySteps.uploads("3").get(0);
        assertEquals("2488", logs.get("s"));
        assertTrue(logs.get("p"), logs.get("p").contains("\"userId\":\"13800000001\"") && logs.get("p").contains("一键上网登录"));
        // Three uploads in all, one of each kind.
        assertEquals(3, AppRun.server.state.uploads.size());

        // log out and in again after the next midnight: no second user info; details and logs still name the school
        OneKeySteps.logout(main);
        AppRun.click(main, R.id.onekeybtn, 500);
        AppRun.click(main, R.id.login_LoginBtn, 6000);
        OneKeySteps.midnightPasses();
        OneKeySteps.fiveMinutesLater();
        assertEquals(1, OneKeySteps.uploads("1").size());
        // Index 1 is the second round's upload of each kind; index 0 was checked above.
        details = OneKeySteps.uploads("2").get(1);
        logs = OneKeySteps.uploads("3").get(1);
        assertEquals("2488", details.get("s"));
        // login_count is 1 again, for the single login of the day that just passed.
        assertTrue(details.get("p"), details.get("p").contains("\"login_count\":1"));
        assertEquals("2488", logs.get("s"));
        // The second round's log also records the first round's user info upload.
        assertTrue(logs.get("p"), logs.get("p").contains("用户信息上传成功") && logs.get("p").contains("一键上网登录成功"));
    }
}
