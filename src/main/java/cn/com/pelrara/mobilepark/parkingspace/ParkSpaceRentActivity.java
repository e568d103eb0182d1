/*
 * Shows and manages the rental state of one parking space, received from the launching intent
 * under the key "parkingSpace". onCreate binds the views, fills the fixed header from that object,
 * requests the current rent info from the server, and registers a receiver whose listed actions
 * each trigger that same request again. Each successful response is stored in rentInfoBO, which
 * the click handlers then read to choose between pausing, publishing, reminding the tenant or
 * opening the rent settings screen. Successful publish, pause and settings changes send a
 * rent-publish-change broadcast and re-request the info, so the page always redraws from server
 * data rather than from local edits.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkingSpace;
import cn.com.pelrara.mobilepark.bo.ParkSpaceRentInfoBO;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationMsg;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.TongAnimationDrawable;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One onClick switch serves the rent-info row, the pause/resume icon, the operate text, and the
 * confirm and cancel buttons of the reminder panel. All of these listeners are attached in
 * initData, and only when a parking space was passed in.
 */
public class ParkSpaceRentActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ParkSpaceSetRentActivity, started from the rent-info row. onActivityResult
     * reacts only when this code comes back together with RESULT_OK.
     */
    private static final int RC_SET_RNET = 1;
    @BindView(R.id.home_back)
    ImageButton homeBack;
    @BindView(R.id.home_title)
    TextView homeTitle;
    @BindView(R.id.home_right)
    ImageView homeRight;
    @BindView(R.id.home_right_llt)
    LinearLayout homeRightLlt;
    @BindView(R.id.iv_parkspace)
    ImageView ivParkspace;
    @BindView(R.id.tv_park_name)
    TextView tvParkName;
    @BindView(R.id.tv_parkspace_code)
    TextView tvParkspaceCode;
    @BindView(R.id.rl_rent_info)
    RelativeLayout rlRentInfo;
    @BindView(R.id.tv_rent_state)
    TextView tvRentState;
    @BindView(R.id.tv_rent_tip)
    TextView tvRentTip;
    @BindView(R.id.tv_rent_operate)
    TextView tvRentOperate;
    @BindView(R.id.iv_rent_stop)
    ImageView ivRentStop;
    @BindView(R.id.iv_toright)
    ImageView ivToright;
    @BindView(R.id.rl_rent_state)
    RelativeLayout rlRentState;
    @BindView(R.id.tv_rent_set)
    TextView tvRentSet;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_method)
    TextView tvMethod;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.rl_repeat)
    RelativeLayout rlRepeat;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.v_repeat)
    View vRepeat;
    @BindView(R.id.sftv_repeat)
    TextView sftvRepeat;
    /**
     * Slide-in confirmation panel for reminding the tenant. It is shown from the operate text when
     * isRemind allows it, and both ll_ok and ll_cancel hide it with the disappear animation.
     */
    @BindView(R.id.rl_send_tip)
    RelativeLayout rlSendTip;
    /**
     * Made visible again by every callback of requestRentInfo: success, error and failed net
     * check.
     */
    @BindView(R.id.scvParkSpace)
    ScrollView scvParkSpace;
    @BindView(R.id.iv_page_loading)
    ImageView iv_page_loading;
    /**
     * Hidden in initView and again by each requestRentInfo callback; the progress dialog pd serves
     * as the loading indicator instead.
     */
    @BindView(R.id.ll_page_loading)
    LinearLayout ll_page_loading;
    @BindView(R.id.ll_rent_info)
    LinearLayout llRentInfo;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.ll_ok)
    LinearLayout llOk;

    private static final String TAG = "ParkSpaceRentActivity";

    //传递过来的停车位的所有信息
    private AppParkingSpace parkingSpace = null;
    /**
     * Latest rent info from the server; null until a successful response carries a "rentInfo"
     * entry. publishRent, stopRent and remindTenant dereference it directly, so onClick calls them
     * only from branches that have already tested it for null.
     */
    private ParkSpaceRentInfoBO rentInfoBO = null;

    /**
     * Cancelable dialog shown while the page first loads. Each of the three callbacks of
     * requestRentInfo hides it.
     */
    private CustomProgressDialog pd;
    /**
     * Non-cancelable dialog covering publish, pause and remind requests, so the user cannot start
     * another action while one is pending. All three callbacks of each of those requests hide it.
     */
    private CustomProgressDialog notCancelPd;
    private View.OnClickListener rightListener;
    /**
     * Created and registered in registerReceivers during onCreate, and released in onDestroy.
     */
    private BroadcastReceiver receiver;

    //日期转换
    private SimpleDateFormat dhms = new SimpleDateFormat(Format.DATA_FORMAT_YMDHMS_EN.toString());
    /**
     * dhms parses the server's full timestamps. dhm, hm and dd reformat them for the
     * continuous-rent range, the daily period times and the single-day repeat label respectively.
     */
    private SimpleDateFormat dhm = new SimpleDateFormat(Format.DATA_FORMAT_YMDHM_EN.toString());
    private SimpleDateFormat hm = new SimpleDateFormat(Format.DATA_FORMAT_HM.toString());
    private SimpleDateFormat dd = new SimpleDateFormat(Format.DATA_FORMAT_YMD_EN.toString());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parkspace_rent);
        // Binding must happen before initView, which already touches bound views such as
        // ll_page_loading.
        ButterKnife.bind(this);

        // Order matters: initView creates pd before initData starts requestRentInfo, whose
        // callbacks call pd.hide(). The receiver is registered last, so any refresh it triggers
        // finds parkingSpace already set.
        initView();
        initData();
        registerReceivers();
    }

    private void initView() {
        pd = new CustomProgressDialog(this);
        setPageTitle(getResources().getString(R.string.title_parkspace_rent));//标题
        initGoBack();//返回

        // Opens ChangeListActivity for the same parking space object that this page was given.
        rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkSpaceRentActivity.this, ChangeListActivity.class);
                intent.putExtra("parkingSpace", parkingSpace);
                startActivity(intent);
            }
        };

        setBtnRight(R.drawable.card_coupon_history, rightListener);

        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        // Shown here and hidden only by a requestRentInfo callback, or dismissed in onDestroy.
        pd.show(getResources().getString(R.string.xlistview_header_hint_loading));
        ll_page_loading.setVisibility(View.GONE);
    }

    private void initData() {
        // Everything else on the page depends on this extra; requestRentInfo returns early while
        // it is null.
        parkingSpace = (AppParkingSpace) getIntent().getSerializableExtra("parkingSpace");
        // Listeners are attached only when a parking space arrived, so with a missing extra the
        // page stays without click handling.
        if (parkingSpace != null) {
            //显示页面上固定的相关信息
            showView();
            //获取更多信息
            requestRentInfo();
            //设置相关按钮的监听事件
            rlRentInfo.setOnClickListener(this);
            ivRentStop.setOnClickListener(this);
            tvRentOperate.setOnClickListener(this);
            llOk.setOnClickListener(this);
            llCancel.setOnClickListener(this);
        }
    }


    /**
     * 显示页面上固定的以下信息：车位图标、停车场名称、车位编号
     */
    private void showView() {
        // useType 1 and 2 select different icons; any other value leaves the image set by the
        // layout.
        if (parkingSpace.getUseType() == 1) {
            ivParkspace.setImageResource(R.drawable.parking_b);
        } else if (parkingSpace.getUseType() == 2) {
            ivParkspace.setImageResource(R.drawable.parking_g);
        }
        tvParkName.setText(parkingSpace.getParkName());
        tvParkspaceCode.setText("车位编号：" + parkingSpace.getParkingSpaceCode());
    }

    /**
     * 注册相应的广播接收器
     */
    private void registerReceivers() {
        // Every action added here is handled in onReceive below, and each one leads to a
        // requestRentInfo refresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");//车位已发布
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");//车位预约被取消
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG");//提示车位即将超时
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG");//提示车位已经超时
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG");//提醒车位预约开始消息
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG");//系统要求手动发布
        filter.addAction("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");//某车位已经被预定的消息
        filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");//预约停车位成功
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");//车辆入场消息
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");//停车位发布被取消
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // All actions except the car-entered one take the first branch, which only
                // re-requests the rent info.
                Log.i(TAG, "onReceive" + intent.getAction());

                //刷新页面
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG") ||
                    intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG")) {
                    requestRentInfo();
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG")) {
                    requestRentInfo();
                    // The message extra is optional; without it only the refresh happens.
                    if (intent.getSerializableExtra("msgData") != null) {
                        ParkingSpaceReservationMsg msgData = (ParkingSpaceReservationMsg) intent.getSerializableExtra("msgData");
                        //state第十二位为1时记录此次停车
                        if (BitUtils.getBitValue(msgData.getParkAppState(), 12) == 1 && msgData.getParkID() == 3000238) {
                            SysConfig.setStayInfo(3000238,
                                    msgData.getPlate(),
                                    msgData.getRegionName(),
                                    msgData.getParkingSpaceCode());
                        }
                    }
                }
            }
        };
        // The receiver stays registered from onCreate to onDestroy, so broadcasts refresh the page
        // even while it is paused.
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }


    /**
     * 请求租金信息
     */
    private void requestRentInfo() {
        // Guards the broadcast path and keeps the request from being built without ids.
        if (parkingSpace == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Concatenating with "" turns the user ID into a string, as the params map only holds
        // strings.
        params.put("userID", UserConfig.getUserID() + "");
        params.put("parkingSpaceID", Integer.toString(parkingSpace.getParkingSpaceID()));
        params.put("parkID", Integer.toString(parkingSpace.getParkID()));

        // All three callbacks first show the scroll view, hide the loading layout, stop the
        // animation and hide pd. A failed request therefore still ends the loading state.
        NetUtil.request(this, NetUrl.getRentInfoURL(),
            params, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo info) {

                    scvParkSpace.setVisibility(View.VISIBLE);
                    ll_page_loading.setVisibility(View.GONE);
                    TongAnimationDrawable.stopAnimation();
                    pd.hide();

                    // A null result or a non-success flag both fall to the toast in the else
                    // branch; the views keep their previous content.
                    if (info != null && info.isSuccess()) {
                        // The payload is read from the data map under "rentInfo". If that entry is
                        // missing, rentInfoBO becomes null and nothing is redrawn.
                        rentInfoBO = (ParkSpaceRentInfoBO) info.getData().get("rentInfo");
                        if (rentInfoBO != null) {
                            //设置暂停订单按钮
                            if (rentInfoBO.getPauseFlag() == -1) {
                                ivRentStop.setVisibility(View.INVISIBLE);
                            } else if (rentInfoBO.getPauseFlag() == 0) {
                                ivRentStop.setVisibility(View.VISIBLE);
                                ivRentStop.setImageResource(R.drawable.stop);
                            } else if (rentInfoBO.getPauseFlag() == 1) {
                                ivRentStop.setVisibility(View.VISIBLE);
                                ivRentStop.setImageResource(R.drawable.start);
                            }
                            //设置租金状态信息
                            tvRentOperate.setVisibility(View.GONE);
                            tvRentTip.setVisibility(View.GONE);
                            // State 0 means nothing is set up. It also hides the pause icon,
                            // overriding the pauseFlag step above.
                            if (rentInfoBO.getState() == 0) {//未设置
                                tvRentState.setText("未设置车位出租信息");
                                llRentInfo.setVisibility(View.GONE);
                                tvRentSet.setText("现在设置");
                                tvRentSet.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                                ivRentStop.setVisibility(View.INVISIBLE);
                            } else {
                                //设置租金内容
                                llRentInfo.setVisibility(View.VISIBLE);
                                tvRentSet.setText("修改");
                                tvRentSet.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
                                // The fee is rounded half-up to two places before display; for
                                // example, 3.456 becomes 3.46 and is shown as "3.46元".
                                tvPrice.setText(String.format("%s", rentInfoBO.getUnitFee().setScale(2, BigDecimal.ROUND_HALF_UP)) + "元");
                                // The unit is shown in minutes; for example, 30 gives "/30分钟".
                                tvUnit.setText("/" + rentInfoBO.getUnit() + "分钟");
                                // Type 1 rents a daily time window on repeat days, so the repeat
                                // row is shown and the times are formatted as hour:minute only.
                                if (rentInfoBO.getType() == 1) {//时段出租
                                    tvMethod.setText("时段出租");
                                    rlRepeat.setVisibility(View.VISIBLE);
                                    vRepeat.setVisibility(View.VISIBLE);
                                    //显示重复时间
                                    String periodRepeat = getPeriodRepeat(rentInfoBO.getTimePeriod());
                                    // For "自定义", each comma-separated token 1 to 7 is appended as
                                    // a weekday name with a leading space. For example, "1,3,7"
                                    // becomes " 周一 周三 周日". Tokens outside 1 to 7 are skipped.
                                    if (periodRepeat.equals("自定义")) {
                                        String[] day = rentInfoBO.getTimePeriod().split(",");
                                        String m = "";
                                        for (int i = 0; i < day.length; i++) {
                                            if (day[i].equals("7")) {
                                                m = m + " 周日";
                                            } else if (day[i].equals("1")) {
                                                m = m + " 周一";
                                            } else if (day[i].equals("2")) {
                                                m = m + " 周二";
                                            } else if (day[i].equals("3")) {
                                                m = m + " 周三";
                                            } else if (day[i].equals("4")) {
                                                m = m + " 周四";
                                            } else if (day[i].equals("5")) {
                                                m = m + " 周五";
                                            } else if (day[i].equals("6")) {
                                                m = m + " 周六";
                                            }
                                        }
                                        sftvRepeat.setText(m);
                                    } else {
                                        sftvRepeat.setText(periodRepeat);
                                    }

                                    //时间
                                    String startTime = "";
                                    String endTime = "";
                                    // If parsing fails, both strings stay empty and the stack
                                    // trace is printed.
                                    try {
                                        startTime = hm.format(dhms.parse(rentInfoBO.getStartTime()));
                                        endTime = hm.format(dhms.parse(rentInfoBO.getEndTime()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    tvStart.setText(startTime);
                                    // Only results 1 and 3 from StringUtil.compareTime set tvEnd:
                                    // 3 adds the "次日" prefix, and 1 shows the time as is. Any
                                    // other result leaves tvEnd with its earlier text.
                                    int floatTime = StringUtil.compareTime(startTime, endTime);
                                    if (floatTime == 1) {
                                        tvEnd.setText(endTime);
                                    }
                                    if (floatTime == 3) {
                                        tvEnd.setText("次日" + endTime);
                                    }
                                } else if (rentInfoBO.getType() == 2) {//连续出租
                                    tvMethod.setText("连续出租");
                                    rlRepeat.setVisibility(View.GONE);
                                    vRepeat.setVisibility(View.GONE);

                                    String startTime = "";
                                    String endTime = "";
                                    try {
                                        startTime = dhm.format(dhms.parse(rentInfoBO.getStartTime()));
                                        endTime = dhm.format(dhms.parse(rentInfoBO.getEndTime()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    tvStart.setText(startTime);
                                    tvEnd.setText(endTime);
                                }
                                //设置租金状态描述
                                if (rentInfoBO.getState() == 1) {//未发布
                                    tvRentState.setText(rentInfoBO.getRentRemark());
                                } else if (rentInfoBO.getState() == 2) {//过期
                                    tvRentState.setText(rentInfoBO.getRentRemark());
                                } else if (rentInfoBO.getState() == 8) {//手动发布
                                    tvRentState.setText(rentInfoBO.getRentRemark());
                                    tvRentOperate.setVisibility(View.VISIBLE);
                                    tvRentOperate.setText("现在发布");
                                    tvRentOperate.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                                } else if (rentInfoBO.getState() == 3) {//暂停
                                    tvRentState.setText(rentInfoBO.getRentRemark());
                                } else if (rentInfoBO.getState() == 4) {//预约成功
                                    tvRentState.setText(rentInfoBO.getTenantPlate());
                                    tvRentOperate.setVisibility(View.VISIBLE);
                                    tvRentOperate.setText("已预约");
                                    tvRentOperate.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
                                } else if (rentInfoBO.getState() == 5) {//已入场
                                    tvRentState.setText(rentInfoBO.getTenantPlate());
                                    tvRentOperate.setVisibility(View.VISIBLE);
                                    tvRentOperate.setText("已入场");
                                    tvRentOperate.setTextColor(getBaseContext().getResources().getColor(R.color.green1));
                                } else if (rentInfoBO.getState() == 6) {//即将过期
                                    tvRentState.setText(rentInfoBO.getTenantPlate());
                                    tvRentTip.setText("将到期");
                                    tvRentTip.setTextColor(getBaseContext().getResources().getColor(R.color.orange1));
                                    tvRentTip.setVisibility(View.VISIBLE);
                                    tvRentOperate.setVisibility(View.VISIBLE);
                                    tvRentOperate.setText("提醒车主");
                                    tvRentOperate.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                                } else if (rentInfoBO.getState() == 7) {//已经超时
                                    tvRentState.setText(rentInfoBO.getTenantPlate());
                                    tvRentTip.setText("已超时");
                                    tvRentTip.setTextColor(getBaseContext().getResources().getColor(R.color.red4));
                                    tvRentTip.setVisibility(View.VISIBLE);
                                    tvRentOperate.setVisibility(View.VISIBLE);
                                    tvRentOperate.setText("提醒车主");
                                    tvRentOperate.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                                } else if (rentInfoBO.getState() == 9) {//下次时段信息
                                    tvRentState.setText(rentInfoBO.getRentRemark());
                                } else if (rentInfoBO.getState() == 10) {//下次时段信息
                                    tvRentState.setText(rentInfoBO.getRentRemark());
                                }
                            }
                        }
                    } else {
                        // Reached when the response is null or the server reports failure.
                        showToast("网络请求失败!");
                    }
                }
            },

            new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String error) {
                    // A transport error ends the loading state like a success does, and also shows
                    // a toast.
                    scvParkSpace.setVisibility(View.VISIBLE);
                    ll_page_loading.setVisibility(View.GONE);
                    TongAnimationDrawable.stopAnimation();
                    pd.hide();
                    showToast("网络异常");
                }
            },

            new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    // A failed network check only ends the loading state; no toast is shown here.
                    scvParkSpace.setVisibility(View.VISIBLE);
                    ll_page_loading.setVisibility(View.GONE);
                    TongAnimationDrawable.stopAnimation();
                    pd.hide();
                }
            });
    }

    /**
     * 发布车位可预约
     */
    private void publishRent() {
        // The request is rebuilt entirely from the stored rentInfoBO, so publishing resends the
        // settings the server last returned.
        Map<String, String> params = new HashMap<>();
        params.put("parkingSpaceID", rentInfoBO.getParkingSpaceID() + "");
        params.put("parkID", rentInfoBO.getParkID() + "");
        // Uses the same two-place half-up rounding as the price shown on the page.
        params.put("unitFee", String.format("%s", rentInfoBO.getUnitFee().setScale(2, BigDecimal.ROUND_HALF_UP)));

        // Type 1 sends the weekday list, and type 2 sends an empty timePeriod. Any other type
        // sends no type, time or period fields.
        if (rentInfoBO.getType() == 1) {//时段
            params.put("type", "1");
            params.put("startTime", rentInfoBO.getStartTime());
            params.put("endTime", rentInfoBO.getEndTime());
            params.put("timePeriod", rentInfoBO.getTimePeriod());
        } else if (rentInfoBO.getType() == 2) {
            params.put("type", "2");
            params.put("startTime", rentInfoBO.getStartTime());
            params.put("endTime", rentInfoBO.getEndTime());
            params.put("timePeriod", "");
        }

        // Shown before the request so the user cannot tap again until a callback hides it.
        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.setRentInfoURL(),
            params, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo info) {
                    notCancelPd.hide();
                    if (info != null && info.isSuccess()) {
                        showToast("已成功发布出租信息");
                        //发送广播
                        Intent intent = new Intent();
                        // This action is not in this page's own filter, so the page refreshes
                        // through the explicit requestRentInfo call below rather than through its
                        // receiver.
                        intent.setAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RENT_PUBLISH_CHANGE");
                        sendBroadcast(intent);

                        requestRentInfo();
                    } else {
                        // Shows the server's message when one exists, otherwise an empty toast.
                        showToast(info != null && info.getMessage() != null ? info.getMessage() : "");
                    }
                }
            },

            new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String error) {
                    notCancelPd.hide();
                    showToast("网络异常");
                }
            },

            new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    notCancelPd.hide();
                }
            });
    }

    /*
    * 停止车位出租
    * */
    private void stopRent() {
        // Pausing only needs the two ids; the server keeps the rest of the rent settings.
        Map<String, String> params = new HashMap<>();
        params.put("parkingSpaceID", rentInfoBO.getParkingSpaceID() + "");
        params.put("parkID", rentInfoBO.getParkID() + "");

        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.stopRentURL(),
            params, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo info) {
                    notCancelPd.hide();
                    if (info != null && info.isSuccess()) {
                        showToast("已暂停发布出租信息");
                        //发送广播
                        Intent intent = new Intent();
                        // Sends the same change broadcast as publishRent, so other screens react
                        // to a pause the same way they react to a publish.
                        intent.setAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RENT_PUBLISH_CHANGE");
                        sendBroadcast(intent);

                        requestRentInfo();
                    } else {
                        showToast(info != null && info.getMessage() != null ? info.getMessage() : "");
                    }
                }
            },

            new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String error) {
                    notCancelPd.hide();
                    showToast("网络异常");
                }
            },

            new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    notCancelPd.hide();
                }
            });
    }

    /**
     * 判断5分钟内是否提醒过车主，若无则可以再次提醒
     */
    private boolean isRemind() {
        // Returns true unless a stored remind time exists and the difference to now is 5 or less.
        // For example, a difference of 5 blocks the reminder and 6 allows it.
        long diff = -1;
        boolean remind = true;
        String remindTime = UserConfig.getRemindTime();
        // With no stored time, for example before the first successful reminder, reminding is
        // always allowed.
        if (remindTime != null && !remindTime.equals("")) {
            // Both timestamps use the DATA_FORMAT_YMDHMS_EN pattern, matching what remindTenant
            // stores.
            diff = StringUtil.getMinDiff(remindTime, StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
            if (diff <= 5) {
                remind = false;
            }
        }
        return remind;
    }

    /**
     * 提醒车主
     */
    private void remindTenant() {
        Map<String, String> params = new HashMap<>();
        // The reminder is addressed by rent ID only, not by space or park ID.
        params.put("rentID", rentInfoBO.getRentID() + "");

        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.remindTenant(),
            params, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo info) {
                    notCancelPd.hide();
                    if (info != null && info.isSuccess()) {
                        showToast("已提醒车主尽快驶离");
                        //设置提醒时间
                        UserConfig.setRemindTime(StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
                    } else {
                        showToast(info != null && info.getMessage() != null ? info.getMessage() : "");
                    }
                }
            },

            new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String error) {
                    notCancelPd.hide();
                    showToast("网络异常");
                }
            },

            new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    notCancelPd.hide();
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Dismissed rather than hidden, so the dialog window is released along with the activity.
        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        // Stops any loading animation still running when the page closes.
        TongAnimationDrawable.stopAnimation();
        // Releases the receiver registered in onCreate.
        unregisterReceivers();
        super.onDestroy();
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //暂停订单，toggle
            case R.id.iv_rent_stop:
                // Acts as a toggle driven by the server's pauseFlag. Flag -1, or no data yet,
                // makes the click do nothing.
                if (rentInfoBO != null && rentInfoBO.getPauseFlag() == 0) {

                    stopRent();

                } else if (rentInfoBO != null && rentInfoBO.getPauseFlag() == 1) {

                    publishRent();
                }

                break;
            case R.id.ll_cancel:
                rlSendTip.setVisibility(View.GONE);
                // The view is set to GONE before the disappear animation is started on it.
                rlSendTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
                break;
            case R.id.ll_ok:
                // The state is checked again here, so if a refresh moved away from states 6 or 7
                // while the panel was open, confirming does nothing.
                if (rentInfoBO != null && (rentInfoBO.getState() == 6 || rentInfoBO.getState() == 7)) {//提醒车主
                    rlSendTip.setVisibility(View.GONE);
                    rlSendTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
                    //发请求提醒车主
                    remindTenant();
                }
                break;
            //设置出租信息
            case R.id.rl_rent_info:
                // rentInfoBO may still be null here, for a space with no loaded info. The settings
                // screen then receives a null rentInfo and an empty repeat label.
                Intent intent = new Intent(this, ParkSpaceSetRentActivity.class);
                intent.putExtra("rentInfo", rentInfoBO);
                if (rentInfoBO != null) {
                    intent.putExtra("rentRepeat", getPeriodRepeat(rentInfoBO.getTimePeriod()));
                } else {
                    intent.putExtra("rentRepeat", "");
                }
                // The result comes back through onActivityResult with RC_SET_RNET.
                startActivityForResult(intent, RC_SET_RNET);
                break;
            //现在发布或提醒车主
            case R.id.tv_rent_operate:
                if (rentInfoBO != null) {
                    // State 8 publishes directly. States 6 and 7 first pass the isRemind waiting
                    // period, then open the confirmation panel, and remindTenant is only sent from
                    // ll_ok.
                    if (rentInfoBO.getState() == 8) {

                        publishRent();

                    } else if (rentInfoBO.getState() == 6 || rentInfoBO.getState() == 7) {
                        //提醒车主
                        if (isRemind()) {
                            //出现提示窗
                            rlSendTip.setVisibility(View.VISIBLE);
                            // The panel is made visible before the appear animation runs.
                            rlSendTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_appear));
                        } else {
                            // Shown while the last successful reminder is still within the waiting
                            // period.
                            showToast("已经提醒过车主，若5分钟后未驶离可再次发送提醒消息");
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes, or a cancel from the settings screen, are ignored.
        if ((requestCode == RC_SET_RNET) && (resultCode == RESULT_OK)) {

            // Only an explicit "isSucceed" true in the result extras broadcasts the change and
            // refreshes the page.
            if (data.getExtras().getBoolean("isSucceed")) {
                Intent intent = new Intent();
                intent.setAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RENT_PUBLISH_CHANGE");
                sendBroadcast(intent);

                requestRentInfo();
            }
        }


    }

    /**
     * 判断重复信息
     * 周期 1 周一 2 周二 3 周三 4 周四 5 周五 6 周六 7 周日 8 法定工作日 9 法定节假日
     * 0 当天
     */
    private String getPeriodRepeat(String timePeriod) {
        // Returns "" for a null or empty period. A single token 0, 8 or 9 yields the start date,
        // "法定工作日" or "法定节假日". Exactly seven tokens yield "每天". Everything else yields "自定义" or
        // "周一至周五".
        String periodRepeat = "";
        if ((timePeriod != null) && (!timePeriod.equals(""))) {
            String periods[] = timePeriod.split(",");
            if (periods.length == 1) {//当天、法定工作日、法定节假日
                String periodRepeat1 = periods[0];
                if (periodRepeat1.equals("0")) {
                    try {
                        // Token 0 shows the rent's start date. The method reads rentInfoBO here,
                        // which both callers have already set. If parsing fails, the label falls
                        // back to "当天".
                        periodRepeat = dd.format(dhms.parse(rentInfoBO.getStartTime()));
                    } catch (Exception e) {
                        periodRepeat = "当天";
                        e.printStackTrace();
                    }
                } else if (periodRepeat1.equals("8")) {
                    periodRepeat = "法定工作日";
                } else if (periodRepeat1.equals("9")) {
                    periodRepeat = "法定节假日";
                } else {
                    // Any other single token, such as one weekday "3", is labelled "自定义" and then
                    // listed by name in requestRentInfo.
                    periodRepeat = "自定义";
                }
            } else if (periods.length == 5) {//周一至周五
                // Only the first and last of the five tokens are checked. A five-token list with
                // other ends returns "自定义".
                if (periods[0].equals("1")&&periods[4].equals("5")) {
                    periodRepeat = "周一至周五";
                } else {
                    periodRepeat = "自定义";
                }
            } else if (periods.length == 7) {//每天
                // Any seven tokens count as every day; their values are not checked.
                periodRepeat = "每天";
            } else {//自定义
                periodRepeat = "自定义";
            }
        }
        // An empty result leaves sftvRepeat blank in requestRentInfo, since "" is neither "自定义"
        // nor a listable label.
        return periodRepeat;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends page tracking under TAG before pausing the analytics session, mirroring the start
        // order in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the same TAG that onPause ends, so each visit is counted as
        // one page view.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
