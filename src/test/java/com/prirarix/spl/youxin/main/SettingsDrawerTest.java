/*
 * Goes through each row of the settings drawer in one MainActivity, checking the stored
 * preference, dialog, toast or opened activity each row must produce. The rows are auto-login with
 * its warning, crash reports, the QR code and clearing notices. Then come the suggestion page, the
 * about page with its privacy asset, and clearing the saved account after a login. The dialog
 * helper checks a dialog's title, and press clicks one of its buttons and requires it to close.
 * Preferences are read from the sysInfo file in private mode.
 */
package com.prirarix.spl.youxin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.SuggestActivity;
import com.prirarix.spl.youxin.setting.activity.AboutActivity;
import com.prirarix.spl.youxin.setting.activity.AboutWebViewActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings drawer, opened from the title's menu button: each row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    static Dialog dialog(String title) {
        // AppRun.dialog is expected to return the dialog currently showing; a null result fails
        // here, before its title is read.
        Dialog d = AppRun.dialog();
        assertTrue(d != null);
        assertEquals(title, ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        return d;
    }

    static void press(Dialog d, int button) {
        d.findViewById(button).performClick();
        // Every dialog button used here must also close the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void drawerRows() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1000);
        SharedPreferences prefs = m.getSharedPreferences("sysInfo", 0);
        m.findViewById(R.id.titleLayout3).performClick();
        assertTrue(m.findViewById(R.id.setting_mainscrollview).isShown());
        assertEquals("优信工厂", ((TextView) m.findViewById(R.id.schoolname)).getText().toString());
        assertTrue(m.findViewById(R.id.schoolname).isShown());

        // auto-login: ticking asks first; cancel unticks, confirm stores it
        CheckBox auto = (CheckBox) m.findViewById(R.id.autologin_Check);
        auto.performClick();
        press(dialog("自动登录风险须知"), R.id.dialog_button_cancel);
        // Cancelling the warning must untick the box as well as leave isAutoLogin false, so the
        // checkbox never shows a state that was not stored.
        assertFalse(auto.isChecked() || prefs.getBoolean("isAutoLogin", false));
        auto.performClick();
        press(dialog("自动登录风险须知"), R.id.dialog_button_ok);
        assertTrue(auto.isChecked() && prefs.getBoolean("isAutoLogin", false));

        // crash reports
        m.findViewById(R.id.sendcrash_Check).performClick();
        // Each click flips issendCrash; the two defaults are opposites, so a missing key fails
        // both asserts.
        assertTrue(prefs.getBoolean("issendCrash", false));
        m.findViewById(R.id.sendcrash_Check).performClick();
        assertFalse(prefs.getBoolean("issendCrash", true));

        // QR code
        m.findViewById(R.id.downcode).performClick();
        press(dialog("小锐助手二维码"), R.id.dialog_button_ok);

        // clear notices: a pushed notice is stored, then cleared
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
                .setPackage(m.getPackageName()).putExtra(PushConstants.EXTRA_MESSAGE, "{\"title\":\"停网\",\"message\":\"检修\"}"));
        // The push notice is saved in the background, so the test waits up to five seconds for the
        // unread count to reach 1 before clearing.
        assertTrue(AppRun.until(() -> Constants.getNoticeDBManager().getNOReadCount() == 1, 5000));
        m.findViewById(R.id.setup_clearNotifyLayout).performClick();
        press(dialog("清空通知记录"), R.id.dialog_button_ok);
        assertEquals(0, Constants.getNoticeDBManager().getNOReadCount());
        assertEquals("清空成功", AppRun.lastToast());

        // suggestion page
        m.findViewById(R.id.setup_SuggestBtn).performClick();
        // The suggestion page must show its heading, have loaded some url in its WebView, and
        // close from the title's left button.
        Activity suggest = AppRun.follow(2000);
        assertTrue(suggest instanceof SuggestActivity);
        assertTrue(AppRun.texts(suggest).contains("建议或反馈"));
        assertTrue(shadowOf((WebView) suggest.findViewById(R.id.suggestwebview)).getLastLoadedUrl() != null);
        suggest.findViewById(R.id.titleLeftlayout).performClick();
        assertTrue(suggest.isFinishing());

        // about, then the privacy page from its asset
        m.findViewById(R.id.aboutlayout).performClick();
        Activity about = AppRun.follow(2000);
        assertTrue(about instanceof AboutActivity);
        // The version text is built from Constants.VERSION_NAME, so the expected string follows
        // the app's version.
        assertTrue(AppRun.texts(about).contains("v" + Constants.VERSION_NAME + " beta 1412"));
        about.findViewById(R.id.privatepolicy).performClick();
        Activity privacy = AppRun.follow(2000);
        assertTrue(privacy instanceof AboutWebViewActivity);
        assertTrue(AppRun.texts(privacy).contains("隐私策略"));
        assertEquals("file:///android_asset/privateservice.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening and closing the asset proves privateservice.html exists in the APK, not only
        // that the WebView was pointed at it.
        privacy.getAssets().open("privateservice.html").close();

        // clear the saved account: log in with "remember", then clear it
        m.findViewById(R.id.titleLayout3).performClick();
        // A second click on the menu button closes the drawer, which the login below needs.
        assertFalse(m.findViewById(R.id.setting_mainscrollview).isShown());
        AppRun.logIn(m, "13800000001", "123456");
        assertTrue(AppRun.shown(m, R.id.logout_LogoutBtn));
        // Logging in stores the phone number under user, so there is something to clear.
        assertEquals("13800000001", prefs.getString("user", ""));
        m.findViewById(R.id.titleLayout3).performClick();
        m.findViewById(R.id.setup_SaveOKNLayout).performClick();
        press(dialog("提示"), R.id.dialog_button_ok);
        // The default is "?" rather than an empty string, so these asserts require user and passwd
        // to be written as empty, not removed. The same action must also switch auto-login off.
        assertEquals("", prefs.getString("user", "?"));
        assertEquals("", prefs.getString("passwd", "?"));
        assertFalse(prefs.getBoolean("isAutoLogin", true));
        assertEquals("清除成功", AppRun.lastToast());
    }
}
