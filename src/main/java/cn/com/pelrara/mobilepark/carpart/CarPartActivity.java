/*
 * Hosts the pending car fee screen. After binding its views, it hands the content area to a
 * HomeCarPartPresent, and then forwards lifecycle events, pull-down gestures and app broadcasts to
 * that presenter. The plate list is reloaded on resume, on a pull past the header, and on plate,
 * bill, lock, share and certification broadcasts. Map download broadcasts act only while the
 * presenter's static mapDownFlag is 1, and they use the mapShowType and mapClickAppcar the
 * presenter holds to decide which ParkMapActivity to open. Both receivers are registered in
 * onCreate and removed in onDestroy.
 */
package cn.com.pelrara.mobilepark.carpart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.BaseView;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.mobilepark.netaccess.NetAccessService;
import cn.com.pelrara.mobilepark.receiver.BaiduSDKReceiver;
import cn.com.pelrara.mobilepark.receiver.LocationService;
import cn.com.pelrara.mobilepark.receiver.UpdateService;
import cn.com.pelrara.util.ScreenUtils;
import cn.com.pelrara.util.view.OverScrollView;

import com.taobao.sophix.SophixManager;
import com.umeng.analytics.MobclickAgent;

public class CarPartActivity extends BaseActivity implements BaseView, OverScrollView.OverScrollListener,
        OverScrollView.OverScrollTinyListener {

    private static final String TAG = "CarPartActivity";
    /**
     * Base top padding for the pull-down indicator; scrollDistance subtracts half the scroll
     * distance from it and caps the result at zero.
     */
    private static final int PADDING = -30;

    /**
     * Null until registerReceivers runs; onDestroy unregisters it, so it must be registered by
     * then.
     */
    private BroadcastReceiver mReceiver = null;
    /**
     * Registered on the application context rather than this activity, so it has to be
     * unregistered on that same context; null means not registered.
     */
    private BaiduSDKReceiver bdReceiver = null;

    /**
     * Created in initView and used by every broadcast branch, so it must exist before
     * registerReceivers is called.
     */
    private HomeCarPartPresent homeCarPartPresent;

    /**
     * Its value 1 is the request code that onActivityResult checks before re-broadcasting a scan
     * result.
     */
    public static final int CLICK_SCAN_CODE = 1;
    private int pHeight = 0;

    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.ll_home_car_part)
    LinearLayout mLlHomeCarPart;
    @BindView(R.id.osv_part)
    OverScrollView mOsvPart;
    @BindView(R.id.ll_home)
    LinearLayout mLlHome;
    @BindView(R.id.ll_car_owner_certify)
    LinearLayout mLlCarOwnerCertify;
    @BindView(R.id.ll_other_certify)
    LinearLayout mLlOtherCertify;
    @BindView(R.id.ll_notice_cancel)
    LinearLayout mLlNoticeCancel;
    @BindView(R.id.rl_certify_notice)
    RelativeLayout mRlCertifyNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must be bound before initView touches them, and the
        // presenter must exist before either receiver can deliver into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_part);
        ButterKnife.bind(this);
        initView();
        registerBDSDKReceivers();
        registerReceivers();
    }

    private void initView() {
        mHomeTitle.setText("待缴车费");
        // Usable screen height: the application's screen height minus the status bar height.
        pHeight = PelraraApplication.getScreenHeight() -
                ScreenUtils.getStatusHeight(this);
        homeCarPartPresent = new HomeCarPartPresent(this);
        // The presenter builds its content inside fl_root and uses this activity as its view.
        homeCarPartPresent.initView(fl_root, this, -1);
        homeCarPartPresent.showDefault();
        // Both scroll listeners feed the pull-to-refresh indicator in tv_progress.
        mOsvPart.setOverScrollListener(this);
        mOsvPart.setOverScrollTinyListener(this);
    }

    private void registerReceivers() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");  //密码修改退出广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_ADD_PLATE_SUCCESS");  //车牌新增成功广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_REMOVE_PLATE_SUCCESS");  //车牌删除成功广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_MSG");  //车辆消息广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_BILL_FINISH");
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_TEL_BIND_SUCCESS");
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_SUCCESS");  //锁车成功消息广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG");
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");  //锁车消息广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_APPLY_CAR_CERTIFY_SUCCESS");  //申请车主认证成功广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG");  //车辆授权通知消息广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN_SAVE");  //找车保存成功扫码广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN");  //找车扫码消息广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL"); //地图查询失败广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS"); //地图下载成功广播
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_ALL");
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_FAIL"); //地图下载失败广播
        // Each branch checks the action explicitly, so an action that is added to the filter but
        // has no branch here is only logged.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive" + intent.getAction());
                // On a password-change logout, the push service stops, the login flag is cleared,
                // login opens in a new cleared task and this screen closes.
                if ("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE".equals(intent.getAction())) {
                    PelraraApplication.getInstance().stopPushService();
                    UserConfig.setLogin(false);
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                    showToast("已在其它设备登录，请重新登录");
                    finish();
                } else if ("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_ALL".equals(intent.getAction())) {
                    // Does the same as the branch above, except that the stored login flag is left
                    // unchanged.
                    PelraraApplication.getInstance().stopPushService();
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                    showToast("用户在其它地方登录，您被迫下线");
                    finish();
                } else if ("com.pxteche.mobilepark.BROADCAST_ADD_PLATE_SUCCESS".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_REMOVE_PLATE_SUCCESS".equals(intent.getAction())) {
                    // A plate was added or removed, so the presenter rebuilds the user's car list.
                    homeCarPartPresent.initUserCar();
                } else if ("com.pxteche.mobilepark.BROADCAST_CAR_MSG".equals(intent.getAction())
                        || "com.pxteche.mobilepark.BROADCAST_BILL_FINISH".equals(intent.getAction())
                        || "com.pxteche.mobilepark.BROADCAST_TEL_BIND_SUCCESS".equals(intent.getAction())
                        || "com.pxteche.mobilepark.BROADCAST_LOCKCAR_SUCCESS".equals(intent.getAction())
                        || "com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG".equals(intent.getAction())
                        || "com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG".equals(intent.getAction())) {
                    // Car, bill, lock, share and bind events reload plates without a login check,
                    // unlike the certification branch below.
                    homeCarPartPresent.getPlates();
                } else if ("com.pxteche.mobilepark.BROADCAST_APPLY_CAR_CERTIFY_SUCCESS".equals(intent.getAction())
                        || "com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG".equals(intent.getAction())) {
                    // Certification and authorisation events reload only for a logged-in user.
                    if (UserConfig.isLogin()) {
                        homeCarPartPresent.getPlates();
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN_SAVE".equals(intent.getAction())) {
                    //保存成功,刷新
                    homeCarPartPresent.initUserCar();
                } else if ("com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN".equals(intent.getAction())) {
                    // The car list is refreshed first, and then the scanned code is handed to the
                    // presenter. When the extras are missing, parkID defaults to 0 and plate to an
                    // empty string, but the code value is passed on as it is, even when null.
                    homeCarPartPresent.initUserCar();
                    String qrCodeValue = intent.getStringExtra("2dcode");
                    String plateValue = intent.getStringExtra("plate");
                    int iParkIDValue = intent.getIntExtra("parkID", 0);
                    if (plateValue == null) {
                        plateValue = "";
                    }
                    Log.i(TAG, "[find car scan code]" + qrCodeValue);

                    homeCarPartPresent.dealQRCodeInfo(qrCodeValue, plateValue, iParkIDValue);
                } else if ("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL".equals(intent.getAction())) {
                    //地图查询失败,停止地图下载标志
                    if (PelraraApplication.isTopActivity(CarPartActivity.this, CarPartActivity.class.getName())) {
                        showToast("场内地图查询失败");
                    }
                    // Resetting the shared static flag to 0 means a later download success
                    // broadcast opens nothing.
                    if (HomeCarPartPresent.mapDownFlag == 1) {
                        HomeCarPartPresent.mapDownFlag = 0;
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS".equals(intent.getAction())) {
                    //地图下载成功,跳转找车页
                    if (HomeCarPartPresent.mapDownFlag == 1) {
                        // The flag is cleared before navigating, so a repeated success broadcast
                        // cannot open the map a second time.
                        HomeCarPartPresent.mapDownFlag = 0;
                        // Show type 0 opens the map for the park id stored in FindCarUtil; type 4
                        // opens it for the car the user picked. Any other type only clears the
                        // flag.
                        if (homeCarPartPresent.mapShowType == 0) {
                            startActivity(new Intent(CarPartActivity.this, ParkMapActivity.class)
                                    .putExtra("parkID", "" + FindCarUtil.getParkID()).putExtra("showType", "0"));
                        } else if (homeCarPartPresent.mapShowType == 4) {
                            // With no picked car, type 4 does nothing beyond clearing the flag.
                            if (homeCarPartPresent.mapClickAppcar != null) {
                                // With no parking space code on the car, the start point has to
                                // come from saved find-car info for this user, park and plate.
                                if (homeCarPartPresent.mapClickAppcar.getStayParkingspaceCode() == null
                                        || homeCarPartPresent.mapClickAppcar.getStayParkingspaceCode().isEmpty()) {
                                    //无停车位置信息
                                    if (FindCarUtil.getFindCarInfo(UserConfig.getUserID()
                                            , homeCarPartPresent.mapClickAppcar.getParkID(), homeCarPartPresent.mapClickAppcar.getPlateNo()) == null ||
                                            FindCarUtil.getFindCarInfo(UserConfig.getUserID()
                                                    , homeCarPartPresent.mapClickAppcar.getParkID(), homeCarPartPresent.mapClickAppcar.getPlateNo()).carPoint == null) {
                                        // Neither saved find-car info nor a car point was found,
                                        // so there is no start point to show.
                                        showToast("未查询到您车的位置");
                                    } else {
                                        Intent intent1 = new Intent(context, ParkMapActivity.class);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent1.putExtra("parkID", "" + homeCarPartPresent.mapClickAppcar.getParkID());
                                        intent1.putExtra("showType", "4");
                                        intent1.putExtra("startPoint", FindCarUtil.getFindCarInfo(UserConfig.getUserID()
                                                , homeCarPartPresent.mapClickAppcar.getParkID(), homeCarPartPresent.mapClickAppcar.getPlateNo()).carPoint);
                                        context.startActivity(intent1);
                                    }
                                } else {
                                    //有停车位置信息
                                    Intent intent1 = new Intent(context, ParkMapActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent1.putExtra("parkID", "" + homeCarPartPresent.mapClickAppcar.getParkID());
                                    intent1.putExtra("showType", "4");
                                    // With a space code, the start point is built from that code
                                    // with zero coordinates and an empty third field.
                                    intent1.putExtra("startPoint", new Point(0, 0, "", homeCarPartPresent.mapClickAppcar.getStayParkingspaceCode()));
                                    context.startActivity(intent1);
                                }
                            }
                        }
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_FAIL".equals(intent.getAction())) {
                    //停止地图下载标志
                    if (HomeCarPartPresent.mapDownFlag == 1) {
                        HomeCarPartPresent.mapDownFlag = 0;
                        // The failure message is shown only when a download was flagged, so a
                        // stray fail broadcast stays silent.
                        showMessage("场内地图下载失败");
                    }
                }
            }
        };
        // On API 33 and above, the receiver is registered as not exported, so only broadcasts from
        // this app reach it; older versions use plain registration.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, iFilter);
        }
    }

    private void unregisterReceivers() {
        unregisterReceiver(mReceiver);
    }

    /**
     * 注册SDK广播监听者
     */
    public void registerBDSDKReceivers() {
        // The null guard stops a second registration from replacing, and so leaking, the receiver
        // already registered.
        if (bdReceiver == null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("permission check error");
            iFilter.addAction("network error");
            bdReceiver = new BaiduSDKReceiver();
            if (Build.VERSION.SDK_INT >= 33) {
                PelraraApplication.getInstance().registerReceiver(bdReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Below API 33, the registration is protected by the app's broadcast permission
                // instead of the not-exported flag.
                PelraraApplication.getInstance().registerReceiver(bdReceiver, iFilter, Constant.PERMISSION_APP_BROADCAST, null);
            }
        }
    }

    /**
     * 移除注册SDK广播监听者
     */
    public void unRegisterBDSDKReceiver() {
        if (bdReceiver != null) {
            PelraraApplication.getInstance().unregisterReceiver(bdReceiver);
            // Cleared so that a later registerBDSDKReceivers call can register again.
            bdReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        // Background work in the presenter is paused before the analytics session ends and the
        // base class pauses.
        homeCarPartPresent.pauseThread();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Each return to the screen shows the refreshing indicator, reloads plates for a logged-in
        // user, checks SophixManager for a new patch and restarts the push service.
        initData();
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText("正在刷新");
        tv_progress.setPadding(0, PelraraApplication.dip2px(15),
                0, PelraraApplication.dip2px(5));
        if (UserConfig.isLogin()) {
            homeCarPartPresent.getPlates();
        }
        SophixManager.getInstance().queryAndLoadNewPatch();
        PelraraApplication.getInstance().startPushService();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The stored device token is blanked before both receivers are removed.
        UserConfig.setDeviceToken("");
        unRegisterBDSDKReceiver();
        // Must pair with registerReceivers in onCreate; if mReceiver were never registered,
        // unregisterReceiver would throw.
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * 寻车卡片扫码(Scan4FindCarActivity)的结果交给找车扫码广播处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches CLICK_SCAN_CODE. The result extras are re-sent as a find-car scan
        // broadcast, so the receiver's scan branch reads 2dcode, plate and parkID from them.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN").putExtras(data));
        }
    }

    private void stopService() {
        Intent locaIntent = new Intent(getApplicationContext(), LocationService.class);
        stopService(locaIntent);
        Intent netIntent = new Intent(getApplicationContext(), NetAccessService.class);
        stopService(netIntent);
        Intent updateIntent = new Intent(getApplicationContext(), UpdateService.class);
        stopService(updateIntent);
    }

    @Override
    public void showCover(boolean isShow) {

    }

    @Override
    public void onBaseClick(View v) {
        // Both the add-plate button and the no-plate area lead to adding a plate; a logged-out
        // user is sent to login with loginForFunc set to 3 instead.
        switch (v.getId()) {
            case R.id.btn_add_plate:
            case R.id.ll_no_plate:
                if (UserConfig.isLogin()) {
                    Intent intent = new Intent(CarPartActivity.this, PlateAddActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(CarPartActivity.this, LoginActivity.class);
                    intent1.putExtra("loginForFunc", 3);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public boolean isActive() {
        // The presenter can call this to check whether this activity is still running before it
        // updates the views.
        return PelraraApplication.isRunning(this);
    }

    @Override
    public void scrollDistance(int X, int Y) {
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText("下拉刷新");
        // Pulling further lowers the padding: Y = 40 gives -30 - 20 = -50, while Y = -100 gives
        // -30 + 50 = 20, which is capped to 0.
        int iPadding = PADDING - Y / 2;
        if (iPadding > 0) {
            iPadding = 0;
        }
        tv_progress.setPadding(iPadding, 0,
                iPadding, iPadding);
    }

    @Override
    public void scrollLoosen() {
        // Releasing the pull hides the indicator; only headerScroll starts an actual reload.
        tv_progress.setVisibility(View.GONE);
    }

    @Override
    public void headerScroll() {
        // Same indicator and reload as onResume, triggered by a pull past the header.
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText("正在刷新");
        tv_progress.setPadding(0, PelraraApplication.dip2px(15),
                0, PelraraApplication.dip2px(5));
        if (UserConfig.isLogin()) {
            homeCarPartPresent.getPlates();
        }
    }

    @Override
    public void footerScroll() {
    }

    @Override
    public void hideRefresh() {
        // Hides the indicator that onResume and headerScroll show while plates reload.
        tv_progress.setVisibility(View.GONE);
    }

    private void initData() {
    }

    @OnClick(R.id.home_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_back:
                // The back arrow only closes this screen; both receivers are then removed in
                // onDestroy.
                finish();
                break;
        }
    }
}
