/*
 * Shows the signed-in user's plates bound to one park and lets the user add, change or delete
 * them. Each resume calls startRefresh, which reaches queryList(0, 0) through
 * PlateXListViewListener. The list response fills parkPlateList, switches between the list, the
 * empty layout and the network-error layout, decides from the returned limit whether the Add
 * button shows, and stores parkUserID. Row taps set operateType and curItem, then getCarState. Its
 * response routes to changePlate or to deletePlate. A confirmed delete goes through
 * requestDelPlate and then wait3S, which ends in another refresh.
 */
package cn.com.pelrara.mobilepark.park;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppPlateAddLimit;
import cn.com.pelrara.mobilepark.bo.AppRecord;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.ListItemClickHelp;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomDialog;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-row button taps arrive through ListItemClickHelp, and taps on the network-error layout
 * arrive through View.OnClickListener.
 */
public class ParkPlateListActivity extends BaseActivity implements
        ListItemClickHelp,View.OnClickListener {
    private static final String TAG = "ParkPlateListActivity";

    @BindView(R.id.ll_no_plate)
    LinearLayout ll_no_plate;  //暂无内容布局
    @BindView(R.id.ll_no_net)
    LinearLayout ll_no_net;//网络异常布局
    /**
     * Progress dialog for list queries; unlike notCancelPd it keeps the default cancelable
     * setting.
     */
    private CustomProgressDialog pd;
    private BroadcastReceiver receiver = null;// 广播接收
    private XListView xvparkPlateList;//停车计费车牌列表
    private ParkPlateAdapter myPlateAdapter;
    private List<AppCar> parkPlateList = new ArrayList<AppCar>();//车牌集合
    /**
     * Set by a row tap or a row button before getCarState, then read later by the asynchronous
     * callbacks in getCarState, changePlate and requestDelPlate. A second tap before the response
     * arrives replaces the target.
     */
    private AppCar curItem = null; // 当前操作的车牌
    /**
     * Comes from the intent extras and stays 0 if there are none; it is sent with every request.
     */
    private int parkID = 0;
    private String parkName = "";
    private CustomDialog myDialog = null;
    /**
     * Page size used whenever rows <= 0. Both refresh and load-more pass 0, so every query asks
     * for 15 rows.
     */
    private static final int PAGENUM=15;
    /**
     * Parsed only under limit type 2; if the key is absent or not an integer it keeps its previous
     * value, which starts at 0.
     */
    private int parkSpaceNotUsed = 0; //未使用车位数量
    private TextView tvMaxAddNum;//添加限制提示文字
    private AppPlateAddLimit plateAddLimit = null; //车牌添加限制
    /**
     * Read from the list response and passed on to the add screen and to the delete request.
     */
    private int parkUserID = 0; //停车场用户ID
    private RelativeLayout rlyNotice;//提示信息
    /**
     * Reset at the start of every list response, then counted over the whole list.
     */
    private int appAlreadyAdd = 0; //app已添加车辆数
    private int operateType = 1; //操作方式 1标识更换车辆 2标识删除车辆
    /**
     * Uncancelable dialog shown during the three-second wait after a delete, so it cannot be
     * dismissed early.
     */
    private CustomProgressDialog notCancelPd;
    private static final int TYPE_LOAD = 1;// 首次加载或者下拉刷新标识
    private static final int TYPE_MORE = 2;// 点击更多标识

    private MyClickListener listener = new MyClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.park_plate);
        // Must run before initView, because initView sets a listener on ll_no_net, which is only
        // assigned by this bind.
        ButterKnife.bind(this);
        initView();
        // Runs after initView because it configures xvparkPlateList, which initView looks up.
        initData();
        registerReceivers();
    }

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            parkID = bundle.getInt("parkID");
            parkName = bundle.getString("parkName");
        }

        xvparkPlateList.setPullRefreshEnable(true);
        // Every list response disables load-more again, so only pull-to-refresh fetches data in
        // practice.
        xvparkPlateList.setPullLoadEnable(false);

        //显示数据
        myPlateAdapter = new ParkPlateAdapter(this,parkPlateList,ParkPlateListActivity.this);
        xvparkPlateList.setAdapter(myPlateAdapter);
        xvparkPlateList.setXListViewListener(new PlateXListViewListener());
        // Shows "never" as the last refresh time until the first successful load replaces it with
        // the current date.
        xvparkPlateList.setRefreshTime("从未");
        xvparkPlateList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The row's tag under tag_first holds its AppCar; a row without that tag
                        // is ignored.
                        Object obj = view
                                .getTag(R.id.tag_first);
                        if (obj == null)
                            return;
                        // Tapping the row body is treated the same as the change button.
                        operateType = 1;//更换车辆操作
                        curItem = (AppCar) view.getTag(R.id.tag_first);
                        //获车辆在停状态
                        getCarState();
                    }
                });
    }

    private void initView() {
        // 设置标题
        this.setPageTitle("更换车辆");
        this.initGoBack();
        pd = new CustomProgressDialog(this);
        // 初始化右上角"添加"按钮
        this.setBtnRight(R.drawable.icon_t, listener);
        rlyNotice = (RelativeLayout) findViewById(R.id.rlyNotice);
        tvMaxAddNum = (TextView) findViewById(R.id.tv_maxAddNum);
        xvparkPlateList = (XListView) findViewById(R.id.xListView);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        ll_no_net.setOnClickListener(this);
    }

    /**
     * 获取车牌列表
     *
     * @param offset
     * @param rows
     */
    private void queryList(final int offset, int rows) {
        // An offset of 0 means a fresh load, which clears the list before adding. Any other offset
        // appends. For example, with 15 plates shown, onLoadMore passes offset 15, giving
        // TYPE_MORE.
        final int queryType = offset == 0 ? TYPE_LOAD : TYPE_MORE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("parkID", parkID + "");
        params.put("offset", offset + "");
        params.put("rows", (rows <= 0 ? PAGENUM : rows) + "");
        pd.show("查询中");
        NetUtil.request(ParkPlateListActivity.this, NetUrl.getBindPlatesByURL(),
                params, new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        // Reset here so the count below reflects only the list as it stands after
                        // this response.
                        appAlreadyAdd = 0;
                        pd.hide();
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            if (resultInfo.getData().containsKey("appCars")) {
                                // The value under appCars is expected to be a List<AppCar> already
                                // built by the response parsing.
                                List<AppCar> list = (List<AppCar>) resultInfo.getData().get("appCars");
                                if (queryType == TYPE_LOAD) {
                                    parkPlateList.clear();
                                    //显示刷新时间
                                    Date curDate = new Date();
                                    xvparkPlateList.setRefreshTime(curDate);
                                }
                                if (list.size() > 0) {
                                    parkPlateList.addAll(list);
                                    // Counts over all of parkPlateList, including earlier pages on
                                    // TYPE_MORE. For example, plates with sources 1, 2, 1 give
                                    // appAlreadyAdd = 2.
                                    for (int i = 0; i < parkPlateList.size(); i++) {
                                        //获取APP已添加车辆数
                                        if (parkPlateList.get(i).getSource() == 1) {
                                            appAlreadyAdd++;
                                        }
                                    }
                                }
                                // Exactly one of the list, the empty layout or the network-error
                                // layout is left visible.
                                if (parkPlateList.size() > 0) {
                                    xvparkPlateList.setVisibility(View.VISIBLE);
                                    ll_no_net.setVisibility(View.GONE);
                                    ll_no_plate.setVisibility(View.GONE);
                                } else {
                                    xvparkPlateList.setVisibility(View.GONE);
                                    ll_no_plate.setVisibility(View.VISIBLE);
                                    ll_no_net.setVisibility(View.GONE);
                                }
                                myPlateAdapter.notifyDataSetChanged();
                                xvparkPlateList.setPullLoadEnable(false);
                            } else {
                                xvparkPlateList.setVisibility(View.GONE);
                                ll_no_plate.setVisibility(View.VISIBLE);
                                ll_no_net.setVisibility(View.GONE);
                                xvparkPlateList.setPullLoadEnable(false);
                            }
                            //车牌添加限制
                            if (resultInfo.getData().containsKey(
                                    "plateAddLimit")) {
                                try {
                                    plateAddLimit = (AppPlateAddLimit) resultInfo
                                            .getData().get("plateAddLimit");
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                //没有添加限制信息
                                if (plateAddLimit == null) {
                                    setBtnRightVisible(View.GONE);
                                    rlyNotice.setVisibility(View.VISIBLE);
                                    tvMaxAddNum.setText("抱歉,暂时不能添加车辆!");
                                } else {
                                    // Limit type 1 hides both the Add button and the notice.
                                    if (plateAddLimit.getLimitType() == 1) {
                                        setBtnRightVisible(View.GONE);
                                        rlyNotice.setVisibility(View.GONE);
                                    }
                                    //与车位数有关
                                    else if (plateAddLimit.getLimitType() == 2) {
                                        if (resultInfo.getData().containsKey(
                                                "parkSpaceNoUsed")) {
                                            try {
                                                parkSpaceNotUsed = Integer
                                                        .parseInt(resultInfo
                                                                .getData()
                                                                .get("parkSpaceNoUsed")
                                                                .toString());
                                            } catch (NumberFormatException e) {
                                                Log.e(TAG, e.getMessage());
                                            }
                                            if (parkSpaceNotUsed > 0) {
                                                setBtnRightVisible(View.VISIBLE);
                                                rlyNotice.setVisibility(View.GONE);
                                            } else {
                                                setBtnRightVisible(View.GONE);
                                                tvMaxAddNum.setText("当前车辆数已达最大限制");
                                                rlyNotice.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        if (appAlreadyAdd >= parkSpaceNotUsed) {
                                            setBtnRightVisible(View.GONE);
                                            tvMaxAddNum.setText("当前车辆数已达最大限制");
                                            rlyNotice.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    //固定值
                                    else if (plateAddLimit.getLimitType() == 3) {
                                        // Compares the total plate count, whatever the source,
                                        // with the fixed limit. With a limit of 5 and 5 plates,
                                        // Add is hidden.
                                        if (parkPlateList.size() >= plateAddLimit.getLimit()) {
                                            setBtnRightVisible(View.GONE);
                                            tvMaxAddNum.setText("当前车辆数已达最大限制");
                                            rlyNotice.setVisibility(View.VISIBLE);
                                        } else {
                                            setBtnRightVisible(View.VISIBLE);
                                            rlyNotice.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            }
                            if (resultInfo.getData().containsKey("parkUserID")) {
                                try {
                                    parkUserID = Integer
                                            .parseInt(resultInfo.getData()
                                                    .get("parkUserID")
                                                    .toString());
                                } catch (NumberFormatException e) {
                                    Log.e(TAG, e.getMessage());
                                }
                            }
                        } else {
                            parkPlateList.clear();
                            myPlateAdapter.notifyDataSetChanged();
                            if(parkPlateList.size() == 0){
                                xvparkPlateList.setVisibility(View.GONE);
                                ll_no_plate.setVisibility(View.GONE);
                                ll_no_net.setVisibility(View.VISIBLE);
                            }else {
                                showToast("数据请求失败!");
                            }

                        }

                        // Both indicators are stopped because either gesture may have started this
                        // query.
                        xvparkPlateList.stopRefresh();
                        xvparkPlateList.stopLoadMore();
                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String arg0) {
                        // Transport error: the list is cleared and the network-error layout shown,
                        // with a toast.
                        pd.hide();
                        parkPlateList.clear();
                        myPlateAdapter.notifyDataSetChanged();
                        xvparkPlateList.stopRefresh();
                        xvparkPlateList.stopLoadMore();
                        xvparkPlateList.setVisibility(View.GONE);
                        ll_no_plate.setVisibility(View.GONE);
                        ll_no_net.setVisibility(View.VISIBLE);
                        showToast("网络异常");
                    }
                }, new OnNetCheckListener() {
                    // Failed network check: the same reset as the error path but without a toast.
                    @Override
                    public void netCheckER() {
                        pd.hide();
                        parkPlateList.clear();
                        myPlateAdapter.notifyDataSetChanged();
                        xvparkPlateList.stopRefresh();
                        xvparkPlateList.stopLoadMore();
                        xvparkPlateList.setVisibility(View.GONE);
                        ll_no_plate.setVisibility(View.GONE);
                        ll_no_net.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * 注册广播
     *
     */
    private void registerReceivers() {
        // Listens for the plate-update action, but onReceive only logs. The registration is undone
        // in onDestroy.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.pxteche.mobilepark.BROADCAST_UPDATE_PLATE");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
            }
        };
        this.registerReceiver(receiver, iFilter);
    }
    /**
     * 等待3秒后执行加载
     */
    private Handler handle1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showToast("删除车牌成功!");
                xvparkPlateList.startRefresh();
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Shows the uncancelable dialog, then from a worker thread posts a 3000 ms delayed runnable to
     * handle1. That runnable runs on handle1's main looper, hides the dialog and sends message 1.
     */
    private void wait3S() {
        notCancelPd.show(getResources().getString(R.string.pd_delete));
        new Thread(new Runnable() {
            public void run() {
                handle1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notCancelPd.hide();
                        Message message = new Message();
                        message.what = 1;
                        handle1.sendMessage(message);
                    }
                }, 3000);
            }
        }).start();
    }

    /**
     * Called once from onDestroy, pairing with the registration made in onCreate.
     */
    private void unregisterReceivers() {
        this.unregisterReceiver(receiver);
    }

    /**
     * Handles the title-bar right button installed by setBtnRight. It opens the add screen with
     * parkID and parkUserID.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.home_right) {
                Intent intent = new Intent(ParkPlateListActivity.this,ParkAddPlateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("parkID", parkID);
                bundle.putInt("parkUserID", parkUserID);
                intent.putExtras(bundle);
                ParkPlateListActivity.this.startActivity(intent);
            }
        }

    }

    @Override
    public void onClick(View view) {
        //网络异常布局点击刷新
        if(view.getId() == R.id.ll_no_net){
            xvparkPlateList.startRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not query, so this gives the first load. It also reloads after returning
        // from the add or change screen.
        xvparkPlateList.startRefresh();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before the window goes away.
        if (pd != null) {
            pd.dismiss();
        }
        if (myDialog != null) {
            myDialog.dismiss();
        }
        if(notCancelPd != null){
            notCancelPd.dismiss();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void goBack(View v) {
        this.finish();
    }

    // listView上每个item对应的button监听,先进行车辆状态判断,在做操作
    @Override
    public void onClick(View v, View parent, final int position, int viewID) {
        switch (viewID) {
            case R.id.plate_change_img:// 更换车辆操作
                operateType = 1;
                curItem = parkPlateList.get(position);
                //获车辆在停状态
                getCarState();
                break;
            case R.id.plate_delete_img://删除车辆
                operateType = 2;
                curItem = parkPlateList.get(position);
                //获车辆在停状态
                getCarState();
                break;
        }

    }
    // 删除车辆
    private void deletePlate() {
        // The positive button sends the delete request; the negative button has no listener and
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialog);
        builder.setTitle("删除车牌");
        builder.setMessage("确定删除车牌");

        builder.setPositiveButton(R.string.button_positive,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDelPlate();

                    }
                });
        builder.setNegativeButton(R.string.button_negative, null);
        AlertDialog ad = builder.create();
        ad.show();
    }
    // 删除车辆请求
    public void requestDelPlate() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("parkID", parkID + "");
        params.put("appUserID", UserConfig.getUserID() + "");
        params.put("plate", curItem == null ? "" : curItem.getPlateNo());
        params.put("parkUserID", parkUserID + "");
        NetUtil.request(ParkPlateListActivity.this, NetUrl.removePlateURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                if (resultInfo != null && resultInfo.isSuccess()) {
                    wait3S();
                } else {
                    showToast("删除车牌失败!");
                }
            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String arg0) {
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {
            }
        });

    }
    // 更换车辆
    private void changePlate() {
        Intent intent = new Intent(ParkPlateListActivity.this,ParkChangePlateActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ParkChangePlateActivity in the task rather
        // than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("parkID", parkID);
        // curItem is expected to be set here, since both callers reach this only after choosing a
        // plate.
        intent.putExtra("plate", curItem.getPlateNo());
        startActivity(intent);

    }

    /**
     * A record with usedFlag 0 and deviceType 0 allows a change but refuses a delete with a
     * "vehicle is parked" toast. Any other record, or none, lets either operation proceed. For
     * example, usedFlag 0 with deviceType 1 goes on to the delete confirmation.
     */
    private void getCarState() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", UserConfig.getUserID() + "");
        params.put("parkID", parkID + "");
        params.put("plate", curItem == null ? "" : curItem.getPlateNo());
        NetUtil.request(ParkPlateListActivity.this,
                NetUrl.getCarStateURL(), params,
                new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            if (resultInfo.getData().containsKey("carRecord")) {
                                AppRecord carRecord = (AppRecord) resultInfo
                                        .getData().get("carRecord");
                                if (carRecord.getUsedFlag() == 0
                                        && carRecord.getDeviceType() == 0) {
                                    if (operateType == 1) {
                                        changePlate();
                                    } else if (operateType == 2) {
                                        showToast("车辆处于停放状态,请稍后再试!");
                                    }
                                } else {
                                    if (operateType == 1) {
                                        changePlate();
                                    } else if (operateType == 2) {
                                        deletePlate();
                                    }
                                }
                            } else {
                                if (operateType == 1) {
                                    changePlate();
                                } else if (operateType == 2) {
                                    deletePlate();
                                }
                            }
                        } else {
                            showToast("获取车辆状态失败!");

                        }

                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String arg0) {
                        showToast("网络异常");

                    }
                }, new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                    }
                });
    }

    /**
     * 下拉刷新，上拉加载的监听
     *
     */
    class PlateXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            queryList(0, 0);
        }

        @Override
        public void onLoadMore() {
            queryList(parkPlateList.size(), 0);
        }
    }

}
