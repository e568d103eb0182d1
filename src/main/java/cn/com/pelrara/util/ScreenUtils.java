/*
 * Reads system bar heights in pixels from the framework's own dimension resources.
 */
package cn.com.pelrara.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {
    public static int getStatusHeight(Context c) {
        return systemDimen(c, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context c) {
        return systemDimen(c, "navigation_bar_height");
    }

    /**
     * A system dimension in px; 0 when the system does not define it.
     */
    private static int systemDimen(Context c, String name) {
        Resources res = c.getResources();
        // getIdentifier returns 0 when no such resource exists, and that becomes a height of 0.
        // The value is the resource size, not whether the bar is shown right now.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
