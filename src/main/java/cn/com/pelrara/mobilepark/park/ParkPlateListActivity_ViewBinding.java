/*
 * Wires ParkPlateListActivity's two state layouts to its fields by view id in the ButterKnife
 * pattern, and clears them again on unbind.
 */
package cn.com.pelrara.mobilepark.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class ParkPlateListActivity_ViewBinding implements Unbinder{

    private ParkPlateListActivity target;

    @UiThread
    public ParkPlateListActivity_ViewBinding(ParkPlateListActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ParkPlateListActivity_ViewBinding(ParkPlateListActivity target,
                                             View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.ll_no_plate = Utils.findRequiredViewAsType(source,
                R.id.ll_no_plate, "field 'll_no_plate'", LinearLayout.class);
        target.ll_no_net = Utils.findRequiredViewAsType(source,
                R.id.ll_no_net, "field 'll_no_net'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkPlateListActivity target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ll_no_plate = null;
        target.ll_no_net = null;
    }
}
