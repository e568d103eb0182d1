/*
 * Hosts one map fragment in the map_activity_near container, with two tabs that switch it between
 * showing parks (showType 0) and parking spaces (showType 1). onCreate takes the map parameters
 * from saved state or from the launching intent. initView then packs them into the argument Bundle
 * of a BaiduMapFragment and starts location through map(0). registerReceivers hands every matching
 * broadcast to each fragment in the fragments list, and initService starts the location and
 * network services. Child screens opened through fsListener replace the map in the same container
 * and join fragments, so they get broadcasts too; onDestroy unregisters the receiver and stops
 * both services.
 */
package cn.com.pelrara.mobilepark.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseFragment;
import cn.com.pelrara.mobilepark.BaseFragmentActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.netaccess.NetAccessService;
import cn.com.pelrara.mobilepark.park.BaiduMapFragment;
import cn.com.pelrara.mobilepark.receiver.LocationService;

import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MapActivity extends BaseFragmentActivity implements View.OnClickListener{
	private final static String TAG = "MapActivity";
	private BroadcastReceiver receiver = null;
	private FragmentManager fManager = null;
	/**
	 * Fragments that get every forwarded broadcast in onReceive: the map fragment added in
	 * initView, then each fragment created by fsListener.onNew, in that order.
	 */
	private List<BaseFragment> fragments = Collections
			.synchronizedList(new ArrayList<BaseFragment>());
	/**
	 * Copied from fragments at the end of initView, when it holds only the map fragment.
	 */
	private List<BaseFragment> mainfragments = Collections
			.synchronizedList(new ArrayList<BaseFragment>());
	/**
	 * Containers walked by map(); initView puts only mFlNear in it.
	 */
	private List<FrameLayout> flList;
	
	private FrameLayout mFlNear;
	private TextView tvFuJin;
	private TextView tvCheWei;
	
	private LinearLayout switchViewLayout; //右上角的图标的父布局
	private ImageView switchView; //右上角的ImageView
	
	/**
	 * One listener shared by the map fragment and every child it opens, so a child can open
	 * further children or go back through the same back stack.
	 */
	private BaseFragment.FragmentSwitchListoner fsListener;
	//影响地图的参数
	private int rentType=-1;
	private int showType=0;// 0：显示停车场，1：显示车位
	private int showMode=1;// 规定显示哪种地图
	/**
	 * Map centre as latitude (y) and longitude (x), only ever set from saved state; 0 means unset,
	 * and initView passes them on only when both are above zero.
	 */
	private double coordY = 0;
	private double coordX = 0;
	/**
	 * searchPark, curPark and curSpace come only from the intent in initData; they are not saved,
	 * so after a restore they stay null.
	 */
	private String searchPark;
	private Park curPark;
	private RentableParkingSpace curSpace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		
		//如果savedInstanceState不为空，说明有保存过的现场，要恢复
		if(savedInstanceState!=null){
			if(savedInstanceState.containsKey("rentType"))
				rentType = savedInstanceState.getInt("rentType");
			if(savedInstanceState.containsKey("showType"))
				showType = savedInstanceState.getInt("showType");
			if(savedInstanceState.containsKey("showMode"))
				showMode = savedInstanceState.getInt("showMode");
			if(savedInstanceState.containsKey("y"))
				coordY = savedInstanceState.getDouble("y");
			if(savedInstanceState.containsKey("x"))
				coordX = savedInstanceState.getDouble("x");
		}else //否则使用传递过来的数据
			initData();
		
		// initView must run after the fields above are set, because it builds the fragment
		// arguments and the tab colours from them.
		initView();
		registerReceivers();
		initService();
	}
	
    /**
     * 初始化变量数据
     */
    private void initData(){
    	// A missing showType extra falls back to 0, the parks tab.
    	showType = getIntent().getIntExtra("showType",0);
    	// Extras that are absent leave their fields null; initView then skips searchPark and park
    	// in the fragment arguments.
    	if(getIntent().hasExtra("park"))
    		curPark = (Park)getIntent().getSerializableExtra("park");
    	if(getIntent().hasExtra("parkingSpace"))
    		curSpace=(RentableParkingSpace)getIntent().getSerializableExtra("parkingSpace");
    	if(getIntent().hasExtra("searchPark"))
    		searchPark=getIntent().getStringExtra("searchPark");
    }
	
	/** 
	* 初始化控件
	*/
	public void initView() {
		flList=new ArrayList<FrameLayout>();
		switchView = (ImageView) findViewById(R.id.img_map_switch);
		tvFuJin=(TextView)findViewById(R.id.tv_fujin);
		tvFuJin.setOnClickListener(this);
		tvCheWei=(TextView)findViewById(R.id.tv_chewei);
		tvCheWei.setOnClickListener(this);
		
		// showType 1 highlights the spaces tab; any other value highlights the parks tab. White
		// text marks the selected tab and dark grey the other.
		if(showType == 1){
			tvFuJin.setBackgroundResource(R.drawable.tab_left_normal);
			tvCheWei.setBackgroundResource(R.drawable.tab_right_selected);
			tvFuJin.setTextColor(0xff333333);
			tvCheWei.setTextColor(0xffffffff);
		}else{
			tvFuJin.setBackgroundResource(R.drawable.tab_left_selected);
			tvFuJin.setTextColor(0xffffffff);
			tvCheWei.setBackgroundResource(R.drawable.tab_right_normal);
			tvCheWei.setTextColor(0xff333333);
		}
		
		switchViewLayout = (LinearLayout) findViewById(R.id.img_map_switch_layout);
		/*
		 * 点击右上角的切换地图图标
		 */
		switchViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks before the fragment manager exists, or while a child fragment has
				// replaced the map, do nothing.
				if (MapActivity.this.fManager == null) {
					return;
				}
				BaseFragment curFragment = (BaseFragment) MapActivity.this.fManager
						.findFragmentById(R.id.map_activity_near);
				if (!(curFragment instanceof BaiduMapFragment)) {
					return;
				}
				BaiduMapFragment baidu = (BaiduMapFragment) curFragment;
				// switchMode returns the mode now in use; 0 shows the map_park icon, 1 the
				// near_park icon, and any other value leaves the icon as it was. changeRightButton
				// uses the same mapping.
				switch (baidu.switchMode()) {
				case 0:
					MapActivity.this.switchView
							.setImageResource(R.drawable.map_park);
					break;
				case 1:
					MapActivity.this.switchView
							.setImageResource(R.drawable.near_park);
					break;
				default:
					break;
				}
			}
		});
		
		mFlNear=(FrameLayout)findViewById(R.id.map_activity_near);
		flList.add(mFlNear);
		
		/*
		 * 处理子Fragment的新建与返回
		 */
		this.fsListener = new BaseFragment.FragmentSwitchListoner() {
			@Override
			public void onNew(BaseFragment fragment,
					Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
				Log.i(TAG,"[fsListener.onNew]start");
				// The transaction uses the calling fragment's own manager and replaces it in its
				// own container id, tagging the new fragment with the old fragment's class name.
				FragmentTransaction transaction = fragment
						.getFragmentManager().beginTransaction();
				try {
					// newInstance needs a public no-argument constructor; if it fails the error is
					// only logged and no fragment is replaced or added.
					BaseFragment newFragment = fragmentClass.newInstance();
					newFragment.setFsListener(MapActivity.this.fsListener);
					newFragment.setArguments(bundle);
					transaction.replace(fragment.getId(),
							newFragment, fragment.getClass().getName());
					
					// Putting the replacement on the back stack is what lets onBack's popBackStack
					// bring the previous fragment back.
					transaction.addToBackStack(null);
					transaction.commit();
					// Adding the child here makes onReceive forward broadcasts to it as well.
					MapActivity.this.fragments.add(newFragment);
				} catch (InstantiationException e) {
					Log.e(TAG, "[fsListener.onNew]", e);
				} catch (IllegalAccessException e) {
					Log.e(TAG, "[fsListener.onNew]", e);
				}
				Log.d(TAG, "[fsListener.onNew]end");
			}

			@Override
			public void onBack(BaseFragment fragment) {
				Log.d(TAG, "[fsListener.onBack]start");
				FragmentManager fragmentManager = fragment
						.getFragmentManager();
				Log.i(TAG, "[fsListener.onBack]start:" + fragmentManager);
				// Undoes the most recent back-stack entry, which onNew created.
				fragmentManager.popBackStack();
			}

			@Override
			public void onHandleParent(Bundle bundle) {

			}

		};
		fManager = getSupportFragmentManager();
		FragmentTransaction transaction = fManager.beginTransaction();
		BaiduMapFragment action = new BaiduMapFragment();
		action.setTitle(getString(R.string.app_name));
		action.setFsListener(this.fsListener);
		
		// These arguments are what the map fragment starts from; rentType -1 and showMode 1 are
		// sent unless saved state replaced them.
		Bundle b = new Bundle();
		b.putInt("showType",this.showType);
		b.putInt("showMode",this.showMode);
		b.putInt("rentType",this.rentType);
		// After a restore with y 39.9 and x 116.4 both are put; on a fresh start both are 0, so
		// neither key is put.
		if((coordY>0) && (coordX>0)){
			b.putDouble("y",this.coordY);
			b.putDouble("x",this.coordX);
		}
		// searchPark is skipped when null or empty.
		if((searchPark!=null)&&(!searchPark.equals("")))
			b.putString("searchPark", this.searchPark);
		// parkingSpace is sent only together with park, even when curSpace itself is null.
		if(curPark!=null){
			b.putSerializable("park", this.curPark);
			b.putSerializable("parkingSpace", this.curSpace);
		}
		
		
		action.setArguments(b);
		// After recreation the fragment manager has already put a fragment back into the
		// container. A restored map fragment is reused instead of adding a second one: the
		// listener is set again, and the new values are merged into its existing arguments,
		// overwriting same-named keys.
		BaseFragment restored = (BaseFragment) fManager.findFragmentById(R.id.map_activity_near);
		if (restored instanceof BaiduMapFragment) {
			restored.setFsListener(this.fsListener);
			restored.getArguments().putAll(b);
			this.fragments.add(restored);
		} else {
			transaction.add(R.id.map_activity_near, action,
					BaiduMapFragment.class.getName());
			this.fragments.add(action);
		}
		this.mainfragments.addAll(fragments);
		transaction.commit();
		
		// At this point fragments holds only the map fragment, so this starts its location.
		map(0);
	}

	/**
	 * 启动地图Fragment的定位
	 * 
	 * @param index
	 */
	public void map(int index) {
		// A negative index returns at once; other values are not read again.
		if (index < 0) {
			return;
		}
		for (int i = 0; i < this.flList.size(); i++) {
			FrameLayout item = (FrameLayout) flList.get(i);
			BaseFragment nearbyAction = null;

			if (fManager != null) {
				nearbyAction = (BaseFragment) fManager
						.findFragmentById(item.getId());
			}
		}
		// Fragments are taken in list order. Each one outside the map container stops
		// LocationService if it is running, and the first one inside the container is cast to
		// BaiduMapFragment and starts locating, which ends the loop.
		for (int i = 0; i < this.fragments.size(); i++) {
			BaseFragment fragment = (BaseFragment) this.fragments.get(i);
			if (fragment.getId() != R.id.map_activity_near) {
				if(LocationService.isAlive)
					stopService(new Intent(getApplicationContext(), LocationService.class));
				continue;
			}
			((BaiduMapFragment)fragment).startLocate();
			break;
		}
	}

	/**
	 * 启动定位服务和网络访问服务
	 */
	private void initService() {
		Log.i(TAG, "initService");
		// LocationService gets the extra isFROMMAIN = 1 along with the start request.
		Intent i = new Intent(this, LocationService.class);
		i.putExtra("isFROMMAIN", 1);
		startService(i);
		
		Intent ii = new Intent(this, NetAccessService.class);
		startService(ii);
	}

	/** 
	* 关闭所有后台业务服务
	*/
	private void stopService() {
		// Overload with no arguments that onDestroy uses to stop both services started by
		// initService.
		stopService(new Intent(getApplicationContext(), LocationService.class));
		stopService(new Intent(getApplicationContext(), NetAccessService.class));
	}
	
	
	private void registerReceivers() {
		// onReceive does not tell actions apart, so adding an action here sends that broadcast to
		// every fragment in fragments.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pxteche.mobilepark.loc.BROADCAST_LOCATION");
		filter.addAction("com.pxteche.mobilepark.UPDATE_APK");
		filter.addAction("com.pxteche.mobilepark.UPDATE_ITEM_PROGRESS");
		filter.addAction("com.pxteche.mobilepark.UPDATE_CITYINFO");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LOGOUT");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LOGIN");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_REGISTER");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CHECK_SMSCODE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_SMSCODE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_FORGET_PASSWORD");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_USERINFO");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_UPDATE_USERINFO");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CHANGE_PASSWORD");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_PARKS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS_BY_USER");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_PARK");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_NEAR_PARKS");
		filter.addAction("cn.com.pelrara.sellmanager.update.BROADCAST_AUTOCOMPLETE_PARKS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_ROUTE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_PARKIMAGE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_FAVORITE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MORE_FAVORITE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_PARK");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_ROUTE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_FEEDBACK");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_UPDATE_CHECK");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_BIND_PLATE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCK_PLATE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_USABLE_COUPONS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MORE_USABLE_COUPONS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_COUPONS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MORE_COUPONS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_COUPON_LOGS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MORE_COUPON_LOGS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ADD_COUPON");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GIVE_COUPONS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_ORDERS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MORE_ORDERS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CANCEL_ORDER");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_ORDER");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_AMOUNT");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_VISITOR_AMOUNT");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LOGIN_SUCCESS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_FAVORITE_PARKIDS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_BIND_PLATE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_PLATE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE_SUCCESS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CHANGE_IDENTIFY_PLATE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_TOAST_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GUANZHU_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_BANGDINGPLATE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_SEARCH_MORE_PARKS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_SEARCH_NEAR_PARKS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_SEARCH_MORE_NEAR_PARKS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_ORDER_FOR_HOME");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_MODULE_FORCENTER");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_PARK_DETAIL");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_ORDER_FOR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_BILLS_FORMSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEORDER");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GOTO_MAP");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_FULL_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_DISCOUNT_INFO");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL");

		this.receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context,
					Intent intent) {
				Log.e(TAG,"onReceive"+ intent.getAction());
				// Each fragment gets handleFragment with the same intent, in list order, whether
				// or not it is on screen. The loop ends through the return once the iterator is
				// exhausted.
				Iterator<BaseFragment> iterator = MapActivity.this.fragments
						.iterator();
				while (true) {
					if (!iterator.hasNext()) {
						return;
					}
					BaseFragment fragment = (BaseFragment) iterator.next();
					fragment.handleFragment(intent);
				}
			}
			
		};
		// Stays registered from onCreate until unregisterReceivers in onDestroy, so broadcasts are
		// also handled while the activity is paused.
		registerReceiver(this.receiver, filter);
		
	}
	
	/**
	 * 处理返回：退出页面、回到浏览模式或离开替换地图的子页面
	 */
	public void goBack(View view) {
		// What happens depends on what fills the container. With the map shown, search mode 1
		// finishes the activity, 2 returns to browsing, and any other mode does nothing. A child
		// fragment is popped through fsListener.onBack, and an empty container does nothing. The
		// view is never read, so onKeyDown passes null.
		BaseFragment baseFragment = (BaseFragment) fManager.findFragmentById(R.id.map_activity_near);
		if (baseFragment instanceof BaiduMapFragment) {
			int sm = ((BaiduMapFragment) baseFragment).getSearchMode();
			switch (sm) {
			case 1:
				finish();
				break;
			case 2:
				((BaiduMapFragment) baseFragment).backScanMode();
				break;
			}
		} else if (baseFragment != null) {
			// 子页面替换了地图时，返回到上一页
			fsListener.onBack(baseFragment);
		}
	}
	private void unregisterReceivers(){
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onPause() {
		// Ends the analytics page and session started in onResume, under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	 @Override
	 protected void onDestroy() {
		 Log.e(TAG, "onDestroy");
		 // Application data is cleared, the receiver unregistered and both services stopped before
		 // the activity is torn down.
		 PelraraApplication.getInstance().destoryData();
		 unregisterReceivers();
		 stopService();
		 super.onDestroy();
	 }
	 
	 /**
	  * Time of the last back press that was consumed; later presses are measured against it.
	  */
	 private long backTime=0;

	/*
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	long t;
	    	// Example: with backTime 0, a press at t=10000 is more than 2000 ms later, so it is
	    	// recorded, goBack runs and the key is consumed. A second press at t=11000 is only
	    	// 1000 ms later, so goBack runs again and the key is also passed to super.onKeyDown.
	    	// Keys other than back go straight to super.
	    	if(((t=System.currentTimeMillis()) - backTime) > 2000){
	    		backTime=t;
	    		goBack(null);
	    		return true;
	    	}else{
	    		goBack(null);
	    	}
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Each tab acts only when it changes showType, so tapping the tab already selected does
		// nothing. The map fragment is told through changeShowType only while it fills the
		// container; otherwise only the field and tab colours change.
		switch (v.getId()) {
		case R.id.tv_fujin:
			if(showType == 1){//点击了附近停车场，之前是显示车位
				showType = 0;  //切换到显示停车场
				tvFuJin.setBackgroundResource(R.drawable.tab_left_selected);
				tvFuJin.setTextColor(0xffffffff);
				tvCheWei.setBackgroundResource(R.drawable.tab_right_normal);
				tvCheWei.setTextColor(0xff333333);
				BaseFragment curFragment = (BaseFragment) fManager.findFragmentById(R.id.map_activity_near);
				if(curFragment instanceof BaiduMapFragment)
					((BaiduMapFragment)curFragment).changeShowType(showType);
			}
			break;
		case R.id.tv_chewei:
			if(showType == 0){//点击了车位，之前显示的是停车场
				showType = 1;
				tvFuJin.setBackgroundResource(R.drawable.tab_left_normal);
				tvCheWei.setBackgroundResource(R.drawable.tab_right_selected);
				tvFuJin.setTextColor(0xff333333);
				tvCheWei.setTextColor(0xffffffff);
				BaseFragment curFragment = (BaseFragment) fManager.findFragmentById(R.id.map_activity_near);
				if(curFragment instanceof BaiduMapFragment)
					((BaiduMapFragment)curFragment).changeShowType(showType);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Lets other code set the corner icon to a given mode. It does nothing when fManager is null
	 * or the map is not shown, and modes other than 0 and 1 leave the icon as it was.
	 */
	public void changeRightButton(int mode) {
        if ((this.fManager == null) 
        		|| (!((BaseFragment)MapActivity.this.fManager.findFragmentById(R.id.map_activity_near) instanceof BaiduMapFragment)))
        	return;
        switch (mode) {
        case 0:
          MapActivity.this.switchView.setImageResource(R.drawable.map_park);
          break;
        case 1:
          MapActivity.this.switchView.setImageResource(R.drawable.near_park);
          break;
        }
    }
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Values are read from the map fragment's own fields, not from this activity's copies. The
    	// centre of the map's visible bounds is stored as y (latitude) and x (longitude), the keys
    	// onCreate reads back. While a child fragment is shown nothing is saved, so the restore
    	// path keeps the field defaults.
    	BaseFragment curFragment = (BaseFragment) fManager.findFragmentById(R.id.map_activity_near);
        if (curFragment instanceof BaiduMapFragment) {
        	BaiduMapFragment searchFragment = (BaiduMapFragment)curFragment;
        	outState.putInt("rentType", searchFragment.rentType);
        	outState.putInt("showType", searchFragment.showType);
        	outState.putInt("showMode", searchFragment.showMode);
        	LatLng point=searchFragment.mMapView.getMap().getMapStatus().bound.getCenter();
        	outState.putDouble("y", point.latitude);
        	outState.putDouble("x", point.longitude);
        }        	    
    	super.onSaveInstanceState(outState);
    }

}
