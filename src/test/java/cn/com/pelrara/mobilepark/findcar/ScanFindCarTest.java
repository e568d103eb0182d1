/*
 * Drives the find-car card's QR path. The map entry downloads the park map and opens
 * ParkMapActivity, and the scan entry opens Scan4FindCarActivity. A decode result is injected, and
 * its result is handed back to the car screen, which then opens ScanOptionActivity. There the spot
 * is marked, and the menu's 车位导航 entry opens the map with a different showType. The phone is set
 * to vibrate before anything else runs.
 */
package cn.com.pelrara.mobilepark.findcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/** The find-car card of my parked car: park map, scanning the park's QR code, marking my spot. */
@RunWith(RobolectricTestRunner.class)
public class ScanFindCarTest {
    @Test
    public void scanningTheParkCodeMarksMySpotAndOpensTheMapMenu() throws Exception {
        Activity home = AppDriver.login("13811111601");
        // The phone is on vibrate: the scanner vibrates instead of beeping.
        ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        AppDriver.runServices();
        Activity carPart = AppDriver.open(home, R.id.ll_remain_fee);
        // The scan entry and the notice for QR find-car must both be present for this park.
        assertTrue(AppDriver.await(() -> carPart.findViewById(R.id.ll_scan) != null, 5000));
        assertEquals("本车场支持二维码寻车", AppDriver.text(carPart, R.id.tv_nav_infor1));

        AppDriver.click(carPart, R.id.ll_map);
        assertEquals("开始下载地图,请等待", AppDriver.latestToast());
        AppDriver.runServicesUntil(() -> shadowOf(carPart).peekNextStartedActivity() != null, 10000);
        Intent whole = shadowOf(carPart).getNextStartedActivity();
        assertEquals(ParkMapActivity.class.getName(), whole.getComponent().getClassName());
        // This entry passes showType 0. The menu entry below passes 2.
        assertEquals("0", whole.getStringExtra("showType"));

        AppDriver.click(carPart, R.id.ll_scan);
        Scan4FindCarActivity scanner = (Scan4FindCarActivity) AppDriver.follow(carPart, 1000);
        // The camera reads the QR code posted in the park.
        scanner.handleDecode(new Result("http://weixin.qq.com/q/stub-point-1001", null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.isFinishing());
        // Handing the scan result back is what leads the car screen to start the option screen.
        AppDriver.returnResult(scanner, carPart);

        assertTrue(AppDriver.await(() -> shadowOf(carPart).peekNextStartedActivity() != null, 5000));
        Activity option = AppDriver.follow(carPart, 1000);
        assertTrue(option instanceof ScanOptionActivity);
        assertEquals("标记当前位置（停车位置）", AppDriver.text(option, R.id.tv_find_car));
        AppDriver.click(option, R.id.rl_find_car);
        // Marking the spot gives the 已记录 toast and fills the location with floor B1.
        assertEquals("已记录", AppDriver.latestToast());
        assertEquals("停车位置：B1", AppDriver.text(option, R.id.tv_car_location));

        // The menu entries appear after a short while. The text view is found by its text, and its
        // parent is the clickable row.
        assertTrue(AppDriver.await(() -> AppDriver.find(option.findViewById(R.id.ll_menu_content), "车位导航") != null, 5000));
        ((View) AppDriver.find(option.findViewById(R.id.ll_menu_content), "车位导航").getParent()).performClick();
        Intent menuMap = shadowOf(option).getNextStartedActivity();
        assertEquals(ParkMapActivity.class.getName(), menuMap.getComponent().getClassName());
        assertEquals("2", menuMap.getStringExtra("showType"));
    }
}
