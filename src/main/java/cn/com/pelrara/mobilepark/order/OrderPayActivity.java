/*
 * Runs the parking-fee payment screen. It loads the order for a plate and park, applies coupons,
 * member-card rules and chosen arrears, then pays through one of four channels or, for a zero-fee
 * roadside stay, files a leave request. Server replies go through dealOrder and refreshAmount into
 * adjustViews, which redraws every amount and the pay button. Picker screens return through
 * onActivityResult and trigger a new askOrder so the server reprices the order. Paying calls
 * buildOrder, whose returned order goes to pay(OrderBO) for the payment SDK. MoneyRefreshThread
 * re-queries the fee once a minute between onResume and onPause.
 */
package cn.com.pelrara.mobilepark.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppUsedCardRule;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ParkEleDiscount;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.card.CardPayActivity;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.coupon.CouponSelectActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.MessageBox;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.YiWangTongUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Used as the log tag and as the Umeng page name passed to onPageStart and onPageEnd.
     */
    private static final String TAG = OrderPayActivity.class.getSimpleName();
    
    /**
     * The Alipay worker thread posts with this what-code, and mHandler's switch matches on it, so
     * the two must stay equal.
     */
    private static final int RQF_PAY = 1;
    
    /**
     * onActivityResult reads "couponList" and "selectDiscountData" from this screen's result, then
     * calls askOrder to reprice.
     */
    private static final int COUPONSELECT = 2; // 优惠券选择
    
    /**
     * On RESULT_OK, onActivityResult replaces usedRuleList with the rules from CardPayActivity. On
     * RESULT_CANCELED it clears them and, if any were in use, re-queries the order.
     */
    public final static int REQUEST_MEMBER_CARD_PAY = 3;
    
    // 选择补缴欠费记录
    public final static int RC_UNPAY_CHOOSE = 4;
    
    // 进入翼支付
    private static final int YIZHIFU_REQUEST_CODE = 1000;
    
    /**
     * The order on screen. Each askOrder reply, the visitor-amount reply and the order returned by
     * buildOrder replace it, and the last of these carries the signed payment payload. onClick,
     * buildOrder and the delayed jumps read it directly, so they depend on an order having been
     * loaded first.
     */
    private OrderBO curOrder;
    
    private TextView tvPlate;
    
    private TextView tvAmount;
    
    private TextView tvPark;
    
    private TextView tvParkingTime;
    
    private TextView tvInTime;
    
    /**
     * Cancelable query dialog. askOrder, initData, refreshClick, sendGetCounponRequest and
     * buildOrder show it, and each of their callbacks hides it on reply, error or failed network
     * check.
     */
    private CustomProgressDialog pd;
    
    /**
     * Non-cancelable dialog. It covers a leave request and the 3-second wait before the order
     * detail screen opens, so the user cannot tap anything in between.
     */
    private CustomProgressDialog notCancelPd;
    
    /**
     * Non-cancelable while the WeChat client handles a payment. The WX_PAY_FINISH broadcast hides
     * it, or onRestart does when the user comes back with no result.
     */
    private CustomProgressDialog wxPay_pd;
    
    private View progressBar;
    
    private View contentView;
    
    private TextView freeMoneyText;
    
    private TextView orderJinE;
    
    /**
     * weiXinZhifuCheck, zhiFuBaoCheck, cb_yzf and cbYwt behave as one radio group through the
     * listeners in initView. Checking any of them writes its code into payType.
     */
    private CheckBox weiXinZhifuCheck;
    
    private CheckBox zhiFuBaoCheck;
    
    @BindView(R.id.cb_yzf)
    CheckBox cb_yzf;
    
    @BindView(R.id.cb_ywt)
    CheckBox cbYwt;
    
    private View tvNoParkingInfo;
    
    /**
     * Created and registered in registerReceivers during onCreate, and unregistered in onDestroy.
     * Android throws if unregisterReceiver gets a receiver that is not registered, so the two
     * calls must stay paired.
     */
    private BroadcastReceiver receiver = null;
    
    /**
     * Entry mode from the "type" extra. 0 shows an order passed in the intent, 1 queries by plate
     * and park, and 2 asks the visitor-amount endpoint. Any other value loads nothing.
     */
    private int type = 0;
    
    private String curPlate = "";
    
    /**
     * Besides 1 and 2, cb_yzf sets 6 and cbYwt sets 7. It stays -1 until a box is first checked.
     * pay(View) copies it into the order, and pay(OrderBO) picks its SDK branch by it.
     */
    private int payType = -1;// 1:ali 2:wx
    
    /**
     * Becomes true once buildOrder gets an order back. From then on buildOrder calls changePayMent
     * with that orderCode, so switching the payment method reuses the server order instead of
     * creating a new one. onRestart also checks this flag.
     */
    private boolean isBulidOrder = false;
    
    /**
     * Created in initView with this activity as context. Only the payType 6 branch of pay(OrderBO)
     * uses it.
     */
    private PaymentTask paymentTask;
    
    /**
     * MoneyRefreshThread loops while this is true, so clearing it lets the thread exit at its next
     * check.
     */
    private boolean isCountMoney = false;// onpause时是否计算停车费用
    
    /**
     * Set true when the first order list arrives. onResume then restarts the refresh thread after
     * each pause.
     */
    private boolean shouldRefreshMoney = false;// onresume是否再算停车费
    
    @BindView(R.id.rl_need_pay)
    RelativeLayout rl_need_pay;
    
    @BindView(R.id.rl_freemoney)
    RelativeLayout rl_freemoney;
    
    @BindView(R.id.tv_order_needpay_jine)
    TextView tv_order_needpay_jine;
    
    @BindView(R.id.tv_order_freemoney_jine)
    TextView tv_order_freemoney_jine;
    
    @BindView(R.id.tv_money)
    TextView tv_money;
    
    /**
     * At most one refresh thread is kept here. dealOrder, the ASK_ORDER broadcast and onResume
     * start a new thread only while this is null, and onPause and pay(View) interrupt it and set
     * it back to null.
     */
    private MoneyRefreshThread moneyRefreshThread;
    
    /**
     * Created with no app id. pay(OrderBO) registers the app id from the server's pay data right
     * before sending each request.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    
    /**
     * Created on the main thread. It only runs the 3-second delayed jumps to the order detail
     * screen.
     */
    private Handler hanle = new Handler();
    
    @BindView(R.id.ll_pay_info)
    LinearLayout llPayInfo;
    
    @BindView(R.id.ll_park_name)
    LinearLayout ll_park_name;
    
    @BindView(R.id.rl_check_car)
    RelativeLayout rlCheckCar;
    
    @BindView(R.id.v_check_car)
    View vCheckCar;
    
    /**
     * Handler for the title-bar refresh button; it calls refreshClick.
     */
    View.OnClickListener rightListener;
    
    @BindView(R.id.tv_right_button)
    TextView tv_right_button;
    
    /**
     * Read only in type 0. A value of 1 retitles the page and hides the park name row. The value
     * is also forwarded to the arrears chooser.
     */
    private int showType = 0;
    
    /**
     * A value of 0 means no park is known. refreshClick and the type 1 load then leave it out of
     * the request, while askOrder sends "0". adjustViews overwrites it from curOrder.
     */
    private int parkID;
    
    /**
     * adjustViews makes this row visible. Its visibility, together with llCardPayLayout's, decides
     * whether llSplit shows.
     */
    private LinearLayout selectCouponLayout;
    
    /**
     * 停车券信息
     */
    private List<ParkEleDiscount> eleDiscountData = new ArrayList<ParkEleDiscount>();
    
    /**
     * 已使用停车券
     */
    private List<ParkEleDiscount> hasUsedEleDiscountData = new ArrayList<ParkEleDiscount>();
    
    /**
     * 自动选中的停车券
     */
    private List<ParkEleDiscount> autoSelectDiscountData = new ArrayList<ParkEleDiscount>();
    
    //折扣码
    private String disCountCodes = "";
    
    @BindView(R.id.tv_cur_total)
    TextView tvCurTotal;
    
    @BindView(R.id.tv_cur_paid)
    TextView tvCurPaid;
    
    @BindView(R.id.ll_unpay)
    LinearLayout llUnpay;
    
    @BindView(R.id.tv_unpay_total)
    TextView tvUnpayTotal;
    
    @BindView(R.id.rl_unpay_total)
    RelativeLayout rlUnpayTotal;
    
    @BindView(R.id.rl_cur_total)
    RelativeLayout rlCurTotal;
    
    @BindView(R.id.rl_cur_paid)
    RelativeLayout rlCurPaid;
    
    @BindView(R.id.v_fore_color)
    View v_fore_color;
    
    @BindView(R.id.tv_other_info)
    TextView tv_other_info;
    
    @BindView(R.id.rl_yzf)
    RelativeLayout rl_yzf;
    
    @BindView(R.id.v_yizhifu)
    View v_yizhifu;
    
    @BindView(R.id.rl_ywt)
    RelativeLayout rlYwt;
    
    @BindView(R.id.v_yiwangtong)
    View vYiwangtong;
    
    /**
     * Refilled from "userMemberCards" in each order reply. A non-empty list plus a positive
     * pre-discount total shows the card row, and the cards for the current park are counted for
     * the coupon screen.
     */
    private ArrayList<AppUserMemberCard> memberCards = new ArrayList<AppUserMemberCard>();
    
    /**
     * Card rules chosen in CardPayActivity. askOrder, bgAskOrder and buildOrder serialize them
     * with Gson as memberCardJsonRule so the server applies them to the price.
     */
    private ArrayList<AppUsedCardRule> usedRuleList = new ArrayList<AppUsedCardRule>();
    
    private TextView tvCardFreeMoney;// 已抵年卡金额
    
    private TextView tvCouponNum;
    
    private LinearLayout llCardPayLayout;// 消费年卡布局
    
    private LinearLayout llSplit;
    
    private Gson gson = new Gson();
    
    /**
     * When it is 1, a successful payment sends BROADCAST_HAD_PAID and finishes instead of opening
     * the order detail screen.
     */
    private int fromOther = 0;// 是否由其他页面“去缴费”操作而来
    
    /**
     * Replaced by "unpayRecordList" on each reply and handed to OrderUnpayChooseListActivity.
     */
    private ArrayList<UnpayRecord> unpayLst = new ArrayList<UnpayRecord>();
    
    ArrayList<String> unpayAllRecordIdList = new ArrayList<String>();// 全部补缴记录ID
    
    /**
     * While bChooseUnpay is false, onClick and buildOrder refill this list from
     * unpayAllRecordIdList before using it, so by default every arrears record is selected.
     */
    ArrayList<String> unpayRecordIdList = new ArrayList<String>();// 已勾选地补缴记录ID
    
    private boolean isUnpaySpread = false;
    
    /**
     * Parsed from the "unpayAmount" string in the order reply. Totals use it until the chooser
     * returns a selection.
     */
    private BigDecimal unpayAllSelected = new BigDecimal(BigInteger.ZERO);// 全部补缴金额
    
    /**
     * Replaced by the "unpaySelected" value the chooser returns, and used in totals once
     * bChooseUnpay is true.
     */
    private BigDecimal unpaySelected = new BigDecimal(BigInteger.ZERO);// 选中补缴金额
    
    /**
     * adjustViews recomputes this. When true, the pay button files a leave request instead of
     * paying, arrears are left out of the displayed amount due, and tapping the arrears row shows
     * a dialog instead of the chooser.
     */
    private boolean isCanLeaveState = false;// 是否需要申请离场状态
    
    private boolean bUnpay = true;
    
    private String useCouponDesc = "";//优惠券描述
    
    /**
     * Stays false until the arrears chooser returns OK, then stays true. Every total reads it to
     * choose between all arrears and the selected arrears.
     */
    private boolean bChooseUnpay = false;
    
    /**
     * sendGetCounponRequest sets it from amountPayable. onClick passes it to the coupon screen.
     */
    private double shouldPay = 0;//用于获取优惠券时使用的收费金额
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order);
        // ButterKnife fills the @BindView fields here. initView already uses cb_yzf, cbYwt,
        // rlUnpayTotal and others, so binding must come first.
        ButterKnife.bind(this);
        initView();
        initData();
        // Registered last. onDestroy unregisters it.
        registerReceivers();
    }
    
    /**
     * Looks up the views ButterKnife does not bind and joins the four payment boxes into a
     * one-of-four group. It creates the three dialogs and the PaymentTask, and keeps the order
     * area invisible until adjustViews has an order to show.
     */
    private void initView()
    {
        setPageTitle("停车缴费");
        
        initGoBack();
        
        rightListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                refreshClick();
            }
        };
        setBtnRightBtn("刷新", rightListener);
        
        freeMoneyText = (TextView) findViewById(R.id.order_free_money);
        freeMoneyText.setOnClickListener(this);
        
        selectCouponLayout = (LinearLayout) findViewById(R.id.order_coupons_layout);
        orderJinE = (TextView) findViewById(R.id.order_jine);
        weiXinZhifuCheck = (CheckBox) findViewById(R.id.cb_wx);
        zhiFuBaoCheck = (CheckBox) findViewById(R.id.cb_zfb);
        // All boxes start unchecked. Later, showPayType checks the first enabled box, and that
        // check sets payType through the listeners below.
        zhiFuBaoCheck.setChecked(false);
        weiXinZhifuCheck.setChecked(false);
        cb_yzf.setChecked(false);
        cbYwt.setChecked(false);
        
        // Checking this box unchecks the other three and records payType 1. Unchecking it while no
        // other box is checked re-checks it, so once any box is checked exactly one stays checked.
        // The other boxes receive false in their own listeners, but because this box is already
        // checked they do not re-check themselves.
        zhiFuBaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    weiXinZhifuCheck.setChecked(false);
                    cb_yzf.setChecked(false);
                    cbYwt.setChecked(false);
                    payType = 1;
                }
                else if (!weiXinZhifuCheck.isChecked() && !cb_yzf.isChecked() && !cbYwt.isChecked())
                {
                    zhiFuBaoCheck.setChecked(true);
                }
            }
        });
        
        // Same radio rule as the box above, recording payType 2.
        weiXinZhifuCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    zhiFuBaoCheck.setChecked(false);
                    cb_yzf.setChecked(false);
                    cbYwt.setChecked(false);
                    payType = 2;
                }
                else if (!zhiFuBaoCheck.isChecked() && !cb_yzf.isChecked() && !cbYwt.isChecked())
                {
                    weiXinZhifuCheck.setChecked(true);
                }
                
            }
        });
        
        // Same radio rule, recording payType 6.
        cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    weiXinZhifuCheck.setChecked(false);
                    zhiFuBaoCheck.setChecked(false);
                    cbYwt.setChecked(false);
                    payType = 6;
                }
                else if (!weiXinZhifuCheck.isChecked() && !zhiFuBaoCheck.isChecked() && !cbYwt.isChecked())
                {
                    cb_yzf.setChecked(true);
                }
                
            }
            
        });
        
        // Same radio rule, recording payType 7. showPayType never checks this box on its own, so
        // only a user tap selects it.
        cbYwt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    weiXinZhifuCheck.setChecked(false);
                    zhiFuBaoCheck.setChecked(false);
                    cb_yzf.setChecked(false);
                    payType = 7;
                }
                else if (!weiXinZhifuCheck.isChecked() && !zhiFuBaoCheck.isChecked() && !cb_yzf.isChecked())
                {
                    cbYwt.setChecked(true);
                }
                
            }
        });
        
        tvPlate = (TextView) findViewById(R.id.spPlate);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvPark = (TextView) findViewById(R.id.tvPark);
        tvParkingTime = (TextView) findViewById(R.id.tvParkingTime);
        tvInTime = (TextView) findViewById(R.id.tvInTime);
        progressBar = findViewById(R.id.progressBar);
        contentView = findViewById(R.id.orderDetail);
        tvNoParkingInfo = findViewById(R.id.tvNoParkingInfo);
        
        // pd can be cancelled by the user. wxPay_pd and notCancelPd cannot, so they stay up until
        // code hides them.
        pd = new CustomProgressDialog(OrderPayActivity.this);
        wxPay_pd = new CustomProgressDialog(OrderPayActivity.this);
        wxPay_pd.setCancelable(false);
        
        progressBar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the layout keeps its space until adjustViews shows the
        // filled-in order.
        contentView.setVisibility(View.INVISIBLE);
        
        // After an empty result, tapping the no-parking view retries through askOrder.
        tvNoParkingInfo.setOnClickListener(this);
        
        tvCouponNum = (TextView) findViewById(R.id.tv_coupon_num);
        llCardPayLayout = (LinearLayout) findViewById(R.id.ll_card_pay_layout);
        tvCardFreeMoney = (TextView) findViewById(R.id.tv_card_free_money);
        tvCardFreeMoney.setOnClickListener(this);
        llSplit = (LinearLayout) findViewById(R.id.ll_split);
        rlUnpayTotal.setOnClickListener(this);
        rlCheckCar.setOnClickListener(this);
        tv_right_button.setOnClickListener(this);
        notCancelPd = new CustomProgressDialog(OrderPayActivity.this);
        notCancelPd.setCancelable(false);
        paymentTask = new PaymentTask(this);
    }
    
    /**
     * Queries the current order for curPlate and parkID with the chosen card rules and coupon
     * codes attached, so the reply carries prices after those discounts. dealOrder with false then
     * redraws the order and starts the minute refresh if none is running. Without a login it only
     * shows a toast.
     */
    private void askOrder()
    {
        if (UserConfig.isLogin())
        {
            tvNoParkingInfo.setVisibility(View.GONE);
            Map<String, String> data = new HashMap<String, String>();
            data.put("userID", Integer.toString(UserConfig.getUserID()));
            data.put("plate", curPlate);
            data.put("parkID", Integer.toString(parkID));
            if (usedRuleList != null && usedRuleList.size() > 0)
            {
                data.put("memberCardJsonRule", gson.toJson(usedRuleList));
            }
            if (autoSelectDiscountData != null && autoSelectDiscountData.size() > 0)
            {
                // Joins the selected coupon codes with commas and no trailing comma, so codes A1,
                // B2, C3 become "A1,B2,C3". The result is also kept in disCountCodes for
                // CardPayActivity.
                String codes = "";
                for (int i = 0; i < autoSelectDiscountData.size(); i++)
                {
                    if (i == autoSelectDiscountData.size() - 1)
                    {
                        codes += autoSelectDiscountData.get(i).getDiscountCode();
                    }
                    else
                    {
                        codes += (autoSelectDiscountData.get(i).getDiscountCode() + ",");
                    }
                }
                disCountCodes = codes;
                data.put("discountCodes", codes);
            }
            // All three callbacks below hide this dialog, whether the request succeeds, fails or
            // the network check fails.
            pd.show(getResources().getString(R.string.pd_query));
            NetUtil.request(this, NetUrl.askOrderURL(), data, new NetUtil.NetListenerR()
            {
                @Override
                public void onResponse(ResultInfo resultInfo)
                {
                    pd.hide();
                    dealOrder(resultInfo, false);
                }
            }, new NetUtil.NetListenerError()
            {
                
                @Override
                public void onErrorResponse(String msg)
                {
                    pd.hide();
                    showToast("网络异常");
                }
            }, new OnNetCheckListener()
            {
                @Override
                public void netCheckER()
                {
                    pd.hide();
                }
            });
        }
        else
        {
            showToast("请先登录，再操作");
        }
    }
    
    /**
     * Applies an order-query reply. An "orderList" replaces curOrder and redraws the amounts, then
     * either fetches coupons (isRefreshCoupons) or starts the refresh thread. A "billList" means
     * the stay is already billed, so the bill detail screen opens and this screen finishes. After
     * that the member cards, card row, arrears list and arrears total are refreshed. A failed
     * reply only shows the server message or a fallback text.
     */
    private void dealOrder(ResultInfo result, boolean isRefreshCoupons)
    {
        if ((result != null) && (result.isSuccess()) && (result.getData() != null))
        {
            if (result.getData().get("orderList") != null)
            {
                List<OrderBO> values = (List<OrderBO>) result.getData().get("orderList");
                if ((values != null) && (values.size() > 0))
                {
                    // Only the first order in the list is used.
                    curOrder = values.get(0);
                    if (result.getData().containsKey("usedDiscounts"))
                    {
                        hasUsedEleDiscountData = (List<ParkEleDiscount>) result.getData().get("usedDiscounts");
                    }
                    
                    refreshAmount(curOrder);
                    
                    // True for the type 1 first load and for refreshClick. sendGetCounponRequest
                    // ends by calling askOrder, which comes back here with false, so this branch
                    // runs once per refresh.
                    if (isRefreshCoupons)
                    {
                        sendGetCounponRequest();
                    }
                    else
                    {
                        // Starts the thread only if none runs. shouldRefreshMoney lets onResume
                        // restart it after a pause.
                        if (moneyRefreshThread == null)
                        {
                            shouldRefreshMoney = true;
                            isCountMoney = true;
                            moneyRefreshThread = new MoneyRefreshThread();
                            moneyRefreshThread.start();
                        }
                    }
                }
            }
            else if (result.getData().get("billList") != null)
            {
                List<?> billList = (List<?>) result.getData().get("billList");
                if ((billList != null) && (billList.size() > 0))
                {
                    // The stay is already billed, so this opens the bill detail screen and closes
                    // this one.
                    Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
                    intent.putExtra("pay_type", payType);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bill", (Serializable) billList.get(0));
                    startActivity(intent);
                    finish();
                }
            }
            
            if (result.getData().containsKey("userMemberCards"))
            {
                List<AppUserMemberCard> newDatas = (List<AppUserMemberCard>) result.getData().get("userMemberCards");
                // Cleared even when the reply lists no cards, so cards gone from the server
                // disappear here too. adjustViews runs only when cards exist.
                memberCards.clear();
                if (newDatas != null && newDatas.size() > 0)
                {
                    memberCards.addAll(newDatas);
                    adjustViews();
                }
            }
            
            // The card row needs a positive pre-discount total and at least one card. For example,
            // payable 0 with member discount 5 and coupon discount 0 totals 5, so the row stays
            // visible and a card already applied can still be changed.
            if ((curOrder != null)
                && (curOrder.getAmountPayable() + curOrder.getMemberFreeMoney() + curOrder.getFreeMoney() > 0)
                && (memberCards.size() > 0))
            {
                llCardPayLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                llCardPayLayout.setVisibility(View.GONE);
            }
            // The divider shows when either the card row or the coupon row is visible.
            if ((llCardPayLayout.getVisibility() == View.VISIBLE) || (selectCouponLayout.getVisibility() == View.VISIBLE))
            {
                llSplit.setVisibility(View.VISIBLE);
            }
            else
            {
                llSplit.setVisibility(View.GONE);
            }
            
            //欠费记录
            if (result.getData().get("unpayRecordList") != null)
            {
                unpayLst = (ArrayList<UnpayRecord>) result.getData().get("unpayRecordList");
                // Rebuilt from scratch on each reply. Record IDs are stored as strings through +
                // "".
                unpayAllRecordIdList.clear();
                if (unpayLst != null && unpayLst.size() > 0)
                {
                    llUnpay.setVisibility(View.VISIBLE);
                    //记录全部补缴信息
                    for (int i = 0; i < unpayLst.size(); i++)
                    {
                        unpayAllRecordIdList.add(unpayLst.get(i).getRecordID() + "");
                    }
                    // v_fore_color shows only in the leave state.
                    if (isCanLeaveState)
                    {
                        v_fore_color.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        v_fore_color.setVisibility(View.GONE);
                    }
                }
                else
                {
                    llUnpay.setVisibility(View.GONE);
                }
            }
            
            if (result.getData().get("unpayAmount") != null)
            {
                String unpayTotal = (String) result.getData().get("unpayAmount");
                // Built from the server's decimal text, so cents add exactly in later totals.
                unpayAllSelected = new BigDecimal(unpayTotal);
                if (isCanLeaveState)
                {
                    tv_other_info.setVisibility(View.GONE);
                    if (!bChooseUnpay)
                    {
                        // Rounded half up to two places, so 3.456 shows 3.46 and 3.4 shows 3.40.
                        tvUnpayTotal.setText(String.format("%s", unpayAllSelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                    }
                    else
                    {
                        tvUnpayTotal.setText(String.format("%s", unpaySelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                    }
                }
                else
                {
                    // Outside the leave state the arrears are added to the amount due. Payable 5.0
                    // plus all arrears 3.50 shows 8.50 and an info line for 3.50. String.valueOf
                    // turns the double 5.0 into "5.0", so BigDecimal gets the decimal text rather
                    // than the double's binary expansion.
                    tv_other_info.setVisibility(View.VISIBLE);
                    if (!bChooseUnpay)
                    {
                        tvUnpayTotal.setText(String.format("%s", unpayAllSelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                        tv_other_info.setText(String.format("(补缴欠费%s元)", unpayAllSelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                        BigDecimal needPay = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                        needPay = needPay.add(unpayAllSelected);
                        tv_money.setText(String.format("%.2f", needPay));
                    }
                    else
                    {
                        tvUnpayTotal.setText(String.format("%s", unpaySelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                        tv_other_info.setText(String.format("(补缴欠费%s元)", unpaySelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                        BigDecimal needPay = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                        needPay = needPay.add(unpaySelected);
                        tv_money.setText(String.format("%.2f", needPay));
                    }
                }
            }
            
        }
        else
        {
            // Shows the server's message when it has one, otherwise a fixed failure text.
            String msg = ((result != null) && (result.getMessage() != null) && !result.getMessage().isEmpty()) ? result.getMessage()
                : "查询支付信息失败!";
            showToast(msg);
        }
    }
    
    /**
     * Silent variant of askOrder used by MoneyRefreshThread. It sends the same coupon and card
     * parameters but shows no dialog and no error toast, so a failed minute refresh leaves the
     * screen as it was. It does not check the login state.
     */
    private void bgAskOrder()
    {
        if (this == null)
        {
            return;
        }
        tvNoParkingInfo.setVisibility(View.GONE);
        Map<String, String> data = new HashMap<String, String>();
        data.put("userID", Integer.toString(UserConfig.getUserID()));
        data.put("plate", curPlate);
        data.put("parkID", Integer.toString(parkID));
        if (autoSelectDiscountData != null && autoSelectDiscountData.size() > 0)
        {
            String codes = "";
            for (int i = 0; i < autoSelectDiscountData.size(); i++)
            {
                if (i == autoSelectDiscountData.size() - 1)
                {
                    codes += autoSelectDiscountData.get(i).getDiscountCode();
                }
                else
                {
                    codes += (autoSelectDiscountData.get(i).getDiscountCode() + ",");
                }
            }
            disCountCodes = codes;
            data.put("discountCodes", codes);
            
        }
        if (usedRuleList != null && usedRuleList.size() > 0)
        {
            data.put("memberCardJsonRule", gson.toJson(usedRuleList));
        }
        // Replies go through dealOrder with false, which starts no second thread while
        // moneyRefreshThread is set.
        NetUtil.request(this, NetUrl.askOrderURL(), data, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                dealOrder(resultInfo, false);
            }
        }, new NetUtil.NetListenerError()
        {
            
            @Override
            public void onErrorResponse(String msg)
            {
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                pd.hide();
            }
        });
    }
    
    /**
     * Resets the refresh flags, reads the entry mode and fromOther, and starts loading by type. In
     * type 0 the order arrives in the intent, so the views are drawn at once and coupons are
     * fetched, which ends in askOrder for live prices. Type 1 queries by plate and optional park.
     * Type 2 asks the visitor-amount endpoint and only redraws.
     */
    private void initData()
    {
        isCountMoney = false;
        shouldRefreshMoney = false;
        type = getIntent().getIntExtra("type", 0);
        fromOther = getIntent().getIntExtra("other", 0);
        
        if (type == 0)
        {
            progressBar.setVisibility(View.GONE);
            showType = getIntent().getIntExtra("showType", 0);
            if (showType == 1)
            {
                setPageTitle("停车缴费(代客)");
                ll_park_name.setVisibility(View.GONE);
            }
            else
            {
                ll_park_name.setVisibility(View.VISIBLE);
            }
            curOrder = ((OrderBO) getIntent().getSerializableExtra("order"));
            // With no order, the retry view is shown and loading stops here. Tapping the view
            // calls askOrder.
            if (curOrder == null)
            {
                showToast("无停车记录。");
                tvNoParkingInfo.setVisibility(View.VISIBLE);
                return;
            }
            
            // An optional "result" extra can carry coupons already used on this order.
            // sendGetCounponRequest later appends them to the coupon list.
            if (getIntent().getSerializableExtra("result") != null)
            {
                ResultInfo inputResult = (ResultInfo) getIntent().getSerializableExtra("result");
                if (inputResult.getData().containsKey("usedDiscounts"))
                {
                    hasUsedEleDiscountData = (List<ParkEleDiscount>) inputResult.getData().get("usedDiscounts");
                }
            }
            
            tvNoParkingInfo.setVisibility(View.GONE);
            
            curPlate = curOrder.getPlate();
            parkID = curOrder.getParkID();
            adjustViews();
            sendGetCounponRequest();
        }
        else if (type == 1)
        {
            curPlate = getIntent().getStringExtra("plate");
            parkID = getIntent().getIntExtra("parkID", 0);
            
            Map<String, String> data = new HashMap<String, String>();
            data.put("userID", Integer.toString(UserConfig.getUserID()));
            data.put("plate", curPlate);
            // A missing parkID extra gives 0, and then the request carries only the user and
            // plate.
            if (parkID > 0)
            {
                data.put("parkID", parkID + "");
            }
            
            pd.show(getResources().getString(R.string.pd_query));
            NetUtil.request(this, NetUrl.askOrderURL(), data, new NetUtil.NetListenerR()
            {
                @Override
                public void onResponse(ResultInfo resultInfo)
                {
                    pd.hide();
                    dealOrder(resultInfo, true);
                }
            }, new NetUtil.NetListenerError()
            {
                @Override
                public void onErrorResponse(String msg)
                {
                    pd.hide();
                    showToast("网络异常");
                }
            }, new OnNetCheckListener()
            {
                @Override
                public void netCheckER()
                {
                    pd.hide();
                }
            });
        }
        else if (type == 2)
        {
            curPlate = getIntent().getStringExtra("plate");
            parkID = getIntent().getIntExtra("parkID", 0);
            
            pd.show(getResources().getString(R.string.pd_query));
            Map<String, String> params = new HashMap<String, String>();
            params.put("userID", Integer.toString(UserConfig.getUserID()));
            params.put("plate", this.curPlate);
            params.put("parkID", Integer.toString(parkID));
            NetUtil.request(OrderPayActivity.this, 0, NetUrl.getAskVisitorAmountUrl(), params, new NetUtil.NetListenerR()
            {
                @Override
                public void onResponse(ResultInfo result)
                {
                    pd.hide();
                    // This reply does not go through dealOrder, so in this mode no coupons, cards
                    // or arrears are loaded and no refresh thread starts.
                    if (result != null && result.isSuccess())
                    {
                        curOrder = (OrderBO) result.getData().get("order");
                        refreshAmount(curOrder);
                    }
                    else
                    {
                        String msg = (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage()
                            : "查询支付金额失败!";
                        showToast(msg);
                    }
                }
            }, new NetUtil.NetListenerError()
            {
                @Override
                public void onErrorResponse(String msg)
                {
                    pd.hide();
                    showToast("网络异常");
                }
            }, new OnNetCheckListener()
            {
                @Override
                public void netCheckER()
                {
                    pd.hide();
                }
            });
        }
    }
    
    /**
     * Enables the payment boxes from the order's supportPayType mask, then makes sure an enabled
     * box is checked. A mask of 0 enables the first two boxes and leaves cb_yzf and cbYwt as they
     * are. A negative mask disables those two boxes and the pay button. A positive mask is read
     * bit by bit. The local payType is the server mask, not the field holding the user's choice.
     */
    private void showPayType(OrderBO order)
    {
        int payType = order.getSupportPayType();
        
        if (payType == 0)
        {
            weiXinZhifuCheck.setEnabled(true);
            zhiFuBaoCheck.setEnabled(true);
        }
        else if (payType < 0)
        {
            weiXinZhifuCheck.setEnabled(false);
            zhiFuBaoCheck.setEnabled(false);
            tv_right_button.setEnabled(false);
        }
        else
        {
            // Bit 0 controls zhiFuBaoCheck, bit 1 weiXinZhifuCheck, bit 5 the cb_yzf row and bit 6
            // the cbYwt row. For example, 35 is binary 100011: the first two boxes are enabled,
            // the cb_yzf row is shown and the cbYwt row is hidden.
            if ((payType & 1) == 1)
            {
                zhiFuBaoCheck.setEnabled(true);
            }
            else
            {
                zhiFuBaoCheck.setEnabled(false);
            }
            if (((payType >> 1) & 1) == 1)
            {
                weiXinZhifuCheck.setEnabled(true);
            }
            else
            {
                weiXinZhifuCheck.setEnabled(false);
            }
            
            //翼支付
            if (((payType >> 5) & 1) == 1)
            {
                rl_yzf.setVisibility(View.VISIBLE);
                v_yizhifu.setVisibility(View.VISIBLE);
                cb_yzf.setEnabled(true);
            }
            else
            {
                rl_yzf.setVisibility(View.GONE);
                v_yizhifu.setVisibility(View.GONE);
                cb_yzf.setEnabled(false);
                
            }
            //一网通支付
            if (((payType >> 6) & 1) == 1)
            {
                rlYwt.setVisibility(View.VISIBLE);
                vYiwangtong.setVisibility(View.VISIBLE);
                cbYwt.setEnabled(true);
            }
            else
            {
                rlYwt.setVisibility(View.GONE);
                vYiwangtong.setVisibility(View.GONE);
                cbYwt.setEnabled(false);
                
            }
        }
        
        // Keeps the user's box if it is still checked and enabled. Otherwise it checks the first
        // enabled box in the order zhiFuBaoCheck, weiXinZhifuCheck, cb_yzf. That check fires the
        // listener, which sets payType and unchecks a box that is checked but now disabled.
        if ((zhiFuBaoCheck.isChecked() && zhiFuBaoCheck.isEnabled()) || (weiXinZhifuCheck.isChecked() && weiXinZhifuCheck.isEnabled())
            || (cb_yzf.isChecked() && cb_yzf.isEnabled()) || (cbYwt.isChecked() && cbYwt.isEnabled()))
        {
            // 保留用户已选择的支付方式
        }
        else if (zhiFuBaoCheck.isEnabled())
        {
            zhiFuBaoCheck.setChecked(true);
        }
        else if (weiXinZhifuCheck.isEnabled())
        {
            weiXinZhifuCheck.setChecked(true);
        }
        else if (cb_yzf.isEnabled())
        {
            cb_yzf.setChecked(true);
        }
    }
    
    /**
     * Redraws everything from curOrder and runs after every order update. It resets the leave
     * state, applies showPayType, then sets the button state from the totals, so it overrides
     * showPayType's button choice. Roadside orders add the advance-paid figures and may switch the
     * button to a leave request. Amounts due include all or selected arrears unless the leave
     * state holds.
     */
    private void adjustViews()
    {
        if (curOrder == null)
        {
            return;
        }
        
        // Reset first, so the leave state holds only while this order still meets the roadside
        // conditions below.
        isCanLeaveState = false;
        showPayType(curOrder);
        
        parkID = curOrder.getParkID();
        tvPlate.setText(curOrder.getPlate());
        int unUsedCouponNum = 0;
        // A coupon counts as available unless its hasUsed flag is 1.
        for (int i = 0; i < eleDiscountData.size(); i++)
        {
            if (eleDiscountData.get(i).getHasUsed() != 1)
            {
                unUsedCouponNum++;
            }
        }
        tvCouponNum.setText(String.format("有%d张可用", unUsedCouponNum));
        
        //支付
        tv_right_button.setText("支付");
        // Uses the total before discounts. Payable 0 with coupon discount 5 gives 5, so the button
        // stays enabled and a fully discounted stay can still be submitted.
        if (curOrder.getAmountPayable() + curOrder.getFreeMoney() + curOrder.getMemberFreeMoney() <= 0)
        {
            tv_right_button.setEnabled(false);
        }
        else
        {
            if (curOrder.getSupportPayType() >= 0)
            {
                tv_right_button.setEnabled(true);
                
            }
            else
            {
                tv_right_button.setEnabled(false);
            }
        }
        // The coupon line excludes onlineFreeMoney: freeMoney 8 with onlineFreeMoney 3 shows 5.
        if (autoSelectDiscountData != null && autoSelectDiscountData.size() > 0)
        {
            freeMoneyText.setText(String.format("已抵%s", getString(R.string.order_amount, (curOrder.getFreeMoney() - curOrder.getOnlineFreeMoney()))));
        }
        else
        {
            freeMoneyText.setText("未选停车券");
        }
        orderJinE.setText(String.format("%.2f", (curOrder.getAmountPayable()) + curOrder.getFreeMoney() + curOrder.getMemberFreeMoney()));
        // Roadside orders only. The current total also counts the advance already paid.
        if (curOrder.getIsRoadside() == 1)
        {
            rlCurTotal.setVisibility(View.VISIBLE);
            // For example, advPaid 2, payable 3, coupon discount 1 and member discount 0 show
            // 6.00.
            tvCurTotal.setText(String.format("%.2f", (curOrder.getAdvPaid() + curOrder.getAmountPayable() + curOrder.getFreeMoney() + curOrder.getMemberFreeMoney())));
            
            // The arrears total turns red when advPaid plus amount is positive, and grey
            // otherwise.
            if (curOrder.getAdvPaid() + curOrder.getAmount() > 0)
            {
                bUnpay = true;
                tvUnpayTotal.setTextColor(getResources().getColor(R.color.red));
            }
            else
            {
                bUnpay = false;
                tvUnpayTotal.setTextColor(getResources().getColor(R.color.txt_grey3));
            }
            
            if (curOrder.getAdvPaid() > 0)
            {
                rlCurPaid.setVisibility(View.VISIBLE);
                tvCurPaid.setText(String.format("%.2f", curOrder.getAdvPaid()));
            }
            else
            {
                rlCurPaid.setVisibility(View.GONE);
            }
            
            // A roadside stay with nothing due and nothing prepaid switches the button to a leave
            // request, even if the total check above disabled it.
            if (curOrder.getAmountPayable() == 0 && curOrder.getAdvPaid() <= 0.0)
            {
                tv_right_button.setEnabled(true);
                tv_right_button.setText("申请离场");
                isCanLeaveState = true;
                
            }
            
            // If leave was already requested, only the label changes. The button stays enabled, so
            // the request can be sent again.
            if (curOrder.getAmountPayable() == 0 && curOrder.getAdvPaid() <= 0d && curOrder.getIsApplyLeave() == 1)
            {
                tv_right_button.setEnabled(true);
                tv_right_button.setText("已申请");
                isCanLeaveState = true;
            }
        }
        tvPark.setText(curOrder.getParkName());
        // Converts minutes to milliseconds. The long literal keeps the product from overflowing
        // int: 40000 minutes times 60000 is 2.4 billion.
        tvParkingTime.setText(StringUtil.getDuration(curOrder.getParkingTime() * 60000L));
        tvInTime.setText(StringUtil.formatDate(curOrder.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
        selectCouponLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        
        // An empty string or a lone comma counts as having no images, which hides the
        // vehicle-photo row.
        if (curOrder.getImageURLs() == null || curOrder.getImageURLs().equals("") || curOrder.getImageURLs().equals(","))
        {
            rlCheckCar.setVisibility(View.GONE);
            vCheckCar.setVisibility(View.GONE);
        }
        else
        {
            rlCheckCar.setVisibility(View.VISIBLE);
            vCheckCar.setVisibility(View.VISIBLE);
        }
        // In the leave state the amount due is the order amount alone. Otherwise it adds all
        // arrears or the selected arrears, depending on bChooseUnpay.
        if (isCanLeaveState)
        {
            tv_money.setText(String.format("%.2f", curOrder.getAmountPayable()));
        }
        else
        {
            if (!bChooseUnpay)
            {
                BigDecimal bigAmountPayable = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                tv_money.setText(String.format("%.2f", bigAmountPayable.add(unpayAllSelected)));
            }
            else
            {
                BigDecimal bigAmountPayable = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                tv_money.setText(String.format("%.2f", bigAmountPayable.add(unpaySelected)));
            }
        }
        
        // Shows both discounts combined as a negative figure: coupons 2 plus member card 3 shows
        // "-5.00".
        if (curOrder.getFreeMoney() > 0 || curOrder.getMemberFreeMoney() > 0)
        {
            rl_freemoney.setVisibility(View.VISIBLE);
            tv_order_freemoney_jine.setText(String.format("-%.2f", (curOrder.getFreeMoney() + curOrder.getMemberFreeMoney())));
            
        }
        else
        {
            rl_freemoney.setVisibility(View.GONE);
        }
        
        if (isCanLeaveState)
        {
            tv_order_needpay_jine.setText(String.format("%.2f", (curOrder.getAmountPayable())));
        }
        else
        {
            if (!bChooseUnpay)
            {
                BigDecimal bigAmountPayable = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                tv_order_needpay_jine.setText(String.format("%.2f", (bigAmountPayable.add(unpayAllSelected))));
            }
            else
            {
                BigDecimal bigAmountPayable = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                tv_order_needpay_jine.setText(String.format("%.2f", (bigAmountPayable.add(unpaySelected))));
            }
        }
        
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.order_free_money:// 优惠券
                
                // Hands the available, used and auto-selected coupon lists to the coupon screen.
                // Its choice comes back under COUPONSELECT.
                Intent intentCoupon = new Intent(this, CouponSelectActivity.class);
                ResultInfo result = new ResultInfo();
                
                result.addData("couponList", eleDiscountData);
                result.addData("selectedCouponList", hasUsedEleDiscountData);
                result.addData("autoSelectData", autoSelectDiscountData);
                
                intentCoupon.putExtra("result", result);
                intentCoupon.putExtra("parkID", parkID);
                intentCoupon.putExtra("discountDesc", useCouponDesc);
                intentCoupon.putExtra("plate", curOrder.getPlate());
                intentCoupon.putExtra("parkName", curOrder.getParkName());
                intentCoupon.putExtra("shouldPay", shouldPay);
                // Counts only cards for this park. With no cards the extra is left off and the
                // receiver uses its own default.
                if (memberCards.size() > 0)
                {
                    int cardNum = 0;
                    for (int i = 0; i < memberCards.size(); i++)
                    {
                        if (memberCards.get(i).getParkID() == parkID)
                        {
                            cardNum++;
                        }
                    }
                    intentCoupon.putExtra("cardNum", cardNum);
                }
                startActivityForResult(intentCoupon, COUPONSELECT);
                break;
            case R.id.rl_check_car:
                Intent intent = new Intent(this, CarViewActivity.class);
                intent.putExtra("imgUrls", curOrder.getImageURLs());
                intent.putExtra("plate", curOrder.getPlate());
                intent.putExtra("isRoadside", curOrder.getIsRoadside());
                intent.putExtra("parkID", curOrder.getParkID());
                intent.putExtra("parkingSpaceCode", "");
                intent.putExtra("recordTime", StringUtil.formatDate(curOrder.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
                startActivity(intent);
                break;
            case R.id.tvNoParkingInfo:
                askOrder();
                break;
            case R.id.tv_card_free_money:
                Intent intentCard = new Intent(this, CardPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("parkID", parkID);
                bundle.putString("plate", curPlate);
                // The card screen gets the price before card rules, that is payable plus the
                // member discount already applied: payable 7 with member discount 3 gives 10. It
                // also receives the current coupon codes and rules, so it can show the present
                // choice.
                bundle.putDouble("shouldPay", curOrder.getAmountPayable() + curOrder.getMemberFreeMoney());
                bundle.putSerializable("memberCards", memberCards);
                bundle.putString("discountCodes", disCountCodes);
                bundle.putSerializable("usedRuleList", usedRuleList);
                intentCard.putExtras(bundle);
                startActivityForResult(intentCard, REQUEST_MEMBER_CARD_PAY);
                break;
            case R.id.rl_unpay_total:
                
                // Arrears cannot be paid with a zero-fee leave. The dialog offers the order list
                // with orderState 5 and closes this screen if the user accepts.
                if (isCanLeaveState)
                {
                    new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("不能补缴欠费提醒").setMessage("您的本次停车费为0，不能同时补缴欠费，欠费可在“我的账单”中单独补缴。请确认是否进入“我的账单”补缴欠费？").setPositiveButton(
                        R.string.button_positive, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intentCard = new Intent(OrderPayActivity.this, OrderListActivity.class);
                                intentCard.putExtra("orderState", 5);
                                startActivity(intentCard);
                                finish();
                            }
                        }).setNegativeButton(R.string.button_negative, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).create().show();
                    
                    return;
                }
                
                Intent intentUnpayChoose = new Intent(OrderPayActivity.this, OrderUnpayChooseListActivity.class);
                Bundle bundleUnpayChoose = new Bundle();
                bundleUnpayChoose.putSerializable("unpayList", unpayLst);
                bundleUnpayChoose.putBoolean("isCanLeaveState", isCanLeaveState);
                bundleUnpayChoose.putInt("showType", showType);
                
                // On the first open, every arrears record arrives preselected.
                if (!bChooseUnpay)
                {
                    unpayRecordIdList.clear();
                    unpayRecordIdList.addAll(unpayAllRecordIdList);
                }
                bundleUnpayChoose.putSerializable("unpayRecordIdList", unpayRecordIdList);
                
                intentUnpayChoose.putExtras(bundleUnpayChoose);
                startActivityForResult(intentUnpayChoose, RC_UNPAY_CHOOSE);
                
                break;
            case R.id.tv_right_button:
                // invalid() returns false only when WeChat is chosen and its client is not
                // installed.
                if (!invalid())
                {
                    showToast("请先安装微信或者更换支付方式");
                    return;
                }
                
                pay(v);
                break;
        }
        
    }
    
    /**
     * Returns whether the chosen method can proceed. It is false only for payType 2 when
     * PelraraApplication reports no WeChat client; every other method passes.
     */
    private boolean invalid()
    {
        if (payType == 2)
        {
            return PelraraApplication.isWXClientInstalled(this);
        }
        return true;
    }
    
    /**
     * Writes the chosen method onto curOrder; order is the same object, not a copy. It then stops
     * the minute refresh for roadside orders and either requests leave or builds the server order.
     */
    private void pay(View v)
    {
        OrderBO order = curOrder;
        order.setPayType(payType);
        // For payType 7, sets 1 when isCMBAppInstalled is true and 2 otherwise. buildOrder sends
        // this value, and pay(OrderBO) repeats the same check to open either the app or the web
        // view.
        if (payType == 7)
        {
            if (PelraraApplication.isCMBAppInstalled())
            {
                order.setYiwangtongPayType(1);
            }
            else
            {
                order.setYiwangtongPayType(2);
            }
        }
        // Stops the refresh so a roadside price cannot change under a payment in progress. Setting
        // the flag false before interrupting makes the loop exit.
        if (order.getIsRoadside() == 1 && moneyRefreshThread != null)
        {
            isCountMoney = false;
            moneyRefreshThread.interrupt();
            moneyRefreshThread = null;
        }
        
        // The leave state comes from adjustViews: a roadside order with nothing due and nothing
        // prepaid.
        if (isCanLeaveState)
        {
            setLeaveRequest(order);
        }
        else
        {
            buildOrder(order);
        }
        
    }
    
    /**
     * Submits the payment. The first call posts /home/buildOrder with the full order, discounts,
     * card rules and arrears. Later calls post /home/changePayMent with only the user, method, IP
     * and orderCode. The button is disabled during the request and re-enabled on failure, error or
     * failed network check. A reply with "order" goes to pay(OrderBO), and a finishPay of 1 is
     * treated as already paid.
     */
    private void buildOrder(OrderBO order)
    {
        String URL;
        Map<String, String> data = new HashMap<String, String>();
        
        if (!isBulidOrder)
        {
            URL = SysConfig.getServerURL() + "/home/buildOrder";
            data.put("userID", Integer.toString(UserConfig.getUserID()));
            data.put("plate", order.getPlate());
            data.put("parkID", Integer.toString(order.getParkID()));
            data.put("payType", String.valueOf(order.getPayType()));
            // Dates are sent as text formatted with the DATA_FORMAT_YMDHMS_EN pattern.
            data.put("createTime", StringUtil.formatDate(order.getCreateTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
            data.put("paymentType", "1");
            data.put("orderStatus", order.getOrderStatus() + "");
            data.put("inTime", StringUtil.formatDate(order.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
            
            data.put("amountValidTime", order.getAmountValidTime() + "");
            data.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());
            if (order.getPayType() == 7)
            {
                data.put("yiwangtongPayType", order.getYiwangtongPayType() + "");
            }
            // Same comma join as in askOrder, so the server prices the same coupons the user saw.
            if (autoSelectDiscountData != null && autoSelectDiscountData.size() > 0)
            {
                String codes = "";
                for (int i = 0; i < autoSelectDiscountData.size(); i++)
                {
                    if (i == autoSelectDiscountData.size() - 1)
                    {
                        codes += autoSelectDiscountData.get(i).getDiscountCode();
                    }
                    else
                    {
                        codes += (autoSelectDiscountData.get(i).getDiscountCode() + ",");
                    }
                }
                disCountCodes = codes;
                data.put("discountCodes", codes);
                
            }
            
            // parkRemark is sent only when it is non-empty.
            if (!(order.getParkRemark() == null || "".equalsIgnoreCase(order.getParkRemark())))
            {
                data.put("parkRemark", order.getParkRemark());
            }
            
            // memberFreeMoney is sent only together with card rules.
            if (usedRuleList != null && usedRuleList.size() > 0)
            {
                data.put("memberCardJsonRule", gson.toJson(usedRuleList));
                data.put("memberFreeMoney", "" + curOrder.getMemberFreeMoney());
            }
            
            data.put("freeMoney", order.getFreeMoney() + "");
            data.put("onlineFreeMoney", "" + order.getOnlineFreeMoney());
            // Adds arrears to the amount: payable 5.0 plus all arrears 3.50 sends "8.50". When the
            // chooser was never used, the selection is first reset to every arrears ID.
            if (!bChooseUnpay)
            {
                unpayRecordIdList.clear();
                unpayRecordIdList.addAll(unpayAllRecordIdList);
                BigDecimal bigAmountPayable = new BigDecimal(String.valueOf(order.getAmountPayable()));
                data.put("amountPayable", bigAmountPayable.add(unpayAllSelected) + "");
            }
            else
            {
                BigDecimal bigAmountPayable = new BigDecimal(String.valueOf(order.getAmountPayable()));
                data.put("amountPayable", bigAmountPayable.add(unpaySelected) + "");
            }
            // Joins the IDs with commas, for example "12,15". With no IDs, amountPayable is
            // overwritten below with the plain order amount, for example "5.0".
            if (unpayRecordIdList.size() > 0)
            {
                String unpayRecordIDs = "";
                for (String id : unpayRecordIdList)
                {
                    if (unpayRecordIDs.length() > 0)
                    {
                        unpayRecordIDs += ",";
                    }
                    
                    unpayRecordIDs += id;
                }
                
                data.put("unpayRecordIDs", unpayRecordIDs);
            }
            else
            {
                // Replaces the arrears-inclusive value put above, since no arrears records go with
                // this request.
                data.put("amountPayable", order.getAmountPayable() + "");
            }
            
            // advPaid is sent only for roadside orders.
            if (order.getIsRoadside() == 1)
            {
                data.put("advPaid", order.getAdvPaid() + "");
            }
        }
        else
        {
            // Re-submits the existing order with a new payment method. This path is used once
            // isBulidOrder is true, after the first buildOrder reply.
            URL = SysConfig.getServerURL() + "/home/changePayMent";
            data.put("userID", Integer.toString(UserConfig.getUserID()));
            data.put("payType", String.valueOf(order.getPayType()));
            data.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());
            data.put("orderCode", order.getOrderCode() + "");
        }
        
        // Disabled and made unclickable until the reply arrives, which blocks a double submit.
        pd.show(getResources().getString(R.string.pd_handle));
        tv_right_button.setEnabled(false);
        tv_right_button.setClickable(false);
        NetUtil.request(this, 0, URL, data, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo result)
            {
                pd.hide();
                if ((result != null) && (result.isSuccess()))
                {
                    if (result.getData().containsKey("order") && (result.getData().get("order") != null))
                    {
                        // Later submits now switch to changePayMent for this order.
                        isBulidOrder = true;
                        OrderBO order = (OrderBO) result.getData().get("order");
                        curOrder = order;
                        // This calls the OrderBO overload, which launches the SDK. It does not
                        // re-enter pay(View).
                        pay(curOrder);
                    }
                    else if (result.getData().containsKey("finishPay") && (Integer) result.getData().get("finishPay") == 1)
                    {
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                        // When opened through another page's pay action, the broadcast tells that
                        // page the payment is done, and this screen closes without showing
                        // details.
                        if (fromOther == 1)
                        {
                            sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
                            finish();
                            return;
                        }
                        notCancelPd.show("即将转入账单详情...");
                        // Waits 3 seconds under the non-cancelable dialog, then opens the order
                        // detail screen by orderCode and closes this one.
                        hanle.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (notCancelPd != null)
                                {
                                    notCancelPd.hide();
                                }
                                Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
                                intent.putExtra("showType", 1);
                                intent.putExtra("pay_type", payType);
                                intent.putExtra("plate", curOrder.getPlate());
                                intent.putExtra("orderCode", curOrder.getOrderCode());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                
                            }
                            
                        }, 3000);
                    }
                }
                else
                {
                    tv_right_button.setEnabled(true);
                    tv_right_button.setClickable(true);
                    String msg = ((result != null) && (result.getMessage() != null) && !result.getMessage().isEmpty()) ? result.getMessage()
                        : "支付失败";
                    showToast(msg);
                }
            }
        }, new NetUtil.NetListenerError()
        {
            
            @Override
            public void onErrorResponse(String msg)
            {
                showToast(msg);
                pd.hide();
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                pd.hide();
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
                
            }
        });
        
    }
    
    /**
     * Listens for four app broadcasts. ASK_ORDER, BUILD_BILL and ASK_VISITOR_AMOUNT carry a
     * serialized ResultInfo under "result" and are handled like an order reply, a buildOrder reply
     * and a visitor-amount reply. WX_PAY_FINISH carries an int result, where 0 counts as paid.
     */
    private void registerReceivers()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_ORDER");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_BUILD_BILL");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_VISITOR_AMOUNT");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH");
        
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.i(TAG, "onReceive" + intent.getAction());
                
                // ask order
                if ("com.pxteche.mobilepark.BROADCAST_ASK_ORDER".equals(intent.getAction()))
                {
                    // Mirrors dealOrder with isRefreshCoupons false but without the arrears
                    // handling, so arrears shown on screen stay as they were.
                    pd.hide();
                    ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
                    if ((result != null) && (result.isSuccess()) && (result.getData() != null))
                    {
                        if (result.getData().get("orderList") != null)
                        {
                            List<OrderBO> values = (List<OrderBO>) result.getData().get("orderList");
                            if ((values != null) && (values.size() > 0))
                            {
                                curOrder = values.get(0);
                                if (result.getData().containsKey("usedDiscounts"))
                                {
                                    hasUsedEleDiscountData = (List<ParkEleDiscount>) result.getData().get("usedDiscounts");
                                }
                                
                                refreshAmount(curOrder);
                                
                                if (moneyRefreshThread == null)
                                {
                                    shouldRefreshMoney = true;
                                    isCountMoney = true;
                                    moneyRefreshThread = new MoneyRefreshThread();
                                    moneyRefreshThread.start();
                                }
                                
                            }
                        }
                        else if (result.getData().get("billList") != null)
                        {
                            List<?> billList = (List<?>) result.getData().get("billList");
                            if ((billList != null) && (billList.size() > 0))
                            {
                                Intent intentx = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
                                intentx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentx.putExtra("bill", (Serializable) billList.get(0));
                                intentx.putExtra("pay_type", payType);
                                startActivity(intentx);
                                finish();
                            }
                        }
                        if (result.getData().containsKey("userMemberCards"))
                        {
                            List<AppUserMemberCard> newDatas = (List<AppUserMemberCard>) result.getData().get("userMemberCards");
                            memberCards.clear();
                            if (newDatas != null && newDatas.size() > 0)
                            {
                                memberCards.addAll(newDatas);
                                adjustViews();
                            }
                        }
                        
                        if ((curOrder != null)
                            && (curOrder.getAmountPayable() + curOrder.getMemberFreeMoney() + curOrder.getFreeMoney() > 0)
                            && (memberCards.size() > 0))
                        {
                            llCardPayLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            llCardPayLayout.setVisibility(View.GONE);
                        }
                        if ((llCardPayLayout.getVisibility() == View.VISIBLE)
                            || (selectCouponLayout.getVisibility() == View.VISIBLE))
                        {
                            llSplit.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            llSplit.setVisibility(View.GONE);
                        }
                        
                    }
                    else
                    {
                        String msg = ((result != null) && (result.getMessage() != null) && !result.getMessage().isEmpty()) ? result.getMessage()
                            : "查询支付信息失败!";
                        showToast(msg);
                    }
                }
                // build bill
                else if ("com.pxteche.mobilepark.BROADCAST_BUILD_BILL".equals(intent.getAction()))
                {
                    // Mirrors the buildOrder reply: a returned order goes to pay(OrderBO), and a
                    // finishPay of 1 ends the flow.
                    pd.hide();
                    
                    ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
                    if ((result != null) && (result.isSuccess()))
                    {
                        if (result.getData().containsKey("order") && (result.getData().get("order") != null))
                        {
                            isBulidOrder = true;
                            OrderBO order = (OrderBO) result.getData().get("order");
                            curOrder = order;
                            pay(curOrder);
                        }
                        else if (result.getData().containsKey("finishPay") && (Integer) result.getData().get("finishPay") == 1)
                        {
                            tv_right_button.setText("支付完成");
                            tv_right_button.setEnabled(false);
                            tv_right_button.setClickable(false);
                            if (fromOther == 1)
                            {
                                sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
                                finish();
                                return;
                            }
                            notCancelPd.show("即将转入账单详情...");
                            hanle.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (notCancelPd != null)
                                    {
                                        notCancelPd.hide();
                                    }
                                    Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
                                    
                                    intent.putExtra("showType", 1);
                                    intent.putExtra("plate", curOrder.getPlate());
                                    intent.putExtra("pay_type", payType);
                                    intent.putExtra("orderCode", curOrder.getOrderCode());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    
                                }
                                
                            }, 3000);
                        }
                    }
                    else
                    {
                        tv_right_button.setEnabled(true);
                        tv_right_button.setClickable(true);
                        String msg = ((result != null) && (result.getMessage() != null) && !result.getMessage().isEmpty()) ? result.getMessage()
                            : "支付失败!";
                        showToast(msg);
                    }
                }
                else if ("com.pxteche.mobilepark.BROADCAST_ASK_VISITOR_AMOUNT".equals(intent.getAction()))
                {
                    // Mirrors the type 2 visitor-amount reply in initData.
                    pd.hide();
                    
                    ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
                    if ((result != null) && (result.isSuccess()))
                    {
                        curOrder = (OrderBO) result.getData().get("order");
                        refreshAmount(curOrder);
                        
                    }
                    else
                    {
                        String msg = ((result != null) && (result.getMessage() != null) && !result.getMessage().isEmpty()) ? result.getMessage()
                            : "查询支付金额失败!";
                        showToast(msg);
                    }
                }
                else if ("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH".equals(intent.getAction()))
                {
                    // A missing extra gives -1. Only 0 marks the button as paid.
                    int result = intent.getIntExtra("result", -1);
                    wxPay_pd.hide();
                    if (result == 0)
                    {
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                    }
                    
                    // Only a successful payment in the fromOther case closes the screen here.
                    // Every other case, including a failed or cancelled payment, opens the order
                    // detail screen after 3 seconds when an order exists.
                    if (result == 0 && fromOther == 1)
                    {
                        sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
                        finish();
                        return;
                    }
                    if (curOrder != null)
                    {
                        notCancelPd.show("即将转入账单详情...", false);
                        hanle.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (notCancelPd != null)
                                {
                                    notCancelPd.hide();
                                }
                                Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
                                intent.putExtra("showType", 1);
                                intent.putExtra("plate", curOrder.getPlate());
                                intent.putExtra("orderCode", curOrder.getOrderCode());
                                intent.putExtra("pay_type", payType);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                
                            }
                            
                        }, 3000);
                    }
                }
            }
        };
        registerReceiver(receiver, filter);
    }
    
    private void unregisterReceivers()
    {
        // Called once from onDestroy, matching the single registerReceiver call.
        unregisterReceiver(receiver);
    }
    
    /**
     * 刷新应缴金额、停车费用、停车时长、会员卡已抵金额
     * 
     * @param order
     */
    private void refreshAmount(OrderBO order)
    {
        // adjustViews runs at the end of this method and rewrites tv_money with arrears, and
        // recomputes the button state.
        tv_money.setText(getString(R.string.order_amount_payable, order.getAmountPayable()));
        if (order.getAmountPayable() + order.getFreeMoney() + order.getMemberFreeMoney() <= 0)
        {
            tv_right_button.setEnabled(false);
        }
        else
        {
            if (curOrder.getSupportPayType() >= 0)
            {
                tv_right_button.setEnabled(true);
                
            }
            else
            {
                tv_right_button.setEnabled(false);
            }
        }
        
        tvAmount.setText(getString(R.string.order_amount, order.getAmount()));
        tvParkingTime.setText(StringUtil.getDuration(order.getParkingTime() * 60000L));
        tvPlate.setText(order.getPlate());
        
        // Shows the member discount taken off this order.
        tvCardFreeMoney.setText(String.format("已抵%s", getString(R.string.order_amount, order.getMemberFreeMoney())));
        // Redraws everything else from curOrder, which every shown caller passes in as order.
        adjustViews();
    }
    
    /**
     * Runs after coupons are fetched. With no available coupon it does nothing; otherwise it calls
     * askOrder, which sends the auto-selected codes so the server reprices.
     */
    private void setInitCounpons()
    {
        //初始化停车券
        if (eleDiscountData == null || eleDiscountData.size() < 1)
        {
            // Returns before any request when no coupon is available.
            return;
        }
        String disCountCodes = "";
        Map<String, Integer> kinds = new HashMap<>();
        List<String> kindNames = new ArrayList<>();
        //先统计各种停车券的张数
        for (int i = 0; i < autoSelectDiscountData.size(); i++)
        {
            if (eleDiscountData != null && eleDiscountData.size() > 0)
            {
                if (kinds.containsKey(autoSelectDiscountData.get(i).getDiscountName()))
                {
                    int discountNum = kinds.get(autoSelectDiscountData.get(i).getDiscountName());
                    kinds.put(autoSelectDiscountData.get(i).getDiscountName(), discountNum + 1);
                }
                else
                {
                    kinds.put(autoSelectDiscountData.get(i).getDiscountName(), 1);
                    kindNames.add(autoSelectDiscountData.get(i).getDiscountName());
                }
            }
        }
        //加入优惠券名字+个数
        for (int i = 0; i < kindNames.size(); i++)
        {
            if (i == kindNames.size() - 1)
            {
                if (kinds.get(kindNames.get(i)) == 1)
                {
                    disCountCodes += kindNames.get(i);
                }
                else
                {
                    disCountCodes += (kindNames.get(i) + "X" + kinds.get(kindNames.get(i)));
                }
            }
            else
            {
                if (kinds.get(kindNames.get(i)) == 1)
                {
                    disCountCodes += (kindNames.get(i) + ",");
                }
                else
                {
                    disCountCodes += ((kindNames.get(i) + "X" + kinds.get(kindNames.get(i))) + ",");
                }
            }
        }
        // The reply reaches dealOrder with false, which starts the minute refresh.
        askOrder();
    }
    
    /**
     * Hands the server-prepared payload to the SDK for payType. For types 1, 2 and 6 the payload
     * is first checked with Rsa.doCheck against paySign and the embedded public key, and a
     * mismatch only shows a toast. Type 7 opens the CMB app or web view without that check.
     */
    public void pay(final OrderBO order)
    {
        if (payType == 1)
        {
            // Verifies the Alipay order string against the server signature before anything is
            // sent.
            if (Rsa.doCheck(order.getAlipayString(), order.getPaySign(),
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ=="))
            {
                try
                {
                    Log.i(TAG, "info = " + order.getAlipayString());
                    // PayTask.pay blocks until Alipay returns, so it runs on a new thread. The
                    // result string is posted to mHandler, which updates the views on the main
                    // thread.
                    Thread thread = new Thread()
                    {
                        @Override
                        public void run()
                        {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(OrderPayActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(order.getAlipayString());
                            
                            Log.i(TAG, "result = " + result);
                            
                            Message msg = new Message();
                            msg.what = RQF_PAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    
                    // 必须异步调用
                    thread.start();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.remote_call_failed));
                }
            }
            else
            {
                showToast("验签错误");
            }
        }
        else if (payType == 2)
        {
            // Continues when errCode is null, empty or "SUCCESS" in any letter case. Any other
            // code means the server could not prepare the WeChat payment.
            if (order.getErrCode() == null || "".equalsIgnoreCase(order.getErrCode()) || order.getErrCode().equalsIgnoreCase("SUCCESS"))
            {
                if (Rsa.doCheck(order.getPrepay_id(), order.getPaySign(),
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ=="))
                {
                    try
                    {
                        Log.e(TAG, "Prepay_id = " + order.getPrepay_id());
                        PayReq req = WXPayTool.getPayReq(order.getWxPayData());
                        // Sends only when WXPayTool returns a request. wxPay_pd then stays up
                        // until WX_PAY_FINISH or onRestart hides it.
                        if (req != null)
                        {
                            wxApi.registerApp(order.getWxPayData().getAppID());
                            wxApi.sendReq(req);
                            wxPay_pd.show("微信支付转入中...", false);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.remote_call_failed));
                    }
                }
                else
                {
                    showToast("验签错误");
                }
            }
            else
            {
                showToast("支付失败，请您重试或者更换支付方式");
            }
        }
        else if (payType == 6)
        {
            // The PaymentTask for this method receives the payload only after its signature check
            // passes.
            if (Rsa.doCheck(order.getBestPayString(), order.getPaySign(),
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ=="))
            {
                paymentTask.pay(order.getBestPayString());
            }
            else
            {
                showToast("验签错误");
            }
        }
        else if (payType == 7)
        {
            // The same installed-app check that buildOrder used to set yiwangtongPayType picks
            // between the app and the web page.
            if (PelraraApplication.isCMBAppInstalled())
            {
                callCMBApp(order);
            }
            else
            {
                callCMBWeb(order);
            }
            
        }
    }
    
    /**
     * Builds a URI with YiWangTongUtil from the payment string and signature in mode 1 and opens
     * it with ACTION_VIEW. Any exception, such as no app handling the URI, is only logged.
     */
    private void callCMBApp(OrderBO order)
    {
        try
        {
            Intent intent = new Intent();
            Uri uri = Uri.parse(YiWangTongUtil.createPayString(order.getYiwangtongPayString(), order.getPaySign(), 1));
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Exception", e);
        }
    }
    
    /**
     * Sends the whole serialized order to the web-view activity, which needs its payment fields.
     */
    private void callCMBWeb(OrderBO order)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        Intent intent = new Intent(this, YiWangTongWebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * Re-queries the order every 60 seconds while isCountMoney holds and this activity is on top.
     * The sleep comes first, so the first refresh happens a minute after start. Once the activity
     * is not on top, the thread returns, and its reference stays set until onPause clears it.
     */
    class MoneyRefreshThread extends Thread
    {
        @Override
        public void run()
        {
            // onPause and pay(View) clear this flag before interrupting, so the loop ends at this
            // check.
            while (isCountMoney)
            {
                // Stops as soon as another screen is on top, for example a payment SDK.
                if (PelraraApplication.isTopActivity(OrderPayActivity.this, OrderPayActivity.class.getName()))
                {
                    try
                    {
                        // An interrupt during the sleep throws InterruptedException. The catch
                        // below skips bgAskOrder, and the loop then sees the cleared flag.
                        Thread.sleep(60000);
                        bgAskOrder();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.e(TAG, "MoneyRefreshTime sleep error");
                    }
                }
                else
                {
                    return;
                }
                
            }
            
        }
    }
    
    /**
     * Dismisses the dialogs and unregisters the receiver before the base class is destroyed. pd
     * and wxPay_pd are set to null, while notCancelPd keeps its reference; the delayed runnables
     * null-check notCancelPd before hiding it.
     */
    @Override
    public void onDestroy()
    {
        if (pd != null)
        {
            pd.dismiss();
            pd = null;
        }
        
        if (wxPay_pd != null)
        {
            wxPay_pd.dismiss();
            wxPay_pd = null;
        }
        
        if (notCancelPd != null)
        {
            notCancelPd.dismiss();
        }
        
        // Pairs with the registration in onCreate.
        unregisterReceivers();
        super.onDestroy();
    }
    
    /**
     * Stops the minute refresh while the screen is not visible, and reports the page end and pause
     * to Umeng.
     */
    @Override
    protected void onPause()
    {
        // Clearing the flag ends the loop, and the interrupt cuts the current sleep short.
        if (isCountMoney)
        {
            isCountMoney = false;
            if (moneyRefreshThread != null)
            {
                moneyRefreshThread.interrupt();
                moneyRefreshThread = null;
            }
        }
        else
        {
            // Drops the reference to a thread that has already exited, so onResume can start a
            // fresh one.
            moneyRefreshThread = null;
        }
        
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }
    
    /**
     * Restarts the minute refresh only after an order list has been loaded, matching the stop in
     * onPause.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Stays false for type 2 and before any order arrives, so no refresh thread runs then.
        if (shouldRefreshMoney)
        {
            isCountMoney = true;
            if (moneyRefreshThread == null)
            {
                moneyRefreshThread = new MoneyRefreshThread();
                moneyRefreshThread.start();
            }
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    
    /**
     * Created during construction on the main thread, so handleMessage runs there and can update
     * views. It receives the Alipay results posted from the worker thread in pay(OrderBO).
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case RQF_PAY:
                    
                    // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    PayResult payResult = new PayResult((String) msg.obj);
                    
                    // resultStatus alone decides the outcome here; the rest of PayResult is not
                    // read.
                    String resultStatus = payResult.getResultStatus();
                    
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000"))
                    {
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                    }
                    
                    // Only a successful payment in the fromOther case closes the screen at once.
                    // Failure or cancel still opens the order detail screen after 3 seconds.
                    if (fromOther == 1 && resultStatus.equals("9000"))
                    {
                        sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
                        finish();
                    }
                    else
                    {
                        notCancelPd.show("即将转入账单详情...", false);
                        hanle.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (notCancelPd != null)
                                {
                                    notCancelPd.hide();
                                }
                                Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
                                intent.putExtra("showType", 1);
                                intent.putExtra("pay_type", payType);
                                intent.putExtra("plate", curOrder.getPlate());
                                intent.putExtra("orderCode", curOrder.getOrderCode());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                
                            }
                            
                        }, 3000);
                    }
                    
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Runs when the user comes back to this screen, for example from WeChat.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (isBulidOrder)
        {
            // If wxPay_pd is still showing, no WX_PAY_FINISH arrived. The dialog is hidden, and
            // for WeChat the button is re-enabled so the user can retry, which goes through
            // changePayMent.
            if (wxPay_pd != null && wxPay_pd.isShowing())
            {
                wxPay_pd.hide();
                if (curOrder != null && payType == 2)
                {
                    showToast("请重新支付");
                    tv_right_button.setEnabled(true);
                    tv_right_button.setClickable(true);
                }
            }
        }
    }
    
    /**
     * Handles four request codes. Coupons and card rules are stored and the order is re-queried.
     * Arrears choices update the totals without a request. The 1000 code finishes the payment flow
     * the same way the Alipay handler does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Replaces the available and selected coupon lists. With no available coupon it returns
        // without re-querying.
        if (requestCode == COUPONSELECT && resultCode == RESULT_OK)
        {
            Map<String, Integer> kinds = new HashMap<>();
            List<String> kindNames = new ArrayList<>();
            if (data.getSerializableExtra("result") != null)
            {
                ResultInfo resultInfo = (ResultInfo) data.getSerializableExtra("result");
                if (resultInfo != null && resultInfo.getData().containsKey("couponList"))
                {
                    eleDiscountData = (List<ParkEleDiscount>) resultInfo.getData().get("couponList");
                }
                if (resultInfo != null && resultInfo.getData().containsKey("selectDiscountData"))
                {
                    autoSelectDiscountData = (List<ParkEleDiscount>) resultInfo.getData().get("selectDiscountData");
                }
            }
            
            if (eleDiscountData == null || eleDiscountData.size() < 1)
            {
                return;
            }
            
            //先统计各种停车券的张数
            for (int i = 0; i < autoSelectDiscountData.size(); i++)
            {
                if (kinds.containsKey(autoSelectDiscountData.get(i).getDiscountName()))
                {
                    int discountNum = kinds.get(autoSelectDiscountData.get(i).getDiscountName());
                    kinds.put(autoSelectDiscountData.get(i).getDiscountName(), discountNum + 1);
                }
                else
                {
                    kinds.put(autoSelectDiscountData.get(i).getDiscountName(), 1);
                    kindNames.add(autoSelectDiscountData.get(i).getDiscountName());
                }
            }
            String disCountCodes = "";
            //加入优惠券名字+个数
            for (int i = 0; i < kindNames.size(); i++)
            {
                if (i == kindNames.size() - 1)
                {
                    if (kinds.get(kindNames.get(i)) == 1)
                    {
                        disCountCodes += kindNames.get(i);
                    }
                    else
                    {
                        disCountCodes += (kindNames.get(i) + "X" + kinds.get(kindNames.get(i)));
                    }
                }
                else
                {
                    if (kinds.get(kindNames.get(i)) == 1)
                    {
                        disCountCodes += (kindNames.get(i) + ",");
                    }
                    else
                    {
                        disCountCodes += ((kindNames.get(i) + "X" + kinds.get(kindNames.get(i))) + ",");
                    }
                }
            }
            // Same comma join of codes as in askOrder.
            String codes = "";
            for (int i = 0; i < autoSelectDiscountData.size(); i++)
            {
                if (i == autoSelectDiscountData.size() - 1)
                {
                    codes += autoSelectDiscountData.get(i).getDiscountCode();
                }
                else
                {
                    codes += (autoSelectDiscountData.get(i).getDiscountCode() + ",");
                }
            }
            // "this." is needed here because a local variable of the same name exists in this
            // block. askOrder then reprices with these codes.
            this.disCountCodes = codes;
            askOrder();
        }
        else if (requestCode == REQUEST_MEMBER_CARD_PAY)
        {
            // The rules are cleared whenever the result has the key, but askOrder runs only when
            // the new list is non-empty.
            if (resultCode == RESULT_OK)
            {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("usedRuleList"))
                {
                    usedRuleList.clear();
                    List<AppUsedCardRule> newDatas = (List<AppUsedCardRule>) bundle.getSerializable("usedRuleList");
                    if (newDatas != null && newDatas.size() > 0)
                    {
                        usedRuleList.addAll(newDatas);
                        askOrder();
                    }
                }
            }
            else if (resultCode == RESULT_CANCELED)
            {
                // A cancel resets the label and re-queries only if rules were in use, so the price
                // drops the card discount.
                tvCardFreeMoney.setText("未使用会员卡");
                if (usedRuleList != null && usedRuleList.size() > 0)
                {
                    usedRuleList.clear();
                    askOrder();
                }
            }
        }
        
        // From here on, every total uses unpaySelected instead of all arrears.
        if (requestCode == RC_UNPAY_CHOOSE && resultCode == RESULT_OK)
        {
            // Set before reading the bundle, so it stays true even if the bundle has no usable
            // values.
            bChooseUnpay = true;
            Bundle bundle = data.getExtras();
            if (bundle != null)
            {
                if (bundle.containsKey("unpayRecordIdList"))
                {
                    unpayRecordIdList.clear();
                    List<String> newDatas = (List<String>) bundle.getSerializable("unpayRecordIdList");
                    if (newDatas != null && newDatas.size() > 0)
                    {
                        unpayRecordIdList.addAll(newDatas);
                    }
                }
                
                if (bundle.containsKey("unpaySelected"))
                {
                    BigDecimal newUnpaySelected = (BigDecimal) bundle.getSerializable("unpaySelected");
                    // Reset to zero, then replaced when the bundle carries a value.
                    unpaySelected = new BigDecimal(BigInteger.ZERO);
                    if (newUnpaySelected != null)
                    {
                        unpaySelected = newUnpaySelected;
                        tvUnpayTotal.setText(String.format("%s", unpaySelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                        // compareTo below 1 means zero or less. Then the info line is hidden and
                        // the amount due is the payable amount alone, for example 5.00.
                        if (unpaySelected.compareTo(new BigDecimal(BigInteger.ZERO)) < 1)
                        {
                            tv_other_info.setVisibility(View.GONE);
                            BigDecimal needPay = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                            needPay = needPay.add(unpaySelected);
                            tv_money.setText(String.format("%.2f", needPay));
                        }
                        else
                        {
                            BigDecimal needPay = new BigDecimal(String.valueOf(curOrder.getAmountPayable()));
                            needPay = needPay.add(unpaySelected);
                            tv_money.setText(String.format("%.2f", needPay));
                            tv_other_info.setText(String.format("(补缴欠费%s元)", unpaySelected.setScale(2, BigDecimal.ROUND_HALF_UP)));
                            tv_other_info.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Request code 1000 finishes the payment flow the same way the Alipay handler does.
        if (requestCode == YIZHIFU_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                tv_right_button.setText("支付完成");
                tv_right_button.setEnabled(false);
                tv_right_button.setClickable(false);
            }
            // Only the fromOther case with RESULT_OK closes the screen at once; otherwise the
            // order detail screen opens after 3 seconds.
            if (fromOther == 1 && resultCode == RESULT_OK)
            {
                sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
                finish();
            }
            else
            {
                notCancelPd.show("即将转入账单详情...", false);
                hanle.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (notCancelPd != null)
                        {
                            notCancelPd.hide();
                        }
                        Intent intent = new Intent(OrderPayActivity.this, OrderDetailActivity.class);
                        intent.putExtra("showType", 1);
                        intent.putExtra("pay_type", payType);
                        intent.putExtra("plate", curOrder.getPlate());
                        intent.putExtra("orderCode", curOrder.getOrderCode());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        
                    }
                    
                }, 3000);
                
            }
        }
    }
    
    /**
     * Title-bar refresh. It sends the same query as the type 1 first load, and dealOrder with true
     * then re-fetches coupons. The follow-up askOrder sends the newly auto-selected coupons and
     * the current card rules.
     */
    private void refreshClick()
    {
        Map<String, String> data = new HashMap<String, String>();
        data.put("userID", Integer.toString(UserConfig.getUserID()));
        data.put("plate", curPlate);
        // Leaves out parkID when none is known, as in the type 1 load.
        if (parkID > 0)
        {
            data.put("parkID", parkID + "");
        }
        
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.askOrderURL(), data, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                pd.hide();
                dealOrder(resultInfo, true);
            }
        }, new NetUtil.NetListenerError()
        {
            
            @Override
            public void onErrorResponse(String msg)
            {
                pd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                pd.hide();
            }
        });
    }
    
    /**
     * Fetches the available and auto-selected coupons by sending autoSelectDiscount=1 and
     * shouldPay with two decimals, so 12.5 becomes "12.50". On success it rebuilds both lists,
     * calls setInitCounpons and stores discountDesc. Any reply, successful or not, ends in
     * askOrder; a network error does not.
     */
    private void sendGetCounponRequest()
    {
        Map<String, String> params = new HashMap<String, String>();
        // shouldPay is recorded here so the coupon screen later receives the same amount the
        // server used.
        shouldPay = curOrder.getAmountPayable();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", curOrder.getPlate());
        params.put("parkID", Integer.toString(curOrder.getParkID()));
        params.put("autoSelectDiscount", "1");
        params.put("shouldPay", String.format("%.2f", shouldPay));
        
        // Offline, the method shows a toast and returns before any dialog or request.
        if (!PelraraApplication.isNetworkAvailable(this))
        {
            showToast(getResources().getString(R.string.no_net));
            return;
        }
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.askOrderURL(), params, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                pd.hide();
                if ((resultInfo != null) && (resultInfo.isSuccess()))
                {
                    // The already-used coupons are appended only when the server returns available
                    // ones, so the list is empty otherwise.
                    if (resultInfo.getData() != null && resultInfo.getData().get("canUsedDiscount") != null)
                    {
                        List<ParkEleDiscount> discounts = (List<ParkEleDiscount>) resultInfo.getData().get("canUsedDiscount");
                        eleDiscountData.clear();
                        if (discounts != null && discounts.size() > 0)
                        {
                            eleDiscountData.addAll(discounts);
                            if (hasUsedEleDiscountData != null)
                            {
                                eleDiscountData.addAll(hasUsedEleDiscountData);
                            }
                        }
                    }
                    else
                    {
                        eleDiscountData.clear();
                    }
                    // The server's auto-selection replaces whatever coupons the user picked
                    // earlier.
                    if (resultInfo.getData() != null && resultInfo.getData().get("autoSelectDiscount") != null)
                    {
                        List<ParkEleDiscount> discounts = (List<ParkEleDiscount>) resultInfo.getData().get("autoSelectDiscount");
                        autoSelectDiscountData.clear();
                        if (discounts != null && discounts.size() > 0)
                        {
                            autoSelectDiscountData.addAll(discounts);
                        }
                    }
                    else
                    {
                        autoSelectDiscountData.clear();
                    }
                    
                    // Calls askOrder when coupons exist, so two order queries can follow this
                    // reply.
                    setInitCounpons();
                    
                    if (resultInfo.getData() != null && resultInfo.getData().get("discountDesc") != null)
                    {
                        useCouponDesc = (String) resultInfo.getData().get("discountDesc");
                    }
                    
                }
                else
                {
                    String msg = ((resultInfo != null) && (resultInfo.getMessage() != null) && !resultInfo.getMessage().isEmpty())
                        ? resultInfo.getMessage() : "查询优惠券信息失败";
                    showToast(msg);
                    tvCouponNum.setText("有0张可用");
                }
                // Runs after both the success and failure branches, so the screen always receives
                // a priced order.
                askOrder();
            }
        }, new NetUtil.NetListenerError()
        {
            
            @Override
            public void onErrorResponse(String msg)
            {
                pd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                pd.hide();
            }
        });
    }
    
    /**
     * Sends only the plate and park to the leave endpoint. On success the button reads as applied
     * and a message box shows the server text or a default. The button is re-enabled after
     * success, failure and error.
     */
    private void setLeaveRequest(OrderBO order)
    {
        Map<String, String> data = new HashMap<String, String>();
        data.put("plate", order.getPlate());
        data.put("parkID", "" + order.getParkID());
        
        // Disabled during the request so a second leave request cannot start.
        tv_right_button.setEnabled(false);
        notCancelPd.show(getResources().getString(R.string.pd_handle));
        NetUtil.request(this, 0, NetUrl.getSetLeaveUrl(), data, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                notCancelPd.hide();
                if ((resultInfo != null) && (resultInfo.isSuccess()))
                {
                    tv_right_button.setEnabled(true);
                    tv_right_button.setText("已申请");
                    String msg = (resultInfo != null) && (resultInfo.getMessage() != null) && !resultInfo.getMessage().equalsIgnoreCase("") ? resultInfo.getMessage()
                        : "申请离场成功!";
                    MessageBox.showMessage(OrderPayActivity.this, msg);
                }
                else
                {
                    String msg = (resultInfo != null) && (resultInfo.getMessage() != null) && !resultInfo.getMessage().equalsIgnoreCase("") ? resultInfo.getMessage()
                        : "申请离场失败！";
                    showToast(msg);
                    tv_right_button.setEnabled(true);
                }
                
            }
        }, new NetUtil.NetListenerError()
        {
            
            @Override
            public void onErrorResponse(String msg)
            {
                notCancelPd.hide();
                showToast(msg);
                tv_right_button.setEnabled(true);
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                notCancelPd.hide();
            }
        });
    }
}
