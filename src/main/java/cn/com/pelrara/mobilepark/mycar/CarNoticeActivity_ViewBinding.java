/*
 * Attaches the notice text view and OK button to CarNoticeActivity's fields, and detaches them on
 * unbind. A missing or mistyped view makes construction throw, and a second unbind throws
 * IllegalStateException.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.JustifyTextView;

public class CarNoticeActivity_ViewBinding implements Unbinder {
  private CarNoticeActivity target;

  @UiThread
  public CarNoticeActivity_ViewBinding(CarNoticeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarNoticeActivity_ViewBinding(CarNoticeActivity target, View source) {
    this.target = target;

    target.jtvNotice = Utils.findRequiredViewAsType(source, R.id.jtv_rule_desc, "field 'jtvNotice'", JustifyTextView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jtvNotice = null;
    target.btnOK = null;
  }
}
