package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** send2 runs on a plain Thread (as Login starts it): a captive URL it cannot open (here a relative one) still closes the dialog and says so. */
@RunWith(RobolectricTestRunner.class)
public class Send2FailureTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void aCaptiveUrlItCannotOpenClosesTheDialogWithItsMessage() throws Exception {
        MainActivity m = AppRun.main();
        AppRun.idle(1500);
        AppRun.click(m, R.id.firstlogin, 300);
        final OneKeyNetLogin page = ((OneKeyNetFragment) MainActivity.getCurrentFragmentContent().getFragment()).getFragmentView().getLoginPage();
        OneKeyNetContentView.progressDialog.show();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                page.send2("/eportal/index.jsp?wlanuserip=127.0.0.1&nasip=127.0.0.1");
            }
        });
        t.start();
        t.join();
        AppRun.idle(300);
        assertEquals("portal拦截异常", AppRun.lastToast());
        assertFalse(OneKeyNetContentView.progressDialog.isShowing());
    }
}
