/*
 * ButterKnife view binder for RentRepeatActivity. It looks up each option view by id under the
 * given root and assigns it to the activity's fields, failing if a view is missing or has another
 * type. unbind releases those references and can only run once.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.ScrollForeverTextView;

public class RentRepeatActivity_ViewBinding implements Unbinder
{
	private RentRepeatActivity target;

	@UiThread public RentRepeatActivity_ViewBinding(RentRepeatActivity target)
	{
		// Uses the window's decor view as the root, so every id in the activity's content can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread public RentRepeatActivity_ViewBinding(RentRepeatActivity target, View source)
	{
		this.target = target;

		target.txtToday = Utils.findRequiredViewAsType(source, R.id.txt_today, "field 'txtToday'", TextView.class);
		target.txt15 = Utils.findRequiredViewAsType(source, R.id.txt_15, "field 'txt15'", TextView.class);
		target.txtEveryday = Utils.findRequiredViewAsType(source, R.id.txt_everyday, "field 'txtEveryday'", TextView.class);
		target.txtWorkday = Utils.findRequiredViewAsType(source, R.id.txt_workday, "field 'txtWorkday'", TextView.class);
		target.txtRestday = Utils.findRequiredViewAsType(source, R.id.txt_restday, "field 'txtRestday'", TextView.class);
		target.rlCustom = Utils.findRequiredViewAsType(source, R.id.rl_custom, "field 'rlCustom'", RelativeLayout.class);
		target.ivRepeateTo = Utils.findRequiredViewAsType(source, R.id.iv_repeate_to, "field 'ivRepeateTo'", ImageView.class);
		target.sftvRepeat = Utils.findRequiredViewAsType(source, R.id.sftv_repeat, "field 'sftvRepeat'", ScrollForeverTextView.class);
	}

	/**
	 * target is cleared first, so a second unbind call hits the null check and throws.
	 */
	@Override @CallSuper public void unbind()
	{
		RentRepeatActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the activity's references to its views.
		target.txtToday = null;
		target.txt15 = null;
		target.txtEveryday = null;
		target.txtWorkday = null;
		target.txtRestday = null;
		target.rlCustom = null;
		target.ivRepeateTo = null;
		target.sftvRepeat = null;
	}
}
