/*
 * Takes one Robolectric session of 13800000001 through a password change, a session expiry, a kick
 * of its own online entry, a suspend and a resume. Each change is checked on the self-service tab
 * and on the portal login of the ONE_KEY tab. Each step needs the one before it: the expiry is
 * recovered with the password just changed, the portal needs that password too, and resume undoes
 * the suspend. AppRun.server.state is read directly: sessions holds self-service sessions, online
 * holds portal logins keyed by IP, and a is the account record itself.
 */
package com.prirarix.spl.youxin.selfservice;

import static com.prirarix.spl.youxin.AppRun.tab;
import static com.prirarix.spl.youxin.AppRun.toasted;
import static com.prirarix.spl.youxin.selfservice.SelfRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import localserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 13800000001 changes the password, kicks its session, suspends and resumes; the portal follows each change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfServiceStateTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void passwordKickSuspendResume() throws Exception {
        start("13800000001", "123456");
        State.Account a = account("13800000001");

        // change password: a wrong code, then the code of the new image
        click(R.id.editloginpwdpaneltitle);
        type(R.id.oldpwdedit, "123456");
        type(R.id.newpwdedit, "654321");
        type(R.id.newpwdagainedit, "654321");
        type(R.id.editloginpwdchecksumedit, "0000");
        click(R.id.editloginpwdbtn);
        assertTrue(toasted("校验码输入错误或已过期!"));
        // The failed try brought a new image, so code() must give that image's code.
        type(R.id.editloginpwdchecksumedit, code());
        click(R.id.editloginpwdbtn);
        assertTrue(toasted("密码修改成功"));
        assertEquals("654321", a.password);
        // The automatic re-login below succeeds only if the app sends the new password, which
        // passThisTime now holds.
        assertEquals("654321", Constants.passThisTime);

        // the session expires: the next request logs in again, with the new password
        AppRun.server.state.sessions.clear();
        click(R.id.transferpaneltitle);
        AppRun.idle(1500);
        // The only session after the clear is a new one, so its user shows that the re-login
        // worked.
        assertEquals("13800000001", AppRun.server.state.sessions.values().iterator().next().user);
        assertTrue(SelfServiceContentView.isSelfLogin);
        click(R.id.transferpaneltitle);
        assertEquals("50.00", text(R.id.currentfee));

        // kick the online session of this phone
        click(R.id.kickuserpaneltitle);
        ViewGroup table = (ViewGroup) v(R.id.kickusertable);
        assertEquals("在线设备：127.0.0.1(本机)", ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getText().toString());
        ((ViewGroup) table.getChildAt(1)).getChildAt(1).performClick();
        AppRun.idle(500);
        confirm();
        assertTrue(toasted("用户下线成功"));
        assertEquals(0, table.getChildCount());
        assertTrue(AppRun.server.state.online.isEmpty());
        // Kicking this device also ends the self-service login, so the login-fail layout shows.
        assertTrue(v(R.id.loginfaillayout).isShown());
        click(R.id.loginbtn);
        click(R.id.kickuserpaneltitle);
        assertEquals("当前没有认证在线信息", ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getText().toString());

        // the portal now wants the new password
        tab(MainActivity.ONE_KEY_TAG);
        // The portal's password field still holds the old password, so this first try must fail.
        click(R.id.login_LoginBtn);
        assertTrue(toasted("用户名或者密码错误!"));
        assertTrue(AppRun.server.state.online.isEmpty());
        type(R.id.login_PassWordEdit, "654321");
        click(R.id.login_LoginBtn);
        AppRun.idle(1500);
        assertTrue(AppRun.server.state.online.containsKey("127.0.0.1"));

        // suspend: an empty code, then the code; the portal then refuses the login
        tab(MainActivity.SELF_SERVICE_TAG);
        click(R.id.suspendpaneltitle);
        // An empty code is refused before any dialog, so no confirm follows.
        click(R.id.suspendbtn);
        assertTrue(toasted("校验码不能为空"));
        type(R.id.suspendchecksumedit, code());
        click(R.id.suspendbtn);
        confirm();
        assertTrue(toasted("暂停成功"));
        assertTrue(a.suspended);
        tab(MainActivity.ONE_KEY_TAG);
        click(R.id.login_LoginBtn);
        // the portal's 用户已被暂停,请先恢复! sends the user to the self-service page
        assertTrue(toasted(main.getString(R.string.openselfbrower)));
        assertTrue(AppRun.server.state.online.isEmpty());

        // resume, from the self-service tab's login button: a wrong code, then the code
        tab(MainActivity.SELF_SERVICE_TAG);
        click(R.id.loginbtn);
        AppRun.idle(1500);
        click(R.id.resumepaneltitle);
        type(R.id.resumechecksumedit, "0000");
        click(R.id.resumebtn);
        assertTrue(toasted("校验码输入错误或已过期!"));
        type(R.id.resumechecksumedit, code());
        click(R.id.resumebtn);
        assertTrue(toasted("恢复成功"));
        // Resume clears the flag that suspend set, and the portal accepts the login again below.
        assertFalse(a.suspended);
        tab(MainActivity.ONE_KEY_TAG);
        click(R.id.login_LoginBtn);
        AppRun.idle(1500);
        assertTrue(AppRun.server.state.online.containsKey("127.0.0.1"));
    }
}
