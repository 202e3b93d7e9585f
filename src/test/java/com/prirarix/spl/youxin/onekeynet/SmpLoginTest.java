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

/** Log in through an SMP portal. */
@RunWith(RobolectricTestRunner.class)
public class SmpLoginTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void logsIn() throws Exception {
        // Set before AppRun.main, so the app meets this portal kind from its start.
        AppRun.server.setPortalKind("smp");
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000001", "123456", true);
        // until polls for up to 10000 ms for the logout button to show.
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        assertTrue(AppRun.texts(m).contains("13800000001"));
        assertEquals("smp", AppRun.server.state.online.get("127.0.0.1").kind);
        assertEquals("SMP_PORTAL", Constants.sysInfoSpre.getString("portal_type", ""));
    }
}
