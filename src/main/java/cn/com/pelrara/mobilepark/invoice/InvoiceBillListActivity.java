/*
 * Lists a user's invoiceable bills so they can pick some and pass them to InvoiceRequestActivity,
 * or, when opened with showType 1, only shows a bill list handed in through the Intent. In
 * selectable mode, onResume and pull-to-refresh call getInvoiceBills with offset 0, which clears
 * the list and all selection state before adding the first page; load-more passes the current list
 * size as the offset. The adapter reports check changes and item actions to onUserClick. Check
 * changes make countBillIdList rebuild selectedBillLists, invoiceBillIdList and selectBillTotal
 * from the adapter's checkResult array, and nextDeal forwards that selection as Intent extras.
 * initData must run before initView because the mode it reads decides how the views are wired.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.InvoiceBill;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceBillListActivity extends BaseActivity implements View.OnClickListener,OnUserClickListener {
    private static final String TAG = "InvoiceBillListActivity";
    /***
     * 开票类型(默认0为路边停车账单)
     */
    private int invoiceBillType = 0;
    /**账单列表*/
    private List<InvoiceBill> billLists= new ArrayList<>();
    /***
     * 选择的账单列表
     */
    private List<InvoiceBill> selectedBillLists = Collections.synchronizedList(new ArrayList<InvoiceBill>());

    /**
     * Built in initView in both modes over billLists; countBillIdList reads its checkResult array
     * by index, so entry i must describe billLists.get(i), with 1 meaning checked.
     */
    private InvoiceBillListAdapter invoiceBillListAdapter;
    @BindView(R.id.xlv_bill)
    XListView xlv_bill;
    /***
     * 计算的账单金额
     */
    private BigDecimal selectBillTotal;
    /***
     * 选择的账单id
     */
    List<String> invoiceBillIdList = new ArrayList<>();


    @BindView(R.id.ll_bill_bottom)
    LinearLayout ll_bill_bottom;
    @BindView(R.id.ll_bill_no_data)
    LinearLayout ll_bill_no_data;
    @BindView(R.id.ll_bill_no_net)
    LinearLayout ll_bill_no_net;


    @BindView(R.id.cb_select)
    CheckBox cb_select;//全选

    /**账单总数*/
    @BindView(R.id.tv_bill_num)
    TextView tv_bill_num;
    @BindView(R.id.tv_money)
    TextView  tv_money;

    @BindView(R.id.tv_right_button)
    TextView tv_right_button;
    /***全选文字说明*/
    @BindView(R.id.tv_desc)
    TextView tv_desc;



    @BindView(R.id.ll_bill_xlist)
    LinearLayout ll_bill_xlist;
    /**每页加载的条数**/
    public static final int PAGENUM = 15;
    /**
     * Created in initView before any request can run, shown while a query is in flight, hidden in
     * each network callback and dismissed in onDestroy.
     */
    private CustomProgressDialog pd;

    /**
     * 0:可选择账单==》需要访问网路接口
     * 1：只是显示
     */
    private int showType=0;

    /**
     * Views are bound before initData and initView touch them, and initData comes first so
     * showType and billLists are set before initView builds the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //requestFeature必须要在SetContentView前面调用，否则就会异常退出
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice_bill_activity);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * In selectable mode the first page is fetched every time the screen returns to the front,
     * which also drops any selection made earlier.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(showType==0){
            getInvoiceBills(0,0);
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    /**
     * Dismissing here keeps the dialog window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        if(pd!= null){
            pd.dismiss();
            pd=null;
        }
        super.onDestroy();
    }

    /**
     * Mode 0 wires refresh, selection and the bottom bar but hides every container until the first
     * response picks which one to show; mode 1 shows the passed-in list with checkboxes hidden and
     * both pull gestures off.
     */
    private void initView() {
        initGoBack();
        pd=new CustomProgressDialog(this);
        if(showType==0){
            setBtnRight(R.drawable.history, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开票历史记录
                    Intent intent=new Intent(InvoiceBillListActivity.this, InvoiceHistoryActivity.class);
                    startActivity(intent);
                }
            });

            tv_right_button.setOnClickListener(this);
            ll_bill_no_net.setOnClickListener(this);
            invoiceBillListAdapter = new InvoiceBillListAdapter(this, billLists);
            invoiceBillListAdapter.setOnUserClickListener(this);
            xlv_bill.setXListViewListener (new InvoiceBillListViewListener());
            xlv_bill.setPullLoadEnable(false);
            xlv_bill.setPullRefreshEnable(true);
            xlv_bill.setAdapter(invoiceBillListAdapter);
            pd = new CustomProgressDialog(this);
            ll_bill_bottom.setVisibility(View.GONE);
            ll_bill_xlist.setVisibility(View.GONE);

            ll_bill_no_data.setVisibility(View.GONE);
            ll_bill_no_net.setVisibility(View.GONE);
            tv_right_button.setOnClickListener(this);
            // Checking selects every bill; unchecking clears all only when the tag is null,
            // meaning the user unchecked it. countBillIdList sets tag 1 before unchecking the box
            // itself when one bill is deselected, so the other selections survive.
            cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        invoiceBillListAdapter.setAllSelect(isChecked);
                    else {//取消全选
                        if (buttonView.getTag() == null) invoiceBillListAdapter.setAllSelect(isChecked);
                    }
                    // Reset after each change so the next manual uncheck clears all again.
                    cb_select.setTag(null);
                }
            });
        }else if(showType==1){
            //所含账单
            ll_bill_bottom.setVisibility(View.GONE);
            ll_bill_no_data.setVisibility(View.GONE);
            ll_bill_no_net.setVisibility(View.GONE);
            ll_bill_xlist.setVisibility(View.VISIBLE);
            invoiceBillListAdapter = new InvoiceBillListAdapter(this, billLists);
            invoiceBillListAdapter.setShowCheck(false);
            xlv_bill.setPullLoadEnable(false);
            xlv_bill.setPullRefreshEnable(false);
            xlv_bill.setAdapter(invoiceBillListAdapter);
        }
    }

    /**
     * Both extras default to 0, the selectable roadside parking mode; in mode 1 the serialized
     * list replaces the empty billLists before the adapter is built on it.
     */
    private void initData() {
        invoiceBillType=getIntent().getIntExtra("invoiceBillType",0);
        if(invoiceBillType==0){
            setPageTitle("路边停车账单开票");
        }
        showType=getIntent().getIntExtra("showType",0);
        if(showType==1){
            setPageTitle("所含账单");
            billLists=(List<InvoiceBill>)getIntent().getSerializableExtra("invoiceBillList");
        }
    }
    /**
     * The no-network container doubles as a retry button that reloads the first page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right_button:
               //下一步开票
                if(selectedBillLists.size()<1){
                    showToast("请选择开票账单");
                }else{
                    nextDeal();
                }
                break;
            case R.id.ll_bill_no_net:
                //网络异常===》
                //查询账单数据
                getInvoiceBills(0,0);
                break;
        }
    }
    /***
     *
     * @param rows 请求的行数
     * @param offset 查询偏移的数量
     */
    private void getInvoiceBills(final int rows, final int offset) {
        // A rows value of 0 means one page of PAGENUM (15); both callers pass 0. With 15 bills
        // loaded, load-more sends rows 15 and offset 15.
        Map<String,String> parmMap=new HashMap<>();
        int tempRows=rows;
        if(rows==0) tempRows=PAGENUM;
        parmMap.put("userID",""+UserConfig.getUserID());
        parmMap.put("invoiceBillType",""+invoiceBillType);
        parmMap.put("rows",""+tempRows);//满足一页加载
        parmMap.put("offset",""+offset);
        pd.show("查询中");
        NetUtil.request(this, 0, NetUrl.getInvoiceBill(), parmMap, new TypeToken<List<InvoiceBill>>() {
        }.getType(), new NetUtil.NetListenerL() {
            @Override
            public <T> void onResponse(List<T> result,String reqID) {
                pd.hide();
                // Offset 0 means a fresh first page, so old bills, selections, IDs, the total
                // display and select-all are reset before the new rows are added.
                if (offset == 0 && billLists!= null && billLists.size() > 0) {
                    billLists.clear();
                    selectedBillLists.clear();
                    invoiceBillIdList.clear();
                    tv_money.setText("0");
                    tv_bill_num.setText(String.format("%d个账单 共",0));
                    cb_select.setChecked(false);
                    Date curDate = new Date();
                    xlv_bill.setRefreshTime(curDate);//刷新更新的时间
                }

                // An empty first page still pushes the list to the adapter, so rows cleared above
                // disappear from the screen.
                if (offset == 0 & result == null) {//没有账单数据
                    ll_bill_xlist.setVisibility(View.GONE);
                    ll_bill_no_data.setVisibility(View.VISIBLE);
                    ll_bill_no_net .setVisibility(View.GONE);
                    xlv_bill.setPullLoadEnable(false);//不需要加载数据
                    adjustData(billLists);
                    invoiceBillListAdapter.updateData(billLists,1);
                    adjustViews();
                    return;
                }
                // The TypeToken passed to the request makes the parsed elements InvoiceBill
                // objects, which is what this cast relies on.
                if (result != null && result.size() > 0) billLists.addAll((List<InvoiceBill>) (List<?>) result);
                if (billLists != null && billLists.size() > 0) {//添加数据
                    ll_bill_xlist.setVisibility(View.VISIBLE);
                    ll_bill_no_data.setVisibility(View.GONE);
                    ll_bill_no_net .setVisibility(View.GONE);
                    ll_bill_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_bill_xlist.setVisibility(View.GONE);
                    ll_bill_no_data.setVisibility(View.VISIBLE);
                    ll_bill_no_net .setVisibility(View.GONE);
                    ll_bill_bottom.setVisibility(View.GONE);
                }

                // A short page marks the end: 15 rows keep load-more enabled, and a following page
                // of 7 turns it off.
                if (result == null || result.size() < PAGENUM) {
                    xlv_bill.setPullLoadEnable(false);//不需要加载数据
                } else  xlv_bill.setPullLoadEnable(true);

                // Month headers are recomputed over the whole list because an appended page may
                // continue the last month of the previous one.
                adjustData(billLists);
                invoiceBillListAdapter.updateData(billLists,1);
                adjustViews();
                xlv_bill.stopRefresh();
                xlv_bill.stopLoadMore();
            }
            }, new NetUtil.NetListenerError() {
                @Override
                public void onErrorResponse(String reqID) {
                    //网络异常
                    pd.hide();
                    ll_bill_xlist.setVisibility(View.GONE);
                    ll_bill_no_data.setVisibility(View.GONE);
                    ll_bill_no_net .setVisibility(View.VISIBLE);
                    ll_bill_bottom.setVisibility(View.GONE);
                    xlv_bill.stopRefresh();
                    xlv_bill.stopLoadMore();
                    showToast("网络异常");
                }
            },new OnNetCheckListener() {
                @Override
                public void netCheckER() {
                    //网络异常

                    ll_bill_xlist.setVisibility(View.GONE);
                    ll_bill_no_data.setVisibility(View.GONE);
                    ll_bill_no_net .setVisibility(View.VISIBLE);
                    xlv_bill.stopRefresh();
                    xlv_bill.stopLoadMore();
                    pd.hide();

                }
            }
        );
    }


    /***
     * 处理列表项的点击
     * @param view 被点击的视图
     * @param resultCode 点击类型
     */

    @Override
    public void onUserClick(View view, int resultCode) {
        // Codes 10 and 11 mean a check state changed, 20 asks to invoice one bill directly, and 21
        // asks to check the item whose ID is tagged on the view.
        switch (resultCode) {
            case 10:
            case 11:
                //统计选中的账单
               countBillIdList();
               break;
            case 20:
                //开票
                if(view.getTag(R.string.secondparm)==null)return;
                // The selection is replaced by this single bill, so a direct invoice never carries
                // earlier checks; its ID uses the same type_billID form as multi-bill requests.
                selectedBillLists.clear();
                InvoiceBill invoiceBill=(InvoiceBill) view.getTag(R.string.secondparm);
                selectedBillLists.add(invoiceBill);
                Intent intent=new Intent(this,InvoiceRequestActivity.class);
                //selectedBillLists集合转换为Serializable利用intent传递数据==》
                intent.putExtra("invoiceBillList", (Serializable)selectedBillLists);
                intent.putExtra("invoiceBillIDS", invoiceBill.getAssoiatedType()+"_"+invoiceBill.getBillID());
                selectBillTotal=invoiceBill.getFee();
                // The fee is rounded half up to two decimals, so a fee of 12.345 is sent as
                // "12.35".
                intent.putExtra("invoiceBillTOTAL",String.format("%s",selectBillTotal.setScale(2, BigDecimal.ROUND_HALF_UP)));
                intent.putExtra("invoiceBillType",invoiceBillType);
                startActivity(intent);
                break;
            case 21:
                if(view.getTag(R.id.tag_third)==null)return;
                // The adapter takes a list of IDs, so the single ID is wrapped in a one-element
                // list.
                int selectedID=(Integer)view.getTag(R.id.tag_third);
                List<Integer> selectedIDLists=new ArrayList<>();
                selectedIDLists.add(selectedID);
                //选择当前的item
                invoiceBillListAdapter.setCheckSelectedData(selectedIDLists);
                break;
            default:
                break;
        }
    }

    /***
     * 遍历选中状态，统计选中的账单、账单ID和总金额，并更新界面
     */
    protected void countBillIdList() {
        // All three results are rebuilt from scratch on each call, so repeated check events never
        // add duplicates.
        selectedBillLists.clear();
        invoiceBillIdList.clear();
        selectBillTotal=new BigDecimal(BigInteger.ZERO);
        for (int i = 0; i< invoiceBillListAdapter.checkResult.length; i++) {
                if (invoiceBillListAdapter.checkResult[i] == 1) {
                    selectedBillLists.add(billLists.get(i));
                    //格式：关联类型_账单id
                    invoiceBillIdList.add(billLists.get(i).getAssoiatedType()+"_"+billLists.get(i).getBillID());
                    // Each checked fee is added through double arithmetic; the display uses %.2f,
                    // so fees of 3.5 and 2.25 show 5.75.
                    selectBillTotal=new BigDecimal(selectBillTotal.doubleValue()+billLists.get(i).getFee().doubleValue());

                }
        }
        if(selectedBillLists.size()>0){
            /**金额*/
            tv_money.setText(String.format("%.2f",selectBillTotal));
            /**账单总数*/
            tv_bill_num.setText(String.format("%d个账单 共",selectedBillLists.size()));
        }else{
            tv_money.setText("0");
            /**账单总数*/
            tv_bill_num.setText(String.format("%d个账单 共",0));
        }
        /**全选*/
        if(!invoiceBillListAdapter.isAllSelected()){
            cb_select.setTag(1);//标记取消勾选不是手动取消全选
           }
        cb_select.setChecked(invoiceBillListAdapter.isAllSelected());
    }

    /**
     * 下一步开票
     */
    private void nextDeal() {
        // One ID is sent as is; several are joined with a comma after each, so two bills give
        // "A_1,B_2," with a trailing comma. onClick only calls this with at least one bill
        // selected.
        String invoiceIDStr="";
        Intent intent=new Intent(this,InvoiceRequestActivity.class);
        //selectedBillLists集合转换为Serializable利用intent传递数据==》
        intent.putExtra("invoiceBillList", (Serializable)selectedBillLists);
        if(invoiceBillIdList!=null){
            if(invoiceBillIdList.size()==1){
                invoiceIDStr=invoiceBillIdList.get(0);
            }else{
                for(int index=0;index<invoiceBillIdList.size();index++){
                    invoiceIDStr+=invoiceBillIdList.get(index)+",";
                }
            }
        }
        intent.putExtra("invoiceBillType",invoiceBillType);
        intent.putExtra("invoiceBillIDS",invoiceIDStr);
        // selectBillTotal was set by countBillIdList when the selection was built, and is rounded
        // half up to two decimals here.
        intent.putExtra("invoiceBillTOTAL",String.format("%s",selectBillTotal.setScale(2, BigDecimal.ROUND_HALF_UP)));
        startActivity(intent);
    }

    /**
     * Refresh reloads from offset 0; load-more uses the count already shown as the offset, so
     * pages follow each other without overlap.
     */
    class InvoiceBillListViewListener implements XListView.IXListViewListener
    {
        @Override
        public void onRefresh()//刷新状态=》首页请求
        {


            getInvoiceBills(0,0);
        }

        @Override
        public void onLoadMore()//加载更多
        {
            getInvoiceBills(0,billLists.size());
        }
    }

    /***
     * 标记每个月份的第一条账单以显示月份
     * @param billLists
     */
    private void adjustData(List<InvoiceBill> billLists) {
        // Date.getMonth is zero-based, hence the +1; month starts at 0, so the first dated bill is
        // always marked. Months 3,3,2,2 give true,false,true,false, and bills with no charge time
        // are not marked and do not reset the month.
        if (billLists == null) return;
        int month = 0;
        for (InvoiceBill bill : billLists) {
            //判断月份
            if (bill.getChargeTime() != null && (bill.getChargeTime().getMonth()+1) != month) {
                bill.setShowMonth(true);
                month = bill.getChargeTime().getMonth()+1;

            }else{
                bill.setShowMonth(false);
            }
        }
    }
    /***
     * 根据是否可全选显示或隐藏全选控件
     */
    private void adjustViews(){
                // The adapter decides whether select-all applies; the checkbox and its label are
                // shown or hidden together.
                if(invoiceBillListAdapter.isCanShowSelectAll()){
                    tv_desc.setVisibility(View.VISIBLE);
                    cb_select.setVisibility(View.VISIBLE);
                }else{
                    tv_desc.setVisibility(View.GONE);
                    cb_select.setVisibility(View.GONE);
                }
    }
}
