/*
 * Covers the renter side: finding rentable spaces on the map's space tab by rent type, opening a
 * space's detail and its park-map point, listing a park's spaces, booking and cancelling, locking
 * a long rent for another plate, and paying and renewing a long rent. spaces must run first in
 * each test, because it logs in, waits for a location, opens the map and stores home and map. tap,
 * myLongRent and the tests all read those fields. row and items read list contents through the
 * adapter, and the tests poll them inside await.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.person.MyParkSpaceActivity;

/** Rentable spaces on the map and in a park, a space's place on the park map, booking, long rent and its renewal. */
@RunWith(RobolectricTestRunner.class)
public class ParkingSpaceDetaiForZTest {
    /**
     * Set by spaces; myLongRent opens my spaces from here.
     */
    private Activity home;
    /**
     * Set by spaces; tap follows new screens from this activity, so it only works for lists on the
     * map screen.
     */
    private Activity map;

    /** The map's 车位 tab by rent type, a space's detail and its point on the park map, a park's list of spaces. */
    @Test
    public void spacesAreFoundByRentTypeAndInAParkAndShownOnTheParkMap() {
        ListView list = spaces("13811111346");
        AppDriver.click(map, R.id.tv_space_long);
        // The non-empty check is needed because allMatch on an empty list is true, and that would
        // pass before any data had loaded.
        assertTrue(AppDriver.await(() -> !items(list).isEmpty() && items(list).stream().allMatch(s -> s.getRentType() == 1), 5000));
        // The long-rent price text ends with a space, and the row's texts are printed if it is
        // missing.
        assertTrue(AppDriver.texts(row(list, "C-301")).toString(), AppDriver.texts(row(list, "C-301")).contains("600.00元/月 "));
        AppDriver.click(map, R.id.tv_space_single);
        assertTrue(AppDriver.await(() -> !items(list).isEmpty() && items(list).stream().allMatch(s -> s.getRentType() == 0), 5000));
        // row finds this space because "B1区-D-301" ends with "-D-301". The first four texts are
        // the park name, space code, distance and price.
        assertEquals(List.of("西湖文化广场地下停车场", "B1区-D-301", "1.3km", "4.00元/60分钟"), AppDriver.texts(row(list, "D-301")).subList(0, 4));

        Activity detail = tap(list, "D-301");
        assertEquals("车位编号:B1区-D-301", AppDriver.text(detail, R.id.tv_parking_detail_spacename));
        assertEquals("4.00元/60分钟", AppDriver.text(detail, R.id.tv_parking_detail_price) + AppDriver.text(detail, R.id.tv_parking_detail_price_info));
        assertEquals("预约该车位", AppDriver.text(detail, R.id.btn_submit));
        AppDriver.click(detail, R.id.lly_parking_navigation);
        // The park-map start is recorded only after service work runs, so services are run for up
        // to 10000 ms until an activity start appears.
        AppDriver.runServicesUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        Intent parkMap = shadowOf(detail).getNextStartedActivity();
        assertEquals(ParkMapActivity.class.getName(), parkMap.getComponent().getClassName());
        Point point = (Point) parkMap.getSerializableExtra("startPoint");
        // The extras are joined as showType, parkID, the point's name and floor, and its x and y
        // truncated to int.
        assertEquals("7 1001 D-301 B1 300 60", parkMap.getStringExtra("showType") + " " + parkMap.getStringExtra("parkID") + " "
                + point.pointName + " " + point.floor + " " + (int) point.x + " " + (int) point.y);

        AppDriver.click(map, R.id.tv_fujin);
        ListView parks = map.findViewById(R.id.xlist);
        // The outcome of this wait is not asserted. The next line looks the row up again by the
        // exact park name.
        AppDriver.await(() -> row(parks, "西湖文化广场地下停车场") != null, 5000);
        parks.performItemClick(row(parks, "西湖文化广场地下停车场"), 1, 1);
        Activity park = AppDriver.follow(map, 5000);
        AppDriver.await(() -> AppDriver.text(park, R.id.tv_space_name).length() > 0, 5000);
        // tv_parking_more opens the list of every rentable space in the park.
        AppDriver.click(park, R.id.tv_parking_more);
        Activity inPark = AppDriver.follow(park, 5000);
        ListView spaces = inPark.findViewById(R.id.xListView);
        assertTrue(AppDriver.await(() -> row(spaces, "B1区-D-301") != null, 5000));
        // Every listed space must belong to park 1001 and be of rent type 0.
        assertTrue(items(spaces).stream().allMatch(s -> s.getParkID() == 1001 && s.getRentType() == 0));
    }

