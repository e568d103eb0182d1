/*
 * Starts the stub server, then drives the app from its launcher activity, printing each
 * intermediate screen through the callback and finally the screen where the run stops.
 */
package cn.com.pelrara.mobilepark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite): launches the manifest's launcher
 * activity, goes through the first-open guide as a user would, lets the splash finish and prints
 * each screen passed and the one reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    @Test
    public void run() {
        AppDriver.server();
        System.out.println(AppDriver.describe(AppDriver.startApp(s -> System.out.println(AppDriver.describe(s)))));
    }
}
