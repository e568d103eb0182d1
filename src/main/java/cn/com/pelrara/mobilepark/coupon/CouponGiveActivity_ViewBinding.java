/*
 * Connects CouponGiveActivity's three ButterKnife fields to views in its layout by id, and unbind
 * sets them back to null.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.InputPlateView;

public class CouponGiveActivity_ViewBinding implements Unbinder {
    private CouponGiveActivity target;

    @UiThread
    public CouponGiveActivity_ViewBinding(CouponGiveActivity target) {
        // With no source view given, the window's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponGiveActivity_ViewBinding(CouponGiveActivity target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageButton.class);
        target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
        target.ip_view = Utils.findRequiredViewAsType(source, R.id.ip_view, "field 'ip_view'", InputPlateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponGiveActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.llKeyboard = null;
        target.ip_view = null;
    }
}
