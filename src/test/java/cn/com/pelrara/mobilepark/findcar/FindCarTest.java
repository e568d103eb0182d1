package cn.com.pelrara.mobilepark.findcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.carpart.CarPartActivity;
import cn.com.pelrara.mobilepark.constance.Constant;

/** J78: find my car on the park's map (CarPart → FindCarUtil through NetAccessService → ParkMapActivity). */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest {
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

    @Test
    public void exitButtonDownloadsTheParkMapOnceAndShowsTheCarSpace() throws Exception {
        Activity home = AppDriver.login("13811111601");
        runServices();
        // A first visit to the car screen, left again.
        AppDriver.click(home, R.id.ll_remain_fee);
        Robolectric.buildActivity(CarPartActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause().stop().destroy();
        AppDriver.click(home, R.id.ll_remain_fee);
        Activity carPart = AppDriver.follow(home, 5000);
        AppDriver.await(() -> carPart.findViewById(R.id.tv_exit) != null, 5000);
        AppDriver.click(carPart, R.id.tv_exit);
        assertEquals("开始下载地图,请等待", AppDriver.latestToast());
        AppDriver.click(carPart, R.id.tv_exit);
        assertEquals("正在下载地图,请稍候", AppDriver.latestToast());

        AppDriver.await(() -> runServices() || shadowOf(carPart).peekNextStartedActivity() != null, 10000);
        Activity map = AppDriver.follow(carPart, 1000);
        assertTrue(map instanceof ParkMapActivity);
        assertEquals("室内导航", ((TextView) map.findViewById(R.id.home_title)).getText().toString());
        WebView web = map.findViewById(R.id.webview);
        assertEquals("file://mnt/sdcard/MobilePark/findcar/map/m.html", shadowOf(web).getLastLoadedUrl());
        String page = new String(Files.readAllBytes(new File(Constant.FILE_PATH + "/findcar/map/m.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("西湖文化广场地下停车场"));

        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:initPage("));
        assertTrue(script, script.contains("\"currentPoint\":{\"x\":0.0,\"y\":0.0,\"floor\":\"\",\"pointId\":0,\"pointName\":\"B-201\"},\"showType\":\"4\""));
        assertTrue(script, script.contains("\"B-201\":{\"featurePoint\":\"1-260-140\",\"floor\":\"B1\",\"name\":\"B-201\"}"));
        assertTrue(script, script.contains("\"name\":\"电梯厅\""));

        AppDriver.click(carPart, R.id.tv_exit);
        Intent again = shadowOf(carPart).getNextStartedActivity();
        assertEquals(ParkMapActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1001", again.getStringExtra("parkID"));
    }
}
