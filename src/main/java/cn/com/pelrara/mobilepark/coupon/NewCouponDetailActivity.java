/*
 * Shows one coupon passed in the launching Intent under "coupon" and lets the user give, lend,
 * return or move it to another plate. initView wires the title bar's menu button to slide in an
 * operation panel, whose entries initData builds from the coupon's giveFlag bits. Tapping an entry
 * reaches dealFunction, which records the action in curType and, for plate changes, the target
 * plate in curChangePlate. Each action then runs sendCarStateRequest, which asks the server
 * whether the coupon's plate is inside a car park and asks the user to confirm if so. It then
 * either opens CouponGiveActivity or calls changePlateRequest; a successful outcome closes this
 * screen.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.bo.AppAuthPopupBO;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppParkeleDiscont;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles only the panel's cancel row through onClick; list rows go through itemListener instead.
 */
public class NewCouponDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Used as the page name in the MobclickAgent page start and end calls.
     */
    private static final String      TAG              = NewCouponDetailActivity.class.getSimpleName();
    
    /**
     * Indexed directly by coupon.getStatus(); initData checks the range 0 to 5 before the lookup.
     */
    private static final String[]    couponStatus     = { "已提交申请", "领取成功", "领取失败", "已提交删除",
        "删除成功", "删除失败"                           };
    /**
     * Indexed by coupon.getHasused(): 0 is unused, 1 is used.
     */
    private static final String[]    useStatus        = { "未使用", "已使用"    };
    
    /**
     * Request code for PlateAddActivity; onActivityResult expects RESULT_OK with a "plate" extra.
     */
    private static final int         GET_BIND_PLATE   = 3;
    /**
     * Request code for CouponGiveActivity; RESULT_OK from it closes this screen.
     */
    private static final int         CHANGE_COUPON    = 4;
    
    /**
     * Negative IDs of the panel entries, matched in dealFunction; the borrow entry serves both
     * lending and returning.
     */
    public static final int          POPU_FUNC_BORROW  = -1;
    public static final int          POPU_FUNC_GIVE    = -2;
    public static final int          POPU_FUNC_REPLACE = -3;
    
    @BindView(R.id.img_coupon)
    ImageView                        imgCoupon;
    @BindView(R.id.tv_sender)
    TextView                         tvSender;
    @BindView(R.id.tv_use_condition)
    TextView                         tvUseCondition;
    @BindView(R.id.tvCouponCode)
    TextView                         tvCouponCode;
    @BindView(R.id.tvCouponName)
    TextView                         tvCouponName;
    @BindView(R.id.tvAvailableTime)
    TextView                         tvAvailableTime;
    @BindView(R.id.tvPlateName)
    TextView                         tvPlateName;
    @BindView(R.id.tvParkName)
    TextView                         tvParkName;
    @BindView(R.id.tvCouponStatus)
    TextView                         tvCouponStatus;
    @BindView(R.id.tvUseStatus)
    TextView                         tvUseStatus;
    @BindView(R.id.rl_coupon_operate)
    RelativeLayout                   rlCouponOperate;
    @BindView(R.id.lv_coupon_operate)
    ListView                         lvCouponOperate;
    @BindView(R.id.ll_cancel)
    LinearLayout                     llCancel;
    
    private CouponOperateAdapter     couponOperateAdapter;
    /**
     * Shown while a change is submitted and made non-cancelable in initView, so back cannot
     * dismiss it mid-request; pd, used for the car-state query, stays cancelable.
     */
    private CustomProgressDialog     notCancelPd;
    private CustomProgressDialog     pd;
    /**
     * Stays null when the Intent carries no coupon; initData then hides the menu button, so no
     * operation path can run.
     */
    private AppParkeleDiscont        coupon;
    // 1: give, 2: lend, 3: return, 4: change plate
    private int                      curType          = 4;
    /**
     * Target plate for a change, set from the plate dialog or from PlateAddActivity's result and
     * sent as newPlate.
     */
    private String                   curChangePlate   = "";
    
    /**
     * Entries of the operation panel; initView hands this list to CouponOperateAdapter before
     * initData fills it.
     */
    private ArrayList<AppAuthPopupBO> appAuthPopupBOList = new ArrayList<>();
    /**
     * Scratch reference, reassigned for each entry initData builds.
     */
    private AppAuthPopupBO            popupBO;
    
    /**
     * Formats validTime for the available-time field.
     */
    private SimpleDateFormat format           = new SimpleDateFormat(Format.DATA_FORMAT_YMDHMS_EN.toString());
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and ButterKnife.bind after it so
        // the bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_coupon_detail_a);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }
    
    private void initView()
    {
        setPageTitle(getResources().getString(R.string.title_CouponDetail));
        initGoBack();
        // The menu button only shows the panel, sliding it in with footer_appear; hiding happens
        // in onClick and itemListener.
        setBtnRight(R.drawable.park_detail_more, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rlCouponOperate.setVisibility(View.VISIBLE);
                rlCouponOperate.startAnimation(AnimationUtils.loadAnimation(NewCouponDetailActivity.this, R.anim.footer_appear));
            }
        });
        couponOperateAdapter = new CouponOperateAdapter(this, appAuthPopupBOList);
        lvCouponOperate.setAdapter(couponOperateAdapter);
        lvCouponOperate.setOnItemClickListener(itemListener);
        llCancel.setOnClickListener(this);
        
        // pd covers the car-state query, notCancelPd covers the change submission.
        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        
    }
    
    private void initData()
    {
        Bundle extras = getIntent().getExtras();
        // Without a coupon the menu button is hidden and the page keeps its layout defaults.
        if (extras == null || extras.getSerializable("coupon") == null)
        {
            setBtnRightVisible(View.GONE);
            return;
        }
        coupon = (AppParkeleDiscont) extras.getSerializable("coupon");
        
        if (coupon == null) return;
        
        // Picks the picture from discountType modulo 7 plus 1; for example type 9 gives 9 % 7 = 2,
        // plus 1 = 3, so coupon_img3. A negative type such as -3 gives -2 and lands in default.
        switch (coupon.getDiscountType() % 7+1)
        {
            case 1:
                imgCoupon.setImageResource(R.drawable.coupon_img1);
                break;
            case 2:
                imgCoupon.setImageResource(R.drawable.coupon_img2);
                break;
            case 3:
                imgCoupon.setImageResource(R.drawable.coupon_img3);
                break;
            case 4:
                imgCoupon.setImageResource(R.drawable.coupon_img4);
                break;
            case 5:
                imgCoupon.setImageResource(R.drawable.coupon_img5);
                break;
            case 6:
                imgCoupon.setImageResource(R.drawable.coupon_img6);
                break;
            case 7:
                imgCoupon.setImageResource(R.drawable.coupon_img6);
                break;
            default:
                imgCoupon.setImageResource(R.drawable.coupon_img1);
                break;
        }
        // The sender falls back to the operator name when the business name is null or empty; if
        // that is empty too, "暂无" is shown.
        String businessName = "";
        if(coupon.getBusinessName()!=null && !coupon.getBusinessName().isEmpty())
        {
             businessName = coupon.getBusinessName();
        }
        else
        {
             businessName = coupon.getParkOperatorName();
        }

        tvSender.setText(StringUtil.isNull(businessName) ? "暂无" : businessName);
        tvUseCondition.setText(StringUtil.isNull(coupon.getUseDesc()) ? "暂无" : coupon.getUseDesc());
        tvCouponCode.setText(coupon.getDiscountCode());
        tvCouponName.setText(coupon.getDiscountName());
        // A coupon with no valid time shows "待确认" instead of a date.
        if(coupon.getValidTime()!=null)
        {
            tvAvailableTime.setText(format.format(coupon.getValidTime()));
        }
        else
        {
            tvAvailableTime.setText("待确认");
        }
        tvPlateName.setText(StringUtil.isNull(coupon.getPlate()) ? "暂无" : coupon.getPlate());
        tvParkName.setText(coupon.getParkName());
        
        // Out-of-range codes show "状态未知" rather than indexing past the arrays.
        if (coupon.getStatus() >= 0 && coupon.getStatus() <= 5) tvCouponStatus.setText(couponStatus[coupon.getStatus()]);
        else tvCouponStatus.setText("状态未知");
        if (coupon.getHasused() >= 0 && coupon.getHasused() <= 1) tvUseStatus.setText(useStatus[coupon.getHasused()]);
        else tvUseStatus.setText("状态未知");
        
        // The menu is offered only for a coupon with a positive ID, hasused 0 and a validTime
        // still in the future; an expired or used coupon gets no operations.
        if (coupon.getEleDiscountID() <= 0 || coupon.getHasused() != 0 || coupon.getValidTime() == null || new Date().getTime() >= coupon.getValidTime().getTime())
        {
            setBtnRightVisible(View.GONE);
        }
        else setBtnRightVisible(View.VISIBLE);
        
        // Bit 1 of giveFlag, as read by BitUtils.getBitValue, adds the give entry.
        if (BitUtils.getBitValue(coupon.getGiveFlag(), 1) == 1)
        {
            popupBO = new AppAuthPopupBO();
            popupBO.setDisplay("转赠");
            popupBO.setResID(R.drawable.give);
            popupBO.setID(POPU_FUNC_GIVE);
            popupBO.setType(2);
            appAuthPopupBOList.add(popupBO);
        }
        // Bit 2 or bit 3 adds a single borrow entry, labelled lend when bit 2 is set and return
        // otherwise; dealFunction reads bit 2 again to pick curType 2 or 3.
        if (BitUtils.getBitValue(coupon.getGiveFlag(), 2) == 1 || BitUtils.getBitValue(coupon.getGiveFlag(), 3) == 1)
        {
            popupBO = new AppAuthPopupBO();
            popupBO.setResID(R.drawable.borrow);
            popupBO.setID(POPU_FUNC_BORROW);
            popupBO.setType(2);
            if (BitUtils.getBitValue(coupon.getGiveFlag(), 2) == 1) popupBO.setDisplay("转借");
            else popupBO.setDisplay("归还");
            appAuthPopupBOList.add(popupBO);
        }
        // The change-plate entry is added unconditionally, so a loaded coupon always has at least
        // one operation.
        popupBO = new AppAuthPopupBO();
        popupBO.setDisplay("更换车牌");
        popupBO.setResID(R.drawable.replacement);
        popupBO.setID(POPU_FUNC_REPLACE);
        popupBO.setType(2);
        appAuthPopupBOList.add(popupBO);
    }
    
    @Override
    public void onClick(View v)
    {
        // Hides the panel with the footer_disappear animation when the cancel row is tapped.
        if (v.getId() == R.id.ll_cancel)
        {
            rlCouponOperate.setVisibility(View.GONE);
            rlCouponOperate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
        }
    }
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired.
     */
    private BroadcastReceiver             receiver = null;
    
    /** 注册广播 */
    private void registerReceivers()
    {
        IntentFilter filter = new IntentFilter();
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
            }
        };
        registerReceiver(receiver, filter);
    }
    
    /** 注销广播 */
    private void unregisterReceivers()
    {
        unregisterReceiver(receiver);
    }
    
    @Override
    protected void onPause()
    {
        // Page end is logged before super.onPause, mirroring onResume, which logs page start after
        // super.onResume.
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
    
    @Override
    protected void onDestroy()
    {
        // Dismisses both dialogs before teardown so neither outlives the activity's window.
        if (pd != null) pd.dismiss();
        if (notCancelPd != null) notCancelPd.dismiss();
        unregisterReceivers();
        super.onDestroy();
    }
    
    /**
     * Checks whether the coupon's current plate is in a car park, then carries out the action
     * chosen earlier through curType. The request is always sent with the coupon's own plate,
     * never the new one.
     */
    private void sendCarStateRequest(int issueID, String oldPlate)
    {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("issueID", "" + issueID);
        paramsMap.put("oldPlate", oldPlate);
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getCouponCarStateURL(), paramsMap
        , new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo result)
            {
                pd.hide();
                // Success also needs an IsInPark key in the data map; its value is cast to
                // Integer.
                if (result != null && result.isSuccess() && result.getData().containsKey("IsInPark"))
                {
                    
                    int isInPark = (Integer) result.getData().get("IsInPark");
                    // A positive value means the car is parked, so the user must confirm;
                    // otherwise the same dispatch runs at once.
                    if (isInPark > 0)
                    {
                        new AlertDialog.Builder(NewCouponDetailActivity.this, R.style.AlertDialog)
                        .setTitle("继续操作")
                        .setMessage("车牌" + coupon.getPlate() + "在停车场中，是否继续操作")
                        .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // curType 1 opens CouponGiveActivity with showType 0 and curType 2
                                // with showType 1. Types 3 and 4 submit changePlateRequest with
                                // curType as its type; for a return, curChangePlate is still empty
                                // unless a plate was picked earlier.
                                if (curType == 1)
                                {
                                    Intent intent = new Intent(NewCouponDetailActivity.this
                                    , CouponGiveActivity.class);
                                    intent.putExtra("coupon", coupon);
                                    intent.putExtra("showType", 0);
                                    startActivityForResult(intent, CHANGE_COUPON);
                                }
                                else if (curType == 2)
                                {
                                    Intent intent = new Intent(NewCouponDetailActivity.this
                                    , CouponGiveActivity.class);
                                    intent.putExtra("coupon", coupon);
                                    intent.putExtra("showType", 1);
                                    startActivityForResult(intent, CHANGE_COUPON);
                                }
                                else changePlateRequest(curType, coupon.getIssueID(), coupon.getPlate()
                                , curChangePlate);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.button_negative, null).create().show();
                    }
                    else
                    {
                        if (curType == 1)
                        {
                            Intent intent = new Intent(NewCouponDetailActivity.this
                            , CouponGiveActivity.class);
                            intent.putExtra("coupon", coupon);
                            intent.putExtra("showType", 0);
                            startActivityForResult(intent, CHANGE_COUPON);
                        }
                        else if (curType == 2)
                        {
                            Intent intent = new Intent(NewCouponDetailActivity.this
                            , CouponGiveActivity.class);
                            intent.putExtra("coupon", coupon);
                            intent.putExtra("showType", 1);
                            startActivityForResult(intent, CHANGE_COUPON);
                        }
                        else changePlateRequest(curType, coupon.getIssueID(), coupon.getPlate()
                        , curChangePlate);
                    }
                }
                else if (result != null)
                {
                    // Shows the server's message, or a fixed text when that message is null or
                    // empty.
                    showToast((result.getMessage() == null || result.getMessage().isEmpty()) ? "查询车辆状态失败" : result.getMessage());
                }
                else
                {
                    showToast("网络请求异常,请重试");
                }
            }
        }
        , new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String msg)
            {
                // A transport error shows a toast, while a failed network check in netCheckER only
                // hides the dialog.
                pd.hide();
                showToast("网络异常");
                
            }
        }
        , new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                pd.hide();
            }
        });
    }
    
    /**
     * Submits a return (type 3) or a plate change (type 4) for the coupon, with its old and new
     * plates.
     */
    private void changePlateRequest(int type, int issueID, final String oldPlate, final String newPlate)
    {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("issueID", "" + issueID);
        paramsMap.put("oldPlate", oldPlate);
        paramsMap.put("newPlate", newPlate);
        paramsMap.put("type", "" + type);
        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.changeCouponURL(), paramsMap
        , new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo result)
            {
                notCancelPd.hide();
                if (result != null && result.isSuccess())
                {
                    // The toast text depends on curType: a return reports "归还成功", anything else
                    // reports a plate change.
                    if (curType == 3)
                    {
                        showToast("归还成功");
                    }
                    else
                    {
                        showToast("更换车牌成功");
                    }
                    finish();
                }
                else if (result != null)
                {
                    // A non-null failed result still closes the screen; only a null result leaves
                    // it open for a retry.
                    showToast((result.getMessage() == null || result.getMessage().isEmpty()) ? "请求失败" : result.getMessage());
                    finish();
                }
                else
                {
                    showToast("网络请求异常,请重试");
                }
            }
        }
        , new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String msg)
            {
                notCancelPd.hide();
                showToast("网络异常");
            }
        }
        , new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                notCancelPd.hide();
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // After binding a new plate, its value becomes the change target and the car-state check
        // starts; a missing extra returns silently.
        if (requestCode == GET_BIND_PLATE && resultCode == Activity.RESULT_OK)
        {
            if (data == null || data.getStringExtra("plate") == null) return;
            curChangePlate = data.getStringExtra("plate");
            
            sendCarStateRequest(coupon.getIssueID(), coupon.getPlate());
            
        }
        else if (requestCode == CHANGE_COUPON && resultCode == Activity.RESULT_OK)
        {
            finish();
        }
    }
    
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The entry comes from the row view's tag under R.string.secondparm, not from
            // position; a row without a tag is ignored. Only type 2 entries are dispatched, and
            // the panel hides after any tagged row is tapped.
            AppAuthPopupBO appAuthPopuBO = (AppAuthPopupBO) view.getTag(R.string.secondparm);
            if (appAuthPopuBO == null) return;
            if (appAuthPopuBO.getType() == 2)
            {
                dealFunction(appAuthPopuBO.getID());
            }
            rlCouponOperate.setVisibility(View.GONE);
            rlCouponOperate.startAnimation(AnimationUtils.loadAnimation(NewCouponDetailActivity.this, R.anim.footer_disappear));
        }
    };
    
    /**
     * Maps a panel entry ID to curType and starts the car-state check, asking for a target plate
     * first when changing plates.
     */
    private void dealFunction(int id)
    {
        switch (id)
        {
            case POPU_FUNC_GIVE:// 转赠
                curType = 1;
                sendCarStateRequest(coupon.getIssueID(), coupon.getPlate());
                break;
            // curType becomes 2 when bit 2 of giveFlag is set (lend) and 3 otherwise (return).
            case POPU_FUNC_BORROW:// 转借 / 归还
                sendCarStateRequest(coupon.getIssueID(), coupon.getPlate());
                if (BitUtils.getBitValue(coupon.getGiveFlag(), 2) == 1) curType = 2;
                else curType = 3;
                break;
            case POPU_FUNC_REPLACE:// 更换  
                curType = 4;
                
                // With fewer than two cars the user must bind another plate first; the plate
                // returned from PlateAddActivity is handled in onActivityResult. A null car list
                // does nothing.
                if (UserConfig.getUser().getCars() != null && UserConfig.getUser().getCars().size() < 2)
                {
                    new AlertDialog.Builder(NewCouponDetailActivity.this, R.style.AlertDialog)
                    .setTitle("请先绑定其他车牌")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(NewCouponDetailActivity.this, PlateAddActivity.class);
                            startActivityForResult(intent, GET_BIND_PLATE);
                            dialog.dismiss();
                        }
                })
                    .setNegativeButton("取消", null).show();
                }
                else if (UserConfig.getUser().getCars() != null && UserConfig.getUser().getCars().size() >= 2)
                {
                    // Two passes: the first counts the cars whose plate differs from the coupon's,
                    // ignoring case, and the second fills an array of that size. For example, cars
                    // A, B and C with coupon plate b give count 2 and bindPlates {A, C}.
                    int count = 0;
                    for (int i = 0; i < UserConfig.getUser().getCars().size(); i++)
                    {
                        if (((AppCar) UserConfig.getUser().getCars().get(i)).getPlateNo().equalsIgnoreCase(coupon.getPlate()))
                            continue;
                        count++;
                    }
                    final String[] bindPlates = new String[count];
                    int j = 0;
                    for (int i = 0; i < UserConfig.getUser().getCars().size(); i++)
                    {
                        if (((AppCar) UserConfig.getUser().getCars().get(i)).getPlateNo().equalsIgnoreCase(coupon.getPlate()))
                            continue;
                        bindPlates[j] = ((AppCar) UserConfig.getUser().getCars().get(i)).getPlateNo();
                        j++;
                    }
                    new AlertDialog.Builder(NewCouponDetailActivity.this, R.style.AlertDialog)
                    .setTitle("请选择需要更换的车牌")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(bindPlates, 0, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String plate = bindPlates[which];
                            curChangePlate = plate;
                            dialog.dismiss();
                            sendCarStateRequest(coupon.getIssueID(), coupon.getPlate());
                        }
                    }).setNegativeButton("取消", null).show();
                }
                break;
            default:
                // Any ID other than the three panel entries just shows an unsupported-function
                // toast.
                showToast("不支持此功能，请检查是否有新版本");
                break;
        }
    }
}
