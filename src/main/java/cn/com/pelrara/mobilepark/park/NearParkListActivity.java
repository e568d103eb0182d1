/*
 * Shows nearby parks in a pull-to-refresh XListView and returns the tapped park to the caller as a
 * "park" extra with RESULT_OK. Each resume starts a refresh, whose listener calls queryList(0, 0),
 * while load-more passes the current list size as the offset. queryList sends the user's ID and
 * position, and its response listener either replaces the list (offset 0) or appends to it. It
 * then switches between the list, an empty panel and a no-network panel, and enables load-more
 * only after a full page. The error and network-check callbacks only close the loading UI, and
 * tapping the no-network panel retries from offset 0.
 */
package cn.com.pelrara.mobilepark.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.TongAnimationDrawable;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearParkListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Analytics page events are recorded under ParkFavoriteActivity's simple name, not this
     * class's.
     */
    private static final String TAG = ParkFavoriteActivity.class.getSimpleName();

    @BindView(R.id.btn_go_map)
    Button btnGoMap;

    @BindView(R.id.ll_no_favorite)
    LinearLayout llNoFavorite;

    @BindView(R.id.ll_favorite_no_net)
    LinearLayout llFavoriteNoNet;

    @BindView(R.id.xListView)
    XListView xvParkFavorite;

    @BindView(R.id.tv_no_park)
    TextView tv_no_park;

    // 分页加载参数
    public static final int TYPE_LOAD = 1;
    /**
     * queryList sets its query type to 1 or 2, matching TYPE_LOAD and TYPE_MORE.
     */
    public static final int TYPE_MORE = 2;
    /**
     * Serves as both the requested page size and the threshold for enabling load-more.
     */
    public static final int PAGENUM = 15;
    /**
     * Shared with the adapter and changed in place, followed by notifyDataSetChanged.
     */
    private List<Park> parkFavoriteList = new ArrayList<Park>();
    private SelectParkAdapter parkAdapter;
    private CustomProgressDialog pd;

    @BindView(R.id.ll_page_loading)
    LinearLayout ll_page_loading;
    @BindView(R.id.iv_page_loading)
    ImageView iv_page_loading;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, and bind must run before initView
        // uses the bound fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.park_favorite_a);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts a new refresh.
        xvParkFavorite.startRefresh();
        // MobilePark:标识进入页面
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Analytics calls run before super.onPause, mirroring onResume where they run after super.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initData() {

    }

    private void initView() {
        pd = new CustomProgressDialog(this);
        btnGoMap.setOnClickListener(this);
        llFavoriteNoNet.setOnClickListener(this);
        // 初始不允许加载更多
        xvParkFavorite.setPullLoadEnable(false);
        parkAdapter = new SelectParkAdapter(this, parkFavoriteList);
        xvParkFavorite.setAdapter(parkAdapter);
        xvParkFavorite.setXListViewListener(new LogXListViewListener());
        xvParkFavorite.setRefreshTime("从未");

        xvParkFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no Park under secondparm are ignored.
                if (view.getTag(R.string.secondparm) == null) return;

                Intent intent = new Intent();
                intent.putExtra("park", (Park) view.getTag(R.string.secondparm));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        setPageTitle("选择停车场");
        initGoBack();

        // The dialog stays up until one of queryList's callbacks hides it.
        pd.show(getResources().getString(R.string.xlistview_header_hint_loading));
        ll_page_loading.setVisibility(View.GONE);
        btnGoMap.setVisibility(View.GONE);

        tv_no_park.setText("您附近没有停车场哦");
    }

    private void queryList(int offset, int totalcount) {
        // Offset 0 gives TYPE_LOAD (1) and any other offset gives TYPE_MORE (2); for example,
        // offset 15 gives 2.
        final int queryType = offset == 0 ? 1 : 2;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", Integer.toString(UserConfig.getUserID()));
        map.put("offset", Integer.toString(offset));
        // userX carries longitude and userY carries latitude.
        map.put("userX", "" + UserConfig.getLongtitude());
        map.put("userY", "" + UserConfig.getLatitude());
        map.put("distance", "10000");
        map.put("useType", "1");
        // A totalcount of 0 or less requests PAGENUM rows, and every caller in this class passes
        // 0, so each request asks for "15".
        map.put("rows", (totalcount <= 0 ? Integer.toString(PAGENUM) : totalcount) + "");
        NetUtil.request(this, NetUrl.getNearParkUrl(), map,
                new NetUtil.NetListenerR() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(ResultInfo result) {
                        // The loading UI is closed before the result is checked, so it clears on
                        // success and failure alike.
                        ll_content.setVisibility(View.VISIBLE);
                        ll_page_loading.setVisibility(View.GONE);
                        TongAnimationDrawable.stopAnimation();
                        pd.hide();
                        if (result != null && result.isSuccess()) {
                            if (result.getData().containsKey("list")) {
                                // Assumes the "list" entry of the result data holds List<Park>;
                                // the cast is unchecked.
                                List<Park> list = (List<Park>) result.getData().get("list");

                                // A refresh clears the old rows and stamps the refresh time, while
                                // load-more only appends.
                                if (queryType == TYPE_LOAD) {
                                    parkFavoriteList.clear();
                                    Date currentTime = new Date();
                                    xvParkFavorite.setRefreshTime(currentTime);
                                }

                                parkFavoriteList.addAll(list);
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

                                // A short page means nothing is left to load; for example, 15 rows
                                // keep load-more on and 9 rows turn it off.
                                if (list.size() < PAGENUM) {
                                    xvParkFavorite.setPullLoadEnable(false);
                                } else {
                                    xvParkFavorite.setPullLoadEnable(true);
                                }
                            } else {
                                // A success without a "list" key turns off load-more and leaves
                                // the rows as they were.
                                xvParkFavorite.setPullLoadEnable(false);
                            }
                        } else {
                            // With no rows yet, a failed result shows the no-network panel;
                            // otherwise a toast appears and the existing rows stay.
                            if (parkFavoriteList.size() == 0) {
                                xvParkFavorite.setVisibility(View.GONE);
                                llNoFavorite.setVisibility(View.GONE);
                                llFavoriteNoNet.setVisibility(View.VISIBLE);
                            } else
                                showToast("网络请求失败!");
                        }
                        // Both indicators are stopped whichever branch ran.
                        xvParkFavorite.stopRefresh();
                        xvParkFavorite.stopLoadMore();
                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String error) {
                        // Error and network-check failures restore the content, hide the dialog
                        // and end the refresh indicators; the list is left as it was.
                        ll_content.setVisibility(View.VISIBLE);
                        ll_page_loading.setVisibility(View.GONE);
                        TongAnimationDrawable.stopAnimation();
                        pd.hide();
                        xvParkFavorite.stopRefresh();
                        xvParkFavorite.stopLoadMore();
                    }
                }, new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        ll_content.setVisibility(View.VISIBLE);
                        ll_page_loading.setVisibility(View.GONE);
                        TongAnimationDrawable.stopAnimation();
                        pd.hide();
                        xvParkFavorite.stopRefresh();
                        xvParkFavorite.stopLoadMore();
                    }
                });
    }

    class LogXListViewListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // A refresh always restarts from offset 0.
            queryList(0, 0);

        }

        @Override
        public void onLoadMore() {
            // The number of rows already loaded is used as the next offset; for example, 30 loaded
            // rows request offset 30.
            queryList(parkFavoriteList.size(), 0);
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and dropped so it does not outlive the activity.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        // The loading animation is stopped through a static call.
        TongAnimationDrawable.stopAnimation();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network panel retries the first page.
            case R.id.ll_favorite_no_net:
                queryList(0, 0);
                break;
        }
    }
}
