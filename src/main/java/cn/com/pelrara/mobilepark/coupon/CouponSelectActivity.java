/*
 * Shows the parking coupons and discounts available for one park and lets the user tick the ones
 * to use, then hands the list and the ticked items back to the calling screen. Startup reads the
 * park, plate, amount due and an optional preloaded coupon result from the launching intent, and
 * fills the list adapter. Every check change is mirrored into selectDicountData, which is the list
 * the confirm button sends to the limit check before finishing. New coupons come from scanned QR
 * codes in three formats, from the card exchange screen, or from broadcasts, and each of these
 * ends in refreshCounponRequest. The list, the selection, curPlate and the couponNum/isGetCoupon
 * pair are shared by all these paths on the main thread.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.CouponQrCodeInfo;
import cn.com.pelrara.mobilepark.bo.ParkEleDiscount;
import cn.com.pelrara.mobilepark.bo.QRCodeWX;
import cn.com.pelrara.mobilepark.bo.QRCodeWXData;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.card.AddMyCardActivity;
import cn.com.pelrara.mobilepark.card.CardExchangeActivity;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.qrcode.CaptureActivity;
import cn.com.pelrara.util.DES;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerError;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerR;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择停车券 /减免优惠 的界面
 */
public class CouponSelectActivity extends BaseActivity implements OnClickListener
{
    /**
     * Used both as the log tag and as the page name passed to the Umeng analytics page start and
     * end calls.
     */
    private final static String TAG = CouponSelectActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell a scanner result from a card-exchange
     * result.
     */
    private final static int REQUEST_GET_QRCODE = 1;
    private final static int REQUEST_EXCHANGE_COUPON = 2;


    @BindView(R.id.btn_coupon_ok)
    Button                  btnCouponOK;
    @BindView(R.id.srl_coupon_info)
    SwipeRefreshLayout      srlCouponInfo;

    /**
     * Plate numbers of the user's cars, in the same order as UserConfig's car list; the plate
     * picker dialogs show this array, and the index they return is read back from it.
     */
    private String[]        plates          = null;
    /**
     * When non-empty, the claim flows use this plate directly and show no plate picker.
     */
    private String          curPlate        = null;
    private CouponSelectAdapter adapter;
    /**
     * pd is cancelable and is used for refreshes; notCancelPd is made non-cancelable in initView
     * and is used while a claim or the confirm check is being submitted.
     */
    private CustomProgressDialog pd;
    private CustomProgressDialog notCancelPd;
    @BindView(R.id.ll_business_discount)
    LinearLayout llBusinessDiscount;
    @BindView(R.id.ll_park_discount)
    LinearLayout llParkDiscount;
    @BindView(R.id.lv_coupon)
    ListView      lvCoupon;
    @BindView(R.id.ll_has_coupon)
    LinearLayout llHasCoupon;
    @BindView(R.id.ll_no_coupon)
    LinearLayout llNoCoupon;
    @BindView(R.id.ll_listview_layout)
    LinearLayout llListviewLayout;
    @BindView(R.id.tv_coupon_use_desc)
    TextView     tv_coupon_use_desc;
    @BindView(R.id.v_usecoupon_desc)
    View         v_usecoupon_desc;
    @BindView(R.id.ll_usecoupon_desc)
    LinearLayout ll_usecoupon_desc;


    private int                      parkID;//停车场ID
    private String                   parkName;//停车场名称
    /**
     * Decides whether the park-discount entry opens card exchange (more than zero) or adding a
     * card.
     */
    private int cardNums = 0;//卡数量
    /**
     * Number of fresh coupons the last successful refresh returned, not counting the appended used
     * ones; compared with the next refresh result while isGetCoupon is set.
     */
    private int         couponNum   = 0;//停车券数量
    /**
     * Set after an encrypted coupon QR code has been submitted, so that the next refresh can tell
     * whether the coupon has arrived yet.
     */
    private boolean                  isGetCoupon = false;
    /**
     * The list the adapter shows; after a refresh it holds the server's fresh coupons followed by
     * hasUsedEleDiscountData.
     */
    private List<ParkEleDiscount> eleDiscountData = new ArrayList<>();
    private List<ParkEleDiscount> hasUsedEleDiscountData = new ArrayList<>();
    /**
     * Coupons currently ticked; the check listener keeps at most one entry per discount code,
     * compared case-insensitively.
     */
    private List<ParkEleDiscount> selectDicountData = new ArrayList<>();

