/*
 * Binds the views of a visitor history detail screen to fields of the activity, and releases them
 * again. The constructor looks up each view by its id under a root view and stores it in a field
 * of the target. unbind later sets the same fields to null. The binding holds the target only from
 * construction until the first unbind, so unbind works once and only after binding.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class VisitorHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which marks the binding as cleared.
   */
  private VisitorHistoryDetailActivity target;

  /**
   * Uses the window's decor view as the root for lookups, so the activity's layout must already be
   * set. Otherwise the required views are not found and the lookup throws.
   */
  @UiThread
  public VisitorHistoryDetailActivity_ViewBinding(VisitorHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id makes Butter Knife's Utils throw, with the quoted field
   * description in the message. The AsType variant also casts the found view to the given class.
   */
  @UiThread
  public VisitorHistoryDetailActivity_ViewBinding(VisitorHistoryDetailActivity target, View source) {
    this.target = target;

    target.ivVisitor = Utils.findRequiredViewAsType(source, R.id.iv_visitor, "field 'ivVisitor'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvVisitor = Utils.findRequiredViewAsType(source, R.id.tv_visitor, "field 'tvVisitor'", TextView.class);
    target.tvParkname = Utils.findRequiredViewAsType(source, R.id.tv_parkname, "field 'tvParkname'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvVisitorName = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name, "field 'tvVisitorName'", TextView.class);
    target.rlVisitorName = Utils.findRequiredViewAsType(source, R.id.rl_visitor_name, "field 'rlVisitorName'", RelativeLayout.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.rlTel = Utils.findRequiredViewAsType(source, R.id.rl_tel, "field 'rlTel'", RelativeLayout.class);
    // This lookup, like the other v-prefixed ones, keeps the plain View type, so no cast is done.
    target.v_lock = Utils.findRequiredView(source, R.id.v_lock, "field 'v_lock'");
    target.tv_lock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tv_lock'", TextView.class);
    target.rl_lock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'rl_lock'", RelativeLayout.class);
    target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tv_visit_time, "field 'tvVisitTime'", TextView.class);
    target.rlVisitorTime = Utils.findRequiredViewAsType(source, R.id.rl_visit_time, "field 'rlVisitorTime'", RelativeLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.rlEndtime = Utils.findRequiredViewAsType(source, R.id.rl_endtime, "field 'rlEndtime'", RelativeLayout.class);
    target.tvVisitState = Utils.findRequiredViewAsType(source, R.id.tv_visit_state, "field 'tvVisitState'", TextView.class);
    target.vEndtime = Utils.findRequiredView(source, R.id.v_endtime, "field 'vEndtime'");
    target.tvVsitorNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name_label, "field 'tvVsitorNameLabel'", TextView.class);
    target.vVisitTime = Utils.findRequiredView(source, R.id.v_visit_time, "field 'vVisitTime'");
    target.vStartTime = Utils.findRequiredView(source, R.id.v_start_time, "field 'vStartTime'");
    target.rlStartTime = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorHistoryDetailActivity target = this.target;
    // A second call finds target already null and throws, so the fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails at the check above.
    this.target = null;

    // Sets to null each field that the constructor assigned, so the activity keeps no references
    // to its views after unbinding.
    target.ivVisitor = null;
    target.tvState = null;
    target.tvVisitor = null;
    target.tvParkname = null;
    target.tvCreateTime = null;
    target.tvVisitorName = null;
    target.rlVisitorName = null;
    target.tvTel = null;
    target.rlTel = null;
    target.v_lock = null;
    target.tv_lock = null;
    target.rl_lock = null;
    target.tvVisitTime = null;
    target.rlVisitorTime = null;
    target.tvStartTime = null;
    target.tvEndtime = null;
    target.rlEndtime = null;
    target.tvVisitState = null;
    target.vEndtime = null;
    target.tvVsitorNameLabel = null;
    target.vVisitTime = null;
    target.vStartTime = null;
    target.rlStartTime = null;
    target.btnOK = null;
  }
}
