/*
 * Shows the user's park card use records as a pull-to-refresh list whose rows expand on tap.
 * queryCardList posts userID, offset, rows and cardType to the park-card URL through NetUtil. On
 * success it replaces the records for an offset-0 load or appends them for a later page. It then
 * switches between the list, the empty view and the no-network view, and allows loading more only
 * after a full page. The record list is handed to CouponCenterAdapter by reference, so the screen
 * changes by mutating that list and calling notifyDataSetChanged. onResume reloads from offset 0
 * with rows equal to the current count, so a refresh keeps as many records as were shown.
 */
package cn.com.pelrara.mobilepark.coupon;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMemberCardUseRecord;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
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
 * 停车卡界面
 */
public class CouponCenterActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG=CouponCenterActivity.class.getSimpleName();

    /**
     * Page size sent as rows by default; a response shorter than this disables load more.
     */
    public static final int            PAGENUM      = 15;

    /**
     * Shared with the adapter and only cleared or appended to, never reassigned, so the adapter
     * keeps seeing the same list.
     */
    private List<AppMemberCardUseRecord> cardUseRecordList=new ArrayList<>();
    private CouponCenterAdapter          couponCenterAdapter;
    /**
     * TYPE_LOAD marks an offset-0 query whose result replaces the list; TYPE_MORE marks one whose
     * result is appended.
     */
    public static final int            TYPE_LOAD    = 1;

    public static final int            TYPE_MORE    = 2;

    /**
     * Held so that onDestroy unregisters the same instance that was registered.
     */
    private BroadcastReceiver          receiver     = null;

    @BindView(R.id.ll_no_park)
    LinearLayout       llNoPark;
    @BindView(R.id.ll_no_net)
    LinearLayout       llNoNet;
    @BindView(R.id.xlv_coupon_center)
    XListView          xlvCouponCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_center_activity);
        // Fills the three @BindView fields; initView uses them, so binding has to happen first.
        ButterKnife.bind(this);
        initView();
        registerReceivers();
    }

    private void initView()
    {

        setPageTitle(getResources().getString(R.string.title_CouponCenter));
        initGoBack();

        llNoNet.setOnClickListener(this);
        couponCenterAdapter = new CouponCenterAdapter(this, cardUseRecordList);
        // Load more stays off until a response returns a full page.
        xlvCouponCenter.setPullLoadEnable(false);
        xlvCouponCenter.setAdapter(couponCenterAdapter);
        xlvCouponCenter.setXListViewListener(new CardXListViewListener());
        xlvCouponCenter.setRefreshTime("从未");

        xlvCouponCenter.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Positions from XListView count its header views, so they are shifted to adapter
                // indices; with one header, tapping the first record gives 1 - 1 = 0.
                i -= xlvCouponCenter.getHeaderViewsCount();
                // Flips the tapped row between expanded and collapsed; the adapter returns false
                // and ignores writes for indices outside the list.
                if (couponCenterAdapter.getItemState(i))
                {
                    couponCenterAdapter.setItemState(i, false);
                } else
                {
                    couponCenterAdapter.setItemState(i, true);
                }
                couponCenterAdapter.notifyDataSetChanged();
            }
        });
        xlvCouponCenter.startRefresh();
    }

    class CardXListViewListener implements XListView.IXListViewListener
    {

        @Override
        public void onRefresh()
        {
            // A refresh restarts at offset 0 with the default page size.
            queryCardList(0,0);
        }

        @Override
        public void onLoadMore()
        {
            // The offset is the number of records already held; with 15 loaded, the next request
            // starts at 15.
            queryCardList(cardUseRecordList.size(),0);
        }

    }

    private void queryCardList(final int offset, int row)
    {
        final int queryType=offset==0?TYPE_LOAD:TYPE_MORE;
        Map<String, String> param = new HashMap<String, String>();
        param.put("userID", Integer.toString(UserConfig.getUserID()));
        param.put("offset", Integer.toString(offset));

        // A row count of zero or less falls back to PAGENUM, so 0 sends "15" and 30 sends "30".
        param.put("rows", row<=0?Integer.toString(PAGENUM):""+row);
        param.put("cardType","0");

        final int currentType = queryType;
        NetUtil.request(this, NetUrl.selectParkCardURL(), param, new NetUtil.NetListenerR(){
            @Override
            public void onResponse(ResultInfo resultInfo) {
                if (resultInfo!=null && resultInfo.isSuccess())
                {
                    // A successful response without cardLogList leaves the list as it is and turns
                    // off load more.
                    if(resultInfo.getData().containsKey("cardLogList"))
                    {
                        List<AppMemberCardUseRecord> tempList = (List<AppMemberCardUseRecord>) resultInfo.getData().get("cardLogList");
                        // 如果是刷新的话，就需要刷新时间戳
                        if(currentType==TYPE_LOAD)
                        {
                            Log.i(TAG, "com.pxteche.mobilepark.BROADCAST_GET_PARKCARD");
                            // Clearing only on offset-0 loads lets a refresh replace the records
                            // instead of duplicating them.
                            cardUseRecordList.clear();
                            Date nowDate = new Date();
                            xlvCouponCenter.setRefreshTime(nowDate);
                        }

                        if(tempList !=null && tempList.size()>0)
                        {
                            cardUseRecordList.addAll(tempList);
                        }

                        if(cardUseRecordList !=null && cardUseRecordList.size()>0)
                        {
                            xlvCouponCenter.setVisibility(View.VISIBLE);
                            llNoPark.setVisibility(View.GONE);
                            llNoNet.setVisibility(View.GONE);
                        }else
                        {
                            xlvCouponCenter.setVisibility(View.GONE);
                            llNoPark.setVisibility(View.VISIBLE);
                            llNoNet.setVisibility(View.GONE);
                        }

                        couponCenterAdapter.notifyDataSetChanged();
                        // Exactly PAGENUM records suggests more may follow, so load more is
                        // enabled; fewer means the last page was reached.
                        if(tempList !=null &&tempList.size()<PAGENUM)
                        {
                            xlvCouponCenter.setPullLoadEnable(false);
                        }else
                        {
                            xlvCouponCenter.setPullLoadEnable(true);
                        }
                    }else
                    {
                        xlvCouponCenter.setPullLoadEnable(false);
                    }

                }else
                {
                    // 尚无已加载的数据时显示无网络提示，否则只提示请求失败
                    if(cardUseRecordList==null ||cardUseRecordList.size()==0)
                    {
                        xlvCouponCenter.setVisibility(View.GONE);
                        llNoPark.setVisibility(View.GONE);
                        llNoNet.setVisibility(View.VISIBLE);
                    }else
                    {
                        showToast("数据请求失败!");
                    }
                }
                // Both indicators are stopped on every outcome, because either a refresh or a
                // load-more may be the one in progress.
                xlvCouponCenter.stopRefresh();
                xlvCouponCenter.stopLoadMore();
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String errorMessage) {
                // Handled like a failed result: the no-network view replaces an empty list, while
                // already loaded records stay visible behind a toast.
                if(cardUseRecordList.size()==0)
                {
                    xlvCouponCenter.setVisibility(View.GONE);
                    llNoPark.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                }else
                {
                    showToast("网络异常");
                }
                xlvCouponCenter.stopRefresh();
                xlvCouponCenter.stopLoadMore();
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                // A failed network check only stops the indicators and leaves the current views
                // unchanged.
                xlvCouponCenter.stopRefresh();
                xlvCouponCenter.stopLoadMore();
            }
        });

    }

    private void registerReceivers()
    {
        IntentFilter filter = new IntentFilter();

        receiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                
            }
        };
        // Registered here and unregistered in onDestroy; the pair must stay together, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers()
    {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Ends the analytics page started in onResume before the activity pauses.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads from offset 0 with rows equal to the records already shown, so 30 shown asks for
        // 30; with none shown, the count 0 falls back to PAGENUM.
        queryCardList(0, cardUseRecordList.size());
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void goBack(View view)
    {
        this.finish();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Tapping the no-network view retries the first page.
            case R.id.ll_no_net:

                // 重新加载停车卡列表
                queryCardList(0,0);
                break;
        }
    }
}
