package cn.com.pelrara.mobilepark.parkinginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ParkingInfoTest {
    @Test
    public void parkingNewsOpensFromHomeWithItsEmptyPanel() {
        Activity home = AppDriver.login("13811111023");
        AppDriver.click(home, R.id.ll_parking_news);
        Activity news = AppDriver.follow(home, 5000);
        assertTrue(news instanceof ParkingInfoActivity);
        assertEquals("停车资讯", ((TextView) news.findViewById(R.id.home_title)).getText().toString());
        assertEquals(View.VISIBLE, news.findViewById(R.id.ll_no_msg).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.xListView).getVisibility());
    }

    @Test
    public void loggedOutParkingNewsAsksToLogInFirst() {
        AppDriver.server();
        Activity login = AppDriver.startApp(s -> { });
        AppDriver.click(login, R.id.tv_skip);
        Activity home = AppDriver.follow(login, 5000);
        AppDriver.click(home, R.id.ll_parking_news);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("loginForFunc", 0));
    }
}
