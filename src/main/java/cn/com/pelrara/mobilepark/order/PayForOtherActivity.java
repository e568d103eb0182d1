/*
 * Lets the user type or scan a licence plate, finds the first payable item for it, and opens the
 * matching payment or detail screen. Each keystroke in InputPlateView runs checkPlateAndOperate,
 * which shows nearby plate suggestions from four characters on and queries orders once the plate
 * is complete. Tapping a suggestion, or a plate taken from a scanned code, also queries orders.
 * requestOrder, queryUnpayList and askLongRentOrder form a fallback chain: each one calls the next
 * only when its own answer holds nothing to pay, and the last ends with a toast. Every screen jump
 * resets the input to the province prefix and empties the suggestions, while the shared progress
 * dialog pd is shown before each order query and hidden in every one of its callbacks.
 */
package cn.com.pelrara.mobilepark.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppPlateResult;
import cn.com.pelrara.mobilepark.bo.LongRentFee;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.bo.UserQrCodeInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceLongPayActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceOrderDetailActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpacePayActivity;
import cn.com.pelrara.mobilepark.qrcode.CaptureActivity;
import cn.com.pelrara.mobilepark.receiver.LocationService;
import cn.com.pelrara.util.DES;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.InputPlateView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 代缴费界面
 */
public class PayForOtherActivity extends BaseActivity implements View.OnClickListener, InputPlateView.OnUserKeyboardListener {

    /**
     * Log tag, also passed as the page name to MobclickAgent.onPageStart and onPageEnd, so both
     * calls must keep receiving this same value for the page to be paired.
     */
    private static final String TAG = "PayForOtherActivity";

    /**
     * Request code given to CaptureActivity; onActivityResult acts only on results that come back
     * with this code.
     */
    private static final int SCANREQUEST = 1;
    /**
     * 注册广播的receiver
     */
    private BroadcastReceiver receiver = null;

    /**
     * Adapter built over plateData; every change to plateData in this class is followed by
     * notifyDataSetChanged so the rows redraw.
     */
    private PlateListAdapter adapter;

    @BindView(R.id.xListView)
    ListView listView;

    /**
     * Suggestion rows, filled either from the nearby-plate search or from the plates in a scanned
     * code. It is never reassigned, only cleared and refilled in place, because the adapter was
     * constructed with this instance.
     */
    private ArrayList<AppPlateResult> plateData = new ArrayList<>();//搜索到的车牌数据

    /**
     * Plate of the latest requestOrder call; nextButton validates and resubmits this value.
     */
    private String plate;


    /**
     * Progress dialog shared by requestOrder, queryUnpayList and askLongRentOrder; each shows it
     * before its request and hides it in the response, error and net-check callbacks.
     */
    private CustomProgressDialog pd;

    /**
     * Plate prefix put back into the input after every screen jump; chosen once in initView from
     * UserConfig or the fallback value.
     */
    private String province = ""; //车牌前缀

    /**
     * Opens CaptureActivity for a result under SCANREQUEST; installed as the right-hand title
     * button in initView.
     */
    View.OnClickListener scanListener;

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: requestWindowFeature must run before setContentView,
        // ButterKnife.bind must run before initView because initView uses the bound views, and
        // initData runs after initView so its title replaces the default one.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
        setContentView(R.layout.pay_for_other_activity);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    private void initData() {
        // showType defaults to 1 when absent. For example, showType 0 sets the valet-payment title
        // again, 1 sets the parking-fee title, and any other value leaves the title set earlier in
        // initView.
        int showType = getIntent().getIntExtra("showType", 1); //0:代缴费 1:付停车费
        if (showType == 0) {
            setPageTitle(getResources().getString(R.string.title_Valetpayment));
        } else if (showType == 1) {
            setPageTitle("付停车费");
        }
    }

