/*
 * Lets the user pay for a long-term parking-space rental, either as a new rent (showType 0) or as
 * a renewal (showType 1), and choose one of three payment channels. Rent details come from the
 * launching Intent or from a server query. dealOrder renders them and, for a new rent, starts a
 * one-second countdown thread that closes the screen when the lock period runs out. The pay button
 * creates an order on the server, or switches an existing order's channel, and pay(OrderBO) checks
 * the server's signature before handing off to the Alipay, WeChat or Bestpay SDK. Payment outcomes
 * arrive through mHandler, a broadcast receiver or onActivityResult; each shows a dialog, then
 * after three seconds opens ParkingSpaceOrderDetailActivity and finishes.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceRentMsg;
import cn.com.pelrara.mobilepark.bo.LongRentFee;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.PayResult;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 停车位长租 支付界面
 */
public class ParkingSpaceLongPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag and as the page name reported to MobclickAgent in onPause and onResume.
     */
    private static final String TAG = ParkingSpaceLongPayActivity.class.getSimpleName();

    @BindView (R.id.home_back) ImageButton homeBack;
    @BindView (R.id.home_title) TextView   homeTitle;
    @BindView (R.id.home_right_btn) Button homeRightBtn;
    @BindView (R.id.cb_zfb) CheckBox       cbZfb;
    @BindView (R.id.cb_wx) CheckBox        cbWx;
    @BindView (R.id.cb_yzf) CheckBox       cb_yzf;
    @BindView (R.id.rl_yzf) RelativeLayout rl_yzf;
    @BindView (R.id.v_yizhifu) View        v_yizhifu;
    @BindView (R.id.tv_right_button) TextView      tv_right_button;
    @BindView (R.id.tv_parkspace_code) TextView    tv_parkspace_code;
    @BindView (R.id.tv_price) TextView             tvPrice;
    @BindView (R.id.tv_money) TextView            tv_money;
    @BindView (R.id.tv_starttime) TextView        tvStarttime;
    @BindView (R.id.tv_endtime) TextView          tvEndtime;
    @BindView (R.id.tv_time) TextView             tvTime;
    @BindView (R.id.tv_period) TextView           tvPeriod;
    @BindView (R.id.ll_period) LinearLayout       llPeriod;

    /**
     * Message codes: hanle handles MFINISH from the countdown thread, and mHandler handles RQF_PAY
     * from the Alipay thread.
     */
    private final static int MFINISH  = 0;
    private final static int RQF_PAY  = 1;

    /**
     * Attached to the title bar's right button in initView; it cancels the current reservation.
     */
    View.OnClickListener  rightListener;
    private LongRentFee curRentFee;
    private BroadcastReceiver                       receiver   = null;
    private CustomProgressDialog                    pd;
    private CustomProgressDialog                    wxPay_pd;
    private int                                     type       = 0;                       // 0:使用传入的租金信息，1:从服务器查询
    /**
     * Stays -1 until one of the check boxes becomes checked; pay(OrderBO) does nothing for values
     * other than 1, 2 and 6.
     */
    private int                                     payType    = -1;                     // 1:alipay 2:wxpay 6:翼支付
    /**
     * Only used to match incoming reservation-cancel broadcasts against this rental.
     */
    private int                                     rentID    = 0;
    /**
     * Sent with the cancel, rent-query and create-order requests; it defaults to 0 when the Intent
     * carries no value.
     */
    private int                                    reservationID;       //预约ID
    private String                                  curOrderCode = "";
    /**
     * Once true, buildOrder calls the change-payment endpoint for curOrder instead of creating
     * another order.
     */
    private boolean          isBulidOrder = false; //是否已经创建订单
    /**
     * Countdown worker for a new rent; it is interrupted and cleared in onDestroy.
     */
    private Thread            canPayThread;
    /**
     * Non-cancelable dialog shown during cancellation and before jumping to the order detail
     * screen.
     */
    private CustomProgressDialog notCancelPd;
    /**
     * The WeChat app ID is registered on this handle just before each request is sent, using the
     * ID carried in the order.
     */
    final IWXAPI wxApi =WXAPIFactory.createWXAPI(this, null);
    private PaymentTask paymentTask;
    /**
     * Set only from a successful create or change-payment response; the payment-result paths read
     * its plate and order code.
     */
    private OrderBO             curOrder;

    /**
     * onActivityResult only treats results carrying this request code as Bestpay payment results.
     */
    private static final int YIZHIFU_REQUEST_CODE  = 1000;

    /**
     * Created during field initialisation, so it is bound to the main thread's looper; the
     * countdown thread posts its UI updates and its MFINISH message here.
     */
    private Handler                  hanle      = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MFINISH:               //关闭倒计时、关闭界面
                    finish();
                    break;
            }
        }
    };

    /**
     * The order matters: views must be bound before initView, and initData can call dealOrder,
     * which needs the dialogs and listeners set up in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parking_space_long_pay_activity);
        ButterKnife.bind(this);

        initView();
        initData();
        registerReceivers(); //注册广播接收器
    }
    /**
     * Set from the Intent in initData. It selects the new-rent or renewal endpoints and decides
     * whether the lock-expiry check and countdown run.
     */
    private int showType = 0; //0:新租，1:续费

    /**
     * Sets up the title, the cancel button, three check boxes that behave like a radio group, the
     * progress dialogs and the Bestpay task.
     */
    private void initView() {
        setPageTitle("\u79df\u91d1\u652f\u4ed8");
        initGoBack();

        rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelYuyue(reservationID);
            }
        };

        setBtnRightBtn("\u53d6\u6d88\u79df\u7528", rightListener);

        // All three start unchecked; showPayType later checks the first enabled one, and that
        // check fires the listeners below, which set payType.
        cbZfb.setChecked(false);
        cbWx.setChecked(false);
        cb_yzf.setChecked(false);
        // 支付方式单选监听
        cbZfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Trace: with cbZfb checked, tapping cbWx runs cbWx's listener, which unchecks
                // cbZfb; cbZfb's listener then sees b false, but cbWx is already checked, so it
                // does not revert, and payType ends as 2.
                if (b) {
                    cbWx.setChecked(false);
                    cb_yzf.setChecked(false);
                    payType = 1;
                } else {
                    // Unchecking the only checked box re-checks it, so once any box is selected
                    // one always stays selected.
                    if (!cbWx.isChecked() && !cb_yzf.isChecked() && !b){
                        cbZfb.setChecked(true);
                        return;
                    }
                }
            }
        });
        cbWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbZfb.setChecked(false);
                    cb_yzf.setChecked(false);
                    payType = 2;
                } else {
                    if (!cbZfb.isChecked() && !cb_yzf.isChecked() && !b){
                        cbWx.setChecked(true);
                        return;
                    }
                }
            }
        });

        cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbWx.setChecked(false);
                    cbZfb.setChecked(false);
                    payType = 6;
                } else {
                    if (!cbWx.isChecked() && !cbZfb.isChecked() && !b){
                        cb_yzf.setChecked(true);
                        return;
                    }
                }
            }
        });

        tv_right_button.setOnClickListener(this);

        // pd can be cancelled by the user; wxPay_pd and notCancelPd cannot, because they cover
        // steps that must finish.
        pd = new CustomProgressDialog(this);
        wxPay_pd = new CustomProgressDialog(this);
        wxPay_pd.setCancelable(false);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        paymentTask = new PaymentTask(this);

    }

    /**
     * Asks the server to delete the reservation. Any parsed response, success or not, shows a
     * toast and closes the screen; a network error keeps the screen open.
     */
    private void CancelYuyue(int reservationID) {
        Map<String, String> param = new HashMap<>();
        param.put("reservationID", reservationID + "");
        notCancelPd.show("\u53d6\u6d88\u4e2d");
        NetUtil.request(ParkingSpaceLongPayActivity.this, 1, NetUrl.getDeleteYuYueUrl(), param, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                notCancelPd.hide();
                if (resultInfo != null && resultInfo.isSuccess()) {
                    showToast("\u53d6\u6d88\u79df\u7528\u6210\u529f");
                    finish();
                } else {
                    // Falls back to a default message when the result is null or its message is
                    // null or empty.
                    showToast((resultInfo == null || resultInfo.getMessage() == null || resultInfo.getMessage().equalsIgnoreCase("")) ? "\u53d6\u6d88\u5931\u8d25" : resultInfo.getMessage());
                    finish();
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                notCancelPd.hide();
                showToast(error);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
            }
        });
    }


    /**
     * Fetches the rent fee for reservationID when the Intent did not supply it; the user must be
     * logged in, otherwise only a toast is shown.
     */
    private void askOrder() {
        if (UserConfig.isLogin()) {
            Map<String, String> param = new HashMap<>();
            param.put("userID", Integer.toString(UserConfig.getUserID()));
            param.put("reservationID", Integer.toString(reservationID));
            // Renewals (showType 1) are queried from a separate endpoint; the reply is parsed as a
            // list of LongRentFee.
            pd.show(getResources().getString(R.string.pd_query));
            //查询当前预约信息
            NetUtil.request(ParkingSpaceLongPayActivity.this, 0, showType== 0 ? NetUrl.getLongRentUrl() : NetUrl.getLongRentXuFeiUrl(), param, new TypeToken<List<LongRentFee>>() {
            }.getType(), new NetUtil.NetListenerL() {
                @Override
                public <T> void onResponse(List<T> datas, String msg) {
                    pd.hide();
                    // A null list means the query failed; the server message is shown if it has
                    // one.
                    if (datas == null) {
                        showToast((msg == null || msg.isEmpty()) ? "\u67e5\u8be2\u5931\u8d25" : msg);
                        return;
                    }
                    // Only the first entry is used; an empty list leaves the screen unfilled.
                    if (datas != null && datas.size() > 0) {
                        curRentFee = (LongRentFee) datas.get(0);
                        dealOrder(curRentFee);
                    }
                }
            }, new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String error) {
                    pd.hide();
                    showToast("\u7f51\u7edc\u5f02\u5e38");
                }
            }, new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    pd.hide();
                }
            });
        } else {
            showToast("\u8bf7\u5148\u767b\u5f55\uff0c\u518d\u64cd\u4f5c");
        }
    }

    /**
     * Renders a LongRentFee on screen and, for a new rent, starts the payment countdown; it does
     * nothing for a null fee.
     */
    private void dealOrder(final LongRentFee result) {
        if (result == null)
            return;
        // The remaining lock time is measured against the server's systemTime, not the device
        // clock. Example: created at 10:00:00 with 15 pay minutes and a server time of 10:16:00
        // gives -60000 ms, so the screen closes.
        if (showType == 0 &&
                (result.getCreateTime().getTime() + (long) result.getLongRentPayMinutes() * 60 * 1000
                        - result.getSystemTime().getTime()) < 0) {
            showToast("\u8f66\u4f4d\u9501\u5b9a\u65f6\u95f4\u5df2\u5230\uff0c\u8bf7\u91cd\u65b0\u79df\u7528");
            finish();
        }
        // Enables the payment channels this rent allows and pre-selects one before the fields are
        // filled in.
        showPayType(result);
        String baoStr = "\u5468";
        // Chooses the period suffix for the price text from the time type 1 to 4; any other value
        // keeps the default, which is the same as case 1.
        switch (result.getLongRentTimeType()){
            case 1:
                baoStr = "\u5468";
                break;
            case 2:
                baoStr = "\u6708";
                break;
            case 3:
                baoStr = "\u5b63";
                break;
            case 4:
                baoStr = "\u5e74";
                break;
        }
        // Both the total and the unit price show the unit fee with two decimals, for example 300.0
        // becomes "300.00".
        tv_money.setText(String.format("%.2f", result.getUnitFee()));
        tvPrice.setText(String.format("%.2f\u5143/%s", result.getUnitFee(), baoStr));

        tvStarttime.setText(StringUtil.formatDate(result.getCreateTime(), "yyyy-MM-dd HH:mm"));
        tvEndtime.setText(StringUtil.formatDate(result.getRentEndTime(), "yyyy-MM-dd HH:mm"));
        // For type 1 the dates show without a time, and the daily period row computed from
        // startTime and endTime is shown; other types show full date-times and hide the period
        // row.
        if (result.getType() == 1){
            llPeriod.setVisibility(View.VISIBLE);
            tvPeriod.setVisibility(View.VISIBLE);
            tvStarttime.setText(StringUtil.formatDate(result.getCreateTime(), "yyyy-MM-dd"));
            tvEndtime.setText(StringUtil.formatDate(result.getRentEndTime(), "yyyy-MM-dd"));
            tvPeriod.setText(StringUtil.getLongRentTimeString(result.getStartTime(), result.getEndTime()));
        }else{
            llPeriod.setVisibility(View.GONE);
            tvPeriod.setVisibility(View.GONE);
        }

        // Renewals show no countdown; the timer text is hidden instead.
        if (showType == 0) {
            tvTime.setVisibility(View.VISIBLE);
            // The null check ensures a second dealOrder call, for example after a re-query, never
            // starts a second countdown.
            if (canPayThread == null) {
                canPayThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same remaining-time formula as the expiry check, so the countdown
                            // follows server time. Example: created 10:00:00, 15 minutes allowed,
                            // server time 10:05:30 gives 570000 ms, shown as 09:30.
                            long differTime = (result.getCreateTime().getTime() + (long) result.getLongRentPayMinutes() * 60 * 1000
                                    - result.getSystemTime().getTime());

                            // The count is stepped down by exactly 1000 ms per sleep instead of
                            // being re-read from the clock, so it can lag slightly behind real
                            // time.
                            while (differTime > 0) {
                                //显示剩余支付时间
                                String timeShow = "\u8f66\u4f4d\u5df2\u6210\u529f\u9501\u5b9a\uff0c\u8bf7\u5728" + StringUtil.formatDate(new Date(differTime), "mm:ss") + "\u5206\u949f\u5185\u5b8c\u6210\u652f\u4ed8,\u5426\u5219\u7cfb\u7edf\u5c06\u81ea\u52a8\u53d6\u6d88\u672c\u6b21\u79df\u7528\u3002";
                                // The two marker characters bracket the inserted mm:ss value: text
                                // up to and including the first marker is grey, the time between
                                // them is large red, and the rest is grey again.
                                final int firstIndex = timeShow.indexOf("\u5728");
                                final int lastIndex = timeShow.indexOf("\u5206");
                                final SpannableString ssb = new SpannableString(timeShow);
                                TextAppearanceSpan tasTEMP = new TextAppearanceSpan(ParkingSpaceLongPayActivity.this, R.style.textMiddleGREY9);
                                ssb.setSpan(tasTEMP, 0, firstIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                TextAppearanceSpan tasTEMPB = new TextAppearanceSpan(ParkingSpaceLongPayActivity.this, R.style.textBigRed);
                                ssb.setSpan(tasTEMPB, firstIndex + 1, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                TextAppearanceSpan tasTEMPC = new TextAppearanceSpan(ParkingSpaceLongPayActivity.this, R.style.textMiddleGREY9);
                                ssb.setSpan(tasTEMPC, lastIndex, timeShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Views may only be touched on the main thread, so the built text
                                // is posted to hanle rather than set here.
                                hanle.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvTime.setText(ssb, TextView.BufferType.SPANNABLE);
                                    }
                                });
                                // An interrupt from onDestroy ends the sleep with
                                // InterruptedException, which skips the MFINISH message below.
                                Thread.sleep(1000);
                                differTime -= 1000;
                            }
                            //倒计时结束，关闭界面
                            if (differTime <= 0L) {
                                // Reached when the count hits zero; the screen closes through
                                // hanle on the main thread.
                                Message mess = new Message();
                                mess.what = MFINISH;
                                hanle.sendMessage(mess);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                canPayThread.start();
            }
        }else{
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch extras: type 0 takes the LongRentFee passed in the Intent under "longRent",
     * and any other type fetches it with askOrder.
     */
    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        showType = getIntent().getIntExtra("showType", 0);
        // Renewals cannot be cancelled from this screen, so the title bar's cancel button is
        // hidden.
        if (showType == 1){
            setBtnRightBtnVisible(View.GONE);
        }
        if (type == 0) {
            curRentFee = (LongRentFee) getIntent().getSerializableExtra("longRent");
            reservationID = getIntent().getIntExtra("reservationID", 0);
            rentID = getIntent().getIntExtra("rentID", 0);
            // A missing fee closes the screen; dealOrder then returns at once on the null.
            if (curRentFee == null) {
                finish();
            }
            dealOrder(curRentFee);
        } else {
            // reservationID and rentID are read before askOrder because the query sends
            // reservationID.
            reservationID = getIntent().getIntExtra("reservationID", 0);
            rentID = getIntent().getIntExtra("rentID", 0);
            askOrder();
        }
    }

    /**
     * Interprets the server's payType as a bitmask: bit 0 enables the first channel, bit 1 the
     * second and bit 5 the third. Example: 35 (binary 100011) enables all three and checks cbZfb;
     * 2 enables only cbWx, hides the third row and checks cbWx.
     */
    private void showPayType(LongRentFee _payOrderInfo) {
        int afterAnd = _payOrderInfo.getPayType();
        // Zero enables the first two channels and leaves the third box as it was.
        if (afterAnd == 0) {
            cbWx.setEnabled(true);
            cbZfb.setEnabled(true);
        } else if (afterAnd < 0) {
            cbWx.setEnabled(false);
            cbZfb.setEnabled(false);
            tv_right_button.setEnabled(false);
        } else {
            if((afterAnd & 1) == 1){//支付宝
                cbZfb.setEnabled(true);
            }else{
                cbZfb.setEnabled(false);
            }
            if(((afterAnd >> 1) & 1)  == 1){//微信支付
                cbWx.setEnabled(true);
            }else{
                cbWx.setEnabled(false);
            }
            // The third channel's row and divider are hidden as well as disabled when its bit is
            // clear.
            if(((afterAnd >> 5) & 1)  == 1) { //翼支付
                rl_yzf.setVisibility(View.VISIBLE);
                v_yizhifu.setVisibility(View.VISIBLE);
                cb_yzf.setEnabled(true);
            }else{
                rl_yzf.setVisibility(View.GONE);
                v_yizhifu.setVisibility(View.GONE);
                cb_yzf.setEnabled(false);
            }
        }
        // Pre-selects the first enabled channel in a fixed order; if none is enabled, nothing is
        // checked and payType stays as it was.
        if(cbZfb.isEnabled()){
            cbZfb.setChecked(true);
        }else if(cbWx.isEnabled()){
            cbWx.setChecked(true);
        } else  if(cb_yzf.isEnabled()) {
            cb_yzf.setChecked(true);
        }
    }

    /**
     * 处理下单结果（发起支付或者转入账单详情）
     *
     * @param result
     */
    private void dealBuildOrder(ResultInfo result){
        // Handles the reply to create-order or change-payment. A returned order starts the SDK
        // payment; finishPay equal to 1 goes straight to the order detail screen.
        if (result != null && result.isSuccess()){
            if (result.getData().containsKey("order") && result.getData().get("order") != null){
                // Flags the order as created so the next pay press switches channels on this order
                // instead of creating a new one.
                isBulidOrder = true;
                curOrder = (OrderBO) result.getData().get("order");
                pay(curOrder);
            }else if (result.getData().containsKey("finishPay") && ((int) result.getData().get("finishPay") == 1)){
                String orderCode = (String) result.getData().get("orderCode");
                tv_right_button.setText("\u652f\u4ed8\u5b8c\u6210");
                tv_right_button.setEnabled(false);
                tv_right_button.setClickable(false);
                notCancelPd.show("\u5373\u5c06\u8f6c\u5165\u8d26\u5355\u8be6\u60c5...");
                // The three-second delay keeps the dialog visible before the detail screen opens;
                // the screen then finishes.
                hanle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (notCancelPd != null) {
                            notCancelPd.hide();
                        }
                        Intent intent = new Intent(ParkingSpaceLongPayActivity.this, ParkingSpaceOrderDetailActivity.class);
                        intent.putExtra("showType", 1);
                        intent.putExtra("orderCode", orderCode);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            }
        }else  if (result != null && result.getData() != null && result.getData().containsKey("isAppFinish")){
            // An isAppFinish key in the data of an unsuccessful reply closes the screen after
            // showing any message.
            showToast((result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage() : "");
            finish();
        }else{
            // Any other failure re-enables the pay button so the user can try again, and shows the
            // server message or a default one.
            tv_right_button.setEnabled(true);
            tv_right_button.setClickable(true);
            showToast((result != null && result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage() : "\u652f\u4ed8\u5931\u8d25!");
        }
    }

    /**
     * Pay-button handler: it checks the chosen channel, locks the button against repeat taps, then
     * starts the order request.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_right_button) {  /*支付按钮*/
            // invalid() returns false only when payType is 2 and WeChat is not installed; the
            // button is then left enabled.
            if (!invalid()) {
                showToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u6216\u8005\u66f4\u6362\u652f\u4ed8\u65b9\u5f0f");
                return;
            }

            // The request's error and net-check callbacks, and the generic failure path of
            // dealBuildOrder, re-enable the button.
            tv_right_button.setEnabled(false);
            tv_right_button.setClickable(false);
            pay(v);
        }
    }

    /**
     * Only the WeChat channel is checked for an installed client; every other payType passes.
     */
    private boolean invalid() {
        if (payType == 2) {
            return PelraraApplication.isWXClientInstalled(this);
        } else {
            return true;
        }
    }
    /**
     * 创建订单并支付
     *
     * @param view
     */
    private void pay(View view) {
        // The View argument is unused; the pay-button press always works on curRentFee.
        buildOrder(curRentFee);
    }
    /***
     * 创建订单，已创建时切换支付方式
     *
     * @param longRentFee
     */
    private void buildOrder(LongRentFee longRentFee) {
        // Sends the chosen payType with either a create-order request or, once isBulidOrder is
        // set, a change-payment request; both replies go to dealBuildOrder.
        if (longRentFee == null)
            return;
        // The selection is stored on the fee object before the parameters are read back from it.
        longRentFee.setPayType(payType);
        Map<String, String> param = new HashMap<>();
        // First attempt: the order is created from the park, reservation and unit fee.
        if (!isBulidOrder){
            param.put("userID", Integer.toString(UserConfig.getUserID()));
            param.put("parkID", Integer.toString(longRentFee.getParkID()));
            param.put("payType", String.valueOf(longRentFee.getPayType()));
            param.put("reservationID", String.valueOf(reservationID));
            param.put("fee", String.valueOf(longRentFee.getUnitFee()));
            pd.show(getResources().getString(R.string.pd_query));
            // New rents and renewals post to different create endpoints, chosen by showType.
            NetUtil.request(ParkingSpaceLongPayActivity.this, 1, showType == 0 ? NetUrl.getLongRentPayUrl() : NetUrl.getLongRentXuPayUrl(), param,
                    new NetUtil.NetListenerR() {
                        @Override
                        public void onResponse(ResultInfo resultInfo) {
                            pd.hide();
                            dealBuildOrder(resultInfo);
                        }
                    }, new NetUtil.NetListenerError() {
                        @Override
                        public void onErrorResponse(String error) {
                            pd.hide();
                            showToast(error);
                            // A network error unlocks the pay button so the user can retry.
                            tv_right_button.setEnabled(true);
                            tv_right_button.setClickable(true);
                        }
                    }, new OnNetCheckListener() {
                        @Override
                        public void netCheckER() {
                            pd.hide();
                            tv_right_button.setEnabled(true);
                            tv_right_button.setClickable(true);
                        }
                    });
        }else{
            // Order already exists: only the user, the new channel, the device IP and the order
            // code are sent.
            param.put("userID", Integer.toString(UserConfig.getUserID()));
            param.put("payType", String.valueOf(longRentFee.getPayType()));
            param.put("spbill_create_ip", PelraraApplication.getLocalIpAddress()); //获取当前设备IP
            // The order code is added only when curOrder is set.
            if(curOrder != null)
                param.put("orderCode", curOrder.getOrderCode() + "");
            pd.show(getResources().getString(R.string.pd_query));
            NetUtil.request(ParkingSpaceLongPayActivity.this, NetUrl.changePayURL(), param,
                    new NetUtil.NetListenerR() {
                        @Override
                        public void onResponse(ResultInfo resultInfo) {
                            pd.hide();
                            dealBuildOrder(resultInfo);
                        }
                    }, new NetUtil.NetListenerError() {
                        @Override
                        public void onErrorResponse(String error) {
                            pd.hide();
                            showToast(error);
                            tv_right_button.setEnabled(true);
                            tv_right_button.setClickable(true);
                        }
                    }, new OnNetCheckListener() {
                        @Override
                        public void netCheckER() {
                            pd.hide();
                            tv_right_button.setEnabled(true);
                            tv_right_button.setClickable(true);
                        }
                    });

        }
    }

    /**
     * Returning to this screen while the WeChat dialog is still up means no finish broadcast
     * arrived. The dialog is hidden, and for a WeChat order the pay button is unlocked.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isBulidOrder && wxPay_pd != null && wxPay_pd.isShowing()){
            wxPay_pd.hide();
            if (curOrder != null && payType == 2){
                showToast("\u8bf7\u91cd\u65b0\u652f\u4ed8");
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
            }
        }
    }

    /**
     * 注册接收器
     */
    private void registerReceivers() {
        // Listens for the WeChat payment result and for reservation cancellation; registered in
        // onCreate and removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                // The WeChat result carries its code in the "result" extra and defaults to -1 when
                // absent.
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH")) {
                    int errCode = intent.getIntExtra("result", -1);
                    // Only a code of 0 locks the pay button as paid; either way the detail screen
                    // opens after the delay.
                    wxPay_pd.hide();
                    if (errCode == 0) { // 0表示支付成功
                        tv_right_button.setText("\u652f\u4ed8\u5b8c\u6210");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                    }

                    notCancelPd.show("\u5373\u5c06\u8f6c\u5165\u8d26\u5355\u8be6\u60c5...", false);
                    hanle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (notCancelPd != null) {
                                notCancelPd.hide();
                            }
                            Intent intent = new Intent(ParkingSpaceLongPayActivity.this, ParkingSpaceOrderDetailActivity.class);
                            intent.putExtra("showType", 1);
                            // The plate and order code come from curOrder, which a successful
                            // create or change response set.
                            intent.putExtra("plate", curOrder.getPlate());
                            intent.putExtra("orderCode", curOrder.getOrderCode());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                }else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG")){
                    AppParkingSpaceRentMsg  msg = (AppParkingSpaceRentMsg) intent.getSerializableExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG");
                    // Closes only when the cancelled rental matches this screen's rentID;
                    // broadcasts for other rentals are ignored.
                    if (msg != null && msg.getRentID() == rentID)
                        finish(); //该订单取消，则可关闭
                }
            }
        };
        // From API 33 the receiver is registered as not exported, so only broadcasts from within
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 解除注册广播接收器
     */
    private void unregisterReceivers() {
        // Pairs with registerReceivers in onCreate and runs once, in onDestroy.
        unregisterReceiver(receiver);
    }

    /**
     * Starts the SDK payment for the selected channel. Each branch first checks order.getPaySign()
     * with Rsa.doCheck over a channel-specific payload, and a failed check only shows a toast.
     */
    public void pay(OrderBO order) {
        if (payType == 1) {
            //验签,签名内容为支付宝支付串
            boolean isVerified = Rsa.doCheck(order.getAlipayString(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==");
            if (isVerified) {
                try {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
                    // and hands the raw result string to mHandler as RQF_PAY.
                    new Thread() {
                        public void run() {
                            PayTask alipay = new PayTask(ParkingSpaceLongPayActivity.this);
                            //调用支付接口，获取支付结果
                            String result = alipay.pay(order.getAlipayString());
                            Message msg = new Message();
                            msg.what = RQF_PAY; //派发信息
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showToast(getResources().getString(R.string.remote_call_failed));
                }
            } else {
                showToast("\u9a8c\u7b7e\u9519\u8bef");
            }
        } else if (payType == 2) {
            // A non-empty errCode other than SUCCESS rejects the WeChat order before any signature
            // check.
            if (order.getErrCode() != null && !"".equalsIgnoreCase(order.getErrCode()) && !order.getErrCode().equalsIgnoreCase("SUCCESS")){
                showToast("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u60a8\u91cd\u8bd5\u6216\u8005\u66f4\u6362\u652f\u4ed8\u65b9\u5f0f");
                return;
            }
            //验签,签名内容为prepay_id
            boolean isVerified = Rsa.doCheck(order.getPrepay_id(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==");
            if (isVerified) {
                try {
                    Log.e(TAG,"Prepay_id = " + order.getPrepay_id());
                    // The result arrives later as the WeChat finish broadcast; if none arrives,
                    // onRestart hides the dialog.
                    PayReq payRequest = WXPayTool.getPayReq(order.getWxPayData());
                    if (payRequest != null) {
                        wxApi.registerApp(order.getWxPayData().getAppID());
                        wxApi.sendReq(payRequest);
                        // The dialog stays up until the broadcast or onRestart hides it.
                        wxPay_pd.show("\u5fae\u4fe1\u652f\u4ed8\u8f6c\u5165\u4e2d...", false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showToast(getResources().getString(R.string.remote_call_failed));
                }
            } else {
                showToast("\u9a8c\u7b7e\u9519\u8bef");
            }
        }else if(payType == 6){
            boolean isVerified = Rsa.doCheck(order.getBestPayString(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==");
            if (isVerified) {
                // The Bestpay result is handled in onActivityResult under YIZHIFU_REQUEST_CODE.
                paymentTask.pay(order.getBestPayString());
            } else {
                showToast("\u9a8c\u7b7e\u9519\u8bef");
            }
        }
    }

    /**
     * Receives the Alipay result on the main thread, where views can be updated.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (ParkingSpaceLongPayActivity.this == null) {
                return;
            }
            switch (msg.what) {
                case RQF_PAY:
                    // PayResult parses the string returned by PayTask.pay to get its status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultInfo.equals("9000")) {
                        // 成功
                        tv_right_button.setText("\u652f\u4ed8\u5b8c\u6210");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                    }
                    // Whatever the status, the detail screen opens after three seconds; only a
                    // success locks the pay button.
                    notCancelPd.show("\u5373\u5c06\u8f6c\u5165\u8d26\u5355\u8be6\u60c5...", false);
                    hanle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if( notCancelPd!=null ){
                                   notCancelPd.hide();
                            }
                            Intent intent = new Intent(ParkingSpaceLongPayActivity.this, ParkingSpaceOrderDetailActivity.class);
                            intent.putExtra("showType", 1);
                            intent.putExtra("plate", curOrder.getPlate());
                            intent.putExtra("orderCode", curOrder.getOrderCode());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);

                    break;
            }
        }
    };

    /**
     * Dismisses and clears the dialogs, interrupts the countdown so it never posts MFINISH after
     * destruction, and unregisters the receiver before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        if (wxPay_pd != null) {
            wxPay_pd.dismiss();
            wxPay_pd = null;
        }
        // notCancelPd is dismissed but not set to null, so the delayed runnables' null checks
        // still pass.
        if (notCancelPd != null)
            notCancelPd.dismiss();
        if (canPayThread != null) {
            canPayThread.interrupt();
            canPayThread = null;
        }
        unregisterReceivers(); //解除接收
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The page end is reported before the session pause, mirroring onResume, which starts the
        // page after the session resumes.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    /**
     * Handles the Bestpay return. RESULT_OK locks the pay button as paid, and any result code
     * leads to the order detail screen after three seconds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == YIZHIFU_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK){
                tv_right_button.setText("\u652f\u4ed8\u5b8c\u6210");
                tv_right_button.setEnabled(false);
                tv_right_button.setClickable(false);
            }
            // Same hand-off as the other payment paths: a non-cancelable dialog, then the detail
            // screen with curOrder's plate and code.
            notCancelPd.show("\u5373\u5c06\u8f6c\u5165\u8d26\u5355\u8be6\u60c5...", false);
            hanle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( notCancelPd!=null ){
                        notCancelPd.hide();
                    }
                    Intent intent = new Intent(ParkingSpaceLongPayActivity.this, ParkingSpaceOrderDetailActivity.class);
                    intent.putExtra("showType", 1);
                    intent.putExtra("plate", curOrder.getPlate());
                    intent.putExtra("orderCode", curOrder.getOrderCode());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }
    }
}
