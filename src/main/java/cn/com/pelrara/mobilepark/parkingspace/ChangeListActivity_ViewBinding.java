/*
 * Binds ChangeListActivity's four view fields to the views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView. unbind may be called only once.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class ChangeListActivity_ViewBinding implements Unbinder {
  private ChangeListActivity target;

  @UiThread
  public ChangeListActivity_ViewBinding(ChangeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeListActivity_ViewBinding(ChangeListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.xlvBalance = Utils.findRequiredViewAsType(source, R.id.xlv_balance, "field 'xlvBalance'", XListView.class);
    target.llNoChange = Utils.findRequiredViewAsType(source, R.id.ll_no_change, "field 'llNoChange'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvBalance = null;
    target.llNoChange = null;
    target.llNoNet = null;
    target.vLine = null;
  }
}
