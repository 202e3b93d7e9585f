/*
 * Covers MainActivity's behaviour when it leaves and returns to the foreground, and its exit menu.
 * A first run is finished through AppRun.main. A later launch then gives the intent used to build
 * a MainActivity under a controller, so the test can stop and restart it by hand. While it is
 * stopped there must be exactly one ongoing notification that reopens MainActivity, and it must be
 * gone on return. Exit asks for confirmation: cancel keeps everything, and confirm finishes the
 * activity and kills the process.
 */
package com.prirarix.spl.youxin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

/** The ongoing notification while the app is in the background, then exit from the options menu. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAndExitTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void ongoingNotificationInBackgroundThenExitConfirmsAndQuits() throws Exception {
        AppRun.main();
        // a later start, whose main screen this test drives through its lifecycle
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRun.idle(1500);
        // The intent WelcomeActivity started is reused, so the controlled MainActivity is built
        // with the same extras a real launch would give it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity m = c.get();
        AppRun.idle(1500);
        ShadowNotificationManager nm = shadowOf((NotificationManager)
                m.getSystemService(Context.NOTIFICATION_SERVICE));

        // Stopping the activity must post exactly one notification. It is flagged ongoing, shows
        // the notifyapp text, and its content intent targets MainActivity.
        c.pause().stop();
        assertEquals(1, nm.getAllNotifications().size());
        Notification n = nm.getAllNotifications().get(0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(m.getString(R.string.notifyapp), shadowOf(n).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // After coming back to the foreground the notification is cancelled, leaving none.
        c.restart().start().resume();
        assertEquals(0, nm.getAllNotifications().size());

        // exit: the menu item asks first; "cancel" keeps the app, "exit" quits
        m.openOptionsMenu();
        assertEquals("退出", shadowOf(m).getOptionsMenu().findItem(0).getTitle().toString());
        // Menu item 0 is the exit item checked above, and the click must be handled.
        assertTrue(shadowOf(m).clickMenuItem(0));
        AlertDialog confirm = (AlertDialog) AppRun.dialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(200);
        // Under Robolectric, ShadowProcess records a kill of the process id instead of ending the
        // run, so the test can check that cancel neither killed nor finished anything.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()) || m.isFinishing());
        shadowOf(m).clickMenuItem(0);
        ((AlertDialog) AppRun.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(200);
        assertTrue(m.isFinishing());
        // Confirming both finishes the activity and kills the process; the test needs both.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
