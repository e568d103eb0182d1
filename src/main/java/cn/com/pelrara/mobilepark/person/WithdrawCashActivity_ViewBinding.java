/*
 * Wires each view field of WithdrawCashActivity to the view with the matching id, and clears them
 * all on unbind. The one-argument constructor searches the window's decor view, while the other
 * accepts any root view. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and names the field in the message.
 */
package cn.com.pelrara.mobilepark.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class WithdrawCashActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. The null afterwards marks the binding as cleared.
   */
  private WithdrawCashActivity target;

  @UiThread
  public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target, View source) {
    this.target = target;

    // Assigns the fields directly, so they must be non-private in the activity.
    target.tvBalanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_balance_unit, "field 'tvBalanceUnit'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvWithdrawUnit = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_unit, "field 'tvWithdrawUnit'", TextView.class);
    target.etCash = Utils.findRequiredViewAsType(source, R.id.et_cash, "field 'etCash'", EditText.class);
    target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etAlipay = Utils.findRequiredViewAsType(source, R.id.et_alipay, "field 'etAlipay'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.tv_yuyin = Utils.findRequiredViewAsType(source, R.id.tv_yuyin, "field 'tv_yuyin'", TextView.class);
    target.ll_yuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'll_yuyin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawCashActivity target = this.target;
    // A second unbind call throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the activity no longer holds view references.
    target.tvBalanceUnit = null;
    target.tvBalance = null;
    target.tvWithdrawUnit = null;
    target.etCash = null;
    target.tvSendMsg = null;
    target.btnGetCode = null;
    target.etCode = null;
    target.etAlipay = null;
    target.etName = null;
    target.btnOk = null;
    target.tv_yuyin = null;
    target.ll_yuyin = null;
  }
}
