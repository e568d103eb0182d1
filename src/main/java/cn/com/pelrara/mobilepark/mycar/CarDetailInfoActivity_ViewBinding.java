/*
 * Attaches the car detail screen's view fields to views looked up by id, and clears them again on
 * unbind. The constructor fills every field in one pass from a source view, and unbind nulls the
 * same fields, so a field added to one list must also be added to the other. After unbind the
 * activity's fields are null and this binding cannot be used again.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class CarDetailInfoActivity_ViewBinding implements Unbinder {
  private CarDetailInfoActivity target;

  @UiThread
  public CarDetailInfoActivity_ViewBinding(CarDetailInfoActivity target) {
    // The one-argument form searches the window's decor view, so it must run after setContentView
    // has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailInfoActivity_ViewBinding(CarDetailInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view is not of the requested class. The quoted field name goes into that message.
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    target.tvPlateNum = Utils.findRequiredViewAsType(source, R.id.tv_plate_num, "field 'tvPlateNum'", TextView.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
    target.llEnterCarCertify = Utils.findRequiredViewAsType(source, R.id.ll_enter_car_certify, "field 'llEnterCarCertify'", LinearLayout.class);
    target.llCarCertify = Utils.findRequiredViewAsType(source, R.id.ll_car_certify, "field 'llCarCertify'", LinearLayout.class);
    target.llAddShare = Utils.findRequiredViewAsType(source, R.id.ll_add_share, "field 'llAddShare'", LinearLayout.class);
    // v_share_user is looked up as a plain View, with no class check.
    target.v_share_user = Utils.findRequiredView(source, R.id.v_share_user, "field 'v_share_user'");
    target.llShareUser = Utils.findRequiredViewAsType(source, R.id.ll_share_user, "field 'llShareUser'", LinearLayout.class);
    target.llShareCar = Utils.findRequiredViewAsType(source, R.id.ll_share_car, "field 'llShareCar'", LinearLayout.class);
    target.llShareCarFrom = Utils.findRequiredViewAsType(source, R.id.ll_share_car_from, "field 'llShareCarFrom'", LinearLayout.class);
    target.shareCarFrom = Utils.findRequiredViewAsType(source, R.id.share_car_from, "field 'shareCarFrom'", LinearLayout.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    target.ivMyCarItem = Utils.findRequiredViewAsType(source, R.id.iv_my_car_item, "field 'ivMyCarItem'", ImageView.class);
    target.tvCarCertifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_car_certify_status, "field 'tvCarCertifyStatus'", TextView.class);
    target.rlCertifyNotice = Utils.findRequiredViewAsType(source, R.id.rl_certify_notice, "field 'rlCertifyNotice'", RelativeLayout.class);
    target.llCarOwnerCertify = Utils.findRequiredViewAsType(source, R.id.ll_car_owner_certify, "field 'llCarOwnerCertify'", LinearLayout.class);
    target.llNoticeCancel = Utils.findRequiredViewAsType(source, R.id.ll_notice_cancel, "field 'llNoticeCancel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailInfoActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail at once instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be collected even if this binding object lives
    // on.
    target.tvUserType = null;
    target.tvPlateNum = null;
    target.tvParkName = null;
    target.llEnterCarCertify = null;
    target.llCarCertify = null;
    target.llAddShare = null;
    target.v_share_user = null;
    target.llShareUser = null;
    target.llShareCar = null;
    target.llShareCarFrom = null;
    target.shareCarFrom = null;
    target.rlNotice = null;
    target.ivMyCarItem = null;
    target.tvCarCertifyStatus = null;
    target.rlCertifyNotice = null;
    target.llCarOwnerCertify = null;
    target.llNoticeCancel = null;
  }
}
