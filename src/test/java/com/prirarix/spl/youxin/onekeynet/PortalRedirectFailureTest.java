/*
 * Calls the login page's checkPortalRedirect on a plain thread with a relative URL that cannot be
 * opened. It checks that the failure still reaches the main thread as a toast and a closed
 * progress dialog. It then drives OneKeyNetWebBrowser's WebViewClient by hand to show that the
 * intercept URL recorded is that of the page which finishes loading.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** checkPortalRedirect runs on a plain Thread (as Login starts it): a captive URL it cannot open (here a relative one) still closes the dialog and says so; its WebView path reports the page that finishes. */
@RunWith(RobolectricTestRunner.class)
public class PortalRedirectFailureTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void aCaptiveUrlItCannotOpenClosesTheDialogWithItsMessage() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.click(m, R.id.firstlogin, 300);
        // The login page is reached through the current fragment so that checkPortalRedirect can
        // be called directly.
        final OneKeyNetLogin page = ((OneKeyNetFragment) MainActivity.getCurrentFragmentContent().getFragment()).getFragmentView().getLoginPage();
        // The dialog is shown first so the test can see the failure path close it.
        OneKeyNetContentView.progressDialog.show();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                page.checkPortalRedirect("/eportal/index.jsp?wlanuserip=127.0.0.1&nasip=127.0.0.1");
            }
        });
        t.start();
        // join comes before idle: whatever the thread queues for the main thread exists only once
        // the thread has ended, and idle then runs it.
        t.join();
        AppRun.idle(300);
        assertEquals("portal拦截异常", AppRun.lastToast());
        assertFalse(OneKeyNetContentView.progressDialog.isShowing());

        // its WebView path reports the page that finishes, though an earlier page's 10 s pass while it loads
        OneKeyNetWebBrowser browser = new OneKeyNetWebBrowser(m, ((OneKeyNetFragment) MainActivity.getCurrentFragmentContent().getFragment()).getFragmentView());
        WebView web = (WebView) browser.getView().findViewById(R.id.webview);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // A first page starts at time 0; 4 s plus the 7.5 s below puts the captive page's finish
        // 11.5 s after it, so a 10 s timer from that start runs out before the finish.
        client.onPageStarted(web, "http://old.example/", null);
        AppRun.idle(4000);
        String captive = AppRun.server.base() + "/eportal/login.jsp?wlanuserip=127.0.0.1&nasip=127.0.0.1&mac=m";
        browser.startLoading(captive, true);
        // onPageStarted is called by hand for the same URL, as a real WebView would after
        // startLoading.
        client.onPageStarted(web, captive, null);
        AppRun.idle(7500);
        // The captive page finishes 7.5 s after its own start, inside 10 s.
        client.onPageFinished(web, captive);
        AppRun.idle(500);
        // The intercept URL is the finished captive page's, not the earlier page's.
        assertEquals(captive, Constants.oneKeyNetAction.getInterceptUrl());
    }
}
