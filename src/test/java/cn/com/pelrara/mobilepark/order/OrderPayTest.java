/*
 * Each test seeds a car's entry through StubServer (plate, park, minutes in), logs in as the car's
 * owner, and reaches the pay screen through payScreen from the "待缴车费" card. Fees follow the
 * tariffs in the class comment: for example, 95 minutes at park 1001 is two started hours of 5.00,
 * giving 10.00. The pay screen hands off to child screens (coupon list, member card, arrear
 * chooser, entry photos) and gets their choices back through AppDriver.returnResult, after which
 * the payable in tv_money is recomputed and awaited. tvAmount shows the fee of the stay with 元;
 * tv_money shows what is left after coupons and card vouchers, plus any ticked arrears. Gateway
 * payments end with the signature-check toast, while wallet payments and zero payables end with
 * the button reading 支付完成 and a bill page opened after it.
 */
package cn.com.pelrara.mobilepark.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import stubserver.StubServer;

/**
 * "停车缴费" (OrderPayActivity) reached from a car's "缴费" on "待缴车费": the fee of the stay,
 * coupons, member-card rules, arrears and auto-pay from the wallet.
 * Park 1001: 15 free minutes, then 5.00 per started hour; park 1002: 30 free minutes, then 3.00 per
 * started half hour; roadside park 1003: 15 free minutes, then 2.00 per started quarter.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    /** Through a gateway the app's signature check refuses the order: the fee and then the bill stay unpaid. */
    @Test
    public void gatewayPaymentLeavesTheFeeUnpaid() {
        AppDriver.server();
        StubServer.carEnters("浙B2C002", 1001, 95);
        Activity part = AppDriver.open(AppDriver.login("13811112002"), R.id.ll_remain_fee);
        Activity pay = payScreen(part);
        assertEquals("10.00元", AppDriver.text(pay, R.id.tvAmount));
        assertEquals("10.00", AppDriver.text(pay, R.id.tv_money));
        // Alipay is the method ticked by default, so the first pay attempt goes through its
        // gateway.
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_zfb)).isChecked());

        AppDriver.click(pay, R.id.tv_right_button);
        assertTrue(AppDriver.await(() -> "验签错误".equals(AppDriver.latestToast()), 5000));
        AppDriver.click(pay, R.id.cb_wx);
        AppDriver.click(pay, R.id.tv_right_button);
        // The WeChat check is made without waiting, since the toast is asserted straight after the
        // click.
        assertEquals("请先安装微信或者更换支付方式", AppDriver.latestToast());
        AppDriver.click(pay, R.id.cb_yzf);
        AppDriver.click(pay, R.id.tv_right_button);
        assertTrue(AppDriver.await(() -> "验签错误".equals(AppDriver.latestToast()), 5000));
        // After both refusals the button still reads 支付, so the fee stays payable.
        assertEquals("支付", AppDriver.text(pay, R.id.tv_right_button));

        // the car's "缴费" now opens the unpaid bill, whose payment is refused the same way
        AppDriver.click(part, R.id.tv_pay);
        Activity bill = AppDriver.follow(part, 5000);
        assertTrue(bill instanceof OrderDetailActivity);
        assertEquals("未支付", AppDriver.text(bill, R.id.tv_order_status));
        assertEquals("10.00", AppDriver.text(bill, R.id.tv_money));
        // The same refusal toast was shown earlier, so the toast record is cleared first;
        // otherwise the stale toast could satisfy the wait below.
        ShadowToast.reset();
        AppDriver.click(bill, R.id.tv_right_button);
        assertTrue(AppDriver.await(() -> "验签错误".equals(AppDriver.latestToast()), 5000));
    }

    /** Auto-pay switched on in the wallet: the fee is settled from the balance, "支付完成", then the bill. */
    @Test
    public void walletAutoPaySettlesTheFee() {
        AppDriver.server();
        StubServer.carEnters("浙B2C001", 1001, 95);
        Activity home = AppDriver.login("13811112001");
        Activity me = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity wallet = AppDriver.wallet(me);
        // The wallet starts at 50.00; after the 10.00 fee is paid it reads 40.00.
        assertTrue(AppDriver.await(() -> "50.00".equals(AppDriver.text(wallet, R.id.tv_wallet)), 5000));
        AppDriver.click(wallet, R.id.cb_auto);
        assertEquals("是否确定自动使用余额支付停车费？", message());
        AppDriver.confirm();
        assertTrue(AppDriver.await(() -> "设置成功".equals(AppDriver.latestToast()), 5000));

        Activity pay = payScreen(AppDriver.open(home, R.id.ll_remain_fee));
        AppDriver.click(pay, R.id.tv_right_button);
        assertTrue(AppDriver.await(() -> "支付完成".equals(AppDriver.text(pay, R.id.tv_right_button)), 5000));
        Activity bill = AppDriver.later(pay);
        assertTrue(AppDriver.await(() -> "已支付".equals(AppDriver.text(bill, R.id.tv_order_status)), 5000));
        assertEquals("10.00元", AppDriver.text(bill, R.id.tv_amount_payable));
        // the leave-by time: bill time + 25 minutes valid - 10 minutes notice
        assertTrue(AppDriver.text(bill, R.id.tv_amout_valid_time).matches("请于1[45]分\\d+秒内离开停车场"));
        Activity after = AppDriver.wallet(me);
        assertTrue(AppDriver.await(() -> "40.00".equals(AppDriver.text(after, R.id.tv_wallet)), 5000));
    }

    /** The best coupon is chosen for the user; another choice changes the payable, none gives the full fee; a payable of zero settles at once. */
    @Test
    public void couponsChangeThePayableAndAZeroPayableSettles() {
        AppDriver.server();
        StubServer.carEnters("浙B2C003", 1002, 50);
        Activity pay = payScreen(AppDriver.open(AppDriver.login("13811112003"), R.id.ll_remain_fee));
        // 50 minutes at park 1002 is shown as 6.00, two started half hours; the preselected 10元
        // coupon in row 0 covers all of it, so the payable is 0.00.
        assertEquals("6.00元", AppDriver.text(pay, R.id.tvAmount));
        assertEquals("0.00", AppDriver.text(pay, R.id.tv_money));
        assertEquals("-6.00", AppDriver.text(pay, R.id.tv_order_freemoney_jine));
        assertEquals("已抵6.00元", AppDriver.text(pay, R.id.order_free_money));

        Activity coupons = AppDriver.open(pay, R.id.order_free_money);
        ListView list = coupons.findViewById(R.id.lv_coupon);
        assertEquals("武林广场10元停车券", AppDriver.text(list.getChildAt(0), R.id.tv_coupon_name));
        // Ticking row 1 while row 0 is still ticked makes two coupons, which the OK button refuses
        // with the one-coupon toast.
        list.getChildAt(1).performClick();
        AppDriver.click(coupons, R.id.btn_coupon_ok);
        assertTrue(AppDriver.await(() -> "每次最多使用1张停车券".equals(AppDriver.latestToast()), 5000));
        // Unticking row 0 leaves only row 1 chosen; it is worth 3.00, so 6.00 - 3.00 leaves 3.00
        // to pay.
        list.getChildAt(0).performClick();
        AppDriver.click(coupons, R.id.btn_coupon_ok);
        assertTrue(AppDriver.await(coupons::isFinishing, 5000));
        AppDriver.returnResult(coupons, pay);
        assertTrue(AppDriver.await(() -> "3.00".equals(AppDriver.text(pay, R.id.tv_money)), 5000));
        assertEquals("已抵3.00元", AppDriver.text(pay, R.id.order_free_money));

        // Unticking row 1 leaves no coupon, which restores the full 6.00; ticking row 0 again
        // brings the payable back to 0.00.
        toggleCoupon(pay, 1);
        assertTrue(AppDriver.await(() -> "6.00".equals(AppDriver.text(pay, R.id.tv_money)), 5000));
        toggleCoupon(pay, 0);
        assertTrue(AppDriver.await(() -> "0.00".equals(AppDriver.text(pay, R.id.tv_money)), 5000));
        // With a zero payable, the pay button settles at once with no gateway or wallet step.
        AppDriver.click(pay, R.id.tv_right_button);
        assertTrue(AppDriver.await(() -> "支付完成".equals(AppDriver.text(pay, R.id.tv_right_button)), 5000));
        Activity bill = AppDriver.later(pay);
        assertTrue(AppDriver.await(() -> "已支付".equals(AppDriver.text(bill, R.id.tv_order_status)), 5000));
        assertEquals("0.00元", AppDriver.text(bill, R.id.tv_amount_payable));
        assertEquals("-6.00元", AppDriver.text(bill, R.id.tv_freemoney));
    }

    /** The member card's best voucher rule is chosen; once its rules are accepted it takes off what it is worth. */
    @Test
    public void memberCardRulesLowerThePayable() {
        AppDriver.server();
        StubServer.carEnters("浙B2C004", 1001, 95);
        Activity pay = payScreen(AppDriver.open(AppDriver.login("13811112004"), R.id.ll_remain_fee));
        assertEquals("10.00", AppDriver.text(pay, R.id.tv_money));
        AppDriver.click(pay, R.id.tv_card_free_money);
        Activity card = AppDriver.follow(pay, 5000);
        // The card screen picks the voucher rule for the user: 1.00 of gift voucher covers the
        // whole 10.00 fee.
        assertTrue(AppDriver.await(() -> "已抵 10.00 元，剩余应付 0.00 元".equals(AppDriver.text(card, R.id.tv_card_use_num)), 5000));
        assertEquals("使用 1.00 礼券，抵 10.00 元", AppDriver.text(card, R.id.tv_ticket_use_info));
        AppDriver.click(card, R.id.btn_ok);
        // OK is refused until the rules checkbox is ticked; the toast is checked without a wait.
        assertEquals("请查看并同意兑换规则", AppDriver.latestToast());
        AppDriver.click(card, R.id.chk_card_use_rule);
        AppDriver.click(card, R.id.btn_ok);
        AppDriver.returnResult(card, pay);
        assertTrue(AppDriver.await(() -> "0.00".equals(AppDriver.text(pay, R.id.tv_money)), 5000));
        assertEquals("-10.00", AppDriver.text(pay, R.id.tv_order_freemoney_jine));
        assertEquals("已抵10.00元", AppDriver.text(pay, R.id.tv_card_free_money));
    }

    /** The arrears of the plate are added to the fee; unticking one takes it off again. */
    @Test
    public void arrearsAreAddedToThePayment() {
        AppDriver.server();
        StubServer.carEnters("浙B2C005", 1003, 40);
        Activity pay = payScreen(AppDriver.open(AppDriver.login("13811112005"), R.id.ll_remain_fee));
        // 40 minutes at roadside park 1003 is three started quarters of 2.00, which gives the 6.00
        // fee; the plate's 6.00 of arrears is added to make 12.00.
        assertEquals("6.00元", AppDriver.text(pay, R.id.tvAmount));
        assertEquals("12.00", AppDriver.text(pay, R.id.tv_money));
        assertEquals("(补缴欠费6.00元)", AppDriver.text(pay, R.id.tv_other_info));
        AppDriver.click(pay, R.id.rl_unpay_total);
        Activity choose = AppDriver.follow(pay, 5000);
        // The first cb on the chooser unticks the 4.00 arrear: 6.00 fee plus the remaining 2.00
        // arrear gives 8.00.
        AppDriver.click(choose, R.id.cb);
        // The arrear choice is handed back when leaving by the back button; there is no separate
        // confirm.
        AppDriver.click(choose, R.id.home_back);
        AppDriver.returnResult(choose, pay);
        assertEquals("8.00", AppDriver.text(pay, R.id.tv_money));
        assertEquals("(补缴欠费2.00元)", AppDriver.text(pay, R.id.tv_other_info));
    }

    /** The entry photos of the stay, one enlarged; "not my car" is reported once. */
    @Test
    public void entryPhotosViewedAndNotMyCarReported() {
        AppDriver.server();
        Activity pay = payScreen(AppDriver.open(AppDriver.login("13811112008"), R.id.ll_remain_fee));
        AppDriver.click(pay, R.id.rl_check_car);
        Activity photos = AppDriver.follow(pay, 5000);
        ViewPager pager = photos.findViewById(R.id.vp_img);
        assertTrue(AppDriver.await(() -> pager.getAdapter() != null, 5000));
        // The stay has two entry photos; the first page's image is tapped once its bitmap has
        // loaded.
        assertEquals(2, pager.getAdapter().getCount());
        ImageView photo = pager.getChildAt(0).findViewById(R.id.iv_car);
        assertTrue(AppDriver.await(() -> photo.getDrawable() instanceof BitmapDrawable, 5000));
        photo.performClick();
        assertTrue(AppDriver.follow(photos, 5000) instanceof CarViewDragActivity);

        AppDriver.click(photos, R.id.rl_tip);
        assertTrue(AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("您的车牌为浙B2C008，点击确定反馈图片上车牌与您的车牌不符。", message());
        AppDriver.confirm();
        // After the report is confirmed, a second dialog opens; a later tap on the tip only shows
        // that the report was already sent.
        assertTrue(AppDriver.await(() -> message().startsWith("我们会及时对您反馈的情况进行处理"), 5000));
        AppDriver.click(photos, R.id.rl_tip);
        assertTrue(AppDriver.await(() -> "您已提交反馈，我们会及时处理，请耐心等待！".equals(message()), 5000));
    }

    /** Paying for someone else's car by its plate, from the "Me" page's row through login: its fee, else its arrears, else "nothing to pay"; a plate of a bad form is refused. */
    @Test
    public void payingForAnotherCarByItsPlate() {
        AppDriver.server();
        StubServer.carEnters("浙B2C010", 1001, 95);
        // The app starts with no setup and the intro is skipped, leaving no one logged in, so the
        // "Me" page's pay-for-other row leads to the login screen.
        Activity skipped = AppDriver.startApp(s -> { });
        AppDriver.click(skipped, R.id.tv_skip);
        Activity login = AppDriver.open(AppDriver.open(AppDriver.follow(skipped, 10000), R.id.iv_home_head_pic), R.id.rl_pay_for_other);
        AppDriver.type(login, R.id.et_username, "13811112010");
        AppDriver.click(login, R.id.btn_get_code);
        // The SMS code is read back from the server's record of what it sent to the number.
        assertTrue(AppDriver.await(() -> StubServer.lastSmsCode("13811112010") != null, 5000));
        AppDriver.type(login, R.id.et_password, StubServer.lastSmsCode("13811112010"));
        AppDriver.click(login, R.id.btn_login);
        Activity other = AppDriver.follow(login, 5000);
        assertTrue(other instanceof PayForOtherActivity);

        // A plate with a running stay opens the pay screen, titled 代客, with its 10.00 fee.
        Activity pay = typePlate(other, "浙B2C010");
        assertTrue(AppDriver.await(() -> AppDriver.text(pay, R.id.tvAmount).length() > 0, 5000));
        assertEquals("停车缴费(代客)", AppDriver.text(pay, R.id.home_title));
        assertEquals("10.00", AppDriver.text(pay, R.id.tv_money));

        // A plate with no stay but with arrears opens the arrears list instead.
        Activity arrears = typePlate(other, "浙B2C011");
        assertTrue(arrears instanceof OrderUnPayListActivity);
        assertTrue(AppDriver.await(() -> AppDriver.describe(arrears).contains("浙B2C011--停车费\ntext: 未支付\ntext: 3.00"), 5000));

        // For the last two plates typePlate returns null, since only a toast follows.
        typePlate(other, "浙B2C099");
        assertEquals("车辆浙B2C099没有需要支付的订单", AppDriver.latestToast());
        typePlate(other, "使123456");
        assertEquals("车牌号:使123456格式错误，请重新填写。", AppDriver.latestToast());
    }

    /** WeChat chosen on the pay screen stays chosen when a coupon change recomputes the payable. */
    @Test
    public void chosenPayMethodKeptWhenCouponsChange() {
        AppDriver.server();
        StubServer.carEnters("浙A14041", 1002, 50);
        Activity pay = payScreen(AppDriver.open(AppDriver.login("13811111404"), R.id.ll_remain_fee));
        // A preselected 3.00 coupon leaves 3.00 of the 6.00 fee; unticking row 0 removes it and
        // restores 6.00, while WeChat must still be ticked.
        assertEquals("3.00", AppDriver.text(pay, R.id.tv_money));
        AppDriver.click(pay, R.id.cb_wx);
        toggleCoupon(pay, 0);
        assertTrue(AppDriver.await(() -> "6.00".equals(AppDriver.text(pay, R.id.tv_money)), 5000));
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_wx)).isChecked());
    }

    /** A scanned park code with no coupon code after it (no comma) is refused on the coupon list. */
    @Test
    public void scannedParkCodeWithoutACouponIsRefused() {
        Activity pay = payScreen(AppDriver.open(AppDriver.login("13811112008"), R.id.ll_remain_fee));
        Activity coupons = AppDriver.open(pay, R.id.order_free_money);
        AppDriver.click(coupons, R.id.ll_business_discount);
        // The scanner is not run; its result is delivered straight to the coupon list through
        // receiveResult, with the intent it was started with.
        shadowOf(coupons).receiveResult(shadowOf(coupons).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("parserInfo", "PID1001"));
        assertEquals("扫面的二维码不包含停车券信息!", AppDriver.latestToast());
    }

    /** Ticks or unticks the coupon row on the pay screen's coupon list, confirms, and hands the choice back. */
    private static void toggleCoupon(Activity pay, int row) {
        Activity coupons = AppDriver.open(pay, R.id.order_free_money);
        ((ListView) coupons.findViewById(R.id.lv_coupon)).getChildAt(row).performClick();
        AppDriver.click(coupons, R.id.btn_coupon_ok);
        assertTrue(AppDriver.await(coupons::isFinishing, 5000));
        AppDriver.returnResult(coupons, pay);
    }

    /** The car's "缴费" on "待缴车费", once the card shows its fee; returns the screen it opens, loaded. */
    private static Activity payScreen(Activity part) {
        // The card's 缴费 button only exists and shows once the card has loaded its fee.
        assertTrue(AppDriver.await(() -> {
            View pay = part.findViewById(R.id.tv_pay);
            return pay != null && pay.getVisibility() == View.VISIBLE;
        }, 5000));
        AppDriver.click(part, R.id.tv_pay);
        Activity pay = AppDriver.follow(part, 5000);
        // An empty tvAmount means the pay screen has not yet received its order, so callers can
        // read amounts as soon as this returns.
        assertTrue(AppDriver.await(() -> AppDriver.text(pay, R.id.tvAmount).length() > 0, 5000));
        return pay;
    }

    /**
     * Clears the plate boxes with the keyboard's backspace from the last box, then taps the keys of the plate;
     * returns the screen the full plate opens, if any.
     */
    private static Activity typePlate(Activity screen, String plate) {
        ViewGroup boxes = screen.findViewById(R.id.ll_car_num);
        // Tapping the last box first puts input at the end, so one backspace per box empties every
        // box.
        boxes.getChildAt(boxes.getChildCount() - 1).performClick();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            AppDriver.key(screen.findViewById(R.id.ll_keyboard), null).performClick();
        }
        // Toasts from clearing or from earlier typing are dropped, so only a toast caused by this
        // plate can end the wait below.
        ShadowToast.reset();
        // split("") yields one string per char, for example "浙", "B", "2", and so on, each
        // matching a key label.
        for (String ch : plate.split("")) {
            AppDriver.key(screen.findViewById(R.id.ll_keyboard), ch).performClick();
            AppDriver.await(() -> true, 0);
        }
        Intent[] next = new Intent[1];
        // peekNextStartedActivity leaves the intent queued, so follow can still take it; null
        // comes back when the wait times out or when only a toast appeared.
        if (!AppDriver.await(() -> (next[0] = shadowOf(screen).peekNextStartedActivity()) != null || AppDriver.latestToast() != null, 5000)
                || next[0] == null) {
            return null;
        }
        return AppDriver.follow(screen, 0);
    }

    private static String message() {
        // The text of the most recently shown AlertDialog, as a String.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
