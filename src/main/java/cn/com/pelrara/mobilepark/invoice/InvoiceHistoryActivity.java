/*
 * Shows the current user's invoice history as a paged pull-to-refresh list and opens a detail
 * screen when a row is tapped. The list view's refresh and load-more listener and the no-network
 * panel's click handler all lead into queryList, which asks the server for one page using the user
 * ID, an offset and a row count. The success callback merges that page into invoiceList, which the
 * adapter reads by reference. It then switches between the list, empty and no-network panels, and
 * turns load-more on only when a full page came back. Both failure callbacks hide the list and
 * show the no-network panel.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Invoice;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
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
 * 开票历史
 */
public class InvoiceHistoryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = InvoiceHistoryActivity.class.getSimpleName();

    /**
     * The same list instance is handed to InvoiceAdapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<Invoice> invoiceList = new ArrayList<>();

    /**
     * Created in initView and dismissed and nulled in onDestroy; each queryList call shows it and
     * every callback hides it.
     */
    private CustomProgressDialog pd;//查询进度条
    @BindView(R.id.ll_no_invoice)
    LinearLayout ll_no_invoice;//0条记录

    @BindView(R.id.ll_invoice_no_net)
    LinearLayout ll_invoice_no_net;//没有网络

    @BindView(R.id.xListView)
    XListView xListView;//列表

    @BindView(R.id.ll_xlist)
    LinearLayout ll_xlist;
    private InvoiceAdapter invoiceAdapter;

    /**
     * Page size, used both as the default row count and as the threshold for load-more: a page
     * shorter than 15 rows is treated as the last.
     */
    private static final int PAGENUM = 15;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice_history_activity);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a refresh each time the screen becomes visible, so the list is reloaded when
        // the user comes back from the detail screen.
        xListView.startRefresh();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    private void initView() {
        initGoBack();
        setPageTitle("开票历史");
        pd = new CustomProgressDialog(this);
        ll_invoice_no_net.setOnClickListener(this);
        // Load-more stays off until a response returns a full page.
        xListView.setPullLoadEnable(false);

        invoiceAdapter = new InvoiceAdapter(InvoiceHistoryActivity.this, invoiceList);
        xListView.setAdapter(invoiceAdapter);

        xListView.setXListViewListener(new XListViewListener());
        xListView.setRefreshTime("从未");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's Invoice is read from the view tag under R.string.secondparm; rows that
                // carry no such tag ignore the tap.
                if (view.getTag(R.string.secondparm) == null) {
                    return;
                }
                Invoice invoice = (Invoice) view.getTag(R.string.secondparm);
                if (invoice == null) {
                    return;
                }
                Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceDetailActivity.class);
                intent.putExtra("invoiceID",invoice.getInvoiceID());
                startActivity(intent);
            }
        });
    }

    /**
     * Refresh reloads from offset 0. Load-more starts at the number of rows already held, so with
     * 30 rows loaded the next request uses offset 30.
     */
    class XListViewListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            queryList(0, 0);
        }

        @Override
        public void onLoadMore() {
            queryList(0, invoiceList.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invoice_no_net://没有网络
                queryList(0, 0);
                break;
            default:
                break;
        }
    }

    private void initData() {
    }

    /**
     * A rows value of 0 or less falls back to PAGENUM, so every current caller asks for 15 rows.
     */
    private void queryList(int rows,final int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("offset", Integer.toString(offset));
        params.put("rows", (rows>0?rows:PAGENUM)+"");
        pd.show("查询中");
        NetUtil.request(this, 0, NetUrl.getInvoiceHistory(), params,
                new TypeToken<List<Invoice>>() {
                }.getType(), new NetUtil.NetListenerL() {
                    @Override
                    public <T> void onResponse(List<T> responses, String url) {
                        pd.hide();
                        // On a first-page response the old rows are dropped before the new ones
                        // are added, so a refresh replaces the list rather than appending to it;
                        // the refresh time is updated only when there were rows to drop.
                        if (offset == 0 && invoiceList != null && invoiceList.size() > 0) {
                            invoiceList.clear();
                            Date now = new Date();
                            xListView.setRefreshTime(now);//已刷新
                        }

                        // A null first-page response counts as zero records: the empty panel is
                        // shown and the adapter is notified so that stale rows are not drawn.
                        if (offset == 0 & responses == null) {
                            ll_xlist.setVisibility(View.GONE);//列表；
                            ll_no_invoice.setVisibility(View.VISIBLE);//0条记录
                            ll_invoice_no_net.setVisibility(View.GONE);
                            xListView.setPullLoadEnable(false);
                            invoiceAdapter.notifyDataSetChanged();//避免原来还有数据，也显示无记录
                            return;
                        }

                        if (responses != null && responses.size() > 0) {
                            invoiceList.addAll((List<Invoice>) responses);
                        }

                        // Visibility follows the accumulated list, not just this page, so an empty
                        // load-more page keeps the rows already shown on screen.
                        if (invoiceList != null && invoiceList.size() > 0) {
                            ll_xlist.setVisibility(View.VISIBLE);
                            xListView.setVisibility(View.VISIBLE);
                            ll_no_invoice.setVisibility(View.GONE);
                            ll_invoice_no_net.setVisibility(View.GONE);
                        } else {
                            ll_xlist.setVisibility(View.GONE);
                            ll_no_invoice.setVisibility(View.VISIBLE);
                            ll_invoice_no_net.setVisibility(View.GONE);
                        }
                        // For example, 15 returned rows turn load-more on, while 9 rows mark the
                        // last page and turn it off.
                        if (responses.size() < PAGENUM) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                        invoiceAdapter.notifyDataSetChanged();
                        // Both indicators are stopped whichever gesture started the request.
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                    }
                },
                new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        // Stops both indicators and replaces the list with the no-network panel;
                        // tapping that panel calls queryList(0, 0) again.
                        pd.hide();
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setVisibility(View.GONE);//列表；
                        ll_no_invoice.setVisibility(View.GONE);
                        ll_invoice_no_net.setVisibility(View.VISIBLE);
                        showToast("网络异常");
                    }
                },new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        // Leaves the screen in the same state as the error callback, but shows no
                        // toast.
                        pd.hide();
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setVisibility(View.GONE);//列表；
                        ll_no_invoice.setVisibility(View.GONE);
                        ll_invoice_no_net.setVisibility(View.VISIBLE);
                    }
                });
    }
}
