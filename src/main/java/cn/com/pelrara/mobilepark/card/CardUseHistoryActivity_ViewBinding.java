/*
 * Binds the three views of CardUseHistoryActivity to its fields by id: the no-card panel, the
 * no-network panel and the history list. The lookup root is either a given view or the activity's
 * decor view. unbind clears the same three fields and can succeed only once, since it drops its
 * reference to the activity.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class CardUseHistoryActivity_ViewBinding implements Unbinder {
  private CardUseHistoryActivity target;

  @UiThread
  public CardUseHistoryActivity_ViewBinding(CardUseHistoryActivity target) {
    // Uses the activity's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardUseHistoryActivity_ViewBinding(CardUseHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type; the quoted
    // text names the field in that error.
    target.llNoCard = Utils.findRequiredViewAsType(source, R.id.ll_no_card, "field 'llNoCard'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    target.xlvCardUseHistory = Utils.findRequiredViewAsType(source, R.id.xlv_card_use_history, "field 'xlvCardUseHistory'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardUseHistoryActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoCard = null;
    target.llNoNet = null;
    target.xlvCardUseHistory = null;
  }
}
