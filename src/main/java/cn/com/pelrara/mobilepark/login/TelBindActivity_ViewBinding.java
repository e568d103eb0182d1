/*
 * Connects TelBindActivity's annotated view fields to the views with matching ids, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * requires a view of the stated type, and unbind sets all six fields back to null.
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

public class TelBindActivity_ViewBinding implements Unbinder {
  private TelBindActivity target;

  @UiThread
  public TelBindActivity_ViewBinding(TelBindActivity target) {
    // Uses the decor view, so the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TelBindActivity_ViewBinding(TelBindActivity target, View source) {
    this.target = target;

    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tv_yuyin = Utils.findRequiredViewAsType(source, R.id.tv_yuyin, "field 'tv_yuyin'", TextView.class);
    target.ll_yuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'll_yuyin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TelBindActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTel = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvTel = null;
    target.tv_yuyin = null;
    target.ll_yuyin = null;
  }
}
