/*
 * Connects the activity's annotated view fields to the views in its layout, using ButterKnife's
 * required-view lookup. The constructor finds each view by id and casts it to its declared type;
 * unbind later clears the same fields.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class VisitorHistoryListActivity_ViewBinding implements Unbinder {
  private VisitorHistoryListActivity target;

  @UiThread
  public VisitorHistoryListActivity_ViewBinding(VisitorHistoryListActivity target) {
    // With no source view given, the activity window's decor view is used as the root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorHistoryListActivity_ViewBinding(VisitorHistoryListActivity target, View source) {
    this.target = target;

    // Each lookup is for a required view, so a missing id or a view of the wrong type fails here
    // and no field is left null.
    target.tvNotCome = Utils.findRequiredViewAsType(source, R.id.tv_not_come, "field 'tvNotCome'", TextView.class);
    target.llNotCome = Utils.findRequiredViewAsType(source, R.id.ll_not_come, "field 'llNotCome'", LinearLayout.class);
    target.tvHasCome = Utils.findRequiredViewAsType(source, R.id.tv_has_come, "field 'tvHasCome'", TextView.class);
    target.llHasCome = Utils.findRequiredViewAsType(source, R.id.ll_has_come, "field 'llHasCome'", LinearLayout.class);
    target.llVisitState = Utils.findRequiredViewAsType(source, R.id.ll_visit_state, "field 'llVisitState'", LinearLayout.class);
    target.llNoVisitor = Utils.findRequiredViewAsType(source, R.id.ll_no_visitor, "field 'llNoVisitor'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
    target.llXlist = Utils.findRequiredViewAsType(source, R.id.ll_xlist, "field 'llXlist'", LinearLayout.class);
    target.tvNoVisitor = Utils.findRequiredViewAsType(source, R.id.tv_no_visitor, "field 'tvNoVisitor'", TextView.class);
    target.ll_page_loading = Utils.findRequiredViewAsType(source, R.id.ll_page_loading, "field 'll_page_loading'", LinearLayout.class);
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorHistoryListActivity target = this.target;
    // A second call to unbind fails fast, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every field that the constructor filled to null, so the activity no longer keeps those
    // views after unbinding.
    target.tvNotCome = null;
    target.llNotCome = null;
    target.tvHasCome = null;
    target.llHasCome = null;
    target.llVisitState = null;
    target.llNoVisitor = null;
    target.llNoNet = null;
    target.xListView = null;
    target.llXlist = null;
    target.tvNoVisitor = null;
    target.ll_page_loading = null;
    target.iv_page_loading = null;
    target.ll_content = null;
  }
}
