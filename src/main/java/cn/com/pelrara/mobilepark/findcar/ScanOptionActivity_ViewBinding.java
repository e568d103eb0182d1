/*
 * ButterKnife binding for ScanOptionActivity. The constructor looks up ll_findcar_menu in the
 * given view, which by default is the window's decor view, and stores it on the activity as a
 * required view. unbind nulls that field and works only once, throwing IllegalStateException if
 * the bindings were already cleared.
 */
package cn.com.pelrara.mobilepark.findcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ScanOptionActivity_ViewBinding implements Unbinder {
  private ScanOptionActivity target;

  @UiThread
  public ScanOptionActivity_ViewBinding(ScanOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanOptionActivity_ViewBinding(ScanOptionActivity target, View source) {
    this.target = target;

    target.ll_findcar_menu = Utils.findRequiredViewAsType(source, R.id.ll_findcar_menu, "field 'll_findcar_menu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanOptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_findcar_menu = null;
  }
}
