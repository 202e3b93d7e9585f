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

/** One-key login with the saved account: after a logout the one-key button logs in again without the form. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void logsInWithTheSavedAccount() throws Exception {
        MainActivity m = OneKey.start();
        OneKey.login(m, "13800000001", "123456", true);
        assertTrue(OneKey.until(10000, () -> OneKey.shown(m, R.id.logout_LogoutBtn)));
        OneKey.logout(m);
        assertTrue(OneKey.until(5000, () -> AppRun.server.state.online.isEmpty() && OneKey.shown(m, R.id.onekeybtn)));
        m.findViewById(R.id.onekeybtn).performClick();
        assertTrue(OneKey.until(10000, () -> OneKey.shown(m, R.id.logout_LogoutBtn)));
        assertEquals("13800000001", AppRun.server.state.online.get("127.0.0.1").user);
        assertTrue(Constants.isLoginSuccess());
    }
}
