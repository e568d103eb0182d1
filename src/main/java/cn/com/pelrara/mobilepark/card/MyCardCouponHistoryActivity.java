/*
 * Shows the current user's coupon and parking-card records in two tabs, each with its own paged
 * XListView, backing list and adapter. The active tab lives in `type`. It is set from the
 * launching intent and then from saved state. `showView` draws it and fires its first query.
 * `queryCouponList` and `queryCardList` post offset and row count to the server. They replace or
 * extend their list depending on whether offset is zero, then pick which one of the list, empty
 * panel or no-network panel is visible. Pull-to-refresh, load-more, `onResume`, the no-network
 * panel and tab taps all rerun those queries for the current tab.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkeleDiscont;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.coupon.NewCouponAdapter;
import cn.com.pelrara.mobilepark.coupon.NewCouponDetailActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的停车卡/优惠券（历史）
 */
public class MyCardCouponHistoryActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = MyCardCouponHistoryActivity.class.getSimpleName();
    /**
     * Values held in `type`: the coupon tab is the default. `goBack` returns the value to the
     * caller and `onSaveInstanceState` keeps it across recreation.
     */
    private final static int TAB_COUPON = 1;
    private final static int TAB_CARD = 2;

    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.ll_my_coupon)
    LinearLayout llMyCoupon;

    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.ll_my_card)
    LinearLayout llMyCard;

    @BindView(R.id.ll_no_card)
    LinearLayout llNoCard;
    @BindView(R.id.ll_no_coupon)
    LinearLayout llNoCoupon;
    @BindView(R.id.ll_no_net)
    LinearLayout llNoNet;

    @BindView(R.id.xListView_my_card)
    XListView listViewCard;//我的停车卡列表
    @BindView(R.id.xListView_my_coupon)
    XListView listViewCoupon;//我的优惠券列表

    private CardAdapter cardAdapter;
    private NewCouponAdapter couponAdapter;

    /**
     * Read by every response callback, so a reply that lands after the user switched tabs is
     * dropped instead of overwriting the other tab's view.
     */
    private int type = TAB_COUPON;//默认优惠券
    /**
     * Handed to `cardAdapter` in `initView`. `queryCardList` clears or appends to it in place and
     * then notifies the adapter. Its size is also the offset sent for load-more.
     */
    private List<AppUserMemberCard> cardList = new ArrayList<>();
    private List<AppParkeleDiscont> couponList = new ArrayList<>();

    /**
     * Request kinds: an offset of 0 makes a `TYPE_LOAD` that clears the list before filling it.
     * Any other offset makes a `TYPE_MORE` that appends.
     */
    public static final int TYPE_LOAD = 1;//刷新
    public static final int TYPE_MORE = 2;//加载更多
    public static final int TYPE_ALL = 2;//全部
    /**
     * Sent as rows when a caller passes 0 or less. It is also the full-page test: a reply of 15
     * items turns pull-to-load on, while 14 or fewer turns it off.
     */
    public static final int PAGENUM = 15;//每页固定数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before `setContentView`, as Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_card_coupon_history_activity);
        // Fills the `@BindView` fields. `initView` and `showView` use them, so this call has to
        // come first.
        ButterKnife.bind(this);

        initView();
        initData();
        // Read after `initData`, so after recreation the tab the user last had overrides the one
        // in the launching intent.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("type")) {
                type = savedInstanceState.getInt("type");
            }
        }
        // `showView` queries the first page of the tab. `onResume`, which follows `onCreate`,
        // queries it again.
        showView();
        registerReceivers();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        setPageTitle(getResources().getString(R.string.title_Card_Coupon_History));
        initGoBack();

        llNoNet.setOnClickListener(this);
        llMyCard.setOnClickListener(this);
        llMyCoupon.setOnClickListener(this);

        cardAdapter = new CardAdapter(this, cardList);
        // Both gestures stay off until a response brings back a full page.
        listViewCard.setPullLoadEnable(false);
        listViewCard.setPullRefreshEnable(false);
        listViewCard.setAdapter(cardAdapter);
        listViewCard.setXListViewListener(new CardXListViewListener());
        // Placeholder shown until a successful first-page load replaces it with the current date.
        listViewCard.setRefreshTime("从未");
        listViewCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no object under `R.string.secondparm` are ignored. Otherwise that
                // object is cast to a card and passed to the detail screen under "card".
                if(view.getTag(R.string.secondparm)==null){
                    return;
                }
                Intent intent = new Intent(MyCardCouponHistoryActivity.this,CardDetailActivity.class);
                intent.putExtra("card", (AppUserMemberCard)view.getTag(R.string.secondparm));
                startActivity(intent);
            }
        });

        listViewCoupon.setPullLoadEnable(false);
        listViewCoupon.setPullRefreshEnable(false);
        couponAdapter = new NewCouponAdapter(this, couponList);
        listViewCoupon.setAdapter(couponAdapter);
        listViewCoupon.setXListViewListener(new CouponXListViewListener());
        listViewCoupon.setRefreshTime("从未");
        listViewCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(view.getTag(R.string.secondparm)==null){
                    return;
                }
                Intent intent = new Intent(MyCardCouponHistoryActivity.this,NewCouponDetailActivity.class);
                intent.putExtra("coupon", (AppParkeleDiscont)view.getTag(R.string.secondparm));
                // The coupon detail screen is opened with `canGive` set to false.
                intent.putExtra("canGive", false);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // An int extra is boxed as an Integer, which is Serializable, so `getSerializable` works
        // as a presence test. With no bundle or no key, `type` keeps its coupon default.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("type") != null) {
                type = bundle.getInt("type");
            }
        }
    }

    /**
     * 根据类型显示
     */
    private void showView() {
        // Hides all five content views so nothing stale shows before the reply, colours the tabs,
        // then loads the first page. A `type` other than 1 or 2 changes nothing.
        if (type == TAB_COUPON) {
            listViewCard.setVisibility(View.GONE);
            listViewCoupon.setVisibility(View.GONE);
            llNoCard.setVisibility(View.GONE);
            llNoCoupon.setVisibility(View.GONE);
            llNoNet.setVisibility(View.GONE);

            tvCard.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
            tvCoupon.setTextColor(getBaseContext().getResources().getColor(R.color.white));
            llMyCoupon.setBackgroundResource(R.drawable.tab_bg_l_b);
            llMyCard.setBackgroundResource(R.drawable.tab_bg_r_g);

            queryCouponList(0,0);
        } else if (type == TAB_CARD) {
            listViewCoupon.setVisibility(View.GONE);
            listViewCard.setVisibility(View.GONE);
            llNoCard.setVisibility(View.GONE);
            llNoCoupon.setVisibility(View.GONE);
            llNoNet.setVisibility(View.GONE);

            tvCard.setTextColor(getBaseContext().getResources().getColor(R.color.white));
            tvCoupon.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
            llMyCoupon.setBackgroundResource(R.drawable.tab_bg_l_g);
            llMyCard.setBackgroundResource(R.drawable.tab_bg_r_b);

            queryCardList(0,0);
        }
    }

    /**
     * 获取优惠券列表
     *
     * @param offset 偏移
     * @param rows   每页显示条数
     */
    private void queryCouponList(int offset, int rows) {
        // For example, `onLoadMore` with 15 coupons already shown sends offset 15 and appends the
        // reply. Only `onRefresh` and the other callers, which pass 0, clear the list.
        final int queryType = offset == 0 ? TYPE_LOAD : TYPE_MORE;
        Map<String, String> map = new HashMap<String, String>();
        map.put("selectCouponType","2");
        map.put("userID", Integer.toString(UserConfig.getUserID()));
        map.put("offset", Integer.toString(offset));
        // Callers here always pass 0, so each request asks for 15 rows.
        map.put("rows", rows <= 0 ? Integer.toString(PAGENUM) : Integer.toString(rows));
        map.put("type","0");
        // Three callbacks: a response (which may carry a server failure), a transport error that
        // shows the no-network panel with a toast, and a failed network check that shows the same
        // panel without one.
        NetUtil.request(this, NetUrl.selectCouponURL(), map, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo response) {
                // The user has moved to the card tab, so this coupon reply is discarded.
                if (type == TAB_CARD) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // Without a "couponList" key the list and panels stay as they were and only
                    // paging is switched off.
                    if (response.getData().containsKey("couponList")) {
                        List<AppParkeleDiscont> tmpList = (List<AppParkeleDiscont>) response.getData().get("couponList");
                        // 请求成功了，要清空之前的，默认认为查找的是最新的
                        if (queryType == TYPE_LOAD) {
                            // The refresh time is only updated on first-page loads.
                            couponList.clear();
                            Date date = new Date();
                            listViewCoupon.setRefreshTime(date);
                        }
                        if (tmpList.size() > 0) {
                            couponList.addAll(tmpList);
                        }

                        // Visibility follows the whole list, not this page. An empty load-more
                        // reply after earlier pages therefore keeps the list on screen.
                        if (couponList.size() > 0) {
                            listViewCard.setVisibility(View.GONE);
                            listViewCoupon.setVisibility(View.VISIBLE);
                            llNoCoupon.setVisibility(View.GONE);
                            llNoCard.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.GONE);
                        } else {
                            listViewCard.setVisibility(View.GONE);
                            listViewCoupon.setVisibility(View.GONE);
                            llNoCoupon.setVisibility(View.VISIBLE);
                            llNoCard.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.GONE);
                        }
                        // 重新加载数据
                        couponAdapter.notifyDataSetChanged();

                        // 如果加载的数据条数少于PAGENUM,说明已经加载完了
                        if (tmpList.size() < PAGENUM) {
                            // For example, a reply of 9 coupons marks the end and disables both
                            // gestures. A reply of 15 leaves both on so the next load-more asks
                            // for offset 15 more.
                            listViewCoupon.setPullLoadEnable(false);
                            listViewCoupon.setPullRefreshEnable(false);
                        } else {
                            listViewCoupon.setPullLoadEnable(true);
                            listViewCoupon.setPullRefreshEnable(true);
                        }
                    } else {
                        listViewCoupon.setPullLoadEnable(false);
                        listViewCoupon.setPullRefreshEnable(false);
                    }
                } else {
                    // A null reply or one that reports failure is treated like a network problem.
                    listViewCoupon.setVisibility(View.GONE);
                    listViewCard.setVisibility(View.GONE);
                    llNoCoupon.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                }
                // 停止刷新和加载
                listViewCoupon.stopRefresh();
                listViewCoupon.stopLoadMore();
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String errorMsg) {
                listViewCoupon.setVisibility(View.GONE);
                listViewCard.setVisibility(View.GONE);
                llNoCoupon.setVisibility(View.GONE);
                llNoNet.setVisibility(View.VISIBLE);
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                listViewCoupon.setVisibility(View.GONE);
                listViewCard.setVisibility(View.GONE);
                llNoCoupon.setVisibility(View.GONE);
                llNoNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取停车卡列表
     *
     * @param offset 偏移
     * @param rows   每页显示条数
     */
    private void queryCardList(int offset, int rows) {
        // Same flow as `queryCouponList`, but with the card URL, type "1", no `selectCouponType`,
        // and the "userCardList" key.
        final int queryType = offset == 0 ? TYPE_LOAD : TYPE_MORE;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", Integer.toString(UserConfig.getUserID()));
        map.put("offset", Integer.toString(offset));
        map.put("rows", rows <= 0 ? Integer.toString(PAGENUM) : Integer.toString(rows));
        map.put("type","1");
        NetUtil.request(this, NetUrl.selectParkCardURL(), map, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo response) {
                // The user has moved to the coupon tab, so this card reply is discarded.
                if (type == TAB_COUPON) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    if (response.getData().containsKey("userCardList")) {
                        List<AppUserMemberCard> tmpList = (List<AppUserMemberCard>) response.getData().get("userCardList");
                        // 请求成功了，要清空之前的，默认认为查找的是最新的
                        if (queryType == TYPE_LOAD) {
                            cardList.clear();
                            Date date = new Date();
                            listViewCard.setRefreshTime(date);
                        }
                        if (tmpList.size() > 0) {
                            cardList.addAll(tmpList);
                        }

                        // As with coupons, visibility depends on the total of all loaded pages.
                        if (cardList != null && cardList.size() > 0) {
                            listViewCard.setVisibility(View.VISIBLE);
                            listViewCoupon.setVisibility(View.GONE);
                            llNoCoupon.setVisibility(View.GONE);
                            llNoCard.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.GONE);
                        } else {
                            listViewCard.setVisibility(View.GONE);
                            listViewCoupon.setVisibility(View.GONE);
                            llNoCard.setVisibility(View.VISIBLE);
                            llNoCoupon.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.GONE);
                        }

                        // 重新加载数据
                        cardAdapter.notifyDataSetChanged();

                        // 如果加载的数据条数少于PAGENUM,说明已经加载完了
                        if (tmpList.size() < PAGENUM) {
                            // Fewer than 15 cards in this reply means no further page is
                            // requested.
                            listViewCard.setPullLoadEnable(false);
                            listViewCard.setPullRefreshEnable(false);
                        } else {
                            listViewCard.setPullLoadEnable(true);
                            listViewCard.setPullRefreshEnable(true);
                        }
                    } else {
                        listViewCard.setPullLoadEnable(false);
                        listViewCard.setPullRefreshEnable(false);
                    }
                } else {
                    listViewCoupon.setVisibility(View.GONE);
                    listViewCard.setVisibility(View.GONE);
                    llNoCoupon.setVisibility(View.GONE);
                    llNoCard.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                }
                // Runs after every reply, including failures. It leaves the height alone when no
                // cards are loaded.
                setListViewHeightBasedOnChildren(listViewCard);
                // 停止刷新和加载
                listViewCard.stopRefresh();
                listViewCard.stopLoadMore();
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String errorMsg) {
                listViewCoupon.setVisibility(View.GONE);
                listViewCard.setVisibility(View.GONE);
                llNoCoupon.setVisibility(View.GONE);
                llNoCard.setVisibility(View.GONE);
                llNoNet.setVisibility(View.VISIBLE);
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                listViewCoupon.setVisibility(View.GONE);
                listViewCard.setVisibility(View.GONE);
                llNoCoupon.setVisibility(View.GONE);
                llNoCard.setVisibility(View.GONE);
                llNoNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Refresh reloads from offset 0. Load-more uses the number of cards already held as the next
     * offset, for example 30 after two full pages.
     */
    class CardXListViewListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            queryCardList(0,0);
        }

        @Override
        public void onLoadMore() {
            queryCardList(cardList.size(),0);
        }
    }

    /**
     * Coupon counterpart of `CardXListViewListener`, driving `queryCouponList` the same way.
     */
    class CouponXListViewListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            queryCouponList(0,0);
        }

        @Override
        public void onLoadMore() {
            queryCouponList(couponList.size(),0);
        }
    }

    /**
     * Registered in `onCreate` and released in `onDestroy`. The two calls must stay paired, as
     * `unregisterReceiver` throws IllegalArgumentException for a receiver that is not registered.
     */
    private void registerReceivers(){
        IntentFilter filter = new IntentFilter();
        receiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
            }
        };
        this.registerReceiver(receiver, filter);
    }
    private void unregisterReceivers() {
        this.unregisterReceiver(receiver);
    }
    /**
     * Kept in a field so `onDestroy` unregisters the same instance that was registered.
     */
    private BroadcastReceiver receiver=null;


    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        //页面结束
        MobclickAgent.onPageEnd(TAG);
        // The Umeng page end is recorded before the session pause, the reverse of the order used
        // in `onResume`.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns to the foreground, for instance
        // after closing a detail screen.
        if (type == TAB_COUPON) {
            queryCouponList(0,0);
        } else if (type == TAB_CARD) {
            queryCardList(0,0);
        }

        //页面开始
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in `onCreate`, where it overrides the intent extra.
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void goBack(View view) {
        // Hands the current tab back to the caller under "type" with `RESULT_OK` before finishing.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network panel retries the first page of the current tab.
            case R.id.ll_no_net: {
                if (type == TAB_COUPON) {
                    queryCouponList(0,0);
                } else if (type == TAB_CARD) {
                    queryCardList(0,0);
                }
                break;
            }
            case R.id.ll_my_coupon: {
                // Acts only on a real switch; tapping the tab already shown does nothing.
                if (type == TAB_CARD) {
                    // `type` changes before the new query, so any card reply still in flight fails
                    // its tab check and is dropped.
                    type = TAB_COUPON;

                    listViewCard.setVisibility(View.GONE);
                    listViewCoupon.setVisibility(View.GONE);
                    llNoCard.setVisibility(View.GONE);
                    llNoCoupon.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.GONE);

                    tvCard.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
                    tvCoupon.setTextColor(getBaseContext().getResources().getColor(R.color.white));
                    llMyCoupon.setBackgroundResource(R.drawable.tab_bg_l_b);
                    llMyCard.setBackgroundResource(R.drawable.tab_bg_r_g);

                    //取消之前的网络请求
                    NetUtil.cancel(MyCardCouponActivity.class.getSimpleName());
                    queryCouponList(0,0);
                }
                break;
            }
            case R.id.ll_my_card: {
                // Card-tab switch, the mirror of the coupon case above.
                if (type == TAB_COUPON) {
                    type = TAB_CARD;

                    listViewCoupon.setVisibility(View.GONE);
                    listViewCard.setVisibility(View.GONE);
                    llNoCard.setVisibility(View.GONE);
                    llNoCoupon.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.GONE);

                    tvCard.setTextColor(getBaseContext().getResources().getColor(R.color.white));
                    tvCoupon.setTextColor(getBaseContext().getResources().getColor(R.color.txt_grey6));
                    llMyCoupon.setBackgroundResource(R.drawable.tab_bg_l_g);
                    llMyCard.setBackgroundResource(R.drawable.tab_bg_r_b);

                    //取消之前的网络请求
                    NetUtil.cancel(MyCardCouponActivity.class.getSimpleName());
                    queryCardList(0,0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置ListView高度
     *
     * @param listView 需要设置列表
     */
    private void setListViewHeightBasedOnChildren(XListView listView) {

        // Fits the list to its rows. For example, 3 cards give 66 × 3 + 10 × 4 = 238, which
        // `getFixPx` converts to pixels. That value is compared with the screen height less
        // `getFixPx(this, 114)`.
        if (cardList != null && cardList.size() > 0) {
            // 比较适合的高度： item高度66 间隔10
            int totolHeight = 66 * cardList.size() + 10 * (cardList.size() + 1);
            // 最大高度
            int maxHeight = PelraraApplication.getScreenHeight(this) - PelraraApplication.getFixPx(this, 114);
            int targetHeight = PelraraApplication.getFixPx(this, totolHeight);

            LinearLayout.LayoutParams params;
            // If the fitted height fits under the cap, the list is exactly that tall. Otherwise it
            // fills its parent and scrolls within it.
            if (targetHeight <= maxHeight) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, targetHeight);
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            }
            listView.setLayoutParams(params);
        } else {
            return;
        }
    }
}
