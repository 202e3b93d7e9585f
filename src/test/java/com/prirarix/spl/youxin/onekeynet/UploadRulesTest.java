/*
 * Runs two logins with the upload endpoint failing during the first, so nothing is stored then.
 * After it recovers, the second login's round carries the first login's queued details and logs,
 * while the second login's own records wait for midnight. The user info upload, kind "1", is
 * counted once in all.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** A failed upload is sent again at the next login; records made since local midnight wait for the next day. */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {
    /**
     * tearDown puts this zone back as the default, whatever the steps set meanwhile.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        AppRun.tearDown();
    }

    @Test
    public void failedUploadsAreSentAgainAndTodaysRecordsWait() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        AppRun.server.state.uploadsDown = true;
        AppRun.logIn(main, "13800000001", "123456");
        OneKeySteps.midnightPasses();
        OneKeySteps.fiveMinutesLater();
        // While uploadsDown is true the server keeps no uploads.
        assertEquals(0, AppRun.server.state.uploads.size());

        AppRun.server.state.uploadsDown = false;
        OneKeySteps.logout(main);
        AppRun.click(main, R.id.onekeybtn, 500);
        AppRun.click(main, R.id.login_LoginBtn, 6000);
        OneKeySteps.fiveMinutesLater();
        // the user info again; the first login's details and logs, not yet the second's
        assertEquals(1, OneKeySteps.uploads("1").size());
        String details = OneKeySteps.uploads("2").get(0).get("p");
        assertTrue(details, details.contains("\"login_count\":1"));
        String logs = OneKeySteps.uploads("3").get(0).get("p");
        // Splitting on the phrase gives one more part than there are matches (one match gives two
        // parts), so this asserts that exactly one login log went up.
        assertEquals(logs, 1, logs.split("一键上网登录成功").length - 1);
        assertEquals(3, AppRun.server.state.uploads.size());
    }
}
