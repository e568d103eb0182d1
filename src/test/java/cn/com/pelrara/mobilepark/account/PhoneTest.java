/*
 * Covers changing the phone number in two steps against the stub server. CheckOldTelActivity
 * verifies the current number with an SMS code, then TelBindActivity takes the new number and its
 * code. checkScreen opens the first step and sends the code; newNumberScreen enters that code and
 * moves on. Codes are read from what the stub server recorded, and clickText presses buttons by
 * their label.
 */
package cn.com.pelrara.mobilepark.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.CheckOldTelActivity;
import cn.com.pelrara.mobilepark.login.TelBindActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /** Changing the phone number (after binding one): the old number's code, then the new number's code; My page shows the new number. */
    @Test
    public void changePhoneNumber() {
        Activity[] home = new Activity[1];
        // checkScreen has already had a code sent for the current number; newNumberScreen enters
        // it to reach the new-number screen.
        Activity bind = newNumberScreen(checkScreen("13811110930", home), "13811110930");
        assertEquals("更换手机号", AppDriver.text(bind, R.id.home_title));
        assertEquals("新手机号", AppDriver.text(bind, R.id.tv_tel));
        AppDriver.type(bind, R.id.et_tel, "13811110931");
        AppDriver.click(bind, R.id.tv_get_code);
        // Checking only for non-null relies on this new number never having received a code;
        // otherwise a stale code would satisfy the wait at once.
        assertTrue(AppDriver.await(() -> StubServer.lastSmsCode("13811110931") != null, 10000));
        AppDriver.type(bind, R.id.et_code, StubServer.lastSmsCode("13811110931"));
        clickText(bind, "确定");
        assertTrue(AppDriver.await(bind::isFinishing, 10000));
        assertEquals("更改手机号成功!", AppDriver.latestToast());
        // The stored user already has the new number before My page is reopened to show it.
        assertEquals("13811110931", UserConfig.getUser().getTelNo());
        AppDriver.click(home[0], R.id.iv_home_head_pic);
        assertEquals("13811110931", AppDriver.text(AppDriver.follow(home[0], 10000), R.id.tv_telno));
    }

    /** A wrong code for the old number, a malformed new number and an empty code are refused. */
    @Test
    public void mistakesAreRefused() {
        Activity check = checkScreen("13811110932", new Activity[1]);
        // Picks a code that is surely wrong: "000000" unless that is the real code, in which case
        // "111111".
        AppDriver.type(check, R.id.et_code, "000000".equals(StubServer.lastSmsCode("13811110932")) ? "111111" : "000000");
        clickText(check, "下一步");
        assertTrue(AppDriver.await(() -> "验证码错误".equals(AppDriver.latestToast()), 10000));
        // A refused code starts no next screen.
        assertNull(shadowOf(check).getNextStartedActivity());

        // The same check screen is reused; entering the real code now moves on.
        Activity bind = newNumberScreen(check, "13811110932");
        AppDriver.type(bind, R.id.et_tel, "2381111093");
        clickText(bind, "确定");
        // These toasts are asserted without waiting, so the number and code checks run at once on
        // the click.
        assertEquals("手机号格式不正确，请重新输入！", AppDriver.latestToast());
        AppDriver.type(bind, R.id.et_tel, "13811110934");
        clickText(bind, "确定");
        // With a well-formed number and an empty code field, the code check is what refuses.
        assertEquals("验证码为空", AppDriver.latestToast());
    }

    /** My account → 更换手机号: the code screen for the current number, code sent. */
    private static Activity checkScreen(String phone, Activity[] home) {
        Activity account = AccountTest.myAccount(phone, home);
        Activity check = AppDriver.open(account, R.id.rl_change_telphone);
        assertTrue(check instanceof CheckOldTelActivity);
        assertEquals(phone, AppDriver.text(check, R.id.tv_tel));
        // != compares references: any newly stored String counts as a fresh send, even with the
        // same digits, and a null before passes on the first code.
        String before = StubServer.lastSmsCode(phone);
        AppDriver.click(check, R.id.tv_get_code);
        assertTrue(AppDriver.await(() -> StubServer.lastSmsCode(phone) != before, 10000));
        return check;
    }

    private static Activity newNumberScreen(Activity check, String phone) {
        AppDriver.type(check, R.id.et_code, StubServer.lastSmsCode(phone));
        clickText(check, "下一步");
        Activity bind = AppDriver.follow(check, 10000);
        assertTrue(bind instanceof TelBindActivity);
        return bind;
    }

    private static void clickText(Activity activity, String text) {
        // Searches the whole window for a view showing this text, so buttons without a known id
        // can be pressed.
        View view = AppDriver.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The failure message includes a dump of the screen so a missing label can be
            // diagnosed.
            throw new AssertionError("no " + text + "\n" + AppDriver.describe(activity));
        }
        view.performClick();
        // The condition is already true and the limit is 0, so this is called only for what await
        // does besides waiting.
        AppDriver.await(() -> true, 0);
    }
}
