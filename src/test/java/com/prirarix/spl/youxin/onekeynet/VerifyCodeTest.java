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
import org.robolectric.shadows.ShadowToast;

/** When the portal asks for a verify code, a dialog shows its image and the typed code completes the login. */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void asksForTheCodeAndLogsIn() throws Exception {
        AppRun.server.setAskVerifyCode(true);
        MainActivity m = OneKey.start();
        OneKey.login(m, "13800000001", "123456", false);
        assertTrue(OneKey.until(10000, () -> OneKey.dialog() != null && OneKey.dialog().findViewById(R.id.insert_view) != null
                && OneKey.dialog().findViewById(R.id.insert_view).isShown()));
        android.app.Dialog d = OneKey.dialog();
        assertTrue(((android.widget.TextView) d.findViewById(R.id.dialog_title)).getText().toString().equals("请输入校验码"));
        android.widget.EditText code = (android.widget.EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(R.id.insert_view)).getChildAt(0)).getChildAt(0);
        assertTrue(code.getCompoundDrawables()[2] != null);
        code.setText(AppRun.server.state.lastCode);
        d.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(OneKey.until(10000, () -> OneKey.shown(m, R.id.logout_LogoutBtn)));
        assertEquals("13800000001", AppRun.server.state.online.get("127.0.0.1").user);
    }
}
