/*
 * Attaches ParkChangePlateActivity's five views to its fields by resource ID, searching the
 * window's decor view by default. unbind() nulls those fields and its own target reference, so a
 * second call throws.
 */
package cn.com.pelrara.mobilepark.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.InputPlateView;

public class ParkChangePlateActivity_ViewBinding implements Unbinder {
  private ParkChangePlateActivity target;

  @UiThread
  public ParkChangePlateActivity_ViewBinding(ParkChangePlateActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkChangePlateActivity_ViewBinding(ParkChangePlateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the ID is missing
    // or the view has another type.
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", Button.class);
    target.tv_old_plate = Utils.findRequiredViewAsType(source, R.id.tv_old_plate, "field 'tv_old_plate'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageButton.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.ip_view = Utils.findRequiredViewAsType(source, R.id.ip_view, "field 'ip_view'", InputPlateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkChangePlateActivity target = this.target;
    // The null target marks a binding that was already released, so it can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bSubmit = null;
    target.tv_old_plate = null;
    target.ivClose = null;
    target.llKeyboard = null;
    target.ip_view = null;
  }
}
