/*
 * Drives the app through AppDriver in Robolectric to check the find-my-car flow. After logging in,
 * it opens the car screen once and closes it through its full lifecycle, then opens it again. Two
 * taps on the exit button give the "download started" and "already downloading" toasts. Background
 * services then run until a ParkMapActivity starts, and the test checks its title, the path of the
 * page it loaded, the page text and the initPage script injected once loading reaches 100 percent.
 * A third tap opens the map straight away with parkID "1001".
 */
package cn.com.pelrara.mobilepark.findcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.carpart.CarPartActivity;

/** Find my car on the park's map (CarPart → FindCarUtil through NetAccessService → ParkMapActivity). */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest {
    @Test
    public void exitButtonDownloadsTheParkMapOnceAndShowsTheCarSpace() throws Exception {
        Activity home = AppDriver.login("13811111601");
        AppDriver.runServices();
        // A first visit to the car screen, left again.
        AppDriver.click(home, R.id.ll_remain_fee);
        // The first car screen goes through pause, stop and destroy, so the second one is checked
        // after an earlier instance has been torn down.
        Robolectric.buildActivity(CarPartActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause().stop().destroy();
        Activity carPart = AppDriver.open(home, R.id.ll_remain_fee);
        AppDriver.await(() -> carPart.findViewById(R.id.tv_exit) != null, 5000);
        AppDriver.click(carPart, R.id.tv_exit);
        assertEquals("开始下载地图,请等待", AppDriver.latestToast());
        // The second tap comes while the download is running and gets a different toast, showing a
        // second download does not start.
        AppDriver.click(carPart, R.id.tv_exit);
        assertEquals("正在下载地图,请稍候", AppDriver.latestToast());

        // Services run until the car screen has a started activity waiting, for at most 10000 ms.
        AppDriver.runServicesUntil(() -> shadowOf(carPart).peekNextStartedActivity() != null, 10000);
        Activity map = AppDriver.follow(carPart, 1000);
        assertTrue(map instanceof ParkMapActivity);
        assertEquals("室内导航", ((TextView) map.findViewById(R.id.home_title)).getText().toString());
        WebView web = map.findViewById(R.id.webview);
        // the page is kept in the app's own folder, where no other app can change it
        File html = new File(map.getFilesDir(), "findcar/map/m.html");
        assertEquals("file://" + html.getPath(), shadowOf(web).getLastLoadedUrl());
        String page = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("西湖文化广场地下停车场"));

        // Simulates the page reaching 100 percent; the activity answers by loading a javascript:
        // URL, which becomes the last loaded URL.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:initPage("));
        assertTrue(script, script.contains("\"currentPoint\":{\"x\":0.0,\"y\":0.0,\"floor\":\"\",\"pointId\":0,\"pointName\":\"B-201\"},\"showType\":\"4\""));
        assertTrue(script, script.contains("\"B-201\":{\"featurePoint\":\"1-260-140\",\"floor\":\"B1\",\"name\":\"B-201\"}"));
        assertTrue(script, script.contains("\"name\":\"电梯厅\""));

        // With the map already downloaded, a tap starts ParkMapActivity directly, and the park ID
        // is passed as a string extra.
        AppDriver.click(carPart, R.id.tv_exit);
        Intent again = shadowOf(carPart).getNextStartedActivity();
        assertEquals(ParkMapActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1001", again.getStringExtra("parkID"));
    }
}
