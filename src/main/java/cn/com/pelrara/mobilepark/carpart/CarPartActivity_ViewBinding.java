/*
 * Connects CarPartActivity's annotated fields and its back-button click to views, as
 * ButterKnife.bind does for this class. The one-argument constructor looks views up from the
 * window's decor view, so it must run after setContentView. Every lookup is required and throws if
 * an id is missing or has another type. unbind undoes all of it exactly once.
 */
package cn.com.pelrara.mobilepark.carpart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.OverScrollView;

public class CarPartActivity_ViewBinding implements Unbinder {
  private CarPartActivity target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View homeBackView;

  @UiThread
  public CarPartActivity_ViewBinding(CarPartActivity target) {
    // The decor view is the lookup root, so every id must be in the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarPartActivity_ViewBinding(final CarPartActivity target, View source) {
    this.target = target;

    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
    target.mLlHomeCarPart = Utils.findRequiredViewAsType(source, R.id.ll_home_car_part, "field 'mLlHomeCarPart'", LinearLayout.class);
    target.mOsvPart = Utils.findRequiredViewAsType(source, R.id.osv_part, "field 'mOsvPart'", OverScrollView.class);
    target.mLlHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'mLlHome'", LinearLayout.class);
    target.mLlCarOwnerCertify = Utils.findRequiredViewAsType(source, R.id.ll_car_owner_certify, "field 'mLlCarOwnerCertify'", LinearLayout.class);
    target.mLlOtherCertify = Utils.findRequiredViewAsType(source, R.id.ll_other_certify, "field 'mLlOtherCertify'", LinearLayout.class);
    target.mLlNoticeCancel = Utils.findRequiredViewAsType(source, R.id.ll_notice_cancel, "field 'mLlNoticeCancel'", LinearLayout.class);
    target.mRlCertifyNotice = Utils.findRequiredViewAsType(source, R.id.rl_certify_notice, "field 'mRlCertifyNotice'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.home_back, "method 'onViewClicked'");
    homeBackView = view;
    // Rapid repeated clicks are collapsed, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPartActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_root = null;
    target.tv_progress = null;
    target.mHomeTitle = null;
    target.mLlHomeCarPart = null;
    target.mOsvPart = null;
    target.mLlHome = null;
    target.mLlCarOwnerCertify = null;
    target.mLlOtherCertify = null;
    target.mLlNoticeCancel = null;
    target.mRlCertifyNotice = null;

    // Removing the listener drops the view's reference back to the activity.
    homeBackView.setOnClickListener(null);
    homeBackView = null;
  }
}
