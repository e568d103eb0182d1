/*
 * Binds the single WebView field of the indoor-map screen to its layout view and clears it again
 * on unbind; the field is written directly, so it must stay non-private.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

/**
 * Binds the indoor-map WebView of ParkSpaceIndoorMapActivity. The one-argument constructor reads the
 * decor view, so it must run after setContentView.
 */
public class ParkSpaceIndoorMapActivity_ViewBinding implements Unbinder {
  private ParkSpaceIndoorMapActivity target;

  @UiThread
  public ParkSpaceIndoorMapActivity_ViewBinding(ParkSpaceIndoorMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkSpaceIndoorMapActivity_ViewBinding(ParkSpaceIndoorMapActivity target, View source) {
    this.target = target;

    // Throws at once if the ID is missing or the view is not a WebView.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkSpaceIndoorMapActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
