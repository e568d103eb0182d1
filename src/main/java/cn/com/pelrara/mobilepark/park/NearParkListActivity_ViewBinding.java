/*
 * Binds eight required views of the nearby-park list activity onto its fields by resource ID and
 * clears them on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup throws if the view is missing or has the wrong type, naming the field in the message.
 * Clearing target first lets unbind succeed once; a repeated call finds null and throws
 * IllegalStateException.
 */
package cn.com.pelrara.mobilepark.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class NearParkListActivity_ViewBinding implements Unbinder {
  private NearParkListActivity target;

  @UiThread
  public NearParkListActivity_ViewBinding(NearParkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearParkListActivity_ViewBinding(NearParkListActivity target, View source) {
    this.target = target;

    target.btnGoMap = Utils.findRequiredViewAsType(source, R.id.btn_go_map, "field 'btnGoMap'", Button.class);
    target.llNoFavorite = Utils.findRequiredViewAsType(source, R.id.ll_no_favorite, "field 'llNoFavorite'", LinearLayout.class);
    target.llFavoriteNoNet = Utils.findRequiredViewAsType(source, R.id.ll_favorite_no_net, "field 'llFavoriteNoNet'", LinearLayout.class);
    // The list field xvParkFavorite is bound from the xListView id, and its type must be
    // XListView.
    target.xvParkFavorite = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xvParkFavorite'", XListView.class);
    target.tv_no_park = Utils.findRequiredViewAsType(source, R.id.tv_no_park, "field 'tv_no_park'", TextView.class);
    target.ll_page_loading = Utils.findRequiredViewAsType(source, R.id.ll_page_loading, "field 'll_page_loading'", LinearLayout.class);
    target.iv_page_loading = Utils.findRequiredViewAsType(source, R.id.iv_page_loading, "field 'iv_page_loading'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearParkListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoMap = null;
    target.llNoFavorite = null;
    target.llFavoriteNoNet = null;
    target.xvParkFavorite = null;
    target.tv_no_park = null;
    target.ll_page_loading = null;
    target.iv_page_loading = null;
    // After this, any use of the activity's bound fields sees null.
    target.ll_content = null;
  }
}
