/*
 * Looks up each view field of OrderUnPayListActivity by its layout id and assigns it, then clears
 * those fields again in unbind. The one-argument constructor searches from the activity window's
 * decor view. The two-argument constructor does the lookups, and each lookup fails with an
 * exception naming the field when the id is absent or the view has another type.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class OrderUnPayListActivity_ViewBinding implements Unbinder {
	private OrderUnPayListActivity target;

	@UiThread
	public OrderUnPayListActivity_ViewBinding(OrderUnPayListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderUnPayListActivity_ViewBinding(OrderUnPayListActivity target,
			View source) {
		// The target is kept only so that unbind can null its fields.
		this.target = target;

		target.ll_unpay_no_data = Utils.findRequiredViewAsType(source,
				R.id.ll_unpay_no_data, "field 'll_unpay_no_data'",
				LinearLayout.class);
		target.ll_unpay_no_net = Utils.findRequiredViewAsType(source,
				R.id.ll_unpay_no_net, "field 'll_unpay_no_net'",
				LinearLayout.class);
		target.ll_unpay_xlist = Utils.findRequiredViewAsType(source,
				R.id.ll_unpay_xlist, "field 'll_unpay_xlist'",
				LinearLayout.class);
		target.xlv_unpay = Utils.findRequiredViewAsType(source, R.id.xlv_unpay,
				"field 'xlv_unpay'", XListView.class);
		target.ll_select_pay = Utils.findRequiredViewAsType(source,
				R.id.ll_select_pay, "field 'll_select_pay'",
				LinearLayout.class);
		target.tv_right_button = Utils.findRequiredViewAsType(source,
				R.id.tv_right_button, "field 'tv_right_button'",
				TextView.class);
		target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select,
				"field 'cb_select'", CheckBox.class);
		target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money,
				"field 'tv_money'", TextView.class);
		target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc,
				"field 'tv_desc'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderUnPayListActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this, every bound field of the activity is null and must not be used.
		target.ll_unpay_no_data = null;
		target.ll_unpay_no_net = null;
		target.ll_unpay_xlist = null;
		target.xlv_unpay = null;
		target.ll_select_pay = null;
		target.tv_right_button = null;
		target.cb_select = null;
		target.tv_money = null;
		target.tv_desc = null;
	}
}
