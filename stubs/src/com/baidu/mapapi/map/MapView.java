// Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map): a plain FrameLayout that renders no
// tiles; its BaiduMap keeps the status, overlays and listeners the code sets.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    /**
     * Ignores options; the SDK's MapView applies their zoom and scale control settings.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.touched(event);
        return super.dispatchTouchEvent(event);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Drops the map callbacks still queued, so none reaches a destroyed screen. */
    public void onDestroy() {
        map.handler.removeCallbacksAndMessages(null);
    }
}
