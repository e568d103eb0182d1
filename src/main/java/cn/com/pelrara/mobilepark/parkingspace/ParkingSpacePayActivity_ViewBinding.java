/*
 * Binds the parking space payment screen's views onto fields of ParkingSpacePayActivity and later
 * clears them. It works the same way as the order detail binding: look up each id in the window's
 * decor view or a given source view, with a type check, then null every field in unbind. Construct
 * once, unbind at most once.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ParkingSpacePayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are live.
   */
  private ParkingSpacePayActivity target;

  /**
   * Uses the decor view, so the content view has to be set before this runs.
   */
  @UiThread
  public ParkingSpacePayActivity_ViewBinding(ParkingSpacePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the field, if the id is missing or the view
   * has the wrong type.
   */
  @UiThread
  public ParkingSpacePayActivity_ViewBinding(ParkingSpacePayActivity target, View source) {
    this.target = target;

    target.ll_park_name = Utils.findRequiredViewAsType(source, R.id.ll_park_name, "field 'll_park_name'", LinearLayout.class);
    // The id is ll_parkingspace_code, not the ll_park_space_code used on the order detail screen,
    // so the two layouts name this row differently.
    target.ll_parkingspace_code = Utils.findRequiredViewAsType(source, R.id.ll_parkingspace_code, "field 'll_parkingspace_code'", LinearLayout.class);
    target.tvPark = Utils.findRequiredViewAsType(source, R.id.tvPark, "field 'tvPark'", TextView.class);
    target.tvSpaceCode = Utils.findRequiredViewAsType(source, R.id.tvSpaceCode, "field 'tvSpaceCode'", TextView.class);
    target.tvSpacePrice = Utils.findRequiredViewAsType(source, R.id.tvSpacePrice, "field 'tvSpacePrice'", TextView.class);
    target.tvSpaceRentTime = Utils.findRequiredViewAsType(source, R.id.tvSpaceRentTime, "field 'tvSpaceRentTime'", TextView.class);
    target.tv_plate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tv_plate'", TextView.class);
    target.tvYuYueTime = Utils.findRequiredViewAsType(source, R.id.tvYuYueTime, "field 'tvYuYueTime'", TextView.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tvInTime, "field 'tvInTime'", TextView.class);
    target.tv_out_time = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tv_out_time'", TextView.class);
    target.ll_out_time = Utils.findRequiredViewAsType(source, R.id.ll_out_time, "field 'll_out_time'", LinearLayout.class);
    target.tvParkingTime = Utils.findRequiredViewAsType(source, R.id.tvParkingTime, "field 'tvParkingTime'", TextView.class);
    target.ll_park_paid = Utils.findRequiredViewAsType(source, R.id.ll_park_paid, "field 'll_park_paid'", LinearLayout.class);
    target.tv_paid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tv_paid'", TextView.class);
    target.ll_overtimes = Utils.findRequiredViewAsType(source, R.id.ll_overtimes, "field 'll_overtimes'", LinearLayout.class);
    target.tv_overtimes = Utils.findRequiredViewAsType(source, R.id.tv_overtimes, "field 'tv_overtimes'", TextView.class);
    target.ll_overtime_price = Utils.findRequiredViewAsType(source, R.id.ll_overtime_price, "field 'll_overtime_price'", LinearLayout.class);
    target.tv_overtime_price = Utils.findRequiredViewAsType(source, R.id.tv_overtime_price, "field 'tv_overtime_price'", TextView.class);
    target.cb_wx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cb_wx'", CheckBox.class);
    target.cb_zfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cb_zfb'", CheckBox.class);
    // bottomLayout is looked up by id order_pay_bottom, so the field name does not match the
    // layout id.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.order_pay_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
    target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
    // Only existence is checked here, so v_yizhifu is typed as View.
    target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
  }

  /**
   * Overrides must call super, or the 26 fields below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    ParkingSpacePayActivity target = this.target;
    // Calling unbind twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's 26 bindings one for one, and a new binding needs its own line
    // here.
    target.ll_park_name = null;
    target.ll_parkingspace_code = null;
    target.tvPark = null;
    target.tvSpaceCode = null;
    target.tvSpacePrice = null;
    target.tvSpaceRentTime = null;
    target.tv_plate = null;
    target.tvYuYueTime = null;
    target.tvInTime = null;
    target.tv_out_time = null;
    target.ll_out_time = null;
    target.tvParkingTime = null;
    target.ll_park_paid = null;
    target.tv_paid = null;
    target.ll_overtimes = null;
    target.tv_overtimes = null;
    target.ll_overtime_price = null;
    target.tv_overtime_price = null;
    target.cb_wx = null;
    target.cb_zfb = null;
    target.bottomLayout = null;
    target.tv_right_button = null;
    target.tv_money = null;
    target.cb_yzf = null;
    target.rl_yzf = null;
    target.v_yizhifu = null;
  }
}
