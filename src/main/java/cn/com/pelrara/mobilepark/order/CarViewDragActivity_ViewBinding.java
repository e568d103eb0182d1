/*
 * Fills CarViewDragActivity.ivCar with the iv_car view and clears it again on unbind; a binding
 * can be unbound only once.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class CarViewDragActivity_ViewBinding implements Unbinder
{
	private CarViewDragActivity target;

	@UiThread
	public CarViewDragActivity_ViewBinding(CarViewDragActivity target)
	{
		// Searches the window's decor view, so setContentView must already have run.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CarViewDragActivity_ViewBinding(CarViewDragActivity target, View source)
	{
		this.target = target;

		// Throws if iv_car is missing or is not an ImageView; the quoted field name appears in the
		// error message.
		target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		CarViewDragActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivCar = null;
	}
}
