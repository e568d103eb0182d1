/*
 * Shows one invoice's details and its PDF, and lets the user open the bill list or save the PDF.
 * onCreate binds the views, then initView wires the clicks, then initData fills the screen one of
 * two ways. It either takes a serialized InvoiceObject from the intent or, given a positive
 * invoiceID, fetches one in getInvoiceDetail, whose callback fills invoiceData before adjustView
 * renders it. invoiceData is the shared state that onClick later reads to sort bills and to
 * download. The PDF panel rl_invoice_detail is opened by one row and closed by the close icon or
 * back, so back only finishes the activity once the panel is already hidden.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Invoice;
import cn.com.pelrara.mobilepark.bo.InvoiceBill;
import cn.com.pelrara.mobilepark.bo.InvoiceObject;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.FileDownLoadTask;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page name passed to the analytics agent in onResume and onPause.
     */
    private static final String TAG = "InvoiceDetailActivity";
    @BindView(R.id.pdfV_invoice)
    PDFView pdfV_invoice;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.tv_detail_state)
    TextView tv_detail_state;
    @BindView(R.id.tv_invoice_email)
    TextView tv_invoice_email;
    @BindView(R.id.tv_invoice_telno)
    TextView tv_invoice_telno;
    @BindView(R.id.tv_invoice_head)
    TextView tv_invoice_head;
    @BindView(R.id.tv_invoice_nsrsbh)
    TextView tv_invoice_nsrsbh;
    @BindView(R.id.tv_detail_time)
    TextView tv_detail_time;
    @BindView(R.id.tv_invoice_money)
    TextView tv_invoice_money;
    @BindView(R.id.tv_invoice_requesttime)
    TextView tv_invoice_requesttime;
    @BindView(R.id.tv_detail_info)
    TextView tv_detail_info;
    @BindView(R.id.tv_detail_times)
    TextView tv_detail_times;
    @BindView(R.id.rl_see_invoice)
    RelativeLayout rl_see_invoice;
    @BindView(R.id.rl_invoice_detail)
    RelativeLayout rl_invoice_detail;
    @BindView(R.id.rl_see_bills)
    RelativeLayout rl_see_bills;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.ll_detaill_operate)
    LinearLayout ll_detaill_operate;
    @BindView(R.id.ll_detail_head)
    LinearLayout ll_detail_head;
    @BindView(R.id.ll_detail_email)
    LinearLayout ll_detail_email;
    @BindView(R.id.ll_detail_telno)
    LinearLayout ll_detail_telno;
    @BindView(R.id.ll_detail_nsrsbh)
    LinearLayout ll_detail_nsrsbh;
    @BindView(R.id.home_back)
    ImageButton home_back;
    /**
     * Built in initView and shown during the server fetch and the manual download. It is dismissed
     * and nulled in onDestroy, which is why the download's loadAfter checks it before hiding.
     */
    private CustomProgressDialog pd;
    /**
     * Starts as an empty InvoiceObject so the network path can set its invoice and record list in
     * place; it is replaced outright when the intent carries an "invoice" extra.
     */
    private InvoiceObject invoiceData = new InvoiceObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice_detail_activity);
        // Binding must precede initView and initData, which both use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        // Ends the page before pausing the session, the reverse of onResume's order, so the page
        // span sits inside the session span.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Dismisses the dialog so it does not outlive the window. Nulling the field lets a late
     * download callback skip hiding it.
     */
    protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    private void initView() {
        setPageTitle("开票详情");
        pd = new CustomProgressDialog(this);
        rl_see_invoice.setOnClickListener(this);
        rl_see_bills.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        home_back.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 0 when absent, which the id > 0 check treats as nothing to fetch. The id is
        // ignored whenever an "invoice" extra is present.
        int id = getIntent().getIntExtra("invoiceID", 0);
        if (getIntent().hasExtra("invoice")) {
            invoiceData = (InvoiceObject) getIntent().getSerializableExtra("invoice");
            // A null extra leaves invoiceData null and the screen unfilled.
            if (invoiceData != null) {
                adjustView(invoiceData);
            }
        } else {
            if (id > 0) {
                getInvoiceDetail(id);
            }
        }
    }


    /**
     * Optional rows (email, title, tax id, phone) are set to GONE when their value is null or
     * empty, so they collapse instead of showing blanks. If the invoice has a file URL, the PDF is
     * then downloaded to the app's invoice path and loaded into the viewer.
     */
    private void adjustView(InvoiceObject invoice) {

        if (invoice == null)
            return;

        //email
        if (invoice.getInvoice().getCustomerEmailAddress() == null || invoice.getInvoice().getCustomerEmailAddress().isEmpty()) {
            ll_detail_email.setVisibility(View.GONE);
        } else {
            tv_invoice_email.setText(invoice.getInvoice().getCustomerEmailAddress());
            ll_detail_email.setVisibility(View.VISIBLE);
        }

        //head
        if (invoice.getInvoice().getInvoiceTitle() == null || invoice.getInvoice().getInvoiceTitle().isEmpty()) {
            //隐藏
            ll_detail_head.setVisibility(View.GONE);
        } else {
            tv_invoice_head.setText(invoice.getInvoice().getInvoiceTitle());
            ll_detail_head.setVisibility(View.VISIBLE);
        }
        // Always two decimals, e.g. 12.5 is shown as "12.50".
        tv_invoice_money.setText(String.format("%.2f", invoice.getInvoice().getPricePlusTaxes()));

        if (invoice.getInvoice().getTaxID() == null || invoice.getInvoice().getTaxID().isEmpty()) {
            //隐藏
            ll_detail_nsrsbh.setVisibility(View.GONE);
        } else {
            tv_invoice_nsrsbh.setText(invoice.getInvoice().getTaxID());
            ll_detail_nsrsbh.setVisibility(View.VISIBLE);
        }

        //telno
        if (invoice.getInvoice().getCustomerTel() == null || invoice.getInvoice().getCustomerTel().isEmpty()) {
            //隐藏
            ll_detail_telno.setVisibility(View.GONE);
        } else {
            tv_invoice_telno.setText(invoice.getInvoice().getCustomerTel());
            ll_detail_telno.setVisibility(View.VISIBLE);
        }
        // The same creation time fills both the request-time and the detail-time labels.
        tv_invoice_requesttime.setText(StringUtil.formatDate(invoice.getInvoice().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        tv_detail_time.setText(StringUtil.formatDate(invoice.getInvoice().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // The count is the record list size, e.g. 3 records yields a summary with 3.
        tv_detail_info.setText(String.format("1张发票,含%d个账单", invoice.getRecordList().size()));
        // Reads element 0, so the record list must be non-empty here; the range shown is that
        // first record's start and end only.
        tv_detail_times.setText(String.format("%s-%s", StringUtil.formatDate(((InvoiceBill) invoice.getRecordList().get(0)).getStartTime(), "yyyy-MM-dd HH:mm"), StringUtil.formatDate(((InvoiceBill) invoice.getRecordList().get(0)).getEndTime(), "yyyy-MM-dd HH:mm")));

        // With no file URL, the text fields stay filled, but no download starts and the viewer is
        // left untouched.
        if (invoice.getInvoice().getInvoiceLocalUrl() == null || invoice.getInvoice().getInvoiceLocalUrl().isEmpty()) {
            return;
        }

        // The file name is the text after the last slash, e.g. "…/a/inv.pdf" gives "inv.pdf". With
        // no slash, lastIndexOf returns -1 and the whole URL is used.
        int ind = invoice.getInvoice().getInvoiceLocalUrl().lastIndexOf("/");
        final String fileName = invoice.getInvoice().getInvoiceLocalUrl().substring(ind + 1);

        // The task receives the URL and the local destination through execute. The success
        // listener rebuilds the same destination path to open the file.
        FileDownLoadTask downLoadFileTask = new FileDownLoadTask(this, pdfV_invoice);
        downLoadFileTask.setOnDownloadFailListener(new FileDownLoadTask.OnDownloadFailListener() {

            @Override
            public void doWhenDownloadFail(View v) {
                // On failure the viewer is hidden and the loading image takes its place.
                pdfV_invoice.setVisibility(View.GONE);
                iv_loading.setVisibility(View.VISIBLE);
            }
        });

        downLoadFileTask.setOnDownloadSuccessListener(new FileDownLoadTask.OnDownloadSuccessListener() {

            @Override
            public void doWhenDownloadSuccess(View v) {
                pdfV_invoice.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.GONE);
                // Opens the local copy at the destination path that was passed to execute.
                pdfV_invoice.fromFile(new File(PelraraApplication.getInvoicePath(fileName))).load();
            }
        });
        downLoadFileTask.execute(invoice.getInvoice().getInvoiceLocalUrl(), PelraraApplication.getInvoicePath(fileName));

    }

    /**
     * Sends userID and invoiceID as string parameters. The dialog stays up until one of the three
     * callbacks hides it: the response, a network error, or a failed network check.
     */
    private void getInvoiceDetail(int invoiceID) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", UserConfig.getUserID() + "");
        params.put("invoiceID", invoiceID + "");
        pd.show("查询中");
        NetUtil.request(InvoiceDetailActivity.this, 0, NetUrl.getInvoiceDetail(), params, new NetUtil.NetListenerR() {

            @Override
            public void onResponse(ResultInfo result) {
                pd.hide();
                if (result != null && result.isSuccess()) {
                    // invoiceData is updated only when both keys are present. A success that lacks
                    // either key leaves the screen as it was and shows no toast.
                    if (result.getData() != null && result.getData().containsKey("invoice") && result.getData().containsKey("recordList")) {
                        Invoice detailBO = (Invoice) result.getData().get("invoice");
                        List<InvoiceBill> bills = (List<InvoiceBill>) result.getData().get("recordList");
                        invoiceData.setInvoice(detailBO);
                        invoiceData.setRecordList(bills);
                        adjustView(invoiceData);
                    }
                } else {
                    // Shows the server's message when it is non-empty, otherwise a fixed fallback
                    // text.
                    showToast(result == null || result.getMessage() == null || result.getMessage().isEmpty() ? "查询失败" : result.getMessage());
                }
            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String errorInfo) {
                pd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {
                // A failed network check only hides the dialog and shows no message here.
                pd.hide();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_back:
                // Back first closes an open PDF panel and only leaves the screen when the panel is
                // already hidden.
                if (rl_invoice_detail.getVisibility() == View.GONE) {
                    finish();
                } else {
                    rl_invoice_detail.setVisibility(View.GONE);
                }
                break;
            //查看发票
            case R.id.rl_see_invoice:
                rl_invoice_detail.setVisibility(View.VISIBLE);
                break;

            //查看账单
            case R.id.rl_see_bills:
                //按缴费时间倒序
                Collections.sort(invoiceData.getRecordList(), new Comparator<InvoiceBill>() {

                    @Override
                    public int compare(InvoiceBill lhs, InvoiceBill rhs) {
                        // Sorts newest charge first: a later rhs gives a positive d, which puts
                        // rhs first. Returning the sign instead of (int) d avoids long overflow,
                        // e.g. a gap of 2^32 ms would cast to 0. The sort changes invoiceData's
                        // list in place.
                        long d = rhs.getChargeTime().getTime() - lhs.getChargeTime().getTime();
                        return d > 0 ? 1 : (d == 0 ? 0 : -1);
                    }
                });

                Intent intent = new Intent(this, InvoiceBillListActivity.class);

                intent.putExtra("showType", 1);
                // Passes the just-sorted list itself, cast to Serializable, so the list object
                // must actually implement it.
                intent.putExtra("invoiceBillList", (Serializable) invoiceData.getRecordList());
                startActivity(intent);
                break;

            //下载发票
            case R.id.iv_download:
                // The same empty-URL guard as in adjustView, but here the user is told with a
                // toast.
                if (null == invoiceData.getInvoice().getInvoiceLocalUrl() || invoiceData.getInvoice().getInvoiceLocalUrl().isEmpty()) {
                    showToast("发票文件不存在!");
                    return;
                }
                int ind = invoiceData.getInvoice().getInvoiceLocalUrl().lastIndexOf("/");
                final String fileName = invoiceData.getInvoice().getInvoiceLocalUrl().substring(ind + 1);

                // Unlike the task in adjustView, this one adds a progress listener: the dialog is
                // shown before the download and a toast with the saved path after it.
                FileDownLoadTask downLoadFileTask = new FileDownLoadTask(this, pdfV_invoice);
                downLoadFileTask.setOnDownloadFailListener(new FileDownLoadTask.OnDownloadFailListener() {

                    @Override
                    public void doWhenDownloadFail(View v) {
                        pdfV_invoice.setVisibility(View.GONE);
                        iv_loading.setVisibility(View.VISIBLE);
                    }
                });
                downLoadFileTask.setOnDownloadSuccessListener(new FileDownLoadTask.OnDownloadSuccessListener() {

                    @Override
                    public void doWhenDownloadSuccess(View v) {
                        pdfV_invoice.setVisibility(View.VISIBLE);
                        iv_loading.setVisibility(View.GONE);
                        pdfV_invoice.fromFile(new File(PelraraApplication.getInvoicePath(fileName))).load();
                    }
                });
                downLoadFileTask.setOnDownLoadListener(new FileDownLoadTask.OnDownLoadListener() {

                    @Override
                    public void loadPre() {
                        pd.show("下载中");
                    }

                    @Override
                    public void loadAfter(boolean succeed) {
                        // The dialog may already be nulled by onDestroy if the screen closed
                        // mid-download.
                        if (pd != null) {
                            pd.hide();
                        }
                        if (succeed) {
                            showToast("下载成功！文件存放在：" + PelraraApplication.getInvoicePath(fileName));
                        } else {
                            showToast("下载失败");
                        }
                    }
                });
                downLoadFileTask.execute(invoiceData.getInvoice().getInvoiceLocalUrl(), PelraraApplication.getInvoicePath(fileName));
                break;

            //关闭发票
            case R.id.iv_close:
                // Only hides the panel; unlike back, it never finishes the activity.
                rl_invoice_detail.setVisibility(View.GONE);
                break;
        }
    }


}
