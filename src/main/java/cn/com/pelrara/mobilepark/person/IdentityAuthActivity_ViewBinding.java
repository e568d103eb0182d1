/*
 * Looks up eleven views of IdentityAuthActivity (two spinners, several linear layouts, a button,
 * two text views and a scroll view) by id and stores them in the activity's fields, then nulls
 * them all on unbind. Field names and ids line up one to one, and each lookup casts to the exact
 * widget class declared for that field. The lookups happen once, in the constructor, on the UI
 * thread.
 */
package cn.com.pelrara.mobilepark.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class IdentityAuthActivity_ViewBinding implements Unbinder {
  private IdentityAuthActivity target;

  @UiThread
  public IdentityAuthActivity_ViewBinding(IdentityAuthActivity target) {
    // Searches from the decor view, which covers the whole window's hierarchy, so the layout must
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthActivity_ViewBinding(IdentityAuthActivity target, View source) {
    this.target = target;

    // Each lookup fails fast with an exception naming the field if the id is missing or the view
    // has another class, so layout edits must keep these ids and types.
    target.spnParks = Utils.findRequiredViewAsType(source, R.id.spn_parks, "field 'spnParks'", Spinner.class);
    target.llyParks = Utils.findRequiredViewAsType(source, R.id.lly_parks, "field 'llyParks'", LinearLayout.class);
    target.spnPlates = Utils.findRequiredViewAsType(source, R.id.spn_plates, "field 'spnPlates'", Spinner.class);
    target.llyBindplates = Utils.findRequiredViewAsType(source, R.id.lly_bindplates, "field 'llyBindplates'", LinearLayout.class);
    target.llyAuthInfo = Utils.findRequiredViewAsType(source, R.id.lly_authInfo, "field 'llyAuthInfo'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.tvIdentifyPark = Utils.findRequiredViewAsType(source, R.id.tv_identify_park, "field 'tvIdentifyPark'", TextView.class);
    target.tvIdentifyPlate = Utils.findRequiredViewAsType(source, R.id.tv_identify_plate, "field 'tvIdentifyPlate'", TextView.class);
    target.llNoIdentify = Utils.findRequiredViewAsType(source, R.id.ll_no_identify, "field 'llNoIdentify'", LinearLayout.class);
    target.llIdentifyNoNet = Utils.findRequiredViewAsType(source, R.id.ll_identify_no_net, "field 'llIdentifyNoNet'", LinearLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthActivity target = this.target;
    // Calling unbind twice on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so a field added above needs a
    // matching null line below.
    target.spnParks = null;
    target.llyParks = null;
    target.spnPlates = null;
    target.llyBindplates = null;
    target.llyAuthInfo = null;
    target.btnSubmit = null;
    target.tvIdentifyPark = null;
    target.tvIdentifyPlate = null;
    target.llNoIdentify = null;
    target.llIdentifyNoNet = null;
    target.svContent = null;
  }
}
