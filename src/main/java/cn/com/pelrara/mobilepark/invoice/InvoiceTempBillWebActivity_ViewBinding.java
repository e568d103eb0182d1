/*
 * Connects the invoice web activity's annotated fields to views in its layout and later clears
 * them again. The one-argument constructor uses the activity's window decor view as the root to
 * search. Each lookup requires the view to exist with the expected type. unbind may run only once,
 * and afterwards every bound field is null.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

import com.github.barteksc.pdfviewer.PDFView;

public class InvoiceTempBillWebActivity_ViewBinding implements Unbinder {
  private InvoiceTempBillWebActivity target;

  @UiThread
  public InvoiceTempBillWebActivity_ViewBinding(InvoiceTempBillWebActivity target) {
    // The decor view holds the whole content layout, so it can be searched for every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceTempBillWebActivity_ViewBinding(InvoiceTempBillWebActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type, so a layout change fails right
    // at binding.
    target.web = Utils.findRequiredViewAsType(source, R.id.webview, "field 'web'", WebView.class);
    target.rl_invoice_detail = Utils.findRequiredViewAsType(source, R.id.rl_invoice_detail, "field 'rl_invoice_detail'", RelativeLayout.class);
    target.ll_detaill_operate = Utils.findRequiredViewAsType(source, R.id.ll_detaill_operate, "field 'll_detaill_operate'", LinearLayout.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.pdfV_invoice = Utils.findRequiredViewAsType(source, R.id.pdfV_invoice, "field 'pdfV_invoice'", PDFView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceTempBillWebActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references while the activity object itself lives on.
    target.web = null;
    target.rl_invoice_detail = null;
    target.ll_detaill_operate = null;
    target.iv_download = null;
    target.iv_close = null;
    target.pdfV_invoice = null;
    target.iv_loading = null;
  }
}
