/*
 * Shows parks and rentable parking spaces around a map center, either as map markers with a
 * swipeable detail strip (showMode 1) or as lists (showMode 0), and offers keyword place search.
 * onCreateView builds the map, wires the map SDK callbacks, binds views and reads the arguments in
 * a fixed order. Park and space searches go through BaiduMapPresenter and come back through
 * netRequestStart/netRequestSuccess/netRequestError/netCheckError, while location and other
 * results arrive as intents in handleFragment. mapParkList feeds both park adapters and the marker
 * builder, and mItems holds marker options that become markers tracked in parkOverlays. showType
 * (0 parks, 1 rentable spaces) and rentType (-1 all, 0 single, 1 long-term) choose which searches
 * run and which count each marker shows.
 */
package cn.com.pelrara.mobilepark.park;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseFragment;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.BaiduPoint;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ParkingSpacePoint;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.home.MapActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.mobilepark.msg.MsgDAO;
import cn.com.pelrara.mobilepark.msg.MsgProcessor;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceAdapter;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceDetaiForZActivity;
import cn.com.pelrara.mobilepark.presenter.BaiduMapPresenter;
import cn.com.pelrara.mobilepark.presenter.BaiduMapPresenterImpl;
import cn.com.pelrara.mobilepark.receiver.LocationService;
import cn.com.pelrara.mobilepark.view.BaiduMapView;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * Button and toolbar clicks are routed through onClick, per-row buttons from the adapters through
 * onUserClick, and presenter results through the BaiduMapView callbacks. The host activity must be
 * a MapActivity, because backScanMode casts to it.
 */
public class BaiduMapFragment extends BaseFragment implements View.OnClickListener, OnUserClickListener,BaiduMapView {

	private static final String TAG = "BaiduMapFragment";
	/**
	 * Page size for rentable-space requests. netRequestSuccess compares each returned page to it:
	 * a page of 7 rows is taken as the last one and turns pulling off, while a page of 10 leaves
	 * it on.
	 */
	private static final int PAGE_NUM = 10;
	public static int PAGENUM = 100;
	@BindView(R.id.tv_space_all)
	TextView tv_space_all;
	@BindView(R.id.tv_space_long)
	TextView tv_space_long;
	@BindView(R.id.tv_space_single)
	TextView tv_space_single;

	public MapView mMapView = null;
	private BaiduMap mMapController = null;
	BaiduMap.OnMapLoadedCallback mMapListener = null;
	// OfflineMap管理类
	private MKOfflineMap mOffline = null;
	
	@BindView(R.id.map_search_mode)
	LinearLayout llMapSearchMode;
	@BindView(R.id.lv_map_search_mode)
	ListView lvMapSearchMode;
	@BindView(R.id.map_search_keyWord_rlt)
	RelativeLayout rlMapSearchKeyWord;
	@BindView(R.id.map_search_keyWord)
	EditText editMapSearch;

	@BindView(R.id.list_search_mode)
	LinearLayout llListSearchMode;
	@BindView(R.id.ll_list_search_control)
	LinearLayout ll_list_search_control;
	@BindView(R.id.lv_list_search_mode)
	ListView lvListSearchMode;
	@BindView(R.id.rl_search_keyWord_rlt)
	RelativeLayout rlListSearchKeyWord;

	@BindView(R.id.tv_map_search)
	TextView tvMapSearch;
	@BindView(R.id.btn_goto_map)
	Button btnGotoMap;
	
	/**
	 * searchMode becomes SEARCH when a keyword box is opened, and backScanMode sets it back to
	 * BROWSE.
	 */
	public static final int SEARCH_MODEL_BROWSE = 1;
	public static final int SEARCH_MODEL_SEARCH = 2;

	// 显示停车场边界时与最大缩放级别的差值
	private static final int LEVELDISTENCESEEAREA = 3;

	/**
	 * onActivityResult reads a returned "park" extra only when the request code equals this value
	 * and the result is RESULT_OK.
	 */
	private static final int RequestCode_ParkDetail = 2;

	/**
	 * Argument keys: KEY_X holds the longitude and KEY_Y the latitude, as the LatLng(KEY_Y, KEY_X)
	 * constructions show. Each is used only when both values are above zero.
	 */
	public static final String KEY_X = "x";
	public static final String KEY_Y = "y";
	public static final String KEY_ZOOMLEVEL = "zoomlevel";

	@BindView(R.id.loc)
	ImageView requestLocButton;
	/**
	 * Last located point that the map was animated to, in handleFragment.
	 */
	private LatLng currentPt;
	/**
	 * State of the location button, cycled NORMAL → FOLLOWING → COMPASS → NORMAL by its click
	 * listener. Jumps made by the code reset it to NORMAL.
	 */
	private MyLocationConfiguration.LocationMode mCurBtnType;

	@BindView(R.id.map_clear_search_keyword)
	ImageView mapSearchClear;
	@BindView(R.id.rlyNoParking)
	LinearLayout rlyNoParking;
	@BindView(R.id.rlyParkingNoNet)
	LinearLayout rlyParkingNoNet;
	@BindView(R.id.tv_no_data)
	TextView tv_no_data;

	@BindView(R.id.ll_space_select)
	LinearLayout ll_space_select;
	@BindView(R.id.tv_select_button)
	TextView tv_select_button;

	@BindView(R.id.list_search_keyWord)
	EditText editListSearch;
	@BindView(R.id.list_clear_search_keyword)
	ImageView listSearchClear;

	@BindView(R.id.bmapView)
	LinearLayout mapViewLayout;

	// 定义汽泡 和附加列表的父容器layout
	@BindView(R.id.lly_gallery)
	LinearLayout lly_gallery;
	@BindView(R.id.viewflow)
	ViewFlow flow;
	@BindView(R.id.fly_park_mapMode)
	FrameLayout fly_park_mapMode;
	@BindView(R.id.lly_park_listMode)
	LinearLayout lly_park_listMode;

	/**
	 * Latest location built from the location broadcast and handed to the map's location layer.
	 */
	private MyLocationData locData = null;
	/**
	 * isRequest is set by requestLocClick so that the next location broadcast recenters the map,
	 * and is cleared there. isFirstLoc stays true until the first broadcast, which also triggers
	 * the first park search.
	 */
	boolean isRequest = false;
	boolean isFirstLoc = true;

	/**
	 * Starts at 17, is overridden by the KEY_ZOOMLEVEL argument, and is refreshed from every
	 * finished map status change. It is reused when a single search result is centered (type 2).
	 */
	private float zoomlevel = 17;
	/**
	 * These are placeholders until setBaiduMap reads the real limits from the map. The zoom
	 * buttons clamp to them, and entrances or borders are shown relative to maxZoomLevel.
	 */
	private float maxZoomLevel = 1;
	private float minZoomLevel = 1;
	public int showMode=1;

	// 停车场图层
	private ArrayList<Marker> parkOverlays = new ArrayList<Marker>();
	/**
	 * Marker options rebuilt by parkBOList2ParkOverlayItemList, which clears the list each time.
	 * The detail-strip switch listener changes their icons and zIndex in place before re-adding
	 * them.
	 */
	private ArrayList<OverlayOptions> mItems = new ArrayList<OverlayOptions>();

	// 停车点入口图层
	private ArrayList<Marker> parkEntranceOverlays = new ArrayList<Marker>();
	/**
	 * Entrance marker options filled by showParkEntrance. addParkEntranceData2Map turns them into
	 * the markers held in parkEntranceOverlays.
	 */
	private ArrayList<OverlayOptions> parkEntranceItems = new ArrayList<OverlayOptions>();

	// 停车点区域图层
	private ArrayList<Overlay> parkBorderOverlays = new ArrayList<Overlay>();
	/**
	 * Polygon and polyline options filled by showParkBorder. addParkBordData2Map turns them into
	 * the overlays held in parkBorderOverlays.
	 */
	private ArrayList<OverlayOptions> parkBorderItems = new ArrayList<OverlayOptions>();

	private View view;
	// 列表显示的停车场
	private List<Park> mapParkList = new ArrayList<Park>();
	// 可租车位
	private List<RentableParkingSpace> spaceRentList = new ArrayList<RentableParkingSpace>();
	/**
	 * Space whose in-park navigation button was pressed (onUserClick case 4). It is read again
	 * when the map-download broadcast arrives and when request 1 succeeds.
	 */
	private RentableParkingSpace curClickSpace;
	private NearParkAdapter nearParkAdapter;
	private ParkResultAdapter parkAdapter;
	private ParkingSpaceAdapter spaceAdapter;

	// 手动选中的停车点
	private Park mCurPark = null;
	/**
	 * Progress dialog shown by netRequestStart and case 4, and hidden by every result path.
	 * onDestroy dismisses it.
	 */
	private CustomProgressDialog pd = null;
	/**
	 * Text of the keyword box currently being edited. It is passed to searchParks on load, on
	 * retry and on the first location.
	 */
	private String searchText = "";
	/**
	 * Set whenever the code itself animates the map to a park. The next finished status change
	 * then skips the re-search (which would hide the detail strip), resets the location mode and
	 * clears the flag.
	 */
	private boolean isMove = false;

	// POI搜索
	private PoiSearch mPoiSearch = null;
	/**
	 * Becomes true only after onMapLoaded runs a search. Until then the status-change listener
	 * draws no entrances or borders.
	 */
	private boolean isMapLoaded = false;
	private List<BaiduPoint> mapBaiduPoints = new ArrayList<BaiduPoint>();
	private List<BaiduPoint> listBaiduPoints = new ArrayList<BaiduPoint>();
	private BaiduPointsAdapter mapPointAdapter;
	private BaiduPointsAdapter listPointAdapter;

	/**
	 * Used to post list clearing from the text watchers, so the clear runs after the current
	 * text-change callback returns.
	 */
	private Handler handler = new Handler();
	/**
	 * Lets the first finished status change be ignored when the fragment opens on a specific park,
	 * so the view stays on that park.
	 */
	private boolean isFirstIn = true;

	private GeoCoder geoCoder;

	@BindView(R.id.listView)
	XListView listView;
	@BindView(R.id.xlist)
	XListView xlist;
	/**
	 * Fragment arguments. initData, setBaiduMap and the OnBack searches read them without a null
	 * check, so the fragment expects arguments to be set.
	 */
	private Bundle data;

	private BaiduMapPresenter baiduMapPresenter;
	private int searchMode = SEARCH_MODEL_BROWSE;
	private Activity activity;
	/**
	 * Park passed in the "park" argument. When its parkID is above 0, it blocks the automatic
	 * search on map load and the recentering on location.
	 */
	private Park needShowData;
	/**
	 * Space passed in the "parkingSpace" argument. It is put into the space list before any search
	 * runs.
	 */
	private RentableParkingSpace needShowSpace;
	/**
	 * 0 lists parks in xlist and 1 lists rentable spaces in listView, as initShowType and
	 * changeShowType switch them.
	 */
	public int showType=0;
	/**
	 * Sent with every space search. -1, 0 and 1 match the dropdown labels for all, single and
	 * long-term.
	 */
	public int rentType=-1;

	public int getSearchMode() {
		return searchMode;
	}

	public BaiduMapFragment() {
		this.setTitle("停车场查询");
	}



