/*
 * Logs in through AppRun.logIn right after the app starts and checks the one user mapping the
 * server got. The mapping's infoMapping. fields must carry the account, schoolUuid 2488, and the
 * push channelId and userId saved in sysInfo. The login must leave the push binding count at 1.
 */
package com.prirarix.spl.youxin.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** After a one-key login through the login page the backend gets the account's mapping to this device's push ids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserMappingTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void loginSendsTheUserMapping() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.logIn(main, "13800000001", "123456");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sysInfo", Context.MODE_PRIVATE);
        // Exactly one mapping: the single login sends it once.
        assertEquals(1, AppRun.server.state.userMappings.size());
        Map<String, String> mapping = AppRun.server.state.userMappings.get(0);
        assertEquals("13800000001", mapping.get("infoMapping.userId"));
        assertEquals("2488", mapping.get("infoMapping.schoolUuid"));
        // The push ids must match those stored locally, tying the account to this device.
        assertEquals(prefs.getString("channelId", null), mapping.get("infoMapping.pushChannelId"));
        assertEquals(prefs.getString("userId", null), mapping.get("infoMapping.pushUserId"));
        // The login adds a mapping, not a second push binding.
        assertEquals(1, AppRun.server.state.pushBindings.size());
    }
}
