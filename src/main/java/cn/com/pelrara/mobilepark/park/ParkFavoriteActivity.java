/*
 * Shows the signed-in user's favourite car parks as a paged pull-to-refresh list and opens a
 * park's detail screen when a row is tapped. On creation, initView wires the list to an adapter
 * over parkFavoriteList and shows a loading dialog. initData then gathers park IDs from stored
 * type-2 messages into hsParkID. The refresh and load-more listener both call queryList, whose
 * callbacks fill parkFavoriteList with parks that have messages placed first. Those callbacks also
 * pick one of three views: the list, the no-favourites hint or the no-network hint. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy reloads the first page after a
 * successful un-favourite.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.ServiceItemIndex;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.MapActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.TongAnimationDrawable;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏停车场
 */
public class ParkFavoriteActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ParkFavoriteActivity.class.getSimpleName();
    public static final int TYPE_CHOOSE = 1;
    public static final int TYPE_LOAD = 1;
    public static final int TYPE_MORE = 2;
    /**
     * Page size sent as "rows" when the caller passes 0, and also the full-page threshold that
     * decides whether pull-to-load-more stays on.
     */
    public static final int PAGENUM = 15;
    private static final String HASHMAP_KEY_PARKID = "HASHMAP_KEY_PARKID";
    @BindView(R.id.btn_go_map)
    Button btnGoMap;//现在去收藏?按钮
    @BindView(R.id.ll_no_favorite)
    LinearLayout llNoFavorite;//没有收藏记录的提示信息
    @BindView(R.id.ll_favorite_no_net)
    LinearLayout llFavoriteNoNet;//收藏无网络提示信息
    @BindView(R.id.xListView)
    XListView xvParkFavorite;
    /**
     * Built over the same parkFavoriteList instance, so queryList changes that list in place and
     * then calls notifyDataSetChanged.
     */
    private NewParkAdapter parkAdapter;
    private List<Park> parkFavoriteList = new ArrayList<>();
    /**
     * Per-response scratch buffers: they are cleared on each successful response and split that
     * page into parks with and without a stored message.
     */
    private List<Park> hasMsgList = new ArrayList<>();
    private List<Park> notHasMsgList = new ArrayList<>();
    /**
     * Non-cancelable dialog shown while a park detail request is running; cpd is the one shown
     * until the first list response.
     */
    private CustomProgressDialog pd;
    private CustomProgressDialog cpd;
    @BindView(R.id.ll_page_loading)
    LinearLayout ll_page_loading;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.iv_page_loading)
    ImageView iv_page_loading;
    /**
     * Park IDs taken from stored type-2 messages; queryList checks membership here to move those
     * parks to the front of each page.
     */
    private HashSet<Integer> hsParkID = new HashSet<>();
    private BroadcastReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.park_favorite_a);
        ButterKnife.bind(this);
        initView();
        initData();
        // Registered here and released in onDestroy, so the receiver lives exactly as long as the
        // activity.
        registerReceivers();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the list's refresh state each time the screen comes back, so changes made
        // on other screens show up.
        xvParkFavorite.startRefresh();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /*读取类型为2的已存消息，记录其关联的车场ID*/
    private void initData() {
        // Reads an indexed store: the entry count is saved as a string, and entries are saved
        // under keys suffixed 0..count-1. A missing or unparsable count gives 0, so the loop runs
        // zero times.
        List<ServiceItemIndex> serviceItemIndexes = new ArrayList<>();
        String strServiceCount = SharedPrefTool.getValue("SP_SERVICE_INFO_INDEX", "KEY_SERVICE_INFO_INDEX_NUM", "0");
        int serviceCount = TypeConvert.parseInt(strServiceCount, 0);
        //消息登记读取
        try {
            for (int i = 0; i < serviceCount; i++) {
                ServiceItemIndex serviceItemIndex = SharedPrefTool
                        .getMsgIndexValue("SP_SERVICE_INFO_INDEX", "KEY_SERVICE_INFO_INDEX_CONTENT_" + i);
                // Keeps only entries whose latest message has type 2. Any exception while reading
                // stops the loop and is logged; entries gathered so far are kept.
                if ((serviceItemIndex != null) && (serviceItemIndex.getLatestMsg() != null) &&
                        (serviceItemIndex.getLatestMsg().getMsgType() == 2)) {
                    serviceItemIndexes.add(serviceItemIndex);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        if (null != serviceItemIndexes && serviceItemIndexes.size() > 1)
            Collections.sort(serviceItemIndexes, new SortByTimeDesc());


        if (serviceItemIndexes != null) {
            // 记录有消息的车场ID
            for (int i = 0; i < serviceItemIndexes.size(); i++) {
                // The message's extendValue1 is parsed as an Integer park ID so it can match
                // getParkID values in queryList.
                hsParkID.add(Integer.valueOf(((ServiceItemIndex) serviceItemIndexes.get(i)).getLatestMsg().getExtendValue1()));
            }
        }
    }

    private void initView() {
        cpd = new CustomProgressDialog(this);
        pd = new CustomProgressDialog(this);
        pd.setCancelable(false);
        btnGoMap.setOnClickListener(this);
        llFavoriteNoNet.setOnClickListener(this);
        // Load-more stays off until a response returns a full page of PAGENUM parks.
        xvParkFavorite.setPullLoadEnable(false);
        parkAdapter = new NewParkAdapter(this, parkFavoriteList);
        xvParkFavorite.setAdapter(parkAdapter);
        xvParkFavorite.setXListViewListener(new LogXListViewListener());
        xvParkFavorite.setRefreshTime("从未");
        xvParkFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> rrav, View rv, int pos, long id) {
                // The row's Park is read from the view tag under key R.string.secondparm; rows
                // with no such tag ignore the tap.
                if (rv.getTag(R.string.secondparm) == null) {
                    return;
                }
                // Data type 0 looks the park up by numeric parkID, and type 1 by its string UID.
                // Any other type does nothing.
                if (((Park) rv.getTag(R.string.secondparm)).getDataType() == 0) {
                    requestDetail(((Park) rv.getTag(R.string.secondparm)).getParkID());
                } else if (((Park) rv.getTag(R.string.secondparm)).getDataType() == 1) {
                    requestDetail(((Park) rv.getTag(R.string.secondparm)).getUid());
                }
            }
        });
        setPageTitle("常用车场");
        initGoBack();
        // This dialog stays up until one of queryList's three callbacks hides it.
        cpd.show(getResources().getString(R.string.xlistview_header_hint_loading));
        ll_page_loading.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    private void queryList(final int offset, final int rows) {
        // An offset of 0 means a fresh load that replaces the list; any other offset appends a
        // page. Example: with 15 parks shown, load-more asks for offset 15 and 15 rows.
        final int queryType = (offset == 0) ? TYPE_LOAD : TYPE_MORE;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userID", Integer.toString(UserConfig.getUserID()));
        requestParams.put("offset", Integer.toString(offset));
        requestParams.put("rows", ((rows > 0) ? Integer.toString(rows) : Integer.toString(PAGENUM)) + "");
        NetUtil.request(this, NetUrl.getFavoriteParksURL(), requestParams,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo result) {
                        ll_content.setVisibility(View.VISIBLE);
                        ll_page_loading.setVisibility(View.GONE);
                        TongAnimationDrawable.stopAnimation();
                        cpd.hide();
                        // On a failed result with nothing shown yet, the no-network panel replaces
                        // the list. If parks are already shown, they stay and only a toast
                        // appears.
                        if (result == null || !result.isSuccess()) {
                            if (parkFavoriteList.size() == 0) {
                                xvParkFavorite.setVisibility(View.GONE);
                                llNoFavorite.setVisibility(View.GONE);
                                llFavoriteNoNet.setVisibility(View.VISIBLE);
                            } else {
                                showToast("网络请求失败!");
                            }
                            xvParkFavorite.stopRefresh();
                            xvParkFavorite.stopLoadMore();
                            return;
                        }
                        if (result.getData().containsKey("list")) {
                            List<Park> list = (List<Park>) result.getData().get(
                                    "list");
                            // The list is cleared only here, after a successful response, so a
                            // failed refresh leaves the old items on screen. The refresh time
                            // label is updated at the same point.
                            if (queryType == TYPE_LOAD) {
                                parkFavoriteList.clear();
                                Date date = new Date();
                                xvParkFavorite.setRefreshTime(date);
                            }

                            hasMsgList.clear();
                            notHasMsgList.clear();
                            // The partition is done per page and then appended, so ordering holds
                            // only within each page. Example: page [A,B,C] with only C in hsParkID
                            // is appended as C, A, B.
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (hsParkID.contains(list.get(i).getParkID())) {
                                        hasMsgList.add(list.get(i));
                                    } else {
                                        notHasMsgList.add(list.get(i));
                                    }
                                }
                                parkFavoriteList.addAll(hasMsgList);
                                parkFavoriteList.addAll(notHasMsgList);
                            }
                            if (parkFavoriteList.size() > 0) {
                                xvParkFavorite.setVisibility(View.VISIBLE);
                                llNoFavorite.setVisibility(View.GONE);
                                llFavoriteNoNet.setVisibility(View.GONE);
                            } else {
                                xvParkFavorite.setVisibility(View.GONE);
                                llNoFavorite.setVisibility(View.VISIBLE);
                                llFavoriteNoNet.setVisibility(View.GONE);
                            }
                            parkAdapter.notifyDataSetChanged();
                            // A short page marks the end of the data. Example: 7 parks returned
                            // turns load-more off, and 15 keeps it on.
                            if (list.size() < PAGENUM) {
                                xvParkFavorite.setPullLoadEnable(false);
                            } else {
                                xvParkFavorite.setPullLoadEnable(true);
                            }

                        } else {
                            // A response without a "list" key turns load-more off and leaves the
                            // current visibility untouched.
                            xvParkFavorite.setPullLoadEnable(false);
                        }

                        xvParkFavorite.stopRefresh();
                        xvParkFavorite.stopLoadMore();
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        ll_content.setVisibility(View.VISIBLE);
                        ll_page_loading.setVisibility(View.GONE);
                        TongAnimationDrawable.stopAnimation();
                        cpd.hide();
                        xvParkFavorite.stopRefresh();
                        xvParkFavorite.stopLoadMore();
                        // Unlike a failed result, a transport error always hides the list, even
                        // when parks are already loaded.
                        xvParkFavorite.setVisibility(View.GONE);
                        llNoFavorite.setVisibility(View.GONE);
                        llFavoriteNoNet.setVisibility(View.VISIBLE);
                        showToast("网络异常");
                    }
                },
                new OnNetCheckListener() {
                    // Called when the network check fails. It resets the UI like the error path
                    // but shows no toast.
                    @Override
                    public void netCheckER() {
                        ll_content.setVisibility(View.VISIBLE);
                        ll_page_loading.setVisibility(View.GONE);
                        TongAnimationDrawable.stopAnimation();
                        cpd.hide();
                        xvParkFavorite.stopRefresh();
                        xvParkFavorite.stopLoadMore();
                        xvParkFavorite.setVisibility(View.GONE);
                        llNoFavorite.setVisibility(View.GONE);
                        llFavoriteNoNet.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Orders message indexes by the latest message's time, newest first. Example: times 200 and
     * 100 compare as -1, so 200 sorts first. If either side lacks an index, message or time, the
     * pair compares equal and keeps its relative order.
     */
    public class SortByTimeDesc implements Comparator<Object> {

        @Override
        public int compare(Object lhs, Object rhs) {
            ServiceItemIndex o1 = (ServiceItemIndex) lhs;
            ServiceItemIndex o2 = (ServiceItemIndex) rhs;
            if (null != o1 && null != o1.getLatestMsg() && null != o1.getLatestMsg().getMsgTime() &&
                    null != o2 && null != o2.getLatestMsg() && null != o2.getLatestMsg().getMsgTime()) {

                long t1 = o1.getLatestMsg().getMsgTime().getTime();
                long t2 = o2.getLatestMsg().getMsgTime().getTime();
                return t2 < t1 ? -1 : (t2 == t1 ? 0 : 1);
            } else {
                return 0;
            }
        }
    }

    class LogXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Offset 0 with rows 0 means the first page of PAGENUM parks, replacing the current
            // list.
            queryList(0, 0);
        }

        @Override
        public void onLoadMore() {
            // Uses the number of parks already shown as the next offset.
            queryList(parkFavoriteList.size(), 0);
        }

    }

    /**
     * 注册取消收藏的广播
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_PARK");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                // A successful result carried in the "result" extra reloads the first page so the
                // removed park disappears. A missing or failed result only shows a toast.
                if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_PARK")) {
                    ResultInfo retrunFavoriteParkResult = (ResultInfo) intent.getSerializableExtra("result");
                    if (retrunFavoriteParkResult != null && retrunFavoriteParkResult.isSuccess()) {
                        queryList(0, 0);
                    } else {
                        showToast("取消收藏失败");
                    }
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    /**
     * 注销广播
     */
    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the window goes away. cpd is nulled, while pd is not.
        if (pd != null) {
            pd.dismiss();
        }
        if (cpd != null) {
            cpd.dismiss();
            cpd = null;
        }
        TongAnimationDrawable.stopAnimation();
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * 获取停车场信息详情
     */
    @SuppressWarnings("unchecked")
    private void requestDetail(int parkID) {
        Map<String, String> requestParams = new HashMap<String, String>();
        // Sends the numeric ID as "parkID"; the UID overload sends "UID" to the same URL and
        // handles the response the same way.
        requestParams.put("parkID", Integer.toString(parkID) + "");
        pd.show(getResources().getString(R.string.pd_query));

        NetUtil.request(this, NetUrl.getParkInfoDetail(), requestParams,
                new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo result) {
                        pd.hide();
                        if (result == null || !result.isSuccess()
                                || result.getData() == null
                                || result.getData().get("list") == null) {
                            showToast("获取停车场详情失败");
                            return;
                        }
                        List<Park> parkList = (List<Park>) result.getData().get(
                                "list");
                        // A successful response with an empty list closes the dialog and does
                        // nothing else. Otherwise the first park is passed on as the "park" extra.
                        if (parkList.isEmpty()) {
                            return;
                        }
                        Park park = parkList.get(0);
                        Intent intent = new Intent(ParkFavoriteActivity.this,
                                ParkDetailInforActivity.class);
                        intent.putExtra("park", park);
                        startActivity(intent);
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        pd.hide();
                        showToast("网络异常");
                    }
                },
                new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        // A failed network check only closes the dialog, with no toast.
                        pd.hide();
                    }
                });
    }

    /**
     * 获取停车场信息详情
     */
    @SuppressWarnings("unchecked")
    private void requestDetail(String uid) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("UID", uid);
        pd.show(getResources().getString(R.string.pd_query));

        NetUtil.request(this, NetUrl.getParkInfoDetail(), requestParams,
                new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo result) {
                        pd.hide();
                        if (result == null || !result.isSuccess()
                                || result.getData() == null
                                || result.getData().get("list") == null) {
                            showToast("获取停车场详情失败");
                            return;
                        }
                        List<Park> parkList = (List<Park>) result.getData().get(
                                "list");
                        if (parkList.isEmpty()) {
                            return;
                        }
                        Park park = parkList.get(0);
                        Intent intent = new Intent(ParkFavoriteActivity.this,
                                ParkDetailInforActivity.class);
                        intent.putExtra("park", park);
                        startActivity(intent);
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        pd.hide();
                        showToast("网络异常");
                    }
                },
                new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        pd.hide();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_map:
                Intent intent = new Intent(ParkFavoriteActivity.this, MapActivity.class);
                startActivity(intent);
                // The favourites screen is finished, so backing out of the map does not return
                // here.
                finish();
                break;
            case R.id.ll_favorite_no_net:
                // Tapping the no-network panel retries the first page.
                queryList(0, 0);
                break;
        }
    }
}
