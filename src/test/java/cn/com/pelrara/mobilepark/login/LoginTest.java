package cn.com.pelrara.mobilepark.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void smsCodeLoginReachesHome() {
        Activity home = AppDriver.login("13811110001");
        assertTrue(home instanceof V3HomeActivity);
        assertTrue(UserConfig.isLogin());
        assertEquals("13811110001", UserConfig.getUser().getTelNo());
    }
}
