/*
 * Shows server-hosted invoice pages in a WebView and turns PDF links into an in-app viewer.
 * onCreate binds the views, initView configures the WebView and its client, then getData reads the
 * intent and loads the server base URL plus the relative content path. When a page navigates to a
 * URL containing "/pdf?", the client stores it in pdfUrl, downloads it into the invoice path and
 * shows it in the PDF overlay. The download button later fetches that same stored pdfUrl again,
 * this time with a progress dialog and a result toast.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.util.FileDownLoadTask;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvoiceTempBillWebActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private static final String TAG = InvoiceTempBillWebActivity.class.getName();

    /**
     * Path relative to SysConfig.getServerURL(), taken from the "contentUrl" intent extra.
     */
    private String urlText = "";
    /**
     * 0 or 1 selects the page title in getData; any other value leaves the title unset.
     */
    private int pageType = 0;

    @BindView(R.id.webview)
    WebView web;


    @BindView(R.id.rl_invoice_detail)
    RelativeLayout rl_invoice_detail;

    @BindView(R.id.ll_detaill_operate)
    LinearLayout ll_detaill_operate;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    private CustomProgressDialog pd;
    /**
     * Stays "" until the WebView client intercepts a PDF link; onClick treats "" as "no invoice
     * file yet".
     */
    private String pdfUrl = "";
    @BindView(R.id.pdfV_invoice)
    PDFView pdfV_invoice;

    @BindView(R.id.iv_loading)
    ImageView iv_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice_temp_bill_web);
        // Views must be bound before initView and getData touch web, the overlay and the buttons.
        ButterKnife.bind(this);
        initView();
        getData();
    }
    private void initView(){
        initGoBack();
        //设置能够解析JavaScript
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        web.getSettings().setSupportZoom(true);
        // History, form data and cache are cleared so each opening starts without pages from an
        // earlier visit.
        web.clearHistory();
        web.clearFormData();
        web.clearCache(true);
        web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(false);
        web.setWebViewClient(new WebViewClient() {

            // Always returns true, so the WebView never follows a link itself: PDF links are
            // downloaded, and every other URL is loaded again explicitly.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.contains("/pdf?"))
                {
                    // Remembered so the download button can fetch the same file later.
                    pdfUrl = url;
                    if(!url.equals("")){
                        // For example ".../pdf?id=42" is saved as "42.pdf" under the application's
                        // invoice path.
                        String fileName = invoiceFileName(url);
                        FileDownLoadTask task = new FileDownLoadTask(InvoiceTempBillWebActivity.this,pdfV_invoice);
                        task.setOnDownloadFailListener(new FileDownLoadTask.OnDownloadFailListener() {
                            @Override
                            public void doWhenDownloadFail(View view_) {
                                // On failure the PDF view is hidden and the loading image stays
                                // visible in its place.
                                pdfV_invoice.setVisibility(View.GONE);
                                iv_loading.setVisibility(View.VISIBLE);
                            }
                        });
                        task.setOnDownloadSuccessListener(new FileDownLoadTask.OnDownloadSuccessListener() {
                            @Override
                            public void doWhenDownloadSuccess(View view_) {
                                pdfV_invoice.setVisibility(View.VISIBLE);
                                iv_loading.setVisibility(View.GONE);
                                // Reads the file from the same path passed to execute below, so
                                // success must mean the file was written there.
                                pdfV_invoice.fromFile(new File(PelraraApplication.getInvoicePath(fileName)))
                                        .load();
                            }
                        });
                        task.execute(url,PelraraApplication.getInvoicePath(fileName));
                    }
                    // The overlay is shown at once, before the download finishes, with the viewer
                    // or loading image inside it.
                    rl_invoice_detail.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Non-PDF links stay inside this WebView instead of opening another app.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

        });
        pd = new CustomProgressDialog(this);

        iv_download.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }
    /**
     * Must run after initView, because loading the URL relies on the WebViewClient already being
     * set.
     */
    private void getData() {
        pageType = getIntent().getIntExtra("pageType",0);
        urlText = getIntent().getStringExtra("contentUrl");
        Log.e("222","222"+ SysConfig.getServerURL()+urlText);
        if (pageType == 0){
            setPageTitle("发票管理");
        }else if (pageType == 1){
            setPageTitle("开票记录");
        }
        // With no "contentUrl" extra, nothing is loaded and the page stays blank.
        if (urlText != null) {
            callWebViewMethod("onResume");
            web.loadUrl(SysConfig.getServerURL()+urlText);
        }
    }

    private static String invoiceFileName(String url) {
        // Takes the text after the last '='; with no '=' lastIndexOf gives -1, so the whole URL is
        // used.
        String id = url.substring(url.lastIndexOf("=") + 1);
        // getName keeps only the final path segment, so an id "a/b" becomes "b.pdf".
        return new File(id).getName() + ".pdf";
    }

    /**
     * Calls a no-argument method by name through reflection; each failure is only logged, never
     * thrown.
     */
    private void callWebViewMethod(String methodName){
        if (web != null) {
            try {
                // getDeclaredMethod searches only the runtime class of web itself, not its
                // superclasses.
                Method getMethod = web.getClass().getDeclaredMethod(methodName);
                getMethod.invoke(web);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + methodName, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + methodName, e.toString());
            } catch (InvocationTargetException e) {
                Log.e("Exception: " + methodName, e.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history and leaves the activity only when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The title bar's back control closes the activity directly, skipping WebView history.
     */
    @Override
    public void goBack(View view) {
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause below so the analytics agent records a complete page
        // visit.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity
        // window.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                // Closing only hides the overlay; pdfUrl is kept, so download still works
                // afterward.
                rl_invoice_detail.setVisibility(View.GONE);
                break;
            case R.id.iv_download:
                // Works only after a PDF link has been intercepted in this activity instance.
                if(!pdfUrl.equals("")){
                    Log.e("222","222pdfUrl"+ pdfUrl);
                    final String fileName = invoiceFileName(pdfUrl);

                    FileDownLoadTask task = new FileDownLoadTask(InvoiceTempBillWebActivity.this,pdfV_invoice);
                    task.setOnDownloadFailListener(new FileDownLoadTask.OnDownloadFailListener() {
                        @Override
                        public void doWhenDownloadFail(View view_) {
                            pdfV_invoice.setVisibility(View.GONE);
                            iv_loading.setVisibility(View.VISIBLE);
                        }
                    });
                    task.setOnDownloadSuccessListener(new FileDownLoadTask.OnDownloadSuccessListener() {
                        @Override
                        public void doWhenDownloadSuccess(View view_) {
                            pdfV_invoice.setVisibility(View.VISIBLE);
                            iv_loading.setVisibility(View.GONE);
                            pdfV_invoice.fromFile(new File(PelraraApplication.getInvoicePath(fileName)))
                                    .load();
                        }
                    });
                    // Unlike the automatic download in the WebView client, this one also drives
                    // the progress dialog and reports the result.
                    task.setOnDownLoadListener(new FileDownLoadTask.OnDownLoadListener() {
                        @Override
                        public void loadPre() {
                            pd.show("下载中");
                        }

                        @Override
                        public void loadAfter(boolean success) {
                            // pd is set to null in onDestroy, so a download ending after that
                            // skips the dialog.
                            if (pd != null) {
                                pd.hide();
                            }
                            if (success) {
                                // The toast shows the full local path the file was saved to.
                                showToast("下载成功！文件存放在：" + PelraraApplication.getInvoicePath(fileName));
                            }else{
                                showToast("下载失败");
                            }
                        }
                    });
                    task.execute(pdfUrl,PelraraApplication.getInvoicePath(fileName));
                }else{
                    showToast("发票文件不存在!");
                }
                break;
        }
    }
}
