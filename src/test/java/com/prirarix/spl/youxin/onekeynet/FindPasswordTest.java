/*
 * Opens the login page from the start screen and checks that the title bar's right item shows the
 * find-password label. It then types an account, taps that item, and expects the backend's SMS
 * confirmation as the last toast.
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

/** Find the password from the login page's title bar. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void findPasswordSendsItBySms() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        // The 300 ms idle lets the login page finish showing before its title bar is read.
        AppRun.click(main, R.id.firstlogin, 300);
        assertTrue(main.findViewById(R.id.righttitle_text).isShown());
        assertEquals("找回密码", AppRun.text(main, R.id.righttitle_text));
        // The account is typed before the tap, so the request has one to send.
        AppRun.type(main, R.id.login_UserEdit, "13800000001");
        AppRun.click(main, R.id.righttitle_text, 2000);
        // Only the last toast is checked, because earlier steps may have shown toasts as well.
        List<String> toasts = AppRun.toasts();
        assertEquals("密码已通过短信发送到您的手机,请查收", toasts.get(toasts.size() - 1));
    }
}
