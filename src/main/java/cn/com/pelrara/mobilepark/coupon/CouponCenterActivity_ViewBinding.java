/*
 * Resolves the activity's three bound views by id, either from its window decor view or from a
 * given root, and stores them in its fields. unbind nulls those fields and then drops the target,
 * so calling unbind a second time throws IllegalStateException.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class CouponCenterActivity_ViewBinding implements Unbinder {
  private CouponCenterActivity target;

  @UiThread
  public CouponCenterActivity_ViewBinding(CouponCenterActivity target) {
    // Uses the window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponCenterActivity_ViewBinding(CouponCenterActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is not of the expected
    // type.
    target.llNoPark = Utils.findRequiredViewAsType(source, R.id.ll_no_park, "field 'llNoPark'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.xlvCouponCenter = Utils.findRequiredViewAsType(source, R.id.xlv_coupon_center, "field 'xlvCouponCenter'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponCenterActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoPark = null;
    target.llNoNet = null;
    target.xlvCouponCenter = null;
  }
}
