/*
 * Finds the coupon-rule list, the has-rule panel and the no-rule panel of ChooseTicketActivity by
 * id and assigns them to its fields. Utils.findRequiredViewAsType throws if a view is missing or
 * has another type. The one-argument form searches the activity window's decor view. unbind sets
 * the fields back to null and releases the target.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class ChooseTicketActivity_ViewBinding implements Unbinder {
  private ChooseTicketActivity target;

  @UiThread
  public ChooseTicketActivity_ViewBinding(ChooseTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTicketActivity_ViewBinding(ChooseTicketActivity target, View source) {
    this.target = target;

    target.xlvTicketRule = Utils.findRequiredViewAsType(source, R.id.xlv_ticket_rule, "field 'xlvTicketRule'", XListView.class);
    target.llHasTicketRule = Utils.findRequiredViewAsType(source, R.id.ll_has_ticket_rule, "field 'llHasTicketRule'", LinearLayout.class);
    target.llNoTicketRule = Utils.findRequiredViewAsType(source, R.id.ll_no_ticket_rule, "field 'llNoTicketRule'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTicketActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvTicketRule = null;
    target.llHasTicketRule = null;
    target.llNoTicketRule = null;

  }
}
