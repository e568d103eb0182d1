/*
 * Shows one car's detail page (plate, park, the current user's role for the car, certification
 * status and share users), loaded from the server by plate. initData reads the AppCar extra and
 * calls queryCarDetail. Its response stores curCarDetail and calls showCarInfo(int), which picks
 * the layout for the role and then fills the plate/park, certification and share-user views. The
 * delete button, the tap handlers and the share-adapter callbacks each start a network request or
 * another activity. A receiver registered in onCreate and unregistered in onDestroy re-runs
 * queryCarDetail on share or certification broadcasts so the page refreshes; several handlers do
 * nothing until curCarDetail has been loaded.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppCarCertificate;
import cn.com.pelrara.mobilepark.bo.AppCarShareInfo;
import cn.com.pelrara.mobilepark.bo.AppMyCarParkInfo;
import cn.com.pelrara.mobilepark.bo.AppNewAuthType;
import cn.com.pelrara.mobilepark.bo.CarDetail;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.certificate.CarCertificateActivity;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.TelBindActivity;
import cn.com.pelrara.mobilepark.msg.MsgDAO;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.mobilepark.person.IdentityAuthActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车详情页面
 */
public class CarDetailInfoActivity extends BaseActivity implements View.OnClickListener, OnUserClickListener
{
    /**
     * Used both as the log tag in the receiver and as the page name reported to MobclickAgent in
     * onResume/onPause.
     */
    private static final String TAG = "CarDetailInfoActivity";

