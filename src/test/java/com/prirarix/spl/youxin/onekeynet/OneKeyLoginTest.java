/*
 * Logs in through the form, logs out, and presses the one-key button without touching the form
 * again. It then checks that the server has the same user back online and that the app counts the
 * login as successful.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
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

/** One-key login with the saved account: after a logout the one-key button logs in again without the form. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void logsInWithTheSavedAccount() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000001", "123456", true);
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        OneKeySteps.logout(m);
        // Both conditions are awaited together, so the one-key press happens only once the server
        // has dropped the session and the one-key page is back.
        assertTrue(AppRun.until(() -> AppRun.server.state.online.isEmpty() && AppRun.shown(m, R.id.onekeybtn), 5000));
        m.findViewById(R.id.onekeybtn).performClick();
        // Because no form is filled this time, the logout button can only reappear through a login
        // made with the saved account.
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        // The same user under the same address shows the second session belongs to the account
        // saved by the first login.
        assertEquals("13800000001", AppRun.server.state.online.get("127.0.0.1").user);
        assertTrue(Constants.isLoginSuccess());
    }
}
