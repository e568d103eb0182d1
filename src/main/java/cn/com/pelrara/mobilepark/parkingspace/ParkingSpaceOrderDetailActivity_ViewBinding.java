/*
 * Binds the order detail screen's views onto fields of ParkingSpaceOrderDetailActivity and
 * releases them again. A constructor looks up each view by its layout id in a source view, which
 * by default is the activity window's decor view, checks its type and stores it in the matching
 * activity field. unbind then sets the same fields back to null and drops the activity reference.
 * The calls must run in order: construct once after the layout is in place, then unbind at most
 * once.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ParkingSpaceOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null means unbind has already run, and unbind checks for
   * that.
   */
  private ParkingSpaceOrderDetailActivity target;

  /**
   * Searches the whole window by passing its decor view, so the activity's content view must
   * already be set or the first required lookup throws.
   */
  @UiThread
  public ParkingSpaceOrderDetailActivity_ViewBinding(ParkingSpaceOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree holds all of these ids, which lets the same bindings work
   * on an inflated layout. Lookups run in sequence, so if one throws, the fields bound before it
   * keep their views.
   */
  @UiThread
  public ParkingSpaceOrderDetailActivity_ViewBinding(ParkingSpaceOrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class, and the quoted field name is used in that message. A missing view
    // therefore fails here, at bind time, rather than as a later NullPointerException.
    target.ll_park_name = Utils.findRequiredViewAsType(source, R.id.ll_park_name, "field 'll_park_name'", LinearLayout.class);
    target.ll_park_space_code = Utils.findRequiredViewAsType(source, R.id.ll_park_space_code, "field 'll_park_space_code'", LinearLayout.class);
    target.orderDetail = Utils.findRequiredViewAsType(source, R.id.orderDetail, "field 'orderDetail'", RelativeLayout.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tvOrderCode, "field 'tvOrderCode'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvAmountPayable = Utils.findRequiredViewAsType(source, R.id.tvAmountPayable, "field 'tvAmountPayable'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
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
    // The field name and the id differ here, as they do for billGoOutText, the two check boxes,
    // lly_bill_out_time_layout and bottomLayout. Renaming the id in the layout means changing the
    // R.id reference, not the field or the message text.
    target.llyAllPay = Utils.findRequiredViewAsType(source, R.id.lly_payorder_payStyle, "field 'llyAllPay'", LinearLayout.class);
    target.rl_aliPay = Utils.findRequiredViewAsType(source, R.id.rl_aliPay, "field 'rl_aliPay'", RelativeLayout.class);
    target.rl_wx = Utils.findRequiredViewAsType(source, R.id.rl_wx, "field 'rl_wx'", RelativeLayout.class);
    target.lly_bill_out_time_layout = Utils.findRequiredViewAsType(source, R.id.bill_out_time_layout, "field 'lly_bill_out_time_layout'", LinearLayout.class);
    target.billGoOutText = Utils.findRequiredViewAsType(source, R.id.tvAmoutValidTime, "field 'billGoOutText'", TextView.class);
    // ids cb_wx and cb_zfb are bound under the fields weiXinZhifuCheck and zhiFuBaoCheck, while
    // ParkingSpacePayActivity binds the same ids under fields named cb_wx and cb_zfb.
    target.weiXinZhifuCheck = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'weiXinZhifuCheck'", CheckBox.class);
    target.zhiFuBaoCheck = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'zhiFuBaoCheck'", CheckBox.class);
    target.ll_split = Utils.findRequiredViewAsType(source, R.id.ll_split, "field 'll_split'", LinearLayout.class);
    target.ib_bill_help = Utils.findRequiredViewAsType(source, R.id.ib_bill_help, "field 'ib_bill_help'", ImageButton.class);
    target.ll_overtimes = Utils.findRequiredViewAsType(source, R.id.ll_overtimes, "field 'll_overtimes'", LinearLayout.class);
    target.tv_overtimes = Utils.findRequiredViewAsType(source, R.id.tv_overtimes, "field 'tv_overtimes'", TextView.class);
    target.ll_overtime_price = Utils.findRequiredViewAsType(source, R.id.ll_overtime_price, "field 'll_overtime_price'", LinearLayout.class);
    target.tv_overtime_price = Utils.findRequiredViewAsType(source, R.id.tv_overtime_price, "field 'tv_overtime_price'", TextView.class);
    target.ll_long_rent_start = Utils.findRequiredViewAsType(source, R.id.ll_long_rent_start, "field 'll_long_rent_start'", LinearLayout.class);
    target.ll_long_rent_end = Utils.findRequiredViewAsType(source, R.id.ll_long_rent_end, "field 'll_long_rent_end'", LinearLayout.class);
    target.ll_space_rent_time = Utils.findRequiredViewAsType(source, R.id.ll_space_rent_time, "field 'll_space_rent_time'", LinearLayout.class);
    target.tvLongRentEndTime = Utils.findRequiredViewAsType(source, R.id.tvLongRentEndTime, "field 'tvLongRentEndTime'", TextView.class);
    target.tvLongRentStartTime = Utils.findRequiredViewAsType(source, R.id.tvLongRentStartTime, "field 'tvLongRentStartTime'", TextView.class);
    target.ll_parking_time = Utils.findRequiredViewAsType(source, R.id.ll_parking_time, "field 'll_parking_time'", LinearLayout.class);
    target.ll_in_time = Utils.findRequiredViewAsType(source, R.id.ll_in_time, "field 'll_in_time'", LinearLayout.class);
    target.ll_yuyue_time = Utils.findRequiredViewAsType(source, R.id.ll_yuyue_time, "field 'll_yuyue_time'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.order_pay_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.ll_pay_info = Utils.findRequiredViewAsType(source, R.id.ll_pay_info, "field 'll_pay_info'", LinearLayout.class);
    target.tv_other_info = Utils.findRequiredViewAsType(source, R.id.tv_other_info, "field 'tv_other_info'", TextView.class);
    target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
    target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
    // findRequiredView only checks that the id exists, so v_yizhifu is declared as a plain View
    // and gets no type check.
    target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingSpaceOrderDetailActivity target = this.target;
    // A second call hits this check and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity after this call.
    this.target = null;

    // This list must match the constructor field for field, here 48 in the same order. A field
    // added to the constructor but left out here keeps its view after unbind.
    target.ll_park_name = null;
    target.ll_park_space_code = null;
    target.orderDetail = null;
    target.tvOrderCode = null;
    target.tvOrderTime = null;
    target.tvAmount = null;
    target.tvAmountPayable = null;
    target.tvOrderStatus = null;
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
    target.llyAllPay = null;
    target.rl_aliPay = null;
    target.rl_wx = null;
    target.lly_bill_out_time_layout = null;
    target.billGoOutText = null;
    target.weiXinZhifuCheck = null;
    target.zhiFuBaoCheck = null;
    target.ll_split = null;
    target.ib_bill_help = null;
    target.ll_overtimes = null;
    target.tv_overtimes = null;
    target.ll_overtime_price = null;
    target.tv_overtime_price = null;
    target.ll_long_rent_start = null;
    target.ll_long_rent_end = null;
    target.ll_space_rent_time = null;
    target.tvLongRentEndTime = null;
    target.tvLongRentStartTime = null;
    target.ll_parking_time = null;
    target.ll_in_time = null;
    target.ll_yuyue_time = null;
    target.tv_time = null;
    target.bottomLayout = null;
    target.tv_right_button = null;
    target.tv_money = null;
    target.ll_pay_info = null;
    target.tv_other_info = null;
    target.cb_yzf = null;
    target.rl_yzf = null;
    target.v_yizhifu = null;
  }
}
