/*
 * Drives the My Spaces screen end to end through AppDriver: each test logs in with its own phone
 * number, opens My Spaces from the Me page, finds a space's row by its region-code text and taps a
 * control to reach the screen it opens. From there it follows payment, bill, lock, renewal,
 * navigation and certification screens and checks on-screen text and toasts. The `me` field is the
 * state shared between steps: mySpaces must run before again(), which reopens the list from that
 * saved Me page so later steps see a freshly loaded list. Waiting is done by polling
 * AppDriver.await with millisecond timeouts.
 */
package cn.com.pelrara.mobilepark.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceLongPayActivity;

/** From my spaces: a reserved space's fee, an unpaid long-rent bill, the smart lock, renewal, indoor navigation, owner certification. */
@RunWith(RobolectricTestRunner.class)
public class MyParkSpaceTest {
    /**
     * The Me page opened by the latest mySpaces call; again() reopens My Spaces from it, so it
     * must be set before again() is used.
     */
    private Activity me;

    /** The fee of the booked space the car is parked on is paid (wallet) and its bill says by when to leave. */
    @Test
    public void feeOfTheBookedSpaceIsPaidAndTheBillGivesTheTimeToLeave() {
        View row = row(mySpaces("13811111350"), "B1区-D-306");
        // The plate is followed by an optional date part and a HH:mm time. The nested groups allow
        // a day alone, a month and day, or a year, month and day, but never a year without a
        // month; two spaces separate the day from the time. For example, "浙A13500请在05日  14:30之前离场"
        // matches.
        assertTrue(AppDriver.text(row, R.id.tv_plate), AppDriver.text(row, R.id.tv_plate).matches("浙A13500请在(((\\d{4}年)?\\d\\d月)?\\d\\d日  )?\\d\\d:\\d\\d之前离场"));
        Activity pay = open(row, R.id.btn_operate);
        // The three fields are joined into one string so that a single failed assertion shows all
        // of them together.
        assertEquals("D-306 4.00元/60分钟 浙A13500", AppDriver.text(pay, R.id.tvSpaceCode) + " " + AppDriver.text(pay, R.id.tvSpacePrice) + " " + AppDriver.text(pay, R.id.tv_plate));
        // The fee is read before paying so the bill can be checked against the same amount.
        String fee = AppDriver.text(pay, R.id.tv_money);
        AppDriver.click(pay, R.id.tv_right_button);
        // The pay button's text changes once the wallet payment has gone through; the bill screen
        // is looked up only after that.
        assertTrue(AppDriver.await(() -> "支付完成".equals(AppDriver.text(pay, R.id.tv_right_button)), 5000));
        Activity bill = AppDriver.later(pay);
        assertTrue(AppDriver.await(() -> "已支付".equals(AppDriver.text(bill, R.id.tvOrderStatus)), 5000));
        assertEquals(fee + "元", AppDriver.text(bill, R.id.tvAmount));
        // The leave-by countdown is rendered as minutes and seconds, for example "请于14分59秒内离开停车场".
        assertTrue(AppDriver.text(bill, R.id.tvAmoutValidTime), AppDriver.text(bill, R.id.tvAmoutValidTime).matches("请于\\d+分\\d+秒内离开停车场"));
    }

    /** WeChat chosen on the booked space's fee screen stays chosen when the fee is refreshed. */
    @Test
    public void chosenPayMethodStaysWhenTheFeeIsRefreshed() {
        Activity pay = open(row(mySpaces("13811111350"), "B1区-D-306"), R.id.btn_operate);
        AppDriver.click(pay, R.id.cb_wx);
        AppDriver.click(pay, R.id.home_right_btn);
        // Lets the refresh's replies be handled before the check boxes are read, so the assertions
        // see the state after the fee reload.
        AppDriver.awaitAnswers();
        assertTrue(((CompoundButton) pay.findViewById(R.id.cb_wx)).isChecked());
        assertFalse(((CompoundButton) pay.findViewById(R.id.cb_zfb)).isChecked());
    }

