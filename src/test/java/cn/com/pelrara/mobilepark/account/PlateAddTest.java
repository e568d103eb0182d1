/*
 * Drives the plate-binding flow through AppDriver. One test binds a plate from the home screen's
 * add-car entry, declines the dialog that follows, finds the plate in the car list reached through
 * the head picture, and unbinds it with a long press. The other test checks that a short plate is
 * refused on the spot and that a plate bound to another user gets the server's refusal. Both tests
 * use addCar, which only opens, types and submits, so each test asserts the outcome itself.
 */
package cn.com.pelrara.mobilepark.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/** Adding a plate on the plate keyboard; it is listed in my cars and can be removed. */
@RunWith(RobolectricTestRunner.class)
public class PlateAddTest {
    @Test
    public void addedPlateIsListedInMyCarsAndRemovedFromThere() {
        // Each test logs in a different phone number, so the plates each one binds belong to its
        // own account.
        Activity home = AppDriver.login("13811111101");
        Activity add = addCar(home, "浙B11241");
        assertTrue(AppDriver.await(() -> "车辆:浙B11241绑定成功。".equals(AppDriver.latestToast()), 10000));
        // the identity-auth offer of the nearby park that follows is declined, which closes the screen
        assertTrue(AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        // Only the negative button is clicked, and that is what lets the add screen finish in the
        // next check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.await(add::isFinishing, 2000));

        Activity myPage = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity list = AppDriver.open(myPage, R.id.rl_mycar);
        assertTrue(AppDriver.await(() -> AppDriver.carRow(list, "浙B11241") != null, 5000));
        // The long press asks for confirmation, and confirm() accepts it. The empty view
        // ll_no_plate is awaited before the toast is read, so the unbinding answer has arrived by
        // then.
        AppDriver.carRow(list, "浙B11241").performLongClick();
        AppDriver.confirm();
        assertTrue(AppDriver.await(() -> list.findViewById(R.id.ll_no_plate).getVisibility() == View.VISIBLE, 5000));
        assertEquals("车辆解除绑定成功", AppDriver.latestToast());
        assertNull(AppDriver.carRow(list, "浙B11241"));
    }

    @Test
    public void malformedPlateIsRefusedAndAPlateOfAnotherUserGetsTheServerAnswer() {
        // 浙B1124 is one digit shorter than the plate in the first test. Its format toast is read
        // at once, with no await, so the refusal comes before any answer from the server.
        Activity add = addCar(AppDriver.login("13811111108"), "浙B1124");
        assertEquals("车牌号:浙B1124格式错误，请重新填写。", AppDriver.latestToast());
        // The same screen is used again: a well-formed plate is typed over the bad one and
        // submitted. The screen must stay open after the server refuses it.
        AppDriver.typePlate(add, "浙B11264");
        AppDriver.click(add, R.id.bSubmit);
        assertTrue(AppDriver.await(() -> "该车牌已被其他用户绑定".equals(AppDriver.latestToast()), 5000));
        assertFalse(add.isFinishing());
    }

    /** Opens the add-car screen from home, types the plate on its keyboard and submits. */
    private static Activity addCar(Activity home, String plate) {
        Activity add = AppDriver.open(home, R.id.ll_add_car);
        AppDriver.typePlate(add, plate);
        // Returns right after submitting, without waiting, so callers must await the toast or
        // dialog themselves.
        AppDriver.click(add, R.id.bSubmit);
        return add;
    }
}
