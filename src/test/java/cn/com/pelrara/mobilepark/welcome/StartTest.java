package cn.com.pelrara.mobilepark.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** First open: the guide's pages, then the splash, then login (logged out); the guide is not shown again. */
    @Test
    public void loggedOutLaunchPassesTheSplashToLogin() {
        List<String> passed = new ArrayList<>();
        Activity reached = AppDriver.startApp(s -> passed.add(s.getClass().getSimpleName() + (s.isFinishing() ? "" : " shown")
                + (s instanceof GuideActivity ? " " + ((ViewPager) s.findViewById(R.id.vp_guide)).getAdapter().getCount() : "")));
        assertEquals(List.of("GuideActivity shown 4", "WelcomeActivity shown"), passed);
        assertTrue(reached instanceof LoginActivity);
        assertTrue(reached.findViewById(R.id.et_username) != null);
        assertFalse(SysConfig.getFirstOpenApp());
    }

    /** Back on the splash closes the app: neither login nor home opens once the splash's wait ends. */
    @Test
    public void backOnTheSplashOpensNothingLater() throws InterruptedException {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        Thread.sleep(2000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** Logged in: the next launch skips the guide and the splash leads to home; a relaunch brought to front closes at once. */
    @Test
    public void loggedInLaunchGoesHome() {
        AppDriver.login("13811110910");
        List<String> passed = new ArrayList<>();
        Activity reached = AppDriver.startApp(s -> passed.add(s.getClass().getSimpleName() + (s.isFinishing() ? "" : " shown")));
        assertEquals(List.of("GuideActivity", "WelcomeActivity shown"), passed);
        assertTrue(reached instanceof V3HomeActivity);

        Activity relaunch = AppDriver.start(GuideActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(relaunch.isFinishing());
        assertNull(shadowOf(relaunch).getNextStartedActivity());
    }
}
