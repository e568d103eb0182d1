/*
 * Reads an order from the launching intent, hands its pay string and sign to the bank payment
 * utility, and then waits to be closed by a broadcast. onCreate sets the layout, parses the
 * serialized OrderBO from the extras, passes its payment data and the bank URL to
 * YiWangTongUtil.uploadParam, and registers a finish receiver. The receiver closes the activity
 * when the finish action arrives, and onDestroy unregisters it, so the registration in onCreate
 * and the removal in onDestroy must stay paired.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.util.YiWangTongUtil;

public class YiWangTongWebViewActivity extends BaseActivity {
    private BroadcastReceiver receiver = null;
    private OrderBO order = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiwangtong_webview);
        // Order matters: initData reads the order that parseIntent stores, so the upload only runs
        // when the "order" extra was present.
        parseIntent();
        initData();
        registerReceivers();
    }

    /**
     * Leaves order null when there are no extras or no "order" key, and initData then does
     * nothing.
     */
    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if ((bundle != null) && (bundle.containsKey("order")))
            this.order = ((OrderBO) bundle.getSerializable("order"));
    }

    private void initData() {
        if (this.order != null) {
            // The target URL is the configured bank base URL with a fixed path and query appended.
            YiWangTongUtil.uploadParam(YiWangTongUtil.createPayString(this.order.getYiwangtongPayString(), this.order.getPaySign(), 2), SysConfig.getBankPayURL() + "/NetPayment/BaseHttp.dll?MB_EUserPay");
        }
    }

    private void registerReceivers() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.pxteche.mobilepark.BROADCAST_FINISH_YIWANGTONG");
        this.receiver = new BroadcastReceiver() {
            public void onReceive(Context paramContext, Intent paramIntent) {
                // The filter already admits only this action, and the check still closes the
                // screen only for the finish action.
                if ("com.pxteche.mobilepark.BROADCAST_FINISH_YIWANGTONG".equals(paramIntent.getAction()))
                    YiWangTongWebViewActivity.this.finish();
            }
        };
        registerReceiver(this.receiver, localIntentFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(this.receiver);
    }

    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver registered in onCreate, which
        // would otherwise stay bound to a destroyed activity.
        unregisterReceivers();
        super.onDestroy();
    }
}
