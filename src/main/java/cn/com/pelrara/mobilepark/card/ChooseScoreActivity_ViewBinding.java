/*
 * Looks up the rule list, the has-rule panel and the no-rule panel of ChooseScoreActivity by id
 * and writes them into its fields. Utils.findRequiredViewAsType fails at once if a view is missing
 * or has another type. The one-argument constructor searches the activity window's decor view.
 * unbind clears the fields and drops the target.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class ChooseScoreActivity_ViewBinding implements Unbinder {
  private ChooseScoreActivity target;

  @UiThread
  public ChooseScoreActivity_ViewBinding(ChooseScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseScoreActivity_ViewBinding(ChooseScoreActivity target, View source) {
    this.target = target;

    target.xlvScoreRule = Utils.findRequiredViewAsType(source, R.id.xlv_score_rule, "field 'xlvScoreRule'", XListView.class);
    target.llHasScoreRule = Utils.findRequiredViewAsType(source, R.id.ll_has_score_rule, "field 'llHasScoreRule'", LinearLayout.class);
    target.llNoScoreRule = Utils.findRequiredViewAsType(source, R.id.ll_no_score_rule, "field 'llNoScoreRule'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseScoreActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvScoreRule = null;
    target.llHasScoreRule = null;
    target.llNoScoreRule = null;

    
  }
}
