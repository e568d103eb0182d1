/*
 * Binds HelpHistoryActivity's list view, its empty-history pane, its no-network pane and its tip
 * text, searching under the window's decor view. unbind sets those fields back to null and can run
 * once only. Each lookup throws if its id is missing or the view has the wrong type, so the layout
 * must contain all four views.
 */
package cn.com.pelrara.mobilepark.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class HelpHistoryActivity_ViewBinding implements Unbinder {
  private HelpHistoryActivity target;

  @UiThread
  public HelpHistoryActivity_ViewBinding(HelpHistoryActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public HelpHistoryActivity_ViewBinding(HelpHistoryActivity target, View source) {
    this.target=target;

    target.xlv_help=Utils.findRequiredViewAsType(source,R.id.xlv_help,"field 'xlv_help'",XListView.class);
    target.ll_no_help=Utils.findRequiredViewAsType(source,R.id.ll_no_help,"field 'll_no_help'",LinearLayout.class);
    target.ll_no_net=Utils.findRequiredViewAsType(source,R.id.ll_no_net,"field 'll_no_net'",LinearLayout.class);
    target.tv_no_data_tip=Utils.findRequiredViewAsType(source,R.id.tv_no_data_tip,"field 'tv_no_data_tip'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpHistoryActivity target=this.target;
    // A second unbind throws, because the first one already cleared target.
    if(target==null) throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.xlv_help=null;
    target.ll_no_help=null;
    target.ll_no_net=null;
    target.tv_no_data_tip=null;
  }
}
