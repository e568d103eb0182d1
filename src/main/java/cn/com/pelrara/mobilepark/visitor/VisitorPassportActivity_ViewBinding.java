/*
 * Connects each view field of VisitorPassportActivity to the view with the matching id, then
 * clears those fields when unbind is called. The one-argument constructor searches the window's
 * decor view, so it only finds views after the layout has been set. Each lookup requires the view
 * to exist with the stated type, and the quoted field name labels the error if it does not. unbind
 * works once: it drops the stored target first, so a second call throws.
 */
package cn.com.pelrara.mobilepark.visitor;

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

public class VisitorPassportActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state marks the bindings as cleared.
   */
  private VisitorPassportActivity target;

  @UiThread
  public VisitorPassportActivity_ViewBinding(VisitorPassportActivity target) {
    // Searches the whole window, so setContentView must have been called first or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorPassportActivity_ViewBinding(VisitorPassportActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // of another type, so a layout change that drops one of these ids breaks binding.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.tvParkname = Utils.findRequiredViewAsType(source, R.id.tv_parkname, "field 'tvParkname'", TextView.class);
    target.tvVisitor = Utils.findRequiredViewAsType(source, R.id.tv_visitor, "field 'tvVisitor'", TextView.class);
    target.tvPasscode = Utils.findRequiredViewAsType(source, R.id.tv_passcode, "field 'tvPasscode'", TextView.class);
    target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tv_visit_time, "field 'tvVisitTime'", TextView.class);
    target.llWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    target.llSm = Utils.findRequiredViewAsType(source, R.id.ll_sm, "field 'llSm'", LinearLayout.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.iv_vistor_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_vistor_qrcode, "field 'iv_vistor_qrcode'", ImageView.class);
    target.ll_visitor_card = Utils.findRequiredViewAsType(source, R.id.ll_visitor_card, "field 'll_visitor_card'", LinearLayout.class);
    target.tv_visit_remark = Utils.findRequiredViewAsType(source, R.id.tv_visit_remark, "field 'tv_visit_remark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorPassportActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call hits the check above.
    this.target = null;

    // Nulling every bound field releases the views once the activity no longer needs them.
    target.btnSend = null;
    target.tvParkname = null;
    target.tvVisitor = null;
    target.tvPasscode = null;
    target.tvVisitTime = null;
    target.llWx = null;
    target.llQq = null;
    target.llSm = null;
    target.llSave = null;
    target.rlSend = null;
    target.iv_vistor_qrcode = null;
    target.ll_visitor_card = null;
    target.tv_visit_remark = null;
  }
}
