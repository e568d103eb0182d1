/*
 * ButterKnife binding for MyCarListActivity: it looks up eleven views by ID and assigns them to
 * the activity's fields. These include the add-plate button, the no-plate and no-network panels,
 * the list, and the auto-lock and certification notice panels with their buttons. unbind nulls the
 * same eleven fields and can run only once.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class MyCarListActivity_ViewBinding implements Unbinder {
  private MyCarListActivity target;

  @UiThread
  public MyCarListActivity_ViewBinding(MyCarListActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCarListActivity_ViewBinding(MyCarListActivity target, View source) {
    // findRequiredViewAsType throws if an ID is missing from the layout or the view has a
    // different type, naming the field in the message.
    this.target = target;

    target.btnAddPlate = Utils.findRequiredViewAsType(source, R.id.btn_add_plate, "field 'btnAddPlate'", Button.class);
    target.llNoPlate = Utils.findRequiredViewAsType(source, R.id.ll_no_plate, "field 'llNoPlate'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
    target.rlOpenAutoLock = Utils.findRequiredViewAsType(source, R.id.rl_open_autolock, "field 'rlOpenAutoLock'", RelativeLayout.class);
    target.llAutoLockOk = Utils.findRequiredViewAsType(source, R.id.ll_autolock_ok, "field 'llAutoLockOk'", LinearLayout.class);
    target.llAutoLockCancel = Utils.findRequiredViewAsType(source, R.id.ll_autolock_cancel, "field 'llAutoLockCancel'", LinearLayout.class);
    target.rlCertifyNotice = Utils.findRequiredViewAsType(source, R.id.rl_certify_notice, "field 'rlCertifyNotice'", RelativeLayout.class);
    target.llCarOwnerertify = Utils.findRequiredViewAsType(source, R.id.ll_car_owner_certify, "field 'llCarOwnerertify'", LinearLayout.class);
    target.llNoticeCancel = Utils.findRequiredViewAsType(source, R.id.ll_notice_cancel, "field 'llNoticeCancel'", LinearLayout.class);
    target.llOtherCertify = Utils.findRequiredViewAsType(source, R.id.ll_other_certify, "field 'llOtherCertify'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCarListActivity target = this.target;
    // Guards against a double unbind: the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references after unbind keeps the activity from holding the views.
    target.btnAddPlate = null;
    target.llNoPlate = null;
    target.llNoNet = null;
    target.xListView = null;
    target.rlOpenAutoLock = null;
    target.llAutoLockOk = null;
    target.llAutoLockCancel = null;
    target.rlCertifyNotice = null;
    target.llCarOwnerertify = null;
    target.llNoticeCancel = null;
    target.llOtherCertify = null;
  }
}
