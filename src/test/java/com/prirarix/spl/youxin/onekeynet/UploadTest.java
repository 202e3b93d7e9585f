package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Login records and their uploads, five minutes after a login. The login details and logs sent are those
 * of the days before (up to local midnight), so the test lets local midnight pass after each login.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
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

    /** Local midnight passes: the phone's zone becomes one where it is now half a second past midnight. */
    private static void midnightPasses() {
        int day = 24 * 3600 * 1000;
        int offset = (int) (500 - System.currentTimeMillis() % day);
        TimeZone.setDefault(new SimpleTimeZone(offset < -day / 2 ? offset + day : offset, "midnight"));
    }

    private static void fiveMinutesLater() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        AppRun.idle(3000);
    }

    /** The uploads the server received with the given flag a. */
    private static List<Map<String, String>> uploads(String a) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> u : AppRun.server.state.uploads) {
            if (u.get("a").equals(a)) out.add(u);
        }
        return out;
    }

    @Test
    public void loginRecordsAreUploadedFiveMinutesAfterLogin() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        OneKeySteps.logIn(main, "13800000001", "123456");
        midnightPasses();
        fiveMinutesLater();
        List<Map<String, String>> info = uploads("1");
        assertEquals(1, info.size());
        assertEquals("2488", info.get(0).get("s"));
        assertTrue(info.get(0).get("p").contains("\"user_id\":\"13800000001\""));
        Map<String, String> details = uploads("2").get(0);
        assertEquals("2488", details.get("s"));
        assertTrue(details.get("p"), details.get("p").contains("\"ip\":\"127.0.0.1\"") && details.get("p").contains("\"login_count\":1"));
        Map<String, String> logs = uploads("3").get(0);
        assertEquals("2488", logs.get("s"));
        assertTrue(logs.get("p"), logs.get("p").contains("\"userId\":\"13800000001\"") && logs.get("p").contains("一键上网登录"));
        assertEquals(3, AppRun.server.state.uploads.size());

        // log out and in again after the next midnight: no second user info; details and logs still name the school
        OneKeySteps.click(main, R.id.logout_LogoutBtn, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        AppRun.idle(2000);
        OneKeySteps.click(main, R.id.onekeybtn, 500);
        OneKeySteps.click(main, R.id.login_LoginBtn, 6000);
        midnightPasses();
        fiveMinutesLater();
        assertEquals(1, uploads("1").size());
        details = uploads("2").get(1);
        logs = uploads("3").get(1);
        assertEquals("2488", details.get("s"));
        assertTrue(details.get("p"), details.get("p").contains("\"login_count\":1"));
        assertEquals("2488", logs.get("s"));
        assertTrue(logs.get("p"), logs.get("p").contains("用户信息上传成功") && logs.get("p").contains("一键上网登录成功"));
    }
}
