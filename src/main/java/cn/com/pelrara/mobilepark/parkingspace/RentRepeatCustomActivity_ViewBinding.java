/*
 * ButterKnife view binder for RentRepeatCustomActivity. It finds the seven day checkboxes by id
 * under the given root and assigns them to the activity's fields, failing if one is missing or is
 * not a CheckBox. unbind clears them and can run only once.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class RentRepeatCustomActivity_ViewBinding implements Unbinder
{
	private RentRepeatCustomActivity target;

	@UiThread public RentRepeatCustomActivity_ViewBinding(RentRepeatCustomActivity target)
	{
		// Uses the decor view as the lookup root, which covers the whole content layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread public RentRepeatCustomActivity_ViewBinding(RentRepeatCustomActivity target, View source)
	{
		this.target = target;

		// Fields are assigned by id, so the order of these lookups does not affect which box holds
		// which day.
		target.cb7 = Utils.findRequiredViewAsType(source, R.id.cb_7, "field 'cb7'", CheckBox.class);
		target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cb1'", CheckBox.class);
		target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'cb2'", CheckBox.class);
		target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'cb3'", CheckBox.class);
		target.cb4 = Utils.findRequiredViewAsType(source, R.id.cb_4, "field 'cb4'", CheckBox.class);
		target.cb5 = Utils.findRequiredViewAsType(source, R.id.cb_5, "field 'cb5'", CheckBox.class);
		target.cb6 = Utils.findRequiredViewAsType(source, R.id.cb_6, "field 'cb6'", CheckBox.class);
	}

	/**
	 * target is nulled before the fields, so a repeated unbind call throws "Bindings already
	 * cleared."
	 */
	@Override @CallSuper public void unbind()
	{
		RentRepeatCustomActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cb7 = null;
		target.cb1 = null;
		target.cb2 = null;
		target.cb3 = null;
		target.cb4 = null;
		target.cb5 = null;
		target.cb6 = null;
	}
}
