/*
 * Shows a driving route on a Baidu map, lets the user step through its manoeuvres, and can hand
 * the route to Baidu turn-by-turn navigation. initData reads the intent extras: a serialized
 * DrivingRouteResult is drawn at once, while a park or POI only sets endNode and starts
 * LocationService. The receiver registered in onResume turns the first usable location broadcast
 * into startNode and runs a driving search, whose callback draws the overlay. The fields route,
 * nodeIndex, isRequestLoc and searchType are shared by the lifecycle methods, the receiver, the
 * search callback and the click handlers.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.receiver.LocationService;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The map click listener is implemented only so that tapping a step's map point can select that
 * step in onMapPoiClick.
 */
public class RouteMapActivity extends BaseActivity implements
		BaiduMap.OnMapClickListener {
	private static final String TAG = RouteMapActivity.class.getSimpleName();
	/**
	 * These values arrive in the "searchType" extra; TYPE_MYLOC2PARK and TYPE_MYLOC2POI plan from
	 * the device location, while TYPE_ROUTE_RESULT shows a route that was already computed.
	 */
	public static final int TYPE_ROUTE_RESULT = 0;
	public static final int TYPE_MYLOC2PARK = 1;
	public static final int TYPE_MYLOC2POI = 2;

	private BroadcastReceiver receiver = null;

	private LinearLayout navigationLlt;
	private ImageView mImgPre = null;
	private ImageView mImgNext = null;
	private View stepDetail;
	private TextView stepContent;
	private LinearLayout mapLayout;

	/**
	 * -1 is the start marker, 0 to size-1 are step indexes and size is the end marker; -2 holds
	 * only until initRouteOverlay resets it to -1.
	 */
	private int nodeIndex = -2;
	private RouteLine route = null;

	/**
	 * Set while an end point is known and a location fix is awaited; cleared once a fix has
	 * started a search, so later broadcasts do not plan again.
	 */
	private boolean isRequestLoc = false;
	private int searchType = TYPE_ROUTE_RESULT;
	private OverlayManager routeOverlay = null;
	private MapView mMapView = null;
	private BaiduMap mapControl = null;
	private RoutePlanSearch mSearch = null;

	private PlanNode startNode;
	private PlanNode endNode;
	
	/**
	 * The one marker that highlights the current step's entrance; it is replaced on each update.
	 */
	private Marker singeleLayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d(TAG, "[onCreate]start");
		
		// This must run first, because it sets the content view that initView looks up and creates
		// mapControl, which initData animates.
		initBaiduMap();
		initView();
		initData();
		initSearch();
		Log.d(TAG, "[onCreate]end");
	}

	private void initView() {
		stepDetail = findViewById(R.id.step_detail);
		stepContent = (TextView) findViewById(R.id.step_content);
		navigationLlt = (LinearLayout) findViewById(R.id.navigation);
		mImgPre = (ImageView) findViewById(R.id.pre);
		mImgNext = (ImageView) findViewById(R.id.next);

		View.OnClickListener clickLis = new View.OnClickListener() {
			public void onClick(View v) {
				nodeClick(v);
			}
		};
		mImgPre.setImageResource(R.drawable.left_unable);
		mImgPre.setClickable(false);
		mImgPre.setOnClickListener(clickLis);
		mImgNext.setImageResource(R.drawable.right);
		mImgNext.setClickable(true);
		mImgNext.setOnClickListener(clickLis);
		navigationLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The route is only set by initRouteOverlay, so navigation stays unavailable until
				// a route has been drawn.
				if (route == null) {
					showToast("请选好起点和终点");
					return;
				}
				if (BaiduNaviManager.isNaviInited()) {
					BDLocation startLoc = new BDLocation();
					startLoc.setLatitude(route.getStarting().getLocation().latitude);
					startLoc.setLongitude(route.getStarting().getLocation().longitude);
					// The route points are in Baidu bd09ll coordinates; they are converted to gcj
					// before being given to the navigator.
					BDLocation start = LocationClient.getBDLocationInCoorType(startLoc, "bd09ll2gcj");
					
					BDLocation endLoc = new BDLocation();
					endLoc.setLatitude(route.getTerminal().getLocation().latitude);
					endLoc.setLongitude(route.getTerminal().getLocation().longitude);
					BDLocation end = LocationClient.getBDLocationInCoorType(endLoc, "bd09ll2gcj");
					
					// BNRoutePlanNode takes longitude before latitude, the reverse of LatLng.
					BNRoutePlanNode sNode = new BNRoutePlanNode(start.getLongitude(), start.getLatitude(), "从这里开始", null,
							0);
					BNRoutePlanNode eNode = new BNRoutePlanNode(end.getLongitude(), end.getLatitude(), "到这里结束", null,
							0);
					if (sNode != null && eNode != null) {
						List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
						list.add(sNode);
						list.add(eNode);
						// The start node is passed to the listener so that onJumpToNavigator can
						// forward it to the guide screen.
						BaiduNaviManager.getInstance().launchNavigator(
								RouteMapActivity.this,
								list,
								1,
								true,
								new BaiduRoutePlanListener(sNode));
					}
				} else {
					showToast("百度导航初始化失败");
				}
			}
		});
		
		setPageTitle("路线规划");
        initGoBack();
	}
	
	private void initBaiduMap(){
		// The layout must be set before bmapView can be found and the MapView added to it.
		setContentView(R.layout.routeplan2);
		
		mapLayout = (LinearLayout)findViewById(R.id.bmapView);
		// The MapView is built in code so these options can hide the zoom and scale controls; it
		// then fills the bmapView container.
		BaiduMapOptions mbo = new BaiduMapOptions().zoomControlsEnabled(false).scaleControlEnabled(false);
		mMapView = new MapView(this, mbo);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mapLayout.addView(mMapView,layoutParams);
    	
		mapControl = mMapView.getMap();
		// Initial zoom only; a drawn route later fits the view to its span with zoomToSpan.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(12);
		mapControl.setMapStatus(u);
		mapControl.setOnMapClickListener(this);
	}
	
	/**
	 * Only centers the map for each search type; unlike initData, it never sets endNode or starts
	 * the location service.
	 */
	private void initMapNeedData() {
		Bundle bundle = getIntent().getExtras();
		searchType = bundle.getInt("searchType");
		switch(searchType){
			case TYPE_ROUTE_RESULT:{
				String drivingRouteResultJason = bundle.getString("drivingRouteResult");
				if(drivingRouteResultJason != null){
					DrivingRouteResult result = DataAccessFacade.json2class(drivingRouteResultJason, DrivingRouteResult.class);
					if(result != null && ((DrivingRouteLine) (result.getRouteLines().get(0))).getStarting() != null){
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(((DrivingRouteLine) (result.getRouteLines().get(0))).getStarting().getLocation());
						mapControl.animateMapStatus(u);
					}
				}
				break;
			}
			case TYPE_MYLOC2PARK:{
				Park park = (Park)bundle.getSerializable("park");
				if(park != null){
					LatLng pos = new LatLng(park.getCoordinateY(), park.getCoordinateX());
					MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(pos);
					mapControl.animateMapStatus(center);
				}
				return;
			}
			case TYPE_MYLOC2POI:{
				break;
			}
			default:{
				return;
			}
		}
		// the route result type also centers on a passed POI
		String pi = bundle.getString("poi");
		if(pi != null){
			PoiInfo poiInfo = DataAccessFacade.json2class(pi, PoiInfo.class);
			MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(poiInfo.location);
			mapControl.animateMapStatus(center);
		}
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle == null)
			return;
		// With no searchType extra, the screen behaves as TYPE_ROUTE_RESULT.
		searchType = bundle.getInt("searchType", TYPE_ROUTE_RESULT);
		switch(searchType){
			case TYPE_ROUTE_RESULT:{
				String drivingRouteResultJason = bundle.getString("drivingRouteResult");
				if(drivingRouteResultJason != null){
					DrivingRouteResult result = DataAccessFacade.json2class(drivingRouteResultJason, DrivingRouteResult.class);
					// zoomToSpan inside this call fits the whole route, then the animation below
					// re-centers on the route start without changing the zoom.
					initRouteOverlay(result);
					if(result != null && !result.getRouteLines().isEmpty() && ((DrivingRouteLine) (result.getRouteLines().get(0))).getStarting() != null){
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(((DrivingRouteLine) (result.getRouteLines().get(0))).getStarting().getLocation());
						mapControl.animateMapStatus(u);
					}
				}
				break;
			}
			case TYPE_MYLOC2PARK:{
				Park park = (Park)bundle.getSerializable("park");
				if(park != null){
					// LatLng takes latitude first, so the park's coordinateY is used as latitude
					// and coordinateX as longitude.
					endNode = PlanNode.withLocation(new LatLng(park.getCoordinateY(), park.getCoordinateX()));
					LatLng pos = new LatLng(park.getCoordinateY(), park.getCoordinateX());
					MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(pos);
					mapControl.animateMapStatus(center);
					// Arms the receiver; the first usable location fix becomes the start point of
					// a search to endNode.
					isRequestLoc = true;
					startService(new Intent(RouteMapActivity.this,LocationService.class));
				}
				// Parks return here so the POI handling below never runs for them.
				return;
			}
			case TYPE_MYLOC2POI:{
				// Breaking, not returning, sends this type on to the POI handling after the
				// switch.
				break;
			}
			default:{
				return;
			}
		}
		// the route result type also plans towards a passed POI
		String pi = bundle.getString("poi");
		if(pi != null){
			PoiInfo poiInfo = DataAccessFacade.json2class(pi, PoiInfo.class);
			MapStatusUpdate center = MapStatusUpdateFactory.newLatLng(poiInfo.location);
			mapControl.animateMapStatus(center);
			endNode = PlanNode.withLocation(poiInfo.location);
			isRequestLoc = true;
			startService(new Intent(RouteMapActivity.this,LocationService.class));
		}
	}
	
	/**
	 * Removes any previous highlight before adding the new one, so at most one highlight marker is
	 * on the map; a null step leaves the current marker in place.
	 */
	private void updateSinglePointOverlay(DrivingRouteLine.DrivingStep step){
		if(step == null)
			return;
		if(singeleLayer != null){
			singeleLayer.remove();
			MarkerOptions option = new MarkerOptions().icon( BitmapDescriptorFactory
					.fromResource(R.drawable.icon_openmap_focuse_mark)).draggable(false).
					position(step.getEntrance().getLocation());
			singeleLayer = (Marker)mapControl.addOverlay(option);
		}else{
			MarkerOptions option = new MarkerOptions().icon( BitmapDescriptorFactory
					.fromResource(R.drawable.icon_openmap_focuse_mark)).draggable(false).
					position(step.getEntrance().getLocation());
			singeleLayer = (Marker)mapControl.addOverlay(option);
		}
	}
	
	private void initSearch(){
		// Only driving results are handled; the other route types are never requested here, and
		// their callbacks do nothing.
		mSearch = RoutePlanSearch.newInstance();
		
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}
			public void onGetTransitRouteResult(TransitRouteResult result) {
				
			}
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// A null result or any error code other than NO_ERROR, including an ambiguous
				// address, ends in the "not found" toast; only a successful result is drawn.
				if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
					showToast("抱歉，未找到结果");
				else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					return;
				}
				else if(result.error == SearchResult.ERRORNO.NO_ERROR)
					initRouteOverlay(result);
			}
			@Override
			public void onGetIndoorRouteResult(IndoorRouteResult result) {
			}
			@Override
			public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
			}
			@Override
			public void onGetBikingRouteResult(BikingRouteResult result) {
			}
		});
		PelraraApplication myApplication = (PelraraApplication) PelraraApplication
				.getInstance();
		// The navigation engine is set up only if initDirs reports success; the navigation button
		// checks isNaviInited before launching.
		if(myApplication.initDirs()){
			myApplication.initNavi();
		}
	}
	
	/**
	 * Uses only the first route line: it resets nodeIndex to the start marker, draws the overlay,
	 * makes it handle marker taps and fits the map to the route. nodeIndex is reset before
	 * anything can throw, so a null or empty result leaves route unchanged but nodeIndex at -1,
	 * because the exception is caught and ignored.
	 */
	private void initRouteOverlay(DrivingRouteResult result){
		if(this == null)
			return;
		try {
			nodeIndex = -1;
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapControl);
			
			this.routeOverlay = overlay;
			mapControl.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		} catch (Exception e) {
		}
	}

	/**
	 * Moves through a cycle: start marker (-1), steps 0 to size-1, end marker (size), then back to
	 * start. With 3 steps: previous from -1 jumps to 3 (end), next from 3 wraps to -1, next from 0
	 * goes to 1 and shows step 1's instructions, and next from 2 moves to 3 and shows the end
	 * text. Only one of the two if-chains can match, because v is a single view.
	 */
	public void nodeClick(View v) {
		if (route == null) {
			return;
		}
		if (mImgPre.equals(v) && nodeIndex == -1) {
			nodeIndex = route.getAllStep().size();
			stepDetail.setVisibility(View.VISIBLE);
			stepContent.setText(R.string.end_tag);
			mapControl.animateMapStatus(MapStatusUpdateFactory.newLatLng(route.getTerminal().getLocation()));
			// The terminal is not a step, so the last step's entrance (index size-1) is
			// highlighted.
			updateSinglePointOverlay((DrivingRouteLine.DrivingStep)route.getAllStep().get(nodeIndex-1));
			
		} else if (mImgPre.equals(v) && nodeIndex == 0) {
			nodeIndex--;
			stepDetail.setVisibility(View.VISIBLE);
			stepContent.setText(R.string.begin_tag);
			mapControl.animateMapStatus(MapStatusUpdateFactory.newLatLng(route.getStarting().getLocation()));
			// Likewise, the start marker highlights the first step's entrance.
			updateSinglePointOverlay((DrivingRouteLine.DrivingStep)route.getAllStep().get(0));
		} else if (mImgPre.equals(v) && nodeIndex > 0) {
			nodeIndex--;
			Object step = route.getAllStep().get(nodeIndex);
			// A step that is not a DrivingStep leaves the display unchanged, but nodeIndex has
			// already moved.
			if (step instanceof DrivingRouteLine.DrivingStep) {
				mapControl.animateMapStatus(MapStatusUpdateFactory.newLatLng(((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation()));
				updateSinglePointOverlay((DrivingRouteLine.DrivingStep)route.getAllStep().get(nodeIndex));
				stepDetail.setVisibility(View.VISIBLE);
				stepContent
						.setText(((DrivingRouteLine.DrivingStep) step).getInstructions());
			} 
		}

		if (mImgNext.equals(v) && nodeIndex == route.getAllStep().size()) {
			nodeIndex = -1;
			stepDetail.setVisibility(View.VISIBLE);
			stepContent.setText(R.string.begin_tag);
			mapControl.animateMapStatus(MapStatusUpdateFactory.newLatLng(route.getStarting().getLocation()));
			updateSinglePointOverlay((DrivingRouteLine.DrivingStep)route.getAllStep().get(0));
		} else if (mImgNext.equals(v) && nodeIndex == route.getAllStep().size() - 1){
			mapControl.animateMapStatus(MapStatusUpdateFactory.newLatLng(route.getTerminal().getLocation()));
			updateSinglePointOverlay((DrivingRouteLine.DrivingStep)route.getAllStep().get(nodeIndex));
			nodeIndex++;
			stepDetail.setVisibility(View.VISIBLE);
			stepContent.setText(R.string.end_tag);
						
		} else if (mImgNext.equals(v)
				&& nodeIndex < route.getAllStep().size() - 1) {
			nodeIndex++;
			Object step = route.getAllStep().get(nodeIndex);
			if (step instanceof DrivingRouteLine.DrivingStep) {
				mapControl.animateMapStatus(MapStatusUpdateFactory.newLatLng(((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation()));
				updateSinglePointOverlay((DrivingRouteLine.DrivingStep)route.getAllStep().get(nodeIndex));
				stepDetail.setVisibility(View.VISIBLE);
				stepContent
						.setText(((DrivingRouteLine.DrivingStep) step).getInstructions());
			} 
		}
		// Button states are recomputed after every click: previous is disabled only at the start
		// marker, next only at the last step.
		if (nodeIndex == -1) {
			mImgPre.setImageResource(R.drawable.left_unable);
			mImgPre.setClickable(false);
		} else {
			mImgPre.setImageResource(R.drawable.left);
			mImgPre.setClickable(true);
		}
		if (nodeIndex == route.getAllStep().size() - 1) {
			mImgNext.setImageResource(R.drawable.right_unable);
			mImgNext.setClickable(false);
		} else {
			mImgNext.setImageResource(R.drawable.right);
			mImgNext.setClickable(true);
		}
	}



	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		// The receiver is dropped while paused, so location broadcasts that arrive in the
		// background are not handled; onResume registers a new receiver.
		unregisterReceivers();
		mMapView.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		registerReceivers();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Stops the service that initData may have started; Android ignores a stop request for a
		// service that is not running.
		stopService(new Intent(this,LocationService.class));
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	private void registerReceivers(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pxteche.mobilepark.loc.BROADCAST_LOCATION");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive"+intent.getAction());
				if (intent.getAction().equals(
						"com.pxteche.mobilepark.loc.BROADCAST_LOCATION")) {
					// Broadcasts are ignored unless initData armed a search and no search has been
					// issued since.
					if(isRequestLoc == false)
						return;
					switch(searchType){
					case TYPE_MYLOC2PARK:
					case TYPE_MYLOC2POI:{
						try{
							// -1 marks a missing extra. Only positive coordinates are accepted;
							// otherwise the flag stays set and the next broadcast is tried.
							double latitude = intent.getDoubleExtra("latitude", -1);
							double longitude = intent
									.getDoubleExtra("longitude", -1);
							if(latitude > 0 && longitude > 0){
								startNode = PlanNode.withLocation(new LatLng(latitude,longitude));
								mSearch.drivingSearch((new DrivingRoutePlanOption())	
										.from(startNode)
										.to(endNode));
								// Cleared only after the search is issued, so each screen plans
								// from the device location at most once.
								isRequestLoc = false;
							}
						}catch(Exception ex){
							Log.e(TAG, ex.getLocalizedMessage());
						}
						break;
					}
					case TYPE_ROUTE_RESULT:
					default:{
						// Route-result screens already have their route, so any location fix
						// simply disarms the flag.
						isRequestLoc = false;
						break;
					}
					}
				}
			}
		};
		registerReceiver(receiver, filter);
	}
	
	private void unregisterReceivers(){
		unregisterReceiver(receiver);
	}

	public void setMapMode(View v) {
		// Switches between satellite and normal maps, setting the icon to show the new state.
		if (mapControl.getMapType() == BaiduMap.MAP_TYPE_SATELLITE) {
			((ImageView) v)
					.setImageResource(R.drawable.main_icon_satellite_off);
			mapControl.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		} else {
			((ImageView) v).setImageResource(R.drawable.main_icon_satellite_on);
			mapControl.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}
	}

	public void setTraffic(View v) {
		if (mapControl.isTrafficEnabled()) {
			((ImageView) v).setImageResource(R.drawable.main_icon_traffic_off);
			mapControl.setTrafficEnabled(false);
		} else {
			((ImageView) v).setImageResource(R.drawable.main_icon_traffic_on);
			mapControl.setTrafficEnabled(true);
		}
	}

	@Override
	public void onMapClick(LatLng position) {
		
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// A step is selected only when its entrance location equals the tapped POI position
		// exactly; with no match, nodeIndex keeps its previous value. The method returns false in
		// every case.
		if (route == null) {
			return false;
		}

		for (int i = 0; i < route.getAllStep().size(); i++) {
			if (((DrivingRouteLine.DrivingStep) route.getAllStep().get(i)).getEntrance().getLocation()
					.equals(poi.getPosition())) {
				nodeIndex = i;
				break;
			}
		}
		// nodeIndex may still point at the start or end marker
		if (nodeIndex < 0 || nodeIndex >= route.getAllStep().size()) {
			return false;
		}
		mapControl.animateMapStatus(MapStatusUpdateFactory.newLatLng(((DrivingRouteLine.DrivingStep) route
				.getAllStep().get(nodeIndex)).getEntrance().getLocation()));
		updateSinglePointOverlay((DrivingRouteLine.DrivingStep) route.getAllStep().get(nodeIndex));
		stepDetail.setVisibility(View.VISIBLE);
		stepContent.setText(((DrivingRouteLine.DrivingStep) route.getAllStep()
				.get(nodeIndex)).getInstructions());
		
		return false;
	}
	
    /**
     * When the navigator is ready, it opens BaiduGuideActivity with the start node under
     * "KEY_PLAN_NODE"; a failed plan is ignored.
     */
    public class BaiduRoutePlanListener implements BaiduNaviManager.RoutePlanListener{
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public BaiduRoutePlanListener(BNRoutePlanNode node){
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            Intent intent = new Intent(RouteMapActivity.this, BaiduGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_PLAN_NODE", mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
        }
    }


}