    /** A single-use booking with the bound plate shows in my spaces with its entry deadline and is cancelled there. */
    @Test
    public void bookingWithABoundPlateShowsInMySpacesAndIsCancelled() {
        spaces("13811111348");
        Activity detail = tap(map.findViewById(R.id.listView), "D-305");
        ViewGroup plates = detail.findViewById(R.id.ll_parking_space_cars);
        // Exactly one plate row shows, and it holds the user's bound plate.
        assertTrue(AppDriver.await(() -> plates.getChildCount() == 1, 5000));
        assertEquals("浙A13480", AppDriver.text(plates.getChildAt(0), R.id.tv_plate));
        AppDriver.click(detail, R.id.btn_submit);
        Activity mine = AppDriver.follow(detail, 5000);
        assertEquals("预约成功", AppDriver.latestToast());
        assertTrue(mine instanceof MyParkSpaceActivity);
        ViewGroup booked = mine.findViewById(R.id.ll_parkspace_rentInfo);
        // The booking is the second child of the rent-info container, so exactly two children are
        // awaited.
        assertTrue(AppDriver.await(() -> booked.getChildCount() == 2, 5000));
        View row = booked.getChildAt(1);
        assertEquals("B1区-D-305", AppDriver.text(row, R.id.tv_park_space));
        // Accepts the entry deadline as HH:mm, optionally preceded by a day, a month and day, or a
        // year, month and day, and then two spaces.
        assertTrue(AppDriver.text(row, R.id.tv_plate), AppDriver.text(row, R.id.tv_plate).matches("浙A13480请在(((\\d{4}年)?\\d\\d月)?\\d\\d日  )?\\d\\d:\\d\\d之前入场"));
        assertEquals("取消预约", AppDriver.text(row, R.id.btn_operate));
        row.findViewById(R.id.btn_operate).performClick();
        // Once the booking is cancelled, the empty panel replaces the rent rows.
        assertTrue(AppDriver.await(() -> mine.findViewById(R.id.rlyNoParkSpace).getVisibility() == View.VISIBLE, 5000));
        assertEquals("取消预约成功", AppDriver.latestToast());
    }

