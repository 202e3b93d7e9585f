/*
 * Helpers that the self-service tests import statically. start signs in and opens the tab, and the
 * other calls find, click, fill or read views by id through v, or read server state such as the
 * last code and the accounts.
 */
package com.prirarix.spl.youxin.selfservice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import localserver.State;

/** The self-service tab as a user reaches it (the start, the one-key login, the tab) and its panel's views. */
class SelfRun {
    /**
     * Set by start and used by every other helper, so start must run before them.
     */
    static MainActivity main;

    /** Starts the app, logs in through the one-key tab and opens the self-service tab. */
    static MainActivity start(String user, String pass) throws Exception {
        main = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(main, user, pass);
        AppRun.tab(MainActivity.SELF_SERVICE_TAG);
        return main;
    }

    /** The view with this id, in the self-service page when it exists (the tabs share some ids). */
    static View v(int id) {
        View self = main.findViewById(R.id.self_mainview);
        // Looks in self_mainview first and falls back to the whole activity when that page or the
        // id is missing there.
        View v = self == null ? null : self.findViewById(id);
        return v != null ? v : main.findViewById(id);
    }

    static void click(int id) throws Exception {
        // Each click is followed by 1200 ms of idle time.
        AppRun.click(v(id), 1200);
    }

    static void type(int id, String s) {
        ((EditText) v(id)).setText(s);
    }

    static String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** Presses OK in the dialog shown last (a StartDialog). */
    static void confirm() throws Exception {
        AppRun.press(R.id.dialog_button_ok, 1500);
    }

    /** The code drawn in the verify-code image that the app fetched last. */
    static String code() {
        return AppRun.server.state.lastCode;
    }

    static State.Account account(String user) {
        return AppRun.server.state.accounts.get(user);
    }
}
