/*
 * Binds the thirty views of MyParkSpaceRenewActivity by id in its constructor and nulls them all
 * in unbind. The views include the plus and minus layouts, the rent-by-year, month and day
 * layouts, the two payment rows with their checkboxes, and several text views. Typed lookups cast
 * to the widget class of each field, and two lookups return plain Views. The cb_yzf, rl_yzf and
 * v_yizhifu ids and types match those bound for MyParkSpaceOrderActivity. After unbind the binding
 * cannot be reused.
 */
package cn.com.pelrara.mobilepark.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class MyParkSpaceRenewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null here marks the binding as already cleared.
   */
  private MyParkSpaceRenewActivity target;

  @UiThread
  public MyParkSpaceRenewActivity_ViewBinding(MyParkSpaceRenewActivity target) {
    // Starts the search from the window's decor view, so the layout must be in place before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyParkSpaceRenewActivity_ViewBinding(MyParkSpaceRenewActivity target, View source) {
    this.target = target;

    // Each typed lookup throws, naming the field, if its id is missing or the view is not of the
    // stated class; renaming an id or changing a widget type in the layout breaks binding at
    // startup.
    target.llSubtract = Utils.findRequiredViewAsType(source, R.id.ll_subtract, "field 'llSubtract'", LinearLayout.class);
    target.tvRenewTime = Utils.findRequiredViewAsType(source, R.id.tv_renew_time, "field 'tvRenewTime'", TextView.class);
    target.llPlus = Utils.findRequiredViewAsType(source, R.id.ll_plus, "field 'llPlus'", LinearLayout.class);
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_timeUnit, "field 'tvTimeUnit'", TextView.class);
    target.llChangeUnit = Utils.findRequiredViewAsType(source, R.id.ll_change_unit, "field 'llChangeUnit'", LinearLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvValidTimeTo = Utils.findRequiredViewAsType(source, R.id.tv_validTimeTo, "field 'tvValidTimeTo'", TextView.class);
    // The field name cbZhifubao differs from its id cb_zfb, and only the id matters for the
    // lookup.
    target.cbZhifubao = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cbZhifubao'", CheckBox.class);
    target.rlyAliPay = Utils.findRequiredViewAsType(source, R.id.rl_aliPay, "field 'rlyAliPay'", RelativeLayout.class);
    target.cbWeiXin = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cbWeiXin'", CheckBox.class);
    target.rlyWeiXinPay = Utils.findRequiredViewAsType(source, R.id.rl_wx, "field 'rlyWeiXinPay'", RelativeLayout.class);
    target.llyAllPay = Utils.findRequiredViewAsType(source, R.id.lly_allPay, "field 'llyAllPay'", LinearLayout.class);
    target.llRentByYear = Utils.findRequiredViewAsType(source, R.id.ll_rent_by_year, "field 'llRentByYear'", LinearLayout.class);
    target.llRentByMonth = Utils.findRequiredViewAsType(source, R.id.ll_rent_by_month, "field 'llRentByMonth'", LinearLayout.class);
    target.llRentByDay = Utils.findRequiredViewAsType(source, R.id.ll_rent_by_day, "field 'llRentByDay'", LinearLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.rlChangeRentUnit = Utils.findRequiredViewAsType(source, R.id.rl_change_rent_unit, "field 'rlChangeRentUnit'", RelativeLayout.class);
    target.imgChangeUnit = Utils.findRequiredViewAsType(source, R.id.img_change_unit, "field 'imgChangeUnit'", ImageView.class);
    target.llYearLayout = Utils.findRequiredViewAsType(source, R.id.ll_year_layout, "field 'llYearLayout'", LinearLayout.class);
    target.llMonthLayout = Utils.findRequiredViewAsType(source, R.id.ll_month_layout, "field 'llMonthLayout'", LinearLayout.class);
    target.llDayLayout = Utils.findRequiredViewAsType(source, R.id.ll_day_layout, "field 'llDayLayout'", LinearLayout.class);
    // tv_right_button is looked up with the same decor-view search, so it resolves wherever that
    // id sits in the window's hierarchy.
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_parkingspace_code = Utils.findRequiredViewAsType(source, R.id.tv_parkingspace_code, "field 'tv_parkingspace_code'", TextView.class);
    target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
    target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
    // These two views are fetched untyped with findRequiredView, so any View class with the id
    // satisfies the lookup, but a missing id still throws.
    target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
    target.v_delay_starttime = Utils.findRequiredView(source, R.id.v_delay_starttime, "field 'v_delay_starttime'");
    target.tv_validTime_from = Utils.findRequiredViewAsType(source, R.id.tv_validTime_from, "field 'tv_validTime_from'", TextView.class);
    // The field and id are spelled rl_delay_stattime, and the lookup uses that exact id.
    target.rl_delay_stattime = Utils.findRequiredViewAsType(source, R.id.rl_delay_stattime, "field 'rl_delay_stattime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyParkSpaceRenewActivity target = this.target;
    // Rejects a second unbind on the same binding with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so a field added there needs a
    // matching line here to be released.
    target.llSubtract = null;
    target.tvRenewTime = null;
    target.llPlus = null;
    target.tvTimeUnit = null;
    target.llChangeUnit = null;
    target.tvTotalPrice = null;
    target.tvValidTimeTo = null;
    target.cbZhifubao = null;
    target.rlyAliPay = null;
    target.cbWeiXin = null;
    target.rlyWeiXinPay = null;
    target.llyAllPay = null;
    target.llRentByYear = null;
    target.llRentByMonth = null;
    target.llRentByDay = null;
    target.llCancel = null;
    target.rlChangeRentUnit = null;
    target.imgChangeUnit = null;
    target.llYearLayout = null;
    target.llMonthLayout = null;
    target.llDayLayout = null;
    target.tv_right_button = null;
    target.tv_money = null;
    target.tv_parkingspace_code = null;
    target.cb_yzf = null;
    target.rl_yzf = null;
    target.v_yizhifu = null;
    target.v_delay_starttime = null;
    target.tv_validTime_from = null;
    target.rl_delay_stattime = null;
  }
}
