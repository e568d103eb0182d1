/*
 * Renders the home screen's car section: one row per car of the logged-in user showing that car's
 * current parking order or bill, an optional find-car card under it, and the handling of every row
 * button (pay, lock, leave request, certification, maps, QR scan). getPlates reloads the car list
 * and calls initUserCar, which clears the container, stops the row threads and calls drawCarItem
 * for each car. drawCarItem calls requestOrder, which paints the cached order JSON at once and
 * then asks the server. Two background threads count down or re-poll every minute and post view
 * updates through the shared Handler. initView must run first, because it sets the container and
 * Activity that every other method uses.
 */
package cn.com.pelrara.mobilepark.carpart;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BasePresent;
import cn.com.pelrara.mobilepark.BaseView;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppBillExtra_1;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppCarCertificate;
import cn.com.pelrara.mobilepark.bo.AppNewAuthType;
import cn.com.pelrara.mobilepark.bo.AppParkAuthType;
import cn.com.pelrara.mobilepark.bo.FuncPopupBO;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.QRCodeWX;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.card.AddMyCardActivity;
import cn.com.pelrara.mobilepark.certificate.CarCertificateActivity;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.Scan4FindCarActivity;
import cn.com.pelrara.mobilepark.findcar.bo.FindCarInfo;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.home.HomePopuGroupAdapter;
import cn.com.pelrara.mobilepark.mycar.CarDetailInfoActivity;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.OrderDetailActivity;
import cn.com.pelrara.mobilepark.order.OrderPayActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkSpaceIndoorMapActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceOrderDetailActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpacePayActivity;
import cn.com.pelrara.mobilepark.person.IdentityAuthActivity;
import cn.com.pelrara.mobilepark.setting.HelpActivity;
import cn.com.pelrara.util.Base;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.DateUtils;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.MessageBox;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerError;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerL;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerR;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCarPartPresent implements BasePresent {
	/**
	 * Ids of the two entries built by initMore; the item listener in showMore switches on them,
	 * and any other id gets an unsupported-function message.
	 */
	public final static int POPU_FUNC_ADD_MEMBER = 1;
	public final static int POPU_FUNC_DETAIL = 2;
	/**
	 * Holder for one car row's subviews, built in drawCarItem and stored on the row under
	 * tag_second. tv_refresh_car and tv_leave_request also carry it, so their click handlers can
	 * repaint or update the same row. intRootView and initBillView reset its views before each
	 * repaint.
	 */
	static class HandleItemView {
		TextView tv_plate;
		TextView tv_exit;
		TextView tv_pay;
		TextView tv_auth;
		TextView tv_more;
		TextView tv_member;
		TextView tv_abnormal;
		TextView tv_infor1;
		TextView tv_infor2;
		TextView tv_infor3;
		TextView tv_infor4;
		TextView tv_log;
		TextView tv_nav;
		TextView tv_park;
		LinearLayout ll_warning;
		LinearLayout ll_car_operate;
		TextView tv_detail;
		TextView tv_leave_request;
		TextView tv_lock_operate;
		TextView tv_add_membercard;
		TextView tv_refresh_car;
		View v_line;
	}

	/**
	 * Holder for the find-car card that initScanNav adds under a car row; its three action layouts
	 * carry the car as their tag for the shared click listener.
	 */
	static class HandleNavItemView {
		TextView tv_park_name;
		TextView tv_nav_infor1;
		TextView tv_nav_infor2;

		LinearLayout ll_map;
		LinearLayout ll_scan;
		LinearLayout ll_find_car;
		TextView tv_map;
		TextView tv_scan;
		TextView tv_find_car;
	}

	/**
	 * The ll_home_car_part container found in initView. Every draw method casts it to LinearLayout
	 * and appends rows to it, so that id must be a LinearLayout in the layout.
	 */
	private View view;
	private Activity context;
	LinearLayout ll_notice_cancel;
	private int height;
	private BaseView baseView;
	private ListView lv_group = null;
	/**
	 * At most one countdown thread and one poller exist at a time: every start site checks its
	 * field for null, and stopRowThreads interrupts both and nulls the fields before the rows are
	 * redrawn.
	 */
	RefreshThread refreshThread;
	/**
	 * Loop condition of StayTimeRefreshThread, and part of its start guard together with the field
	 * being null.
	 */
	private boolean stayTimeRefrshFlag = false;
	StayTimeRefreshThread stayTimeRefreshThread;
	/**
	 * Stored in the car's lastOrderInfo instead of JSON when the order request fails, so the next
	 * requestOrder paints the network-failure state from cache before it asks again.
	 */
	private static final String ERROR = "error";
	/**
	 * Loop condition of RefreshThread; the thread clears it itself once the car passes into
	 * overtime.
	 */
	private boolean runFlag = false;
	/**
	 * Bound to the Looper of the thread that constructs this object; both worker threads, and
	 * requestOrder called with sign false, post their view updates through it.
	 */
	private Handler handle = new Handler();
	private PopupWindow popupWindowMore;
	/**
	 * Blocks a second requestGotoOrderPay while one query is running; every callback of that query
	 * clears it.
	 */
	private boolean hasQueryForPaid = false;
	
	/**
	 * Each flag blocks repeated taps on its action until that action ends: lock or unlock, QR
	 * scan, and the row refresh button.
	 */
	private boolean bLockOperateClick = false;
	private boolean bScanClick = false;
	private boolean bRefreshClick = false;
	
	/**
	 * Certification notice that getAuthInfo slides in when a lock request reports the user is not
	 * the owner; ll_car_owner_certify opens the owner certificate and ll_other_certify lists the
	 * park's other certification types.
	 */
	RelativeLayout rl_certify_notice;

	LinearLayout ll_car_owner_certify;
	LinearLayout ll_other_certify;

	/**
	 * Static, so every instance shares it: 0 lets a map tap start a download or open the map, 1
	 * makes map taps only show a wait message. Within this file it is only ever set to 1, in the
	 * tv_exit and ll_map handlers.
	 */
	public static int mapDownFlag = 0;

	public Map<Integer, Integer> downMap = new HashMap<Integer, Integer>();
	/**
	 * Popup menu entries per plate, filled by initMore when a row shows the more button and read
	 * by showMore.
	 */
	private Map<String, ArrayList<FuncPopupBO>> popupMap = new HashMap<String, ArrayList<FuncPopupBO>>();
	/**
	 * Map mode chosen when a download starts: 4 from a row's tv_exit button, 0 from a card's map
	 * button. mapClickAppcar holds the car whose tv_exit tap started a mode-4 download.
	 */
	public int mapShowType = 0;

	private static final DecimalFormat dateFormat = new DecimalFormat("######0.00");
	private BluetoothManager bluetoothManager = null;
	private static BluetoothAdapter mBluetoothAdapter;
	public AppCar mapClickAppcar;

	/**
	 * Plate of the car last sent to unLockCar; getAuthInfo shows the notice only while its car
	 * still matches, so an answer for an earlier tap on another car stays hidden.
	 */
	private String clickPlate = "";

	/**
	 * Clears both loop flags so each running thread leaves its loop once its current one-minute
	 * sleep ends; nothing is interrupted. The thread fields stay set, and since every start site
	 * needs a null field, no new thread starts here until stopRowThreads clears them.
	 */
	public void pauseThread() {
		runFlag = false;
		stayTimeRefrshFlag = false;
	}

	/**
	 * Ends the threads bound to the rows being removed and clears their fields, so the redrawn
	 * rows can start new ones.
	 */
	private void stopRowThreads() {
		// Flags go false before the interrupt, so a thread that is between sleeps rather than
		// inside one still fails its next loop check.
		runFlag = false;
		stayTimeRefrshFlag = false;
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
		if (stayTimeRefreshThread != null) {
			stayTimeRefreshThread.interrupt();
			stayTimeRefreshThread = null;
		}
	}

	/**
	 * baseView supplies refresh, message, cover and activity-state calls; initView must still be
	 * called before any drawing.
	 */
	public HomeCarPartPresent(BaseView baseView) {
		this.baseView = baseView;
	}

	@Override
	public void initView(View view, Activity mainActivity, int height) {
		// Only the car-part container is kept as the view; the certification notice widgets are
		// looked up in the whole view passed in.
		this.view = view.findViewById(R.id.ll_home_car_part);
		context = mainActivity;
		rl_certify_notice = (RelativeLayout) view.findViewById(R.id.rl_certify_notice);
		ll_car_owner_certify = (LinearLayout) view.findViewById(R.id.ll_car_owner_certify);
		ll_notice_cancel = (LinearLayout) view.findViewById(R.id.ll_notice_cancel);
		ll_other_certify = (LinearLayout) view.findViewById(R.id.ll_other_certify);

		// ll_car_owner_certify gets its car tag later, in getAuthInfo; until then its click
		// handler returns early on the null tag.
		ll_car_owner_certify.setOnClickListener(onClickListener);
		ll_notice_cancel.setOnClickListener(onClickListener);
	}

	/**
	 * Clears the container and leaves only a 10dp grey spacer, with the container set to wrap its
	 * content.
	 */
	public void showDefault() {
		((LinearLayout) view).removeAllViews();
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View header = new View(context);
		header.setBackgroundColor(0xFFE7E7E7);
		((LinearLayout) view).addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				PelraraApplication.dip2px(10f)));
	}

	/**
	 * Rebuilds the whole section from UserConfig. A logged-out user and a user without cars get
	 * the same add-plate layout; otherwise each car gets a row and, when its appState bits allow
	 * it, a find-car card below that row.
	 */
	public void initUserCar() {
		((LinearLayout) view).removeAllViews();
		// The old rows are about to be removed, so the threads that hold their views are stopped
		// and their fields cleared; this is what lets the new rows start fresh threads.
		stopRowThreads();

		if (!UserConfig.isLogin()) {
			// no car
			View viewNoCar = LayoutInflater.from(context).inflate(R.layout.car_part_no, null);
			LayoutParams layparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			((LinearLayout) view).addView(viewNoCar, layparams);
			// These ids are looked up in the container after the inflated layout was added, so
			// they must exist in car_part_no; their clicks fall to the default branch and reach
			// baseView.onBaseClick.
			view.findViewById(R.id.ll_no_plate).setOnClickListener(onClickListener);
			view.findViewById(R.id.btn_add_plate).setOnClickListener(onClickListener);

			View header = new View(context);
			header.setBackgroundColor(0xFFE7E7E7);
			layparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PelraraApplication.dip2px(10f));
			((LinearLayout) view).addView(header, layparams);
		} else if (UserConfig.getUser().getCars() == null || UserConfig.getUser().getCars().size() < 1) {
			// no car
			View viewNoCar = LayoutInflater.from(context).inflate(R.layout.car_part_no, null);
			LayoutParams layparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			((LinearLayout) view).addView(viewNoCar, layparams);
			view.findViewById(R.id.ll_no_plate).setOnClickListener(onClickListener);
			view.findViewById(R.id.btn_add_plate).setOnClickListener(onClickListener);
			View header = new View(context);
			header.setBackgroundColor(0xFFE7E7E7);
			layparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PelraraApplication.dip2px(10f));
			((LinearLayout) view).addView(header, layparams);
		} else {
			for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
				AppCar car = UserConfig.getUser().getCars().get(i);
				drawCarItem(car);
				// 车场支持二维码寻车(或指定车场的室内导航)时加寻车卡片
				if (BitUtils.getBitValue(car.getAppState(), 3) == 1
						|| (BitUtils.getBitValue(car.getAppState(), 12) == 1 && car.getParkID() == 3000238)) {
					// initScanNav repeats this same bit test to choose between the QR-code layout
					// and the indoor-navigation layout.
					initScanNav(car);
				}
			}
		}
	}

	/**
	 * Inflates one car row, wires its buttons with the car as tag, picks the status text from
	 * parkID, carState bit 2 and certificateState, then appends the row and a 10dp spacer. For a
	 * car inside a park it calls requestOrder with sign true, which paints from cache
	 * synchronously and repaints the same row when the server answers.
	 */
	public void drawCarItem(AppCar carData) {
		HandleItemView itemView;
		View viewCar = LayoutInflater.from(context).inflate(R.layout.home_car_part_item, null);
		viewCar.setBackgroundColor(0x00FFFFFF);
		// A freshly inflated view carries no keyed tags, so this lookup finds nothing and the
		// holder is built in the else branch each time.
		if (viewCar.getTag(R.id.tag_second) != null) {
			itemView = (HandleItemView) viewCar.getTag(R.id.tag_second);
		} else {
			itemView = new HandleItemView();
			itemView.tv_plate = (TextView) viewCar.findViewById(R.id.tv_plate);
			itemView.tv_park = (TextView) viewCar.findViewById(R.id.tv_park);
			itemView.tv_member = (TextView) viewCar.findViewById(R.id.tv_member);
			itemView.tv_abnormal = (TextView) viewCar.findViewById(R.id.tv_abnormal);
			itemView.tv_infor1 = (TextView) viewCar.findViewById(R.id.tv_infor1);
			itemView.tv_infor2 = (TextView) viewCar.findViewById(R.id.tv_infor2);
			itemView.tv_infor3 = (TextView) viewCar.findViewById(R.id.tv_infor3);
			itemView.tv_infor4 = (TextView) viewCar.findViewById(R.id.tv_infor4);
			itemView.ll_warning = (LinearLayout) viewCar.findViewById(R.id.ll_warning);

			itemView.tv_pay = (TextView) viewCar.findViewById(R.id.tv_pay);
			itemView.tv_lock_operate = (TextView) viewCar.findViewById(R.id.tv_lock_operate);
			itemView.tv_more = (TextView) viewCar.findViewById(R.id.tv_more);
			
			itemView.tv_auth = (TextView) viewCar.findViewById(R.id.tv_auth);
			itemView.tv_exit = (TextView) viewCar.findViewById(R.id.tv_exit);

			itemView.tv_nav = (TextView) viewCar.findViewById(R.id.tv_nav);
			itemView.tv_log = (TextView) viewCar.findViewById(R.id.tv_log);
			
			itemView.tv_refresh_car = (TextView) viewCar.findViewById(R.id.tv_refresh_car);
			
			itemView.v_line = (View) viewCar.findViewById(R.id.v_line);
			itemView.ll_car_operate = (LinearLayout) viewCar.findViewById(R.id.ll_car_operate);
			itemView.tv_detail = (TextView) viewCar.findViewById(R.id.tv_detail);
			itemView.tv_leave_request = (TextView) viewCar.findViewById(R.id.tv_leave_request);
			itemView.tv_add_membercard = (TextView) viewCar.findViewById(R.id.tv_add_membercard);

			// Buttons hold the car object itself, so changes that unLockCar or requestOrder make
			// on that object are seen by later clicks on the same row.
			itemView.tv_pay.setTag(carData);
			itemView.tv_pay.setOnClickListener(onClickListener);
			itemView.tv_auth.setTag(carData);
			itemView.tv_auth.setOnClickListener(onClickListener);
			itemView.tv_nav.setTag(carData);
			itemView.tv_nav.setOnClickListener(onClickListener);
			itemView.tv_exit.setTag(carData);
			itemView.tv_exit.setOnClickListener(onClickListener);
			itemView.tv_refresh_car.setTag(carData);
			itemView.tv_refresh_car.setTag(R.id.tag_second, itemView);
			itemView.tv_refresh_car.setOnClickListener(onClickListener);
			itemView.tv_detail.setTag(carData);
			itemView.tv_detail.setOnClickListener(onClickListener);
			itemView.tv_leave_request.setTag(carData);
			itemView.tv_leave_request.setTag(R.id.tag_second, itemView);
			itemView.tv_leave_request.setOnClickListener(onClickListener);
			itemView.tv_add_membercard.setTag(carData);
			itemView.tv_add_membercard.setOnClickListener(onClickListener);

			viewCar.setTag(R.id.tag_second, itemView);
		}
		// The row starts from a reset state: member and abnormal badges hidden, warning strip
		// shown; the branches below switch parts on again.
		itemView.tv_plate.setText(carData.getPlateNo());
		viewCar.setTag(R.id.tag_first, carData);
		itemView.tv_member.setVisibility(View.GONE);
		itemView.tv_abnormal.setVisibility(View.GONE);
		itemView.ll_warning.setVisibility(View.VISIBLE);

		if (carData.getParkMember() == 1) {
			itemView.tv_member.setVisibility(View.VISIBLE);
		}
		// A positive parkID with carState bit 2 set shows the park's own name; a positive parkID
		// without that bit shows a generic label of the app name followed by 场. Both query the
		// order and make the warning strip open the help screen.
		if (carData.getParkID() > 0 && BitUtils.getBitValue(carData.getCarState(), 2) == 1) {
			itemView.tv_park.setText(carData.getParkName());
			itemView.tv_park.setVisibility(View.VISIBLE);
			requestOrder(carData, itemView, true);
			itemView.ll_warning.setVisibility(View.VISIBLE);
			itemView.ll_warning.setTag(carData);
			itemView.ll_warning.setOnClickListener(onClickListener);
		} else if (carData.getParkID() > 0) {
			String plateStr = String.format("%s场", Base.getResources().getString(R.string.app_name));
			itemView.tv_park.setText(plateStr);
			itemView.tv_park.setVisibility(View.VISIBLE);
			itemView.ll_warning.setVisibility(View.VISIBLE);
			itemView.ll_warning.setTag(carData);
			itemView.ll_warning.setOnClickListener(onClickListener);
			requestOrder(carData, itemView, true);
		} else {
			itemView.ll_warning.setVisibility(View.GONE);
			// Car not in a park, so no order query. certificateState picks the prompt: 0 shows the
			// rejection with a retry button, 2 shows pending review, 1 hides the prompt and the
			// action bar, any other value offers certification.
			if (carData.getCertificateState() != 1) {
				itemView.tv_park.setVisibility(View.VISIBLE);
				itemView.tv_park.setText(String.format("未驶入%s场", Base.getResources().getString(R.string.app_name)));
				itemView.tv_infor1.setVisibility(View.VISIBLE);
				itemView.tv_infor1.setText("认证车主更安全");
				itemView.tv_infor2.setVisibility(View.VISIBLE);
				if (carData.getCertificateState() == 0) {
					itemView.tv_infor2.setText("您提交的车主认证未通过");
					itemView.tv_auth.setText("重新认证");
					itemView.tv_auth.setVisibility(View.VISIBLE);
				} else if (carData.getCertificateState() == 2) {
					itemView.tv_infor2.setText("您已提交车主认证");
					itemView.tv_auth.setText("审核中");
					itemView.tv_auth.setVisibility(View.VISIBLE);
				} else {
					itemView.tv_infor2.setText("您还未进行车主认证");
					itemView.tv_auth.setText("立即认证");
					itemView.tv_auth.setVisibility(View.VISIBLE);
				}
			} else {
				itemView.tv_park.setVisibility(View.GONE);
				itemView.tv_infor1.setText(String.format("未驶入%s场", Base.getResources().getString(R.string.app_name)));
				itemView.tv_infor1.setVisibility(View.VISIBLE);
				
				itemView.v_line.setVisibility(View.GONE);
				itemView.ll_car_operate.setVisibility(View.GONE);
			}
		}

		// Added after the status is set; by now requestOrder has painted from cache, and its
		// server answer later repaints the row in place.
		LayoutParams plateparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((LinearLayout) view).addView(viewCar, plateparams);

		View header = new View(context);
		header.setBackgroundColor(0xFFE7E7E7);
		LayoutParams lvparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PelraraApplication.dip2px(10f));
		((LinearLayout) view).addView(header, lvparams);
		if (carData.getParkID() > 0 && BitUtils.getBitValue(carData.getAppState(), 3) != 1 && BitUtils.getBitValue(carData.getAppState(), 12) == 1) {
			carData.getParkID();
		}
	}

	/**
	 * Reloads the user's cars, own and shared, and redraws. Logged out, failure, error and the
	 * missing-network callback all end in initUserCar, and every logged-in path hides the refresh
	 * indicator; a success without the appCarsWithShare key hides the indicator but redraws
	 * nothing.
	 */
	public void getPlates() {
		if (!UserConfig.isLogin()) {
			initUserCar();
		} else {
			Map<String, String> parms = new HashMap<String, String>();
			parms.put("userID", UserConfig.getUserID() + "");

			NetUtil.request(context, NetUrl.getMyCarsWithShareURL(), parms, new NetListenerR() {
				@Override
				public void onResponse(ResultInfo result) {
					if (result != null && result.isSuccess()) {
						if (result.getData().containsKey("appCarsWithShare")) {
							List<AppCar> cars = (List<AppCar>) result.getData().get("appCarsWithShare");
							UserBO user = UserConfig.getUser();
							if (cars != null && cars.size() > 0) {
								// 如果车辆存在则需要先给本地数据赋上上次的账单信息
								for (int m = 0; m < cars.size(); m++) {
									// Server cars arrive without an order cache; the first stored
									// car with the same plate, ignoring case, lends its
									// lastOrderInfo so requestOrder can paint the last known state
									// at once. Cars with no stored match keep a null cache and
									// show the querying text.
									for (int n = 0; n < user.getCars().size(); n++) {
										if (cars.get(m).getPlateNo().equalsIgnoreCase(user.getCars().get(n).getPlateNo())) {
											cars.get(m).setLastOrderInfo(user.getCars().get(n).getLastOrderInfo());
											break;
										}
									}
								}
							}
							// The stored list object is emptied and refilled with the server cars,
							// then saved back through UserConfig.setUser.
							user.getCars().clear();
							user.getCars().addAll(cars);
							UserConfig.setUser(user);
							initUserCar();
						}
					} else {
						initUserCar();
					}
					baseView.hideRefresh();
				}
			}, new NetListenerError() {
				@Override
				public void onErrorResponse(String errorMsg) {
					baseView.hideRefresh();
					initUserCar();
				}
			}, new OnNetCheckListener() {
				@Override
				public void netCheckER() {
					baseView.hideRefresh();
					initUserCar();
				}
			});
		}
	}

	/**
	 * sign true: called on the main thread, false: called from a refresh thread (UI updates are posted)
	 */
	private void requestOrder(AppCar carData, HandleItemView carItemView, boolean sign) {
		// Works in two phases: first the cached result in lastOrderInfo is painted, then the
		// server is asked and the row is repainted from its answer. A null row or car skips both
		// phases.
		if (carItemView == null || carData == null) {
			return;
		}
		if (carData.getLastOrderInfo() != null) {
			String resultString = carData.getLastOrderInfo();
			// The ERROR marker means the last request failed: the row shows the failure text and
			// the refresh button, and bRefreshClick is cleared.
			if (resultString != null && resultString.equalsIgnoreCase(ERROR)) {
				if (sign) {
					// 第一次请求报错
					intRootView(carItemView);
					initBillView(carItemView);
					carItemView.tv_infor1.setText("网络请求失败");
					carItemView.tv_infor2.setText("请检查网络连接是否正常");
					carItemView.tv_infor1.setVisibility(View.VISIBLE);
					carItemView.tv_infor2.setVisibility(View.VISIBLE);
					
					carItemView.ll_car_operate.setVisibility(View.VISIBLE);
					carItemView.v_line.setVisibility(View.VISIBLE);
					carItemView.tv_refresh_car.setVisibility(View.VISIBLE);
					
					bRefreshClick = false;
				} else {
					// 轮询中
					handle.post(new Runnable() {
						@Override
						public void run() {
							intRootView(carItemView);
							initBillView(carItemView);
							carItemView.tv_infor1.setText("网络请求失败");
							carItemView.tv_infor2.setText("请检查网络连接是否正常");
							carItemView.tv_infor1.setVisibility(View.VISIBLE);
							carItemView.tv_infor2.setVisibility(View.VISIBLE);
							
							carItemView.ll_car_operate.setVisibility(View.VISIBLE);
							carItemView.v_line.setVisibility(View.VISIBLE);
							carItemView.tv_refresh_car.setVisibility(View.VISIBLE);
							bRefreshClick = false;
						}
					});
				}
			} else {
				// Any other cache value is a serialized ResultInfo from an earlier answer;
				// doWithOrder paints it with the same layouts the live handler below uses.
				final ResultInfo result = DataAccessFacade.getInstance().jsonString2ResultInfo(resultString);
				if (sign) {
					doWithOrder(result, carItemView, carData);
				} else {
					handle.post(new Runnable() {
						@Override
						public void run() {
							doWithOrder(result, carItemView, carData);
						}
					});
				}
			}
		} else {
			// No cache yet: only the querying text is shown until the server answers.
			if (sign) {
				intRootView(carItemView);
				initBillView(carItemView);
				carItemView.tv_infor1.setText("正在查询中，请稍候");
				carItemView.tv_infor1.setVisibility(View.VISIBLE);
			} else {
				handle.post(new Runnable() {
					@Override
					public void run() {
						intRootView(carItemView);
						initBillView(carItemView);
						carItemView.tv_infor1.setText("正在查询中，请稍候");
						carItemView.tv_infor1.setVisibility(View.VISIBLE);
					}
				}); 
			}
		}

		// supportAllQuery is sent as 1; the answer may hold an orderList or a billList, and each
		// gets its own layouts below.
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("userID", Integer.toString(UserConfig.getUserID()));
		parms.put("plate", carData.getPlateNo() == null ? "" : carData.getPlateNo());
		parms.put("parkID", carData.getParkID() + "");
		parms.put("supportAllQuery", "1");
		
		NetUtil.requestNotToast(context, 0, NetUrl.askOrderURL(), parms, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				// No repaint while the screen is not active, which also drops poll answers that
				// arrive after the user left.
				if (!baseView.isActive()) {
					return;//activity do not exists in front, show nothing;
				}
				// Ends a refresh-button query, so the button accepts the next tap.
				bRefreshClick = false;
				
				intRootView(carItemView);
				initBillView(carItemView);
				carItemView.ll_warning.setVisibility(View.VISIBLE);
				if (result != null && result.isSuccess() && result.getData() != null) {
					// The whole answer is cached as JSON on the car and in UserConfig, so the next
					// requestOrder for this plate can paint it before asking again.
					carData.setLastOrderInfo(DataAccessFacade.gson.toJson(result));
					updateLocalData(carData);
					if (result.getData().containsKey("orderList")) {
						List<OrderBO> lists = (List<OrderBO>) result.getData().get("orderList");
						if (lists != null && lists.size() > 0) {
							// Only the first order is shown. canAppPay 0 means the park takes no
							// mobile payment: the fee appears as text without a pay button.
							if (result.getData().containsKey("canAppPay") && (int) result.getData().get("canAppPay") == 0) {
								// 移动支付标记 0:不能移动支付 1:可以
								OrderBO currentOrderBO = lists.get(0);
								Date inTime = currentOrderBO.getInTime();
								// Stay duration is server time minus entry time, or device time
								// minus entry time when the server sent none; a non-negative
								// parkingTime, in minutes, overrides both. Example: parkingTime
								// 135 gives 135*60*1000 = 8100000 ms, shown by getTimeString as
								// 2小时15分钟.
								long param = new Date().getTime();
								if (currentOrderBO.getSystemTime() == null) {
									param = new Date().getTime() - inTime.getTime();
								} else {
									param = currentOrderBO.getSystemTime().getTime() - inTime.getTime();
								}
								if (currentOrderBO.getParkingTime() >= 0) {
									param = currentOrderBO.getParkingTime() * 60 * 1000;
								}
								String stay = getTimeString(param);
								if (currentOrderBO.getAmount() > 0.00) {
									carItemView.tv_infor1.setVisibility(View.VISIBLE);
									carItemView.tv_infor1.setText(String.format(
											"费用:%.2f元,本车场不支持移动支付", currentOrderBO.getAmount()));
								}
								carItemView.tv_infor2.setVisibility(View.VISIBLE);
								carItemView.tv_infor2.setText(String.format("%s 入场",
										DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
								carItemView.tv_infor3.setVisibility(View.VISIBLE);
								carItemView.tv_infor3.setText(String.format("已停%s", stay));
								// isRoadside 0 offers the lock button labelled by the car's
								// current isLock, the detail button and, with appState bit 4, the
								// add-membership-card button; any other value hides the whole
								// action bar.
								if (currentOrderBO.getIsRoadside() == 0) {
									if (carData.getIsLock() == 1) {
										carItemView.tv_lock_operate.setText("解锁车辆");
									} else {
										carItemView.tv_lock_operate.setText("立即锁车");
									}
									carItemView.tv_lock_operate.setVisibility(View.VISIBLE);
									carItemView.tv_lock_operate.setTag(carData);
									carItemView.tv_lock_operate.setOnClickListener(onClickListener);

									carItemView.tv_detail.setVisibility(View.VISIBLE);
									carItemView.tv_detail.setOnClickListener(onClickListener);

									if (BitUtils.getBitValue(carData.getAppState(), 4) == 1) {
										carItemView.tv_add_membercard.setVisibility(View.VISIBLE);
										carItemView.tv_add_membercard.setOnClickListener(onClickListener);
									}
								}else {
									carItemView.ll_car_operate.setVisibility(View.GONE);
									carItemView.v_line.setVisibility(View.GONE);
								}
							} else {
								// Mobile payment allowed, meaning canAppPay is absent or not 0.
								// advPaid, amount and isRoadside choose between the overdue
								// top-up, paid, free-so-far and amount-due layouts.
								OrderBO currentOrderBO = lists.get(0);

								Date inTime = currentOrderBO.getInTime();
								long param = new Date().getTime();
								if (currentOrderBO.getSystemTime() == null) {
									param = new Date().getTime() - inTime.getTime();
								} else {
									param = currentOrderBO.getSystemTime().getTime() - inTime.getTime();
								}
								if (currentOrderBO.getParkingTime() >= 0) {
									param = currentOrderBO.getParkingTime() * 60 * 1000;
								}
								String stay = getTimeString(param);
								carItemView.tv_infor1.setVisibility(View.VISIBLE);
								if (currentOrderBO.getAdvPaid() > 0.0) {
									if (currentOrderBO.getIsRoadside() == 0) {
										// Paid ahead but still inside: the overrun is measured
										// from the old bill's creation time and shown with the
										// amount still to pay and the pay button.
										long time = 0l;
										if (currentOrderBO.getSystemTime() == null) {
											time = new Date().getTime() - currentOrderBO.getOldBillCreateTime().getTime();
										} else {
											time = currentOrderBO.getSystemTime().getTime() - currentOrderBO.getOldBillCreateTime().getTime();
										}
										String currentTime = getTimeString(time);
										
										carItemView.tv_infor2.setVisibility(View.VISIBLE);
										carItemView.tv_infor2.setText(String.format("%s 缴费", StringUtil.getfriendlyTime2(currentOrderBO.getOldBillCreateTime())));
										carItemView.tv_infor4.setVisibility(View.VISIBLE);
										carItemView.tv_infor4.setText(String.format("超时%s未离场", currentTime));

										carItemView.tv_infor1.setText(String.format("请补缴:%.2f元", currentOrderBO.getAmount()));
										carItemView.tv_pay.setVisibility(View.VISIBLE);
									} else if (currentOrderBO.getIsRoadside() == 1) {
										carItemView.tv_infor1.setText(String.format("已交费%.2f元", currentOrderBO.getAdvPaid()));
										carItemView.tv_infor1.setVisibility(View.VISIBLE);
										carItemView.tv_pay.setVisibility(View.VISIBLE);
										carItemView.tv_infor2.setVisibility(View.VISIBLE);
										carItemView.tv_infor2.setText(String.format("%s 入场",
												DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
										carItemView.tv_infor3.setVisibility(View.VISIBLE);
										carItemView.tv_infor3.setText(String.format("已停%s", stay));
									}
								} else if (currentOrderBO.getAmount() == 0.00) {
									// Amount is zero, so nothing is due yet: no fee line, only
									// entry time and stay, plus lock, detail and card buttons or,
									// for isRoadside 1, the leave-request button.
									if (currentOrderBO.getIsRoadside() == 0) {
										carItemView.tv_infor1.setVisibility(View.GONE);

										carItemView.tv_infor2.setVisibility(View.VISIBLE);
										carItemView.tv_infor2.setText(String.format("%s 入场",
												DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
										carItemView.tv_infor3.setVisibility(View.VISIBLE);
										carItemView.tv_infor3.setText(String.format("已停%s", stay));

										if (carData.getIsLock() == 1) {
											carItemView.tv_lock_operate.setText("解锁车辆");
										} else {
											carItemView.tv_lock_operate.setText("立即锁车");
										}
										carItemView.tv_lock_operate.setVisibility(View.VISIBLE);
										carItemView.tv_lock_operate.setTag(carData);
										carItemView.tv_lock_operate.setOnClickListener(onClickListener);

										carItemView.tv_detail.setVisibility(View.VISIBLE);
										carItemView.tv_detail.setOnClickListener(onClickListener);

										if (BitUtils.getBitValue(carData.getAppState(), 4) == 1) {
											carItemView.tv_add_membercard.setVisibility(View.VISIBLE);
											carItemView.tv_add_membercard.setOnClickListener(onClickListener);
										}
									} else if (currentOrderBO.getIsRoadside() == 1) {
										carItemView.tv_infor1.setVisibility(View.GONE);

										carItemView.tv_infor2.setVisibility(View.VISIBLE);
										carItemView.tv_infor2.setText(String.format("%s 入场",
												DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
										carItemView.tv_infor3.setVisibility(View.VISIBLE);
										carItemView.tv_infor3.setText(String.format("已停%s", stay));
										// advPaid is already not positive in this branch, so the
										// label depends only on isApplyLeave being 1.
										carItemView.tv_leave_request.setVisibility(View.VISIBLE);
										if (currentOrderBO.getAdvPaid() <= 0.00
												&& currentOrderBO.getIsApplyLeave() == 1) {
											carItemView.tv_leave_request.setText("已申请离场");
										} else {
											carItemView.tv_leave_request.setText("申请离场");
										}
										// Enabled on every repaint; setLeaveRequest disables it
										// only while its own request runs.
										carItemView.tv_leave_request.setEnabled(true);
									}
								} else {
									// Positive amount with nothing paid ahead: fee line and pay
									// button. For isRoadside 0 the lock button shows, and appState
									// bit 4 swaps the detail button for the more menu that holds
									// add-card and detail.
									carItemView.tv_infor2.setVisibility(View.VISIBLE);
									carItemView.tv_infor2.setText(String.format("%s 入场",
											DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
									carItemView.tv_infor3.setVisibility(View.VISIBLE);
									carItemView.tv_infor3.setText(String.format("已停%s", stay));
									carItemView.tv_infor1.setText(String.format("请缴费:%.2f元", currentOrderBO.getAmount()));
									carItemView.tv_pay.setVisibility(View.VISIBLE);
									if (carData.getIsLock() == 1) {
										carItemView.tv_lock_operate.setText("解锁车辆");
									} else {
										carItemView.tv_lock_operate.setText("立即锁车");
									}
									
									if (currentOrderBO.getIsRoadside() == 0) {
										carItemView.tv_lock_operate.setVisibility(View.VISIBLE);
										carItemView.tv_lock_operate.setTag(carData);
										carItemView.tv_lock_operate.setOnClickListener(onClickListener);

										if (BitUtils.getBitValue(carData.getAppState(), 4) == 1) {
											carItemView.tv_more.setVisibility(View.VISIBLE);
											carItemView.tv_more.setTag(carData);
											carItemView.tv_more.setOnClickListener(onClickListener);
											// Registers this plate's menu entries before the more
											// button can be tapped.
											initMore(carData.getPlateNo());
										} else {
											carItemView.tv_detail.setVisibility(View.VISIBLE);
											carItemView.tv_detail.setOnClickListener(onClickListener);
										}
									}
								}
							}
							// Any non-empty order list starts the per-minute poller once; it
							// re-runs requestOrder for this same car and row.
							if (!stayTimeRefrshFlag && stayTimeRefreshThread == null) {
								stayTimeRefrshFlag = true;
								stayTimeRefreshThread = new StayTimeRefreshThread(carData, carItemView); // 开启计时器线程
								stayTimeRefreshThread.start();
							}
						} else {
							carItemView.tv_infor1.setVisibility(View.VISIBLE);
							carItemView.tv_infor1.setText("暂未查到停车记录");
							carItemView.ll_car_operate.setVisibility(View.GONE);
							carItemView.v_line.setVisibility(View.GONE);
						}
					} else if (result.getData().containsKey("billList")) {
						// Bill answers: only the first bill is shown. Status 2, 1 and 3 have
						// layouts; any other status leaves the info lines hidden with the action
						// bar shown.
						List<AppBill> bills = (List<AppBill>) result.getData().get("billList");
						if (bills == null || bills.size() <= 0) {
							carItemView.tv_infor1.setVisibility(View.VISIBLE);
							carItemView.tv_infor1.setText("暂未查到停车记录");
							carItemView.v_line.setVisibility(View.GONE);
							carItemView.ll_car_operate.setVisibility(View.GONE);
						} else {
							AppBill currentBill = bills.get(0);

							if (currentBill.getStatus() == 2) {
								// 已缴费
								carItemView.tv_infor1.setVisibility(View.VISIBLE);
								carItemView.tv_infor1.setText("已缴费");
								long createTime = currentBill.getCreateTime().getTime();
								long systemTime = 0l;
								if (currentBill.getSystemTime() == null) {
									systemTime = new Date().getTime();
								} else {
									systemTime = currentBill.getSystemTime().getTime();
								}
								// extra is a JSON string decoded into AppBillExtra_1, which
								// supplies amountValidTime in ms and the entry time.
								AppBillExtra_1 extra = DataAccessFacade.gson.fromJson(currentBill.getExtra(),
										AppBillExtra_1.class);
								// Seconds left before the exit mark: createTime plus
								// amountValidTime minus paymentNoticeMinute in ms, floored at 0,
								// minus now. Example: amountValidTime 900000, paymentNoticeMinute
								// 5, bill created 240000 ms ago: 900000 - 300000 = 600000, minus
								// 240000 = 360000 ms, so 360 s.
								long shouldout_time = createTime
										+ (extra.getAmountValidTime()
												- currentBill.getPaymentNoticeMinute() * 60 * 1000 < 0 ? 0 : extra
														.getAmountValidTime()
														- (currentBill.getPaymentNoticeMinute() * 60 * 1000))
										- systemTime;
								shouldout_time = shouldout_time / 1000;
								if (extra.getAmountValidTime() <= currentBill.getPaymentNoticeMinute() * 60 * 1000) {
									carItemView.tv_infor2.setVisibility(View.VISIBLE);
									carItemView.tv_infor2.setText("免费时间已到");
									carItemView.tv_infor4.setVisibility(View.VISIBLE);
									carItemView.tv_infor4.setText("请尽快离场，否则将产生费用");
								}

								// Rounds up to whole minutes: 360 s shows 6, 361 s shows 7. Past
								// the mark, an overrun under paymentNoticeMinute*60 seconds is a
								// warning; from exactly that many seconds on, here, it is overtime
								// with the top-up button.
								if (shouldout_time > 0) {
									int min = (int) (shouldout_time / 60);
									if ((int) (shouldout_time - (min * 60)) > 0) {
										min = min + 1;
									}
									carItemView.tv_infor2.setVisibility(View.VISIBLE);
									carItemView.tv_infor2.setText(String.format("请在%d分钟内离场", min));
								} else if (shouldout_time <= 0
										&& Math.abs(shouldout_time) < currentBill.getPaymentNoticeMinute() * 60) {
									carItemView.tv_infor2.setVisibility(View.VISIBLE);
									carItemView.tv_infor2.setText("免费时间已到");
									carItemView.tv_infor4.setVisibility(View.VISIBLE);
									carItemView.tv_infor4.setText("请尽快离场，否则将产生费用");
								} else if (shouldout_time <= 0
										&& Math.abs(shouldout_time) >= currentBill.getPaymentNoticeMinute() * 60) {
									carItemView.tv_infor2.setVisibility(View.VISIBLE);
									carItemView.tv_infor2.setText("停放超时");
									carItemView.tv_infor4.setVisibility(View.VISIBLE);
									carItemView.tv_infor4.setText("请您补缴费用");
									carItemView.tv_pay.setVisibility(View.VISIBLE);
									carItemView.tv_pay.setText("补缴");
								}
								carItemView.tv_exit.setVisibility(View.VISIBLE);

								// Starts the countdown only while time is left or the warning
								// period runs, and only when none exists; a value of exactly 0
								// starts none.
								if ((shouldout_time > 0 || (shouldout_time < 0 && Math.abs(shouldout_time) < currentBill
										.getPaymentNoticeMinute() * 60)) && refreshThread == null) {
									runFlag = true;
									// Passed in minutes; RefreshThread multiplies it by 60 for its
									// thresholds.
									int preSeconds = currentBill.getPaymentNoticeMinute();
									refreshThread = new RefreshThread(shouldout_time, preSeconds, carData, carItemView); // 开启计时器线程
									refreshThread.start();
								}
							} else if (currentBill.getStatus() == 1) {
								// 已开单

								AppBillExtra_1 extra = DataAccessFacade.gson.fromJson(currentBill.getExtra(),
										AppBillExtra_1.class);
								// Open bill. When paid is above zero and below total it is part
								// paid: overrun since the bill's creation and the balance total
								// minus paid, e.g. total 12.00 and paid 10.00 shows 2.00, plus the
								// poller. Otherwise the full unpaid balance is shown with the
								// entry time from extra.
								Date inTime = extra.getInTime();

								if ((currentBill.getPaid().compareTo(new BigDecimal(BigInteger.ZERO)) > 0)
										&& (currentBill.getTotal().compareTo(currentBill.getPaid()) > 0)) {
									// 超过免费时间然后交纳一部分费用
									long time = 0l;
									if (currentBill.getSystemTime() == null) {
										time = new Date().getTime() - currentBill.getCreateTime().getTime();
									} else {
										time = currentBill.getSystemTime().getTime() - currentBill.getCreateTime().getTime();
									}
									String currentTime = getTimeString(time);
									
									double dur = currentBill.getTotal().subtract(currentBill.getPaid()).doubleValue();

									carItemView.tv_infor2.setVisibility(View.VISIBLE);
									carItemView.tv_infor2.setText(String.format("%s 缴费", StringUtil.getfriendlyTime2(currentBill.getCreateTime())));
									carItemView.tv_infor4.setVisibility(View.VISIBLE);
									carItemView.tv_infor4.setText(String.format("超时%s未离场", currentTime));

									carItemView.tv_infor1.setText(String.format("请补缴:%.2f元", dur));
									carItemView.tv_infor1.setVisibility(View.VISIBLE);
									carItemView.tv_pay.setVisibility(View.VISIBLE);
									if (!stayTimeRefrshFlag && stayTimeRefreshThread == null) {
										stayTimeRefrshFlag = true;
										stayTimeRefreshThread = new StayTimeRefreshThread(carData, carItemView); // 开启计时器线程
										stayTimeRefreshThread.start();
									}
								} else {
									double dur = currentBill.getTotal().subtract(currentBill.getPaid()).doubleValue();

									carItemView.tv_infor1.setText(String.format("请缴费:%.2f元", dur));
									carItemView.tv_infor1.setVisibility(View.VISIBLE);

									carItemView.tv_infor2.setVisibility(View.VISIBLE);
									carItemView.tv_infor2.setText(String.format("%s入场",
											DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));

									carItemView.tv_infor4.setVisibility(View.VISIBLE);
									carItemView.tv_infor4.setText("账单已生成，但尚未支付");

									carItemView.tv_pay.setVisibility(View.VISIBLE);
								}
							} else if (currentBill.getStatus() == 3) {
								// 提前停车缴费，已缴费但尚未离场出闸
								carItemView.tv_infor1.setVisibility(View.VISIBLE);
								carItemView.tv_infor1.setText("您已缴费");
								carItemView.tv_infor4.setVisibility(View.VISIBLE);
								carItemView.tv_infor4.setText("请尽快离场");
								
								carItemView.v_line.setVisibility(View.GONE);
								carItemView.ll_car_operate.setVisibility(View.GONE);
							}
						}
					}
				} else {
					bRefreshClick = false;
					// A failed answer flagged otherBill 1 means the bill belongs to another user;
					// it is cached like a success, and the creator's name is cut out of the
					// message.
					if (result != null && !result.isSuccess()) {
						if (result.getData() != null && result.getData().containsKey("otherBill")
								&& result.getData().get("otherBill").toString().equals("1")) {
							carData.setLastOrderInfo(DataAccessFacade.gson.toJson(result));
							updateLocalData(carData);
							// The name is the text between the three-character marker 账单由 and
							// 创建您无法查看; a message that StringUtil.isNull reports as null is used
							// unchanged.
							String tempMsg = result.getMessage();
							tempMsg = !StringUtil.isNull(tempMsg) ? tempMsg
									.substring(tempMsg.indexOf("账单由") + 3, tempMsg.indexOf("创建您无法查看")) : tempMsg;
							carItemView.tv_infor1.setVisibility(View.VISIBLE);
							carItemView.tv_infor1.setText(String.format("账单由用户%s创建", tempMsg));
							carItemView.tv_infor4.setVisibility(View.VISIBLE);
							carItemView.tv_infor4.setText("您无法查看");

							carItemView.v_line.setVisibility(View.GONE);
							carItemView.ll_car_operate.setVisibility(View.GONE);
						} else {
							carItemView.tv_infor1.setVisibility(View.VISIBLE);
							carItemView.tv_infor1.setText("暂未查到停车记录");

							carItemView.v_line.setVisibility(View.GONE);
							carItemView.ll_car_operate.setVisibility(View.GONE);
						}
					} else {
						bRefreshClick = false;
						carItemView.tv_infor1.setVisibility(View.VISIBLE);
						carItemView.tv_infor1.setText("暂未查到停车记录");

						carItemView.v_line.setVisibility(View.GONE);
						carItemView.ll_car_operate.setVisibility(View.GONE);
					}
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				// Marks the cache with ERROR so later cached paints show the failure too, and
				// offers the refresh button. This callback paints directly, whatever sign is.
				baseView.showMessage("网络请求异常");
				carData.setLastOrderInfo(ERROR);
				updateLocalData(carData);
				intRootView(carItemView);
				initBillView(carItemView);
				
				carItemView.tv_infor1.setText("网络请求失败");
				carItemView.tv_infor2.setText("请检查网络连接是否正常");
				carItemView.tv_infor1.setVisibility(View.VISIBLE);
				carItemView.tv_infor2.setVisibility(View.VISIBLE);
				
				carItemView.ll_car_operate.setVisibility(View.VISIBLE);
				carItemView.v_line.setVisibility(View.VISIBLE);
				carItemView.tv_refresh_car.setVisibility(View.VISIBLE);
				
				bRefreshClick = false;
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				// No network: nothing is cached; the failure view is painted directly or, when
				// called from a worker thread, posted through the Handler.
				if (sign) {
					intRootView(carItemView);
					initBillView(carItemView);
					carItemView.tv_infor1.setText("网络请求失败");
					carItemView.tv_infor2.setText("请检查网络连接是否正常");
					carItemView.tv_infor1.setVisibility(View.VISIBLE);
					carItemView.tv_infor2.setVisibility(View.VISIBLE);
					
					carItemView.ll_car_operate.setVisibility(View.VISIBLE);
					carItemView.v_line.setVisibility(View.VISIBLE);
					carItemView.tv_refresh_car.setVisibility(View.VISIBLE);
					
					bRefreshClick = false;
				} else {
					handle.post(new Runnable() {
						@Override
						public void run() {
							intRootView(carItemView);
							initBillView(carItemView);
							carItemView.tv_infor1.setText("网络请求失败");
							carItemView.tv_infor2.setText("请检查网络连接是否正常");
							carItemView.tv_infor1.setVisibility(View.VISIBLE);
							carItemView.tv_infor2.setVisibility(View.VISIBLE);
							carItemView.ll_car_operate.setVisibility(View.VISIBLE);
							carItemView.v_line.setVisibility(View.VISIBLE);
							carItemView.tv_refresh_car.setVisibility(View.VISIBLE);
							
							bRefreshClick = false;
						}
					});
				}
			}
		});
	}

	/**
	 * Paints a cached ResultInfo with the live handler's layouts, without caching, saving or
	 * clearing bRefreshClick. It differs in places: at an overrun of exactly
	 * paymentNoticeMinute*60 seconds a paid bill shows free-time-up rather than overtime, tv_pay
	 * is hidden in the two paid cases before overtime, and tv_exit is hidden for open bills.
	 */
	private void doWithOrder(ResultInfo result, HandleItemView itemView, AppCar car) {
		if (result != null && result.isSuccess() && result.getData() != null) {
			intRootView(itemView);
			initBillView(itemView);
			itemView.ll_warning.setVisibility(View.VISIBLE);
			if (result.getData().containsKey("orderList")) {
				List<OrderBO> lists = (List<OrderBO>) result.getData().get("orderList");
				if (lists != null && lists.size() > 0) {
					if (result.getData().containsKey("canAppPay") && (int) result.getData().get("canAppPay") == 0) {
						// 移动支付标记 0:不能移动支付 1:可以
						OrderBO currentOrderBO = lists.get(0);
						Date inTime = currentOrderBO.getInTime();
						// Same stay rule as the live handler: server or device time minus entry
						// time, replaced by parkingTime minutes when that is not negative.
						long param = new Date().getTime();
						if (currentOrderBO.getSystemTime() == null) {
							param = new Date().getTime() - inTime.getTime();
						} else {
							param = currentOrderBO.getSystemTime().getTime() - inTime.getTime();
						}
						if (currentOrderBO.getParkingTime() >= 0) {
							param = currentOrderBO.getParkingTime() * 60 * 1000;
						}
						String stay = getTimeString(param);
						if (currentOrderBO.getAmount() > 0.00) {
							itemView.tv_infor1.setVisibility(View.VISIBLE);
							itemView.tv_infor1.setText(String.format("费用:%.2f元,本车场不支持移动支付", currentOrderBO.getAmount()));
						}
						itemView.tv_infor2.setVisibility(View.VISIBLE);
						itemView.tv_infor2.setText(String.format("%s 入场", DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
						itemView.tv_infor3.setVisibility(View.VISIBLE);
						itemView.tv_infor3.setText(String.format("已停%s", stay));
						
						if (currentOrderBO.getIsRoadside() == 0) {
							if (car.getIsLock() == 1) {
								itemView.tv_lock_operate.setText("解锁车辆");
							} else {
								itemView.tv_lock_operate.setText("立即锁车");
							}
							itemView.tv_lock_operate.setVisibility(View.VISIBLE);
							itemView.tv_lock_operate.setTag(car);
							itemView.tv_lock_operate.setOnClickListener(onClickListener);

							itemView.tv_detail.setVisibility(View.VISIBLE);
							itemView.tv_detail.setOnClickListener(onClickListener);
							
							if (BitUtils.getBitValue(car.getAppState(), 4) == 1) {
								itemView.tv_add_membercard.setVisibility(View.VISIBLE);
								itemView.tv_add_membercard.setOnClickListener(onClickListener);
							}
						}else {
							itemView.ll_car_operate.setVisibility(View.GONE);
							itemView.v_line.setVisibility(View.GONE);
						}
					} else {
						OrderBO currentOrderBO = lists.get(0);
						Date inTime = currentOrderBO.getInTime();
						long param = new Date().getTime();
						if (currentOrderBO.getSystemTime() == null) {
							param = new Date().getTime() - inTime.getTime();
						} else {
							param = currentOrderBO.getSystemTime().getTime() - inTime.getTime();
						}
						if (currentOrderBO.getParkingTime() >= 0) {
							param = currentOrderBO.getParkingTime() * 60 * 1000;
						}
						String stay = getTimeString(param);
						itemView.tv_infor1.setVisibility(View.VISIBLE);
						if (currentOrderBO.getAdvPaid() > 0.0) {
							// 提前缴费
							if (currentOrderBO.getIsRoadside() == 0) {
								long time = 0l;
								if (currentOrderBO.getSystemTime() == null) {
									time = new Date().getTime() - currentOrderBO.getOldBillCreateTime().getTime();
								} else {
									time = currentOrderBO.getSystemTime().getTime() - currentOrderBO.getOldBillCreateTime().getTime();
								}
								String currentTime = getTimeString(time);
								
								itemView.tv_infor2.setVisibility(View.VISIBLE);
								itemView.tv_infor2.setText(String.format("%s 缴费", StringUtil.getfriendlyTime2(currentOrderBO.getOldBillCreateTime())));
								itemView.tv_infor4.setVisibility(View.VISIBLE);
								itemView.tv_infor4.setText(String.format("超时%s未离场", currentTime));

								itemView.tv_infor1.setText(String.format("请补缴:%.2f元", currentOrderBO.getAmount()));
								itemView.tv_pay.setVisibility(View.VISIBLE);
								
							} else if (currentOrderBO.getIsRoadside() == 1) {
								itemView.tv_infor1.setText(String.format("已交费%.2f元", currentOrderBO.getAdvPaid()));
								itemView.tv_infor1.setVisibility(View.VISIBLE);
								itemView.tv_pay.setVisibility(View.VISIBLE);
								itemView.tv_infor2.setVisibility(View.VISIBLE);
								itemView.tv_infor2.setText(String.format("%s 入场", DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
								itemView.tv_infor3.setVisibility(View.VISIBLE);
								itemView.tv_infor3.setText(String.format("已停%s", stay));
								
							}
						} else if (currentOrderBO.getAmount() == 0.00) {
							if (currentOrderBO.getIsRoadside() == 0) {
								itemView.tv_infor1.setVisibility(View.GONE);

								itemView.tv_infor2.setVisibility(View.VISIBLE);
								itemView.tv_infor2
										.setText(String.format("%s 入场", DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
								itemView.tv_infor3.setVisibility(View.VISIBLE);
								itemView.tv_infor3.setText(String.format("已停%s", stay));
								
								if (car.getIsLock() == 1) {
									itemView.tv_lock_operate.setText("解锁车辆");
								} else {
									itemView.tv_lock_operate.setText("立即锁车");
								}
								itemView.tv_lock_operate.setVisibility(View.VISIBLE);
								itemView.tv_lock_operate.setTag(car);
								itemView.tv_lock_operate.setOnClickListener(onClickListener);

								itemView.tv_detail.setVisibility(View.VISIBLE);
								itemView.tv_detail.setOnClickListener(onClickListener);

								if (BitUtils.getBitValue(car.getAppState(), 4) == 1) {
									itemView.tv_add_membercard.setVisibility(View.VISIBLE);
									itemView.tv_add_membercard.setOnClickListener(onClickListener);
								}
							} else if (currentOrderBO.getIsRoadside() == 1) {
								itemView.tv_infor1.setVisibility(View.GONE);

								itemView.tv_infor2.setVisibility(View.VISIBLE);
								itemView.tv_infor2
										.setText(String.format("%s 入场", DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
								itemView.tv_infor3.setVisibility(View.VISIBLE);
								itemView.tv_infor3.setText(String.format("已停%s", stay));
								
								itemView.tv_leave_request.setVisibility(View.VISIBLE);

								if (currentOrderBO.getAdvPaid() <= 0.00 && currentOrderBO.getIsApplyLeave() == 1) {
									itemView.tv_leave_request.setText("已申请离场");
								}else {
									itemView.tv_leave_request.setText("申请离场");
								}
								itemView.tv_leave_request.setEnabled(true);
							}
						} else {
							itemView.tv_infor2.setVisibility(View.VISIBLE);
							itemView.tv_infor2.setText(String.format("%s 入场", DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));
							itemView.tv_infor3.setVisibility(View.VISIBLE);
							itemView.tv_infor3.setText(String.format("已停%s", stay));
							itemView.tv_infor1.setText(String.format("请缴费:%.2f元", currentOrderBO.getAmount()));
							itemView.tv_pay.setVisibility(View.VISIBLE);
							if (car.getIsLock() == 1) {
								itemView.tv_lock_operate.setText("解锁车辆");
							} else {
								itemView.tv_lock_operate.setText("立即锁车");
							}
							
							if (currentOrderBO.getIsRoadside() == 0) {
								itemView.tv_lock_operate.setVisibility(View.VISIBLE);
								itemView.tv_lock_operate.setTag(car);
								itemView.tv_lock_operate.setOnClickListener(onClickListener);

								if (BitUtils.getBitValue(car.getAppState(), 4) == 1) {
									itemView.tv_more.setVisibility(View.VISIBLE);
									itemView.tv_more.setTag(car);
									itemView.tv_more.setOnClickListener(onClickListener);
									initMore(car.getPlateNo());
								} else {
									itemView.tv_detail.setVisibility(View.VISIBLE);
									itemView.tv_detail.setOnClickListener(onClickListener);
								}
							}

						}
					}
					if (!stayTimeRefrshFlag && stayTimeRefreshThread == null) {
						stayTimeRefrshFlag = true;
						stayTimeRefreshThread = new StayTimeRefreshThread(car, itemView); // 开启计时器线程
						stayTimeRefreshThread.start();
					}
				} else {
					itemView.tv_infor1.setVisibility(View.VISIBLE);
					itemView.tv_infor1.setText("暂未查到停车记录");
					itemView.ll_car_operate.setVisibility(View.GONE);
					itemView.v_line.setVisibility(View.GONE);
				}
			} else if (result.getData().containsKey("billList")) {
				List<AppBill> bills = (List<AppBill>) result.getData().get("billList");
				if (bills == null || bills.size() <= 0) {
					itemView.tv_infor1.setVisibility(View.VISIBLE);
					itemView.tv_infor1.setText("暂未查到停车记录");
					itemView.ll_car_operate.setVisibility(View.GONE);
					itemView.v_line.setVisibility(View.GONE);
				} else {
					AppBill currentBill = bills.get(0);

					if (currentBill.getStatus() == 2) {
						// 已缴费
						itemView.tv_infor1.setVisibility(View.VISIBLE);
						itemView.tv_infor1.setText("已缴费");
						long createTime = currentBill.getCreateTime().getTime();
						long systemTime = 0l;
						if (currentBill.getSystemTime() == null) {
							systemTime = new Date().getTime();
						} else {
							systemTime = currentBill.getSystemTime().getTime();
						}
						AppBillExtra_1 extra = DataAccessFacade.gson.fromJson(currentBill.getExtra(), AppBillExtra_1.class);
						long shouldout_time = createTime
								+ (extra.getAmountValidTime() - currentBill.getPaymentNoticeMinute() * 60 * 1000 < 0 ? 0
										: extra.getAmountValidTime() - (currentBill.getPaymentNoticeMinute() * 60 * 1000))
								- systemTime;
						shouldout_time = shouldout_time / 1000;
						if (extra.getAmountValidTime() <= currentBill.getPaymentNoticeMinute() * 60 * 1000) {
							itemView.tv_infor2.setVisibility(View.VISIBLE);
							itemView.tv_infor2.setText("免费时间已到");
							itemView.tv_infor4.setVisibility(View.VISIBLE);
							itemView.tv_infor4.setText("请尽快离场，否则将产生费用");
						}

						if (shouldout_time > 0) {
							int min = (int) (shouldout_time / 60);
							if ((int) (shouldout_time - (min * 60)) > 0) {
								min = min + 1;
							}
							itemView.tv_infor2.setVisibility(View.VISIBLE);
							itemView.tv_infor2.setText(String.format("请在%d分钟内离场", min));
							itemView.tv_pay.setVisibility(View.GONE);
						} else if (shouldout_time <= 0
								&& Math.abs(shouldout_time) <= currentBill.getPaymentNoticeMinute() * 60) {
							// A gap of exactly paymentNoticeMinute*60 seconds lands in this
							// warning branch here.
							itemView.tv_infor2.setVisibility(View.VISIBLE);
							itemView.tv_infor2.setText("免费时间已到");
							itemView.tv_infor4.setVisibility(View.VISIBLE);
							itemView.tv_infor4.setText("请尽快离场，否则将产生费用");
							itemView.tv_pay.setVisibility(View.GONE);
						} else if (shouldout_time <= 0
								&& Math.abs(shouldout_time) > currentBill.getPaymentNoticeMinute() * 60) {
							itemView.tv_infor2.setVisibility(View.VISIBLE);
							itemView.tv_infor2.setText("停放超时");
							itemView.tv_infor4.setVisibility(View.VISIBLE);
							itemView.tv_infor4.setText("请您补缴费用");
							itemView.tv_pay.setVisibility(View.VISIBLE);
							itemView.tv_pay.setText("补缴");
						}
						itemView.tv_exit.setVisibility(View.VISIBLE);

						if ((shouldout_time > 0 || (shouldout_time < 0 && Math.abs(shouldout_time) < currentBill
								.getPaymentNoticeMinute() * 60)) && refreshThread == null) {
							runFlag = true;
							int preSeconds = currentBill.getPaymentNoticeMinute();
							refreshThread = new RefreshThread(shouldout_time, preSeconds, car, itemView); // 开启计时器线程
							refreshThread.start();
						}
					} else if (currentBill.getStatus() == 1) {
						// 已开单

						AppBillExtra_1 extra = DataAccessFacade.gson.fromJson(currentBill.getExtra(),
								AppBillExtra_1.class);
						// For the part-paid check only paid and total matter; the entry time from
						// extra is shown in the unpaid layout.
						Date inTime = extra.getInTime();
						long time = 0l;
						long param = 0l;
						if (currentBill.getSystemTime() == null) {
							time = new Date().getTime();
						} else {
							time = currentBill.getSystemTime().getTime();
							param = time - inTime.getTime();
						}
						
						if ((currentBill.getPaid().compareTo(new BigDecimal(BigInteger.ZERO)) > 0)
								&& (currentBill.getTotal().compareTo(currentBill.getPaid()) > 0)) {
							// 超过免费时间然后交纳一部分费用
							if (currentBill.getSystemTime() == null) {
								time = new Date().getTime() - currentBill.getCreateTime().getTime();
							} else {
								time = currentBill.getSystemTime().getTime() - currentBill.getCreateTime().getTime();
							}
							String currentTime = getTimeString(time);
							
							double dur = currentBill.getTotal().subtract(currentBill.getPaid()).doubleValue();

							itemView.tv_infor2.setVisibility(View.VISIBLE);
							itemView.tv_infor2.setText(String.format("%s 缴费", StringUtil.getfriendlyTime2(currentBill.getCreateTime())));
							itemView.tv_infor4.setVisibility(View.VISIBLE);
							itemView.tv_infor4.setText(String.format("超时%s未离场", currentTime));

							itemView.tv_infor1.setText(String.format("请补缴:%.2f元", dur));
							itemView.tv_infor1.setVisibility(View.VISIBLE);
							itemView.tv_pay.setVisibility(View.VISIBLE);
							itemView.tv_exit.setVisibility(View.GONE);
							if (!stayTimeRefrshFlag && stayTimeRefreshThread == null) {
								stayTimeRefrshFlag = true;
								stayTimeRefreshThread = new StayTimeRefreshThread(car, itemView); // 开启计时器线程
								stayTimeRefreshThread.start();
							}
						} else {
							double dur = currentBill.getTotal().subtract(currentBill.getPaid()).doubleValue();

							itemView.tv_infor1.setText(String.format("请缴费:%.2f元", dur));
							itemView.tv_infor1.setVisibility(View.VISIBLE);

							itemView.tv_infor2.setVisibility(View.VISIBLE);
							itemView.tv_infor2
									.setText(String.format("%s入场", DateUtils.dateToFormatStr(inTime, "MM月dd日 HH:mm")));

							itemView.tv_infor4.setVisibility(View.VISIBLE);
							itemView.tv_infor4.setText("账单已生成，但尚未支付");

							itemView.tv_pay.setVisibility(View.VISIBLE);
							itemView.tv_exit.setVisibility(View.GONE);

						}
					} else if (currentBill.getStatus() == 3) {
						// 提前停车缴费，已缴费但尚未离场出闸
						itemView.tv_infor1.setVisibility(View.VISIBLE);
						itemView.tv_infor1.setText("您已缴费");
						itemView.tv_infor4.setVisibility(View.VISIBLE);
						itemView.tv_infor4.setText("请尽快离场");
						itemView.v_line.setVisibility(View.GONE);
						itemView.ll_car_operate.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// Failure or missing data: otherBill 1 shows the creator cut from the message,
			// anything else shows the no-record text; both hide the action bar.
			intRootView(itemView);
			initBillView(itemView);
			itemView.ll_warning.setVisibility(View.VISIBLE);
			if (result != null && !result.isSuccess()) {
				if (result.getData().containsKey("otherBill") && result.getData().get("otherBill").toString().equals("1")) {
					String tempMsg = result.getMessage();
					tempMsg = !StringUtil.isNull(tempMsg) ? tempMsg.substring(tempMsg.indexOf("账单由") + 3,
							tempMsg.indexOf("创建您无法查看")) : tempMsg;
					itemView.tv_infor1.setVisibility(View.VISIBLE);
					itemView.tv_infor1.setText(String.format("账单由用户%s创建", tempMsg));
					itemView.tv_infor4.setVisibility(View.VISIBLE);
					itemView.tv_infor4.setText("您无法查看");
					itemView.ll_car_operate.setVisibility(View.GONE);
					itemView.v_line.setVisibility(View.GONE);
				} else {
					itemView.tv_infor1.setVisibility(View.VISIBLE);
					itemView.tv_infor1.setText("暂未查到停车记录");
					itemView.ll_car_operate.setVisibility(View.GONE);
					itemView.v_line.setVisibility(View.GONE);
				}
			} else {
				itemView.tv_infor1.setVisibility(View.VISIBLE);
				itemView.tv_infor1.setText("暂未查到停车记录");
				itemView.ll_car_operate.setVisibility(View.GONE);
				itemView.v_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Queries the plate's current order, without parkID, and opens the screen that fits: an
	 * orderList goes to ParkingSpacePayActivity when a reservation is present, else
	 * OrderPayActivity; a billList goes to ParkingSpaceOrderDetailActivity or OrderDetailActivity.
	 * An empty list opens nothing.
	 */
	private void requestGotoOrderPay(String plate) {
		if (hasQueryForPaid) {
			return;
		}
		hasQueryForPaid = true;
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("userID", Integer.toString(UserConfig.getUserID()));
		parms.put("plate", plate);
		NetUtil.request(context, NetUrl.askOrderURL(), parms, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				hasQueryForPaid = false;
				if (result != null && result.isSuccess() && result.getData() != null) {
					if (result.getData().containsKey("orderList")) {
						List<OrderBO> lists = (List<OrderBO>) result.getData().get("orderList");
						if (lists != null && lists.size() > 0) {
							if (result.getData().containsKey("reservation")) {
								Intent intent = new Intent(context, ParkingSpacePayActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("order", (Serializable) lists.get(0));
								intent.putExtra("reservation",
										(RentableParkingSpace) result.getData().get("reservation"));
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(context, OrderPayActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("order", (Serializable) lists.get(0));
								// The whole result goes to the pay screen only when the
								// used-discount list is not empty.
								if (result.getData().containsKey("usedDiscounts")) {
									List usedList = (List) result.getData().get("usedDiscounts");
									if (usedList != null && usedList.size() > 0) {
										intent.putExtra("result", result);
									}
								}
								context.startActivity(intent);
							}
						}
					} else if (result.getData().containsKey("billList")) {
						List<AppBill> bills = (List<AppBill>) result.getData().get("billList");
						if (bills != null && bills.size() > 0) {
							if (result.getData().containsKey("reservation")) {
								Intent intent = new Intent(context, ParkingSpaceOrderDetailActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("bill", (Serializable) bills.get(0));
								intent.putExtra("reservation",
										(RentableParkingSpace) result.getData().get("reservation"));
								context.startActivity(intent);
							} else {
								if (result.getData().containsKey("usedDiscounts")) {
									List usedList = (List) result.getData().get("usedDiscounts");
									if (usedList != null && usedList.size() > 0) {
										// For bills the used discounts are attached to the first
										// bill itself instead.
										bills.get(0).setDiscountList(usedList);
									}
								}
								Intent intent = new Intent(context, OrderDetailActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("bill", (Serializable) bills.get(0));
								context.startActivity(intent);
							}
						}
					}
				} else {
					// Another user's bill shows the server's message; every other failure says the
					// car has nothing to pay.
					if (result != null && !result.isSuccess()
							&& result.getData() != null
							&& (result.getData().get("otherBill") != null && result.getData().get("otherBill").toString().equals("1"))) {
						baseView.showMessage(result.getMessage());
					} else {
						baseView.showMessage("此车辆没有需要支付的订单");
					}
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				hasQueryForPaid = false;
				baseView.showMessage("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				hasQueryForPaid = false;
			}
		});
	}

	/**
	 * Loads the car's certificate record and opens CarCertificateActivity with plate and carID;
	 * the record goes along only when the server returned one. A failure shows the server message
	 * or a generic failure text.
	 */
	private void getCertificateCar(final String plate, final int carID) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("userID", UserConfig.getUserID() + "");
		parms.put("plate", plate);

		NetUtil.request(context, NetUrl.getCarCertificateURL(), parms, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				if (result != null && result.isSuccess()) {
					Intent intent = new Intent(context, CarCertificateActivity.class);

					if (result.getData().containsKey("CarCertificateData")) {
						AppCarCertificate carCertificate = (AppCarCertificate) result.getData().get("CarCertificateData");
						if (carCertificate != null) {
							intent.putExtra("KEY_CAR_CERTIFICATE", carCertificate);
						}
					}
					intent.putExtra("plate", plate);
					intent.putExtra("carID", carID);
					context.startActivity(intent);
				} else {
					if (result != null) {
						baseView.showMessage((result.getMessage() == null || result.getMessage().isEmpty()) ? "操作请求失败"
								: result.getMessage());
					} else {
						baseView.showMessage("操作请求失败!");
					}
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				baseView.showMessage("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
			}
		});
	}

	/**
	 * Minute countdown for a paid bill's exit window. Each loop subtracts 60 seconds, sleeps a
	 * minute and posts a repaint of the exit lines. Once the overrun exceeds
	 * paymentNoticeMinute*60 seconds it clears runFlag and calls requestOrder, so the row switches
	 * to the server's top-up state.
	 */
	public class RefreshThread extends Thread {
		private long should_out_time;
		private int paymentNoticeMinute;
		private AppCar carData;
		private HandleItemView itemView;

		public RefreshThread(long should_out_time, int paymentNoticeMinute, AppCar carData,
				HandleItemView itemView) {
			super();
			this.should_out_time = should_out_time;
			this.paymentNoticeMinute = paymentNoticeMinute;
			this.carData = carData;
			this.itemView = itemView;
		}

		public void run() {
			while (runFlag && baseView.isActive()) {
				try {
					// The count drops before the sleep, so the first repaint a minute later
					// already shows one minute less. Example: 360 s becomes 300, shown as 5
					// minutes.
					should_out_time = should_out_time - 60;
					Thread.sleep(60000);
					handle.post(new Runnable() {
						@Override
						public void run() {
							if (should_out_time > 0) {
								int min = (int) (should_out_time / 60);
								if ((int) (should_out_time - (min * 60)) > 0) {
									min = min + 1;
								}
								itemView.tv_infor2.setVisibility(View.VISIBLE);
								itemView.tv_infor2.setText(String.format("请在%d分钟内离场", min));
							} else if (should_out_time <= 0 && Math.abs(should_out_time) < paymentNoticeMinute * 60) {
								itemView.tv_infor2.setVisibility(View.VISIBLE);
								itemView.tv_infor2.setText("免费时间已到");
								itemView.tv_infor4.setVisibility(View.VISIBLE);
								itemView.tv_infor4.setText("请尽快离场，否则将产生费用");
							} else if (should_out_time <= 0 && Math.abs(should_out_time) > paymentNoticeMinute * 60) {
								runFlag = false;
								itemView.tv_infor2.setVisibility(View.VISIBLE);
								itemView.tv_infor2.setText("停放超时");
								itemView.tv_infor4.setVisibility(View.VISIBLE);
								itemView.tv_infor4.setText("请您补缴费用");
								itemView.tv_pay.setVisibility(View.VISIBLE);
								itemView.tv_pay.setText("补缴");
								requestOrder(carData, itemView, false);
							}
						}
					});
					// Checked again on the worker thread, so the loop ends right after this post
					// without depending on when the posted code runs.
					if (should_out_time <= 0 && Math.abs(should_out_time) > paymentNoticeMinute * 60) {
						runFlag = false;
					}

				} catch (InterruptedException e) {
					// An interrupt, as sent by stopRowThreads, ends the thread.
					e.printStackTrace();
					break;
				}
			}
		}
	}

	/**
	 * Polls one car's order once a minute. Every start site requires stayTimeRefrshFlag false and
	 * the field null, and only initUserCar resets both when it redraws the rows. So one poller
	 * runs per drawn list, and none is started again after pauseThread until the next redraw.
	 */
	public class StayTimeRefreshThread extends Thread {
		private AppCar carData;
		private HandleItemView itemView;

		public StayTimeRefreshThread(AppCar carData, HandleItemView itemView) {
			super();
			this.carData = carData;
			this.itemView = itemView;
		}

		public void run() {
			while (stayTimeRefrshFlag && baseView.isActive()) {
				try {
					// Each pass sleeps first, so the first re-query comes one minute after the
					// start, with sign false so its view updates are posted.
					Thread.sleep(1 * 60000);
					requestOrder(carData, itemView, false);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	/**
	 * Formats a duration in ms as hours and minutes, with days folded into hours and partial
	 * minutes rounded up; a zero part is left out and an empty result becomes 0分钟. Example:
	 * 90061000 ms (25 h 1 min 1 s) gives day 1, hour 1, minutes 1.0167, so 25小时2分钟. A negative
	 * input such as -30000 gives 0分钟.
	 */
	private String getTimeString(long startTest) {
		Long timeStamp = startTest;
		StringBuffer sb = new StringBuffer("");
		long day = timeStamp / (1000 * 60 * 60 * 24);
		long hour = timeStamp / (1000 * 60 * 60) - day * 24;
		double minutes = timeStamp / (1000 * 60.00) - day * 24 * 60 - hour * 60.00;
		int mi = (int) minutes;
		// partial minutes are rounded up
		long minute = (minutes - mi > 0.0 ? mi + 1 : mi);
		
		long h = day * 24 + hour;
		if (h > 0)
			sb.append(day * 24 + hour).append("小时");
		if (minute > 0)
			sb.append(minute).append("分钟");
		if (sb.length() == 0)
			sb.append("0分钟");
		return sb.toString();
	}

	/**
	 * One listener for every button of this section, dispatched on view id. Row buttons carry
	 * their AppCar as the plain tag; tv_refresh_car and tv_leave_request also carry the row holder
	 * under tag_second. Ids with no case go to baseView.onBaseClick.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_car_owner_certify:
				if (v.getTag() == null) {
					return;
				}
				
				final AppCar car = (AppCar) v.getTag();
				
				// The notice hides at once; the certificate screen opens when the hide animation
				// ends, or at once if no animation loads.
				rl_certify_notice.setVisibility(View.GONE);
				Animation disanim = AnimationUtils.loadAnimation(context, R.anim.footer_disappear);
				if (disanim != null) {
					rl_certify_notice.startAnimation(disanim);
					disanim.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							getCertificateCar(car.getPlateNo(), car.getCarID());
						}
					});
				} else {
					getCertificateCar(car.getPlateNo(), car.getCarID());
				}
				break;
			case R.id.ll_warning:
				if (v.getTag() == null) {
					return;
				}
				final AppCar appCar_2 = (AppCar) v.getTag();
				if (appCar_2 == null) {
					return;
				}
				Intent intent_3 = new Intent(context, HelpActivity.class);
				intent_3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent_3.putExtra("parkID", appCar_2.getParkID());
				intent_3.putExtra("parkName", appCar_2.getParkName());
				intent_3.putExtra("plate", appCar_2.getPlateNo());
				// The help screen gets park, plate and the last record time formatted with the
				// app's YMDHMS pattern.
				intent_3.putExtra("billInTime", StringUtil.formatDate(appCar_2.getLastRecordTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
				context.startActivity(intent_3);
				break;
			case R.id.tv_more:
				if (v.getTag() == null) {
					return;
				}
				AppCar car_2 = (AppCar) v.getTag();
				if (car_2 == null) {
					return;
				}
				// Shows the popup menu with the screen cover; the popup's dismiss listener and its
				// item clicks take the cover away.
				showMore(v, car_2.getPlateNo(), car_2);
				baseView.showCover(true);
				break;
			case R.id.ll_notice_cancel:
				rl_certify_notice.setVisibility(View.GONE);
				Animation disanimation = AnimationUtils.loadAnimation(context, R.anim.footer_disappear);
				rl_certify_notice.startAnimation(disanimation);
				break;
			case R.id.tv_add_membercard:
				if (v.getTag() == null) {
					return;
				}
				AppCar carData_a = (AppCar) v.getTag();
				addCar(carData_a.getParkID(), carData_a.getParkName());
				break;
			case R.id.tv_detail:
				if (v.getTag() == null) {
					return;
				}
				AppCar carData_d = (AppCar) v.getTag();
				toCarDetail(carData_d);
				break;
			case R.id.tv_auth:
				if (v.getTag() == null) {
					return;
				}
				AppCar  carData_a5 = (AppCar) v.getTag();
				if (carData_a5 == null) {
					return;
				}
				getCertificateCar(carData_a5.getPlateNo(), carData_a5.getCarID());
				break;
			case R.id.tv_exit:
				if (v.getTag() == null) {
					return;
				}
				final AppCar carData_a6 = (AppCar) v.getTag();
				if (carData_a6 == null) {
					return;
				}
				// Map flow for parks with appState bit 3: a missing map is downloaded first,
				// remembering the car and mode 4; otherwise ParkMapActivity opens at the car's
				// stored find-car point, or at its stay parking space code, or the position is
				// reported unknown. While mapDownFlag is 1 taps only show a wait message.
				if (mapDownFlag == 0) {
					if (BitUtils.getBitValue(carData_a6.getAppState(), 3) == 1) {
						if (!FindCarUtil.isMapDownOK("" + carData_a6.getParkID())) {
							FindCarUtil.setParkID("" + carData_a6.getParkID());
							FindCarUtil.getMapVersion(context, "" + carData_a6.getParkID());
							baseView.showMessage("开始下载地图,请等待");
							mapShowType = 4;
							mapDownFlag = 1;
							mapClickAppcar = carData_a6;
						} else {
							if (FindCarUtil.getFindCarInfo(UserConfig.getUserID(),carData_a6.getParkID(),carData_a6.getPlateNo()) != null && FindCarUtil.getFindCarInfo(UserConfig.getUserID(),carData_a6.getParkID(),carData_a6.getPlateNo()).carPoint != null) {
								Intent intent = new Intent(context, ParkMapActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("parkID","" + carData_a6.getParkID());
								intent.putExtra("showType", "4");
								intent.putExtra("startPoint", (Serializable)FindCarUtil.getFindCarInfo(UserConfig.getUserID(),carData_a6.getParkID(),carData_a6.getPlateNo()).carPoint);
								context.startActivity(intent);
							}else if (carData_a6.getStayParkingspaceCode() != null && !carData_a6.getStayParkingspaceCode().isEmpty()) {
								Intent intent = new Intent(context, ParkMapActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("parkID","" + carData_a6.getParkID());
								intent.putExtra("plate",carData_a6.getPlateNo());
								intent.putExtra("showType", "4");
								intent.putExtra("startPoint", new Point(0,0,"",carData_a6.getStayParkingspaceCode()));
								context.startActivity(intent);
							}else {
								baseView.showMessage("未查询到您车的位置");
							}
						}
					} else {
						baseView.showMessage(context.getString(R.string.space_no_map));
					}
				} else if (mapDownFlag == 1) {
					baseView.showMessage("正在下载地图,请稍候");
					return;
				}
				break;
			case R.id.tv_nav:
				if (v.getTag() == null) {
					return;
				}
				AppCar carData_f = (AppCar) v.getTag();
				if (carData_f == null) {
					return;
				}
				// Navigation starts only when both last coordinates are positive; otherwise the
				// tap does nothing.
				if (carData_f.getLastCoordX() > 0 && carData_f.getLastCoordY() > 0) {
					PelraraApplication
							.gotoPlace(carData_f.getLastCoordX(), carData_f.getLastCoordY(), context);
				}
				break;
				
			case R.id.tv_leave_request:
				if (v.getTag() == null) {
					return;
				}
				AppCar carData_h = (AppCar) v.getTag();
				if (carData_h == null) {
					return;
				}
				// The row holder comes from tag_second, so setLeaveRequest can update this row's
				// button.
				HandleItemView itemView = (HandleItemView) v.getTag(R.id.tag_second);
				if (itemView == null) {
					return;
				}
				setLeaveRequest(itemView, carData_h.getParkID(), carData_h.getPlateNo());
				break;
			case R.id.tv_lock_operate:
				//如果已经正在进行加锁或者解锁操作，新的操作不予执行
				if (bLockOperateClick) {
					baseView.showMessage("正在请求操作中,请稍候");
					return;
				}
				if (v.getTag() == null) {
					return;
				}
				AppCar carData_lo = (AppCar) v.getTag();
				if (carData_lo == null) {
					return;
				}
				unLockCar(carData_lo, v);
				break;
			case R.id.tv_pay:
				if (v.getTag() == null) {
					return;
				}
				AppCar carData_p = (AppCar) v.getTag();
				if (carData_p == null) {
					return;
				}
				requestGotoOrderPay(carData_p.getPlateNo());
				break;
			case R.id.ll_find_car:
				if (v.getTag() == null) {
					return;
				}
				AppCar ll_fc = (AppCar) v.getTag();
				if (ll_fc == null) {
					return;
				}
				// Stay info is read as code_region: splitting on underscore into exactly two parts
				// opens the indoor map at that space with type 2, e.g. A1_R2 gives code A1 and
				// region R2. Null, empty or any other shape opens the map with type 3.
				String parkingSpace = SysConfig.getStayInfo(ll_fc.getParkID(), ll_fc.getPlateNo());
				Log.e("8888","8888 homecarpart parkingSpace:" + parkingSpace);
				if (parkingSpace == null || parkingSpace.equals("")) {
					Intent intent = new Intent(context, ParkSpaceIndoorMapActivity.class);
					intent.putExtra("type", 3);
					context.startActivity(intent);
				}else {
					String[] spaces = parkingSpace.split("_");
					if (spaces != null && spaces.length == 2) {
						Intent intent = new Intent(context, ParkSpaceIndoorMapActivity.class);
						intent.putExtra("parkName", ll_fc.getParkName());
						intent.putExtra("parkingSpaceCode",spaces[0]);
						intent.putExtra("regionName",spaces[1]);
						intent.putExtra("type", 2);
						context.startActivity(intent);
					}else {
						Intent intent = new Intent(context, ParkSpaceIndoorMapActivity.class);
						intent.putExtra("type", 3);
						context.startActivity(intent);
					}
				}
				
				break;
			case R.id.ll_map:
				if (v.getTag() == null) {
					return;
				}
				AppCar ll_map = (AppCar) v.getTag();
				if (ll_map == null) {
					return;
				}
				// Same download gate as tv_exit, but with mode 0, no stored car, and the plate
				// passed to the map.
				if (mapDownFlag == 0) {
					if (!FindCarUtil.isMapDownOK("" + ll_map.getParkID())) {
						FindCarUtil.setParkID("" + ll_map.getParkID());
						FindCarUtil.getMapVersion(context, "" + ll_map.getParkID());
						baseView.showMessage("开始下载地图,请等待");
						mapShowType = 0;
						mapDownFlag = 1;
					} else {
						Intent intent = new Intent(context, ParkMapActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("parkID","" + ll_map.getParkID());
						intent.putExtra("showType", "0");
						intent.putExtra("plate", ll_map.getPlateNo());
						context.startActivity(intent);
					}
				} else if (mapDownFlag == 1) {
					baseView.showMessage("正在下载地图,请稍候");
					return;
				}
				
				break;
			case R.id.ll_scan:
				if (bScanClick) {
					baseView.showMessage("正在请求操作中,请稍候");
					return;
				}
				if (v.getTag() == null) {
					return;
				}
				AppCar ll_sc = (AppCar) v.getTag();
				if (ll_sc == null) {
					return;
				}
				// The flag is cleared right after the launch call; dealQRCodeInfo and
				// GetCouDataType clear it too. The scan result returns to the host activity with
				// request code 1.
				bScanClick = true;
				Intent intent = new Intent(context, Scan4FindCarActivity.class);
				intent.putExtra("parkID",ll_sc.getParkID());
				intent.putExtra("plate", ll_sc.getPlateNo());
				context.startActivityForResult(intent, 1);
				bScanClick = false;
				break;
			case R.id.tv_refresh_car:
				if (v.getTag() == null) {
					return;
				}
				AppCar car_r = (AppCar) v.getTag();
				if (car_r == null) {
					return;
				}
				HandleItemView itemView_r = (HandleItemView) v.getTag(R.id.tag_second);
				if (bRefreshClick) {
					baseView.showMessage("正在查询中,请稍候");
					return;
				}
				// Set before the query; every requestOrder outcome that reaches the row clears it.
				bRefreshClick = true;
				requestOrder(car_r, itemView_r, true);
				break;
			default:
				baseView.onBaseClick(v);
				break;
			}
		}
	};

	/**
	 * Toggles the lock: isLock 0 sends lockflag 1, isLock 1 sends 0, any other value sends nothing
	 * and frees the tap guard. On success the button text and the car's isLock flip and are saved;
	 * an answer whose data has an owner key opens the certification notice; otherwise the server
	 * message or a generic failure is shown.
	 */
	private void unLockCar(final AppCar carData, final View view) {
		bLockOperateClick = true;
		final int lockValue;
		if (carData.getIsLock() == 0) {
			lockValue = 1;
		} else if (carData.getIsLock() == 1) {
			lockValue = 0;
		} else {
			bLockOperateClick = false;
			return;
		}
		// Remembered so getAuthInfo can tell whether this is still the last tapped car when its
		// answer arrives.
		clickPlate = carData.getPlateNo();
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("userID", UserConfig.getUserID() + "");
		parms.put("parkID", carData.getParkID() + "");
		parms.put("plate", carData.getPlateNo());
		parms.put("lockflag", "" + lockValue);

		NetUtil.requestWithNewPolicy(context, 0, NetUrl.lockCardURL(), parms, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				bLockOperateClick = false;
				if (result != null && result.isSuccess()) {
					if (lockValue == 0) {
						((TextView) view).setText("立即锁车");
						carData.setIsLock(0);
						baseView.showMessage((result != null && (result.getMessage() != null) && !"".equalsIgnoreCase(result.getMessage()))? result.getMessage() : "解锁成功");
					} else {
						((TextView) view).setText("解锁车辆");
						carData.setIsLock(1);
						baseView.showMessage((result.getMessage() != null && !"".equalsIgnoreCase(result.getMessage())) ? result.getMessage() : "锁车成功");
					}
					updateLocalData(carData);
				} else if (result != null && result.getData() != null && result.getData().containsKey("owner")) {
					// not the car owner: offer the certification notice
					getAuthInfo(carData);
				} else {
					baseView.showMessage((result != null && (result.getMessage() != null) && !"".equalsIgnoreCase(result.getMessage()))? result.getMessage() : "操作失败");
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				bLockOperateClick = false;
				baseView.showMessage("网络异常。");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				bLockOperateClick = false;
			}
		});
	}

	/**
	 * Fetches the park's other certification types for this car and shows the notice. The car goes
	 * on ll_car_owner_certify's tag first, so the owner button opens this car's certificate. A
	 * null or empty list, or a failed request, hides the other-types section but still shows the
	 * notice.
	 */
	private void getAuthInfo(final AppCar carData) {
		final Map<String, String> parms = new HashMap<String, String>();
		parms.put("parkID", carData.getParkID() + "");
		parms.put("plate", carData.getPlateNo());
		ll_car_owner_certify.setTag(carData);
		NetUtil.request(context, 0, NetUrl.getAuthByPlateUrl(), parms, new TypeToken<List<AppParkAuthType>>() {
		}.getType(), new NetListenerL() {
			@Override
			public <T> void onResponse(List<T> objs, String errorMsg) {
				if (objs == null) {
					ll_other_certify.setVisibility(View.GONE);
				} else if (objs.size() > 0) {
					ll_other_certify.setVisibility(View.VISIBLE);
					createIdentifyView((List<AppParkAuthType>) objs, carData);
				}else {
					ll_other_certify.setVisibility(View.GONE);
				}
				
				if (clickPlate.equalsIgnoreCase(carData.getPlateNo())) {
					rl_certify_notice.setVisibility(View.VISIBLE);
					Animation showanim = AnimationUtils.loadAnimation(context, R.anim.footer_appear);
					rl_certify_notice.startAnimation(showanim);
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				ll_other_certify.setVisibility(View.GONE);
				if (clickPlate.equalsIgnoreCase(carData.getPlateNo())) {
					rl_certify_notice.setVisibility(View.VISIBLE);
					Animation showanim = AnimationUtils.loadAnimation(context, R.anim.footer_appear);
					rl_certify_notice.startAnimation(showanim);
				}
			}
		}, null);
	}

	/**
	 * Rebuilds one row per park certification type, each with the height
	 * PelraraApplication.getFixPx gives for 48. A tap copies apply key, type id, name and plate
	 * flag into an AppNewAuthType and opens IdentityAuthActivity with containAuthInfo 2 once the
	 * notice has hidden.
	 */
	private void createIdentifyView(List<AppParkAuthType> parkAuthList, AppCar carData) {
		if (parkAuthList == null) {
			return;
		}
		ll_other_certify.removeAllViews();
		for (int i = 0; i < parkAuthList.size(); i++) {
			View authType = LayoutInflater.from(context).inflate(R.layout.identify_name, null);
			TextView tv_certify_name = (TextView) authType.findViewById(R.id.tv_certify_name);
			authType.setTag(R.id.tag_first, parkAuthList.get(i));
			authType.setTag(R.id.tag_second, carData);
			authType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppParkAuthType appParkAuthType = (AppParkAuthType) v.getTag(R.id.tag_first);
					AppCar carData = (AppCar) v.getTag(R.id.tag_second);
					if (appParkAuthType == null || carData == null) {
						rl_certify_notice.setVisibility(View.GONE);
						Animation hideanim = AnimationUtils.loadAnimation(context, R.anim.footer_disappear);
						rl_certify_notice.startAnimation(hideanim);
						return;
					}
					// Built before the hide animation starts, so the listener that opens it only
					// needs the final intent.
					final Intent intent = new Intent(context, IdentityAuthActivity.class);
					Bundle args = new Bundle();
					AppNewAuthType authTypeData = new AppNewAuthType();
					authTypeData.setApplyKey(appParkAuthType.getApplyKey());
					authTypeData.setAuthTypeID(appParkAuthType.getAuthTypeID());
					authTypeData.setAuthTypeName(appParkAuthType.getAuthTypeName());
					authTypeData.setNoNeedPlate(appParkAuthType.getNoNeedPlate());
					args.putSerializable("authtype", authTypeData);
					args.putInt("parkid", appParkAuthType.getParkID());
					args.putString("parkName", appParkAuthType.getParkName());
					args.putString("plate", carData.getPlateNo());
					intent.putExtra("containAuthInfo", 2);
					intent.putExtras(args);
					
					rl_certify_notice.setVisibility(View.GONE);

					Animation disanim = AnimationUtils.loadAnimation(context, R.anim.footer_disappear);
					if (disanim != null) {
						rl_certify_notice.startAnimation(disanim);

						disanim.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								context.startActivity(intent);
							}
						});
					} else {
						context.startActivity(intent);
					}
				}
			});
			// Names get 认证 appended unless they already end with it, so X becomes X认证 and X认证
			// stays as it is.
			if (parkAuthList.get(i).getAuthTypeName().endsWith("认证")) {
				tv_certify_name.setText(parkAuthList.get(i).getAuthTypeName());
			} else {
				tv_certify_name.setText(String.format("%s认证", parkAuthList.get(i).getAuthTypeName()));
			}
			LayoutParams idparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PelraraApplication.getFixPx(context, 48));
			ll_other_certify.addView(authType, idparams);
		}
	}

	/**
	 * Copies isLock and, when not null, lastOrderInfo onto the first stored car with the same
	 * plate, ignoring case, and saves the user; a plate with no stored match changes nothing.
	 */
	private void updateLocalData(AppCar carData) {
		if (carData == null) {
			return;
		}
		for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
			if (UserConfig.getUser().getCars().get(i).getPlateNo().equalsIgnoreCase(carData.getPlateNo())) {
				UserBO user = UserConfig.getUser();
				user.getCars().get(i).setIsLock(carData.getIsLock());
				if (carData.getLastOrderInfo() != null) {
					user.getCars().get(i).setLastOrderInfo(carData.getLastOrderInfo());
				}
				UserConfig.setUser(user);
				break;
			}
		}
	}

	/**
	 * Builds the two more-menu entries, add membership card and enter detail, and stores them
	 * under the plate, replacing any earlier list for it.
	 */
	private void initMore(String plate) {
		ArrayList<FuncPopupBO> functions = new ArrayList<FuncPopupBO>();
		FuncPopupBO funcOne = new FuncPopupBO();
		funcOne.setResID(R.drawable.home_popup_add);
		funcOne.setID(POPU_FUNC_ADD_MEMBER);
		funcOne.setDisplay("添加会员卡");
		functions.add(funcOne);

		FuncPopupBO funcTwo = new FuncPopupBO();
		funcTwo.setResID(R.drawable.home_popup_detail);
		funcTwo.setID(POPU_FUNC_DETAIL);
		funcTwo.setDisplay("进入详情");
		functions.add(funcTwo);

		popupMap.put(plate, functions);
	}

	/**
	 * Toggles the shared more popup. Window, adapter and list tag are built on the first call
	 * only, from that call's plate, and are reused for every plate; later calls only retarget the
	 * car under tag_second. Height is getFixPx of size*45+8, which is 98 for two entries.
	 */
	private void showMore(View view, String plate, AppCar carData) {
		if (popupWindowMore == null) {
			View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.home_popu, null);
			lv_group = (ListView) contentView.findViewById(R.id.popu_listview);
			HomePopuGroupAdapter homePopuGroupAdapter = new HomePopuGroupAdapter(context, popupMap.get(plate));
			lv_group.setAdapter(homePopuGroupAdapter);
			lv_group.setTag(R.id.tag_first, popupMap.get(plate));
			popupWindowMore = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					PelraraApplication.getFixPx(context, popupMap.get(plate).size() * 45 + 8));
		}
		lv_group.setTag(R.id.tag_second, carData);
		if (popupWindowMore.isShowing()) {
			popupWindowMore.dismiss();
			baseView.showCover(false);
		} else {
			popupWindowMore.setFocusable(true);
			popupWindowMore.setOutsideTouchable(true);
			// Removes the cover however the popup closes.
			popupWindowMore.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					baseView.showCover(false);
				}
			});
			// On older platform versions a popup dismisses on outside touch only when it has a
			// background, so one is set before showing.
			popupWindowMore.setBackgroundDrawable(new BitmapDrawable());
			if (popupMap.get(plate) != null && popupMap.get(plate).size() > 0) {
				// Anchored under the tapped button, shifted right by a twenty-fourth of the screen
				// width minus 10: 35 on a 1080 px wide screen. Whether it shows depends on this
				// call's plate having entries.
				popupWindowMore.showAsDropDown(view, PelraraApplication.getScreenWidth(context) / 24 - 10, 10);
			} else {
				baseView.showMessage("暂没有更多服务");
			}
		}

		// Replaced on each call; it reads the list and the car from the list's tags, so it follows
		// the last car given to showMore.
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				if (lv_group.getTag(R.id.tag_first) == null || lv_group.getTag(R.id.tag_second) == null) {
					return;
				}
				ArrayList<FuncPopupBO> menuTypes = (ArrayList<FuncPopupBO>) lv_group.getTag(R.id.tag_first);
				AppCar carData = (AppCar) lv_group.getTag(R.id.tag_second);
				switch (menuTypes.get(position).getID()) {
				case POPU_FUNC_ADD_MEMBER:
					if (carData != null) {
						addCar(carData.getParkID(), carData.getParkName());
					}
					break;
				case POPU_FUNC_DETAIL:
					if (carData != null) {
						toCarDetail(carData);
					}
					break;
				default:
					baseView.showMessage("不支持此功能，请检查是否有新版本");
					break;
				}
				// Any item, handled or not, closes the popup and the cover.
				popupWindowMore.dismiss();
				baseView.showCover(false);
			}
		});
	}

	/**
	 * Opens AddMyCardActivity for the car's park, passing park id and name.
	 */
	private void addCar(int parkID, String parkName) {
		final Intent intent = new Intent(context, AddMyCardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle args = new Bundle();
		args.putInt("parkID", parkID);
		args.putString("parkName", parkName);
		intent.putExtras(args);
		context.startActivity(intent);
	}

	/**
	 * Opens CarDetailInfoActivity with the whole car as the carInfo extra.
	 */
	private void toCarDetail(AppCar carData) {
		final Intent intent = new Intent(context, CarDetailInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle args = new Bundle();
		args.putSerializable("carInfo", carData);
		intent.putExtras(args);
		context.startActivity(intent);
	}

	/**
	 * Adds the find-car card for a car: QR find-car when appState bit 3 is set, with map and scan
	 * buttons and the saved car position if any, else indoor navigation for the single park id
	 * tested here, with the find-car button. The title is the park name when carState bit 2 is
	 * set, else the generic app-name label.
	 */
	private void initScanNav(AppCar appCar) {
		HandleNavItemView navItemView;
		View viewNav = LayoutInflater.from(context).inflate(R.layout.home_car_part_nav, null);
		viewNav.setBackgroundColor(0x00FFFFFF);
		if (viewNav.getTag(R.id.tag_second) != null) {
			navItemView = (HandleNavItemView) viewNav.getTag(R.id.tag_second);
		} else {
			navItemView = new HandleNavItemView();
			navItemView.tv_park_name = (TextView) viewNav.findViewById(R.id.tv_park_name);
			navItemView.tv_nav_infor1 = (TextView) viewNav.findViewById(R.id.tv_nav_infor1);
			navItemView.tv_nav_infor2 = (TextView) viewNav.findViewById(R.id.tv_nav_infor2);

			navItemView.ll_map = (LinearLayout) viewNav.findViewById(R.id.ll_map);
			navItemView.ll_scan = (LinearLayout) viewNav.findViewById(R.id.ll_scan);
			navItemView.ll_find_car = (LinearLayout) viewNav.findViewById(R.id.ll_find_car);

			navItemView.tv_map = (TextView) viewNav.findViewById(R.id.tv_map);
			navItemView.tv_scan = (TextView) viewNav.findViewById(R.id.tv_scan);
			navItemView.tv_find_car = (TextView) viewNav.findViewById(R.id.tv_find_car);

			navItemView.ll_map.setOnClickListener(onClickListener);
			navItemView.ll_map.setTag(appCar);
			navItemView.ll_scan.setOnClickListener(onClickListener);
			navItemView.ll_scan.setTag(appCar);
			navItemView.ll_find_car.setOnClickListener(onClickListener);
			navItemView.ll_find_car.setTag(appCar);
			viewNav.setTag(R.id.tag_second, navItemView);
		}

		if (BitUtils.getBitValue(appCar.getCarState(), 2) == 1) {
			navItemView.tv_park_name.setText(appCar.getParkName());
		} else {
			navItemView.tv_park_name.setText(String.format("%s场", Base.getResources().getString(R.string.app_name)));
		}
		if (BitUtils.getBitValue(appCar.getAppState(), 3) == 1) {
			FindCarInfo findCarInfo = FindCarUtil.getFindCarInfo(UserConfig.getUserID(),appCar.getParkID(),appCar.getPlateNo());
			if (findCarInfo != null && findCarInfo.carPoint != null) {
				Point carPoint = findCarInfo.carPoint;
				navItemView.tv_nav_infor1.setText("您的爱车" + appCar.getPlateNo());
				// Floor and point name are joined with a dash; a null floor drops out, and a null
				// point name drops the dash as well.
				navItemView.tv_nav_infor2.setText("停放在" + (carPoint.floor == null? "":carPoint.floor) + (carPoint.pointName ==null ? "":("-" + carPoint.pointName)));
			}else {
				navItemView.tv_nav_infor1.setText("本车场支持二维码寻车");
				navItemView.tv_nav_infor2.setText("请扫一扫附近的二维码");
			}
			navItemView.ll_map.setVisibility(View.VISIBLE);
			navItemView.ll_scan.setVisibility(View.VISIBLE);
			navItemView.ll_find_car.setVisibility(View.GONE);
			viewNav.setTag(R.id.tag_first, appCar);
		}else if (BitUtils.getBitValue(appCar.getAppState(), 12) == 1  && appCar.getParkID() == 3000238) {
			navItemView.tv_nav_infor1.setText("本停车场支持室内导航");
			navItemView.tv_nav_infor2.setText("请开启蓝牙");
			navItemView.ll_map.setVisibility(View.GONE);
			navItemView.ll_scan.setVisibility(View.GONE);
			navItemView.ll_find_car.setVisibility(View.VISIBLE);
			viewNav.setTag(R.id.tag_first, appCar);
		}

		LayoutParams navparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((LinearLayout) view).addView(viewNav, navparams);

		View header = new View(context);
		header.setBackgroundColor(0xFFE7E7E7);
		LayoutParams lvparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PelraraApplication.dip2px(10f));
		((LinearLayout) view).addView(header, lvparams);
	}

	/**
	 * Handles scanned QR text for a car: FindCarUtil.getLocal2DCodeInfo tries it locally first,
	 * and if that returns false and the text starts with the WeChat QR URL prefix, the server
	 * resolves it. Null or empty text shows a no-information message.
	 */
	public void dealQRCodeInfo(String result, String plate, int parkID) {
		Log.e("11","11dealQRCodeInfo");
		if (result != null && !result.equals("")) {
			if (FindCarUtil.getLocal2DCodeInfo(context, result, parkID + "", plate)) {
				bScanClick = false;
				return;
			}
			if (result.startsWith("http://weixin.qq.com")) {
				GetCouDataType(result,parkID,plate);
			}
		}else {
			bScanClick = false;
			baseView.showMessage("扫描的二维码无信息!");
			Log.e("11","11dealQRCodeInfo");
		}
	}

	/**
	 * Asks the server to resolve a WeChat QR URL; a qrCode with dataType 1 goes to
	 * FindCarUtil.dealWithMapWX with the park and plate. Every callback clears bScanClick.
	 */
	private void GetCouDataType(final String result, final int parkID, final String plate) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("codeUrl", result);
		NetUtil.request(context, 0, NetUrl.getQrcodeByurlURL(), parms,new NetListenerR() {
					@Override
					public void onResponse(ResultInfo result) {
						bScanClick = false;
						if (result != null && result.isSuccess()) {
							if (result.getData().containsKey("qrCode")) {
								QRCodeWX qrCode = (QRCodeWX) result.getData().get("qrCode");
								if (qrCode.getDataType() == 1) {
									FindCarUtil.dealWithMapWX(context, qrCode, parkID, plate);
								}
							}
						} else { 
							baseView.showMessage((result != null && (result.getMessage() != null) && !result.getMessage().isEmpty()) ? result.getMessage() : "获取车牌信息失败");
						}
					}
				}, new NetListenerError() {
					@Override
					public void onErrorResponse(String errorMsg) {
						bScanClick = false;
						baseView.showMessage("网络异常");
					}
				}, new OnNetCheckListener() {
					@Override
					public void netCheckER() {
						bScanClick = false;
					}
				});
	}

	/**
	 * Sends the leave request for the row's car. The button is disabled while it runs and enabled
	 * again by the response and error callbacks; on success its text becomes 已申请离场.
	 */
	private void setLeaveRequest(final HandleItemView itemView, int parkID, String plate) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("plate", plate);
		parms.put("parkID", parkID + "");
		itemView.tv_leave_request.setEnabled(false);
		NetUtil.request(context, 0, NetUrl.getSetLeaveUrl(), parms, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				if (result != null && result.isSuccess()) {
					itemView.tv_leave_request.setEnabled(true);
					itemView.tv_leave_request.setText("已申请离场");
					MessageBox.showMessage(context, (result != null && (result.getMessage() != null) && !result.getMessage().equalsIgnoreCase("")) ? result.getMessage() : "申请离场成功!");
				} else {
					baseView.showMessage((result != null && (result.getMessage() != null) && !result.getMessage().equalsIgnoreCase("")) ? result.getMessage() : "申请离场失败！");
					itemView.tv_leave_request.setEnabled(true);
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				baseView.showMessage(errorMsg);
				itemView.tv_leave_request.setEnabled(true);
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
			}
		});
	}
	
	/**
	 * Below API 21 it reports the Bluetooth LE system feature, from API 21 on the plain Bluetooth
	 * feature.
	 */
	public boolean isBleDisable() {
		if (Build.VERSION.SDK_INT < 21) {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		} else {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private boolean initBeacon() {
		mBluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		return mBluetoothAdapter != null;
	}
	
	/**
	 * Hides the four info lines and the warning strip. Together with intRootView this is the reset
	 * each repaint starts from, since the pollers repaint the same row again and again.
	 */
	private void initBillView(HandleItemView itemView) {
		itemView.tv_infor1.setVisibility(View.GONE);
		itemView.ll_warning.setVisibility(View.GONE);
		itemView.tv_infor2.setVisibility(View.GONE);
		itemView.tv_infor3.setVisibility(View.GONE);
		itemView.tv_infor4.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the action bar but leaves the divider shown.
	 */
	private void setRootViewGONE(HandleItemView itemView) {
		itemView.ll_car_operate.setVisibility(View.GONE);
		itemView.v_line.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the action bar and divider but hides every button, so each layout turns on only the
	 * buttons it needs.
	 */
	private void intRootView(HandleItemView itemView) {
		itemView.ll_car_operate.setVisibility(View.VISIBLE);
		itemView.v_line.setVisibility(View.VISIBLE);
		
		itemView.tv_exit.setVisibility(View.GONE);
		itemView.tv_pay.setVisibility(View.GONE);
		itemView.tv_auth.setVisibility(View.GONE);
		itemView.tv_lock_operate.setVisibility(View.GONE);
		itemView.tv_more.setVisibility(View.GONE);
		itemView.tv_refresh_car.setVisibility(View.GONE);
		
		itemView.tv_nav.setVisibility(View.GONE);
		
		itemView.tv_detail.setVisibility(View.GONE);
		itemView.tv_leave_request.setVisibility(View.GONE);
		itemView.tv_add_membercard.setVisibility(View.GONE);
	}

}
