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

/** Log in through the default eportal portal with "save password". */
@RunWith(RobolectricTestRunner.class)
public class EportalLoginTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void logsInAndSavesTheAccount() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.logIn(m, "13800000001", "123456", true);
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        assertTrue(AppRun.texts(m).containsAll(java.util.Arrays.asList("13800000001", "300小时", "50.00元")));
        assertEquals("13800000001", AppRun.server.state.online.get("127.0.0.1").user);
        assertEquals("eportal", AppRun.server.state.online.get("127.0.0.1").kind);
        assertTrue(Constants.sysInfoSpre.getBoolean("isSavePasswd", false));
        assertEquals("13800000001", Constants.sysInfoSpre.getString("user", ""));
        assertEquals("MTIzNDU2", Constants.sysInfoSpre.getString("passwd", ""));
        assertTrue(Constants.isLoginSuccess());
        assertEquals(null, AppRun.next());
    }
}
