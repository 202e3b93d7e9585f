/*
 * Binds push three times: first with the backend address pointed at a path that answers 404, then
 * with the address restored, then once more. The isFirstLogin flag in sysInfo must stay true after
 * the failure and turn false after the delivered report, and the server must hold a single binding
 * at the end.
 */
package com.prirarix.spl.youxin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushManager;
import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A first-push report the backend does not take stays due and goes with the next bind; once taken, never again. */
@RunWith(RobolectricTestRunner.class)
public class PushBindRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /**
     * Starts push work with the api_key meta-data and idles 1000 ms so the bind and its report
     * finish before the checks.
     */
    private static void bind() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushManager.startWork(app, 0, Utils.getMetaValue(app, "api_key"));
        AppRun.idle(1000);
    }

    @Test
    public void failedReportIsRetriedOnTheNextBindOnly() throws Exception {
        AppRun.main();
        AppRun.idle(1000);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sysInfo", Context.MODE_PRIVATE);
        String backend = Constants.SERVICE_URL_INDEX;
        Constants.SERVICE_URL_INDEX = AppRun.server.base() + "/gone"; // the backend answers 404
        bind();
        // The default of true also lets this pass when the flag is absent.
        assertTrue(prefs.getBoolean("isFirstLogin", true));
        Constants.SERVICE_URL_INDEX = backend;
        bind();
        assertFalse(prefs.getBoolean("isFirstLogin", true));
        bind();
        assertEquals(1, AppRun.server.state.pushBindings.size());
    }
}
