/*
 * Exercises the wallet's coupon and member-card tabs against StubServer, with each test logged in
 * as its own account. The tests switch tabs by clicking ll_my_coupon and ll_my_card, and reach
 * history, detail and follow-up screens through AppDriver.follow. The card helper is shared by
 * three tests. One test stops the server and must restart it so that later tests still get
 * answers.
 */
package cn.com.pelrara.mobilepark.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.coupon.CouponCenterActivity;
import stubserver.StubServer;

/** The wallet's coupon and member-card tabs: lists and history, adding, viewing, exchanging, disabling and deleting cards, the coupon center. */
@RunWith(RobolectricTestRunner.class)
public class MyCardCouponTest {
    @Test
    public void currentAndHistoryCouponsAndCardsAreListedApart() {
        // This account has one current and one history item of each kind, and every check below
        // depends on them staying apart.
        Activity wallet = AppDriver.wallet("13811111401");
        AppDriver.click(wallet, R.id.ll_my_coupon);
        assertTrue(AppDriver.await(() -> AppDriver.shown(wallet, "文化广场5元停车券"), 10000));
        // The negative check means something only after the positive await, because the list has
        // loaded by then.
        assertFalse(AppDriver.shown(wallet, "武林广场3元停车券"));
        AppDriver.click(wallet, R.id.ll_my_card);
        assertTrue(AppDriver.await(() -> AppDriver.shown(wallet, "文化广场会员卡"), 10000));
        assertFalse(AppDriver.shown(wallet, "武林广场会员卡"));
        // home_right opens the history screen, which has the same tab views as the wallet.
        AppDriver.click(wallet, R.id.home_right);
        Activity history = AppDriver.follow(wallet, 10000);
        assertTrue(AppDriver.await(() -> AppDriver.shown(history, "武林广场会员卡"), 10000));
        assertFalse(AppDriver.shown(history, "文化广场会员卡"));
        AppDriver.click(history, R.id.ll_my_coupon);
        assertTrue(AppDriver.await(() -> AppDriver.shown(history, "武林广场3元停车券"), 10000));
        assertFalse(AppDriver.shown(history, "文化广场5元停车券"));
    }

    @Test
    public void parkMemberCardIsAddedWithTheAgreementAndAnSmsCode() {
        Activity wallet = AppDriver.wallet("13811111466");
        // The location is set before the park list opens.
        AppDriver.locate();
        AppDriver.click(wallet, R.id.ll_my_card);
        AppDriver.click(wallet, R.id.ll_add_card);
        Activity parks = AppDriver.follow(wallet, 10000);
        assertTrue(AppDriver.await(() -> AppDriver.shown(parks, "武林广场停车场") && AppDriver.shown(parks, "西湖文化广场地下停车场"), 10000));
        // Typing 武林 must hide the other park. Clearing the keyword with the cross must bring it
        // back, so the list does not keep the filtered result.
        AppDriver.type(parks, R.id.et_search_keyword, "武林");
        assertTrue(AppDriver.await(() -> !AppDriver.shown(parks, "西湖文化广场地下停车场"), 10000));
        AppDriver.click(parks, R.id.iv_clear_search_keyword);
        assertTrue(AppDriver.await(() -> AppDriver.shown(parks, "西湖文化广场地下停车场"), 10000));
        AppDriver.clickRow(parks, R.id.xlv_park, "西湖文化广场地下停车场");
        Activity add = AppDriver.follow(parks, 10000);
        assertTrue(AppDriver.await(() -> AppDriver.shown(add, "文化广场会员卡"), 10000));
        AppDriver.click(add, R.id.btn_ok);
        // Submitting before the agreement box is ticked gives only this toast.
        assertEquals("请先阅读并同意会员卡服务协议!", AppDriver.latestToast());
        AppDriver.click(add, R.id.tv_soft_rule);
        Activity rule = AppDriver.follow(add, 10000);
        assertTrue(AppDriver.await(() -> AppDriver.shown(rule, "1. 积分可在停车缴费时抵扣"), 10000));
        AppDriver.click(rule, R.id.btn_ok);
        // Robolectric does not deliver activity results by itself, so returnResult hands the
        // agreement screen's OK back, and that ticks cb_is_read_rule.
        AppDriver.returnResult(rule, add);
        assertTrue(((CheckBox) add.findViewById(R.id.cb_is_read_rule)).isChecked());
        // The code from login is recorded first, so the await below can tell when a new code has
        // been issued.
        String loginCode = StubServer.lastSmsCode("13811111466");
        AppDriver.click(add, R.id.btn_fetch_code);
        assertTrue(AppDriver.await(() -> !loginCode.equals(StubServer.lastSmsCode("13811111466")), 10000));
        AppDriver.type(add, R.id.et_sms_code, StubServer.lastSmsCode("13811111466"));
        AppDriver.click(add, R.id.btn_ok);
        // A correct code leads on to the card list, which must then show the new card.
        Activity cards = AppDriver.follow(add, 10000);
        assertEquals("添加会员卡成功", AppDriver.latestToast());
        assertTrue(AppDriver.await(() -> AppDriver.shown(cards, "文化广场会员卡"), 10000));
    }

