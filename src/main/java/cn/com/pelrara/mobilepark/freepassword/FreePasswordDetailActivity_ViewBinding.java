/*
 * ButterKnife binding for the detail activity: the constructor assigns each bound field by looking
 * up its view ID under a source view, and unbind clears all of them and the target.
 */
package cn.com.pelrara.mobilepark.freepassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.SwitchButton;

public class FreePasswordDetailActivity_ViewBinding implements Unbinder {
  private FreePasswordDetailActivity target;

  @UiThread
  public FreePasswordDetailActivity_ViewBinding(FreePasswordDetailActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreePasswordDetailActivity_ViewBinding(FreePasswordDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field
    // in its message.
    target.iv_free_type = Utils.findRequiredViewAsType(source, R.id.iv_free_type, "field 'iv_free_type'", ImageView.class);
    target.tv_free_type = Utils.findRequiredViewAsType(source, R.id.tv_free_type, "field 'tv_free_type'", TextView.class);
    target.ll_free_type_info = Utils.findRequiredViewAsType(source, R.id.ll_free_type_info, "field 'll_free_type_info'", LinearLayout.class);
    target.sb_open_free_password = Utils.findRequiredViewAsType(source, R.id.sb_open_free_password, "field 'sb_open_free_password'", SwitchButton.class);
    target.rl_open_free_password = Utils.findRequiredViewAsType(source, R.id.rl_open_free_password, "field 'rl_open_free_password'", RelativeLayout.class);
    target.tv_close_tip = Utils.findRequiredViewAsType(source, R.id.tv_close_tip, "field 'tv_close_tip'", TextView.class);
    target.ll_unsign_ok = Utils.findRequiredViewAsType(source, R.id.ll_unsign_ok, "field 'll_unsign_ok'", LinearLayout.class);
    target.ll_unsign_cancel = Utils.findRequiredViewAsType(source, R.id.ll_unsign_cancel, "field 'll_unsign_cancel'", LinearLayout.class);
    target.rl_close_freepassword = Utils.findRequiredViewAsType(source, R.id.rl_close_freepassword, "field 'rl_close_freepassword'", RelativeLayout.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreePasswordDetailActivity target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views.
    target.iv_free_type = null;
    target.tv_free_type = null;
    target.ll_free_type_info = null;
    target.sb_open_free_password = null;
    target.rl_open_free_password = null;
    target.tv_close_tip = null;
    target.ll_unsign_ok = null;
    target.ll_unsign_cancel = null;
    target.rl_close_freepassword = null;
    target.btn_ok = null;
  }
}
