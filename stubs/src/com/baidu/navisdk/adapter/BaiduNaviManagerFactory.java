// Stand-in for the Baidu Navi SDK's BaiduNaviManagerFactory (com.baidu.navisdk.adapter): its route guide manager
// shows an empty guidance view, sends no guidance events, and ends guidance on Back or a forced quit.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BaiduNaviManagerFactory {
    private static final IBNRouteGuideManager GUIDE = new IBNRouteGuideManager() {
        private OnNavigationListener listener;
        private BNRoutePlanNode endNode;
        private IRouteGuideEventListener eventListener;

        public View onCreate(Activity activity, OnNavigationListener listener) {
            this.listener = listener;
            return new FrameLayout(activity);
        }

        public void onStart() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroy(boolean isNeedFinish) {
            listener = null;
            eventListener = null;
        }

        public void onBackPressed(boolean isLand, boolean isNeedFinish) {
            forceQuitNaviWithoutDialog();
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        public void forceQuitNaviWithoutDialog() {
            if (listener != null) {
                listener.onNaviGuideEnd();
            }
        }

        public void resetEndNodeInNavi(BNRoutePlanNode node) {
            endNode = node;
        }

        public void setRouteGuideEventListener(IRouteGuideEventListener listener) {
            eventListener = listener;
        }
    };

    public static IBNRouteGuideManager getRouteGuideManager() {
        return GUIDE;
    }
}
