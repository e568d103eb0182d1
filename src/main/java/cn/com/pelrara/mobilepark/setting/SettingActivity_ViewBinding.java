/*
 * Binds the views of the settings screen to fields of a SettingActivity and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any given root. Each view id is looked up, checked against its expected type and stored
 * in the matching activity field. unbind() nulls those same fields and the stored target, so it
 * can run only once; a second call throws IllegalStateException. Binding has to happen after the
 * activity's layout is in place, because every lookup is required.
 */
package cn.com.pelrara.mobilepark.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind(), and that null is what
   * marks the binding as already cleared.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the id is absent
    // under the source or the view is not of the given class, so a layout change that drops or
    // retypes a view fails at bind time.
    target.rlAdvice = Utils.findRequiredViewAsType(source, R.id.rl_advice, "field 'rlAdvice'", RelativeLayout.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.rlCleanCache = Utils.findRequiredViewAsType(source, R.id.rl_clean_cache, "field 'rlCleanCache'", RelativeLayout.class);
    target.rlChangePhone = Utils.findRequiredViewAsType(source, R.id.rl_change_phone, "field 'rlChangePhone'", RelativeLayout.class);
    target.rlChangeNick = Utils.findRequiredViewAsType(source, R.id.rl_change_nick, "field 'rlChangeNick'", RelativeLayout.class);
    // The auto-lock toggle is the project's own SwitchButton, so the layout must declare that
    // class for this id.
    target.sbAutoLock = Utils.findRequiredViewAsType(source, R.id.sb_auto_lock, "field 'sbAutoLock'", SwitchButton.class);
    target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    target.rlExit = Utils.findRequiredViewAsType(source, R.id.rl_exit, "field 'rlExit'", RelativeLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.rlLockOperate = Utils.findRequiredViewAsType(source, R.id.rl_lock_operate, "field 'rlLockOperate'", RelativeLayout.class);
    target.llOK = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'llOK'", LinearLayout.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
      target.rl_update = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'rl_update'", RelativeLayout.class);
      target.rl_free_password = Utils.findRequiredViewAsType(source, R.id.rl_free_password, "field 'rl_free_password'", RelativeLayout.class);
      target.tv_free_password = Utils.findRequiredViewAsType(source, R.id.tv_free_password, "field 'tv_free_password'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a double unbind, which would otherwise quietly null fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call to unbind() hits the guard above.
    this.target = null;

    // Nulling every bound field stops the activity from holding these views after unbinding; the
    // list must mirror the constructor's assignments.
    target.rlAdvice = null;
    target.rlRecommend = null;
    target.tvCacheSize = null;
    target.rlCleanCache = null;
    target.rlChangePhone = null;
    target.rlChangeNick = null;
    target.sbAutoLock = null;
    target.rlAbout = null;
    target.rlExit = null;
    target.llCancel = null;
    target.rlLockOperate = null;
    target.llOK = null;
    target.rl_help = null;
      target.rl_update = null;
      target.rl_free_password = null;
      target.tv_free_password = null;
  }
}
