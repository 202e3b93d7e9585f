/*
 * Logs in a user with three recommendations and reads the recommend page's counts, rule and list.
 * It then recommends a new number: the SMS goes out, but the server records the candidate only
 * after the sent intent comes back with RESULT_OK. That confirmation raises the shown count from 3
 * to 4.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.ListView;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

import localserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;
import java.util.Map;

/** Recommend a friend from the logout page: rules, beans, the list, then a number recommended by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void recommendAFriend() throws Exception {
        OneKeySteps.smsCapablePhone();
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        AppRun.logIn(main, "13800000001", "123456");
        AppRun.click(main, R.id.wingold, 3000);
        // seeded: 13900000001 bought (5 beans), 13900000002 registered, 13900000003 not yet
        assertEquals("5", AppRun.text(main, R.id.tv_douNum));
        assertEquals("1个", AppRun.text(main, R.id.tv_sucesscore));
        assertEquals("3个", AppRun.text(main, R.id.tv_recmdNum));
        assertTrue(AppRun.text(main, R.id.tv_rule).contains("获得5个有豆，每10个有豆"));

        // The list shows all three recommendations in the server's order.
        AppRun.click(main, R.id.btn_checkScore, 500);
        ListView list = main.findViewById(R.id.lv_rcmdList);
        assertEquals(3, list.getAdapter().getCount());
        // Each item is a map; index 0 is the bought number and index 2 the unregistered one.
        assertEquals("已购买", ((Map<?, ?>) list.getAdapter().getItem(0)).get("item_status"));
        assertEquals("未注册", ((Map<?, ?>) list.getAdapter().getItem(2)).get("item_status"));
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("13900000003", "未注册", "2026-11-20")));
        // The static back button closes the list so the help-register button can be pressed.
        MainActivity.backbtn.performClick();
        AppRun.idle(300);

        AppRun.click(main, R.id.btn_helpRegst, 500);
        // The form names the logged-in number as the recommender.
        assertEquals("13800000001", AppRun.text(main, R.id.txt_recommder));
        AppRun.type(main, R.id.et_candidatet, "13900000077");
        AppRun.click(main, R.id.recommendBtn, 2000);
        // The shadow keeps the last text's parameters, including the sent intent the app supplied.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000077", sms.getDestinationAddress());
        assertEquals(main.getString(R.string.smscontent), sms.getText());
        // recorded only once the platform reports the SMS sent
        assertEquals(null, AppRun.server.state.candidate("13900000077"));
        // Replaying that intent with RESULT_OK is what makes the app send the recommendation to
        // the server.
        main.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
        AppRun.idle(3000);
        State.Candidate c = AppRun.server.state.candidate("13900000077");
        assertEquals("13800000001", c.recommender);
        // A new candidate starts with status 0.
        assertEquals(0, c.status);
        assertTrue(AppRun.toasts().contains("您的推荐信息已经同步到服务器"));
        assertEquals("4个", AppRun.text(main, R.id.tv_recmdNum));
    }
}