    private void initView() {
        // Default title; initData overwrites it when showType is 1.
        setPageTitle(getResources().getString(R.string.title_Valetpayment));
        initGoBack();
        scanListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayForOtherActivity.this, CaptureActivity.class);
                PayForOtherActivity.this.startActivityForResult(intent, SCANREQUEST);
            }
        };
        setBtnRight(R.drawable.icon_yare, scanListener);

        // Removes dividers and zeroes the list margins; the cast requires the list's parent to be
        // a RelativeLayout, otherwise it throws ClassCastException.
        listView.setDividerHeight(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(lp);
        adapter = new PlateListAdapter(plateData, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's data is read from a view tag stored under the R.string.secondparm key;
                // a row without that tag is ignored. Otherwise its plate goes straight to
                // requestOrder without passing through verify.
                if (view.getTag(R.string.secondparm) == null) {
                    return;
                }
                AppPlateResult item = (AppPlateResult) view.getTag(R.string.secondparm);
                requestOrder(item.getPlate());

            }
        });
        // Close button of the keyboard panel, handled by the iv_close case in onClick.
        ivClose.setOnClickListener(this);

        // Uses the stored plate prefix unless it is the empty string, in which case the built-in
        // default prefix is used.
        if (!"".equalsIgnoreCase(UserConfig.getPlateFirst()))
            province = UserConfig.getPlateFirst();
        else {
            province = "鄂";
        }
        // Puts the prefix into the input before the keyboard is initialised, so the typed text
        // always starts with it.
        ip_view.setPlate(province);
        pd = new CustomProgressDialog(this);
        // Registers this activity for keystrokes; onKeyClick and onKeyBack both route them to
        // checkPlateAndOperate.
        ip_view.setOnUserKeyboardListener(this);
        ip_view.initWork(this, llKeyboard);
        ip_view.initKeyBoard(0, 0);

    }


    @Override
    public void onClick(View v) {
        // bSubmit validates the stored plate before querying. iv_close hides the keyboard panel
        // and also tells the input view it is hidden, so the view's own state matches what is on
        // screen.
        switch (v.getId()) {
            case R.id.bSubmit:
                nextButton();
                break;
            case R.id.iv_close: {
                llKeyboard.setVisibility(View.GONE);
                ip_view.setKeyboardShow(false);
            }
            break;
            default:
                break;
        }

    }

    // 下一步处理
    private void nextButton() {
        // 校验用户数据
        if (verify(plate)) {
            // Only a plate that passes verify is queried; on failure verify has already shown the
            // reason as a toast.
            requestOrder(plate);

        }

    }

    // 对输入的车牌号码进行校验
    private boolean verify(String plate) {
        // 验证是否为空
        if (StringUtil.isNull(plate)) {
            showToast("请填写车牌号。");
            return false;
        }
        // In plate mode 1 a plate needs at least 8 characters, so a 7-character entry fails here
        // with the incomplete-plate toast before the pattern test. Mode 0 has no length test here
        // and depends on the pattern alone.
        if (ip_view.getPlateMode() == 1) {
            if (plate.length() < 8) {
                showToast("请填写完整车牌。");
                return false;
            }
        }
        // 验证车牌号码
        if (!StringUtil.isNull(plate)) {
            // RegularExpression.isPlate receives the current plate mode as well as the text, and a
            // mismatch produces a toast that repeats the rejected plate.
            if (!RegularExpression.isPlate(plate, ip_view.getPlateMode())) {
                showToast("车牌号:" + plate + "格式错误，请重新填写。");
                return false;
            }
        }
        return true;
    }

    /**
     * 注册广播receiver
     */
    private void registerReceivers() {
        // Registers a receiver whose only action is to log the action of any broadcast it
        // receives, then starts LocationService. Both are undone in onDestroy.
        IntentFilter mFilter = new IntentFilter();
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());

            }

        };
        registerReceiver(receiver, mFilter);

        // Started here and stopped in onDestroy, so the service runs for exactly this screen's
        // lifetime.
        Intent intent = new Intent(this, LocationService.class);
        startService(intent);
    }

    /**
     * 功能说明：注销广播
     */
    private void unregisterReceivers() {
        // Must pair with the single registerReceiver in registerReceivers; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so it is not left attached to a destroyed
        // window; the receiver and service started in onCreate are released in the same call.
        if (pd != null) pd.dismiss();
        unregisterReceivers();
        Intent intent = new Intent(this, LocationService.class);
        stopService(intent);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // onPageEnd here and onPageStart in onResume bracket each visible period of this page
        // under TAG.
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
     * 查询车牌对应的订单
     */
    private void requestOrder(final String plate) {
        // Stores the plate for nextButton, then asks askOrderURL for this plate on behalf of the
        // current user ID.
        this.plate = plate;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", plate);

        pd.show(getResources().getString(R.string.pd_query));
        // The response is a map. plateBinded decides whether a confirm dialog is needed; orderList
        // is checked before billList; optional reservation and usedDiscounts keys choose the
        // target screen and its extras.
        NetUtil.request(this, NetUrl.askOrderURL(), params, new NetUtil.NetListenerR() {

            @Override
            public void onResponse(ResultInfo result) {

                pd.hide();
                // A failed or empty answer is not treated as an error: the plate moves on to the
                // unpaid-record query.
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    queryUnpayList(plate);
                    return;
                }
                // plateBinded stays 0 when the key is absent. Any value above 0 requires
                // confirmation in a dialog before the screen opens, and its negative button does
                // nothing.
                int plateBinded = 0;
                if (result.getData().containsKey("plateBinded")) {
                    plateBinded = (Integer) result.getData().get("plateBinded");
                }
                if (result.getData().containsKey("orderList")) {

                    // orderList is cast unchecked, and only its first element is passed on; a null
                    // or empty list ends the flow with no message and no fallback query.
                    @SuppressWarnings("unchecked")
                    final List<Serializable> list = (List<Serializable>) result.getData().get("orderList");
                    if (list != null && list.size() > 0) {

                        if (plateBinded > 0) {

                            new AlertDialog.Builder(PayForOtherActivity.this, R.style.AlertDialog).setTitle("继续缴费")//设置对话框标题
                                    .setMessage("车牌" + plate + "是您的绑定车牌，是否继续缴费")//设置显示的内容
                                    .setPositiveButton(R.string.button_positive,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // With a reservation the first order opens
                                                    // ParkingSpacePayActivity together with the
                                                    // reservation; otherwise it opens OrderPayActivity.
                                                    // Unlike the non-bound branch, this confirmed path
                                                    // adds no showType.
                                                    if (result.getData().containsKey("reservation")) {
                                                        Intent intent = new Intent(PayForOtherActivity.this,
                                                                ParkingSpacePayActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("order", list.get(0));
                                                        intent.putExtra("reservation",
                                                                (RentableParkingSpace) result.getData().get("reservation"));
                                                        startActivity(intent);
                                                        // Resets the screen only while suggestions are
                                                        // showing: setPlate with an empty string clears the
                                                        // text, the prefix is put back, and the suggestion
                                                        // list is emptied and hidden.
                                                        if (listView.getVisibility() == View.VISIBLE) {
                                                            ip_view.setPlate("");
                                                            ip_view.setPlate(province);
                                                            plateData.clear();
                                                            adapter.notifyDataSetChanged();
                                                            listView.setVisibility(View.GONE);
                                                        }

                                                    } else {
                                                        Intent intent = new Intent(PayForOtherActivity.this,
                                                                OrderPayActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("order", list.get(0));
                                                        // When the response carries a non-null usedDiscounts
                                                        // list, the whole ResultInfo is sent as the result
                                                        // extra next to the first order.
                                                        if (result.getData().containsKey("usedDiscounts")) {
                                                            List discountList = (List) result.getData()
                                                                    .get("usedDiscounts");
                                                            if (discountList != null && list.size() > 0) {
                                                                intent.putExtra("result", result);
                                                            }
                                                        }
                                                        startActivity(intent);
                                                        if (listView.getVisibility() == View.VISIBLE) {
                                                            ip_view.setPlate("");
                                                            ip_view.setPlate(province);
                                                            plateData.clear();
                                                            adapter.notifyDataSetChanged();
                                                            listView.setVisibility(View.GONE);
                                                        }
                                                    }

                                                }
                                            })
                                    .setNegativeButton(R.string.button_negative, null).create()//创建对话框
                                    .show();

                        } else {

                            // Non-bound plate: same targets as the confirmed path, with no dialog,
                            // and showType 1 added to the intent.
                            if (result.getData().containsKey("reservation")) {
                                Intent intent = new Intent(PayForOtherActivity.this, ParkingSpacePayActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("order", list.get(0));

                                intent.putExtra("showType", 1);
                                intent.putExtra("reservation", (RentableParkingSpace) result.getData().get("reservation"));
                                startActivity(intent);
                                if (listView.getVisibility() == View.VISIBLE) {
                                    ip_view.setPlate("");
                                    ip_view.setPlate(province);
                                    plateData.clear();
                                    adapter.notifyDataSetChanged();
                                    listView.setVisibility(View.GONE);
                                }
                            } else {
                                Intent intent = new Intent(PayForOtherActivity.this, OrderPayActivity.class);
                                // This jump sets only FLAG_ACTIVITY_NEW_TASK, while every other
                                // jump in this class also sets FLAG_ACTIVITY_CLEAR_TOP.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("order", list.get(0));

                                intent.putExtra("showType", 1);
                                if (result.getData().containsKey("usedDiscounts")) {
                                    List discountList = (List) result.getData().get(
                                            "usedDiscounts");
                                    if (discountList != null && list.size() > 0) {
                                        intent.putExtra("result", result);
                                    }
                                }
                                startActivity(intent);
                                if (listView.getVisibility() == View.VISIBLE) {
                                    ip_view.setPlate("");
                                    ip_view.setPlate(province);
                                    plateData.clear();
                                    adapter.notifyDataSetChanged();
                                    listView.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                } else if (result.getData().containsKey("billList")) {
                    // billList is read only when orderList is absent; its first AppBill opens a
                    // detail screen rather than a pay screen.
                    final List<AppBill> list = (List<AppBill>) result.getData().get("billList");
                    if (list != null && list.size() > 0) {

                        if (plateBinded > 0) {
                            new AlertDialog.Builder(PayForOtherActivity.this, R.style.AlertDialog).setTitle("继续缴费")//设置对话框标题
                                    .setMessage("车牌" + plate + "是您的绑定车牌，是否继续缴费")//设置显示的内容
                                    .setPositiveButton(R.string.button_positive,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // With a reservation the first bill opens
                                                    // ParkingSpaceOrderDetailActivity together with the
                                                    // reservation; otherwise it opens
                                                    // OrderDetailActivity.
                                                    if (result.getData().containsKey("reservation")) {
                                                        Intent intent = new Intent(PayForOtherActivity.this,
                                                                ParkingSpaceOrderDetailActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("bill", list.get(0));
                                                        intent.putExtra("reservation",
                                                                (RentableParkingSpace) result.getData().get("reservation"));
                                                        startActivity(intent);
                                                        if (listView.getVisibility() == View.VISIBLE) {
                                                            ip_view.setPlate("");
                                                            ip_view.setPlate(province);
                                                            plateData.clear();
                                                            adapter.notifyDataSetChanged();
                                                            listView.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        // Discounts are stored on the first bill itself
                                                        // through setDiscountList, not sent as a separate
                                                        // result extra as in the order branch.
                                                        if (result.getData().containsKey("usedDiscounts")) {
                                                            List discountList = (List) result.getData()
                                                                    .get("usedDiscounts");
                                                            if (discountList != null && list.size() > 0) {
                                                                list.get(0).setDiscountList(discountList);
                                                            }
                                                        }

                                                        Intent intent = new Intent(PayForOtherActivity.this,
                                                                OrderDetailActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.putExtra("bill", list.get(0));
                                                        startActivity(intent);
                                                        if (listView.getVisibility() == View.VISIBLE) {
                                                            ip_view.setPlate("");
                                                            ip_view.setPlate(province);
                                                            plateData.clear();
                                                            adapter.notifyDataSetChanged();
                                                            listView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            })
                                    .setNegativeButton(R.string.button_negative, null).create()//创建对话框
                                    .show();

                        } else {

                            // Same routing as the confirmed bill path, only without the dialog.
                            if (result.getData().containsKey("reservation")) {
                                Intent intent = new Intent(PayForOtherActivity.this,
                                        ParkingSpaceOrderDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("bill", list.get(0));
                                intent.putExtra("reservation", (RentableParkingSpace) result.getData().get("reservation"));
                                startActivity(intent);
                                if (listView.getVisibility() == View.VISIBLE) {
                                    ip_view.setPlate("");
                                    ip_view.setPlate(province);
                                    plateData.clear();
                                    adapter.notifyDataSetChanged();
                                    listView.setVisibility(View.GONE);
                                }
                            } else {

                                if (result.getData().containsKey("usedDiscounts")) {
                                    List discountList = (List) result.getData().get(
                                            "usedDiscounts");
                                    if (discountList != null && list.size() > 0) {
                                        list.get(0).setDiscountList(discountList);
                                    }
                                }

                                Intent intent = new Intent(PayForOtherActivity.this, OrderDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("bill", list.get(0));
                                startActivity(intent);
                                if (listView.getVisibility() == View.VISIBLE) {
                                    ip_view.setPlate("");
                                    ip_view.setPlate(province);
                                    plateData.clear();
                                    adapter.notifyDataSetChanged();
                                    listView.setVisibility(View.GONE);
                                }
                            }

                        }

                    }

                }

            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String error) {

                // A network error ends the chain: no fallback query runs, and only a toast is
                // shown.
                pd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {
                // netCheckER only hides the dialog, with no toast and no fallback.
                pd.hide();
            }
        });
    }

    /**
     * 查找车牌
     *
     * @param plate
     */
    private void sendPlateSerch(String plate, double coordX, double coordY) {

        // Sends the partial plate with coordinates; coordX + "" uses Double.toString, so a
        // longitude of 114.3 is sent as 114.3.
        Map<String, String> params = new HashMap<String, String>();
        params.put("plate", plate);
        params.put("coordX", coordX + "");
        params.put("coordY", coordY + "");
        NetUtil.request(this, NetUrl.searchPlateURL(), params, new NetUtil.NetListenerR() {

            @Override
            public void onResponse(ResultInfo info) {

                // This search shows no progress dialog and reports failures only through toasts,
                // so it can run on every keystroke without blocking input.
                if (info == null || !info.isSuccess() || info.getData() == null) {

                    showToast("查询数据异常");
                } else if (info.getData().containsKey("plateList")) {

                    List<AppPlateResult> list = (List<AppPlateResult>) info.getData().get("plateList");
                    // Suggestions are replaced, not merged. An empty plateList leaves the rows
                    // empty but does not change the list's visibility.
                    plateData.clear();
                    if (list != null && list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        plateData.addAll(list);

                    }
                    adapter.notifyDataSetChanged();

                } else {
                    // An answer without plateList keeps the previous suggestions and only shows
                    // the no-vehicles-nearby toast.
                    showToast("附近10公里内没有查到相关车辆数据");
                }

            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String error) {

                showToast("网络异常");
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan is handled. The scanned text is decrypted with DES.getKey and
        // parsed as UserQrCodeInfo JSON through the shared gson instance.
        if (requestCode == SCANREQUEST) {
            if (resultCode == RESULT_OK) {
                String m_Result = data.getStringExtra("parserInfo");
                if (m_Result != null && !"".equalsIgnoreCase(m_Result)) {
                    try {
                        String decodeResult = DES.decrypt(m_Result, DES.getKey());

                        UserQrCodeInfo qrCodeInfo = DataAccessFacade.gson.fromJson(decodeResult, UserQrCodeInfo.class);
                        // Each plate in the code becomes one suggestion row with only its plate
                        // set. The input is cleared and the hint hidden so the rows are visible,
                        // and a code with no plates changes nothing.
                        if (qrCodeInfo != null && qrCodeInfo.getPlates() != null && qrCodeInfo.getPlates().size() > 0) {
                            ip_view.setPlate("");
                            hintText.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            plateData.clear();
                            for (int i = 0; i < qrCodeInfo.getPlates().size(); i++) {
                                AppPlateResult plateResult = new AppPlateResult();
                                plateResult.setPlate((String) qrCodeInfo.getPlates().get(i));
                                plateData.add(plateResult);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } catch (IOException e) {
                        // Any decrypt or parse failure is printed and otherwise ignored, leaving
                        // the screen as it was.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 查询欠费记录
     *
     * @param plate
     */
    private void queryUnpayList(final String plate) {

        // Second step of the chain: fetches this plate's unpaid records, parsed as a list of
        // UnpayRecord.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", plate);

        pd.show(getResources().getString(R.string.xlistview_header_hint_loading));
        NetUtil.request(this, 0, NetUrl.getUnpayList(), params, new TypeToken<List<UnpayRecord>>() {
        }.getType(), new NetUtil.NetListenerL() {

            @Override
            public <T> void onResponse(List<T> list, String StrResult) {

                pd.hide();
                // A null list, like an empty one, moves on to the long-rent query. Only a
                // non-empty list opens OrderUnPayListActivity, which receives just the plate.
                if (list == null) {

                    askLongRentOrder(plate);
                    return;
                }

                if (list != null && list.size() > 0) {

                    Intent intent = new Intent(PayForOtherActivity.this, OrderUnPayListActivity.class);
                    intent.putExtra("plate", plate);
                    startActivity(intent);
                    if (listView.getVisibility() == View.VISIBLE) {
                        ip_view.setPlate("");
                        ip_view.setPlate(province);
                        plateData.clear();
                        adapter.notifyDataSetChanged();
                        listView.setVisibility(View.GONE);
                    }
                } else {

                    askLongRentOrder(plate);
                }

            }


        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String error) {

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


    // 查询车牌的长租订单
    private void askLongRentOrder(final String plate) {
        // Last step of the chain; a null or empty answer ends with a toast naming the plate.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", plate);

        pd.show(getResources().getString(R.string.xlistview_header_hint_loading));

        NetUtil.request(this, 0, NetUrl.getLongRentFeeInfo(), params, new TypeToken<List<LongRentFee>>() {
        }.getType(), new NetUtil.NetListenerL() {

            @Override
            public <T> void onResponse(List<T> list, String StrResult) {
                pd.hide();

                if (list == null) {
                    showToast(String.format("车辆%s没有需要支付的订单", plate));
                    return;
                }
                if (list != null && list.size() > 0) {

                    // Only the first LongRentFee is used. If it carries an AppBill, that bill
                    // opens ParkingSpaceOrderDetailActivity; otherwise ParkingSpaceLongPayActivity
                    // receives its reservation ID, its rent ID and the fee object itself.
                    if (((LongRentFee) (list.get(0))).getAppBill() != null) {
                        Intent intent = new Intent(PayForOtherActivity.this, ParkingSpaceOrderDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("bill", ((LongRentFee) (list.get(0))).getAppBill());
                        startActivity(intent);
                        if (listView.getVisibility() == View.VISIBLE) {
                            ip_view.setPlate("");
                            ip_view.setPlate(province);
                            plateData.clear();
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.GONE);
                        }
                    } else {
                        Intent intent = new Intent(PayForOtherActivity.this, ParkingSpaceLongPayActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("reservationID", ((LongRentFee) (list.get(0))).getReservationID());
                        intent.putExtra("rentID", ((LongRentFee) (list.get(0))).getRentID());
                        intent.putExtra("longRent", (Serializable) (list.get(0)));
                        // renewalFlag 1 adds showType 1; any other value sends no showType, so the
                        // target falls back to its own default.
                        if (((LongRentFee) (list.get(0))).getRenewalFlag() == 1) {
                            intent.putExtra("showType", 1);
                        }

                        startActivity(intent);
                        if (listView.getVisibility() == View.VISIBLE) {
                            ip_view.setPlate("");
                            ip_view.setPlate(province);
                            plateData.clear();
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    showToast(String.format("车辆%s没有需要支付的订单", plate));

                }
            }


        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String error) {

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
     * Keyboard panel hidden by the close button and handed to the input view in initView.
     */
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;

    /**
     * Plate input whose text and mode (0 or 1) drive verify and checkPlateAndOperate.
     */
    @BindView(R.id.ip_view)
    InputPlateView ip_view;

    @BindView(R.id.iv_close)
    ImageButton ivClose;


    private Handler handle = new Handler();

    /**
     * Runs after every key press or deletion. From 4 characters on the suggestion list replaces
     * the hint. In mode 0, lengths 4 to 6 search nearby plates and length 7 runs verify and then
     * requestOrder; mode 1 uses 4 to 7 and 8. For example, in mode 0 the fifth character sends a
     * search with the upper-cased text, and the seventh starts the order query.
     */
    private void checkPlateAndOperate() {
        String plate = ip_view.getPlate();
        if (plate != null && plate.length() > 0) {

            if (plate.length() >= 4)

            {
                hintText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            if (ip_view.getPlateMode() == 0) {
                if (plate.length() >= 4 && plate.length() < 7)

                {
                    sendPlateSerch(plate.toUpperCase(), UserConfig.getLongtitude(), UserConfig.getLatitude());

                } else if (plate.length() == 7) {
                    if (verify(plate.toUpperCase())) {

                        // verify checks the upper-cased text, while requestOrder receives the
                        // plate exactly as ip_view returned it.
                        requestOrder(plate);
                    }
                }
            } else if (ip_view.getPlateMode() == 1) {
                if (plate.length() >= 4 && plate.length() < 8)

                {
                    sendPlateSerch(plate.toUpperCase(), UserConfig.getLongtitude(), UserConfig.getLatitude());

                } else if (plate.length() == 8) {
                    if (verify(plate.toUpperCase())) {

                        requestOrder(plate);
                    }
                }
            }
        } else {
            // Empty or null input shows the hint and hides the suggestions without sending any
            // request.
            hintText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Hint shown while fewer than four characters are typed, and hidden while suggestions are
     * shown.
     */
    @BindView(R.id.pay_for_other_hint)
    TextView hintText;

    @Override
    public void onKeyClick(View keyboardView, String key) {
        // Both keyboard callbacks rerun the same check, so adding or deleting a character
        // re-evaluates the whole plate from scratch.
        checkPlateAndOperate();

    }

    @Override
    public void onKeyBack(View v) {
        checkPlateAndOperate();

    }

}
