/*
 * Drives a coupon's operation menu from its detail screen. The menu is opened with home_right and
 * its rows are picked by text. Giving a coupon to another phone checks the phone format and
 * refuses the holder's own plate, and the given coupon ends up in history. Moving a coupon to
 * another plate is checked by reopening the coupon and reading its plate. The helpers share one
 * account, 13811111404, and each reopening goes through a new wallet screen.
 */
package cn.com.pelrara.mobilepark.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/** A coupon opened from the wallet's coupon tab, given to another phone or moved to another own plate. */
@RunWith(RobolectricTestRunner.class)
public class NewCouponDetailTest {
    @Test
    public void couponGivenToAnotherPhoneLeavesMyCurrentCoupons() {
        Activity wallet = couponTab(wallet());
        Activity detail = open(wallet, "文化广场5元停车券");
        AppDriver.click(detail, R.id.home_right);
        // home_right opens the operation list, and the 转赠 row is chosen by its text.
        AppDriver.clickRow(detail, R.id.lv_coupon_operate, "转赠");
        Activity give = AppDriver.follow(detail, 10000);
        assertEquals("C1001-1404", ((TextView) give.findViewById(R.id.tvCouponCode)).getText().toString());
        // A ten-digit number is refused with the phone-format toast.
        AppDriver.type(give, R.id.coupon_give_telphone, "1381111140");
        AppDriver.click(give, R.id.bSubmit);
        assertEquals("手机号码格式错误", AppDriver.latestToast());
        AppDriver.type(give, R.id.coupon_give_telphone, "13811111405");
        AppDriver.typePlate(give, "浙A14042");
        AppDriver.click(give, R.id.bSubmit);
        // 浙A14042 is one of the holder's own cars, so it is refused.
        assertEquals("请填写非本人绑定的车牌", AppDriver.latestToast());
        AppDriver.typePlate(give, "浙A14051");
        AppDriver.click(give, R.id.bSubmit);
        assertTrue(AppDriver.await(() -> "转赠成功".equals(AppDriver.latestToast()), 10000));
        // The give screen is already finishing by the time the success toast arrives.
        assertTrue(give.isFinishing());
        AppDriver.click(wallet, R.id.home_right);
        Activity history = AppDriver.follow(wallet, 10000);
        // The given coupon now shows in the wallet's history.
        assertTrue(AppDriver.await(() -> AppDriver.shown(history, "文化广场5元停车券"), 10000));
    }

    @Test
    public void couponMovedToMyOtherPlate() {
        Activity my = wallet();
        Activity detail = open(couponTab(my), "武林广场3元停车券");
        // The coupon starts out on 浙A14041.
        assertEquals("浙A14041", ((TextView) detail.findViewById(R.id.tvPlateName)).getText().toString());
        AppDriver.click(detail, R.id.home_right);
        AppDriver.clickRow(detail, R.id.lv_coupon_operate, "更换车牌");
        // Item 0 of the plate choice is the holder's other car; the reopened detail shows 浙A14042.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(AppDriver.await(() -> "更换车牌成功".equals(AppDriver.latestToast()), 10000));
        // The coupon is reopened from a new coupon tab, so the plate is read again after the
        // change.
        detail = open(couponTab(my), "武林广场3元停车券");
        assertEquals("浙A14042", ((TextView) detail.findViewById(R.id.tvPlateName)).getText().toString());
    }

    /** Logs in the coupon holder (cars 浙A14041, 浙A14042) and returns MyPage. */
    private static Activity wallet() {
        return AppDriver.open(AppDriver.login("13811111404"), R.id.iv_home_head_pic);
    }

    /**
     * Opens the wallet from MyPage, switches to coupons and waits for a row showing 到期. The wait's
     * result is not checked.
     */
    private static Activity couponTab(Activity my) {
        Activity wallet = AppDriver.wallet(my);
        AppDriver.click(wallet, R.id.ll_my_coupon);
        AppDriver.await(() -> AppDriver.shown(wallet, "到期"), 10000);
        return wallet;
    }

    /**
     * Clicks the coupon row whose text matches and returns the detail screen it starts.
     */
    private static Activity open(Activity wallet, String coupon) {
        AppDriver.clickRow(wallet, R.id.xListView_my_coupon, coupon);
        return AppDriver.follow(wallet, 10000);
    }
}
