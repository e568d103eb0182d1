/*
 * Attaches MsgActivity's view fields by looking up each layout ID under a source view and casting
 * the result to the field's type, and detaches them again in unbind. The one-argument constructor
 * uses the activity window's decor view as the source, so lookups cover the whole window. unbind
 * can run only once: it clears the stored target first, and a second call finds it null and throws
 * IllegalStateException.
 */
package cn.com.pelrara.mobilepark.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class MsgActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private MsgActivity target;

  @UiThread
  public MsgActivity_ViewBinding(MsgActivity target) {
    // The decor view is the root of the activity's window, so every view set as the activity's
    // content lies beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgActivity_ViewBinding(MsgActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to match the given class; the quoted field
    // description names the field in the failure message if it does not.
    target.unlockTip = Utils.findRequiredViewAsType(source, R.id.rl_unlock_tip, "field 'unlockTip'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llOK = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'llOK'", LinearLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.ll_delete_button = Utils.findRequiredViewAsType(source, R.id.rl_delete_button, "field 'll_delete_button'", RelativeLayout.class);
    target.ll_no_msg = Utils.findRequiredViewAsType(source, R.id.ll_no_msg, "field 'll_no_msg'", LinearLayout.class);
    // The message list is bound as the app's own XListView class, so the view with ID xListView
    // must be of that type.
    target.msgListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'msgListView'", XListView.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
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
    MsgActivity target = this.target;
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeat call fails at the check
    // above.
    this.target = null;

    // Nulling each field drops the activity's references to these views.
    target.unlockTip = null;
    target.tvTip = null;
    target.llOK = null;
    target.llCancel = null;
    target.ll_delete_button = null;
    target.ll_no_msg = null;
    target.msgListView = null;
    target.tvSelectAll = null;
    target.tvDelete = null;
    target.rlOpenAutoLock = null;
    target.llAutoLockOk = null;
    target.llAutoLockCancel = null;
    target.rlCertifyNotice = null;
    target.llCarOwnerertify = null;
    target.llNoticeCancel = null;
    target.llOtherCertify = null;
  }
}
