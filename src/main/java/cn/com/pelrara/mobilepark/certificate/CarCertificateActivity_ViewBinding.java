/*
 * Connects the views of CarCertificateActivity's layout to its fields and sends clicks on twelve
 * of them to target.onViewClicked, then undoes both in unbind. The constructor looks each view up
 * by id with Butter Knife's required-view helpers, which throw when a view is missing or of the
 * wrong type, so a layout change surfaces at bind time rather than later. Each clickable view is
 * also kept in a private field of this class, because unbind must reach it again to detach its
 * listener. All listeners are DebouncingOnClickListener instances, so a click is dropped while a
 * previous one is still being handled.
 */
package cn.com.pelrara.mobilepark.certificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

/**
 * Holds the bound activity until unbind; an instance can be unbound only once.
 */
public class CarCertificateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private CarCertificateActivity target;

  /**
   * Kept only so unbind can clear the listener set on this view; the other View fields below serve
   * the same purpose for their own views.
   */
  private View btnOkView;
  private View llIdentify1View;
  private View llIdentify2View;
  private View llVehicleLicenceView;
  private View llDriveView;
  private View flVehicleLicenceView;
  private View flIdentify1View;
  private View flIdentify2View;
  private View flDriveView;
  private View ivClearCarBrandView;
  private View ivClearCarModelView;
  private View ivClearEngineNumView;

  /**
   * Binds against the window's decor view, so every id is searched in the whole activity layout;
   * setContentView must already have run.
   */
  @UiThread
  public CarCertificateActivity_ViewBinding(CarCertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds the fields in the same order as they appear in the activity's layout ids below, and must
   * run on the UI thread because it touches views and sets listeners.
   */
  @UiThread
  public CarCertificateActivity_ViewBinding(final CarCertificateActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first, then cast into the target field and
    // stored in its own private field.
    View view;
    // A required lookup that throws when et_car_brand is absent or not an EditText; the plain
    // fields below follow this same pattern.
    target.etCarBrand = Utils.findRequiredViewAsType(source, R.id.et_car_brand, "field 'etCarBrand'", EditText.class);
    target.etCarModel = Utils.findRequiredViewAsType(source, R.id.et_car_model, "field 'etCarModel'", EditText.class);
    target.etEngineNum = Utils.findRequiredViewAsType(source, R.id.et_engine_num, "field 'etEngineNum'", EditText.class);
    target.ivVehicleTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_vehicle_take_photo, "field 'ivVehicleTakePhoto'", ImageView.class);
    target.ivIdentify1TakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_identify1_take_photo, "field 'ivIdentify1TakePhoto'", ImageView.class);
    target.ivIdentify2TakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_identify2_take_photo, "field 'ivIdentify2TakePhoto'", ImageView.class);
    // Found as a plain View first because the same reference is needed both for the typed target
    // field and for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOK' and method 'onViewClicked'");
    // castView throws if the view found for btn_ok is not a Button, naming the field in the
    // message.
    target.btnOK = Utils.castView(view, R.id.btn_ok, "field 'btnOK'", Button.class);
    // Stored so unbind can later remove the listener from this exact view.
    btnOkView = view;
    // The debouncing wrapper drops a second tap that arrives before the first one has been
    // handled, so a quick double tap yields one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same activity method with the view itself, so
        // onViewClicked must tell the views apart by their id.
        target.onViewClicked(p0);
      }
    });
    // The state row and its text are bound as plain fields with no listener.
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivVehicleLicence = Utils.findRequiredViewAsType(source, R.id.iv_vehicle_licence, "field 'ivVehicleLicence'", ImageView.class);
    target.ivIdentify1 = Utils.findRequiredViewAsType(source, R.id.iv_identify1, "field 'ivIdentify1'", ImageView.class);
    target.ivIdentify2 = Utils.findRequiredViewAsType(source, R.id.iv_identify2, "field 'ivIdentify2'", ImageView.class);
    target.ivDrive = Utils.findRequiredViewAsType(source, R.id.iv_drive, "field 'ivDrive'", ImageView.class);
    target.tvVehicleTakePhoto = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_take_photo, "field 'tvVehicleTakePhoto'", TextView.class);
    target.tvIdentify1TakePhoto = Utils.findRequiredViewAsType(source, R.id.tv_identify1_take_photo, "field 'tvIdentify1TakePhoto'", TextView.class);
    target.tvIdentify2TakePhoto = Utils.findRequiredViewAsType(source, R.id.tv_identify2_take_photo, "field 'tvIdentify2TakePhoto'", TextView.class);
    target.tvDriveTakePhoto = Utils.findRequiredViewAsType(source, R.id.tv_drive_take_photo, "field 'tvDriveTakePhoto'", TextView.class);
    // The first identity area is clickable and reports to onViewClicked like the OK button.
    view = Utils.findRequiredView(source, R.id.ll_identify1, "field 'llIdentify1' and method 'onViewClicked'");
    target.llIdentify1 = Utils.castView(view, R.id.ll_identify1, "field 'llIdentify1'", LinearLayout.class);
    llIdentify1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same binding and debounced click wiring as the first identity area, for the second one.
    view = Utils.findRequiredView(source, R.id.ll_identify2, "field 'llIdentify2' and method 'onViewClicked'");
    target.llIdentify2 = Utils.castView(view, R.id.ll_identify2, "field 'llIdentify2'", LinearLayout.class);
    llIdentify2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The vehicle licence area gets the same treatment and is kept in llVehicleLicenceView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_vehicle_licence, "field 'llVehicleLicence' and method 'onViewClicked'");
    target.llVehicleLicence = Utils.castView(view, R.id.ll_vehicle_licence, "field 'llVehicleLicence'", LinearLayout.class);
    llVehicleLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The drive area is the last of the four LinearLayout click targets.
    view = Utils.findRequiredView(source, R.id.ll_drive, "field 'llDrive' and method 'onViewClicked'");
    target.llDrive = Utils.castView(view, R.id.ll_drive, "field 'llDrive'", LinearLayout.class);
    llDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Reason row and its text are display-only here; no listener is attached.
    target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    // The FrameLayout containers below are clickable as well, each with its own debounced listener
    // and saved reference.
    view = Utils.findRequiredView(source, R.id.fl_vehicle_licence, "field 'flVehicleLicence' and method 'onViewClicked'");
    target.flVehicleLicence = Utils.castView(view, R.id.fl_vehicle_licence, "field 'flVehicleLicence'", FrameLayout.class);
    flVehicleLicenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Binds and wires the frame around the first identity image.
    view = Utils.findRequiredView(source, R.id.fl_identify1, "field 'flIdentify1' and method 'onViewClicked'");
    target.flIdentify1 = Utils.castView(view, R.id.fl_identify1, "field 'flIdentify1'", FrameLayout.class);
    flIdentify1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Binds and wires the frame around the second identity image.
    view = Utils.findRequiredView(source, R.id.fl_identify2, "field 'flIdentify2' and method 'onViewClicked'");
    target.flIdentify2 = Utils.castView(view, R.id.fl_identify2, "field 'flIdentify2'", FrameLayout.class);
    flIdentify2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Binds and wires the frame around the drive image.
    view = Utils.findRequiredView(source, R.id.fl_drive, "field 'flDrive' and method 'onViewClicked'");
    target.flDrive = Utils.castView(view, R.id.fl_drive, "field 'flDrive'", FrameLayout.class);
    flDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three clear icons below also route through onViewClicked, so clearing a text field is
    // handled in the activity by view id.
    view = Utils.findRequiredView(source, R.id.iv_clear_car_brand, "field 'ivClearCarBrand' and method 'onViewClicked'");
    target.ivClearCarBrand = Utils.castView(view, R.id.iv_clear_car_brand, "field 'ivClearCarBrand'", ImageView.class);
    ivClearCarBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clear icon for the car model field; same pattern as the car brand icon.
    view = Utils.findRequiredView(source, R.id.iv_clear_car_model, "field 'ivClearCarModel' and method 'onViewClicked'");
    target.ivClearCarModel = Utils.castView(view, R.id.iv_clear_car_model, "field 'ivClearCarModel'", ImageView.class);
    ivClearCarModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clear icon for the engine number field, the last clickable view bound here.
    view = Utils.findRequiredView(source, R.id.iv_clear_engine_num, "field 'ivClearEngineNum' and method 'onViewClicked'");
    target.ivClearEngineNum = Utils.castView(view, R.id.iv_clear_engine_num, "field 'ivClearEngineNum'", ImageView.class);
    ivClearEngineNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The control rows from here on are bound without listeners.
    target.llIdentify1Control = Utils.findRequiredViewAsType(source, R.id.ll_identify1_control, "field 'llIdentify1Control'", LinearLayout.class);
    target.llIdentify2Control = Utils.findRequiredViewAsType(source, R.id.ll_identify2_control, "field 'llIdentify2Control'", LinearLayout.class);
    target.llDriveControl = Utils.findRequiredViewAsType(source, R.id.ll_drive_control, "field 'llDriveControl'", LinearLayout.class);
    target.ivDriveTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_drive_take_photo, "field 'ivDriveTakePhoto'", ImageView.class);
    target.ll_car_brand = Utils.findRequiredViewAsType(source, R.id.ll_car_brand, "field 'll_car_brand'", LinearLayout.class);
    // Bound as a plain View with no type cast, so any view class in the layout is accepted for
    // this id.
    target.v_car_brand = Utils.findRequiredView(source, R.id.v_car_brand, "field 'v_car_brand'");
    target.ll_car_seri = Utils.findRequiredViewAsType(source, R.id.ll_car_seri, "field 'll_car_seri'", LinearLayout.class);
    target.v_car_seri = Utils.findRequiredView(source, R.id.v_car_seri, "field 'v_car_seri'");
    target.ll_car_fdjh = Utils.findRequiredViewAsType(source, R.id.ll_car_fdjh, "field 'll_car_fdjh'", LinearLayout.class);
    target.v_car_fdjh = Utils.findRequiredView(source, R.id.v_car_fdjh, "field 'v_car_fdjh'");
    // Last binding; after this the activity's view fields are all non-null.
    target.ll_car_info = Utils.findRequiredViewAsType(source, R.id.ll_car_info, "field 'll_car_info'", LinearLayout.class);
  }

  /**
   * Clears every field the constructor set and detaches all twelve listeners; a second call throws
   * instead of acting twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be cleared before the activity's fields are nulled.
    CarCertificateActivity target = this.target;
    // Guards against double unbind; the listener fields below would already be null and would fail
    // otherwise.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared early so this binding no longer holds the activity even if a later step throws.
    this.target = null;

    // Nulls the activity's view fields in the order they were bound, so the activity no longer
    // holds these views.
    target.etCarBrand = null;
    target.etCarModel = null;
    target.etEngineNum = null;
    target.ivVehicleTakePhoto = null;
    target.ivIdentify1TakePhoto = null;
    target.ivIdentify2TakePhoto = null;
    target.btnOK = null;
    target.llState = null;
    target.tvState = null;
    target.ivVehicleLicence = null;
    target.ivIdentify1 = null;
    target.ivIdentify2 = null;
    target.ivDrive = null;
    target.tvVehicleTakePhoto = null;
    target.tvIdentify1TakePhoto = null;
    target.tvIdentify2TakePhoto = null;
    target.tvDriveTakePhoto = null;
    target.llIdentify1 = null;
    target.llIdentify2 = null;
    target.llVehicleLicence = null;
    target.llDrive = null;
    target.llReason = null;
    target.tvReason = null;
    target.flVehicleLicence = null;
    target.flIdentify1 = null;
    target.flIdentify2 = null;
    target.flDrive = null;
    target.ivClearCarBrand = null;
    target.ivClearCarModel = null;
    target.ivClearEngineNum = null;
    target.llIdentify1Control = null;
    target.llIdentify2Control = null;
    target.llDriveControl = null;
    target.ivDriveTakePhoto = null;
    target.ll_car_brand = null;
    target.v_car_brand = null;
    target.ll_car_seri = null;
    target.v_car_seri = null;
    target.ll_car_fdjh = null;
    target.v_car_fdjh = null;
    target.ll_car_info = null;

    // Removing each listener drops the anonymous listener that references the activity, then the
    // saved view reference is cleared.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    llIdentify1View.setOnClickListener(null);
    llIdentify1View = null;
    llIdentify2View.setOnClickListener(null);
    llIdentify2View = null;
    llVehicleLicenceView.setOnClickListener(null);
    llVehicleLicenceView = null;
    llDriveView.setOnClickListener(null);
    llDriveView = null;
    flVehicleLicenceView.setOnClickListener(null);
    flVehicleLicenceView = null;
    flIdentify1View.setOnClickListener(null);
    flIdentify1View = null;
    flIdentify2View.setOnClickListener(null);
    flIdentify2View = null;
    flDriveView.setOnClickListener(null);
    flDriveView = null;
    ivClearCarBrandView.setOnClickListener(null);
    ivClearCarBrandView = null;
    ivClearCarModelView.setOnClickListener(null);
    ivClearCarModelView = null;
    // The last of the twelve saved views; after this no reference to the layout remains in this
    // binding.
    ivClearEngineNumView.setOnClickListener(null);
    ivClearEngineNumView = null;
  }
}
