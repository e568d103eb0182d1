/*
 * Shows the signed-in user's bound cars as a hand-built vertical list, where each car row holds
 * one row per car-park authorization, and lets the user lock, unlock, unbind or start owner
 * certification for a car. queryList loads the data on every onResume, on pull-to-refresh, on a
 * tap of the no-network panel and on four broadcast actions. It refills appCarList, copies it into
 * UserConfig's cached user cars, and showView rebuilds the rows from the two adapters. Row taps
 * and long presses come back through onUserClick and onUserLongClick with an integer flag that
 * picks the action. The receiver registered in onCreate must stay paired with the unregister in
 * onDestroy.
 */
package cn.com.pelrara.mobilepark.park;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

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
import cn.com.pelrara.mobilepark.bo.AppNewMyCarInfo;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.certificate.CarCertificateActivity;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.TelBindActivity;
import cn.com.pelrara.mobilepark.msg.MsgDAO;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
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
 * Implements the adapters' click and long-click callbacks so that every row action is handled
 * here, keyed by the flag the adapter passes in.
 */
public class MyPlateListActivity extends BaseActivity implements View.OnClickListener, OnUserClickListener, OnUserLongClickListener {
    private static final String TAG = MyPlateListActivity.class.getSimpleName();

    @BindView(R.id.srl_car_info)
    SwipeRefreshLayout srlCarInfo;
    @BindView(R.id.ll_car)
    LinearLayout llCar;
    @BindView(R.id.ll_no_plate)
    LinearLayout llNoPlate;
    @BindView(R.id.ll_no_net)
    LinearLayout llNoNet;
    @BindView(R.id.btn_add_plate)
    Button btnAddPlate;

    private MyPlateItemAdapter myPlateAdapter;
    /**
     * Backing list handed to MyPlateItemAdapter in initData; it is cleared and refilled in place
     * and never reassigned, so the adapter always sees the same instance.
     */
    private List<AppNewMyCarInfo> appCarList = new ArrayList<AppNewMyCarInfo>();
    /**
     * Reassigned for each car inside showView, so after a rebuild it holds only the last car's
     * park list; nothing else reads it.
     */
    private List<AppMyCarParkInfo> carParkList = new ArrayList<AppMyCarParkInfo>();
    /**
     * pd covers list queries, while notCancelPd covers lock, unbind and certificate requests and
     * is made non-cancelable in initView.
     */
    private CustomProgressDialog pd;
    private CustomProgressDialog notCancelPd;
    private BroadcastReceiver receiver = null;

