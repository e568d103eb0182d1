// Stand-in for the Baidu Navi SDK's IBNRouteGuideManager (com.baidu.navisdk.adapter): the guidance screen's manager.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public interface IBNRouteGuideManager {
    View onCreate(Activity activity, OnNavigationListener listener);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isNeedFinish);

    void onBackPressed(boolean isLand, boolean isNeedFinish);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void forceQuitNaviWithoutDialog();

    void resetEndNodeInNavi(BNRoutePlanNode node);

    void setRouteGuideEventListener(IRouteGuideEventListener listener);

    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    interface IRouteGuideEventListener {
        void onCommonEventCall(int eventType, int arg1, int arg2, Bundle bundle);
    }
}
