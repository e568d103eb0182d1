/*
 * Wires the visitor registration screen's layout views into VisitorRigistActivity's fields and
 * later releases them. A constructor looks up every view under a root by resource id, casts most
 * of them to the field's widget type, and assigns each one straight into the activity. unbind then
 * nulls the same fields, so the activity no longer holds its view tree. The two steps are one-shot
 * and ordered: binding must happen after the activity's content view exists, and unbind works only
 * once, after which the binding holds no target.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.SwitchButton;

public class VisitorRigistActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private VisitorRigistActivity target;

  /**
   * Uses the window's decor view as the search root, so it finds the ids only once setContentView
   * has placed the layout in the window. Called earlier, the required lookups below fail.
   */
  @UiThread
  public VisitorRigistActivity_ViewBinding(VisitorRigistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorRigistActivity_ViewBinding(VisitorRigistActivity target, View source) {
    // Stored first so unbind can reach the activity later. The source root may be any view that
    // contains all the ids below, not just the decor view.
    this.target = target;

    // Each lookup is required: Butter Knife's helper throws IllegalStateException when the id is
    // absent under the root or the view is not of the given class, and the quoted text names the
    // field in that message. Because the assignments run in order, a failure leaves the earlier
    // fields set and the later ones untouched.
    target.llNoPark = Utils.findRequiredViewAsType(source, R.id.ll_no_park, "field 'llNoPark'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
    target.tvParkAddress = Utils.findRequiredViewAsType(source, R.id.tv_park_address, "field 'tvParkAddress'", TextView.class);
    target.rlParkSelect = Utils.findRequiredViewAsType(source, R.id.rl_park_select, "field 'rlParkSelect'", RelativeLayout.class);
    // Resource ids and field names need not match: ll_car_num fills llCarPlateNum, and an error
    // for it would name llCarPlateNum, not the id.
    target.llCarPlateNum = Utils.findRequiredViewAsType(source, R.id.ll_car_num, "field 'llCarPlateNum'", LinearLayout.class);
    target.llCarRigistPlate = Utils.findRequiredViewAsType(source, R.id.ll_car_rigist_plate, "field 'llCarRigistPlate'", LinearLayout.class);
    target.etCarVisitor = Utils.findRequiredViewAsType(source, R.id.et_car_visitor, "field 'etCarVisitor'", EditText.class);
    target.etCarTel = Utils.findRequiredViewAsType(source, R.id.et_car_tel, "field 'etCarTel'", EditText.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
    target.rlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    target.llFemale = Utils.findRequiredViewAsType(source, R.id.ll_female, "field 'llFemale'", LinearLayout.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.llMale = Utils.findRequiredViewAsType(source, R.id.ll_male, "field 'llMale'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    // SwitchButton comes from the app's own view package, so the view at sb_has_car must be a
    // SwitchButton, or a subclass of it, for the typed lookup to pass.
    target.sbHasCar = Utils.findRequiredViewAsType(source, R.id.sb_has_car, "field 'sbHasCar'", SwitchButton.class);
    target.rlHasCar = Utils.findRequiredViewAsType(source, R.id.rl_has_car, "field 'rlHasCar'", RelativeLayout.class);
    target.llHasCarNum = Utils.findRequiredViewAsType(source, R.id.ll_has_car_num, "field 'llHasCarNum'", LinearLayout.class);
    target.llHasCarPlate = Utils.findRequiredViewAsType(source, R.id.ll_has_car_plate, "field 'llHasCarPlate'", LinearLayout.class);
    target.llHasCar = Utils.findRequiredViewAsType(source, R.id.ll_has_car, "field 'llHasCar'", LinearLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.svRigist = Utils.findRequiredViewAsType(source, R.id.sv_rigist, "field 'svRigist'", ScrollView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llRigist = Utils.findRequiredViewAsType(source, R.id.ll_rigist, "field 'llRigist'", LinearLayout.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvParkingTip = Utils.findRequiredViewAsType(source, R.id.tv_parking_tip, "field 'tvParkingTip'", TextView.class);
    target.rlNote = Utils.findRequiredViewAsType(source, R.id.rl_note, "field 'rlNote'", RelativeLayout.class);
    target.tvPeriodTime = Utils.findRequiredViewAsType(source, R.id.tv_period_time, "field 'tvPeriodTime'", TextView.class);
    target.llPeriodTime = Utils.findRequiredViewAsType(source, R.id.ll_period_time, "field 'llPeriodTime'", LinearLayout.class);
    target.tvDayTime = Utils.findRequiredViewAsType(source, R.id.tv_day_time, "field 'tvDayTime'", TextView.class);
    target.llDayTime = Utils.findRequiredViewAsType(source, R.id.ll_day_time, "field 'llDayTime'", LinearLayout.class);
    target.rlTimeMethod = Utils.findRequiredViewAsType(source, R.id.rl_time_method, "field 'rlTimeMethod'", RelativeLayout.class);
    // vTime, vStartTime and vEndTime are looked up without a type, so any View at these ids is
    // accepted and no cast can fail; only a missing id throws. The same holds for the two plate
    // input views further down.
    target.vTime = Utils.findRequiredView(source, R.id.v_time, "field 'vTime'");
    target.vStartTime = Utils.findRequiredView(source, R.id.v_start_time, "field 'vStartTime'");
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.rlStartTime = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    target.vEndTime = Utils.findRequiredView(source, R.id.v_end_time, "field 'vEndTime'");
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    // Fields from here on use underscore names. The quoted names still match the field names
    // exactly, so any error message names the field that was being set.
    target.ll_plate_change = Utils.findRequiredViewAsType(source, R.id.ll_plate_change, "field 'll_plate_change'", LinearLayout.class);
    target.tv_plate_change = Utils.findRequiredViewAsType(source, R.id.tv_plate_change, "field 'tv_plate_change'", TextView.class);
    target.sb_lock = Utils.findRequiredViewAsType(source, R.id.sb_lock, "field 'sb_lock'", SwitchButton.class);
    target.rl_lock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'rl_lock'", RelativeLayout.class);
    target.ll_lock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'll_lock'", LinearLayout.class);
    target.ll_page_loading = Utils.findRequiredViewAsType(source, R.id.ll_page_loading, "field 'll_page_loading'", LinearLayout.class);
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", RelativeLayout.class);
    target.ll_visit_plate_change = Utils.findRequiredViewAsType(source, R.id.ll_visit_plate_change, "field 'll_visit_plate_change'", LinearLayout.class);
    target.tv_visit_plate_change = Utils.findRequiredViewAsType(source, R.id.tv_visit_plate_change, "field 'tv_visit_plate_change'", TextView.class);
    target.v_plate_input_top = Utils.findRequiredView(source, R.id.v_plate_input_top, "field 'v_plate_input_top'");
    target.v_plate_input_bottom = Utils.findRequiredView(source, R.id.v_plate_input_bottom, "field 'v_plate_input_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the activity while the binding already counts as cleared.
    VisitorRigistActivity target = this.target;
    // Unbinding twice finds null here and throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set, in the same order, so the activity keeps no references
    // to its views after unbind. Code that reads these fields afterwards gets null.
    target.llNoPark = null;
    target.llNoNet = null;
    target.tvParkName = null;
    target.tvParkAddress = null;
    target.rlParkSelect = null;
    target.llCarPlateNum = null;
    target.llCarRigistPlate = null;
    target.etCarVisitor = null;
    target.etCarTel = null;
    target.tvFemale = null;
    target.rlSex = null;
    target.llFemale = null;
    target.tvMale = null;
    target.llMale = null;
    target.tvTime = null;
    target.rlTime = null;
    target.sbHasCar = null;
    target.rlHasCar = null;
    target.llHasCarNum = null;
    target.llHasCarPlate = null;
    target.llHasCar = null;
    target.btnOk = null;
    target.llKeyboard = null;
    target.ivClose = null;
    target.svRigist = null;
    target.llRoot = null;
    target.llRigist = null;
    target.tvNote = null;
    target.tvParkingTip = null;
    target.rlNote = null;
    target.tvPeriodTime = null;
    target.llPeriodTime = null;
    target.tvDayTime = null;
    target.llDayTime = null;
    target.rlTimeMethod = null;
    target.vTime = null;
    target.vStartTime = null;
    target.tvStartTime = null;
    target.rlStartTime = null;
    target.vEndTime = null;
    target.tvEndTime = null;
    target.rlEndTime = null;
    target.ll_plate_change = null;
    target.tv_plate_change = null;
    target.sb_lock = null;
    target.rl_lock = null;
    target.ll_lock = null;
    target.ll_page_loading = null;
    target.iv_page_loading = null;
    target.fl_root = null;
    target.ll_visit_plate_change = null;
    target.tv_visit_plate_change = null;
    target.v_plate_input_top = null;
    target.v_plate_input_bottom = null;
  }
}
