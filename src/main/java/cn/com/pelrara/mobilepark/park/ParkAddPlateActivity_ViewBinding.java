/*
 * Attaches each annotated field of ParkAddPlateActivity to its view by id, and sets the fields
 * back to null on unbind. The one-argument constructor searches the window's decor view, so the
 * layout must already be set; onCreate therefore calls ButterKnife.bind after setContentView.
 * Every lookup is required, so a missing id or a view of another type fails when binding rather
 * than later.
 */
package cn.com.pelrara.mobilepark.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.InputPlateView;

public class ParkAddPlateActivity_ViewBinding implements Unbinder {
  private ParkAddPlateActivity target;

  @UiThread
  public ParkAddPlateActivity_ViewBinding(ParkAddPlateActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkAddPlateActivity_ViewBinding(ParkAddPlateActivity target, View source) {
    this.target = target;

    target.etCarBrand = Utils.findRequiredViewAsType(source, R.id.etCarBrand, "field 'etCarBrand'", EditText.class);
    target.etCarModel = Utils.findRequiredViewAsType(source, R.id.etCarModel, "field 'etCarModel'", EditText.class);
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", Button.class);
    target.llBindTel = Utils.findRequiredViewAsType(source, R.id.ll_bind_tel, "field 'llBindTel'", LinearLayout.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvBindNote = Utils.findRequiredViewAsType(source, R.id.tv_bind_note, "field 'tvBindNote'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageButton.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.tv_yuyin = Utils.findRequiredViewAsType(source, R.id.tv_yuyin, "field 'tv_yuyin'", TextView.class);
    target.ll_yuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'll_yuyin'", LinearLayout.class);
    target.ip_view = Utils.findRequiredViewAsType(source, R.id.ip_view, "field 'ip_view'", InputPlateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkAddPlateActivity target = this.target;
    // A second call throws, because target is set to null right after the first one. Setting each
    // field to null afterwards drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCarBrand = null;
    target.etCarModel = null;
    target.bSubmit = null;
    target.llBindTel = null;
    target.etTel = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvTel = null;
    target.tvBindNote = null;
    target.ivClose = null;
    target.llKeyboard = null;
    target.tv_yuyin = null;
    target.ll_yuyin = null;
    target.ip_view = null;
  }
}
