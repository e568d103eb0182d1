/*
 * Connects a MyPageActivity's widget fields to the views in its layout, and later disconnects
 * them. The one-argument constructor uses the window's decor view as the search root and hands off
 * to the two-argument constructor. That constructor looks up each view by resource id, casts it to
 * the field's declared class and writes it straight into the activity. unbind reverses this by
 * nulling the same fields and dropping the stored activity. A binding can therefore be undone once
 * only, and a second unbind throws.
 */
package cn.com.pelrara.mobilepark.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.RoundImageView;
import cn.com.pelrara.util.view.SwitchButton;

public class MyPageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  private MyPageActivity target;

  @UiThread
  public MyPageActivity_ViewBinding(MyPageActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across all
    // window content. The activity's content view must already be in place, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPageActivity_ViewBinding(MyPageActivity target, View source) {
    // The activity is stored before any lookup runs. If a lookup throws part way, the target is
    // still recorded and the fields already assigned keep their views.
    this.target = target;

    // Each call finds the view with the given id under source and casts it to the given class.
    // Butter Knife throws if the id is absent or the view has another class, and the quoted text
    // names the field in that error.
    target.ll_ok = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'll_ok'", LinearLayout.class);
    target.ll_cancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'll_cancel'", LinearLayout.class);
    target.rl_lock_operate = Utils.findRequiredViewAsType(source, R.id.rl_lock_operate, "field 'rl_lock_operate'", RelativeLayout.class);
    target.rl_person_info = Utils.findRequiredViewAsType(source, R.id.rl_person_info, "field 'rl_person_info'", RelativeLayout.class);
    target.rl_mycar = Utils.findRequiredViewAsType(source, R.id.rl_mycar, "field 'rl_mycar'", RelativeLayout.class);
    target.rl_myspace = Utils.findRequiredViewAsType(source, R.id.rl_myspace, "field 'rl_myspace'", RelativeLayout.class);
    target.rl_mybill = Utils.findRequiredViewAsType(source, R.id.rl_mybill, "field 'rl_mybill'", RelativeLayout.class);
    target.rl_favorite_parks = Utils.findRequiredViewAsType(source, R.id.rl_favorite_parks, "field 'rl_favorite_parks'", RelativeLayout.class);
    target.rl_my_wallet = Utils.findRequiredViewAsType(source, R.id.rl_my_wallet, "field 'rl_my_wallet'", RelativeLayout.class);
    target.tv_free_password = Utils.findRequiredViewAsType(source, R.id.tv_free_password, "field 'tv_free_password'", TextView.class);
    target.rl_free_password = Utils.findRequiredViewAsType(source, R.id.rl_free_password, "field 'rl_free_password'", RelativeLayout.class);
    // The layout element with this id must be the project's SwitchButton, or a subclass of it, for
    // the cast to succeed.
    target.sb_auto_lock = Utils.findRequiredViewAsType(source, R.id.sb_auto_lock, "field 'sb_auto_lock'", SwitchButton.class);
    target.rl_auto_lock = Utils.findRequiredViewAsType(source, R.id.rl_auto_lock, "field 'rl_auto_lock'", RelativeLayout.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    target.rl_advice = Utils.findRequiredViewAsType(source, R.id.rl_advice, "field 'rl_advice'", RelativeLayout.class);
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    target.rl_clean_cache = Utils.findRequiredViewAsType(source, R.id.rl_clean_cache, "field 'rl_clean_cache'", RelativeLayout.class);
    target.rl_about = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    // The same applies here to RoundImageView: the layout must use that class for iv_person_info.
    target.iv_person_info = Utils.findRequiredViewAsType(source, R.id.iv_person_info, "field 'iv_person_info'", RoundImageView.class);
    target.tv_login_state = Utils.findRequiredViewAsType(source, R.id.tv_login_state, "field 'tv_login_state'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_telno = Utils.findRequiredViewAsType(source, R.id.tv_telno, "field 'tv_telno'", TextView.class);
    target.rl_my_invoice = Utils.findRequiredViewAsType(source, R.id.rl_my_invoice, "field 'rl_my_invoice'", RelativeLayout.class);
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind has to call this version to have these
   * fields cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyPageActivity target = this.target;
    // A null target means unbind has already run, so a second call fails loudly instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored activity is cleared before its fields are, so any later unbind call hits the
    // check above.
    this.target = null;

    // The list below nulls exactly the fields the constructor assigned, which removes the
    // activity's references to the views. When a binding is added to or removed from the
    // constructor, this list must change with it.
    target.ll_ok = null;
    target.ll_cancel = null;
    target.rl_lock_operate = null;
    target.rl_person_info = null;
    target.rl_mycar = null;
    target.rl_myspace = null;
    target.rl_mybill = null;
    target.rl_favorite_parks = null;
    target.rl_my_wallet = null;
    target.tv_free_password = null;
    target.rl_free_password = null;
    target.sb_auto_lock = null;
    target.rl_auto_lock = null;
    target.rl_help = null;
    target.rl_advice = null;
    target.tv_cache_size = null;
    target.rl_clean_cache = null;
    target.rl_about = null;
    target.fl_root = null;
    target.iv_person_info = null;
    target.tv_login_state = null;
    target.tv_user_name = null;
    target.tv_telno = null;
    target.rl_my_invoice = null;
  }
}
