/*
 * Drives the main screen of one app run from first login to the next launch. It checks back-key
 * handling on the login page, on a pushed page and on the settings drawer, and the titles of the
 * three tabs. It then checks the share chooser, that an unrelated activity result is ignored, and
 * that push messages become unread notices. A new launch must then draw the unread count on the
 * notices tab's badge. AppRun helpers provide login, tab switching, visibility and idle waits.
 */
package com.prirarix.spl.youxin.main;

import static com.prirarix.spl.youxin.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.baidu.android.pushservice.PushConstants;
import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.WelcomeActivity;
import com.prirarix.spl.youxin.custom.ImageViewWithNumber;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: back key on a pushed page and on the drawer, log in, the three tabs with their
 * titles, share from the title bar, and the notices tab's unread count, drawn on its badge, on the
 * next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /**
     * The back key is sent as a down event followed by an up event, like a real press, so code
     * that reacts on either event is covered.
     */
    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsTitleBarBackKeyShareAndUnreadCount() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1000);

        // the login page is pushed over the welcome page; back returns to it
        m.findViewById(R.id.firstlogin).performClick();
        assertTrue(shown(m, R.id.login_LoginBtn) && shown(m, R.id.back_btn));
        // MainActivity.title_text is a static view, read directly to check the title bar's text.
        assertEquals("登录", MainActivity.title_text.getText().toString());
        assertTrue(AppRun.texts(m).contains("找回密码") && shown(m, R.id.righttitle_text));
        back(m);
        assertTrue(shown(m, R.id.firstlogin));
        // Back on the login page returns to the welcome page and must not finish the activity.
        assertFalse(m.isFinishing());

        AppRun.logIn(m, "13800000001", "123456");
        assertTrue(shown(m, R.id.logout_LogoutBtn));

        // title bar and tabs
        assertTrue(shown(m, R.id.titlelayout) && shown(m, android.R.id.tabs));
        assertEquals("一键上网", MainActivity.title_text.getText().toString());
        assertTrue(shown(m, R.id.titleLayout3) && shown(m, R.id.titleLayout4) && !shown(m, R.id.back_btn));
        // Tabs are chosen by their tags; each switch must change the shared title text.
        AppRun.tab("selfservice");
        assertEquals("自助服务", MainActivity.title_text.getText().toString());
        assertTrue(AppRun.texts(m).contains("充值卡充值"));
        AppRun.tab("notify");
        assertEquals("公告", MainActivity.title_text.getText().toString());
        assertTrue(AppRun.texts(m).contains("寒假套餐"));
        AppRun.tab("onekey");
        assertTrue(AppRun.texts(m).contains("50.00元"));

        // a pushed page (the beans page): back pops it
        m.findViewById(R.id.wingold).performClick();
        AppRun.idle(1000);
        // The beans page replaces the logged-in view, so the logout button is hidden and the back
        // button shown until back pops the page.
        assertTrue(shown(m, R.id.back_btn) && !shown(m, R.id.logout_LogoutBtn));
        back(m);
        AppRun.idle(300);
        assertTrue(shown(m, R.id.logout_LogoutBtn) && !shown(m, R.id.back_btn));

        // the drawer: the title's menu button opens it, back closes it
        m.findViewById(R.id.titleLayout3).performClick();
        assertTrue(shown(m, R.id.setting_mainscrollview));
        back(m);
        assertFalse(shown(m, R.id.setting_mainscrollview));
        assertFalse(m.isFinishing());

        // share: the chooser gets the app's share text
        m.findViewById(R.id.titleLayout4).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text must start with the
        // share_content string.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(m.getString(R.string.share_content)));

        // a result of another request (a sign-in's return, no contact in it) is no contact pick
        m.onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertFalse(AppRun.toasted("获取本地通讯录用户信息失败"));

        // two push messages arrive; the next start shows 2 on the notices tab
        for (int i = 1; i <= 2; i++) {
            // Each push broadcast is stored in the background. AppRun.until waits up to five
            // seconds for the unread count to reach i, so the count must go to 1 and then to 2.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
                    .setPackage(m.getPackageName())
                    .putExtra(PushConstants.EXTRA_MESSAGE, "{\"title\":\"停网通知" + i + "\",\"message\":\"今晚检修\"}"));
            int n = i;
            assertTrue(AppRun.until(() -> Constants.getNoticeDBManager().getNOReadCount() == n, 5000));
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The new launch goes straight to the main screen, and its notices badge must be built
        // from the two unread notices.
        MainActivity again = (MainActivity) AppRun.follow(3000);
        ImageViewWithNumber badge = MainActivity.getTabImageView("notify");
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(badge, "value"));
        List<String> drawn = new ArrayList<>();
        badge.layout(0, 0, 100, 60);
        // The canvas records every drawText string. After a 100 by 60 layout, the badge must draw
        // exactly one string, the count 2.
        badge.draw(new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals("[2]", drawn.toString());
        // The static getTabImageView must return the badge in the new activity's window, not one
        // left from the earlier MainActivity.
        assertTrue(badge.getRootView() == again.getWindow().getDecorView());
    }
}
