/*
 * Looks up CheckOldTelActivity's five annotated view fields by id under a root view and assigns
 * them, then clears them in unbind. Without an explicit root, the activity window's decor view is
 * searched. findRequiredViewAsType fails when a view is absent or of another type, with the quoted
 * field name in its message.
 */
package cn.com.pelrara.mobilepark.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class CheckOldTelActivity_ViewBinding implements Unbinder {
  private CheckOldTelActivity target;

  @UiThread
  public CheckOldTelActivity_ViewBinding(CheckOldTelActivity target) {
    // Uses the whole window's view tree, so this must run after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckOldTelActivity_ViewBinding(CheckOldTelActivity target, View source) {
    this.target = target;

    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.tv_yuyin = Utils.findRequiredViewAsType(source, R.id.tv_yuyin, "field 'tv_yuyin'", TextView.class);
    target.ll_yuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'll_yuyin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckOldTelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes unbind a one-time call: a second call throws IllegalStateException.
    this.target = null;

    target.tvTel = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tv_yuyin = null;
    target.ll_yuyin = null;
  }
}
