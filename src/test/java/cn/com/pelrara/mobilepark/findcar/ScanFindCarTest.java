package cn.com.pelrara.mobilepark.findcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/** J79: the find-car card of my parked car: park map, scanning the park's QR code, marking my spot. */
@RunWith(RobolectricTestRunner.class)
public class ScanFindCarTest {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Runs the services the app started, as the system would. */
    private boolean runServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                Intent start = i;
                services.computeIfAbsent(cls.getName(), k -> Robolectric.buildService(cls, start).create())
                        .withIntent(start).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void scanningTheParkCodeMarksMySpotAndOpensTheMapMenu() throws Exception {
        Activity home = AppDriver.login("13811111601");
        // The phone is on vibrate: the scanner vibrates instead of beeping.
        ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        runServices();
        AppDriver.click(home, R.id.ll_remain_fee);
        Activity carPart = AppDriver.follow(home, 5000);
        assertTrue(AppDriver.await(() -> carPart.findViewById(R.id.ll_scan) != null, 5000));
        assertEquals("本车场支持二维码寻车", text(carPart, R.id.tv_nav_infor1));

        AppDriver.click(carPart, R.id.ll_map);
        assertEquals("开始下载地图,请等待", AppDriver.latestToast());
        AppDriver.await(() -> runServices() || shadowOf(carPart).peekNextStartedActivity() != null, 10000);
        Intent whole = shadowOf(carPart).getNextStartedActivity();
        assertEquals(ParkMapActivity.class.getName(), whole.getComponent().getClassName());
        assertEquals("0", whole.getStringExtra("showType"));

        AppDriver.click(carPart, R.id.ll_scan);
        Intent scan = shadowOf(carPart).getNextStartedActivityForResult().intent;
        Scan4FindCarActivity scanner = (Scan4FindCarActivity) AppDriver.follow(carPart, 1000);
        // The camera reads the QR code posted in the park.
        scanner.handleDecode(new Result("http://weixin.qq.com/q/stub-point-1001", null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.isFinishing());
        shadowOf(carPart).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertTrue(AppDriver.await(() -> shadowOf(carPart).peekNextStartedActivity() != null, 5000));
        Activity option = AppDriver.follow(carPart, 1000);
        assertTrue(option instanceof ScanOptionActivity);
        assertEquals("标记当前位置（停车位置）", text(option, R.id.tv_find_car));
        AppDriver.click(option, R.id.rl_find_car);
        assertEquals("已记录", AppDriver.latestToast());
        assertEquals("停车位置：B1", text(option, R.id.tv_car_location));

        assertTrue(AppDriver.await(() -> withText(option.findViewById(R.id.ll_menu_content), "车位导航") != null, 5000));
        ((View) withText(option.findViewById(R.id.ll_menu_content), "车位导航").getParent()).performClick();
        Intent menuMap = shadowOf(option).getNextStartedActivity();
        assertEquals(ParkMapActivity.class.getName(), menuMap.getComponent().getClassName());
        assertEquals("2", menuMap.getStringExtra("showType"));
    }
}
