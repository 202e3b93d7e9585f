/*
 * Walks the register page through the SMS endpoint's refusals, and the find-password page through
 * an unknown user and a second request within 30 s. It checks each refusal's toast and that no
 * account is created for the number whose code was wrong.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SMS endpoint's refusals as the register and find-password pages show them. */
@RunWith(RobolectricTestRunner.class)
public class RegisterErrorsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void refusalsAreShownAndNothingIsCreated() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        AppRun.click(main, R.id.firstreigster, 300);
        // a phone that has an account gets no code
        AppRun.type(main, R.id.et_phone, "13800000001");
        AppRun.click(main, R.id.imgBtn_getCode, 2000);
        assertEquals("您的手机号已经注册!", AppRun.lastToast());

        // a wrong code: no account, and the code button is free again
        AppRun.type(main, R.id.et_phone, "13900000008");
        AppRun.click(main, R.id.imgBtn_getCode, 2000);
        // lastCode is what the server sent; typing whichever of 1234 and 4321 differs from it
        // makes the code wrong.
        String code = AppRun.server.state.lastCode;
        AppRun.type(main, R.id.et_securityCode, code.equals("1234") ? "4321" : "1234");
        AppRun.type(main, R.id.et_password, "abc123");
        AppRun.click(main, R.id.btn_newRegst, 2000);
        assertEquals("短信验证码有误,请核实后重新填写", AppRun.lastToast());
        assertNull(AppRun.server.state.account("13900000008"));
        assertEquals("获取验证码", AppRun.text(main, R.id.imgBtn_getCode));
        // a code of 3 digits is refused before any request
        AppRun.type(main, R.id.et_securityCode, "123");
        // The 3-digit code is refused without a request, so a 300 ms wait is enough.
        AppRun.click(main, R.id.btn_newRegst, 300);
        assertEquals("注册码格式错误", AppRun.lastToast());

        // find password: unknown user, then the 30 s pause between two requests
        MainActivity.backbtn.performClick();
        AppRun.idle(300);
        main.findViewById(R.id.firstlogin).performClick(); // the register page still shows (the arrow has no listener until a page is pushed)
        AppRun.idle(300);
        AppRun.type(main, R.id.login_UserEdit, "13900000007");
        // righttitle_text on the login page asks for a password reset for the typed user.
        AppRun.click(main, R.id.righttitle_text, 2000);
        assertEquals("用户不存在!", AppRun.lastToast());
        // A second press inside the pause gets the findpasstip text instead of a server answer.
        AppRun.click(main, R.id.righttitle_text, 500);
        assertEquals(main.getString(R.string.findpasstip), AppRun.lastToast());
        // toasts() holds every toast of the run; more than four shows that each step above raised
        // its own.
        assertTrue(AppRun.toasts().size() > 4);
    }
}
