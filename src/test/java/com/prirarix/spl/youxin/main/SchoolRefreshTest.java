/*
 * Checks that the school-directory refresh done at launch spreads the directory's addresses into
 * the static Constants URLs, the self-service config table and school 2488's row. A first run sets
 * them from AppRun.server's base address. A later launch with nothing newer keeps them unchanged.
 * After the server's school update time is raised, the next launch picks up the moved self-service
 * address. assertAddresses reads every copy, so each one must agree.
 */
package com.prirarix.spl.youxin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.activity.WelcomeActivity;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The school-list refresh at start: the directory's addresses reach the app and stay on later starts. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRefreshTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    static void assertAddresses(String base, String self) {
        SelfServiceConfig cfg = Constants.getSelfServiceConfigDBManager().getConfig();
        // The index URL and the SMS URL are static fields built from the directory's base address
        // plus fixed paths.
        assertEquals(base + "/youxin", Constants.SERVICE_URL_INDEX);
        assertEquals(base + "/eportal/user.do", Constants.SMS_YOUXIN);
        assertEquals(base + self, cfg.getUrl());
        assertEquals(base + "/weblt/do_login.jsp", cfg.getSchoolWtUrl());
        assertEquals("2488", cfg.getSchoolUuid());
        // The school row for 2488 must hold the same self-service URL as the config table, so both
        // copies change together.
        assertEquals(base + self, Constants.getSchoolDBManager().getSchoolByUuid("2488").getSelfUrl());
    }

    static void laterStart() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(AppRun.follow(3000) instanceof MainActivity);
        AppRun.idle(1000);
    }

    @Test
    public void directoryAddressesReachTheAppAndStayOnLaterStarts() throws Exception {
        String base = AppRun.server.base();
        AppRun.main();
        AppRun.idle(1000);
        assertAddresses(base, "/selfservice");

        // a later start in the same process: the directory has nothing newer, the addresses stay
        laterStart();
        assertAddresses(base, "/selfservice");

        // the directory moves the self-service platform: the next start takes the new address
        AppRun.server.state.selfUrl = base + "/selfservice2";
        AppRun.server.state.schoolUpdateTime++;
        laterStart();
        assertAddresses(base, "/selfservice2");
    }
}
