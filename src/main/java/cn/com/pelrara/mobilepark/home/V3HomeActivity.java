/*
 * Drives the app's home screen. It has a destination search box that opens the map, a count of
 * nearby car parks loaded by HomeNearPartPresent, a pull-to-refresh header, and shortcut tiles
 * that send logged-out users to login first. onCreate binds the views, creates the presenter,
 * registers receivers, starts the location, network and update services, and may forward the user
 * to a message or car list screen once. onResume reloads the avatar and nearby parks. One receiver
 * handles forced logout, new locations, find-car map downloads and version checks. onDestroy
 * undoes the services and receivers that onCreate set up.
 */
package cn.com.pelrara.mobilepark.home;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.MyPageActivity;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.bo.AppVersion;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.carpart.CarPartActivity;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.mobilepark.msg.MsgActivity;
import cn.com.pelrara.mobilepark.mycar.MyCarListActivity;
import cn.com.pelrara.mobilepark.netaccess.NetAccessService;
import cn.com.pelrara.mobilepark.order.OrderListActivity;
import cn.com.pelrara.mobilepark.parkinginfo.ParkingInfoActivity;
import cn.com.pelrara.mobilepark.receiver.ApkDownloadComplete;
import cn.com.pelrara.mobilepark.receiver.BaiduSDKReceiver;
import cn.com.pelrara.mobilepark.receiver.LocationService;
import cn.com.pelrara.mobilepark.receiver.UpdateService;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.view.OverScrollView;
import cn.com.pelrara.util.view.RoundImageView;

import com.taobao.sophix.SophixManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Acts as the presenter's view (HomeNearPartview) and as the pull listener of the OverScrollView,
 * so refresh gestures and query results both come back through this class.
 */
