/*
 * Connects RecommentActivity's layout views to its fields and later clears them. The constructor
 * looks up each bound view by id under a root view and assigns it to the target's matching field.
 * unbind nulls those fields so the binding no longer holds the views.
 */
package cn.com.pelrara.mobilepark.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class RecommentActivity_ViewBinding implements Unbinder {
  private RecommentActivity target;

  @UiThread
  public RecommentActivity_ViewBinding(RecommentActivity target) {
    // Uses the activity window's decor view as the search root, so any view in the inflated layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommentActivity_ViewBinding(RecommentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a LinearLayout; the field
    // description string names the field in that error.
    target.ll_weixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'll_weixin'", LinearLayout.class);
    target.ll_pengyouquan = Utils.findRequiredViewAsType(source, R.id.ll_pengyouquan, "field 'll_pengyouquan'", LinearLayout.class);
    target.ll_sina = Utils.findRequiredViewAsType(source, R.id.ll_sina, "field 'll_sina'", LinearLayout.class);
    target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
    target.ll_kongjian = Utils.findRequiredViewAsType(source, R.id.ll_kongjian, "field 'll_kongjian'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.ll_recommand_tool = Utils.findRequiredViewAsType(source, R.id.ll_recommand_tool, "field 'll_recommand_tool'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    RecommentActivity target = this.target;
    // Clearing the target first makes a second unbind call fail loudly instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_weixin = null;
    target.ll_pengyouquan = null;
    target.ll_sina = null;
    target.ll_qq = null;
    target.ll_kongjian = null;
    target.ll_link = null;
    target.ll_recommand_tool = null;
  }
}
