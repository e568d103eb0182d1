/*
 * Walks the visitor feature end to end under Robolectric. The path runs from login through the
 * map's park list to park 1001's detail screen and its functions popup, then to the registration
 * form, the pass screen and the visit history. The private helpers form a chain: parkDetail feeds
 * visitorRegistration, which feeds visitorHistory and so every test. Each helper polls with
 * AppDriver.await for lists and buttons that fill in later before acting on them. The history
 * tests look up visits already listed for their login by the visitor's name.
 */
package cn.com.pelrara.mobilepark.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.VisitCar;
import cn.com.pelrara.mobilepark.constance.Constant;

/** Visitors: register a visit and get its pass, send or save the pass, history and cancel. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
    @Test
    public void visitorWithOrWithoutCarIsRegisteredAndGetsAPass() {
        // The form is reached for a login accepted at park 1001. The test checks the park name,
        // then opens the rules page and closes it with its OK button.
        Activity form = visitorRegistration("13811111504");
        assertEquals("西湖文化广场地下停车场", AppDriver.text(form, R.id.tv_park_name));
        Activity rules = AppDriver.open(form, R.id.rl_note);
        assertEquals("访客登记须知", AppDriver.text(rules, R.id.home_title));
        AppDriver.click(rules, R.id.btn_ok);
        assertTrue(rules.isFinishing());

        // Validation is checked in order: an empty name first, then a seven-digit phone, each
        // giving its own toast.
        AppDriver.click(form, R.id.btn_ok);
        assertEquals("请填写访客姓名！", AppDriver.latestToast());
        AppDriver.type(form, R.id.et_car_visitor, "王五");
        AppDriver.type(form, R.id.et_car_tel, "1381111");
        AppDriver.click(form, R.id.btn_ok);
        assertEquals("手机号格式不正确，请重新输入！", AppDriver.latestToast());
        AppDriver.type(form, R.id.et_car_tel, "13811111599");
        AppDriver.click(form, R.id.btn_ok);
        // Submitting needs a server round trip, so the test waits up to 5 s for the form to start
        // the pass screen before following it.
        assertTrue(AppDriver.await(() -> shadowOf(form).peekNextStartedActivity() != null, 5000));
        Activity pass = AppDriver.follow(form, 5000);
        assertEquals("尊敬的 王五 先生", AppDriver.text(pass, R.id.tv_visitor));
        // Without a car, the visit time shows today's date only.
        assertEquals("预约时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), AppDriver.text(pass, R.id.tv_visit_time));
        assertTrue(AppDriver.text(pass, R.id.tv_passcode).startsWith("V"));
        assertNotNull(((ImageView) pass.findViewById(R.id.iv_vistor_qrcode)).getDrawable());
        // Going back from the pass returns its result to the form, which must then have cleared
        // the name field for the next visitor.
        AppDriver.click(pass, R.id.home_back);
        AppDriver.returnResult(pass, form);
        assertEquals("", AppDriver.text(form, R.id.et_car_visitor));

        AppDriver.type(form, R.id.et_car_visitor, "赵六");
        // The second visitor picks the female option, which changes the honorific in the greeting.
        // Turning on the car switch makes the plate required, as the toast before typing a plate
        // shows.
        AppDriver.click(form, R.id.ll_female);
        ((CompoundButton) form.findViewById(R.id.sb_has_car)).setChecked(true);
        AppDriver.click(form, R.id.btn_ok);
        assertEquals("请填写车牌号！", AppDriver.latestToast());
        typePlate(form, "浙A1504X");
        AppDriver.click(form, R.id.ll_period_time);
        // Both time picks below use tomorrow, so the expected day is now plus 86 400 000 ms, which
        // is one day.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        pick(form, R.id.rl_start_time, 10);
        // An end at 9 o'clock, before the 10 o'clock start, is refused with a toast. An end at 12
        // is then accepted and shown as the day followed by " 12:00".
        pick(form, R.id.rl_end_time, 9);
        assertEquals("结束时间须在起始时间之后", AppDriver.latestToast());
        pick(form, R.id.rl_end_time, 12);
        assertEquals(day + " 12:00", AppDriver.text(form, R.id.tv_end_time));
        AppDriver.click(form, R.id.btn_ok);
        pass = AppDriver.follow(form, 5000);
        assertEquals("尊敬的 赵六 女士", AppDriver.text(pass, R.id.tv_visitor));
        // With a car and a period, the pass shows the full start-to-end range.
        assertEquals("预约时间：" + day + " 10:00-" + day + " 12:00", AppDriver.text(pass, R.id.tv_visit_time));
    }

    @Test
    public void visitorPassIsSentBySmsOrSaved() {
        // Opens the existing visit by name from this login's history, then opens its pass from the
        // detail's OK button.
        Activity detail = visit(visitorHistory("13811111505"), "钱七");
        Activity pass = AppDriver.open(detail, R.id.btn_ok);
        assertEquals("尊敬的 钱七 女士", AppDriver.text(pass, R.id.tv_visitor));
        // The send button reveals the send panel. Before each of the later choices the test
        // presses send again to reopen the panel, which must be hidden again after saving.
        AppDriver.click(pass, R.id.btn_send);
        assertEquals(View.VISIBLE, pass.findViewById(R.id.rl_send).getVisibility());
        AppDriver.click(pass, R.id.ll_wx);
        assertEquals("未安装微信", AppDriver.latestToast());

        AppDriver.click(pass, R.id.btn_send);
        AppDriver.click(pass, R.id.ll_sm);
        // The SMS choice starts an ACTION_SENDTO intent to the visitor's number, whose body names
        // the park and the pass code.
        Intent sms = shadowOf(pass).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13811111598", sms.getDataString());
        assertEquals("尊敬的钱七女士，您在西湖文化广场地下停车场的访客通行证号码是：V150502E5F6A7B8。", sms.getStringExtra("sms_body"));

        File folder = new File(Constant.FILE_PATH);
        java.io.FilenameFilter jpg = (d, n) -> n.endsWith(".jpg");
        // The jpg count is taken before saving, and is 0 when the folder does not exist yet, so
        // the test expects exactly one more file whatever earlier runs left behind.
        int saved = folder.exists() ? folder.list(jpg).length : 0;
        AppDriver.click(pass, R.id.btn_send);
        AppDriver.click(pass, R.id.ll_save);
        assertEquals("保存本地成功,请在MobilePark文件夹下查看", AppDriver.latestToast());
        assertEquals(saved + 1, folder.list(jpg).length);
        assertEquals(View.GONE, pass.findViewById(R.id.rl_send).getVisibility());
    }

    @Test
    public void pendingVisitInTheHistoryIsCancelled() {
        Activity history = visitorHistory("13811111505");
        Activity detail = visit(history, "王五");
        // The state texts are those of a visit still to come. The right title button cancels the
        // visit and must then be hidden.
        assertEquals("未到访", AppDriver.text(detail, R.id.tv_state));
        assertEquals("未到期", AppDriver.text(detail, R.id.tv_visit_state));
        AppDriver.click(detail, R.id.home_right_btn);
        // Cancelling needs a server call, so the test polls for the success toast for up to 5 s.
        assertTrue(AppDriver.await(() -> "取消登记成功".equals(AppDriver.latestToast()), 5000));
        assertEquals("已取消", AppDriver.text(detail, R.id.tv_state));
        assertEquals(View.GONE, detail.findViewById(R.id.home_right_btn).getVisibility());

        // Switching to the visited tab and back reloads the not-visited list. The cancelled row
        // must come back showing the cancelled state, while the other visit keeps its own state.
        AppDriver.click(history, R.id.ll_has_come);
        AppDriver.click(history, R.id.ll_not_come);
        ListView list = history.findViewById(R.id.xListView);
        assertTrue(AppDriver.await(() -> row(list, "王五") != null && "已取消".equals(AppDriver.text(row(list, "王五"), R.id.tv_state)), 5000));
        assertEquals("未到期", AppDriver.text(row(list, "钱七"), R.id.tv_state));
    }

    /** After a visit with a new-energy (8-character) plate, the form takes an ordinary plate again. */
    @Test
    public void ordinaryPlateIsAcceptedAfterANewEnergyVisit() {
        // Switches the form to the 8-character plate mode with the plate-change row and registers
        // a first visit with that plate.
        Activity form = visitorRegistration("13811111504");
        AppDriver.type(form, R.id.et_car_visitor, "孙八");
        ((CompoundButton) form.findViewById(R.id.sb_has_car)).setChecked(true);
        AppDriver.click(form, R.id.ll_visit_plate_change);
        typePlate(form, "浙AD12345");
        AppDriver.click(form, R.id.btn_ok);
        Activity pass = AppDriver.follow(form, 5000);
        AppDriver.click(pass, R.id.home_back);
        AppDriver.returnResult(pass, form);

        // A second visitor then types an ordinary 7-character plate, which must still lead to a
        // pass.
        AppDriver.type(form, R.id.et_car_visitor, "周九");
        ((CompoundButton) form.findViewById(R.id.sb_has_car)).setChecked(true);
        typePlate(form, "浙A1504Y");
        AppDriver.click(form, R.id.btn_ok);
        assertEquals("尊敬的 周九 先生", AppDriver.text(AppDriver.follow(form, 5000), R.id.tv_visitor));
    }

    /** Logs in, opens the map's park list from home and the detail screen of park 1001 from it. */
    private static Activity parkDetail(String phone) {
        Activity home = AppDriver.login(phone);
        Activity map = AppDriver.open(home, R.id.ll_map_guide);
        // Locates the device and switches the map to its list layout, which shows the parks as
        // rows.
        AppDriver.locate();
        AppDriver.click(map, R.id.img_map_switch_layout);
        ListView list = map.findViewById(R.id.xlist);
        // The index is kept in a one-element array so that the lambda can store it. The loop scans
        // every row and keeps the last match, and polling goes on for up to 10 s until park 1001
        // is listed.
        int[] at = {-1};
        assertTrue(AppDriver.await(() -> {
            ListAdapter a = list.getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                if (a.getItem(i) instanceof Park && ((Park) a.getItem(i)).getParkID() == 1001) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10000));
        // The row view is built from the adapter, and its index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        return AppDriver.follow(map, 5000);
    }

    /** The visitor registration, opened from the functions menu of the park's detail screen. */
    private static Activity visitorRegistration(String phone) {
        Activity detail = parkDetail(phone);
        AppDriver.click(detail, R.id.home_right);
        // The functions menu is a popup window, taken as the latest popup Robolectric recorded for
        // the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView funcs = popup.getContentView().findViewById(R.id.popu_listview);
        // The menu rows are scanned by their text until the registration entry appears; that row
        // is then clicked.
        assertTrue(AppDriver.await(() -> {
            for (int i = 0; i < funcs.getAdapter().getCount(); i++) {
                View row = funcs.getAdapter().getView(i, null, funcs);
                if ("访客登记".equals(AppDriver.text(row, R.id.popu_listitem_text))) {
                    funcs.performItemClick(row, i, i);
                    return true;
                }
            }
            return false;
        }, 5000));
        Activity form = AppDriver.follow(detail, 5000);
        // Polls until the form's OK button is enabled, and only then hands the form to the tests.
        assertTrue(AppDriver.await(() -> form.findViewById(R.id.btn_ok).isEnabled(), 5000));
        return form;
    }

    private static Activity visitorHistory(String phone) {
        // The history opens from the form's right title button, so it needs the whole path through
        // the park detail first.
        return AppDriver.open(visitorRegistration(phone), R.id.home_right);
    }

    /** Opens the detail of the visitor's row in the history list. */
    private static Activity visit(Activity history, String visitor) {
        ListView list = history.findViewById(R.id.xListView);
        // Polls until the visitor's row is in the list, then clicks it with position and id 0.
        assertTrue(AppDriver.await(() -> row(list, visitor) != null, 5000));
        View row = row(list, visitor);
        list.performItemClick(row, 0, 0);
        return AppDriver.follow(history, 5000);
    }

    /**
     * Finds the first VisitCar item whose getCarUnit equals the name and builds a fresh row view
     * for it. Returns null when no item matches, which the callers poll on.
     */
    private static View row(ListView list, String visitor) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof VisitCar && visitor.equals(((VisitCar) item).getCarUnit())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** Types a plate with the app's plate keyboard into the visitor-car plate cells. */
    private static void typePlate(Activity form, String plate) {
        ((ViewGroup) form.findViewById(R.id.ll_has_car_num)).getChildAt(0).performClick();
        // Clicks the first plate cell, then presses one keyboard key per character, looked up by
        // its text through AppDriver.key.
        for (char c : plate.toCharArray()) {
            AppDriver.key(form.findViewById(R.id.ll_keyboard), String.valueOf(c)).performClick();
        }
        AppDriver.await(() -> true, 0);
    }

    /** Opens the time row's picker and confirms tomorrow at the hour given. */
    private static void pick(Activity form, int row, int hour) {
        // Clicking the row opens an AlertDialog holding a date and a time picker. The date is set
        // to tomorrow, using Calendar's month as the picker takes it, the hour is set, and the
        // positive button confirms.
        AppDriver.click(form, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class))
                .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) find(dialog.getWindow().getDecorView(), TimePicker.class)).setHour(hour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await(() -> true, 0);
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * when there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
