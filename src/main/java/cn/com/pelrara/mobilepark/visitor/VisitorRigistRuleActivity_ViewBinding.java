/*
 * Binds the rule screen's single OK button (id btn_ok) into VisitorRigistRuleActivity.btnOK and
 * clears it on unbind, using the decor view as the root unless another root is passed.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class VisitorRigistRuleActivity_ViewBinding implements Unbinder {
  private VisitorRigistRuleActivity target;

  @UiThread
  public VisitorRigistRuleActivity_ViewBinding(VisitorRigistRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorRigistRuleActivity_ViewBinding(VisitorRigistRuleActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming btnOK if btn_ok is missing or is not a Button.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRigistRuleActivity target = this.target;
    // Unbind works once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOK = null;
  }
}
