package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in through a SRUN portal. */
@RunWith(RobolectricTestRunner.class)
public class SrunLoginTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void logsInAndShowsUsedTimeAndFlow() throws Exception {
        // Chosen before AppRun.main so the portal kind is in place when the app starts.
        AppRun.server.setPortalKind("srun");
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000001", "123456", true);
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        // All three texts must appear somewhere among the activity's texts, in any order.
        assertTrue(AppRun.texts(m).containsAll(java.util.Arrays.asList("13800000001", "12小时", "1.2G")));
        assertEquals("srun", AppRun.server.state.online.get("127.0.0.1").kind);
        assertEquals("SRUN_PORTAL", Constants.sysInfoSpre.getString("portal_type", ""));
    }
}
