/*
 * Lets the user pick a parking lot that supports invoicing and one of its plates, then opens a web
 * page that issues the invoice for them. On create, queryPark fetches the lot list and preselects
 * the first lot and its first plate. The lot and plate rows open bottom popup windows built from
 * the shared lists invoiceParkPlatesList and plates. Choosing a lot refills plates through
 * setMyPlates. The confirm button builds a query string from parkID, plate, user ID and token for
 * InvoiceTempBillWebActivity, and the history button opens that activity with pageType 1. When the
 * request fails, a no-net panel replaces the content, and tapping the panel retries.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import cn.com.pelrara.mobilepark.bo.InvoiceParkPlates;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小票开票页面
 */

public class InvoiceTempBillSelectorActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_no_net)
    LinearLayout ll_no_net;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    @BindView(R.id.iv_plate)
    ImageView iv_plate;
    @BindView(R.id.iv_plate_right)
    ImageView iv_plate_right;
    @BindView(R.id.tv_plate)
    TextView tv_plate;
    @BindView(R.id.rl_plate_select)
    RelativeLayout rl_plate_select;

    @BindView(R.id.iv_park)
    ImageView iv_park;
    @BindView(R.id.iv_park_identify)
    ImageView iv_park_identify;
    @BindView(R.id.fl_park)
    FrameLayout fl_park;
    @BindView(R.id.iv_park_right)
    ImageView iv_park_right;
    @BindView(R.id.tv_park_name)
    TextView tv_park_name;
    @BindView(R.id.tv_park_address)
    TextView tv_park_address;
    @BindView(R.id.rl_park_select)
    RelativeLayout rl_park_select;

    //车牌弹出窗
    private SelectPlatePopupWindow platePopupWindow;
    //车牌数据源
    private List<String> plates = new ArrayList<>();
    //车场弹出窗
    private SelectParkPopupWindow parkPopupWindow;
    //车场数据源
    private ArrayList<InvoiceParkPlates> invoiceParkPlatesList = new ArrayList<>();

    //选择车场编号
    private int parkID = -1;
    //选择的车牌
    private String plate = "";
    //车场名称
    private String parkName = "";

    /**
     * Created in initView, shown while queryPark runs, hidden by each of its three callbacks, and
     * dismissed in onDestroy.
     */
    private CustomProgressDialog pd;

    /**
     * Ends with "?", so callers append query parameters straight after it without a separator.
     */
    public static final String INVOICE_TEMP_BILL_URL = "/home/weixin/ei_invoice.html?";
    public static  final int PAGENUM =15;

    /**
     * Used as the page name for the analytics start and end calls.
     */
    private static final String TAG = InvoiceTempBillSelectorActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice_temp_bill_selector);

        // Binding must happen before initView, because initView attaches listeners to the bound
        // views.
        ButterKnife.bind(this);
        initView();
        // Runs after initView because queryPark shows pd, which initView creates.
        initData();
    }

    @Override
    protected void onPause() {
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

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity; the null check
        // also guards a second call.
        if (null != pd) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    //初始化UI
    private void initView() {
        initGoBack();
        setBtnRight(R.drawable.history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InvoiceTempBillSelectorActivity.this, InvoiceTempBillWebActivity.class);
                // Example: for user ID 7 and token t this gives
                // "/home/weixin/ei_invoice.html?pageType=1&userID=7&appToken=t", with no lot or
                // plate.
                String url=INVOICE_TEMP_BILL_URL+"pageType=1&userID="+UserConfig.getUserID()+"&appToken="+UserConfig.getToken();
                intent.putExtra("contentUrl",url);
                // The extra repeats the pageType sent in the URL, so the web activity can read it
                // without parsing the URL.
                intent.putExtra("pageType",1);
                startActivity(intent);
            }
        });
        pd = new CustomProgressDialog(this);
        ll_no_net.setOnClickListener(this);
        rl_park_select.setOnClickListener(this);
        rl_plate_select.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    //初始化数据
    private void initData() {
        setPageTitle("封闭车场账单开票");
        queryPark();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_net:
                queryPark();
                break;
            case R.id.rl_plate_select:
                // Taps are ignored while there are no plates, so the popup is never built with
                // zero rows.
                if (null == plates || plates.size() < 1) {
                    return;
                }
                showPlateSelectWindows();
                break;
            case R.id.rl_park_select:
                if (null == invoiceParkPlatesList || invoiceParkPlatesList.size() < 1) {
                    return;
                }
                showParkSelectWindows();
                break;
            case R.id.btn_ok: {
                Intent intent = new Intent();
                intent.setClass(this, InvoiceTempBillWebActivity.class);
                // Example: lot 12 with plate "A12345" gives
                // "...ei_invoice.html?parkid=12&plate=A12345&userID=...&appToken=...". If nothing
                // was loaded, the default -1 and "" are used.
                String parkTmpID = "parkid=" + parkID;
                String parkTmpPlate = "&plate=" + plate;
                String url = INVOICE_TEMP_BILL_URL + parkTmpID + parkTmpPlate+"&userID="+UserConfig.getUserID()+"&appToken="+UserConfig.getToken();
                // pageType 0 marks a new invoice, as opposed to 1 for the history page.
                intent.putExtra("pageType",0);
                intent.putExtra("contentUrl", url);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    //设置车牌选择器数据
    private void setMyPlates(List<String> tplates) {
        // The list is cleared in place rather than replaced, so the field keeps referring to the
        // same list object that the plate popup's adapter is given.
        if (null != plates && !plates.isEmpty()) {
            plates.clear();
        }
        // With no plates, the selection is reset and a placeholder is shown; btn_ok's enabled
        // state is left as it was.
        if (null == tplates || tplates.isEmpty()) {
            plate = "";
            tv_plate.setText("当前车场无可开发票车牌");
        } else {
            plates.addAll(tplates);
            // The first plate becomes the selection until the user picks another from the popup.
            adjustPlateViews(tplates.get(0));
            btn_ok.setEnabled(true);
        }
    }

    /**
     * 获取支持开发票车场
     */
    private void queryPark() {
        Map<String, String> param = new HashMap<>();
        // Appending "" turns the user ID into a string for the string-only parameter map.
        param.put("USER_ID", UserConfig.getUserID() + "");
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getInvoiceParks(), param, new NetUtil.NetListenerR() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(ResultInfo result) {
                pd.hide();
                // A success without the "parkLists" key is handled the same way as an empty list:
                // content stays visible with placeholder texts.
                if (null != result && result.isSuccess()) {

                    if (result.getData().containsKey("parkLists")) {
                        // The field is reassigned, not filled in place, so a lot popup built
                        // earlier would still hold the previous list.
                        invoiceParkPlatesList = (ArrayList<InvoiceParkPlates>) result.getData().get("parkLists");
                        if (null == invoiceParkPlatesList || invoiceParkPlatesList.isEmpty()) {
                            tv_park_name.setText("当前没有支持开发票车场");
                            tv_park_address.setText("");
                            tv_plate.setText("当前车场无可开发票车牌");
                            parkID = -1;
                            parkName = "";
                            plate = "";
                            ll_content.setVisibility(View.VISIBLE);
                            ll_no_net.setVisibility(View.GONE);
                        } else {
                            ll_content.setVisibility(View.VISIBLE);
                            ll_no_net.setVisibility(View.GONE);
                            // The first lot is preselected and its plates are loaded, which also
                            // preselects that lot's first plate.
                            adjustParkViews(invoiceParkPlatesList.get(0));
                            setMyPlates(invoiceParkPlatesList.get(0).getPlates());
                        }
                    } else {
                        tv_park_name.setText("当前没有支持开发票车场");
                        tv_park_address.setText("");
                        tv_plate.setText("当前车场无可开发票车牌");
                        parkID = -1;
                        parkName = "";
                        plate = "";
                        ll_content.setVisibility(View.VISIBLE);
                        ll_no_net.setVisibility(View.GONE);
                    }
                } else {
                    // A null or failed result shows the no-net panel; tapping it calls queryPark
                    // again through onClick.
                    ll_no_net.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String _error) {
                pd.hide();
                showToast("网络异常");
                ll_no_net.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                // This only hides the dialog; neither panel's visibility is changed.
                pd.hide();
            }
        });
    }

    /**
     * 显示车牌选择窗
     */
    private void showPlateSelectWindows() {
        // A new popup is built on every open, so its list height follows the current number of
        // plates.
        platePopupWindow = new SelectPlatePopupWindow(this);
        // Anchored to the root layout at the bottom centre, so the popup slides up over the page.
        platePopupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示车场选择窗
     */
    private void showParkSelectWindows() {
        parkPopupWindow = new SelectParkPopupWindow(this);
        parkPopupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void adjustPlateViews(String newPlate) {
        // A null plate is ignored and the previous selection is kept.
        if (newPlate != null) {
            plate = newPlate;
            tv_plate.setText(plate);
        }
    }

    private void adjustParkViews(InvoiceParkPlates newInvoiceParkPlates) {
        // A null lot is ignored, leaving the shown name, address and parkID unchanged.
        if (null == newInvoiceParkPlates) {
            return;
        }
        tv_park_name.setText(newInvoiceParkPlates.getParkName());
        tv_park_address.setText(newInvoiceParkPlates.getParkAddress());
        // parkID is the value later sent as "parkid" in the confirm URL.
        parkID = newInvoiceParkPlates.getParkID();
        parkName = newInvoiceParkPlates.getParkName();
    }

    //车牌选择窗
    public class SelectPlatePopupWindow extends PopupWindow {
        private View mMenuView;

        private ListView list;
        private InvoicePlateSelectAdapter adapter;

        @SuppressWarnings("deprecation")
        public SelectPlatePopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.invoice_plate_select, null);
            list = (ListView) mMenuView
                    .findViewById(R.id.lst_plate_select);
            // The adapter is given the activity's plates list itself, so it shows whatever
            // setMyPlates last put there.
            adapter = new InvoicePlateSelectAdapter(InvoiceTempBillSelectorActivity.this, plates);
            setContentView(mMenuView);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            // Being focusable, together with the non-null background set below, lets the popup
            // close on back and on outside touches.
            this.setFocusable(true);
            // A semi-transparent black (alpha 0xb0) that dims the page behind the sheet.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            int listHeight;
            // The height is capped at 6 rows of 70 units. Example: 3 plates give getFixPx(...,
            // 210), and 8 plates give getFixPx(..., 420).
            if (plates.size() > 5) {
                listHeight = PelraraApplication.getFixPx(InvoiceTempBillSelectorActivity.this, 420);
            } else {
                listHeight = PelraraApplication.getFixPx(InvoiceTempBillSelectorActivity.this, plates.size() * 70);
            }
            list.setDividerHeight(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, listHeight);
            params.setMargins(0, 0, 0, 0);
            list.setLayoutParams(params);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The plate text is read from the row view's tag under key
                    // R.string.secondparm, not looked up by position.
                    String teplate = (String) view.getTag(R.string.secondparm);
                    adjustPlateViews(teplate);
                    dismiss();
                }
            });

            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框OnTouchListener类中自带方法，最后返回真
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touches above the top of ll_plate_select fall on the dimmed area; lifting a
                    // finger there closes the sheet. The listener returns true for every event,
                    // consuming them all.
                    int top = mMenuView.findViewById(R.id.ll_plate_select).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }
    }

    //车场选择窗
    public class SelectParkPopupWindow extends PopupWindow {
        private View mMenuView;

        private ListView list;
        private InvoiceParkSelectAdapter adapter;

        @SuppressWarnings("deprecation")
        public SelectParkPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.invoice_park_select, null);
            list = (ListView) mMenuView
                    .findViewById(R.id.listView);
            // The adapter shares the list object held by invoiceParkPlatesList at the moment this
            // popup is built.
            adapter = new InvoiceParkSelectAdapter(InvoiceTempBillSelectorActivity.this, invoiceParkPlatesList);
            setContentView(mMenuView);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);
            int listHeight;
            // The height is capped at 6 rows of 90 units. Example: 2 lots give getFixPx(..., 180),
            // and 7 lots give getFixPx(..., 540).
            if (invoiceParkPlatesList.size() > 5) {
                listHeight = PelraraApplication.getFixPx(InvoiceTempBillSelectorActivity.this, 540);
            } else {
                listHeight = PelraraApplication.getFixPx(InvoiceTempBillSelectorActivity.this, invoiceParkPlatesList.size() * 90);
            }

            list.setDividerHeight(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, listHeight);
            params.setMargins(0, 0, 0, 0);
            list.setLayoutParams(params);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The row view's tag carries the whole lot object, including its plate list.
                    InvoiceParkPlates tinvoiceParkPlates = (InvoiceParkPlates) view.getTag(R.string.secondparm);
                    adjustParkViews(tinvoiceParkPlates);
                    // Switching lots replaces plates and preselects the new lot's first plate, or
                    // shows the placeholder if it has none.
                    setMyPlates(tinvoiceParkPlates.getPlates());
                    dismiss();
                }
            });

            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框OnTouchListener类中自带方法，最后返回真
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // This uses the same outside-tap rule as the plate sheet, measured against the
                    // top of park_select_top.
                    int top = mMenuView.findViewById(R.id.park_select_top).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }
    }
}
