/*
 * Binds the widgets of the ParkingSpaceDetaiForZActivity layout to that activity's fields by
 * resource id, and clears them on unbind. The one-argument form uses the window's decor view as
 * the search root and delegates to the two-argument form, which performs every lookup under the
 * given root. Most fields are fetched with a type check against their widget class; one field is
 * fetched as a plain View. unbind works once per binding: it clears the stored activity first and
 * then sets each field to null.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.InputPlateView;

public class ParkingSpaceDetaiForZActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null until unbind runs, and a null value marks the binding as
   * already cleared.
   */
  private ParkingSpaceDetaiForZActivity target;

  @UiThread
  public ParkingSpaceDetaiForZActivity_ViewBinding(ParkingSpaceDetaiForZActivity target) {
    // Using the decor view as the root makes every id in the window's content reachable. The
    // content view must be in place before this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingSpaceDetaiForZActivity_ViewBinding(ParkingSpaceDetaiForZActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view has another class.
    // The quoted field name is carried into that exception's message.
    target.llDeadline = Utils.findRequiredViewAsType(source, R.id.ll_deadline, "field 'llDeadline'", LinearLayout.class);
    target.tvLongEndtime = Utils.findRequiredViewAsType(source, R.id.tv_long_endtime, "field 'tvLongEndtime'", TextView.class);
    target.llLongEndtime = Utils.findRequiredViewAsType(source, R.id.ll_long_endtime, "field 'llLongEndtime'", LinearLayout.class);
    // This field is fetched without a type argument, so any view class with this id is accepted
    // and no cast is checked.
    target.vLongPeriod = Utils.findRequiredView(source, R.id.v_long_period, "field 'vLongPeriod'");
    target.tvLongPeriod = Utils.findRequiredViewAsType(source, R.id.tv_long_period, "field 'tvLongPeriod'", TextView.class);
    target.llLongPeriod = Utils.findRequiredViewAsType(source, R.id.ll_long_period, "field 'llLongPeriod'", LinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageButton.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.llRent = Utils.findRequiredViewAsType(source, R.id.ll_rent, "field 'llRent'", LinearLayout.class);
    target.lly_parking_navigation = Utils.findRequiredViewAsType(source, R.id.lly_parking_navigation, "field 'lly_parking_navigation'", LinearLayout.class);
    target.tv_parking_detail_info_name = Utils.findRequiredViewAsType(source, R.id.tv_parking_detail_info_name, "field 'tv_parking_detail_info_name'", TextView.class);
    target.tv_parking_detail_spacename = Utils.findRequiredViewAsType(source, R.id.tv_parking_detail_spacename, "field 'tv_parking_detail_spacename'", TextView.class);
    target.tv_parking_detail_price = Utils.findRequiredViewAsType(source, R.id.tv_parking_detail_price, "field 'tv_parking_detail_price'", TextView.class);
    target.tv_parking_detail_price_info = Utils.findRequiredViewAsType(source, R.id.tv_parking_detail_price_info, "field 'tv_parking_detail_price_info'", TextView.class);
    target.tv_parking_detail_starttime = Utils.findRequiredViewAsType(source, R.id.tv_parking_detail_starttime, "field 'tv_parking_detail_starttime'", TextView.class);
    target.tv_parking_detail_endtime = Utils.findRequiredViewAsType(source, R.id.tv_parking_detail_endtime, "field 'tv_parking_detail_endtime'", TextView.class);
    target.tv_parking_add_car = Utils.findRequiredViewAsType(source, R.id.tv_parking_add_car, "field 'tv_parking_add_car'", TextView.class);
    target.ll_parking_space_cars = Utils.findRequiredViewAsType(source, R.id.ll_parking_space_cars, "field 'll_parking_space_cars'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // The telephone EditText is bound directly, so the activity reads and writes its text through
    // this field.
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.tv_zhu_note = Utils.findRequiredViewAsType(source, R.id.tv_zhu_note, "field 'tv_zhu_note'", TextView.class);
    target.rb_select_other = Utils.findRequiredViewAsType(source, R.id.rb_select_other, "field 'rb_select_other'", RadioButton.class);
    target.rl_select_other = Utils.findRequiredViewAsType(source, R.id.rl_select_other, "field 'rl_select_other'", RelativeLayout.class);
    target.sv_parking_space_detail = Utils.findRequiredViewAsType(source, R.id.sv_parking_space_detail, "field 'sv_parking_space_detail'", ScrollView.class);
    target.ivSelectTel = Utils.findRequiredViewAsType(source, R.id.iv_select_tel, "field 'ivSelectTel'", ImageView.class);
    // The ip_view element must be an InputPlateView, or at least assignable to it. Any other
    // widget under this id fails the typed lookup.
    target.ip_view = Utils.findRequiredViewAsType(source, R.id.ip_view, "field 'ip_view'", InputPlateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingSpaceDetaiForZActivity target = this.target;
    // This is reached on a second unbind, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before any field so that the binding counts as released even while the
    // fields below are still being nulled.
    this.target = null;

    // Each bound field is nulled so the activity no longer references the view tree. Activity code
    // that touches these fields after unbind gets null.
    target.llDeadline = null;
    target.tvLongEndtime = null;
    target.llLongEndtime = null;
    target.vLongPeriod = null;
    target.tvLongPeriod = null;
    target.llLongPeriod = null;
    target.ivClose = null;
    target.llKeyboard = null;
    target.llRent = null;
    target.lly_parking_navigation = null;
    target.tv_parking_detail_info_name = null;
    target.tv_parking_detail_spacename = null;
    target.tv_parking_detail_price = null;
    target.tv_parking_detail_price_info = null;
    target.tv_parking_detail_starttime = null;
    target.tv_parking_detail_endtime = null;
    target.tv_parking_add_car = null;
    target.ll_parking_space_cars = null;
    target.btnSubmit = null;
    target.etTel = null;
    target.tv_zhu_note = null;
    target.rb_select_other = null;
    target.rl_select_other = null;
    target.sv_parking_space_detail = null;
    target.ivSelectTel = null;
    target.ip_view = null;
  }
}
