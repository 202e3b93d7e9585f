/*
 * Makes the server ask for a verify code, waits up to 10 s for the dialog's insert_view to show,
 * types the server's lastCode into its field and presses OK. The login must then reach the logout
 * button, with the server holding 13800000001 online at 127.0.0.1.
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
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000001", "123456", false);
        assertTrue(AppRun.until(() -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.insert_view) != null
                && AppRun.dialog().findViewById(R.id.insert_view).isShown(), 10000));
        android.app.Dialog d = AppRun.dialog();
        assertTrue(((android.widget.TextView) d.findViewById(R.id.dialog_title)).getText().toString().equals("请输入校验码"));
        // The field is the first child of the first child of insert_view, so this cast depends on
        // that layout nesting.
        android.widget.EditText code = (android.widget.EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(R.id.insert_view)).getChildAt(0)).getChildAt(0);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is where the code
        // image must be set.
        assertTrue(code.getCompoundDrawables()[2] != null);
        code.setText(AppRun.server.state.lastCode);
        d.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        assertEquals("13800000001", AppRun.server.state.online.get("127.0.0.1").user);
    }
}