    /** Renting for another plate checks the plate choice and the phone, then locks the space for payment; the rent is cancelled. */
    @Test
    public void longRentForAnotherPlateChecksThePhoneAndLocksTheSpaceForPayment() {
        spaces("13811111347");
        AppDriver.click(map, R.id.tv_space_long);
        Activity detail = tap(map.findViewById(R.id.listView), "E-311");
        assertEquals("租用该车位 500.00元/月", AppDriver.text(detail, R.id.btn_submit) + " " + AppDriver.text(detail, R.id.tv_parking_detail_price)
                + AppDriver.text(detail, R.id.tv_parking_detail_price_info));
        AppDriver.click(detail, R.id.btn_submit);
        // Submitting a long rent before a plate is chosen is refused.
        assertEquals("请选择绑定的车牌", AppDriver.latestToast());
        AppDriver.click(detail, R.id.rl_select_other);
        // A phone number this short fails the format check, and the request is not sent.
        AppDriver.type(detail, R.id.et_tel, "1381111");
        AppDriver.click(detail, R.id.btn_submit);
        assertEquals("手机号格式不正确，请重新输入", AppDriver.latestToast());
        AppDriver.type(detail, R.id.et_tel, "13811111357");
        AppDriver.typePlate(detail, "浙A13471");
        AppDriver.click(detail, R.id.btn_submit);
        Activity pay = AppDriver.follow(detail, 5000);
        assertEquals("预约成功", AppDriver.latestToast());
        assertTrue(pay instanceof ParkingSpaceLongPayActivity);
        // For one month, the monthly price and the amount due are both 500.00.
        assertEquals("500.00元/月 500.00", AppDriver.text(pay, R.id.tv_price) + " " + AppDriver.text(pay, R.id.tv_money));
        // Only the fixed opening of the lock message is checked.
        assertTrue(AppDriver.text(pay, R.id.tv_time).startsWith("车位已成功锁定，请在"));
        // home_right_btn cancels the locked rent and closes the pay screen.
        AppDriver.click(pay, R.id.home_right_btn);
        assertTrue(AppDriver.await(pay::isFinishing, 5000));
        Activity mine = AppDriver.open(AppDriver.open(home, R.id.iv_home_head_pic), R.id.rl_myspace);
        // A freshly opened my-spaces screen shows the empty panel, so the cancelled rent is no
        // longer held.
        assertTrue(AppDriver.await(() -> mine.findViewById(R.id.rlyNoParkSpace).getVisibility() == View.VISIBLE, 5000));
    }

