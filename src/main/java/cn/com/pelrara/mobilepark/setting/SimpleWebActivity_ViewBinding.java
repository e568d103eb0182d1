/*
 * Binds the single WebView of SimpleWebActivity to its web field and clears it again. The
 * one-argument constructor searches the window's decor view. unbind() nulls the field and target,
 * and a second call throws IllegalStateException.
 */
package cn.com.pelrara.mobilepark.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class SimpleWebActivity_ViewBinding implements Unbinder {
  private SimpleWebActivity target;

  @UiThread
  public SimpleWebActivity_ViewBinding(SimpleWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleWebActivity_ViewBinding(SimpleWebActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no WebView with this id.
    target.web = Utils.findRequiredViewAsType(source, R.id.web_activity_webview, "field 'web'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
  }
}
