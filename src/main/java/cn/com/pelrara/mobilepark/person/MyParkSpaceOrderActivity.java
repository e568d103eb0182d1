/*
 * Shows one bill of type 4 (amounts, status, invoice flag, start and end dates) and lets the user
 * pay it through one of three payment channels, cancel it or delete it. onCreate binds the views,
 * then initData loads the bill from the intent or from the server, and adjustView renders it while
 * showPayType enables the channels the bill allows. A pay tap goes onClick → sendPayOrderRequest →
 * pay, which hands off to the chosen SDK. Results return through mHandler, a broadcast or
 * onActivityResult, and each of them waits 3 seconds and calls sendBillRequest to redraw from the
 * server copy. appBill and payType are the shared state: payType is written by the checkbox
 * listeners and read by pay, invalid and onRestart.
 */
package cn.com.pelrara.mobilepark.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppBillExtra_4;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.PayResult;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener only for the pay button and the delete button; the cancel button in
 * the title bar uses rightListener instead.
 */
public class MyParkSpaceOrderActivity extends BaseActivity implements View.OnClickListener
{
    private TextView tv_money;
    private LinearLayout ll_right_button;
    private TextView tv_right_button;
    private LinearLayout lly_bottom;
    private LinearLayout lly_paystyle;
    private LinearLayout fapiaoLayout;
    private TextView fapiaoText;
    private TextView tvOrderCode;               //账单编号
    private TextView tvOrderStatus;             //账单状态
    private TextView tvAmountPayable;
    private TextView tvAmount;
    private TextView tvParkSpaceID;
    private TextView tvPark;
    private TextView tvRenewTimeFrom;
    private TextView tvRenewTimeTo;
    private TextView tvRemark;
    private TextView tvOrderTime;
    private CheckBox cbWeiXin;       //微信支付选取
    private CheckBox cbZhifubao;       //支付宝选取
    private RelativeLayout rlyWeiXinPay;     //微信支付选取栏
    private RelativeLayout rlyAliPay;       //支付宝选取栏

    /**
     * Handed to the base class's right title button and calls cancelOrder; the button stays hidden
     * until adjustView sees status 0 or 1.
     */
    View.OnClickListener rightListener;

    /**
     * pd covers loading and paying and can be cancelled; notCancelPd blocks the screen during
     * cancel and delete; wxPay_pd blocks it while the WeChat app handles the payment, and only the
     * finish broadcast or onRestart hides it.
     */
    private CustomProgressDialog pd, notCancelPd, wxPay_pd;

    /**
     * Created once in initView and reused by pay for channel 6.
     */
    private PaymentTask paymentTask;

    /**
     * Kept in a field so unregisterReceivers can remove the same instance that registerReceivers
     * added.
     */
    private BroadcastReceiver receiver;

    /**
     * The Message.what that the Alipay worker thread posts and that mHandler switches on.
     */
    private static final int  RQF_PAY = 1;  // 支付宝

    // 翼支付验签公钥
    private static final String PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==";

    /**
     * Selected channel: 1 for Alipay, 2 for WeChat, 6 for the third channel. It stays -1 until a
     * checkbox listener sets it, and with -1 pay does nothing.
     */
    private int payType = -1;
    private int showType = 0;  // 0：根据订单编号重新获取账单  1：使用传入的账单


    private static final String TAG = MyParkSpaceOrderActivity.class.getSimpleName();

