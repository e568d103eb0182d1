package cn.com.pelrara.mobilepark.welcome;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void loggedOutLaunchPassesTheSplashToLogin() {
        List<Class<?>> passed = new ArrayList<>();
        Activity reached = AppDriver.startApp(s -> passed.add(s.getClass()));
        assertTrue(passed.contains(WelcomeActivity.class));
        assertTrue(reached instanceof LoginActivity);
        assertTrue(reached.findViewById(R.id.et_username) != null);
    }
}
