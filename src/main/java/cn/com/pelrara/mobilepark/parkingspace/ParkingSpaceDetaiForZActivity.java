/*
 * Shows one rentable parking space, passed in the intent under "data", and lets the user book it
 * either for a plate already linked to their account or for another plate with a phone number.
 * rentType 0 renders the space at once in the timed reservation layout; any other value first asks
 * the server for its rent time in getRentTime, and showViews runs from that callback. showViews
 * ends by loading the user's plates into radio rows, and the "other plate" option unlocks
 * InputPlateView and the phone field. On submit, inValid checks the input and yuYueSpace posts the
 * request. Its response leads to sharing, paying existing orders, the long-rent fee flow or the
 * user's space list. A receiver wired to three broadcasts drives the indoor-map lookup and re-runs
 * the booking after a payment.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.LongRentFee;
import cn.com.pelrara.mobilepark.bo.ParkingSpacePoint;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.mycar.CarNoticeActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.OrderDetailActivity;
import cn.com.pelrara.mobilepark.order.OrderPayActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.InputPlateView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for submit, keyboard close, contact pick, navigation and the note
 * link. It also takes InputPlateView's keyboard callbacks, which move llRent so the form stays
 * above the custom keyboard.
 */
public class ParkingSpaceDetaiForZActivity extends BaseActivity implements View.OnClickListener, InputPlateView.OnUserSpecialListener {
    private final static String TAG = ParkingSpaceDetaiForZActivity.class.getName();

