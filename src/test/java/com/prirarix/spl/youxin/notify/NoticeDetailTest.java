/*
 * Opens notices from the list through the Notices helper and checks each detail screen against the
 * backend's seeded notices: 9 has inline text and a picture, and 8 has a web link. The web link
 * loads only while the account is online at the backend; once the session is dropped, the same tap
 * lands on the bundled 404 asset instead. A second test builds NotifyDetail directly and presses
 * its prev and next buttons to see the listeners that were set fire. Native graphics mode lets the
 * image drawable and the screenshots render.
 */
package com.prirarix.spl.youxin.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Tapping a notice opens its detail: inline text and picture, or its web page once the captive check passes; the detail view takes next/previous listeners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeDetailTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
        AppRun.androidUrlContent();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void inlineNoticeShowsTextAndPictureWebNoticeLoadsItsPageUnlessCaptive() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.logIn(main, "13800000001", "123456");
        ListView lv = Notices.open(main);

        Notices.tap(lv, 9);
        // follow waits up to 2 s for the started detail activity, and the idle that follows gives
        // its picture request time to finish.
        Activity inline = AppRun.follow(2000);
        AppRun.idle(1500);
        AppRun.show(inline, "notice-inline.png");
        assertEquals("考试周保障", ((TextView) inline.findViewById(R.id.xr_title)).getText().toString());
        // The expected text uses the JVM's default time zone, so it matches what the screen shows
        // wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1796777600000L)),
                ((TextView) inline.findViewById(R.id.xr_createtime)).getText().toString());
        assertEquals("考试周期间网络保障时间延长至凌晨1点。", ((TextView) inline.findViewById(R.id.xr_content)).getText().toString());
        assertNotNull(((ImageView) inline.findViewById(R.id.xr_image)).getDrawable());
        // An inline notice hides the web view completely rather than leaving it empty.
        assertEquals(View.GONE, inline.findViewById(R.id.notifydetail_webview).getVisibility());
        inline.findViewById(R.id.titleLeftlayout).performClick();
        // The title bar's left item finishes the detail activity.
        assertTrue(inline.isFinishing());

        Notices.tap(lv, 8);
        Activity web = AppRun.follow(2000);
        AppRun.idle(1500);
        // Notice 8 loads its own link, a page on the backend, because the captive check passes
        // while the session is online.
        assertEquals(AppRun.server.base() + "/notice/8.html", shadowOf((WebView) web.findViewById(R.id.notifydetail_webview)).getLastLoadedUrl());
        web.findViewById(R.id.titleLeftlayout).performClick();

        AppRun.server.state.dropOnline("13800000001"); // the gateway ends the session: its pages turn captive
        Notices.tap(lv, 8);
        Activity captive = AppRun.follow(2000);
        AppRun.idle(1500);
        // With the check failing, the web view loads the bundled asset page in place of the
        // notice's link.
        assertEquals("file:///android_asset/404.html", shadowOf((WebView) captive.findViewById(R.id.notifydetail_webview)).getLastLoadedUrl());
    }

    @Test
    public void detailViewTakesNextAndPreviousListeners() {
        // Built with a null second argument; only its inflated view and buttons are used here.
        NotifyDetail detail = new NotifyDetail(RuntimeEnvironment.getApplication(), null);
        List<String> pressed = new ArrayList<String>();
        detail.setNextBtnListener(v -> pressed.add("next"));
        detail.setPrevBtnListener(v -> pressed.add("prev"));
        detail.getView().findViewById(R.id.notifydetail_prev).performClick();
        detail.getView().findViewById(R.id.notifydetail_next).performClick();
        // The recorded order matches the order of the presses, so each button has its own listener
        // and they are not swapped.
        assertEquals(Arrays.asList("prev", "next"), pressed);
    }
}
