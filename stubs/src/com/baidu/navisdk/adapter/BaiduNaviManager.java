// Stand-in for the Baidu Navi SDK's BaiduNaviManager (com.baidu.navisdk.adapter): ready once init has run; a route
// plan always succeeds and the listener is told so on the main Looper, so the guide screen opens.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;

    public static boolean isNaviInited() {
        return inited;
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** Needs no data files here, so it always succeeds. */
    public boolean init(Context context, String sdcardRootPath, String appFolderName) {
        inited = true;
        return true;
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                   final RoutePlanListener listener) {
        Log.d("BaiduNaviManager", "route planned through " + nodes.size() + " nodes");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onJumpToNavigator();
            }
        });
        return true;
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
