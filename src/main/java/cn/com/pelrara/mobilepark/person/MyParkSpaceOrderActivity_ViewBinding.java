/*
 * Binds MyParkSpaceOrderActivity's three fields: a checkbox, a relative layout and a plain view.
 * unbind later nulls them and detaches the activity, and it throws if called a second time.
 */
package cn.com.pelrara.mobilepark.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class MyParkSpaceOrderActivity_ViewBinding implements Unbinder {
  private MyParkSpaceOrderActivity target;

  @UiThread
  public MyParkSpaceOrderActivity_ViewBinding(MyParkSpaceOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyParkSpaceOrderActivity_ViewBinding(MyParkSpaceOrderActivity target, View source) {
    this.target = target;

    target.cb_yzf = Utils.findRequiredViewAsType(source, R.id.cb_yzf, "field 'cb_yzf'", CheckBox.class);
    target.rl_yzf = Utils.findRequiredViewAsType(source, R.id.rl_yzf, "field 'rl_yzf'", RelativeLayout.class);
    // findRequiredView skips the class check and returns a plain View, so any widget with this id
    // satisfies it.
    target.v_yizhifu = Utils.findRequiredView(source, R.id.v_yizhifu, "field 'v_yizhifu'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyParkSpaceOrderActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_yzf = null;
    target.rl_yzf = null;
    target.v_yizhifu = null;
  }
}
