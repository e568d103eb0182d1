/*
 * Binds ten views of MyParkSpaceActivity by id: a button, several linear layouts, a scroll view,
 * an image view and a support-library SwipeRefreshLayout. It keeps the activity in target so that
 * unbind can null the same fields afterwards. Each lookup throws at construction if its id is
 * absent or the view's class does not match the field. A repeated unbind is rejected.
 */
package cn.com.pelrara.mobilepark.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class MyParkSpaceActivity_ViewBinding implements Unbinder {
  private MyParkSpaceActivity target;

  @UiThread
  public MyParkSpaceActivity_ViewBinding(MyParkSpaceActivity target) {
    // The decor view is used as the root, so ids anywhere in the activity window are reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyParkSpaceActivity_ViewBinding(MyParkSpaceActivity target, View source) {
    this.target = target;

    target.btnParkSpaceCertify = Utils.findRequiredViewAsType(source, R.id.btn_parkspace_certify, "field 'btnParkSpaceCertify'", Button.class);
    // These two fields are typed LinearLayout despite their prefix, and the lookup casts to
    // LinearLayout, so the views with these ids have to be LinearLayouts.
    target.rlyNoParkSpace = Utils.findRequiredViewAsType(source, R.id.rlyNoParkSpace, "field 'rlyNoParkSpace'", LinearLayout.class);
    target.rlyParkSpaceNoNet = Utils.findRequiredViewAsType(source, R.id.rlyParkSpaceNoNet, "field 'rlyParkSpaceNoNet'", LinearLayout.class);
    target.llyParkSpace = Utils.findRequiredViewAsType(source, R.id.lly_parkSpace, "field 'llyParkSpace'", LinearLayout.class);
    target.scvParkSpace = Utils.findRequiredViewAsType(source, R.id.scvParkSpace, "field 'scvParkSpace'", ScrollView.class);
    target.ll_parkspace_rentInfo = Utils.findRequiredViewAsType(source, R.id.ll_parkspace_rentInfo, "field 'll_parkspace_rentInfo'", LinearLayout.class);
    target.ll_page_loading = Utils.findRequiredViewAsType(source, R.id.ll_page_loading, "field 'll_page_loading'", LinearLayout.class);
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    // The cast targets the android.support.v4 SwipeRefreshLayout, so the layout must declare that
    // exact class for this id.
    target.srl_parkspace = Utils.findRequiredViewAsType(source, R.id.srl_parkspace, "field 'srl_parkspace'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyParkSpaceActivity target = this.target;
    // An already cleared binding throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same ten fields set in the constructor, releasing the activity's hold on the
    // views.
    target.btnParkSpaceCertify = null;
    target.rlyNoParkSpace = null;
    target.rlyParkSpaceNoNet = null;
    target.llyParkSpace = null;
    target.scvParkSpace = null;
    target.ll_parkspace_rentInfo = null;
    target.ll_page_loading = null;
    target.iv_page_loading = null;
    target.ll_content = null;
    target.srl_parkspace = null;
  }
}
