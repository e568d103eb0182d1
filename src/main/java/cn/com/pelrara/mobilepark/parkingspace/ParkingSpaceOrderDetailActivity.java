/*
 * Shows one parking-space bill and lets the user pay it with Alipay, WeChat or Bestpay, cancel it
 * while unpaid, or delete it once settled. The bill either comes serialized in the intent or is
 * fetched by its code through sendBillRequest. adJustViews renders the AppBill and adjustViews
 * renders the matching RentableParkingSpace, and both write shared fields such as order,
 * bill_out_time, viewPayType and bRunFlag. A tap on the pay button goes through
 * sendPayOrderRequest and then pay, or through requestOrder once the bill is overdue. WeChat
 * results return by broadcast, Alipay results through mHandler and Bestpay results through
 * onActivityResult, and each schedules a bill refresh 3 seconds later.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppAuthPopupBO;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppBillExtra_1;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceRentMsg;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.PayResult;
import cn.com.pelrara.mobilepark.park.PopuGroupAdapter;
import cn.com.pelrara.mobilepark.setting.HelpActivity;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks for the pay button and the help button. Two worker threads drive
 * countdowns: canPayThread for the long-rent lock window and RefreshThread for the leave-the-lot
 * window. Both post their UI changes through the handlers hanle and mHandler.
 */
