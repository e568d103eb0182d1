/*
 * Binds five required views of a plate-list activity onto its fields by resource ID, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * throws if the view is missing or has the wrong type, naming the field in the message.
 */
package cn.com.pelrara.mobilepark.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class MyPlateListActivity_ViewBinding implements Unbinder {
  private MyPlateListActivity target;

  @UiThread
  public MyPlateListActivity_ViewBinding(MyPlateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPlateListActivity_ViewBinding(MyPlateListActivity target, View source) {
    this.target = target;

    target.btnAddPlate = Utils.findRequiredViewAsType(source, R.id.btn_add_plate, "field 'btnAddPlate'", Button.class);
    target.llNoPlate = Utils.findRequiredViewAsType(source, R.id.ll_no_plate, "field 'llNoPlate'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.llCar = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'llCar'", LinearLayout.class);
    target.srlCarInfo = Utils.findRequiredViewAsType(source, R.id.srl_car_info, "field 'srlCarInfo'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means only the first unbind succeeds; any later call finds
    // null and throws.
    this.target = null;

    target.btnAddPlate = null;
    target.llNoPlate = null;
    target.llNoNet = null;
    target.llCar = null;
    target.srlCarInfo = null;
  }
}
