/*
 * Starts the app with 13800000001 already online at the server, then checks the one push binding
 * the app reported: the channelId and userId saved in sysInfo, and schoolUuid 2488. The first-push
 * flag must then be false and Utils.hasBind true. A second start through WelcomeActivity, which
 * leads to MainActivity, must not add a binding.
 */
package com.prirarix.spl.youxin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirarix.spl.youxin.AppRun;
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

import java.util.Map;

/** Starting online binds push; the bind reports the first push to the backend once, not again on the next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushBindTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void bindReportsTheFirstPushOnce() throws Exception {
        // Put online on the server before the app starts, so the app starts online.
        AppRun.server.state.goOnline("127.0.0.1", "13800000001", "eportal", "02:00:00:00:00:01");
        AppRun.main();
        AppRun.idle(2000);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sysInfo", Context.MODE_PRIVATE);
        assertEquals(1, AppRun.server.state.pushBindings.size());
        Map<String, String> bind = AppRun.server.state.pushBindings.get(0);
        // The ids sent must be the same ones the app saved locally.
        assertEquals(prefs.getString("channelId", null), bind.get("channelId"));
        assertEquals(prefs.getString("userId", null), bind.get("userId"));
        assertEquals("2488", bind.get("schoolUuid"));
        assertFalse(prefs.getBoolean("isFirstLogin", true));
        assertTrue(Utils.hasBind(RuntimeEnvironment.getApplication()));

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The welcome page must lead to MainActivity within the 3000 ms given to follow.
        assertTrue(AppRun.follow(3000) instanceof MainActivity);
        AppRun.idle(2000);
        assertEquals(1, AppRun.server.state.pushBindings.size());
    }
}
