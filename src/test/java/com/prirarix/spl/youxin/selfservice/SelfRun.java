package com.prirarix.spl.youxin.selfservice;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import localserver.State;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self-service tab as a user reaches it: the start, the one-key login on the login page, then the tab. */
class SelfRun {
    static MainActivity main;

    /** Starts the app, logs in through the one-key tab and opens the self-service tab. */
    static MainActivity start(String user, String pass) throws Exception {
        main = AppRun.main();
        AppRun.idle(1500);
        click(R.id.firstlogin);
        type(R.id.login_UserEdit, user);
        type(R.id.login_PassWordEdit, pass);
        click(R.id.login_LoginBtn);
        AppRun.idle(3000);
        tab(1);
        return main;
    }

    static void tab(int i) throws Exception {
        // the tab indicators are not children of the TabWidget here, so the tab is chosen as their click does
        main.getmTabHost().setCurrentTab(i);
        AppRun.idle(2500);
    }

    /** The view with this id, in the self-service page when it exists (the tabs share some ids). */
    static View v(int id) {
        View self = main.findViewById(R.id.self_mainview);
        View v = self == null ? null : self.findViewById(id);
        return v != null ? v : main.findViewById(id);
    }

    static void click(int id) throws Exception {
        assertTrue("not shown: " + main.getResources().getResourceEntryName(id), v(id).isShown());
        v(id).performClick();
        AppRun.idle(1200);
    }

    static void type(int id, String s) {
        ((EditText) v(id)).setText(s);
    }

    static String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** Presses the given button of the dialog shown last (a StartDialog). */
    static void confirm(int button) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        AppRun.idle(1500);
    }

    static void confirm() throws Exception {
        confirm(R.id.dialog_button_ok);
    }

    /** Whether a toast with this text was shown since the last call; forgets the toasts shown so far. */
    static boolean toasted(String s) {
        boolean shown = ShadowToast.showedToast(s);
        if (!shown) System.out.println("toasts: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        return shown;
    }

    /** The code drawn in the verify-code image that the app fetched last. */
    static String code() {
        return AppRun.server.state.lastCode;
    }

    static State.Account account(String user) {
        return AppRun.server.state.accounts.get(user);
    }
}
