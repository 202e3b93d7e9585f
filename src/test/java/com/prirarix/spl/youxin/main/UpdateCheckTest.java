/*
 * Drives the manual update check from the settings drawer against the local test backend, whose
 * version fields the test changes between presses. check records the latest dialog and the toast
 * count, clicks the button, then waits until either changes, so each press can be told apart as a
 * new dialog or only a toast. The single scenario walks three server states in order: the same
 * version, a newer optional one, and a newer mandatory one. Each step reuses the logged-in session
 * and the open drawer from the step before.
 */
package com.prirarix.spl.youxin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** "Check for an update" in the settings drawer, against the backend's version file. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /** Presses "check for an update"; returns the dialog it opened, if any. */
    static AlertDialog check(MainActivity m) throws Exception {
        // Compared by identity afterwards: if no new dialog appeared, whether only a toast showed
        // or nothing happened within 5 s, check returns null.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        int toasts = ShadowToast.shownToastCount();
        m.findViewById(R.id.setup_CheckVersion).performClick();
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.shownToastCount() > toasts, 5000);
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : after;
    }

    @Test
    public void noUpdateThenUpdateDownloadsThenCancellingAMandatoryOneLogsOutAndQuits() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1000);
        AppRun.logIn(m, "13800000001", "123456");
        assertTrue(AppRun.shown(m, R.id.logout_LogoutBtn));
        // Exactly one session is online at the backend; the mandatory branch at the end expects
        // this count to fall to zero.
        assertEquals(1, AppRun.server.state.online.size());
        // Opens the drawer that holds the check button, once, for all three checks below.
        m.findViewById(R.id.titleLayout3).performClick();

        // same version: no dialog, a toast
        assertEquals(null, check(m));
        assertEquals(m.getString(R.string.soft_update_no), AppRun.lastToast());

        // a newer version: the dialog; "update now" downloads the apk and opens the installer
        AppRun.server.state.versionCode = 2;
        // The dialog title is the update string resource, a space, then this name, so it reads as
        // the resource text followed by " 2.0".
        AppRun.server.state.versionName = "2.0";
        AlertDialog offer = check(m);
        assertTrue(offer.isShowing());
        assertEquals(m.getString(R.string.soft_update_title) + " 2.0", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs asynchronously, so the test polls until an activity start is queued
        // instead of asserting right after the click.
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data points at a local file whose bytes must equal the backend's body for
        // version 2.0, showing the downloaded package is the one installed.
        assertEquals("local apk 2.0", new String(java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));

        // a mandatory one: "later" logs out and quits
        AppRun.server.state.versionCode = 3;
        // The mandatory flag turns the same dialog mandatory; versionName stays 2.0 from the
        // previous step and is not checked here.
        AppRun.server.state.versionMust = true;
        // On a mandatory offer the negative button does not just close the dialog: it logs out and
        // kills the process, which the test polls for.
        check(m).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.until(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 5000);
        // The logout reached the backend before the process was killed, because the online set is
        // already empty.
        assertEquals(0, AppRun.server.state.online.size());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
