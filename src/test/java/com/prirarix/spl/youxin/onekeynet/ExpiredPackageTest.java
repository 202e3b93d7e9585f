/*
 * Logs in with the account the backend treats as expired. It then checks the failure page and its
 * two lines of text, the app's package-expired flag, and that no session was opened on the
 * backend.
 */
package com.prirarix.spl.youxin.onekeynet;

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

/** An expired package opens the package-expired page. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredPackageTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void opensThePackageExpiredPage() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000002", "123456", false);
        // Waits up to 10 s for the failure view to show, where a valid account would reach the
        // logout page.
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.loginfailure), 10000));
        assertTrue(AppRun.texts(m).containsAll(java.util.Arrays.asList("当前用户:13800000002", "您的套餐已过期，请续费后再上网")));
        assertTrue(Constants.isPackageOutOfTime);
        // No session is kept at the backend for an expired package.
        assertTrue(AppRun.server.state.online.isEmpty());
    }
}
