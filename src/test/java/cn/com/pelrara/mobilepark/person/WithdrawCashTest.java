/*
 * Checks the wallet flows reached from MyCardCoupon through AppDriver: the balance and its change
 * rows with one row's detail, a withdrawal that goes through SMS verification, and a recharge
 * whose payment signature is refused. Each test logs into its own account with AppDriver.wallet
 * and works out the expected balance from earlier steps, for example 30.00 minus a 12.5 withdrawal
 * gives 17.50. Screen contents are checked against AppDriver.describe text, which is also used as
 * the failure message.
 */
package cn.com.pelrara.mobilepark.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import stubserver.StubServer;

/** The wallet tab of MyCardCoupon (balance and change rows), ChangeDetail, WithdrawCash and Recharge. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashTest {
    @Test
    public void walletShowsTheBalanceAndItsChangeRows() {
        Activity wallet = AppDriver.wallet("13811111401");
        assertTrue(AppDriver.await(() -> AppDriver.shown(wallet, "收益（浙A14019停车费）"), 10000));
        String screen = AppDriver.describe(wallet);
        // describe renders each text as a "text: ..." line, so the trailing newline makes 50.00
        // match a whole text and not the start of a longer number.
        assertTrue(screen, screen.contains("text: 50.00\n") && screen.contains("+12.5元") && screen.contains("西湖文化广场地下停车场-A-101"));
        assertTrue(screen.contains("支出（浙A14011停车费）") && screen.contains("-6.0元"));
        // Tapping the income row opens ChangeDetailActivity with that parking order's details.
        AppDriver.clickRow(wallet, R.id.xlv_balance, "收益（浙A14019停车费）");
        Activity detail = AppDriver.follow(wallet, 10000);
        screen = AppDriver.describe(detail);
        assertTrue(screen, detail instanceof ChangeDetailActivity && screen.contains("S14010001") && screen.contains("2.5元/30分钟")
                && screen.contains("已完成") && screen.contains("2小时"));
    }

    @Test
    public void withdrawLowersTheBalanceAndRefusesMoreThanIt() {
        Activity wallet = AppDriver.wallet("13811111402");
        Activity withdraw = AppDriver.open(wallet, R.id.ll_withdraw);
        // The withdrawal screen is opened with a balance of 30.00, so 30.01 is the smallest amount
        // over it.
        assertEquals("30.00", ((TextView) withdraw.findViewById(R.id.tv_balance)).getText().toString());
        AppDriver.type(withdraw, R.id.et_cash, "30.01");
        AppDriver.click(withdraw, R.id.btn_ok);
        assertEquals("提现金额不能超过账户余额", AppDriver.latestToast());
        AppDriver.type(withdraw, R.id.et_cash, "12.5");
        // The code sent at login is recorded first, so the wait below can tell when the code for
        // this request has replaced it.
        String loginCode = StubServer.lastSmsCode("13811111402");
        AppDriver.click(withdraw, R.id.btn_get_code);
        assertTrue(AppDriver.await(() -> !loginCode.equals(StubServer.lastSmsCode("13811111402")), 10000));
        AppDriver.type(withdraw, R.id.et_code, StubServer.lastSmsCode("13811111402"));
        AppDriver.type(withdraw, R.id.et_alipay, "alipay-account");
        AppDriver.type(withdraw, R.id.et_name, "张三");
        AppDriver.click(withdraw, R.id.btn_ok);
        // An account that is neither a phone number nor an email address is refused before
        // anything is sent.
        assertEquals("请输入正确支付宝账号（手机号码或者邮箱）", AppDriver.latestToast());
        AppDriver.type(withdraw, R.id.et_alipay, "13811111402");
        AppDriver.click(withdraw, R.id.btn_ok);
        // Confirming the dialog sends the withdrawal; the screen then closes.
        AppDriver.confirm();
        assertTrue(AppDriver.await(withdraw::isFinishing, 10000));
        // The closed screen's result is handed back to the wallet, which then shows the pending
        // withdrawal row.
        AppDriver.returnResult(withdraw, wallet);
        assertTrue(AppDriver.await(() -> AppDriver.shown(wallet, "提现（正在处理）"), 10000));
        String screen = AppDriver.describe(wallet);
        // The balance drops from 30.00 by 12.5 to 17.50, and the row shows the outflow and the
        // target account.
        assertTrue(screen, screen.contains("text: 17.50\n") && screen.contains("-12.5元") && screen.contains("至13811111402"));
    }

    /** A recharge order goes to the gateway only past the signature check, which refuses the stand-in's; the balance stays. */
    @Test
    public void rechargeOrderIsRefusedAtTheSignatureCheckAndLeavesTheBalance() {
        Activity wallet = AppDriver.wallet("13811111401");
        Activity recharge = AppDriver.open(wallet, R.id.ll_recharge);
        assertTrue(AppDriver.await(() -> AppDriver.shown(recharge, "50.00"), 10000));
        AppDriver.click(recharge, R.id.btn_recharge);
        // With no amount entered, the recharge is refused locally with a toast.
        assertEquals("请输入充值金额", AppDriver.latestToast());
        AppDriver.type(recharge, R.id.et_amount, "25");
        AppDriver.click(recharge, R.id.cb_yzf);
        AppDriver.click(recharge, R.id.btn_recharge);
        assertTrue(AppDriver.await(() -> "验签错误".equals(AppDriver.latestToast()), 10000));
        // After the refusal the balance shown stays 50.00, and reopening the screen shows the same
        // balance, so nothing was credited.
        assertEquals("50.00", AppDriver.text(recharge, R.id.tv_balance));
        AppDriver.click(recharge, R.id.home_back);
        Activity again = AppDriver.open(wallet, R.id.ll_recharge);
        assertTrue(AppDriver.await(() -> AppDriver.shown(again, "50.00"), 10000));
    }
}
