/*
 * Handles the Baidu navigation SDK's route-plan callbacks by opening the guidance screen. When the
 * SDK asks to jump to the navigator, it starts BaiduGuideActivity from the given activity with the
 * stored plan node under KEY_PLAN_NODE, the key that activity reads; a failed plan does nothing.
 */
package cn.com.pelrara.mobilepark.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

public class BaiduRoutePlanListener implements BaiduNaviManager.RoutePlanListener  {
    private BNRoutePlanNode mBNRoutePlanNode = null;
    private Activity activity;

    /**
     * node is passed through unchanged to the guide screen, so a null node reaches it as null.
     */
    public BaiduRoutePlanListener(BNRoutePlanNode node, Activity activity) {
        mBNRoutePlanNode = node;
        this.activity = activity;
    }

    @Override
    public void onJumpToNavigator() {
        Intent intent = new Intent(activity, BaiduGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PLAN_NODE", mBNRoutePlanNode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onRoutePlanFailed() {

    }
}
