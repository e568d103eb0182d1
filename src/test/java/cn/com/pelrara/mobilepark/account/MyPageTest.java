/*
 * Logs in, opens My page from the home avatar, clicks each row and checks which Activity class it
 * starts, without running that screen. Settings, reached through the title bar's right button,
 * gets the same treatment. The check reads Robolectric's record of intents started by the clicked
 * screen, so the screens behind the rows never start.
 */
package cn.com.pelrara.mobilepark.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.card.MyCardCouponActivity;
import cn.com.pelrara.mobilepark.freepassword.SupportFreePasswordActivity;
import cn.com.pelrara.mobilepark.invoice.MyInvoiceActivity;
import cn.com.pelrara.mobilepark.login.CheckOldTelActivity;
import cn.com.pelrara.mobilepark.login.ModifyNickNameActivity;
import cn.com.pelrara.mobilepark.mycar.MyCarListActivity;
import cn.com.pelrara.mobilepark.order.OrderListActivity;
import cn.com.pelrara.mobilepark.order.PayForOtherActivity;
import cn.com.pelrara.mobilepark.park.ParkFavoriteActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceActivity;
import cn.com.pelrara.mobilepark.setting.AboutActivity;
import cn.com.pelrara.mobilepark.setting.HelpActivity;
import cn.com.pelrara.mobilepark.setting.RecommentActivity;
import cn.com.pelrara.mobilepark.setting.SettingActivity;

/** The "Me" page and the settings open from home, and each of their rows opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    @Test
    public void rowsOfMyPageAndSettingsOpenTheirScreens() {
        Activity home = AppDriver.login("13811110601");
        AppDriver.click(home, R.id.iv_home_head_pic);
        // Unlike the rows, My page is actually followed so its own rows can be clicked.
        Activity myPage = AppDriver.follow(home, 5000);
        assertEquals(MyPageActivity.class, myPage.getClass());
        assertOpens(myPage, R.id.rl_person_info, MyAccountActivity.class);
        assertOpens(myPage, R.id.rl_mycar, MyCarListActivity.class);
        assertOpens(myPage, R.id.rl_myspace, MyParkSpaceActivity.class);
        assertOpens(myPage, R.id.rl_mybill, OrderListActivity.class);
        assertOpens(myPage, R.id.rl_pay_for_other, PayForOtherActivity.class);
        assertOpens(myPage, R.id.rl_favorite_parks, ParkFavoriteActivity.class);
        assertOpens(myPage, R.id.rl_my_wallet, MyCardCouponActivity.class);
        assertOpens(myPage, R.id.rl_my_invoice, MyInvoiceActivity.class);
        assertOpens(myPage, R.id.rl_free_password, SupportFreePasswordActivity.class);
        assertOpens(myPage, R.id.rl_help, HelpActivity.class);
        assertOpens(myPage, R.id.rl_about, AboutActivity.class);
        // Settings is followed as a real screen, while the rows before it were only checked
        // through their intents.
        AppDriver.click(myPage, R.id.home_right_btn);
        Activity setting = AppDriver.follow(myPage, 5000);
        assertEquals(SettingActivity.class, setting.getClass());
        assertOpens(setting, R.id.rl_recommend, RecommentActivity.class);
        assertOpens(setting, R.id.rl_change_phone, CheckOldTelActivity.class);
        assertOpens(setting, R.id.rl_change_nick, ModifyNickNameActivity.class);
        assertOpens(setting, R.id.rl_about, AboutActivity.class);
        assertOpens(setting, R.id.rl_help, HelpActivity.class);
        assertOpens(setting, R.id.rl_free_password, SupportFreePasswordActivity.class);
    }

    /**
     * getNextStartedActivity removes the oldest started intent of that screen, so each call
     * consumes exactly one and stays in step with the clicks. If a row starts nothing the result
     * is null and getComponent throws. Classes are compared by name because the intent's component
     * carries only names.
     */
    private static void assertOpens(Activity screen, int row, Class<?> expected) {
        AppDriver.click(screen, row);
        assertEquals(expected.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
