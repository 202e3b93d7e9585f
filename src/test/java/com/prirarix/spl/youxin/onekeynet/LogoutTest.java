/*
 * Drives one account from login to logout through the UI against the local server. It then checks
 * that the server, the login flag and the main screen all agree that the session has ended, and
 * that the one-key button brings back the form instead of a silent login.
 */
package com.prirarix.spl.youxin.onekeynet;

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

/** Log out: the portal drops the session, and the one-key check then shows the login page again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void logsOutAndTheCheckShowsTheLoginPage() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000001", "123456", false);
        // The logout button appearing marks a finished login; it has to be on screen before
        // OneKeySteps.logout can press it.
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        OneKeySteps.logout(m);
        assertTrue(AppRun.until(() -> "下线成功".equals(AppRun.lastToast()), 5000));
        // The online table is keyed by client address, so an empty table means the gateway no
        // longer holds this phone.
        assertTrue(AppRun.server.state.online.isEmpty());
        assertFalse(Constants.isLoginSuccess());
        assertTrue(AppRun.shown(m, R.id.onekeybtn));
        // Pressing one-key with no session must show the login button rather than log in again.
        m.findViewById(R.id.onekeybtn).performClick();
        AppRun.idle(1000);
        assertTrue(AppRun.shown(m, R.id.login_LoginBtn));
    }
}
