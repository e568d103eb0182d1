/*
 * Shows the signed-in user's own parking spaces and the spaces they have reserved or rented, and
 * routes taps on each row to renewal, payment, cancellation, lock control, navigation or in-park
 * maps. onResume, a pull to refresh and most received broadcasts call requestParkSpace, which
 * refills the three shared maps and redraws both sections: showParkSpaceReserved for rented spaces
 * and showParkSpaceInfo for owned ones. Each drawn row carries its data object as a view tag,
 * which the single onClick reads to choose a request or screen. hadClick blocks a second tap while
 * a renewal, cancel, order or lock request is pending.
 */
package cn.com.pelrara.mobilepark.person;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkingSpace;
import cn.com.pelrara.mobilepark.bo.LongRentFee;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceOrder;
import cn.com.pelrara.mobilepark.bo.ParkingSpacePoint;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationBO;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationMsg;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.login.TelBindActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.parkingspace.ParkSpaceIndoorDetailActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkSpaceIndoorMapActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkSpaceRentActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceLongPayActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceOrderDetailActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpacePayActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.TongAnimationDrawable;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车位信息
 */
public class MyParkSpaceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the log tag and as the page name passed to MobclickAgent in onPause and
     * onResume, so renaming it changes the analytics page name too.
     */
    private static final String TAG = "MyParkSpaceActivity";

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run; initView relies on that order.
     */
    @BindView(R.id.ll_parkspace_rentInfo)
    LinearLayout ll_parkspace_rentInfo;
    @BindView(R.id.lly_parkSpace)
    LinearLayout llyParkSpace;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.rlyNoParkSpace)
    LinearLayout rlyNoParkSpace;
    @BindView(R.id.rlyParkSpaceNoNet)
    LinearLayout rlyParkSpaceNoNet;
    @BindView(R.id.scvParkSpace)
    ScrollView scvParkSpace;
    @BindView(R.id.btn_parkspace_certify)
    Button btnParkSpaceCertify;

    /**
     * Pull-to-refresh container; every network callback of requestParkSpace calls
     * setRefreshing(false), so the spinner stops whether the request succeeds, fails or is blocked
     * by the network check.
     */
    @BindView(R.id.srl_parkspace)
    SwipeRefreshLayout srl_parkspace;
    /**
     * pd is the cancelable dialog used for page loading, order queries, map lookups and lock
     * control; notCancelPd has setCancelable(false) and is used where the user must wait for the
     * reply, such as renewal, cancelling and long-rent queries.
     */
    private CustomProgressDialog pd, notCancelPd;
    private Map<String, Integer> parkSpaceOccupyMap = new HashMap<>();        // 停车场id：该停车场进场车辆数
    private Map<String, List<AppParkingSpace>> parkSpaceMap = new HashMap<>();        // 停车场id：该停车场的车位列表
    private Map<String, List<ParkingSpaceReservationBO>> spaceReservationMap = new HashMap<>();    //出租信息
    /**
     * Created once in initView and reused by both render methods to inflate header and row layouts
     * for every refresh.
     */
    private LayoutInflater inflater;
    private ParkingSpaceReservationMsg parkingSpaceReservationMsg;
    /**
     * Scratch references for the last inflated header and rows; the render loops reassign them for
     * every park and row, so they only point at the most recent view.
     */
    private View itemView, titleView, itemHiredView;
    /**
     * The owned space whose renewal button or row was tapped last; requestParkingSpaceOrder reads
     * its park and space IDs and copies its details into the renewal screen.
     */
    private AppParkingSpace curItem = null;
    /**
     * The rented space whose navigation or position button was tapped; getPointRequest reads it
     * later, when the map-download broadcast arrives, so it must be set before
     * FindCarUtil.getMapVersion is called.
     */
    private ParkingSpaceReservationBO curClickSpace;
    /**
     * Registered in onCreate through registerReceivers and unregistered in onDestroy; the two
     * calls must stay paired, or unregisterReceiver throws for a receiver that was never
     * registered.
     */
    private BroadcastReceiver receiver;
    private View.OnClickListener rightListener;
    /**
     * Working text for the rented-row caption: tip starts as the plate and gets a status sentence
     * appended, and tipPos keeps the plate length so adjustColorView can style the plate and the
     * status differently.
     */
    private String tip;
    private int tipPos;
    /**
     * Full-page loading area; every requestParkSpace callback hides it and stops
     * TongAnimationDrawable, then shows ll_content.
     */
    @BindView(R.id.ll_page_loading)
    LinearLayout ll_page_loading;
    @BindView(R.id.iv_page_loading)
    ImageView iv_page_loading;

    /**
     * Read by getPointRequest after the map-download broadcast: 4 or 7 open ParkMapActivity
     * straight away, and 6 first asks the server for the entrance point.
     */
    private int parkMapShowType = 0;// 场内地图跳转类型：4、6、7
    private int longRentType = 0;
    /**
     * Set to true just before the renewal, cancel, order and lock requests, and reset in each of
     * their response, error and net-check callbacks, so onClick can refuse a second tap with a
     * toast instead of sending a duplicate request.
     */
    private boolean hadClick = false;
    /**
     * Order matters: the layout must be set and bound before initView touches views, and the
     * receiver is registered last. The first data load does not happen here but in onResume, which
     * always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_parkspace);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();

    }

    private void initData() {

    }

    /**
     * Wires the title bar, the two identity-certification entry points, the retry view and
     * pull-to-refresh, inflates the starting templates, and shows pd until the first
     * requestParkSpace reply hides it.
     */
    private void initView() {
        this.setPageTitle(getResources().getString(R.string.title_myParkingSpace));
        this.initGoBack();
        rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Certification needs a valid bound phone number: if the stored number fails
                // RegularExpression.isTeleNo, a dialog offers to open TelBindActivity and
                // certification is not started; otherwise IdentityAuthActivity opens.
                // btnParkSpaceCertify below repeats the same check, so a change to one should be
                // made to both.
                if (!RegularExpression.isTeleNo(UserConfig.getUser().getTelNo())) {
                    new AlertDialog.Builder(MyParkSpaceActivity.this, R.style.AlertDialog)
                            .setTitle("绑定手机号提醒")
                            .setMessage("请点击确认绑定手机号再进行车位认证")
                            .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MyParkSpaceActivity.this, TelBindActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.button_negative, null)
                            .create().show();
                    return;
                }
                Intent intent = new Intent(MyParkSpaceActivity.this, IdentityAuthActivity.class);
                startActivity(intent);
            }
        };
        this.setBtnRight(R.drawable.icon_t, rightListener);
        // Tapping the no-network view retries the full load through requestParkSpace.
        rlyParkSpaceNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestParkSpace();
            }
        });
        btnParkSpaceCertify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RegularExpression.isTeleNo(UserConfig.getUser().getTelNo())) {
                    new AlertDialog.Builder(MyParkSpaceActivity.this, R.style.AlertDialog)
                            .setTitle("绑定手机号提醒")
                            .setMessage("请点击确认绑定手机号再进行车位认证")
                            .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MyParkSpaceActivity.this, TelBindActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.button_negative, null)
                            .create().show();
                    return;
                }
                Intent intent = new Intent(MyParkSpaceActivity.this, IdentityAuthActivity.class);
                startActivity(intent);
            }
        });

        inflater = LayoutInflater.from(MyParkSpaceActivity.this);
        titleView = inflater.inflate(R.layout.parkspace_title, null);
        itemView = inflater.inflate(R.layout.parkspace_item, null);

        //设置刷新样式
        srl_parkspace.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        srl_parkspace.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestParkSpace();
            }
        });

        // pd is shown here, before any request is sent; it stays up until onResume's
        // requestParkSpace reaches one of its callbacks, each of which calls pd.hide().
        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        pd.show(getResources().getString(R.string.xlistview_header_hint_loading));
        ll_page_loading.setVisibility(View.GONE);
    }

    /**
     * Loads all owned spaces, reservations and occupancy counts for the current user in one
     * request. On success it replaces the three maps and redraws both sections. If the reply fails
     * with no owned spaces cached it shows the no-network view, otherwise it keeps the old rows
     * and only shows a toast. A transport error or failed network check always switches to the
     * no-network view.
     */
    private void requestParkSpace() {
        Map<String, String> param = new HashMap<>();
        param.put("userID", Integer.toString(UserConfig.getUserID()));

        NetUtil.request(this, NetUrl.getMyParkSpaceURL(), param, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                // Every branch first restores the page (content shown, loading hidden, pd hidden,
                // refresh stopped), so no outcome leaves a spinner running.
                ll_content.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                pd.hide();

                srl_parkspace.setRefreshing(false);

                TongAnimationDrawable.stopAnimation();

                // Old entries are cleared before the new ones are merged, so a park that
                // disappeared from the reply does not keep showing stale rows.
                if (result != null && result.isSuccess()) {
                    if (spaceReservationMap != null && spaceReservationMap.size() > 0) {
                        spaceReservationMap.clear();
                    }
                    if (parkSpaceMap != null && parkSpaceMap.size() > 0) {
                        parkSpaceMap.clear();
                    }
                    if (parkSpaceOccupyMap != null && parkSpaceOccupyMap.size() > 0) {
                        parkSpaceOccupyMap.clear();
                    }
                    // The casts assume NetUtil has already turned these keys into the listed Java
                    // types; parkSpaceOccupyMap is replaced by reference, while the other two maps
                    // are kept and filled with putAll.
                    if (result.getData().containsKey("parkspaceOccupyMap")) {
                        parkSpaceOccupyMap = (Map<String, Integer>) result.getData().get("parkspaceOccupyMap");
                    }
                    if (result.getData().containsKey("parkReservationMap")) {
                        Map<String, List<ParkingSpaceReservationBO>> temp = (Map<String, List<ParkingSpaceReservationBO>>) result.getData().get("parkReservationMap");
                        if (temp != null && temp.size() > 0) {
                            spaceReservationMap.putAll(temp);
                        }
                    }
                    if (result.getData().containsKey("parkspaceMap")) {
                        Map<String, List<AppParkingSpace>> temp11 = (Map<String, List<AppParkingSpace>>) result.getData().get("parkspaceMap");
                        if (temp11 != null && temp11.size() > 0) {
                            parkSpaceMap.putAll(temp11);
                        }
                    }
                    // If either owned spaces or reservations exist, both sections are redrawn and
                    // the scroll view shown; if both are empty, the "no parking space" view is
                    // shown instead.
                    if ((parkSpaceMap != null && parkSpaceMap.size() > 0) || (spaceReservationMap != null && spaceReservationMap.size() > 0)) {
                        // The two maps are created at declaration and never set to null, so both
                        // render methods run on every success. That matters because each starts
                        // with removeAllViews, which clears rows left over from the previous load
                        // when a section is now empty.
                        if (spaceReservationMap != null) {
                            showParkSpaceReserved();
                        }
                        if (parkSpaceMap != null) {
                            showParkSpaceInfo();
                        }
                        scvParkSpace.setVisibility(View.VISIBLE);
                        rlyNoParkSpace.setVisibility(View.GONE);
                        rlyParkSpaceNoNet.setVisibility(View.GONE);
                    } else {
                        scvParkSpace.setVisibility(View.GONE);
                        rlyNoParkSpace.setVisibility(View.VISIBLE);
                        rlyParkSpaceNoNet.setVisibility(View.GONE);
                    }
                } else {
                    // parkSpaceMap was cleared only inside the success branch, so on a failed
                    // reply it still holds the last good data; if that data is non-empty the old
                    // rows stay and only a toast is shown.
                    if (parkSpaceMap.size() == 0) {
                        scvParkSpace.setVisibility(View.GONE);
                        rlyNoParkSpace.setVisibility(View.GONE);
                        rlyParkSpaceNoNet.setVisibility(View.VISIBLE);
                    } else {
                        showToast("网络请求失败!");
                    }
                }
            }

        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                // A transport error always hides the list and shows the no-network view, even when
                // earlier data was displayed.
                ll_content.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                TongAnimationDrawable.stopAnimation();
                pd.hide();

                srl_parkspace.setRefreshing(false);

                scvParkSpace.setVisibility(View.GONE);
                rlyNoParkSpace.setVisibility(View.GONE);
                rlyParkSpaceNoNet.setVisibility(View.VISIBLE);
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                // Called when NetUtil's network check fails before sending; the page switches to
                // the no-network view without a toast.
                scvParkSpace.setVisibility(View.GONE);
                rlyNoParkSpace.setVisibility(View.GONE);
                rlyParkSpaceNoNet.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                TongAnimationDrawable.stopAnimation();
                pd.hide();

                srl_parkspace.setRefreshing(false);
            }
        });
    }

    /**
     * Listens for push-style actions about auth, publishing, reservations, overtime, entry,
     * cancellation, finish, long-rent renewal and in-park map results; most of them simply trigger
     * a reload.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_LONG_RENT_XU");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_GET_PARKSPACE")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEORDER1")) {
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG") ||
                        intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_LONG_RENT_XU")) {
                    // All of these status changes are handled the same way: the whole list is
                    // fetched again, not patched locally.
                    requestParkSpace();
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG")) {
                    if (intent.getSerializableExtra("msgData") != null) {
                        ParkingSpaceReservationMsg parkingSpaceReservationMsg = (ParkingSpaceReservationMsg) intent.getSerializableExtra("msgData");
                        // When the message has bit 12 of its app state set and comes from the one
                        // fixed park ID that the click handlers also test, the plate, region and
                        // space code are saved through SysConfig.setStayInfo before the reload.
                        if (BitUtils.getBitValue(parkingSpaceReservationMsg.getParkAppState(), 12) == 1 && parkingSpaceReservationMsg.getParkID() == 3000238) {
                            SysConfig.setStayInfo(3000238, parkingSpaceReservationMsg.getPlate(), parkingSpaceReservationMsg.getRegionName(), parkingSpaceReservationMsg.getParkingSpaceCode());
                        }
                    }
                    requestParkSpace();
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS")) {
                    // The map lookup started from onClick has finished; the dialog shown then is
                    // hidden and getPointRequest opens the chosen map view using curClickSpace and
                    // parkMapShowType.
                    pd.hide();
                    getPointRequest();

                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL")) {
                    // Map-check failures are reported only while this activity is on top, so a
                    // lookup started from another screen does not hide this dialog or show this
                    // toast.
                    if (!PelraraApplication.isTopActivity(MyParkSpaceActivity.this, MyParkSpaceActivity.class.getName())) {
                        return;
                    }
                    pd.hide();
                    showToast("场内地图查询失败");
                }
            }
        };

        registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {

        // pd is dismissed and set to null; wait3S's delayed task checks for null, so a lock reply
        // that arrives after destruction does not touch a dead dialog.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        unregisterReceivers();
        TongAnimationDrawable.stopAnimation();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Reloads on every return to the screen, so changes made in the renewal, payment or rent
     * screens show up without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestParkSpace();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    public void goBack() {
        finish();
    }

    /**
     * Asks for the renewal order of curItem. If the reply lists at least one order, the first one
     * opens MyParkSpaceRenewActivity together with the space's user, park and space IDs and code.
     * An empty list gives one of two toasts chosen by the space status, and a failed reply shows
     * the server message, or a default text when that is missing.
     */
    private void requestParkingSpaceOrder() {
        if (curItem == null) {
            showToast("当前车位信息为空");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("userID", Integer.toString(UserConfig.getUserID()));
        param.put("parkID", "" + curItem.getParkID());
        param.put("parkingSpaceID", "" + curItem.getParkingSpaceID());
        // The non-cancelable dialog and hadClick together keep the user on this request; onClick
        // checks hadClick before calling here again.
        notCancelPd.show(getResources().getString(R.string.pd_query));
        hadClick = true;
        NetUtil.request(this, NetUrl.getParkingSpaceOrderURL(), param, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                notCancelPd.hide();
                hadClick = false;
                if (result != null && result.isSuccess()) {
                    List<ParkingSpaceOrder> list = (List<ParkingSpaceOrder>) result.getData().get("parkSpaceOrderList");
                    if (list != null && list.size() > 0) {
                        ParkingSpaceOrder order = list.get(0);
                        Intent intent = new Intent(MyParkSpaceActivity.this, MyParkSpaceRenewActivity.class);
                        Bundle bundle = new Bundle();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        bundle.putInt("appUserID", curItem.getUserID());
                        bundle.putInt("parkID", curItem.getParkID());
                        bundle.putInt("parkingSpaceID", curItem.getParkingSpaceID());
                        bundle.putString("parkingSpaceCode", curItem.getParkingSpaceCode());
                        bundle.putSerializable("spaceOrder", order);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // With no order available, status 1 is told to renew through the park
                        // staff instead of mobile payment; any other status is told to wait for a
                        // notice from the park.
                        if (curItem.getStatus() == 1) {
                            showToast("车位已过期，不能使用移动支付续费，请联系车场管理人员续费。");
                        } else {
                            showToast("现在还不能续费，请等待车场管理员通知。");
                        }
                    }
                } else {
                    // Uses the server message only when it is present and non-empty, otherwise
                    // falls back to the fixed failure text; a null result also gets the fixed
                    // text.
                    showToast(result != null && (result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage() : "获取续费订单信息失败!");
                }
            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String error) {
                notCancelPd.hide();
                hadClick = false;
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
                hadClick = false;
            }
        });
    }

    /**
     * Rebuilds the rented/reserved section: for each park key it adds a header named after the
     * first reservation, then one row per reservation. Each row's caption, button text and
     * visibility, map buttons and lock control depend on the rent type, reservation state, entry
     * and leave record IDs, billing times and app-state bits. Every clickable part of a row gets
     * the reservation as its tag so that onClick can act on it.
     */
    public void showParkSpaceReserved() {
        // The section is always emptied first, so calling this with an empty map clears every
        // rented row.
        ll_parkspace_rentInfo.removeAllViews();
        if (spaceReservationMap != null && spaceReservationMap.size() > 0) {
            for (String key : spaceReservationMap.keySet()) {
                List<ParkingSpaceReservationBO> parkSpaceHiredList = spaceReservationMap.get(key);
                // A fresh header is inflated for each park; the occupancy line of the shared title
                // layout is hidden because it is used only for owned spaces.
                View view = inflater.inflate(R.layout.parkspace_title, null);
                TextView tv_parkName = (TextView) view.findViewById(R.id.tv_parkName);
                TextView tv_parkSpaceInfo = (TextView) view.findViewById(R.id.tv_parkSpaceInfo);
                tv_parkSpaceInfo.setVisibility(View.GONE);
                tv_parkName.setVisibility(View.VISIBLE);
                // A park whose list is null or empty gets no header and no rows, since the header
                // is added only inside this check.
                if (parkSpaceHiredList != null && parkSpaceHiredList.size() > 0) {
                    tv_parkName.setText(parkSpaceHiredList.get(0).getParkName());
                    ll_parkspace_rentInfo.addView(view);
                    for (int j = 0; j < parkSpaceHiredList.size(); j++) {
                        ParkingSpaceReservationBO hire = parkSpaceHiredList.get(j);
                        itemHiredView = inflater.inflate(R.layout.my_parkspace_hired_item, null);
                        TextView tv_parkSpaceCode = (TextView) itemHiredView.findViewById(R.id.tv_park_space);
                        TextView tv_hiredTimeTo = (TextView) itemHiredView.findViewById(R.id.tv_hired_time);
                        TextView tv_plate = (TextView) itemHiredView.findViewById(R.id.tv_plate);
                        Button btn_control = (Button) itemHiredView.findViewById(R.id.btn_operate);
                        LinearLayout ll_parkgo = (LinearLayout) itemHiredView.findViewById(R.id.ll_park_go);
                        LinearLayout ll_parkspacepos = (LinearLayout) itemHiredView.findViewById(R.id.ll_parkspace_pos);
                        LinearLayout layout_lockControl = (LinearLayout) itemHiredView.findViewById(R.id.ll_lock_control);
                        View lineView = (View) itemHiredView.findViewById(R.id.v_lock_control);
                        TextView tv_parkgo = (TextView) itemHiredView.findViewById(R.id.tv_park_go);
                        TextView tv_parkspacepos = (TextView) itemHiredView.findViewById(R.id.tv_parkspace_pos);
                        TextView tv_lockControl = (TextView) itemHiredView.findViewById(R.id.tv_lock_control);
                        ImageView iv_parkgo = (ImageView) itemHiredView.findViewById(R.id.iv_park_go);
                        ImageView iv_parkspacepos = (ImageView) itemHiredView.findViewById(R.id.iv_parkspace_pos);
                        ImageView iv_lockControl = (ImageView) itemHiredView.findViewById(R.id.iv_lock_control);
                        ImageView iv_type = (ImageView) itemHiredView.findViewById(R.id.iv_space_hired);
                        // The three action areas and the button all share this activity as their
                        // listener, and onClick tells them apart by view ID and reads the
                        // reservation back from the tag.
                        ll_parkgo.setTag(hire);
                        ll_parkgo.setOnClickListener(this);
                        ll_parkspacepos.setTag(hire);
                        ll_parkspacepos.setOnClickListener(this);
                        layout_lockControl.setTag(hire);
                        layout_lockControl.setOnClickListener(this);

                        btn_control.setTag(hire);
                        btn_control.setOnClickListener(this);
                        // tipPos is the plate length before anything is appended; with plate
                        // "A12345" it is 6, so characters 0 to 6 get the plate style and the
                        // status text after it gets the smaller style.
                        tip = hire.getPlate();
                        tipPos = tip.length();
                        // Rent type 0 is a short-term reservation, shown with "可停放至" and the end
                        // time; every other type falls into the long-rent branch further down.
                        if (hire.getRentType() == 0) {
                            tv_hiredTimeTo.setText("可停放至" + StringUtil.formatDate(hire.getEndTime(), "yyyy-MM-dd HH:mm"));
                            iv_type.setImageResource(R.drawable.short_zhu);
                            // State 3 with no entry record means reserved but not yet entered: the
                            // caption gives the entry deadline and the button cancels the
                            // reservation.
                            if (hire.getState() == 3 && hire.getEnterRecordID() < 1) {

                                // The deadline counts from the later of start and creation time
                                // plus the keep time in minutes; for example start 10:00, created
                                // 10:05 and keep time 30 gives 10:35.
                                long time = Math.max(hire.getStartTime().getTime(),hire.getCreateTime().getTime());
                                long temp = 60 * 1000L * hire.getReservationKeepTime();
                                Date timeD = new Date(time + temp);
                                tip += "请在" + StringUtil.getRentEnterOutTimeString(timeD) + "之前入场";
                                adjustColorView(tip,1,tv_plate,tipPos);
                                btn_control.setText("取消预约");
                                tv_parkgo.setText("导航");
                                tv_parkspacepos.setText("车位位置");
                                iv_parkgo.setImageResource(R.drawable.park_go);
                                iv_parkspacepos.setImageResource(R.drawable.park_position);
                            }
                            else if(hire.getState() == 3 && hire.getEnterRecordID() > 0 && hire.getLeaveRecordID() < 1){
                                // Rent state 7 uses style 2 in adjustColorView, so the overtime
                                // warning is drawn in red after the plate.
                                if(hire.getRentState()==7){
                                    tip += "停放超时，请尽快离场";
                                    adjustColorView(tip,2,tv_plate,tipPos);
                                    btn_control.setText("离场缴费");
                                }
                                else if(hire.getBillTime() != null && hire.getSystemTime().getTime() <= hire.getBillTime().getTime() + hire.getAmountValidTime()){
                                    Date date = new Date(hire.getBillTime().getTime() + hire.getAmountValidTime());
                                    tip += String.format("已缴费%.2f元,",hire.getAdvancedPaid()) + "请在" + StringUtil.getRentEnterOutTimeString(date) + "之前离场";
                                    adjustColorView(tip,1,tv_plate,tipPos);
                                    btn_control.setText("离场缴费");
                                    btn_control.setVisibility(View.INVISIBLE);
                                }else if(hire.getBillTime() != null && hire.getSystemTime().getTime() > hire.getBillTime().getTime() + hire.getAmountValidTime()){
                                    tip += "请在" + StringUtil.getRentEnterOutTimeString(hire.getEndTime()) + "之前离场";
                                    adjustColorView(tip,1,tv_plate,tipPos);
                                    btn_control.setVisibility(View.VISIBLE);
                                    btn_control.setText("离场缴费");
                                }
                                else{
                                    tip += "请在" + StringUtil.getRentEnterOutTimeString(hire.getEndTime()) + "之前离场";
                                    adjustColorView(tip,1,tv_plate,tipPos);
                                    btn_control.setText("离场缴费");
                                    btn_control.setVisibility(View.VISIBLE);
                                }
                                tv_parkgo.setText("找出口");
                                tv_parkspacepos.setText("找车位");
                                iv_parkgo.setImageResource(R.drawable.park_go);
                                iv_parkspacepos.setImageResource(R.drawable.park_go);
                            }
                            // 车位是否可控
                            if (BitUtils.getBitValue(hire.getAppState(), 11) == 1) {
                                layout_lockControl.setVisibility(View.VISIBLE);
                                lineView.setVisibility(View.VISIBLE);
                                if (hire.getIntelligentLockState() == -1) {    // 离线
                                    iv_lockControl.setImageResource(R.drawable.ai_lock_offline);
                                    tv_lockControl.setText("离线");
                                    // A disabled area delivers no clicks, so an offline lock never
                                    // reaches controlAILock; the grey background marks it as
                                    // inactive.
                                    layout_lockControl.setEnabled(false);
                                    layout_lockControl.setBackgroundColor(getResources().getColor(R.color.content_background));
                                } else if (hire.getIntelligentLockState() == 1) {    // 上升
                                    iv_lockControl.setImageResource(R.drawable.ai_lock_on);
                                    tv_lockControl.setText("点击降锁");
                                    layout_lockControl.setEnabled(true);
                                } else if (hire.getIntelligentLockState() == 0) {    // 下降
                                    iv_lockControl.setImageResource(R.drawable.ai_lock_down);
                                    tv_lockControl.setText("点击升锁");
                                    layout_lockControl.setEnabled(true);
                                }

                            } else {
                                layout_lockControl.setVisibility(View.GONE);
                                lineView.setVisibility(View.GONE);
                            }

                        } else {
                            // Long-rent rows; type 1 below replaces this date-and-time text with a
                            // date-only one and appends the rented time window to the caption.
                            tv_hiredTimeTo.setText("有效期至" + StringUtil.formatDate(hire.getRentEndTime(), "yyyy-MM-dd HH:mm"));

                            if (hire.getRentType() == 1) {
                                tv_hiredTimeTo.setText("有效期至" + StringUtil.formatDate(hire.getRentEndTime(), "yyyy-MM-dd"));
                                tip += String.format("租用时段:%s", StringUtil.getLongRentTimeString(hire.getStartTime(), hire.getEndTime()));
                                adjustColorView(tip,1,tv_plate,tipPos);
                            }else{
                                adjustColorView(tip,1,tv_plate,tipPos);
                            }
                            iv_type.setImageResource(R.drawable.long_zhu);
                            tv_parkgo.setText("找出口");
                            tv_parkspacepos.setText("找车位");
                            iv_parkgo.setImageResource(R.drawable.park_go);
                            iv_parkspacepos.setImageResource(R.drawable.park_go);
                            // Renewal flag 0 means the first payment is still open ("继续支付"); any
                            // other flag means renewal ("续费").
                            if(hire.getRenewalFlag()==0){
                                btn_control.setText("继续支付");
                            }else {
                                btn_control.setText("续费");
                            }
                            // The button is hidden when a bill exists and the flag is 0, and also
                            // whenever the user did not create the bill. For example, renewal flag
                            // 1 with my-created-bill 0 still hides it, because the later check
                            // overrides the earlier one.
                            if(hire.getBillTime()!=null && hire.getRenewalFlag()==0){
                                btn_control.setVisibility(View.GONE);
                            }else{
                                btn_control.setVisibility(View.VISIBLE);
                            }
                            if(hire.getMyCreatedBill()==0){
                                btn_control.setVisibility(View.GONE);
                            }
                        }

                        // The space label is region and code joined by "-", such as "B1" and "023"
                        // giving "B1-023"; a null or empty region shows the code alone.
                        tv_parkSpaceCode.setText((hire.getRegionName() != null && !hire.getRegionName().equals("") ? (hire.getRegionName() + "-") : "") + hire.getParkingSpaceCode());

                        ll_parkspace_rentInfo.addView(itemHiredView);
                    }
                }


            }
        }
    }

    /**
     * Splits text into two styled parts at tipPos: the plate always uses textMiddleGREY3, and the
     * rest uses textSmallGrey6 for style 1 or textSmallRed for style 2; any other style value
     * leaves the TextView unchanged.
     */
    private void adjustColorView(String text,int page,TextView tv_plate,int tipPos){
        SpannableString spannableString = new SpannableString(text);
        if (page == 1) {
            spannableString.setSpan(new TextAppearanceSpan(MyParkSpaceActivity.this, R.style.textMiddleGREY3), 0, tipPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(MyParkSpaceActivity.this, R.style.textSmallGrey6), tipPos, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_plate.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else if (page == 2) {
            spannableString.setSpan(new TextAppearanceSpan(MyParkSpaceActivity.this, R.style.textMiddleGREY3), 0, tipPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(MyParkSpaceActivity.this, R.style.textSmallRed), tipPos, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_plate.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Returns the view's text with a newline inserted at pos when the measured text is wider than
     * the content width (view width minus both paddings), and the text unchanged otherwise. With
     * pos 7 and text that is too wide, the first 7 characters stay on the first line.
     */
    private String autoSplitText(final TextView tv, int pos) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //文本超出宽度时在pos处换行
        if (tvPaint.measureText(rawText) > tvWidth) {
            String subStr = rawText.substring(0, pos) + "\n";
            subStr += rawText.substring(pos);
            return subStr;
        } else {
            return rawText;
        }

    }

    /**
     * Rebuilds the owned-spaces section: per park key, a header with the park name, the number of
     * spaces and the number of entered cars, then one row per space with its type icon, rent
     * state, overdue mark, validity date and renew button. Rows and renew buttons carry the
     * AppParkingSpace as their tag for onClick.
     */
    public void showParkSpaceInfo() {
        if (titleView == null) {
            titleView = inflater.inflate(R.layout.parkspace_title, null);
        }
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.parkspace_item, null);
        }
        llyParkSpace.removeAllViews();
        if (parkSpaceMap != null && parkSpaceMap.size() > 0) {
            for (String key : parkSpaceMap.keySet()) {
                Integer.parseInt(key);
                // Header and row views are inflated fresh on every iteration, because a view can
                // be added to only one parent; reusing the same instance would fail on the second
                // addView.
                titleView = inflater.inflate(R.layout.parkspace_title, null);
                TextView tv_parkName = (TextView) titleView.findViewById(R.id.tv_parkName);
                TextView tv_parkSpaceInfo = (TextView) titleView.findViewById(R.id.tv_parkSpaceInfo);

                //停车场车位列表
                if (parkSpaceMap.get(key).size() > 0) {
                    List<AppParkingSpace> parkSpaceList = parkSpaceMap.get(key);
                    // The park name comes from the first space in the list. The count uses the
                    // list size and the occupancy map, with 0 when the key is missing: 3 spaces
                    // and an occupancy of 2 give "（共3个车位，已进场2辆车）".
                    tv_parkName.setText(parkSpaceList.get(0).getParkName());

                    //每组info取单独的自己拥有的车位数
                    tv_parkSpaceInfo.setText("（共" + parkSpaceList.size() + "个车位，已进场" + (parkSpaceOccupyMap.containsKey(key) ? parkSpaceOccupyMap.get(key) : 0) + "辆车）");

                    llyParkSpace.addView(titleView);

                    for (int j = 0; j < parkSpaceList.size(); j++) {
                        AppParkingSpace parkingSpace = parkSpaceList.get(j);

                        itemView = inflater.inflate(R.layout.parkspace_item, null);

                        ImageView iv_type = (ImageView) itemView.findViewById(R.id.iv_parkspace);
                        TextView tv_parkSpaceID = (TextView) itemView.findViewById(R.id.tv_parkspaceID);
                        TextView tv_overdue = (TextView) itemView.findViewById(R.id.tv_overdue);
                        TextView tv_parkSpaceValidTimeTo = (TextView) itemView.findViewById(R.id.tv_parkSpaceValidTimeTo);
                        TextView tv_plate = (TextView) itemView.findViewById(R.id.tv_plate);
                        TextView tv_state = (TextView) itemView.findViewById(R.id.tv_state);
                        Button btn_parkSpaceRenew = (Button) itemView.findViewById(R.id.btn_parkSpaceRenew);
                        View line = (View) itemView.findViewById(R.id.v_line);
                        RelativeLayout rl_state = (RelativeLayout) itemView.findViewById(R.id.rl_state);
                        LinearLayout ll_left = (LinearLayout) itemView.findViewById(R.id.ll_left);
                        // Use type 1 and 2 get different icons; any other value keeps the image
                        // defined in the layout.
                        if (parkingSpace.getUseType() == 1) {
                            iv_type.setImageResource(R.drawable.parking_b);
                        } else if (parkingSpace.getUseType() == 2) {
                            iv_type.setImageResource(R.drawable.parking_g);
                        }
                        // Rent state -1 hides the state area and attaches no listener to the row
                        // or state area, so only the renew button stays tappable on such rows.
                        if(parkingSpace.getRentState()==-1) {
                            rl_state.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        }
                        else{
                            rl_state.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            //点击车位也有反应
                            ll_left.setTag(parkingSpace);
                            ll_left.setOnClickListener(this);
                            rl_state.setTag(parkingSpace);
                            rl_state.setOnClickListener(this);
                            // These states show the server's rent remark instead of a plate and
                            // hide the state label.
                            if (parkingSpace.getRentState() == 0 || parkingSpace.getRentState() == 1 || parkingSpace.getRentState() == 2 || parkingSpace.getRentState() == 3
                                    || parkingSpace.getRentState() == 8 || parkingSpace.getRentState() == 9 || parkingSpace.getRentState() == 10) {
                                tv_plate.setText(parkingSpace.getRentRemark());
                                tv_state.setVisibility(View.GONE);
                            } else {   //有预约类型的展示为预约状态
                                // States 4 to 7 show the plate with a label: reserved and entered
                                // in grey, near expiry in orange, overtime in red. Any other state
                                // shows the label with the text it already has in the layout.
                                tv_state.setVisibility(View.VISIBLE);
                                if (parkingSpace.getRentState() == 4) {
                                    tv_plate.setText(parkingSpace.getPlate());
                                    tv_state.setText("已预约");
                                    tv_state.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
                                }
                                else if (parkingSpace.getRentState() == 5) {
                                    tv_plate.setText(parkingSpace.getPlate());
                                    tv_state.setText("已入场");
                                    tv_state.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
                                }
                                else if (parkingSpace.getRentState() == 6) {
                                    tv_plate.setText(parkingSpace.getPlate());
                                    tv_state.setText("将到期");
                                    tv_state.setTextColor(getBaseContext().getResources().getColor(R.color.orange1));
                                }else if (parkingSpace.getRentState() == 7) {
                                    tv_plate.setText(parkingSpace.getPlate());
                                    tv_state.setText("已超时");
                                    tv_state.setTextColor(getBaseContext().getResources().getColor(R.color.red4));
                                }
                            }
                        }
                        // The overdue mark appears for any non-zero value, not only for 1.
                        if (parkingSpace.getOverdue() == 0) {
                            tv_overdue.setVisibility(View.GONE);
                        } else {
                            tv_overdue.setVisibility(View.VISIBLE);
                        }
                        btn_parkSpaceRenew.setTag(parkingSpace);
                        btn_parkSpaceRenew.setOnClickListener(this);
                        // The validity end date is formatted with Format.DATA_FORMAT_YMD_EN, date
                        // only.
                        tv_parkSpaceValidTimeTo.setText(StringUtil.formatDate(parkingSpace.getValidEndTime(), Format.DATA_FORMAT_YMD_EN.toString()));

                        tv_parkSpaceID.setText((parkingSpace.getRegionName() != null && !parkingSpace.getRegionName().equals("") ? (parkingSpace.getRegionName() + "-") : "") + parkingSpace.getParkingSpaceCode());
                        llyParkSpace.addView(itemView);
                    }
                }
            }
        }
    }

    /**
     * A single handler for every tagged view in both sections. Owned-space views carry
     * AppParkingSpace tags, rented-space views carry ParkingSpaceReservationBO tags, and the view
     * ID decides which cast is applied, so a tag of the wrong type would throw ClassCastException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // curItem is stored before the hadClick check, and requestParkingSpaceOrder reads it
            // both when sending the request and when the reply arrives.
            case R.id.btn_parkSpaceRenew:   // 车位续费
                curItem = (AppParkingSpace) v.getTag();
                if (hadClick) {
                    showToast("正在查询中，请稍候...");
                    return;
                }
                requestParkingSpaceOrder();
                break;

            // Tapping a row or its state area opens ParkSpaceRentActivity with the tapped space as
            // the "parkingSpace" extra.
            case R.id.ll_left://点击车位左方
            case R.id.rl_state://点击左侧标识
                curItem = (AppParkingSpace) v.getTag();
                Intent intent = new Intent(MyParkSpaceActivity.this, ParkSpaceRentActivity.class);
                intent.putExtra("parkingSpace", curItem);
                startActivity(intent);
                break;
            // The current lock state is passed along so that controlAILock can ask for the
            // opposite movement.
            case R.id.ll_lock_control:  // 控锁
                if (hadClick) {
                    showToast("正在请求中，请稍候...");
                    return;
                }
                if (v.getTag() == null) return;
                ParkingSpaceReservationBO data = (ParkingSpaceReservationBO) v.getTag();
                controlAILock(data.getParkID(), data.getRegionName(), data.getParkingSpaceCode(), data.getIntelligentLockState());
                break;
            // For long rent, or a short reservation that has already entered, this finds the exit:
            // with bit 3 it starts an in-park map lookup with type 4, with bit 12 at the fixed
            // park it opens ParkSpaceIndoorMapActivity with type 3, and otherwise it reports no
            // map. A short reservation that has not entered navigates to the park instead.
            case R.id.ll_park_go:  // 跳转到出口地图
                if (v.getTag() == null) return;
                data = (ParkingSpaceReservationBO) v.getTag();
                curClickSpace = data;
                if (data.getRentType() == 1) {
                    if (BitUtils.getBitValue(data.getAppState(), 3) == 1) {
                        FindCarUtil.setParkID(data.getParkID() + "");
                        FindCarUtil.getMapVersion(this, FindCarUtil.getParkID());
                        // pd stays shown until the map download-success or check-fail action
                        // reaches the receiver, which hides it; curClickSpace and parkMapShowType
                        // must be set by then for getPointRequest.
                        pd.show("场内地图查询中");
                        parkMapShowType = 4;
                    }
                    else if (BitUtils.getBitValue(data.getAppState(), 12) == 1 && data.getParkID() == 3000238) {
                        Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkSpaceIndoorMapActivity.class);
                        intent1.putExtra("parkName", data.getParkName());
                        intent1.putExtra("regionName", data.getRegionName());
                        intent1.putExtra("parkingSpaceCode", data.getParkingSpaceCode());
                        intent1.putExtra("type", 3);
                        startActivity(intent1);
                    } else {
                        showToast(getString(R.string.space_no_map));
                    }
                }
                else {
                    // Both coordinates must be greater than zero; a zero or negative value counts
                    // as missing location and only a toast is shown.
                    if (data.getEnterRecordID() < 1) {//没进场，导航到车场
                        if (data.getCoordinateX() > 0 && data.getCoordinateY() > 0) {
                            PelraraApplication.gotoPlace(data.getCoordinateX(), data.getCoordinateY(), this);
                        } else {
                            showToast("车场位置信息错误");
                        }
                    }
                    //进场后找出口
                    else {
                        if (BitUtils.getBitValue(data.getAppState(), 3) == 1) {
                            FindCarUtil.setParkID(data.getParkID() + "");
                            FindCarUtil.getMapVersion(this, FindCarUtil.getParkID());
                            pd.show("场内地图查询中");
                            parkMapShowType = 4;
                        }
                        else if (BitUtils.getBitValue(data.getAppState(), 12) == 1 && data.getParkID() == 3000238) {
                            Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkSpaceIndoorMapActivity.class);
                            intent1.putExtra("parkName", data.getParkName());
                            intent1.putExtra("regionName", data.getRegionName());
                            intent1.putExtra("parkingSpaceCode", data.getParkingSpaceCode());
                            intent1.putExtra("type", 3);
                            startActivity(intent1);
                        } else {
                            showToast(getString(R.string.space_no_map));
                        }
                    }
                }
                break;
            // Locates the space itself. Long rent, and short reservations that have entered, use
            // map type 6 or ParkSpaceIndoorDetailActivity type 2; short reservations that have not
            // entered use map type 7 or detail type 1.
            case R.id.ll_parkspace_pos://跳转到车位位置地图
                if (v.getTag() == null) return;
                data = (ParkingSpaceReservationBO) v.getTag();
                curClickSpace = data;
                if (data.getRentType() == 1) {
                    //查询室内地图判断。
                    if (BitUtils.getBitValue(data.getAppState(), 3) == 1) {
                        FindCarUtil.setParkID(data.getParkID() + "");
                        FindCarUtil.getMapVersion(this, FindCarUtil.getParkID());
                        pd.show("场内地图查询中");
                        parkMapShowType = 6;
                    }
                    else if (BitUtils.getBitValue(data.getAppState(), 12) == 1 && data.getParkID() == 3000238) {
                        Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkSpaceIndoorDetailActivity.class);
                        intent1.putExtra("parkName", data.getParkName());
                        intent1.putExtra("regionName", data.getRegionName());
                        intent1.putExtra("parkingSpaceCode", data.getParkingSpaceCode());
                        intent1.putExtra("type", 2);
                        startActivity(intent1);
                    } else {
                        showToast(getString(R.string.space_no_map));
                    }
                }
                else {
                    if (data.getEnterRecordID() < 1) {//没进场，查询车位位置
                        //查询室内地图判断。
                        if (BitUtils.getBitValue(data.getAppState(), 3) == 1) {
                            FindCarUtil.setParkID(data.getParkID() + "");
                            FindCarUtil.getMapVersion(this, FindCarUtil.getParkID());
                            pd.show("场内地图查询中");
                            parkMapShowType = 7;
                        }
                        else if (BitUtils.getBitValue(data.getAppState(), 12) == 1 && data.getParkID() == 3000238) {
                            Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkSpaceIndoorDetailActivity.class);
                            intent1.putExtra("parkName", data.getParkName());
                            intent1.putExtra("regionName", data.getRegionName());
                            intent1.putExtra("parkingSpaceCode", data.getParkingSpaceCode());
                            intent1.putExtra("type", 1);
                            startActivity(intent1);
                        } else {
                            showToast(getString(R.string.space_no_map));
                        }
                    }
                    //进场后找车位
                    else {
                        if (BitUtils.getBitValue(data.getAppState(), 3) == 1) {
                            FindCarUtil.setParkID(data.getParkID() + "");
                            FindCarUtil.getMapVersion(this, FindCarUtil.getParkID());
                            pd.show("场内地图查询中");
                            parkMapShowType = 6;
                        }
                        else if (BitUtils.getBitValue(data.getAppState(), 12) == 1 && data.getParkID() == 3000238) {
                            Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkSpaceIndoorDetailActivity.class);
                            intent1.putExtra("parkName", data.getParkName());
                            intent1.putExtra("regionName", data.getRegionName());
                            intent1.putExtra("parkingSpaceCode", data.getParkingSpaceCode());
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                        } else {
                            showToast(getString(R.string.space_no_map));
                        }
                    }
                }
                break;
            // Tapping the row button: long rent always goes to payment. A short reservation in
            // state 3 that has not entered is cancelled, one that has entered but not left goes to
            // leave payment, and any other combination does nothing.
            case R.id.btn_operate://取消预约或者离场
                if (v.getTag() == null) return;
                if (hadClick) {
                    showToast("正在查询中，请稍候...");
                    return;
                }
                data = (ParkingSpaceReservationBO) v.getTag();
                if (data.getRentType() == 1) {//长租订单支付、订单详情、订单续费
                    pay(data);
                } else {
                    if (data.getEnterRecordID() < 1 && data.getState() == 3) {
                        CancelYuyue(data.getReservationID());
                    } else if (data.getEnterRecordID() > 0 && data.getLeaveRecordID() < 1) {
                        pay(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends long-rent rows to the reservation-based order lookup and other rows to the
     * plate-and-park lookup; a missing plate or a park ID below 1 ends it silently.
     */
    private void pay(ParkingSpaceReservationBO data) {
        if (data == null) return;
        String plate = data.getPlate();
        int parkID = data.getParkID();
        if (parkID < 1 || plate == null) return;
        if (data.getRentType() == 1) {//长租订单支付、订单详情、订单续费
            askOrder(data);
        } else {
            askOrder(plate, parkID);
        }
    }

    /**
     * Cancels a reservation by ID and reloads the list on success. A failed reply shows the server
     * message, or "取消失败" when it is empty, and a transport error shows the raw error text. The
     * extra argument 1 is passed to NetUtil.request as it stands.
     */
    private void CancelYuyue(int reservationId) {
        Map<String, String> param = new HashMap<>();
        param.put("reservationID", reservationId + "");
        notCancelPd.show("取消中");
        hadClick = true;
        NetUtil.request(this, 1, NetUrl.getDeleteYuYueUrl(), param, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                notCancelPd.hide();
                hadClick = false;
                if (result != null && result.isSuccess()) {
                    showToast("取消预约成功");
                    requestParkSpace();
                } else {
                    showToast(result != null && (result.getMessage() != null && !result.getMessage().equalsIgnoreCase("")) ? result.getMessage() : "取消失败");
                }
            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String error) {
                notCancelPd.hide();
                hadClick = false;
                showToast(error);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
                hadClick = false;
            }
        });
    }

    /**
     * Looks up the long-rent fee for a reservation. A null list shows the message or "查询失败". A
     * non-empty list opens the bill detail when the first entry already has a bill, or otherwise
     * the long-rent payment screen. An empty list does nothing.
     */
    private void askOrder(ParkingSpaceReservationBO data) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userID", Integer.toString(UserConfig.getUserID()));
        param.put("reservationID", Integer.toString(data.getReservationID()));

        notCancelPd.show(getResources().getString(R.string.pd_query));
        String url;
        // Renewal flag 0 queries the first-payment fee URL; any other value queries the renewal
        // fee URL. The same flag later decides whether showType 1 is added for the payment screen.
        if(data.getRenewalFlag() == 0) {
            url = NetUrl.getLongRentUrl();
        }else{
            url = NetUrl.getLongRentXuFeiUrl();
        }
        hadClick = true;
        NetUtil.request(this, 0, url, param, new TypeToken<List<LongRentFee>>() {
            }.getType(),
                new NetUtil.NetListenerL() {

                    @Override
                    public <T> void onResponse(List<T> list, String message) {
                        notCancelPd.hide();
                        hadClick = false;
                        if (list == null) {
                            showToast(message == null || message.isEmpty() ? "查询失败" : message);
                            return;
                        }
                        if (list != null && list.size() > 0) {


                            //判断Bill有没有，有则进入账单详情页面
                            if (((LongRentFee) list.get(0)).getAppBill() != null) {
                                Intent intent = new Intent(MyParkSpaceActivity.this, ParkingSpaceOrderDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("bill", ((LongRentFee) list.get(0)).getAppBill());
                                startActivity(intent);
                            } else {
                                //没有账单则进支付页面
                                Intent intent = new Intent(MyParkSpaceActivity.this, ParkingSpaceLongPayActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The payment screen gets the reservation and rent IDs from the
                                // tapped row and the first fee entry itself as a Serializable
                                // extra.
                                intent.putExtra("reservationID", data.getReservationID());
                                intent.putExtra("rentID",data.getRentID());
                                intent.putExtra("longRent", (Serializable) list.get(0));
                                if (data.getRenewalFlag() == 1) {
                                    intent.putExtra("showType", 1);
                                }
                                startActivity(intent);
                            }
                        }

                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        notCancelPd.hide();
                        hadClick = false;
                        showToast("网络异常");
                    }
                }, new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        hadClick = false;
                        notCancelPd.hide();
                    }
                });

    }

    /**
     * Looks up the current parking order by plate and park for a short reservation that has
     * entered, and hands the reply to dealOrder. Unlike the long-rent lookup it uses the
     * cancelable pd, and a transport error shows no toast.
     */
    private void askOrder(String plate, int parkID) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userID", Integer.toString(UserConfig.getUserID()));
        param.put("plate", plate);
        param.put("parkID", Integer.toString(parkID));
        pd.show(getResources().getString(R.string.pd_query));
        hadClick = true;
        NetUtil.request(this, NetUrl.askOrderURL(), param, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                pd.hide();
                hadClick = false;
                dealOrder(result);
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                pd.hide();
                hadClick = false;
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {
                pd.hide();
                hadClick = false;
            }
        });
    }

    /**
     * Chooses the next screen from the reply. A non-null orderList opens ParkingSpacePayActivity
     * with its first order; a non-null billList opens the bill detail with its first bill. In both
     * cases an optional "reservation" object is passed along, and when neither key is present a
     * toast says there is no record.
     */
    @SuppressWarnings("unchecked")
    private void dealOrder(ResultInfo result) {
        if (result != null && result.isSuccess() && result.getData() != null) {
            if (result.getData().get("orderList") != null) {
                List<OrderBO> list = (List<OrderBO>) result.getData().get("orderList");
                // An orderList that is present but empty gives the no-record toast; an empty
                // billList below gives no feedback at all.
                if (list != null && list.size() > 0) {
                    OrderBO order = list.get(0);
                    Intent intent = new Intent(MyParkSpaceActivity.this, ParkingSpacePayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("order", order);
                    intent.putExtra("type", 0);
                    if (result.getData().get("reservation") != null) {
                        intent.putExtra("reservation", (RentableParkingSpace) result.getData().get("reservation"));
                    }
                    startActivity(intent);

                } else {
                    showToast("没有对应的停车记录");
                }
            } else if (result.getData().get("billList") != null) {
                List list = (List) result.getData().get("billList");
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(MyParkSpaceActivity.this, ParkingSpaceOrderDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bill", (Serializable) list.get(0));
                    intent.putExtra("type", 0);
                    if (result.getData().get("reservation") != null) {
                        intent.putExtra("reservation", (RentableParkingSpace) result.getData().get("reservation"));
                    }
                    startActivity(intent);
                }
            }  else {
                showToast("没有对应的停车记录");
            }

        } else {
            showToast(result != null && (result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage() : "查询支付信息失败!");
        }

    }

    /**
     * Runs after the map download finishes and opens the map view chosen by parkMapShowType for
     * curClickSpace. It does nothing if no space was tapped or if this activity is not on top, so
     * a download started elsewhere does not open a map from here.
     */
    private void getPointRequest() {
        if (curClickSpace == null) return;
        if (!PelraraApplication.isTopActivity(this, MyParkSpaceActivity.class.getName())) {
            return;
        }

        // Types 4 and 7 open ParkMapActivity directly. If FindCarUtil holds find-car info with a
        // car point for this user, park and plate, the map starts from that point with showType
        // "4"; otherwise it starts from a point that carries only the space code and uses the
        // current type.
        if (parkMapShowType == 4 || parkMapShowType == 7) {

            if (FindCarUtil.getFindCarInfo(UserConfig.getUserID(), curClickSpace.getParkID(), curClickSpace.getPlate()) != null) {
                if (FindCarUtil.getFindCarInfo(UserConfig.getUserID(), curClickSpace.getParkID(), curClickSpace.getPlate()).carPoint != null) {
                    Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkMapActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("parkID", curClickSpace.getParkID() + "");
                    intent1.putExtra("showType", "4");
                    intent1.putExtra("startPoint", FindCarUtil.getFindCarInfo(UserConfig.getUserID(), curClickSpace.getParkID(), curClickSpace.getPlate()).carPoint);
                    startActivity(intent1);
                    return;
                }
            }
            //重新跳转地图

            Point startPoint = new Point(0.0, 0.0, "", "", curClickSpace.getParkingSpaceCode());

            // This path also passes the plate and sets no intent flags, unlike the cached-point
            // path above.
            Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkMapActivity.class);
            intent1.putExtra("showType", parkMapShowType + "");
            intent1.putExtra("startPoint", startPoint);
            intent1.putExtra("parkID", curClickSpace.getParkID() + "");
            intent1.putExtra("plate", curClickSpace.getPlate());
            startActivity(intent1);
        } else if (parkMapShowType == 6) {//跳转车位
            Map<String, String> param = new HashMap<>();
            param.put("parkID", curClickSpace.getParkID() + "");
            param.put("parkingSpaceCode", curClickSpace.getParkingSpaceCode());
            if (parkMapShowType == 7) {
                param.put("plate", "");
            } else {
                param.put("plate", curClickSpace.getPlate());
            }
            notCancelPd.show("查询中");
            NetUtil.request(this, NetUrl.getSpacePointUrl(), param, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo result) {
                    notCancelPd.hide();
                    if (result != null && result.isSuccess()) {
                        if (parkMapShowType == 6) {
                            ParkingSpacePoint pointz = null;
                            if (result.getData().containsKey("parkEntrancePoint")) {
                                pointz = (ParkingSpacePoint) result.getData().get("parkEntrancePoint");
                            }
                            if (pointz != null) {
                                // The feature point must split into exactly three "-" parts; parts
                                // 1 and 2 become the grid x and y, with 0 if unparsable. "5-10-20"
                                // gives x 10 and y 20, while any other part count ends without a
                                // screen or toast.
                                String[] targetCodes = pointz.getFeaturePoint().split("-");
                                if (targetCodes != null && targetCodes.length == 3) {
                                    Point startPoint = new Point(TypeConvert.parseInt(targetCodes[1], 0), TypeConvert.parseInt(targetCodes[2], 0),     //面域id，网格x，网格y
                                            pointz.getFloor(), pointz.getName());
                                    Intent intent1 = new Intent(MyParkSpaceActivity.this, ParkMapActivity.class);
                                    intent1.putExtra("showType", parkMapShowType + "");
                                    intent1.putExtra("startPoint", startPoint);
                                    intent1.putExtra("endPoint", new Point(0.0, 0.0,
                                            "", "", curClickSpace.getParkingSpaceCode()));

                                    intent1.putExtra("parkID", curClickSpace.getParkID() + "");
                                    startActivity(intent1);
                                }
                            }
                        }

                    } else {
                        // A failed reply shows the server message, or "车位位置获取失败" when it is empty;
                        // transport errors and a failed network check only hide the dialog.
                        showToast(result != null && (result.getMessage() != null && !"".equalsIgnoreCase(result.getMessage())) ? result.getMessage() : "车位位置获取失败");
                    }
                }
            }, new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String error) {
                    notCancelPd.hide();
                }
            }, new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    notCancelPd.hide();
                }
            });
        }
    }


    /**
     * Created as a field while the activity is constructed on the main thread, so it is bound to
     * the main looper; runnables posted to it and its what=1 message run on the UI thread, where
     * the toast and reload are allowed.
     */
    private Handler handle1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showToast("操作成功");
                requestParkSpace();
            }

            super.handleMessage(msg);
        }
    };



    /**
     * Sends a lock command for one space; null region or code are sent as empty strings. A
     * successful reply keeps pd up and calls wait3S, which waits three seconds before hiding it
     * and reloading. A failed reply, error or network-check failure hides pd at once.
     */
    private void controlAILock(int parkID, String regionName, String parkSpaceCode, int lockState) {
        Map<String, String> mParam = new HashMap<>();
        mParam.put("userID", UserConfig.getUserID() + "");
        mParam.put("parkID", parkID + "");
        mParam.put("regionName", regionName == null ? "" : regionName);
        mParam.put("parkingSpaceCode", parkSpaceCode == null ? "" : parkSpaceCode);
        // Lock state 1 (raised) sends type "2"; state 0, and any other value, sends type "1".
        if (lockState == 1) {
            mParam.put("type", "2");
        } else {
            mParam.put("type", "1");
        }

        pd.show(getResources().getString(R.string.pd_handle));
        hadClick = true;
        NetUtil.request(this, NetUrl.controlAILock(), mParam, new NetUtil.NetListenerR() {

            @Override
            public void onResponse(ResultInfo result) {
                Log.e("3333333", "333333308");
                hadClick = false;
                if (result != null && result.isSuccess()) {
                    wait3S();
                } else {
                    pd.hide();
                    showToast("请求控锁失败：" + (result != null ? result.getMessage() : ""));
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                pd.hide();
                hadClick = false;
                showToast("请求控锁失败");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
                hadClick = false;
            }
        });
    }

    /**
     * Starts a thread that posts a runnable to handle1 with a 3000 ms delay; the runnable itself
     * runs on the main thread, hides pd and sends what=1, which shows "操作成功" and calls
     * requestParkSpace so the list shows the new lock state.
     */
    private void wait3S() {
        new Thread(new Runnable(){
            @Override
            public void run() {
                handle1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pd is null after onDestroy, so a delay that ends after the activity is
                        // gone stops here and sends no message.
                        if (pd == null) return;
                        pd.hide();
                        Message msg = new Message();
                        msg.what = 1;
                        handle1.sendMessage(msg);
                    }
                }, 3000);
            }
        }).start();
    }
}