    /**
     * Created with a null app id; pay calls registerApp with the app id carried by each order
     * before it sends the request.
     */
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * The bill on screen; null until it is loaded. cancelOrder, sendPayOrderRequest and the
     * delayed refresh runnables read its code, so they need a bill to have been loaded first.
     */
    private AppBill appBill = null;
    /**
     * Parsed again from appBill's extra JSON on every adjustView call.
     */
    private AppBillExtra_4 extraInfo = null;
    /**
     * These three views are injected by ButterKnife and are null until ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.rl_yzf)
    RelativeLayout rl_yzf;
    @BindView(R.id.cb_yzf)
    CheckBox cb_yzf;
    @BindView(R.id.v_yizhifu)
    View v_yizhifu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView, so this
        // order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_parkspace_order);
        // Must run before initView, because initView already calls cb_yzf.setChecked.
        ButterKnife.bind(this);

        // Views come first because initData can call adjustView synchronously when showType is 1.
        initView();
        initData();

        // Registered once per instance; onDestroy unregisters it, so the two calls stay paired.
        registerReceivers();// 注册所有广播接收者
    }

    private void initView()
    {
        setPageTitle(getResources().getString(R.string.title_Order));
        initGoBack();
        rightListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                cancelOrder();
            }
        };
        // Hidden right away; adjustView makes it visible only for bills in status 0 or 1.
        setBtnRightBtn("取消订单", rightListener);
        setBtnRightBtnVisible(View.GONE);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tvOrderTime = (TextView) findViewById(R.id.tvBillTime);
        fapiaoLayout=(LinearLayout) findViewById(R.id.bill_fapiao_layout);
        fapiaoText=(TextView) findViewById(R.id.bill_fapiao_text);
        tvOrderCode = (TextView) findViewById(R.id.tvSpaceOrderCode);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvAmountPayable = (TextView) findViewById(R.id.tvAmountPayable);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvParkSpaceID = (TextView) findViewById(R.id.tvParkSpaceID);
        tvPark = (TextView) findViewById(R.id.tvSpacePark);
        tvRenewTimeFrom = (TextView) findViewById(R.id.tvRenewTimeFrom);
        tvRenewTimeTo = (TextView) findViewById(R.id.tvRenewTimeTo);
        tvRemark = (TextView) findViewById(R.id.tvRemark);

        tv_right_button = (TextView) findViewById(R.id.tv_right_button);
        tv_right_button.setOnClickListener(this);
        lly_bottom = (LinearLayout) findViewById(R.id.order_detail_bottom);
        lly_paystyle = (LinearLayout) findViewById(R.id.lly_paystyle);
        rlyAliPay = (RelativeLayout) findViewById(R.id.rl_aliPay);
        rlyWeiXinPay = (RelativeLayout) findViewById(R.id.rl_wx);
        cbZhifubao = (CheckBox) findViewById(R.id.cb_zfb);
        cbWeiXin = (CheckBox) findViewById(R.id.cb_wx);
        // Both boxes are cleared before their listeners are attached, so no listener fires and
        // payType stays -1 here; showPayType later checks one box.
        cbZhifubao.setChecked(false);
        cb_yzf.setChecked(false);
        // The three listeners keep exactly one channel checked. Checking one box clears the other
        // two. Unchecking the only checked box checks it again. Example: tapping a checked Alipay
        // box with WeChat and the third box clear fires isChecked=false, all three are then clear,
        // so Alipay is re-checked and payType stays 1.
        cbZhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)// 如果勾选，设置微信和翼支付不被勾选
                {
                    payType = 1;
                    cbWeiXin.setChecked(false);
                    cb_yzf.setChecked(false);
                }
                else if(cbWeiXin.isChecked()==false &&cb_yzf.isChecked()==false&&isChecked==false)
                {
                    cbZhifubao.setChecked(true);
                }
            }
        });

        cbWeiXin.setChecked(false);
        // Same rule as the Alipay listener, with payType 2.
        cbWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)// 如果勾选，设置支付宝和翼支付不被勾选
                {
                    payType = 2;
                    cbZhifubao.setChecked(false);
                    cb_yzf.setChecked(false);
                }
                else if(cbZhifubao.isChecked()==false&&cb_yzf.isChecked()==false&&isChecked==false)
                {
                    cbWeiXin.setChecked(true);
                }
            }
        });
        // Same rule again, with payType 6 for the third channel.
        cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    cbWeiXin.setChecked(false);
                    cbZhifubao.setChecked(false);
                    payType = 6;
                }else if(cbWeiXin.isChecked()==false&&cbZhifubao.isChecked()==false&&isChecked==false)
                {
                    cb_yzf.setChecked(true);
                }
            }
        });
        ll_right_button = (LinearLayout) findViewById(R.id.ll_right_button);
        ll_right_button.setOnClickListener(this);
        // The delete button appears only once adjustView sees status 3 or 4.
        ll_right_button.setVisibility(View.GONE);

        pd = new CustomProgressDialog(this);
        wxPay_pd = new CustomProgressDialog(this);
        // Non-cancelable so the user cannot dismiss it while the WeChat app is in front.
        wxPay_pd.setCancelable(false);

        lly_bottom.setVisibility(View.GONE);

        notCancelPd = new CustomProgressDialog(this);
        // Non-cancelable so cancel and delete requests cannot be abandoned halfway.
        notCancelPd.setCancelable(false);

        paymentTask = new PaymentTask(this);
    }

    /**
     * The local payType hides the field of the same name: this method reads the bill's channel
     * mask, and the field changes only through the listeners fired by the setChecked calls at the
     * end.
     */
    private void showPayType(AppBill bill)
    {
        int payType = bill.getSupportPayType();
        // A mask of 0 enables Alipay and WeChat and leaves the third channel's row and box in
        // whatever state they already have.
        if (payType == 0)
        {
            cbWeiXin.setEnabled(true);
            cbZhifubao.setEnabled(true);
        } else if (payType < 0)
        {
            cbWeiXin.setEnabled(false);
            cbZhifubao.setEnabled(false);
            tv_right_button.setEnabled(false);
        } else
        {
            // Bit 0 gates Alipay, bit 1 gates WeChat and bit 5 gates the third channel. Example: a
            // mask of 35 (binary 100011) sets bits 0, 1 and 5, so all three are enabled; a mask of
            // 2 enables only WeChat and hides the third channel's row.
            if ((payType & 0x1) == 1)
            {
                cbZhifubao.setEnabled(true);
            }
            else
                cbZhifubao.setEnabled(false);
            if (((payType >> 1) & 0x1) == 1)
            {
                cbWeiXin.setEnabled(true);
            }
            else
                cbWeiXin.setEnabled(false);
            if (((payType >> 5) & 0x1) == 1)
            {
                rl_yzf.setVisibility(View.VISIBLE);
                v_yizhifu.setVisibility(View.VISIBLE);
                cb_yzf.setEnabled(true);
            }else
            {
                rl_yzf.setVisibility(View.GONE);
                v_yizhifu.setVisibility(View.GONE);
                cb_yzf.setEnabled(false);
            }
        }

        // Picks the first enabled channel in the order Alipay, WeChat, third. setChecked fires the
        // listener only when the state changes, so if that box is already checked (as after a
        // refresh), payType keeps its earlier value.
        if(cbZhifubao.isEnabled())
            cbZhifubao.setChecked(true);
        else if(cbWeiXin.isEnabled())
            cbWeiXin.setChecked(true);
        else if(cb_yzf.isEnabled())
            cb_yzf.setChecked(true);
    }