public class ParkingSpaceOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ParkingSpaceOrderDetailActivity.class.getSimpleName();
    /**
     * Menu IDs stored in popupData entries; onItemClick switches on these IDs, not on the row
     * position.
     */
    private static final int MENU_DELETE = 1;
    private static final int MENU_HELP = 2;
    // 用于校验支付串签名的公钥
    private static final String ALIPAY_PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==";
    @BindView(R.id.ll_overtimes)
    LinearLayout ll_overtimes;
    @BindView(R.id.ll_split)
    LinearLayout ll_split;
    @BindView(R.id.ll_out_time)
    LinearLayout ll_out_time;
    @BindView(R.id.ll_overtime_price)
    LinearLayout ll_overtime_price;
    @BindView(R.id.ll_pay_info)
    LinearLayout ll_pay_info;
    @BindView(R.id.ll_park_name)
    LinearLayout ll_park_name;
    @BindView(R.id.ll_park_space_code)
    LinearLayout ll_park_space_code;
    @BindView(R.id.ll_in_time)
    LinearLayout ll_in_time;
    @BindView(R.id.ll_parking_time)
    LinearLayout ll_parking_time;
    @BindView(R.id.ll_long_rent_start)
    LinearLayout ll_long_rent_start;
    @BindView(R.id.ll_long_rent_end)
    LinearLayout ll_long_rent_end;
    @BindView(R.id.tv_overtime_price)
    TextView tv_overtime_price;
    @BindView(R.id.tv_overtimes)
    TextView tv_overtimes;
    @BindView(R.id.tv_out_time)
    TextView tv_out_time;
    @BindView(R.id.tvInTime)
    TextView tvInTime;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Bestpay choice; when checked, its listener sets payType to 6.
     */
    @BindView(R.id.cb_yzf)
    CheckBox cb_yzf;
    @BindView(R.id.rl_yzf)
    RelativeLayout rl_yzf;
    @BindView(R.id.rl_wx)
    RelativeLayout rl_wx;
    @BindView(R.id.rl_aliPay)
    RelativeLayout rl_aliPay;
    @BindView(R.id.orderDetail)
    RelativeLayout orderDetail;
    @BindView(R.id.order_pay_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.lly_payorder_payStyle)
    LinearLayout llyAllPay;
    @BindView(R.id.ll_yuyue_time)
    LinearLayout ll_yuyue_time;
    @BindView(R.id.tvOrderCode)
    TextView tvOrderCode;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvAmountPayable)
    TextView tvAmountPayable;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_plate)
    TextView tv_plate;
    @BindView(R.id.tvPark)
    TextView tvPark;
    @BindView(R.id.tvSpaceCode)
    TextView tvSpaceCode;
    @BindView(R.id.tv_right_button)
    TextView tv_right_button;
    @BindView(R.id.ll_space_rent_time)
    LinearLayout ll_space_rent_time;
    @BindView(R.id.tvSpacePrice)
    TextView tvSpacePrice;
    @BindView(R.id.tvSpaceRentTime)
    TextView tvSpaceRentTime;
    @BindView(R.id.tvYuYueTime)
    TextView tvYuYueTime;
    @BindView(R.id.tvParkingTime)
    TextView tvParkingTime;
    @BindView(R.id.tvLongRentStartTime)
    TextView tvLongRentStartTime;
    @BindView(R.id.tvLongRentEndTime)
    TextView tvLongRentEndTime;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    /**
     * Shows the countdown to the leave deadline, or the message that free time has run out.
     */
    @BindView(R.id.tvAmoutValidTime)
    TextView billGoOutText;
    @BindView(R.id.ib_bill_help)
    ImageButton ib_bill_help;
    @BindView(R.id.bill_out_time_layout)
    LinearLayout lly_bill_out_time_layout;
    @BindView(R.id.tv_other_info)
    TextView tv_other_info;
    @BindView(R.id.v_yizhifu)
    View v_yizhifu;
    /**
     * Created and registered in registerReceivers and unregistered in onDestroy, so
     * registerReceivers must run exactly once per instance.
     */
    private BroadcastReceiver receiver = null;
    @BindView(R.id.cb_zfb)
    CheckBox zhiFuBaoCheck;
    @BindView(R.id.cb_wx)
    CheckBox weiXinZhifuCheck;
    /**
     * pd can be cancelled and covers queries and refreshes. notCancelPd cannot be cancelled and
     * covers cancel and delete. wxPay_pd cannot be cancelled and stays up while the WeChat client
     * is open, until the result broadcast or onRestart hides it.
     */
    private CustomProgressDialog pd, notCancelPd,wxPay_pd;
    /**
     * Current bill. Each successful fetch replaces it, and most callbacks read its code, ID, type
     * or status, so they need a bill to have been loaded first.
     */
    private AppBill order;
    /**
     * Parsed from the bill's extra JSON on each render. Holds the entry time, the exit time and
     * the amount-valid duration used for the leave deadline.
     */
    private AppBillExtra_1 appEtraInfo;
    /**
     * For any other value neither branch in initData runs, and orderDetail stays invisible.
     */
    private int showType = 0;// 0：由intent传入账单，1：由intent传入订单编号
    /**
     * Cancels the current bill by its code. It is shown as the title bar's right button only while
     * adJustViews sees status 0 or 1.
     */
    View.OnClickListener rightListener = null;
    private ListView lv_group = null;
    private PopupWindow popupWindowIdentify;
    /**
     * The what value mHandler uses for an Alipay result; hanle uses 0 separately for closing the
     * page.
     */
    private static final int RQF_PAY = 1;
    /**
     * Rows of the more-actions popup. Its size also sets the popup height in showPopuWindow.
     */
    private ArrayList<AppAuthPopupBO> popupData = new ArrayList<>();
    /**
     * Seconds left until the bill's leave deadline, and negative once the deadline has passed.
     * adJustViews sets it, RefreshThread decrements it on a worker thread, and the main thread
     * reads it.
     */
    private long bill_out_time;
    /**
     * Rent ID of the reservation last rendered. A cancelled-rent broadcast closes the page only
     * when its rent ID matches this one.
     */
    private int curRentID;
    /**
     * Counts down the long-rent lock window. It is created at most once and interrupted in
     * onDestroy.
     */
    private Thread canPayThread;
    /**
     * Sent by RefreshThread once the grace period after the deadline has also passed; mHandler
     * then switches to the top-up layout.
     */
    private static final int TIME_OUT = 2;
    /**
     * 1 for Alipay, 2 for WeChat, 6 for Bestpay, as set by the check-box listeners and read by
     * pay, invalid and onRestart.
     */
    private int payType = 1;
    /**
     * Both adJustPayViews and adJustAlreadyPayViews set it to 1, and nothing here sets it back to
     * 0.
     */
    private int viewPayType = 0;// 0正常支付 1.补缴时候的支付
    /**
     * Loop condition of RefreshThread. adJustViews also checks it so that repeated renders never
     * start a second thread.
     */
    private boolean bRunFlag = false;
    private Thread thread;

    /**
     * onActivityResult handles a result only when it arrives with this request code.
     */
    private static final int YIZHIFU_REQUEST_CODE = 1000;//翼支付请求码
    //翼支付支付控件
    private PaymentTask paymentTask;


    /**
     * The order of steps matters. Views must be bound before initView touches them, and initView
     * must create pd before initData can call sendBillRequest, which shows pd.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parking_space_detail_bill_activity);

        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    /**
     * Sets up the title bar, the three pay-method boxes and the dialogs. The cancel button stays
     * hidden until a bill with status 0 or 1 is rendered.
     */
    private void initView() {
        setPageTitle("账单详情");
        initGoBack();
        rightListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (order != null) {
                    cancelBill(order.getAppBillCode());
                }
            }

        };
        setBtnRightBtn("取消账单", rightListener);
        setBtnRightBtnVisible(View.GONE);
        // All three boxes start unchecked, so the default choice in showPayType really changes a
        // box and fires a listener that sets payType.
        zhiFuBaoCheck.setChecked(false);
        weiXinZhifuCheck.setChecked(false);
        cb_yzf.setChecked(false);

        // The three listeners make the boxes behave like radio buttons. Checking one unchecks the
        // other two, and unchecking the only checked box checks it again. For example, tapping a
        // checked Alipay box clears it, finds WeChat and Bestpay unchecked, and re-checks Alipay,
        // so payType stays 1.
        zhiFuBaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weiXinZhifuCheck.setChecked(false);
                    cb_yzf.setChecked(false);
                    payType = 1;
                } else {
                    if (!weiXinZhifuCheck.isChecked() && !cb_yzf.isChecked() && !isChecked) {
                        zhiFuBaoCheck.setChecked(true);
                    }
                }
            }
        });
        // When WeChat is checked, it is already checked by the time the Alipay listener runs from
        // setChecked(false), so that listener does not re-check Alipay.
        weiXinZhifuCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zhiFuBaoCheck.setChecked(false);
                    cb_yzf.setChecked(false);
                    payType = 2;
                } else if (!zhiFuBaoCheck.isChecked() && !cb_yzf.isChecked() && !isChecked) {
                    weiXinZhifuCheck.setChecked(true);
                }
            }
        });
        cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weiXinZhifuCheck.setChecked(false);
                    zhiFuBaoCheck.setChecked(false);
                    payType = 6;
                } else if (!weiXinZhifuCheck.isChecked() && !zhiFuBaoCheck.isChecked() && !isChecked) {
                    cb_yzf.setChecked(true);
                }
            }
        });

        tv_right_button.setOnClickListener(this);
        ib_bill_help.setOnClickListener(this);
        // pd is created here and used by every request method; onDestroy dismisses it and sets it
        // to null.
        pd = new CustomProgressDialog(this);
        wxPay_pd =new CustomProgressDialog(this);
        wxPay_pd.setCancelable(false);
        bottomLayout.setVisibility(View.GONE);
        ib_bill_help.setVisibility(View.GONE);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);

        //初始化Bestpay API
        paymentTask = new PaymentTask(this);
    }

    /**
     * Chooses where the bill comes from and fills the popup menu. With showType 1 the detail panel
     * stays invisible until sendBillRequest succeeds.
     */
    private void initData() {
        showType = getIntent().getIntExtra("showType", 0);
        orderDetail.setVisibility(View.INVISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (showType == 0) {
            if (bundle != null && bundle.getSerializable("bill") != null) {
                order = (AppBill) bundle.getSerializable("bill");
                // Without a reservation in the intent, the bill is fetched again by its code so
                // that the reservation arrives with it. With one, both are rendered at once
                // without a request.
                RentableParkingSpace rentableParkingSpace = (RentableParkingSpace) getIntent().getSerializableExtra("reservation");
                if (rentableParkingSpace == null) {
                    sendBillRequest(order.getAppBillCode());
                } else {
                    showPayType(order);
                    adJustViews(order);
                    // adjustViews runs after adJustViews, and after order has been set, because it
                    // reads order's type and status.
                    adjustViews(rentableParkingSpace);
                }

            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            orderDetail.setVisibility(View.VISIBLE);
        } else if (showType == 1) {
            // A null or empty code sends no request, and the page stays blank.
            String orderCode = getIntent().getStringExtra("orderCode");
            if (orderCode != null && !"".equalsIgnoreCase(orderCode)) {
                sendBillRequest(orderCode);
            }
        }
        // MENU_DELETE
        AppAuthPopupBO mAdpTem = new AppAuthPopupBO();
        mAdpTem.setDisplay("删除账单");
        mAdpTem.setResID(R.drawable.bill_delete);
        mAdpTem.setID(MENU_DELETE);
        popupData.add(mAdpTem);

        // MENU_HELP
        AppAuthPopupBO mAdpTem2 = new AppAuthPopupBO();
        mAdpTem2.setDisplay("我要求助");
        mAdpTem2.setResID(R.drawable.bill_help);
        mAdpTem2.setID(MENU_HELP);
        popupData.add(mAdpTem2);
    }

    /**
     * The receiver matches these action strings exactly, so any sender must use the same strings.
     */
    private static final String ACTION_WX_PAY_FINISH = "com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH";

    private static final String ACTION_BILL_FINISH = "com.pxteche.mobilepark.BROADCAST_BILL_FINISH";


    private static final String BROADCAST_RESERVATION_FINISH_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG";
    private static final String BROADCAST_RESERVATION_FINISH = "com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG";

    private static final String BROADCAST_RESERVATION_CANCELED_FINISH_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG";


    /**
     * One receiver handles WeChat pay results, pushed bill updates, finished reservations and
     * cancelled rents. Each branch reads the field order.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WX_PAY_FINISH);
        filter.addAction(ACTION_BILL_FINISH);
        filter.addAction(BROADCAST_RESERVATION_FINISH_MSG);
        filter.addAction(BROADCAST_RESERVATION_FINISH);
        filter.addAction(BROADCAST_RESERVATION_CANCELED_FINISH_MSG);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    Log.i(TAG, "onReceive" + intent.getAction());
                    // A missing result extra defaults to -1 and is treated like a WeChat failure.
                    // Whatever the result, the bill is fetched again 3 seconds later to show the
                    // state the server reports.
                    if (intent.getAction().equals(ACTION_WX_PAY_FINISH)) {
                        int result = intent.getIntExtra("result", -1);
                        wxPay_pd.hide();
                        if (result == 0) {
                            tv_right_button.setText("支付完成");
                            tv_right_button.setEnabled(false);
                            tv_right_button.setClickable(false);
                            setBtnRightBtnVisible(View.GONE);
                        } else if (result == -1) {
                            showToast("请登录微信后重试或者选择其他支付方式" + result);
                        }
                        pd.show("正在刷新账单...", false);
                        hanle.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (pd != null) {
                                    pd.hide();
                                }
                                sendBillRequest(order.getAppBillCode());
                            }
                        }, 3000);
                    } else if (intent.getAction().equals(ACTION_BILL_FINISH)) {
                        pd.hide();
                        ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            AppBill appBill = (AppBill) resultInfo.getData().get("bill");
                            if (appBill != null && appBill.getAppBillID() == order.getAppBillID()) {
                                order = appBill;
                                adJustViews(appBill);
                                if (resultInfo.getData().get("reservation") != null) {
                                    RentableParkingSpace appP = (RentableParkingSpace) resultInfo.getData().get("reservation");
                                    adjustViews(appP);
                                }
                            }
                        }
                    } else if (intent.getAction().equals(BROADCAST_RESERVATION_FINISH_MSG) || intent.getAction().equals(BROADCAST_RESERVATION_FINISH)) {
                        if (order != null) {
                            sendBillRequest(order.getAppBillCode());
                        }
                    } else if (intent.getAction().equals(BROADCAST_RESERVATION_CANCELED_FINISH_MSG)) {
                        AppParkingSpaceRentMsg rentMsg;
                        rentMsg = (AppParkingSpaceRentMsg) intent.getSerializableExtra("KEY_PARKINGSPACE_RENT_RECIEVE_MSG");
                        if (rentMsg != null && rentMsg.getRentID() == curRentID) {
                            if (order != null && (order.getStatus() == 0
                                    || order.getStatus() == 1)) {
                                finish();
                            }
                        }
                    }
                }
            }
        };
        // From API 33 the flag overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

    }

    /**
     * For the pay button, invalid() returns true unless WeChat is chosen without its client
     * installed. The button is disabled before the request so it cannot be tapped twice. Each
     * outcome callback of both request methods enables it again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_button:
                if (invalid()) {
                    tv_right_button.setClickable(false);
                    tv_right_button.setEnabled(false);
                    // viewPayType 0 pays the bill through sendPayOrderRequest. Value 1, set once
                    // the bill is overdue, asks the server for a top-up order through
                    // requestOrder.
                    if (viewPayType == 0) {
                        sendPayOrderRequest(payType);
                    } else {
                        requestOrder();
                    }
                } else {
                    showToast("请先安装微信或者更换支付方式");
                }
                break;
            case R.id.ib_bill_help:
                onHelp(v);
                break;
        }
    }

    /**
     * Returns false only for payType 2 when the WeChat client is not installed; every other case
     * returns true.
     */
    private boolean invalid() {
        if (payType == 2 && !PelraraApplication.isWXClientInstalled(this)) {
            return false;
        }
        return true;
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    /**
     * Dismisses the dialogs so no window outlives the activity, and unregisters the receiver.
     * Clearing bRunFlag ends RefreshThread's loop after its current pass. Interrupting
     * canPayThread breaks its sleep, and since its try block wraps the whole loop, the thread
     * ends.
     */
    @Override
    protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        if (wxPay_pd!=null){
            wxPay_pd.dismiss();
            wxPay_pd=null;
        }
        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }
        unregisterReceivers();
        if (bRunFlag) {
            bRunFlag = false;
        }
        if (canPayThread!= null){
            canPayThread.interrupt();
            canPayThread = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Ends the analytics page session here, paired with onPageStart in onResume under the same
        // TAG.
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
     * If the WeChat dialog is still up when the user returns, no result broadcast has hidden it.
     * The dialog is then hidden and, for payType 2, the pay button is enabled again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (wxPay_pd != null) {
            if (wxPay_pd.isShowing()) {
                wxPay_pd.hide();
                if (order != null) {
                    if (payType == 2) {
                        showToast("请重新支付");
                        tv_right_button.setEnabled(true);
                        tv_right_button.setClickable(true);
                    }
                }
            }
        }
    }

    /**
     * Reads getSupportPayType as a bit mask. Bit 0 enables Alipay, bit 1 WeChat and bit 5 Bestpay,
     * which also shows the Bestpay row. For example, 35 (binary 100011) enables all three, and 33
     * enables only Alipay and Bestpay. 0 enables Alipay and WeChat and leaves Bestpay as it was. A
     * negative value disables both of those boxes and the pay button. The local payType shadows
     * the field.
     */
    private void showPayType(AppBill bill) {
        int payType = bill.getSupportPayType();
        if (payType == 0) {
            weiXinZhifuCheck.setEnabled(true);
            zhiFuBaoCheck.setEnabled(true);
        } else if (payType < 0) {
            weiXinZhifuCheck.setEnabled(false);
            zhiFuBaoCheck.setEnabled(false);
            tv_right_button.setEnabled(false);
        } else {
            if ((payType & 1) == 1) {
                zhiFuBaoCheck.setEnabled(true);
            } else {
                zhiFuBaoCheck.setEnabled(false);
            }
            if (((payType >> 1) & 1) == 1) {
                weiXinZhifuCheck.setEnabled(true);
            } else {
                weiXinZhifuCheck.setEnabled(false);
            }
            if (((payType>>5)&1)==1){
                rl_yzf.setVisibility(View.VISIBLE);
                v_yizhifu.setVisibility(View.VISIBLE);
                cb_yzf.setEnabled(true);
            }else {
                rl_yzf.setVisibility(View.GONE);
                v_yizhifu.setVisibility(View.GONE);
                cb_yzf.setEnabled(false);
            }
        }
        // A chosen box that is still enabled stays checked. Otherwise checking the first enabled
        // method fires its listener, which sets the field payType. Alipay wins over WeChat, and
        // WeChat over Bestpay. If none is enabled, no box is checked and payType keeps its
        // previous value.
        if ((weiXinZhifuCheck.isChecked() && weiXinZhifuCheck.isEnabled())
                || (cb_yzf.isChecked() && cb_yzf.isEnabled())) {
            // keep the chosen pay method
        } else if (zhiFuBaoCheck.isEnabled()) {
            zhiFuBaoCheck.setChecked(true);
        } else if (weiXinZhifuCheck.isEnabled()) {
            weiXinZhifuCheck.setChecked(true);
        } else if (cb_yzf.isEnabled()){
            cb_yzf.setChecked(true);
        }
    }

    /**
     * Posts the user ID, pay type, local IP and bill code to the change-pay URL. On success, the
     * returned OrderBO, which holds the signed pay strings, goes to pay. The field payType is set
     * first because pay branches on it.
     */
    private void sendPayOrderRequest(int paytype) {
        payType = paytype;
        Map<String, String> params = new HashMap<>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("payType", payType + "");
        params.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());
        params.put("orderCode", order.getAppBillCode() + "");
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.changePayURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                pd.hide();
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
                if (resultInfo != null && resultInfo.isSuccess()) {
                    // This local order is the server's OrderBO, not the AppBill field of the same
                    // name.
                    OrderBO order = (OrderBO) resultInfo.getData().get("order");
                    pay(order);
                } else {
                    String msg = "支付失败!";
                    if (resultInfo != null && resultInfo.getMessage() != null
                            && !resultInfo.getMessage().isEmpty()) {
                        msg = resultInfo.getMessage();
                    }
                    showToast(msg);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String msg) {
                pd.hide();
                showToast("网络异常");
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
            }
        });
    }

    /**
     * Cancels the bill under a dialog that cannot be dismissed. On success the page closes; on
     * failure the server's message is shown when it has one.
     */
    private void cancelBill(final String orderCode) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", "" + UserConfig.getUserID());
        params.put("orderCode", orderCode);
        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.cancelOrderURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                notCancelPd.hide();
                if (resultInfo != null && resultInfo.isSuccess()) {
                    showToast("取消账单成功");
                    finish();
                } else {
                    String msg = "取消账单失败!";
                    if (resultInfo != null && resultInfo.getMessage() != null
                            && !resultInfo.getMessage().isEmpty()) {
                        msg = resultInfo.getMessage();
                    }
                    showToast(msg);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String msg) {
                notCancelPd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
            }
        });
    }

    /**
     * Skips the request unless the app is running, this activity is on top and it is not
     * finishing. This also drops the delayed refreshes that arrive after the user has left the
     * page. On success, the first entry of billList becomes order, showPayType runs before
     * adJustViews, and the reservation is rendered last so adjustViews sees the new order.
     */
    private void sendBillRequest(final String orderCode) {
        if (this == null
                || !(PelraraApplication.isRunning(this) && PelraraApplication.isTopActivity(this,
                this.getClass().getName()) && !this.isFinishing())) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("orderCode", orderCode);

        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getBillInfo(),
                params, new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        pd.hide();
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            // The panel becomes visible on any successful response, even one with
                            // an empty billList.
                            orderDetail.setVisibility(View.VISIBLE);
                            List<AppBill> listTem = (List<AppBill>) resultInfo.getData().get("billList");
                            if (listTem != null && listTem.size() > 0) {
                                order = listTem.get(0);
                                showPayType(order);
                                adJustViews(listTem.get(0));
                            }
                            if (resultInfo.getData().get("reservation") != null) {
                                RentableParkingSpace appP = (RentableParkingSpace) resultInfo.getData().get("reservation");
                                adjustViews(appP);
                            }
                        } else {
                            String msg = "获取数据失败!";
                            if (resultInfo != null && resultInfo.getMessage() != null
                                    && !resultInfo.getMessage().isEmpty()) {
                                msg = resultInfo.getMessage();
                            }
                            showToast(msg);
                        }

                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String msg) {
                        pd.hide();
                        showToast("网络异常");
                    }

                }, new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        pd.hide();
                    }
                });
    }

    /**
     * Used in overtime mode. It asks for an order by plate and park ID. If the data has orderList,
     * its first order opens ParkingSpacePayActivity with the reservation, and this page closes. If
     * it has billList, the first bill is rendered here. With neither key, or an empty list, only
     * the dialog is hidden.
     */
    private void requestOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", order.getPs1());
        params.put("parkID", order.getParkID() + "");
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.askOrderURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                pd.hide();
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
                if (resultInfo != null && resultInfo.isSuccess()) {
                    if (resultInfo.getData() != null) {
                        if (resultInfo.getData().containsKey("orderList")) {
                            List<OrderBO> listTem = (List<OrderBO>) resultInfo.getData().get("orderList");
                            if (listTem != null && listTem.size() > 0) {
                                OrderBO orderBO = listTem.get(0);
                                Intent i = new Intent(ParkingSpaceOrderDetailActivity.this, ParkingSpacePayActivity.class);
                                // CLEAR_TOP removes activities above an existing
                                // ParkingSpacePayActivity in the task instead of stacking a new
                                // one on top of them.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("order", orderBO);
                                i.putExtra("type", 0);
                                if (resultInfo.getData().get("reservation") != null) {
                                    RentableParkingSpace appP = (RentableParkingSpace) resultInfo.getData().get("reservation");
                                    i.putExtra("reservation", appP);
                                }
                                startActivity(i);
                                finish();
                            }
                        } else if (resultInfo.getData().containsKey("billList")) {
                            List<AppBill> listTem = (List<AppBill>) resultInfo.getData().get("billList");
                            if (listTem != null && listTem.size() > 0) {
                                AppBill appBill = listTem.get(0);
                                order = appBill;
                                adJustViews(listTem.get(0));
                                if (resultInfo.getData().get("reservation") != null) {
                                    RentableParkingSpace appP = (RentableParkingSpace) resultInfo.getData().get("reservation");
                                    adjustViews(appP);
                                }
                            }
                        }
                    }
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String msg) {
                pd.hide();
                showToast("网络异常");
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
            }
        });
    }

    /**
     * Renders every bill field and decides the bottom area from type and status. bill_out_time =
     * amountValidTime − paymentNoticeMinute·60000, floored at 0, then createTime + that − now, in
     * seconds. Example: 900000 ms valid, 5 notice minutes, created 180 s ago → (600000 −
     * 180000)/1000 = 420 s, shown as 7分0秒.
     */
    private void adJustViews(AppBill tempOrder) {
        if (tempOrder == null) {
            return;
        }
        long createTime = tempOrder.getCreateTime().getTime();
        long currentTime = new Date().getTime();
        tv_right_button.setText("支付");
        tv_other_info.setVisibility(View.GONE);
        ll_pay_info.setVisibility(View.VISIBLE);
        appEtraInfo = DataAccessFacade.gson.fromJson(tempOrder.getExtra(), AppBillExtra_1.class);
        tvOrderCode.setText(tempOrder.getAppBillCode());
        tvOrderStatus.setText(OrderBO.ORDER_STATUS_MAP.get(Integer.toString(tempOrder.getStatus())));
        // getPaid and getTotal are formatted with two decimals and the yuan suffix.
        tvAmountPayable.setText(String.format("%.2f元", tempOrder.getPaid()));
        tvAmount.setText(String.format("%.2f元", tempOrder.getTotal()));
        // The amount still due is total − paid − freeMoney. For example, 20.00 − 5.00 − 2.00 shows
        // 13.00.
        tv_money.setText(String.format("%.2f", Double.valueOf(tempOrder.getTotal().doubleValue()
                - tempOrder.getPaid().doubleValue() - tempOrder.getFreeMoney())));
        tv_plate.setText(StringUtil.getString(tempOrder.getPs1()));
        tvPark.setText(StringUtil.replaceTongTongOrLuluByOfficalTag(StringUtil.getString(tempOrder.getParkName())));
        tvInTime.setText(StringUtil.formatDate(appEtraInfo.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
        // getParkingTime is in minutes, so it is scaled to milliseconds for getDuration.
        tvParkingTime.setText(StringUtil
                .getDuration(tempOrder.getParkingTime() * 60000L));
        bill_out_time = appEtraInfo.getAmountValidTime() - tempOrder.getPaymentNoticeMinute() * 60
                * 1000;
        // If the notice window is longer than the valid time, the deadline falls at the bill's
        // creation time and is never earlier.
        if (bill_out_time < 0) {
            bill_out_time = 0;
        }
        bill_out_time = (createTime + bill_out_time - currentTime) / 1000;
        if (appEtraInfo.getOutTime() == null) {
            ll_out_time.setVisibility(View.GONE);
        } else {
            ll_out_time.setVisibility(View.VISIBLE);
        }
        tv_out_time.setText(StringUtil.formatDate(appEtraInfo.getOutTime(),
                Format.DATA_FORMAT_YMDHMS_EN.toString()));
        tvOrderTime.setText(StringUtil.formatDate(tempOrder.getCreateTime(),
                Format.DATA_FORMAT_YMDHMS_EN.toString()));
        // Unpaid statuses 0 and 1 show the pay area and the cancel button; every other status
        // hides them.
        if (tempOrder.getStatus() == 0
                || tempOrder.getStatus() == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            llyAllPay.setVisibility(View.VISIBLE);
            setBtnRightBtnVisible(View.VISIBLE);
            ll_split.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            setBtnRightBtnVisible(View.GONE);
            llyAllPay.setVisibility(View.GONE);
            ll_split.setVisibility(View.GONE);
        }

        // Type 5 bills have a leave deadline. With status 2, time left, or an overdue span shorter
        // than the notice window, shows either the countdown or the free-time-over view. Example
        // with 5 notice minutes: −120 s is within 300, so the free-time-over view shows. −400 s is
        // past it, so the top-up view shows.
        if (tempOrder.getType() == 5) {
            if (tempOrder.getStatus() == 2
                    && (bill_out_time > 0 || (bill_out_time <= 0 && Math.abs(bill_out_time) < tempOrder
                    .getPaymentNoticeMinute() * 60))) {
                billGoOutText.setVisibility(View.VISIBLE);
                if (bill_out_time > 0) {
                    // Splits seconds into minutes and remainder. For example, 135 gives 2分15秒.
                    int minutes = (int) (bill_out_time / 60);
                    int seconds = (int) (bill_out_time - minutes * 60);
                    billGoOutText.setText("请于" + minutes + "分" + seconds + "秒内离开停车场");
                    lly_bill_out_time_layout.setVisibility(View.VISIBLE);
                    billGoOutText.setVisibility(View.VISIBLE);
                } else {
                    adJustAlreadyPayViews();
                }
                // Starts the countdown thread only if none is running, because each render of a
                // status-2 type-5 bill reaches this point.
                if (!bRunFlag) {
                    bRunFlag = true;
                    thread = new Thread(new RefreshThread(tempOrder));
                    thread.start();
                }
            } else {
                if (tempOrder.getStatus() == 2
                        && bill_out_time <= 0
                        && Math.abs(bill_out_time) > tempOrder.getPaymentNoticeMinute() * 60) {
                    adJustPayViews();
                }
            }
            // Status 3 stops the countdown loop and hides the deadline row and the cancel button.
            if (tempOrder.getStatus() == 3) {
                bRunFlag = false;
                lly_bill_out_time_layout.setVisibility(View.GONE);
                setBtnRightBtnVisible(View.GONE);
            }
        }
        // Types 6 and 12 show tv_time, where the long-rent lock countdown written by adjustViews
        // appears.
        if (tempOrder.getType() == 6 || tempOrder.getType() == 12) {
            tv_time.setVisibility(View.VISIBLE);
        } else {
            tv_time.setVisibility(View.GONE);
        }

        // For statuses 3 and 4 the help button shows the more icon and opens the delete/help
        // popup; otherwise it opens HelpActivity directly.
        if (tempOrder.getStatus() == 3
                || tempOrder.getStatus() == 4) {
            ib_bill_help.setImageResource(R.drawable.park_detail_more);
        } else {
            ib_bill_help.setImageResource(R.drawable.help);
        }

        ib_bill_help.setVisibility(View.VISIBLE);

        // Bills paid for someone else hide the park name and space code rows.
        if (tempOrder.getPayForOtherFlag() == 1) {
            ll_park_name.setVisibility(View.GONE);
            ll_park_space_code.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the reservation and records its rent ID. For an unpaid type 6 or 12 bill on a long
     * rent, the lock deadline is createTime + longRentPayMinutes·60000. It is compared with the
     * server's getSystemTime, not the device clock. A passed deadline, or a missing create time,
     * closes the page.
     */
    private void adjustViews(final RentableParkingSpace data) {
        if (data == null) {
            return;
        }
        curRentID = data.getRentID();
        if (order != null
                && (order.getType() == 6 || order.getType() == 12)
                && data.getRentType() == 1
                && (order.getStatus() == 0 || order
                .getStatus() == 1)) {
            tv_time.setVisibility(View.VISIBLE);
            if (data.getCreateTime() == null
                    || data.getCreateTime().getTime() + data.getLongRentPayMinutes() * 60L * 1000L
                    - data.getSystemTime().getTime() < 0) {
                showToast("车位锁定时间已到，请重新租用");
                finish();
                return;
            }
            // Started only once per activity, so later renders reuse the first reservation's
            // deadline.
            if (canPayThread == null) {
                canPayThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: created at 10:00:00 with 15 lock minutes and a server time
                            // of 10:05:00 leaves 600000 ms, which the loop then lowers by 1000
                            // every second.
                            long leftTime = data.getCreateTime().getTime()
                                    + data.getLongRentPayMinutes() * 60L * 1000L
                                    - data.getSystemTime().getTime();
                            while (leftTime > 0) {

                                String message = "车位已成功锁定，请在"
                                        + StringUtil.formatDate(new Date(leftTime), "mm:ss")
                                        + "分钟内完成支付,否则系统将自动取消本次租用。";
                                // Three spans: the grey text through 在, the big red time between 在
                                // and the first 分, and the grey remainder. The prefix before the
                                // time contains no 分, so end marks the end of the time.
                                int start = message.indexOf("在");
                                int end = message.indexOf("分");
                                SpannableString spanStr = new SpannableString(message);
                                TextAppearanceSpan tas = new TextAppearanceSpan(
                                        ParkingSpaceOrderDetailActivity.this, R.style.textMiddleGREY9);

                                spanStr.setSpan(tas, 0, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tas = new TextAppearanceSpan(ParkingSpaceOrderDetailActivity.this,
                                        R.style.textBigRed);
                                spanStr.setSpan(tas, start + 1, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tas = new TextAppearanceSpan(ParkingSpaceOrderDetailActivity.this,
                                        R.style.textMiddleGREY9);
                                spanStr.setSpan(tas, end, message.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The spanned text is set on the main thread through hanle,
                                // because the loop runs on a worker thread.
                                hanle.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time.setText(spanStr, TextView.BufferType.SPANNABLE);
                                    }
                                });

                                // Counts down by subtracting a fixed step instead of rereading the
                                // clock, so the display can drift by the time each loop takes.
                                leftTime -= 1000;
                                Thread.sleep(1000);
                            }

                            // Sends what 0 to hanle, which closes the page once the lock time runs
                            // out.
                            if (leftTime <= 0) {
                                // 锁定时间已到，关闭页面
                                Message msg = new Message();
                                msg.what = 0;
                                hanle.sendMessage(msg);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                });
                canPayThread.start();
            }
        } else {
            tv_time.setVisibility(View.GONE);
        }
        tvPark.setText(StringUtil.replaceTongTongOrLuluByOfficalTag(data.getParkName()));
        tvSpaceCode.setText(data.getParkingSpaceCode());
        // Short rent (rentType 0) shows a price per unit of minutes. Overtime costs unitFee ×
        // rentOvertimeTimes, so 2.00 per 30 minutes with a factor of 1.5 shows 3.00元/30分钟.
        if (data.getRentType() == 0) {
            tvSpacePrice
                    .setText(String.format("%.2f元/%d分钟", data.getUnitFee(), data.getUnit()));
            tvSpaceRentTime.setText(StringUtil.getRentTimeString(data));
            tvYuYueTime.setText(StringUtil.formatDate(data.getCreateTime(),
                    Format.DATA_FORMAT_YMDHMS_EN.toString()));
            if (data.getOverTimeMinutes() > 0) {
                ll_overtimes.setVisibility(View.VISIBLE);
                ll_overtime_price.setVisibility(View.VISIBLE);
                tv_overtimes.setText(StringUtil.getDuration(data.getOverTimeMinutes()
                        * 60000L));
                tv_overtime_price.setText(String.format("%.2f元/%d分钟", data.getUnitFee()
                        * data.getRentOvertimeTimes(), data.getUnit()));
            } else {
                ll_overtimes.setVisibility(View.GONE);
                ll_overtime_price.setVisibility(View.GONE);
            }
            ll_long_rent_start.setVisibility(View.GONE);
            ll_long_rent_end.setVisibility(View.GONE);
        } else if (data.getRentType() == 1) {
            ll_long_rent_start.setVisibility(View.VISIBLE);
            ll_long_rent_end.setVisibility(View.VISIBLE);
            ll_overtimes.setVisibility(View.GONE);
            ll_overtime_price.setVisibility(View.GONE);
            tvYuYueTime.setVisibility(View.GONE);
            ll_parking_time.setVisibility(View.GONE);
            ll_in_time.setVisibility(View.GONE);
            ll_yuyue_time.setVisibility(View.GONE);
            // Long-rent period label: 1 week, 2 month, 3 quarter, 4 year. Any other value keeps
            // the default week.
            String longRentTimeType = "周";
            switch (data.getLongRentTimeType()) {
                case 1:
                    longRentTimeType = "周";
                    break;
                case 2:
                    longRentTimeType = "月";
                    break;
                case 3:
                    longRentTimeType = "季";
                    break;
                case 4:
                    longRentTimeType = "年";
                    break;
            }
            tvSpacePrice.setText(String.format("%.2f元/%s", data.getUnitFee(), longRentTimeType));
            // Reservation type 1 shows dates only, plus the rent-period row; other types show
            // dates with hour and minute and hide that row.
            if (data.getType() == 1) {
                tvSpaceRentTime.setText(StringUtil.getLongRentTimeString(data.getStartTime(),
                        data.getEndTime()));
                tvLongRentStartTime.setText(StringUtil.formatDate(data.getCreateTime(), "yyyy-MM-dd"));
                tvLongRentEndTime.setText(StringUtil.formatDate(data.getRentEndTime(), "yyyy-MM-dd"));
                ll_space_rent_time.setVisibility(View.VISIBLE);
            } else {
                tvLongRentStartTime.setText(StringUtil.formatDate(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
                tvLongRentEndTime.setText(StringUtil.formatDate(data.getRentEndTime(), "yyyy-MM-dd HH:mm"));
                ll_space_rent_time.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches on the field payType. Each pay string is checked with Rsa.doCheck against the
     * embedded key before it reaches a payment SDK, and a failed check shows a signature-error
     * toast. Any payType other than 1, 2 and 6 does nothing.
     */
    public void pay(final OrderBO order) {
        if (payType == 1) {// 支付宝
            if (Rsa.doCheck(order.getAlipayString(), order.getPaySign(),
                    ALIPAY_PUBLIC_KEY)) {
                try {
                    // The Alipay PayTask.pay call blocks until the user finishes, so it runs on
                    // its own thread. The result string goes to mHandler as RQF_PAY.
                    new Thread() {
                        public void run() {
                            PayTask alipay = new PayTask(ParkingSpaceOrderDetailActivity.this);
                            String result = alipay.pay(order.getAlipayString());
                            Message msg = new Message();
                            msg.what = RQF_PAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.remote_call_failed));
                }
            } else {
                showToast("验签错误");
            }
        } else if (payType == 2) {// 微信
            // A null, empty or SUCCESS error code lets WeChat payment go ahead; any other code
            // shows a failure toast.
            if (order.getErrCode() == null || "".equalsIgnoreCase(order.getErrCode())
                    || order.getErrCode().equalsIgnoreCase("SUCCESS")) {
                if (Rsa.doCheck(order.getPrepay_id(), order.getPaySign(),
                        ALIPAY_PUBLIC_KEY)) {
                    try {
                        Log.e(TAG, "Prepay_id = " + order.getPrepay_id());

                        // A null PayReq sends nothing and shows no dialog. Otherwise the app ID
                        // from the pay data is registered before the request is sent.
                        PayReq req = WXPayTool.getPayReq(order.getWxPayData());
                        if (req != null) {
                            wxApi.registerApp(order.getWxPayData().getAppID());
                            wxApi.sendReq(req);
                            wxPay_pd.show("微信支付转入中...",false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.remote_call_failed));
                    }
                } else {
                    showToast("验签错误");
                }
            } else {
                showToast("支付失败，请您重试或者更换支付方式");
            }
        }else if (payType == 6){//翼支付
            if (Rsa.doCheck(order.getBestPayString(), order.getPaySign(),
                    ALIPAY_PUBLIC_KEY)){
                // The Bestpay result is handled in onActivityResult when it arrives with
                // YIZHIFU_REQUEST_CODE.
                paymentTask.pay(order.getBestPayString());
            }else {
                showToast("验签错误");
            }
        }
    }

    /**
     * Main-thread handler used for delayed bill refreshes and for the posts from canPayThread.
     * Message what 0 closes the page.
     */
    private Handler hanle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ParkingSpaceOrderDetailActivity.this.finish();
            }
        }
    };

    /**
     * Overtime layout: the button reads 补缴 and viewPayType becomes 1, so the next tap calls
     * requestOrder instead of paying the old bill.
     */
    private void adJustPayViews() {
        bottomLayout.setVisibility(View.VISIBLE);
        tv_right_button.setEnabled(true);
        tv_right_button.setClickable(true);
        tv_right_button.setText("补缴");
        ll_pay_info.setVisibility(View.GONE);
        tv_other_info.setVisibility(View.VISIBLE);
        tv_other_info.setText("已超时，请补缴费用");
        tv_other_info.setTextColor(0xFF333333);
        viewPayType = 1;
        billGoOutText.setVisibility(View.GONE);
        lly_bill_out_time_layout.setVisibility(View.GONE);
        setBtnRightBtnVisible(View.GONE);
    }

    /**
     * Free time is over but still within the notice window. The pay bar is hidden and the warning
     * is shown.
     */
    private void adJustAlreadyPayViews() {
        billGoOutText.setText("免费时间已到,请尽快离场");
        bottomLayout.setVisibility(View.GONE);
        viewPayType = 1;
        billGoOutText.setVisibility(View.VISIBLE);
        lly_bill_out_time_layout.setVisibility(View.VISIBLE);
        setBtnRightBtnVisible(View.GONE);
    }

    /**
     * Settled bills (status 3 or 4) open the popup menu. Other bills go straight to HelpActivity
     * with the park, the plate and, when the extra JSON parses, the entry time.
     */
    private void onHelp(View v) {
        if (order == null) {
            showToast("数据获取异常");
            return;
        }
        if (order.getStatus() == 3
                || order.getStatus() == 4) {
            showPopuWindow(v);
        } else {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("parkID", order.getParkID());
            intent.putExtra("parkName", order.getParkName());
            intent.putExtra("plate", order.getPs1());
            appEtraInfo = DataAccessFacade.gson.fromJson(order.getExtra(), AppBillExtra_1.class);
            if (appEtraInfo != null) {
                intent.putExtra("billInTime", StringUtil.formatDate(appEtraInfo.getInTime(),
                        Format.DATA_FORMAT_YMDHMS_EN.toString()));
            }
            startActivity(intent);
        }
    }

    /**
     * The popup is built once. Its width is 152 and its height is 45 per row plus 8, both passed
     * through getFixPx, so two rows give 98. Calling this again while it is showing dismisses it.
     */
    private void showPopuWindow(View v) {
        if (popupWindowIdentify == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popu_view, null);
            lv_group = (ListView) popupView.findViewById(R.id.popu_listview);
            PopuGroupAdapter adapter = new PopuGroupAdapter(this, popupData);
            lv_group.setAdapter(adapter);
            popupWindowIdentify = new PopupWindow(popupView, PelraraApplication.getFixPx(this, 152),
                    PelraraApplication.getFixPx(this, popupData.size() * 45 + 8));
        }
        if (popupWindowIdentify.isShowing()) {
            popupWindowIdentify.dismiss();
        } else {
            popupWindowIdentify.setFocusable(true);
            popupWindowIdentify.setOutsideTouchable(true);
            popupWindowIdentify.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            popupWindowIdentify.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键必须的语句。
            if (popupData != null && popupData.size() > 0) {
                // The horizontal offset is one twenty-fourth of the screen width minus 10.
                popupWindowIdentify.showAsDropDown(v, PelraraApplication.getScreenWidth(this) / 24 - 10, 10);
            } else {
                showToast("暂没有可用的功能开放");
            }
        }
        // The item listener is set again on each call. It acts on the row's stored ID and
        // dismisses the popup after any choice.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (popupData.get(position).getID()) {
                    case MENU_DELETE:
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                ParkingSpaceOrderDetailActivity.this, R.style.AlertDialog);
                        dialogBuilder
                                .setTitle("提示")
                                .setMessage("是否确认删除该账单")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // Deletion happens only after confirmation, and it acts on
                                        // the current field order.
                                        deleteAppbill(order);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                    case MENU_HELP:
                        Intent intent = new Intent(ParkingSpaceOrderDetailActivity.this,
                                HelpActivity.class);
                        intent.putExtra("parkID", order.getParkID());
                        intent.putExtra("parkName", order.getParkName());
                        intent.putExtra("plate", order.getPs1());
                        appEtraInfo = DataAccessFacade.gson.fromJson(order.getExtra(),
                                AppBillExtra_1.class);
                        if (appEtraInfo != null) {
                            intent.putExtra("billInTime", StringUtil.formatDate(appEtraInfo.getInTime(),
                                    Format.DATA_FORMAT_YMDHMS_EN.toString()));
                        }
                        startActivity(intent);
                        break;
                    default:
                        showToast("不支持此功能，请检查是否有新版本");
                        break;
                }
                popupWindowIdentify.dismiss();
            }

        });
    }

    /**
     * Deletes only settled bills (status 3 or 4), sending the offline flag and the bill ID. On
     * success the page closes; bills with other statuses are ignored silently.
     */
    private void deleteAppbill(AppBill order) {
        if (order == null) {
            return;
        }
        if (order.getStatus() == 3
                || order.getStatus() == 4) {
            Map<String, String> params = new HashMap<>();
            params.put("userID", Integer.toString(UserConfig.getUserID()));
            params.put("isOffLineBill", order.getIsOffLineBill() + "");
            params.put("appBillID", order.getAppBillID() + "");
            notCancelPd.show("删除中");
            NetUtil.request(ParkingSpaceOrderDetailActivity.this, 1,
                    NetUrl.getDeleteBillUrl(),
                    params, new NetUtil.NetListenerR() {
                        @Override
                        public void onResponse(ResultInfo resultInfo) {
                            notCancelPd.hide();
                            if (resultInfo.isSuccess()) {
                                showToast("删除成功");
                                finish();
                            } else {
                                String msg = "删除失败";
                                if (resultInfo != null && resultInfo.getMessage() != null
                                        && !resultInfo.getMessage().isEmpty()) {
                                    msg = resultInfo.getMessage();
                                }
                                showToast(msg);
                            }
                        }
                    }, new NetUtil.NetListenerError() {
                        @Override
                        public void onErrorResponse(String msg) {
                            notCancelPd.hide();
                            showToast("网络异常");
                        }
                    }, new OnNetCheckListener() {

                        @Override
                        public void netCheckER() {
                            notCancelPd.hide();
                            showToast("网络异常");
                        }
                    });
        }
    }

    /**
     * Ticks bill_out_time down once a second while bRunFlag holds. Each tick posts a text update
     * to mHandler. Once the bill is overdue past the grace period, it sends TIME_OUT and clears
     * the flag. It reads the notice window from the bill it was given, not from the field order.
     */
    public class RefreshThread implements Runnable {
        private AppBill order = null;

        public RefreshThread(AppBill order) {
            this.order = order;
        }

        public void run() {
            while (bRunFlag) {
                try {
                    // Decrements before sleeping, so the first displayed value is already one
                    // second lower than the value adJustViews showed.
                    bill_out_time = bill_out_time - 1;
                    Thread.sleep(1000);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bill_out_time > 0) {
                                int minutes = (int) (bill_out_time / 60);
                                int seconds = (int) (bill_out_time - minutes * 60);
                                billGoOutText.setText("请于" + minutes + "分" + seconds + "秒内离开停车场");
                            } else {
                                if (bill_out_time <= 0
                                        && Math.abs(bill_out_time) < order.getPaymentNoticeMinute() * 60) {
                                    adJustAlreadyPayViews();
                                }
                            }
                        }
                    });
                    // Example with 5 notice minutes: at −301 s the span passes 300, TIME_OUT is
                    // sent and the loop stops.
                    if (bill_out_time <= 0 && Math.abs(bill_out_time) > order.getPaymentNoticeMinute() * 60) {
                        mHandler.sendEmptyMessage(TIME_OUT);
                        bRunFlag = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * RQF_PAY parses the Alipay result, and status 9000 marks the payment done. Any status still
     * schedules a refresh 3 seconds later so the server state decides the final view. TIME_OUT
     * switches to the top-up layout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case RQF_PAY:
                    PayResult payResult = new PayResult((String) message.obj);
                    if (payResult.getResultStatus().equals("9000")) {
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                        setBtnRightBtnVisible(View.GONE);
                    }
                    pd.show("正在刷新账单...", false);
                    hanle.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (pd != null) {
                                pd.hide();

                            }
                            sendBillRequest(order.getAppBillCode());
                        }
                    }, 3000);
                    break;
                case TIME_OUT:
                    adJustPayViews();
                    break;
                default:
                    break;
            }
        }
    };


    //微信支付
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * 翼支付支付结果
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK marks the Bestpay payment done, and RESULT_CANCELED changes nothing. Both
        // refresh the bill after 3 seconds, and results with other request codes are ignored.
        if (requestCode == YIZHIFU_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    tv_right_button.setText("支付完成");
                    tv_right_button.setEnabled(false);
                    tv_right_button.setClickable(false);
                    setBtnRightBtnVisible(View.GONE);
                    break;
                case RESULT_CANCELED:
                    break;
            }
            pd.show("正在刷新账单...", false);
            hanle.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (pd != null) {
                        pd.hide();

                    }
                    sendBillRequest(order.getAppBillCode());
                }
            }, 3000);
        }
    }
}
