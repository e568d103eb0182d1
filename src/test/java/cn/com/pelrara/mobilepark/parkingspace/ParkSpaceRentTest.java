/*
 * Drives the owner side of space renting: listing my spaces, toggling a rent between stopped and
 * published, reminding a tenant, reading a space's income, and setting period rent terms through a
 * chain of screens started for a result. The helpers mySpaces, row and open reach a space's rent
 * screen. child and back open a for-result screen and return its result: child only peeks the
 * queued intent, and back removes it before passing the result up. Each child call therefore needs
 * a matching back, innermost screen first.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.person.ChangeDetailActivity;

/** The owner side: my spaces, publishing and stopping a rent, reminding the tenant, the rent terms, a space's income. */
@RunWith(RobolectricTestRunner.class)
public class ParkSpaceRentTest {
    /** My spaces list each park's spaces with their rent state; a published rent is stopped and published again. */
    @Test
    public void mySpacesShowRentStatesAndARentIsStoppedAndPublishedAgain() {
        Activity mine = mySpaces();
        // The park's header row must carry this exact summary, so it depends on the owner's spaces
        // and entries held by the server.
        assertTrue(AppDriver.texts(mine.findViewById(R.id.lly_parkSpace)).contains("（共7个车位，已进场0辆车）"));
        View tenant = row(mine, "B1区-D-304");
        assertEquals("浙A13560", AppDriver.text(tenant, R.id.tv_plate));
        // Either state text is accepted, so the assertion holds whichever of the two the app shows
        // at run time.
        assertTrue(List.of("将到期", "已超时").contains(AppDriver.text(tenant, R.id.tv_state)));
        Activity rent = open(mine, "B1区-D-302");
        // Rent state, method and price are joined with single spaces, so one comparison covers all
        // three fields.
        assertEquals("已发布，等待租客预约 连续出租 4.00元", AppDriver.text(rent, R.id.tv_rent_state) + " " + AppDriver.text(rent, R.id.tv_method) + " " + AppDriver.text(rent, R.id.tv_price));
        // The same button both stops and republishes. The state is awaited first, and only then is
        // the toast read, so the toast comes from the finished request.
        AppDriver.click(rent, R.id.iv_rent_stop);
        assertTrue(AppDriver.await(() -> "已暂停出租".equals(AppDriver.text(rent, R.id.tv_rent_state)), 5000));
        assertEquals("已暂停发布出租信息", AppDriver.latestToast());
        AppDriver.click(rent, R.id.iv_rent_stop);
        assertTrue(AppDriver.await(() -> "已发布，等待租客预约".equals(AppDriver.text(rent, R.id.tv_rent_state)), 5000));
        assertEquals("已成功发布出租信息", AppDriver.latestToast());
    }

