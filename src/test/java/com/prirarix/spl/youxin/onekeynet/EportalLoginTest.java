/*
 * Logs in through the eportal path twice. The first attempt, with an empty Wi-Fi scan, must stop
 * at a toast and open no session on the backend; the second, with the scan restored, must reach
 * the logout page. After success the test checks the account figures on screen, the backend's
 * session keyed by client address, and what the save-password choice wrote to the system
 * preferences.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
        // out of the school Wi-Fi's reach (not in the scan) the login says so and stops
        WifiManager wifi = (WifiManager) m.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The original scan results are kept so they can be restored for the second attempt.
        java.util.List<ScanResult> scan = wifi.getScanResults();
        Shadows.shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
        AppRun.logIn(m, "13800000001", "123456", true);
        // Gives the first attempt time to finish its scan check and show the toast.
        AppRun.idle(3000);
        assertTrue(AppRun.toasted("附近没有找到校园WiFi,有啊WiFi的名称:YOUR-WIFI"));
        assertTrue(AppRun.server.state.online.isEmpty());
        Shadows.shadowOf(wifi).setScanResults(scan);
        AppRun.logIn(m, "13800000001", "123456", true);
        assertTrue(AppRun.until(() -> AppRun.shown(m, R.id.logout_LogoutBtn), 10000));
        assertTrue(AppRun.texts(m).containsAll(java.util.Arrays.asList("13800000001", "300小时", "50.00元")));
        // The backend keys sessions by client address, and all traffic in the test comes from
        // 127.0.0.1.
        assertEquals("13800000001", AppRun.server.state.online.get("127.0.0.1").user);
        assertEquals("eportal", AppRun.server.state.online.get("127.0.0.1").kind);
        assertTrue(Constants.sysInfoSpre.getBoolean("isSavePasswd", false));
        assertEquals("13800000001", Constants.sysInfoSpre.getString("user", ""));
        // The stored password is not the typed text; it must equal this exact string.
        assertEquals("MTIzNDU2", Constants.sysInfoSpre.getString("passwd", ""));
        assertTrue(Constants.isLoginSuccess());
        assertEquals(null, AppRun.next());
    }
}
