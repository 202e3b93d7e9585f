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

/**
 * Online check: a phone already online at the gateway gets the free-Wi-Fi page, not a second portal login; once the
 * gateway has dropped it, showing the tab again brings the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCheckTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void freeWifiPageWhenOnlineElseTheLoginPage() throws Exception {
        String index = AppRun.server.state.goOnline("127.0.0.1", "13800000001", "eportal", "020000000001").userIndex;
        MainActivity m = OneKey.start();
        assertTrue(OneKey.shown(m, R.id.login_LoginBtn));
        OneKey.login(m, "13800000001", "123456", false);
        assertTrue(OneKey.until(8000, () -> OneKey.shown(m, R.id.freenettippanel)));
        assertTrue(AppRun.texts(m).contains("正在免费上网:13800000001"));
        assertTrue(Constants.isFreeWifi);
        assertEquals(index, AppRun.server.state.online.get("127.0.0.1").userIndex);

        AppRun.server.state.online.clear();
        MainActivity.mTabHost.setCurrentTab(1);
        AppRun.idle(1000);
        MainActivity.mTabHost.setCurrentTab(0);
        assertTrue(OneKey.until(5000, () -> OneKey.shown(m, R.id.login_LoginBtn)));
        assertFalse(OneKey.shown(m, R.id.freenettippanel));
    }
}
