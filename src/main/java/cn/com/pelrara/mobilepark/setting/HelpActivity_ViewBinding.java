/*
 * Connects a HelpActivity's fields to the views of its layout and later disconnects them. The
 * constructors look up each view by resource id under a root view, cast it to the field's type and
 * assign it straight into the activity. unbind reverses every one of those assignments by setting
 * each field to null, and also drops the binding's own reference to the activity. A binding can be
 * unbound once only, and after that the activity's view fields hold no views.
 */
package cn.com.pelrara.mobilepark.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class HelpActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, which is how a second unbind
   * is detected.
   */
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found; the layout must already be set on the window, or the lookups below fail.
    this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    // Stored before the lookups so that unbind later clears the same instance that was filled.
    this.target=target;

    // Each lookup throws if the id is absent under source or the view is not of the named class,
    // and the quoted field name goes into that error. A layout missing a single id therefore stops
    // the whole binding rather than leaving one field null.
    target.rl_plate=Utils.findRequiredViewAsType(source,R.id.rl_plate,"field 'rl_plate'",RelativeLayout.class);
    target.tv_plate=Utils.findRequiredViewAsType(source,R.id.tv_plate,"field 'tv_plate'",TextView.class);
    target.ivIn=Utils.findRequiredViewAsType(source,R.id.iv_in,"field 'ivIn'",ImageView.class);
    // These line views are assigned as plain View, with no cast to a narrower class.
    target.v_in_line= Utils.findRequiredView(source,R.id.v_in_line,"field 'v_in_line'");
    target.rl_hadIn_time=Utils.findRequiredViewAsType(source,R.id.rl_hadIn_time,"field 'rl_hadIn_time'",RelativeLayout.class);
    target.tv_in_time=Utils.findRequiredViewAsType(source,R.id.tv_in_time,"field 'tv_in_time'",TextView.class);
    target.ivOut=Utils.findRequiredViewAsType(source,R.id.iv_out,"field 'ivOut'",ImageView.class);
    target.v_out_line= Utils.findRequiredView(source,R.id.v_out_line,"field 'v_out_line'");
    target.rl_hadout_time=Utils.findRequiredViewAsType(source,R.id.rl_hadout_time,"field 'rl_hadout_time'",RelativeLayout.class);
    target.tv_out_time=Utils.findRequiredViewAsType(source,R.id.tv_out_time,"field 'tv_out_time'",TextView.class);
    target.ivNoParking=Utils.findRequiredViewAsType(source,R.id.iv_no_parking,"field 'ivNoParking'",ImageView.class);
    target.ivOther=Utils.findRequiredViewAsType(source,R.id.iv_other,"field 'ivOther'",ImageView.class);
    target.et_other=Utils.findRequiredViewAsType(source,R.id.et_other,"field 'et_other'",EditText.class);
    target.b_send=Utils.findRequiredViewAsType(source,R.id.b_send,"field 'b_send'",Button.class);
    target.v_other_line= Utils.findRequiredView(source,R.id.v_other_line,"field 'v_other_line'");
    target.rl_park=Utils.findRequiredViewAsType(source,R.id.rl_park,"field 'rl_park'",RelativeLayout.class);
    target.tv_park=Utils.findRequiredViewAsType(source,R.id.tv_park,"field 'tv_park'",TextView.class);
    target.v_park_line= Utils.findRequiredView(source,R.id.v_park_line,"field 'v_park_line'");
    target.homeBack=Utils.findRequiredViewAsType(source,R.id.home_back,"field 'homeBack'",ImageButton.class);
    target.homeRight=Utils.findRequiredViewAsType(source,R.id.home_right,"field 'homeRight'",ImageView.class);
    target.homeRightLlt=Utils.findRequiredViewAsType(source,R.id.home_right_llt,"field 'homeRightLlt'",LinearLayout.class);
    target.homeRightBtn=Utils.findRequiredViewAsType(source,R.id.home_right_btn,"field 'homeRightBtn'",Button.class);
    target.homeTitle=Utils.findRequiredViewAsType(source,R.id.home_title,"field 'homeTitle'",TextView.class);
    target.ivRight=Utils.findRequiredViewAsType(source,R.id.iv_right,"field 'ivRight'",ImageView.class);
    target.ivParkright=Utils.findRequiredViewAsType(source,R.id.iv_parkright,"field 'ivParkright'",ImageView.class);
    target.tvHelpDes=Utils.findRequiredViewAsType(source,R.id.tv_help_des,"field 'tvHelpDes'",TextView.class);
    target.rlIn=Utils.findRequiredViewAsType(source,R.id.rl_in,"field 'rlIn'",RelativeLayout.class);
    target.ivInRight=Utils.findRequiredViewAsType(source,R.id.iv_in_right,"field 'ivInRight'",ImageView.class);
    target.rlOut=Utils.findRequiredViewAsType(source,R.id.rl_out,"field 'rlOut'",RelativeLayout.class);
    target.ivOutRight=Utils.findRequiredViewAsType(source,R.id.iv_out_right,"field 'ivOutRight'",ImageView.class);
    target.rlNoParking=Utils.findRequiredViewAsType(source,R.id.rl_no_parking,"field 'rlNoParking'",RelativeLayout.class);
    target.rlOther=Utils.findRequiredViewAsType(source,R.id.rl_other,"field 'rlOther'",RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target=this.target;
    // The first call nulls target, so a second call fails here instead of quietly doing nothing.
    if(target==null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding itself no longer refers to the activity whatever happens to
    // the fields.
    this.target=null;

    // Nulling every field lets the views be released; any activity code that reads these fields
    // after unbind meets null.
    target.rl_plate=null;
    target.tv_plate=null;
    target.ivIn=null;
    target.v_in_line=null;
    target.rl_hadIn_time=null;
    target.tv_in_time=null;
    target.ivOut=null;
    target.v_out_line=null;
    target.rl_hadout_time=null;
    target.tv_out_time=null;
    target.ivNoParking=null;
    target.ivOther=null;
    target.et_other=null;
    target.b_send=null;
    target.v_other_line=null;
    target.rl_park=null;
    target.tv_park=null;
    target.v_park_line=null;
    target.homeBack=null;
    target.homeRight=null;
    target.homeRightLlt=null;
    target.homeRightBtn=null;
    target.homeTitle=null;
    target.ivRight=null;
    target.ivParkright=null;
    target.tvHelpDes=null;
    target.rlIn=null;
    target.ivInRight=null;
    target.rlOut=null;
    target.ivOutRight=null;
    target.rlNoParking=null;
    target.rlOther=null;
  }
}
