/*
 * ButterKnife binder for `MyCardCouponHistoryActivity`. The constructor looks up each `@BindView`
 * id in a root view and assigns the view to the matching activity field. `unbind` clears those
 * fields and the stored target.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class MyCardCouponHistoryActivity_ViewBinding implements Unbinder {
  private MyCardCouponHistoryActivity target;

  @UiThread
  public MyCardCouponHistoryActivity_ViewBinding(MyCardCouponHistoryActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when binding
    // runs, as `onCreate` does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCardCouponHistoryActivity_ViewBinding(MyCardCouponHistoryActivity target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from the layout or the view has a
    // different type. The quoted field name is used in that error message.
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.llMyCoupon = Utils.findRequiredViewAsType(source, R.id.ll_my_coupon, "field 'llMyCoupon'", LinearLayout.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.llMyCard = Utils.findRequiredViewAsType(source, R.id.ll_my_card, "field 'llMyCard'", LinearLayout.class);
    target.llNoCard = Utils.findRequiredViewAsType(source, R.id.ll_no_card, "field 'llNoCard'", LinearLayout.class);
    target.llNoCoupon = Utils.findRequiredViewAsType(source, R.id.ll_no_coupon, "field 'llNoCoupon'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.listViewCard = Utils.findRequiredViewAsType(source, R.id.xListView_my_card, "field 'listViewCard'", XListView.class);
    target.listViewCoupon = Utils.findRequiredViewAsType(source, R.id.xListView_my_coupon, "field 'listViewCoupon'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardCouponHistoryActivity target = this.target;
    // A second call throws. Clearing the target first means the binder no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoupon = null;
    target.llMyCoupon = null;
    target.tvCard = null;
    target.llMyCard = null;
    target.llNoCard = null;
    target.llNoCoupon = null;
    target.llNoNet = null;
    target.listViewCard = null;
    target.listViewCoupon = null;
  }
}