    /** A long rent left unpaid (the gateway's signature is refused) keeps a locked bill that is cancelled and then deleted. */
    @Test
    public void unpaidLongRentBillIsCancelledAndDeleted() {
        // This space is a long rent, so its operate button opens ParkingSpaceLongPayActivity
        // instead of the hourly fee screen.
        Activity pay = open(row(mySpaces("13811111351"), "地面区-E-309"), R.id.btn_operate);
        assertTrue(pay instanceof ParkingSpaceLongPayActivity);
        AppDriver.click(pay, R.id.tv_right_button);
        assertTrue(AppDriver.await(() -> "验签错误".equals(AppDriver.latestToast()), 5000));

        // My Spaces is reopened through again() so the row reflects the failed payment; the same
        // button now leads to the locked, unpaid bill.
        Activity bill = open(row(again(), "地面区-E-309"), R.id.btn_operate);
        assertTrue(AppDriver.await(() -> "未支付".equals(AppDriver.text(bill, R.id.tvOrderStatus)), 5000));
        assertEquals("500.00 500.00元/月", AppDriver.text(bill, R.id.tv_money) + " " + AppDriver.text(bill, R.id.tvSpacePrice));
        // The lock countdown text fills in asynchronously, so the wait comes first and its result
        // is ignored; the prefix check that follows is the actual assertion.
        AppDriver.await(() -> AppDriver.text(bill, R.id.tv_time).length() > 0, 3000);
        assertTrue(AppDriver.text(bill, R.id.tv_time).startsWith("车位已成功锁定，请在"));
        AppDriver.click(bill, R.id.tv_right_button);
        // Both conditions must hold together: the retry is refused with the same toast, and the
        // pay button is enabled again afterwards.
        assertTrue(AppDriver.await(() -> AppDriver.latestToast().equals("验签错误") && bill.findViewById(R.id.tv_right_button).isEnabled(), 5000));
        // The top-right button cancels the bill; the screen closes and a toast confirms the
        // cancellation.
        AppDriver.click(bill, R.id.home_right_btn);
        assertTrue(AppDriver.await(bill::isFinishing, 5000));
        assertEquals("取消账单成功", AppDriver.latestToast());

        Activity cancelled = open(row(again(), "地面区-E-309"), R.id.btn_operate);
        assertTrue(AppDriver.await(() -> "已取消".equals(AppDriver.text(cancelled, R.id.tvOrderStatus)), 5000));
        AppDriver.click(cancelled, R.id.ib_bill_help);
        // The help button opens a PopupWindow; its list is taken from the latest popup the
        // application recorded.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_listview);
        // The adapter builds the first item's view directly, so the check does not depend on the
        // popup having been laid out.
        View delete = menu.getAdapter().getView(0, null, menu);
        assertEquals("删除账单", AppDriver.texts(delete).get(0));
        menu.performItemClick(delete, 0, 0);
        // Deleting asks for confirmation first; only after confirming does the bill screen close
        // with the deletion toast.
        AppDriver.confirm();
        assertTrue(AppDriver.await(cancelled::isFinishing, 5000));
        assertEquals("删除成功", AppDriver.latestToast());
    }

    /** A long rent whose payment time ran out is not paid: the screen says so and closes. */
    @Test
    public void longRentWhosePaymentTimeRanOutIsNotPaid() {
        Activity pay = open(row(mySpaces("13811111352"), "地面区-E-310"), R.id.btn_operate);
        // No wait is needed, because the screen finishes while it opens once it sees that the lock
        // time has run out.
        assertTrue(pay.isFinishing());
        assertEquals("车位锁定时间已到，请重新租用", AppDriver.latestToast());
    }

    /** The raised smart lock of a booked space is lowered; the row reloads 3 s later. */
    @Test
    public void smartLockIsLowered() {
        // The Activity is kept because the lock state is read again below from a reloaded row.
        Activity mine = mySpaces("13811111353");
        View row = row(mine, "B1区-D-307");
        // The row starts in the raised state, so its label offers to lower the lock.
        assertEquals("点击降锁", AppDriver.text(row, R.id.tv_lock_control));
        row.findViewById(R.id.ll_lock_control).performClick();
        // The condition calls AppDriver.idle(3), matching the 3 s reload delay, and then looks the
        // row up again instead of reusing `row`, so it reads whatever row the list holds after
        // reloading; this repeats for up to 10 s.
        assertTrue(AppDriver.await(() -> AppDriver.idle(3) && "点击升锁".equals(AppDriver.text(row(mine, "B1区-D-307"), R.id.tv_lock_control)), 10000));
        assertEquals("操作成功", AppDriver.latestToast());
    }

