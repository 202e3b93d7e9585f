/*
 * Checks the one-key tab against the gateway's online table, which the test edits directly. A
 * phone the gateway already has online is given the free-Wi-Fi page even after submitting the
 * form, keeping its existing session. Once the table is cleared, switching away from the tab and
 * back makes the tab check again and show the login form.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Online check: a phone already online at the gateway gets the free-Wi-Fi page, not a second portal login; once the
 * gateway has dropped it, showing the tab again brings the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCheckTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void freeWifiPageWhenOnlineElseTheLoginPage() throws Exception {
        // Put online before the app starts, so its checks find a session already there; the
        // userIndex is kept to prove later that no second login replaced it.
        String index = AppRun.server.state.goOnline("127.0.0.1", "13800000001", "eportal", "020000000001").userIndex;
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        // The login form still opens from firstlogin while the phone is online.
        AppRun.click(m, R.id.firstlogin, 300);
        assertTrue(AppRun.shown(m, R.id.login_LoginBtn));
        AppRun.logIn(m, "13800000001", "123456", false);
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.freenettippanel), 8000));
        assertTrue(AppRun.texts(m).contains("正在免费上网:13800000001"));
        assertTrue(Constants.isFreeWifi);
        // The unchanged userIndex shows the form submit did not create a new portal session.
        assertEquals(index, AppRun.server.state.online.get("127.0.0.1").userIndex);

        // Clearing the table drops the phone behind the app's back.
        AppRun.server.state.online.clear();
        AppRun.tab(MainActivity.SELF_SERVICE_TAG);
        // Leaving for the self-service tab and returning is what makes the one-key tab check
        // again.
        AppRun.tab(MainActivity.ONE_KEY_TAG);
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.login_LoginBtn), 5000));
        assertFalse(AppRun.shown(m, R.id.freenettippanel));
    }
}