    /**
     * Starts as the intent extra. getRentTime may replace it with the server copy, keeping the
     * original appState bits.
     */
    private RentableParkingSpace parkingSpace;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.iv_close)
    ImageButton ivClose;
    @BindView(R.id.ip_view)
    InputPlateView ip_view;
    @BindView(R.id.sv_parking_space_detail)
    ScrollView sv_parking_space_detail;

    @BindView(R.id.ll_deadline)
    LinearLayout llDeadline;

    @BindView(R.id.tv_parking_detail_spacename)
    TextView tv_parking_detail_spacename;

    @BindView(R.id.tv_parking_detail_starttime)
    TextView tv_parking_detail_starttime;
    @BindView(R.id.tv_parking_detail_endtime)
    TextView tv_parking_detail_endtime;
    @BindView(R.id.tv_parking_add_car)
    TextView tv_parking_add_car;
    @BindView(R.id.ll_parking_space_cars)
    LinearLayout ll_parking_space_cars;

    @BindView(R.id.tv_parking_detail_price)
    TextView tv_parking_detail_price;
    @BindView(R.id.tv_parking_detail_price_info)
    TextView tv_parking_detail_price_info;
    @BindView(R.id.tv_parking_detail_info_name)
    TextView tv_parking_detail_info_name;
    @BindView(R.id.rl_select_other)
    RelativeLayout rl_select_other;
    @BindView(R.id.rb_select_other)
    RadioButton rb_select_other;
    @BindView(R.id.tv_zhu_note)
    TextView tv_zhu_note;
    @BindView(R.id.lly_parking_navigation)
    LinearLayout lly_parking_navigation;
    @BindView(R.id.ll_rent)
    LinearLayout llRent;

    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    @BindView(R.id.ll_long_endtime)
    LinearLayout llLongEndtime;
    @BindView(R.id.ll_long_period)
    LinearLayout llLongPeriod;
    @BindView(R.id.tv_long_endtime)
    TextView tvLongEndtime;
    @BindView(R.id.tv_long_period)
    TextView tvLongPeriod;
    @BindView(R.id.v_long_period)
    View vLongPeriod;
    @BindView(R.id.iv_select_tel)
    ImageView ivSelectTel;
    @BindView(R.id.et_tel)
    EditText etTel;

    /**
     * Read from the intent extra "rentType" with default 0. showViews handles only 0 and 1. The
     * tv_zhu_note click sends every non-zero value down the long-rent path.
     */
    private int rentType;
    /**
     * Cancelable progress dialog shared by the map, point, order, rent-time and long-fee queries.
     * initData can call pd.show() through getRentTime, so initViews must create it first.
     */
    private CustomProgressDialog pd;
    /**
     * Plate of the list row that is checked. "" means no row is checked: setAllCheckFalse clears
     * it when "other plate" is chosen, and inValid then relies on rb_select_other instead.
     */
    private String curSelectedPlate = "";
    /**
     * Plate typed in InputPlateView at the last submit. The share text for an unregistered phone
     * number reads it.
     */
    private String otherPlate = "";
    /**
     * Plate actually sent by the last yuYueSpace call. requestOrder uses it when the server
     * answers isPresence == 1.
     */
    private String requestPlate = "";
    private Date longStartTime = null;
    private Date longEndTime = null;

    /**
     * Request code for the contact picker. Request code 0 is used for PlateAddActivity, and
     * requestOrder also starts its payment screens with code 1.
     */
    private final static int GET_TEL = 1;

    private BroadcastReceiver receiver = null;

    /**
     * Set from "reservationID" in a successful booking response and stays 0 until then. askLongFee
     * sends it, so that call only makes sense after a booking succeeded.
     */
    private int reservationID = 0;
    /**
     * Non-cancelable dialog for the booking request. The user cannot dismiss it while btnSubmit is
     * disabled and the response is pending.
     */
    private CustomProgressDialog notCancelPd;
    /**
     * Used to post the scroll to the bottom so it runs after the layout changes queued when "other
     * plate" is checked.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parking_space_forz);
        // Views bound here are used by initViews and by the receivers, so binding has to come
        // first.
        ButterKnife.bind(this);

        // initViews must run before initData, because the getRentTime path in initData calls
        // pd.show() on the dialog created here.
        initViews();
        initData();

        //注册一些广播监听器
        registerReceivers();
    }

    /**
     * Sets up the initial "list plate" state and the listeners that switch between the plate list
     * and manual plate entry.
     */
    private void initViews() {
        setPageTitle("车位租用");
        initGoBack();

        pd = new CustomProgressDialog(this);

        tv_parking_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code is ignored on return: any return with request code 0 reloads the
                // plate list in onActivityResult.
                Intent addPlate = new Intent(ParkingSpaceDetaiForZActivity.this, PlateAddActivity.class);
                startActivityForResult(addPlate, 0);
            }
        });

        ivClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Default state is the plate list. The contact button is hidden and etTel gets TYPE_NULL,
        // so tapping it does not open a soft keyboard.
        rb_select_other.setChecked(false);
        ivSelectTel.setVisibility(View.GONE);
        etTel.setInputType(EditorInfo.TYPE_NULL);
        ip_view.setOnUserSpecialListener(this);

        // Uses the stored first plate character if it is non-empty. Otherwise it falls back to the
        // province abbreviation the inline comment names.
        String plate = !"".equalsIgnoreCase(UserConfig.getPlateFirst()) ? UserConfig.getPlateFirst() : "鄂";  //省份简称默认为鄂
        ip_view.setPlate(plate);
        // Hands the keyboard container to InputPlateView. Its later callbacks, onAfterInitKeyBorad
        // and onKeyClickSpecial, resize llRent.
        ip_view.initWork(this, llKeyboard);

        // Plate characters stay disabled until "other plate" is checked, so the custom keyboard
        // cannot be opened while a list plate is in use.
        for (int i = 0; i < ip_view.getLl_car_num().getChildCount(); i++) {
            ip_view.getLl_car_num().getChildAt(i).setEnabled(false);
        }

        ip_view.getLl_car_num().setEnabled(false);

        ip_view.getLl_plate_change().setEnabled(false);
        ip_view.getLl_plate_change().setClickable(false);

        // Toggles between the two ways of choosing a plate. Any code that checks or unchecks
        // rb_select_other goes through this listener, including drawPlateList and the row
        // listeners.
        rb_select_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//选中其他车牌，将下面的所有单选按钮置为未选中状态
                    // Unchecks every list row and clears curSelectedPlate, so at most one of the
                    // two sources is selected.
                    setAllCheckFalse();
                    for (int i = 0; i < ip_view.getLl_car_num().getChildCount(); i++) {
                        ip_view.getLl_car_num().getChildAt(i).setEnabled(true);
                    }

                    ip_view.getLl_car_num().setEnabled(true);
                    ip_view.getLl_plate_change().setClickable(true);
                    ip_view.getLl_plate_change().setEnabled(true);
                    ivSelectTel.setVisibility(View.VISIBLE);
                    // Switching to the phone input type lets the soft keyboard open for the number
                    // field.
                    etTel.setInputType(EditorInfo.TYPE_CLASS_PHONE);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_parking_space_detail.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else { //未选中其他车牌

                    ivSelectTel.setVisibility(View.GONE);
                    for (int i = 0; i < ip_view.getLl_car_num().getChildCount(); i++) {
                        ip_view.getLl_car_num().getChildAt(i).setEnabled(false);
                    }

                    ip_view.getLl_car_num().setEnabled(false);
                    ip_view.getLl_plate_change().setClickable(false);
                    ip_view.getLl_plate_change().setEnabled(false);

                    // Leaving "other plate" closes the custom keyboard. It also drops the padding
                    // that onAfterInitKeyBorad added, or llRent would stay shifted.
                    llKeyboard.setVisibility(View.GONE);
                    ip_view.setKeyboardShow(false);//是否显示键盘也置为false

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llRent.setPadding(0, 0, 0, 0);
                    llRent.setLayoutParams(params);

                    etTel.setInputType(EditorInfo.TYPE_NULL);
                    etTel.clearFocus();
                }
            }
        });

        // Tapping the row only ever checks the option. It is unchecked only when a list plate is
        // picked or drawPlateList selects one.
        rl_select_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!rb_select_other.isChecked()) {
                    rb_select_other.setChecked(true);
                }
            }
        });
        tv_zhu_note.setOnClickListener(this);
        lly_parking_navigation.setOnClickListener(this);
        ivSelectTel.setOnClickListener(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
    }

    private void initData() {
        // parkingSpace can be null here if the extra is missing. showViews guards against that.
        parkingSpace = (RentableParkingSpace) getIntent().getSerializableExtra("data");
        rentType = getIntent().getIntExtra("rentType", 0);
        if (rentType == 0) {
            showViews();

        } else {
            // Long rent first fetches the server's rent time. showViews is then called from every
            // callback of getRentTime except a success without a usable "rentTime" object.
            getRentTime(parkingSpace.getRentID());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the custom plate keyboard is open, Back only closes it and resets llRent.
        // Returning true keeps the activity from finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && ip_view.isKeyboardShow()) {
            llKeyboard.setVisibility(View.GONE);
            ip_view.setKeyboardShow(false);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llRent.setPadding(0, 0, 0, 0);
            llRent.setLayoutParams(params);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 画车牌列表
     *
     * @param carList
     */
    private void drawPlateList(final List<AppCar> carList) {
        // A null list leaves the current rows as they are. Otherwise all rows are rebuilt, so
        // reloading after adding a plate does not duplicate them.
        if (carList != null) {
            ll_parking_space_cars.removeAllViews();
            for (int i = 0; i < carList.size(); i++) {
                final View view = LayoutInflater.from(this).inflate(R.layout.select_plate_item, null);
                // Each row gets a fixed 40-unit height, converted through getFixPx.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelraraApplication.getFixPx(this, 40));

                final TextView tvPlate = (TextView) view.findViewById(R.id.tv_plate);
                final RadioButton rbSelect = (RadioButton)view.findViewById(R.id.rb_select);

                tvPlate.setText(carList.get(i).getPlateNo());

                // A row is checked if its plate matches curSelectedPlate, ignoring case. Otherwise
                // row 0 is checked and its plate becomes curSelectedPlate, and later rows are
                // compared against that new value. Both checked branches uncheck "other plate",
                // which disables manual entry.
                if (curSelectedPlate != null && curSelectedPlate.equalsIgnoreCase(carList.get(i).getPlateNo())) {//恢复上次选中的车牌
                    rbSelect.setChecked(true);
                    rb_select_other.setChecked(false);
                } else if (i == 0) {//默认选中第一条
                    rbSelect.setChecked(true);
                    curSelectedPlate = carList.get(i).getPlateNo();
                    rb_select_other.setChecked(false);
                } else {
                    rbSelect.setChecked(false);
                }

                // Each row and its radio button carry the row index. The rows are separate radio
                // buttons, so the listener below uses these tags to keep only one of them checked.
                rbSelect.setTag(i);
                view.setTag(i);

                rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Index stored by setTag above; it selects the plate in carList that
                            // this listener closes over.
                            int curIndex = (Integer) buttonView.getTag();
                            curSelectedPlate = carList.get(curIndex).getPlateNo();
                            // Unchecks every other row. Those rows' listeners fire with isChecked
                            // false and do nothing, so there is no recursion.
                            for (int i = 0; i < ll_parking_space_cars.getChildCount(); i++) {
                                View v = ll_parking_space_cars.getChildAt(i);
                                int tag = (Integer) v.getTag();
                                if (tag != curIndex) {
                                    RadioButton rb = (RadioButton) v.findViewById(R.id.rb_select);
                                    rb.setChecked(false);
                                }
                            }
                            rb_select_other.setChecked(false);
                        }
                    }
                });

                // The whole row is a tap target. It only checks its button, never unchecks it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!rbSelect.isChecked()) {
                            rbSelect.setChecked(true);
                        }
                    }
                });
                ll_parking_space_cars.addView(view, params);
            }
        }

    }

    /**
     * Unchecking rows fires their listeners with false, which changes nothing. curSelectedPlate is
     * then cleared, so inValid sees no list plate.
     */
    private void setAllCheckFalse() {
        for (int i = 0; i < ll_parking_space_cars.getChildCount(); i++) {
            ((RadioButton) ll_parking_space_cars.getChildAt(i).findViewById(R.id.rb_select)).setChecked(false);
        }
        curSelectedPlate = "";
    }

    private void showViews() {
        // Without a space there is nothing to render, and the plate list is not requested either.
        if (parkingSpace == null) return;

        tv_parking_detail_info_name.setText(parkingSpace.getParkName());
        // With region "B2" and code "018" this shows "车位编号:B2-018". With a null or empty region it
        // shows "车位编号:018".
        tv_parking_detail_spacename.setText("车位编号:" + ((parkingSpace.getRegionName() == null || parkingSpace.getRegionName().equals("") ? "" : parkingSpace.getRegionName() + "-") + parkingSpace.getParkingSpaceCode()));
        // Fee is shown with two decimals, e.g. 5 becomes "5.00".
        tv_parking_detail_price.setText(String.format("%.2f", parkingSpace.getUnitFee()));
        if (rentType == 0) {
            btnSubmit.setText("预约该车位");
            llDeadline.setVisibility(View.VISIBLE);
            llLongEndtime.setVisibility(View.GONE);
            llLongPeriod.setVisibility(View.GONE);
            vLongPeriod.setVisibility(View.GONE);
            // The unit is inserted as minutes, e.g. unit 30 gives "元/30分钟".
            tv_parking_detail_price_info.setText(String.format("元/%d分钟", parkingSpace.getUnit()));
            tv_parking_detail_starttime.setText(StringUtil.formatDate(parkingSpace.getStartTime(), "yyyy-MM-dd HH:mm"));
            tv_parking_detail_endtime.setText(StringUtil.formatDate(parkingSpace.getEndTime(), "yyyy-MM-dd HH:mm"));
            tv_zhu_note.setText("车位租用说明");

        } else if (rentType == 1) {

            btnSubmit.setText("租用该车位");
            llDeadline.setVisibility(View.GONE);
            llLongEndtime.setVisibility(View.VISIBLE);
            tv_zhu_note.setText("车位长租说明");
            // For type 1 the start shows only the date and the period row is visible. Other types
            // show date and time and hide the period row. The start shown is getSystemTime, which
            // is the server value when getRentTime succeeded.
            if (parkingSpace.getType() == 1) {
                llLongPeriod.setVisibility(View.VISIBLE);
                vLongPeriod.setVisibility(View.VISIBLE);
                tv_parking_detail_starttime.setText(StringUtil.formatDate(parkingSpace.getSystemTime(), "yyyy-MM-dd"));

                // longRentTimeType 1 to 4 picks week, month, quarter or year. Any other value
                // leaves the price unit text as the layout set it.
                if (parkingSpace.getLongRentTimeType() == 1) {
                    tv_parking_detail_price_info.setText("元/周");
                } else if (parkingSpace.getLongRentTimeType() == 2) {
                    tv_parking_detail_price_info.setText("元/月");
                } else if (parkingSpace.getLongRentTimeType() == 3) {
                    tv_parking_detail_price_info.setText("元/季");
                } else if (parkingSpace.getLongRentTimeType() == 4) {
                    tv_parking_detail_price_info.setText("元/年");
                }

                tvLongEndtime.setText(StringUtil.formatDate(parkingSpace.getLongRentEndTime(), "yyyy-MM-dd"));
                tvLongPeriod.setText(StringUtil.getLongRentTimeString(parkingSpace.getStartTime(), parkingSpace.getEndTime()));

            } else {
                tv_parking_detail_starttime.setText(StringUtil.formatDate(parkingSpace.getSystemTime(), "yyyy-MM-dd  HH:mm"));

                if (parkingSpace.getLongRentTimeType() == 1) {
                    tv_parking_detail_price_info.setText("元/周");
                } else if (parkingSpace.getLongRentTimeType() == 2) {
                    tv_parking_detail_price_info.setText("元/月");
                } else if (parkingSpace.getLongRentTimeType() == 3) {
                    tv_parking_detail_price_info.setText("元/季");
                } else if (parkingSpace.getLongRentTimeType() == 4) {
                    tv_parking_detail_price_info.setText("元/年");
                }

                tvLongEndtime.setText(StringUtil.formatDate(parkingSpace.getLongRentEndTime(), "yyyy-MM-dd HH:mm"));
                llLongPeriod.setVisibility(View.GONE);
                vLongPeriod.setVisibility(View.GONE);
            }

        }

        // Both layouts finish by loading the user's plates for this park. The submit check needs
        // either one of those plates or a manual plate.
        getRentCars(parkingSpace.getParkID());
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        // Three actions: indoor map ready, map check failed, and paid. The last one re-submits the
        // booking after payment.
        filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_HAD_PAID");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                // Map ready hides the dialog left open by the navigation click and asks for the
                // space's position. getPointRequest itself returns unless this activity is on top.
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS")) {
                    pd.hide();
                    getPointRequest();
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL")) {
                    // A failed map check is ignored unless this screen is in front, so a toast
                    // does not show over another activity.
                    if (!PelraraApplication.isTopActivity(ParkingSpaceDetaiForZActivity.this, ParkingSpaceDetaiForZActivity.class.getName()))
                        return;

                    pd.hide();
                    showToast("场内地图查询失败");
                } else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_HAD_PAID")) {
                    // After a payment broadcast the booking is re-sent with the plate and phone
                    // currently in the form.
                    yuYueSpace();
                }
            }
        };
        // The three-argument overload with RECEIVER_NOT_EXPORTED only exists from API 33. Older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceivers() {
        // Paired with registerReceivers in onCreate; it runs once, from onDestroy.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Dismissing both dialogs before the window goes away avoids a leaked dialog window.
        if (pd != null) pd.dismiss();
        if(notCancelPd!=null) notCancelPd.dismiss();
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Ends the analytics page and session timing. onResume starts them again, so the two calls
        // must stay paired.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this); // 统计时长
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the sharing library so the share callbacks used in yuYueSpace
        // are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the plate-add screen and reloads the list whatever the result. Code 1
        // serves both GET_TEL and the payment screens from requestOrder, and only RESULT_OK with a
        // data URI reaches the contact lookup.
        if (requestCode == 0) {
            if (parkingSpace != null) {
                getRentCars(parkingSpace.getParkID());
            }
        } else if (requestCode == GET_TEL && resultCode == Activity.RESULT_OK) {
            if (data == null) return;

            String phoneNumber = null;

            Uri uri = data.getData();

            if (uri == null) return;

            try {
                ContentResolver reContentResolverol = getContentResolver();

                Cursor cursor = reContentResolverol.query(uri, null, null, null, null);

                // Reads the first row of the picked contact. HAS_PHONE_NUMBER "1" counts as having
                // a number. Any exception is swallowed, leaving phoneNumber null so etTel keeps
                // its text.
                if (cursor.moveToFirst()) {

                    Boolean hasPhone = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");

                    // 判断联系人是否有电话号码
                    if (hasPhone) {
                        phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                }
            } catch (Exception e) {
            }

            if (null != phoneNumber) {

                // Spaces are stripped before display, e.g. "123 4567" becomes "1234567". The
                // format check in inValid runs on this text.
                String mobile = phoneNumber.replaceAll(" ", "");

                etTel.setText(mobile);

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // inValid returns true when the input passes, and only then is the booking sent.
                if (inValid()) {
                    yuYueSpace();
                }
                break;
            case R.id.iv_close:
                // Same reset as the Back key: hide the custom keyboard and remove the llRent
                // shift.
                llKeyboard.setVisibility(View.GONE);
                ip_view.setKeyboardShow(false);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llRent.setPadding(0, 0, 0, 0);
                llRent.setLayoutParams(params);
                break;

            case R.id.iv_select_tel:
                // Opens a contact picker limited to phone entries. The result returns under
                // GET_TEL and fills etTel.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i, GET_TEL);
                break;

            case R.id.lly_parking_navigation:
                // With bit 3 of appState set, the map version is checked through FindCarUtil. The
                // result arrives as a broadcast, and the dialog shown here stays until the
                // receiver hides it. Otherwise bit 12 plus this one park ID opens the indoor
                // detail screen, and anything else shows a toast.
                if (BitUtils.getBitValue(parkingSpace.getAppState(), 3) == 1) {
                    FindCarUtil.setParkID(parkingSpace.getParkID() + "");
                    FindCarUtil.getMapVersion(ParkingSpaceDetaiForZActivity.this, FindCarUtil.getParkID());
                    pd.show("场内地图查询中");
                } else if (BitUtils.getBitValue(parkingSpace.getAppState(), 12) == 1 && parkingSpace.getParkID() == 3000238) {
                    Intent indoorIntent = new Intent(ParkingSpaceDetaiForZActivity.this, ParkSpaceIndoorDetailActivity.class);
                    indoorIntent.putExtra("parkName", parkingSpace.getParkName());
                    indoorIntent.putExtra("regionName", parkingSpace.getRegionName());
                    indoorIntent.putExtra("parkingSpaceCode", parkingSpace.getParkingSpaceCode());
                    indoorIntent.putExtra("type", 1);
                    startActivity(indoorIntent);
                } else {
                    showToast(getString(R.string.space_no_map));
                }
                break;

            case R.id.tv_zhu_note:
                Intent carNoticeIntent = new Intent(ParkingSpaceDetaiForZActivity.this, CarNoticeActivity.class);
                // rentType 0 sends showType 2 with the space's keep time and overtime count. Every
                // other rentType sends showType 3 with no extras.
                if (rentType == 0) {
                    carNoticeIntent.putExtra("showType", 2);
                    carNoticeIntent.putExtra("ReservationKeepTime", parkingSpace.getReservationKeepTime());
                    carNoticeIntent.putExtra("RentOvertimeTimes", parkingSpace.getRentOvertimeTimes());
                } else {
                    carNoticeIntent.putExtra("showType", 3);
                }

                startActivity(carNoticeIntent);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing its toast. For the manual plate
     * they are: phone empty, phone format, plate empty, plate mode 1 needing at least 8
     * characters, then the pattern for the plate mode. For example, mode 1 with a 7-character
     * plate stops at "请填写完整车牌。".
     */
    private boolean inValid() {
        // No list plate is acceptable only when "other plate" is checked.
        if (curSelectedPlate == null || "".equalsIgnoreCase(curSelectedPlate)) {
            if (!rb_select_other.isChecked()) {
                showToast("请选择绑定的车牌");
                return false;
            }
        }

        if (rb_select_other.isChecked()) {
            String plate = ip_view.getPlate();
            if (etTel.getText().toString() == null || "".equalsIgnoreCase(etTel.getText().toString())) {
                showToast("手机号不能为空，请重新输入");
                return false;
            }else if(!RegularExpression.isTeleNo(etTel.getText().toString())){
                showToast("手机号格式不正确，请重新输入");
                return false;
            } else if (StringUtil.isNull(plate)) {
                showToast("请填写车牌。");
                return false;
            } else if (ip_view.getPlateMode() == 1 && plate.length() < 8) {
                showToast("请填写完整车牌。");
                return false;
            } else if (!StringUtil.isNull(plate) && !RegularExpression.isPlate(plate, ip_view.getPlateMode())) {
                showToast(String.format("车牌号:%s格式错误，请重新填写。", plate));
                return false;
            }

        }
        return true;
    }

    /**
     * 预约车位
     */
    private void yuYueSpace() {
        // Sends either "plate" for a list plate or "tel" plus "newPlate" for a manual one, always
        // with "rentID". requestPlate records whichever plate was sent.
        Map<String, String> params = new HashMap<>();

        params.put("rentID", parkingSpace.getRentID() + "");

        if (!rb_select_other.isChecked()) {//选择车牌
            params.put("plate", curSelectedPlate);
            requestPlate = curSelectedPlate;
        } else {//选择其他车牌
            otherPlate = ip_view.getPlate();
            params.put("tel", etTel.getText().toString());
            params.put("newPlate", otherPlate);
            requestPlate = otherPlate;
        }
        // Dialog text follows the space's own getRentType, not the rentType extra read in
        // initData.
        if(parkingSpace.getRentType()==1){
            notCancelPd.show("租用中",false);
        }else{
            notCancelPd.show("预约中",false);
        }
        // The button stays disabled until one of the three callbacks re-enables it, so repeated
        // taps cannot send duplicate requests.
        btnSubmit.setClickable(false);
        btnSubmit.setEnabled(false);
        NetUtil.requestWithNewPolicy(this, 1, NetUrl.getYuYueCheUrl(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                notCancelPd.hide();
                btnSubmit.setClickable(true);
                btnSubmit.setEnabled(true);
                // On success, reservationID is stored first because askLongFee needs it. A
                // "status" key is handled before "isPresence", and a response with neither goes
                // straight to the next step.
                if (info != null && info.isSuccess()) {
                    if (info.getData() != null && info.getData().get("reservationID") != null) {
                        reservationID = (Integer) info.getData().get("reservationID");
                    }

                    if(info.getData()!=null && info.getData().get("status")!=null){

                        // An unregistered phone number gets a dialog. Confirming opens sharing,
                        // and only a completed share moves on. A share error or cancel leaves the
                        // user on this page with the button enabled.
                        if(((String) info.getData().get("status")).equalsIgnoreCase("TELNO_IS_UNREGISTERED")){

                            new AlertDialog.Builder(ParkingSpaceDetaiForZActivity.this, R.style.AlertDialog).setTitle("提示").setMessage(info.getMessage()).setPositiveButton(R.string.button_positive,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The message includes otherPlate. Only the
                                            // manual-plate path sets it, and only that path sends
                                            // a phone number.
                                            PelraraApplication.shareApp(ParkingSpaceDetaiForZActivity.this, UserConfig.getUser().getTelNo() + "已为您的车辆" + otherPlate + "预约车位成功", new UMShareListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {

                                                }

                                                @Override
                                                public void onResult(SHARE_MEDIA share_media) {
                                                    // Next step after booking: space rent type 1 goes to
                                                    // the long-rent fee query, anything else opens the
                                                    // user's space list and closes this screen.
                                                    if(parkingSpace.getRentType()==1){
                                                        askLongFee();
                                                    }else {
                                                        Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this,MyParkSpaceActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media) {

                                                }
                                            });
                                        }
                                    }).setNegativeButton(R.string.button_negative, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this,MyParkSpaceActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();

                        }else {
                            showToast(info.getMessage() == null ? "" : info.getMessage());
                            if(parkingSpace.getRentType()==1){
                                askLongFee();
                            }else {
                                Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this,MyParkSpaceActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                    }else if(info.getData()!=null && info.getData().get("isPresence")!=null){

                        // isPresence 1 means the server reports something for this plate.
                        // Confirming queries its orders with the plate that was just sent. Any
                        // other isPresence value ends with no message.
                        if(((Integer)info.getData().get("isPresence"))==1){
                            new AlertDialog.Builder(ParkingSpaceDetaiForZActivity.this, R.style.AlertDialog).setTitle("提示").setMessage(info.getMessage()).setPositiveButton(R.string.button_positive,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestOrder(parkingSpace.getParkID(), requestPlate);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(R.string.button_negative, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }else {
                        showToast(info.getMessage() == null ? "" : info.getMessage());
                        if(parkingSpace.getRentType()==1){
                            askLongFee();
                        }else {
                            Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this,MyParkSpaceActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else {
                    // PARKINGSPACE_IS_RESERVED closes the screen after the toast. Other failures
                    // only toast, using the server message or the default "预约车位失败" when it is
                    // empty.
                    if(info!=null && info.getData()!=null && info.getData().get("status")!=null){
                        if(((String) info.getData().get("status")).equalsIgnoreCase("PARKINGSPACE_IS_RESERVED")){
                            showToast((info == null || info.getMessage() == null || info.getMessage().equalsIgnoreCase("") ? "预约车位失败" : info.getMessage() ));
                            finish();
                            return;
                        }
                    }
                    showToast((info == null || info.getMessage() == null || info.getMessage().equalsIgnoreCase("") ? "预约车位失败" : info.getMessage() ));
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                // Network errors and failed connectivity checks both hide the dialog and re-enable
                // submit, so the user can retry.
                notCancelPd.hide();
                showToast(error);
                btnSubmit.setClickable(true);
                btnSubmit.setEnabled(true);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
                btnSubmit.setClickable(true);
                btnSubmit.setEnabled(true);
            }
        });
    }

    /**
     * 获取租约车牌
     *
     * @param parkID
     */
    private void getRentCars(int parkID) {
        // Only a successful response containing "appCars" redraws the list. Errors are ignored and
        // the rows already shown stay.
        Map<String, String> params = new HashMap<>();
        params.put("parkID", parkID + "");
        params.put("userID", UserConfig.getUserID() + "");
        NetUtil.request(this, NetUrl.getRentSpacePlatesUrl(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                if (info != null && info.isSuccess() && info.getData().containsKey("appCars")) {
                    // The cast assumes NetUtil has already turned "appCars" into AppCar objects.
                    List<AppCar> appCars = (List<AppCar>) info.getData().get("appCars");
                    drawPlateList(appCars);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
            }
        });
    }

    private void getPointRequest() {
        // Also runs from the map broadcast, so it stops unless this screen is in front. It also
        // stops when there is no space to look up.
        if (parkingSpace == null || !PelraraApplication.isTopActivity(this, ParkingSpaceDetaiForZActivity.class.getName()))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("parkID", parkingSpace.getParkID() + "");
        params.put("parkingSpaceCode", parkingSpace.getParkingSpaceCode());
        params.put("plate", "");
        pd.show("查询中");
        NetUtil.request(this, NetUrl.getSpacePointUrl(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                pd.hide();
                if (info != null && info.isSuccess()) {
                    if (info.getData().containsKey("parkingSpacePoint")) {
                        ParkingSpacePoint parkingSpacePoint = (ParkingSpacePoint) info.getData().get("parkingSpacePoint");
                        // The feature point must split on "-" into exactly three parts. For
                        // "a-120-45" the Point gets 120 and 45 as its first two arguments, and a
                        // part that is not a number becomes 0. Any other part count does nothing,
                        // with the dialog already hidden.
                        String[] split = parkingSpacePoint.getFeaturePoint().split("-");
                        if (split != null && split.length == 3) {
                            Point p = new Point(TypeConvert.parseInt(split[1], 0), TypeConvert.parseInt(split[2], 0), parkingSpacePoint.getFloor(), parkingSpacePoint.getName());
                            Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this, ParkMapActivity.class);
                            intent.putExtra("showType", "7");
                            intent.putExtra("startPoint", p);
                            intent.putExtra("parkID", parkingSpace.getParkID() + "");
                            startActivity(intent);
                        }
                    }
                } else {
                    showToast((info == null || info.getMessage() == null || "".equalsIgnoreCase(info.getMessage()) ? "车位位置获取失败" : info.getMessage()));
                }

            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                pd.hide();
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });
    }

    /**
     * 查询缴费账单
     */
    private void requestOrder(int parkID, String plate) {
        // Finds the plate's unpaid orders or bills at this park and opens the matching payment
        // screen.
        Map<String, String> params = new HashMap<>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", plate);
        params.put("parkID", parkID + "");
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.askOrderURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                pd.hide();
                if (info != null && info.isSuccess() && info.getData() != null) {
                    // "orderList" is tested before "billList", so a response with both keys uses
                    // the order list even when it is empty. An empty list opens nothing and shows
                    // no message.
                    if (info.getData().containsKey("orderList")) {
                        List orderList = (List) info.getData().get("orderList");
                        if (orderList != null && orderList.size() > 0) {//进入缴费页面
                            // A "reservation" in the response sends the user to the space payment
                            // screen with only the first order. Without one, the general order
                            // payment screen opens for a result, with code 1.
                            if (info.getData().containsKey("reservation")) {
                                Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this, ParkingSpacePayActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("order", (Serializable) orderList.get(0));
                                intent.putExtra("reservation", (RentableParkingSpace) info.getData().get("reservation"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this, OrderPayActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("order", (Serializable) orderList.get(0));
                                // The whole response goes along only when "usedDiscounts" holds a
                                // non-null list.
                                if (info.getData().containsKey("usedDiscounts") && (List) info.getData().get("usedDiscounts") != null && orderList.size() > 0) {
                                    intent.putExtra("result", info);
                                }
                                intent.putExtra("other", 1);
                                startActivityForResult(intent, 1);
                            }
                        }

                    } else if (info.getData().containsKey("billList")) {//账单列表
                        List<AppBill> billList = (List<AppBill>) info.getData().get("billList");
                        if (billList != null && billList.size() > 0) {
                            if (info.getData().containsKey("reservation")) {
                                Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this, ParkingSpaceOrderDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("bill", (Serializable) billList.get(0));
                                intent.putExtra("reservation", (RentableParkingSpace) info.getData().get("reservation"));
                                startActivity(intent);
                            } else {
                                // Discounts are attached to the first bill only, before it is
                                // handed to the order detail screen.
                                if (info.getData().containsKey("usedDiscounts")) {//账单有可用优惠
                                    List discountList = (List) info.getData().get("usedDiscounts");
                                    if (discountList != null && billList.size() > 0) {
                                        billList.get(0).setDiscountList(discountList);
                                    }
                                }
                                Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this, OrderDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("bill", (Serializable) billList.get(0));
                                intent.putExtra("other", 1);
                                startActivityForResult(intent, 1);
                            }
                        }
                    }
                } else {
                    showToast("您的车辆没有需要支付的订单");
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
     * 获取预约时间
     */
    private void getRentTime(int rentID) {
        // Fetches the server's rent time for this rent ID. Every failure path still calls
        // showViews, using the intent's values.
        Map<String, String> params = new HashMap<>();
        params.put("rentID", Integer.toString(rentID));
        pd.show();
        NetUtil.request(this, NetUrl.getRentTimeUrl(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                pd.hide();
                if (info != null && info.isSuccess()) {
                    if (info.getData() != null && info.getData().get("rentTime") != null) {
                        RentableParkingSpace space = (RentableParkingSpace) info.getData().get("rentTime");
                        // The server copy replaces parkingSpace, but the appState of the intent
                        // copy is written onto it, so the navigation bit checks in onClick use the
                        // original bits.
                        int appState = parkingSpace.getAppState();
                        if (space != null) {
                            parkingSpace = space;
                            parkingSpace.setAppState(appState);
                            showViews();
                        }
                    }
                } else {
                    showToast("网络异常,使用手机时间。");
                    showViews();
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                pd.hide();
                showToast("网络异常,使用手机时间。");
                showViews();
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
                showToast("网络异常,使用手机时间。");
                showViews();
            }
        });
    }

    private void askLongFee() {
        // Asks for the long-rent fee of the reservation just made. reservationID must already be
        // set by yuYueSpace.
        Map<String, String> params = new HashMap<>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("reservationID", Integer.toString(reservationID));
        pd.show(getResources().getString(R.string.pd_query));
        // The TypeToken makes NetUtil parse the response into a LongRentFee list.
        NetUtil.request(this, 0, NetUrl.getLongRentUrl(), params, new TypeToken<List<LongRentFee>>() {
        }.getType(), new NetUtil.NetListenerL() {
            @Override
            public <T> void onResponse(List<T> list, String message) {
                pd.hide();
                // A null list means the query failed: toast, then close the screen. An empty list
                // opens nothing and leaves the screen up.
                if (list == null) {
                    showToast(message == null || message.isEmpty() ? "查询失败" : message);
                    finish();
                    return;
                }

                if (list != null && list.size() > 0) {
                    // If the first fee already carries a bill, its detail screen opens. Otherwise
                    // the long-rent payment screen gets the reservation ID, rent ID and fee.
                    // Either way this screen closes.
                    if (((LongRentFee) list.get(0)).getAppBill() != null) {
                        Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this, ParkingSpaceOrderDetailActivity.class);
                        intent.putExtra("bill", ((LongRentFee) list.get(0)).getAppBill());
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(ParkingSpaceDetaiForZActivity.this, ParkingSpaceLongPayActivity.class);
                        intent.putExtra("reservationID", reservationID);
                        intent.putExtra("rentID", parkingSpace.getRentID());
                        intent.putExtra("longRent", (Serializable) list.get(0));
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                // A network error toasts and closes the screen. A failed connectivity check only
                // hides the dialog.
                pd.hide();
                showToast("网络异常");
                finish();
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });

    }

    @Override
    public void onKeyClickSpecial() {

        // Removes the llRent shift set in onAfterInitKeyBorad, the same reset used when the
        // keyboard is closed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llRent.setPadding(0, 0, 0, 0);
        llRent.setLayoutParams(params);
    }

    @Override
    public void onAfterInitKeyBorad() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shifts the form up by keyboard height plus 40 fixed units minus the submit button
        // height, with the same amount as bottom padding so the content height is kept. For
        // example, keyboard 600, 40 units as 60 px and a 120 px button give top -540 and bottom
        // 540.
        llRent.setPadding(0, -ip_view.getKeyboard().getKeyboadHeight() - PelraraApplication.getFixPx(ParkingSpaceDetaiForZActivity.this, 40) + btnSubmit.getMeasuredHeight(), 0, ip_view.getKeyboard().getKeyboadHeight() + PelraraApplication.getFixPx(ParkingSpaceDetaiForZActivity.this, 40) - btnSubmit.getMeasuredHeight());
        llRent.setLayoutParams(params);
    }
}
