/*
 * Checks the unpaid-fee screen for a parked car. StubServer.carEnters puts a plate into a park
 * with a number of minutes, and the screen opened from ll_remain_fee must show the fee, stay and
 * park derived from it. The first test locks the car from its card. The second, in a roadside
 * park, requests to leave, and the request survives reopening the screen.
 */
package cn.com.pelrara.mobilepark.carpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import stubserver.StubServer;

/** "待缴车费" (CarPartActivity): each car's parking record and fee, locking from the card, leaving a roadside space. */
@RunWith(RobolectricTestRunner.class)
public class CarPartTest {
    @Test
    public void parkedCarShowsTheFeeOfItsStayAndLocksFromItsCard() {
        Activity home = AppDriver.login("13811111103");
        // Park 1001 with 95, which appears below as 1 hour 35 minutes of stay.
        StubServer.carEnters("浙B11263", 1001, 95);
        Activity part = AppDriver.open(home, R.id.ll_remain_fee);
        // park 1001: 15 free minutes, then 5.00 per started hour
        assertTrue(AppDriver.await(() -> "请缴费:10.00元".equals(AppDriver.text(part, R.id.tv_infor1)), 5000));
        assertEquals("浙B11263", AppDriver.text(part, R.id.tv_plate));
        assertEquals("西湖文化广场地下停车场", AppDriver.text(part, R.id.tv_park));
        assertEquals("已停1小时35分钟", AppDriver.text(part, R.id.tv_infor3));

        AppDriver.click(part, R.id.tv_lock_operate);
        // After locking, the same view reads 解锁车辆, so it serves as the unlock control.
        assertTrue(AppDriver.await(() -> "解锁车辆".equals(AppDriver.text(part, R.id.tv_lock_operate)), 5000));
        assertEquals("锁车成功", AppDriver.latestToast());
    }

    @Test
    public void roadsideCarInItsFreeTimeRequestsToLeave() {
        Activity home = AppDriver.login("13811111107");
        // Park 1003 with 3 minutes, which is still inside the free time in which leaving is
        // offered.
        StubServer.carEnters("浙B11267", 1003, 3);
        Activity part = AppDriver.open(home, R.id.ll_remain_fee);
        assertTrue(AppDriver.await(() -> "申请离场".equals(AppDriver.text(part, R.id.tv_leave_request)), 5000));
        AppDriver.click(part, R.id.tv_leave_request);
        assertTrue(AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        // The dialog's message is read through its Robolectric shadow.
        assertEquals("已申请离场，请在离场后缴费", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // opened again, the card shows the request the server keeps
        Activity again = AppDriver.open(home, R.id.ll_remain_fee);
        assertTrue(AppDriver.await(() -> "已申请离场".equals(AppDriver.text(again, R.id.tv_leave_request)), 5000));
    }
}
