/*
 * Shows a paged list of parking news entries and opens the detail screen when an entry is tapped.
 * Each onResume restarts from offset 0 and passes the news URL, the "newsList" parse tag and the
 * entry class to the presenter. The presenter keeps those values for its later refresh and
 * load-more requests. The adapter is built over the presenter's own list, and the presenter fills
 * that list before calling showOnSuccess. An incoming broadcast triggers a refresh, and the
 * refresh and load-more gestures stay off until the first successful answer turns them on.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.msg.MsgDetailActivity;
import cn.com.pelrara.mobilepark.mvpbase.BaseListActivity;
import cn.com.pelrara.util.netutil.LogUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ParkingInfoActivity extends BaseListActivity implements ParkingInfoView {

    private static final String TAG = "ParkingInfoActivity";

    @BindView(R.id.home_back)
    ImageButton mHomeBack;
    @BindView(R.id.home_right)
    ImageView mHomeRight;
    @BindView(R.id.home_right_btn)
    Button mHomeRightBtn;
    @BindView(R.id.home_right_llt)
    LinearLayout mHomeRightLlt;
    @BindView(R.id.home_title)
    TextView mHomeTitle;
    @BindView(R.id.xListView)
    XListView mXListView;
    @BindView(R.id.ll_no_msg)
    LinearLayout mLlNoMsg;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.rl_delete_button)
    RelativeLayout mRlDeleteButton;

    // 请求参数
    private int offset = 0;
    /**
     * Page size; onSuccess compares the number of returned items with this value to decide whether
     * a further page can be loaded.
     */
    private int rows = 15;

    private List<ParkingInfo> parkingInfoList;
    private ParkingInfoAdapter mParkingInfoAdapter;
    private ParkingInfoPresenterImpl mParkingInfoPresenter;
    private int selectedPosition = -1;
    private CustomProgressDialog mProgressDialog;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The work in initView depends on ButterKnife.bind having filled the view fields.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_parking_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh from page 0 runs on every return to the screen, not only the first time.
        offset = 0;
        // 1刷新，2更多
        mParkingInfoPresenter.setQueryType(1);
        // 列表已刷新次数
        mParkingInfoPresenter.setRefreshTimes(0);
        // This call is what stores the URL, parse tag and class in the presenter; the presenter's
        // onRefresh and onLoadMore reuse those stored values.
        mParkingInfoPresenter.getParkingInfo(getUrl(), initParams(), getParseTag(), getClazz());
    }

    @Override
    protected void onDestroy() {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        unregisterReceivers();
        mParkingInfoPresenter.onDestoty();
        super.onDestroy();
    }


    private void initData() {
        offset = 0;
        rows = 15;
    }

    private void initView() {
        mHomeTitle.setText("停车资讯");
        mProgressDialog = new CustomProgressDialog(this);
        mParkingInfoPresenter = new ParkingInfoPresenterImpl(this);
        // Keeps the presenter's list object itself, so the size read in onLoadMore is the number
        // of entries currently loaded.
        parkingInfoList = mParkingInfoPresenter.getParkingInfoList();
        mParkingInfoAdapter = new ParkingInfoAdapter(this,parkingInfoList);
        mXListView.setAdapter(mParkingInfoAdapter);
        mXListView.setXListViewListener(this);
        // Both gestures stay off until the presenter turns them on after a successful response.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParkingInfo parkingInfo = (ParkingInfo) parent.getItemAtPosition(position);
                Intent msgDetail = new Intent(ParkingInfoActivity.this, MsgDetailActivity.class);
                // Passes the URL and title under these exact keys, so the receiving activity has
                // to read the same key strings.
                msgDetail.putExtra("contentUrl", parkingInfo.getUrl());
                msgDetail.putExtra("contentTittle", parkingInfo.getTitle());
                startActivity(msgDetail);
            }
        });

        registerReceivers();
        mProgressDialog.setMessage("数据正在查询...");

        // The no-message panel is shown until the first successful response swaps in the list.
        showDataException();
    }

    /**
     * 注册广播
     */
    private void registerReceivers(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {
                LogUtil.v(TAG, "onReceive" + intent.getAction());
                if ("com.pxteche.mobilepark.BROADCAST_AUTH_MSG".equals(intent.getAction())) {
                    // Refreshes with the current offset and rows, which may still hold load-more
                    // values if no refresh has reset them.
                    mParkingInfoPresenter.onRefresh(initParams());
                }
            }
        };
        registerReceiver(receiver, myIntentFilter);
    }

    private void unregisterReceivers() {
        if(receiver != null){
            // Paired with registerReceivers in onCreate; the null check covers a receiver that was
            // never created.
            unregisterReceiver(receiver);
        }
    }

    /**
     * 显示统一提示框
     * */
    @Override
    public void showPd()
    {
        // The dialog is shown only while SysConfig reports the network as available.
        if (pd != null && SysConfig.getNetWorkAvailable())
        {
            pd.setMessage(getString(R.string.requesting_data));
            pd.show();
        }
    }

    /**
     * 隐藏提示框
     * */
    @Override
    public void hidePd()
    {
        if (pd != null)
        {
            pd.dismiss();
        }
    }

    @Override
    public void showOnSuccess() {
        // The presenter has already changed the shared list at this point, so only the adapter
        // needs to be told.
        mParkingInfoAdapter.notifyDataSetChanged();
        mLlNoMsg.setVisibility(View.GONE);
        mXListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetException() {

    }

    @Override
    public void setRefreshTime(Date date) {
        mXListView.setRefreshTime(date);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mXListView.setPullLoadEnable(enable);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        if(mXListView != null){
            mXListView.setPullRefreshEnable(enable);
        }
    }

    @Override
    public void stop() {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
    }


    @Override
    public void onRefresh() {
        // Resets paging to the first page of 15 and counts this refresh in the presenter.
        offset = 0;
        rows = 15;
        mParkingInfoPresenter.setQueryType(1);
        int refreshTimes = mParkingInfoPresenter.getRefreshTimes();
        mParkingInfoPresenter.setRefreshTimes(refreshTimes+1);
        mParkingInfoPresenter.onRefresh(initParams());
    }

    @Override
    public void onLoadMore() {
        // The next page starts after the entries already loaded; for example, after two full pages
        // of 15 the offset is 30.
        offset = parkingInfoList.size();
        rows = 15;
        mParkingInfoPresenter.setQueryType(2);
        mParkingInfoPresenter.onLoadMore(initParams());
    }


    @Override
    public Map<String, String> initParams() {
        // Writes into the same params map on each call and returns it, so the presenter's stored
        // reference reflects the latest offset and rows.
        params.put("offset", String.valueOf(offset));
        params.put("rows", String.valueOf(rows));
        return params;
    }

    @Override
    public void reLogin() {

    }


    /**
     * The listeners for these four ids are attached by ParkingInfoActivity_ViewBinding.
     */
    @OnClick({ R.id.ll_no_msg, R.id.tv_select_all, R.id.rl_delete_button, R.id.home_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_back: // 返回
                finish();
                break;
            case R.id.tv_select_all: // 全选
                break;
            case R.id.rl_delete_button: // 删除
                break;
            case R.id.ll_no_msg:
                break;
        }
    }

    private Class getClazz(){
        return ParkingInfo.class;
    }

    private String getParseTag(){
        // The JSON key the presenter uses both for parsing and for looking up the list in the
        // result data.
        return "newsList";
    }

    private String getUrl(){
        return NetUrl.getParkingNewsUrl();
    }

    @Override
    public void showDataException() {
        mLlNoMsg.setVisibility(View.VISIBLE);
        mXListView.setVisibility(View.GONE);
    }
}
