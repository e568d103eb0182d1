/*
 * Shows the signed-in user's cars in a pull-to-refresh list and lets the user lock or unlock a
 * car, open its details, unbind it, start certification, or turn on automatic locking. queryList
 * fetches the server's car list and refills appCarList, the list the adapter draws from. It also
 * copies each stored car's lastOrderInfo onto the fresh rows, then replaces the stored user's cars
 * with the result. The list is reloaded on every resume, pull-down, tap on the no-network page,
 * one of five car-related broadcasts, and after each lock request and unbind. Locking marks the
 * row as pending and sends the request. A car not yet authorized instead opens a certification
 * guide panel filled from an auth-type lookup.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppCarCertificate;
import cn.com.pelrara.mobilepark.bo.AppMyCarParkInfo;
import cn.com.pelrara.mobilepark.bo.AppNewAuthType;
import cn.com.pelrara.mobilepark.bo.AppParkAuthType;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.certificate.CarCertificateActivity;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.msg.MsgDAO;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.mobilepark.park.OnUserLongClickListener;
import cn.com.pelrara.mobilepark.person.IdentityAuthActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for this page's own buttons and as the adapter's click and
 * long-click callback; the adapter tells which part of a row was touched through the integer
 * 'which' argument.
 */
public class MyCarListActivity extends BaseActivity implements View.OnClickListener, OnUserClickListener, OnUserLongClickListener {
    private static final String TAG = MyCarListActivity.class.getSimpleName();
    /**
     * Backing list handed to CarAdapter in initView; it is changed in place with clear, addAll and
     * remove rather than replaced, so the adapter keeps the same reference, and each change must
     * be followed by notifyDataSetChanged.
     */
    private List<AppCar> appCarList = new ArrayList<>();
    private List<AppMyCarParkInfo> carParkList = new ArrayList<>();
    /**
     * Used for list queries; it may be shown and hidden many times and is only dismissed in
     * onDestroy.
     */
    private CustomProgressDialog pd;//菊花
    /**
     * Used for lock, unlock, unbind, auto-lock and certificate requests; initView makes it
     * non-cancelable so the user can't back out of it while such a request is pending.
     */
    private CustomProgressDialog notCancelPd;//不可取消的菊花
    private BroadcastReceiver receiver = null;
    /**
     * Written by unbound before its request is sent, so the response callback knows which plate to
     * remove from the stored user, the list and the message store.
     */
    private String unBandPlate = "";//解绑定的车牌
    /**
     * Holds the plate of the last car whose auth lookup was started in getAuthInfo; together with
     * isClick it blocks a second lookup for the same plate while one is pending.
     */
    private String curPlate = "";//用于放置当前点击车牌
    private int curCarID = -1;
    /**
     * True from the start of getAuthInfo's request until either of its callbacks runs.
     */
    private boolean isClick = false;

