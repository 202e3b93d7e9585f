/*
 * Logs in a number with no recommendations and walks the recommend pages' refusals: an empty list,
 * a number equal to the user's own, a malformed number and one already recommended. It ends with
 * an SMS the platform reports as failed, checking that the toast says so and the server records
 * nothing.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** Recommend pages with nothing recommended yet, numbers refused, and an SMS that fails. */
@RunWith(RobolectricTestRunner.class)
public class RecommendErrorsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /**
     * millis is how long to idle after pressing recommend.
     */
    private static void recommend(MainActivity main, String phone, long millis) throws Exception {
        AppRun.type(main, R.id.et_candidatet, phone);
        AppRun.click(main, R.id.recommendBtn, millis);
    }

    @Test
    public void emptyListRefusedNumbersAndFailedSms() throws Exception {
        // Registered before the app starts, so SmsManager has a service when the app sends.
        OneKeySteps.smsCapablePhone();
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        AppRun.logIn(main, "13800000003", "123456");
        AppRun.click(main, R.id.wingold, 3000);
        // This user has no recommendations: zero beans and a count of 0个.
        assertEquals("0", AppRun.text(main, R.id.tv_douNum));
        assertEquals("0个", AppRun.text(main, R.id.tv_recmdNum));
        AppRun.click(main, R.id.btn_checkScore, 300);
        assertEquals("暂无推荐", AppRun.lastToast());

        AppRun.click(main, R.id.btn_helpRegst, 300);
        recommend(main, "13800000003", 300);
        assertEquals("推荐号码和您的手机号不能相同", AppRun.lastToast());
        // Ten digits, one fewer than every other number here.
        recommend(main, "1390000007", 300);
        assertEquals("推荐号码格式错误", AppRun.lastToast());
        recommend(main, "13900000001", 2000);
        assertEquals("该用户已被推荐", AppRun.lastToast());
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // None of the three refused numbers caused an SMS to be sent.
        assertNull(sms.getLastSentTextMessageParams());

        recommend(main, "13900000066", 2000);
        // The app's own sent intent is replayed with RESULT_ERROR_GENERIC_FAILURE, as the platform
        // reports a failed send.
        main.sendOrderedBroadcast(shadowOf(sms.getLastSentTextMessageParams().getSentIntent()).getSavedIntent(), null, null,
                null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        AppRun.idle(2000);
        assertEquals("短信发送失败", AppRun.lastToast());
        // The candidate is recorded only after a successful send, so the failure leaves the server
        // without it.
        assertNull(AppRun.server.state.candidate("13900000066"));
    }
}
