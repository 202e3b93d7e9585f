/*
 * Covers the update check's branches other than a taken update, all in one logged-in session: an
 * optional update declined, then the backend stopped, then no active network. It reuses
 * UpdateCheckTest.check, so each press is judged by whether it opened a new dialog or only showed
 * a toast. The steps must run in this order, because stopping the server and removing the network
 * both last until the test ends.
 */
package com.prirarix.spl.youxin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The update check's other branches: an optional update declined, no network, the backend down. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void declinedOptionalUpdateKeepsTheSessionAndFailuresAreToasted() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1000);
        AppRun.logIn(m, "13800000001", "123456");
        assertTrue(AppRun.shown(m, R.id.logout_LogoutBtn));
        m.findViewById(R.id.titleLayout3).performClick();

        // an optional update declined: no logout, no quit; the next check asks again
        AppRun.server.state.versionCode = 2;
        AlertDialog offer = UpdateCheckTest.check(m);
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(300);
        // Declining an optional offer only shows the cancel toast: the session stays online and
        // the process is not killed.
        assertEquals("取消更新", AppRun.lastToast());
        assertEquals(1, AppRun.server.state.online.size());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // An optional offer never sets the mandatory flag, even after it is declined.
        assertFalse(Constants.isMustUpdate());
        AlertDialog again = UpdateCheckTest.check(m);
        // Each check opens a fresh dialog instance, so a declined offer is not remembered.
        assertTrue(again != offer && again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(300);

        // the backend does not answer: the manual check says so
        String failed = m.getString(R.string.internet_connected_failed);
        AppRun.server.stop();
        // With the server stopped the request fails, and check returns null because only the
        // failure toast appears.
        assertEquals(null, UpdateCheckTest.check(m));
        assertEquals(failed, AppRun.lastToast());

        // no network at all: the same, without a request
        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Toasts are cleared so the next one can only come from this press; the assertion follows
        // at once, with no wait, because no request is made.
        ShadowToast.reset();
        m.findViewById(R.id.setup_CheckVersion).performClick();
        assertEquals(failed, AppRun.lastToast());
    }
}
