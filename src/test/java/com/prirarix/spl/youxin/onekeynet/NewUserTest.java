/*
 * Logs in a number that the server treats as having no package. It follows the activity the app
 * opens next and checks that the hall's answer chose the purchase page while the portal session
 * stayed up.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After login the business hall is asked; a new user (no package) lands on the package purchase page. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void landsOnThePackagePurchasePage() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000003", "123456", false);
        // The activity reached within 10 s must be the payment page; staying on the main screen
        // fails the next check.
        android.app.Activity next = AppRun.follow(10000);
        assertTrue(next instanceof com.prirarix.spl.youxin.activity.BaifubaoActivity);
        assertEquals(WangTingOperType.BUGPACKAGE, Constants.wtOper);
        assertTrue(Constants.isLoginSuccess());
        // The portal login really happened: the server holds this user under the phone's address
        // 127.0.0.1.
        assertEquals("13800000003", AppRun.server.state.online.get("127.0.0.1").user);
    }
}
