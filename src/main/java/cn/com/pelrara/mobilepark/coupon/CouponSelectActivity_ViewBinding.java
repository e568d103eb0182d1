/*
 * Connects eleven CouponSelectActivity fields to views in its layout by id. These are a list,
 * several layouts, a button, a swipe-refresh container and a description text, and unbind sets all
 * of them back to null. Each lookup uses ButterKnife's required-view helpers, so a missing id or a
 * view of the wrong type fails at bind time with a message naming the field.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class CouponSelectActivity_ViewBinding implements Unbinder {
    private CouponSelectActivity target;

    @UiThread
    public CouponSelectActivity_ViewBinding(CouponSelectActivity target) {
        // With no source view given, the window's decor view is searched, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponSelectActivity_ViewBinding(CouponSelectActivity target, View source) {
        this.target = target;

        // The string argument names the field in the exception thrown when the id is absent or the
        // view has an unexpected type.
        target.lvCoupon = Utils.findRequiredViewAsType(source, R.id.lv_coupon, "field 'lvCoupon'", ListView.class);
        target.llListviewLayout = Utils.findRequiredViewAsType(source, R.id.ll_listview_layout, "field 'llListviewLayout'", LinearLayout.class);
        target.btnCouponOK = Utils.findRequiredViewAsType(source, R.id.btn_coupon_ok, "field 'btnCouponOK'", Button.class);
        target.llBusinessDiscount = Utils.findRequiredViewAsType(source, R.id.ll_business_discount, "field 'llBusinessDiscount'", LinearLayout.class);
        target.llParkDiscount = Utils.findRequiredViewAsType(source, R.id.ll_park_discount, "field 'llParkDiscount'", LinearLayout.class);
        target.llHasCoupon = Utils.findRequiredViewAsType(source, R.id.ll_has_coupon, "field 'llHasCoupon'", LinearLayout.class);
        target.llNoCoupon = Utils.findRequiredViewAsType(source, R.id.ll_no_coupon, "field 'llNoCoupon'", LinearLayout.class);
        target.srlCouponInfo = Utils.findRequiredViewAsType(source, R.id.srl_coupon_info, "field 'srlCouponInfo'", SwipeRefreshLayout.class);
        // Looked up without a type check, so this field is bound to a plain View.
        target.v_usecoupon_desc = Utils.findRequiredView(source, R.id.v_usecoupon_desc, "field 'v_usecoupon_desc'");
        target.tv_coupon_use_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_use_desc, "field 'tv_coupon_use_desc'", TextView.class);
        target.ll_usecoupon_desc = Utils.findRequiredViewAsType(source, R.id.ll_usecoupon_desc, "field 'll_usecoupon_desc'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponSelectActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here so that the activity's views can be
        // released; a field added above needs a matching line here.
        target.lvCoupon = null;
        target.llListviewLayout = null;
        target.btnCouponOK = null;
        target.llBusinessDiscount = null;
        target.llParkDiscount = null;
        target.llHasCoupon = null;
        target.llNoCoupon = null;
        target.srlCouponInfo = null;
        target.v_usecoupon_desc = null;
        target.tv_coupon_use_desc = null;
        target.ll_usecoupon_desc = null;
    }
}