    /**
     * showType comes from the intent and defaults to 0. Any value other than 0 or 1 loads nothing
     * and leaves the screen empty.
     */
    private void initData()
    {
        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 0)
        {
            String orderCode = getIntent().getStringExtra("orderCode");
            // A missing or empty orderCode falls back to queryOrder and does not fetch by code.
            if (orderCode != null && !"".equalsIgnoreCase(orderCode))
            {
                sendBillRequest(orderCode);
            } else
            {
                queryOrder();
            }
        } else if (showType == 1)
        {
            // Uses the serialized bill as given, with no server call; the view shows whatever
            // state the caller passed.
            appBill = (AppBill) getIntent().getSerializableExtra("bill");
            adjustView(appBill);
        }
    }

    /**
     * 查询订单
     */
    private void queryOrder()
    {
        // Asks for the first row (offset 0, 1 row) of this user's bills with orderStatus 1 and
        // billType 4, with an empty plate filter.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", UserConfig.getUserID() + "");
        map.put("offset", "0");
        map.put("rows", "1");
        map.put("orderStatus", "1");
        map.put("plate","");
        map.put("billType", "4");
        NetUtil.request(MyParkSpaceOrderActivity.this, NetUrl.getOrdersURL(), map, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo result)
            {
                // Every callback hides pd so that no path leaves a spinner behind.
                pd.hide();
                if (result != null && result.isSuccess())
                {
                    // Only the first bill is used. An empty or missing list leaves the screen
                    // unchanged and shows no message.
                    List<AppBill> appBills = (List<AppBill>) (result.getData().get("billList"));
                    if (appBills != null && appBills.size() > 0)
                    {
                        appBill = appBills.get(0);
                        adjustView(appBill);
                    }
                } else
                {
                    if (result != null)
                        showToast((result.getMessage() == null || result.getMessage().isEmpty()) ? "获取数据失败"
                                : result.getMessage());
                    else
                        showToast("获取数据失败!");
                }
            }
        }, new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String arg0)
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
     * Fills every field from the bill, then sets which buttons and panels are visible from its
     * status. A null bill is ignored.
     */
    private void adjustView(AppBill appBill)
    {
        if (appBill == null)
            return;
        // Any isPrintInvoice value above 0 counts as invoiced.
        fapiaoText.setText(appBill.getIsPrintInvoice() > 0 ? "已开发票" : "未开发票");
        tvOrderCode.setText(appBill.getAppBillCode());
        // The status map is keyed by the status as a decimal string, so a status that is not in
        // the map shows as null text.
        tvOrderStatus.setText(OrderBO.ORDER_STATUS_MAP.get(Integer.toString(appBill.getStatus())));
        tvAmountPayable.setText(String.format("%.2f", (appBill.getPaid())));
        tvAmount.setText(String.format("%.2f", (appBill.getTotal())));
        // Shows the outstanding amount, total minus paid, with two decimals. Example: total 300
        // and paid 120 give 180.00.
        tv_money.setText(String.format("%.2f", (appBill.getTotal().subtract(appBill.getPaid()))));  //账单原总金额 - 已交款
        tvPark.setText(appBill.getParkName());
        tvParkSpaceID.setText(appBill.getPs1() + "");
        tvOrderTime.setText(StringUtil.formatDate(appBill.getCreateTime(), Format.DATA_FORMAT_YMDHMS_EN
                .toString()));
        // The start and end dates come from this JSON-decoded extra, parsed with the shared gson
        // instance.
        extraInfo = DataAccessFacade.gson.fromJson(appBill.getExtra(), AppBillExtra_4.class);
        tvRenewTimeFrom.setText(StringUtil.formatDate(extraInfo.getStartTime(),
                Format.DATA_FORMAT_YMD_CH.toString()));
        tvRenewTimeTo.setText(StringUtil.formatDate(extraInfo.getEndTime(), Format.DATA_FORMAT_YMD_CH
                .toString()));
        // The invoice row is shown only for status 2 and 3.
        if (appBill.getStatus() == 2 || appBill.getStatus() == 3)
            fapiaoLayout.setVisibility(View.VISIBLE);
        else
            fapiaoLayout.setVisibility(View.GONE);
        // Status 0 or 1 shows the cancel button and the pay panel. Status 2 or 3 hides them and
        // labels the pay button as finished. Status 4 hides them without relabeling. Any other
        // status leaves the visibility unchanged.
        if (appBill.getStatus() == 0 || appBill.getStatus() == 1)
        {
            setBtnRightBtnVisible(View.VISIBLE);
            tv_right_button.setEnabled(true);
            lly_bottom.setVisibility(View.VISIBLE);
            lly_paystyle.setVisibility(View.VISIBLE);
        } else if (appBill.getStatus() == 2 || appBill.getStatus() == 3)
        {
            setBtnRightBtnVisible(View.INVISIBLE);
            tv_right_button.setEnabled(false);
            tv_right_button.setText("付款完成");
            if (lly_bottom != null)
                lly_bottom.setVisibility(View.INVISIBLE);
            if (lly_paystyle != null)
                lly_paystyle.setVisibility(View.INVISIBLE);
        } else if (appBill.getStatus() == 4)
        {
            setBtnRightBtnVisible(View.INVISIBLE);
            if (lly_bottom != null)
                lly_bottom.setVisibility(View.INVISIBLE);
            if (lly_paystyle != null)
                lly_paystyle.setVisibility(View.INVISIBLE);
        }
        // Runs for every status, so channel boxes are enabled and checked even when the pay panel
        // is hidden.
        showPayType(appBill);
        // Deletion is offered only in status 3 or 4, the same statuses that deleteAppbill accepts.
        if (appBill.getStatus()==3 || appBill.getStatus()==4)
        {
            ll_right_button.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks the server to turn the bill into a payable order for the chosen channel. It sends the
     * user id, the channel, the device's local IP and the bill code, then passes the returned
     * OrderBO to pay.
     */
    private void sendPayOrderRequest(int type)
    {
        payType = type;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", Integer.toString(UserConfig.getUserID()));
        map.put("payType", payType + "");
        map.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());
        map.put("orderCode", appBill.getAppBillCode() + "");

        pd.show(getResources().getString(R.string.pd_handle));
        // The pay button is disabled while the request is pending so a second tap cannot start
        // another order. All three callbacks turn it back on.
        tv_right_button.setClickable(false);
        tv_right_button.setEnabled(false);

        NetUtil.request(MyParkSpaceOrderActivity.this, NetUrl.changePayURL(), map, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo result)
            {
                pd.hide();
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
                if (result != null && result.isSuccess())
                {
                    // On success the order object is read from the result data under the key
                    // "order".
                    OrderBO order = (OrderBO) result.getData().get("order");
                    pay(order);
                } else
                {
                    showToast((result != null && result.getMessage() != null && !result.getMessage().isEmpty()) ? result
                            .getMessage() : "支付失败");
                }
            }
        }, new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String arg0)
            {
                pd.hide();
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
                showToast("网络异常");
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                pd.hide();
                tv_right_button.setClickable(true);
                tv_right_button.setEnabled(true);
            }
        });
    }

    /**
     * Dispatches on the field payType, not on a parameter, so it uses the channel set by
     * sendPayOrderRequest. Values other than 1, 2 and 6 do nothing.
     */
    public void pay(final OrderBO order)
    {

        if (payType == 1)
        {
            try
            {
                // 新线程进行
                Thread thread = new Thread()
                {
                    public void run()
                    {
                        PayTask payTask = new PayTask(MyParkSpaceOrderActivity.this);
                        String result = payTask.pay(order.getAlipayString());

                        Message msg = new Message();
                        msg.what = RQF_PAY;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }

                };
                thread.start();
            } catch (Exception e)
            {
                e.printStackTrace();
                // Catches only failures to create or start the thread; errors inside run are not
                // caught here.
                showToast(getResources().getString(R.string.remote_call_failed));
            }
        } else if (payType == 2)
        {
            // Goes ahead when the order's errCode is null, empty or "SUCCESS" in any case; any
            // other code shows a failure toast and sends nothing.
            if (order.getErrCode() == null || "".equalsIgnoreCase(order.getErrCode())
                    || order.getErrCode().equalsIgnoreCase("SUCCESS"))
            {
                try
                {
                    Log.e(TAG, "Prepay_id = " + order.getPrepay_id());
                    PayReq req = WXPayTool.getPayReq(order.getWxPayData());

                    // A null request from WXPayTool ends the attempt silently, with no toast and
                    // no progress dialog.
                    if (req != null)
                    {
                        wxApi.registerApp(order.getWxPayData().getAppID());
                        wxApi.sendReq(req);// 进入微信付款界面
                        // Stays up until the WeChat finish broadcast arrives, or until onRestart
                        // finds it still showing.
                        wxPay_pd.show("微信支付转入中...", false);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.remote_call_failed));
                }
            } else
            {
                showToast("支付失败，请您重试或者更换支付方式");
            }
        }else if (payType == 6)
        {
            // The pay string is passed to the SDK only if its signature checks out against
            // PUBLIC_KEY; otherwise the user sees a signature error toast.
            if(Rsa.doCheck(order.getBestPayString(),order.getPaySign(),PUBLIC_KEY))
                paymentTask.pay(order.getBestPayString());
            else
                showToast("验签错误");
        }
    }

    private void registerReceivers()
    {

        // Only these two actions reach the receiver, because the filter lists only them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_ORDERS");

        receiver = new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                Log.i(TAG, "onReceive" + intent.getAction());
                // For the WeChat finish action, the "result" extra defaults to -1 when missing.
                // Only 0 marks the button as paid, but every code leads to the 3-second refresh,
                // so the screen ends up on the server's bill state.
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH"))
                {
                    int errCode = intent.getIntExtra("result", -1);
                    wxPay_pd.hide();
                    if (errCode == 0)
                    {
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                        setBtnRightBtnVisible(View.INVISIBLE);
                    }
                   pd.show("正在刷新账单...", false);
                   handle.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (pd != null)
                            {
                                pd.hide();
                            }
                            // sendBillRequest drops this refresh if the activity is no longer in
                            // front or is finishing.
                            sendBillRequest(appBill.getAppBillCode());
                        }
                    }, 3000);
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_CANCEL_ORDER"))
                {
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_GET_ORDERS"))
                {
                }else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_GET_BILLS_FORDETAIL"))
                {
                }else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_CHANGETYPE_ORDER"))
                {
                }

            }
        };
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers()
    {
        // Must be given the same receiver registered in onCreate.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses the dialogs, not just hides them, so their windows do not outlive the
        // activity. pd is nulled, and the delayed runnables check pd for null before hiding it.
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

        // Runs before super.onDestroy, while the activity is still a valid context.
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * When the user comes back while the WeChat dialog is still showing, no finish broadcast has
     * arrived. The dialog is dropped, and for WeChat the user is asked to pay again with the pay
     * button turned back on.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (wxPay_pd != null)
        {
            if (wxPay_pd.isShowing())
            {
                wxPay_pd.hide();
                if (appBill != null)
                {
                    if (payType == 2)
                    {
                        showToast("请重新支付");
                        tv_right_button.setEnabled(true);
                        tv_right_button.setClickable(true);
                    }
                }
            }
        }
    }

    public void goBack()
    {
        // Closes the screen without any server call.
        finish();
    }

    // 取消订单
    private void cancelOrder()
    {
        // Sends the bill code with the key userId; on success the screen closes, and on failure
        // the server's message or a default is shown.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Integer.toString(UserConfig.getUserID()));
        map.put("orderCode", appBill.getAppBillCode());

        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(MyParkSpaceOrderActivity.this, NetUrl.cancelOrderURL(), map, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo result)
            {
                // Each callback hides the blocking dialog first, so the screen is never left
                // locked.
                notCancelPd.hide();
                if (result != null && result.isSuccess())
                {
                    showToast("取消账单成功!");
                    finish();
                }
                else
                {
                    if (result != null)
                    {
                        showToast((result.getMessage() == null || result.getMessage().isEmpty()) ? "取消账单失败"
                                : result.getMessage());
                    }
                    else
                        showToast("取消账单失败!");
                }
            }
        }, new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String arg0)
            {
                notCancelPd.hide();
                showToast("网络异常");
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

    private void deleteAppbill(AppBill appBill){
        // Acts only on a bill in status 3 or 4; any other bill or null returns without feedback.
        // It sends the offline flag and the bill id, not the code.
        if (appBill != null && (appBill.getStatus() == 3 || appBill.getStatus() == 4)) {
            Map<String,String> paramms = new HashMap<String, String>();
            paramms.put("userID", Integer.toString(UserConfig.getUserID()));
            paramms.put("isOffLineBill", appBill.getIsOffLineBill()+"");
            paramms.put("appBillID",appBill.getAppBillID()+"");
            notCancelPd.show("删除中");
            NetUtil.request(MyParkSpaceOrderActivity.this, 1, NetUrl.getDeleteBillUrl(),paramms, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo resultInfo) {
                    notCancelPd.hide();
                    if (resultInfo != null && resultInfo.isSuccess()) {
                        showToast("删除成功");
                        finish();
                    } else {
                        showToast((resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty()) ? resultInfo
                                .getMessage() : "删除失败");
                    }
                }
            }, new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String arg0) {
                    notCancelPd.hide();
                    showToast("网络异常");
                }
            }, new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    // Unlike the other requests, this net-check failure also shows a toast.
                    notCancelPd.hide();
                    showToast("网络异常");
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_right_button:
                // invalid returns true when payment may go ahead; false means WeChat is chosen but
                // its client is not installed.
                if (!invalid())
                {
                    showToast("请先安装微信或者更换支付方式");
                    return;
                }
                // Passes the field payType, which sendPayOrderRequest writes back to the same
                // field unchanged.
                sendPayOrderRequest(payType);
                break;
            case R.id.ll_right_button:
                // Deletion runs only after the user confirms in this dialog. Both buttons dismiss
                // it, and the positive one calls deleteAppbill first.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确认删除该账单").setPositiveButton("确定", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        deleteAppbill(appBill);
                        arg0.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        arg0.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    /**
     * Returns false only when WeChat is selected and the client is missing; every other channel,
     * including -1, returns true.
     */
    private boolean invalid()
    {
        boolean isValid = true;
        if (payType == 2)
        {
            isValid = PelraraApplication.isWXClientInstalled(this);
        }
        return isValid;
    }

    /**
     * Created on the main thread during field setup, so the delayed refresh runnables run on the
     * UI thread.
     */
    private Handler handle = new Handler();

    /**
     * Reloads one bill by its code and redraws it with adjustView. The delayed post-payment
     * refreshes and initData both use it.
     */
    private void sendBillRequest(String orderCode)
    {
        // Skips the request when the app is not running, this activity is not the top one, or it
        // is finishing, so a refresh that fires after the user has left does nothing.
        if ((this == null || !PelraraApplication.isRunning(this)
                || !PelraraApplication.isTopActivity(this, MyParkSpaceOrderActivity.this.getClass().getName()) || isFinishing()))
        {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", Integer.toString(UserConfig.getUserID()));
        map.put("orderCode", orderCode);

        pd.show(getResources().getString(R.string.pd_handle));
        NetUtil.request(MyParkSpaceOrderActivity.this, NetUrl.getBillInfo(), map, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo result)
            {
                pd.hide();
                if (result != null && result.isSuccess())
                {
                    // Like queryOrder, this uses only the first bill, and an empty list leaves the
                    // current view as it is.
                    List<AppBill> appBills = (List<AppBill>) (result.getData().get("billList"));
                    if (appBills != null && appBills.size() > 0)
                    {
                        appBill = appBills.get(0);
                        adjustView(appBill);
                    }
                } else
                {
                    if (result != null)
                        showToast((result.getMessage() == null || result.getMessage().isEmpty()) ? "获取数据失败"
                                : result.getMessage());
                    else
                        showToast("获取数据失败!");
                }
            }
        }, new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String arg0)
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
     * 处理支付宝支付结果
     */
    Handler mHandler = new Handler()
    {
        // Runs on the main thread and turns the Alipay result string into a PayResult before
        // updating the UI.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case RQF_PAY:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultInfo.equals("9000"))
                    {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                    }

                    // Every result status, including cancel and failure, leads to the same
                    // 3-second wait and server refresh; only status 9000 changes the button first.
                    pd.show("正在刷新账单...", false);
                    handle.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (pd != null)
                            {
                                pd.hide();
                            }
                            sendBillRequest(appBill.getAppBillCode());
                        }
                    }, 3000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The request code that onActivityResult takes as the return of the third payment channel.
     */
    private  static final int YIZHIFU_REQUEST_CODE = 1000;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored.
        if(requestCode == YIZHIFU_REQUEST_CODE)
        {
            // Only RESULT_OK marks the button as paid; any other result code still triggers the
            // refresh, so the server decides the bill state shown.
            if(resultCode == Activity.RESULT_OK)
            {
                tv_right_button.setText("支付完成");
                tv_right_button.setEnabled(false);
                tv_right_button.setClickable(false);
            }
            pd.show("正在刷新账单...", false);
            handle.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (pd != null)
                    {
                        pd.hide();
                    }
                    sendBillRequest(appBill.getAppBillCode());
                }
            }, 3000);
        }
    }

}
