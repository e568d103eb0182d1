/*
 * Collects a visitor or visiting-car appointment for a parking lot and posts it to the server. The
 * park comes either from the launching intent or from a fetched park list (its first entry, or one
 * picked in the bottom popup), and every park choice requests a VisitConfig that decides whether
 * the form asks for a named person with an optional car (visitorType 1) or a car plate alone
 * (visitorType 0). Plates are typed on a custom KeyboardLayout into a row of 7 or 8 one-character
 * cells that getPlate and setPlate read and write. Picked dates return through getData, routed by
 * the type field that selectTime sets before opening the picker.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ParkBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.bo.VisitConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerError;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerR;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.KeyboardLayout;
import cn.com.pelrara.util.view.SwitchButton;
import cn.com.pelrara.util.view.TongAnimationDrawable;
import cn.com.pelrara.util.view.datetimepicker.DataCallBack;
import cn.com.pelrara.util.view.datetimepicker.DatePickerFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for most form rows, dispatching on view id in onClick, and as the
 * DataCallBack that receives the string chosen in DatePickerFragment.
 */
public class VisitorRigistActivity extends BaseActivity implements OnClickListener, DataCallBack {
    private static final String TAG = "VisitorRigistActivity";
    @BindView(R.id.sv_rigist)
    ScrollView svRigist;
    @BindView(R.id.tv_park_name)
    TextView tvParkName;
    @BindView(R.id.rl_park_select)
    RelativeLayout rlParkSelect;
    @BindView(R.id.tv_park_address)
    TextView tvParkAddress;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.ll_has_car_plate)
    LinearLayout llHasCarPlate;
    @BindView(R.id.rl_has_car)
    RelativeLayout rlHasCar;
    @BindView(R.id.tv_day_time)
    TextView tvDayTime;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime, rlTimeMethod;
    @BindView(R.id.v_time)
    View vTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.v_start_time)
    View vStartTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.v_end_time)
    View vEndTime;
    @BindView(R.id.tv_parking_tip)
    TextView tvParkingTip, tvNote;
    @BindView(R.id.rl_note)
    RelativeLayout rlNote;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.fl_root)
    RelativeLayout fl_root;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_no_net)
    LinearLayout llNoNet;
    @BindView(R.id.ll_no_park)
    LinearLayout llNoPark;
    @BindView(R.id.sb_has_car)
    SwitchButton sbHasCar;
    @BindView(R.id.sb_lock)
    SwitchButton sb_lock;
    /**
     * -1 means no park chosen yet. verify rejects any value of 0 or below, and onCreate refetches
     * the config after restore only when this is above 0.
     */
    private int parkID = -1;
    /**
     * True while the custom plate keyboard panel is open; onKeyDown checks it so Back closes the
     * keyboard instead of leaving the screen.
     */
    private boolean keyboardShow = false;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_rigist)
    LinearLayout llRigist;
    @BindView(R.id.ll_page_loading)
    LinearLayout ll_page_loading;
    @BindView(R.id.iv_page_loading)
    ImageView iv_page_loading;
    @BindView(R.id.rl_lock)
    RelativeLayout rl_lock;
    @BindView(R.id.ll_lock)
    LinearLayout ll_lock;
    @BindView(R.id.tv_visit_plate_change)
    TextView tv_visit_plate_change;
    @BindView(R.id.tv_plate_change)
    TextView tv_plate_change;
    @BindView(R.id.ll_visit_plate_change)
    LinearLayout ll_visit_plate_change;
    @BindView(R.id.ll_plate_change)
    LinearLayout ll_plate_change;
    /**
     * Plate layout for the car-only row llCarPlateNum: 0 gives 7 cells, 1 gives 8 cells.
     * getPlateType returns this one when the config is not the person form.
     */
    private int plateMode = 0;//0：普通车牌，1：新能源车牌
    /**
     * Plate layout for the person form's row llHasCarNum, with the same 0 / 1 meaning as
     * plateMode.
     */
    private int visitPlateMode = 0;//0：普通车牌，1：新能源车牌
    private String parkName = "";
    /**
     * Rebuilt on every tap of the park selector, so the popup lists whatever parks holds at that
     * moment.
     */
    private SelectPicPopupWindow menuWindow;//停车场选择弹框
    /**
     * Replaced wholesale by queryPark with the server's list; the selector ignores taps while it
     * is empty.
     */
    private ArrayList<ParkBO> parks = new ArrayList<ParkBO>();
    private CustomProgressDialog pd;
    private CustomProgressDialog notCancelPd;
    /**
     * Built lazily on the first plate-cell tap and then shared by both plate rows, so its plate
     * type and listeners are re-set on every cell move.
     */
    private KeyboardLayout keyboard;
    private InputMethodManager imm;
    @BindView(R.id.ll_car_num)
    LinearLayout llCarPlateNum;
    @BindView(R.id.ll_has_car_num)
    LinearLayout llHasCarNum;
    @BindView(R.id.ll_female)
    LinearLayout llFemale;
    @BindView(R.id.ll_male)
    LinearLayout llMale;
    @BindView(R.id.ll_car_rigist_plate)
    LinearLayout llCarRigistPlate;
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.et_car_visitor)
    EditText etCarVisitor;
    @BindView(R.id.ll_has_car)
    LinearLayout llHasCar;
    @BindView(R.id.et_car_tel)
    EditText etCarTel;
    @BindView(R.id.ll_day_time)
    LinearLayout llDayTime;
    @BindView(R.id.ll_period_time)
    LinearLayout llPeriodTime;
    @BindView(R.id.tv_period_time)
    TextView tvPeriodTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.v_plate_input_top)
    View v_plate_input_top;
    @BindView(R.id.v_plate_input_bottom)
    View v_plate_input_bottom;
    /**
     * Filled by setCurrentDay from the device clock and used to build the default single-day text.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Null until the config request succeeds or a saved instance supplies one. initKeyBoard,
     * getPlateType and verify read it without a null check, so plate taps and submission depend on
     * it being loaded; the submit button is enabled only once it is set.
     */
    private VisitConfig visitConfig;
    /**
     * Request code for the passport screen; onActivityResult clears the form when that screen
     * returns RESULT_OK.
     */
    private static final int RC_PASSPOAT = 1;
    /**
     * Set by setVisitConfigView from the config. Sent to the server, and after a successful submit
     * it chooses between opening the passport screen (1) and a toast plus form reset (0).
     */
    private int visitorType = 0; //0：成员预约，1：访客登记

    private int visitorSex = 1; //1.男 2.女

    /**
     * Note the inverted sense: 0 means the visitor has a car, so verify checks the plate only when
     * this is 0. The person form starts at 1 until the has-car switch is turned on.
     */
    private int hasCarFlag = 0; //0:有车 1:无车

    private String visitorName = "";
    private String visitTime = "";
    private String visitTel = "";

    /**
     * Chooses which time fields are saved, validated and submitted: tvTime's date for 0,
     * visitStart and visitEnd for 1.
     */
    private int visitTimeType = 0; //0:某天，1：时间段

    /**
     * Stored as the picked hour with ":00:00" appended. selectTime reads year, month, day and hour
     * back from fixed character positions 0-4, 5-7, 8-10 and 11-13, so the stored layout must keep
     * those positions.
     */
    private String visitStart = ""; //起始时间
    private String visitEnd = ""; //结束时间

    /**
     * Mirrored from the sb_lock switch and submitted as is; clearView resets it to 0.
     */
    private int lockParkingSpace = 0; //锁车位认购 0:不锁车位  1：锁车位

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.visitor_rigist);
        ButterKnife.bind(this);
        initView();
        // A restored instance rebuilds the form from the bundle and reloads the config only when
        // none was saved. A fresh start reads the intent and shows the loading dialog until the
        // first config or park-list response hides it.
        if (savedInstanceState != null) {
            showSaved(savedInstanceState);
            // After a restore with no saved config but a real park, submission stays disabled
            // until the refetched config arrives and setVisitConfigView re-enables the button.
            if (visitConfig == null && parkID > 0) {
                btnOk.setEnabled(false);
                getVisitorConfig();
            }
            notShowLoading = false;
        } else {
            notShowLoading = true;
            initData();
        }
        if (notShowLoading) {
            pd.show(getResources().getString(R.string.xlistview_header_hint_loading));
            // Both branches hide the full-page loading layout, so a fresh start shows loading
            // through the progress dialog alone, which the first network callback hides.
            ll_page_loading.setVisibility(View.GONE);
        } else {
            ll_page_loading.setVisibility(View.GONE);
        }
        registerReceivers();
    }


    /**
     * Index of the plate cell the user last tapped, -1 until one is tapped. The plate-mode toggles
     * use it to reopen the keyboard on the same cell after rebuilding the row.
     */
    private int lastPosition = -1;
    /**
     * True on a fresh start, where onCreate shows the progress dialog; false after a restore,
     * where the form is rebuilt from the bundle without waiting.
     */
    private boolean notShowLoading = false;

    /**
     * Creates both progress dialogs and wires the listeners. It runs before initData and showSaved
     * because their network callbacks hide pd and their rebuilt plate cells rely on these toggles.
     */
    private void initView() {
        pd = new CustomProgressDialog(this);
        setPageTitle(getResources().getString(R.string.title_VisitorAdd));
        initGoBack();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The history screen receives the current parkID, which is still -1 if no park has been
        // chosen.
        setBtnRight(R.drawable.history, new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(VisitorRigistActivity.this, VisitorHistoryListActivity.class);
                intent.putExtra("parkID", parkID);
                startActivity(intent);
            }
        });
        rlParkSelect.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        llNoNet.setOnClickListener(this);
        llFemale.setOnClickListener(this);
        llMale.setOnClickListener(this);
        llDayTime.setOnClickListener(this);
        llPeriodTime.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlNote.setOnClickListener(this);
        // Checked maps to 1 (lock a space) and unchecked to 0, matching the values sent as
        // lockParkingSpace.
        sb_lock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    lockParkingSpace = 1;
                } else {
                    lockParkingSpace = 0;
                }
            }
        });
        // Checked sets hasCarFlag to 0 (has car) and reveals the plate row. The parking tip
        // follows the config's useSelfParkSpaceFlag, where 1, 2 and 3 each pick a message and any
        // other value leaves the previous tip; unchecking clears it.
        sbHasCar.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    hasCarFlag = 0;
                    llHasCarPlate.setVisibility(View.VISIBLE);
                    if (visitConfig != null) {
                        if (visitConfig.getUseSelfParkSpaceFlag() == 1) {
                            tvParkingTip.setText("访客车辆只能使用自有车位");
                        } else if (visitConfig.getUseSelfParkSpaceFlag() == 2) {
                            tvParkingTip.setText("访客车辆优先使用自有车位");
                        } else if (visitConfig.getUseSelfParkSpaceFlag() == 3) {
                            tvParkingTip.setText("访客车辆不能使用自有车位");
                        }
                    }
                } else {
                    hasCarFlag = 1;
                    llHasCarPlate.setVisibility(View.GONE);
                    tvParkingTip.setText("");
                }
            }
        });
        // A non-cancelable dialog for the submit request, so the user cannot dismiss it and tap
        // submit again while a request is running.
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        // Both plate-input marker views start hidden; nothing in this class shows them again.
        v_plate_input_top.setVisibility(View.GONE);
        v_plate_input_bottom.setVisibility(View.GONE);
        // Toggles the car-only row between 7 and 8 cells. initPlateInput carries the current plate
        // text across the rebuild. Going to 8 cells after the keyboard has been used, a plate that
        // fails keyboard.isNewPlateLimit is wiped and typing restarts at cell 0; otherwise the
        // keyboard reopens on the last tapped cell.
        ll_plate_change.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (plateMode == 0) {
                    plateMode = 1;
                    tv_plate_change.setText("切换到普通车牌");
                    initPlateInput(1, llCarPlateNum);
                    if (lastPosition > -1) {
                        if (keyboard.isNewPlateLimit(getPlate())) {
                            setPlate("", llCarPlateNum);
                            initKeyBoard(0, 1);
                        } else {
                            initKeyBoard(lastPosition, 1);
                        }
                    }
                } else if (plateMode == 1) {
                    plateMode = 0;
                    tv_plate_change.setText("切换到新能源车牌");
                    initPlateInput(0, llCarPlateNum);
                    //去掉最后一位车牌
                    if (lastPosition == 7) {
                        // The 7-cell row has indexes 0-6, so a cursor left on index 7 by the
                        // 8-cell layout moves to the last remaining cell.
                        lastPosition = 6;
                    }
                    if (lastPosition > -1) {
                        initKeyBoard(lastPosition, 0);
                    }
                }
            }
        });
        // Same toggle as above for the person form's plate row llHasCarNum, driven by
        // visitPlateMode instead of plateMode.
        ll_visit_plate_change.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (visitPlateMode == 0) {
                    visitPlateMode = 1;
                    tv_visit_plate_change.setText("切换到普通车牌");
                    initPlateInput(1, llHasCarNum);
                    if (lastPosition > -1) {
                        if (keyboard.isNewPlateLimit(getPlate())) {
                            setPlate("", llHasCarNum);
                            initKeyBoard(0, 1);
                        } else {
                            initKeyBoard(lastPosition, 1);
                        }
                    }
                } else if (visitPlateMode == 1) {
                    visitPlateMode = 0;
                    tv_visit_plate_change.setText("切换到新能源车牌");
                    initPlateInput(0, llHasCarNum);
                    //去掉最后一位车牌
                    if (lastPosition == 7) {
                        lastPosition = 6;
                    }
                    if (lastPosition > -1) {
                        initKeyBoard(lastPosition, 0);
                    }
                }
            }
        });
    }

    /**
     * A parkID above -1 in the intent fixes the park: its name and address come from extras, the
     * selector is disabled and the config is fetched. Otherwise the park list is queried and the
     * submit button stays hidden until that response decides what to show.
     */
    private void initData() {
        parkID = this.getIntent().getIntExtra("parkID", -1);
        if (parkID > -1) {
            parkName = this.getIntent().getStringExtra("parkName");
            tvParkName.setText(parkName);
            String address = this.getIntent().getStringExtra("address");
            tvParkAddress.setText(address);
            rlParkSelect.setEnabled(false);
            btnOk.setVisibility(View.VISIBLE);
            llNoPark.setVisibility(View.GONE);
            getVisitorConfig();
        } else {
            queryPark();
            llNoPark.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            tvParkName.setText("请选择停车场");
            rlParkSelect.setEnabled(true);
            rlParkSelect.setOnClickListener(this);
        }
        // Both branches default the single-day field to today.
        setCurrentDay();
    }

    /**
     * A null park (for example a list item with no tag) is ignored. Otherwise the form switches to
     * the park and fetches its config; the tip is cleared because setVisitConfigView sets it again
     * from the new config.
     */
    private void adjustViews(ParkBO park) {

        if (park == null) {
            return;
        }
        tvParkName.setText(park.getParkName());
        tvParkAddress.setText(park.getAddress());
        parkID = park.getParkID();
        parkName = park.getParkName();
        tvParkingTip.setText("");
        getVisitorConfig();
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added, and single digits get a leading zero: month
     * index 2 and day 5 produce "-03-" and "-05" after the year.
     */
    private void setCurrentDay() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        tvTime.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? ("0" + mDay) : mDay));
    }

    /**
     * Routes taps by view id; a tap on the park selector does nothing until the park list holds at
     * least one park.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_park_select:
                if (parks == null || parks.size() < 1) {
                    return;
                }
                showParkSelectWindows();
                break;
            // visitorSex 2 is female and 1 is male; the selected tile and its text colour are
            // swapped to match.
            case R.id.ll_female:
                visitorSex = 2;
                llMale.setBackgroundResource(R.drawable.gender_off);
                llFemale.setBackgroundResource(R.drawable.gender_on);
                tvMale.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
                tvFemale.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                break;
            case R.id.ll_male:
                visitorSex = 1;
                llMale.setBackgroundResource(R.drawable.gender_on);
                llFemale.setBackgroundResource(R.drawable.gender_off);
                tvMale.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                tvFemale.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
                break;
            case R.id.rl_time:
                selectTime(0);
                break;
            case R.id.rl_start_time:
                selectTime(1);
                break;
            case R.id.rl_end_time:
                selectTime(2);
                break;
            // Day mode shows only the single date row; period mode below shows the start and end
            // rows instead. visitTimeType decides which of them verify and addVisitor use.
            case R.id.ll_day_time:
                visitTimeType = 0;
                llDayTime.setBackgroundResource(R.drawable.gender_on);
                llPeriodTime.setBackgroundResource(R.drawable.gender_off);
                tvDayTime.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                tvPeriodTime.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
                rlTime.setVisibility(View.VISIBLE);
                vTime.setVisibility(View.VISIBLE);
                rlStartTime.setVisibility(View.GONE);
                rlEndTime.setVisibility(View.GONE);
                vStartTime.setVisibility(View.GONE);
                vEndTime.setVisibility(View.GONE);
                break;
            case R.id.ll_period_time:
                visitTimeType = 1;
                llPeriodTime.setBackgroundResource(R.drawable.gender_on);
                llDayTime.setBackgroundResource(R.drawable.gender_off);
                tvPeriodTime.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                tvDayTime.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
                rlTime.setVisibility(View.GONE);
                vTime.setVisibility(View.GONE);
                rlStartTime.setVisibility(View.VISIBLE);
                rlEndTime.setVisibility(View.VISIBLE);
                vStartTime.setVisibility(View.VISIBLE);
                vEndTime.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok:
                addVisitor(v);
                break;
            // Same teardown as Back while the keyboard is open, including removing the padding the
            // person keyboard adds to llRigist.
            case R.id.iv_close:
                llKeyboard.setVisibility(View.GONE);
                keyboardShow = false;
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                llRigist.setPadding(0, 0, 0, 0);
                llRigist.setLayoutParams(flp);
                btnOk.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_note:
                startActivity(new Intent(this, VisitorRigistRuleActivity.class));
                break;
            // The no-network panel retries the park list only; a failed config fetch for an
            // intent-supplied park also shows this panel, but tapping it re-queries the list.
            case R.id.ll_no_net:
                queryPark();
                break;
        }
    }

    /**
     * A new popup is built for each tap so its list and height reflect the current parks.
     */
    private void showParkSelectWindows() {
        menuWindow = new SelectPicPopupWindow(this);
        // 显示窗口
        menuWindow.showAtLocation((View) this.findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * With the plate keyboard open, Back closes it, removes the padding and restores the submit
     * button, and the event is consumed; otherwise normal Back handling applies.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardShow) {
            llKeyboard.setVisibility(View.GONE);
            keyboardShow = false;
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            llRigist.setPadding(0, 0, 0, 0);
            llRigist.setLayoutParams(flp);
            btnOk.setVisibility(View.VISIBLE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads the current plate before clearing the row, builds 7 cells for type 0 or 8 for type 1,
     * each 30 units wide through getFixPx with a divider on every cell but the last, then writes
     * the saved text back with setPlate so switching layouts keeps typed characters.
     */
    private void initPlateInput(int type, LinearLayout ll) {
        String plate = getPlate();
        ll.removeAllViews();
        if (type == 0) {//无新能源
            for (int i = 0; i < 7; i++) {
                TextView tv = new TextView(this);
                tv.setBackgroundResource(R.drawable.selector_plate_input);
                if (i != 6) {//除最后一格外都设置分割线
                    Drawable drawable = getResources().getDrawable(R.drawable.plate_input_line);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, drawable, null);
                }
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(22f);
                tv.setTextColor(Color.BLACK);
                tv.setVisibility(View.VISIBLE);
                ll.addView(tv, new LinearLayout.LayoutParams(PelraraApplication.getFixPx(this, 30),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            if (ll == llCarPlateNum) {
                tv_plate_change.setText("切换到新能源车牌");
            } else {
                tv_visit_plate_change.setText("切换到新能源车牌");
            }
        } else if (type == 1) {//有新能源
            for (int i = 0; i < 8; i++) {
                TextView tv = new TextView(this);
                tv.setBackgroundResource(R.drawable.selector_plate_input);
                //设置新能源车牌输入框
                if (i != 7) {
                    Drawable drawable = getResources().getDrawable(R.drawable.plate_input_line);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, drawable, null);
                }
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(22f);
                tv.setTextColor(Color.BLACK);
                tv.setVisibility(View.VISIBLE);
                ll.addView(tv, new LinearLayout.LayoutParams(PelraraApplication.getFixPx(this, 30),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            if (ll == llCarPlateNum) {
                tv_plate_change.setText("切换到普通车牌");
            } else {
                tv_visit_plate_change.setText("切换到普通车牌");
            }
        }
        // Each cell is tagged with its index so the shared click handler knows where to open the
        // keyboard and can record lastPosition.
        for (int i = 0; i < ll.getChildCount(); i++) {
            ll.getChildAt(i).setTag(i);
            ll.getChildAt(i).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    lastPosition = pos;
                    initKeyBoard(pos, type);
                }
            });
        }
        setPlate(plate, ll);
    }

    /**
     * Picks the keyboard by the same config test used by getPlate and verify: humanVisitFlag 1
     * with visitorType 1 or 3 means the person form and its llHasCarNum row.
     */
    private void initKeyBoard(final int position, final int plateType) {
        if (visitConfig.getHumanVisitFlag() == 1 && (visitConfig.getVisitorType() == 1 || visitConfig.getVisitorType() == 3)) {
            initPersonCarKeyBoard(position, plateType);
        } else {
            initCarKeyBoard(position, plateType);
        }
    }

    /**
     * Opens the keyboard on cell position of llCarPlateNum. Each key press writes the cell and
     * calls this method again for the next cell, which re-binds the listeners to that cell;
     * pressing a key on the last cell closes the keyboard. Delete clears the current cell and
     * steps back one, staying on cell 0.
     */
    private void initCarKeyBoard(final int position, final int plateType) {
        llKeyboard.setVisibility(View.VISIBLE);
        keyboardShow = true;
        // Hides the system soft keyboard, for example when a text field still has focus, so it
        // does not cover the custom one.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        for (int i = 0; i < llCarPlateNum.getChildCount(); i++) {
            llCarPlateNum.getChildAt(i).setBackgroundResource(R.drawable.selector_plate_input);
        }
        final TextView tv_key = (TextView) llCarPlateNum.getChildAt(position);
        tv_key.setBackgroundResource(R.drawable.plate_input_bg);
        // The first-character default comes from UserConfig.getPlateFirst when it is non-empty,
        // otherwise a fixed character. The panel's touch listener consumes touches so taps on its
        // empty area do not reach views behind it.
        if (keyboard == null) {
            String plateFirst = !"".equalsIgnoreCase(UserConfig.getPlateFirst()) ? UserConfig.getPlateFirst() : "鄂";
            keyboard = new KeyboardLayout(this, plateFirst);
            llKeyboard.addView(keyboard);
            llKeyboard.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        keyboard.setPlateType(plateType);
        keyboard.setKeyListener(new KeyboardLayout.KeyListener() {//各个按钮初始化
            public void onClick(View v, String text) {
                // "WJ" fills a single cell with two characters, so it gets text size 14 instead of
                // 22; setPlate applies the same rule when refilling cells.
                if (text != null && text.equalsIgnoreCase("WJ")) {
                    tv_key.setTextSize(14f);
                } else {
                    tv_key.setTextSize(22f);
                }
                tv_key.setText(text);
                if (position < llCarPlateNum.getChildCount() - 1) {
                    initCarKeyBoard(position + 1, plateType);
                } else {
                    llKeyboard.setVisibility(View.GONE);
                    keyboardShow = false;
                    btnOk.setVisibility(View.VISIBLE);
                }
            }
        });

        keyboard.setBackListener(new KeyboardLayout.BackListener() {//删除车牌
            public void onClick(View v) {
                tv_key.setText("");
                if (position > 0) {
                    initCarKeyBoard(position - 1, plateType);
                }
            }
        });
        // Passes the plate typed so far and the cursor position to the keyboard before it is
        // shown.
        keyboard.updateKeys(getPlate(), position);
        // INVISIBLE rather than GONE keeps the button's space in the layout while typing.
        btnOk.setVisibility(View.INVISIBLE);

    }

    /**
     * Same cell-by-cell flow as initCarKeyBoard but on the person form's row llHasCarNum, and it
     * also shifts llRigist so the form scrolls clear of the keyboard; closing on the last cell
     * removes that shift.
     */
    private void initPersonCarKeyBoard(final int position, final int plateType) {
        llKeyboard.setVisibility(View.VISIBLE);
        keyboardShow = true;
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        for (int i = 0; i < llHasCarNum.getChildCount(); i++) {
            llHasCarNum.getChildAt(i).setBackgroundResource(R.drawable.selector_plate_input);
        }
        final TextView tv_key = (TextView) llHasCarNum.getChildAt(position);
        tv_key.setBackgroundResource(R.drawable.plate_input_bg);
        if (keyboard == null) {
            String plateFirst = !"".equalsIgnoreCase(UserConfig.getPlateFirst()) ? UserConfig.getPlateFirst() : "鄂";
            keyboard = new KeyboardLayout(this, plateFirst);
            llKeyboard.addView(keyboard);
            llKeyboard.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        keyboard.setPlateType(plateType);
        keyboard.setKeyListener(new KeyboardLayout.KeyListener() {
            public void onClick(View v, String text) {
                if (text != null && text.equalsIgnoreCase("WJ")) {
                    tv_key.setTextSize(14f);
                } else {
                    tv_key.setTextSize(22f);
                }
                tv_key.setText(text);
                if (position < llHasCarNum.getChildCount() - 1) {
                    initPersonCarKeyBoard(position + 1, plateType);
                } else {
                    llKeyboard.setVisibility(View.GONE);
                    keyboardShow = false;
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    llRigist.setPadding(0, 0, 0, 0);
                    llRigist.setLayoutParams(flp);
                    btnOk.setVisibility(View.VISIBLE);
                }
            }
        });

        keyboard.setBackListener(new KeyboardLayout.BackListener() {
            public void onClick(View v) {
                tv_key.setText("");
                if (position > 0) {
                    initPersonCarKeyBoard(position - 1, plateType);
                }
            }
        });
        keyboard.updateKeys(getPlate(), position);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Top padding is negative and bottom padding positive by the same amount: keyboard height
        // plus 40 units minus the button height. For a 600 px keyboard, 40 units at 80 px and a
        // 100 px button this gives -580 and 580, moving the content up. Closing, Back and
        // clearView reset it to 0.
        llRigist.setPadding(0, -keyboard.getKeyboadHeight() - PelraraApplication.getFixPx(this, 40) + btnOk.getMeasuredHeight(), 0,
                keyboard.getKeyboadHeight() + PelraraApplication.getFixPx(this, 40) - btnOk.getMeasuredHeight());
        llRigist.setLayoutParams(flp);
        btnOk.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns "" until a config is loaded. Otherwise it joins the visible cells of the row the
     * config selects, drops spaces and uppercases, so cells "A", "b", " ", "1" give "AB1". Empty
     * cells add nothing, so a half-typed plate comes back shorter than the row.
     */
    private String getPlate() {
        String str = "";
        if (visitConfig == null) {
            return "";
        }
        LinearLayout ll;
        if (visitConfig.getHumanVisitFlag() == 1 && (visitConfig.getVisitorType() == 1 || visitConfig.getVisitorType() == 3)) {
            ll = llHasCarNum;
        } else {
            ll = llCarPlateNum;
        }
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i).getVisibility() == View.VISIBLE) {
                str += ((TextView) ll.getChildAt(i)).getText();
            }
        }
        return str.trim().replaceAll(" ", "").toUpperCase();
    }

    /**
     * Reads visitConfig without a null check, so callers must have a loaded config; it returns the
     * mode of the row getPlate reads.
     */
    private int getPlateType() {
        if (visitConfig.getHumanVisitFlag() == 1 && (visitConfig.getVisitorType() == 1 || visitConfig.getVisitorType() == 3)) {
            return visitPlateMode;
        } else {
            return plateMode;
        }
    }

    /**
     * A null or empty string clears every cell and resets its background. Otherwise characters are
     * laid out one per cell, except that a leading "WJ" (any case) fills cell 0. For "WJ12345" on
     * 7 cells, cell 0 gets "WJ", cells 1-5 get "1" to "5", and cell 6 keeps its old text; extra
     * characters beyond the last cell are dropped.
     */
    private void setPlate(String str, LinearLayout ll) {
        if (str == null || str.isEmpty()) {
            for (int i = 0; i < ll.getChildCount(); i++) {
                TextView tv = (TextView) ll.getChildAt(i);
                tv.setBackgroundResource(R.drawable.selector_plate_input);
                tv.setText("");
            }
            return;
        }
        int start = 0;
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (str.length() >= start + 1) {
                TextView tv = (TextView) ll.getChildAt(i);
                // The two-character case is only checked for cell 0, so "WJ" later in the string
                // is split across two cells.
                int end = (i == 0 && str.regionMatches(true, 0, "WJ", 0, 2)) ? 2 : start + 1;
                String text = str.substring(start, end);
                start = end;
                tv.setText(text);
                if (text != null && text.equalsIgnoreCase("WJ")) {
                    tv.setTextSize(14f);
                } else {
                    tv.setTextSize(22f);
                }
            }
        }
    }

    /**
     * Keys here must match those read in showSaved. Only the time fields of the current mode are
     * saved, and the plate is stored as text while plateMode and visitPlateMode record the row
     * layouts it is restored into.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("visitConfig", visitConfig);
        savedInstanceState.putInt("parkID", parkID);
        savedInstanceState.putString("parkName", parkName);
        String address = tvParkAddress.getText().toString().trim();
        savedInstanceState.putString("address", address);
        savedInstanceState.putInt("visitorType", visitorType);
        savedInstanceState.putInt("visitTimeType", visitTimeType);
        if (visitTimeType == 0) {
            savedInstanceState.putString("visitTime", tvTime.getText().toString().trim());
        } else if (visitTimeType == 1) {
            savedInstanceState.putString("visitstarttime", visitStart);
            savedInstanceState.putString("visitendtime", visitEnd);
        }
        savedInstanceState.putString("carUnit", etCarVisitor.getText().toString().trim());
        savedInstanceState.putString("visitorPhone", etCarTel.getText().toString());
        savedInstanceState.putString("plate", getPlate());
        savedInstanceState.putInt("visitorsex", visitorSex);
        savedInstanceState.putInt("hasCarFlag", hasCarFlag);
        savedInstanceState.putInt("lockParkingSpace", lockParkingSpace);
        savedInstanceState.putInt("plateMode", plateMode);
        savedInstanceState.putInt("visitPlateMode", visitPlateMode);
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Runs only when verify passes, which also refreshes visitorName, visitTime and visitTel from
     * the fields. Username and phone are sent empty when no user is stored, and the user id is
     * sent as both userID and operatorID.
     */
    private void addVisitor(final View v) {
        if (verify()) {
            UserBO user = UserConfig.getUser();
            Map<String, String> args = new HashMap<String, String>();
            if (user != null) {
                args.put("username", UserConfig.getUser().getUserName());
                args.put("userPhone", user.getTelNo());
            } else {
                args.put("username", "");
                args.put("userPhone", "");
            }
            args.put("userID", UserConfig.getUserID() + "");
            args.put("parkID", parkID + "");
            args.put("visitorType", visitorType + "");
            args.put("visitTimeType", visitTimeType + "");
            // Day mode sends visitTime; period mode sends the start and end times instead, so only
            // one pair of time keys is present.
            if (visitTimeType == 0) {
                args.put("visitTime", visitTime);
            } else if (visitTimeType == 1) {
                args.put("visitstarttime", visitStart);
                args.put("visitendtime", visitEnd);
            }
            Log.e(TAG, "visitStart:" + visitStart + " visitEnd:" + visitEnd);
            args.put("carUnit", visitorName);
            args.put("visitorPhone", etCarTel.getText().toString());
            args.put("plate", getPlate());
            args.put("visitorsex", visitorSex + "");
            args.put("hasCarFlag", hasCarFlag + "");
            args.put("operatorID", UserConfig.getUserID() + "");
            args.put("lockParkingSpace", lockParkingSpace + "");
            notCancelPd.show(getResources().getString(R.string.pd_sumbit));
            // On success, visitQRCode and visitID are read if present and default to "" and -1.
            // visitorType 1 opens the passport screen for a result; type 0 shows a toast and
            // resets the form. A failed response shows the server message when it is non-empty,
            // otherwise a message quoting the plate.
            NetUtil.request(this, NetUrl.checkVisitor(), args, new NetListenerR() {
                public void onResponse(ResultInfo response) {
                    notCancelPd.hide();
                    if (response != null && response.isSuccess()) {
                        String visitQRCode = "";
                        int visitID = -1;
                        if (response.getData().containsKey("visitQRCode")) {
                            visitQRCode = (String) response.getData().get("visitQRCode");
                        }
                        if (response.getData().containsKey("visitID")) {
                            visitID = (Integer) response.getData().get("visitID");
                        }
                        if (visitorType == 1) {
                            Intent mainpage = new Intent(VisitorRigistActivity.this, VisitorPassportActivity.class);
                            mainpage.putExtra("parkName", parkName);
                            mainpage.putExtra("visitorName", visitorName);
                            mainpage.putExtra("visitorsex", visitorSex);
                            if (visitTimeType == 0) {
                                mainpage.putExtra("visitTime", visitTime);
                            } else {
                                // The first 16 characters keep date, hour and minutes and drop the
                                // seconds, so "YYYY-MM-DD HH:00:00" becomes "YYYY-MM-DD HH:00" on
                                // both sides of the dash.
                                mainpage.putExtra("visitTime", visitStart.substring(0, 16) + "-" + visitEnd.substring(0, 16));
                            }
                            mainpage.putExtra("visitQRCode", visitQRCode);
                            mainpage.putExtra("visitID", visitID);
                            mainpage.putExtra("telNo", visitTel);
                            mainpage.putExtra("lockParkingSpace", lockParkingSpace);
                            mainpage.putExtra("hasCarFlag", hasCarFlag);
                            startActivityForResult(mainpage, RC_PASSPOAT);
                        } else {
                            showToast("车辆预约成功！");
                            clearView();
                        }
                    } else {
                        if (response != null) {
                            showToast(response.getMessage() != null && !response.getMessage().equalsIgnoreCase("") ? response.getMessage() : "访客登记:" + getPlate() + "失败");
                            if (response.getMessage() != null) {
                                Log.i(TAG, response.getMessage());
                            }
                        } else {
                            showToast("访客登记失败！");
                        }
                    }
                }
            }, new NetListenerError() {
                // Network errors and failed connectivity checks only hide the dialog, leaving the
                // form filled so the user can resubmit.
                @Override
                public void onErrorResponse(String error) {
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

    }

    /**
     * Checks run in this order and the first failure shows a toast and returns false: park chosen,
     * name for the person form, phone format when a phone is entered, plate when hasCarFlag is 0,
     * then the time fields for the current mode. visitConfig is dereferenced once parkID passes.
     */
    private boolean verify() {
        visitorName = etCarVisitor.getText().toString().trim();
        visitTime = tvTime.getText().toString().trim();
        visitTel = etCarTel.getText().toString().trim();
        if (parkID <= 0) {
            showToast("请选择停车场");
            return false;
        } else if (visitConfig.getHumanVisitFlag() == 1 && (visitConfig.getVisitorType() == 1 || visitConfig.getVisitorType() == 3)) {
            if ("".equals(visitorName)) {
                showToast("请填写访客姓名！");
                return false;
            }
        }
        // The phone is optional; an empty string skips RegularExpression.isTeleNo.
        if (!"".equals(visitTel) && !RegularExpression.isTeleNo(visitTel)) {
            showToast("手机号格式不正确，请重新输入！");
            return false;
        }
        if (hasCarFlag == 0) {
            if (StringUtil.isNull(getPlate())) {
                showToast("请填写车牌号！");
                return false;
            } else if (getPlateType() == 1 && getPlate().length() < 8) {
                showToast("请填写完整车牌。");
                return false;
            }
            // The pattern check gets the plate type so RegularExpression.isPlate can apply the
            // rule for 7-cell or 8-cell plates.
            if (!StringUtil.isNull(getPlate()) && !RegularExpression.isPlate(getPlate(), getPlateType())) {
                showToast(String.format("车牌号%s格式错误，请重新填写。", getPlate()));
                return false;
            }
        }
        // Day mode needs tvTime's text; period mode needs both visitStart and visitEnd, which
        // getData fills only after its own ordering checks pass.
        if (visitTimeType == 0) {
            if ("".equals(visitTime)) {
                showToast("请预约来访时间！");
                return false;
            }
        } else if (visitTimeType == 1) {
            if ("".equals(visitStart)) {
                showToast("请预约到访起始时间！");
                return false;
            }
            if ("".equals(visitEnd)) {
                showToast("请预约来访结束时间！");
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the form after a successful submit: plates, name, phone, sex, switches, lock and both
     * time modes. Submit is disabled and then re-enabled by setVisitConfigView when a config is
     * loaded, which also rebuilds the plate rows in 7-cell mode and restores hasCarFlag and
     * visitorType.
     */
    private void clearView() {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        llRigist.setPadding(0, 0, 0, 0);
        llRigist.setLayoutParams(flp);
        btnOk.setVisibility(View.VISIBLE);
        for (int i = 0; i < llCarPlateNum.getChildCount(); i++) {
            ((TextView) llCarPlateNum.getChildAt(i)).setText("");
        }
        for (int i = 0; i < llHasCarNum.getChildCount(); i++) {
            ((TextView) llHasCarNum.getChildAt(i)).setText("");
        }
        etCarVisitor.setText("");
        etCarTel.setText("");
        llMale.setBackgroundResource(R.drawable.gender_on);
        llFemale.setBackgroundResource(R.drawable.gender_off);
        tvMale.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
        tvFemale.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
        visitorSex = 1;
        setCurrentDay();
        llHasCarPlate.setVisibility(View.GONE);
        sbHasCar.setCheckedImmediately(false);
        sb_lock.setCheckedImmediately(false);
        lockParkingSpace = 0;

        btnOk.setEnabled(false);
        visitorName = "";
        // visitTime takes the fresh default from setCurrentDay so a following selectTime(0) opens
        // the picker on today.
        visitTime = tvTime.getText().toString().trim();
        visitTel = "";

        visitTimeType = 0;
        llDayTime.setBackgroundResource(R.drawable.gender_on);
        llPeriodTime.setBackgroundResource(R.drawable.gender_off);
        tvDayTime.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
        tvPeriodTime.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
        rlTime.setVisibility(View.VISIBLE);
        vTime.setVisibility(View.VISIBLE);
        rlStartTime.setVisibility(View.GONE);
        rlEndTime.setVisibility(View.GONE);
        vStartTime.setVisibility(View.GONE);
        vEndTime.setVisibility(View.GONE);


        visitStart = "";
        visitEnd = "";
        tvStartTime.setText("点击选择起始时间");
        tvEndTime.setText("点击选择结束时间");

        // Must run last because it resets plate modes and flags the lines above depend on.
        setVisitConfigView();
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // The receiver is kept in a field so unregisterReceivers can remove the same instance in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());

            }
        };
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 反注册广播
     */
    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    /**
     * Analytics page tracking keyed by TAG; onPageEnd here pairs with onPageStart in onResume.
     */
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

    /**
     * Dismisses both dialogs so they do not outlive the window, stops TongAnimationDrawable's
     * animation and unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        TongAnimationDrawable.stopAnimation();
        unregisterReceivers();
        super.onDestroy();
    }

    public void goBack(View v) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the passport screen's RESULT_OK clears the form; cancelling it leaves the submitted
        // values on screen.
        if (requestCode == RC_PASSPOAT && resultCode == Activity.RESULT_OK) {
            clearView();
        }
    }

    /**
     * Requests the config for parkID. All three callbacks reveal fl_root, hide the loading layout
     * and dialog and stop the animation, which ends the startup loading state. Only a successful
     * response carrying "visitConfig" stores it and rebuilds the form; a response without it shows
     * the no-network panel and disables submit.
     */
    private void getVisitorConfig() {
        Map<String, String> args = new HashMap<String, String>();
        args.put("USER_ID", UserConfig.getUserID() + "");
        args.put("operatorID", UserConfig.getUserID() + "");
        args.put("parkID", parkID + "");
        NetUtil.request(this, NetUrl.getVisitorConfigUrl(), args, new NetListenerR() {
            public void onResponse(ResultInfo response) {
                fl_root.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                pd.hide();
                TongAnimationDrawable.stopAnimation();
                if (response != null && response.isSuccess() && response.getData().containsKey("visitConfig")) {
                    visitConfig = (VisitConfig) response.getData().get("visitConfig");
                    setVisitConfigView();
                } else {
                    llNoNet.setVisibility(View.VISIBLE);
                    btnOk.setEnabled(false);
                }
            }
        }, new NetListenerError() {
            // Transport errors show a toast and disable submit, leaving any previous config in
            // place.
            @Override
            public void onErrorResponse(String error) {
                fl_root.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                TongAnimationDrawable.stopAnimation();
                pd.hide();

                showToast("网络异常");
                btnOk.setEnabled(false);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                fl_root.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                TongAnimationDrawable.stopAnimation();
                pd.hide();
            }
        });

    }

    /**
     * Both plate modes return to the 7-cell layout before the rows are rebuilt. A person form
     * needs humanVisitFlag 1 and visitorType 1 or 3; every other config, and a null one, gets the
     * car-only form with hasCarFlag 0 and visitorType 0.
     */
    private void setVisitConfigView() {
        plateMode = 0;
        visitPlateMode = 0;
        if (visitConfig != null) {
            // Together with showSaved, this is where the submit button is enabled.
            btnOk.setEnabled(true);
            // The person form sets hasCarFlag 1 and visitorType 1, shows the sex row and hides the
            // car-only plate row; only config visitorType 3 also shows the has-car switch.
            if (visitConfig.getHumanVisitFlag() == 1) {
                if (visitConfig.getVisitorType() == 1 || visitConfig.getVisitorType() == 3) {
                    hasCarFlag = 1;
                    visitorType = 1;
                    etCarVisitor.setHint("请输入姓名");
                    llCarRigistPlate.setVisibility(View.GONE);
                    initPlateInput(0, llHasCarNum);
                    rlSex.setVisibility(View.VISIBLE);
                    if (visitConfig.getVisitorType() == 1) {
                        llHasCar.setVisibility(View.GONE);
                    } else if (visitConfig.getVisitorType() == 3) {
                        llHasCar.setVisibility(View.VISIBLE);
                    }
                } else {
                    hasCarFlag = 0;
                    etCarVisitor.setHint("请输入姓名 （可选）");
                    visitorType = 0;
                    rlSex.setVisibility(View.GONE);
                    llHasCar.setVisibility(View.GONE);
                    llCarRigistPlate.setVisibility(View.VISIBLE);
                    initPlateInput(0, llCarPlateNum);
                    if (visitConfig.getUseSelfParkSpaceFlag() == 1) {
                        tvParkingTip.setText("访客车辆只能使用自有车位");
                    } else if (visitConfig.getUseSelfParkSpaceFlag() == 2) {
                        tvParkingTip.setText("访客车辆优先使用自有车位");
                    } else if (visitConfig.getUseSelfParkSpaceFlag() == 3) {
                        tvParkingTip.setText("访客车辆不能使用自有车位");
                    }

                }
            } else {
                hasCarFlag = 0;
                etCarVisitor.setHint("请输入姓名 （可选）");
                visitorType = 0;
                rlSex.setVisibility(View.GONE);
                llHasCar.setVisibility(View.GONE);
                llCarRigistPlate.setVisibility(View.VISIBLE);
                initPlateInput(0, llCarPlateNum);
                if (visitConfig.getUseSelfParkSpaceFlag() == 1) {
                    tvParkingTip.setText("访客车辆只能使用自有车位");
                } else if (visitConfig.getUseSelfParkSpaceFlag() == 2) {
                    tvParkingTip.setText("访客车辆优先使用自有车位");
                } else if (visitConfig.getUseSelfParkSpaceFlag() == 3) {
                    tvParkingTip.setText("访客车辆不能使用自有车位");
                }

            }
        } else {
            // Without a config the car-only form is shown with an empty tip, but submit keeps
            // whatever enabled state it already had.
            hasCarFlag = 0;
            etCarVisitor.setHint("请输入姓名 （可选）");
            visitorType = 0;
            rlSex.setVisibility(View.GONE);
            llHasCar.setVisibility(View.GONE);
            llCarRigistPlate.setVisibility(View.VISIBLE);
            initPlateInput(0, llCarPlateNum);
            tvParkingTip.setText("");

        }
    }

    /**
     * Every key is read only if present, so missing keys leave the field defaults. The time mode
     * is restored together with its rows and text, and the remaining flags are set before the
     * layout block below uses them.
     */
    private void showSaved(Bundle savedInstanceState) {
        fl_root.setVisibility(View.VISIBLE);
        ll_page_loading.setVisibility(View.GONE);
        if (savedInstanceState.containsKey("visitConfig")) {
            visitConfig = (VisitConfig) savedInstanceState.getSerializable("visitConfig");
        }
        if (savedInstanceState.containsKey("parkID")) {
            parkID = savedInstanceState.getInt("parkID");
        }
        if (savedInstanceState.containsKey("parkName")) {
            parkName = savedInstanceState.getString("parkName");
            tvParkName.setText(parkName);
        }
        if (savedInstanceState.containsKey("address")) {
            String address = savedInstanceState.getString("address");
            tvParkAddress.setText(address);
        }
        if (savedInstanceState.containsKey("visitorType")) {
            visitorType = savedInstanceState.getInt("visitorType");
        }
        if (savedInstanceState.containsKey("visitTimeType")) {
            visitTimeType = savedInstanceState.getInt("visitTimeType");
        }
        // Mirrors the day/period branches of onClick so the restored screen matches visitTimeType.
        if (visitTimeType == 0) {
            llDayTime.setBackgroundResource(R.drawable.gender_on);
            llPeriodTime.setBackgroundResource(R.drawable.gender_off);
            tvDayTime.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
            tvPeriodTime.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
            rlTime.setVisibility(View.VISIBLE);
            vTime.setVisibility(View.VISIBLE);
            rlStartTime.setVisibility(View.GONE);
            rlEndTime.setVisibility(View.GONE);
            vStartTime.setVisibility(View.GONE);
            vEndTime.setVisibility(View.GONE);
            if (savedInstanceState.containsKey("visitTime")) {
                visitTime = savedInstanceState.getString("visitTime");
                tvTime.setText(visitTime);
            }
        } else if (visitTimeType == 1) {
            llDayTime.setBackgroundResource(R.drawable.gender_off);
            llPeriodTime.setBackgroundResource(R.drawable.gender_on);
            tvDayTime.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
            tvPeriodTime.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
            rlTime.setVisibility(View.GONE);
            vTime.setVisibility(View.GONE);
            rlStartTime.setVisibility(View.VISIBLE);
            rlEndTime.setVisibility(View.VISIBLE);
            vStartTime.setVisibility(View.VISIBLE);
            vEndTime.setVisibility(View.VISIBLE);
            if (savedInstanceState.containsKey("visitstarttime")) {
                visitStart = savedInstanceState.getString("visitstarttime");
                tvStartTime.setText(visitStart);
            }
            if (savedInstanceState.containsKey("visitendtime")) {
                visitEnd = savedInstanceState.getString("visitendtime");
                tvEndTime.setText(visitEnd);
            }
        }
        if (savedInstanceState.containsKey("carUnit")) {
            etCarVisitor.setText(savedInstanceState.getString("carUnit"));
        }
        if (savedInstanceState.containsKey("visitorPhone")) {
            etCarTel.setText(savedInstanceState.getString("visitorPhone"));
        }
        if (savedInstanceState.containsKey("plateMode")) {
            plateMode = savedInstanceState.getInt("plateMode");
        }
        if (savedInstanceState.containsKey("visitPlateMode")) {
            visitPlateMode = savedInstanceState.getInt("visitPlateMode");
        }
        // Held locally because the plate cells are rebuilt below and filled with this text
        // afterwards.
        String plate = "";
        if (savedInstanceState.containsKey("plate")) {
            plate = savedInstanceState.getString("plate");
        }
        if (savedInstanceState.containsKey("visitorsex")) {
            visitorSex = savedInstanceState.getInt("visitorsex");
        }
        if (savedInstanceState.containsKey("hasCarFlag")) {
            hasCarFlag = savedInstanceState.getInt("hasCarFlag");
        }
        if (savedInstanceState.containsKey("lockParkingSpace")) {
            lockParkingSpace = savedInstanceState.getInt("lockParkingSpace");
        }
        // Restoring the layout needs the saved config. Each plate row is rebuilt in its saved mode
        // before the saved plate is written back into it.
        if (visitConfig != null) {
            // Padding is reset because the person keyboard may have shifted llRigist before
            // recreation, and the park selector is locked to the restored park.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            llRigist.setPadding(0, 0, 0, 0);
            llRigist.setLayoutParams(flp);
            btnOk.setEnabled(true);
            rlParkSelect.setEnabled(false);
            // visitorType 1 restores the person form: its plate row in visitPlateMode, the sex
            // tiles and, for config type 3, the has-car switch and plate row according to
            // hasCarFlag.
            if (visitorType == 1) {
                llCarRigistPlate.setVisibility(View.GONE);
                initPlateInput(visitPlateMode, llHasCarNum);
                setPlate(plate, llHasCarNum);
                rlSex.setVisibility(View.VISIBLE);
                if (visitorSex == 2) {
                    llMale.setBackgroundResource(R.drawable.gender_off);
                    llFemale.setBackgroundResource(R.drawable.gender_on);
                    tvMale.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
                    tvFemale.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                } else {
                    llMale.setBackgroundResource(R.drawable.gender_on);
                    llFemale.setBackgroundResource(R.drawable.gender_off);
                    tvMale.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color));
                    tvFemale.setTextColor(getBaseContext().getResources().getColor(R.color.gray_d3));
                }
                if (visitConfig.getVisitorType() == 1) {
                    llHasCar.setVisibility(View.GONE);
                } else if (visitConfig.getVisitorType() == 3) {
                    llHasCar.setVisibility(View.VISIBLE);
                    if (hasCarFlag == 0) {
                        llHasCarPlate.setVisibility(View.VISIBLE);
                        sbHasCar.setCheckedImmediately(true);
                    } else {
                        llHasCarPlate.setVisibility(View.GONE);
                        sbHasCar.setCheckedImmediately(false);
                    }
                    // tv_plate_change belongs to the car-only row, which is hidden in this branch;
                    // its label is still matched to plateMode.
                    if (plateMode == 0) {
                        tv_plate_change.setText("切换到新能源车牌");
                    } else {
                        tv_plate_change.setText("切换到普通车牌");
                    }
                }
            } else {
                rlSex.setVisibility(View.GONE);
                llHasCar.setVisibility(View.GONE);
                llCarRigistPlate.setVisibility(View.VISIBLE);
                initPlateInput(plateMode, llCarPlateNum);
                setPlate(plate, llCarPlateNum);
                if (visitConfig.getUseSelfParkSpaceFlag() == 1) {
                    tvParkingTip.setText("访客车辆只能使用自有车位");
                } else if (visitConfig.getUseSelfParkSpaceFlag() == 2) {
                    tvParkingTip.setText("访客车辆优先使用自有车位");
                } else if (visitConfig.getUseSelfParkSpaceFlag() == 3) {
                    tvParkingTip.setText("访客车辆不能使用自有车位");
                }
            }
        }
    }

    /**
     * Bottom popup listing parks. It is an inner class so it can read parks and call adjustViews
     * on the activity.
     */
    public class SelectPicPopupWindow extends PopupWindow {

        private View mMenuView;
        private ListView list;
        private ParkSelectAdapter adapter;

        public SelectPicPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.park_select_populayout, null);
            list = (ListView) mMenuView.findViewById(R.id.listView);
            adapter = new ParkSelectAdapter(VisitorRigistActivity.this, parks);
            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);

            // Each row is 90 units through getFixPx and the list stops growing at 6 rows: 3 parks
            // give 270, while 6 or more give 540 and scroll.
            int h;
            if (parks.size() > 5) {
                h = PelraraApplication.getFixPx(VisitorRigistActivity.this, 90 * 6);
            } else {
                h = PelraraApplication.getFixPx(VisitorRigistActivity.this, 90 * parks.size());
            }
            list.setDividerHeight(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
            lp.setMargins(0, 0, 0, 0);
            list.setLayoutParams(lp);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The ParkBO is read from the item view's tag under R.string.secondparm;
                    // adjustViews ignores a null tag.
                    ParkBO park = (ParkBO) view.getTag(R.string.secondparm);
                    adjustViews(park);
                    dismiss();

                }
            });
            // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            mMenuView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touches are always consumed, and a release above the top of park_select_top,
                    // the dimmed area, dismisses the popup.
                    int mInt = mMenuView.findViewById(R.id.park_select_top).getTop();

                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < mInt) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }

    }

    /**
     * year keeps the first 10 characters (the date) and time drops the last 6, leaving the date
     * and hour. type, set by selectTime, chooses the field. A past day is replaced with today.
     * Start and end are stored with ":00:00" and shown with ":00", and each must keep end after
     * start by at least one hour, with end also after the current hour.
     */
    @Override
    public void getData(String value) {
        String year = StringUtil.substring(value, 0, 10);
        String time = StringUtil.substring(value, 0, value.length() - 6);
        switch (type) {
            case 0:
                if (StringUtil.isBeforeToday(year)) {
                    tvTime.setText(StringUtil.formatDate(new Date(), "yyyy-MM-dd"));
                    showToast("预约时间不可早于今天");
                    visitTime = tvTime.getText().toString().trim();
                } else {
                    tvTime.setText(year);
                    visitTime = year;
                }
                break;

            case 1:
                // With no end chosen yet, any start is accepted; the one-hour and ordering rules
                // are checked later when the end is picked.
                if (visitEnd.equals("")) {
                    tvStartTime.setText(time + ":00");
                    visitStart = time + ":00:00";
                } else if (!StringUtil.isAfter(time + ":00:00", visitEnd)) {
                    showToast("起始时间须在结束时间之前");
                } else if (StringUtil.getHourDiff(time + ":00:00", visitEnd) < 1l) {
                    showToast("起始时间与结束时间需至少相隔1个小时");
                } else {
                    tvStartTime.setText(time + ":00");
                    visitStart = time + ":00:00";
                }
                break;
            case 2:
                if (!StringUtil.isAfterNowHour(time)) {
                    showToast("结束时间不能早于当前时间");
                } else if (!StringUtil.isAfter(visitStart, time + ":00:00")) {
                    showToast("结束时间须在起始时间之后");
                } else if (StringUtil.getHourDiff(visitStart, time + ":00:00") < 1) {
                    showToast("结束时间与起始时间需至少相隔1个小时");
                } else {
                    tvEndTime.setText(time + ":00");
                    visitEnd = time + ":00:00";
                }
            default:
                break;
        }
    }

    /**
     * Which field the pending picker result is for: 0 day, 1 start, 2 end. selectTime sets it
     * before showing the picker and getData reads it.
     */
    private int type = 0;

    /**
     * Opens the picker on the field's current value or on now. An end time cannot be picked before
     * a start exists. The month goes up by 1 here and down by 1 in the picker call because
     * Calendar months and the picker count from 0.
     */
    private void selectTime(int type) {

        if (type == 2 && visitStart.equals("")) {
            showToast("请先设置起始时间");
            return;
        }

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        this.type = type;
        if (type == 0) {
            // Existing values are parsed from fixed positions; a leading "0" selects just the
            // second digit, so "07" at positions 5-7 yields month 7.
            if (!visitTime.equals("")) {
                year = Integer.valueOf(visitTime.substring(0, 4));
                month = visitTime.substring(5, 6).equals("0") ? Integer.valueOf(visitTime.substring(6, 7)) : Integer.valueOf(visitTime.substring(5, 7));
                day = visitTime.substring(8, 9).equals("0") ? Integer.valueOf(visitTime.substring(9, 10)) : Integer.valueOf(visitTime.substring(8, 10));
            }
            DatePickerFragment fragment = DatePickerFragment.newInstance(year, month - 1, day, hour, 0);
            fragment.show(getFragmentManager(), "date_picker");
        }
        if (type == 1) {
            if (!visitStart.equals("")) {
                year = Integer.valueOf(visitStart.substring(0, 4));
                month = visitStart.substring(5, 6).equals("0") ? Integer.valueOf(visitStart.substring(6, 7)) : Integer.valueOf(visitStart.substring(5, 7));
                day = visitStart.substring(8, 9).equals("0") ? Integer.valueOf(visitStart.substring(9, 10)) : Integer.valueOf(visitStart.substring(8, 10));
                hour = visitStart.substring(11, 12).equals("0") ? Integer.valueOf(visitStart.substring(12, 13)) : Integer.valueOf(visitStart.substring(11, 13));
            }
            DatePickerFragment fragment = DatePickerFragment.newInstance(year, month - 1, day, hour, 0);
            fragment.show(getFragmentManager(), "date_picker");

        } else if (type == 2) {
            if (visitEnd.equals("")) {
                // With no end yet, the picker suggests one hour after the current hour, which
                // satisfies the one-hour rule against a start set to now.
                DatePickerFragment fragment = DatePickerFragment.newInstance(year, month - 1, day, hour + 1, 0);
                fragment.show(getFragmentManager(), "date_picker");
            } else {
                DatePickerFragment fragment = DatePickerFragment.newInstance(
                        Integer.valueOf(visitEnd.substring(0, 4)),
                        visitEnd.substring(5, 6).equals("0") ? Integer.valueOf(visitEnd.substring(6, 7)) - 1 : Integer.valueOf(visitEnd.substring(5, 7)) - 1,
                        visitEnd.substring(8, 9).equals("0") ? Integer.valueOf(visitEnd.substring(9, 10)) : Integer.valueOf(visitEnd.substring(8, 10)),
                        visitEnd.substring(11, 12).equals("0") ? Integer.valueOf(visitEnd.substring(12, 13)) : Integer.valueOf(visitEnd.substring(11, 13)),
                        0);
                fragment.show(getFragmentManager(), "date_picker");
            }
        }

    }

    /**
     * Fetches the user's parks. A non-empty list reveals the submit button and loads the first
     * park through adjustViews, which then fetches its config. An empty list shows the no-park
     * panel; a failed or malformed response shows the no-network panel, whose tap calls this
     * again.
     */
    private void queryPark() {
        Map<String, String> args = new HashMap<String, String>();
        args.put("USER_ID", UserConfig.getUserID() + "");
        NetUtil.request(this, NetUrl.getVisitorParkList(), args, new NetListenerR() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(ResultInfo response) {
                fl_root.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                pd.hide();
                TongAnimationDrawable.stopAnimation();
                if (response != null && response.isSuccess() && response.getData().containsKey("parks")) {
                    parks = (ArrayList<ParkBO>) response.getData().get("parks");
                    if (parks.isEmpty()) {
                        btnOk.setVisibility(View.GONE);
                        llNoPark.setVisibility(View.VISIBLE);
                        llNoNet.setVisibility(View.GONE);
                    } else {
                        btnOk.setVisibility(View.VISIBLE);
                        llNoPark.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.GONE);
                        adjustViews(parks.get(0));
                    }
                } else {
                    llNoNet.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                    llNoPark.setVisibility(View.GONE);
                }
            }
        }, new NetListenerError() {
            // Transport errors show the retry panel and a toast, but leave the submit button and
            // no-park panel as they were.
            @Override
            public void onErrorResponse(String error) {
                fl_root.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                pd.hide();
                TongAnimationDrawable.stopAnimation();
                llNoNet.setVisibility(View.VISIBLE);
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                fl_root.setVisibility(View.VISIBLE);
                ll_page_loading.setVisibility(View.GONE);
                pd.hide();
                TongAnimationDrawable.stopAnimation();
                llNoNet.setVisibility(View.VISIBLE);
            }
        });
    }
}
