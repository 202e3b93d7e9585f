/*
 * Opens the business hall, a BaifubaoActivity, from four buttons and checks both the form it posts
 * to the backend's login page and the page it gets back. PostingWebView is installed as a shadow
 * so the posted URL and form can be read, and each open goes back to the button's page so the next
 * button can be pressed. Two further checks build the form outside the opened hall, once through
 * the one-key tab's panel and once through a bare BaifubaoActivity, each with a password
 * containing &, =, + and %.
 */
package com.prirarix.spl.youxin.onekeynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.activity.BaifubaoActivity;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The business hall's pages: order query, pay fee, change package from the logout page's buttons; the account from the self-service panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class HallTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /** Opens the hall from a button, returns the page it shows, and comes back to the page of the button. */
    private static String open(MainActivity main, int button, String callBack) throws Exception {
        // There is no idle after the click; follow waits up to 3 s for the started activity.
        AppRun.click(main, button, 0);
        Activity hall = AppRun.follow(3000);
        assertTrue(hall instanceof BaifubaoActivity);
        AppRun.idle(1500);
        PostingWebView web = Shadow.extract(hall.findViewById(R.id.suggestwebview));
        String base = AppRun.server.base();
        // Every hall page posts to the same login address; the page to show is carried in
        // callBack.
        assertEquals(base + "/weblt/do_login.jsp", web.postedUrl);
        // callBack is the backend base plus the page's path, so for the pay button it is the base
        // followed by the payfee path.
        assertEquals("userId=13800000001&password=123456&callBack=" + base + callBack + "&channel=app", web.postedForm);
        hall.findViewById(R.id.titleLeftlayout).performClick();
        AppRun.idle(300);
        assertTrue(hall.isFinishing());
        assertTrue(AppRun.shown(main, button));
        // Returns the HTML the web view received, which the caller searches for that page's
        // content.
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void hallPagesFromTheLogoutPageAndTheSelfServicePanel() throws Exception {
        MainActivity main = AppRun.main();
        AppRun.idle(2000);
        AppRun.logIn(main, "13800000001", "123456");
        String orders = open(main, R.id.showchargeinfoBtn, "/webllt/userquery/orderquerymobile.jsp");
        assertTrue(orders, orders.contains("订单查询") && orders.contains("<td>续订20元包月</td><td>20.00</td>"));
        String pay = open(main, R.id.chargezhifubaoBtn, "/webllt/payfee/payfeemobile.jsp");
        assertTrue(pay, pay.contains("缴费") && pay.contains("余额：50.00元"));
        String change = open(main, R.id.modifypackageBtn, "/webllt/userpackage/changepackagemobile.jsp");
        assertTrue(change, change.contains("套餐订购") && change.contains("30元包月不限流量 30.00元"));
        // The fourth button is on the self-service tab, so the test switches tabs before opening
        // it.
        AppRun.tab(MainActivity.SELF_SERVICE_TAG);
        String account = open(main, R.id.yingyetingbtn, "/webllt/useraccount/useraccountmobile.jsp");
        assertTrue(account, account.contains("我的账户") && account.contains("账号：13800000001") && account.contains("余额：50.00元")
                && account.contains("状态：正常") && account.contains("可用时长：300小时"));
        // the one-key tab's hall panel takes an address without the login page, and a password with form marks
        SelfServiceConfig config = Constants.getSelfServiceConfigDBManager().getConfig();
        // Points the hall at the backend base alone, without the login page path.
        config.setSchoolWtUrl(AppRun.server.base());
        Constants.getSelfServiceConfigDBManager().update(config);
        // The password is set directly on Constants, which the form reads; the userId still comes
        // from the account logged in above.
        Constants.passThisTime = "a&b=c+d%";
        Constants.wtOper = WangTingOperType.USERMAIN;
        // Reaches the panel through the first fragment in MainActivity's static list, which is the
        // one-key tab's fragment.
        OnekeyNetWangting panel = ((OneKeyNetFragment) MainActivity.fragmentContentList.get(0).getFragment()).getFragmentView().getWangtingPage();
        // Each form mark is percent-escaped, & as %26, = as %3D, + as %2B and % as %25, and
        // callBack is the base with the account page path appended.
        assertEquals("userId=13800000001&password=a%26b%3Dc%2Bd%25&callBack=" + AppRun.server.base()
                + "/webllt/useraccount/useraccountmobile.jsp&channel=app", panel.getPostDate());
    }

    /** The hall's form keeps a password with form characters whole, and a hall address without the login page path is its base. */
    @Test
    public void hallFormEncodesThePasswordAndTakesAnyHallAddress() throws Exception {
        // Starting the app here only prepares the config database and Constants; no login is
        // needed.
        AppRun.main();
        SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
        // Only the form string built from this address is checked, and no request is made to it.
        ssc.setSchoolWtUrl("http://hall.example/login");
        Constants.getSelfServiceConfigDBManager().update(ssc);
        Constants.loginThisTime = "13800000001";
        Constants.passThisTime = "a&b=c+d%";
        Constants.wtOper = WangTingOperType.USERMAIN;
        // The whole configured address, login path included, becomes the callBack base, and the
        // account page path is appended after it.
        assertEquals("userId=13800000001&password=a%26b%3Dc%2Bd%25&callBack=http://hall.example/login"
                + "/webllt/useraccount/useraccountmobile.jsp&channel=app", new BaifubaoActivity().getPostDate());
    }
}
