/*
 * Drives the map's park list and the park detail screens reached from it. login sets the home and
 * map fields that every other helper reads, so it must be the first call in each test. It runs
 * services so a location is reported, opens the map, switches to the list layout and waits for the
 * searches to answer. Rows are matched by their first text being the park name; open taps that row
 * and follows to the detail screen, whose "more" popup is driven through openMenu, menuItems and
 * menu. The plate helpers refresh the owner's plate XListView from the server and read or tap its
 * data rows between the header and footer views.
 */
package cn.com.pelrara.mobilepark.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.msg.MsgActivity;
import cn.com.pelrara.util.view.XListView;

@RunWith(RobolectricTestRunner.class)
public class ParkDetailTest {
    /**
     * JUnit makes a new instance for each test, so these fields hold only the current test's
     * screens.
     */
    private Activity home;
    private Activity map;

    @Test
    public void detailShowsTheParksAddressSpacesFeesAndServices() {
        login("13811111018");
        // The list row's second text is its free-space figure, and the detail screen must show the
        // same value.
        String free = row(map, "西湖文化广场地下停车场").get(1);
        Activity detail = open("西湖文化广场地下停车场");
        ViewGroup chips = detail.findViewById(R.id.park_detail_gallery);
        // The gallery holds two service chips: the park's phone number and its notice page.
        assertTrue(AppDriver.await(() -> chips.getChildCount() == 2, 5000));
        assertEquals("浙江省杭州市下城区中山北路西湖文化广场B1", AppDriver.text(detail, R.id.park_detail_addr));
        assertEquals("400", AppDriver.text(detail, R.id.park_detail_totalPark));
        assertEquals(free, AppDriver.text(detail, R.id.park_detail_idlePark));
        assertEquals("首15分钟免费，之后每小时5元，每日封顶40元", AppDriver.text(detail, R.id.park_detail_charge));
        assertTrue(AppDriver.await(() -> "申请认证".equals(AppDriver.text(detail, R.id.tv_authstate)), 5000));
        chips.getChildAt(0).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // Action and data are joined so both are checked in one assertion.
        assertEquals(Intent.ACTION_CALL + " tel:0571-88880001", call.getAction() + " " + call.getData());
        chips.getChildAt(1).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("contentUrl").endsWith("/files/notice.html"));
        detail.finish();
        Activity closed = open("宝石山下公共停车场");
        AppDriver.awaitAnswers();
        // For this park the free-space count reads 未知 and the authentication row is hidden.
        assertEquals("未知", AppDriver.text(closed, R.id.park_detail_idlePark));
        assertEquals(View.GONE, closed.findViewById(R.id.ll_parkauth_layout).getVisibility());
    }

    @Test
    public void parkFollowedOnTheMapIsListedAmongMyParksAndCanBeUnfollowed() {
        login("13811111016");
        // The row's position button brings the park's card up in the map gallery rather than
        // opening the detail screen.
        rowView("武林广场停车场").findViewById(R.id.ll_park_position).performClick();
        AppDriver.await(() -> true, 0);
        ViewFlow gallery = map.findViewById(R.id.viewflow);
        assertEquals(View.VISIBLE, map.findViewById(R.id.lly_gallery).getVisibility());
        assertEquals("武林广场停车场", AppDriver.texts(gallery.getSelectedView()).get(0));
        gallery.getSelectedView().findViewById(R.id.ll_park_concern).performClick();
        // The card's follow button turns into 取消关注 once the server has accepted the follow.
        assertTrue(AppDriver.await(() -> AppDriver.texts(gallery.getSelectedView()).contains("取消关注"), 5000));
        Activity myPage = AppDriver.open(home, R.id.iv_home_head_pic);
        Activity favourites = AppDriver.open(myPage, R.id.rl_favorite_parks);
        ListView list = favourites.findViewById(R.id.xListView);
        // The adapter count includes header and footer views, so there is data only when it
        // exceeds their sum; the first data row sits at index getHeaderViewsCount().
        assertTrue(AppDriver.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000));
        int pos = list.getHeaderViewsCount();
        assertEquals("武林广场停车场", AppDriver.texts(list.getAdapter().getView(pos, null, list)).get(0));
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Activity again = AppDriver.follow(favourites, 5000);
        assertEquals("武林广场停车场", AppDriver.text(again, R.id.park_detail_info_name));
        // On the detail screen the menu item reads 已关注 while followed; choosing it unfollows.
        menu(again, "已关注");
        assertTrue(AppDriver.await(() -> "取消关注成功!".equals(AppDriver.latestToast()), 5000));
        ((XListView) list).startRefresh();
        assertTrue(AppDriver.await(() -> favourites.findViewById(R.id.ll_no_favorite).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void applyingForAuthenticationShowsTheStateTheServerKeeps() {
        login("13811111020");
        Activity detail = open("武林广场停车场");
        assertTrue(AppDriver.await(() -> "申请认证".equals(AppDriver.text(detail, R.id.tv_authstate)), 5000));
        AppDriver.click(detail, R.id.ll_parkauth_layout);
        assertTrue(AppDriver.await(() -> "身份认证申请已发出，请等候批复!".equals(AppDriver.latestToast()), 5000));
        assertTrue(AppDriver.await(() -> "正在审批".equals(AppDriver.text(detail, R.id.tv_authstate)), 5000));
        AppDriver.click(detail, R.id.ll_parkauth_layout);
        // The second tap is checked at once, with no wait, after the state has become 正在审批.
        assertEquals("您已提交申请", AppDriver.latestToast());
    }

    @Test
    public void approvedOwnerRegistersChangesAndRemovesPlatesAtThePark() {
        login("13811111021");
        Activity detail = open("西湖文化广场地下停车场");
        assertTrue(AppDriver.await(() -> "申请认证".equals(AppDriver.text(detail, R.id.tv_authstate)), 5000));
        AppDriver.click(detail, R.id.ll_parkauth_layout);
        // For this account the application goes straight to 已通过; a newly opened detail screen is
        // then polled until its menu offers 更换车牌.
        assertTrue(AppDriver.await(() -> "已通过".equals(AppDriver.text(detail, R.id.tv_authstate)), 5000));
        detail.finish();
        Activity owner = open("西湖文化广场地下停车场");
        assertTrue(AppDriver.await(() -> menuItems(owner).contains("更换车牌"), 5000));
        menu(owner, "更换车牌");
        Activity plates = AppDriver.follow(owner, 5000);
        assertTrue(AppDriver.await(() -> plates.findViewById(R.id.ll_no_plate).getVisibility() == View.VISIBLE, 5000));

        // A too-short plate is refused with the format toast; the two valid plates are listed in
        // the order they were added.
        addPlate(plates, "浙B1", "车牌号:浙B1格式错误，请重新填写。");
        addPlate(plates, "浙B10021", "添加车牌成功!");
        addPlate(plates, "浙A12345", "添加车牌成功!");
        assertEquals("[[浙B10021, 不在场], [浙A12345, 在场]]", plateRows(plates).toString());

        // Row 0's change button opens a screen that shows the old plate and takes the new one.
        plateButton(plates, 0, R.id.plate_change_img);
        Activity change = AppDriver.follow(plates, 5000);
        assertEquals("浙B10021", AppDriver.text(change, R.id.tv_old_plate));
        AppDriver.typePlate(change, "浙B10022");
        AppDriver.click(change, R.id.bSubmit);
        assertTrue(AppDriver.await(() -> change.isFinishing(), 5000));
        assertEquals("更换车辆成功!", AppDriver.latestToast());
        assertEquals("[[浙B10022, 不在场], [浙A12345, 在场]]", plateRows(plates).toString());

        // A plate whose car is parked (在场) cannot be deleted; the other plate asks for
        // confirmation first.
        plateButton(plates, 1, R.id.plate_delete_img);
        assertTrue(AppDriver.await(() -> "车辆处于停放状态,请稍后再试!".equals(AppDriver.latestToast()), 5000));
        plateButton(plates, 0, R.id.plate_delete_img);
        assertTrue(AppDriver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AppDriver.confirm();
        assertTrue(AppDriver.await(() -> {
            // Each poll idles the looper for a second so that work scheduled after the
            // confirmation runs, which is why this wait is given 8000 rather than 5000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "删除车牌成功!".equals(AppDriver.latestToast());
        }, 8000));
        assertTrue(AppDriver.await(() -> plateRows(plates).toString().equals("[[浙A12345, 在场]]"), 5000));
    }

    @Test
    public void sharingNeedsWeChatAndFeedbackOpensAMail() {
        login("13811111019");
        Activity detail = open("湖滨普行边停车");
        menu(detail, "分享好友");
        assertEquals("未安装微信", AppDriver.latestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once a package named com.tencent.mm is installed, sharing shows no toast; an unchanged
        // toast count proves this.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        int toasts = ShadowToast.shownToastCount();
        menu(detail, "分享好友");
        assertEquals(toasts, ShadowToast.shownToastCount());
        menu(detail, "意见反馈");
        Intent mail = shadowOf(detail).getNextStartedActivity();
        // The feedback item opens a mail composer whose data is the bare "mailto:" and whose
        // subject is 意见反馈.
        assertEquals(Intent.ACTION_SENDTO + " mailto: 意见反馈",
                mail.getAction() + " " + mail.getData() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Logs in, lets the location stand-in report and opens the map's park list from home. */
    private void login(String phone) {
        home = AppDriver.login(phone);
        AppDriver.runServices();
        map = AppDriver.open(home, R.id.ll_map_guide);
        AppDriver.runServices();
        AppDriver.awaitAnswers(); // the map's searches (Volley answers in any order) come back
        // The map is switched to its list layout, and answers are awaited again so the xlist rows
        // are loaded.
        AppDriver.click(map, R.id.img_map_switch_layout);
        AppDriver.awaitAnswers();
    }

    /** Taps the park's row in the map's list and brings up its details once they are loaded. */
    private Activity open(String name) {
        // rowView first waits for the park to be listed, so the view passed to the click is the
        // park's own row.
        View row = rowView(name);
        ((ListView) map.findViewById(R.id.xlist)).performItemClick(row, 0, 0);
        return AppDriver.follow(map, 5000);
    }

    private View rowView(String name) {
        ListView list = map.findViewById(R.id.xlist);
        // The loop below has no end test; it relies on this call, which only returns after the
        // name has been seen in the list.
        row(map, name);
        for (int i = 0; ; i++) {
            // The loop starts at index 0, so header views are checked too; they never contain the
            // name, so they are passed over.
            View view = list.getAdapter().getView(i, null, list);
            if (AppDriver.texts(view).contains(name)) {
                return view;
            }
        }
    }

    private static List<String> row(Activity map, String name) {
        ListView list = map.findViewById(R.id.xlist);
        List<String> found = new ArrayList<>();
        assertTrue(AppDriver.await(() -> {
            // Only data rows between the header and footer views are scanned; the first row whose
            // first text equals the name has all its texts copied out.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                List<String> texts = AppDriver.texts(list.getAdapter().getView(i, null, list));
                if (texts.get(0).equals(name)) {
                    found.addAll(texts);
                    return true;
                }
            }
            return false;
        }, 5000));
        // found is filled inside the lambda, so the list stays empty only when the wait has
        // already failed the assertion.
        return found;
    }

    /** The detail screen's "more" menu. */
    private static ListView openMenu(Activity detail) {
        AppDriver.click(detail, R.id.home_right);
        // The menu is the latest popup window the application has shown, taken from its shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.popu_listview);
    }

    private static List<String> menuItems(Activity detail) {
        ListView list = openMenu(detail);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        // The right button is tapped again after reading, so each poll in the caller starts from
        // the same menu state.
        AppDriver.click(detail, R.id.home_right);
        return items;
    }

    private static void menu(Activity detail, String item) {
        ListView list = openMenu(detail);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (AppDriver.texts(view).get(0).equals(item)) {
                list.performItemClick(view, i, i);
                AppDriver.await(() -> true, 0);
                return;
            }
        }
        // Asking for an item that is not in the menu fails the test, naming the item.
        throw new AssertionError("no menu item " + item);
    }

    private static void addPlate(Activity plates, String plate, String toast) {
        Activity add = AppDriver.open(plates, R.id.home_right);
        AppDriver.typePlate(add, plate);
        AppDriver.click(add, R.id.bSubmit);
        assertTrue(AppDriver.await(() -> toast.equals(AppDriver.latestToast()), 5000));
        // The add screen is finished here whether the plate was accepted or refused, so the next
        // call opens a new one.
        add.finish();
    }

    private static List<List<String>> plateRows(Activity plates) {
        XListView list = plates.findViewById(R.id.xListView);
        // Refreshing and waiting for answers reloads the rows from the server before they are
        // read; each row is its texts in order, for example [浙B10021, 不在场].
        list.startRefresh();
        AppDriver.awaitAnswers();
        List<List<String>> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(AppDriver.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static void plateButton(Activity plates, int row, int button) {
        ListView list = plates.findViewById(R.id.xListView);
        // The row index is offset by the header count to reach the data row, and the button is
        // tapped on a view freshly built by the adapter.
        list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(button).performClick();
        AppDriver.await(() -> true, 0);
    }
}
