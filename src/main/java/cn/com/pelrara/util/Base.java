/*
 * Reaches resources and display metrics through the PelraraApplication instance, so it works only
 * once that instance exists.
 */
package cn.com.pelrara.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.com.pelrara.mobilepark.PelraraApplication;

/**
 * 无 Context 时取应用资源
 */
public class Base {
    public static Resources getResources() {
        return PelraraApplication.getInstance().getResources();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
