/*
 * Binds the views of BaiduMapFragment's layout to the fragment's fields with butterknife, and
 * clears them again. The constructor looks up each view by id in the source view and casts it to
 * the field's type through Utils.findRequiredViewAsType, which throws if a view is missing or has
 * another type. unbind nulls the same fields so the fragment stops holding the views, and it works
 * once per binding. A bound field added to or removed from the fragment must be changed in both
 * the constructor and unbind.
 */
package cn.com.pelrara.mobilepark.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

import org.taptwo.android.widget.ViewFlow;

public class BaiduMapFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    private BaiduMapFragment target;

    /**
     * source must be the inflated root that contains every id used below; each description string
     * names the field in the error thrown when its lookup fails.
     */
    @UiThread
    public BaiduMapFragment_ViewBinding(BaiduMapFragment target, View source) {
        this.target = target;

        // The location button uses the id loc, so field and id names differ; lookups go by id
        // only.
        target.requestLocButton = Utils.findRequiredViewAsType(source, R.id.loc, "field 'requestLocButton'", ImageView.class);
        target.lly_gallery = Utils.findRequiredViewAsType(source, R.id.lly_gallery, "field 'lly_gallery'", LinearLayout.class);
        // The gallery flow is typed as ViewFlow from the taptwo widget package, so the layout must
        // declare that class at this id.
        target.flow = Utils.findRequiredViewAsType(source, R.id.viewflow, "field 'flow'", ViewFlow.class);
        // xlist and listView are both typed as XListView and bound to separate ids.
        target.xlist = Utils.findRequiredViewAsType(source, R.id.xlist, "field 'xlist'", XListView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
        // rlyNoParking and rlyParkingNoNet are cast to LinearLayout despite their names, so the
        // layout must use LinearLayout for both ids.
        target.rlyNoParking = Utils.findRequiredViewAsType(source, R.id.rlyNoParking, "field 'rlyNoParking'", LinearLayout.class);
        target.rlyParkingNoNet = Utils.findRequiredViewAsType(source, R.id.rlyParkingNoNet, "field 'rlyParkingNoNet'", LinearLayout.class);
        target.btnGotoMap = Utils.findRequiredViewAsType(source, R.id.btn_goto_map, "field 'btnGotoMap'", Button.class);
        target.lly_park_listMode = Utils.findRequiredViewAsType(source, R.id.lly_park_listMode, "field 'lly_park_listMode'", LinearLayout.class);
        // The only FrameLayout among the bound fields.
        target.fly_park_mapMode = Utils.findRequiredViewAsType(source, R.id.fly_park_mapMode, "field 'fly_park_mapMode'", FrameLayout.class);
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        // The map and list search boxes are two separate EditText views, followed by two clear
        // icons bound as ImageView.
        target.editMapSearch = Utils.findRequiredViewAsType(source, R.id.map_search_keyWord, "field 'editMapSearch'", EditText.class);
        target.editListSearch = Utils.findRequiredViewAsType(source, R.id.list_search_keyWord, "field 'editListSearch'", EditText.class);
        target.mapSearchClear = Utils.findRequiredViewAsType(source, R.id.map_clear_search_keyword, "field 'mapSearchClear'", ImageView.class);
        target.listSearchClear = Utils.findRequiredViewAsType(source, R.id.list_clear_search_keyword, "field 'listSearchClear'", ImageView.class);
        target.tv_select_button = Utils.findRequiredViewAsType(source, R.id.tv_select_button, "field 'tv_select_button'", TextView.class);
        target.ll_space_select = Utils.findRequiredViewAsType(source, R.id.ll_space_select, "field 'll_space_select'", LinearLayout.class);
        target.ll_list_search_control = Utils.findRequiredViewAsType(source, R.id.ll_list_search_control, "field 'll_list_search_control'", LinearLayout.class);
        // The three space filter labels are plain TextViews bound one by one.
        target.tv_space_all = Utils.findRequiredViewAsType(source, R.id.tv_space_all, "field 'tv_space_all'", TextView.class);
        target.tv_space_long = Utils.findRequiredViewAsType(source, R.id.tv_space_long, "field 'tv_space_long'", TextView.class);
        target.tv_space_single = Utils.findRequiredViewAsType(source, R.id.tv_space_single, "field 'tv_space_single'", TextView.class);
        target.tvMapSearch = Utils.findRequiredViewAsType(source, R.id.tv_map_search, "field 'tvMapSearch'", TextView.class);
        target.llMapSearchMode = Utils.findRequiredViewAsType(source, R.id.map_search_mode, "field 'llMapSearchMode'", LinearLayout.class);
        target.rlMapSearchKeyWord = Utils.findRequiredViewAsType(source, R.id.map_search_keyWord_rlt, "field 'rlMapSearchKeyWord'", RelativeLayout.class);
        target.rlListSearchKeyWord = Utils.findRequiredViewAsType(source, R.id.rl_search_keyWord_rlt, "field 'rlListSearchKeyWord'", RelativeLayout.class);
        target.llListSearchMode = Utils.findRequiredViewAsType(source, R.id.list_search_mode, "field 'llListSearchMode'", LinearLayout.class);
        // The two search-mode result lists are plain ListView, unlike the XListView fields above.
        target.lvListSearchMode = Utils.findRequiredViewAsType(source, R.id.lv_list_search_mode, "field 'lvListSearchMode'", ListView.class);
        target.lvMapSearchMode = Utils.findRequiredViewAsType(source, R.id.lv_map_search_mode, "field 'lvMapSearchMode'", ListView.class);
        // The bmapView id is cast to LinearLayout, so code using mapViewLayout gets the container
        // as a LinearLayout rather than a map view class.
        target.mapViewLayout = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mapViewLayout'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call it, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaiduMapFragment target = this.target;
        // A second call finds target already null and throws, which exposes double unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means any later unbind call throws.
        this.target = null;

        // Every field set in the constructor is nulled here in the same order, so the fragment no
        // longer references views of a torn-down layout.
        target.requestLocButton = null;
        target.lly_gallery = null;
        target.flow = null;
        target.xlist = null;
        target.listView = null;
        target.rlyNoParking = null;
        target.rlyParkingNoNet = null;
        target.btnGotoMap = null;
        target.lly_park_listMode = null;
        target.fly_park_mapMode = null;
        target.tv_no_data = null;
        target.editMapSearch = null;
        target.editListSearch = null;
        target.mapSearchClear = null;
        target.listSearchClear = null;
        target.tv_select_button = null;
        target.ll_space_select = null;
        target.ll_list_search_control = null;
        target.tv_space_all = null;
        target.tv_space_long = null;
        target.tv_space_single = null;
        target.tvMapSearch = null;
        target.llMapSearchMode = null;
        target.rlMapSearchKeyWord = null;
        target.rlListSearchKeyWord = null;
        target.llListSearchMode = null;
        target.lvListSearchMode = null;
        target.lvMapSearchMode = null;
        target.mapViewLayout = null;
    }
}
