/*
 * Logs in with a wrong password (654321 instead of the 123456 other tests use) and waits for the
 * portal's error toast. The login button must stay shown, no session may be online on the server,
 * and Constants must not report a successful login.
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

/** A wrong password shows the portal's error and keeps the login page. */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void showsThePortalsError() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000001", "654321", false);
        // Compares only the latest toast, so an earlier one does not satisfy it.
        assertTrue(AppRun.until(() -> "用户名或者密码错误!".equals(AppRun.lastToast()), 10000));
        assertTrue(AppRun.shown(m, R.id.login_LoginBtn));
        assertTrue(AppRun.server.state.online.isEmpty());
        assertFalse(Constants.isLoginSuccess());
    }
}
