package com.prirarix.spl.youxin.onekeynet;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The one-key tab as a user works it: the welcome page's login button, the login form, the logout dialog. */
class OneKey {
    /** Starts the app and opens the login page from the welcome page. */
    static MainActivity start() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        m.findViewById(R.id.firstlogin).performClick();
        AppRun.idle(300);
        return m;
    }

    /** Types the account into the login form, sets "save password" and presses login. */
    static void login(MainActivity m, String user, String password, boolean save) throws Exception {
        ((EditText) m.findViewById(R.id.login_UserEdit)).setText(user);
        ((EditText) m.findViewById(R.id.login_PassWordEdit)).setText(password);
        CheckBox c = (CheckBox) m.findViewById(R.id.login_SavePasswordCheck);
        if (c.isChecked() != save) c.performClick();
        m.findViewById(R.id.login_LoginBtn).performClick();
    }

    /** Presses logout and confirms. */
    static void logout(MainActivity m) throws Exception {
        m.findViewById(R.id.logout_LogoutBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    }

    static boolean shown(MainActivity m, int id) {
        View v = m.findViewById(id);
        return v != null && v.isShown();
    }

    /** Runs the app until the condition holds (or the time is up) and returns the condition. */
    static boolean until(long maxMillis, Callable<Boolean> cond) throws Exception {
        for (long t = 0; t < maxMillis; t += 200) {
            if (cond.call()) return true;
            AppRun.idle(200);
        }
        return cond.call();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
