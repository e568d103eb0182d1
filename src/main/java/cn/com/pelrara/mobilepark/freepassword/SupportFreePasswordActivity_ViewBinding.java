/*
 * Looks up the activity's five bound views under a root view and assigns them to its fields;
 * Utils.findRequiredViewAsType fails if a view is missing or of the wrong type. unbind sets the
 * same fields back to null.
 */
package cn.com.pelrara.mobilepark.freepassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class SupportFreePasswordActivity_ViewBinding implements Unbinder {
  private SupportFreePasswordActivity target;

  @UiThread
  public SupportFreePasswordActivity_ViewBinding(SupportFreePasswordActivity target) {
    // Uses the window's decor view as the root, so the layout must already have been set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportFreePasswordActivity_ViewBinding(SupportFreePasswordActivity target, View source) {
    this.target = target;

    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_net = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'll_no_net'", LinearLayout.class);
    target.ll_support_data = Utils.findRequiredViewAsType(source, R.id.ll_support_data, "field 'll_support_data'", LinearLayout.class);
    target.tv_free_passwprd_note = Utils.findRequiredViewAsType(source, R.id.tv_free_passwprd_note, "field 'tv_free_passwprd_note'", TextView.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportFreePasswordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_no_data = null;
    target.ll_no_net = null;
    target.ll_support_data = null;
    target.tv_free_passwprd_note = null;
    target.sv_content = null;
  }
}