	/**
	 * The order matters. The presenter must exist before any view code can search. initBaiduMap
	 * binds the views and creates mMapController. setBaiduMap reads the arguments, including
	 * needShowData, which initView then uses. initData needs the adapters that initView creates.
	 * The method returns null when inflation yields no view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		data = getArguments();
		activity = getActivity();
		baiduMapPresenter = new BaiduMapPresenterImpl(this, activity);
		view = initBaiduMap(inflater, container);
		if (view == null) {
			return null;
		}

		setBaiduMap();
		initView();
		initData();
		initLocationOverlay();
		mMapView.refreshDrawableState();
		return view;
	}

	/**
	 * Runs only when a "showMode" argument is present. Missing showType or rentType read as 0
	 * through Bundle.getInt, so a missing rentType shows the single-rent label.
	 */
	private void initData() {
		if (data.containsKey("showMode")) {
			showMode = data.getInt("showMode");
			showType = data.getInt("showType");
			rentType = data.getInt("rentType");
			// Applies the list or map layout and starts the first search from the argument or
			// cached center, because the map may not be placed yet.
			switchMode(showMode);
			initShowType();
			if (rentType==-1){
				tv_select_button.setText("全部");
			} else if (rentType==0) {
				tv_select_button.setText("单次");
			}else if (rentType==1){
				tv_select_button.setText("长租");
			}
			// Opens the map keyword box already filled in. setText fires editMapSearch's watcher,
			// which starts a POI search when showMode is 1.
			if(data.containsKey("searchPark")){
				rlMapSearchKeyWord.setVisibility(View.GONE);
				llMapSearchMode.setVisibility(View.VISIBLE);
				searchMode=BaiduMapFragment.SEARCH_MODEL_SEARCH;
				editMapSearch.setText(data.getString("searchPark"));
				editMapSearch.requestFocus();

			}
		}

	}

