/*
 * Shows the details of one parking lot that arrives as the "park" intent extra, then refreshes
 * them from the server. initData fills the header from that Park and seeds the popup menu with
 * follow, share and feedback items. Whenever parkID is non-zero, onResume calls getParkOtherInfo
 * and getUserAuth; their callbacks fill the service icons, insert permission-based menu items,
 * show the short-term and long-term rentable spaces, and set the certification label. A broadcast
 * receiver re-runs the same two requests when reservation, publishing or certification events
 * arrive. Taps go through MyClickListener (navigation, certification) and the popup list (follow,
 * share, feedback, visitor, plate change).
 */
package cn.com.pelrara.mobilepark.park;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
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
import cn.com.pelrara.mobilepark.bo.AppAuthFunc;
import cn.com.pelrara.mobilepark.bo.AppAuthPopupBO;
import cn.com.pelrara.mobilepark.bo.AppParkAuthType;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ParkServiceItem;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.Standard;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.TelBindActivity;
import cn.com.pelrara.mobilepark.msg.MsgActivity;
import cn.com.pelrara.mobilepark.msg.MsgProcessor;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceDetaiForZActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceListActivity;
import cn.com.pelrara.mobilepark.person.IdentityAuthActivity;
import cn.com.pelrara.mobilepark.visitor.VisitorRigistActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/*
 *	停车场信息详情
 */

public class ParkDetailInforActivity extends BaseActivity {
    /**
     * Used as the log tag and also as the analytics page name, which onResume starts and onPause
     * ends.
     */
    private final static String TAG = "ParkDetailInforActivity";

    @BindView(R.id.park_detail_info_name)
    TextView txtParkName; // 停车场名

    @BindView(R.id.park_detail_totalPark)
    TextView txtTotalPark; // 总车位数

    @BindView(R.id.park_detail_idlePark)
    TextView txtIdlePark; // 空闲车位数

    @BindView(R.id.park_detail_charge)
    TextView txtCharge; // 收费信息

    @BindView(R.id.park_detail_addr)
    TextView txtDetailAddress; // 停车场地址

    @BindView(R.id.park_detail_info_image)
    ImageView imgPark; // 停车场图标

    @BindView(R.id.park_detail_renzheng_logo)
    ImageView renZhengLog; // 认证标志logo

    @BindView(R.id.lly_navigation)
    LinearLayout lly_navigation; // 导航

    @BindView(R.id.park_detail_space_control)
    LinearLayout spaceControlLayout; // 车位引导

    @BindView(R.id.park_detail_space_info)
    LinearLayout spaceInfoLayout; // 车位预定

    @BindView(R.id.park_detail_service_layout)
    LinearLayout lly_parkService; // 表示服务有或者没有

    @BindView(R.id.park_detail_gallery)
    LinearLayout grallery; // 停车场服务提示

