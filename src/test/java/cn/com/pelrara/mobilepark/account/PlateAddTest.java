package cn.com.pelrara.mobilepark.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.InputPlateView;

/** Adding a plate on the plate keyboard (J24); it is listed in my cars (J25) and can be removed (J28). */
@RunWith(RobolectricTestRunner.class)
public class PlateAddTest {
    @Test
    public void addedPlateIsListedInMyCarsAndRemovedFromThere() {
        Activity home = AppDriver.login("13811111101");
        Activity add = addCar(home, "浙B11241");
        assertTrue(AppDriver.await(() -> "车辆:浙B11241绑定成功。".equals(AppDriver.latestToast()), 10000));
        // the identity-auth offer of the nearby park that follows is declined, which closes the screen
        assertTrue(AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.await(add::isFinishing, 2000));

        AppDriver.click(home, R.id.iv_home_head_pic);
        Activity myPage = AppDriver.follow(home, 5000);
        AppDriver.click(myPage, R.id.rl_mycar);
        Activity list = AppDriver.follow(myPage, 5000);
        assertTrue(AppDriver.await(() -> row(list, "浙B11241") != null, 5000));
        row(list, "浙B11241").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.await(() -> list.findViewById(R.id.ll_no_plate).getVisibility() == View.VISIBLE, 5000));
        assertEquals("车辆解除绑定成功", AppDriver.latestToast());
        assertNull(row(list, "浙B11241"));
    }

    @Test
    public void malformedPlateIsRefusedAndAPlateOfAnotherUserGetsTheServerAnswer() {
        Activity add = addCar(AppDriver.login("13811111108"), "浙B1124");
        assertEquals("车牌号:浙B1124格式错误，请重新填写。", AppDriver.latestToast());
        typePlate(add, "浙B11264");
        AppDriver.click(add, R.id.bSubmit);
        assertTrue(AppDriver.await(() -> "该车牌已被其他用户绑定".equals(AppDriver.latestToast()), 5000));
        assertFalse(add.isFinishing());
    }

    /** Opens the add-car screen from home, types the plate on its keyboard and submits. */
    private static Activity addCar(Activity home, String plate) {
        AppDriver.click(home, R.id.ll_add_car);
        Activity add = AppDriver.follow(home, 5000);
        typePlate(add, plate);
        AppDriver.click(add, R.id.bSubmit);
        return add;
    }

    private static void typePlate(Activity add, String plate) {
        ((InputPlateView) add.findViewById(R.id.ip_view)).getLl_car_num().getChildAt(0).performClick();
        for (int i = 0; i < plate.length(); i++) {
            key(add.findViewById(R.id.ll_keyboard), plate.substring(i, i + 1)).performClick();
        }
    }

    private static Button key(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isEnabled()) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button key = key(((ViewGroup) view).getChildAt(i), text);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    private static View row(Activity list, String plate) {
        ViewGroup rows = list.findViewById(R.id.xListView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.plateno_txt);
            if (text != null && plate.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
