/*
 * Hosts the Baidu turn-by-turn guidance view for a planned route and reacts to a car-entered
 * broadcast during guidance. onCreate gets the route guide manager, lets it build the content view
 * with the navigation listener, reads the plan node from the extras, and registers a receiver. The
 * lifecycle callbacks, configuration changes and key presses are forwarded to that manager, so it
 * must be assigned in onCreate before any of them run. When the broadcast carries a message for a
 * park with the reservation bit set, the screen may cache the stay and open the indoor map before
 * closing; otherwise it just closes.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationMsg;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.parkingspace.ParkSpaceIndoorMapActivity;
import cn.com.pelrara.util.BitUtils;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.umeng.analytics.MobclickAgent;

public class BaiduGuideActivity extends BaseActivity {
    private static final String TAG = BaiduGuideActivity.class.getSimpleName();
    /**
     * Value that handleMessage checks before resetting the guidance end node.
     */
    private static final int MSG_RESET_NODE = 3;

    /**
     * Filled from the "KEY_PLAN_NODE" extra that BaiduRoutePlanListener puts in, and stays null if
     * the intent has no extras.
     */
    private BNRoutePlanNode mBNRoutePlanNode = null;
    private BroadcastReceiver receiver = null;
    private IBNRouteGuideManager mRouteGuideManager;
    /**
     * Bound to the main looper so handleMessage runs on the UI thread; createHandler builds it
     * once in onCreate.
     */
    private Handler hd = null;

    /**
     * 创建诱导页面，初始化诱导传递的数据
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, which is why it comes before the guide manager
        // builds and installs its view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        createHandler();

        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        // The manager builds the guidance view and keeps mOnNavigationListener for the
        // end-of-guide and other-action callbacks.
        View view = mRouteGuideManager.onCreate(this, mOnNavigationListener);
        // If the manager returns no view, no content view is set here.
        if (view != null) {
            setContentView(view);
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mBNRoutePlanNode = (BNRoutePlanNode) bundle.getSerializable("KEY_PLAN_NODE");
            }
        }

        registerReceivers();
    }

    /**
     * Shows the EventHandler dialog bound to this activity, then sends every common guidance event
     * from the SDK on to EventHandler.handleNaviEvent.
     */
    private void routeGuideEvent() {
        EventHandler.getInstance().getDialog(BaiduGuideActivity.this);
        EventHandler.getInstance().showDialog();
        BaiduNaviManagerFactory.getRouteGuideManager().setRouteGuideEventListener(new IBNRouteGuideManager.IRouteGuideEventListener() {
            @Override
            public void onCommonEventCall(int eventType, int arg1, int arg2, Bundle bundle) {
                EventHandler.getInstance().handleNaviEvent(eventType, arg1, arg2, bundle);
            }
        });
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG")) {
                    // A broadcast without a msgData extra is ignored, and guidance stays open.
                    if (intent.getSerializableExtra("msgData") != null) {
                        ParkingSpaceReservationMsg parkingSpaceReservationMsg = (ParkingSpaceReservationMsg) intent.getSerializableExtra("msgData");
                        if (BitUtils.getBitValue(parkingSpaceReservationMsg.getParkAppState(), 12) == 1) {// 停车场开通泊位预约服务
                            // Only this one park ID caches the stay and opens the indoor map; any
                            // other park with the reservation bit set just closes guidance.
                            if (parkingSpaceReservationMsg.getParkID() == 3000238) {
                                // 缓存停车信息
                                SysConfig.setStayInfo(3000238,
                                        parkingSpaceReservationMsg.getPlate(),
                                        parkingSpaceReservationMsg.getRegionName(),
                                        parkingSpaceReservationMsg.getParkingSpaceCode());

                                // The indoor map gets the space code, region name and device ID
                                // from the message, plus a type value of 1.
                                Intent intentMap = new Intent(BaiduGuideActivity.this,
                                        ParkSpaceIndoorMapActivity.class);
                                intentMap.putExtra("parkingSpaceCode",
                                        parkingSpaceReservationMsg.getParkingSpaceCode());
                                intentMap.putExtra("regionName",
                                        parkingSpaceReservationMsg.getRegionName());
                                intentMap.putExtra("deviceID",
                                        parkingSpaceReservationMsg.getDeviceID());
                                intentMap.putExtra("type", 1);
                                BaiduGuideActivity.this.startActivity(intentMap);
                                // Guidance finishes right after the indoor map starts, so going
                                // back from the map does not return to navigation.
                                BaiduGuideActivity.this.finish();
                            } else {
                                BaiduGuideActivity.this.finish();
                            }
                        } else {
                            // Parks without the reservation bit also end guidance when the car
                            // enters.
                            BaiduGuideActivity.this.finish();
                        }
                    }
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    protected void onStart() {
        super.onStart();
        mRouteGuideManager.onStart();
    }

    protected void onResume() {
        super.onResume();
        mRouteGuideManager.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        // The manager and analytics pause before super.onPause, the reverse of onResume, where
        // they resume after it.
        mRouteGuideManager.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    protected void onDestroy() {
        // The receiver from onCreate is removed first; the guide manager is destroyed and the
        // EventHandler dialog disposed after the activity's own onDestroy.
        unregisterReceivers();
        super.onDestroy();
        mRouteGuideManager.onDestroy(false);
        EventHandler.getInstance().disposeDialog();
    }

    protected void onStop() {
        mRouteGuideManager.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // 交给导航管理器处理返回，不调用父类的 finish()
        mRouteGuideManager.onBackPressed(false, true);
    }

    /**
     * 导航过程中的异常、事件监听
     */
    private IBNRouteGuideManager.OnNavigationListener mOnNavigationListener = new IBNRouteGuideManager.OnNavigationListener() {
        @Override
        public void onNaviGuideEnd() { // 退出导航
            // When the SDK leaves guidance, this screen closes.
            BaiduGuideActivity.this.finish();
        }

        public void notifyOtherAction(int actionType, int arg1, int arg2,
                                      Object obj) {
            // Action type 0 is logged as arrival and quits navigation with no confirmation dialog;
            // other action types are ignored.
            if (actionType == 0) {
                Log.i(TAG, "notifyOtherAction actionType = " + actionType + ",导航到达目的地！");
                // 退出导航
                mRouteGuideManager.forceQuitNaviWithoutDialog();
            }
        }
    };

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    /**
     * 按键先交给导航管理器处理，未处理的再交给父类。
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true when the manager consumed the key, so the default key handling is skipped.
        if (!mRouteGuideManager.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void createHandler() {
        // The null check keeps the first handler if this is called again.
        if (hd == null) {
            hd = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // On MSG_RESET_NODE the destination is replaced with a fixed node built from
                    // literal coordinates and a name; other messages are ignored.
                    if (msg.what == MSG_RESET_NODE) {
                        mRouteGuideManager.resetEndNodeInNavi(
                                new BNRoutePlanNode(116.21142, 40.85087, "百度大厦11", null, 0)
                        );
                    }
                }
            };
        }
    }
}
