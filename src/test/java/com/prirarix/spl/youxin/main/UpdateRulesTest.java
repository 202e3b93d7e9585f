package com.prirarix.spl.youxin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The update check's other branches: an optional update declined, no network, the backend down. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void declinedOptionalUpdateKeepsTheSessionAndFailuresAreToasted() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1000);
        m.findViewById(R.id.firstlogin).performClick();
        ((EditText) m.findViewById(R.id.login_UserEdit)).setText("13800000001");
        ((EditText) m.findViewById(R.id.login_PassWordEdit)).setText("123456");
        m.findViewById(R.id.login_LoginBtn).performClick();
        AppRun.idle(6000);
        m.findViewById(R.id.titleLayout3).performClick();

        // an optional update declined: no logout, no quit; the next check asks again
        AppRun.server.state.versionCode = 2;
        m.findViewById(R.id.setup_CheckVersion).performClick();
        AppRun.idle(1500);
        AlertDialog offer = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(1500);
        assertEquals("取消更新", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppRun.server.state.online.size());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(Constants.isMustUpdate());
        m.findViewById(R.id.setup_CheckVersion).performClick();
        AppRun.idle(1500);
        assertFalse(offer == org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

        // the backend does not answer: the manual check says so
        String failed = m.getString(R.string.internet_connected_failed);
        AppRun.server.stop();
        ShadowToast.reset();
        m.findViewById(R.id.setup_CheckVersion).performClick();
        AppRun.idle(1500);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        // no network at all: the same, without a request
        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        m.findViewById(R.id.setup_CheckVersion).performClick();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
