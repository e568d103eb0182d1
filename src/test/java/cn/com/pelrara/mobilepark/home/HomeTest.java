/*
 * Tests the home dashboard and the map screen it leads to. Each test logs in its own phone number
 * and runs the services so a location is reported. The tests cover the park count and its failure
 * state, destination search, parks listed by distance, route planning, the map layer switches, and
 * keeping one map fragment across recreation. The helpers openMap and parkRows handle the switch
 * to list mode and the polling for rows.
 */
package cn.com.pelrara.mobilepark.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.MyPageActivity;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.mobilepark.park.BaiduGuideActivity;
import cn.com.pelrara.mobilepark.park.BaiduMapFragment;
import cn.com.pelrara.mobilepark.park.ParkDetailInforActivity;
import cn.com.pelrara.mobilepark.park.RouteMapActivity;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

/**
 * openMap and parkRows are the shared helpers. parkRows polls the list rows into lists of their
 * texts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void dashboardCountsParksAroundTheLocationOrShowsTheFailure() {
        Activity home = AppDriver.login("13811111001");
        TextView count = home.findViewById(R.id.tv_park_num);
        // The services run before the count is read, so the count reflects a reported location.
        AppDriver.runServices();
        // The count must be a positive whole number with no leading zero, such as 3 or 12.
        assertTrue(AppDriver.await(() -> count.getText().toString().matches("[1-9]\\d*"), 5000));
        assertEquals(View.GONE, home.findViewById(R.id.tv_locate_fail).getVisibility());
        // A first back press only shows the exit hint and leaves home running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", AppDriver.latestToast());
        assertFalse(home.isFinishing());
        AppDriver.click(home, R.id.iv_home_head_pic);
        assertTrue(AppDriver.follow(home, 5000) instanceof MyPageActivity);

        AppDriver.awaitAnswers(); // an answer still on its way would show the count again
        // The stored server URL is changed, so the next request fails. headerScroll is called
        // directly to make that request.
        SharedPrefTool.setValue(Constant.SP_SYSCONFIG, Constant.KEY_SERVER_URL, "http://127.0.0.1:1");
        ((V3HomeActivity) home).headerScroll();
        // The failure shows in three places: the count reads --, a 网络异常 toast appears, and
        // tv_locate_fail becomes visible.
        assertTrue(AppDriver.await(() -> "--".equals(count.getText().toString()), 5000));
        assertEquals("网络异常", AppDriver.latestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_locate_fail).getVisibility());
    }

    @Test
    public void searchingADestinationSuggestsPlacesAndListsParksAroundThePick() {
        Activity home = AppDriver.login("13811111002");
        AppDriver.runServices();
        AppDriver.type(home, R.id.et_destination, "西湖");
        ((EditText) home.findViewById(R.id.et_destination)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity map = AppDriver.follow(home, 5000);
        AppDriver.runServices();
        ListView places = map.findViewById(R.id.lv_map_search_mode);
        assertTrue(AppDriver.await(() -> places.getAdapter().getCount() > 0, 5000));
        // The first suggestion's texts are the place name followed by its address.
        assertEquals("[西湖, 浙江省杭州市西湖区龙井路1号]", AppDriver.texts(places.getAdapter().getView(0, null, places)).toString());
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Picking a suggestion hides the search panel and empties the keyword field.
        assertEquals(View.GONE, map.findViewById(R.id.map_search_mode).getVisibility());
        assertEquals("", ((EditText) map.findViewById(R.id.map_search_keyWord)).getText().toString());
        List<List<String>> parks = parkRows(map);
        assertTrue(parks.toString(), parks.stream().anyMatch(r -> r.get(0).equals("西湖文化广场地下停车场")));
    }

    @Test
    public void nearbyParksAreListedByDistanceAndOpenTheirDetails() {
        Activity home = AppDriver.login("13811111003");
        AppDriver.runServices();
        Activity map = openMap(home);
        List<List<String>> parks = parkRows(map);
        double last = 0;
        for (List<String> row : parks) {
            // A row's distance is its first text matching digits plus m or km.
            String d = row.stream().filter(t -> t.matches("[\\d.]+k?m")).findFirst().get();
            // For example, 1.2km gives 1.2 × 1000 = 1200 metres and 850m gives 850.
            double metres = d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) * 1000 : Double.parseDouble(d.replace("m", ""));
            // Distances must not decrease down the list and must stay below 10000 metres. last
            // starts at 0, so the first row is held only to the upper bound.
            assertTrue(parks.toString(), metres >= last && metres < 10000);
            last = metres;
        }
        ListView list = map.findViewById(R.id.xlist);
        // Header views come first, so adding 1 gives the second park row.
        int pos = list.getHeaderViewsCount() + 1;
        String name = AppDriver.texts(list.getAdapter().getView(pos, null, list)).get(0);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Activity detail = AppDriver.follow(map, 5000);
        assertTrue(detail instanceof ParkDetailInforActivity);
        assertEquals(name, ((TextView) detail.findViewById(R.id.park_detail_info_name)).getText().toString());
    }

    @Test
    public void navigatingToAParkPlansARouteFromTheLocationAndOpensGuidance() {
        Activity home = AppDriver.login("13811111004");
        AppDriver.runServices();
        Activity map = openMap(home);
        ListView list = map.findViewById(R.id.xlist);
        // parkRows is called twice. indexOf compares the lists' contents, so the row found in the
        // second call is located in the first call's list, and adding the header count turns that
        // index into an adapter position.
        int pos = parkRows(map).indexOf(parkRows(map).stream().filter(r -> r.get(0).equals("武林广场停车场")).findFirst().get())
                + list.getHeaderViewsCount();
        // The go button inside the row is clicked, not the row itself, and that starts
        // RouteMapActivity.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.ll_park_go).performClick();
        Activity route = AppDriver.follow(map, 5000);
        assertTrue(route instanceof RouteMapActivity);
        AppDriver.runServices();
        AppDriver.click(route, R.id.next);
        TextView step = route.findViewById(R.id.step_content);
        // The step text is awaited because the route is planned only after the services run.
        assertTrue(AppDriver.await(() -> step.getText().toString().equals("沿直线行驶913米到达终点"), 5000));
        AppDriver.click(route, R.id.navigation);
        assertTrue(AppDriver.follow(route, 5000) instanceof BaiduGuideActivity);
    }

    @Test
    public void theMapsSatelliteAndTrafficSwitchesShowTheirNewState() {
        Activity home = AppDriver.login("13811111005");
        AppDriver.runServices();
        Activity map = openMap(home);
        AppDriver.click(map, R.id.mapmode);
        AppDriver.click(map, R.id.showtraffic);
        ImageView mode = map.findViewById(R.id.mapmode);
        ImageView traffic = map.findViewById(R.id.showtraffic);
        // getCreatedFromResId tells which drawable resource each icon came from. After one click
        // each, both switches show their on icons.
        assertEquals(R.drawable.main_icon_satellite_on, shadowOf(mode.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.main_icon_traffic_on, shadowOf(traffic.getDrawable()).getCreatedFromResId());
        AppDriver.click(map, R.id.mapmode);
        // A second click on mapmode turns it back to the off icon.
        assertEquals(R.drawable.main_icon_satellite_off, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    /** The map screen recreated (as after a rotation) keeps one map panel, which keeps the map's centre. */
    @Test
    public void theMapKeepsOneMapPanelWhenRecreated() {
        Activity home = AppDriver.login("13811111006");
        AppDriver.runServices();
        AppDriver.click(home, R.id.ll_map_guide);
        // The test builds the map from the intent home started, so it holds the controller and can
        // recreate the activity.
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppDriver.runServices();
        AppDriver.awaitAnswers();
        map.recreate();
        AppDriver.awaitAnswers();
        // Only BaiduMapFragment instances are counted. The copy lets other fragments be dropped
        // without touching the manager's list.
        List<Fragment> panels = new ArrayList<>(map.get().getSupportFragmentManager().getFragments());
        panels.removeIf(f -> !(f instanceof BaiduMapFragment));
        assertEquals(1, panels.size());
        // The one remaining panel still has the key x in its arguments after the recreation.
        assertTrue(panels.get(0).getArguments().containsKey("x"));
    }

    /** Opens the map from home once the location stand-in has reported and the map's searches are back. */
    private Activity openMap(Activity home) {
        Activity map = AppDriver.open(home, R.id.ll_map_guide);
        AppDriver.runServices();
        AppDriver.awaitAnswers(); // the map's searches (Volley answers in any order) come back
        return map;
    }

    /** Switches the map screen to its list and returns the park rows' texts once they are there. */
    private static List<List<String>> parkRows(Activity map) {
        // The layout switch is clicked only when the list mode is not yet visible.
        if (map.findViewById(R.id.lly_park_listMode).getVisibility() != View.VISIBLE) {
            AppDriver.click(map, R.id.img_map_switch_layout);
        }
        ListView list = map.findViewById(R.id.xlist);
        List<List<String>> rows = new ArrayList<>();
        // The rows are rebuilt on every poll, so only a complete pass is kept. The wait's result
        // is not checked, so the returned list may be empty.
        AppDriver.await(() -> {
            rows.clear();
            // The range leaves out header and footer views, so each entry is a park row.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                rows.add(AppDriver.texts(list.getAdapter().getView(i, null, list)));
            }
            return !rows.isEmpty();
        }, 5000);
        return rows;
    }
}
