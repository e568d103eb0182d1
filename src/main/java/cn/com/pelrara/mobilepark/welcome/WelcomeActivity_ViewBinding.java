/*
 * Binds WelcomeActivity's boot image (iv_boot) and root layout (rl_welcome) by id under a root
 * view, defaulting to the window's decor view, and nulls both on unbind.
 */
package cn.com.pelrara.mobilepark.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Both lookups are required and typed, so a missing id or a view of another class throws
    // IllegalStateException naming the field.
    target.iv_boot = Utils.findRequiredViewAsType(source, R.id.iv_boot, "field 'iv_boot'", ImageView.class);
    target.rl_welcome = Utils.findRequiredViewAsType(source, R.id.rl_welcome, "field 'rl_welcome'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_boot = null;
    target.rl_welcome = null;
  }
}
