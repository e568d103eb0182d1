/*
 * Attaches thirty views of ParkDetailInforActivity to its fields by resource ID. The one-argument
 * constructor searches from the window's decor view, while the two-argument one takes any root
 * view. unbind() clears every field and the binder's own target, and any later call throws. A
 * field added to or removed from the activity needs a matching line in both the constructor and
 * unbind(), or it is left unset or kept alive after release.
 */
package cn.com.pelrara.mobilepark.park;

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

public class ParkDetailInforActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(), where it also serves as the
   * "already cleared" marker.
   */
  private ParkDetailInforActivity target;

  @UiThread
  public ParkDetailInforActivity_ViewBinding(ParkDetailInforActivity target) {
    // Delegates with the decor view, the root of the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkDetailInforActivity_ViewBinding(ParkDetailInforActivity target, View source) {
    // The target is stored first, so unbind() can later reach the same activity.
    this.target = target;

    // Each lookup throws if its ID is missing from the layout or the view is not of the stated
    // class. The quoted field name appears only in that error message, so field names here need
    // not match the resource IDs.
    target.imgPark = Utils.findRequiredViewAsType(source, R.id.park_detail_info_image, "field 'imgPark'", ImageView.class);
    target.renZhengLog = Utils.findRequiredViewAsType(source, R.id.park_detail_renzheng_logo, "field 'renZhengLog'", ImageView.class);
    target.lly_navigation = Utils.findRequiredViewAsType(source, R.id.lly_navigation, "field 'lly_navigation'", LinearLayout.class);
    // These four text fields bind the park_detail_info_name, park_detail_addr,
    // park_detail_totalPark and park_detail_idlePark views.
    target.txtParkName = Utils.findRequiredViewAsType(source, R.id.park_detail_info_name, "field 'txtParkName'", TextView.class);
    target.txtDetailAddress = Utils.findRequiredViewAsType(source, R.id.park_detail_addr, "field 'txtDetailAddress'", TextView.class);
    target.txtTotalPark = Utils.findRequiredViewAsType(source, R.id.park_detail_totalPark, "field 'txtTotalPark'", TextView.class);
    target.txtIdlePark = Utils.findRequiredViewAsType(source, R.id.park_detail_idlePark, "field 'txtIdlePark'", TextView.class);
    // The space-control, space-info, gallery and service containers are all bound as LinearLayout,
    // so their layout tags must be LinearLayout or a subclass.
    target.spaceControlLayout = Utils.findRequiredViewAsType(source, R.id.park_detail_space_control, "field 'spaceControlLayout'", LinearLayout.class);
    target.txtCharge = Utils.findRequiredViewAsType(source, R.id.park_detail_charge, "field 'txtCharge'", TextView.class);
    target.spaceInfoLayout = Utils.findRequiredViewAsType(source, R.id.park_detail_space_info, "field 'spaceInfoLayout'", LinearLayout.class);
    target.grallery = Utils.findRequiredViewAsType(source, R.id.park_detail_gallery, "field 'grallery'", LinearLayout.class);
    target.lly_parkService = Utils.findRequiredViewAsType(source, R.id.park_detail_service_layout, "field 'lly_parkService'", LinearLayout.class);
    // Fields from here on mostly share their resource ID's spelling, apart from the camel-cased
    // ones bound to snake-case IDs.
    target.ll_parkauth_layout = Utils.findRequiredViewAsType(source, R.id.ll_parkauth_layout, "field 'll_parkauth_layout'", LinearLayout.class);
    target.tv_authstate = Utils.findRequiredViewAsType(source, R.id.tv_authstate, "field 'tv_authstate'", TextView.class);
    target.ll_parking_space = Utils.findRequiredViewAsType(source, R.id.ll_parking_space, "field 'll_parking_space'", LinearLayout.class);
    target.tv_space_name = Utils.findRequiredViewAsType(source, R.id.tv_space_name, "field 'tv_space_name'", TextView.class);
    target.tv_parking_space_info = Utils.findRequiredViewAsType(source, R.id.tv_parking_space_info, "field 'tv_parking_space_info'", TextView.class);
    // The three RelativeLayout fields, rl_park_space_num here and two rows below, are the only
    // non-Linear containers besides the long-rent ones.
    target.rl_park_space_num = Utils.findRequiredViewAsType(source, R.id.rl_park_space_num, "field 'rl_park_space_num'", RelativeLayout.class);
    target.tv_parking_chuzhu_info = Utils.findRequiredViewAsType(source, R.id.tv_parking_chuzhu_info, "field 'tv_parking_chuzhu_info'", TextView.class);
    target.tv_parking_more = Utils.findRequiredViewAsType(source, R.id.tv_parking_more, "field 'tv_parking_more'", TextView.class);
    target.rl_parking_space_rent = Utils.findRequiredViewAsType(source, R.id.rl_parking_space_rent, "field 'rl_parking_space_rent'", RelativeLayout.class);
    // The long-rent group binds an image, several texts and three containers, two of them
    // RelativeLayout and llLongRent a LinearLayout.
    target.ivLongRent = Utils.findRequiredViewAsType(source, R.id.iv_long_rent, "field 'ivLongRent'", ImageView.class);
    target.tvLongSpaceName = Utils.findRequiredViewAsType(source, R.id.tv_long_space_name, "field 'tvLongSpaceName'", TextView.class);
    target.tvLongInfo = Utils.findRequiredViewAsType(source, R.id.tv_long_info, "field 'tvLongInfo'", TextView.class);
    target.rlLongRent = Utils.findRequiredViewAsType(source, R.id.rl_long_rent, "field 'rlLongRent'", RelativeLayout.class);
    target.rl_long_rent_space_num = Utils.findRequiredViewAsType(source, R.id.rl_long_rent_space_num, "field 'rl_long_rent_space_num'", RelativeLayout.class);
    target.tvLongNum = Utils.findRequiredViewAsType(source, R.id.tv_long_num, "field 'tvLongNum'", TextView.class);
    target.tvLongMore = Utils.findRequiredViewAsType(source, R.id.tv_long_more, "field 'tvLongMore'", TextView.class);
    target.llLongRent = Utils.findRequiredViewAsType(source, R.id.ll_long_rent, "field 'llLongRent'", LinearLayout.class);
    // The last binding is the root container with ID layout, held in mLayout.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is nulled.
    ParkDetailInforActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before clearing fields makes a repeated unbind() fail at the check
    // above rather than run twice.
    this.target = null;

    // Clearing every field drops the activity's hold on these views, so none of them may be used
    // after unbind().
    target.imgPark = null;
    target.renZhengLog = null;
    target.lly_navigation = null;
    target.txtParkName = null;
    target.txtDetailAddress = null;
    target.txtTotalPark = null;
    target.txtIdlePark = null;
    target.spaceControlLayout = null;
    target.txtCharge = null;
    target.spaceInfoLayout = null;
    target.grallery = null;
    target.lly_parkService = null;
    target.ll_parkauth_layout = null;
    target.tv_authstate = null;
    target.ll_parking_space = null;
    target.tv_space_name = null;
    target.tv_parking_space_info = null;
    target.rl_park_space_num = null;
    target.tv_parking_chuzhu_info = null;
    target.tv_parking_more = null;
    target.rl_parking_space_rent = null;
    target.ivLongRent = null;
    target.tvLongSpaceName = null;
    target.tvLongInfo = null;
    target.rlLongRent = null;
    target.rl_long_rent_space_num = null;
    target.tvLongNum = null;
    target.tvLongMore = null;
    target.llLongRent = null;
    target.mLayout = null;
  }
}
