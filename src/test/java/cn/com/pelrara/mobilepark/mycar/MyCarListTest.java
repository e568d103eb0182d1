/*
 * Runs the my-cars list and the pages it leads to for three users, each owning one plate in a
 * different server state: certified and parked, not certified at its park, and ready for sharing.
 * myCars opens the list from home and waits for the plate's row to appear. lockText reads that
 * row's lock label, which is how the lock state is checked after each asynchronous request.
 */
package cn.com.pelrara.mobilepark.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/** My cars (MyCarListActivity): lock and unlock, automatic locking, a car's details and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MyCarListTest {
    @Test
    public void certifiedParkedCarLocksAndUnlocksAndAutoLockingIsSwitchedOnAndOff() {
        Activity home = AppDriver.login("13811111102");
        Activity list = myCars(home, "浙B11262");
        // The label shows the action on offer, so "click to lock" means the car is currently
        // unlocked.
        assertEquals("点击锁车", lockText(list, "浙B11262"));
        AppDriver.carRow(list, "浙B11262").findViewById(R.id.ll_plate_state).performClick();
        assertTrue(AppDriver.await(() -> "点击解锁".equals(lockText(list, "浙B11262")), 5000));
        assertEquals("锁车成功！", AppDriver.latestToast());
        // a locked car cannot be removed
        AppDriver.carRow(list, "浙B11262").performLongClick();
        assertEquals("请先解锁，当解锁后才能进行删除的操作", AppDriver.latestToast());
        // after the first lock the app offers automatic locking for long stays
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_open_autolock).getVisibility());
        // Accepting the offer switches automatic locking on, which the switch on my page shows
        // later in this test.
        AppDriver.click(list, R.id.ll_autolock_ok);
        assertTrue(AppDriver.await(() -> list.findViewById(R.id.rl_open_autolock).getVisibility() == View.GONE, 5000));
        AppDriver.carRow(list, "浙B11262").findViewById(R.id.ll_plate_state).performClick();
        assertTrue(AppDriver.await(() -> "点击锁车".equals(lockText(list, "浙B11262")), 5000));
        assertEquals("解锁成功！", AppDriver.latestToast());

        // My page is opened again from home so that the switch reflects the current setting.
        AppDriver.click(home, R.id.iv_home_head_pic);
        Activity myPage = AppDriver.follow(home, 5000);
        Checkable autoLock = myPage.findViewById(R.id.sb_auto_lock);
        assertTrue(autoLock.isChecked());
        AppDriver.click(myPage, R.id.sb_auto_lock);
        // Switching off needs the confirming click, and the switch turns unchecked only after the
        // request returns, so its state is polled.
        AppDriver.click(myPage, R.id.ll_ok);
        assertTrue(AppDriver.await(() -> !autoLock.isChecked(), 5000));
    }

    @Test
    public void lockingACarNotCertifiedAtItsParkOffersCertification() {
        Activity list = myCars(AppDriver.login("13811111106"), "浙B11266");
        AppDriver.carRow(list, "浙B11266").findViewById(R.id.ll_plate_state).performClick();
        // Instead of locking, a notice lists the certifications available at the park, and the
        // lock label stays unchanged.
        assertTrue(AppDriver.await(() -> list.findViewById(R.id.rl_certify_notice).getVisibility() == View.VISIBLE, 5000));
        ViewGroup auths = list.findViewById(R.id.ll_other_certify);
        assertEquals("业主认证", ((TextView) auths.getChildAt(0).findViewById(R.id.tv_certify_name)).getText().toString());
        assertEquals("点击锁车", lockText(list, "浙B11266"));
    }

    @Test
    public void carDetailsAndSharingWithAPhoneNumberThenStopping() {
        Activity list = myCars(AppDriver.login("13811111104"), "浙B11264");
        AppDriver.carRow(list, "浙B11264").performClick();
        Activity detail = AppDriver.follow(list, 5000);
        TextView plate = detail.findViewById(R.id.tv_plate_num);
        // The detail page fills asynchronously, so the plate is polled before the other fields are
        // read.
        assertTrue(AppDriver.await(() -> "浙B11264".contentEquals(plate.getText()), 5000));
        assertEquals("主用户", ((TextView) detail.findViewById(R.id.tv_user_type)).getText().toString());
        assertEquals("申请认证", ((TextView) detail.findViewById(R.id.tv_car_certify_status)).getText().toString());

        AppDriver.click(detail, R.id.ll_add_share);
        Activity share = AppDriver.follow(detail, 5000);
        // Submitting with no phone number is refused before any request is made.
        AppDriver.click(share, R.id.btn_share_car_submit);
        assertEquals("手机号不能为空,请重新输入！", AppDriver.latestToast());
        AppDriver.type(share, R.id.et_phone_num, "13811111110");
        AppDriver.click(share, R.id.btn_share_car_submit);
        // A successful share finishes the share page, and the detail's sharee list then reloads
        // with the new phone number.
        assertTrue(AppDriver.await(share::isFinishing, 5000));
        assertEquals("车辆浙B11264共享成功", AppDriver.latestToast());
        ViewGroup sharees = detail.findViewById(R.id.ll_share_user);
        assertTrue(AppDriver.await(() -> sharees.getChildCount() == 1, 5000));
        assertEquals("13811111110", ((TextView) sharees.getChildAt(0).findViewById(R.id.tv_phone_num)).getText().toString());

        // Cancelling from the sharee row removes that row once the server confirms the
        // cancellation.
        sharees.getChildAt(0).findViewById(R.id.tv_cancel_share).performClick();
        assertTrue(AppDriver.await(() -> "删除车辆共享成功".equals(AppDriver.latestToast()), 5000));
        assertTrue(AppDriver.await(() -> sharees.getChildCount() == 0, 5000));
    }

    /** Opens my cars from home through "我的" and waits for the plate's row. */
    private static Activity myCars(Activity home, String plate) {
        Activity myPage = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity list = AppDriver.open(myPage, R.id.rl_mycar);
        // The list loads asynchronously, so the row is polled until carRow stops returning null.
        assertTrue(AppDriver.await(() -> AppDriver.carRow(list, plate) != null, 5000));
        return list;
    }

    private static String lockText(Activity list, String plate) {
        return AppDriver.text(AppDriver.carRow(list, plate), R.id.tv_plate_state);
    }
}