    /** The tenant of a rent near its end is reminded at most once in 5 minutes; the space's income rows and their detail. */
    @Test
    public void tenantIsRemindedOnceAndTheSpacesIncomeIsListed() {
        Activity rent = open(mySpaces(), "B1区-D-304");
        // An occupied space shows the tenant's plate in the state field and offers the remind
        // action.
        assertEquals("浙A13560 提醒车主", AppDriver.text(rent, R.id.tv_rent_state) + " " + AppDriver.text(rent, R.id.tv_rent_operate));
        AppDriver.click(rent, R.id.tv_rent_operate);
        // The remind tap opens a confirmation, and ll_ok confirms it before the request is sent.
        AppDriver.click(rent, R.id.ll_ok);
        assertTrue(AppDriver.await(() -> "已提醒车主尽快驶离".equals(AppDriver.latestToast()), 5000));
        AppDriver.click(rent, R.id.tv_rent_operate);
        // This is asserted without waiting, so the refusal toast must appear as a direct result of
        // the second tap within the five-minute window.
        assertEquals("已经提醒过车主，若5分钟后未驶离可再次发送提醒消息", AppDriver.latestToast());

        Activity income = AppDriver.open(rent, R.id.home_right);
        ListView list = income.findViewById(R.id.xlv_balance);
        // Waiting for more than two entries ensures the list has loaded and that index 1 exists.
        assertTrue(AppDriver.await(() -> list.getAdapter().getCount() > 2, 5000));
        // A fresh row view is built from the adapter, so the check does not depend on the list
        // having been laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("收益（浙A13561停车费）", AppDriver.texts(row).get(0));
        assertEquals("+8.0元", AppDriver.texts(row).get(2));
        list.performItemClick(row, 1, 1);
        Activity detail = AppDriver.follow(income, 5000);
        assertTrue(detail instanceof ChangeDetailActivity);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).containsAll(List.of("S13040001", "已完成", "D-304", "4.0元/60分钟", "浙A13561", "2小时")));
    }

    /** Rent terms are set by period with custom weekdays, times at least an hour apart and a raised price. */
    @Test
    public void rentTermsAreSetByPeriodOnCustomWeekdays() {
        Activity rent = open(mySpaces(), "B1区-D-303");
        assertEquals("未设置车位出租信息 现在设置", AppDriver.text(rent, R.id.tv_rent_state) + " " + AppDriver.text(rent, R.id.tv_rent_set));
        // child opens the set-rent screen from its for-result intent.
        Activity set = child(rent, R.id.rl_rent_info, ParkSpaceSetRentActivity.class);
        assertEquals("5.00元/60分钟", AppDriver.text(set, R.id.tv_price) + AppDriver.text(set, R.id.tv_unit));
        // Confirming before any repeat mode is chosen is refused with a toast, and nothing is
        // saved.
        AppDriver.click(set, R.id.btn_ok);
        assertEquals("请选择重复方式", AppDriver.latestToast());

        Activity repeat = child(set, R.id.rl_repeat, RentRepeatActivity.class);
        Activity days = child(repeat, R.id.rl_custom, RentRepeatCustomActivity.class);
        // Ticking cb_2 and cb_6 yields the two days asserted below. Each chosen day is prefixed by
        // a space, which is why the expected text starts with one.
        AppDriver.click(days, R.id.cb_2);
        AppDriver.click(days, R.id.cb_6);
        // Results go back innermost first, so the set screen receives the days the repeat screen
        // collected.
        back(days, repeat);
        back(repeat, set);
        assertEquals(" 周二 周六", AppDriver.text(set, R.id.sftv_repeat));
        // One tap on the plus control raises the default 5.00 to the 5.50 asserted on the rent
        // screen afterwards.
        AppDriver.click(set, R.id.ll_plus);
        pick(set, R.id.rl_period_start, 9, 0);
        // An end only 30 minutes after a 9:00 start is rejected, because the period must span at
        // least an hour. 18:00 is then accepted.
        pick(set, R.id.rl_period_end, 9, 30);
        assertEquals("开始时间与结束时间需至少相隔1个小时", AppDriver.latestToast());
        pick(set, R.id.rl_period_end, 18, 0);
        AppDriver.click(set, R.id.btn_ok);
        // The set screen finishes itself after saving, so the later back skips clicking home_back.
        assertTrue(AppDriver.await(set::isFinishing, 5000));
        assertEquals("设置成功", AppDriver.latestToast());

        back(set, rent);
        assertTrue(AppDriver.await(() -> "时段出租".equals(AppDriver.text(rent, R.id.tv_method)), 5000));
        // sftv_repeat already starts with a space, so joining it with a space gives the double
        // space in the expected text.
        assertEquals("已发布，等待租客预约 5.50元  周二 周六 09:00 18:00", AppDriver.text(rent, R.id.tv_rent_state) + " " + AppDriver.text(rent, R.id.tv_price) + " "
                + AppDriver.text(rent, R.id.sftv_repeat) + " " + AppDriver.text(rent, R.id.tv_start) + " " + AppDriver.text(rent, R.id.tv_end));
    }

    /** Five custom weekdays other than Monday to Friday show as those days on the rent screen. */
    @Test
    public void fiveCustomWeekdaysShowOnTheRentScreen() {
        Activity rent = open(mySpaces(), "B1区-D-303");
        Activity set = child(rent, R.id.rl_rent_info, ParkSpaceSetRentActivity.class);
        Activity repeat = child(set, R.id.rl_repeat, RentRepeatActivity.class);
        Activity days = child(repeat, R.id.rl_custom, RentRepeatCustomActivity.class);
        // The five boxes cb_2 to cb_6 map to the five days asserted at the end.
        for (int id : new int[]{R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6}) {
            if (!((CompoundButton) days.findViewById(id)).isChecked()) { // the days another test set stay ticked
                AppDriver.click(days, id);
            }
        }
        back(days, repeat);
        back(repeat, set);
        pick(set, R.id.rl_period_start, 9, 0);
        pick(set, R.id.rl_period_end, 18, 0);
        AppDriver.click(set, R.id.btn_ok);
        assertTrue(AppDriver.await(set::isFinishing, 5000));
        back(set, rent);
        // Pending answers are awaited once, so the reloaded fields can be read directly.
        AppDriver.awaitAnswers();
        assertEquals("时段出租", AppDriver.text(rent, R.id.tv_method));
        assertEquals(" 周二 周三 周四 周五 周六", AppDriver.text(rent, R.id.sftv_repeat));
    }

    /** The owner logs in and opens my spaces from the "Me" page. */
    private static Activity mySpaces() {
        Activity home = AppDriver.login("13811111300");
        Activity me = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity mine = AppDriver.open(me, R.id.rl_myspace);
        // At least one park row must render before any row is looked up.
        assertTrue(AppDriver.await(() -> ((ViewGroup) mine.findViewById(R.id.lly_parkSpace)).getChildCount() > 0, 5000));
        return mine;
    }

    /**
     * Scans the direct children of the spaces container for the one whose texts include the code
     * exactly. It throws when none match, so a missing space fails with its code.
     */
    private static View row(Activity mine, String code) {
        ViewGroup rows = mine.findViewById(R.id.lly_parkSpace);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains(code)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + code);
    }

    /** Taps the left part of my space's row and brings up its rent screen once loaded. */
    private static Activity open(Activity mine, String code) {
        row(mine, code).findViewById(R.id.ll_left).performClick();
        Activity rent = AppDriver.follow(mine, 5000);
        // An empty state text means the rent screen has not loaded yet.
        assertTrue(AppDriver.await(() -> AppDriver.text(rent, R.id.tv_rent_state).length() > 0, 5000));
        return rent;
    }

    /** Taps a row that starts a screen for a result and brings that screen up. */
    private static <T extends Activity> T child(Activity parent, int id, Class<T> cls) {
        AppDriver.click(parent, id);
        // peek leaves the intent queued. back removes it, so a child without its back would leave
        // a stale entry for the next peek.
        return AppDriver.start(cls, shadowOf(parent).peekNextStartedActivityForResult().intent);
    }

    /** Leaves a screen by its back button (unless it closed itself) and hands its result to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        if (!child.isFinishing()) {
            AppDriver.click(child, R.id.home_back);
        }
        // Removes the intent that child only peeked, before the result is delivered.
        shadowOf(parent).getNextStartedActivityForResult();
        AppDriver.returnResult(child, parent);
    }

    /** Picks a time in the time dialog the row opens. */
    private static void pick(Activity screen, int row, int hour, int minute) {
        AppDriver.click(screen, row);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog, and then the positive button is clicked, so the screen's
        // time listener runs as if the user had picked it.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await(() -> true, 0);
    }
}
