/*
 * Binds two views of CardServiceRuleActivity to its fields by id, searching either a given view or
 * the activity's decor view. unbind clears the same fields and can succeed only once.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.JustifyTextView;

public class CardServiceRuleActivity_ViewBinding implements Unbinder {
  private CardServiceRuleActivity target;

  @UiThread
  public CardServiceRuleActivity_ViewBinding(CardServiceRuleActivity target) {
    // Uses the activity's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardServiceRuleActivity_ViewBinding(CardServiceRuleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.jtvRuleDesc = Utils.findRequiredViewAsType(source, R.id.jtv_rule_desc, "field 'jtvRuleDesc'", JustifyTextView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardServiceRuleActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jtvRuleDesc = null;
    target.btnOK = null;
  }
}
