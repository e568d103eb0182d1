/*
 * Screen that lists car parks where a card can be added, filtered by a search keyword. Tapping a
 * park opens AddMyCardActivity with that Park. Every query goes through querySupportCardParkList,
 * which sends the user's stored coordinates and the keyword. Offset 0 replaces the list and any
 * other offset appends a page. The search box, the clear icon, the no-network hint,
 * pull-to-refresh and load-more all call it, sharing the searchText field. parkList is the list
 * given to the adapter, and the response handler edits it in place and then notifies the adapter.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加停车缴费卡 ，选择停车场列表
 */
public class AddCardParkListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used both as the log tag and as the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    private final static String TAG = "AddCardParkListActivity";
    /**
     * Chosen from the offset inside the query: TYPE_LOAD clears parkList before adding results,
     * and TYPE_MORE appends to it.
     */
    public static final int TYPE_LOAD = 1;
    public static final int TYPE_MORE = 2;
    /**
     * Default page size, sent when rows <= 0. It is also the threshold for deciding whether
     * another page may exist.
     */
    public static final int PAGENUM = 15;
    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;//搜索输入框
    @BindView(R.id.iv_clear_search_keyword)
    ImageView ivClearSearchKeyword;//清除搜索输入内容
    @BindView(R.id.xlv_park)
    XListView xlvPark;//停车场列表
    @BindView(R.id.ll_park_info)
    LinearLayout llParkInfo;//停车场信息-显示圆圈
    @BindView(R.id.ll_no_park)
    LinearLayout llNoPark;//没有停车场信息提示
    @BindView(R.id.ll_card_no_net)
    LinearLayout llCardNoNet;//网络异常提示（第一次获取数据显示）
    private List<Park> parkList = new ArrayList<Park>();
    private SupportCardParkAdapter parkAdapter;
    /**
     * The last keyword typed. Refresh, load-more and the no-network retry reuse it, so they stay
     * within the current search.
     */
    private String searchText = "";
    private BroadcastReceiver receiver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_card_park_list);
        // Binding must come before initView, which touches the bound views.
        ButterKnife.bind(this);
        initView();
        // initView runs first so that parkAdapter exists before any query response calls
        // notifyDataSetChanged on it.
        initData();
        registerReceivers();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }


    private void initData()
    {
        // The first load uses an empty keyword, offset 0 and rows 0, which is sent as 15.
        querySupportCardParkList(searchText,0,0);
    }

    private void initView()
    {
        setPageTitle(getResources().getString(R.string.title_AddCardPark));
        initGoBack();
        // onTextChanged fires on every edit, including the setText from the clear icon. Each
        // keystroke therefore starts a fresh first-page query.
        etSearchKeyword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Both branches query from offset 0. They differ only in the stored keyword and
                // whether the clear icon is visible.
                if (s != null && s.length()>0)
                {
                    searchText = s.toString();
                    ivClearSearchKeyword.setVisibility(View.VISIBLE);
                    querySupportCardParkList(searchText,0,0);
                }else
                {
                    searchText = "";
                    ivClearSearchKeyword.setVisibility(View.GONE);
                    querySupportCardParkList(searchText,0,0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        ivClearSearchKeyword.setOnClickListener(this);
        llCardNoNet.setOnClickListener(this);
        parkAdapter = new SupportCardParkAdapter(this, parkList);
        xlvPark.setAdapter(parkAdapter);
        // Pull-refresh and load-more start disabled. The query response enables them once a full
        // page of 15 arrives, or after a failed result.
        xlvPark.setRefreshTime("从未");
        xlvPark.setPullRefreshEnable(false);
        xlvPark.setPullLoadEnable(false);
        xlvPark.setXListViewListener(new CardXListViewListener());
        xlvPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Park is taken from the row view's tag under key R.string.secondparm, not
                // from parkList by position. A row without that tag does nothing.
                Park park = (Park) view.getTag(R.string.secondparm);
                if (park != null) {
                    Intent intent = new Intent(AddCardParkListActivity.this, AddMyCardActivity.class);
                    Bundle bundle = new Bundle();
                    // AddMyCardActivity receives the selected park as a Serializable under the key
                    // "park".
                    bundle.putSerializable("park", park);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    private void registerReceivers()
    {
        //接受广播
        IntentFilter intent = new IntentFilter();
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {

            }
        };
        registerReceiver(receiver, intent);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call made in onCreate.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_clear_search_keyword:
                // No query is needed here: setText fires onTextChanged, which clears the keyword,
                // hides the icon and reloads the first page.
                searchText = "";
                etSearchKeyword.setText(searchText);
                break;
            case R.id.ll_card_no_net:
                // Retry from the no-network hint reloads the first page with the current keyword.
                querySupportCardParkList(searchText,0,0);
                break;
        }
    }

    /**
     * 获取可以添加月卡的停车场列表
     * @param searchText
     * @param offset
     * @param rows
     */
    public void querySupportCardParkList(final String searchText, final  int offset,final int rows)
    {
        // No request is sent unless both stored coordinates are positive. In that case the list,
        // the hints and the refresh indicators are all left as they were.
        if (UserConfig.getLatitude()<=0 || UserConfig.getLongtitude()<=0) {
            return;
        }
        final String mySearchText = (searchText == null) ? "" : searchText;
        // Offset 0 means a fresh load and any other offset means append. For example, load-more
        // with 15 items shown sends offset 15 and adds the next page.
        final int queryType = (offset == 0) ? TYPE_LOAD : TYPE_MORE;
        Map<String, String> param = new HashMap<String, String>();
        param.put("userID", Integer.toString(UserConfig.getUserID()));
        param.put("coordinateX", Double.toString(UserConfig.getLongtitude()));
        param.put("coordinateY", Double.toString(UserConfig.getLatitude()));
        param.put("searchText", mySearchText);
        param.put("offset", Integer.toString(offset));
        // A non-positive rows sends "15" and a positive value is sent as is, so rows 0 becomes
        // "15" and rows 20 becomes "20".
        param.put("rows", (rows<=0 )? Integer.toString(PAGENUM) : (rows+""));
        NetUtil.request(this, NetUrl.querySupportCardParkURL(), param,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            // This expects the result data map to hold a List of Park under
                            // "parkList". A missing entry is replaced by an empty list below.
                            List<Park> tmpList = (List<Park>) resultInfo.getData().get(
                                    "parkList");
                            // The list is cleared only after a successful response, so a failed
                            // reload keeps the items already shown.
                            if (queryType == TYPE_LOAD) {
                                Log.i(TAG, "com.pxteche.mobilepark.BROADCAST_QUERY_SUPPORT_CARD_PARK");
                                parkList.clear();
                            }
                            if (tmpList == null) {
                                tmpList = new ArrayList<Park>();
                            }
                            if (tmpList.size() > 0) {
                                parkList.addAll(tmpList);
                            }
                            // A page shorter than PAGENUM is taken as the last one. For example,
                            // 12 results disable further pulls. Exactly 15 keep them on, and if no
                            // more exist, the next load-more returns 0 and turns them off.
                            if (tmpList.size() < PAGENUM) {
                                xlvPark.setPullLoadEnable(false);
                                xlvPark.setPullRefreshEnable(false);
                            } else {
                                xlvPark.setPullLoadEnable(true);
                                xlvPark.setPullRefreshEnable(true);
                            }
                            // Shows the list area when anything is loaded and the "no park" hint
                            // otherwise. The no-network hint is hidden in both cases.
                            if (parkList.size() > 0) {
                                llParkInfo.setVisibility(View.VISIBLE);
                                llNoPark.setVisibility(View.GONE);
                                llCardNoNet.setVisibility(View.GONE);
                            } else {
                                llParkInfo.setVisibility(View.GONE);
                                llNoPark.setVisibility(View.VISIBLE);
                                llCardNoNet.setVisibility(View.GONE);
                            }
                            parkAdapter.notifyDataSetChanged();
                        } else {
                            // After an unsuccessful result, pulls are re-enabled so the user can
                            // retry. The no-network hint replaces the screen only when nothing is
                            // listed. Otherwise a toast appears and the current items stay.
                            xlvPark.setPullLoadEnable(true);
                            xlvPark.setPullRefreshEnable(true);
                            if (parkList.size()==0)
                            {
                                llParkInfo.setVisibility(View.GONE);
                                llNoPark.setVisibility(View.GONE);
                                llCardNoNet.setVisibility(View.VISIBLE);
                            }else
                                showToast("网络请求失败!");
                        }
                        // Every path through onResponse ends by stopping both XListView
                        // indicators.
                        xlvPark.stopRefresh();
                        xlvPark.stopLoadMore();
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String exception) {
                        // A transport error only shows a toast and stops the indicators. The list
                        // and the hint panels stay as they were.
                        showToast("网络异常");
                        xlvPark.stopRefresh();
                        xlvPark.stopLoadMore();
                    }
                },new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        xlvPark.stopRefresh();
                        xlvPark.stopLoadMore();
                    }
                });
    }
    class CardXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            querySupportCardParkList(searchText,0,0);
        }

        @Override
        public void onLoadMore() {
            // Uses the number of parks already listed as the offset, so pages follow one another
            // without overlap as long as the server order is stable.
            querySupportCardParkList(searchText,parkList.size(),0);
        }
    }
}
