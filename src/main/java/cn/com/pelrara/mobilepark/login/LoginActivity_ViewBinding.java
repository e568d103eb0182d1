/*
 * Connects LoginActivity's view fields to the views in its layout and disconnects them again. The
 * two-argument constructor looks up every view by ID in the given root and writes it straight into
 * the activity's fields, so those fields cannot be private. Later, unbind nulls the same fields so
 * the activity no longer holds the views. Construct once per bound layout and unbind once.
 */
package cn.com.pelrara.mobilepark.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

/**
 * Binds the phone and code fields, their clear icons, the buttons and the voice-code row of
 * LoginActivity. The one-argument constructor reads the decor view, so it must run after
 * setContentView.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as released.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field, if the ID is missing from source or the view
    // is not of the given class, so a layout change that drops or retypes one of these views fails
    // here rather than leaving a null field.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivClearPwd = Utils.findRequiredViewAsType(source, R.id.iv_clear_pwd, "field 'ivClearPwd'", ImageView.class);
    target.ivClearUserName = Utils.findRequiredViewAsType(source, R.id.iv_clear_username, "field 'ivClearUserName'", ImageView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    target.tvLoinNotice = Utils.findRequiredViewAsType(source, R.id.tv_loin_notice, "field 'tvLoinNotice'", TextView.class);
    target.ll_yuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'll_yuyin'", LinearLayout.class);
    target.sv_login = Utils.findRequiredViewAsType(source, R.id.sv_login, "field 'sv_login'", ScrollView.class);
    target.tv_yuyin = Utils.findRequiredViewAsType(source, R.id.tv_yuyin, "field 'tv_yuyin'", TextView.class);
    target.tv_skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tv_skip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPassword = null;
    target.ivClearPwd = null;
    target.ivClearUserName = null;
    target.btnLogin = null;
    target.btnGetCode = null;
    target.tvLoinNotice = null;
    target.ll_yuyin = null;
    target.sv_login = null;
    target.tv_yuyin = null;
    target.tv_skip = null;
  }
}
