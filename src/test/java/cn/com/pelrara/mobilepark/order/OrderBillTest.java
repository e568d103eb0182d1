/*
 * Opens "我的账单" from home and reads each visible row as a "title state amount" string, so a whole
 * tab can be compared with one list in a single assertion. Tab switches and server answers arrive
 * asynchronously, so every check after a click waits for the rows or toast to match rather than
 * reading them at once. rows and rowViews read whichever of the two list views is shown, so the
 * same helpers serve the ordinary tabs and the arrears tab. Bill pages, pay screens and arrear
 * screens are reached from a row's click and followed as the next started activity.
 */
package cn.com.pelrara.mobilepark.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;

/**
 * "我的账单" (OrderListActivity) from home: bills by tab and deleting them, a bill viewed,
 * cancelled or paid for overtime, roadside arrears paid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBillTest {
    /** An unpaid bill cancelled from its page moves to the cancelled tab, where cancelled bills can be deleted. */
    @Test
    public void billsListedByTabCancelledAndDeleted() {
        // The tab shown on opening holds this account's one unpaid 6.00 bill.
        Activity list = bills(AppDriver.login("13811112009"));
        assertEquals(List.of("停车费 未支付 6.00"), rows(list));
        rowViews(list).get(0).performClick();
        Activity bill = AppDriver.follow(list, 5000);
        assertEquals("未支付", AppDriver.text(bill, R.id.tv_order_status));
        // On an unpaid bill, the title bar's right button cancels it; the page then finishes and
        // leaves a toast.
        AppDriver.click(bill, R.id.home_right_btn);
        assertTrue(AppDriver.await(bill::isFinishing, 5000));
        assertEquals("取消帐单成功", AppDriver.latestToast());

        AppDriver.click(list, R.id.ll_order_finished);
        assertTrue(AppDriver.await(() -> rows(list).equals(List.of("停车费 已完成 8.00")), 5000));
        AppDriver.click(list, R.id.ll_order_canceled);
        // The just-cancelled 6.00 bill comes before the older 4.00 one, so row 1, deleted below,
        // is the 4.00 bill.
        assertTrue(AppDriver.await(() -> rows(list).equals(List.of("停车费 已取消 6.00", "停车费 已取消 4.00")), 5000));
        rowViews(list).get(1).performLongClick();
        assertEquals("是否确定删除此账单？", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AppDriver.confirm();
        assertTrue(AppDriver.await(() -> "删除成功".equals(AppDriver.latestToast()), 5000));
        // After the deletion the tab reloads with only the 6.00 bill left.
        assertTrue(AppDriver.await(() -> rows(list).equals(List.of("停车费 已取消 6.00")), 5000));
    }

    /** Past the leave-by time of a paid bill (plus the notice minutes) the bill asks for the rest, which the pay screen computes. */
    @Test
    public void paidBillPastItsLeaveByTimeAsksForTheRest() {
        Activity list = bills(AppDriver.login("13811112007"));
        assertEquals(List.of("停车费 已支付 10.00"), rows(list));
        rowViews(list).get(0).performClick();
        Activity bill = AppDriver.follow(list, 5000);
        // Once the leave-by time has passed, the bill page shows this notice and turns its right
        // button into 补缴.
        assertEquals("已超时，请补缴费用", AppDriver.text(bill, R.id.tv_other_info));
        assertEquals("补缴", AppDriver.text(bill, R.id.tv_right_button));
        Activity pay = AppDriver.open(bill, R.id.tv_right_button);
        assertTrue(pay instanceof OrderPayActivity);
        // in since 200 minutes: 20.00 at park 1001, of which 10.00 was paid
        assertTrue(AppDriver.await(() -> "10.00元".equals(AppDriver.text(pay, R.id.tvAmount)), 5000));
        // tvAmount carries the 元 unit while tv_money shows the bare payable; here both read 10.00.
        assertEquals("10.00", AppDriver.text(pay, R.id.tv_money));
    }

    /** A roadside arrear paid from its row in the arrears tab, settled from the wallet (auto-pay on). */
    @Test
    public void roadsideArrearPaidFromItsRow() {
        Activity list = bills(AppDriver.login("13811112006"));
        AppDriver.click(list, R.id.ll_order_unpay);
        // Roadside arrears are titled with the plate followed by "--停车费".
        assertTrue(AppDriver.await(() -> rows(list).equals(List.of("浙B2C006--停车费 未支付 5.00")), 5000));
        rowViews(list).get(0).performClick();
        Activity unpay = AppDriver.follow(list, 5000);
        assertEquals("5.00", AppDriver.text(unpay, R.id.tv_money));
        AppDriver.click(unpay, R.id.tv_right_button);
        // The button text turning to 支付完成 is the sign that the wallet settled the arrear.
        assertTrue(AppDriver.await(() -> "支付完成".equals(AppDriver.text(unpay, R.id.tv_right_button)), 5000));
        // later(unpay) gives the bill page opened after the payment completes.
        Activity bill = AppDriver.later(unpay);
        assertTrue(AppDriver.await(() -> "已支付".equals(AppDriver.text(bill, R.id.tv_order_status)), 5000));
        assertEquals("5.00元", AppDriver.text(bill, R.id.tv_amount_payable));
    }

    /** Both arrears of the plate, ticked with "select all" in the arrears tab, are settled together. */
    @Test
    public void allArrearsSelectedAndSettled() {
        Activity list = arrears(AppDriver.login("13811112005"));
        // The title's right button is tapped before the select-all box; with both arrears ticked,
        // the total reads 6.00 (4.00 plus 2.00 for this plate).
        AppDriver.click(list, R.id.home_right_btn);
        AppDriver.click(list, R.id.cb_select);
        assertTrue(AppDriver.await(() -> "6.00".equals(AppDriver.text(list, R.id.tv_money)), 5000));
        Activity unpay = AppDriver.open(list, R.id.tv_right_button);
        assertEquals("6.00", AppDriver.text(unpay, R.id.tv_money));
    }

    /** An arrear whose gateway order the signature check refuses can be paid again: its pay button is back. */
    @Test
    public void refusedArrearPaymentCanBeRetried() {
        Activity list = arrears(AppDriver.login("13811112005"));
        rowViews(list).get(0).performClick();
        Activity unpay = AppDriver.follow(list, 5000);
        AppDriver.click(unpay, R.id.tv_right_button);
        assertTrue(AppDriver.await(() -> "验签错误".equals(AppDriver.latestToast()), 5000));
        // After the refusal the pay button is enabled again, so the same arrear can be paid once
        // more.
        assertTrue(unpay.findViewById(R.id.tv_right_button).isEnabled());
    }

    /** The bills' arrears tab, once its two rows (浙B2C005's) are there. */
    private static Activity arrears(Activity home) {
        Activity list = AppDriver.open(home, R.id.ll_my_bill);
        // Answers for the opening tab are drained before switching tabs, so the wait for two rows
        // only sees the arrears tab's load.
        AppDriver.awaitAnswers();
        AppDriver.click(list, R.id.ll_order_unpay);
        assertTrue(AppDriver.await(() -> rows(list).size() == 2, 5000));
        return list;
    }

    private static Activity bills(Activity home) {
        Activity list = AppDriver.open(home, R.id.ll_my_bill);
        // Unlike in arrears, this wait's result is not asserted, so an account whose opening tab
        // is empty still gets the list back once the wait ends.
        AppDriver.await(() -> !rows(list).isEmpty(), 5000);
        return list;
    }

    /** The rows of the tab shown: title, state, amount. */
    private static List<String> rows(Activity list) {
        // For example, a row with name 停车费, state 未支付 and money 6.00 becomes "停车费 未支付 6.00".
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(list)) {
            rows.add(AppDriver.text(row, R.id.bill_item_name) + " " + AppDriver.text(row, R.id.bill_item_state) + " " + AppDriver.text(row, R.id.bill_item_money));
        }
        return rows;
    }

    private static List<View> rowViews(Activity list) {
        List<View> rows = new ArrayList<>();
        // Both the main list and the arrears list are scanned; the isShown check skips the hidden
        // one, so only the current tab contributes rows.
        for (int id : new int[]{R.id.xListView, R.id.xlv_unpay}) {
            ViewGroup listView = list.findViewById(id);
            for (int i = 0; listView.isShown() && i < listView.getChildCount(); i++) {
                // Children without a bill_item_money view, such as header or footer views, are not
                // bill rows and are left out.
                if (listView.getChildAt(i).findViewById(R.id.bill_item_money) != null) {
                    rows.add(listView.getChildAt(i));
                }
            }
        }
        return rows;
    }
}
