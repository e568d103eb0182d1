/*
 * Looks up each annotated view of ParkFavoriteActivity by its ID and assigns it to the matching
 * field. unbind clears those fields again. By default the lookup root is the activity's decor
 * view, so setContentView must run before binding, as onCreate does. The findRequiredViewAsType
 * calls fail when a view ID is missing from the layout; each call passes a field description that
 * names the field in that failure.
 */
package cn.com.pelrara.mobilepark.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class ParkFavoriteActivity_ViewBinding implements Unbinder {
  private ParkFavoriteActivity target;

  @UiThread
  public ParkFavoriteActivity_ViewBinding(ParkFavoriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkFavoriteActivity_ViewBinding(ParkFavoriteActivity target, View source) {
    this.target = target;

    target.btnGoMap = Utils.findRequiredViewAsType(source, R.id.btn_go_map, "field 'btnGoMap'", Button.class);
    target.llNoFavorite = Utils.findRequiredViewAsType(source, R.id.ll_no_favorite, "field 'llNoFavorite'", LinearLayout.class);
    target.llFavoriteNoNet = Utils.findRequiredViewAsType(source, R.id.ll_favorite_no_net, "field 'llFavoriteNoNet'", LinearLayout.class);
    target.xvParkFavorite = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xvParkFavorite'", XListView.class);
    target.ll_page_loading = Utils.findRequiredViewAsType(source, R.id.ll_page_loading, "field 'll_page_loading'", LinearLayout.class);
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkFavoriteActivity target = this.target;
    // A second unbind throws because target was set to null by the first. This keeps the fields
    // from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoMap = null;
    target.llNoFavorite = null;
    target.llFavoriteNoNet = null;
    target.xvParkFavorite = null;
    target.ll_page_loading = null;
    target.iv_page_loading = null;
    target.ll_content = null;
  }
}