    /** Indoor navigation at the BLE park loads the map page from the setting's address; the BLE stand-in has no position. */
    @Test
    public void indoorNavigationLoadsTheMapPageFromTheSettingAndHasNoPosition() {
        // Declaring the Bluetooth feature lets the exit screen take its BLE path; the toast and
        // adapter checks below depend on it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        Activity mine = mySpaces("13811111355");
        // The indoor map address points at the local machine, so the map page URL is predictable.
        assertTrue(SysConfig.getIndoorMapURL().startsWith("http://127.0.0.1:"));
        Activity exit = open(row(mine, "B2区-F-312"), R.id.ll_park_go);
        assertEquals("initBeacon 已启动蓝牙", AppDriver.latestToast());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        WebView web = exit.findViewById(R.id.webview);
        // Advancing the main looper 2 s lets the delayed page load run before the loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SysConfig.getIndoorMapURL() + "/index.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView never really loads a page, so onPageFinished is invoked by hand;
        // that is what makes the screen push its position through JavaScript.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppDriver.await(() -> AppDriver.idle(1) && shadowOf(web).getLastLoadedUrl().startsWith("javascript:"), 5000));
        // With no beacon readings, the position sent is x and y of -1.0.
        assertEquals("javascript:updatePosition(\"{myPosition:{x:-1.0,y:-1.0}}\")", shadowOf(web).getLastLoadedUrl());
        // Back closes the navigation screen, and leaving it turns Bluetooth off again.
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isFinishing());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // The same row's position control opens a second map screen, which draws a route instead
        // of only a position.
        Activity space = open(row(mine, "B2区-F-312"), R.id.ll_parkspace_pos);
        assertEquals("滨海智慧停车场 车位编号:B2区-F-312", AppDriver.text(space, R.id.tv_park_name) + " " + AppDriver.text(space, R.id.tv_parkspace_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The route is passed in the query string as a JSON-like object from myPosition (still -1,
        // -1) to the space code F-312 in area B2区.
        assertEquals(SysConfig.getIndoorMapURL() + "/index.html?json={routeFromMyPosition:{myPosition:{x:-1.0,y:-1.0},endPOI:F-312,endPOIArea:\"B2区\"}}",
                shadowOf((WebView) space.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Renewal units by month, year or day give the price and the new end date; paying later leaves a bill that is cancelled. */
    @Test
    public void renewalPriceAndEndDateFollowTheUnitsAndTheUnpaidBillIsCancelled() throws Exception {
        View row = row(mySpaces("13811111300"), "B1区-D-301");
        // The space's current end date, parsed from the row's yyyy-MM-dd text, is the base from
        // which every expected renewal end date is computed.
        Calendar valid = Calendar.getInstance();
        valid.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(AppDriver.text(row, R.id.tv_parkSpaceValidTimeTo)));
        row.findViewById(R.id.btn_parkSpaceRenew).performClick();
        // The renew button is clicked directly and not through open(), and the renewal screen is
        // taken from the row's Activity.
        Activity renew = AppDriver.follow((Activity) row.getContext(), 5000);
        // The total price is filled in from the server, so nothing is compared until it is shown.
        assertTrue(AppDriver.await(() -> AppDriver.text(renew, R.id.tv_totalPrice).length() > 0, 5000));
        assertEquals(renewal(1, "月", "300.00", valid, Calendar.MONTH, 1), renewal(renew));
        AppDriver.click(renew, R.id.ll_subtract);
        // One unit is the minimum, so subtracting from 1 is refused with a toast and the values
        // stay unchanged.
        assertEquals("不能少于最小续费时长", AppDriver.latestToast());
        AppDriver.click(renew, R.id.ll_plus);
        assertEquals(renewal(2, "月", "600.00", valid, Calendar.MONTH, 2), renewal(renew));
        AppDriver.click(renew, R.id.ll_change_unit);
        AppDriver.click(renew, R.id.ll_rent_by_year);
        // Switching unit resets the count to 1: yearly, it costs 3000.00 and ends one year after
        // the current end date.
        assertEquals(renewal(1, "年", "3000.00", valid, Calendar.YEAR, 1), renewal(renew));
        AppDriver.click(renew, R.id.ll_change_unit);
        AppDriver.click(renew, R.id.ll_rent_by_day);
        AppDriver.click(renew, R.id.ll_plus);
        AppDriver.click(renew, R.id.ll_plus);
        // By day, the count starts at 1 and is raised twice to 3, giving 36.00 and an end date 3
        // days after the current one.
        assertEquals(renewal(3, "日", "36.00", valid, Calendar.DAY_OF_MONTH, 3), renewal(renew));

        // Submitting opens an unpaid bill instead of paying.
        AppDriver.click(renew, R.id.tv_right_button);
        Activity bill = AppDriver.later(renew);
        assertTrue(AppDriver.await(() -> "未支付".equals(AppDriver.text(bill, R.id.tvOrderStatus)), 5000));
        // The bill's renewal period runs from the old end date, formatted the way day() formats
        // it, to the end date shown on the renewal screen.
        assertEquals("36.00 " + day(valid) + "-" + AppDriver.text(renew, R.id.tv_validTimeTo), AppDriver.text(bill, R.id.tv_money) + " "
                + AppDriver.text(bill, R.id.tvRenewTimeFrom) + "-" + AppDriver.text(bill, R.id.tvRenewTimeTo));
        AppDriver.click(bill, R.id.home_right_btn);
        assertTrue(AppDriver.await(bill::isFinishing, 5000));
        assertEquals("取消账单成功!", AppDriver.latestToast());
    }

    /** Certifying as a space owner offers the bound plate, its park and the park's fields, and sends the application. */
    @Test
    public void ownerCertificationIsSentForThePlateAndPark() {
        Activity mine = mySpaces("13811111356");
        Activity auth = AppDriver.open(mine, R.id.home_right);
        ViewGroup fields = auth.findViewById(R.id.lly_authInfo);
        // The park's extra fields arrive asynchronously; the test expects exactly two rows of
        // fields.
        assertTrue(AppDriver.await(() -> fields.getChildCount() == 2, 5000));
        assertEquals("浙A13560 西湖文化广场地下停车场", ((Spinner) auth.findViewById(R.id.spn_plates)).getSelectedItem() + " "
                + ((Spinner) auth.findViewById(R.id.spn_parks)).getSelectedItem());
        // Each field row shows its label followed by the input hint, so the first four texts are
        // two label-and-hint pairs.
        assertEquals(List.of("姓名", "请输入", "房号", "请输入"), AppDriver.texts(fields).subList(0, 4));
        ((TextView) fields.getChildAt(0).findViewById(R.id.etValue)).setText("周六");
        ((TextView) fields.getChildAt(1).findViewById(R.id.etValue)).setText("3-301");
        AppDriver.click(auth, R.id.btnSubmit);
        assertTrue(AppDriver.await(auth::isFinishing, 5000));
        assertEquals("身份认证申请已发出，请等候批复!", AppDriver.latestToast());
    }

    /** Without a bound plate, certification asks to bind one first. */
    @Test
    public void certificationWithoutABoundPlateAsksToBindOne() {
        Activity mine = mySpaces("13811111357");
        // This account has no bound plate; the certify button is tapped instead of the top-right
        // one used above.
        AppDriver.click(mine, R.id.btn_parkspace_certify);
        Activity auth = AppDriver.follow(mine, 5000);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未绑定车牌，请先绑定车牌！", shadowOf(ask).getMessage().toString());
        // Accepting the dialog leads to adding a plate: the next Activity started from the
        // certification screen must be PlateAddActivity.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await(() -> true, 0);
        assertEquals(PlateAddActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in and opens my spaces from the "Me" page. */
    private Activity mySpaces(String phone) {
        // Each call logs in again with the given phone number and replaces `me`, so a test uses
        // only the account it started with.
        Activity home = AppDriver.login(phone);
        me = AppDriver.open(home, R.id.iv_home_head_pic);
        return again();
    }

    /** Opens my spaces again from the "Me" page. */
    private Activity again() {
        return AppDriver.open(me, R.id.rl_myspace);
    }

    /** The row of a booked or owned space, by its region-code. */
    private static View row(Activity mine, String code) {
        // Rows are added once the list loads, so find() is polled for up to 5 s before the row is
        // fetched once more.
        assertTrue(AppDriver.await(() -> find(mine, code) != null, 5000));
        return find(mine, code);
    }

    /**
     * Looks through the rent-info container first and then the space container, and returns the
     * first child whose texts include `code` as a whole text, not as a substring; returns null
     * when no row matches.
     */
    private static View find(Activity mine, String code) {
        for (int id : new int[]{R.id.ll_parkspace_rentInfo, R.id.lly_parkSpace}) {
            ViewGroup rows = mine.findViewById(id);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppDriver.texts(rows.getChildAt(i)).contains(code)) {
                    return rows.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Taps a control of a row and brings up the screen it opens. */
    private static Activity open(View row, int control) {
        // The control is clicked inside the row, and the opened screen is taken from the Activity
        // hosting the row, waiting up to 5 s.
        row.findViewById(control).performClick();
        return AppDriver.follow((Activity) row.getContext(), 5000);
    }

    /**
     * Joins count, unit, total price and new end date with single spaces, the same layout the
     * expectation overload builds, so the two can be compared with assertEquals.
     */
    private static String renewal(Activity renew) {
        return AppDriver.text(renew, R.id.tv_renew_time) + " " + AppDriver.text(renew, R.id.tv_timeUnit) + " " + AppDriver.text(renew, R.id.tv_totalPrice) + " " + AppDriver.text(renew, R.id.tv_validTimeTo);
    }

    /**
     * Works on a clone so that `valid` stays the base for later expectations; Calendar.add moves
     * the end date by `amount` units of `field` and lands on the last day of the month when the
     * same day does not exist there.
     */
    private static String renewal(int count, String unit, String price, Calendar valid, int field, int amount) {
        Calendar end = (Calendar) valid.clone();
        end.add(field, amount);
        return count + " " + unit + " " + price + " " + day(end);
    }

    /**
     * Uses the yyyy年MM月dd日 pattern that the renewal and bill screens show, unlike the row's
     * yyyy-MM-dd.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
    }
}
