/*
 * Checks ConnAdaptor.conn's status code against pages served by the local backend, and HttpTask's
 * reading of a portal's Auth-Result header. conn gives 0 for a page that passes and 1 for one that
 * fails, and passing depends on the backend's online state, which the first test flips by putting
 * a session online. The second test starts its own short-lived HTTP server on a free port and
 * always stops it, even when the assertion fails.
 */
package com.prirarix.spl.youxin.net;

import static org.junit.Assert.assertEquals;

import com.prirarix.spl.youxin.AppRun;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

/** The check before a notice's web link opens: 0 only for a 200 page whose first script is no redirect to the eportal. */
@RunWith(RobolectricTestRunner.class)
public class CaptiveCheckRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void captiveRedirectAndMissingPageFailOnlineNoticePagePasses() {
        String page = AppRun.server.base() + "/notice/8.html";
        // Nobody is online yet, so the backend serves this notice page as captive and conn gives
        // 1.
        assertEquals(1, new ConnAdaptor().conn(page).getStatusCode());
        AppRun.server.state.goOnline("127.0.0.1", "13800000001", "eportal", "02:00:00:00:00:01");
        assertEquals(0, new ConnAdaptor().conn(page).getStatusCode());
        // An unknown notice still gives 1 while online, so a missing page fails the check just as
        // a captive one does.
        assertEquals(1, new ConnAdaptor().conn(AppRun.server.base() + "/notice/99.html").getStatusCode());
    }

    @Test
    public void authResultWithoutDescriptionIsReturned() throws Exception {
        // Port 0 lets the OS choose a free port; the request URL reads it back from getAddress.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", x -> {
            x.getResponseHeaders().add("Auth-Result", "0");
            // A length of -1 sends no body, so the response carries only the Auth-Result header
            // and no description.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        portal.start();
        try {
            // doInBackground is called directly on the test thread, and the test asserts the
            // header value is returned unchanged.
            assertEquals("0", new HttpTask(null).doInBackground("http://127.0.0.1:" + portal.getAddress().getPort() + "/").getAuthResult());
        } finally {
            portal.stop(0);
        }
    }
}