    @Test
    public void memberCardShowsItsUseHistoryAndExchangesPointsForACoupon() {
        Activity wallet = AppDriver.wallet("13811111406");
        Activity detail = card(wallet, "文化广场会员卡");
        String screen = AppDriver.describe(detail);
        // The screen text is the assertion message, so a failure shows what was displayed. The
        // card number, the 200.00 points and the 2.00 value are checked together.
        assertTrue(screen, screen.contains("M100114061") && screen.contains("200.00") && screen.contains("2.00"));
        AppDriver.click(detail, R.id.rl_use_history);
        Activity uses = AppDriver.follow(detail, 10000);
        assertTrue(AppDriver.await(() -> AppDriver.shown(uses, "E14060001") && AppDriver.shown(uses, "100积分"), 10000));
        AppDriver.click(detail, R.id.ll_exchange_coupon);
        Activity exchange = AppDriver.follow(detail, 10000);
        assertTrue(AppDriver.await(() -> AppDriver.shown(exchange, "当前积分：200.00"), 10000));
        ListView rules = exchange.findViewById(R.id.lv_exchange_rule);
        // Exactly one exchange rule must be loaded before the first attempt.
        assertTrue(AppDriver.await(() -> rules.getAdapter().getCount() == 1, 10000));
        AppDriver.click(exchange, R.id.btn_exchange);
        assertEquals("请选择要兑换的停车券", AppDriver.latestToast());
        // The single rule is selected through its row checkbox. Without this, the exchange gives
        // the choose-a-coupon toast, as the previous step showed.
        rules.getAdapter().getView(0, null, rules).findViewById(R.id.chk_coupon_check).performClick();
        AppDriver.click(exchange, R.id.btn_exchange);
        assertTrue(AppDriver.await(exchange::isFinishing, 10000));
        assertEquals("兑换成功", AppDriver.latestToast());
        AppDriver.click(wallet, R.id.ll_my_coupon);
        assertTrue(AppDriver.await(() -> AppDriver.shown(wallet, "文化广场5元停车券"), 10000));
        // The card is reopened after the exchange: it had 200.00 points before and shows 100.00
        // after.
        assertEquals("100.00", ((TextView) card(wallet, "文化广场会员卡").findViewById(R.id.tv_scoreNum)).getText().toString());
    }

