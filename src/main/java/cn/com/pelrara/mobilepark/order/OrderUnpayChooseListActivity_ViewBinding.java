/*
 * Binds the two views OrderUnpayChooseListActivity uses, the unpay-list layout and the right
 * header button, by id from the window's decor view or from a given root. Binding fails if either
 * view is absent or of the wrong type. unbind nulls both fields and drops the target, and a second
 * call throws.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class OrderUnpayChooseListActivity_ViewBinding implements Unbinder {
  private OrderUnpayChooseListActivity target;

  @UiThread
  public OrderUnpayChooseListActivity_ViewBinding(OrderUnpayChooseListActivity target) {
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public OrderUnpayChooseListActivity_ViewBinding(OrderUnpayChooseListActivity target,
      View source) {
    this.target=target;

    target.llUnpayList=Utils.findRequiredViewAsType(source,R.id.ll_unpay_list, "field 'llUnpayList'", LinearLayout.class);
    target.homeRightBtn=Utils.findRequiredViewAsType(source,R.id.home_right_btn, "field 'homeRightBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderUnpayChooseListActivity target=this.target;
    // A cleared target marks the bindings as already released.
    if(target==null)throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.llUnpayList=null;
    target.homeRightBtn=null;
  }
}
