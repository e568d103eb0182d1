/*
 * Connects CardDetailActivity's annotated view fields to views in a layout and clears them again.
 * The one-argument constructor searches the activity window's decor view, and the two-argument one
 * looks up each id under the given root. findRequiredViewAsType fails when a view is missing or
 * has another type. unbind nulls every field and the stored target, so a second call throws.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind treats null here as a sign of a repeated call.
   */
  private CardDetailActivity target;

  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    // Uses the window's whole view tree as the search root, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
    this.target = target;

    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'tvCardNum'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
    target.tvTicketNum = Utils.findRequiredViewAsType(source, R.id.tv_ticketNum, "field 'tvTicketNum'", TextView.class);
    target.tvScoreNum = Utils.findRequiredViewAsType(source, R.id.tv_scoreNum, "field 'tvScoreNum'", TextView.class);
    target.tvCardBrief = Utils.findRequiredViewAsType(source, R.id.tv_card_brief, "field 'tvCardBrief'", TextView.class);
    target.llExchangeCoupon = Utils.findRequiredViewAsType(source, R.id.ll_exchange_coupon, "field 'llExchangeCoupon'", LinearLayout.class);
    target.llCardDelete = Utils.findRequiredViewAsType(source, R.id.ll_card_delete, "field 'llCardDelete'", LinearLayout.class);
    target.llCardDisable = Utils.findRequiredViewAsType(source, R.id.ll_card_disable, "field 'llCardDisable'", LinearLayout.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    target.rlCardOperate = Utils.findRequiredViewAsType(source, R.id.rl_card_operate, "field 'rlCardOperate'", RelativeLayout.class);
    target.rlUseHistory = Utils.findRequiredViewAsType(source, R.id.rl_use_history, "field 'rlUseHistory'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity once unbind returns.
    this.target = null;

    target.tvCardName = null;
    target.tvCardNum = null;
    target.tvPhoneNum = null;
    target.tvTicketNum = null;
    target.tvScoreNum = null;
    target.tvCardBrief = null;
    target.llExchangeCoupon = null;
    target.llCardDelete = null;
    target.llCardDisable = null;
    target.llCancel = null;
    target.rlCardOperate = null;
    target.rlUseHistory = null;
  }
}
