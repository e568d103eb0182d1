/*
 * Binds three views of the indoor detail screen into fields of the activity and clears them again.
 * The one-argument constructor searches the activity's window decor view. unbind nulls the fields
 * and allows itself only once.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

/**
 * Holds the activity from construction until unbind. Null means the bindings were already cleared.
 */
public class ParkSpaceIndoorDetailActivity_ViewBinding implements Unbinder {
  private ParkSpaceIndoorDetailActivity target;

  @UiThread
  public ParkSpaceIndoorDetailActivity_ViewBinding(ParkSpaceIndoorDetailActivity target) {
    // The decor view is the root of the whole window, so the ids are found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkSpaceIndoorDetailActivity_ViewBinding(ParkSpaceIndoorDetailActivity target,
                                                   View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view has another class. The
    // quoted text only names the field in that error.
    target.tv_park_name = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tv_park_name'", TextView.class);
    target.tv_parkspace_code = Utils.findRequiredViewAsType(source, R.id.tv_parkspace_code, "field 'tv_parkspace_code'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkSpaceIndoorDetailActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_park_name = null;
    target.tv_parkspace_code = null;
    target.webview = null;
  }
}
