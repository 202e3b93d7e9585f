/*
 * Drives the self-service screen through Robolectric as one session of 13800000001. After start
 * logs in, each step opens a panel by its title, fills fields, presses the button, answers the
 * dialog with confirm and checks the toast. The server's State.Account a is read after each step
 * without being fetched again, so its fields show what the server changed. Modify edits the
 * account bound in the step before it, and the transfer comes last because a successful one sends
 * the user back to the login screen.
 */
package com.prirarix.spl.youxin.selfservice;

import static com.prirarix.spl.youxin.AppRun.toasted;
import static com.prirarix.spl.youxin.selfservice.SelfRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** One self-service session of 13800000001: operator unbind, bind, modify, reset, apply; then a transfer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfServiceOperatorTest {
    @Before
    public void setUp() throws Exception {
        AppRun.setUp();
    }

    @After
    public void tearDown() {
        AppRun.tearDown();
    }

    /**
     * Sets the spinner, then runs AppRun.idle(300) so the app handles the new selection before the
     * next click.
     */
    private static void choose(int spinner, int position) throws Exception {
        ((Spinner) v(spinner)).setSelection(position);
        AppRun.idle(300);
    }

    @Test
    public void operatorAccountAndTransfer() throws Exception {
        start("13800000001", "123456");
        State.Account a = account("13800000001");

        // unbind the seeded operator account
        click(R.id.operatorsuserselfunbindpaneltitle);
        assertEquals("18900000001", text(R.id.operatorunbindaccenttext));
        click(R.id.unbindoperatorbtn);
        confirm();
        assertTrue(toasted("运营商账号解绑成功"));
        // Unbinding leaves an empty uuid, not null.
        assertEquals("", a.operatorUuid);

        // bind: an empty account first
        click(R.id.operatorsuserselfbindpaneltitle);
        // An operator is picked first, so the only check that can fail is the empty account.
        choose(R.id.operatornamespinner, 2);
        click(R.id.bindoperatorbtn);
        assertTrue(toasted("运营商账号不能为空!"));
        type(R.id.operatorbindnameedit, "18900000009");
        type(R.id.operatorbindpassedit, "op9999");
        type(R.id.operatorbindpassconfirmedit, "op9999");
        click(R.id.bindoperatorbtn);
        confirm();
        assertTrue(toasted("运营商账号绑定成功"));
        assertEquals("18900000009", a.operatorUserId);
        String bound = a.operatorUuid;
        assertTrue(bound.length() > 0);

        // modify the bound account
        click(R.id.operatorsuserselfmodifypaneltitle);
        // The modify panel opens filled with the account bound above.
        assertEquals("18900000009", text(R.id.operatormodifynameedit));
        type(R.id.operatormodifynameedit, "18900000010");
        type(R.id.operatormodifypassedit, "op1010");
        type(R.id.operatormodifypassconfirmedit, "op1010");
        click(R.id.modifyoperatorbtn);
        confirm();
        assertTrue(toasted("运营商账号更改成功"));
        assertEquals("18900000010", text(R.id.operatormodifyafteraccenttext));
        assertEquals("18900000010", a.operatorUserId);
        assertEquals("op1010", a.operatorPassword);

        // reset
        click(R.id.operatorbackpaneltitle);
        click(R.id.singleoperatorbackbtn);
        confirm();
        assertTrue(toasted("运营商自助复位成功"));
        assertTrue(a.records.get(a.records.size() - 1).contains("运营商复位"));

        // apply: no operator chosen first
        click(R.id.operatorsuserselfapplypaneltitle);
        type(R.id.applyoperatoruseridedit, "18900000011");
        // With no operator chosen, the request stops before any dialog, so no confirm follows.
        click(R.id.applyoperatorbtn);
        assertTrue(toasted("请选择运营商！"));
        choose(R.id.applyoperatornamespinner, 1);
        click(R.id.applyoperatorbtn);
        assertTrue(toasted("申请已提交系统，开通结果请留意短信通知！"));
        // Only the end is checked: a colon, then the user id.
        assertTrue(a.operatorApplied.endsWith(":18900000011"));

        // transfer: an unknown target user, then 10.00 to 13800000002
        click(R.id.transferpaneltitle);
        assertEquals("50.00", text(R.id.currentfee));
        // Read before the transfer so that the check below tests a difference: dstFee + 10.
        double dstFee = account("13800000002").fee;
        type(R.id.dstuser, "13899999999");
        type(R.id.dstuseragain, "13899999999");
        type(R.id.transferfee, "10");
        click(R.id.transferbtn);
        confirm();
        assertTrue(toasted("目标用户不存在"));
        // Only the target is typed again; the amount field still holds 10 from the failed try.
        type(R.id.dstuser, "13800000002");
        type(R.id.dstuseragain, "13800000002");
        click(R.id.transferbtn);
        confirm();
        assertTrue(toasted("自助转账成功,请重新登录"));
        // 50.00 less the 10.00 sent.
        assertEquals(40.0, a.fee, 0.001);
        assertEquals(dstFee + 10, account("13800000002").fee, 0.001);
        assertTrue(v(R.id.loginfaillayout).isShown());
    }
}
