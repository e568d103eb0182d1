/*
 * Connects ChangeDetailActivity's thirteen TextView fields to views found by id, and clears them
 * again later. Construction does every lookup and throws if an id is missing or its view is not a
 * TextView. unbind detaches the activity and nulls every field so the views are no longer held
 * through it. unbind can succeed only once per binding.
 */
package cn.com.pelrara.mobilepark.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ChangeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private ChangeDetailActivity target;

  @UiThread
  public ChangeDetailActivity_ViewBinding(ChangeDetailActivity target) {
    // The window's decor view is the search root, so any id in the activity's whole view tree is
    // found; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeDetailActivity_ViewBinding(ChangeDetailActivity target, View source) {
    this.target = target;

    // The string names the field in the exception raised when the id is absent or the view is of
    // another class.
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvPark = Utils.findRequiredViewAsType(source, R.id.tv_park, "field 'tvPark'", TextView.class);
    target.tvSpaceCode = Utils.findRequiredViewAsType(source, R.id.tv_space_code, "field 'tvSpaceCode'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.sftvRentTime = Utils.findRequiredViewAsType(source, R.id.sftv_rent_time, "field 'sftvRentTime'", TextView.class);
    target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tvPlate'", TextView.class);
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time, "field 'tvBookTime'", TextView.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tv_in_time, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    target.tvStayTime = Utils.findRequiredViewAsType(source, R.id.tv_stay_time, "field 'tvStayTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeDetailActivity target = this.target;
    // A binding already cleared throws here on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this object no longer points at
    // the activity once unbind returns.
    this.target = null;

    target.tvOrderId = null;
    target.tvOrderTime = null;
    target.tvAmount = null;
    target.tvOrderStatus = null;
    target.tvPark = null;
    target.tvSpaceCode = null;
    target.tvPrice = null;
    target.sftvRentTime = null;
    target.tvPlate = null;
    target.tvBookTime = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.tvStayTime = null;
  }
}
