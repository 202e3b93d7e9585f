package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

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
        AppRun.server.setPortalKind("smp");
        MainActivity m = OneKey.start();
        OneKey.login(m, "13800000001", "123456", true);
        assertTrue(OneKey.until(10000, () -> OneKey.shown(m, R.id.logout_LogoutBtn)));
        assertTrue(AppRun.texts(m).contains("13800000001"));
        assertEquals("smp", AppRun.server.state.online.get("127.0.0.1").kind);
        assertEquals("SMP_PORTAL", Constants.sysInfoSpre.getString("portal_type", ""));
    }
}
