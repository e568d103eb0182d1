/*
 * Fills CarViewActivity's four annotated view fields by looking up each id under a root view, by
 * default the window's decor view, and assigning the typed result. findRequiredViewAsType fails
 * when a view is missing or has the wrong type. unbind sets those fields to null and rejects a
 * second call.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class CarViewActivity_ViewBinding implements Unbinder {
  private CarViewActivity target;

  @UiThread
  public CarViewActivity_ViewBinding(CarViewActivity target) {
    // Uses the decor view, so the content view must already be set, as onCreate does before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarViewActivity_ViewBinding(CarViewActivity target, View source) {
    this.target = target;

    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarViewActivity target = this.target;
    // target is cleared by the first unbind, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImg = null;
    target.llTips = null;
    target.rlTip = null;
    target.llTop = null;
  }
}