	/**
	 * Wires the rent-type dropdown, keyword boxes, both result lists, the two pull-to-refresh
	 * lists, the detail strip and the map buttons. It finishes by showing needShowData when a park
	 * was passed in.
	 */
	private void initView() {   
		// Opens the dropdown only when it is closed. It is closed by choosing an entry or by
		// backInitSelectButton.
		tv_select_button.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (ll_space_select.getVisibility() == View.GONE) {
							ll_space_select.setVisibility(View.VISIBLE);
							tv_select_button.setTextColor(activity.getResources().getColor(R.color.theme_color));
							Drawable drawable = activity.getResources().getDrawable(R.drawable.jiantou_up);
							if (drawable != null) {
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
								tv_select_button.setCompoundDrawables(null, null, drawable, null);
							}
						}
					}
				}
		);

		// Each dropdown choice closes the dropdown, stores its rentType, restores the down arrow
		// and reloads spaces from offset 0 at the map center.
		tv_space_all.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ll_space_select.setVisibility(View.GONE);
						tv_select_button.setTextColor(Color.BLACK);
						tv_select_button.setText("全部");
						rentType=-1;
						searchParkingSpace(0, 0);
						Drawable drawable = activity.getResources().getDrawable(R.drawable.jiantou_down);
						if (drawable != null) {
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							tv_select_button.setCompoundDrawables(null, null, drawable, null);
						}
					}
				}
		);
		tv_space_long.setOnClickListener(
			    new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ll_space_select.setVisibility(View.GONE);
						tv_select_button.setTextColor(Color.BLACK);
						tv_select_button.setText("长租");
						rentType=1;
						searchParkingSpace(0, 0);
						Drawable drawable = activity.getResources().getDrawable(R.drawable.jiantou_down);
						if (drawable != null) {
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							tv_select_button.setCompoundDrawables(null, null, drawable, null);
						}
					}
				}
		);
		tv_space_single.setOnClickListener(
			    new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ll_space_select.setVisibility(View.GONE);
						tv_select_button.setTextColor(Color.BLACK);
						tv_select_button.setText("单次");
						rentType=0;
						searchParkingSpace(0, 0);
						Drawable drawable = activity.getResources().getDrawable(R.drawable.jiantou_down);
						if (drawable != null) {
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							tv_select_button.setCompoundDrawables(null, null, drawable, null);
						}
					}
				}
		);
		// 地图搜索模式 设置列表的分割线 和 设置适配器
		lvListSearchMode.setDivider(null);
		lvMapSearchMode.setDivider(null);
		// Map mode and list mode keep separate point lists and adapters, so the POI results of one
		// box never show in the other.
		mapPointAdapter = new BaiduPointsAdapter(activity, mapBaiduPoints);
		listPointAdapter = new BaiduPointsAdapter(activity, listBaiduPoints);
		lvMapSearchMode.setAdapter(mapPointAdapter);
		lvListSearchMode.setAdapter(listPointAdapter);
		// A tapped place in map mode recenters the map and leaves search mode. Rows without a
		// BaiduPoint tag are ignored.
		lvMapSearchMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view.getTag(R.string.secondparm) == null) {
					return;
				}
				BaiduPoint point = (BaiduPoint) view.getTag(R.string.secondparm);
				MoveToBaiduPoint(point);
			}
		});
		// A tapped place in list mode only recenters the hidden map and returns to browsing. The
		// status change that follows runs the park search at the new center.
		lvListSearchMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view.getTag(R.string.secondparm) == null) {
					return;
				}
				BaiduPoint point = (BaiduPoint) view.getTag(R.string.secondparm);
				searchFromBaiduPoint(point);
			}
		});

		// 点击搜索框，查询附近停车场
		rlListSearchKeyWord.setOnClickListener(this);
		tvMapSearch.setOnClickListener(this);
		btnGotoMap.setOnClickListener(this);
		rlyParkingNoNet.setOnClickListener(this);
		editMapSearch.setOnClickListener(this);
		editListSearch.setOnClickListener(this);

		// 输入关键字时进行POI搜索
		editMapSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					searchText = s.toString();
					mapSearchClear.setVisibility(View.VISIBLE);
					if (showMode == 1) {
						searchParksByBaidu(searchText);
					}
				} else {
					searchText = "";
					mapSearchClear.setVisibility(View.GONE);
					if (showMode == 1) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								mapBaiduPoints.clear();
								mapPointAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editListSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// Every keystroke in the list box also hides the detail strip and resets the rent
				// dropdown to "all".
				if (lly_gallery.getVisibility() == View.VISIBLE) {
					lly_gallery.setVisibility(View.GONE);
				}
				backInitSelectButton();
				if (s != null && s.length() > 0) {
					searchText = s.toString();
					listSearchClear.setVisibility(View.VISIBLE);
					if (showMode == 0) {
						searchParksByBaidu(searchText);
					}
				} else {
					searchText = "";
					listSearchClear.setVisibility(View.GONE);
					if (showMode == 0) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listBaiduPoints.clear();
								listPointAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mapSearchClear.setOnClickListener(this);
		listSearchClear.setOnClickListener(this);

		// 列表显示停车场
		nearParkAdapter = new NearParkAdapter(activity, mapParkList);
		parkAdapter = new ParkResultAdapter(activity, mapParkList);
		parkAdapter.setOnUserClickListener(this);
		LinearLayout.LayoutParams listLp = (LinearLayout.LayoutParams) xlist.getLayoutParams();
		listLp.setMargins(0, 0, 0, 0);
		xlist.setLayoutParams(listLp);
		xlist.setPullLoadEnable(false);
		xlist.setRefreshTime("从未");
		// Pull-to-refresh on the park list searches again only while showType is 0.
		xlist.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(showType==0){
					searchParks("");
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		
		LinearLayout.LayoutParams showParkinglistLp = (LinearLayout.LayoutParams) listView.getLayoutParams();	
		showParkinglistLp.setMargins(0, 0, 0, 0);
		listView.setLayoutParams(listLp);
		listView.setDivider(null);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime("从未");
		listView.setDividerHeight(PelraraApplication.getFixPx(activity, 10));

		// Both handlers act only while showType is 1. A refresh reloads from offset 0, and loading
		// more uses the current row count as the offset, so with 20 rows the next page starts at
		// 20.
		listView.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() { 
				if(showType==1){
					searchParkingSpace(0,0);
				}
			}
			@Override
			public void onLoadMore() {
			if(showType==1){
				searchParkingSpace(0, spaceRentList.size());
			}
			}
		});

		spaceAdapter = new ParkingSpaceAdapter(activity,spaceRentList);
		spaceAdapter.setOnUserClickListener(this);
		listView.setAdapter(spaceAdapter);
		// Logged-in users open the space detail screen with the space and its rent type. Other
		// users are sent to the login screen with the same extras plus a loginForFunc marker.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view.getTag(R.string.secondparm) == null) {
					return;
				}
				
				if(UserConfig.isLogin()){
					Intent intent = new Intent(activity, ParkingSpaceDetaiForZActivity.class);
					intent.putExtra("data", (RentableParkingSpace) view.getTag(R.string.secondparm));
					intent.putExtra("rentType", ((RentableParkingSpace)view.getTag(R.string.secondparm)).getRentType());
					activity.startActivity(intent);
				}else{
					Intent intent = new Intent(activity, LoginActivity.class);
					intent.putExtra("loginForFunc", 17);
					intent.putExtra("data", (RentableParkingSpace) view.getTag(R.string.secondparm));
					intent.putExtra("rentType", ((RentableParkingSpace)view.getTag(R.string.secondparm)).getRentType());
					activity.startActivity(intent);
				}

			}

		});

		nearParkAdapter.setOnUserClickListener(this);
		xlist.setAdapter(nearParkAdapter);
		// Opens the park detail screen for the Park stored in the row's tag.
		xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view.getTag(R.string.secondparm) == null) {
					return;
				}
				Park park = (Park) view.getTag(R.string.secondparm);

				Intent intent = new Intent(activity, ParkDetailInforActivity.class);
				intent.putExtra("park", park);
				startActivity(intent);
			}
		});

		// 定置停车点
		flow.setAdapter(parkAdapter);
		// 设置侧边缓存数量
		flow.setmSideBuffer(3);
		// 设置切换监听器
		flow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {

				if (view.getTag(R.string.secondparm) == null) {
					return;
				}
				Park park = (Park) view.getTag(R.string.secondparm);
				if (park != null) {
					mCurPark = park;
				}

				// 更换地图上的图标
				for (int i = 0; i < mItems.size(); i++) {
					Park curPark = (Park) ((MarkerOptions) mItems.get(i)).getExtraInfo().getSerializable("park");
					// A marker belongs to the shown park when the parkIDs match for dataType 0, or
					// when the uids match case-insensitively for dataType 1.
					if (! ((park.getDataType() == 0 && curPark.getParkID() == park.getParkID()) || (park.getDataType() == 1 && park.getUid()
							.equalsIgnoreCase(curPark.getUid())))) {
						((MarkerOptions) mItems.get(i)).zIndex(i + 1);
						if (curPark.getDataType() == 1) {
							((MarkerOptions) mItems.get(i)).icon(
									BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(R.layout.unknown_park_normal,
											null)));
						} else {
							// The layout with a count is used only when spaceCount is at least 0
							// and BitUtils.getBitValue(appState, 1) returns 1. Otherwise the
							// no-space layout for roadside or other parks is used.
							if (curPark.getSpaceCount() >= 0 && BitUtils.getBitValue(curPark.getAppState(), 1) == 1) {
								View spaceView = null;
								if (curPark.getIsRoadSide() == 1) {
									spaceView = LayoutInflater.from(activity).inflate(R.layout.lulu_park_enough_normal, null);
								} else {
									spaceView = LayoutInflater.from(activity).inflate(R.layout.park_enough_normal, null);
								}
								// The label shows spaceCount when showType is 0 and rentCount when
								// it is 1, capped at "50+": 51 shows "50+" and 50 shows "50".
								if (showType == 0) {
									if (curPark.getSpaceCount() > 50) {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
									} else {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("" + curPark.getSpaceCount());
									}
								} else if (showType == 1) {
									if (curPark.getRentCount() > 50) {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
									} else {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("" + curPark.getRentCount());
									}
								}
								((MarkerOptions) mItems.get(i)).icon(BitmapDescriptorFactory.fromView(spaceView));
							} else {
								if (curPark.getIsRoadSide() == 1) {
									((MarkerOptions) mItems.get(i)).icon(
											BitmapDescriptorFactory
													.fromView(LayoutInflater.from(activity).inflate(R.layout.lulu_park_nospace_normal,
															null)));
								} else {
									((MarkerOptions) mItems.get(i)).icon(
											BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(R.layout.park_nospcace_normal,
													null)));
								}
							}
						}
					} else {
						((MarkerOptions) mItems.get(i)).zIndex(mItems.size() + 1);
						if (park.getDataType() == 1) {
							((MarkerOptions) mItems.get(i)).icon(
									BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(R.layout.unknown_park_click,
											null)));
						} else {
							if (park.getSpaceCount() >= 0 && BitUtils.getBitValue(park.getAppState(), 1) == 1) {

								View spaceView = null;
								if (park.getIsRoadSide() == 1) {
									spaceView = LayoutInflater.from(activity).inflate(R.layout.lulu_park_enough_click, null);
								} else {
									spaceView = LayoutInflater.from(activity).inflate(R.layout.park_enough_click, null);
								}
								if (showType == 0) {
									if (park.getSpaceCount() > 50) {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
									} else {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("" + park.getSpaceCount());
									}
								} else if (showType == 1) {
									if (park.getRentCount() > 50) {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
									} else {
										((TextView) spaceView.findViewById(R.id.space_count)).setText("" + park.getRentCount());
									}
								}
								((MarkerOptions) mItems.get(i)).icon(BitmapDescriptorFactory.fromView(spaceView));
							} else {
								if (park.getIsRoadSide() == 1) {
									((MarkerOptions) mItems.get(i)).icon(
											BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(R.layout.lulu_park_nospace_click,
													null)));
								} else {
									((MarkerOptions) mItems.get(i)).icon(
											BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(R.layout.park_nospace_click,
													null)));
								}
							}
						}
					}
				}
				// Existing markers do not take up the changed options, so all markers are removed
				// and rebuilt from mItems.
				removeMarkers();
				addParkData2Map();
				LatLng cenpt = new LatLng(mCurPark.getCoordinateY(), mCurPark.getCoordinateX());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
				mMapController.animateMapStatus(u);
				// Marks the pan as made by the code, so the status-change listener does not search
				// again and hide the strip.
				isMove = true;
			}
		});

		view.findViewById(R.id.search).setOnClickListener(this);
		view.findViewById(R.id.route).setOnClickListener(this);

		view.findViewById(R.id.mapmode).setOnClickListener(this);
		// 切换交通图
		view.findViewById(R.id.showtraffic).setOnClickListener(this);
		// 地图放大缩小
		view.findViewById(R.id.map_bigger).setOnClickListener(this);
		view.findViewById(R.id.map_smaller).setOnClickListener(this);

		initProgressDialog();
		initShowType();
		// A park passed in is turned into a single marker. Type 1 leaves the camera alone, because
		// setBaiduMap already centered on the park. The park is also selected in the strip.
		if (needShowData != null) { // 显示指定的停车点
			List<Park> listData = new ArrayList<Park>();
			listData.add(needShowData);
			parkBOList2ParkOverlayItemList(listData, 1);
			if (showMode == 1 && parkOverlays != null) {
				removeMarkers();
				addParkData2Map();
				mapParkList.addAll(listData);
				Collections.sort(mapParkList, new SortByDistanceAsc());
				parkAdapter.notifyDataSetChanged();
				nearParkAdapter.notifyDataSetChanged();
			}
			lly_gallery.setVisibility(View.VISIBLE);
			newSetDetailView(needShowData);
		}
	}

	private void initProgressDialog() {
		if (pd == null) {
			pd = new CustomProgressDialog(getActivity());
		}
	}

	/**
	 * Asks LocationService for updates with a scan span of 5000. It does nothing before the
	 * fragment has an activity.
	 */
	public void startLocate() {
		if (activity == null)
			return;
		Intent intent = new Intent(activity.getApplicationContext(), LocationService.class);
		intent.putExtra("scanSpan", 5000);
		activity.startService(intent);
	}

	/**
	 * 初始化百度地图
	 */
	private View initBaiduMap(LayoutInflater inflater, ViewGroup container) {
		// Inflates the layout, binds the views, and adds a MapView created in code with the
		// built-in zoom and scale controls off. The map_bigger and map_smaller buttons handle zoom
		// instead.
		view = inflater.inflate(R.layout.park_map2, container, false);
		ButterKnife.bind(this, view);
		mMapView = new MapView(activity, new BaiduMapOptions().zoomControlsEnabled(false).scaleControlEnabled(false));
		mapViewLayout.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mMapController = mMapView.getMap();

		// The offline map listener only logs the state events it receives.
		mOffline = new MKOfflineMap();
		mOffline.init(new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int type, int state) {
				switch (type) {
				case 4:
					Log.d(TAG, String.format("new offlinemap ver"));
					break;
				case 6:
					Log.d(TAG, String.format("add offlinemap num:%d", state));
					break;
				}
			}
		});

		mMapView.setOnClickListener(this);

		// 地图被触摸 气泡窗口隐藏 其他的都不变
		mMapController.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				if (lly_gallery.getVisibility() == View.VISIBLE) {
					lly_gallery.setVisibility(View.GONE);
				}
			}
		});
		return view;
	}

	/**
	 * Creates the geocoder, reads the arguments, centers and zooms the map, and registers the
	 * load, status-change, marker-click and POI listeners. It needs mMapController and data to be
	 * set.
	 */
	private void setBaiduMap() {
		geoCoder = GeoCoder.newInstance();// 创建地理编码检索实例
		// Clears the last search city, so POI searches fall back to the current city until a
		// reverse geocode stores one.
		UserConfig.setLastSearchCity("");
		zoomlevel = data.getFloat(KEY_ZOOMLEVEL, zoomlevel);
		showType = data.getInt("showType", 0);
		needShowSpace = (RentableParkingSpace) data.getSerializable("parkingSpace");
		if(needShowSpace != null){
			// A space passed in is shown in the space list before any search returns.
			spaceRentList.add(needShowSpace);
		}

		MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomTo(zoomlevel);
		mMapController.animateMapStatus(mapStatus);

		// The center is chosen in this order: the "park" argument, then the x/y arguments when
		// both are above 0, then the center cached by onDestroy, then the fixed default. A cached
		// "-1" parses to -1 and falls through to the default.
		LatLng ptCenter = null;
		if (data.getSerializable("park") != null) {
			needShowData = (Park) data.getSerializable("park");
			ptCenter = new LatLng(needShowData.getCoordinateY(), needShowData.getCoordinateX());
		} else if (data.getDouble(KEY_Y) > 0 && data.getDouble(KEY_X) > 0) {
			ptCenter = new LatLng(data.getDouble(KEY_Y), data.getDouble(KEY_X));
		} else {
			String strLat = SharedPrefTool.getValue("SP_CACHE", "MAP_CENTER_LAT", "-1");
			String strLon = SharedPrefTool.getValue("SP_CACHE", "MAP_CENTER_LON", "-1");
			double latitude = TypeConvert.parseDouble(strLat, -1);
			double longtitude = TypeConvert.parseDouble(strLon, -1);
			if (latitude > 0 && longtitude > 0) {
				ptCenter = new LatLng(latitude, longtitude);
			} else {
				// 北京
				ptCenter = new LatLng(39.945, 116.404);
			}
		}
		mMapController.setMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter));

		// The limits can only be read after the map exists. The zoom buttons and the entrance and
		// border thresholds depend on them.
		minZoomLevel = mMapController.getMinZoomLevel();
		maxZoomLevel = mMapController.getMaxZoomLevel();

		// The first park search runs at the loaded map center. When a specific park was passed in,
		// the method returns before setting isMapLoaded, so entrances and borders stay hidden.
		mMapListener = new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {

				if (needShowData != null && needShowData.getParkID()>0) {
					return;
				}
				searchParks(searchText);
				isMapLoaded = true;
			}
		};

		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			// A successful reverse geocode stores its city, and searchParksByBaidu prefers that
			// city over the current one.
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				//获取反向地理编码结果
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					UserConfig.setLastSearchCity(result.getAddressDetail().city);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
			}

		});
		
		
		mMapController.setOnMapLoadedCallback(mMapListener);
		mMapController.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			/**
			 * 地图状态改变开始时的回调函数
			 * 
			 * @param status
			 *            地图状态改变开始时的地图状态
			 */
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {
			}

			/**
			 * 地图状态变化过程中的回调函数
			 * 
			 * @param status
			 *            地图状态发生变化时的地图状态
			 */
			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			/**
			 * 地图状态改变结束时的回调函数
			 * 
			 * @param status
			 *            地图状态改变结束时的地图状态
			 */
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {

				// Skips the first settle after opening on a specific park and clears isFirstIn, so
				// later moves behave normally.
				if (isFirstIn && needShowData != null && needShowData.getParkID()>0) {
					isFirstIn = false;
				} else {

					zoomlevel = status.zoom;

					// A move made by the user searches parks at the new center, refreshes spaces
					// in list mode when showType is 1, and hides the strip. A move made by the
					// code only turns off follow or compass mode.
					if (!isMove) {
						searchParks("");
						if(showMode == 0 && showType==1){
							searchParkingSpace(0,0);
						}
						if (lly_gallery.getVisibility() == View.VISIBLE) {
							lly_gallery.setVisibility(View.GONE);
						}
					} else {
						isMove = false;

						mCurBtnType = MyLocationConfiguration.LocationMode.NORMAL;
						mMapController.setMyLocationConfigeration(new MyLocationConfiguration(mCurBtnType, true, null));
						requestLocButton.setImageResource(R.drawable.main_icon_location);
					}

					// Entrances are drawn only at exactly maxZoomLevel. Borders are drawn within 3
					// levels of it, so with a maximum of 21 they appear from zoom 18 upward.
					if (isMapLoaded) {
						if (zoomlevel == maxZoomLevel) {
							showParksEntrace(mapParkList);
						} else {
							removeEntranceMarkers();
						}
						if (zoomlevel >= (maxZoomLevel - LEVELDISTENCESEEAREA)) {
							showParksBorder(mapParkList);
						} else {
							removeParkBorder();
						}
					}
					// The reverse geocode runs only when the center is more than 0.5 degrees of
					// latitude or longitude away from the stored user location. Otherwise the city
					// is cleared, so searches use the current city.
					LatLng cenpt = mMapController.getMapStatus().bound.getCenter();
					if(Math.abs(UserConfig.getLatitude()-cenpt.latitude)>0.5||Math.abs(UserConfig.getLongtitude()-cenpt.longitude)>0.5){
						geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					    .location(cenpt));
					}else{
						UserConfig.setLastSearchCity("");
					}
				}
			}
		});

		// 设置标注点被点击时的事件
		mMapController.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				try {
					Park tmpPark = (Park) marker.getExtraInfo().getSerializable("park");
					int entranceIndex = marker.getExtraInfo().getInt("entranceIndex", -1);
					tmpPark.setEntranceIndex(entranceIndex);
					lly_gallery.setVisibility(View.VISIBLE);
					newSetDetailView(tmpPark);

				} catch (Resources.NotFoundException e) {
					Log.e(TAG, "[ParkOverlay][onTap]", e);
				}

				return false;
			}
		});

		mPoiSearch = PoiSearch.newInstance();

		OnGetPoiSearchResultListener poiSearch = new OnGetPoiSearchResultListener() {

			// 获取POI搜索结果，包括searchInCity，searchNearby，searchInBound返回的搜索结果
			@Override
			public void onGetPoiResult(PoiResult result) {
				if (showMode == 1) {
					mapBaiduPoints.clear();
					if (result != null && result.getAllPoi() != null && editMapSearch.getText().toString() != null
							&& !"".equalsIgnoreCase(editMapSearch.getText().toString())) {

						for (int i = 0; i < result.getAllPoi().size(); i++) {
							if (result.getAllPoi().get(i).location != null) {
								BaiduPoint point = new BaiduPoint();
								point.setAddress(result.getAllPoi().get(i).address);
								point.setPointName(result.getAllPoi().get(i).name);
								point.setCoordX(result.getAllPoi().get(i).location.longitude);
								point.setCoordY(result.getAllPoi().get(i).location.latitude);
								mapBaiduPoints.add(point);
							}
						}
					}
					mapPointAdapter.notifyDataSetChanged();
				} else if (showMode == 0) {
					listBaiduPoints.clear();
					if (result != null && result.getAllPoi() != null && editListSearch.getText().toString() != null
							&& !"".equalsIgnoreCase(editListSearch.getText().toString())) {

						for (int i = 0; i < result.getAllPoi().size(); i++) {
							if (result.getAllPoi().get(i).location != null) {
								BaiduPoint point = new BaiduPoint();
								point.setAddress(result.getAllPoi().get(i).address);
								point.setPointName(result.getAllPoi().get(i).name);
								point.setCoordX(result.getAllPoi().get(i).location.longitude);
								point.setCoordY(result.getAllPoi().get(i).location.latitude);
								listBaiduPoints.add(point);
							}
						}
					}
					listPointAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {
			}

		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiSearch);
	}

	/**
	 * 气泡的设置
	 */
	private void newSetDetailView(Park topPark) {
		if (topPark == null) {
			return;
		}
		if (mapParkList == null) {
			return;
		}
		try {

			mCurPark = topPark;
			// Refreshes the adapter first when its count no longer matches the list, so getDataPos
			// works on current data.
			if (mapParkList.size() != parkAdapter.getCount()) {
				parkAdapter.notifyDataSetChanged();
			}
			for (int i = 0; i < mapParkList.size(); i++) {
				if ((topPark.getDataType() == 0 && topPark.getParkID() == (mapParkList.get(i).getParkID()))
						|| (topPark.getDataType() == 1 && topPark.getUid().equalsIgnoreCase(mapParkList.get(i).getUid()))) {
					mapParkList.get(i).setEntranceIndex(topPark.getEntranceIndex());
					int pos = parkAdapter.getDataPos(topPark);
					if (pos > -1) {
						flow.setSelection(pos);
					}
					flow.invalidate();
					break;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	/**
	 * 初始化定位图层数据
	 */
	private void initLocationOverlay() {

		requestLocButton = (ImageView) view.findViewById(R.id.loc);
		requestLocButton.setVisibility(View.VISIBLE);

		// 定位初始化
		mCurBtnType = MyLocationConfiguration.LocationMode.NORMAL;
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NORMAL requests a fix and switches to FOLLOWING, FOLLOWING switches to COMPASS,
				// and COMPASS goes back to NORMAL and resets the map tilt to 0.
				switch (mCurBtnType) {
				case NORMAL:
					requestLocClick();
					mCurBtnType = MyLocationConfiguration.LocationMode.FOLLOWING;
					mMapController.setMyLocationConfigeration(new MyLocationConfiguration(mCurBtnType, true, null));
					requestLocButton.setImageResource(R.drawable.main_icon_follow);
					break;
				case COMPASS:
					mCurBtnType = MyLocationConfiguration.LocationMode.NORMAL;
					mMapController.setMyLocationConfigeration(new MyLocationConfiguration(mCurBtnType, true, null));
					requestLocButton.setImageResource(R.drawable.main_icon_location);
					MapStatus ms = new MapStatus.Builder(mMapController.getMapStatus()).overlook(0).build();
					MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
					mMapController.animateMapStatus(u);
					break;
				case FOLLOWING:
					mCurBtnType = MyLocationConfiguration.LocationMode.COMPASS;
					requestLocButton.setImageResource(R.drawable.main_icon_compass);
					mMapController.setMyLocationConfigeration(new MyLocationConfiguration(mCurBtnType, true, null));
					break;
				default:
					break;
				}
			}
		};
		requestLocButton.setOnClickListener(clickListener);

		// 定位
		Intent intent = new Intent(activity.getApplicationContext(), LocationService.class);
		intent.putExtra("scanSpan", 5000);
		activity.startService(intent);

		mMapController.setMyLocationEnabled(true);// 定位图层初始化

	}

	/**
	 * Pans the map to the chosen place and leaves search mode. It does not switch to map mode, so
	 * the list stays on screen.
	 */
	private void searchFromBaiduPoint(BaiduPoint baiduPoint) {
		if (baiduPoint == null) {
			return;
		}
		LatLng cenpt = new LatLng(baiduPoint.getCoordY(), baiduPoint.getCoordX());
		// 将地图中心移动到该点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
		mMapController.animateMapStatus(u);

		// 返回浏览模式
		backScanMode();
	}

	/**
	 * Sets showMode to 1 before backScanMode, so the map-mode box is the one that gets reset. It
	 * then shows the map layout and pans to the place.
	 */
	private void MoveToBaiduPoint(final BaiduPoint baiduPoint) {
		if (baiduPoint == null) {
			return;
		}
		showMode = 1;
		backScanMode();
		lly_park_listMode.setVisibility(View.GONE);
		fly_park_mapMode.setVisibility(View.VISIBLE);
		rlMapSearchKeyWord.setVisibility(View.VISIBLE);
		llMapSearchMode.setVisibility(View.GONE);
		searchMode = SEARCH_MODEL_BROWSE;
		LatLng cenpt = new LatLng(baiduPoint.getCoordY(), baiduPoint.getCoordX());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
		mMapController.animateMapStatus(u);
		mCurBtnType = MyLocationConfiguration.LocationMode.NORMAL;
		mMapController.setMyLocationConfigeration(new MyLocationConfiguration(mCurBtnType, true, null));
		requestLocButton.setImageResource(R.drawable.main_icon_location);

	}

	/**
	 * 管理生命周期，防止内存泄漏
	 */
	@Override
	public void onPause() {
		mMapView.onPause();

		Intent intent = new Intent(activity, LocationService.class);
		intent.putExtra("scanSpan", 0);
		intent.putExtra("isRequestLocation", false);
		activity.startService(intent);

		MobclickAgent.onPageEnd(TAG);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();

		Intent intent = new Intent(activity, LocationService.class);
		intent.putExtra("scanSpan", 5000);
		activity.startService(intent);
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onDestroy() {
		if (mOffline != null) {
			mOffline.destroy();
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		if(geoCoder!=null){
			geoCoder.destroy();
			geoCoder=null;
		}

		if (mMapView != null) {
			LatLng cenpt = mMapView.getMap().getMapStatus().bound.getCenter();
			SharedPrefTool.setValue("SP_CACHE", "MAP_CENTER_LAT", Double.toString(cenpt.latitude));
			SharedPrefTool.setValue("SP_CACHE", "MAP_CENTER_LON", Double.toString(cenpt.longitude));
			mMapView.onDestroy();
		}
		activity.stopService(new Intent(activity, LocationService.class));
		pd.dismiss();
		super.onDestroy();
	}

	/**
	 * Toggles between the satellite and normal map. The icon set reflects the new state, and the
	 * view passed in must be an ImageView.
	 */
	public void setMapMode(View v) {
		if (mMapController.getMapType() == BaiduMap.MAP_TYPE_SATELLITE) {
			((ImageView) v).setImageResource(R.drawable.main_icon_satellite_off);
			mMapController.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		} else {
			((ImageView) v).setImageResource(R.drawable.main_icon_satellite_on);
			mMapController.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}
	}

	/**
	 * Toggles the traffic layer and sets the matching icon on the ImageView passed in.
	 */
	public void setTraffic(View v) {
		if (mMapController.isTrafficEnabled()) {
			((ImageView) v).setImageResource(R.drawable.main_icon_traffic_off);
			mMapController.setTrafficEnabled(false);
		} else {
			((ImageView) v).setImageResource(R.drawable.main_icon_traffic_on);
			mMapController.setTrafficEnabled(true);
		}
	}

	/**
	 * 手动触发一次定位请求
	 */
	public void requestLocClick() {
		isRequest = true;
		activity.startService(new Intent(activity, LocationService.class));
		showToast("正在定位……");
	}
	/**
	 * Searches within the last reverse-geocoded city, or the current city when none is stored. A
	 * toast is shown when neither city nor key is available.
	 */
	public void searchParksByBaidu(String key){
		String city = UserConfig.getLastSearchCity();
		if(city==null||"".equalsIgnoreCase(city)){
			city = UserConfig.getCurrentCity();
		}
		
		if(key==null||city==null){
			showToast("未成功定位");
		}else{
			PoiCitySearchOption option = new PoiCitySearchOption().city(city).keyword(key);
			mPoiSearch.searchInCity(option);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "[onActivityResult]" + requestCode + ":" + resultCode);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == RequestCode_ParkDetail) {
			if (data.hasExtra("park")) {
				mCurPark = (Park) data.getSerializableExtra("park");
			}
		}
	}

	/**
	 * Rebuilds mItems from parks. Type 2 with exactly one park also recenters the map on it at
	 * zoomlevel. A single park gets zIndex 5, and several parks get 1..n in list order. dataType 1
	 * parks get a marker only when showType is 0, and dataType 0 parks get one under showType 1
	 * only when rentSwitch is 1. Example: showType 1 with rentSwitch values 1, 0, 1 gives two
	 * options, with zIndex 1 and 3.
	 */
	private void parkBOList2ParkOverlayItemList(List<Park> parkBOList, int type) {
		mItems.clear();
		if (parkBOList == null || parkBOList.isEmpty()) {
			return;
		}
		if (parkBOList.size() == 1) {

			LatLng cenpt = new LatLng(parkBOList.get(0).getCoordinateY(), parkBOList.get(0).getCoordinateX());
			if (type == 2) {
				// 定义地图状态
				MapStatus mMapStatus = new MapStatus.Builder(mMapController.getMapStatus()).zoom(zoomlevel).target(cenpt).build();
				mMapController.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
			}
			OverlayOptions item = new MarkerOptions().position(cenpt).zIndex(5);
			if (parkBOList.get(0).getDataType() == 1 && showType == 0) {
				((MarkerOptions) item).icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(R.layout.unknown_park_normal,
						null)));
				Bundle bundle = new Bundle();
				bundle.putSerializable("park", parkBOList.get(0));
				((MarkerOptions) item).extraInfo(bundle);
				mItems.add(item);
			} else if (parkBOList.get(0).getDataType() == 0) {
				// The count layout is chosen the same way as in the strip listener: spaceCount at
				// least 0 and bit value 1 at position 1. A roadside park replaces the first
				// inflated view with the roadside layout.
				if (parkBOList.get(0).getSpaceCount() >= 0 && BitUtils.getBitValue(parkBOList.get(0).getAppState(), 1) == 1) {

					View spaceView = LayoutInflater.from(activity).inflate(R.layout.park_enough_normal, null);
					if (parkBOList.get(0).getIsRoadSide() == 1) {
						spaceView = LayoutInflater.from(activity).inflate(R.layout.lulu_park_enough_normal, null);
					}
					if (showType == 0) {
						if (parkBOList.get(0).getSpaceCount() > 50) {
							((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
						} else {
							((TextView) spaceView.findViewById(R.id.space_count)).setText("" + parkBOList.get(0).getSpaceCount());
						}
						((MarkerOptions) item).icon(BitmapDescriptorFactory.fromView(spaceView));
						Bundle bundle = new Bundle();
						bundle.putSerializable("park", parkBOList.get(0));
						((MarkerOptions) item).extraInfo(bundle);
						mItems.add(item);
					} else if (showType == 1 && parkBOList.get(0).getRentSwitch() == 1) {
						
						if (parkBOList.get(0).getRentCount() > 50) {
							
							((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
						} else {
							((TextView) spaceView.findViewById(R.id.space_count)).setText("" + parkBOList.get(0).getRentCount());
						}
						if (parkBOList.get(0).getRentSwitch() == 1) {
							
							((MarkerOptions) item).icon(BitmapDescriptorFactory.fromView(spaceView));
							Bundle bundle = new Bundle();
							bundle.putSerializable("park", parkBOList.get(0));
							((MarkerOptions) item).extraInfo(bundle);
							mItems.add(item);
						}	
					}	
				} else {
					// Parks without the count layout still get a no-space marker under showType 0,
					// or under showType 1 when rentSwitch is 1.
					if(showType == 0 || (showType == 1 && parkBOList.get(0).getRentSwitch() == 1)){
						if (parkBOList.get(0).getIsRoadSide() == 1) {
							((MarkerOptions) item).icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(
									R.layout.lulu_park_nospace_normal, null)));
							Bundle bundle = new Bundle();
							bundle.putSerializable("park", parkBOList.get(0));
							((MarkerOptions) item).extraInfo(bundle);
							mItems.add(item);
						} else {
							((MarkerOptions) item).icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(
									R.layout.park_nospcace_normal, null)));
							Bundle bundle = new Bundle();
							bundle.putSerializable("park", parkBOList.get(0));
							((MarkerOptions) item).extraInfo(bundle);
							mItems.add(item);
						}
						
					}
				}
			}
		} else {
			// Builds one option per park. index counts every park, including those skipped, so
			// zIndex follows the park's position in the input list.
			Iterator<Park> iter = parkBOList.iterator();
			int index = 1;
			while (iter.hasNext()) {
				Park item = iter.next();
				MarkerOptions option = new MarkerOptions().position(new LatLng(item.getCoordinateY(), item.getCoordinateX()));
				option = option.zIndex(index++);

				if (item.getDataType() == 1 && showType == 0) {
					((MarkerOptions) option).icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(
							R.layout.unknown_park_normal, null)));
					Bundle bundle = new Bundle();
					bundle.putSerializable("park", item);
					((MarkerOptions) option).extraInfo(bundle);
					mItems.add(option);
				} else if (item.getDataType() == 0) {
					if (item.getSpaceCount() >= 0 && BitUtils.getBitValue(item.getAppState(), 1) == 1) {
						View spaceView = LayoutInflater.from(activity).inflate(R.layout.park_enough_normal, null);
						if (item.getIsRoadSide() == 1) {
							spaceView = LayoutInflater.from(activity).inflate(R.layout.lulu_park_enough_normal, null);
						}
						if (showType == 0) {
							if (item.getSpaceCount() > 50) {
								((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
							} else {
								((TextView) spaceView.findViewById(R.id.space_count)).setText("" + item.getSpaceCount());
							}
							((MarkerOptions) option).icon(BitmapDescriptorFactory.fromView(spaceView));
							Bundle bundle = new Bundle();
							bundle.putSerializable("park", item);
							((MarkerOptions) option).extraInfo(bundle);
							mItems.add(option);
						} else if (showType == 1 && item.getRentSwitch() == 1) {
							if (item.getRentCount() > 50) {
								((TextView) spaceView.findViewById(R.id.space_count)).setText("50+");
							} else {
								((TextView) spaceView.findViewById(R.id.space_count)).setText("" + item.getRentCount());
							}
							((MarkerOptions) option).icon(BitmapDescriptorFactory.fromView(spaceView));
							Bundle bundle = new Bundle();
							bundle.putSerializable("park", item);
							((MarkerOptions) option).extraInfo(bundle);
							mItems.add(option);
						}	
					} else {
						if(showType==0 || (showType == 1 && item.getRentSwitch() == 1)){
							if (item.getIsRoadSide() == 1) {
								((MarkerOptions) option).icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(
										R.layout.lulu_park_nospace_normal, null)));
								Bundle bundle = new Bundle();
								bundle.putSerializable("park", item);
								((MarkerOptions) option).extraInfo(bundle);
								mItems.add(option);
							} else {
								((MarkerOptions) option).icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(activity).inflate(
										R.layout.park_nospcace_normal, null)));
								Bundle bundle = new Bundle();
								bundle.putSerializable("park", item);
								((MarkerOptions) option).extraInfo(bundle);
								mItems.add(option);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Zoom buttons step by 1 and clamp to the map limits. At 20.5 with a maximum of 21, "bigger"
	 * goes to 21, and a second press stays at 21.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.img_map_switch:
			switchMode();
			break;
		case R.id.mapmode:
			setMapMode(v);
			break;
		case R.id.showtraffic:
			setTraffic(v);
			break;
		case R.id.map_bigger: {
			float gra = 1;
			float zl = mMapController.getMapStatus().zoom;
			zl = zl + gra;
			zl = zl > maxZoomLevel ? maxZoomLevel : zl;
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zl);
			mMapController.animateMapStatus(u);
		}
			break;
		case R.id.map_smaller: {
			float gra = 1;
			float zl = mMapController.getMapStatus().zoom;
			zl = zl - gra;
			zl = zl < minZoomLevel ? minZoomLevel : zl;
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zl);
			mMapController.animateMapStatus(u);
		}
			break;
		case R.id.btn_goto_map:
			switchMode();
			break;
		// Clearing the text fires the watcher, which empties the matching result list.
		case R.id.map_clear_search_keyword: {
			searchText = "";
			editMapSearch.setText(searchText);
		}
			break;
		case R.id.list_clear_search_keyword: {
			searchText = "";
			editListSearch.setText(searchText);
		}
			break;

			// 搜索框
		case R.id.rl_search_keyWord_rlt:
			// 列表搜索
			rlListSearchKeyWord.setVisibility(View.GONE);
			ll_list_search_control.setVisibility(View.GONE);
			backInitSelectButton();
			llListSearchMode.setVisibility(View.VISIBLE);
			searchMode = SEARCH_MODEL_SEARCH;
			editListSearch.requestFocus();
			InputMethodManager imm =(InputMethodManager) editListSearch.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_map_search:
			// 地图搜索
			rlMapSearchKeyWord.setVisibility(View.GONE);
			llMapSearchMode.setVisibility(View.VISIBLE);
			searchMode = SEARCH_MODEL_SEARCH;
			editMapSearch.requestFocus();
			InputMethodManager imm2 = (InputMethodManager) editMapSearch.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// The no-network panel retries the park search with the current keyword.
		case R.id.rlyParkingNoNet: {
			searchParks(searchText);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles between map and list and returns the new showMode. backScanMode runs first with the
	 * old mode, so the box of the mode being left is reset. Entering list mode searches spaces for
	 * showType 1 or parks for showType 0, and hides the dropdown for parks.
	 */
	public int switchMode() {
		backScanMode();
		if (showMode == 0) {
			lly_park_listMode.setVisibility(View.GONE);
			fly_park_mapMode.setVisibility(View.VISIBLE);
			showMode = 1;
			backInitSelectButton();
			tv_select_button.setVisibility(View.GONE);
		} else if (showMode == 1) {
			lly_park_listMode.setVisibility(View.VISIBLE);
			fly_park_mapMode.setVisibility(View.GONE);
			showMode = 0;
			tv_select_button.setVisibility(View.VISIBLE);
			if(showType==1){
				searchParkingSpace(0,0);
			}else if(showType==0){
			searchParks("");
			tv_select_button.setVisibility(View.GONE);
			}
		}
		return showMode;
	}

	/**
	 * @param model
	 *            1:地图显示，0:列表显示
	 */
	public void switchMode(int model) {
		backScanMode();
		if (model == 0) {
			lly_park_listMode.setVisibility(View.VISIBLE);
			fly_park_mapMode.setVisibility(View.GONE);
			tv_select_button.setVisibility(View.VISIBLE);
			if(showType==1){
				searchParkingSpaceOnBack(0,0);
			}else if(showType==0){
				searchParksOnBack("");
				tv_select_button.setVisibility(View.GONE);
			}
		} else if (model == 1) {
			lly_park_listMode.setVisibility(View.GONE);
			fly_park_mapMode.setVisibility(View.VISIBLE);
			backInitSelectButton();
			tv_select_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the keyboard and resets the keyword box and results of the current mode. setText("")
	 * also fires its watcher. Afterwards the host's right button is updated for the mode.
	 */
	public void backScanMode() {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		if (showMode == 1) {
			rlMapSearchKeyWord.setVisibility(View.VISIBLE);
			llMapSearchMode.setVisibility(View.GONE);
			editMapSearch.setText("");
			mapBaiduPoints.clear();
			mapPointAdapter.notifyDataSetChanged();
			editMapSearch.clearFocus();
		} else if (showMode == 0) {
			ll_list_search_control.setVisibility(View.VISIBLE);
			rlListSearchKeyWord.setVisibility(View.VISIBLE);
			llListSearchMode.setVisibility(View.GONE);
			editListSearch.setText("");
			listBaiduPoints.clear();
			listPointAdapter.notifyDataSetChanged();
			editListSearch.clearFocus();
		}
		searchMode = SEARCH_MODEL_BROWSE;
		((MapActivity)activity).changeRightButton(showMode);
	}

	/**
	 * Closes the dropdown and resets it to "all" with rentType -1, without starting a search.
	 */
	private void backInitSelectButton(){
		ll_space_select.setVisibility(View.GONE);
		tv_select_button.setTextColor(Color.BLACK);
		tv_select_button.setText("全部");
		rentType=-1;
		Drawable drawable = activity.getResources().getDrawable(R.drawable.jiantou_down);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tv_select_button.setCompoundDrawables(null, null, drawable, null);
		}
	}
	/**
	 * Dispatches on the broadcast action. Each result branch hides the progress dialog first.
	 */
	@Override
	public void handleFragment(Intent intent) {
		if (intent == null) {
			return;
		}

		if (intent.getAction().equals("com.pxteche.mobilepark.loc.BROADCAST_LOCATION")) {
			pd.hide();
			// Missing extras default to -1 latitude and longitude, and to 0 accuracy and
			// direction.
			locData = new MyLocationData.Builder()
					.latitude(intent.getDoubleExtra("latitude", -1.0)).longitude(intent.getDoubleExtra("longitude", -1.0))
					.accuracy(intent.getFloatExtra("accuracy", 0.0f)).direction(intent.getFloatExtra("direction", 0.0f)).build();
			if (mMapController != null) {
				mMapController.setMyLocationData(locData);
			}

			//如果已经指定了一个停车点，就不作跳转
			if (needShowData != null && needShowData.getParkID()>0) {
				return;
			}
			// The map is recentered on the first fix or a requested fix, and only when both
			// coordinates are above 0, so a fix built from the -1 defaults is not used.
			// nearParkAdapter also receives the point for its distance display.
			if (isRequest||isFirstLoc) {
				// 手动定位请求或首次定位时，移动到定位点
				Log.i("LocationOverlay", "receive location, animate to it");
				currentPt = new LatLng(locData.latitude, locData.longitude);
				nearParkAdapter.setLongitude(locData.longitude);
				nearParkAdapter.setLatitude(locData.latitude);
				isRequest = false;
				if (mMapController != null && currentPt.latitude > 0 && currentPt.longitude > 0)
					mMapController.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentPt));
			}
			// 仅首次定位时搜索周边停车点
			if (isFirstLoc) {
				searchParks(searchText);
			}
			isFirstLoc = false;
		} else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_PARK")) {

			pd.hide();
			ResultInfo info = (ResultInfo) intent.getSerializableExtra("result");
			if (info != null && info.isSuccess()) {
				ParkInfoBO msg = null;

				// The returned parkID or outParkUID must match mCurPark. An unfollow by parkID
				// also deletes that park's stored service items. A follow creates a type 6 welcome
				// message and hands it to MsgProcessor, then isFav is flipped.
				if (mCurPark != null) {
					if (info.getData().containsKey("parkID")) {
						if (info.getData().get("parkID").toString().equals(Integer.toString(mCurPark.getParkID()))) {
							if (mCurPark.getIsFav() == 1) {
								MsgDAO.deleteServiceItemByParkID(mCurPark.getParkID());
								showToast("取消关注成功!");
								activity.sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS"));
								mCurPark.setIsFav(0);
							} else {
								msg = new ParkInfoBO();

								msg.setParkID(mCurPark.getParkID());
								msg.setParkName(mCurPark.getParkName());
								msg.setType(6);
								msg.setMsgTime(new Date());
								msg.setMsgTitle(mCurPark.getParkName());
								msg.setMsg("尊敬的用户您好，欢迎关注【" + mCurPark.getParkName() + "】停车场");

								mCurPark.setIsFav(1);
								MsgProcessor.processGuanZhuPark(msg);
							}
						}
					} else if (info.getData().containsKey("outParkUID")) {
						if (info.getData().get("outParkUID").equals(mCurPark.getUid())) {
							if (mCurPark.getIsFav() == 1) {
								showToast("取消关注成功!");
								activity.sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS"));
								mCurPark.setIsFav(0);
							} else {
								msg = new ParkInfoBO();

								msg.setDataType(1);
								msg.setParkUID(mCurPark.getUid());
								msg.setParkID(mCurPark.getParkID());
								msg.setParkName(mCurPark.getParkName());
								msg.setType(6);
								msg.setMsgTime(new Date());
								msg.setMsgTitle(mCurPark.getParkName());
								msg.setMsg("尊敬的用户您好，欢迎关注【" + mCurPark.getParkName() + "】停车场");

								mCurPark.setIsFav(1);
								MsgProcessor.processGuanZhuPark(msg);
							}
						}
					}

				}

			} else if (mCurPark != null) {
				if (mCurPark.getIsFav() == 1) {
					showToast("取消关注失败!");
				} else {
					showToast("关注失败!");
				}
			}
			parkAdapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS")
				|| intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SEARCH_MORE_PARKS")) {
			// SEARCH_PARKS replaces mapParkList and the "more" action appends to it. Markers and
			// the list change only in map mode, and the list is sorted again by distance after
			// each merge.
			pd.hide();
			ResultInfo info = (ResultInfo) intent.getSerializableExtra("result");
			if (info != null && info.isSuccess()) {

				List<Park> tlist = (List<Park>) info.getData().get("list");
				if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS")) {
					mapParkList.clear();
				}
				if (tlist != null) {
					parkBOList2ParkOverlayItemList(tlist, 1);
					if (showMode == 1) {
						if (parkOverlays != null) {
							removeMarkers();
							addParkData2Map();
							mapParkList.addAll(tlist);
							Collections.sort(mapParkList, new SortByDistanceAsc());
							parkAdapter.notifyDataSetChanged();
							nearParkAdapter.notifyDataSetChanged();
						} else {
							addParkData2Map();
							mapParkList.addAll(tlist);
							Collections.sort(mapParkList, new SortByDistanceAsc());
							parkAdapter.notifyDataSetChanged();
							nearParkAdapter.notifyDataSetChanged();
						}
					}
				} else {
					parkAdapter.notifyDataSetChanged();
					nearParkAdapter.notifyDataSetChanged();
				}
			}
		} else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SEARCH_NEAR_PARKS")
				||intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SEARCH_MORE_PARKS")) {

			// A near-park result replaces the list, and an empty result also clears it. Under
			// showType 0, the list or the "no park nearby" panel is shown. On failure, the
			// no-network panel appears only when nothing is listed; otherwise a toast is shown.
			pd.hide();

			ResultInfo info = (ResultInfo) intent.getSerializableExtra("result");
			if (info != null && info.isSuccess()) {

				List<Park> parkInforArray = (List<Park>) info.getData().get("list");
				if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SEARCH_NEAR_PARKS")) {
					Log.i(TAG, "com.pxteche.mobilepark.BROADCAST_SEARCH_NEAR_PARKS");
					mapParkList.clear();
					parkAdapter.notifyDataSetChanged();
					nearParkAdapter.notifyDataSetChanged();
				}
				if (parkInforArray.size() > 0) {
					mapParkList.addAll(parkInforArray);
				} else {
					mapParkList.clear();
				}
				Collections.sort(mapParkList, new SortByDistanceAsc());
				if (showType == 0) {
					if (mapParkList.size() > 0) {
						xlist.setVisibility(View.VISIBLE);
						rlyNoParking.setVisibility(View.GONE);
						rlyParkingNoNet.setVisibility(View.GONE);
					} else {
						xlist.setVisibility(View.GONE);
						rlyNoParking.setVisibility(View.VISIBLE);
						tv_no_data.setText("您附近暂时没有停车场哦");
						rlyParkingNoNet.setVisibility(View.GONE);
					}
				}

				parkBOList2ParkOverlayItemList(mapParkList, 1);
				if (parkOverlays != null) {
					removeMarkers();
					addParkData2Map();
				}
				parkAdapter.notifyDataSetChanged();
				nearParkAdapter.notifyDataSetChanged();
			} else {
				if (showType == 0) {
					if(mapParkList.size()==0){
						xlist.setVisibility(View.GONE);
						rlyNoParking.setVisibility(View.GONE);
						rlyParkingNoNet.setVisibility(View.VISIBLE);
					}else{
						showToast("网络请求失败!");
					}
				}
			}
		} else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS_BY_USER")) {

			// Type 2 recenters the map when exactly one park is returned. The list keeps the
			// server order here without sorting.
			pd.hide();
			ResultInfo info = (ResultInfo) intent.getSerializableExtra("result");
			if (info != null && info.isSuccess()) {

				List<Park> parkInforArray = (List<Park>) info.getData().get("list");
				if (parkInforArray != null) {
					parkBOList2ParkOverlayItemList(parkInforArray, 2);
					if (showMode == 1 && parkOverlays != null) {
						removeMarkers();
						addParkData2Map();
						mapParkList.clear();
						mapParkList.addAll(parkInforArray);
						parkAdapter.notifyDataSetChanged();
						nearParkAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS")) {
			// 场内地图下载成功，获取当前车位的特征点
			pd.hide();
			if (curClickSpace != null) {
				baiduMapPresenter.getPointRequest(curClickSpace.getParkID(), curClickSpace.getParkingSpaceCode());
			}
		} else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL")) {
			// The failure toast is shown only while MapActivity is the top activity.
			if (!PelraraApplication.isTopActivity(activity, MapActivity.class.getName())) {
				return;
			}
			pd.hide();
			showToast("场内地图查询失败");
		}
	}

	// 绘制所有的停车点入口
	private void showParksEntrace(List<Park> tlist) {
		// Clears the pending entrance options and the entrance markers already on the map.
		if (tlist == null || tlist.size() < 1) {
			return;
		}
		removeEntranceMarkers();
		parkEntranceItems.clear();
		for (int i = 0; i < tlist.size(); i++) {
			showParkEntrance(tlist.get(i), false);
		}
		addParkEntranceData2Map();
	}

	// 绘制单个的停车点入口
	private void showParkEntrance(Park park, boolean isSingle) {
		if (mMapController.getMapStatus().zoom != maxZoomLevel || park.getCoordinateEntrance() == null
				|| "".equalsIgnoreCase(park.getCoordinateEntrance())) {
			return;
		}
		String[] entranceList = park.getCoordinateEntrance().split(";");
		for (int i = 0; i < entranceList.length; i++) {
			String[] entranceItem = entranceList[i].split(",");
			if (entranceItem.length >= 3) {
				LatLng cenpt = new LatLng(TypeConvert.parseDouble(entranceItem[1], 0), TypeConvert.parseDouble(entranceItem[0], 0));
				OverlayOptions item = new MarkerOptions().position(cenpt).zIndex(5);
				if (TypeConvert.parseInt(entranceItem[2], 1) == 1) {
					((MarkerOptions) item).icon(BitmapDescriptorFactory.fromResource(R.drawable.entrance1));
				} else if (TypeConvert.parseInt(entranceItem[2], 1) == 2) {
					((MarkerOptions) item).icon(BitmapDescriptorFactory.fromResource(R.drawable.entrance2));
				} else if (TypeConvert.parseInt(entranceItem[2], 1) == 3) {
					((MarkerOptions) item).icon(BitmapDescriptorFactory.fromResource(R.drawable.entrance3));
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("park", park);
				bundle.putInt("entranceIndex", i);
				((MarkerOptions) item).extraInfo(bundle);
				parkEntranceItems.add(item);
			}
		}
		if (isSingle) {
			addParkEntranceData2Map();
		}
	}

	// 绘制所有停车场的边界图
	private void showParksBorder(List<Park> tlist) {
		if (tlist == null || tlist.size() < 1) {
			return;
		}
		removeParkBorder();
		parkBorderItems.clear();
		for (int i = 0; i < tlist.size(); i++) {
			showParkBorder(tlist.get(i));
		}
		addParkBordData2Map();
	}

	// 绘制单个停车场的边界
	private void showParkBorder(Park park) {
		if (mMapController.getMapStatus().zoom < (maxZoomLevel - LEVELDISTENCESEEAREA)) {
			return;
		}

		String border = park.getBorder();

		if (border == null || border.isEmpty()) {
			return;
		}
		border = border.substring(border.indexOf("(") + 1, border.lastIndexOf(")"));
		String[] parkBorderList = border.split(",");
		if (parkBorderList == null || parkBorderList.length <= 0) {
			return;
		}
		for (int i = 0; i < parkBorderList.length; i++) {
			String borderPointsStr = parkBorderList[i];
			int indexBegin = borderPointsStr.indexOf("((");
			int indexEnd = borderPointsStr.indexOf("))");
			if (indexBegin <= -1 || indexEnd <= -1) {
				continue;
			}
			indexBegin += 2;
			borderPointsStr = borderPointsStr.substring(indexBegin, indexEnd);
			String[] borderPointsList = borderPointsStr.split(",");
			// 区域范围集合
			List<LatLng> borderPointsListn = new ArrayList<LatLng>();

			if (borderPointsList == null || borderPointsList.length <= 0) {
				continue;
			}
			for (int j = 0; j < borderPointsList.length; j++) {
				String point = borderPointsList[j];
				String[] arrayPoint = point.split(" ");
				double x = TypeConvert.parseDouble(arrayPoint[0], 0);
				double y = TypeConvert.parseDouble(arrayPoint[1], 0);
				// 需和地图的坐标系对应
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.COMMON);
				converter.coord(new LatLng(y, x));
				LatLng desLatLng = converter.convert();
				borderPointsListn.add(desLatLng);
			}

			// A ring whose first and last points are equal becomes an outline-only polygon, and
			// any other point list a polyline.
			if (borderPointsListn.size() > 0) {
				// 首尾相接时绘制多边形，否则绘制折线
				if (borderPointsListn.get(0).latitude == borderPointsListn.get(borderPointsListn.size() - 1).latitude
						&& borderPointsListn.get(0).longitude == borderPointsListn.get(borderPointsListn.size() - 1).longitude) {
					PolygonOptions polygonOption = new PolygonOptions();
					polygonOption.points(borderPointsListn);
					// 设置多边形的边框颜色
					if (park.getTotalCount() > 0 && ((double) park.getSpaceCount() / (double) park.getTotalCount()) < (10.0 / 100.0)) {
						polygonOption.stroke(new Stroke(0, 0xFFFF0000));
						polygonOption.fillColor(0);
					} else {
						polygonOption.stroke(new Stroke(0, 0xFF00FF00));
						polygonOption.fillColor(0);
					}
					parkBorderItems.add(polygonOption);
				} else {
					PolylineOptions polylineOption = new PolylineOptions();
					// 使用点数组构造Option对象
					polylineOption.points(borderPointsListn);
					// 设置线条颜色
					if (park.getTotalCount() > 0 && ((double) park.getSpaceCount() / (double) park.getTotalCount()) < (10.0 / 100.0)) {
						polylineOption.color(0xFFFF0000);
					} else {
						polylineOption.color(0xFF00FF00);
					}
					parkBorderItems.add(polylineOption);
				}
			}
		}
	}

	/**
	 * Appends markers to parkOverlays without clearing it, so callers run removeMarkers first to
	 * avoid duplicate markers.
	 */
	private void addParkData2Map() {
		for (int i = 0; i < mItems.size(); i++) {
			Marker overlay = (Marker) mMapController.addOverlay(mItems.get(i));
			parkOverlays.add(overlay);
		}
	}

	/**
	 * Removes every park marker from the map and forgets them, so the next add starts empty.
	 */
	private void removeMarkers() {
		for (int i = 0; i < parkOverlays.size(); i++) {
			parkOverlays.get(i).remove();
		}
		parkOverlays.clear();
	}

	// 添加，显示停车点入口
	private void addParkEntranceData2Map() {
		for (int i = 0; i < parkEntranceItems.size(); i++) {
			Marker overlay = (Marker) mMapController.addOverlay(parkEntranceItems.get(i));
			parkEntranceOverlays.add(overlay);
		}
	}

	// 移除显示停车点入口
	private void removeEntranceMarkers() {
		// Nothing to remove when no entrance markers are tracked.
		if (parkEntranceOverlays == null || parkEntranceOverlays.size() < 1) {
			return;
		}
		for (int i = 0; i < parkEntranceOverlays.size(); i++) {
			parkEntranceOverlays.get(i).remove();
		}
		parkEntranceOverlays.clear();
	}

	// 添加，显示停车点区域边界
	private void addParkBordData2Map() {
		for (int i = 0; i < parkBorderItems.size(); i++) {
			Overlay overlay = mMapController.addOverlay(parkBorderItems.get(i));
			parkBorderOverlays.add(overlay);
		}
	}

	// 移除停车点区域边界
	private void removeParkBorder() {
		if (parkBorderOverlays == null || parkBorderOverlays.size() < 1) {
			return;
		}
		for (int i = 0; i < parkBorderOverlays.size(); i++) {
			parkBorderOverlays.get(i).remove();
		}
		parkBorderOverlays.clear();
	}

	// 2:导航到停车场 3:在地图上查看停车场 4:车位场内导航 5:在地图上查看车位所在停车场 6:关注停车场
	@Override
	public void onUserClick(final View view, int operationType) {
		if (view.getTag() == null) {
			return;
		}

		switch (operationType) {

		case 2:
		case 3: {
			Park park = (Park) view.getTag();
			if (operationType == 2) {
				String entranceStr = park.getCoordinateEntrance();
				if (entranceStr == null || "".equalsIgnoreCase(entranceStr)) {
					// Navigation targets the park's own coordinates when it lists no entrances.
					PelraraApplication.gotoPlace(park.getCoordinateX(), park.getCoordinateY(), activity);
				} else {
					String[] entranceList = entranceStr.split(";");

					if (entranceList.length < 1) {
						// 没有车门经纬度
						PelraraApplication.gotoPlace(park.getCoordinateX(), park.getCoordinateY(), activity);
					} else if (park.getEntranceIndex() > -1) {
						// 有车门经纬度，并且已经指定某个车门
						String[] entranceItem = entranceList[park.getEntranceIndex()].split(",");
						if (entranceItem.length < 3) {

							// 没有车门经纬度
							PelraraApplication.gotoPlace(park.getCoordinateX(), park.getCoordinateY(), activity);
						} else {

							PelraraApplication.gotoPlace(TypeConvert.parseDouble(entranceItem[0], 0), TypeConvert
									.parseDouble(entranceItem[1], 0), activity);
						}
					} else {
						// 未指定车门时选择离当前位置最近的车门
						double min = 100000;
						int minIndex = 0;
						for (int i = 0; i < entranceList.length; i++) {
							String[] entranceItem = entranceList[i].split(",");
							if (entranceItem.length < 3) {
								continue;
							}
							if (min > NearParkAdapter.getDistanceFromXtoY(UserConfig.getLatitude(), UserConfig.getLongtitude(), TypeConvert
									.parseDouble(entranceItem[1], 0), TypeConvert.parseDouble(entranceItem[0], 0))) {
								min = NearParkAdapter.getDistanceFromXtoY(UserConfig.getLatitude(), UserConfig.getLongtitude(), TypeConvert
										.parseDouble(entranceItem[1], 0), TypeConvert.parseDouble(entranceItem[0], 0));
								minIndex = i;
							}
						}
						String[] entranceItem = entranceList[minIndex].split(",");
						if (entranceItem.length < 3) {
							PelraraApplication.gotoPlace(park.getCoordinateX(), park.getCoordinateY(), activity);
						} else {

							PelraraApplication.gotoPlace(TypeConvert.parseDouble(entranceItem[0], 0), TypeConvert
									.parseDouble(entranceItem[1], 0), activity);
						}
					}
				}
			} else {
				// Switches to map mode, selects the park in the strip, and zooms to maxZoomLevel.
				// isMove keeps the strip open, and the entrances show at that zoom once the map
				// has loaded.
				lly_park_listMode.setVisibility(View.GONE);
				fly_park_mapMode.setVisibility(View.VISIBLE);
				showMode = 1;
				backScanMode();
				rlMapSearchKeyWord.setVisibility(View.VISIBLE);
				llMapSearchMode.setVisibility(View.GONE);
				searchMode = SEARCH_MODEL_BROWSE;
				LatLng cenpt = new LatLng(park.getCoordinateY(), park.getCoordinateX());
				lly_gallery.setVisibility(View.VISIBLE);
				newSetDetailView(park);
				isMove = true;
				mMapController.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(cenpt, maxZoomLevel));
			}

		}
			break;
			
		case 4 :{
			
			curClickSpace = (RentableParkingSpace) view.getTag();
			// In-park navigation is offered only when BitUtils.getBitValue(appState, 3) returns 1.
			// The park ID is stored in FindCarUtil and its map version is requested, and the
			// download broadcast continues the flow.
			if (BitUtils.getBitValue(curClickSpace.getAppState(), 3)==1) {
				// 获取地图版本号
				FindCarUtil.setParkID(curClickSpace.getParkID()+"");
				FindCarUtil.getMapVersion(activity, FindCarUtil.getParkID());
				pd.show("场内地图查询中");
			}else {
				showToast(getString(R.string.space_no_map));
			}
			
		}
			break;
			
		case 6:
			// The presenter sends the follow or unfollow request, and its result arrives as
			// request 5.
			baiduMapPresenter.setParkFavorite((Park) view.getTag());
			break;
			//列表的简要信息跳转到地图
		case 5: {
			// Looks for the space's park in mapParkList and jumps to it as in case 3. Nothing
			// happens when the park is not listed.
			RentableParkingSpace space =(RentableParkingSpace) view.getTag();
			if (mapParkList ==null || space==null) {
				break;
			}
			for (int i = 0; i < mapParkList.size(); i++) {
				if (space.getParkID()==mapParkList.get(i).getParkID()) {
					Park curPark = mapParkList.get(i);
					//跳转到地图
					lly_park_listMode.setVisibility(View.GONE);
					fly_park_mapMode.setVisibility(View.VISIBLE);
					showMode = 1;
					backScanMode();
					rlMapSearchKeyWord.setVisibility(View.VISIBLE);
					llMapSearchMode.setVisibility(View.GONE);
					searchMode = SEARCH_MODEL_BROWSE;
					LatLng cenpt = new LatLng(curPark.getCoordinateY(), curPark.getCoordinateX());
					lly_gallery.setVisibility(View.VISIBLE);
					newSetDetailView(curPark);
					isMove = true;
					mMapController.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(cenpt, maxZoomLevel));
				}
			}
		}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void handleRereshView() {

	}

	/**
	 * Distances are computed again on every comparison, from each park's latitude and longitude to
	 * the stored user location.
	 */
	public class SortByDistanceAsc implements Comparator<Object> {
		@Override
		public int compare(Object obj1, Object obj2) {

			double x1 = ((Park) obj1).getCoordinateY();
			double y1 = ((Park) obj1).getCoordinateX();
			double x2 = ((Park) obj2).getCoordinateY();
			double y2 = ((Park) obj2).getCoordinateX();
			double distance1 = NearParkAdapter.getDistanceFromXtoY(x1, y1, UserConfig.getLatitude(), UserConfig.getLongtitude());
			double distance2 = NearParkAdapter.getDistanceFromXtoY(x2, y2, UserConfig.getLatitude(), UserConfig.getLongtitude());

			// Sorts by distance from the user's stored location. Equal distances compare as 0.
			return Double.compare(distance1, distance2);
		}
	}

	/**
	 * Passes showType to the strip adapter and shows the park list (0) or the space list (1).
	 */
	private void initShowType(){
		parkAdapter.setShowType(showType);
		if(showType==0){
			xlist.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else if(showType==1){
			xlist.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancels pending requests tagged with the activity's simple class name, then switches lists
	 * and resets the rent dropdown. Spaces are searched for showType 1, and parks are searched
	 * again in both cases so the markers show the new counts.
	 */
	public void changeShowType(int searchType){
		NetUtil.cancel(activity.getClass().getSimpleName());
		showType = searchType;
		parkAdapter.setShowType(showType);
		backInitSelectButton();
		if(showType == 0){
			xlist.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			tv_select_button.setVisibility(View.GONE);
		}else if(showType == 1){
			xlist.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			searchParkingSpace(0,0);
			tv_select_button.setVisibility(View.VISIBLE);
			
		}
		searchParks(searchText);
	}

	// 请求编号 1:车位特征点 2:停车场搜索 3/4:车位搜索 5:关注停车场
	@Override
	public boolean netRequestStart(int requestID) {
		// Request 1 is refused (false) when no space was clicked or MapActivity is not the top
		// activity. Every other request returns true, and only requests 1, 3 and 5 show the
		// progress dialog.
		if (requestID == 1) {
			if(curClickSpace == null || !PelraraApplication.isTopActivity(activity, MapActivity.class.getName())){
				return false;
			}
			pd.show("查询中");
		} else if (requestID == 2) {
			if (lly_gallery.getVisibility() == View.VISIBLE) {
				lly_gallery.setVisibility(View.GONE);
			}
		} else if (requestID == 3) {
			pd.show("搜索中");
		} else if (requestID == 5){
			pd.show("请求中");
		}
		return true;
	}
	@Override
	public void netRequestSuccess(int requestID, ResultInfo info) {
		if (requestID == 1 ) {
			pd.hide();
			if (info != null && info.isSuccess() ) {

				if (info.getData().containsKey("parkingSpacePoint")) {

					ParkingSpacePoint tmpSpacePoint = (ParkingSpacePoint) info.getData().get("parkingSpacePoint");
					// The feature point must split on "-" into exactly 3 parts. Parts 1 and 2
					// become the point's integer coordinates, so a three-part value ending in
					// "-120-45" gives Point(120, 45) with the space's floor and name.
					String[] startPosition = tmpSpacePoint.getFeaturePoint().split("-");
					if (startPosition != null && startPosition.length == 3) {
						// 设置车位点
						Point spacePoint = new Point(TypeConvert.parseInt(startPosition[1], 0), TypeConvert.parseInt(startPosition[2], 0),
								tmpSpacePoint.getFloor(), tmpSpacePoint.getName());
						Intent intent2 = new Intent(activity, ParkMapActivity.class);
						intent2.putExtra("showType", "7");
						intent2.putExtra("startPoint", spacePoint);
						intent2.putExtra("parkID", curClickSpace.getParkID() + "");
						activity.startActivity(intent2);
					}
				}
			}else {
				// The failure toast uses the server message when it is non-empty, and a fixed text
				// otherwise.
				showToast(info != null && info.getMessage() != null && ! "".equalsIgnoreCase(info.getMessage()) ? info.getMessage() : "车位位置获取失败");
			}
		} else if (requestID == 2 ) {
			// 停车场搜索
			xlist.setRefreshTime(new Date());
			// In list mode the park list is replaced and sorted, and the list or the empty panel
			// is shown under showType 0. In map mode the markers and the strip are rebuilt from
			// the new list. Both lists stop their refresh animation afterwards.
			if(showMode == 0){
				if (info != null && info.isSuccess()) {
					List<Park> tlist = (List<Park>) info.getData().get("list");
					mapParkList.clear();
					if (tlist.size() > 0) {
						mapParkList.addAll(tlist);
					} 
					Collections.sort(mapParkList, new SortByDistanceAsc());
					
					if (showType == 0) {
						if (mapParkList.size() > 0) {
							xlist.setVisibility(View.VISIBLE);
							rlyNoParking.setVisibility(View.GONE);
							rlyParkingNoNet.setVisibility(View.GONE);
						} else {
							xlist.setVisibility(View.GONE);
							rlyNoParking.setVisibility(View.VISIBLE);
							tv_no_data.setText("您附近暂时没有停车场哦");
							rlyParkingNoNet.setVisibility(View.GONE);
						}
					}
					
					parkBOList2ParkOverlayItemList(mapParkList, 1);
					if (parkOverlays != null) {
						removeMarkers();
						addParkData2Map();
					}
					parkAdapter.notifyDataSetChanged();
					nearParkAdapter.notifyDataSetChanged();
				} else {
					
					if (showType == 0) {
						if(mapParkList.size()==0){
							xlist.setVisibility(View.GONE);
							rlyNoParking.setVisibility(View.GONE);
							rlyParkingNoNet.setVisibility(View.VISIBLE);
						}else{
							showToast("网络请求失败!");
						}
					}
				}
			}else if(showMode == 1){
				if (info != null && info.isSuccess()){
					List<Park> tlist = (List<Park>) info.getData().get("list");
					mapParkList.clear();
					if (tlist != null) {
						parkBOList2ParkOverlayItemList(tlist, 1);
						if (showMode == 1) {
							if (parkOverlays != null) {
								removeMarkers();
								addParkData2Map();
								mapParkList.addAll(tlist);
								Collections.sort(mapParkList, new SortByDistanceAsc());
								parkAdapter.notifyDataSetChanged();
								nearParkAdapter.notifyDataSetChanged();
							} else {
								addParkData2Map();
								mapParkList.addAll(tlist);
								Collections.sort(mapParkList, new SortByDistanceAsc());
								parkAdapter.notifyDataSetChanged();
								nearParkAdapter.notifyDataSetChanged();
							}
						}
					} else {
						parkAdapter.notifyDataSetChanged();
						nearParkAdapter.notifyDataSetChanged();
					}
				}
			}
			xlist.stopRefresh();
			xlist.stopLoadMore();
		} 
		
		else if (requestID == 3 || requestID == 4){
			// 停车场车位搜索
			pd.hide();
			
			listView.setRefreshTime(new Date());
			
			if (info != null && info.isSuccess() ) {
				if (info.getData().containsKey("rentableParkingSpaceList")) {
					List<RentableParkingSpace> tlist = (List<RentableParkingSpace>) info.getData().get("rentableParkingSpaceList");
					// Request 3 replaces the space list and request 4 appends a page. A page
					// shorter than PAGE_NUM turns off both pull-to-load and pull-to-refresh.
					if (requestID == 3) {
						spaceRentList.clear();
					} 
					if (tlist.size()<PAGE_NUM) {
						listView.setPullLoadEnable(false);
						listView.setPullRefreshEnable(false);
					}else {
						listView.setPullLoadEnable(true);
						listView.setPullRefreshEnable(true);
					}
					spaceRentList.addAll(tlist);
					spaceAdapter.notifyDataSetChanged();
					if (spaceRentList.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						rlyNoParking.setVisibility(View.GONE);
						rlyParkingNoNet.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						rlyNoParking.setVisibility(View.VISIBLE);
						// The empty-list text depends on rentType: all, single, or long-term
						// spaces.
						if (rentType==-1) {
							tv_no_data.setText("您附近暂时没有可租的车位哦");
						}else if (rentType==0) {
							tv_no_data.setText("您附近暂时没有可租的单次车位哦");
						}else {
							tv_no_data.setText("您附近暂时没有可租的长租车位哦");
						}
						rlyParkingNoNet.setVisibility(View.GONE);
					}
				}
			}else {
				if (spaceRentList.size()==0) {
					listView.setVisibility(View.GONE);
					rlyNoParking.setVisibility(View.GONE);
					rlyParkingNoNet.setVisibility(View.VISIBLE);
				}else{
					showToast("网络请求失败!");
				}
			}
			listView.stopRefresh();
			listView.stopLoadMore();
		}
		else if (requestID == 5){


			pd.hide();
			
			// Handles the follow result the same way as the favorite broadcast in handleFragment,
			// and then refreshes the strip so it shows the new state.
			if (info != null && info.isSuccess()) {

				if (mCurPark != null) {
					if (info.getData().containsKey("parkID")) {
						if (info.getData().get("parkID").toString().equals(Integer.toString(mCurPark.getParkID()))) {
							if (mCurPark.getIsFav() == 1) {
								MsgDAO.deleteServiceItemByParkID(mCurPark.getParkID());
								showToast("取消关注成功!");
								activity.sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS"));
								mCurPark.setIsFav(0);
							} else {
								ParkInfoBO msg = new ParkInfoBO();

								msg.setParkID(mCurPark.getParkID());
								msg.setParkName(mCurPark.getParkName());
								msg.setType(6);
								msg.setMsgTime(new Date());
								msg.setMsgTitle(mCurPark.getParkName());
								msg.setMsg("尊敬的用户您好，欢迎关注【" + mCurPark.getParkName() + "】停车场");

								mCurPark.setIsFav(1);
								MsgProcessor.processGuanZhuPark(msg);
							}
						}
					} else if (info.getData().containsKey("outParkUID")) {

						if (info.getData().get("outParkUID").equals(mCurPark.getUid())) {
							if (mCurPark.getIsFav() == 1) {
								showToast("取消关注成功!");
								activity.sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS"));
								mCurPark.setIsFav(0);
							} else {

								ParkInfoBO msg = new ParkInfoBO();

								msg.setDataType(1);
								msg.setParkUID(mCurPark.getUid());
								msg.setParkID(mCurPark.getParkID());
								msg.setParkName(mCurPark.getParkName());
								msg.setType(6);
								msg.setMsgTime(new Date());
								msg.setMsgTitle(mCurPark.getParkName());
								msg.setMsg("尊敬的用户您好，欢迎关注【" + mCurPark.getParkName() + "】停车场");

								mCurPark.setIsFav(1);
								MsgProcessor.processGuanZhuPark(msg);
							}

						}
					}

				}


			} else {
				if (mCurPark != null) {
					if (mCurPark.getIsFav() == 1) {
						showToast("取消关注失败!");
					} else {
						showToast("关注失败!");
					}

				}
			}
			parkAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void netRequestError(int requestID, String message) {
		
		// Failed park or space searches swap their list for the no-network panel and stop the pull
		// animations. A failed follow request only shows a toast.
		if (requestID == 1) {
			pd.hide();
		}else if (requestID == 2) {
			pd.hide();
			xlist.setVisibility(View.GONE);
			rlyNoParking.setVisibility(View.GONE);
			rlyParkingNoNet.setVisibility(View.VISIBLE);
			xlist.stopRefresh();
			xlist.stopLoadMore();
			
		} else if (requestID == 3) {
			pd.hide();
			listView.setVisibility(View.GONE);
			rlyNoParking.setVisibility(View.GONE);
			rlyParkingNoNet.setVisibility(View.VISIBLE);

			listView.stopRefresh();
			listView.stopLoadMore();
		}
		else if (requestID == 5) {
			if (mCurPark != null) {
				if (mCurPark.getIsFav() == 1) {
					showToast("取消关注失败!");
				} else {
					showToast("关注失败!");
				}
			}
		}
	}

	@Override
	public void netCheckError(int requestID) {
		// Handled like netRequestError for requests 1 to 3, but without the follow toast.
		if (requestID == 1 ) {
			pd.hide();
		} else if (requestID == 2) {
			pd.hide();
			xlist.setVisibility(View.GONE);
			rlyNoParking.setVisibility(View.GONE);
			rlyParkingNoNet.setVisibility(View.VISIBLE);
			xlist.stopRefresh();
			xlist.stopLoadMore();
		}else if (requestID == 3) {
			pd.hide();
			listView.setVisibility(View.GONE);
			rlyNoParking.setVisibility(View.GONE);
			rlyParkingNoNet.setVisibility(View.VISIBLE);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
	
	/**
	 * Searches parks around the current map center. A null key becomes an empty string.
	 */
	public void searchParks(String key) {
		if (key == null) {
			key = "";
		}
		LatLngBounds bounds = mMapController.getMapStatus().bound;
		LatLng screenCenter = bounds.getCenter();
		baiduMapPresenter.searchParks(key, screenCenter.longitude, screenCenter.latitude);
	}
	
	/**
	 * Uses the x/y arguments when both are above 0, then the cached center, then the fixed
	 * default. It does not read the map, which may not be positioned yet.
	 */
	public void searchParksOnBack(String key) {
		if (key == null) {
			key = "";
		}
		LatLng screenCenter;
		if (data.getDouble(KEY_Y) > 0 && data.getDouble(KEY_X) > 0) {
			screenCenter = new LatLng(data.getDouble(KEY_Y), data.getDouble(KEY_X));
		} else {
			String strLat = SharedPrefTool.getValue("SP_CACHE", "MAP_CENTER_LAT", "-1");
			String strLon = SharedPrefTool.getValue("SP_CACHE", "MAP_CENTER_LON", "-1");
			double latitude = TypeConvert.parseDouble(strLat, -1);
			double longtitude = TypeConvert.parseDouble(strLon, -1);
			if (latitude > 0 && longtitude > 0) {
				screenCenter = new LatLng(latitude, longtitude);
			} else {
				// 北京
				screenCenter = new LatLng(39.945, 116.404);
			}
		}
		baiduMapPresenter.searchParks(key, screenCenter.longitude, screenCenter.latitude);
	}
	
	/**
	 * Requests one page of PAGE_NUM spaces starting at offset fromCount, for the current rentType,
	 * around the current map center.
	 */
	private void searchParkingSpace(int flag , int fromCount){
		
		LatLngBounds bounds = mMapController.getMapStatus().bound;
		LatLng screenCenter = bounds.getCenter();
		baiduMapPresenter.searchParkingSpace(PAGE_NUM, fromCount, rentType, screenCenter.longitude, screenCenter.latitude);
	}
	
	/**
	 * Same center choice as searchParksOnBack, with a page size of 10 and the current rentType.
	 */
	private void searchParkingSpaceOnBack(int flag , int fromCount){
		
		LatLng screenCenter;
		if (data.getDouble(KEY_Y) > 0 && data.getDouble(KEY_X) > 0) {
			screenCenter = new LatLng(data.getDouble(KEY_Y), data.getDouble(KEY_X));
		} else {
			String strLat = SharedPrefTool.getValue("SP_CACHE", "MAP_CENTER_LAT", "-1");
			String strLon = SharedPrefTool.getValue("SP_CACHE", "MAP_CENTER_LON", "-1");
			double latitude = TypeConvert.parseDouble(strLat, -1);
			double longtitude = TypeConvert.parseDouble(strLon, -1);
			if (latitude > 0 && longtitude > 0) {
				screenCenter = new LatLng(latitude, longtitude);
			} else {
				// 北京
				screenCenter = new LatLng(39.945, 116.404);
			}
		}
		baiduMapPresenter.searchParkingSpace(10, fromCount, rentType, screenCenter.longitude, screenCenter.latitude);
	}
}
