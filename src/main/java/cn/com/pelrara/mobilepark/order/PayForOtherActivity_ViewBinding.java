/*
 * Fills five view fields of PayForOtherActivity by id, either from the activity's decor view or
 * from a given root: the close button, keyboard layout, hint text, list view and plate input view.
 * Each lookup must find a view of the stated type or it fails. unbind clears the fields and the
 * target, and throws if called again.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.InputPlateView;

public class PayForOtherActivity_ViewBinding implements Unbinder {
  private PayForOtherActivity target;

  @UiThread
  public PayForOtherActivity_ViewBinding(PayForOtherActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public PayForOtherActivity_ViewBinding(PayForOtherActivity target, View source) {
    this.target=target;

    // Every view must already be in source, so binding has to follow setting the layout.
    target.ivClose=Utils.findRequiredViewAsType(source,R.id.iv_close, "field 'ivClose'", ImageButton.class);
    target.llKeyboard=Utils.findRequiredViewAsType(source,R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.hintText=Utils.findRequiredViewAsType(source,R.id.pay_for_other_hint, "field 'hintText'", TextView.class);
    target.listView=Utils.findRequiredViewAsType(source,R.id.xListView, "field 'listView'", ListView.class);
    target.ip_view=Utils.findRequiredViewAsType(source,R.id.ip_view, "field 'ip_view'", InputPlateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayForOtherActivity target=this.target;
    // A second unbind finds the target already cleared and throws.
    if(target==null)throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.ivClose=null;
    target.llKeyboard=null;
    target.hintText=null;
    target.listView=null;
    target.ip_view=null;
  }
}
