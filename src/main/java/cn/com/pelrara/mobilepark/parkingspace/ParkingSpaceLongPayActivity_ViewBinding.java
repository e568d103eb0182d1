/*
 * Binds the views of ParkingSpaceLongPayActivity's layout to its fields by ID through Butter
 * Knife's Utils lookups, and clears them again on unbind. The one-argument constructor searches
 * the activity's window decor view, and the two-argument one searches any given root. Each lookup
 * throws, naming the field, if the ID is missing or has another view type, so the layout and
 * fields must stay in step. unbind may run only once per binding.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ParkingSpaceLongPayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ParkingSpaceLongPayActivity target;

  @UiThread
  public ParkingSpaceLongPayActivity_ViewBinding(ParkingSpaceLongPayActivity target) {
    // The decor view holds the whole window, so setContentView must already have run for these IDs
    // to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingSpaceLongPayActivity_ViewBinding(ParkingSpaceLongPayActivity target,
      View source) {
    this.target = target;

    target.homeBack = Utils.findRequiredViewAsType(source, R.id.home_back, "field 'homeBack'", ImageButton.class);
    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'homeTitle'", TextView.class);
    target.homeRightBtn = Utils.findRequiredViewAsType(source, R.id.home_right_btn, "field 'homeRightBtn'", Button.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvStarttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.llPeriod = Utils.findRequiredViewAsType(source, R.id.ll_period, "field 'llPeriod'", LinearLayout.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.cbZfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    target.cbWx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    target.tv_parkspace_code = Utils.findRequiredViewAsType(source, R.id.tv_parkspace_code, "field 'tv_parkspace_code'", TextView.class);
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
    target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
    // This one is bound as a plain View, so no type check is made for it.
    target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingSpaceLongPayActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views after unbind.
    target.homeBack = null;
    target.homeTitle = null;
    target.homeRightBtn = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.tvStarttime = null;
    target.tvEndtime = null;
    target.tvPeriod = null;
    target.llPeriod = null;
    target.tv_money = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.tv_parkspace_code = null;
    target.tv_right_button = null;
    target.cb_yzf = null;
    target.rl_yzf = null;
    target.v_yizhifu = null;
  }
}
