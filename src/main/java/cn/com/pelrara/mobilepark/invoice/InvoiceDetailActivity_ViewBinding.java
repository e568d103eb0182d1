/*
 * Assigns each bound field of InvoiceDetailActivity its view from the layout, and later clears
 * them again. The one-argument constructor searches the activity window's decor view, so it must
 * run after setContentView. Each lookup needs the id to exist with the stated type. Only fields
 * are assigned here; the click listeners are set by the activity itself.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

import com.github.barteksc.pdfviewer.PDFView;

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it also serves as the already-cleared flag.
   */
  private InvoiceDetailActivity target;

  @UiThread
  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target) {
    // Uses the decor view so the search covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or has another
    // type.
    target.tv_detail_state = Utils.findRequiredViewAsType(source, R.id.tv_detail_state, "field 'tv_detail_state'", TextView.class);
    target.tv_detail_time = Utils.findRequiredViewAsType(source, R.id.tv_detail_time, "field 'tv_detail_time'", TextView.class);
    target.rl_see_invoice = Utils.findRequiredViewAsType(source, R.id.rl_see_invoice, "field 'rl_see_invoice'", RelativeLayout.class);
    target.tv_invoice_email = Utils.findRequiredViewAsType(source, R.id.tv_invoice_email, "field 'tv_invoice_email'", TextView.class);
    target.tv_invoice_telno = Utils.findRequiredViewAsType(source, R.id.tv_invoice_telno, "field 'tv_invoice_telno'", TextView.class);
    target.tv_invoice_head = Utils.findRequiredViewAsType(source, R.id.tv_invoice_head, "field 'tv_invoice_head'", TextView.class);
    target.tv_invoice_nsrsbh = Utils.findRequiredViewAsType(source, R.id.tv_invoice_nsrsbh, "field 'tv_invoice_nsrsbh'", TextView.class);
    target.tv_invoice_money = Utils.findRequiredViewAsType(source, R.id.tv_invoice_money, "field 'tv_invoice_money'", TextView.class);
    target.tv_invoice_requesttime = Utils.findRequiredViewAsType(source, R.id.tv_invoice_requesttime, "field 'tv_invoice_requesttime'", TextView.class);
    target.tv_detail_info = Utils.findRequiredViewAsType(source, R.id.tv_detail_info, "field 'tv_detail_info'", TextView.class);
    target.tv_detail_times = Utils.findRequiredViewAsType(source, R.id.tv_detail_times, "field 'tv_detail_times'", TextView.class);
    target.rl_see_bills = Utils.findRequiredViewAsType(source, R.id.rl_see_bills, "field 'rl_see_bills'", RelativeLayout.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.ll_detaill_operate = Utils.findRequiredViewAsType(source, R.id.ll_detaill_operate, "field 'll_detaill_operate'", LinearLayout.class);
    // Resolved as the PDF library's PDFView class, which the activity then loads files into.
    target.pdfV_invoice = Utils.findRequiredViewAsType(source, R.id.pdfV_invoice, "field 'pdfV_invoice'", PDFView.class);
    target.rl_invoice_detail = Utils.findRequiredViewAsType(source, R.id.rl_invoice_detail, "field 'rl_invoice_detail'", RelativeLayout.class);
    target.home_back = Utils.findRequiredViewAsType(source, R.id.home_back, "field 'home_back'", ImageButton.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.ll_detail_email = Utils.findRequiredViewAsType(source, R.id.ll_detail_email, "field 'll_detail_email'", LinearLayout.class);
    target.ll_detail_telno = Utils.findRequiredViewAsType(source, R.id.ll_detail_telno, "field 'll_detail_telno'", LinearLayout.class);
    target.ll_detail_head = Utils.findRequiredViewAsType(source, R.id.ll_detail_head, "field 'll_detail_head'", LinearLayout.class);
    target.ll_detail_nsrsbh = Utils.findRequiredViewAsType(source, R.id.ll_detail_nsrsbh, "field 'll_detail_nsrsbh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local reference so the fields can still be nulled after the member is cleared.
    InvoiceDetailActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call hits the check above.
    this.target = null;

    // After this each bound field is null, so activity code that still runs, such as click
    // handlers or download callbacks, would see null views.
    target.tv_detail_state = null;
    target.tv_detail_time = null;
    target.rl_see_invoice = null;
    target.tv_invoice_email = null;
    target.tv_invoice_telno = null;
    target.tv_invoice_head = null;
    target.tv_invoice_nsrsbh = null;
    target.tv_invoice_money = null;
    target.tv_invoice_requesttime = null;
    target.tv_detail_info = null;
    target.tv_detail_times = null;
    target.rl_see_bills = null;
    target.iv_download = null;
    target.iv_close = null;
    target.ll_detaill_operate = null;
    target.pdfV_invoice = null;
    target.rl_invoice_detail = null;
    target.home_back = null;
    target.iv_loading = null;
    target.ll_detail_email = null;
    target.ll_detail_telno = null;
    target.ll_detail_head = null;
    target.ll_detail_nsrsbh = null;
  }
}
