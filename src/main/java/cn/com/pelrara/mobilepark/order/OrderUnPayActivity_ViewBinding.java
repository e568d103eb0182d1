/*
 * Finds the views of an OrderUnPayActivity screen by resource id and assigns them to the
 * activity's fields, then nulls them on unbind. Binding happens once, in the constructor. The
 * target reference is the only state, and once unbind has cleared it, a further unbind call is
 * rejected.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class OrderUnPayActivity_ViewBinding implements Unbinder {
  private OrderUnPayActivity target;

  @UiThread
  public OrderUnPayActivity_ViewBinding(OrderUnPayActivity target) {
    // Uses the window's decor view as root, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderUnPayActivity_ViewBinding(OrderUnPayActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field from the
    // quoted string. Because the lookups run in order, binding stops at the first failure and
    // fields assigned earlier stay set.
    target.cbZfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    target.cbWx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rl_aliPay, "field 'rlAliPay'", RelativeLayout.class);
    target.rlWx = Utils.findRequiredViewAsType(source, R.id.rl_wx, "field 'rlWx'", RelativeLayout.class);
    target.ll_unpay = Utils.findRequiredViewAsType(source, R.id.ll_unpay, "field 'll_unpay'", LinearLayout.class);
    target.tv_right_button = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tv_right_button'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.sv_order_unpay = Utils.findRequiredViewAsType(source, R.id.sv_order_unpay, "field 'sv_order_unpay'", ScrollView.class);
    target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
    target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
    // v_yizhifu and vYiwangtong are typed as plain View, so no cast is requested.
    target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
    target.orderZfbImage = Utils.findRequiredViewAsType(source, R.id.order_zfb_image, "field 'orderZfbImage'", ImageView.class);
    target.orderWxImage = Utils.findRequiredViewAsType(source, R.id.order_wx_image, "field 'orderWxImage'", ImageView.class);
    target.cbYwt = Utils.findRequiredViewAsType(source, R.id.cb_ywt, "field 'cbYwt'", CheckBox.class);
    target.rlYwt = Utils.findRequiredViewAsType(source, R.id.rl_ywt, "field 'rlYwt'", RelativeLayout.class);
    target.vYiwangtong = Utils.findRequiredView(source, R.id.v_yiwangtong, "field 'vYiwangtong'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderUnPayActivity target = this.target;
    // A null target means unbind already ran; throwing here turns a double unbind into an error
    // rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding reads as spent even while the field resets below run on the
    // local copy.
    this.target = null;

    // Resetting each field releases the activity's hold on the views; code that reads them
    // afterwards gets null.
    target.cbZfb = null;
    target.cbWx = null;
    target.rlAliPay = null;
    target.rlWx = null;
    target.ll_unpay = null;
    target.tv_right_button = null;
    target.tv_money = null;
    target.sv_order_unpay = null;
    target.cb_yzf = null;
    target.rl_yzf = null;
    target.v_yizhifu = null;
    target.orderZfbImage = null;
    target.orderWxImage = null;
    target.cbYwt = null;
    target.rlYwt = null;
    target.vYiwangtong = null;
  }
}
