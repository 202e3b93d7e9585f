/*
 * Runs one self-service session for 13800000001 across its panels, acting through the UI and
 * checking both the shown text and the server's account object. Each panel is opened by clicking
 * its title. A first try with empty or wrong input must give the matching error toast before the
 * valid input succeeds. The same account object a is read after every step, so its fields carry
 * the changes from earlier panels.
 */
package com.prirarix.spl.youxin.selfservice;

import static com.prirarix.spl.youxin.AppRun.toasted;
import static com.prirarix.spl.youxin.selfservice.SelfRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Spinner;

import com.prirarix.spl.youxin.AppRun;
import com.prirarix.spl.youxin.R;

import localserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** One self-service session of 13800000001: account panel, charge (balance and pending-deduction), package change, MACs, MAC fast-auth, phone activation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfServiceAccountTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    @Test
    public void accountChargePackageMacsAndPhone() throws Exception {
        start("13800000001", "123456");
        State.Account a = account("13800000001");
        // the account panel
        click(R.id.accountpaneltitle);
        assertEquals("13800000001", text(R.id.userid));
        assertEquals("50.00", text(R.id.fee));
        assertEquals("正常", text(R.id.userstate));
        AppRun.show(main, "selfservice.png");

        // charge a card: an empty card number, then the card, then the same card again
        click(R.id.chargepaneltitle);
        click(R.id.feechargebtn);
        assertTrue(toasted("充值卡号不能为空"));
        charge("9000000001", "111111", R.id.feechargebtn);
        assertTrue(toasted("余额充值成功"));
        // The balance went from 50.00 to 100.0, so this card adds 50.
        assertEquals(100.0, a.fee, 0.001);
        click(R.id.accountpaneltitle);
        // The account panel shows the new balance with two decimals.
        assertEquals("100.00", text(R.id.fee));
        // Set on the server account directly, before the charge panel opens again.
        a.preAccountFee = true;
        click(R.id.chargepaneltitle);
        charge("9000000001", "111111", R.id.feechargebtn);
        assertTrue(toasted("充值卡已被使用"));
        // The used card leaves the balance at 100.0.
        assertEquals(100.0, a.fee, 0.001);
        // the server allows the pending-deduction charge: its button charges the next card
        charge("9000000002", "222222", R.id.prefeechargebtn);
        assertTrue(toasted("待扣款充值成功"));
        // The pending-deduction card lands in prepareFee.
        assertEquals(100.0, a.prepareFee, 0.001);

        // change package: a wrong code, then the right one
        click(R.id.policychangepaneltitle);
        Spinner packages = (Spinner) v(R.id.newpackages);
        // Picks the second package; the idle lets the selection settle before it is read.
        packages.setSelection(1);
        AppRun.idle(300);
        String chosen = packages.getSelectedItem().toString();
        click(R.id.timetypenow);
        click(R.id.policychangebtn);
        // The first press opens the second panel, which holds the check-code field.
        assertTrue(v(R.id.twopanel).isShown());
        type(R.id.policychangechecksumedit, "0000");
        click(R.id.policychangebtn2);
        assertTrue(toasted("校验码输入错误或已过期!"));
        type(R.id.policychangechecksumedit, code());
        click(R.id.policychangebtn2);
        assertTrue(toasted("自助套餐变更成功"));
        // The server's account must now point at the package chosen in the spinner.
        assertEquals(chosen, AppRun.server.state.packageName(a.packageUuid));

        // terminal MACs: listed, all unbound, then none
        click(R.id.terminalmacpaneltitle);
        assertEquals("已绑定2个终端", text(R.id.desmsg));
        // One table row per bound MAC, two in all.
        assertEquals(2, ((ViewGroup) v(R.id.terminalmactable)).getChildCount());
        click(R.id.tmbtn);
        confirm();
        assertTrue(toasted("解绑成功"));
        assertTrue(a.macs.isEmpty());
        // Two title clicks close and reopen the panel, so its message is read again after the
        // unbind.
        click(R.id.terminalmacpaneltitle);
        click(R.id.terminalmacpaneltitle);
        assertEquals("当前无绑定信息", text(R.id.desmsg));

        // cancel MAC fast-auth, then nothing left to cancel
        click(R.id.cancelusermabinfopaneltitle);
        assertEquals("MAC地址02:00:00:00:00:01已注册MAC快速认证", text(R.id.cftip));
        click(R.id.cfbtn);
        confirm();
        assertTrue(toasted("注销成功"));
        // Cancelling leaves mab as an empty string.
        assertEquals("", a.mab);
        click(R.id.cancelusermabinfopaneltitle);
        click(R.id.cancelusermabinfopaneltitle);
        assertEquals("当前没有MAC快速认证信息", text(R.id.cftip));
        // With nothing left to cancel, the cancel button is hidden.
        assertFalse(v(R.id.cfbtn).isShown());

        // activate the phone: an empty code, then the SMS code
        click(R.id.mobileactivationpaneltitle);
        click(R.id.activeVerifyCode);
        assertTrue(toasted("验证码不能为空"));
        click(R.id.getVerifyCodebtn);
        assertTrue(toasted("验证码发送成功!"));
        // The SMS code is the server's lastCode, as returned by code.
        type(R.id.mobileactivationedit, code());
        click(R.id.activeVerifyCode);
        assertTrue(toasted("手机激活成功"));
        assertEquals("已激活", a.phoneState);
        click(R.id.accountpaneltitle);
        assertEquals("已激活", text(R.id.userPhoneState));
    }

    /** Types a card, its password and the check code, then presses the charge button and confirms. */
    private static void charge(String card, String password, int button) throws Exception {
        type(R.id.chargecardedit, card);
        type(R.id.chargecardpwdedit, password);
        // The check code is read afresh from the server's lastCode for each charge.
        type(R.id.chargechecksumedit, code());
        click(button);
        // Pressing OK in the confirming dialog sends the charge.
        confirm();
    }
}
