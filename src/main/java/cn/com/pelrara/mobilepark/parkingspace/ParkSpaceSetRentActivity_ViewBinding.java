/*
 * Binds the widgets of the ParkSpaceSetRentActivity layout to that activity's fields by resource
 * id, and clears those fields again. The one-argument constructor passes the window's decor view
 * to the two-argument constructor as the search root. That constructor then looks up each id under
 * the root and casts the result to the field's widget type. unbind detaches everything and may
 * succeed only once per binding, because it clears the stored target before touching any field.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ParkSpaceSetRentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is non-null from construction until unbind, and
   * null afterwards, which is how unbind detects a repeated call.
   */
  private ParkSpaceSetRentActivity target;

  @UiThread
  public ParkSpaceSetRentActivity_ViewBinding(ParkSpaceSetRentActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout lies below
    // it. The activity's content view must already be set, or the required lookups below find
    // nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkSpaceSetRentActivity_ViewBinding(ParkSpaceSetRentActivity target, View source) {
    this.target = target;

    // Each lookup searches only source's subtree. The quoted field description is what the Butter
    // Knife helper puts in its exception message if the id is absent or the view is not of the
    // requested class, so a layout change surfaces here as a failure that names the field.
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.llSubtract = Utils.findRequiredViewAsType(source, R.id.ll_subtract, "field 'llSubtract'", LinearLayout.class);
    target.llPlus = Utils.findRequiredViewAsType(source, R.id.ll_plus, "field 'llPlus'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivPeriod = Utils.findRequiredViewAsType(source, R.id.iv_period, "field 'ivPeriod'", ImageView.class);
    target.ivRepeateTo = Utils.findRequiredViewAsType(source, R.id.iv_repeate_to, "field 'ivRepeateTo'", ImageView.class);
    target.sftvRepeat = Utils.findRequiredViewAsType(source, R.id.sftv_repeat, "field 'sftvRepeat'", TextView.class);
    target.ivPeriodStartTo = Utils.findRequiredViewAsType(source, R.id.iv_period_start_to, "field 'ivPeriodStartTo'", ImageView.class);
    target.tvPeriodStart = Utils.findRequiredViewAsType(source, R.id.tv_period_start, "field 'tvPeriodStart'", TextView.class);
    target.ivPeriodEndTo = Utils.findRequiredViewAsType(source, R.id.iv_period_end_to, "field 'ivPeriodEndTo'", ImageView.class);
    target.tvPeriodEnd = Utils.findRequiredViewAsType(source, R.id.tv_period_end, "field 'tvPeriodEnd'", TextView.class);
    target.ivContinue = Utils.findRequiredViewAsType(source, R.id.iv_continue, "field 'ivContinue'", ImageView.class);
    target.ivContinueStartTo = Utils.findRequiredViewAsType(source, R.id.iv_continue_start_to, "field 'ivContinueStartTo'", ImageView.class);
    target.tvContinueStart = Utils.findRequiredViewAsType(source, R.id.tv_continue_start, "field 'tvContinueStart'", TextView.class);
    target.ivContinueEndTo = Utils.findRequiredViewAsType(source, R.id.iv_continue_end_to, "field 'ivContinueEndTo'", ImageView.class);
    target.tvContinueEnd = Utils.findRequiredViewAsType(source, R.id.tv_continue_end, "field 'tvContinueEnd'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    // The RelativeLayout rows are bound apart from the TextViews and ImageViews shown inside them,
    // so the activity can handle a row and its inner views separately.
    target.rlRepeat = Utils.findRequiredViewAsType(source, R.id.rl_repeat, "field 'rlRepeat'", RelativeLayout.class);
    target.rlPeriodStart = Utils.findRequiredViewAsType(source, R.id.rl_period_start, "field 'rlPeriodStart'", RelativeLayout.class);
    target.rlPeriodEnd = Utils.findRequiredViewAsType(source, R.id.rl_period_end, "field 'rlPeriodEnd'", RelativeLayout.class);
    target.rlContinueStart = Utils.findRequiredViewAsType(source, R.id.rl_continue_start, "field 'rlContinueStart'", RelativeLayout.class);
    target.rlContinueEnd = Utils.findRequiredViewAsType(source, R.id.rl_continue_end, "field 'rlContinueEnd'", RelativeLayout.class);
    target.rlPeriod = Utils.findRequiredViewAsType(source, R.id.rl_period, "field 'rlPeriod'", RelativeLayout.class);
    target.rlContinue = Utils.findRequiredViewAsType(source, R.id.rl_continue, "field 'rlContinue'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkSpaceSetRentActivity target = this.target;
    // A second unbind on the same binding lands here, because the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that the state is already "unbound" while the nulling
    // below runs.
    this.target = null;

    // Setting every bound field to null drops the activity's references to the view tree. Code in
    // the activity that reads these fields after unbind sees null.
    target.tvUnit = null;
    target.llSubtract = null;
    target.llPlus = null;
    target.tvPrice = null;
    target.ivPeriod = null;
    target.ivRepeateTo = null;
    target.sftvRepeat = null;
    target.ivPeriodStartTo = null;
    target.tvPeriodStart = null;
    target.ivPeriodEndTo = null;
    target.tvPeriodEnd = null;
    target.ivContinue = null;
    target.ivContinueStartTo = null;
    target.tvContinueStart = null;
    target.ivContinueEndTo = null;
    target.tvContinueEnd = null;
    target.btnOk = null;
    target.rlRepeat = null;
    target.rlPeriodStart = null;
    target.rlPeriodEnd = null;
    target.rlContinueStart = null;
    target.rlContinueEnd = null;
    target.rlPeriod = null;
    target.rlContinue = null;
  }
}
