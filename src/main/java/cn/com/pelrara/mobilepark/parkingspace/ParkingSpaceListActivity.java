/*
 * Shows a pull-to-refresh list of rentable parking spaces for one park and rent type, both read
 * from the launching Intent in initData. searchParkingSpace posts parkID, the user's coordinates,
 * page size and offset to the search URL. It then either replaces spaceList (offset 0) or appends
 * to it, and toggles the list, the no-network panel and load more. The list reloads from the first
 * page on every onResume, on pull-to-refresh, on a tap of the no-network panel and on most
 * registered broadcasts. Row buttons lead to a park detail request that opens MapActivity, or
 * through a map-version check and a later broadcast to a space-point request that opens
 * ParkMapActivity.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ParkingSpacePoint;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationMsg;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.home.MapActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可租用车位列表
 */
public class ParkingSpaceListActivity extends BaseActivity implements View.OnClickListener, OnUserClickListener
{
    private static final String TAG = ParkingSpaceListActivity.class.getName();
    /**
     * queryType values: TYPE_LOAD marks a first-page query that clears spaceList on success; any
     * other value appends to it.
     */
    private static final int TYPE_LOAD = 1;
    private static final int TYPE_MORE = 2;
    private static final int TYPE_ALL = 2;
    /**
     * Default rows per request, and the size below which a response is treated as the last page.
     */
    private static final int PAGENUM = 10;
    private XListView listView;
    private LinearLayout llNoNet;
    private ParkingSpaceAdapter spaceAdapter;
    /**
     * Backing list shared with spaceAdapter; it is changed in place and never reassigned, so the
     * adapter sees each change once notifyDataSetChanged runs.
     */
    private List<RentableParkingSpace> spaceList = new ArrayList<RentableParkingSpace>();
    private int parkID;
    /**
     * Read from the Intent extra "rentType" (default 0) and sent unchanged with every search.
     */
    private int rentType = 0;//租赁类型
    /**
     * Used for the park detail and space point requests; initView makes it non-cancelable so those
     * requests cannot be dismissed halfway.
     */
    private CustomProgressDialog notCancelPd;//不可取消的进度条
    private CustomProgressDialog pd;//进度条
    /**
     * Row whose map button was last tapped; set in onUserClick and read by getPointRequest when
     * the map-download broadcast arrives, so it must be set before that broadcast is handled.
     */
    private RentableParkingSpace curClickSpace;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parking_space_list_activity);
        // initView must run first because it creates the dialogs and views that the receiver and
        // searches touch; the first query happens in onResume, after initData has filled parkID
        // and rentType.
        initView();
        initData();
        registerReceivers();
    }

    private void initView()
    {
        setPageTitle("可租用车位列表");
        initGoBack();

        pd=new CustomProgressDialog(this);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        llNoNet.setOnClickListener(this);
        //车位列表
        listView = (XListView) findViewById(R.id.xListView);
        // Refresh always asks for the first page; load more uses the current item count as offset,
        // so with 10 items shown the next request starts at offset 10.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                searchParkingSpace(0,0);
            }
            @Override
            public void onLoadMore() {
                searchParkingSpace(0,spaceList.size());
            }
        });
        // Load more stays off until a response returns a full page of PAGENUM items.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        spaceAdapter=new ParkingSpaceAdapter(this,spaceList);
        listView.setAdapter(spaceAdapter);
        listView.setRefreshTime("从未");
        spaceAdapter.setOnUserClickListener(this);
        // The cast requires the list's parent in the layout to be a LinearLayout, otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(layoutParams);
        listView.setDivider(null);
        // With the divider drawable removed, this height leaves a plain gap of 10 fixed px between
        // rows.
        listView.setDividerHeight((PelraraApplication.getFixPx(this, 10)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // 获取TAG。如果没有，直接返回
                if (view.getTag(R.string.secondparm) == null)
                {
                    // The space is carried in the row's tag under R.string.secondparm; rows
                    // without that tag are ignored.
                    return;
                }
                else//跳转到车位详情
                {
                    // The space object and its rent type are both passed to the detail screen.
                    Intent intent = new Intent(ParkingSpaceListActivity.this,ParkingSpaceDetaiForZActivity.class);
                    intent.putExtra("data", (RentableParkingSpace)view.getTag(R.string.secondparm));
                    intent.putExtra("rentType", ((RentableParkingSpace)view.getTag(R.string.secondparm)).getRentType());
                    startActivity(intent);
                }
            }
        });
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
    }
    private void initData()
    {
        // A missing extra yields 0 for both values, and that 0 is then sent as parkID in every
        // search.
        parkID = getIntent().getIntExtra("parkID", 0);
        rentType = getIntent().getIntExtra("rentType", 0);
    }
    private  void  registerReceivers(){
        // Each action here needs a matching branch in onReceive; an action added to the filter
        // without one is only logged.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL");
        // Kept in a field so onDestroy can unregister the same instance.
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                // Most actions just reload the first page, so the list reflects publishing and
                // reservation changes.
                if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG")){
                    // Besides reloading, this action may carry a ParkingSpaceReservationMsg under
                    // "msgData". When bit 12 of its park app state is 1 and its park ID equals the
                    // constant below, the plate, region and space code are stored through
                    // SysConfig.setStayInfo.
                    searchParkingSpace(0,0);

                    ParkingSpaceReservationMsg parkingSpaceReservationMsg = null;
                    if(intent.getSerializableExtra("msgData") != null)
                    {
                        parkingSpaceReservationMsg = (ParkingSpaceReservationMsg)intent.getSerializableExtra("msgData");

                        //进来了 是否安全停车
                        if(BitUtils.getBitValue(parkingSpaceReservationMsg.getParkAppState(), 12) == 1)
                        {
                            if(parkingSpaceReservationMsg.getParkID() == 3000238)
                            {
                                SysConfig.setStayInfo(3000238,parkingSpaceReservationMsg.getPlate(),
                                        parkingSpaceReservationMsg.getRegionName(),parkingSpaceReservationMsg.getParkingSpaceCode());//记录停留信息
                            }
                        }

                    }
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG")){
                    searchParkingSpace(0,0);
                }
                else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG")){
                    searchParkingSpace(0,0);
                }else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS")){

                    // The map check succeeded, so this hides the dialog shown in onUserClick and
                    // fetches the space's point. getPointRequest itself returns early unless this
                    // screen is on top and a space was tapped.
                    pd.hide();
                    getPointRequest();
                }else if(intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL")){

                    // Only the foreground instance reports the failure, so a copy of this list
                    // lower in the back stack shows no toast.
                    if(!PelraraApplication.isTopActivity(ParkingSpaceListActivity.this, ParkingSpaceListActivity.class.getName()))
                    {
                        return;
                    }

                    pd.hide();
                    showToast("场内地图查询失败");
                }
            }
        };
        registerReceiver(receiver,filter);
    }

    private BroadcastReceiver receiver=null;
    private void unregisterReceivers()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the pairing holds because onCreate always registers before onDestroy runs.
        unregisterReceiver(receiver);
    }
    @Override
    protected void onDestroy()
    {
        // Dismissing both dialogs before the window goes away keeps them from being left attached
        // to a destroyed activity.
        if (pd !=null)
        {
            pd.dismiss();
        }
        if (notCancelPd !=null)
        {
            notCancelPd.dismiss();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Analytics page tracking ends here and restarts in onResume, so each visit is counted as
        // one page span.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every return to the screen, which also covers the first
        // display after onCreate.
        searchParkingSpace(0,0);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    private void searchParkingSpace(final int pageNum, int offset)
    {
        // Offset 0 means a fresh load that clears spaceList on success; any positive offset
        // appends to it.
        final int queryType= (offset==0? TYPE_LOAD:TYPE_ALL);
        // 设置URL参数
        Map<String, String> map = new HashMap<String, String>();

        // 设置停车场id
        map.put("parkID", Integer.toString(parkID));
        // Longitude is sent as coordX and latitude as coordY.
        map.put("coordX", Double.toString(UserConfig.getLongtitude()));
        map.put("coordY", Double.toString(UserConfig.getLatitude()));
        // A pageNum of 0 or less falls back to PAGENUM; every caller here passes 0, so rows is
        // always 10.
        map.put("rows", pageNum<=0? Integer.toString(PAGENUM):Integer.toString(pageNum) );
        map.put("offset", Integer.toString(offset));
        //租赁类型
        map.put("rentType",rentType+"");
        // Every callback path below hides this dialog again.
        pd.show("查询中");
        NetUtil.request(this, NetUrl.getSearchParkingSpaceUrl(), map,
                new NetUtil.NetListenerR()
                {
                    @Override
                    public void onResponse(ResultInfo info)
                    {

                        pd.hide();
                        // A successful response without the list key only disables load more and
                        // leaves the shown items unchanged.
                        if (info != null && info.isSuccess())
                        {
                            //隐藏网络状况
                            llNoNet.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (info.getData().containsKey("rentableParkingSpaceList"))
                            {
                                List<RentableParkingSpace> resSpaceList = (List<RentableParkingSpace>) info
                                        .getData().get("rentableParkingSpaceList");
                                // Old items are dropped only now, after success, so a failed
                                // refresh keeps what was shown.
                                if (queryType==TYPE_LOAD)
                                {
                                    spaceList.clear();
                                    Date currentDate = new Date();
                                    listView.setRefreshTime(currentDate);
                                }
                                if (resSpaceList.size() > 0)
                                {
                                    spaceList.addAll(resSpaceList);
                                }
                                // 没有数据时隐藏列表
                                if (spaceList.size() > 0)
                                {
                                    // With items the list is shown; with none, both the list and
                                    // the no-network panel are hidden, leaving an empty screen
                                    // rather than an error.
                                    listView.setVisibility(View.VISIBLE);
                                    llNoNet.setVisibility(View.GONE);
                                }else
                                {
                                    listView.setVisibility(View.GONE);
                                    llNoNet.setVisibility(View.GONE);
                                }
                                spaceAdapter.notifyDataSetChanged();

                                // 如果小于指定个数，则没有更多数据。
                                if (resSpaceList.size() < PAGENUM)
                                {
                                    // Example: a page of 7 items is fewer than 10, so load more
                                    // turns off; a page of exactly 10 turns it on, and a following
                                    // empty page turns it off again.
                                    listView.setPullLoadEnable(false);
                                }else
                                {
                                    listView.setPullLoadEnable(true);
                                    listView.setPullRefreshEnable(true);
                                }
                            }
                            else {//没有更多数据
                                listView.setPullLoadEnable(false);
                                listView.setPullRefreshEnable(true);
                            }
                        }
                        else
                        {
                            // The no-network panel replaces the list only when nothing is shown;
                            // if items are already listed they stay and a toast reports the
                            // failure.
                            if (spaceList.size()==0)
                            {
                                listView.setVisibility(View.GONE);
                                llNoNet.setVisibility(View.VISIBLE);
                            } else {
                                showToast("网络请求失败!");
                            }
                        }
                        // Both stops run on every outcome so neither the refresh header nor the
                        // load-more footer keeps spinning.
                        listView.stopRefresh();
                        listView.stopLoadMore();

                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String resInfo) {
                        pd.hide();
                        // A transport error always swaps the list for the no-network panel, even
                        // when items were already shown, unlike the failed-result branch above.
                        llNoNet.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                },
                new OnNetCheckListener()
                {
                    @Override
                    public void netCheckER()
                    {
                        // Here only the dialog and the spinners are reset; the list and panel keep
                        // their current visibility.
                        pd.hide();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View view)
    {
        int viewId=view.getId();
        switch(viewId){
            case R.id.ll_no_net:
                // Tapping the no-network panel retries the first page.
                searchParkingSpace(0,0);
            default:
                break;
        }
    }

    @Override
    public void onUserClick(View v, int clickType)
    {
        // 4: 场内地图
        if (clickType==4)
        {
            // The tapped view's plain tag must hold the row's RentableParkingSpace; without it the
            // click is ignored.
            if(v.getTag() == null)
            {
                return;
            }
            RentableParkingSpace data = (RentableParkingSpace)v.getTag();
            curClickSpace = data;
            // When bit 3 of the space's app state is 1, the map version is requested for its park.
            // The outcome arrives later as a broadcast handled in onReceive, which hides the
            // dialog shown here.
            if(BitUtils.getBitValue(curClickSpace.getAppState(), 3) == 1) {
                // 获取地图版本信息
                FindCarUtil.setParkID("" + curClickSpace.getParkID());
                FindCarUtil.getMapVersion(this, FindCarUtil.getParkID());
                pd.show("场内地图查询中");
            } else if(BitUtils.getBitValue(curClickSpace.getAppState(), 12) == 1
                    && curClickSpace.getParkID() == 3000238)//安全车位
            {
                // When bit 12 is set for the park ID below, an indoor detail page opens directly
                // with the park name, region, space code and type 1, with no network call.
                Intent intent = new Intent(ParkingSpaceListActivity.this,ParkSpaceIndoorDetailActivity.class);
                intent.putExtra("parkName",data.getParkName());
                intent.putExtra("regionName",data.getRegionName());
                intent.putExtra("parkingSpaceCode",data.getParkingSpaceCode());
                intent.putExtra("type",1);
                startActivity(intent);
            } else {
                // Neither bit case applies, so the user is told this space has no map.
                showToast(getString(R.string.space_no_map));
            }
        }
        // 5: 停车场名称
        else if(clickType == 5)
        {
            if(v.getTag() == null)
            {
                return;
            }
            RentableParkingSpace data = (RentableParkingSpace)v.getTag();
            // A tap on the park name loads the park's details first, then opens the map with both
            // the park and this space.
            requestDetail(data.getParkID(),data);
        }
    }

    /**
     * 停车场详情请求
     * @param parkID
     */
    private void requestDetail(int parkID, final RentableParkingSpace space)
    {
        // Posts parkID to the park detail URL under the non-cancelable dialog. On success the
        // first Park in "list" goes to MapActivity with showType 1 and the tapped space. An empty
        // list opens nothing and shows no message.
        Map<String, String> map = new HashMap<String, String>();
        map.put("parkID", Integer.toString(parkID));
        notCancelPd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getParkInfoDetail(), map,
                new NetUtil.NetListenerR()
                {
                    @Override
                    public void onResponse(ResultInfo info)
                    {
                        notCancelPd.hide();
                        if (info != null && info.isSuccess()
                                && info.getData() != null
                                && info.getData().get("list")!=null)
                        {
                            List<Park> parkList = (List<Park>)info.getData().get("list");
                            if(!parkList.isEmpty())
                            {
                                Park park = parkList.get(0);
                                Intent intent = new Intent(ParkingSpaceListActivity.this, MapActivity.class);
                                // CLEAR_TOP finishes any activities above an existing MapActivity
                                // in the task, this one included, before it is shown.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("park", park);
                                intent.putExtra("showType", 1);
                                intent.putExtra("parkingSpace",space);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            showToast("获取停车场信息失败");
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String resInfo) {
                        notCancelPd.hide();
                        showToast("网络异常");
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

    private void getPointRequest()
    {
        // Runs only when a space was tapped and this screen is in front; otherwise the broadcast
        // from another screen's map check opens nothing here.
        if(curClickSpace == null || !PelraraApplication.isTopActivity(this, ParkingSpaceListActivity.class.getName()))
        {
            return;
        }

        // 设置URL参数
        Map<String, String> map = new HashMap<String, String>();

        // 设置停车场id
        map.put("parkID", curClickSpace.getParkID()+"");
        //车位编号
        map.put("parkingSpaceCode", curClickSpace.getParkingSpaceCode());
        //暂无车牌号
        map.put("plate", "");
        notCancelPd.show("查询中");
        NetUtil.request(this, NetUrl.getSpacePointUrl(), map,
                new NetUtil.NetListenerR()
                {
                    @Override
                    public void onResponse(ResultInfo info)
                    {
                        notCancelPd.hide();
                        if (info != null && info.isSuccess())
                        {
                            if(info.getData().containsKey("parkingSpacePoint"))
                            {
                                ParkingSpacePoint parkingSpacePoint = (ParkingSpacePoint)info.getData().get("parkingSpacePoint");
                                String featurePoint = parkingSpacePoint.getFeaturePoint();
                                // The second and third "-" separated parts become x and y, with 0
                                // for a part that is not numeric, and the first part is unused.
                                // For "a-12-34", x is 12 and y is 34. Any other part count opens
                                // nothing and shows no message.
                                String[] coord = featurePoint.split("-");
                                if(coord != null && coord.length == 3) {
                                    Point point = new Point(TypeConvert.parseInt(coord[1],0),
                                            TypeConvert.parseInt(coord[2],0), parkingSpacePoint.getFloor(), parkingSpacePoint.getName());
                                    Intent intent = new Intent(ParkingSpaceListActivity.this, ParkMapActivity.class);
                                    // Here showType and parkID are passed as strings.
                                    intent.putExtra("showType", "7");
                                    intent.putExtra("startPoint", point);
                                    intent.putExtra("parkID", curClickSpace.getParkID()+"");
                                    startActivity(intent);
                                }

                            }
                        }
                        else
                        {
                            // Shows the server's message when it is non-empty, otherwise a fixed
                            // fallback text.
                            showToast((info != null && info.getMessage() != null
                                    && !"".equalsIgnoreCase(info.getMessage())) ? info.getMessage() : "车位位置获取失败");
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String resInfo) {
                        // A transport error only hides the dialog; no message is shown.
                        notCancelPd.hide();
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

}