    @BindView(R.id.iv_my_car_item)
    ImageView ivMyCarItem;
    @BindView(R.id.tv_plate_num)
    TextView tvPlateNum;
    @BindView(R.id.ll_car_certify)
    LinearLayout llCarCertify;
    @BindView(R.id.tv_car_certify_status)
    TextView tvCarCertifyStatus;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_park_name)
    TextView tvParkName;
    @BindView(R.id.ll_share_car)
    LinearLayout llShareCar;
    @BindView(R.id.ll_add_share)
    LinearLayout llAddShare;
    @BindView(R.id.ll_share_user)
    LinearLayout llShareUser;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.ll_car_owner_certify)
    LinearLayout llCarOwnerCertify;
    @BindView(R.id.ll_enter_car_certify)
    LinearLayout llEnterCarCertify;
    @BindView(R.id.rl_certify_notice)
    RelativeLayout rlCertifyNotice;
    @BindView(R.id.ll_notice_cancel)
    LinearLayout llNoticeCancel;
    @BindView(R.id.share_car_from)
    LinearLayout shareCarFrom;
    @BindView(R.id.ll_share_car_from)
    LinearLayout llShareCarFrom;
    @BindView(R.id.v_share_user)
    View v_share_user;

    // views end
    private CustomProgressDialog pd;
    /**
     * Non-cancelable dialog for delete, certificate and share-removal requests, so the user cannot
     * dismiss it mid-request; pd is used only for the detail query.
     */
    private CustomProgressDialog notCancelPd;

    private BroadcastReceiver receiver;

    /**
     * Starts as the plate of the car passed in the intent; getCertificateCar overwrites it with
     * the plate from the loaded detail, and the add-share intent and deleteShareCar read it.
     */
    private String curPlate = "";
    /**
     * Stays -1 until getCertificateCar stores appCar's car ID, which is then passed to
     * CarCertificateActivity.
     */
    private int curCarID = -1;
    /**
     * Null until the first successful detail query; each later successful query replaces it, and
     * it is never reset to null.
     */
    private CarDetail curCarDetail = null;
    /**
     * Car from the intent; it supplies park ID, park name and car state for the park line and the
     * car ID for certification, and it is reused for every refresh query.
     */
    private AppCar appCar;

    private List<AppMyCarParkInfo> carParkList = new ArrayList<AppMyCarParkInfo>();
    /**
     * Backs shareCarUserAdapter; showShareUserInfo clears and refills it from each new detail.
     */
    private List<AppCarShareInfo> shareUserList = new ArrayList<AppCarShareInfo>();
    private ShareCarUserAdapter shareCarUserAdapter;

    /**
     * Values of CarDetail.getUserType(); showCarInfo(int) ignores any other value and leaves the
     * page as it was.
     */
    private final static int MAIN_USER = 1;
    private final static int SHARE_USER = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_detail_info);
        // Views must be bound before initView touches them.
        ButterKnife.bind(this);
        initView();
        initData();
        // Registered after the first query has started, so a later share or certification
        // broadcast triggers a fresh query.
        registerReceivers();
    }

    private void initView()
    {
        setPageTitle(getResources().getString(R.string.title_carDetail));
        initGoBack();
        // The right title button is the delete action; it stays hidden until showCarInfo finds the
        // user is the main user.
        setBtnRight(R.drawable.new_icon_delete, listener);
        setBtnRightVisible(View.GONE);

        // The adapter is not attached to a list view; showShareUserInfo calls getView by hand and
        // adds each row to a layout.
        shareCarUserAdapter = new ShareCarUserAdapter(this, shareUserList);
        shareCarUserAdapter.setOnUserClickListener(this);

        llAddShare.setOnClickListener(this);
        llEnterCarCertify.setOnClickListener(this);
        rlNotice.setOnClickListener(this);
        llCarOwnerCertify.setOnClickListener(this);
        llNoticeCancel.setOnClickListener(this);

        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        // Only notCancelPd is made non-cancelable; pd keeps the default behaviour.
        notCancelPd.setCancelable(false);
    }

    private void initData()
    {
        // Without extras or without the carInfo key no query runs, and the page keeps its initial
        // hidden sections.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("carInfo"))
            {
                appCar = (AppCar) bundle.getSerializable("carInfo");
                curPlate = appCar.getPlateNo();
                queryCarDetail(appCar);

            }
        }
    }

    private void queryCarDetail(AppCar tmpCar)
    {
        if (tmpCar == null)
        {
            return;
        }
        // Request parameters are the logged-in user ID, the plate and the stored
        // longitude/latitude, each turned into a string by concatenation.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", UserConfig.getUserID() + "");
        map.put("plate", tmpCar.getPlateNo());
        map.put("coordX", UserConfig.getLongtitude() + "");
        map.put("coordY", UserConfig.getLatitude() + "");
        pd.show(getResources().getString(R.string.pd_query));

        // All three callbacks hide pd, so the progress dialog closes on success, on a request
        // error and when the network check fails.
        NetUtil.request(this, NetUrl.getCarDetailURL(), map,
                new NetUtil.NetListenerR()
                {
                    @Override
                    public void onResponse(ResultInfo result)
                    {
                        pd.hide();
                        if (result != null && result.isSuccess())
                        {
                            // The page is redrawn only when the data contains a carDetail entry;
                            // otherwise the old view stays and a failure toast appears.
                            if (result.getData().containsKey("carDetail"))
                            {

                                CarDetail carDetail = (CarDetail) result.getData().get("carDetail");
                                curCarDetail = carDetail;
                                // Rendering is driven by the role from the new detail, and the
                                // overload called next reads curCarDetail, so it must be assigned
                                // first.
                                showCarInfo(curCarDetail.getUserType());
                            }
                            else
                            {
                                showToast("获取车辆信息失败");
                            }
                        }
                        else
                        {
                            showToast("获取车辆信息失败");
                        }

                    }
                },
                new NetUtil.NetListenerError()
                {

                    @Override
                    public void onErrorResponse(String error)
                    {
                        pd.hide();
                        showToast("网络异常");
                    }
                },
                new OnNetCheckListener()
                {

                    @Override
                    public void netCheckER()
                    {
                        // The third callback only closes the dialog and shows no message.
                        pd.hide();
                    }
                });
    }

    /**
     * 显示车辆相关信息
     * <p>
     * 根据用户的身份显示不同的界面
     *
     * @param userType
     */
    private void showCarInfo(int userType)
    {
        // Guards against unknown roles before any view is changed.
        if (!(userType == MAIN_USER || userType == SHARE_USER))
        {
            return;
        }

        if (userType == MAIN_USER)
        {
            // Main user: delete button, certification row and share-car section visible, and the
            // "shared from" section hidden.
            setBtnRightVisible(View.VISIBLE);
            ivMyCarItem.setImageResource(R.drawable.car_main);
            tvUserType.setText("主用户");
            llCarCertify.setVisibility(View.VISIBLE);
            llShareCar.setVisibility(View.VISIBLE);

            shareCarFrom.setVisibility(View.GONE);
            llCarCertify.setVisibility(View.VISIBLE);
        }
        else if (userType == SHARE_USER)
        {
            // Share user: delete button, certification row and share-car section hidden, and only
            // the "shared from" section shown.
            setBtnRightVisible(View.GONE);
            ivMyCarItem.setImageResource(R.drawable.icon_share_car);
            tvUserType.setText("共享用户");
            llCarCertify.setVisibility(View.GONE);
            llShareCar.setVisibility(View.GONE);
            shareCarFrom.setVisibility(View.VISIBLE);

        }

        // The role-independent parts follow, all read from curCarDetail, and the share rows are
        // built for the same role.
        showCarInfo(curCarDetail);
        showCarCertify(curCarDetail);
        showShareUserInfo(userType);

    }

    /**
     * 显示车辆的认证状态
     */

    private void showCarCertify(CarDetail detail)
    {
        if (detail == null)
        {
            return;
        }

        // Certification state maps to a label and color: -1 "apply for certification" and 0 "apply
        // again" use the theme color as actionable; 1 "passed" and 2 "under review" use opaque
        // grey. Any other value leaves the previous text unchanged.
        if (detail.getCarCertificateState() == -1)
        {
            tvCarCertifyStatus.setText("申请认证");
            tvCarCertifyStatus.setTextColor(getResources().getColor(R.color.theme_color));
        }
        else if (detail.getCarCertificateState() == 1)
        {
            tvCarCertifyStatus.setText("已通过");
            tvCarCertifyStatus.setTextColor(0xFF666666);
        }
        else if (detail.getCarCertificateState() == 0)
        {
            tvCarCertifyStatus.setText("再次申请");
            tvCarCertifyStatus.setTextColor(getResources().getColor(R.color.theme_color));
        }
        else if (detail.getCarCertificateState() == 2)
        {
            tvCarCertifyStatus.setText("正在审批");
            tvCarCertifyStatus.setTextColor(0xFF666666);
        }

    }

    private void showCarInfo(CarDetail detail)
    {
        if (detail == null)
        {
            return;
        }
        tvPlateNum.setText(detail.getPlate());
        // The park line uses the intent's appCar rather than the loaded detail. It is shown only
        // when the park ID is above 0, and which text appears depends on bit 2 of appCar's car
        // state as read by BitUtils.
        if (appCar.getParkID() > 0)
        {
            tvParkName.setVisibility(View.VISIBLE);
            if (BitUtils.getBitValue(appCar.getCarState(), 2) == 1)
            {
                tvParkName.setText(appCar.getParkName());
            }
            else
            {
                String text = String.format("%s场", "示例停车");
                tvParkName.setText(text);
            }
        }
        else
        {
            // Text is cleared as well as hidden, so a later refresh that hides the line leaves no
            // stale park name.
            tvParkName.setText("");
            tvParkName.setVisibility(View.GONE);
        }
    }

    /**
     * Handler for the delete button in the title bar. It does nothing before the detail loads. If
     * getIsLock() is 1, it explains that the car must be unlocked first and offers to go to the
     * car list; otherwise it asks for confirmation before deleteCar.
     */
    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (curCarDetail != null)
            {
                if (curCarDetail.getIsLock() == 1)
                {
                    showToast("请先解锁，当解锁后才能进行删除的操作");
                    AlertDialog dialog = new AlertDialog.Builder(CarDetailInfoActivity.this, R.style.AlertDialog)
                            .setTitle("解锁提示")
                            .setMessage("车辆已锁，请先解锁才能删除。现在去解锁？")
                            .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent(CarDetailInfoActivity.this, MyCarListActivity.class);
                                    // With CLEAR_TOP, if a MyCarListActivity already exists in the
                                    // task, the activities above it (this page included) are
                                    // closed and that instance is brought forward.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.button_negative, null)
                            .create();
                    dialog.show();


                }
                else
                {
                    AlertDialog dialog = new AlertDialog.Builder(CarDetailInfoActivity.this, R.style.AlertDialog)
                            .setTitle("删除车辆提醒")
                            .setMessage("是否确定删除此车辆？")
                            .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The plate is read when the user confirms, so a refresh that
                                    // happens while the dialog is open supplies the newest detail.
                                    if (curCarDetail != null)
                                    {
                                        deleteCar(curCarDetail.getPlate());
                                    }

                                }
                            })
                            .setNegativeButton(R.string.button_negative, null)
                            .create();
                    dialog.show();
                }

            }
        }
    };

    /**
     * 删除车辆
     */
    private void deleteCar(final String carPlate)
    {
        // Unbinds the car on the server. On success it updates local state, notifies other screens
        // and closes this page; on failure the page stays open with a toast.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", UserConfig.getUserID() + "");
        map.put("plate", carPlate);
        map.put("plateOperationType", "2");
        notCancelPd.show("正在删除车辆...");

        NetUtil.request(
                this, NetUrl.unbindCarURL(), map,
                new NetUtil.NetListenerR()
                {
                    @Override
                    public void onResponse(ResultInfo result)
                    {
                        notCancelPd.hide();
                        if (result != null && result.isSuccess())
                        {
                            showToast("车辆解除绑定成功");

                            // 删除UserBO中的对应的车辆和消息中心对应的车辆
                            List<AppCar> carList = UserConfig.getUser().getCars();
                            // Removes the first cached car whose plate matches ignoring case, then
                            // writes the user back through setUser so the change persists; the
                            // break stops after one match.
                            if (carList != null && carList.size() > 0)
                            {

                                for (int i = 0; i < UserConfig.getUser().getCars().size(); i++)
                                {
                                    if (UserConfig.getUser().getCars().get(i).getPlateNo().equalsIgnoreCase(carPlate))
                                    {
                                        UserBO tmpUser = UserConfig.getUser();
                                        tmpUser.getCars().remove(i);
                                        UserConfig.setUser(tmpUser);
                                        break;
                                    }
                                }
                            }
                            // Message-center entries for the plate are removed, and two broadcasts
                            // let other screens drop the car before this page finishes.
                            MsgDAO.deleteServiceItemByPlate(carPlate);
                            sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_REMOVE_PLATE_SUCCESS"));
                            sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE_SUCCESS"));// 解绑车辆
                            finish();
                        }
                        else
                        {
                            // Shows the server's message when it is non-empty, otherwise a generic
                            // failure text; a null result gets its own failure text.
                            if (result != null)
                                showToast((result.getMessage() != null && !result.getMessage().isEmpty()) ? result
                                        .getMessage() : "车辆删除失败");
                            else
                                showToast("车辆删除失败。");
                        }
                    }
                }, new NetUtil.NetListenerError()
                {
                    @Override
                    public void onErrorResponse(String paramVolleyError)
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


    /**
     * 显示共享车辆的信息
     */
    public void showShareUserInfo(int userType)
    {
        // Clears rows from any previous render first, so repeated refreshes do not stack duplicate
        // rows.
        v_share_user.setVisibility(View.GONE);
        llShareUser.removeAllViews();
        llShareCarFrom.removeAllViews();


        if (curCarDetail != null)
        {
            // The list is cleared even when the new detail has no shares, so removed share users
            // disappear from the page.
            shareUserList.clear();
            List<AppCarShareInfo> infos = curCarDetail.getCarShareInfo();
            if (infos != null && infos.size() > 0)
            {
                shareUserList.addAll(infos);
                // Adapter user type mirrors MAIN_USER (1) and SHARE_USER (2), so rows can differ
                // by role.
                if (userType == MAIN_USER)
                {
                    shareCarUserAdapter.setUserType(1);
                }
                else
                {
                    shareCarUserAdapter.setUserType(2);
                }
                shareCarUserAdapter.notifyDataSetChanged();
                shareCarUserAdapter.setOnUserClickListener(this);
            }


            // Main user: rows go into llShareUser, and the divider shows only when there is at
            // least one row.
            if (userType == MAIN_USER)
            {
                llShareUser.setVisibility(View.VISIBLE);
                if (shareUserList != null && shareUserList.size() > 0)
                {
                    v_share_user.setVisibility(View.VISIBLE);
                    for (int i = 0; i < shareUserList.size(); i++)
                    {
                        // A null convertView makes the adapter build a new view for each row; for
                        // example, 3 share entries produce 3 views added in list order.
                        View view = shareCarUserAdapter.getView(i, null, llShareUser);
                        llShareUser.addView(view);
                    }
                }
            }
            else if (userType == SHARE_USER)
            {
                // Share user: rows go into llShareCarFrom, which is shown only when there are rows
                // and hidden otherwise.
                if (shareUserList != null && shareUserList.size() > 0)
                {
                    for (int i = 0; i < shareUserList.size(); i++)
                    {
                        View view = shareCarUserAdapter.getView(i, null, llShareCarFrom);
                        llShareCarFrom.addView(view);
                    }
                    llShareCarFrom.setVisibility(View.VISIBLE);
                }
                else
                {
                    llShareCarFrom.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Listens for six share and certification actions, each of which reloads the detail.
     */
    private void registerReceivers()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_ADD_SHARE_CAR");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_APPLY_CAR_CERTIFY_SUCCESS");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_APPLY_CERTIFY_SUCCESS");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG");

        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.i(TAG, "onReceive" + intent.getAction());
                // Any of the six filtered actions re-queries with appCar, which redraws the whole
                // page through showCarInfo(int).
                if ("com.pxteche.mobilepark.BROADCAST_ADD_SHARE_CAR".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_APPLY_CAR_CERTIFY_SUCCESS".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_APPLY_CERTIFY_SUCCESS".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_AUTH_MSG".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG".equals(intent.getAction()))
                {
                    queryCarDetail(appCar);
                }
            }
        };

        registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceivers()
    {
        // Pairs with the single registration in onCreate, and runs from onDestroy.
        unregisterReceiver(receiver);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_add_share:
                // Adding a share is allowed only when the detail is loaded and bit 2 of the
                // detail's car state is 1. Otherwise the certification notice slides in from the
                // footer, and its buttons are handled below.
                if (curCarDetail != null && BitUtils.getBitValue(curCarDetail.getCarState(), 2) == 1)
                {
                    Intent shareCarIntent = new Intent(this, CarShareActivity.class);
                    shareCarIntent.putExtra("plate", curPlate);
                    startActivity(shareCarIntent);
                }
                else
                {
                    // 如果车辆认证不是认证状态
                    rlCertifyNotice.setVisibility(View.VISIBLE);
                    rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_appear));

                }
                break;
            case R.id.ll_enter_car_certify: // 主车用户认证
                // Owner certification needs a phone number that passes isTeleNo; otherwise a
                // dialog offers to open TelBindActivity, and no request is sent.
                if (!RegularExpression.isTeleNo(UserConfig.getUser().getTelNo()))
                {
                    AlertDialog dialog = new AlertDialog.Builder(CarDetailInfoActivity.this, R.style.AlertDialog)
                            .setTitle("绑定手机号提醒")
                            .setMessage("请点击确认绑定手机号再进行车主认证")
                            .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    startActivity(new Intent(CarDetailInfoActivity.this, TelBindActivity.class));
                                }
                            })
                            .setNegativeButton(R.string.button_negative, null)
                            .create();
                    dialog.show();

                }
                else
                {
                    if (curCarDetail != null)
                    {
                        // Uses the plate from the server detail but the car ID from the intent's
                        // car.
                        getCertificateCar(curCarDetail.getPlate(), appCar.getCarID());
                    }
                }
                break;
            case R.id.rl_notice: // 公告
                if (curCarDetail != null)
                {
                    Intent noticeIntent = new Intent(this, CarNoticeActivity.class);
                    Bundle bundle = new Bundle();
                    // The notice screen receives the current role so it can show content for that
                    // role.
                    bundle.putInt("userType", curCarDetail.getUserType());
                    noticeIntent.putExtras(bundle);
                    startActivity(noticeIntent);
                }
                break;
            case R.id.ll_car_owner_certify: // 车辆认证
                if (curCarDetail != null)
                {
                    // Hides the certification notice with the disappear animation, then starts the
                    // same certificate lookup as the owner-certify row.
                    rlCertifyNotice.setVisibility(View.GONE);
                    rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));

                    getCertificateCar(curCarDetail.getPlate(), appCar.getCarID());
                }
                break;
            case R.id.ll_notice_cancel:
                rlCertifyNotice.setVisibility(View.GONE);
                rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
                break;
            default:
                break;
        }
    }


    /**
     * 车主认证
     */
    private void getCertificateCar(String plate, int carID)
    {
        // Stored in fields so that the response callback can put them on the intent to
        // CarCertificateActivity.
        curPlate = plate;
        curCarID = carID;

        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", UserConfig.getUserID() + "");
        map.put("plate", plate);
        notCancelPd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(
                this, NetUrl.getCarCertificateURL(), map,
                new NetUtil.NetListenerR()
                {
                    @Override
                    public void onResponse(ResultInfo result)
                    {
                        notCancelPd.hide();
                        if (result != null && result.isSuccess())
                        {
                            // CarCertificateActivity opens on any successful response; the
                            // KEY_CAR_CERTIFICATE extra is added only when the data holds a
                            // non-null certificate.
                            Intent goCerInt = new Intent(CarDetailInfoActivity.this, CarCertificateActivity.class);
                            if (result.getData().containsKey("CarCertificateData"))
                            {
                                AppCarCertificate info = (AppCarCertificate) result.getData()
                                        .get("CarCertificateData");
                                if (info != null)
                                {
                                    goCerInt.putExtra("KEY_CAR_CERTIFICATE", info);
                                }
                            }
                            goCerInt.putExtra("plate", curPlate);
                            goCerInt.putExtra("carID", curCarID);
                            startActivity(goCerInt);

                        }
                        else if (result != null)
                        {
                            // Same message choice as deleteCar: the server's non-empty message,
                            // else a default failure text.
                            showToast((result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage()
                                    : "操作请求失败");
                        }
                        else
                        {
                            showToast("操作请求失败!");
                        }

                    }
                }, new NetUtil.NetListenerError()
                {

                    @Override
                    public void onErrorResponse(String paramVolleyError)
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

    /**
     * 删除车辆共享
     *
     * @param shareInfo 共享信息
     */
    private void deleteShareCar(final AppCarShareInfo shareInfo)
    {
        // Returns silently, with no request and no toast, when the share info is null or its phone
        // number fails isTeleNo.
        if (shareInfo == null || !RegularExpression.isTeleNo(shareInfo.getShareTelNo()))
        {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // Identifies the share by current plate and shared phone number, along with the current
        // user, the share record's user ID and the shared user's ID.
        map.put("plate", curPlate);
        map.put("telNo", shareInfo.getShareTelNo());
        map.put("userID", UserConfig.getUserID() + "");// 当前用户ID
        map.put("appUserID", shareInfo.getUserID() + "");
        map.put("shareUserID", shareInfo.getShareUserID() + "");
        notCancelPd.show(getResources().getString(R.string.pd_handle));

        NetUtil.request(this, NetUrl.deleteShareCarURL(), map,
                new NetUtil.NetListenerR()
                {
                    @Override
                    public void onResponse(ResultInfo result)
                    {
                        notCancelPd.hide();
                        if (result != null && result.isSuccess())
                        {
                            showToast("删除车辆共享成功");
                            // A main user (type 1) stays on the page and reloads it to redraw the
                            // share list. Otherwise the user has removed their own share of this
                            // car, so the page closes.
                            if (curCarDetail != null && curCarDetail.getUserType() == 1)
                            {
                                queryCarDetail(appCar);
                            }
                            else
                            {
                                finish();
                            }
                        }
                        else
                        {
                            showToast("删除车辆共享失败");
                        }
                    }
                },
                new NetUtil.NetListenerError()
                {
                    @Override
                    public void onErrorResponse(String error)
                    {
                        notCancelPd.hide();
                        // Request errors show the same failure text as a failed server result.
                        showToast("删除车辆共享失败");
                    }
                },
                new OnNetCheckListener()
                {

                    @Override
                    public void netCheckER()
                    {
                        notCancelPd.hide();
                    }
                });
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Page start/end and resume/pause calls pair with onPause so MobclickAgent records time
        // spent on this screen.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Both dialogs are dismissed before destruction so no dialog window outlives the activity;
        // the receiver is then unregistered.
        if (pd != null)
        {
            pd.dismiss();
        }
        if (notCancelPd != null)
        {
            notCancelPd.dismiss();
        }

        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * Callback from row views built by shareCarUserAdapter. Type 1 carries an AppCarShareInfo tag
     * and deletes that share; type 5 carries four tags and opens IdentityAuthActivity. Other types
     * are ignored.
     */
    @Override
    public void onUserClick(View view, int type)
    {
        if (type == 1) // 删除共享用户
        {
            AppCarShareInfo info = (AppCarShareInfo) view.getTag();
            if (info != null)
            {
                deleteShareCar(info);
            }
        }
        else if (type == 5) // 点击身份认证
        {
            AppNewAuthType authType = (AppNewAuthType) view.getTag(R.id.tag_first);
            String plate = (String) view.getTag(R.id.tag_second);
            // The tag_third value is cast to Integer and unboxed to int, so it must hold an
            // Integer.
            int parkId = (Integer) view.getTag(R.id.tag_third);
            String parkName = (String) view.getTag(R.id.tag_forth);

            Intent intent = new Intent(CarDetailInfoActivity.this, IdentityAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("authtype", authType);
            bundle.putInt("parkid", parkId);
            bundle.putString("parkName", parkName);
            bundle.putString("plate", plate);
            // The extras carry the auth type, park ID, park name and plate read from the tags,
            // along with the containAuthInfo flag.
            intent.putExtra("containAuthInfo", 2);
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }
}
