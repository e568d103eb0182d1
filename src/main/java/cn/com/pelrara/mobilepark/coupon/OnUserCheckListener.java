/*
 * Callback that passes a view and its new checked state as a boxed Boolean.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.view.View;

public interface OnUserCheckListener {
    void onCheckChanged(View buttonView, Boolean isChecked);
}
