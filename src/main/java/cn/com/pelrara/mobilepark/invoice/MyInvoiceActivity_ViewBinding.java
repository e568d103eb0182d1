/*
 * Binds and clears the three clickable rows of the invoice menu activity. Binding searches the
 * activity's window decor view unless another root view is given. unbind may run only once.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class MyInvoiceActivity_ViewBinding implements Unbinder {
  private MyInvoiceActivity target;

  @UiThread
  public MyInvoiceActivity_ViewBinding(MyInvoiceActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvoiceActivity_ViewBinding(MyInvoiceActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, so the rows are never left null after binding.
    target.rl_roadside = Utils.findRequiredViewAsType(source, R.id.rl_roadside, "field 'rl_roadside'", RelativeLayout.class);
    target.rl_tongtong_park = Utils.findRequiredViewAsType(source, R.id.rl_tongtong_park, "field 'rl_tongtong_park'", RelativeLayout.class);
    target.rl_invoice_history = Utils.findRequiredViewAsType(source, R.id.rl_invoice_history, "field 'rl_invoice_history'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInvoiceActivity target = this.target;
    // Clearing target first makes any later unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_roadside = null;
    target.rl_tongtong_park = null;
    target.rl_invoice_history = null;
  }
}
