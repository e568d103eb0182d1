/*
 * Binds the activity's layout views to its fields by ID and later releases them. The one-argument
 * constructor looks the views up in the window's decor view, and the two-argument one looks them
 * up under any given root. Each lookup stores the found view into the matching package-private
 * field of the activity. unbind works only once: it clears the stored target and then sets every
 * bound field back to null.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class InvoiceTempBillSelectorActivity_ViewBinding implements Unbinder {
  private InvoiceTempBillSelectorActivity target;

  @UiThread
  public InvoiceTempBillSelectorActivity_ViewBinding(InvoiceTempBillSelectorActivity target) {
    // The decor view is the window's top-level view, so every ID in the activity's content layout
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceTempBillSelectorActivity_ViewBinding(InvoiceTempBillSelectorActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.ll_no_net = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'll_no_net'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.iv_plate = Utils.findRequiredViewAsType(source, R.id.iv_plate, "field 'iv_plate'", ImageView.class);
    target.iv_plate_right = Utils.findRequiredViewAsType(source, R.id.iv_plate_right, "field 'iv_plate_right'", ImageView.class);
    target.tv_plate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tv_plate'", TextView.class);
    target.rl_plate_select = Utils.findRequiredViewAsType(source, R.id.rl_plate_select, "field 'rl_plate_select'", RelativeLayout.class);
    target.iv_park = Utils.findRequiredViewAsType(source, R.id.iv_park, "field 'iv_park'", ImageView.class);
    target.iv_park_identify = Utils.findRequiredViewAsType(source, R.id.iv_park_identify, "field 'iv_park_identify'", ImageView.class);
    target.fl_park = Utils.findRequiredViewAsType(source, R.id.fl_park, "field 'fl_park'", FrameLayout.class);
    target.iv_park_right = Utils.findRequiredViewAsType(source, R.id.iv_park_right, "field 'iv_park_right'", ImageView.class);
    target.tv_park_name = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tv_park_name'", TextView.class);
    target.tv_park_address = Utils.findRequiredViewAsType(source, R.id.tv_park_address, "field 'tv_park_address'", TextView.class);
    target.rl_park_select = Utils.findRequiredViewAsType(source, R.id.rl_park_select, "field 'rl_park_select'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceTempBillSelectorActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // activity.
    this.target = null;

    target.ll_no_net = null;
    target.ll_content = null;
    target.btn_ok = null;
    target.iv_plate = null;
    target.iv_plate_right = null;
    target.tv_plate = null;
    target.rl_plate_select = null;
    target.iv_park = null;
    target.iv_park_identify = null;
    target.fl_park = null;
    target.iv_park_right = null;
    target.tv_park_name = null;
    target.tv_park_address = null;
    target.rl_park_select = null;
  }
}
