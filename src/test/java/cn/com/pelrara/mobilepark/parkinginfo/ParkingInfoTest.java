/*
 * Walks a logged-in user from the home screen into the parking news list, checks the list's title
 * and rows, and opens one row's page in a WebView. It then removes the server's news and
 * refreshes, expecting the no-message panel. The second test starts as a guest and checks that the
 * same entry sends the user to login instead.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.util.view.XListView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ParkingInfoTest {
    @Test
    public void parkingNewsListsTheNewsOpensTheirPagesAndShowsThePanelWhenNoneAreLeft() {
        Activity home = AppDriver.login("13811111023");
        AppDriver.click(home, R.id.ll_parking_news);
        // follow is given 5000 ms to hand back the screen the click started, so the instanceof
        // check shows which screen opened.
        Activity news = AppDriver.follow(home, 5000);
        assertTrue(news instanceof ParkingInfoActivity);
        assertEquals("停车资讯", ((TextView) news.findViewById(R.id.home_title)).getText().toString());
        // Visibility is polled rather than read once, so the check tolerates the list appearing
        // only after the load.
        assertTrue(AppDriver.await(() -> news.findViewById(R.id.xListView).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, news.findViewById(R.id.ll_no_msg).getVisibility());
        String shown = AppDriver.describe(news);
        // Each row adds its title and then its time as consecutive text lines. The description is
        // the failure message, so a mismatch prints everything shown.
        assertTrue(shown, shown.contains("text: 西湖文化广场停车场周末延长开放\ntext: 2024-05-10 09:00:00\n"
                + "text: 新能源车充电车位增至四十个\ntext: 2024-05-06 14:30:00\n"
                + "text: 五一假期景区周边停车指引\ntext: 2024-04-28 18:00:00\n"));

        AppDriver.clickRow(news, R.id.xListView, "新能源车充电车位增至四十个");
        Activity page = AppDriver.follow(news, 5000);
        // The expected URL is built from the configured server URL, so the check follows any
        // change of server address.
        assertEquals(SysConfig.getServerURL() + "/files/news_2.html", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertEquals("新能源车充电车位增至四十个", ((TextView) page.findViewById(R.id.home_title)).getText().toString());

        page.finish();
        // From here the server holds no news, so the next refresh must switch the screen to the
        // empty panel.
        StubServer.withdrawNews();
        ((XListView) news.findViewById(R.id.xListView)).startRefresh();
        // Pending answers are awaited once here, which lets the two visibilities below be read
        // directly without polling.
        AppDriver.awaitAnswers();
        assertEquals(View.VISIBLE, news.findViewById(R.id.ll_no_msg).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.xListView).getVisibility());
    }

    @Test
    public void loggedOutParkingNewsAsksToLogInFirst() {
        AppDriver.server();
        // The no-op setup starts the app without logging in, and skipping the login screen lands
        // on home as a guest.
        Activity login = AppDriver.startApp(s -> { });
        AppDriver.click(login, R.id.tv_skip);
        Activity home = AppDriver.follow(login, 5000);
        AppDriver.click(home, R.id.ll_parking_news);
        // Only the recorded intent is read, so the login screen itself is never created.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as 0, so the test fails both when the extra is absent and when it
        // differs from 10.
        assertEquals(10, next.getIntExtra("loginForFunc", 0));
    }
}