public class V3HomeActivity extends BaseActivity implements HomeNearPartview, OverScrollView.OverScrollListener, OverScrollView.OverScrollTinyListener {
    public static final int REQUEST_NUM_ONLINE = 1;
    public static final int REQUEST_NUM_OFFLINE = 1;
    public static final int CLICK_SCAN_CODE = 1;
    /**
     * Base horizontal and bottom padding, in pixels, for the pull-to-refresh label; scrollDistance
     * pushes it further negative as the header grows.
     */
    private static final int PADDING = -30;
    private static final String TAG = "V3HomeActivity";
    @BindView(R.id.et_destination)
    EditText et_destination;
    @BindView(R.id.iv_clear_destination)
    ImageView mIvClearDestination;
    @BindView(R.id.iv_mengcheng)
    ImageView mIvMengcheng;
    @BindView(R.id.iv_home_head_pic)
    RoundImageView mIvHomeHeadPic;//头像
    @BindView(R.id.iv_home_top_bg)
    ImageView mIvHomeTopBg;//顶部背景
    @BindView(R.id.tv_park_num)
    TextView mTvParkNum;//附近停车场记个数
    @BindView(R.id.tv_locate_fail)
    TextView mTvLocateFail;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.osv_part)
    OverScrollView osv_part;
    /**
     * Update prompt created by processVersion; its click listeners read this field to dismiss it,
     * so it must be assigned before any of them can run.
     */
    PopupWindow updateWidow;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint; starts at 0 so
     * the first press always shows the hint.
     */
    private long backTime = 0;
    /**
     * Kept so unregisterReceivers can remove the same instance from both the context and the local
     * broadcast manager.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Null means not registered; the register and unregister methods use this to avoid registering
     * twice or removing a receiver that was never added.
     */
    private BaiduSDKReceiver bdReceiver = null;
    /**
     * Mirrors the search box text, and is set to an empty string whenever the box is empty, so it
     * is passed to MapActivity as a string once any text has changed.
     */
    private String searchPark;
    /**
     * True once initDataFromOther has acted on the launch intent; saved in onSaveInstanceState so
     * a recreated activity does not forward the user again.
     */
    private boolean hasDofromMsg = false;
    /**
     * Created in initView, before registerReceivers runs, because the location branch of the
     * receiver calls it.
     */
    private HomeNearPartPresent mHomeNearPartPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_puxing);
        ButterKnife.bind(this);
        // initView must run before registerReceivers, since a location broadcast calls the
        // presenter that initView creates.
        initView();
        registerBDSDKReceivers();
        initService();
        PelraraApplication.getInstance().setIsHomeActivityCreated(true, this);
        registerReceivers();
        // The flag is restored before initDataFromOther reads it; on a recreate it is already
        // true, so the forwarding step is skipped.
        if (savedInstanceState != null) {
            hasDofromMsg = savedInstanceState.getBoolean("hasDoFromMsg", false);
        }
        initDataFromOther();
    }

    //处理从其它页面跳转过来时的逻辑
    private void initDataFromOther() {
        if (!hasDofromMsg) {//（防止屏幕旋转导致OnCreate方法再次进入）
            // A value of 1 opens the message list and 2 opens the car list; any other value,
            // including the default 0, opens nothing, but the flag is still set below.
            int source = getIntent().getIntExtra("KEY_FROM_ROUTE_TO_MAIN", 0);
            if (source == 1) {
                Intent intent = new Intent(this, MsgActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Resets the shared unread message count to 0, because the user is being taken to
                // messages.
                updateView();
            } else if (source == 2) {
                Intent intent = new Intent(this, MyCarListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                updateView();
            }
            hasDofromMsg = true;
        }
    }

    /**
     * 初始化服务
     */
    private void initService() {
        Log.i(TAG, "initService");
        Intent intent = new Intent(this, LocationService.class);
        // Marks the location service start as coming from the home screen; stopService in
        // onDestroy stops the same three services.
        intent.putExtra("isFROMMAIN", 1);
        startService(intent);
        startService(new Intent(this, NetAccessService.class));
        startService(new Intent(this, UpdateService.class));
    }

    private void initView() {
        mHomeNearPartPresent = new HomeNearPartPresent(this);
        et_destination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds text.
                if (s != null && s.length() > 0) {
                    searchPark = s.toString();
                    mIvClearDestination.setVisibility(View.VISIBLE);
                } else {
                    searchPark = "";
                    mIvClearDestination.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_destination.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Only the search key is handled. The current text goes to MapActivity with
                // showType 0, then the box is emptied; setText also fires onTextChanged, which
                // clears searchPark again and hides the icon.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(V3HomeActivity.this, MapActivity.class);
                    intent.putExtra("searchPark", searchPark);
                    intent.putExtra("showType", 0);
                    startActivity(intent);
                    searchPark = "";
                    mIvClearDestination.setVisibility(View.GONE);
                    et_destination.setText(searchPark);
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

        osv_part.setOverScrollListener(this);
        osv_part.setOverScrollTinyListener(this);
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
        filter.addAction("com.pxteche.mobilepark.loc.BROADCAST_LOCATION");//定位信息
        filter.addAction("com.pxteche.mobilepark.BROADCAST_ADD_PLATE_SUCCESS");//添加车牌成功
        filter.addAction("com.pxteche.mobilepark.BROADCAST_REMOVE_PLATE_SUCCESS");//移除车牌成功
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_MSG");//停车场消息
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_MSG");//车辆消息
        filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_GUANZHU_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_BANGDINGPLATE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_BILL_FINISH");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_FULL_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_ROADSIDE_FIFTEEN_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_ROADSIDE_TEN_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_ROADSIDE_UNPAY_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_TEL_BIND_SUCCESS");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_SUCCESS");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_REVERSATION_NEAR_OVERTIME_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_REVERSATION_ALREADY_OVERTIME_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_APPLY_CAR_CERTIFY_SUCCESS");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN_SAVE");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MAP_VERSION");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP_DATA");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MAP_FEATURE");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MAP_POINT");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_2DCODE_POINT");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CHECK_VERSION");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_ALL");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_FAIL");

        // One receiver serves every action in the filter. Actions without a branch below are only
        // logged. Each map branch reads a ResultInfo from the "result" extra and does nothing when
        // it is missing or not successful, except the version branch, which reports failure.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive" + intent.getAction());
                if ("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE".equals(intent.getAction())) {
                    // Stops push, clears the stored login flag, and opens login on a cleared task
                    // before this screen finishes.
                    PelraraApplication.getInstance().stopPushService();
                    UserConfig.setLogin(false);
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intentLogin);
                    showToast("已在其它设备登录，请重新登录");
                    finish();
                } else if ("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_ALL".equals(intent.getAction())) {
                    // Same as the branch above, except that the stored login flag is left
                    // unchanged.
                    PelraraApplication.getInstance().stopPushService();
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intentLogin);
                    showToast("用户在其它地方登录，您被迫下线");
                    finish();
                } else if ("com.pxteche.mobilepark.loc.BROADCAST_LOCATION".equals(intent.getAction())) {
                    // A new location fix triggers a fresh nearby car park query through the
                    // presenter.
                    mHomeNearPartPresent.queryNearParkInfo();
                } else if ("com.pxteche.mobilepark.BROADCAST_GET_MAP_VERSION".equals(intent.getAction())) {
                    ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                    if (resultInfo != null && resultInfo.isSuccess()) {
                        // Each find-car step passes the result data and the current park id from
                        // FindCarUtil to a matching handler.
                        FindCarUtil.getMapVersionR(V3HomeActivity.this, resultInfo.getData(), FindCarUtil.getParkID());
                    } else {
                        // A failed or missing map version result is broadcast on as a map check
                        // failure.
                        sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL"));
                    }

                } else if ("com.pxteche.mobilepark.BROADCAST_GET_MAP_FEATURE".equals(intent.getAction())) {
                    ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                    if (resultInfo != null && resultInfo.isSuccess()) {
                        FindCarUtil.getMapFeatrueR(V3HomeActivity.this, resultInfo.getData(), FindCarUtil.getParkID());
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_GET_MAP_POINT".equals(intent.getAction())) {
                    ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                    if (resultInfo != null && resultInfo.isSuccess()) {
                        FindCarUtil.getMapPointR(V3HomeActivity.this, resultInfo.getData(), FindCarUtil.getParkID());
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_GET_2DCODE_POINT".equals(intent.getAction())) {
                    ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                    if (resultInfo != null && resultInfo.isSuccess()) {
                        FindCarUtil.get2DCodePointR(V3HomeActivity.this, resultInfo.getData(), FindCarUtil.getParkID());
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP".equals(intent.getAction())) {
                    ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                    if (resultInfo != null && resultInfo.isSuccess()) {
                        // The map image arrives as a byte array under the "img" key and is saved
                        // only when that key is present.
                        if (resultInfo.getData().containsKey("img")) {
                            FindCarUtil.saveMapFile((byte[]) resultInfo.getData().get("img"), FindCarUtil.getParkID());
                        }
                    }

                } else if ("com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP_DATA".equals(intent.getAction())) {
                    ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                    if (resultInfo != null && resultInfo.isSuccess()) {
                        if (resultInfo.getData().containsKey("img")) {
                            FindCarUtil.saveMapDataFile((byte[]) resultInfo.getData().get("img"), FindCarUtil.getParkID());
                        }
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_CHECK_VERSION".equals(intent.getAction())) {
                    // A non-null AppVersion opens the update prompt, unless the user already chose
                    // to ignore that version.
                    AppVersion app = (AppVersion) intent.getSerializableExtra("appVersion");
                    if (app != null) {
                        processVersion(app);
                    }
                }
            }
        };
        // The same receiver is registered twice: with the activity context for app broadcasts, and
        // with the local broadcast manager; unregisterReceivers removes both.
        registerAppReceiver(this, mReceiver, filter);
        // NetUtil sends the 401 sign-out (and others send some notices) as local broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // On Android 13 and later the receiver is registered as not exported, so other apps'
        // broadcasts do not reach it. Before that, only senders holding
        // Constant.PERMISSION_APP_BROADCAST can reach it, and the null handler delivers onReceive
        // on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, Constant.PERMISSION_APP_BROADCAST, null);
        }
    }

    private void unregisterReceivers() {
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * 注册 sdk 广播监听者
     */
    public void registerBDSDKReceivers() {
        if (bdReceiver == null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("permission check error");
            iFilter.addAction("network error");
            bdReceiver = new BaiduSDKReceiver();
            // Registered on the application context, so unRegisterBDSDKReceiver must unregister it
            // from that same context.
            registerAppReceiver(PelraraApplication.getInstance(), bdReceiver, iFilter);
        }
    }

    public void unRegisterBDSDKReceiver() {
        if (bdReceiver != null) {
            PelraraApplication.getInstance().unregisterReceiver(bdReceiver);
            bdReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        // Analytics page tracking is closed before super.onPause, matching onResume, which opens
        // it after super.onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // The avatar and nearby count are refreshed on every resume, so changes made on other
        // screens, such as login or logout, show on return.
        initData();
        mHomeNearPartPresent.queryNearParkInfo();
        // Each resume also asks the hot-patch manager for a new patch and restarts push.
        SophixManager.getInstance().queryAndLoadNewPatch();
        PelraraApplication.getInstance().startPushService();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    private void initData() {
        if (UserConfig.isLogin()) {
            // Every branch sets the default avatar and theme background first, so a failed or slow
            // image load still leaves a valid picture.
            if (UserConfig.getUser().getHeadImagePath() == null || UserConfig.getUser().getHeadImagePath().isEmpty()) {
                mIvHomeHeadPic.setImageResource(R.drawable.home_head_pic);
                mIvHomeTopBg.setBackgroundColor(getResources().getColor(R.color.theme_color));
            } else {
                mIvHomeHeadPic.setImageResource(R.drawable.home_head_pic);
                mIvHomeTopBg.setBackgroundColor(getResources().getColor(R.color.theme_color));
                String headUrl = "";
                if (UserConfig.getUser().getHeadImagePath().startsWith("http://")) {
                    headUrl = UserConfig.getUser().getHeadImagePath();
                } else {
                    headUrl = SysConfig.getServerURL() + UserConfig.getUser().getHeadImagePath();
                }
                String savePath = PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID());
                // Loads into the avatar view with the default image as placeholder, cached under
                // the user's head-picture path, at 100 dp square.
                ImageLoader.getInstance().load(mIvHomeHeadPic, R.drawable.home_head_pic, headUrl, savePath, PelraraApplication.dip2px(100), PelraraApplication.dip2px(100), true);
            }
        } else {
            mIvHomeHeadPic.setImageResource(R.drawable.home_head_pic);
            mIvHomeTopBg.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the application's home reference is cleared, the three
        // services stopped, the device token blanked, and both receiver registrations removed.
        PelraraApplication.getInstance().setIsHomeActivityCreated(false, null);
        stopService();
        UserConfig.setDeviceToken("");
        unRegisterBDSDKReceiver();
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("hasDoFromMsg", hasDofromMsg);
        super.onSaveInstanceState(outState);
    }

    private void stopService() {
        stopService(new Intent(getApplicationContext(), LocationService.class));
        stopService(new Intent(getApplicationContext(), NetAccessService.class));
        stopService(new Intent(getApplicationContext(), UpdateService.class));
    }

    protected void processVersion(final AppVersion ver) {
        // A positive value stored for this version name means the user tapped ignore earlier, so
        // no prompt is shown.
        if (UserConfig.getHuLveUpdateVersion(ver.getVersionName()) > 0) {
            return;
        }
        updateWidow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.update_tips_layout, null);
        TextView tvverName = (TextView) view.findViewById(R.id.tv_version_name);
        TextView tvverSize = (TextView) view.findViewById(R.id.tv_version_size);
        TextView tvverContent = (TextView) view.findViewById(R.id.tv_update_content);
        TextView tvUpdate = (TextView) view.findViewById(R.id.tv_update_ok);
        TextView tvHuLve = (TextView) view.findViewById(R.id.tv_hulve);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvverName.setText(String.format("最新版本:%s", ver.getVersionName()));
        tvverContent.setText(ver.getRemark());
        tvverContent.setMovementMethod(new ScrollingMovementMethod());
        // The size is formatted to two decimals; for example, 12.345 shows as 12.35M.
        tvverSize.setText(String.format("版本大小:%.2fM", ver.getFileSize()));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateWidow.dismiss();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启异步下载，通知栏显示下载进度
                updateWidow.dismiss();
                try {
                    Uri url = Uri.parse(ver.getDownloadUrl());
                    //先判断，假如有这个文件就不下载了
                    String localPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + Environment.DIRECTORY_DOWNLOADS
                            + "/" + url.getLastPathSegment();
                    // An APK already downloaded under that name is installed directly instead of
                    // being fetched again.
                    if (new File(localPath).exists()) {
                        ApkDownloadComplete.installApk(V3HomeActivity.this, new File(localPath));
                    } else {
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        //创建请求对象
                        DownloadManager.Request request = new DownloadManager.Request(url);
                        //设置在手机的“根目录”的“download”文件夹下
                        try {
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, url.getLastPathSegment());
                            //开始下载并保存下载的ID到静态变量中
                            ApkDownloadComplete.setDownLoadID(dm.enqueue(request));
                        } catch (Exception e) {
                            // Failure to set the external destination or to enqueue is reported as
                            // a missing SD card; the outer catch handles other errors, such as a
                            // failing URL parse, with a toast.
                            Log.e(TAG, "[processVersion]", e);
                            new AlertDialog.Builder(V3HomeActivity.this, R.style.AlertDialog).setTitle("未发现sd卡").setMessage("未发现有效的sd卡，请安装好sd卡后重试。").show();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "[processVersion]", e);
                    showToast("下载失败");
                }
            }
        });
        tvHuLve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this version name as ignored, so later checks for the same version return
                // early at the top of this method.
                UserConfig.setHuLveUpdateVersion(ver.getVersionName());
                updateWidow.dismiss();
            }
        });

        updateWidow.setContentView(view);
        updateWidow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        updateWidow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        updateWidow.setFocusable(true);
        // Semi-transparent black backdrop, with alpha 0xc0 out of 0xff, behind the full-screen
        // focusable popup.
        ColorDrawable dw = new ColorDrawable(0xc0000000);
        updateWidow.setBackgroundDrawable(dw);
        updateWidow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void updateView() {
        // Marks all messages as seen by resetting the application's message count to 0.
        PelraraApplication.getInstance().setMsgCount(0);
    }

    @OnClick({R.id.iv_home_head_pic, R.id.ll_my_message, R.id.iv_clear_destination, R.id.ll_add_car, R.id.ll_parking_news, R.id.ll_remain_fee, R.id.ll_my_bill, R.id.ll_map_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_destination:
                searchPark = "";
                // Emptying the box also fires onTextChanged, which hides the clear icon.
                et_destination.setText(searchPark);
                break;
            case R.id.ll_my_message:
                // Protected tiles open login when logged out, passing a loginForFunc code: 10 for
                // messages and parking news, 5 for adding a car, 12 for bills. The avatar,
                // remaining fee and map tiles open without login.
                if (UserConfig.isLogin()) {
                    Intent intent1 = new Intent(this, MsgActivity.class);
                    startActivity(intent1);
                    updateView();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginForFunc", 10);
                    startActivity(intent);
                }
                break;
            case R.id.iv_home_head_pic:
                startActivity(new Intent(this, MyPageActivity.class));
                break;
            case R.id.ll_add_car:
                if (UserConfig.isLogin()) {
                    Intent intent1 = new Intent(this, PlateAddActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginForFunc", 5);
                    startActivity(intent);
                }
                break;
            case R.id.ll_parking_news:
                if (UserConfig.isLogin()) {
                    Intent intent1 = new Intent(this, ParkingInfoActivity.class);
                    startActivity(intent1);
                    updateView();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginForFunc", 10);
                    startActivity(intent);
                }
                break;
            case R.id.ll_remain_fee:
                Intent intent1 = new Intent(this, CarPartActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_my_bill:
                if (UserConfig.isLogin()) {
                    Intent intent2 = new Intent(this, OrderListActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("loginForFunc", 12);
                    startActivity(intent);
                }
                break;
            case R.id.ll_map_guide:
                Intent intent = new Intent(this, MapActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check whether this screen is still running before it updates the
        // views.
        return PelraraApplication.isRunning(this);
    }

    @Override
    public void showCover(boolean b) {

    }

    @Override
    public void hideRefresh() {
        // Hides the refresh label once the presenter has finished a query.
        tv_progress.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two back presses within 2000 ms leave the app. For example, a press at 10000 ms
                // with backTime 0 only records the time and shows the hint; a second press at
                // 11500 ms, 1500 ms later, marks the app as quit, opens the launcher and finishes.
                if (System.currentTimeMillis() - backTime > 2000) {
                    backTime = System.currentTimeMillis();
                    showToast("再按一次退出程序");
                    return true;
                } else {
                    // 应用变成后台
                    UserConfig.setQuit(true);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
        }
        // Reached by other keys, and also after the exit branch above, since it does not return.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void headerScroll() {
        Log.e("1111", "headerScroll");
        // A full pull starts a refresh: the label shows a refreshing text with 15 dp top and 5 dp
        // bottom padding until hideRefresh or scrollLoosen hides it.
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText("正在刷新");
        tv_progress.setPadding(0, PelraraApplication.dip2px(15), 0, PelraraApplication.dip2px(5));
        mHomeNearPartPresent.queryNearParkInfo();
    }

    @Override
    public void footerScroll() {
    }

    @Override
    public void scrollDistance(int scrollY, int headerHeight) {
        Log.e("1111", "scrollDistance");
        tv_progress.setVisibility(View.VISIBLE);
        tv_progress.setText("下拉刷新");
        // The padding grows more negative as the header grows. For example, a header height of 100
        // gives -30 - 50 = -80. A negative height of -100 gives -30 + 50 = 20, which the check
        // below clamps to 0.
        int padding = PADDING - headerHeight / 2;
        if (padding > 0) {
            padding = 0;
        }
        tv_progress.setPadding(padding, 0, padding, padding);
    }

    @Override
    public void scrollLoosen() {
        Log.e("1111", "scrollLoosen");
        // Releasing the pull hides the label; a refresh already started by headerScroll keeps
        // running.
        tv_progress.setVisibility(View.GONE);
    }

    @Override
    public void showParkNum(int num) {
        // A successful result shows the count and hides the location-failure hint.
        mTvParkNum.setText(String.format("%d", num));
        mTvLocateFail.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        // On a network error the count becomes "--" and the failure hint is shown.
        mTvParkNum.setText("--");
        mTvLocateFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBaseClick(View v) {

    }

}