    /**
     * Container for the charge-standard rows that showStandard builds; initData hides it.
     */
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.ll_parkauth_layout)
    LinearLayout ll_parkauth_layout; // 申请认证
    @BindView(R.id.tv_authstate)
    TextView tv_authstate; // 认证状态

    /**
     * The built-in popup items use negative IDs. getParkOtherInfo removes duplicates by ID, so a
     * server function with one of these IDs would not be added.
     */
    public static final int POPU_FUNC_GUANGZHU = -1; // 表示关注功能
    public static final int POPU_FUNC_SHARE = -2; // 表示分享功能
    public static final int POPU_FUNC_OPINION = -3;// 表示意见采集功能
    /**
     * Server function IDs. For these IDs the popup opens visitor registration or the plate list,
     * and changeObj2PopupBO gives them an icon.
     */
    public static final int POPU_FUNC_VISITOR_ID = 2;
    public static final int POPU_FUNC_CHANGEPLATE_ID = 6;

    /**
     * Stays 0 when no park extra is passed; onResume then makes no network requests.
     */
    private int parkID = 0;
    /**
     * Bit field copied once from the intent's Park. Bit 1, read through
     * BitUtils.getBitValue(appState, 1), decides whether the idle count and space guidance are
     * shown. updateParkSpace reads this field, not the refreshed park.
     */
    private int appState = 0;
    /**
     * Changed only by requestGuanZhuFunc after a successful reply whose identifier matches this
     * park; it also sets the label of popup entry 0.
     */
    private int bFavourite = 0; // 特殊值（0-未关注，1-已关注）
    /**
     * Replaced by the first element of "list" in getParkOtherInfo. Later clicks and messages
     * therefore use the refreshed object.
     */
    private Park park = null;


    /**
     * Overwritten with the server's "userAuthFuncs" list on each successful detail response.
     */
    private List<AppAuthFunc> appAuthFunc = new ArrayList<>();
    /**
     * Holds whichever item changeObj2PopupBO converted last; the initial instance is overwritten
     * before it is read.
     */
    private AppAuthPopupBO appAuthPopupBO = new AppAuthPopupBO();
    /**
     * The first authorization type returned by getUserAuth. While it is null, taps on the
     * certification row do nothing.
     */
    private AppParkAuthType userAuth = null;

    /**
     * lv_group, groupAdapter and popupWindowIdentify are created together on the first
     * showPopuWindow call. Until then groupAdapter is null, so the response handlers check it
     * before notifying.
     */
    private ListView lv_group = null;
    /**
     * Index 0 is the follow item: initData adds it first, and getParkOtherInfo inserts from index
     * 1. requestGuanZhuFunc depends on this when it relabels get(0).
     */
    private ArrayList<AppAuthPopupBO> appAuthPopupBOList = new ArrayList<>();
    private PopupWindow popupWindowIdentify;

    /**
     * Cleared and refilled by the response handlers before notifyDataSetChanged; the service icons
     * in grallery are built from the adapter over this list.
     */
    private List<ParkServiceItem> parkServiceItems = new ArrayList<>();
    private ParkServiceAdapter serviceAdapter;

    /**
     * pd is cancelable and covers getParkOtherInfo. notCancelPd blocks the screen during follow
     * and certification-apply requests.
     */
    private CustomProgressDialog pd;
    private CustomProgressDialog notCancelPd;
    private PopuGroupAdapter groupAdapter = null;
    private LayoutInflater inflater = null;

    /**
     * One shared instance handles both the navigation row and the certification row, switching on
     * view ID.
     */
    private MyClickListener listener = new MyClickListener();
    /**
     * The latest short-term and long-term rentable spaces from the detail response; each is also
     * stored as the tag of its clickable row.
     */
    private RentableParkingSpace showParkingSpace = null;
    private RentableParkingSpace longRentableParkingSpace = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver receiver = null;

    @BindView(R.id.rl_parking_space_rent)
    RelativeLayout rl_parking_space_rent;

    @BindView(R.id.ll_parking_space)
    LinearLayout ll_parking_space; // 表示车位出租
    @BindView(R.id.tv_space_name)
    TextView tv_space_name; // 车位位号
    @BindView(R.id.tv_parking_space_info)
    TextView tv_parking_space_info; // 车位收费信息
    @BindView(R.id.tv_parking_more)
    TextView tv_parking_more; // 查看更多
    @BindView(R.id.tv_parking_chuzhu_info)
    TextView tv_parking_chuzhu_info; //提示信息
    @BindView(R.id.rl_park_space_num)
    RelativeLayout rl_park_space_num;

    @BindView(R.id.ll_long_rent)
    LinearLayout llLongRent; //表示长租车位
    @BindView(R.id.tv_long_space_name)
    TextView tvLongSpaceName; //长租车位未名
    @BindView(R.id.tv_long_info)
    TextView tvLongInfo; //长租车位信息
    @BindView(R.id.tv_long_more)
    TextView tvLongMore; //查看更多
    @BindView(R.id.iv_long_rent)
    ImageView ivLongRent;

    @BindView(R.id.rl_long_rent)
    RelativeLayout rlLongRent;
    @BindView(R.id.tv_long_num)
    TextView tvLongNum; //长租车位提示信息
    @BindView(R.id.rl_long_rent_space_num)
    RelativeLayout rl_long_rent_space_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.park_detail_infor);
        // Binding must happen before initView and initData, which both dereference the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initData();
        // Registered after the views exist, because the receiver's callbacks update them.
        registerReceivers();
    }

    /*
     * 初始化一些变量
     */
    private void initView() {
        // The services section stays hidden until a response brings a non-empty service list.
        lly_parkService.setVisibility(View.GONE);

        // The adapter is built over parkServiceItems. The response handlers mutate that list and
        // then notify the adapter.
        serviceAdapter = new ParkServiceAdapter(this, parkServiceItems);
        inflater = this.getLayoutInflater();
        lly_navigation.setOnClickListener(listener);
        ll_parkauth_layout.setOnClickListener(listener);
        pd = new CustomProgressDialog(this);
        setPageTitle(getResources().getString(R.string.title_ParkDetail));
        initGoBack();
        // The right title button toggles the popup menu; see showPopuWindow.
        setBtnRight(R.drawable.park_detail_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopuWindow(v);
            }
        });
        notCancelPd = new CustomProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a follow or apply request is in
        // flight. Each callback hides it.
        notCancelPd.setCancelable(false);
    }

    /*
   * 初始化数据
   */
    private void initData() {
        // If the extra is missing, park stays null, parkID stays 0 and the header keeps its layout
        // defaults. The three menu items below are still added.
        park = (Park) getIntent().getSerializableExtra("park");
        if (null != park) {
            parkID = park.getParkID();
            bFavourite = park.getIsFav();
            appState = park.getAppState();

            txtParkName.setText(park.getParkName());
            String addStr = park.getAddress();
            // A null or empty address shows the placeholder text instead.
            if ((null == addStr) || addStr.equals(""))
                txtDetailAddress.setText("暂无");
            else
                txtDetailAddress.setText(addStr);
            txtTotalPark.setText("" + park.getTotalCount());

            String chargeStr = park.getRateInfo();
            park.getStandard();
            // A null or empty rate string also falls back to the placeholder.
            if (null != chargeStr && !chargeStr.equals("")) {
                txtCharge.setText(chargeStr);
            } else {
                txtCharge.setText("暂无");
            }
            mLayout.setVisibility(View.GONE);

            // 认证的停车场走这里
            if (0 == park.getDataType()) {
                // 认证的
                renZhengLog.setVisibility(View.VISIBLE);
                // Certified parks (dataType 0) get different icon pairs for roadside parks
                // (isRoadSide 1) and other parks.
                if (park.getIsRoadSide() == 1) {
                    imgPark.setImageResource(R.drawable.parking_lulu);
                    renZhengLog.setImageResource(R.drawable.mark_lulu);
                } else {
                    imgPark.setImageResource(R.drawable.renzheng_park);
                    renZhengLog.setImageResource(R.drawable.renzheng_logo);
                }

                // Space guidance appears only when bit 1 of appState is 1.
                if (BitUtils.getBitValue(appState, 1) != 1) {
                    spaceControlLayout.setVisibility(View.GONE);
                } else {
                    spaceControlLayout.setVisibility(View.VISIBLE);
                }
            } else if (1 == park.getDataType()) {
                renZhengLog.setVisibility(View.GONE); // 表示未认证
                spaceInfoLayout.setVisibility(View.GONE);
                imgPark.setImageResource(R.drawable.un_renzheng_park);
            }

            // Without bit 1 the idle count is unknown, so a text label replaces the number.
            if (BitUtils.getBitValue(appState, 1) == 1)
                txtIdlePark.setText("" + park.getSpaceCount());
            else
                txtIdlePark.setText("未知");
        }

        // The follow entry goes in first so that it stays at index 0. Its label starts from the
        // favourite flag of the passed Park.
        AppAuthPopupBO ab = new AppAuthPopupBO();
        if (bFavourite == 1)
            ab.setDisplay("已关注");
        else
            ab.setDisplay("关注");
        ab.setResID(R.drawable.guanzhu);
        ab.setID(POPU_FUNC_GUANGZHU);
        // Type 2 marks a function item. The popup click handler dispatches only type 2 items.
        ab.setType(2); // 表示是功能,不是权限
        appAuthPopupBOList.add(ab);

        // The share and feedback entries follow; their negative IDs route to shareFunc and
        // opionFunc.
        AppAuthPopupBO ab_shared = new AppAuthPopupBO();
        ab_shared.setDisplay("分享好友");
        ab_shared.setResID(R.drawable.share_icon);
        ab_shared.setID(POPU_FUNC_SHARE);
        ab_shared.setType(2); // 表示是功能,不是权限
        appAuthPopupBOList.add(ab_shared);

        AppAuthPopupBO ab_view = new AppAuthPopupBO();
        ab_view.setDisplay("意见反馈");
        ab_view.setResID(R.drawable.opinion_icon);
        ab_view.setID(POPU_FUNC_OPINION);
        ab_view.setType(2); // 表示是功能,不是权限
        appAuthPopupBOList.add(ab_view);
    }

    private void showStandard(String standardString) {
        // Existing rows are removed first so that repeated calls do not stack. A null argument
        // therefore leaves the container empty.
        if (mLayout.getChildCount() != 0) {
            mLayout.removeAllViews();
        }
        if (standardString == null) {
            return;
        }
        Gson gson = new Gson();
        // Parses a JSON array into one Standard per charge rule; each becomes one inflated row.
        Standard[] standards = gson.fromJson(standardString, Standard[].class);
        View[] itemView = new View[standards.length];
        for (int i = 0; i < itemView.length; i++) {
            String typeStr = null;
            Standard standard = standards[i];
            // Date types 1, 2 and 3 map to workday, holiday and calendar-day labels. Any other
            // value leaves typeStr null in the formatted title.
            switch (standard.getDateType()) {
                case 1:
                    typeStr = "工作日";
                    break;
                case 2:
                    typeStr = "节假日";
                    break;
                case 3:
                    typeStr = "日历日";
                    break;
                default:
                    break;
            }
            // Inflated with attachToRoot false so the parent's layout params apply; the row is
            // added explicitly at the end of the loop.
            itemView[i] = LayoutInflater.from(this).inflate(R.layout.item_charge_standard, mLayout, false);
            ((TextView) itemView[i].findViewById(R.id.tv_charge_standard_name)).setText(String.format("%s收费标准", typeStr));
            ((TextView) itemView[i].findViewById(R.id.tv_charge_period)).setText(String.format("%s-%s", standard.getStartTime().substring(0, 5),
                    standard.getEndTime().substring(0, 5)));
            ((TextView) itemView[i].findViewById(R.id.tv_day_money_ceiling)).setText(String.format("注：24小时收费上限%s元", doubleTrans(park.getDayMoneyCeiling())));
            TextView tvStandard = (TextView) itemView[i].findViewById(R.id.tv_charge_standard);

            standard.getStair();
            //判断收费类型
            switch (standard.getChargeType()) {
                case 1:
                case 2:
                    tvStandard.setVisibility(View.VISIBLE);
                    int unit = standard.getUnit();
                    if (unit == 0) {
                        tvStandard.setText(String.format("%s元/次", standard.getFee()));
                    } else
                        tvStandard.setText(String.format("%s元/%s分钟", standard.getFee(), String.valueOf(unit)));
                    break;
                case 3:
                case 4:
                    tvStandard.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            mLayout.addView(itemView[i]);
        }
    }

    /**
     * Drops the fractional part only when there is none: 15.0 gives "15" while 15.5 gives "15.5".
     * Math.round returns a long, and the subtraction is zero exactly when num is whole.
     */
    public static String doubleTrans(double num) {
        if (Math.round(num) - num == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    private void showPopuWindow(View v) {
        // The window is built once, and its height comes from the item count at that moment: 3
        // items give 3 * 45 + 8 = 143 units before getFixPx converts them.
        if (popupWindowIdentify == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View menuView = mLayoutInflater.inflate(R.layout.popu_view, null);
            lv_group = (ListView) menuView.findViewById(R.id.popu_listview);
            groupAdapter = new PopuGroupAdapter(ParkDetailInforActivity.this, appAuthPopupBOList);
            lv_group.setAdapter(groupAdapter);
            popupWindowIdentify = new PopupWindow(menuView, PelraraApplication.getFixPx(this, 152),
                    PelraraApplication.getFixPx(this, appAuthPopupBOList.size() * 45 + 8));
        }
        // A second tap on the title button closes an open popup.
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
            // setOutsideTouchable depends on a background drawable for outside touches to dismiss
            // the window.
            popupWindowIdentify.setBackgroundDrawable(new BitmapDrawable());
            // If the list is empty, a toast is shown instead of the popup.
            if (null != appAuthPopupBOList && appAuthPopupBOList.size() > 0)
                popupWindowIdentify.showAsDropDown(v, PelraraApplication.getScreenWidth(this) / 24 - 10,
                        10);
            else
                showToast("暂没有可用的功能开放");
        }
        // The click listener is set again on every call; each instance dispatches the same way.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only type 2 items run an action. Type 1 items, which are authorization types
                // from changeObj2PopupBO, just close the popup.
                if (appAuthPopupBOList.get(position).getType() == 2) {
                    // Holds the tapped item's ID, which selects the action below.
                    int firstVisibleItemPosition = appAuthPopupBOList.get(position).getID();
                    switch (firstVisibleItemPosition) {
                        case POPU_FUNC_GUANGZHU:
                            requestGuanZhuFunc();
                            break;
                        case POPU_FUNC_SHARE:
                            shareFunc();
                            break;
                        case POPU_FUNC_VISITOR_ID:
                            funcVisitor(ParkDetailInforActivity.this, parkID, park.getParkName(), park.getAddress());
                            break;
                        case POPU_FUNC_CHANGEPLATE_ID:
                            funcChangePlate(ParkDetailInforActivity.this, parkID, park.getParkName());
                            break;
                        case POPU_FUNC_OPINION:
                            opionFunc();
                            break;
                        default:
                            // Reached for server function IDs that have no branch here.
                            ParkDetailInforActivity.this.showToast("不支持此功能，请检查是否有新版本");
                    }
                }
                // Runs for every tap, whatever the item type or outcome.
                popupWindowIdentify.dismiss();
            }
        });
    }

    /**
     * Static and context-based, so it needs no state from this activity; the visitor screen reads
     * the three extras by these keys.
     */
    public static void funcVisitor(Context context, int parkID, String parkName, String address) {
        Intent fcVist = new Intent(context, VisitorRigistActivity.class);
        fcVist.putExtra("parkID", parkID);
        fcVist.putExtra("parkName", parkName);
        fcVist.putExtra("address", address);
        context.startActivity(fcVist);
    }
    /**
     * Like funcVisitor, but it opens the plate list with only the park ID and name.
     */
    public static void funcChangePlate(Context context, int parkID, String parkName) {
        Intent fcVist = new Intent(context, ParkPlateListActivity.class);
        fcVist.putExtra("parkID", parkID);
        fcVist.putExtra("parkName", parkName);
        context.startActivity(fcVist);
    }

    /**
     * Toggles the follow state on the server. The local flag and label change only after a
     * matching success reply.
     */
    private void requestGuanZhuFunc() {
        Map<String, String> parm = new HashMap<>();
        parm.put("userID", Integer.toString(UserConfig.getUserID()));
        // Unverified parks (dataType 1) are identified by UID and verified parks (dataType 0) by
        // parkID. Other data types send neither key.
        if (park.getDataType() == 1)
            parm.put("UID", park.getUid());
        else if (park.getDataType() == 0)
            parm.put("parkID", Integer.toString(parkID));

        // Requests the opposite of the current state: bFavourite 1 sends "0" (unfollow) and 0
        // sends "1" (follow).
        parm.put("isFavorite", bFavourite == 1 ? "0" : "1");
        notCancelPd.show(getResources().getString(R.string.pd_handle));

        NetUtil.request(ParkDetailInforActivity.this, NetUrl.updateFavoritePark(), parm, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                notCancelPd.hide();
                if (null != result && result.isSuccess()) {
                    // The reply echoes an identifier. The flag flips only when the echoed parkID
                    // equals this park's; a success with a different ID changes nothing and shows
                    // nothing.
                    if (result.getData().containsKey("parkID")) {
                        if (result.getData().get("parkID").toString().equals(Integer.toString(parkID))) {
                            if (bFavourite == 1) {
                                //取消关注成功
                                showToast("取消关注成功!");
                                bFavourite = 0;
                            } else {
                                //关注空余车位通知
                                ParkInfoBO parkInfo = new ParkInfoBO();
                                parkInfo.setParkID(park.getParkID());
                                parkInfo.setParkName(park.getParkName());
                                parkInfo.setType(6);
                                parkInfo.setMsgTime(new Date());
                                parkInfo.setMsgTitle(park.getParkName());
                                parkInfo.setMsg("尊敬的用户您好，欢迎关注【" + park.getParkName() + "】停车场");
                                MsgProcessor.processGuanZhuPark(parkInfo);

                                bFavourite = 1;
                            }
                        }
                    } else if (result.getData().containsKey("outParkUID")) {
                        if (result.getData().get("outParkUID").equals(park.getUid())) {
                            if (bFavourite == 1) {
                                //取消关注成功
                                showToast("取消关注成功!");
                                bFavourite = 0;
                            } else {
                                //关注空余车位通知
                                ParkInfoBO parkInfo = new ParkInfoBO();
                                parkInfo.setDataType(park.getDataType());
                                parkInfo.setParkUID(park.getUid());
                                parkInfo.setParkID(park.getParkID());
                                parkInfo.setParkName(park.getParkName());
                                parkInfo.setType(6);
                                parkInfo.setMsgTime(new Date());
                                parkInfo.setMsgTitle(park.getParkName());
                                parkInfo.setMsg("尊敬的用户您好，欢迎关注【" + park.getParkName() + "】停车场");
                                MsgProcessor.processGuanZhuPark(parkInfo);
                                bFavourite = 1;
                            }
                        }
                    }

                    // Relabels entry 0 from the updated flag. groupAdapter is null if the popup
                    // was never opened, and the list is read when it is created.
                    if (bFavourite == 1)
                        appAuthPopupBOList.get(0).setDisplay("已关注");
                    else if (bFavourite == 0)
                        appAuthPopupBOList.get(0).setDisplay("关注");
                    if (null != groupAdapter)
                        groupAdapter.notifyDataSetChanged();
                } else {
                    // The failure text depends on the intended action: when the park is currently
                    // followed, the failed request was an unfollow.
                    if (bFavourite == 1)
                        showToast("取消关注失败");
                    else
                        showToast("关注失败");
                }
            }

        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                notCancelPd.hide();
                showToast("网络异常");
            }

        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                // When the network check fails, the blocking dialog is only hidden; no toast is
                // shown.
                notCancelPd.hide();
            }
        });
    }

    private void opionFunc() {
        PelraraApplication.getInstance().sendAdvice();
    }

    private void shareFunc() {
        Log.d(TAG, "shareFunc() called");
        // Shares a "name:address" string built from the current park.
        PelraraApplication.shareApp(this, park.getParkName() + ":" + park.getAddress(), null);
    }

    @Override
    protected void onDestroy() {
        // Dismisses both dialogs so that neither window outlives the activity.
        if (null != pd) {
            pd.dismiss();
        }
        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }
        PelraraApplication.getInstance().destoryData();
        // Pairs with registerReceivers in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //停车场的其他信息
        if (0 != parkID) {
            // 请求其他信息
            getParkOtherInfo();
            getUserAuth();
        }
        // Re-enables the navigation row that MyClickListener disables on tap to block repeated
        // launches.
        lly_navigation.setClickable(true);
        lly_navigation.setEnabled(true);
        // Analytics start calls, paired with the end calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void registerReceivers() {
        // Five actions concern space reservation and publishing, and they trigger
        // getParkOtherInfo. The sixth, certify success, triggers getUserAuth.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_APPLY_CERTIFY_SUCCESS");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                // Action names are compared ignoring case, so they match however the sender
                // capitalises them.
                if (intent.getAction().equalsIgnoreCase("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG")
                        || intent.getAction().equalsIgnoreCase(
                        "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG")
                        || intent.getAction().equalsIgnoreCase("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG")
                        || intent.getAction().equalsIgnoreCase("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG")
                        || intent.getAction().equalsIgnoreCase(
                        "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG")) {
                    getParkOtherInfo();
                } else if (intent.getAction().equalsIgnoreCase("com.pxteche.mobilepark.BROADCAST_APPLY_CERTIFY_SUCCESS")) {
                    getUserAuth();
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    /**
     * Converts an authorization type to a type 1 item and a function to a type 2 item. A null
     * argument or any other class returns null. Among functions, only the plate-change and visitor
     * IDs get an icon; the others keep the default resID.
     */
    public static AppAuthPopupBO changeObj2PopupBO(Object bo) {
        if (bo == null)
            return null;
        AppAuthPopupBO abo = new AppAuthPopupBO();
        if (bo instanceof AppParkAuthType) {
            AppParkAuthType pat = (AppParkAuthType) bo;
            abo.setID(pat.getAuthTypeID());
            abo.setType(1);
            abo.setDisplay(pat.getAuthTypeName());
            abo.setNoNeedPlate(pat.getNoNeedPlate());
            return abo;
        } else if (bo instanceof AppAuthFunc) {
            AppAuthFunc af = (AppAuthFunc) bo;
            abo.setID(af.getFuncID());
            abo.setType(2);
            if (af.getFuncID() == POPU_FUNC_CHANGEPLATE_ID)
                abo.setResID(R.drawable.change_plate);
            else if (af.getFuncID() == POPU_FUNC_VISITOR_ID)
                abo.setResID(R.drawable.visit_write);
            abo.setDisplay(af.getFuncName());
            return abo;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the IdentityAuthActivity launch in MyClickListener. The state
        // is refreshed whatever result that screen returns.
        if (requestCode == 0) {
            getUserAuth();
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share library so that share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    private void getParkServiceRequest() {
        // Skips the request for parkID 0 or negative IDs.
        if (parkID < 1)
            return;

        Map<String, String> parms = new HashMap<String, String>();
        parms.put("userID", Integer.toString(UserConfig.getUserID()));
        parms.put("parkID", Integer.toString(parkID));

        NetUtil.request(this, NetUrl.getParkServiceURL(), parms, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                if (null != info && info.isSuccess()) {
                    if (null != info.getData() && null != info.getData().get("parkServiceList")) {
                        List<ParkServiceItem> serviceList = (List<ParkServiceItem>) info.getData().get("parkServiceList");
                        if (!serviceList.isEmpty()) {
                            parkServiceItems.clear();
                            parkServiceItems.addAll(serviceList);
                            serviceAdapter.notifyDataSetChanged();
                            if (null != grallery) {
                                for (int pos = 0; pos < serviceList.size(); pos++) {
                                    // Each icon is built from the adapter with a null convertView,
                                    // tagged with its item and given 15 by 10 pixel margins. This
                                    // method adds icons without clearing grallery first.
                                    View v = serviceAdapter.getView(pos, null, grallery);
                                    v.setTag(serviceList.get(pos));
                                    v.setOnClickListener(parkServiceClickListener);
                                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    llp.setMargins(15, 10, 15, 10);
                                    grallery.addView(v, llp);
                                }
                            }
                            lly_parkService.setVisibility(View.VISIBLE);
                        }
                    }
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

    private View.OnClickListener parkServiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the item stored under the R.string.secondparm tag key; the click is ignored
            // when there is none.
            if (v.getTag(R.string.secondparm) == null)
                return;

            ParkServiceItem pssItem = (ParkServiceItem) v.getTag(R.string.secondparm);
            // Service type 0 holds a phone number and dials it directly with ACTION_CALL, which
            // needs the CALL_PHONE permission.
            if (pssItem.getServiceType() == 0) {
                Uri uri = Uri.parse("tel:" + pssItem.getValue());
                Intent it = new Intent();
                it.setAction(Intent.ACTION_CALL);
                it.setData(uri);
                startActivity(it);
            } else if (pssItem.getServiceType() == 1) {
                if (pssItem.getValue() == null || pssItem.getValue().isEmpty())
                    return;
                if (pssItem.getValue().startsWith("http://") || pssItem.getValue().startsWith("https://")) {
                    Intent it = new Intent(ParkDetailInforActivity.this, MsgActivity.class);
                    it.putExtra("contentTittle", "服务详情");
                    it.putExtra("contentUrl", pssItem.getValue());
                    startActivity(it);
                }
            } else {
                showToast("暂不支持");
            }
        }
    };

    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * A single detail request fills four areas: service icons, popup functions, rentable spaces
     * and refreshed park counts. pd is shown here and hidden in all three callbacks.
     */
    private void getParkOtherInfo() {
        Map parms = new HashMap();
        parms.put("parkID", parkID + "");
        pd.show();
        NetUtil.request(this, NetUrl.getParkDetailInfoUrl(), parms, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                pd.hide();

                if (null != info && info.isSuccess()) {
                    if (null != info.getData() && null != info.getData().get("parkServiceList")) {
                        List<ParkServiceItem> serviceList = (List<ParkServiceItem>) info.getData().get("parkServiceList");
                        if (!serviceList.isEmpty()) {
                            parkServiceItems.clear();
                            parkServiceItems.addAll(serviceList);
                            serviceAdapter.notifyDataSetChanged();
                            if (null != grallery) {
                                // Old icons are removed before rebuilding, so repeated refreshes
                                // from onResume or broadcasts do not duplicate them. An empty
                                // service list leaves the previous icons in place.
                                grallery.removeAllViews();
                                for (int pos = 0; pos < serviceList.size(); pos++) {
                                    View v = serviceAdapter.getView(pos, null, grallery);
                                    v.setTag(serviceList.get(pos));
                                    v.setOnClickListener(parkServiceClickListener);
                                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    llp.setMargins(15, 10, 15, 10);
                                    grallery.addView(v, llp);
                                }
                            }
                            lly_parkService.setVisibility(View.VISIBLE);
                        }
                    }

                    if (null != info.getData() && null != info.getData().get("userAuthFuncs")) {
                        appAuthFunc = (List<AppAuthFunc>) info.getData().get("userAuthFuncs");
                        if (null != appAuthFunc && appAuthFunc.size() > 0) {
                            // Collects the IDs already in the menu so that a function is inserted
                            // at most once across refreshes.
                            HashSet<Integer> abIds = new HashSet<Integer>();
                            for (int i = 0; i < appAuthPopupBOList.size(); i++) { // 防重
                                abIds.add(appAuthPopupBOList.get(i).getID());
                            }

                            // Inserting from index 1 keeps the follow item first and keeps server
                            // order. For example, [follow, share, feedback] with functions 2 and 6
                            // becomes [follow, 2, 6, share, feedback]. On the next refresh both
                            // IDs are present, so nothing changes. Functions the server stops
                            // returning stay in the menu.
                            int bgnIdx = 1; // 0位置是关注项
                            for (int i = 0; i < appAuthFunc.size(); i++) {
                                appAuthPopupBO = changeObj2PopupBO(appAuthFunc.get(i));
                                if (!abIds.contains(appAuthPopupBO.getID())) {
                                    appAuthPopupBOList.add(bgnIdx, appAuthPopupBO);
                                    bgnIdx++;
                                    abIds.add(appAuthPopupBO.getID());
                                }
                            }
                        }
                        if (null != groupAdapter)
                            groupAdapter.notifyDataSetChanged();
                    }

                    // Each section is shown and filled from its space object. adjustParkingSpace
                    // and adjustLongParkingSpace read counts from park before it is replaced
                    // below.
                    if (null != info.getData() && null != info.getData().get("rentableParkingSpace")) {
                        showParkingSpace = (RentableParkingSpace) info.getData().get("rentableParkingSpace");
                        if (showParkingSpace != null) {
                            ll_parking_space.setVisibility(View.VISIBLE);
                            adjustParkingSpace(showParkingSpace);
                        } else
                            ll_parking_space.setVisibility(View.GONE);
                    }
                    if (null != info.getData() && null != info.getData().get("longRentableParkingSpace")) {
                        longRentableParkingSpace = (RentableParkingSpace) info.getData().get("longRentableParkingSpace");
                        if (null != longRentableParkingSpace) {
                            llLongRent.setVisibility(View.VISIBLE);
                            adjustLongParkingSpace(longRentableParkingSpace);
                        } else
                            llLongRent.setVisibility(View.GONE);
                    }
                    if (null != info.getData() && null != info.getData().get("list")) {
                        List<Park> parks = (List<Park>) info.getData().get("list");
                        if (null != parks && !parks.isEmpty()) {
                            // The fresh park replaces the field. updateParkSpace then overwrites
                            // the counts and visibility that the adjust methods set from the older
                            // object.
                            park = parks.get(0);
                            updateParkSpace(park);
                        }
                    }

                }
            }

        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                // Network and check failures only hide the dialog and keep whatever is already
                // displayed.
                pd.hide();
            }

        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });
    }

    private void getUserAuth() {
        Map parms = new HashMap();
        parms.put("parkID", parkID + "");
        // The same user ID goes under both userID and appUserID.
        parms.put("userID", "" + UserConfig.getUserID());
        parms.put("appUserID", "" + UserConfig.getUserID());

        NetUtil.request(this, NetUrl.getUserAuthType(), parms, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                // Hides pd, which getParkOtherInfo shows; both requests start from onResume, so
                // whichever reply arrives first closes it.
                pd.hide();
                if (null != info && info.isSuccess()) {
                    if (info.getData() != null && info.getData().get("authTypeList") != null) {
                        List<AppParkAuthType> tempList = (List<AppParkAuthType>) info.getData().get("authTypeList");
                        // Only the first authorization type is used. The row becomes visible once
                        // one exists.
                        if (null != tempList && tempList.size() > 0 && tempList.get(0) != null) {
                            userAuth = tempList.get(0);
                            ll_parkauth_layout.setVisibility(View.VISIBLE);
                            // States: 2 approved, 3 rejected (reapply), 1 pending, -1 not applied.
                            // Actionable states use the theme color and the others dark grey.
                            // Unknown states keep the previous label.
                            switch (userAuth.getState()) {
                                case 2:
                                    tv_authstate.setText("已通过");
                                    tv_authstate.setTextColor(0xFF333333);
                                    break;
                                case 3:
                                    tv_authstate.setText("再次申请");
                                    tv_authstate.setTextColor(getResources().getColor(R.color.theme_color));
                                    break;
                                case 1:
                                    tv_authstate.setText("正在审批");
                                    tv_authstate.setTextColor(0xFF333333);
                                    break;
                                case -1:
                                    tv_authstate.setText("申请认证");
                                    tv_authstate.setTextColor(getResources().getColor(R.color.theme_color));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                }
            }

        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                pd.hide();
                // On failure the certification row is hidden, because no state can be shown.
                ll_parkauth_layout.setVisibility(View.GONE);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
                ll_parkauth_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requires userAuth to be non-null; the only caller checks it before calling.
     */
    private void requsetApplyAuth() {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("appUserID", Integer.toString(UserConfig.getUserID()));
        parm.put("parkID", "" + parkID);
        parm.put("authTypeID", userAuth.getAuthTypeID() + "");

        notCancelPd.show("提交中...");
        NetUtil.request(this, NetUrl.identifyURLV3(), parm, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                notCancelPd.hide();
                if (null != result && result.isSuccess()) {
                    showToast("身份认证申请已发出，请等候批复!");
                    // The success broadcast reaches this activity's own receiver, which calls
                    // getUserAuth so that the label moves to pending.
                    Intent it = new Intent("com.pxteche.mobilepark.BROADCAST_APPLY_CERTIFY_SUCCESS");
                    sendBroadcast(it);
                } else if (result != null) {
                    // Shows the server's message when it is present and non-empty, otherwise a
                    // generic failure text.
                    showToast((result.getMessage() != null) && !result.getMessage().isEmpty() ? result.getMessage() : "获取数据失败");
                } else {
                    showToast("身份认证请求失败");
                }
            }

        }, new NetUtil.NetListenerError() {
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

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lly_navigation:
                    // Disabled until onResume, so a double tap cannot launch navigation twice.
                    lly_navigation.setEnabled(false);
                    lly_navigation.setClickable(false);
                    // The entrance string holds entries separated by ";", each with at least three
                    // comma-separated fields, where field 0 is x (longitude) and field 1 is y
                    // (latitude). Without entrances the park's own coordinates are used.
                    String parkCoortinate = park.getCoordinateEntrance();
                    if ((null == parkCoortinate) || "".equalsIgnoreCase(parkCoortinate)) {
                        PelraraApplication.gotoPlace(park.getCoordinateX(), park.getCoordinateY(), ParkDetailInforActivity.this);
                    } else {
                        String[] coordinateString = parkCoortinate.split(";");
                        // The split can be empty, e.g. ";".split(";") has length 0, and then
                        // navigation falls back to the park's coordinates.
                        if (coordinateString.length < 1) {
                            PelraraApplication.gotoPlace(park.getCoordinateX(), park.getCoordinateY(), ParkDetailInforActivity.this);
                        } else {
                            // 选出离当前位置最近的入口
                            double distance = 100000;
                            int entrancePosition = 0;
                            for (int i = 0; i < coordinateString.length; i++) {
                                String[] localString = coordinateString[i].split(",");
                                if (localString.length < 3) {
                                    continue;
                                } else if (distance > NearParkAdapter.getDistanceFromXtoY(UserConfig.getLatitude(), UserConfig.getLongtitude(),
                                        TypeConvert.parseDouble(localString[1], 0), TypeConvert.parseDouble(localString[0], 0))) {
                                    distance = NearParkAdapter.getDistanceFromXtoY(UserConfig.getLatitude(), UserConfig.getLongtitude(),
                                            TypeConvert.parseDouble(localString[1], 0), TypeConvert.parseDouble(localString[0], 0));
                                    entrancePosition = i;
                                }
                            }

                            String[] bestPlace = coordinateString[entrancePosition].split(",");
                            // Entry 0 may be malformed when nothing else matched, so it is checked
                            // again before use.
                            if (bestPlace.length < 3) {
                                PelraraApplication.gotoPlace(park.getCoordinateX(), park.getCoordinateY(), ParkDetailInforActivity.this);
                            } else {
                                // Fields 0 and 1 are passed in the x, y order that gotoPlace also
                                // receives from getCoordinateX and getCoordinateY.
                                PelraraApplication.gotoPlace(TypeConvert.parseDouble(bestPlace[0], 0),
                                        TypeConvert.parseDouble(bestPlace[1], 0), ParkDetailInforActivity.this);
                            }
                        }
                    }
                    break;
                case R.id.ll_parkauth_layout: {
                    if (userAuth == null)
                        return;
                    // Applying is allowed only in state -1 (not applied) or 3 (rejected).
                    if (userAuth.getState() == -1
                            || userAuth.getState() == 3) {
                        String str = UserConfig.getUser().getTelNo();
                        // Certification needs a bound phone number; otherwise the dialog sends the
                        // user to TelBindActivity.
                        if (!RegularExpression.isTeleNo(str)) {
                            new AlertDialog.Builder(ParkDetailInforActivity.this, R.style.AlertDialog).setTitle("绑定手机号提醒")
                                    .setMessage("请点击确认绑定手机号再进行用户认证")
                                    .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            startActivity(new Intent(ParkDetailInforActivity.this, TelBindActivity.class));
                                        }
                                    }).setNegativeButton(R.string.button_negative, null).create().show();
                        } else {
                            // A non-empty apply key together with noNeedPlate 1 opens the full
                            // form with request code 0, and onActivityResult then refreshes.
                            // Otherwise the application is sent directly.
                            if (userAuth.getApplyKey() != null && !userAuth.getApplyKey().equals("") && userAuth.getNoNeedPlate() == 1) {
                                Intent it = new Intent(ParkDetailInforActivity.this, IdentityAuthActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("authinfo", userAuth);
                                bundle.putSerializable("park", park);
                                it.putExtra("containAuthInfo", 1);
                                it.putExtras(bundle);
                                startActivityForResult(it, 0);
                            } else {
                                requsetApplyAuth();
                            }
                        }
                    } else if (userAuth.getState() == 2) {
                        showToast("您已通过用户认证");
                    } else if (userAuth.getState() == 1) {
                        showToast("您已提交申请");
                    }
                    break;
                }
            }
        }
    }

    private void adjustParkingSpace(RentableParkingSpace spaceModel) {
        if (spaceModel == null)
            return;
        tv_space_name.setText(spaceModel.getParkingSpaceCode());
        StringBuffer buffer = new StringBuffer();
        // The fee always has two decimals, e.g. 5 becomes "5.00". The text is then split at the
        // first "元": everything before it is big red and the rest grey, so
        // StringUtil.getSpacePriceInfo must supply that character.
        buffer.append(String.format("%.2f", spaceModel.getUnitFee()));
        buffer.append(StringUtil.getSpacePriceInfo(spaceModel));
        String info = buffer.toString();
        int indx = info.indexOf("元");
        SpannableString ss = new SpannableString(info);
        ss.setSpan(new TextAppearanceSpan(this, R.style.textBigRed), 0, indx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.textMiddleGREY9), indx, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_parking_space_info.setText(ss, TextView.BufferType.SPANNABLE);
        // Wrapping waits for a layout pass, because autoSplitText needs the view's measured width.
        tv_parking_space_info.getViewTreeObserver().addOnGlobalLayoutListener(new OnRentGlobalLayoutListener());
        tv_parking_chuzhu_info.setText(String.format("共有%d个出租车位", park.getRentCount()));
        // Fills in a missing park name so that the detail screen opened from this row can show it.
        if (spaceModel.getParkName() == null || spaceModel.getParkName().equalsIgnoreCase(""))
            spaceModel.setParkName(park.getParkName());
        // The count row and "more" link appear only when there are at least two spaces, since one
        // space is already shown here.
        if (park.getRentCount() <= 1) {
            rl_park_space_num.setVisibility(View.GONE);
            tv_parking_more.setVisibility(View.GONE);
        } else {
            rl_park_space_num.setVisibility(View.VISIBLE);
            tv_parking_more.setVisibility(View.VISIBLE);
        }

        // The model is stored as the row's tag. The click copies the current park's appState into
        // it and opens the detail screen with rentType 0 (short-term).
        rl_parking_space_rent.setTag(spaceModel);
        rl_parking_space_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null)
                    return;
                RentableParkingSpace parkingSpace = (RentableParkingSpace) v.getTag();
                parkingSpace.setAppState(park.getAppState());
                Intent it = new Intent(ParkDetailInforActivity.this, ParkingSpaceDetaiForZActivity.class);
                it.putExtra("data", parkingSpace);
                it.putExtra("rentType", 0);
                startActivity(it);
            }
        });

        tv_parking_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the full list of short-term spaces for this park, marked by rentType 0.
                Intent it = new Intent(ParkDetailInforActivity.this, ParkingSpaceListActivity.class);
                it.putExtra("parkID", parkID);
                it.putExtra("rentType", 0);
                startActivity(it);
            }
        });

    }

    private void adjustLongParkingSpace(RentableParkingSpace spaceModel) {
        if (null == spaceModel)
            return;
        tvLongSpaceName.setText(spaceModel.getParkingSpaceCode());
        StringBuffer buffer = new StringBuffer();
        // Here "元" is appended explicitly, so the red and grey split always has a boundary. Time
        // type 1 adds "/周 " and 2 adds "/月 ".
        buffer.append(String.format("%.2f", spaceModel.getUnitFee())).append("元");
        if (spaceModel.getLongRentTimeType() == 1) {
            buffer.append("/周 ");
        } else if (spaceModel.getLongRentTimeType() == 2) {
            buffer.append("/月 ");
        }
        // Space type 1 also adds a daily time window built from the start and end times.
        if (spaceModel.getType() == 1) {
            String timeStr = StringUtil.getLongRentTimeString(spaceModel.getStartTime(),
                    spaceModel.getEndTime());
            buffer.append(timeStr);
        }
        // Ends with " 可租至" and the formatted end date; autoSplitText breaks the line before "可".
        String dateStr = String.format(" 可租至%s",
                StringUtil.formatDate(spaceModel.getLongRentEndTime(), "yyyy年MM月dd日"));
        buffer.append(dateStr);
        String info = buffer.toString();
        int indx = info.indexOf("元");
        SpannableString ss = new SpannableString(info);
        ss.setSpan(new TextAppearanceSpan(this, R.style.textBigRed), 0, indx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.textMiddleGREY9), indx, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLongInfo.setText(ss, TextView.BufferType.SPANNABLE);
        tvLongInfo.getViewTreeObserver().addOnGlobalLayoutListener(new OnLongRentGlobalLayoutListener());
        tvLongNum.setText(String.format("共有%d个长租车位", park.getLongRentCount()));
        if (spaceModel.getParkName() == null || spaceModel.getParkName().equalsIgnoreCase(""))
            spaceModel.setParkName(park.getParkName());

        if (park.getLongRentCount() <= 1) {
            tvLongMore.setVisibility(View.GONE);
            rl_long_rent_space_num.setVisibility(View.GONE);

        } else {
            rl_long_rent_space_num.setVisibility(View.VISIBLE);
            tvLongMore.setVisibility(View.VISIBLE);
        }

        // Same tagging and click pattern as the short-term row, but with rentType 1 for long-term
        // rental.
        rlLongRent.setTag(spaceModel);
        rlLongRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null)
                    return;
                RentableParkingSpace parkingSpace = (RentableParkingSpace) v.getTag();
                parkingSpace.setAppState(park.getAppState());
                Intent it = new Intent(ParkDetailInforActivity.this, ParkingSpaceDetaiForZActivity.class);
                it.putExtra("data", parkingSpace);
                it.putExtra("rentType", 1);
                startActivity(it);
            }
        });

        tvLongMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ParkDetailInforActivity.this, ParkingSpaceListActivity.class);
                it.putExtra("parkID", parkID);
                it.putExtra("rentType", 1);
                startActivity(it);
            }
        });
    }

    private void updateParkSpace(Park pp) {
        tvLongNum.setText(String.format("共有%d个长租车位", pp.getLongRentCount()));
        tv_parking_chuzhu_info.setText(String.format("共有%d个出租车位", pp.getRentCount()));
        // Zero or one space hides the count row and "more" link. The sections below hide entirely
        // only at zero, so one space shows the section without "more".
        if (pp.getRentCount() <= 1) {
            rl_park_space_num.setVisibility(View.GONE);
            tv_parking_more.setVisibility(View.GONE);
        } else {
            rl_park_space_num.setVisibility(View.VISIBLE);
            tv_parking_more.setVisibility(View.VISIBLE);
        }
        if (pp.getLongRentCount() <= 1) {
            rl_long_rent_space_num.setVisibility(View.GONE);
            tvLongMore.setVisibility(View.GONE);
        } else {
            rl_long_rent_space_num.setVisibility(View.VISIBLE);
            tvLongMore.setVisibility(View.VISIBLE);
        }
        if (pp.getRentCount() < 1)
            ll_parking_space.setVisibility(View.GONE);
        else
            ll_parking_space.setVisibility(View.VISIBLE);
        if (pp.getLongRentCount() < 1)
            llLongRent.setVisibility(View.GONE);
        else
            llLongRent.setVisibility(View.VISIBLE);

        txtTotalPark.setText("" + pp.getTotalCount());
        // Uses the appState bits from the original intent Park, not pp's.
        if (BitUtils.getBitValue(appState, 1) == 1)
            txtIdlePark.setText("" + pp.getSpaceCount());
        else
            txtIdlePark.setText("未知");
    }

    // 自适应文字折行 - Rent距右边距离不够 的情况
    private class OnRentGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs once: the listener removes itself first, because the setText below triggers another
         * layout that would call it again. Spans are rebuilt because autoSplitText returns plain
         * text.
         */
        @Override
        public void onGlobalLayout() {
            // 移除监听 - 避免重复调用
            tv_parking_space_info.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // 处理文字
            String text = autoSplitText(tv_parking_space_info);
            if (!TextUtils.isEmpty(text)) {
                SpannableString ss = new SpannableString(text);
                int indx = text.indexOf("元");
                ss.setSpan(new TextAppearanceSpan(ParkDetailInforActivity.this, R.style.textBigRed), 0, indx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(ParkDetailInforActivity.this, R.style.textMiddleGREY9), indx, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_parking_space_info.setText(ss, TextView.BufferType.SPANNABLE);
            }
        }
    }

    private class OnLongRentGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Same as the short-term listener, applied to the long-term info text.
         */
        @Override
        public void onGlobalLayout() {
            // 移除监听 - 避免重复调用
            tvLongInfo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // 处理文字
            String text = autoSplitText(tvLongInfo);
            if (!TextUtils.isEmpty(text)) {
                SpannableString ss = new SpannableString(text);
                int indx = text.indexOf("元");
                ss.setSpan(new TextAppearanceSpan(ParkDetailInforActivity.this, R.style.textBigRed), 0, indx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(ParkDetailInforActivity.this, R.style.textMiddleGREY9), indx, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLongInfo.setText(ss, TextView.BufferType.SPANNABLE);
            }
        }
    }

    // 自适应文字折行 - Rent距右边距离不够 的情况
    private String autoSplitText(final TextView tv) {
        // If the text is wider than the content area, the line breaks before the first "可". index
        // - 1 also drops the character before it, e.g. "300.00元/月  可租至…" loses the space in front
        // of "可" and continues on the next line. This requires "可" to appear at index 1 or later.
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        // 放不下时在"可"字前换行
        if (tvPaint.measureText(rawText) > tvWidth) {
            int index = rawText.indexOf("可");
            String text = rawText.substring(0, index - 1) + "\n";
            text += rawText.substring(index);
            return text;
        } else {
            return rawText;
        }
    }
}
