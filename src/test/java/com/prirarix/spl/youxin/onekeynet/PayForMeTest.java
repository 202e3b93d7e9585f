/*
 * Logs in a number whose package has expired and opens the pay-for-me page from the button shown.
 * It checks that page's title and the bundled HTML it loads, then that going back finishes it and
 * returns to the main screen.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.DaiChargeWebViewActivity;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The pay-for-me page from the expired package's page. */
@RunWith(RobolectricTestRunner.class)
public class PayForMeTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void payForMePageFromTheExpiredPackagePage() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        // After this login the main screen offers the pay-for-me button, which is pressed next.
        AppRun.logIn(main, "13800000002", "123456");
        assertTrue(main.findViewById(R.id.findotherzhifuBtn).isShown());
        main.findViewById(R.id.findotherzhifuBtn).performClick();
        // The activity started within 3 s of the press is the one checked below.
        Activity page = AppRun.follow(3000);
        assertTrue(page instanceof DaiChargeWebViewActivity);
        assertEquals("找人代付", AppRun.text(page, R.id.sys_title));
        // Robolectric's WebView renders nothing, so the URL it was asked to load is read from the
        // shadow and the asset is checked separately.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/dairenzhifu.html", url);
        // Cutting the asset prefix leaves the path inside assets, here dairenzhifu.html, which
        // must exist and carry the same title.
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>找人代付</title>"));
        }
        // The title's left area acts as back: it finishes the page, and the main screen beneath
        // still shows the login-again button.
        page.findViewById(R.id.titleLeftlayout).performClick();
        AppRun.idle(300);
        assertTrue(page.isFinishing());
        assertTrue(main.findViewById(R.id.loginAgainBtn).isShown());
    }
}