    private BroadcastReceiver        receiver         = null;

    /**
     * Usage note shown above the list when non-empty; it starts from the intent extra and is
     * replaced by the server's discountDesc on refresh.
     */
    private String useCouponDesc = "";
    /**
     * Amount due from the intent, passed to the coupon query on every refresh.
     */
    private double shouldPay     = 0;
    /**
     * The order matters: views must be bound before initView uses them, and initView must create
     * the adapter before initData calls adapter methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, as Android requires window features to be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_coupon_layout);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    private void initView()
    {
        setPageTitle("选择停车券");
        initGoBack();
        // Resets both the adapter's check state and the selection list, so the two stay in step;
        // clearing only one would send stale codes on confirm.
        setBtnRightBtn("重选", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adapter.rollBackState();
                selectDicountData.clear();
            }
        });
        adapter = new CouponSelectAdapter(this,eleDiscountData);
        // Keeps selectDicountData in line with the checkboxes: any entry with the same discount
        // code is removed first, and then the item is added again only when it is now checked.
        // Checking A twice leaves one A, and unchecking A leaves none.
        adapter.setOnUserCheckListenr(new OnUserCheckListener() {
            @Override
            public void onCheckChanged(View v, Boolean check) {
                // Only rows whose view carries a ParkEleDiscount tag take part in selection; rows
                // with no tag are ignored.
                if(v.getTag() == null){
                    return;
                }

                ParkEleDiscount pEleDiscount = (ParkEleDiscount)v.getTag();
                if(pEleDiscount == null){
                    return;
                }
                // Stopping at the first match is enough, because every add is preceded by this
                // removal, so no code ever appears twice.
                for(int i = 0;i<selectDicountData.size();i++){
                    if(selectDicountData.get(i).getDiscountCode().equalsIgnoreCase(pEleDiscount.getDiscountCode())){
                        selectDicountData.remove(i);
                        break;
                    }
                }

                if(check){
                    selectDicountData.add(pEleDiscount);
                }
            }
        });
        lvCoupon.setAdapter(adapter);
        btnCouponOK.setOnClickListener(this);
        llBusinessDiscount.setOnClickListener(this);
        llParkDiscount.setOnClickListener(this);

        srlCouponInfo.setColorSchemeResources( android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A swipe-down re-queries the coupon list with the current plate and amount.
        srlCouponInfo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshCounponRequest();
            }
        });

        // Both dialogs must exist before any request, because every network callback hides one of
        // them.
        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);

    }

    /**
     * Asks the server for this user's coupons at this park, then rebuilds eleDiscountData and the
     * view. When the server returns 3 fresh coupons and 2 were passed in as already used, the list
     * becomes 5 rows while newCouponNumber stays 3. When the server list is empty or missing, the
     * list is cleared and the used coupons are not appended.
     */
    private void refreshCounponRequest()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        // When StringUtil.isNull2 reports the plate as null-like, an empty string is sent in its
        // place.
        params.put("plate", StringUtil.isNull2(curPlate) ? "" : curPlate);
        params.put("parkID", Integer.toString(parkID));
        // The double is turned into text by string concatenation, so 12.5 is sent as "12.5" and
        // zero as "0.0".
        params.put("shouldPay", ""+shouldPay);
        pd.show(getResources().getString(R.string.pd_refresh));
        NetUtil.request(this, NetUrl.askCouponURL(), params, new NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                pd.hide();
                // The swipe spinner is stopped on every outcome, including errors and the
                // net-check callback; otherwise it would keep spinning.
                srlCouponInfo.setRefreshing(false);
                if (resultInfo != null && resultInfo.isSuccess())
                {
                    int newCouponNumber = 0;
                    if(resultInfo.getData() != null && resultInfo.getData().get("parkEleDiscountList")!=null) {
                        List<ParkEleDiscount> list = (List<ParkEleDiscount>)resultInfo.getData().get("parkEleDiscountList");
                        eleDiscountData.clear();
                        if(list != null&&list.size() > 0){
                            eleDiscountData.addAll(list);
                            newCouponNumber = eleDiscountData.size();
                            // Used coupons are appended after the fresh ones only when the server
                            // returned at least one fresh coupon.
                            if(hasUsedEleDiscountData != null&&hasUsedEleDiscountData.size() > 0) {
                                eleDiscountData.addAll(hasUsedEleDiscountData);
                            }
                        }
                    }else {
                        eleDiscountData.clear();
                    }

                    // The description is only overwritten when the server sends one; otherwise the
                    // previous text stays.
                    if(resultInfo.getData() != null && resultInfo.getData().get("discountDesc")!=null) {
                        useCouponDesc = (String)resultInfo.getData().get("discountDesc");
                    }

                    refreshView();
                    // After a coupon QR code is submitted, an unchanged count means the coupon has
                    // not arrived yet, so a toast asks the user to refresh and the flag stays set
                    // for the next try. With couponNum 2, a refresh returning 2 shows the toast,
                    // and a later refresh returning 3 stores 3 and clears the flag.
                    if (couponNum == newCouponNumber && isGetCoupon)
                    {
                        showToast("停车券正向您奔来，请尝试刷新列表");
                    }
                    else
                    {
                        couponNum = newCouponNumber;
                        isGetCoupon = false;
                    }
                }
                else
                {
                    // Uses the server's message when it is non-empty, otherwise a fixed failure
                    // text.
                    showToast((resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty()) ? resultInfo.getMessage() : "查询优惠券信息失败");
                }
            }
        }, new NetListenerError()
        {
            @Override
            public void onErrorResponse(String error)
            {
                pd.hide();
                srlCouponInfo.setRefreshing(false);
                showToast("网络异常");
            }
        },new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
                srlCouponInfo.setRefreshing(false);
            }
        });
    }

    /**
     * Reads the launch extras; missing ints and doubles default to 0, and missing strings stay
     * null. It then optionally shows a preloaded coupon result and builds the plate array.
     */
    private void initData()
    {
        Intent intent = getIntent();
        parkID = intent.getIntExtra("parkID",0);
        parkName = getIntent().getStringExtra("parkName");
        cardNums = getIntent().getIntExtra("cardNum",0);
        curPlate = getIntent().getStringExtra("plate");
        useCouponDesc = getIntent().getStringExtra("discountDesc");
        shouldPay = getIntent().getDoubleExtra("shouldPay", 0);
        // The preloaded result is used only when its data contains "couponList". The coupon list,
        // the used list and the pre-ticked list are all taken from it, so the screen can show
        // coupons before any refresh.
        if(getIntent().getSerializableExtra("result") != null){
            ResultInfo resultInfo = (ResultInfo) getIntent().getSerializableExtra("result");
            if(resultInfo != null&&resultInfo.getData().containsKey("couponList")){
                eleDiscountData = (List<ParkEleDiscount>)resultInfo.getData().get("couponList");
                hasUsedEleDiscountData = (List<ParkEleDiscount>)resultInfo.getData().get("selectedCouponList");
                // The caller's auto-selected coupons become the current selection and are handed
                // to the adapter below, so they show up ticked.
                selectDicountData = (List<ParkEleDiscount>) resultInfo.getData().get("autoSelectData");
                if(null != eleDiscountData && eleDiscountData.size() > 0){
                    llHasCoupon.setVisibility(View.VISIBLE);
                    llNoCoupon.setVisibility(View.GONE);
                    if (useCouponDesc != null && !useCouponDesc.isEmpty()) {
                        v_usecoupon_desc.setVisibility(View.VISIBLE);
                        ll_usecoupon_desc.setVisibility(View.VISIBLE);
                        tv_coupon_use_desc.setText(useCouponDesc);
                    }
                    else {
                        v_usecoupon_desc.setVisibility(View.GONE);
                        ll_usecoupon_desc.setVisibility(View.GONE);
                    }
                }else{
                    llHasCoupon.setVisibility(View.GONE);
                    llNoCoupon.setVisibility(View.VISIBLE);
                    v_usecoupon_desc.setVisibility(View.GONE);
                    ll_usecoupon_desc.setVisibility(View.GONE);
                }
                getIntent().getIntegerArrayListExtra("selectCouponsID");
                // Sizes the list container: the estimated height is 78 fixed units per row plus
                // 14, converted by getFixPx, and the limit is the screen height minus 170 units.
                // If the estimate fits, weight 0 keeps the exact height; otherwise weight 1 lets
                // the container take the space left in the layout. For example, 5 rows give an
                // estimate of 404 units.
                int listMax = PelraraApplication.getScreenHeight(this) - PelraraApplication.getFixPx(this,170);
                if(PelraraApplication.getFixPx(this,eleDiscountData.size()*78 + 14) <= listMax) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            PelraraApplication.getFixPx(this, eleDiscountData.size() * 78 + 14));
                    params.weight = 0;
                    llListviewLayout.setLayoutParams(params);
                }else{
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            PelraraApplication.getFixPx(this, eleDiscountData.size() * 78 + 14));
                    params.weight = 1;
                    llListviewLayout.setLayoutParams(params);
                }

                // The selection is re-applied after the data update and the resize, so the check
                // marks match selectDicountData for the new rows.
                adapter.updateData(eleDiscountData,1);
                setListViewHeight(lvCoupon);
                adapter.setCheckSelectedDiscountData(selectDicountData);
            }
        }


        // With no cars the array is empty, which DealWithCoupon treats as "no vehicle bound".
        int size = 0;
        if (UserConfig.getUser().getCars() != null && UserConfig.getUser().getCars().size() > 0)
        {
            size = UserConfig.getUser().getCars().size();
        }
        plates = new String[size];
        for (int i = 0; i < size; i++)
        {
            plates[i] = UserConfig.getUser().getCars().get(i).getPlateNo();
        }
    }

    /**
     * Re-applies the same visibility, description and sizing rules as the preload branch of
     * initData, using the current list after a refresh.
     */
    private void refreshView() {
        if(null != eleDiscountData && eleDiscountData.size() > 0){
            llHasCoupon.setVisibility(View.VISIBLE);
            llNoCoupon.setVisibility(View.GONE);
            if (useCouponDesc != null && !useCouponDesc.isEmpty()) {
                v_usecoupon_desc.setVisibility(View.VISIBLE);
                ll_usecoupon_desc.setVisibility(View.VISIBLE);
                tv_coupon_use_desc.setText(useCouponDesc);
            }
            else {
                v_usecoupon_desc.setVisibility(View.GONE);
                ll_usecoupon_desc.setVisibility(View.GONE);
            }
        }else{
            llHasCoupon.setVisibility(View.GONE);
            llNoCoupon.setVisibility(View.VISIBLE);
            v_usecoupon_desc.setVisibility(View.GONE);
            ll_usecoupon_desc.setVisibility(View.GONE);
        }
        int listMax = PelraraApplication.getScreenHeight(this) - PelraraApplication.getFixPx(this,170);
        if(PelraraApplication.getFixPx(this,eleDiscountData.size()*78 + 14) <= listMax) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    PelraraApplication.getFixPx(this, eleDiscountData.size() * 78 + 14));
            params.weight = 0;
            llListviewLayout.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    PelraraApplication.getFixPx(this, eleDiscountData.size() * 78 + 14));
            params.weight = 1;
            llListviewLayout.setLayoutParams(params);
        }

        adapter.updateData(eleDiscountData,2);
        setListViewHeight(lvCoupon);
        adapter.setCheckSelectedDiscountData(selectDicountData);
    }

    /**
     * The first two actions carry a "result" ResultInfo describing a coupon claim; the third
     * carries nothing this code reads and only triggers a refresh. The receiver is removed again
     * in onDestroy.
     */
    private void registerReceivers()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_SEND_PARKDISCOUNT_WHEN_PAY");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_SEND_PARKDISCOUNT");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG");
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.i(TAG, "onReceive" + intent.getAction());
                if ("com.pxteche.mobilepark.BROADCAST_SEND_PARKDISCOUNT_WHEN_PAY".equals(intent.getAction()) || "com.pxteche.mobilepark.BROADCAST_SEND_PARKDISCOUNT".equals(intent.getAction()))
                {
                    // Hides the refresh dialog whether or not it was showing, then reports the
                    // claim outcome; only a success re-queries the list.
                    pd.hide();
                    ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
                    if (resultInfo != null && resultInfo.isSuccess())
                    {
                        showToast("领取停车券申请成功。");
                        refreshCounponRequest();
                    }
                    else
                    {
                        showToast("领取停车券申请失败。");
                        Log.i(TAG, resultInfo == null ? "null" : resultInfo.getMessage());
                    }
                }else if ("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG".equals(intent.getAction())){
                    refreshCounponRequest();
                }
            }
        };
        // The three-argument registerReceiver overload that takes a flags value exists from API
        // 33; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33)
        {
            // 0x4 == Context.RECEIVER_NOT_EXPORTED，仅接收本应用发出的广播
            registerReceiver(receiver, filter, 0x4);
        }
        else
        {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 处理微信发来的二维码
     * @param qrCodeWX
     */
    private void dealWithCouponWX(QRCodeWX qrCodeWX){
        if(qrCodeWX == null){
            return;
        }

        if (UserConfig.getUser().getCars() == null || UserConfig.getUser().getCars().size() < 1)
        {
            showToast("你还没有车辆,请先绑定车辆再领取!");
            return;
        }

        String tmpData = qrCodeWX.getData();
        tmpData = tmpData.replace("\"","");
        final QRCodeWXData codeData = DataAccessFacade.gson.fromJson(tmpData,QRCodeWXData.class);

        if (curPlate != null && !curPlate.isEmpty()) {
            // The code's ticket is passed as the discountCode argument.
            sendDiscountWX(curPlate, codeData.getAppUserID(), codeData.getParkID(), codeData.getDiscountID(),qrCodeWX.getTicket());
        }
        else {
            // The plate array is rebuilt from the current car list, so the picker reflects cars
            // bound after startup.
            plates = new String[UserConfig.getUser().getCars().size()];
            for (int i = 0; i < UserConfig.getUser().getCars().size(); i++)
            {
                plates[i] = UserConfig.getUser().getCars().get(i).getPlateNo();
            }
            if (UserConfig.getUser().getCars().size() == 1)
            { // 一辆车，不必弹出框
                sendDiscountWX(plates[0], codeData.getAppUserID(), codeData.getParkID(), codeData.getDiscountID(),qrCodeWX.getTicket());
                return;
            }
            // Item 0 is only highlighted at first; nothing is sent until the user taps an item,
            // and cancelling sends nothing.
            new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("请选择要领取的车牌").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(plates, 0, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    String selectedPlate = plates[which];
                    sendDiscountWX(selectedPlate, codeData.getAppUserID(), codeData.getParkID(), codeData.getDiscountID(),qrCodeWX.getTicket());
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Posts a claim to the same endpoint that sendDiscount uses, but with an empty unique value
     * and with the discountCode filled in. A success re-queries the coupon list.
     */
    private void sendDiscountWX(String plate, int appUserID, int parkID, int discountID, String discountCode)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("toAppUserID", "" + UserConfig.getUserID());//当前登录用户的ID
        params.put("parkID", "" + parkID);
        params.put("discountID", "" + discountID);
        params.put("plate", plate);
        params.put("unique","");
        params.put("appUserID", "" + appUserID);
        params.put("authTypeID", "-1");
        params.put("discountCode",discountCode);
        NetUtil.request(this, NetUrl.sendParkDiscountURL(), params, new NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                pd.hide();
                if (resultInfo != null && resultInfo.isSuccess())
                {
                    showToast("领取停车券申请成功。");
                    refreshCounponRequest();
                }
                    else
                    {
                        showToast("领取停车券申请失败。");
                        Log.i(TAG, resultInfo == null ? "null" : resultInfo.getMessage());
                    }
            }
        }, new NetListenerError()
        {
            @Override
            public void onErrorResponse(String error)
            {
                showToast("网络异常");
            }
        },new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });
    }

    /**
     * Must pair with registerReceivers; it is called once from onDestroy.
     */
    private void unregisterReceivers()
    {
        unregisterReceiver(receiver);
    }


    /**
     * Dismissing the dialogs before the activity goes away keeps their windows from outliving it.
     */
    @Override
    public void onDestroy()
    {
        if (pd != null)
        {
            pd.dismiss();
        }

        if(notCancelPd != null)
        {
            notCancelPd.dismiss();
        }

        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * The analytics page end and pause calls pair with the start and resume calls in onResume, all
     * under the same TAG.
     */
    @Override
    protected void onPause()
    {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * The confirm button runs the limit check, the business-discount row opens the QR scanner for
     * a result, and the park-discount row opens either card exchange (for a result) or card adding
     * (no result), depending on cardNums.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_coupon_ok:
                sendGetCounponRequest();
                break;
            case R.id.ll_business_discount:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_GET_QRCODE);
                break;
            case R.id.ll_park_discount://停车券接口
                if(cardNums > 0) {
                    intent = new Intent(this, CardExchangeActivity.class);
                    // fromPage 1 is the value this screen passes to CardExchangeActivity; a
                    // RESULT_OK from it triggers a refresh in onActivityResult.
                    intent.putExtra("fromPage",1);
                    startActivityForResult(intent, REQUEST_EXCHANGE_COUPON);
                }else{
                    intent = new Intent(this, AddMyCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("parkID",parkID);
                    bundle.putString("parkName",parkName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a scanned URL to the server and expects a QRCodeWX under "qrCode". Only dataType 0 is
     * handed to dealWithCouponWX; other types are dropped with no message.
     */
    private void GetCouDataType(String codeUrl){
        Map<String, String> params = new HashMap<String, String>();

        params.put("codeUrl", codeUrl);
        NetUtil.request(this, NetUrl.getQrcodeByurlURL(), params, new NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                if (resultInfo != null && resultInfo.isSuccess())
                {
                    if(resultInfo.getData().containsKey("qrCode")){
                        QRCodeWX qrCodeWX = (QRCodeWX)resultInfo.getData().get("qrCode");
                        if(qrCodeWX.getDataType() == 0) {
                            dealWithCouponWX(qrCodeWX);
                        }
                    }

                }
                else if (resultInfo != null)
                {
                    showToast((resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty()) ? resultInfo.getMessage() : "获取车牌信息失败");
                }
                else
                {
                    showToast("获取车牌信息失败!");
                }
            }
        }, new NetListenerError()
        {
            @Override
            public void onErrorResponse(String error)
            {
                showToast("网络异常");
            }
        },new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });
    }

    /**
     * Routes scanner output by its content. Text starting with "PID", for example "PID12,ABC",
     * goes to GetParkPrintQrCode. Text with the fixed URL prefix goes to GetCouDataType. Anything
     * else is DES-decrypted and parsed as CouponQrCodeInfo, and it must carry a couponID above 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_GET_QRCODE)
        {
            if (resultCode == RESULT_OK)
            {
                // A RESULT_OK from the scanner is expected to come with extras holding
                // "parserInfo".
                Bundle bundle = data.getExtras();
                //领取商铺优惠券
                String qrCodeInfoEncStr = bundle.getString("parserInfo");
                if (StringUtil.isNull(qrCodeInfoEncStr))
                {
                    showToast("扫面的二维码无信息!");
                    return;
                }

                Gson gson = new Gson();
                if(qrCodeInfoEncStr.startsWith("PID")){//用户打印停车费二维码
                    GetParkPrintQrCode(qrCodeInfoEncStr);
                }else if (qrCodeInfoEncStr.startsWith("http://weixin.qq.com")) {
                    GetCouDataType(qrCodeInfoEncStr);
                } else{
                    CouponQrCodeInfo couponQrCodeInfo = null;
                    // Decryption or parse failures of any kind are reported as "no coupon
                    // information" and stop the flow.
                    try
                    {
                        qrCodeInfoEncStr = DES.decrypt(qrCodeInfoEncStr, DES.getKey());
                        couponQrCodeInfo = gson.fromJson(qrCodeInfoEncStr, CouponQrCodeInfo.class);
                    }
                    catch (Exception ex)
                    {
                        showToast("扫面的二维码不包含停车券信息!");
                        Log.e(TAG, ex.getMessage());
                        return;
                    }
                    if (couponQrCodeInfo == null || couponQrCodeInfo.getCouponID() <= 0)
                    {
                        showToast("扫面的二维码不包含停车券信息!");
                        return;
                    }
                    DealWithCoupon(couponQrCodeInfo);
                    // The flag is set after the request has only been queued; the refresh runs in
                    // the response callback, so it already sees the flag.
                    isGetCoupon = true;
                }

            }
        }else if(requestCode == REQUEST_EXCHANGE_COUPON){
            if(resultCode == RESULT_OK){
                refreshCounponRequest();
            }
        }
    }

    /**
     * 获取停车场用户二维码的数据
     * @param qrCodeText
     */
    private void GetParkPrintQrCode(String qrCodeText) {
        UserBO userBO = UserConfig.getUser();
        if (userBO == null)
            return;

        String plate = "";
        if (curPlate != null && !curPlate.isEmpty()) {
            plate = curPlate;
        }
        else {
            List<AppCar> carList = userBO.getCars();
            if (carList != null && carList.size() > 0) {
                plate = carList.get(0).getPlateNo();
            }
        }

        // 格式为 "PID<停车场ID>,<优惠码>"
        int parkID;
        String discountCode;
        try
        {
            // "PID12,ABC" gives start 3 and end 5, so parkID is 12 and the code is "ABC". Without
            // a comma, substring throws, and a non-numeric ID throws NumberFormatException; both
            // are RuntimeExceptions caught below.
            int startIndex = qrCodeText.indexOf("PID") + 3;
            int endIndex = qrCodeText.indexOf(',');
            parkID = Integer.parseInt( qrCodeText.substring(startIndex, endIndex));
            discountCode = qrCodeText.substring(qrCodeText.indexOf(",")+1);
        }
        catch (RuntimeException ex)
        {
            showToast("扫面的二维码不包含停车券信息!");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", "" + UserConfig.getUserID());//当前登录用户的ID
        params.put("parkID", "" + parkID);
        params.put("discountCode", discountCode);
        params.put("plate", plate);

        // A successful bind re-queries the list so the new coupon appears; failures are only shown
        // as a toast and logged.
        NetUtil.request(this, NetUrl.bindParkDiscountURL(), params, new NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                pd.hide();
                if (resultInfo != null && resultInfo.isSuccess())
                {
                    showToast("领取停车券申请成功。");
                    refreshCounponRequest();
                }
                else
                {
                    showToast("领取停车券申请失败。");
                    Log.i(TAG, resultInfo == null ? "null" : resultInfo.getMessage());
                }
            }
        }, new NetListenerError()
        {
            @Override
            public void onErrorResponse(String error)
            {
                pd.hide();
                showToast("网络异常");
            }
        },new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });
    }

    /**
     * Picks the plate for an encrypted-QR coupon: curPlate first, then the plates array built in
     * initData. No plates shows a toast, one plate is used without asking, and several open a
     * single-choice picker.
     */
    private void DealWithCoupon(final CouponQrCodeInfo couponInfo)
    {
        if (couponInfo == null)
            return;
        if (curPlate != null && !curPlate.isEmpty()) {//已有当前车牌，直接使用
            sendDiscount(curPlate, couponInfo);
        }
        else {
            if (plates == null || plates.length == 0)
            {
                showToast("你还没有车辆,请先绑定车辆再领取!");
                return;
            }
            if (plates.length == 1)
            { // 一辆车，不必弹出框
                String selectedPlate = plates[0];
                sendDiscount(selectedPlate, couponInfo);
                return;
            }
            new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("请选择要领取的车牌").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(plates, 0, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    String selectedPlate = plates[which];
                    sendDiscount(selectedPlate, couponInfo);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Submits the claim while showing the non-cancelable dialog, so the user cannot leave the
     * dialog while the request runs. A null unique value is sent as an empty string.
     */
    private void sendDiscount(String plate, CouponQrCodeInfo couponInfo)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("toAppUserID", "" + UserConfig.getUserID());//当前登录用户的ID
        params.put("parkID", "" + couponInfo.getParkID());
        params.put("discountID", "" + couponInfo.getCouponID());
        params.put("plate", plate);
        params.put("unique", couponInfo.getUnique() == null ? "" : couponInfo.getUnique());
        params.put("appUserID", "" + couponInfo.getAppUserID());
        params.put("authTypeID", "-1");
        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.sendParkDiscountURL(), params, new NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                notCancelPd.hide();
                if (resultInfo != null && resultInfo.isSuccess())
                {
                    showToast("领取停车券申请成功。");
                    refreshCounponRequest();
                }
                else
                {
                    showToast("领取停车券申请失败。");
                    Log.i(TAG, resultInfo == null ? "null" : resultInfo.getMessage());
                }
            }
        }, new NetListenerError()
        {
            @Override
            public void onErrorResponse(String error)
            {
                notCancelPd.hide();
                showToast("网络异常");
            }
        },new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
            }
        });
    }

    /**
     * 校验所选优惠券，通过后将优惠券列表与选中结果返回上一界面
     */
    private void sendGetCounponRequest(){
        if (parkID < 1)
            return;

        String discountCodes = "";
        for(int i = 0;i < selectDicountData.size();i++){
            if(i == selectDicountData.size()-1) {
                discountCodes += selectDicountData.get(i).getDiscountCode();
            }else{
                discountCodes += selectDicountData.get(i).getDiscountCode() + ",";
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("discountCodes", discountCodes);
        params.put("parkID", parkID+"");

        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.checkCouponsLimitURL(), params, new NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                notCancelPd.hide();
                if (resultInfo != null && resultInfo.isSuccess())
                {
                    Intent intent = new Intent();
                    ResultInfo mInfo = new ResultInfo();
                    mInfo.addData("couponList", eleDiscountData);
                    mInfo.addData("selectDiscountData",selectDicountData);
                    intent.putExtra("result", mInfo);

                    setResult(RESULT_OK,  intent);
                    finish();
                }
                else if (resultInfo != null)
                {
                    // A null server message falls back to a fixed text; unlike the refresh path,
                    // an empty message is shown as it is.
                    showToast((resultInfo.getMessage() != null) ? resultInfo.getMessage() : "请求失败");
                }
                else
                {
                    showToast("请求失败");
                }
            }
        }, new NetListenerError()
        {
            @Override
            public void onErrorResponse(String error)
            {
                notCancelPd.hide();
                showToast("网络异常");
            }
        },new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
            }
        });
    }

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    private void setListViewHeight(ListView listView) {
        if (listView.getAdapter() == null) {
            return;
        }
        int totalHeight = PelraraApplication.getFixPx(this, eleDiscountData.size() * 78 + (eleDiscountData.size()-1) * 10); // 各项高度加上项间分隔的高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                totalHeight);
        listView.setLayoutParams(params);
    }
}
