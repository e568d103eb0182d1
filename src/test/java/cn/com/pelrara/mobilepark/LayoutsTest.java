/*
 * Inflates every layout id found on the generated R.layout class inside a plain Activity. Each
 * failure is collected instead of thrown, so one run reports every broken layout with its
 * exception rather than stopping at the first.
 */
package cn.com.pelrara.mobilepark;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates in a screen of the app's theme: its views, custom classes and resources exist. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failed = new ArrayList<>();
        // R.layout exposes one public static int field per layout, and getInt(null) reads that
        // static value as the resource id.
        for (Field layout : R.layout.class.getFields()) {
            try {
                // A null parent means nothing is attached and the root's layout params are
                // dropped, so only view construction and resource lookup are exercised.
                LayoutInflater.from(screen).inflate(layout.getInt(null), null);
            } catch (RuntimeException e) {
                // Only RuntimeException is caught; InflateException and
                // Resources.NotFoundException are both of that kind, while any Error still aborts
                // the test.
                failed.add(layout.getName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
