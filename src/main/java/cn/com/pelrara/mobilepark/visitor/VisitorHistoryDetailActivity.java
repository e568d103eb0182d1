/*
 * Shows one visit record, taken from the intent extra "visitCar", and sets its labels, icon and
 * visible time rows from the record's visitor type and visit state. Two broadcasts for the same
 * visit update the screen while it is open. onCreate binds the views, sets up the title bar and
 * dialogs, renders the record and then registers the receiver. onDestroy closes the dialogs and
 * unregisters the receiver. The record is read once in initData and then shared by the OK-button
 * handler, the cancel request and the receiver, which all read it without a null check.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppVisitorMsg;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.VisitCar;
import cn.com.pelrara.mobilepark.bo.VisitorCarMsg;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class VisitorHistoryDetailActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Serves both as the log tag and as the page name reported to the analytics agent in onResume
     * and onPause.
     */
    private static final String TAG = VisitorHistoryDetailActivity.class.getSimpleName();

    @BindView(R.id.iv_visitor)
    ImageView ivVisitor;
    @BindView(R.id.tv_visitor_name_label)
    TextView tvVsitorNameLabel;
    @BindView(R.id.tv_visitor)
    TextView tvVisitor;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_visitor_name)
    TextView tvVisitorName;
    @BindView(R.id.tv_visit_state)
    TextView tvVisitState;
    @BindView(R.id.rl_visitor_name)
    RelativeLayout rlVisitorName;

    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_visit_time)
    TextView tvVisitTime;
    @BindView(R.id.tv_parkname)
    TextView tvParkname;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.btn_ok)
    Button btnOK;

	@BindView(R.id.rl_visit_time)
	RelativeLayout rlVisitorTime;

	@BindView(R.id.v_visit_time)
	View vVisitTime;

	@BindView(R.id.rl_start_time)
	RelativeLayout rlStartTime;

	@BindView(R.id.v_start_time)
	View vStartTime;

	@BindView(R.id.rl_endtime)
	RelativeLayout rlEndtime;

	@BindView(R.id.v_endtime)
	View vEndtime;

	@BindView(R.id.tv_start_time)
	TextView tvStartTime;

	@BindView(R.id.tv_endtime)
	TextView tvEndtime;

    @BindView(R.id.rl_tel)
    RelativeLayout rlTel;

    @BindView(R.id.rl_lock)
    RelativeLayout rl_lock;

    @BindView(R.id.v_lock)
    View v_lock;

    @BindView(R.id.tv_lock)
    TextView tv_lock;

    /**
     * Assigned only in initData from the intent extra, and dereferenced later by onClick,
     * cancelVisit and the receiver.
     */
    private VisitCar visitCar;

    /**
     * Progress dialog the receiver shows and hides around its view updates.
     */
    private CustomProgressDialog pd;
    /**
     * Progress dialog for the cancel request; initView makes it non-cancelable so it stays up
     * until a callback hides it.
     */
    private CustomProgressDialog  notCancelPd;

    /**
     * Created and registered in registerReceivers, and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自定义标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.visitor_history_detail);
        // Binding has to follow setContentView, since the bound ids are looked up in the inflated
        // layout and initView and initData use these fields.
        ButterKnife.bind(this);
        initView();
        initData();
        // Runs after initData, so visitCar is already set when a broadcast's visitor id is
        // compared with it.
        registerReceivers();
    }

    private void initView() {
        setPageTitle(getResources().getString(R.string.title_visitor_history_detail));
        initGoBack();

        // The title-bar button starts the cancel request; it is hidden right away and only
        // initData's state-4 branch shows it again.
        setBtnRightBtn("取消登记", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVisit();
            }
        });
	    setBtnRightBtnVisible(View.GONE);

        btnOK.setOnClickListener(this);

        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
    }

    private void initData() {
        visitCar = (VisitCar) getIntent().getSerializableExtra("visitCar");
        if (visitCar != null) {
            // Visitor type 0 puts the plate in the main text and the unit in the name row; type 1
            // swaps these; any other type leaves both rows and the icon at their layout defaults.
            if (visitCar.getVisitorType() == 0) {
                tvVsitorNameLabel.setText("到访人");
                tvVisitor.setText(visitCar.getPlate());
                // A null or empty unit falls back to the "未登记" placeholder text.
                tvVisitorName.setText(visitCar.getCarUnit() != null && !visitCar.getCarUnit().equals("") ? visitCar.getCarUnit() : "未登记");
                // States 1, 3 and 5 get the car_g icon and states 2 and 4 get car_b; any other
                // state keeps the layout's icon.
                if (visitCar.getVisitState() == 1) {
                    ivVisitor.setImageResource(R.drawable.car_g);
                } else if (visitCar.getVisitState() == 3) {
                    ivVisitor.setImageResource(R.drawable.car_g);
                } else if (visitCar.getVisitState() == 2) {
                    ivVisitor.setImageResource(R.drawable.car_b);
                } else if (visitCar.getVisitState() == 4) {
                    ivVisitor.setImageResource(R.drawable.car_b);
                } else if (visitCar.getVisitState() == 5) {
                    ivVisitor.setImageResource(R.drawable.car_g);
                }

                // A lock flag of 0 shows "否" and any other value shows "是".
                tv_lock.setText(visitCar.getLockParkingSpace()==0?"否":"是");
            } else if (visitCar.getVisitorType() == 1) {
                tvVisitor.setText(visitCar.getCarUnit());
                tvVsitorNameLabel.setText("到访车辆");
                // For type 1 the lock label is set only when a plate is present; with a null or
                // empty plate it keeps its layout text and the name row shows "未登记".
                if (visitCar.getPlate() != null && !visitCar.getPlate().equals("")) {
                    tv_lock.setText(visitCar.getLockParkingSpace()==0?"否":"是");

                    tvVisitorName.setText(visitCar.getPlate());
                } else {
                    tvVisitorName.setText("未登记");
                }
                // Same state-to-icon grouping as for type 0, using the people_g and people_b
                // drawables.
                if (visitCar.getVisitState() == 1) {
                    ivVisitor.setImageResource(R.drawable.people_g);
                } else if (visitCar.getVisitState() == 3) {
                    ivVisitor.setImageResource(R.drawable.people_g);
                } else if (visitCar.getVisitState() == 2) {
                    ivVisitor.setImageResource(R.drawable.people_b);
                } else if (visitCar.getVisitState() == 4) {
                    ivVisitor.setImageResource(R.drawable.people_b);
                } else if (visitCar.getVisitState() == 5) {
                    ivVisitor.setImageResource(R.drawable.people_g);
                }
            }

            // Each state branch sets both status labels and shows or hides the visit-time,
            // start-time and end-time rows, always toggling each row together with its divider
            // view.
            if (visitCar.getVisitState() == 1) {
                tvState.setText("已到访");
                tvVisitState.setText("已离开");

	            // State 1 swaps the planned visit-time row for the actual in and out times.
	            rlVisitorTime.setVisibility(View.GONE);
	            vVisitTime.setVisibility(View.GONE);

	            rlStartTime.setVisibility(View.VISIBLE);
	            vStartTime.setVisibility(View.VISIBLE);
	            rlEndtime.setVisibility(View.VISIBLE);
	            vEndtime.setVisibility(View.VISIBLE);

	            tvStartTime.setText(visitCar.getInTime());
	            tvEndtime.setText(visitCar.getOutTime());
            } else if (visitCar.getVisitState() == 3) {
                tvState.setText("未到访");
                tvVisitState.setText("已过期");


	            rlVisitorTime.setVisibility(View.VISIBLE);
	            vVisitTime.setVisibility(View.VISIBLE);

	            rlStartTime.setVisibility(View.GONE);
	            vStartTime.setVisibility(View.GONE);
	            rlEndtime.setVisibility(View.GONE);
	            vEndtime.setVisibility(View.GONE);


            } else if (visitCar.getVisitState() == 2) {
                tvState.setText("已到访");
                tvVisitState.setText("未离开");
	            rlVisitorTime.setVisibility(View.VISIBLE);
	            vVisitTime.setVisibility(View.VISIBLE);

	            rlStartTime.setVisibility(View.VISIBLE);
	            vStartTime.setVisibility(View.VISIBLE);
	            rlEndtime.setVisibility(View.GONE);
	            vEndtime.setVisibility(View.GONE);
	            tvStartTime.setText(visitCar.getInTime());
            } else if (visitCar.getVisitState() == 4) {
                tvState.setText("未到访");
                tvVisitState.setText("未到期");
                setBtnRightBtnVisible(View.VISIBLE);
	            rlVisitorTime.setVisibility(View.VISIBLE);
	            vVisitTime.setVisibility(View.VISIBLE);
	            rlStartTime.setVisibility(View.GONE);
	            vStartTime.setVisibility(View.GONE);
	            rlEndtime.setVisibility(View.GONE);
	            vEndtime.setVisibility(View.GONE);

                if (visitCar.getVisitorType() == 1) {
                    btnOK.setVisibility(View.VISIBLE);
                }
            } else if (visitCar.getVisitState() == 5) {
                tvState.setText("已取消");
                tvVisitState.setText("已取消");


	            rlVisitorTime.setVisibility(View.VISIBLE);
	            vVisitTime.setVisibility(View.VISIBLE);

	            rlStartTime.setVisibility(View.GONE);
	            vStartTime.setVisibility(View.GONE);
	            rlEndtime.setVisibility(View.GONE);
	            vEndtime.setVisibility(View.GONE);
            }

            tvCreateTime.setText(visitCar.getCreateTime());
	        //0 登记时间 1预约时间
	        if (visitCar.getVisitTimeType() == 0) {
		        tvVisitTime.setText(visitCar.getVisitTime());
	        } else if (visitCar.getVisitTimeType() == 1) {
		        // Both time strings need at least 13 characters or substring throws
		        // StringIndexOutOfBoundsException. Each is cut to its first 13 characters with
		        // ":00" appended, and the two are joined by "-".
		        tvVisitTime.setText(visitCar.getVisitstarttime().substring(0, 13)+":00" + "-"+ visitCar.getVisitendtime().substring(0,13)+":00");
	        }

            tvParkname.setText(visitCar.getParkName());
            // A null or empty phone number falls back to the same placeholder used for the name
            // row.
            tvTel.setText(visitCar.getVisitorPhone() != null&&!visitCar.getVisitorPhone().equals("") ? visitCar
                    .getVisitorPhone() : "未登记");
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnOK is registered with this listener, so btn_ok is the only id handled.
        switch (v.getId()) {
            case R.id.btn_ok: {//生成二维码
                // Copies the record's fields into extras for VisitorPassportActivity; the QR code
                // and visit id travel as separate extras.
                Intent intent = new Intent(this, VisitorPassportActivity.class);
                intent.putExtra("parkName", visitCar.getParkName());
                intent.putExtra("visitorName", visitCar.getCarUnit());
                intent.putExtra("visitorsex", visitCar.getVisitorsex());
                intent.putExtra("visitTime", visitCar.getVisitTime());
                intent.putExtra("visitQRCode", visitCar.getQrcode());
                intent.putExtra("visitID", visitCar.getVisitID());
                intent.putExtra("telNo", visitCar.getVisitorPhone());
                intent.putExtra("lockParkingSpace", visitCar.getLockParkingSpace());
                intent.putExtra("hasCarFlag", visitCar.getHasCarFlag());
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void goBack(View v) {
        // Closing the screen needs no cleanup here, because onDestroy dismisses the dialogs and
        // unregisters the receiver.
        finish();
    }

    private void cancelVisit() {
        // Every id is turned into a string with + "" because the request map holds only strings.
        Map<String, String> map = new HashMap<>();
        map.put("userID", UserConfig.getUserID() + "");
        map.put("parkID", visitCar.getParkID() + "");
        map.put("visitorID", visitCar.getVisitID() + "");
        map.put("operatorID", visitCar.getOperatorID() + "");

        // The non-cancelable dialog keeps the user on this screen until one of the three callbacks
        // below hides it.
        notCancelPd.show(getResources().getString(R.string.pd_cancel));
        NetUtil.request(this, NetUrl.cancelVisitor(), map, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo response) {
                // Each callback path hides the dialog first (response, error and failed network
                // check), so it never stays open after the request ends.
                notCancelPd.hide();

                // On success only the widgets change. Both state labels switch to the cancelled
                // text, both buttons are hidden and the icon becomes the g variant for the visitor
                // type.
                if (null != response && response.isSuccess()) {

                    showToast("取消登记成功");

                    tvState.setText("已取消");
                    tvVisitState.setText("已取消");
                    setBtnRightBtnVisible(View.GONE);
                    btnOK.setVisibility(View.GONE);
                    // Type 1 gets the people icon and every other type gets the car icon, the same
                    // split initData uses.
                    if (visitCar.getVisitorType() == 1) {
                        ivVisitor.setImageResource(R.drawable.people_g);
                    } else {
                        ivVisitor.setImageResource(R.drawable.car_g);
                    }
                } else if (null != response) {
                    // A failure response shows the server message when it is non-empty and
                    // otherwise a generic failure text; a non-null message is also logged.
                    showToast(response.getMessage() != null&&!response.getMessage().equalsIgnoreCase("") ? response.getMessage() : "取消登记失败");
                    if (response.getMessage() != null) {
                        Log.i(TAG, response.getMessage());
                    }
                } else {
                    // A null response counts as a failure with the generic text.
                    showToast("取消登记失败");
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                notCancelPd.hide();
                // Transport errors show a fixed network-error toast; the error string is not
                // displayed.
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                // A failed network check only hides the dialog and shows no toast here.
                notCancelPd.hide();
            }
        });
    }


    /**
     * 注册广播接受器
     */
    private void registerReceivers() {
        // One filter covers both the visitor message and the visitor-car message actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                // The action picks which extra key and message class are read; an action matching
                // neither string is ignored.
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null && bundle.containsKey("visitorMsg")) {
                        AppVisitorMsg visitorMsg = (AppVisitorMsg) bundle.getSerializable("visitorMsg");
                        // Broadcasts for other visits are ignored, so only an event whose visitor
                        // id matches the displayed record changes the screen.
                        if (visitorMsg.getVisitorID() == visitCar.getVisitID()) {
                            // The dialog is shown and hidden within this same call, so all view
                            // updates happen between the two calls.
                            pd.show("正在刷新访客状态");
                            // For visitor messages, type 0 means entry and any other value means
                            // leave.
                            if (visitorMsg.getType() == 0) {//已进入
                                ivVisitor.setImageResource(R.drawable.people_b);
                                tvState.setText("已到访");
                                tvVisitState.setText("未离开");

                                rlVisitorTime.setVisibility(View.VISIBLE);
                                vVisitTime.setVisibility(View.VISIBLE);

                                rlStartTime.setVisibility(View.VISIBLE);
                                vStartTime.setVisibility(View.VISIBLE);
                                rlEndtime.setVisibility(View.GONE);
                                vEndtime.setVisibility(View.GONE);
                                // The event time is formatted with the project's year-to-second
                                // pattern before it fills the start row; the leave branch fills
                                // the end row the same way.
                                tvStartTime.setText(StringUtil.formatDate(visitorMsg.getVisitorTime(), Format
		                                .DATA_FORMAT_YMDHMS_EN.toString()));

                            } else {//已离开
                                // A leave event shows the in and out rows and hides the planned
                                // visit-time row, matching initData's state-1 layout.
                                ivVisitor.setImageResource(R.drawable.people_g);
                                tvState.setText("已到访");
                                tvVisitState.setText("已离开");

                                rlVisitorTime.setVisibility(View.GONE);
                                vVisitTime.setVisibility(View.GONE);

                                rlStartTime.setVisibility(View.VISIBLE);
                                vStartTime.setVisibility(View.VISIBLE);
                                rlEndtime.setVisibility(View.VISIBLE);
                                vEndtime.setVisibility(View.VISIBLE);
                                tvEndtime.setText(StringUtil.formatDate(visitorMsg.getVisitorTime(), Format
		                                .DATA_FORMAT_YMDHMS_EN.toString()));
                            }
                            pd.hide();
                        }
                    }
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG")) {//访车进入 离开广播消息
                    Bundle bundle = intent.getExtras();
                    if (bundle != null && bundle.containsKey("visitorCarMsg")) {
                        VisitorCarMsg visitorCarMsg = (VisitorCarMsg) bundle.getSerializable("visitorCarMsg");
                        if (visitorCarMsg.getVisitorID() == visitCar.getVisitID()) {
                            pd.show("正在刷新访客状态");
                            // For car messages, type 1 means entry and any other value means
                            // leave, the reverse of the visitor message's entry code.
                            if (visitorCarMsg.getType() == 1) {//已进入
                                // Both message kinds set the people icons regardless of the
                                // record's visitor type.
                                ivVisitor.setImageResource(R.drawable.people_b);
                                tvState.setText("已到访");
                                tvVisitState.setText("未离开");

                                rlVisitorTime.setVisibility(View.VISIBLE);
                                vVisitTime.setVisibility(View.VISIBLE);

                                rlStartTime.setVisibility(View.VISIBLE);
                                vStartTime.setVisibility(View.VISIBLE);
                                rlEndtime.setVisibility(View.GONE);
                                vEndtime.setVisibility(View.GONE);

                                // The car message supplies its time through getRecordTime, not
                                // getVisitorTime.
                                tvStartTime.setText(StringUtil.formatDate(visitorCarMsg.getRecordTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
                            } else {//已离开
                                ivVisitor.setImageResource(R.drawable.people_g);
                                tvState.setText("已到访");
                                tvVisitState.setText("已离开");


                                rlVisitorTime.setVisibility(View.GONE);
                                vVisitTime.setVisibility(View.GONE);

                                rlStartTime.setVisibility(View.VISIBLE);
                                vStartTime.setVisibility(View.VISIBLE);
                                rlEndtime.setVisibility(View.VISIBLE);
                                vEndtime.setVisibility(View.VISIBLE);

                                tvEndtime.setText(StringUtil.formatDate(visitorCarMsg.getRecordTime(),  Format
		                                .DATA_FORMAT_YMDHMS_EN.toString()));
                            }
                            pd.hide();
                        }
                    }
                }
            }
        };
        // Registration ties the receiver to this activity, and onDestroy must undo it.
        registerReceiver(receiver, filter);

    }

    private void unregisterReceivers() {
        // Relies on registerReceivers having run in onCreate, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page span begun in onResume, using TAG as the page name.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page span that onPause closes.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing both dialogs here keeps their windows from outliving the activity; the null
        // checks guard against either one not having been created.
        if (pd != null) {
            pd.dismiss();
        }

        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }

        unregisterReceivers();

        // super.onDestroy runs last, after the dialogs are closed and the receiver is released.
        super.onDestroy();
    }
}
