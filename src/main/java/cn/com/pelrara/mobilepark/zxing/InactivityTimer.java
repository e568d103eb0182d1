/*
 * Posts a delayed finish of the given activity on the main looper. The constructor starts the
 * countdown, onActivity restarts it, and shutdown cancels it.
 */
package cn.com.pelrara.mobilepark.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面一段时间（5 分钟）没有扫到码就关闭，省电。
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /** 重新计时 */
    public void onActivity() {
        // Removing first keeps at most one pending finisher, so repeated calls only move the
        // deadline later.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        // Until this runs, the posted runnable keeps a reference to the activity.
        handler.removeCallbacks(finisher);
    }
}
