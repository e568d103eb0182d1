/*
 * Wires the views of OrderListActivity to its fields through Butter Knife's Unbinder and Utils
 * helpers, and releases them again. The constructors look up each view by id under a root view and
 * assign it to the matching activity field. unbind clears the stored target first and then every
 * field it set. It must be called at most once: a second call finds no target and throws.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class OrderListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private OrderListActivity target;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // With no explicit root, views are searched under the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    // The target is kept so unbind can later null the same fields this constructor fills.
    this.target = target;

    // findRequiredViewAsType raises an error quoting the field description when the id is absent
    // from the layout or the view is not of the given class.
    target.tvOrderNotFinish = Utils.findRequiredViewAsType(source, R.id.tv_order_not_finish, "field 'tvOrderNotFinish'", TextView.class);
    target.llOrderNotFinish = Utils.findRequiredViewAsType(source, R.id.ll_order_not_finish, "field 'llOrderNotFinish'", LinearLayout.class);
    target.tvOrderFinished = Utils.findRequiredViewAsType(source, R.id.tv_order_finished, "field 'tvOrderFinished'", TextView.class);
    target.llOrderFinished = Utils.findRequiredViewAsType(source, R.id.ll_order_finished, "field 'llOrderFinished'", LinearLayout.class);
    target.tvOrderCanceled = Utils.findRequiredViewAsType(source, R.id.tv_order_canceled, "field 'tvOrderCanceled'", TextView.class);
    target.llOrderCanceled = Utils.findRequiredViewAsType(source, R.id.ll_order_canceled, "field 'llOrderCanceled'", LinearLayout.class);
    target.llOrderState = Utils.findRequiredViewAsType(source, R.id.ll_order_state, "field 'llOrderState'", LinearLayout.class);
    target.rlyNoOrder = Utils.findRequiredViewAsType(source, R.id.rlyNoOrder, "field 'rlyNoOrder'", LinearLayout.class);
    target.rlyOrderNoNet = Utils.findRequiredViewAsType(source, R.id.rlyOrderNoNet, "field 'rlyOrderNoNet'", LinearLayout.class);
    // The list of orders and the list of unpaid records (xlv_unpay below) are bound as two
    // separate XListView fields.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
    target.tvOrderUnpay = Utils.findRequiredViewAsType(source, R.id.tv_order_unpay, "field 'tvOrderUnpay'", TextView.class);
    target.llOrderUnpay = Utils.findRequiredViewAsType(source, R.id.ll_order_unpay, "field 'llOrderUnpay'", LinearLayout.class);
    // Bound here together with ll_select_pay, cb_select and tv_money, which appear to make up the
    // multi-select payment bar.
    target.xlv_unpay = Utils.findRequiredViewAsType(source, R.id.xlv_unpay, "field 'xlv_unpay'", XListView.class);
    target.ll_xlist = Utils.findRequiredViewAsType(source, R.id.ll_xlist, "field 'll_xlist'", LinearLayout.class);
    target.ll_unpay_xlist = Utils.findRequiredViewAsType(source, R.id.ll_unpay_xlist, "field 'll_unpay_xlist'", LinearLayout.class);
    target.ll_select_pay = Utils.findRequiredViewAsType(source, R.id.ll_select_pay, "field 'll_select_pay'", LinearLayout.class);
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.ll_page_loading = Utils.findRequiredViewAsType(source, R.id.ll_page_loading, "field 'll_page_loading'", LinearLayout.class);
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be cleared before the activity's fields are reset.
    OrderListActivity target = this.target;
    // Guards against a double unbind, which would otherwise null the fields of an activity that
    // may no longer own them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity holds no view references
    // after unbinding.
    target.tvOrderNotFinish = null;
    target.llOrderNotFinish = null;
    target.tvOrderFinished = null;
    target.llOrderFinished = null;
    target.tvOrderCanceled = null;
    target.llOrderCanceled = null;
    target.llOrderState = null;
    target.rlyNoOrder = null;
    target.rlyOrderNoNet = null;
    target.xListView = null;
    target.tvOrderUnpay = null;
    target.llOrderUnpay = null;
    target.xlv_unpay = null;
    target.ll_xlist = null;
    target.ll_unpay_xlist = null;
    target.ll_select_pay = null;
    target.tv_right_button = null;
    target.cb_select = null;
    target.tv_money = null;
    target.tv_desc = null;
    target.ll_page_loading = null;
    target.iv_page_loading = null;
    target.ll_content = null;
  }
}
