/*
 * Finds the views of a MyCardCouponActivity by id and stores them in the activity's fields, then
 * sets those fields back to null on unbind. The one-argument constructor searches from the
 * window's decor view, so the activity's layout must already be set when it runs. Every lookup in
 * the second constructor is required: a missing id or a view of the wrong type throws, and the
 * message names the field being filled. unbind works once; after it, the activity's view fields
 * are null and a second call throws.
 */
package cn.com.pelrara.mobilepark.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

/**
 * @ClassName: MyCardCouponActivity_ViewBinding
 * @Description: MyCardCouponActivity 绑定类
 */
public class MyCardCouponActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards marks the binding as cleared.
   */
  private MyCardCouponActivity target;

  @UiThread
  public MyCardCouponActivity_ViewBinding(MyCardCouponActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCardCouponActivity_ViewBinding(MyCardCouponActivity target, View source) {
    this.target = target;

    // The quoted text is used only in the error message when this view is missing or of another
    // type.
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.llMyCoupon = Utils.findRequiredViewAsType(source, R.id.ll_my_coupon, "field 'llMyCoupon'", LinearLayout.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.llMyCard = Utils.findRequiredViewAsType(source, R.id.ll_my_card, "field 'llMyCard'", LinearLayout.class);
    target.llNoCard = Utils.findRequiredViewAsType(source, R.id.ll_no_card, "field 'llNoCard'", LinearLayout.class);
    target.llNoCoupon = Utils.findRequiredViewAsType(source, R.id.ll_no_coupon, "field 'llNoCoupon'", LinearLayout.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_no_net, "field 'llNoNet'", LinearLayout.class);
    // The card list is a plain ListView, while the coupon and balance lists are XListView, so
    // these ids must point to views of exactly those types in the layout.
    target.listViewCard = Utils.findRequiredViewAsType(source, R.id.ListView_my_card, "field 'listViewCard'", ListView.class);
    target.llMyCardList = Utils.findRequiredViewAsType(source, R.id.ll_my_card_list, "field 'llMyCardList'", LinearLayout.class);
    target.listViewCoupon = Utils.findRequiredViewAsType(source, R.id.xListView_my_coupon, "field 'listViewCoupon'", XListView.class);
    target.llAddCard = Utils.findRequiredViewAsType(source, R.id.ll_add_card, "field 'llAddCard'", LinearLayout.class);
    target.llScanQrcode = Utils.findRequiredViewAsType(source, R.id.ll_scan_qrcode, "field 'llScanQrcode'", LinearLayout.class);
    target.llExchangeCoupon = Utils.findRequiredViewAsType(source, R.id.ll_exchange_coupon, "field 'llExchangeCoupon'", LinearLayout.class);
    target.llCouponCenter = Utils.findRequiredViewAsType(source, R.id.ll_coupon_center, "field 'llCouponCenter'", LinearLayout.class);
    target.llGetCouponInfo = Utils.findRequiredViewAsType(source, R.id.ll_get_coupon_info, "field 'llGetCouponInfo'", LinearLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.llMyBalance = Utils.findRequiredViewAsType(source, R.id.ll_my_balance, "field 'llMyBalance'", LinearLayout.class);
    target.llNoChange = Utils.findRequiredViewAsType(source, R.id.ll_no_change, "field 'llNoChange'", LinearLayout.class);
    target.llNoNetChange = Utils.findRequiredViewAsType(source, R.id.ll_no_net_change, "field 'llNoNetChange'", LinearLayout.class);
    // vLeft and vRight take any view type, since they are looked up without a type check.
    target.vLeft = Utils.findRequiredView(source, R.id.v_left, "field 'vLeft'");
    target.vRight = Utils.findRequiredView(source, R.id.v_right, "field 'vRight'");
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'tvWallet'", TextView.class);
    target.llWithdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    // cbAuto must be a CheckBox or one of its subclasses in the layout, or binding fails.
    target.cbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'cbAuto'", CheckBox.class);
    target.xlvBalance = Utils.findRequiredViewAsType(source, R.id.xlv_balance, "field 'xlvBalance'", XListView.class);
    target.llWallet = Utils.findRequiredViewAsType(source, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
    target.llCardCoupon = Utils.findRequiredViewAsType(source, R.id.ll_card_coupon, "field 'llCardCoupon'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
  }

  /**
   * A subclass that overrides unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCardCouponActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    // After this, any code in the activity that still uses these fields gets null, so view access
    // must stop before unbind.
    target.tvCoupon = null;
    target.llMyCoupon = null;
    target.tvCard = null;
    target.llMyCard = null;
    target.llNoCard = null;
    target.llNoCoupon = null;
    target.llNoNet = null;
    target.listViewCard = null;
    target.llMyCardList = null;
    target.listViewCoupon = null;
    target.llAddCard = null;
    target.llScanQrcode = null;
    target.llExchangeCoupon = null;
    target.llCouponCenter = null;
    target.llGetCouponInfo = null;
    target.tvBalance = null;
    target.llMyBalance = null;
    target.llNoChange = null;
    target.llNoNetChange = null;
    target.vLeft = null;
    target.vRight = null;
    target.tvWallet = null;
    target.llWithdraw = null;
    target.cbAuto = null;
    target.xlvBalance = null;
    target.llWallet = null;
    target.llCardCoupon = null;
    target.llBottom = null;
    target.llRecharge = null;
  }
}