    @BindView(R.id.xListView)
    XListView xListView;//车辆列表
    private CarAdapter myCarAdapter;//车辆列表适配器
    @BindView(R.id.ll_no_plate)
    LinearLayout llNoPlate;//没有车辆的页面
    @BindView(R.id.ll_no_net)
    LinearLayout llNoNet;//网络异常页面
    @BindView(R.id.ll_other_certify)
    LinearLayout llOtherCertify;//其他认证
    @BindView(R.id.ll_car_owner_certify)
    LinearLayout llCarOwnerertify;//车主认证
    @BindView(R.id.ll_notice_cancel)
    LinearLayout llNoticeCancel;//车牌认证引导界面 取消
    @BindView(R.id.rl_certify_notice)
    RelativeLayout rlCertifyNotice;//车牌认证引导界面
    @BindView(R.id.btn_add_plate)
    Button btnAddPlate;//添加车牌
    @BindView(R.id.rl_open_autolock)
    RelativeLayout rlOpenAutoLock;//开启自动锁车引导
    @BindView(R.id.ll_autolock_ok)
    LinearLayout llAutoLockOk;//开启自动锁车 开启自动锁车
    @BindView(R.id.ll_autolock_cancel)
    LinearLayout llAutoLockCancel;//开启自动锁车 下次再说

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, which uses the bound views, and initView
        // creates myCarAdapter before initData sets listeners on it. The list itself is not loaded
        // here; onResume calls queryList.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_car_list);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The extra defaults to 0 when absent; only the value 2 asks the application's home
        // activity to update its view.
        if (getIntent().getIntExtra("KEY_FROM_ROUTE_TO_MAIN", 0) == 2) {
            PelraraApplication.getInstance().homeActivity.updateView();
        }
        myCarAdapter.setOnUserClickListener(MyCarListActivity.this);
        myCarAdapter.setOnUserLongClickListener(MyCarListActivity.this);
    }


    /***
     * 视图初始化
     */
    private void initView() {
        // Wires the title bar, the add-plate buttons, the list and the two progress dialogs; every
        // click target set here with 'this' is handled in onClick.
        setPageTitle(getResources().getString(R.string.title_MyPlate));
        initGoBack();//返回按钮初始化
        // The title-bar right button and btnAddPlate both open PlateAddActivity; onResume reloads
        // the list when the user returns.
        setBtnRight(R.drawable.icon_t, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCarListActivity.this, PlateAddActivity.class);
                startActivity(intent);
            }
        });
        llNoNet.setOnClickListener(this);
        btnAddPlate.setOnClickListener(this);
        llAutoLockOk.setOnClickListener(this);
        llAutoLockCancel.setOnClickListener(this);
        myCarAdapter = new CarAdapter(this, appCarList);
        xListView.setAdapter(myCarAdapter);
        // Only pull-down refresh is enabled; CarListViewListener.onLoadMore is empty, so pull-up
        // loading stays off.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new CarListViewListener());
        // Label shown as the last refresh time before any refresh has happened.
        xListView.setRefreshTime("从未");
        pd = new CustomProgressDialog(this);
        llCarOwnerertify.setOnClickListener(this);
        llNoticeCancel.setOnClickListener(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
    }

    /***
     * 车牌列表查询
     */
    private void queryList() {
        // Requests all cars of the current user and redraws the page. Each of the three callbacks
        // hides pd and stops the pull-refresh animation, and each leaves exactly one of the list,
        // the no-plate page and the no-network page visible.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", UserConfig.getUserID() + "");
        if (this != null && PelraraApplication.isRunning(this)) {
            // The dialog is shown only while its context is still running and the activity is not
            // finishing, because showing a dialog on a closing window fails on Android; the
            // request is sent either way.
            if (pd != null && pd.getContext() != null && PelraraApplication.isRunning(pd.getContext()) && !isFinishing()) {
                pd.show(getResources().getString(R.string.pd_query));
            }
            NetUtil.request(this, NetUrl.getMyCarsWithShareURL(), params, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo res) {
                    pd.hide();
                    xListView.stopRefresh();
                    if (res != null && res.isSuccess()) {
                        // A successful response without the appCarsWithShare key is treated like
                        // an empty list: the rows are cleared and the no-plate page is shown.
                        if (res.getData().containsKey("appCarsWithShare")) {
                            // The data map value is cast straight to a list of AppCar; a null or
                            // empty list leaves appCarList empty and leads to the no-plate page.
                            List<AppCar> carList = (List<AppCar>) res.getData().get("appCarsWithShare");
                            if (appCarList != null && appCarList.size() > 0) {
                                //先清空集合
                                appCarList.clear();
                            }
                            if (carList != null && carList.size() > 0) {
                                appCarList.addAll(carList);
                            }
                            if (appCarList != null && appCarList.size() > 0) {
                                xListView.setVisibility(View.VISIBLE);
                                llNoPlate.setVisibility(View.GONE);
                                llNoNet.setVisibility(View.GONE);
                            } else {
                                xListView.setVisibility(View.GONE);
                                llNoPlate.setVisibility(View.VISIBLE);
                                llNoNet.setVisibility(View.GONE);
                            }
                            UserBO userBO = UserConfig.getUser();
                            // Copies lastOrderInfo from the stored user's cars onto the fresh
                            // rows, matching plates case-insensitively and taking the first match;
                            // for example, server plate "abc123" picks up the value stored for
                            // "ABC123". A row with no stored match keeps whatever the server sent.
                            if (appCarList != null && appCarList.size() > 0) {
                                for (int i = 0; i < appCarList.size(); i++) {
                                    for (int j = 0; j < userBO.getCars().size(); j++) {
                                        if (appCarList.get(i).getPlateNo().equalsIgnoreCase(userBO.getCars().get(j).getPlateNo())) {
                                            appCarList.get(i).setLastOrderInfo(userBO.getCars().get(j).getLastOrderInfo());
                                            break;
                                        }
                                    }
                                }
                            }
                            //用最新的车辆列表更新已保存的用户数据
                            userBO.getCars().clear();
                            // The stored user now holds the same car entries as the list, so later
                            // lookups in unbound and lockOrUnLockCar see the server's latest set.
                            userBO.getCars().addAll(appCarList);
                            UserConfig.setUser(userBO);
                            myCarAdapter.notifyDataSetChanged();
                        } else {
                            appCarList.clear();
                            myCarAdapter.notifyDataSetChanged();
                            xListView.setVisibility(View.GONE);
                            llNoPlate.setVisibility(View.VISIBLE);
                            llNoNet.setVisibility(View.GONE);
                        }
                    } else {
                        // A missing or unsuccessful response empties the list and shows the
                        // no-network page, which retries through onClick when tapped.
                        if (appCarList != null) {
                            appCarList.clear();
                        }
                        myCarAdapter.notifyDataSetChanged();
                        if (appCarList != null && appCarList.size() == 0) {
                            xListView.setVisibility(View.GONE);
                            llNoPlate.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.VISIBLE);
                        } else {
                            showToast("网络请求失败!");
                        }
                    }
                }
            }, new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String msg) {
                    // A transport error shows the same no-network page as a failed response, plus
                    // a toast.
                    pd.hide();
                    xListView.stopRefresh();
                    xListView.setVisibility(View.GONE);
                    llNoPlate.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    showToast("网络异常");
                }
            }, new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    // Called when the network check fails before sending; it shows the no-network
                    // page without a toast.
                    xListView.stopRefresh();
                    xListView.setVisibility(View.GONE);
                    llNoPlate.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    pd.hide();
                }
            });
        }
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // Each of the five actions added here makes the receiver reload the list. Because
        // registration happens in onCreate and removal in onDestroy, reloads also happen while the
        // page is paused behind another screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG");
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                // Repeats the filter's action check, so only these five actions reach queryList.
                if ("com.pxteche.mobilepark.BROADCAST_CAR_MSG".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_AUTH_MSG".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG".equals(intent.getAction()) ||
                        "com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG".equals(intent.getAction())) {
                    //请求车牌列表
                    queryList();
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    /**
     * 接触广播注册
     */
    private void unregisterReceivers() {
        // Must run exactly once per registerReceivers call; Android throws if a receiver that is
        // not registered is unregistered.
        unregisterReceiver(receiver);
    }

    /**
     * 全局点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles the add-plate button, the two buttons of the auto-lock prompt, the
        // owner-certification and cancel buttons of the guide panel, and the no-network page.
        switch (v.getId()) {
            case R.id.btn_add_plate://添加车牌
                startActivity(new Intent(this, PlateAddActivity.class));
                break;
            case R.id.ll_autolock_cancel://开启长停锁车 下次再说
                // Saves the current time as the start of the no-reminder period; lockOrUnLockCar
                // checks UserConfig.isOverNoNoticeTime before showing the auto-lock prompt again.
                UserConfig.setNoNoticeStartTime(new Date().getTime());
                rlOpenAutoLock.setVisibility(View.GONE);
                rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
                break;
            case R.id.ll_autolock_ok://开启长停锁车 立即开启
                // Sends value 1 to the auto-lock endpoint; setAutoLock hides the prompt once the
                // server responds.
                setAutoLock(1);
                break;
            case R.id.ll_car_owner_certify://车牌列表 车辆列表条目的车主认证
                // getAuthInfo stores the car in this view's tag; with no tag, no auth lookup has
                // filled the panel and the tap is ignored.
                if (v.getTag() == null) {
                    return;
                }
                final AppCar car = (AppCar) v.getTag();
                rlCertifyNotice.setVisibility(View.GONE);
                // The panel slides out first and the certificate request starts when the animation
                // ends; if the animation can't be loaded, the request starts at once.
                final Animation animation = AnimationUtils.loadAnimation(this, R.anim.footer_disappear);
                if (animation != null) {
                    rlCertifyNotice.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getCertificateCar(car.getPlateNo(), car.getCarID());
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    getCertificateCar(car.getPlateNo(), car.getCarID());
                }
                break;
            case R.id.ll_no_net:
                // The no-network page acts as a retry button.
                queryList();
                break;
            case R.id.ll_notice_cancel://关闭车牌认证指引
                rlCertifyNotice.setVisibility(View.GONE);
                rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
                break;
            default:
                break;
        }
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        // Reloading on every resume keeps the list current after returning from the add, detail,
        // certificate and identity screens. The MobclickAgent calls record page start and resume
        // for analytics, paired with the calls in onPause.
        super.onResume();
        queryList();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the activity goes away so their windows are not left
        // attached to a destroyed activity; the receiver is then unregistered.
        if (pd != null) {
            pd.dismiss();
        }

        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }

        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * 首页item的单击事件
     *
     * @param v
     * @param which
     */
    @Override
    public void onUserClick(View v, int which) {
        // which 1 is a tap on the car image and toggles the lock; which 2 opens the car's details;
        // any other value does nothing.
        if (which == 1) {//图片的单击点击
            final AppCar car = (AppCar) v.getTag();
            if (car == null) {
                return;
            }
            // isLock 3 and 2 are the pending values lockOrUnLockCar sets while a lock or unlock
            // request is in flight, so taps during that time are ignored until queryList replaces
            // them.
            if (car.getIsLock() == 3 || car.getIsLock() == 2) {
                return;
            }
            int lockFlag = 1;
            // isLock 1 means locked, so the request unlocks with flag 0; any other value, such as
            // 0, sends flag 1 to lock.
            if (car.getIsLock() == 1) //如果是锁车状态
            {
                lockFlag = 0;
            } else {
                lockFlag = 1;
            }

            lockOrUnLockCar(car, lockFlag);//锁车 解锁实现方法

        } else if (which == 2) {
            //打开车牌详情的功能
            AppCar car = (AppCar) v.getTag(R.string.secondparm);
            // The detail row keeps its car under the R.string.secondparm tag key, not the plain
            // tag the image uses; the car is passed as a Serializable extra under "carInfo".
            Intent intent = new Intent(this, CarDetailInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("carInfo", car);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 车辆解绑定
     *
     * @param plate
     */
    private void unbound(final String plate) {
        // Unbinds a plate with plateOperationType "2"; notCancelPd blocks the page until one of
        // the callbacks hides it.
        unBandPlate = plate;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", UserConfig.getUserID() + "");
        params.put("plate", plate);
        params.put("plateOperationType", "2");
        notCancelPd.show("正在解绑定...");
        NetUtil.request(this, NetUrl.unbindCarURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo res) {
                notCancelPd.hide();
                if (res != null && res.isSuccess()) {
                    // Removes the first stored car whose plate matches case-insensitively and
                    // saves the user again, so the stored data no longer lists it even before the
                    // reload.
                    List<AppCar> cars = UserConfig.getUser().getCars();
                    if (cars != null && cars.size() > 0)//删除user中保存的数据
                    {
                        for (int k = 0; k < UserConfig.getUser().getCars().size(); k++) {
                            if (UserConfig.getUser().getCars().get(k).getPlateNo().equalsIgnoreCase(unBandPlate)) {
                                UserBO userBO = UserConfig.getUser();
                                userBO.getCars().remove(k);

                                UserConfig.setUser(userBO);
                                break;
                            }
                        }
                    }
                    // The row is removed right away so it disappears before the queryList reload
                    // below finishes.
                    if (appCarList != null && appCarList.size() > 0) {
                        for (int i = 0; i < appCarList.size(); i++) {
                            if (appCarList.get(i).getPlateNo().equalsIgnoreCase(unBandPlate)) {
                                appCarList.remove(i);
                                myCarAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    showToast("车辆解除绑定成功");
                    // After success, the list is reloaded, messages tied to the plate are deleted
                    // from the local store, and two broadcasts tell other screens that the plate
                    // was removed.
                    queryList();
                    MsgDAO.deleteServiceItemByPlate(unBandPlate);
                    Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_REMOVE_PLATE_SUCCESS");
                    sendBroadcast(intent);
                    Intent intent2 = new Intent("com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE_SUCCESS");
                    sendBroadcast(intent2);
                } else {
                    // A non-empty server message replaces the default failure text.
                    String msg = "车辆解除绑定失败";
                    if (res != null && res.getMessage() != null && !"".equalsIgnoreCase(res.getMessage())) {
                        msg = res.getMessage();
                    }
                    showToast(msg);
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String msg) {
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


    /**
     * 锁车 解锁实现方法
     *
     * @param car
     * @param OperateFlag 1 锁车
     *                    0 解锁
     */
    private void lockOrUnLockCar(final AppCar car, final int OperateFlag) {
        // Does nothing for a null car. Bit 2 of carState, read through BitUtils.getBitValue,
        // decides the path: when it is 1, the row is marked pending and the lock request is sent;
        // otherwise the car's auth info is looked up and no lock request is sent.
        if (car == null) {
            return;
        }
        final int carState = car.getCarState();
        final String plate = car.getPlateNo();
        final int parkID = car.getParkID();
        if (BitUtils.getBitValue(carState, 2) == 1) {
            // Marks the row as pending, 3 for locking and 2 for unlocking, so onUserClick ignores
            // further taps; plates are compared case-sensitively here, unlike elsewhere in this
            // class.
            for (int i = 0; i < appCarList.size(); i++) {
                if (appCarList.get(i).getPlateNo().equals(plate)) {
                    if (OperateFlag == 1) {
                        appCarList.get(i).setIsLock(3);
                    } else if (OperateFlag == 0) {
                        appCarList.get(i).setIsLock(2);
                    }
                    break;
                }
            }
            myCarAdapter.notifyDataSetChanged();
        } else {
            // While an auth lookup for the same plate is pending, a second tap only shows a toast;
            // a tap on a different plate starts a new lookup and moves curPlate to that plate.
            if (isClick && curPlate.equalsIgnoreCase(plate)) {
                showToast("正在请求中，请稍候...");
                return;
            }
            //没有认证就不能操作锁车
            getAuthInfo(car);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", UserConfig.getUserID() + "");
        params.put("parkID", parkID + "");
        params.put("plate", plate);
        // lockflag carries 1 to lock or 0 to unlock, the same value used to choose the progress
        // text below.
        params.put("lockflag", OperateFlag + "");
        if (OperateFlag == 1) {//锁车
            notCancelPd.show("正在锁车中...");
        } else if (OperateFlag == 0) {
            notCancelPd.show("正在解锁中...");
        }
        NetUtil.requestWithNewPolicy(this, 0, NetUrl.lockCardURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo res) {
                notCancelPd.hide();
                if (res != null && res.isSuccess()) {
                    if (OperateFlag == 1) {
                        showToast("锁车成功！");
                        // The auto-lock prompt appears only after a successful lock, only when bit
                        // 1 of the stored user's extraState is 0, and only when the no-reminder
                        // period set in onClick is over.
                        if (BitUtils.getBitValue(UserConfig.getUser().getExtraState(), 1) == 0 && UserConfig.isOverNoNoticeTime()) {
                            rlOpenAutoLock.setVisibility(View.VISIBLE);
                            rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(MyCarListActivity.this, R.anim.footer_appear));
                        }
                    } else if (OperateFlag == 0) {
                        showToast("解锁成功！");
                    }
                    // This action is not among the five this activity listens for, so it doesn't
                    // cause a second reload here.
                    Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOCKCAR_SUCCESS");
                    sendBroadcast(intent);
                } else {
                    String msg = "请求失败";
                    if (res != null && res.getMessage() != null && !"".equalsIgnoreCase(res.getMessage())) {
                        msg = res.getMessage();
                    }
                    showToast(msg);
                }
                // The list is reloaded after any server response, success or not, which replaces
                // the pending isLock values. Error and net-check callbacks reload as well.
                queryList();
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String msg) {
                notCancelPd.hide();
                showToast("网络异常");
                queryList();
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                notCancelPd.hide();
                queryList();
            }
        });
    }

    /**
     * 移除车牌
     *
     * @param v
     * @param which 0 为删除
     */
    @Override
    public void onUserLongClick(View v, int which) {
        // The car comes from the R.string.secondparm tag; a row without one is ignored. Only which
        // 0, meaning delete, is handled.
        final AppCar appCar = (AppCar) v.getTag(R.string.secondparm);
        if (appCar == null) {
            return;
        }
        if (which == 0) {
            // Only isLock 1, meaning locked, is refused; the pending values 2 and 3 still reach
            // the confirmation dialog.
            if (appCar.getIsLock() == 1) {
                showToast("请先解锁，当解锁后才能进行删除的操作");
                return;
            }
            new AlertDialog.Builder(this, R.style.AlertDialog)
                    .setTitle("删除车辆提醒")
                    .setMessage("是否确定删除此车辆？")
                    .setPositiveButton(R.string.button_positive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Confirming starts the unbind request; the negative button
                                    // has no listener and only closes the dialog.
                                    unbound(appCar.getPlateNo());
                                }
                            })
                    .setNegativeButton(R.string.button_negative, null).create()
                    .show();
        }
    }

    /**
     * 设置自动锁车
     *
     * @param value 1 开启
     */
    private void setAutoLock(final int value) {
        boolean isLock = false;
        // The flag saved on success comes from bit 1 of value as BitUtils.getBitValue reads it,
        // not from value itself.
        if (BitUtils.getBitValue(value, 1) == 1) {
            isLock = true;
        } else {
            isLock = false;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", value + "");
        // With no network, only a toast is shown and no request is sent; no net-check listener is
        // passed to the request below.
        if (!PelraraApplication.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.no_net));
        } else {
            notCancelPd.show(getResources().getString(R.string.pd_handle));
            final boolean finalIsLock = isLock;
            NetUtil.request(this, 0, NetUrl.autoLockCarURL(), params, ResultInfo.class,
                    new NetUtil.NetListenerT() {
                        @Override
                        public <T> void onResponse(T obj) {
                            notCancelPd.hide();
                            // The prompt is hidden on any server response, successful or not; a
                            // transport error leaves it on screen.
                            if (rlOpenAutoLock.getVisibility() == View.VISIBLE) {
                                rlOpenAutoLock.setVisibility(View.GONE);
                                rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(MyCarListActivity.this, R.anim.footer_disappear));
                            }
                            ResultInfo result = (ResultInfo) obj;
                            if (result != null && result.isSuccess() && UserConfig.getUser() != null) {
                                UserBO userBO = UserConfig.getUser();
                                if (finalIsLock) {
                                    // The whole extraState is replaced with 1 or 0, so any other
                                    // bits held there are overwritten; lockOrUnLockCar later reads
                                    // bit 1 of this value.
                                    userBO.setExtraState(1);
                                } else {
                                    userBO.setExtraState(0);
                                }
                                UserConfig.setUser(userBO);
                            }
                        }
                    }, new NetUtil.NetListenerError() {
                        @Override
                        public void onErrorResponse(String msg) {
                            notCancelPd.hide();
                            showToast("网络异常");
                        }
                    }, null);
        }
    }

    /**
     * 创建其它认证的view
     *
     * @param authTypeList
     * @param car
     */
    private void createIdentifyView(final List<AppParkAuthType> authTypeList,
                                    final AppCar car) {
        // Rebuilds the other-certification section from scratch, one row per auth type, and does
        // nothing if the list is null. Each row keeps its auth type and the car under two tag ids,
        // which its click listener reads back.
        if (authTypeList == null) {
            return;
        }
        llOtherCertify.removeAllViews();
        for (int i = 0; i < authTypeList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.identify_name, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_certify_name);
            view.setTag(R.id.tag_first, authTypeList.get(i));
            view.setTag(R.id.tag_second, car);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AppParkAuthType type = (AppParkAuthType) v
                            .getTag(R.id.tag_first);
                    final AppCar car = (AppCar) v.getTag(R.id.tag_second);
                    // A row missing either tag only closes the panel. Otherwise the park auth type
                    // is copied into a new AppNewAuthType, and the park, plate and containAuthInfo
                    // 2 are passed to IdentityAuthActivity once the panel has slid out.
                    if (type != null && car != null) {
                        final Intent intent = new Intent(MyCarListActivity.this,
                                IdentityAuthActivity.class);
                        Bundle bundle = new Bundle();
                        AppNewAuthType authType = new AppNewAuthType();
                        authType.setApplyKey(type.getApplyKey());
                        authType.setAuthTypeID(type.getAuthTypeID());
                        authType.setAuthTypeName(type.getAuthTypeName());
                        authType.setNoNeedPlate(type.getNoNeedPlate());
                        bundle.putSerializable("authtype", authType);
                        bundle.putInt("parkid", type.getParkID());
                        bundle.putString("parkName", type.getParkName());
                        bundle.putString("plate", car.getPlateNo());
                        intent.putExtra("containAuthInfo", 2);
                        intent.putExtras(bundle);
                        rlCertifyNotice.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(MyCarListActivity.this, R.anim.footer_disappear);
                        if (animation != null) {
                            rlCertifyNotice.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    startActivity(intent);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        rlCertifyNotice.setVisibility(View.GONE);
                        rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(MyCarListActivity.this, R.anim.footer_disappear));
                    }
                }
            });
            // A name that already ends in 认证 is shown as it is; any other name gets that suffix,
            // so a name "X" is shown as "X认证".
            if (authTypeList.get(i).getAuthTypeName().endsWith("认证")) {
                tvName.setText(authTypeList.get(i).getAuthTypeName());
            } else {
                tvName.setText(String.format("%s认证", authTypeList.get(i).getAuthTypeName()));
            }
            // Each row spans the full width and is 48 units tall after PelraraApplication.getFixPx
            // converts the value for this screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, PelraraApplication.getFixPx(
                    MyCarListActivity.this, 48));
            llOtherCertify.addView(view, params);
        }
    }

    /**
     * 通过车牌号，获取车辆认证信息判断是否有权限
     */
    private void getAuthInfo(final AppCar car) {
        // Stores the car as the owner-certification button's tag and sets the curPlate and isClick
        // guard before requesting the auth types available for this plate in its park.
        Map<String, String> params = new HashMap<String, String>();
        params.put("parkID", car.getParkID() + "");
        params.put("plate", car.getPlateNo());
        llCarOwnerertify.setTag(car);
        curPlate = car.getPlateNo();
        isClick = true;
        NetUtil.request(this, 0, NetUrl.getAuthByPlateUrl(),
                params, new TypeToken<List<AppParkAuthType>>() {
                }.getType(), new NetUtil.NetListenerL() {
                    @Override
                    public <T> void onResponse(List<T> list, String token) {
                        // Both callbacks clear isClick. A null or empty list hides the
                        // other-certification section, but the guide panel still slides in,
                        // offering only owner certification.
                        isClick = false;
                        if (list == null) {
                            llOtherCertify.setVisibility(View.GONE);
                        } else {
                            if (list.size() > 0) {
                                llOtherCertify.setVisibility(View.VISIBLE);
                                createIdentifyView((List<AppParkAuthType>) list, car);
                            } else {
                                llOtherCertify.setVisibility(View.GONE);
                            }
                        }
                        rlCertifyNotice.setVisibility(View.VISIBLE);
                        rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(MyCarListActivity.this, R.anim.footer_appear));
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String msg) {
                        // On error, the panel still opens, offering only owner certification.
                        isClick = false;
                        llOtherCertify.setVisibility(View.GONE);
                        rlCertifyNotice.setVisibility(View.VISIBLE);
                        rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(MyCarListActivity.this, R.anim.footer_appear));
                    }
                }, null);
    }

    /**
     * 获取车辆认证
     *
     * @param plate
     * @param carID
     */
    private void getCertificateCar(final String plate, final int carID) {
        // Fetches the plate's certificate data and opens CarCertificateActivity. The plate and
        // carID are always passed, and the certificate only when the response holds a non-null one
        // under CarCertificateData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", UserConfig.getUserID() + "");
        params.put("plate", plate);
            notCancelPd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getCarCertificateURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                notCancelPd.hide();
                if (result != null && result.isSuccess()) {
                    Intent intent = new Intent(MyCarListActivity.this, CarCertificateActivity.class);
                    if (result.getData().containsKey("CarCertificateData")) {
                        AppCarCertificate appCarCertificate = (AppCarCertificate) result.getData().get("CarCertificateData");
                        if (appCarCertificate != null) {
                            intent.putExtra("KEY_CAR_CERTIFICATE", appCarCertificate);
                        }
                    }
                    intent.putExtra("plate", plate);
                    intent.putExtra("carID", carID);
                    startActivity(intent);
                } else {
                    if (result != null) {
                        // The server message is used when present and non-empty; otherwise a
                        // generic failure text is shown, and a null result gets its own text.
                        showToast(result.getMessage() != null && !result.getMessage().isEmpty() ? result.getMessage() : "操作请求失败");
                    } else {
                        showToast("操作请求失败!");
                    }
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String msg) {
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

    /**
     * 上下拉刷新的借口
     */
    class CarListViewListener implements XListView.IXListViewListener {
        /**
         * Pull-down calls queryList, whose callbacks call stopRefresh to end the refresh
         * animation.
         */
        @Override
        public void onRefresh() {
            queryList();//访问车牌列表
        }

        @Override
        public void onLoadMore() {//未启用加载更多
        }
    }
}
