/*
 * Robolectric tests of the help and complaint screens, driven through AppDriver against
 * StubServer. The helpers row and texts find a list row by the texts it shows. One test sends help
 * for a parked car and follows the reply into my messages and then into the help history. Another
 * checks that sending is refused, with a toast each time, until a plate, a park and free text are
 * given in that order. A third passes two unpaid records and checks that the park picked from them
 * is the one sent. The last shows that a park-list refresh made while the server was stopped does
 * not block the next refresh.
 */
package cn.com.pelrara.mobilepark.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.msg.MsgActivity;
import cn.com.pelrara.util.view.XListView;
import stubserver.StubServer;

/** Help and complaint with their replies, and a reply pulled into my messages and acted on. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /** The row of a list whose texts include {@code text}, or null. */
    private static View row(ListView list, String text) {
        // Only rows currently laid out as children are scanned, not every adapter item, so a row
        // scrolled out of view is not found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts shown in the view, one a line. */
    private static String texts(View v) {
        // The trailing newline makes every line end in "\n", so a check such as contains("150\n")
        // needs 150 to end a line and does not match "1500".
        return String.join("\n", AppDriver.texts(v)) + "\n";
    }

    @Test
    public void helpForAParkedCarIsRepliedInMyMessagesAndItsHistory() {
        Activity home = AppDriver.login("13811111604");
        Activity carPart = AppDriver.open(home, R.id.ll_remain_fee);
        // The warning entry appears only after the car screen has loaded its data, so the test
        // waits for it before opening help.
        AppDriver.await(() -> carPart.findViewById(R.id.ll_warning) != null, 5000);
        Activity help = AppDriver.open(carPart, R.id.ll_warning);
        assertEquals("浙B16004", AppDriver.text(help, R.id.tv_plate));
        assertEquals("西湖文化广场地下停车场", AppDriver.text(help, R.id.tv_park));
        AppDriver.click(help, R.id.rl_no_parking);
        AppDriver.click(help, R.id.b_send);
        assertTrue(AppDriver.await(help::isFinishing, 5000));
        assertEquals("提交成功", AppDriver.latestToast());

        AppDriver.click(home, R.id.ll_my_message);
        MsgActivity msgs = (MsgActivity) AppDriver.follow(home, 5000);
        ListView list = msgs.findViewById(R.id.xListView);
        String reply = "您好，西湖文化广场地下停车场已收到您的求助，工作人员会尽快处理。";
        // describe(msgs) is the failure message, so a timeout shows what the screen held.
        assertTrue(AppDriver.describe(msgs), AppDriver.await(() -> row(list, reply) != null, 5000));
        assertTrue(texts(row(list, reply)).contains("答疑回复"));

        // Tapping the reply row opens the help history, which is then followed from the message
        // list.
        row(list, reply).performClick();
        Activity history = AppDriver.follow(msgs, 5000);
        ListView replies = history.findViewById(R.id.xlv_help);
        assertTrue(AppDriver.await(() -> row(replies, reply) != null, 5000));
        String shown = texts(row(replies, reply));
        // Plate and reason must each end a line of the history row.
        assertTrue(shown, shown.contains("浙B16004\n") && shown.contains("我未停车，但有停车记录\n"));
    }

    @Test
    public void complaintFormAsksForPlateParkAndTextBeforeSending() {
        Activity home = AppDriver.login("13811111605");
        Activity myPage = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity help = AppDriver.open(myPage, R.id.rl_help);
        // Nothing is chosen yet, so the plate check is the first to fail.
        AppDriver.click(help, R.id.b_send);
        assertEquals("请选择车牌", AppDriver.latestToast());

        AppDriver.click(help, R.id.rl_plate);
        AlertDialog plates = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the first plate in the dialog; this account's plate then shows as 浙B16005.
        plates.getListView().performItemClick(plates.getListView().getChildAt(0), 0, 0);
        AppDriver.click(help, R.id.b_send);
        assertEquals("请选择停车场", AppDriver.latestToast());

        Activity parks = AppDriver.open(help, R.id.rl_park);
        ListView parkList = parks.findViewById(R.id.xListView);
        assertTrue(AppDriver.await(() -> row(parkList, "武林广场停车场") != null, 5000));
        View wulin = row(parkList, "武林广场停车场");
        // The position is the child index plus the first visible position, turning a view index
        // into an adapter position.
        parkList.performItemClick(wulin, parkList.indexOfChild(wulin) + parkList.getFirstVisiblePosition(), 0);
        // The chosen park is returned to the help screen as an activity result.
        AppDriver.returnResult(parks, help);
        assertEquals("浙B16005", AppDriver.text(help, R.id.tv_plate));
        assertEquals("武林广场停车场", AppDriver.text(help, R.id.tv_park));

        AppDriver.click(help, R.id.rl_other);
        AppDriver.click(help, R.id.b_send);
        // Choosing the "other" reason makes the text box required, so sending with it empty is
        // refused.
        assertEquals("求助内容不能为空", AppDriver.latestToast());
        AppDriver.type(help, R.id.et_other, "出口道闸不抬杆");
        AppDriver.click(help, R.id.b_send);
        assertTrue(AppDriver.await(help::isFinishing, 5000));
        assertEquals("提交成功", AppDriver.latestToast());
    }

    /** Help on an arrears bill (its unpaid records as the bill screen passes them): the park picked is the one sent. */
    @Test
    public void helpOnArrearsSendsTheParkPickedFromTheUnpaidRecords() {
        Activity home = AppDriver.login("13811111612");
        // Two records for parks 1001 and 1002 with the same plate, handed over as
        // "unpayRecordList" inside a ResultInfo, as the bill screen passes them.
        List<UnpayRecord> records = new ArrayList<>();
        for (String[] park : new String[][] {{"1001", "西湖文化广场地下停车场"}, {"1002", "武林广场停车场"}}) {
            UnpayRecord record = new UnpayRecord();
            record.setParkID(Integer.parseInt(park[0]));
            record.setParkName(park[1]);
            record.setPlate("浙B16012");
            records.add(record);
        }
        ResultInfo info = new ResultInfo();
        info.setData("unpayRecordList", records);
        Activity help = AppDriver.start(HelpActivity.class, new Intent().putExtra("parkID", 1001)
                .putExtra("parkName", "西湖文化广场地下停车场").putExtra("plate", "浙B16012").putExtra("unpayRecordList", info));
        AppDriver.click(help, R.id.rl_plate);
        ListView plates = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        plates.performItemClick(plates.getChildAt(0), 0, 0);
        // Picking the plate opens a second dialog listing the parks of the unpaid records.
        ListView parks = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Item 1 is the second record, 武林广场停车场 (1002), which replaces park 1001 given in the
        // intent.
        parks.performItemClick(parks.getChildAt(1), 1, 0);
        assertEquals("武林广场停车场", AppDriver.text(help, R.id.tv_park));
        AppDriver.click(help, R.id.rl_no_parking);
        AppDriver.click(help, R.id.b_send);
        assertTrue(AppDriver.await(help::isFinishing, 5000));

        AppDriver.click(home, R.id.ll_my_message);
        MsgActivity msgs = (MsgActivity) AppDriver.follow(home, 5000);
        ListView list = msgs.findViewById(R.id.xListView);
        // The reply names 武林广场停车场, so the request carried the picked park rather than the one from
        // the intent.
        assertTrue(AppDriver.describe(msgs), AppDriver.await(() -> row(list, "您好，武林广场停车场已收到您的求助，工作人员会尽快处理。") != null, 5000));
    }

    /** A refresh of the park choice that failed (the server was down) does not stop the next one. */
    @Test
    public void theParkChoiceCanBeRefreshedAgainAfterARefreshFailed() {
        Activity myPage = AppDriver.open(AppDriver.login("13811111605"), R.id.iv_home_head_pic);
        Activity parks = AppDriver.open(AppDriver.open(myPage, R.id.rl_help), R.id.rl_park);
        XListView list = parks.findViewById(R.id.xListView);
        assertTrue(AppDriver.await(() -> row(list, "武林广场停车场") != null, 5000));
        assertTrue(texts(row(list, "武林广场停车场")).contains("150\n"));
        // While the server is stopped, this refresh can only fail; awaitAnswers waits for that
        // failure before the next steps.
        StubServer.stop();
        list.startRefresh();
        AppDriver.awaitAnswers();
        AppDriver.server();
        // One car entering park 1002 turns the 150 shown before into 149, so the later check
        // proves the second refresh reached the server and showed fresh data.
        StubServer.carEnters("浙A99999", 1002, 1);
        list.startRefresh();
        assertTrue(AppDriver.await(() -> row(list, "武林广场停车场") != null && texts(row(list, "武林广场停车场")).contains("149\n"), 5000));
    }
}