    @Test
    public void disabledCardMovesToHistoryWhereItIsDeleted() {
        Activity wallet = AppDriver.wallet("13811111407");
        Activity detail = card(wallet, "武林广场会员卡");
        // home_right opens the card's menu, which contains ll_card_disable, and later
        // ll_card_delete.
        AppDriver.click(detail, R.id.home_right);
        AppDriver.click(detail, R.id.ll_card_disable);
        assertTrue(AppDriver.await(detail::isFinishing, 10000));
        assertEquals("禁用会员卡成功!", AppDriver.latestToast());
        // With its current card disabled, the wallet shows the empty-card view ll_no_card.
        assertTrue(AppDriver.await(() -> wallet.findViewById(R.id.ll_no_card).isShown(), 10000));
        AppDriver.click(wallet, R.id.home_right);
        Activity history = AppDriver.follow(wallet, 10000);
        assertTrue(AppDriver.await(() -> AppDriver.shown(history, "武林广场会员卡"), 10000));
        AppDriver.clickRow(history, R.id.xListView_my_card, "武林广场会员卡");
        Activity disabled = AppDriver.follow(history, 10000);
        // A disabled card opened from history hides the exchange-coupon entry.
        assertFalse(disabled.findViewById(R.id.ll_exchange_coupon).isShown());
        AppDriver.click(disabled, R.id.home_right);
        AppDriver.click(disabled, R.id.ll_card_delete);
        assertTrue(AppDriver.await(disabled::isFinishing, 10000));
        assertEquals("删除会员卡成功!", AppDriver.latestToast());
    }

    @Test
    public void couponCenterListsCardCouponsThatExpandAndCollapse() {
        Activity wallet = AppDriver.wallet("13811111401");
        AppDriver.click(wallet, R.id.ll_my_coupon);
        AppDriver.click(wallet, R.id.ll_coupon_center);
        Activity center = AppDriver.follow(wallet, 10000);
        assertTrue(center instanceof CouponCenterActivity);
        assertTrue(AppDriver.await(() -> AppDriver.shown(center, "E14010001"), 10000));
        assertFalse(AppDriver.shown(center, "使用规则"));
        // The same row is clicked twice. The first click expands it to show 使用规则, and the second
        // collapses it again.
        AppDriver.clickRow(center, R.id.xlv_coupon_center, "E14010001");
        assertTrue(AppDriver.await(() -> AppDriver.shown(center, "使用规则"), 10000));
        AppDriver.clickRow(center, R.id.xlv_coupon_center, "E14010001");
        assertTrue(AppDriver.await(() -> !AppDriver.shown(center, "使用规则"), 10000));
    }

    @Test
    public void walletTabOpenedAfterTheCardTabShowsTheBalance() {
        Activity home = AppDriver.login("13811111401");
        // The wallet is started directly with the extra pageType 2 instead of through home. The
        // balance tab opened next must still load 50.00.
        Activity wallet = AppDriver.start(MyCardCouponActivity.class, new Intent(home, MyCardCouponActivity.class).putExtra("pageType", 2));
        AppDriver.click(wallet, R.id.ll_my_balance);
        assertTrue(AppDriver.await(() -> "50.00".equals(AppDriver.text(wallet, R.id.tv_wallet)), 10000));
    }

    @Test
    public void cardUseHistoryOffersARetryWhenTheServerCannotBeReached() {
        Activity detail = card(AppDriver.wallet("13811111406"), "文化广场会员卡");
        // The server stops only after the card detail has loaded, so only the use-history request
        // fails.
        StubServer.stop();
        try {
            Activity uses = AppDriver.open(detail, R.id.rl_use_history);
            // The longer 15000 limit allows time for the failed connection before ll_no_net
            // appears.
            assertTrue(AppDriver.await(() -> uses.findViewById(R.id.ll_no_net).isShown(), 15000));
        } finally {
            // The server is restarted in finally, so later tests get answers even when the
            // assertion fails.
            AppDriver.server();
        }
    }

    /** Opens a card from the wallet's member-card tab. */
    private static Activity card(Activity wallet, String name) {
        AppDriver.click(wallet, R.id.ll_my_card);
        // The await result is not asserted, so if the card is missing the failure shows up at
        // clickRow or follow.
        AppDriver.await(() -> AppDriver.shown(wallet, name), 10000);
        AppDriver.clickRow(wallet, R.id.ListView_my_card, name);
        return AppDriver.follow(wallet, 10000);
    }
}
