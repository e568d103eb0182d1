/*
 * Fills AuthListActivity's single ll_auth field from its content view and clears it again on
 * unbind.
 */
package cn.com.pelrara.mobilepark.home.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class AuthListActivity_ViewBinding implements Unbinder {
  private AuthListActivity target;

  @UiThread
  public AuthListActivity_ViewBinding(AuthListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthListActivity_ViewBinding(AuthListActivity target, View source) {
    this.target = target;

    // Throws if ll_auth is missing from the layout or is not a LinearLayout.
    target.ll_auth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'll_auth'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthListActivity target = this.target;
    // target is cleared below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_auth = null;
  }
}
