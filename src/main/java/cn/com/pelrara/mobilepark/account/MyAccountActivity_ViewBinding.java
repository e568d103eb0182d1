/*
 * Wires each annotated field of MyAccountActivity to its view in the given root, and clears them
 * all again on unbind. The one-argument constructor only delegates, using the window's decor view
 * as the root. After unbind the binding holds no target and the activity's view fields are null,
 * so they must not be used afterwards.
 */
package cn.com.pelrara.mobilepark.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.RoundImageView;

/**
 * Binds the views of MyAccountActivity (head, QR code, name, phone, logout and photo-source panel).
 * The one-argument constructor reads the decor view, so it must run after setContentView.
 */
public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private MyAccountActivity target;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field from the description string, when the id is missing
    // from source or has another type. A layout change therefore shows up at bind time rather than
    // as a later null.
    target.rl_head_info = Utils.findRequiredViewAsType(source, R.id.rl_head_info, "field 'rl_head_info'", RelativeLayout.class);
    target.rl_my_qrcode = Utils.findRequiredViewAsType(source, R.id.rl_my_qrcode, "field 'rl_my_qrcode'", RelativeLayout.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.rl_change_name = Utils.findRequiredViewAsType(source, R.id.rl_change_name, "field 'rl_change_name'", RelativeLayout.class);
    target.rl_change_telphone = Utils.findRequiredViewAsType(source, R.id.rl_change_telphone, "field 'rl_change_telphone'", RelativeLayout.class);
    target.rl_exit = Utils.findRequiredViewAsType(source, R.id.rl_exit, "field 'rl_exit'", RelativeLayout.class);
    target.rl_select_photo_style = Utils.findRequiredViewAsType(source, R.id.rl_select_photo_style, "field 'rl_select_photo_style'", RelativeLayout.class);
    target.ll_take_photo = Utils.findRequiredViewAsType(source, R.id.ll_take_photo, "field 'll_take_photo'", LinearLayout.class);
    target.ll_select_file = Utils.findRequiredViewAsType(source, R.id.ll_select_file, "field 'll_select_file'", LinearLayout.class);
    target.ll_cancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'll_cancel'", LinearLayout.class);
    // iv_head is bound as RoundImageView, so the layout must declare that class for this id.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundImageView.class);
    target.iv_head_bg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'iv_head_bg'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_telno = Utils.findRequiredViewAsType(source, R.id.tv_telno, "field 'tv_telno'", TextView.class);
    target.iv_mengcheng = Utils.findRequiredViewAsType(source, R.id.iv_mengcheng, "field 'iv_mengcheng'", ImageView.class);
    target.iv_outedge = Utils.findRequiredViewAsType(source, R.id.iv_outedge, "field 'iv_outedge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer keeps the
    // activity reachable.
    this.target = null;

    // Nulling every field releases the view hierarchy; this list mirrors the constructor's
    // assignments one for one.
    target.rl_head_info = null;
    target.rl_my_qrcode = null;
    target.iv_qrcode = null;
    target.rl_change_name = null;
    target.rl_change_telphone = null;
    target.rl_exit = null;
    target.rl_select_photo_style = null;
    target.ll_take_photo = null;
    target.ll_select_file = null;
    target.ll_cancel = null;
    target.iv_head = null;
    target.iv_head_bg = null;
    target.tv_user_name = null;
    target.tv_telno = null;
    target.iv_mengcheng = null;
    target.iv_outedge = null;
  }
}