    /**
     * Plate being unbound, kept so the success callback can drop it from the cached cars and the
     * message store.
     */
    private String unBandPlate = "";
    /**
     * Plate and car id of the pending certificate lookup, read back when its response opens
     * CarCertificateActivity; curCarID stays -1 until the first lookup.
     */
    private String curPlate = "";
    private int curCarID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_plate_list);
        ButterKnife.bind(this);

        // initView creates the progress dialogs and initData creates the adapter, and both must
        // exist before registerReceivers, since any broadcast runs queryList, whose response uses
        // them. The first query itself comes from onResume, which follows onCreate.
        initView();
        initData();
        registerReceivers();
    }

    private void initData() {
        // The adapter gets the same list reference that queryList refills, so no data has to be
        // copied into it.
        myPlateAdapter = new MyPlateItemAdapter(this, appCarList);
        myPlateAdapter.setOnUserClickListener(this);
        myPlateAdapter.setOnUserLongClickListener(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setPageTitle(getResources().getString(R.string.title_MyPlate));
        initGoBack();
        // The title bar's right button opens PlateAddActivity, the same screen as btnAddPlate; the
        // new car appears on return because onResume queries again.
        setBtnRight(R.drawable.icon_t, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPlateListActivity.this, PlateAddActivity.class);
                startActivity(intent);
            }
        });

        llNoNet.setOnClickListener(this);
        btnAddPlate.setOnClickListener(this);

        srlCarInfo.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pull-to-refresh reuses queryList; every queryList callback calls setRefreshing(false),
        // so the spinner always stops.
        srlCarInfo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryList();
            }
        });

        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        // Non-cancelable, so the dialog stays up until a callback hides it.
        notCancelPd.setCancelable(false);
    }

    /**
     * 网络查询车辆列表
     */
    private void queryList() {
        Map<String, String> params = new HashMap<String, String>();
        // The server takes longitude as coordX and latitude as coordY, both sent as strings.
        params.put("coordX", "" + UserConfig.getLongtitude());
        params.put("coordY", "" + UserConfig.getLatitude());

        // pd also shows during pull-to-refresh, so both indicators appear together.
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(MyPlateListActivity.this, NetUrl.getMyCarURL(), params,
                new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo result) {
                        // Each of the three callbacks hides pd and stops the refresh spinner
                        // before doing anything else.
                        pd.hide();
                        srlCarInfo.setRefreshing(false);
                        if (result != null && result.isSuccess()) {
                            // A successful response without this key is treated like an empty
                            // list: the rows are cleared and the no-plate panel is shown.
                            if (result.getData().containsKey("AppMyCarParkInfo")) {
                                List<AppNewMyCarInfo> tempList = (List<AppNewMyCarInfo>) result.getData().get("AppMyCarParkInfo");
                                // Clearing and then adding keeps the adapter's list instance; when
                                // tempList is empty or null, the list simply ends up empty.
                                if (appCarList != null && appCarList.size() > 0)
                                    appCarList.clear();
                                if (tempList != null && tempList.size() > 0)//加载有数据
                                    appCarList.addAll(tempList);
                                // llCar, llNoPlate and llNoNet are mutually exclusive, and each
                                // branch sets all three.
                                if (appCarList != null && appCarList.size() > 0) {//有车辆，第一遍查询服务端返回数据
                                    llCar.setVisibility(View.VISIBLE);
                                    llNoPlate.setVisibility(View.GONE);
                                    llNoNet.setVisibility(View.GONE);
                                    // Rebuilds the cached user's cars from the server list,
                                    // copying plate, brand, model, id and lock state. For example,
                                    // two cars returned gives two AppCar entries, which are saved
                                    // back with setUser.
                                    UserConfig.getUser().getCars().clear();
                                    UserBO user = UserConfig.getUser();
                                    user.getCars().clear();
                                    AppCar car = null;
                                    for (int i = 0; i < appCarList.size(); i++) {
                                        car = new AppCar();
                                        car.setPlateNo(appCarList.get(i).getPlate());
                                        car.setCarBrand(appCarList.get(i).getCarBrand());
                                        car.setCarModel(appCarList.get(i).getCarModel());
                                        car.setCarID(appCarList.get(i).getCarID());
                                        car.setIsLock(appCarList.get(i).getIsLock());
                                        user.getCars().add(car);
                                    }
                                    UserConfig.setUser(user);
                                    // The rows in llCar are built by showView rather than by an
                                    // AdapterView, so showView has to run after every change to
                                    // the list.
                                    myPlateAdapter.notifyDataSetChanged();
                                    showView();
                                } else {
                                    // The old rows stay in llCar here but are hidden along with
                                    // it.
                                    llCar.setVisibility(View.GONE);
                                    llNoPlate.setVisibility(View.VISIBLE);
                                    llNoNet.setVisibility(View.GONE);
                                }
                            } else {
                                // Unlike the empty-list branch above, this path also clears and
                                // rebuilds llCar before hiding it.
                                appCarList.clear();
                                myPlateAdapter.notifyDataSetChanged();
                                showView();

                                llCar.setVisibility(View.GONE);
                                llNoPlate.setVisibility(View.VISIBLE);
                                llNoNet.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed request shows the no-network panel only when nothing has
                            // been loaded yet; if cars are already shown, they stay and only a
                            // toast appears.
                            if (appCarList != null && appCarList.size() == 0) {
                                llCar.setVisibility(View.GONE);
                                llNoPlate.setVisibility(View.GONE);
                                llNoNet.setVisibility(View.VISIBLE);
                            } else {
                                showToast("网络请求失败!");
                            }
                        }

                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String arg0) {
                        // A transport error keeps the current panels and list and only reports the
                        // failure.
                        pd.hide();
                        srlCarInfo.setRefreshing(false);
                        showToast("网络异常");
                    }
                }, new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        // When the network check fails, the indicators are hidden and no message
                        // is shown here.
                        pd.hide();
                        srlCarInfo.setRefreshing(false);
                    }

                });
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        // All four actions trigger a full requery, so lock, car and authorization changes
        // announced elsewhere refresh this list while the activity exists.
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_CAR_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_AUTH_MSG")
                        || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG")) {
                    queryList();
                }
            }

        };

        // Registered for the whole activity lifetime, not only while it is in the foreground;
        // unregisterReceivers in onDestroy removes it.
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The no-network panel doubles as a retry button.
            case R.id.ll_no_net:
                queryList();
                break;
            case R.id.btn_add_plate:
                Intent i = new Intent(this, PlateAddActivity.class);
                startActivity(i);
                break;
        }
    }

    public void showView() {
        // Clearing first lets repeated calls, from queryList and after a lock request, rebuild the
        // list without duplicating rows.
        llCar.removeAllViews();
        if (appCarList != null && appCarList.size() > 0) {
            for (int i = 0; i < appCarList.size(); i++) {//所有车辆
                // Passing null as the convertView makes the adapter inflate a new row each time,
                // so each car gets its own llAuth container.
                View carView = myPlateAdapter.getView(i, null, llCar);
                LinearLayout.LayoutParams carViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llCar.addView(carView, carViewParams);

                final LinearLayout llAuth = (LinearLayout) carView.findViewById(R.id.ll_auth);
                carParkList = appCarList.get(i).getParkInfo();
                // A new park adapter is made per car and given that car's plate, and its clicks
                // also come back to onUserClick.
                MyPlateIdentifyItemAdapter carParkAdapter = new MyPlateIdentifyItemAdapter(llAuth.getContext(), carParkList, appCarList.get(i).getPlate());
                carParkAdapter.setOnUserClickListener(this);
                if (carParkList != null && carParkList.size() > 0) {//加载车辆授权信息
                    LinearLayout.LayoutParams carParkParams = null;
                    View carParkView = null;
                    for (int j = 0; j < carParkList.size(); j++) {
                        carParkView = carParkAdapter.getView(j, null, llAuth);
                        carParkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llAuth.addView(carParkView, carParkParams);
                        // Separators go only between park rows, so n rows get n-1 lines. For
                        // example, three parks give park, line, park, line, park. Each line is 1dp
                        // tall in light gray and indented 22dp from the left.
                        if (j < carParkList.size() - 1) {//分隔线
                            LinearLayout separatorLine = new LinearLayout(this);
                            separatorLine.setBackgroundColor(Color.parseColor("#D3D3D3"));
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PelraraApplication.dip2px(1));
                            p.leftMargin = PelraraApplication.dip2px(22);
                            llAuth.addView(separatorLine, p);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries every time the screen returns to the foreground, for example after adding a
        // plate, binding a phone number or finishing an authorization.
        queryList();

        // MobclickAgent page tracking starts here and ends in onPause, which keeps both analytics
        // calls around the visible period.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(MyPlateListActivity.this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(MyPlateListActivity.this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialogs before the activity goes away keeps their windows from outliving
        // it.
        if (pd != null) {
            pd.dismiss();
        }
        if (notCancelPd != null)
            notCancelPd.dismiss();
        // Pairs with registerReceivers in onCreate; without this call the receiver would stay
        // registered to a destroyed activity.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onUserClick(View v, int flag) {
        // Flag 1 toggles the lock, flag 4 starts owner certification and flag 5 opens identity
        // authorization for a car park. Flags 1 and 4 read the car from the view's plain tag.
        switch (flag) {
            case 1://加解锁车辆按钮点击事件
            case 4://要进行车主认证，提示用户先绑定手机号
            {
                AppNewMyCarInfo item = (AppNewMyCarInfo) v.getTag();
                if (item == null)
                    return;
                if (flag == 1) {
                    // States 3 and 2 are the pending lock and pending unlock marks set in
                    // lockOrUnLockCar, so taps are ignored while a request is outstanding.
                    if (item.getIsLock() == 3 || item.getIsLock() == 2)
                        return;
                    // A locked car (1) gets an unlock request (0), and an unlocked car (0) gets a
                    // lock request (1); any other state also maps to 1.
                    int lockFlag = item.getIsLock() == 1 ? 0 : 1;
                    if (item.getIsLock() == 0) lockFlag = 1;
                    // The car's inPark value is sent as the park id for the lock request.
                    lockOrUnLockCar(item.getCarState(), item.getPlate(), item.getInPark(), lockFlag);
                } else if (flag == 4) {
                    // Owner certification needs a phone number that passes
                    // RegularExpression.isTeleNo; otherwise the dialog offers TelBindActivity, and
                    // the negative button only closes the dialog.
                    if (!RegularExpression.isTeleNo(UserConfig.getUser().getTelNo())) {
                        new AlertDialog.Builder(MyPlateListActivity.this, R.style.AlertDialog)
                                .setTitle("绑定手机号提醒")
                                .setMessage("请点击确认绑定手机号再进行车主认证")
                                .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent bindIntent = new Intent(MyPlateListActivity.this, TelBindActivity.class);
                                        startActivity(bindIntent);
                                    }
                                })
                                .setNegativeButton(R.string.button_negative, null)
                                .create().show();
                    } else {
                        getCertificateCar(item.getPlate(), item.getCarID());
                    }


                }
            }
            break;
            case 5://身份认证点击事件
                // The park adapter stores the auth type, plate and park id under three keyed tags;
                // tag_third has to hold an Integer, because the cast unboxes it.
                AppNewAuthType auth = (AppNewAuthType) v.getTag(R.id.tag_first);
                String plate = (String) v.getTag(R.id.tag_second);
                int parkID = (Integer) v.getTag(R.id.tag_third);

                Intent authIntent = new Intent(this, IdentityAuthActivity.class);
                Bundle bundle = new Bundle();
                // IdentityAuthActivity reads the auth type, park id and plate from the bundle,
                // plus the containAuthInfo extra set on the intent itself.
                bundle.putSerializable("authtype", auth);
                bundle.putInt("parkid", parkID);
                bundle.putString("plate", plate);
                authIntent.putExtra("containAuthInfo", 2);
                authIntent.putExtras(bundle);
                startActivity(authIntent);
                break;
        }
    }

    @Override
    public void onUserLongClick(View v, int flag) {
        final AppNewMyCarInfo appCar = (AppNewMyCarInfo) v.getTag();
        if (appCar == null)
            return;
        // Only flag 0 does anything. A car whose lock state is 1 cannot be removed and gets a
        // toast asking the user to unlock it first; any other state goes to the confirmation
        // dialog.
        if (flag == 0) {//解绑车辆
            if (appCar.getIsLock() == 1) {//车辆加锁
                showToast("请先解锁，当解锁后才能进行删除的操作");
                return;
            }
            new AlertDialog.Builder(MyPlateListActivity.this, R.style.AlertDialog)
                    .setTitle("删除车辆提醒")
                    .setMessage("是否确定删除此车辆？")
                    .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            unbound(appCar.getPlate());
                        }
                    })
                    .setNegativeButton(R.string.button_negative, null)
                    .create().show();
        }
    }

    private void unbound(final String plate) {
        // Stored in the field so the asynchronous success callback can use it.
        unBandPlate = plate;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", "" + UserConfig.getUserID());
        params.put("plate", plate);
        // plateOperationType 2 is the value this request sends for unbinding.
        params.put("plateOperationType", "2");

        notCancelPd.show("正在解绑定...");
        NetUtil.request(MyPlateListActivity.this, NetUrl.unbindCarURL(),
                params, new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo result) {
                        notCancelPd.hide();
                        if (result != null && result.isSuccess()) {
                            showToast("车辆解除绑定成功");

                            // Removes the first cached car whose plate matches ignoring case, then
                            // saves the user, so the cache is updated before the requery below
                            // finishes.
                            List<AppCar> tempList = UserConfig.getUser().getCars();
                            if (tempList != null && tempList.size() > 0) {
                                for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
                                    if (UserConfig.getUser().getCars().get(i).getPlateNo().equalsIgnoreCase(unBandPlate)) {
                                        UserBO user = UserConfig.getUser();
                                        user.getCars().remove(i);
                                        UserConfig.setUser(user);
                                        break;
                                    }
                                }
                            }

                            // queryList reloads the list and the cached cars from the server, and
                            // messages tied to the plate are deleted locally.
                            queryList();
                            MsgDAO.deleteServiceItemByPlate(unBandPlate);
                            //删除车牌成功广播
                            sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_REMOVE_PLATE_SUCCESS"));
                            sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE_SUCCESS"));
                        } else if (result != null) {
                            // Shows the server's message when there is one, and a default failure
                            // text when it is null or empty.
                            showToast(result.getMessage() == null || result.getMessage().isEmpty() ? "车辆解除绑定失败"
                                    : result.getMessage());
                        } else {
                            showToast("车辆解除绑定失败。");
                        }
                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String arg0) {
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
     * 网络请求解加锁车辆
     *
     * @param carState 车辆状态
     * @param plate    车牌
     * @param parkID   车辆当前所在车场ID
     * @param lockFlag 解加锁标识,1代表锁车，0代表解锁
     */
    private void lockOrUnLockCar(int carState, String plate, int parkID, final int lockFlag) {
        // Lock requests need the bit that BitUtils.getBitValue reads at index 2 of carState to be
        // 1; otherwise the user is told they are not a certified owner and nothing changes.
        if (BitUtils.getBitValue(carState, 2) != 1) {
            showToast("您未被认证成为车主或业主，不能进行锁车操作。");
            return;
        }
        //本地标记该车辆的锁车(3)/解锁(2)请求状态
        for (int i = 0; i < appCarList.size(); i++) {
            if (appCarList.get(i).getPlate().equals(plate)) {
                if (lockFlag == 1) {
                    appCarList.get(i).setIsLock(3);
                } else if (lockFlag == 0) {
                    appCarList.get(i).setIsLock(2);
                }
                break;
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", "" + UserConfig.getUserID());
        params.put("parkID", "" + parkID);
        params.put("plate", plate);
        params.put("lockflag", "" + lockFlag);

        // Without a network the request is not sent and only a toast appears.
        if (!PelraraApplication.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.no_net));
        } else {
            if (lockFlag == 1)
                notCancelPd.show("正在请求锁车...");
            else if (lockFlag == 0)
                notCancelPd.show("正在请求解锁...");
            NetUtil.request(MyPlateListActivity.this, NetUrl.lockCardURL(),
                    params, new NetUtil.NetListenerR() {

                        @Override
                        public void onResponse(ResultInfo result) {
                            notCancelPd.hide();
                            if (result != null && result.isSuccess()) {
                                showToast("操作请求成功！");
                                // Success redraws the rows from the local list, which still
                                // carries the pending mark, instead of querying the server again.
                                showView();
                            } else if (result != null) {
                                showToast(result.getMessage() == null || result.getMessage().isEmpty() ? "操作请求失败"
                                        : result.getMessage());
                            } else {
                                showToast("操作请求失败");
                            }
                        }
                    }, new NetUtil.NetListenerError() {

                        @Override
                        public void onErrorResponse(String arg0) {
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
     * 车主认证：根据车牌号与用户ID查询车辆认证信息
     */
    private void getCertificateCar(String plate, int carId) {
        // Saved so the response callback can pass the plate and car id on to
        // CarCertificateActivity.
        curPlate = plate;
        curCarID = carId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", "" + UserConfig.getUserID());
        params.put("plate", plate);

        notCancelPd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(MyPlateListActivity.this, NetUrl.getCarCertificateURL(),
                params, new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo result) {
                        notCancelPd.hide();
                        if (result != null && result.isSuccess()) {
                            Intent i = new Intent(MyPlateListActivity.this, CarCertificateActivity.class);
                            // The certificate screen opens on any success; the certificate object
                            // is attached only when the key is present and its value is non-null,
                            // so a car with no record yet still opens the screen.
                            if (result.getData().containsKey("CarCertificateData")) {
                                AppCarCertificate carChaperon = (AppCarCertificate) result.getData().get("CarCertificateData");
                                if (carChaperon != null) {//类型为认证信息类
                                    i.putExtra("KEY_CAR_CERTIFICATE", carChaperon);
                                }
                            }
                            i.putExtra("plate", curPlate);
                            i.putExtra("carID", curCarID);
                            startActivity(i);
                        } else if (result != null) {
                            // Uses the same message fallback as the unbind and lock requests.
                            showToast(result.getMessage() == null || result.getMessage().isEmpty() ? "操作请求失败"
                                    : result.getMessage());
                        } else {
                            showToast("操作请求失败!");
                        }
                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String arg0) {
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
