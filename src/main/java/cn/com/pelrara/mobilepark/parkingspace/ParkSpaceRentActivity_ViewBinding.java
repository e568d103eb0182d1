/*
 * Binds the thirty views of the rent screen, from the title bar to the loading indicator, into
 * fields of the rent activity, and clears them on unbind. The one-argument constructor searches
 * the activity's window decor view, while the two-argument one searches any given root. unbind may
 * run once: it drops the activity reference and nulls the same fields the constructor assigned.
 * Adding a view therefore means editing both lists.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ParkSpaceRentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks that the bindings were cleared.
   */
  private ParkSpaceRentActivity target;

  @UiThread
  public ParkSpaceRentActivity_ViewBinding(ParkSpaceRentActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout,
    // title bar included, are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkSpaceRentActivity_ViewBinding(ParkSpaceRentActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view is of another class, so the
    // layout and the fields must change together. The quoted text is used only in that error
    // message.
    target.homeBack = Utils.findRequiredViewAsType(source, R.id.home_back, "field 'homeBack'", ImageButton.class);
    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'homeTitle'", TextView.class);
    target.homeRight = Utils.findRequiredViewAsType(source, R.id.home_right, "field 'homeRight'", ImageView.class);
    target.homeRightLlt = Utils.findRequiredViewAsType(source, R.id.home_right_llt, "field 'homeRightLlt'", LinearLayout.class);
    target.ivParkspace = Utils.findRequiredViewAsType(source, R.id.iv_parkspace, "field 'ivParkspace'", ImageView.class);
    target.ivRentStop = Utils.findRequiredViewAsType(source, R.id.iv_rent_stop, "field 'ivRentStop'", ImageView.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
    target.tvParkspaceCode = Utils.findRequiredViewAsType(source, R.id.tv_parkspace_code, "field 'tvParkspaceCode'", TextView.class);
    target.tvRentState = Utils.findRequiredViewAsType(source, R.id.tv_rent_state, "field 'tvRentState'", TextView.class);
    target.tvRentOperate = Utils.findRequiredViewAsType(source, R.id.tv_rent_operate, "field 'tvRentOperate'", TextView.class);
    target.tvRentTip = Utils.findRequiredViewAsType(source, R.id.tv_rent_tip, "field 'tvRentTip'", TextView.class);
    target.rlRentState = Utils.findRequiredViewAsType(source, R.id.rl_rent_state, "field 'rlRentState'", RelativeLayout.class);
    target.ivToright = Utils.findRequiredViewAsType(source, R.id.iv_toright, "field 'ivToright'", ImageView.class);
    target.tvRentSet = Utils.findRequiredViewAsType(source, R.id.tv_rent_set, "field 'tvRentSet'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", TextView.class);
    target.sftvRepeat = Utils.findRequiredViewAsType(source, R.id.sftv_repeat, "field 'sftvRepeat'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.llRentInfo = Utils.findRequiredViewAsType(source, R.id.ll_rent_info, "field 'llRentInfo'", LinearLayout.class);
    target.scvParkSpace = Utils.findRequiredViewAsType(source, R.id.scvParkSpace, "field 'scvParkSpace'", ScrollView.class);
    target.llOk = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'llOk'", LinearLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.rlSendTip = Utils.findRequiredViewAsType(source, R.id.rl_send_tip, "field 'rlSendTip'", RelativeLayout.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.rlRepeat = Utils.findRequiredViewAsType(source, R.id.rl_repeat, "field 'rlRepeat'", RelativeLayout.class);
    // This one uses the untyped lookup, so vRepeat is bound as a plain View with no class check.
    target.vRepeat = Utils.findRequiredView(source, R.id.v_repeat, "field 'vRepeat'");
    target.rlRentInfo = Utils.findRequiredViewAsType(source, R.id.rl_rent_info, "field 'rlRentInfo'", RelativeLayout.class);
    target.ll_page_loading = Utils.findRequiredViewAsType(source, R.id.ll_page_loading, "field 'll_page_loading'", LinearLayout.class);
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkSpaceRentActivity target = this.target;
    // A second unbind throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity keeps no view references
    // after unbind.
    target.homeBack = null;
    target.homeTitle = null;
    target.homeRight = null;
    target.homeRightLlt = null;
    target.ivParkspace = null;
    target.ivRentStop = null;
    target.tvParkName = null;
    target.tvParkspaceCode = null;
    target.tvRentState = null;
    target.tvRentOperate = null;
    target.tvRentTip = null;
    target.rlRentState = null;
    target.ivToright = null;
    target.tvRentSet = null;
    target.tvPrice = null;
    target.tvMethod = null;
    target.sftvRepeat = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.llRentInfo = null;
    target.scvParkSpace = null;
    target.llOk = null;
    target.llCancel = null;
    target.rlSendTip = null;
    target.tvUnit = null;
    target.rlRepeat = null;
    target.vRepeat = null;
    target.rlRentInfo = null;
    target.ll_page_loading = null;
    target.iv_page_loading = null;
  }
}
