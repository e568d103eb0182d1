/*
 * ButterKnife binding for CarShareActivity: it looks up the phone field, the submit button and the
 * clear icon by ID and assigns them to the activity's fields. unbind nulls those fields, and it
 * can run only once.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class CarShareActivity_ViewBinding implements Unbinder {
  private CarShareActivity target;

  @UiThread
  public CarShareActivity_ViewBinding(CarShareActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarShareActivity_ViewBinding(CarShareActivity target, View source) {
    this.target = target;

    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.btnShareCarSubmit = Utils.findRequiredViewAsType(source, R.id.btn_share_car_submit, "field 'btnShareCarSubmit'", Button.class);
    target.ivClearPhone = Utils.findRequiredViewAsType(source, R.id.iv_clear_phone, "field 'ivClearPhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarShareActivity target = this.target;
    // A second call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.btnShareCarSubmit = null;
    target.ivClearPhone = null;
  }
}
