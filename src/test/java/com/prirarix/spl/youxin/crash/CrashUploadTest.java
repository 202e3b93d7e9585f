/*
 * Runs the crash-report path from end to end. After logging in, the drawer's crash-report checkbox
 * is turned on. A crash on a background thread must leave exactly one report file. The next launch
 * must then offer an upload; accepting it sends the report to the test server in AppRun.server,
 * whose state records the uploaded files, and removes the local file. AppRun.setUp and tearDown
 * surround the test.
 */
package com.prirarix.spl.youxin.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.WelcomeActivity;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** With crash reports on, a crash leaves a report; the next start offers to upload it, and the upload deletes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashUploadTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void nextStartOffersTheReportAndUploadDeletesIt() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.logIn(main, "13800000001", "123456");
        main.findViewById(R.id.titleLayout3).performClick();
        AppRun.idle(500);
        CheckBox sendCrash = (CheckBox) main.findViewById(R.id.sendcrash_Check);
        assertTrue(sendCrash.isShown());
        // Clicking the checkbox turns crash reporting on before the crash is raised.
        sendCrash.performClick();

        // Nothing in the test catches this exception, so the report file counted below must come
        // from the app's own handling of uncaught exceptions.
        Thread crashing = new Thread() {
            public void run() {
                throw new IllegalStateException("crash for the report");
            }
        };
        crashing.start();
        // The join waits for the thread to end, so the report has been written before the files
        // are counted.
        crashing.join();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(1, CrashHandler.getCrashReportFiles(app).length);

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRun.follow(3000);
        // After the main screen is reached, three more seconds pass so the upload offer has time
        // to appear.
        AppRun.idle(3000);
        Dialog offer = AppRun.dialog();
        assertTrue(((TextView) offer.findViewById(R.id.tipmsg)).getText().toString().contains("需要上传异常记录"));
        AppRun.press(R.id.dialog_button_ok, 2000);
        // The server holds exactly one uploaded file, and its text includes the exception message,
        // so the report's content travels with the upload.
        assertEquals(1, AppRun.server.state.crashFiles.size());
        assertTrue(AppRun.server.state.crashFiles.values().iterator().next().contains("crash for the report"));
        assertEquals(0, CrashHandler.getCrashReportFiles(app).length);
    }
}