    /** A long rent paid from the wallet shows its paid bill; my spaces then offers a renewal that moves the end a month on. */
    @Test
    public void longRentIsPaidAndRenewedFromMySpaces() throws Exception {
        spaces("13811111349");
        AppDriver.click(map, R.id.tv_space_long);
        Activity detail = tap(map.findViewById(R.id.listView), "E-308");
        AppDriver.await(() -> ((ViewGroup) detail.findViewById(R.id.ll_parking_space_cars)).getChildCount() == 1, 5000);
        AppDriver.click(detail, R.id.btn_submit);
        Activity pay = AppDriver.follow(detail, 5000);
        // The first ten characters hold the yyyy-MM-dd end of the rent, which is compared later.
        String end = AppDriver.text(pay, R.id.tv_endtime).substring(0, 10);
        Activity bill = payLongRent(pay);
        assertEquals("已支付 500.00元 E-308 500.00元/月", AppDriver.text(bill, R.id.tvOrderStatus) + " " + AppDriver.text(bill, R.id.tvAmount) + " "
                + AppDriver.text(bill, R.id.tvSpaceCode) + " " + AppDriver.text(bill, R.id.tvSpacePrice));

        View row = myLongRent();
        assertEquals("有效期至" + end + " 续费", AppDriver.text(row, R.id.tv_hired_time) + " " + AppDriver.text(row, R.id.btn_operate));
        // The row's context is the my-spaces screen, and follow needs it as the origin of the
        // renewal screen.
        Activity mine = (Activity) row.getContext();
        row.findViewById(R.id.btn_operate).performClick();
        Activity renew = AppDriver.follow(mine, 5000);
        // The renewal screen hides the lock countdown and the cancel button that a new rent shows.
        assertEquals(View.GONE, renew.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, renew.findViewById(R.id.home_right_btn).getVisibility());
        Calendar next = Calendar.getInstance();
        next.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(end));
        // Calendar adds one month and clamps to the month's end, so an end on the 31st moves to
        // the last day of a shorter next month.
        next.add(Calendar.MONTH, 1);
        String nextEnd = new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
        assertEquals(nextEnd, AppDriver.text(renew, R.id.tv_endtime).substring(0, 10));
        assertEquals("已支付", AppDriver.text(payLongRent(renew), R.id.tvOrderStatus));
        // A newly opened my-spaces screen must show the end moved by one month.
        assertEquals("有效期至" + nextEnd, AppDriver.text(myLongRent(), R.id.tv_hired_time));
    }

    /** Pays on the long-rent screen (the user's wallet covers it) and brings up the bill it opens 3 s later. */
    private Activity payLongRent(Activity pay) {
        AppDriver.click(pay, R.id.tv_right_button);
        // The pay button's text changes once payment is done, which marks the point where the bill
        // screen is due.
        assertTrue(AppDriver.await(() -> "支付完成".equals(AppDriver.text(pay, R.id.tv_right_button)), 5000));
        Activity bill = AppDriver.later(pay);
        AppDriver.await(() -> AppDriver.text(bill, R.id.tvOrderStatus).length() > 0, 5000);
        return bill;
    }

    /** Opens my spaces from the "Me" page and returns the row of my long rent. */
    private View myLongRent() {
        Activity me = AppDriver.open(home, R.id.iv_home_head_pic);
        // Every call opens a new my-spaces screen from home, so each read reflects the server's
        // current rent.
        Activity mine = AppDriver.open(me, R.id.rl_myspace);
        ViewGroup booked = mine.findViewById(R.id.ll_parkspace_rentInfo);
        assertTrue(AppDriver.await(() -> booked.getChildCount() == 2, 5000));
        // The long rent sits at index 1 of the rent-info container, and exactly two children are
        // awaited first.
        return booked.getChildAt(1);
    }

    /** Logs in, lets the location stand-in report, opens the map's 车位 tab as a list and returns that list. */
    private ListView spaces(String phone) {
        home = AppDriver.login(phone);
        AppDriver.runServices();
        // The latitude must turn positive before the map is opened, so the location is known when
        // the map loads spaces.
        assertTrue(AppDriver.await(() -> UserConfig.getLatitude() > 0, 5000));
        map = AppDriver.open(home, R.id.ll_map_guide);
        AppDriver.runServices();
        AppDriver.click(map, R.id.tv_chewei);
        // tv_chewei picks the space tab, and the layout switch shows it as the listView that this
        // method returns.
        AppDriver.click(map, R.id.img_map_switch_layout);
        ListView list = map.findViewById(R.id.listView);
        AppDriver.await(() -> !items(list).isEmpty(), 5000);
        // Pending answers are awaited after the first items arrive, so later reads start from a
        // settled list.
        AppDriver.awaitAnswers();
        return list;
    }

    /** Taps the space's row and brings up its detail screen. */
    private Activity tap(ListView list, String code) {
        assertTrue(AppDriver.await(() -> row(list, code) != null, 5000));
        // Position and id 1 are passed together with the row view.
        list.performItemClick(row(list, code), 1, 1);
        Activity detail = AppDriver.follow(map, 5000);
        // Detail has loaded once the submit button shows its label, which differs between booking
        // and renting.
        AppDriver.await(() -> AppDriver.text(detail, R.id.btn_submit).length() > 0, 5000);
        return detail;
    }

    /**
     * Keeps only adapter entries that are RentableParkingSpace, skipping other items and nulls, so
     * rent-type and park checks see spaces only.
     */
    private static List<RentableParkingSpace> items(ListView list) {
        List<RentableParkingSpace> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof RentableParkingSpace) {
                out.add((RentableParkingSpace) list.getAdapter().getItem(i));
            }
        }
        return out;
    }

    /** The row view whose texts include {@code text} (a space code, or a region-code, or a park name), or null. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                // A fresh view is built for every entry, so matching does not depend on which rows
                // are on screen.
                View row = list.getAdapter().getView(i, null, list);
                List<String> texts = AppDriver.texts(row);
                // A row matches on an exact text or on one ending in "-" plus the code, so "D-305"
                // finds "B1区-D-305". The first match wins.
                if (texts.contains(text) || texts.stream().anyMatch(t -> t.endsWith("-" + text))) {
                    return row;
                }
            }
        }
        // Returns null instead of throwing, so callers can poll it inside await until the row
        // appears.
        return null;
    }
}
