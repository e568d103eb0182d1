/*
 * Copies the coupon detail screen's views into the activity's fields when constructed, and nulls
 * them all again when unbind() is called. Each lookup is by resource id from a root view and is
 * checked against the expected widget class. The target reference doubles as the bound flag, so
 * unbind() works once and a second call throws.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class NewCouponDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind() sets it to null and later uses that to spot a
   * repeated call.
   */
  private NewCouponDetailActivity target;

  @UiThread
  public NewCouponDetailActivity_ViewBinding(NewCouponDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must have set its content
    // view before this constructor runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCouponDetailActivity_ViewBinding(NewCouponDetailActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails at once if an id is absent or its view is not of
    // the given class, so a layout change breaks binding here rather than later at use. The field
    // names follow the ids, except tvSender and tvUseCondition, which come from tv_sender and
    // tv_use_condition.
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tvCouponName, "field 'tvCouponName'", TextView.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tvCouponCode, "field 'tvCouponCode'", TextView.class);
    target.tvPlateName = Utils.findRequiredViewAsType(source, R.id.tvPlateName, "field 'tvPlateName'", TextView.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tvParkName, "field 'tvParkName'", TextView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", TextView.class);
    target.tvAvailableTime = Utils.findRequiredViewAsType(source, R.id.tvAvailableTime, "field 'tvAvailableTime'", TextView.class);
    target.tvUseCondition = Utils.findRequiredViewAsType(source, R.id.tv_use_condition, "field 'tvUseCondition'", TextView.class);
    target.tvCouponStatus = Utils.findRequiredViewAsType(source, R.id.tvCouponStatus, "field 'tvCouponStatus'", TextView.class);
    target.tvUseStatus = Utils.findRequiredViewAsType(source, R.id.tvUseStatus, "field 'tvUseStatus'", TextView.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.lvCouponOperate = Utils.findRequiredViewAsType(source, R.id.lv_coupon_operate, "field 'lvCouponOperate'", ListView.class);
    target.rlCouponOperate = Utils.findRequiredViewAsType(source, R.id.rl_coupon_operate, "field 'rlCouponOperate'", RelativeLayout.class);
    target.imgCoupon = Utils.findRequiredViewAsType(source, R.id.img_coupon, "field 'imgCoupon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCouponDetailActivity target = this.target;
    // A second unbind() lands here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before nulling the fields, so the binding holds no link to the activity
    // afterwards.
    this.target = null;

    target.tvCouponName = null;
    target.tvCouponCode = null;
    target.tvPlateName = null;
    target.tvParkName = null;
    target.tvSender = null;
    target.tvAvailableTime = null;
    target.tvUseCondition = null;
    target.tvCouponStatus = null;
    target.tvUseStatus = null;
    target.llCancel = null;
    target.lvCouponOperate = null;
    target.rlCouponOperate = null;
    target.imgCoupon = null;
  }
}
