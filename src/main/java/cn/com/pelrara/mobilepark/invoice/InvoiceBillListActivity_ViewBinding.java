/*
 * Binds InvoiceBillListActivity's @BindView fields: the constructor looks up each view by ID in
 * the source view and assigns it to the matching field, and unbind clears those fields again.
 * Nothing is read back from the views; this class only sets references.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class InvoiceBillListActivity_ViewBinding implements Unbinder {
  private InvoiceBillListActivity target;

  @UiThread
  public InvoiceBillListActivity_ViewBinding(InvoiceBillListActivity target) {
    // Without an explicit source, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceBillListActivity_ViewBinding(InvoiceBillListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the ID is missing or the view has
    // a different type, so a layout change fails at bind time instead of at first use.
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
    target.tv_bill_num = Utils.findRequiredViewAsType(source, R.id.tv_bill_num, "field 'tv_bill_num'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.ll_bill_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bill_bottom, "field 'll_bill_bottom'", LinearLayout.class);
    target.ll_bill_no_data = Utils.findRequiredViewAsType(source, R.id.ll_bill_no_data, "field 'll_bill_no_data'", LinearLayout.class);
    target.ll_bill_no_net = Utils.findRequiredViewAsType(source, R.id.ll_bill_no_net, "field 'll_bill_no_net'", LinearLayout.class);
    target.xlv_bill = Utils.findRequiredViewAsType(source, R.id.xlv_bill, "field 'xlv_bill'", XListView.class);
    target.ll_bill_xlist = Utils.findRequiredViewAsType(source, R.id.ll_bill_xlist, "field 'll_bill_xlist'", LinearLayout.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceBillListActivity target = this.target;
    // The target is cleared before the fields, so a second call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_right_button = null;
    target.cb_select = null;
    target.tv_bill_num = null;
    target.tv_money = null;
    target.ll_bill_bottom = null;
    target.ll_bill_no_data = null;
    target.ll_bill_no_net = null;
    target.xlv_bill = null;
    target.ll_bill_xlist = null;
    target.tv_desc = null;
  }
}
