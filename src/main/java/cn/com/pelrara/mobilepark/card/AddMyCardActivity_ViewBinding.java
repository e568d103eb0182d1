/*
 * Fills `AddMyCardActivity`'s ten annotated view fields by looking each one up by id under a root
 * view when the binding is constructed. `unbind` nulls the same fields and clears the target, so
 * it may run only once.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class AddMyCardActivity_ViewBinding implements Unbinder {
	private AddMyCardActivity target;

	@UiThread
	public AddMyCardActivity_ViewBinding(AddMyCardActivity target) {
		// Uses the activity window's decor view as the root for the lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AddMyCardActivity_ViewBinding(AddMyCardActivity target, View source) {
		this.target = target;

		// `findRequiredViewAsType` throws, naming the field in its message, if the id is missing
		// or the view has a different type.
		target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
		target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'etPhoneNum'", EditText.class);
		target.btnFetchCode = Utils.findRequiredViewAsType(source, R.id.btn_fetch_code, "field 'btnFetchCode'", Button.class);
		target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
		target.cbIsReadRule = Utils.findRequiredViewAsType(source, R.id.cb_is_read_rule, "field 'cbIsReadRule'", CheckBox.class);
		target.tvSoftRule = Utils.findRequiredViewAsType(source, R.id.tv_soft_rule, "field 'tvSoftRule'", TextView.class);
		target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
		target.llCardSupportCards = Utils.findRequiredViewAsType(source, R.id.ll_card_support_cards, "field 'llCardSupportCards'", LinearLayout.class);
		target.tv_yuyin = Utils.findRequiredViewAsType(source, R.id.tv_yuyin, "field 'tv_yuyin'", TextView.class);
		target.ll_yuyin = Utils.findRequiredViewAsType(source, R.id.ll_yuyin, "field 'll_yuyin'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddMyCardActivity target = this.target;
		// A second `unbind` call fails here, because the line below sets `target` to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvParkName = null;
		target.etPhoneNum = null;
		target.btnFetchCode = null;
		target.etSmsCode = null;
		target.cbIsReadRule = null;
		target.tvSoftRule = null;
		target.btnOK = null;
		target.llCardSupportCards = null;
		target.tv_yuyin = null;
		target.ll_yuyin = null;
	}
}
