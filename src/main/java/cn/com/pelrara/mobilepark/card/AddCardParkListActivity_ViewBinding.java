/*
 * Connects AddCardParkListActivity's six view fields to the views with the matching IDs, following
 * the activity's @BindView annotations, and sets them back to null on unbind. The constructor
 * resolves every view at once, so the layout must already be set. The target field records whether
 * bindings are live, and it lets unbind run only once.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class AddCardParkListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null, and it is then used to refuse a
   * second unbind.
   */
  private AddCardParkListActivity target;

  @UiThread
  public AddCardParkListActivity_ViewBinding(AddCardParkListActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCardParkListActivity_ViewBinding(AddCardParkListActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the ID is absent or the view has another type. The
    // quoted field name is used in that message.
    target.etSearchKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_keyword, "field 'etSearchKeyword'", EditText.class);
    target.ivClearSearchKeyword = Utils.findRequiredViewAsType(source, R.id.iv_clear_search_keyword, "field 'ivClearSearchKeyword'", ImageView.class);
    target.xlvPark = Utils.findRequiredViewAsType(source, R.id.xlv_park, "field 'xlvPark'", XListView.class);
    target.llParkInfo = Utils.findRequiredViewAsType(source, R.id.ll_park_info, "field 'llParkInfo'", LinearLayout.class);
    target.llNoPark = Utils.findRequiredViewAsType(source, R.id.ll_no_park, "field 'llNoPark'", LinearLayout.class);
    target.llCardNoNet = Utils.findRequiredViewAsType(source, R.id.ll_card_no_net, "field 'llCardNoNet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardParkListActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are cleared.
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Any later use of them in
    // the activity would hit a NullPointerException.
    target.etSearchKeyword = null;
    target.ivClearSearchKeyword = null;
    target.xlvPark = null;
    target.llParkInfo = null;
    target.llNoPark = null;
    target.llCardNoNet = null;
  }
}
