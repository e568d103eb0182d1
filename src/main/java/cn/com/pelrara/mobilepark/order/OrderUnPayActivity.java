/*
 * Shows a user's unpaid parking records and lets them pay the total through Alipay (payType 1),
 * WeChat (2), Bestpay (6) or a CMB app or H5 page (7). Data comes in through intent extras, and
 * the first record's supported-pay-type bit mask decides which methods can be chosen. Tapping pay
 * asks the server to create an order, or to change the method of an existing one, and
 * dealBuildOrder passes the returned order to pay(OrderBO). Each SDK reports its result on its own
 * channel: a handler message for Alipay, a broadcast for WeChat, or onActivityResult. Every
 * completion path shows a non-cancelable dialog and, after 3000 ms, opens OrderDetailActivity and
 * finishes. The pay button is disabled while a request is in flight and re-enabled on every
 * failure path.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UnpayFee;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderUnPayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = OrderUnPayActivity.class.getSimpleName();
    /**
     * Message codes: hanle finishes the activity on MFINISH, and mHandler receives the Alipay
     * result string on RQF_PAY.
     */
    private static final int MFINISH = 0;
    private static final int RQF_PAY = 1;

    @BindView(R.id.ll_unpay)
    LinearLayout ll_unpay;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.rl_aliPay)
    RelativeLayout rlAliPay;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.rl_ywt)
    RelativeLayout rlYwt;
    @BindView(R.id.cb_ywt)
    CheckBox cbYwt;
    @BindView(R.id.rl_wx)
    RelativeLayout rlWx;
    @BindView(R.id.order_zfb_image)
    ImageView orderZfbImage;
    @BindView(R.id.order_wx_image)
    ImageView orderWxImage;
    @BindView(R.id.tv_right_button)
    TextView tv_right_button;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.cb_yzf)
    CheckBox cb_yzf;
    @BindView(R.id.sv_order_unpay)
    ScrollView sv_order_unpay;
    @BindView(R.id.rl_yzf)
    RelativeLayout rl_yzf;
    @BindView(R.id.v_yiwangtong)
    View vYiwangtong;
    @BindView(R.id.v_yizhifu)
    View v_yizhifu;


    /**
     * Registered in onCreate through registerReceivers and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private BroadcastReceiver receiver = null;
    private OrderBO curOrder;
    /**
     * Stays false until the server returns an order in dealBuildOrder. After that, buildOrder
     * sends a change-pay request for curOrder instead of creating a new order.
     */
    private boolean isBulidOrder = false;
    private CustomProgressDialog pd;
    private CustomProgressDialog wxPay_pd;
    /**
     * onActivityResult reacts only to this request code.
     */
    private static final int YIZHIFU_REQUEST_CODE = 1000;
    private int type = 0;

    private UnpayFee unpayFee = new UnpayFee();
    private String curPlate = "";
    /**
     * Written only by the checkbox listeners in initView. Its start value 1 matches cbZfb being
     * checked first.
     */
    private int payType = 1;// 支付类型 1 表示支付宝支付，//支付类型  //2表示微信支付,6 翼支付，7一网通
    /**
     * Created with a null app ID. pay(OrderBO) registers the order's own WeChat app ID just before
     * sending the request.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    private Gson gson = new Gson();

    private int parkID;

    private PaymentTask paymentTask;
    private CustomProgressDialog notCancelPd;
    /**
     * Filled once from the "unpayList" extra in initData. createListViews reads it to build rows,
     * and dealBuildOrder reads the first record's plate.
     */
    private List<UnpayRecord> unpayLst = Collections.synchronizedList(new ArrayList<UnpayRecord>());
    List<String> unpayRecordIdList = new ArrayList<>();
    private UnpayRecord unpayRecord;
    /**
     * Taken as-is from the "unpayRecordIDs" extra and sent as recordID when the order is first
     * created.
     */
    private String unpayRecordIds = "";
    private String unpayTotalStr = "";

    /**
     * Main-thread handler used for the delayed navigation runnables and the initial scroll. Only
     * MFINISH is handled in handleMessage.
     */
    private Handler hanle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MFINISH) {
                finish();
            }
        }
    };
    private Thread canPayThread;
    private int showType = 0;
    /**
     * Receives the Alipay SDK result, which the worker thread in pay(OrderBO) posts here so views
     * are touched on the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (OrderUnPayActivity.this == null) {
                return;
            }
            if (msg.what == RQF_PAY) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Only status "9000" marks the button as paid. Any other status still falls
                // through to the delayed jump to the order details.
                if (resultStatus.equals("9000")) {
                    tv_right_button.setText("支付完成");
                    tv_right_button.setEnabled(false);
                    tv_right_button.setClickable(false);
                }
                if (notCancelPd != null) {
                    notCancelPd.show("即将转入账单详情...", false);
                }
                // After 3000 ms, opens the details for curOrder with showType 2 and closes this
                // screen, whatever the payment outcome was.
                hanle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (notCancelPd != null) {
                            notCancelPd.hide();
                        }
                        Intent intent = new Intent(OrderUnPayActivity.this, OrderDetailActivity.class);
                        intent.putExtra("showType", 2);
                        intent.putExtra("plate", curOrder.getPlate());
                        intent.putExtra("orderCode", curOrder.getOrderCode());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);

            }

        }

        ;
    };


    /**
     * The order matters: views must be bound before initView attaches listeners, and initData runs
     * after initView so showPayType can override the default Alipay selection.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_unpay);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    private void initView() {
        setPageTitle("停车缴费");
        initGoBack();
        // The default selection matches the initial payType value of 1.
        cbZfb.setChecked(true);
        cbWx.setChecked(false);
        cb_yzf.setChecked(false);
        // The four listeners keep exactly one method checked. Checking one box unchecks the others
        // and sets payType. Unchecking the only checked box re-checks it. For example, tapping an
        // already-checked cbZfb fires false, none of the others is checked, so it is set back to
        // true and payType stays 1.
        cbZfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbWx.setChecked(false);
                    cb_yzf.setChecked(false);
                    cbYwt.setChecked(false);
                    payType = 1;
                } else {
                    // When another box became checked, that box is already true at this point, so
                    // this uncheck is allowed to stand.
                    if (cbWx.isChecked() || cb_yzf.isChecked() || cbYwt.isChecked()) {
                        return;
                    }

                    cbZfb.setChecked(true);
                }
            }
        });
        cbWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbZfb.setChecked(false);
                    cb_yzf.setChecked(false);
                    cbYwt.setChecked(false);
                    payType = 2;
                } else {
                    if (cbZfb.isChecked() || cb_yzf.isChecked() || cbYwt.isChecked()) {
                        return;
                    }
                    cbWx.setChecked(true);
                }
            }
        });

        cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbWx.setChecked(false);
                    cbZfb.setChecked(false);
                    cbYwt.setChecked(false);
                    payType = 6;
                } else {
                    if (cbWx.isChecked() || cbZfb.isChecked() || cbYwt.isChecked()) {
                        return;
                    }
                    cb_yzf.setChecked(true);
                }
            }
        });

        cbYwt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbWx.setChecked(false);
                    cbZfb.setChecked(false);
                    cb_yzf.setChecked(false);
                    payType = 7;
                } else {
                    if (cbWx.isChecked() || cbZfb.isChecked() || cb_yzf.isChecked()) {
                        return;
                    }
                    cbYwt.setChecked(true);
                }
            }
        });

        tv_right_button.setText("支付");
        tv_right_button.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWx.setOnClickListener(this);
        // wxPay_pd and notCancelPd are non-cancelable, so the user cannot dismiss them while an
        // SDK payment or redirect is pending.
        pd = new CustomProgressDialog(this);
        wxPay_pd = new CustomProgressDialog(this);
        wxPay_pd.setCancelable(false);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        paymentTask = new PaymentTask(this);
    }

    private void initData() {
        // Only the first record's supported pay type drives the method buttons. On a null or empty
        // list the defaults from initView stay, and no rows are drawn.
        List<UnpayRecord> list = (List<UnpayRecord>) this.getIntent().getSerializableExtra("unpayList");
        showType = getIntent().getIntExtra("showType", 0);
        if (list != null && list.size() > 0) {
            unpayLst.clear();
            unpayLst.addAll(list);
            this.showPayType(list.get(0));
        }
        this.createListViews();
        unpayRecordIds = getIntent().getStringExtra("unpayRecordIDs");
        unpayTotalStr = getIntent().getStringExtra("unpayTotal");
        tv_money.setText(unpayTotalStr);
        // Posted so the scroll runs after the rows added by createListViews have been laid out.
        hanle.post(new Runnable() {
            @Override
            public void run() {
                sv_order_unpay.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // A non-zero showType uses the second title and also hides the park-name and parking-space
        // rows in createListViews.
        if(showType == 0){
            setPageTitle("停车缴费");
        }else{
            setPageTitle("停车缴费(代客)");
        }
    }

    /**
     * 根据停车场支持的支付方式，控制支付方式按钮状态
     *
     * @param record
     */
    private void showPayType(UnpayRecord record) {

        //检测停车场支付方式
        int payType = record.getSupportPayType();
        // Zero enables Alipay and WeChat and leaves the Bestpay and CMB rows as the layout set
        // them. A negative value disables both and the pay button.
        if (payType == 0) {
            cbWx.setEnabled(true);
            cbZfb.setEnabled(true);
        } else if (payType < 0) {
            cbWx.setEnabled(false);
            cbZfb.setEnabled(false);
            tv_right_button.setEnabled(false);

        } else
        //否则根据支付方式与，有则可用
        {
            // Positive values are a bit mask: bit 0 is Alipay, bit 1 WeChat, bit 5 Bestpay, bit 6
            // CMB. For example, 35 (32+2+1) enables Alipay, WeChat and Bestpay and hides the CMB
            // row.
            if (((payType >> 0) & 1) == 1) {
                cbZfb.setEnabled(true);
            } else {
                cbZfb.setEnabled(false);
            }
            if (((payType >> 1) & 1) == 1) {
                cbWx.setEnabled(true);
            } else {
                cbWx.setEnabled(false);
            }

            if (((payType >> 5) & 1) == 1) {
                rl_yzf.setVisibility(View.VISIBLE);
                v_yizhifu.setVisibility(View.VISIBLE);
                cb_yzf.setEnabled(true);
            } else {
                rl_yzf.setVisibility(View.GONE);
                v_yizhifu.setVisibility(View.GONE);
                cb_yzf.setEnabled(false);
            }
            if (((payType >> 6) & 1) == 1) {
                rlYwt.setVisibility(View.VISIBLE);
                vYiwangtong.setVisibility(View.VISIBLE);
                cbYwt.setEnabled(true);
            } else {
                rlYwt.setVisibility(View.GONE);
                vYiwangtong.setVisibility(View.GONE);
                cbYwt.setEnabled(false);
            }

        }

        //设置默认支付方式
        if (cbZfb.isEnabled()) {
            // The first enabled method in this order becomes selected. Its listener then updates
            // the field payType; the local payType above shadows the field and never writes to it.
            // If cbZfb is already checked, this call changes nothing and payType stays 1.
            cbZfb.setChecked(true);
        } else if (cbWx.isEnabled()) {
            cbWx.setChecked(true);
        } else if (cb_yzf.isEnabled()) {
            cb_yzf.setChecked(true);
        } else if (cbYwt.isEnabled()) {
            cbYwt.setChecked(true);
        }
    }

    /**
     * Inflates one row per record directly into ll_unpay, with no recycling, and uses
     * OrderUnpayAdapter.ViewHolder only to hold the looked-up views.
     */
    private void createListViews() {
        OrderUnpayAdapter.ViewHolder holder;
        ll_unpay.removeAllViews();
        if (unpayLst.size() > 0) {

            for (int i = 0; i < unpayLst.size(); i++) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.order_unpay_list_item, null);
                holder = new OrderUnpayAdapter.ViewHolder();
                holder.tvParkingsetCode = (TextView) convertView.findViewById(R.id.tv_parkingcode);
                holder.tvParkName = (TextView) convertView.findViewById(R.id.tv_park);
                holder.tvIntime = (TextView) convertView.findViewById(R.id.tv_in_time);
                holder.tvOuttime = (TextView) convertView.findViewById(R.id.tv_out_time);
                holder.tvStayTime = (TextView) convertView.findViewById(R.id.tv_stay_time);
                holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
                holder.tvPaid = (TextView) convertView.findViewById(R.id.tv_paid);
                holder.tvShould = (TextView) convertView.findViewById(R.id.tv_unpay);
                holder.tvPlate = (TextView) convertView.findViewById(R.id.tv_plate);
                holder.ll_park_name = (LinearLayout) convertView.findViewById(R.id.ll_park_name);
                holder.ll_parking_space = (LinearLayout) convertView.findViewById(R.id.ll_parking_space);
                holder.rlCheckCar = (RelativeLayout) convertView.findViewById(R.id.rl_check_car);
                holder.vCheckCar = convertView.findViewById(R.id.v_check_car);
                holder.tvParkingsetCode.setText(unpayLst.get(i).getParkingSpaceCode());
                holder.tvParkName.setText(unpayLst.get(i).getParkName());
                holder.tvIntime.setText(unpayLst.get(i).getStartTime());
                holder.tvOuttime.setText(unpayLst.get(i).getEndTime());
                holder.tvStayTime.setText(StringUtil.getDatePoor(unpayLst.get(i).getStartTime(), unpayLst.get(i).getEndTime()));
                // Amounts are rounded half-up to two decimals, and paid is computed as total minus
                // should. For example, total 12.5 and should 8 show as 12.50, 4.50 and 8.00.
                holder.tvTotal.setText(String.format("%s", unpayLst.get(i).getTotal().setScale(2, BigDecimal.ROUND_HALF_UP)));
                holder.tvPaid.setText(String.format("%s", unpayLst.get(i).getTotal().subtract(unpayLst.get(i).getShould()).setScale(2, BigDecimal.ROUND_HALF_UP)));
                holder.tvShould.setText(String.format("%s", unpayLst.get(i).getShould().setScale(2, BigDecimal.ROUND_HALF_UP)));
                holder.tvPlate.setText(unpayLst.get(i).getPlate());
                if (showType == 0) {
                    holder.ll_park_name.setVisibility(View.VISIBLE);
                    holder.ll_parking_space.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_park_name.setVisibility(View.GONE);
                    holder.ll_parking_space.setVisibility(View.GONE);
                }
                //设置查看车辆图片的View 开始
                if ((unpayLst.get(i).getPlateURL() != null && !unpayLst.get(i).getPlateURL().equals("")) || (unpayLst.get(i).getPanoramaURL() != null && !unpayLst.get(i).getPanoramaURL().equals(""))) {
                    holder.vCheckCar.setVisibility(View.VISIBLE);
                    holder.rlCheckCar.setVisibility(View.VISIBLE);
                    holder.rlCheckCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The record comes from the tag set on each row below, so every row's
                            // click opens its own record.
                            UnpayRecord unpayRecord = (UnpayRecord) view.getTag();
                            if (unpayRecord != null) {
                                Intent intent = new Intent(OrderUnPayActivity.this, CarViewActivity.class);
                                // With a plate URL, both URLs are joined by a comma. Otherwise
                                // only the panorama URL is passed.
                                if (unpayRecord.getPlateURL() != null && !unpayRecord.getPlateURL().equals("")) {
                                    intent.putExtra("imgUrls", unpayRecord.getPlateURL() + "," + unpayRecord.getPanoramaURL());
                                } else {
                                    intent.putExtra("imgUrls", unpayRecord.getPanoramaURL());
                                }
                                intent.putExtra("plate", unpayRecord.getPlate());
                                intent.putExtra("isRoadside", 1);
                                intent.putExtra("parkID", unpayRecord.getParkID());
                                intent.putExtra("parkingSpaceCode", unpayRecord.getParkingSpaceCode());
                                intent.putExtra("recordTime", unpayRecord.getStartTime());
                                startActivity(intent);
                            }
                        }
                    });
                    holder.rlCheckCar.setTag(unpayLst.get(i));
                } else {
                    holder.vCheckCar.setVisibility(View.GONE);
                    holder.rlCheckCar.setVisibility(View.GONE);
                }
                //  设置查看车辆图片的View 结束

                ll_unpay.addView(convertView);
            }

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_button:
                // invalid() returns true when payment may go ahead. It returns false only for
                // WeChat when the WeChat client is not installed.
                if (this.invalid()) {
                    pay(view);
                } else {
                    this.showToast("请先安装微信或者更换支付方式");
                }
                break;
        }

    }


    /**
     * Only WeChat is checked here. The other methods are always allowed through.
     */
    private boolean invalid() {
        if (payType == 2) { //微信
            if (!PelraraApplication.isWXClientInstalled(this)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 开始支付
     *
     * @param v
     */
    private void pay(View v) {
        // Copies the record IDs into unpayFee before buildOrder reads them for the create request.
        unpayFee.setRecordID(unpayRecordIds);
        this.buildOrder();
    }

    private void buildOrder() {
        if (unpayFee == null) {
            return;
        }
        // The button is disabled before the request, so repeated taps cannot send duplicate
        // requests. Each error and net-check callback re-enables it.
        unpayFee.setPayType(payType);
        tv_right_button.setClickable(false);
        tv_right_button.setEnabled(false);
        Map<String, String> dataMap = new HashMap<String, String>();
        // 未创建订单前
        if (!isBulidOrder) {
            // First attempt: creates an order on the server from the user ID, the record IDs and
            // the chosen method.
            dataMap.put("userID", Integer.toString(UserConfig.getUserID()));
            dataMap.put("recordID", unpayFee.getRecordID());
            dataMap.put("payType", String.valueOf(unpayFee.getPayType()));
            notCancelPd.show(getResources().getString(R.string.pd_query));
            NetUtil.request(this, 1, NetUrl.getUnpayUrl(), dataMap, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo ri) {
                    notCancelPd.hide();
                    dealBuildOrder(ri);
                }
            }, new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String msg) {
                    notCancelPd.hide();
                    tv_right_button.setClickable(true);
                    tv_right_button.setEnabled(true);
                    showToast(msg);
                }
            }, new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    notCancelPd.hide();
                    tv_right_button.setClickable(true);
                    tv_right_button.setEnabled(true);

                }
            });

        }
        //重新支付
        else {
            // Retry: asks the server to switch the existing order to the current method. It sends
            // the order code and the local IP address instead of the record IDs.
            dataMap.put("userID", Integer.toString(UserConfig.getUserID()));
            dataMap.put("payType", String.valueOf(unpayFee.getPayType()));
            dataMap.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());
            if (curOrder != null) {
                dataMap.put("orderCode", curOrder.getOrderCode() + "");
            }

            notCancelPd.show(getResources().getString(R.string.pd_query));
            NetUtil.request(this, NetUrl.changePayURL(), dataMap, new NetUtil.NetListenerR() {
                                @Override
                                public void onResponse(ResultInfo ri) {
                                    notCancelPd.hide();
                                    dealBuildOrder(ri);
                                }
                            }, new NetUtil.NetListenerError() {
                                @Override
                                public void onErrorResponse(String msg) {
                                    notCancelPd.hide();
                                    tv_right_button.setClickable(true);
                                    tv_right_button.setEnabled(true);
                                    showToast(msg);
                                }
                            }, new OnNetCheckListener() {
                                @Override
                                public void netCheckER() {
                                    notCancelPd.hide();
                                    tv_right_button.setClickable(true);
                                    tv_right_button.setEnabled(true);

                                }
                            }
            );
        }
    }

    /**
     * On a null or unsuccessful result, re-enables the button and shows the server message, or
     * "支付失败!" when the message is absent or empty.
     */
    private void dealBuildOrder(ResultInfo ri) {
        if (ri == null || !ri.isSuccess()) {
            tv_right_button.setEnabled(true);
            tv_right_button.setClickable(true);
            showToast(ri == null || ri.getMessage() == null || ri.getMessage().isEmpty() ? "支付失败!" : ri.getMessage());
            return;
        }
        // A returned order marks the order as built, so later attempts use the change-pay path,
        // and is then handed to the SDK dispatch.
        if (ri.getData().containsKey("order") && ri.getData().get("order") != null) {
            isBulidOrder = true;
            curOrder = (OrderBO) ri.getData().get("order");
            this.pay(curOrder);
        }
        //线上支付已完成
        else if (ri.getData().containsKey("finishPay") && (int) ri.getData().get("finishPay") == 1) {
            // The server reports the records as already paid, so no SDK is called. The details
            // screen uses the orderCode from this response and the plate of the first record. If
            // neither key is present, nothing more happens and the button keeps the disabled state
            // set in buildOrder.
            tv_right_button.setText("支付完成");
            tv_right_button.setEnabled(false);
            tv_right_button.setClickable(false);
            notCancelPd.show("即将转入账单详情...");
            hanle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (notCancelPd != null) {
                        notCancelPd.hide();
                    }
                    Intent intent = new Intent(OrderUnPayActivity.this, OrderDetailActivity.class);
                    intent.putExtra("showType", 2);
                    intent.putExtra("plate", unpayLst.get(0).getPlate());
                    intent.putExtra("orderCode", (String) ri.getData().get("orderCode"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }
    }

    public void pay(final OrderBO order) {

        // For CMB, the order is tagged with 1 for the app or 2 for the H5 page before dispatch.
        // The same install check chooses callCMBApp or callCMBWeb below.
        if (payType == 7) {
            if (PelraraApplication.isCMBAppInstalled()) {
                //调用商城App
                order.setYiwangtongPayType(1);
            } else {
                //调用商城H5
                order.setYiwangtongPayType(2);
            }

        }
        if (payType == 1) {
            // The SDK is started only when Rsa.doCheck accepts the payload with the order's
            // paySign. Otherwise the button is re-enabled and "验签错误" is shown.
            if (Rsa.doCheck(order.getAlipayString(),
                    order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
                try {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread
                    // and posts its result string to mHandler as RQF_PAY.
                    Thread t = new Thread() {
                        public void run() {
                            PayTask payTask = new PayTask(OrderUnPayActivity.this);
                            String result = payTask.pay(order.getAlipayString());
                            Message msg = new Message();
                            msg.what = RQF_PAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    t.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.remote_call_failed));
                }
            } else {
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
                showToast("验签错误");
            }
        } else if (payType == 2) {
            // A non-empty errCode other than "SUCCESS" means the server returned no usable order.
            // The user is asked to retry or switch method.
            if (order.getErrCode() != null && !"".equalsIgnoreCase(order.getErrCode())
                    && !order.getErrCode().equalsIgnoreCase("SUCCESS")) {
                // 订单生成失败
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
                showToast("支付失败，请您重试或者更换支付方式");
            } else if (Rsa.doCheck(order.getPrepay_id(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
                try {
                    Log.e(TAG, "Prepay_id = " + order.getPrepay_id());
                    // PayReq is built from the order's WeChat data. The outcome arrives later
                    // through the broadcast registered in registerReceivers.
                    PayReq request = WXPayTool.getPayReq(order.getWxPayData());
                    if (request != null) {
                        wxApi.registerApp(order.getWxPayData().getAppID());
                        wxApi.sendReq(request);
                        // This dialog stays up until the WeChat broadcast or onRestart hides it.
                        wxPay_pd.show("微信支付转入中...", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.remote_call_failed));
                }
            } else {
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
                showToast("验签错误");
            }
        } else if (payType == 6) {
            if (Rsa.doCheck(order.getBestPayString(),
                    order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
                // Bestpay is started only after the same signature check on its own payload
                // string.
                paymentTask.pay(order.getBestPayString());
            } else {
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
                showToast("验签错误");
            }
        } else if (payType == 7) {
            if (PelraraApplication.isCMBAppInstalled()) {
                //调用商城app支付
                callCMBApp(order);
            } else {
                //调用商城h5支付
                callCMBWeb(order);
            }
        }
    }

    /**
     * 调用商城app支付
     */
    private void callCMBApp(OrderBO orderBO) {
        // Builds the CMB URL from the payload and sign with mode 1 and opens it with ACTION_VIEW.
        // Any exception, such as no app handling the URL, is only logged.
        try {
            Intent it = new Intent();
            String url = YiWangTongUtil.createPayString(orderBO.getYiwangtongPayString(), orderBO.getPaySign(),1);
            it.setData(Uri.parse(url));
            it.setAction(Intent.ACTION_VIEW);
            startActivity(it);
        } catch (Exception e) {
            Log.d(TAG, "Exception", e);
        }

    }

    /**
     * 调用商城h5支付
     */
    private void callCMBWeb(OrderBO orderBO) {
        // Passes the whole serializable order to the H5 payment screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderBO);
        Intent intent = new Intent(this, YiWangTongWebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void registerReceivers() {

        // This action string must match the one used by whoever sends the WeChat result.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH")) {
                    // A missing extra reads as -1. Only 0 marks the button as paid.
                    int result = intent.getIntExtra("result", -1);
                    wxPay_pd.hide();
                    if (result == 0) {
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                    }
                    // Navigation happens only when an order was built, and it happens whatever the
                    // result was. Unlike the other paths, CLEAR_TOP is added here.
                    if (curOrder != null) {
                        notCancelPd.show("即将转入账单详情...", false);
                        hanle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (notCancelPd != null) notCancelPd.hide();
                                Intent intent = new Intent(OrderUnPayActivity.this, OrderDetailActivity.class);
                                intent.putExtra("showType", 2);
                                intent.putExtra("plate", curOrder.getPlate());
                                intent.putExtra("orderCode", curOrder.getOrderCode());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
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

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }


    @Override
    public void onDestroy() {
        // Dialogs are dismissed so their windows do not outlive the activity. They are nulled so
        // the posted runnables' null checks skip them.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        if (wxPay_pd != null) {
            wxPay_pd.dismiss();
            wxPay_pd = null;
        }

        if (notCancelPd != null) {
            notCancelPd.dismiss();
            notCancelPd = null;
        }

        // Pairs with registerReceivers in onCreate. Removing either call breaks the pairing.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Analytics page and session tracking, using TAG as the page name, paired with onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    ;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from WeChat while its dialog is still showing means no result broadcast
        // arrived yet. The dialog is hidden and the button re-enabled so the user can retry, and
        // the retry takes the change-pay path because isBulidOrder is already true.
        if (isBulidOrder && wxPay_pd != null && wxPay_pd.isShowing()) {
            wxPay_pd.hide();
            if (curOrder != null && payType == 2) {
                showToast("请重新支付");
                tv_right_button.setEnabled(true);
                tv_right_button.setClickable(true);
            }
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code leads to the details of curOrder after 3000 ms. Only
        // RESULT_OK marks the button as paid.
        switch (requestCode) {
            case YIZHIFU_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    tv_right_button.setText("支付完成");
                    tv_right_button.setEnabled(false);
                    tv_right_button.setClickable(false);
                }
                notCancelPd.show("即将转入账单详情...", false);
                hanle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (notCancelPd != null) {
                            notCancelPd.hide();
                        }
                        Intent intent = new Intent(OrderUnPayActivity.this, OrderDetailActivity.class);
                        intent.putExtra("showType", 2);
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
}
