/*
 * Walks a recommended phone number through SMS registration and a first login against the test
 * server in AppRun.server. The number asks for a code, and the code the server recorded is typed
 * back with a password. The app then lands on its login page filled in with the number, and
 * logging in ends on the package page. Each click carries an idle time so the app's requests
 * finish before the server state or the views are checked.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.BaifubaoActivity;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register by SMS code from the one-key welcome page (a number a friend recommended), then log in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void registerBySmsCodeThenLogInWithTheNewAccount() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        AppRun.click(main, R.id.firstreigster, 300);
        AppRun.type(main, R.id.et_phone, "13900000003");
        AppRun.click(main, R.id.imgBtn_getCode, 2000);
        assertTrue(AppRun.toasts().contains("短信验证码已发到您的手机,请查收"));
        // Only the first four characters of the button's text are compared, so anything after
        // "118s" does not matter.
        assertEquals("118s", AppRun.text(main, R.id.imgBtn_getCode).substring(0, 4));

        // The code comes from the server's lastCode, not from a real SMS.
        AppRun.type(main, R.id.et_securityCode, AppRun.server.state.lastCode);
        AppRun.type(main, R.id.et_password, "abc123");
        AppRun.click(main, R.id.btn_newRegst, 3000);
        assertTrue(AppRun.toasts().containsAll(java.util.Arrays.asList("校验成功", "注册成功")));
        assertEquals("abc123", AppRun.server.state.account("13900000003").password);
        // 13800000001 had recommended this number: now registered
        assertEquals(1, AppRun.server.state.candidate("13900000003").status);
        // the login page, filled in with the new account
        assertTrue(main.findViewById(R.id.login_LoginBtn).isShown());
        assertEquals("13900000003", AppRun.text(main, R.id.login_UserEdit));

        AppRun.click(main, R.id.login_LoginBtn, 6000);
        // Takes the first online entry, which is this login only while no other session is online.
        assertEquals("13900000003", AppRun.server.state.online.values().iterator().next().user);
        assertEquals("13900000003", AppRun.text(main, R.id.userid));
        // a new user has no package: the hall's package page opens
        assertTrue(AppRun.next() instanceof BaifubaoActivity);
    }
}
