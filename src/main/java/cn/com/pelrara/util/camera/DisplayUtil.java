/*
 * Reads the screen size from display metrics and gives the height/width ratio used to pick camera
 * sizes.
 */
package cn.com.pelrara.util.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。
 */
public class DisplayUtil {

    /** x 为屏幕宽，y 为屏幕高（像素） */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** 屏幕高宽比 */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        // Float division: 1920 over 1080 gives about 1.78 in portrait, while in landscape the
        // ratio drops below 1.
        return (float) p.y / p.x;
    }
}
