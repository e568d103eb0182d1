/*
 * Looks up the views of an OrderPayActivity layout by resource id and stores them in the
 * activity's fields, then clears those fields again on unbind. The one-argument constructor hands
 * off to the two-argument one with the window's decor view as the search root. All lookups happen
 * once, at construction. The held target reference is the only state and doubles as the bound
 * flag, so unbind can run only once afterwards.
 */
package cn.com.pelrara.mobilepark.order;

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

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as spent.
   */
  private OrderPayActivity target;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set; otherwise the required lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted string names the field in that error, for example "field 'llUnpay'".
    target.llUnpay = Utils.findRequiredViewAsType(source, R.id.ll_unpay, "field 'llUnpay'", LinearLayout.class);
    target.tvUnpayTotal = Utils.findRequiredViewAsType(source, R.id.tv_unpay_total, "field 'tvUnpayTotal'", TextView.class);
    target.rlUnpayTotal = Utils.findRequiredViewAsType(source, R.id.rl_unpay_total, "field 'rlUnpayTotal'", RelativeLayout.class);
    target.rlCurTotal = Utils.findRequiredViewAsType(source, R.id.rl_cur_total, "field 'rlCurTotal'", RelativeLayout.class);
    target.tvCurTotal = Utils.findRequiredViewAsType(source, R.id.tv_cur_total, "field 'tvCurTotal'", TextView.class);
    target.tvCurPaid = Utils.findRequiredViewAsType(source, R.id.tv_cur_paid, "field 'tvCurPaid'", TextView.class);
    target.rlCurPaid = Utils.findRequiredViewAsType(source, R.id.rl_cur_paid, "field 'rlCurPaid'", RelativeLayout.class);
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_other_info = Utils.findRequiredViewAsType(source, R.id.tv_other_info, "field 'tv_other_info'", TextView.class);
    // vCheckCar, v_fore_color, v_yizhifu and vYiwangtong are plain View fields, so they use the
    // untyped lookup with no cast.
    target.vCheckCar = Utils.findRequiredView(source, R.id.v_check_car, "field 'vCheckCar'");
    target.rlCheckCar = Utils.findRequiredViewAsType(source, R.id.rl_check_car, "field 'rlCheckCar'", RelativeLayout.class);
    target.v_fore_color = Utils.findRequiredView(source, R.id.v_fore_color, "field 'v_fore_color'");
    target.ll_park_name = Utils.findRequiredViewAsType(source, R.id.ll_park_name, "field 'll_park_name'", LinearLayout.class);
    target.rl_freemoney = Utils.findRequiredViewAsType(source, R.id.rl_freemoney, "field 'rl_freemoney'", RelativeLayout.class);
    target.rl_need_pay = Utils.findRequiredViewAsType(source, R.id.rl_need_pay, "field 'rl_need_pay'", RelativeLayout.class);
    target.tv_order_freemoney_jine = Utils.findRequiredViewAsType(source, R.id.tv_order_freemoney_jine, "field 'tv_order_freemoney_jine'", TextView.class);
    target.tv_order_needpay_jine = Utils.findRequiredViewAsType(source, R.id.tv_order_needpay_jine, "field 'tv_order_needpay_jine'", TextView.class);
    target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
    target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
    target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
    target.llPayInfo = Utils.findRequiredViewAsType(source, R.id.ll_pay_info, "field 'llPayInfo'", LinearLayout.class);
    target.cbYwt = Utils.findRequiredViewAsType(source, R.id.cb_ywt, "field 'cbYwt'", CheckBox.class);
    target.rlYwt = Utils.findRequiredViewAsType(source, R.id.rl_ywt, "field 'rlYwt'", RelativeLayout.class);
    target.vYiwangtong = Utils.findRequiredView(source, R.id.v_yiwangtong, "field 'vYiwangtong'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound just
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as unbound; the resets below work through
    // the local copy.
    this.target = null;

    // Dropping every view reference lets the views be released while the activity object lives on;
    // any later read of these fields sees null.
    target.llUnpay = null;
    target.tvUnpayTotal = null;
    target.rlUnpayTotal = null;
    target.rlCurTotal = null;
    target.tvCurTotal = null;
    target.tvCurPaid = null;
    target.rlCurPaid = null;
    target.tv_right_button = null;
    target.tv_money = null;
    target.tv_other_info = null;
    target.vCheckCar = null;
    target.rlCheckCar = null;
    target.v_fore_color = null;
    target.ll_park_name = null;
    target.rl_freemoney = null;
    target.rl_need_pay = null;
    target.tv_order_freemoney_jine = null;
    target.tv_order_needpay_jine = null;
    target.cb_yzf = null;
    target.rl_yzf = null;
    target.v_yizhifu = null;
    target.llPayInfo = null;
    target.cbYwt = null;
    target.rlYwt = null;
    target.vYiwangtong = null;
  }
}
