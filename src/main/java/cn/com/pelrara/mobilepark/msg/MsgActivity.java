package cn.com.pelrara.mobilepark.msg;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseFragmentActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppAuthMsg;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppCarAuthMsg;
import cn.com.pelrara.mobilepark.bo.AppCarCertificate;
import cn.com.pelrara.mobilepark.bo.AppDisCountMsg;
import cn.com.pelrara.mobilepark.bo.AppMsgDetail;
import cn.com.pelrara.mobilepark.bo.AppNewAuthType;
import cn.com.pelrara.mobilepark.bo.AppParkAuthType;
import cn.com.pelrara.mobilepark.bo.AppParkeleDiscont;
import cn.com.pelrara.mobilepark.bo.AppParkingSpace;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceMsg;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceRentMsg;
import cn.com.pelrara.mobilepark.bo.CarMsg;
import cn.com.pelrara.mobilepark.bo.CheckVisitorMsg;
import cn.com.pelrara.mobilepark.bo.LockCarMsg;
import cn.com.pelrara.mobilepark.bo.LongRentFee;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ParkMsg;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceNoticeMsg;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceOrder;
import cn.com.pelrara.mobilepark.bo.ParkingSpacePoint;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationMsg;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpaceMsg;
import cn.com.pelrara.mobilepark.bo.ReplyHelpMsg;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.RoadsideUnpayMsg;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.certificate.CarCertificateActivity;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.coupon.NewCouponDetailActivity;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.findcar.ParkMapActivity;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.mycar.MyCarListActivity;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.OrderDetailActivity;
import cn.com.pelrara.mobilepark.order.OrderPayActivity;
import cn.com.pelrara.mobilepark.order.OrderUnPayActivity;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.mobilepark.park.ParkDetailInforActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkSpaceRentActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceLongPayActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceOrderDetailActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpacePayActivity;
import cn.com.pelrara.mobilepark.person.IdentityAuthActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceRenewActivity;
import cn.com.pelrara.mobilepark.setting.HelpActivity;
import cn.com.pelrara.mobilepark.setting.HelpHistoryActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message list screen. It shows locally stored push messages, supports a delete mode, and runs an
 * action chosen by each message's type.
 */
public class MsgActivity extends BaseFragmentActivity implements View.OnClickListener, OnUserClickListener {
	private BroadcastReceiver receiver = null;
	@BindView(R.id.xListView)
	XListView msgListView;
	@BindView(R.id.ll_no_msg)
	LinearLayout ll_no_msg;
	@BindView(R.id.rl_delete_button)
	RelativeLayout ll_delete_button;
	@BindView(R.id.ll_autolock_ok)
	LinearLayout llAutoLockOk;
	@BindView(R.id.ll_autolock_cancel)
	LinearLayout llAutoLockCancel;
	@BindView(R.id.ll_cancel)
	LinearLayout llCancel;
	@BindView(R.id.ll_ok)
	LinearLayout llOK;
	@BindView(R.id.tv_select_all)
	TextView tvSelectAll;
	@BindView(R.id.tv_delete)
	TextView tvDelete;
	@BindView(R.id.tv_tip)
	TextView tvTip;
	@BindView(R.id.ll_car_owner_certify)
	LinearLayout llCarOwnerertify;
	@BindView(R.id.ll_other_certify)
	LinearLayout llOtherCertify;
	@BindView(R.id.ll_notice_cancel)
	LinearLayout llNoticeCancel;
	@BindView(R.id.rl_open_autolock)
	RelativeLayout rlOpenAutoLock;
	@BindView(R.id.rl_unlock_tip)
	RelativeLayout unlockTip;
	@BindView(R.id.rl_certify_notice)
	RelativeLayout rlCertifyNotice;
	/**
	 * Synchronized because the delete thread reads items by index while the main thread clears and
	 * refills the same list.
	 */
	private List<ServiceItemBO> showListData = Collections.synchronizedList(new ArrayList<ServiceItemBO>());
	private MsgItemAdapter adapter;
	private int listNum = 0;
	private static final int CONTEXTMENU_DELETE = 0;
	private static final int SERVICE_DELETE = 1;
	private String curPlate = "";
	private int curParkID = 0;
	private CustomProgressDialog pd;
	private boolean isSelectAll = false;
	private boolean isClick = false;
	private String clickMsgPlate = "";
	private ParkingSpaceReservationMsg curClickSpace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service);
		ButterKnife.bind(this);
		initView();
		registerReceivers();
		initData();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so these broadcasts reload the list
	 * even while the screen is paused.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CHECK_VISITOR");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_GUANZHU_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_BANGDINGPLATE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE_SUCCESS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_BILL_FINISH");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_FULL_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_WITHDRAW_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_REVERSATION_NEAR_OVERTIME_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_REVERSATION_ALREADY_OVERTIME_RECEIVE_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_REPLY_HELP");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_PATROL_PROBLEM");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LONG_RENT_XU");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ROADSIDE_TEN_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_ROADSIDE_FIFTEEN_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_NORMAL_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_LULU_NORMAL_MSG");

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The receiver only gets actions added to the filter above, so the action string
				// here is not null when the switch reads it.
				switch (intent.getAction()) {
					case "com.pxteche.mobilepark.BROADCAST_PARK_MSG":
					case "com.pxteche.mobilepark.BROADCAST_CAR_MSG":
					case "com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG":
					case "com.pxteche.mobilepark.BROADCAST_VISITOR_MSG":
					case "com.pxteche.mobilepark.BROADCAST_CHECK_VISITOR":
					case "com.pxteche.mobilepark.BROADCAST_AUTH_MSG":
					case "com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG":
					case "com.pxteche.mobilepark.BROADCAST_GUANZHU_MSG":
					case "com.pxteche.mobilepark.BROADCAST_BANGDINGPLATE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS":
					case "com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE_SUCCESS":
					case "com.pxteche.mobilepark.BROADCAST_BILL_FINISH":
					case "com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_FULL_MSG":
					case "com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_WITHDRAW_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG":
					case "com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG":
					case "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG":
					case "com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG":
					case "com.pxteche.mobilepark.BROADCAST_REVERSATION_NEAR_OVERTIME_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_REVERSATION_ALREADY_OVERTIME_RECEIVE_MSG":
					case "com.pxteche.mobilepark.BROADCAST_REPLY_HELP":
					case "com.pxteche.mobilepark.BROADCAST_PATROL_PROBLEM":
					case "com.pxteche.mobilepark.BROADCAST_LONG_RENT_XU":
					case "com.pxteche.mobilepark.BROADCAST_ROADSIDE_TEN_MSG":
					case "com.pxteche.mobilepark.BROADCAST_ROADSIDE_FIFTEEN_MSG":
					case "com.pxteche.mobilepark.BROADCAST_ROADSIDE_UNPAY_MSG":
					case "com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG":
					case "com.pxteche.mobilepark.BROADCAST_NORMAL_MSG":
					case "com.pxteche.mobilepark.BROADCAST_LULU_NORMAL_MSG":
						initData();
						break;
					// Reloads the list as the other actions do. It also saves stay info, but only
					// when msgData is present, bit 12 of parkAppState is 1 and the park ID is
					// 3000238.
					case "com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG":
						initData();
						if (intent.getSerializableExtra("msgData") != null){
							ParkingSpaceReservationMsg msg = (ParkingSpaceReservationMsg)intent.getSerializableExtra("msgData");
							if (BitUtils.getBitValue(msg.getParkAppState(), 12) == 1 && msg.getParkID() == 3000238){
								SysConfig.setStayInfo(3000238, msg.getPlate(), msg.getRegionName(), msg.getParkingSpaceCode());
							}
						}
						break;
					// The map lookup started by a type 28 click ends here. pd is hidden and the
					// space point is requested; getPointRequest then checks for itself that this
					// screen is on top.
					case "com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS":
						pd.hide();
						getPointRequest();
						break;
					// A failed map check only reaches this screen while it is the top activity.
					// Otherwise the broadcast is ignored and pd is left alone.
					case "com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL":
						if (!PelraraApplication.isTopActivity(MsgActivity.this, MsgActivity.class.getName())) {
							return;
						}
						pd.hide();
						showToast("场内地图查询失败");
						break;
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	private void unregisterReceivers() {
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list refresh starts every time the screen comes back.
		msgListView.startRefresh();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onDestroy() {
		// Dialogs are dismissed, the load task cancelled and the delete thread interrupted before
		// the receiver is unregistered. The super call comes last.
		if (pd != null) {
			pd.dismiss();
		}
		if (notCancelPd != null) {
			notCancelPd.dismiss();
		}
		if (getMsgAysn != null) {
			getMsgAysn.cancel(true);
			getMsgAysn = null;
		}
		if (deleteThread != null) {
			deleteThread.interrupt();
			deleteThread = null;
		}
		PelraraApplication.getInstance().destoryData();
		unregisterReceivers();
		super.onDestroy();
	}

	private void initView() {
		pd = new CustomProgressDialog(this);
		llAutoLockOk.setOnClickListener(this);
		llAutoLockCancel.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		// Delete stays unclickable until a row is selected.
		tvDelete.setClickable(false);
		unlockTip.setOnClickListener(this);
		msgListView.setDividerHeight(0);
		// The cast needs the list view's parent to be a LinearLayout. Any other parent makes this
		// throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msgListView.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		msgListView.setLayoutParams(params);
		msgListView.setXListViewListener(new UnReadMsgListViewListener());
		// Load-more is off, so pulling down is the way the list asks the server for unread
		// messages.
		msgListView.setPullLoadEnable(false);
		msgListView.setPullRefreshEnable(true);
		// The adapter is given this same list instance. Clearing or refilling showListData changes
		// what the adapter shows before updateData is called.
		adapter = new MsgItemAdapter(this, showListData);
		adapter.setOnUserClickListener(this);
		msgListView.setAdapter(adapter);
		setPageTitle(getResources().getString(R.string.title_msg));
		initGoBack();
		ll_delete_button.setOnClickListener(this);
		// Cancel leaves delete mode. The delete icon below enters it and syncs the select-all
		// label.
		setBtnRightBtn("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setShowDeleteFlag(false);
				switchSate();
				ll_delete_button.setVisibility(View.GONE);
			}
		});
		setBtnRight(R.drawable.delete_b, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setShowDeleteFlag(true);
				switchSate();
				changeSelectAllState();
				ll_delete_button.setVisibility(View.VISIBLE);
			}
		});
		setRightInVisible();
		llOK.setOnClickListener(this);
		llCancel.setOnClickListener(this);
		llCarOwnerertify.setOnClickListener(this);
		llNoticeCancel.setOnClickListener(this);
		// The non-cancelable dialog covers network waits and deletes. pd is used only for the map
		// lookup.
		notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_autolock_cancel:
				// Stores now as the start of the period in which the auto-lock offer is not shown
				// again.
				UserConfig.setNoNoticeStartTime(new Date().getTime());
				rlOpenAutoLock.setVisibility(View.GONE);
				rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
				break;
			case R.id.ll_autolock_ok:
				setAutoLock(1);
				break;
			case R.id.ll_cancel:
				unlockTip.setVisibility(View.GONE);
				unlockTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
				break;
			case R.id.ll_car_owner_certify:
				// The tag is set only by getAuthInfo. Without it the click does nothing.
				if (v.getTag() == null) {
					return;
				}
				final CarMsg car = (CarMsg) v.getTag();
				rlCertifyNotice.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.footer_disappear);
				if (anim != null) {
					rlCertifyNotice.startAnimation(anim);
					// Navigation waits for the hide animation to finish. When no animation loads,
					// it goes straight on.
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							getCertificateCar(car.getPlate(), car.getCarID());
						}
					});
				} else {
					getCertificateCar(car.getPlate(), car.getCarID());
				}
				break;
			case R.id.ll_notice_cancel:
				rlCertifyNotice.setVisibility(View.GONE);
				rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
				break;
			case R.id.ll_ok:
				// Flag 0 means unlock. The plate and park come from the last lock message that was
				// clicked.
				unlockCar(curPlate, curParkID, 0);
				break;
			case R.id.tv_delete:
				deleteMsg();
				break;
			case R.id.tv_select_all:
				if (adapter.isSelectAll()) {
					adapter.setAllSelect(false);
					isSelectAll = false;
				} else {
					adapter.setAllSelect(true);
					isSelectAll = true;
				}
				changeSelectAllState();
				break;
			default:
				break;
		}

	}

	/**
	 * Keeps isSelectAll in step with the adapter. The delete thread relies on this flag to choose
	 * between deleting all and deleting selected rows.
	 */
	private void changeSelectAllState() {
		if (adapter.isSelectAll()) {
			tvSelectAll.setText("全部取消");
			isSelectAll = true;
		} else {
			tvSelectAll.setText("全部选择");
			isSelectAll = false;
		}
	}

	private CustomProgressDialog notCancelPd;
	Thread deleteThread = null;
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SERVICE_DELETE:
					notCancelPd.hide();
					// After deleting, delete mode ends and the list is reloaded from the store.
					adapter.setShowDeleteFlag(false);
					ll_delete_button.setVisibility(View.GONE);
					queryList(0, 0);
					break;
			}
		};
	};

	private void deleteMsg() {
		// An empty list shows a toast. A list with no row selected also shows a toast and starts
		// no thread.
		if (null != showListData && showListData.size() >= 1) {
			final boolean[] selectResult = adapter.getSelectResult();
			if (null == selectResult) {
				return;
			}
			boolean noSelect = true;
			int len = selectResult.length;
			for (int i = 0; i < len; i++) {
				if (selectResult[i]) {
					noSelect = false;
					break;
				}
			}
			if (noSelect) {
				showToast("请选择需要删除的消息");
				return;
			}
			// notCancelPd cannot be cancelled, so the user cannot dismiss the wait while the
			// deletes run.
			notCancelPd.show("删除中");
			// Any earlier delete thread is interrupted and dropped, so the field only ever tracks
			// the newest delete.
			if (deleteThread != null) {
				deleteThread.interrupt();
				deleteThread = null;
			}
			deleteThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Select-all deletes every stored service item, not just the rows on screen.
					// The flag is read when the thread runs, not when delete was tapped.
					if (isSelectAll) {
						MsgDAO.deleteAllServiceItem();
					} else {
						// selectResult positions must line up with showListData positions. Each
						// selected row is removed from the store by its savepos.
						for (int i = 0; i < selectResult.length; i++) {
							if (selectResult[i]) {
								MsgDAO.deleteServiceItem(showListData.get(i).getSavepos());
							}
						}
					}

					// Completion goes through the Handler so the dialog and list updates run on
					// the main thread, where the Handler was created.
					Message message = new Message();
					message.what = SERVICE_DELETE;
					handle.sendMessage(message);
				}
			});
			deleteThread.start();
		} else {
			showToast("数据为空");
		}
	}

	/**
	 * When opened with KEY_FROM_ROUTE_TO_MAIN set to 1, every reload, including those from
	 * broadcasts, also updates the home screen.
	 */
	private void initData() {
		int fromWhere = getIntent().getIntExtra("KEY_FROM_ROUTE_TO_MAIN", 0);
		if (fromWhere == 1 && PelraraApplication.getInstance().homeActivity != null){
			PelraraApplication.getInstance().homeActivity.updateView();
		}
		queryList(0, 0);
	}

	private void queryList(int curID, int showNum) {
		// A full reload is asked for only when both arguments are 0, giving load code 2; any other
		// pair gives 1. For example, queryList(0, 0) gives 2 and queryList(5, 10) gives 1. Park ID
		// is always passed as -1.
		int loadCode = (curID == 0 && showNum == 0) ? 2 : 1;
		// Only the newest load may fill the list. A cancelled AsyncTask does not get
		// onPostExecute, so an older task cannot overwrite the newer result.
		if (getMsgAysn != null) {
			getMsgAysn.cancel(true);
			getMsgAysn = null;
		}
		getMsgAysn = new GetMsgAysn(curID, showNum, loadCode, -1);
		getMsgAysn.execute();
	}

	//异步线程获取消息
	GetMsgAysn getMsgAysn = null;
	/**
	 * Reads stored service items off the main thread and refills the shared list when it finishes.
	 */
	class GetMsgAysn extends AsyncTask<Void, Void, Object> {
		private int startPos;
		private int pageNum;
		private int parkID;
		private int type;

		public GetMsgAysn(int startPos, int pageNum, int type, int parkID) {
			this.startPos = startPos;
			this.pageNum = pageNum;
			this.type = type;
			this.parkID = parkID;
		}

		@Override
		protected Object doInBackground(Void... params) {
			return MsgDAO.getServiceItem(0);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (this == null || MsgActivity.this == null) {
				return;
			}
			// The list is refilled from scratch on each load. No rows means the delete button is
			// hidden and the empty view shown.
			if (result != null) {
				List<ServiceItemBO> list = (List<ServiceItemBO>) result;
				if (showListData.size() > 0) {
					showListData.clear();
				}
				if (list.size() > 0) {
					showListData.addAll(list);
					setbackSate();
					ll_no_msg.setVisibility(View.GONE);
					msgListView.setVisibility(View.VISIBLE);
				} else { // 无数据了
					setRightInVisible();
					ll_no_msg.setVisibility(View.VISIBLE);
					msgListView.setVisibility(View.GONE);
				}
				adapter.updateData(showListData);
			} else {
				// A null result empties the view only while listNum is 0.
				if (listNum == 0) {
					showListData.clear();
					setRightInVisible();
					ll_no_msg.setVisibility(View.VISIBLE);
					msgListView.setVisibility(View.GONE);
				}
			}
		}
	}

	//上拉下拉
	class UnReadMsgListViewListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			recieveUnReadMsg();
		}

		@Override
		public void onLoadMore() {
			recieveUnReadMsg();
		}
	}

	/**
	 * 接收未读推送消息
	 */
	private void recieveUnReadMsg() {
		// Uses the stored device token and falls back to the push agent's registration ID. Nothing
		// is requested unless the user is logged in and a token exists.
		String deviceToken = (UserConfig.getDeviceToken().isEmpty()) ? "" : UserConfig.getDeviceToken();
		if (deviceToken.isEmpty() && PelraraApplication.getInstance().mPushAgent != null) {
			deviceToken = PelraraApplication.getInstance().mPushAgent.getRegistrationId();
		}
		if (UserConfig.isLogin() && null != deviceToken && !deviceToken.isEmpty()) {
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("deviceToken", deviceToken);
			// The server is told the last read message ID, so only newer messages come back.
			postParams.put("lastMsgID", "" + UserConfig.getLastReadMsgID());
			postParams.put("platform", "1");
			NetUtil.request(this, 0, NetUrl.getMsgUnReadUrl(), postParams, new NetUtil.NetListenerR() {
				@Override
				public void onResponse(ResultInfo s) {
					if (s != null && s.isSuccess()) {
						if (s.getData() != null && s.getData().containsKey("msgList")) {
							List list = (List) s.getData().get("msgList");
							Date currentTime = new Date();
							msgListView.setRefreshTime(currentTime);
							msgListView.stopRefresh();
							msgListView.stopLoadMore();
							// Received messages go to the application. The local list is reloaded
							// here only when none arrived or the request failed.
							if (list != null && list.size() > 0) {
								PelraraApplication.getInstance().doWithUnReadMsg(list);
							} else {
								queryList(0, 0);
							}
						} else{
							queryList(0, 0);
							msgListView.stopRefresh();
							msgListView.stopLoadMore();
						}
					} else {
						queryList(0, 0);
						msgListView.stopRefresh();
						msgListView.stopLoadMore();
					}
				}
			}, new NetUtil.NetListenerError() {
				@Override
				public void onErrorResponse(String message) {
					queryList(0, 0);
					msgListView.stopRefresh();
					msgListView.stopLoadMore();
				}
			}, null);
		} else {
			msgListView.stopRefresh();
			msgListView.stopLoadMore();
		}
	}

	/**
	 * Looks a park up by numeric ID. The overload below takes a UID. Only the first park returned
	 * is opened.
	 */
	private void requestDetail(int parkID) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("parkID", Integer.toString(parkID));
		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getParkInfoDetail(), postParams, new NetUtil.NetListenerR() {

			@Override
			public void onResponse(ResultInfo s) {
				notCancelPd.hide();
				if (null != s && s.isSuccess() && s.getData() != null && s.getData().get("list") != null) {
					List<Park> list = (List<Park>) s.getData().get("list");
					if (!list.isEmpty()) {
						Park park = list.get(0);
						Intent intent = new Intent(MsgActivity.this,
								ParkDetailInforActivity.class);
						intent.putExtra("park", park);
						startActivity(intent);
					}
				} else {
					showToast("获取停车场详情失败");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});

	}

	private void requestDetail(String uid) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("UID", uid);
		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getParkInfoDetail(), postParams, new NetUtil.NetListenerR() {

			@Override
			public void onResponse(ResultInfo list) {
				notCancelPd.hide();
				if (null != list && list.isSuccess() && list.getData() != null && list.getData().get("list") != null) {
					List<Park> l = (List<Park>) list.getData().get("list");
					if (!l.isEmpty()) {
						Park park = l.get(0);
						Intent intent = new Intent(MsgActivity.this,
								ParkDetailInforActivity.class);
						intent.putExtra("park", park);
						startActivity(intent);
					}
				} else {
					showToast("获取停车场详情失败");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});

	}

	/**
	 * An "orderList" response opens a payment screen: the parking-space one when "reservation" is
	 * present, otherwise the order one. A "billList" response opens a detail screen picked the
	 * same way. Only the first entry is used. An empty list or neither key shows nothing.
	 */
	private void requestOrder(final int parkID, final String plate) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("userID", Integer.toString(UserConfig.getUserID()));
		postParams.put("plate", plate);
		postParams.put("parkID", parkID + "");
		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.askOrderURL(), postParams, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo s) {
				notCancelPd.hide();
				if (null != s && s.isSuccess() && s.getData() != null) {
					if (s.getData().containsKey("orderList")) {
						List list = (List) s.getData().get("orderList");
						if (list == null || list.size() <= 0) {
							return;
						}
						if (s.getData().containsKey("reservation")) {
							Intent intent = new Intent(MsgActivity.this, ParkingSpacePayActivity.class);
							// The target screen is brought up with NEW_TASK and CLEAR_TOP.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("order", (Serializable) list.get(0));
							intent.putExtra("reservation", (RentableParkingSpace) s.getData().get("reservation"));
							startActivity(intent);
						} else {
							Intent intent = new Intent(MsgActivity.this, OrderPayActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("order", (Serializable) list.get(0));
							if (s.getData().containsKey("usedDiscounts")) {
								List<AppParkeleDiscont> doList = (List<AppParkeleDiscont>) s.getData().get("usedDiscounts");
								if (doList != null && list.size() > 0) {
									intent.putExtra("result", s);
								}
							}
							startActivity(intent);
						}
					} else if (s.getData().containsKey("billList")) {
						List<AppBill> list = (List<AppBill>) s.getData().get("billList");
						if (list == null || list.size() <= 0) {
							return;
						}
						if (s.getData().containsKey("reservation")) {
							Intent intent = new Intent(MsgActivity.this, ParkingSpaceOrderDetailActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("bill", list.get(0));
							intent.putExtra("reservation", (RentableParkingSpace) s.getData().get("reservation"));
							startActivity(intent);
						} else {
							// Used discounts are attached to the first bill before the detail
							// screen opens.
							if (s.getData().containsKey("usedDiscounts")) {
								List<AppParkeleDiscont> doList = (List<AppParkeleDiscont>) s.getData().get("usedDiscounts");
								if (doList != null && list.size() > 0) {
									list.get(0).setDiscountList((List) doList);
								}
							}
							Intent intent = new Intent(MsgActivity.this, OrderDetailActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("bill", list.get(0));
							startActivity(intent);
						}
					}
				} else {
					showToast("您的车辆没有需要支付的订单");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	private void requestParkingSpaceOrder(final int parkID, final int parkingSpaceID) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("userID", Integer.toString(UserConfig.getUserID()));
		postParams.put("parkID", parkID + "");
		postParams.put("parkingSpaceID", parkingSpaceID + "");

		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getParkingSpaceOrderURL(), postParams, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo list) {
				notCancelPd.hide();
				if (null != list && list.isSuccess()) {
					// An empty order list means renewal is not open yet.
					List<ParkingSpaceOrder> parkSpaceOrderList = (List<ParkingSpaceOrder>) list.getData().get("parkSpaceOrderList");
					if(parkSpaceOrderList != null && parkSpaceOrderList.size() > 0){
						// 跳到续费页面
						ParkingSpaceOrder order = parkSpaceOrderList.get(0);
						Intent intent = new Intent(MsgActivity.this, MyParkSpaceRenewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("KEY_FROM_MSG", 1);
						Bundle bundle = new Bundle();
						bundle.putInt("appUserID", UserConfig.getUserID());
						bundle.putInt("parkID", order.getParkID());
						bundle.putInt("parkingSpaceID", order.getParkingSpaceID());
						bundle.putString("parkingSpaceCode", order.getParkingSpaceCode());
						bundle.putSerializable("spaceOrder", order);
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						showToast("现在还不能续费，请等待管理员开放续费!");
					}
				} else {
					// The server message is preferred over the fixed failure text.
					showToast(list != null && list.getMessage() != null && !list.getMessage().isEmpty() ? list.getMessage() : "获取续费订单信息失败!");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	private void requestDiscount(int issueID) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("userID", Integer.toString(UserConfig.getUserID()));
		postParams.put("issueID", issueID + "");

		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getCouponInfoURL(), postParams, new NetUtil.NetListenerR() {

			@Override
			public void onResponse(ResultInfo list) {
				notCancelPd.hide();
				if (null != list && list.isSuccess() && list.getData() != null && list.getData().get("couponList") != null) {
					List<AppParkeleDiscont> couponList = (List<AppParkeleDiscont>) list.getData().get("couponList");
					if (!couponList.isEmpty()) {
						AppParkeleDiscont coupon = couponList.get(0);
						Intent intent = new Intent(MsgActivity.this, NewCouponDetailActivity.class);
						intent.putExtra("coupon", coupon);
						startActivity(intent);
					} else {
						showToast("停车券已不存在");
					}
				} else {
					showToast("获取停车券失败");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	/**
	 * @param plate 车牌号
	 * @param flag  0：解锁，1锁车
	 */
	private void unlockCar(final String plate, final int parkID, final int flag) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("userID", Integer.toString(UserConfig.getUserID()));
		postParams.put("parkID", Integer.toString(parkID));
		postParams.put("plate", plate);
		postParams.put("lockflag", Integer.toString(flag));
		if (flag == 0) {
			notCancelPd.show("正在解锁中...");
		} else if (flag == 1) {
			notCancelPd.show("正在锁车中...");
		}

		NetUtil.requestWithNewPolicy(this, 0, NetUrl.lockCardURL(), postParams, new NetUtil.NetListenerR() {

			@Override
			public void onResponse(ResultInfo list) {
				notCancelPd.hide();
				// Any response closes the unlock prompt, whether it succeeded or failed.
				if (unlockTip.getVisibility() == View.VISIBLE) {
					unlockTip.setVisibility(View.GONE);
					unlockTip.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_disappear));
				}
				if (list != null && list.isSuccess()) {
					Intent intent_UnlockSucess = new Intent(
							"com.pxteche.mobilepark.BROADCAST_LOCKCAR_SUCCESS");
					sendBroadcast(intent_UnlockSucess);
					if (flag == 0) {
						showToast(list.getMessage() == null || "".equalsIgnoreCase(list.getMessage()) ? "解锁成功" : list.getMessage());
					} else {
						showToast(list.getMessage() == null || "".equalsIgnoreCase(list.getMessage()) ? "锁车成功" : list.getMessage());
						if (BitUtils.getBitValue(UserConfig.getUser().getExtraState(), 1) == 0 && UserConfig.isOverNoNoticeTime()) {
							rlOpenAutoLock.setVisibility(View.VISIBLE);
							rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_appear));
						}
					}
				} else {
					if (flag == 0) {
						showToast(list !=null && list.getMessage() != null && !"".equalsIgnoreCase(list.getMessage()) ? list.getMessage() : "解锁失败");
					} else {
						showToast(list != null && list.getMessage() != null && !"".equalsIgnoreCase(list.getMessage()) ? list.getMessage() : "锁车失败");
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	/**
	 * @param msg  车辆消息
	 * @param flag 0：解锁，1锁车
	 */
	private void unlockCar(final CarMsg msg, final int flag) {
		if (msg == null) {
			return;
		}
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("userID", Integer.toString(UserConfig.getUserID()));
		postParams.put("parkID", Integer.toString(msg.getParkID()));
		postParams.put("plate", msg.getPlate());
		postParams.put("lockflag", Integer.toString(flag));
		if (flag == 0) {
			notCancelPd.show("正在解锁中...");
		} else if (flag == 1) {
			notCancelPd.show("正在锁车中...");
		}

		NetUtil.requestWithNewPolicy(this, 0, NetUrl.lockCardURL(), postParams, new NetUtil.NetListenerR() {

			@Override
			public void onResponse(ResultInfo list) {
				notCancelPd.hide();
				if (unlockTip.getVisibility() == View.VISIBLE) {
					unlockTip.setVisibility(View.GONE);
					unlockTip.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_disappear));
				}
				if (list != null && list.isSuccess()) {
					Intent intent_UnlockSucess = new Intent(
							"com.pxteche.mobilepark.BROADCAST_LOCKCAR_SUCCESS");
					sendBroadcast(intent_UnlockSucess);
					if (flag == 0) {
						showToast(list.getMessage() == null || "".equalsIgnoreCase(list.getMessage()) ? "解锁成功" : list.getMessage());
					} else {
						showToast(list.getMessage() == null || "".equalsIgnoreCase(list.getMessage()) ? "锁车成功" : list.getMessage());
						if (BitUtils.getBitValue(UserConfig.getUser().getExtraState(), 1) == 0 && UserConfig.isOverNoNoticeTime()) {
							rlOpenAutoLock.setVisibility(View.VISIBLE);
							rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_appear));
						}
					}
				} else if (list != null && list.getData() != null && list.getData().containsKey("owner")) {
					getAuthInfo(msg);
				}
				else {
					if (flag == 0) {
						showToast(list != null && list.getMessage() != null && !"".equalsIgnoreCase(list.getMessage()) ? list.getMessage() : "解锁失败");
					} else {
						showToast(list != null && list.getMessage() != null && !"".equalsIgnoreCase(list.getMessage()) ? list.getMessage() : "锁车失败");
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	private void publishRent(RentableParkingSpace space) {
		if (space == null) {
			return;
		}
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("parkingSpaceID", space.getParkingSpaceID() + "");
		postParams.put("parkID", space.getParkID() + "");
		// The unit fee is sent with two decimals. For example, 5 becomes "5.00".
		postParams.put("unitFee", String.format("%.2f", space.getUnitFee()));
		postParams.put("chooseMode", "1");
		// Type 1 sends its time period and type 2 sends it empty. Any other type sends no type,
		// times or period.
		if (space.getType() == 1) {
			postParams.put("type", "1");
			postParams.put("startTime", StringUtil.formatDate(space.getStartTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			postParams.put("endTime", StringUtil.formatDate(space.getEndTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			postParams.put("timePeriod", space.getTimePeriod());
		} else if (space.getType() == 2) {
			postParams.put("type", "2");
			postParams.put("startTime", StringUtil.formatDate(space.getStartTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			postParams.put("endTime", StringUtil.formatDate(space.getEndTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			postParams.put("timePeriod", "");
		}
		notCancelPd.show(getResources().getString(R.string.pd_sumbit));
		NetUtil.request(this, NetUrl.setRentInfoURL(), postParams, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				notCancelPd.hide();
				if (result != null && result.isSuccess()) {
					showToast("已成功发布出租信息");
					sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RENT_PUBLISH_CHANGE"));
				} else {
					showToast(result != null && result.getMessage() != null ? result.getMessage() : "");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	@Override
	public void onUserClick(View view, int clickType) {
		// Click types: 1 publishes a rent, 2 is a change in selection, 3 locks a car, 13 opens
		// help, 14 opens a detail page, 16 navigates to a visitor's coordinates, 21 handles a row
		// tap, and 20 deletes one row.
		if (clickType == 1) {
			if (view.getTag() == null) return;
			RentableParkingSpace rentPS = (RentableParkingSpace) view.getTag();
			publishRent(rentPS);
		} else if (clickType == 2) {
			// Delete is enabled only while at least one row is selected. This matches its initial
			// unclickable state.
			if (adapter.isHasOneSelected()) {
				tvDelete.setTextColor(getResources().getColor(R.color.theme_color));
				tvDelete.setEnabled(true);
				tvDelete.setClickable(true);
			} else {
				tvDelete.setTextColor(getResources().getColor(R.color.graywhite));
				tvDelete.setEnabled(false);
				tvDelete.setClickable(false);
			}
			changeSelectAllState();
		} else if (clickType == 13) {
			if (view.getTag() == null) return;
			onHelp((CarMsg) view.getTag());
		} else if (clickType == 3) {
			if (view.getTag() == null) return;
			unlockCar((CarMsg) view.getTag(), 1);
		} else if (clickType == 14) {
			if (view.getTag() == null) return;
			AppMsgDetail msg = (AppMsgDetail) view.getTag();
			Intent msgDetail = new Intent(this, MsgDetailActivity.class);
			msgDetail.putExtra("contentUrl", msg.getUrl());
			msgDetail.putExtra("contentTittle", msg.getTitle());
			startActivity(msgDetail);
		} else if (clickType == 16) {
			if (view.getTag() == null) return;
			CheckVisitorMsg checkVisitorMsg = (CheckVisitorMsg) view.getTag();
			PelraraApplication.gotoPlace(checkVisitorMsg.getCoordinateX(), checkVisitorMsg.getCoordinateY(), this);
		} else if (clickType == 21) {
			// Row-level types 20 and 21 carry the ServiceItemBO under the secondparm tag key, not
			// the plain tag.
			if (view.getTag(R.string.secondparm) == null) return;
			itemClickDoWithData((ServiceItemBO) view.getTag(R.string.secondparm));
		} else if (clickType == 20) {
			if (view.getTag(R.string.secondparm) == null) return;
			final ServiceItemBO tempBO = (ServiceItemBO) view.getTag(R.string.secondparm);
			new AlertDialog.Builder(this, R.style.AlertDialog)
					.setTitle("删除消息提醒")
					.setMessage("是否确定删除此消息？")
					.setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A single delete reloads the list from the store at once.
							MsgDAO.deleteServiceItem(tempBO.getSavepos());
							queryList(0, 0);
						}
					}).setNegativeButton(R.string.button_negative, null)
					.create().show();
		}
	}

	/**
	 * 查询订单 查询停车券
	 */
	private void itemClickDoWithData(final ServiceItemBO tempBO) {
		// Park messages open their detail URL unless the subtype is 2 or 4 or the URL is empty.
		if (tempBO.getMsgType() == 2) {
			if (tempBO.getMsgSubType() != 2 && tempBO.getMsgSubType() != 4) {
				ParkMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), ParkMsg.class);
				if (msg != null && msg.getDetailUrl() != null
						&& !msg.getDetailUrl().equalsIgnoreCase("")) {
					Intent msgDetail = new Intent(this, MsgDetailActivity.class);
					msgDetail.putExtra("contentUrl", msg.getDetailUrl());
					msgDetail.putExtra("contentTittle", msg.getMsgTitle());
					startActivity(msgDetail);
				}
			}
		} else if (tempBO.getMsgType() == -1) {
			if (tempBO.getExtendValue1() == null || tempBO.getExtendValue1().equals(""))
				return;
			// Extend type 0 looks the park up by numeric ID and type 1 by UID. Integer.valueOf
			// throws NumberFormatException when extendValue1 is not a number.
			if (tempBO.getExtendType() == 0) {
				requestDetail(Integer.valueOf(tempBO.getExtendValue1()));
			} else if (tempBO.getExtendType() == 1) {
				requestDetail(tempBO.getExtendValue1());
			}
		} else if ((tempBO.getMsgType() == 5) || (tempBO.getMsgType() == -2)) {
			CarMsg carMsg = DataAccessFacade.json2class(tempBO.getMsgObject(), CarMsg.class);
			if (carMsg != null) requestOrder(carMsg.getParkID(), carMsg.getPlate());
		} else if (tempBO.getMsgType() == 9) {
			Intent intent = new Intent(this, MyParkSpaceActivity.class);
			startActivity(intent);
		} else if (tempBO.getMsgType() == 10) { // 账单信息
			AppBill bill = DataAccessFacade.json2class(tempBO.getMsgObject(), AppBill.class);
			if (bill != null) {
				// Bill types 1, 8, 9 and 20 open the order detail with showType 3. Type 5 opens
				// the parking-space detail by bill code. Other types open nothing.
				if (bill.getType() == 1
						|| bill.getType() == 8
						|| bill.getType() == 9
						|| bill.getType() == 20) {
					Intent intent = new Intent(this, OrderDetailActivity.class);
					intent.putExtra("bill", bill);
					intent.putExtra("showType", 3);
					startActivity(intent);
				} else if (bill.getType() == 5) {
					Intent intent = new Intent(this, ParkingSpaceOrderDetailActivity.class);
					intent.putExtra("showType", 1);
					intent.putExtra("orderCode", bill.getAppBillCode());
					startActivity(intent);
				}
			}
		} else if (tempBO.getMsgType() == 11) {
			AppParkingSpaceMsg parking = DataAccessFacade.json2class(tempBO.getMsgObject(), AppParkingSpaceMsg.class);
			if (parking != null) requestParkingSpaceOrder(parking.getParkID(), parking.getParkingSpaceID());
		} else if (tempBO.getMsgType() == 15) {
			ParkingSpaceNoticeMsg parking = DataAccessFacade.json2class(tempBO.getMsgObject(), ParkingSpaceNoticeMsg.class);
			if (parking != null) requestOrder(parking.getParkID(), parking.getPlate());
		} else if (tempBO.getMsgType() == 16) {
			AppDisCountMsg discount = DataAccessFacade.json2class(tempBO.getMsgObject(), AppDisCountMsg.class);
			if (discount != null) requestDiscount(discount.getIssueID());
		} else if (tempBO.getMsgType() == 12) {
			LockCarMsg lockMsg = DataAccessFacade.json2class(tempBO.getMsgObject(), LockCarMsg.class);
			List<AppCar> cars = UserConfig.getUser().getCars();
			// Only lock messages with lockflag 1 offer an unlock. If the user's car with the same
			// plate (case ignored) already has isLock 0, a toast is shown instead.
			if (lockMsg.getLockflag() == 1) {
				if (cars != null && cars.size() > 0) {
					for (int i = 0; i < cars.size(); i++) {
						if (cars.get(i).getPlateNo().equalsIgnoreCase(lockMsg.getPlate()) && cars.get(i).getIsLock() == 0) {
							showToast("车牌号" + lockMsg.getPlate() + "已经解锁");
							return;
						}
					}
				}
				unlockTip.setVisibility(View.VISIBLE);
				unlockTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_appear));
				tvTip.setText(String.format("确认解锁车辆%s？出场前再解锁以保证安全。", lockMsg.getPlate()));
				// Saved so the confirm button (ll_ok) unlocks this plate in this park.
				curPlate = lockMsg.getPlate();
				curParkID = lockMsg.getParkID();
			}
		} else if (tempBO.getMsgType() == 19) {
			Intent intent = new Intent(this, MyCarListActivity.class);
			startActivity(intent);
		} else if (tempBO.getMsgType() == 20) {
			AppParkingSpaceRentMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), AppParkingSpaceRentMsg.class);
			AppParkingSpace space = new AppParkingSpace();
			space.setUseType(1);
			space.setParkName(msg.getParkName());
			space.setParkID(msg.getParkID());
			space.setParkingSpaceCode(msg.getParkingSpaceCode());
			space.setParkingSpaceID(msg.getParkingSpaceID());
			Intent intent = new Intent(this, ParkSpaceRentActivity.class);
			intent.putExtra("parkingSpace", space);
			startActivity(intent);
		} else if (tempBO.getMsgType() == 25) {
		} else if (tempBO.getMsgType() == 26 || tempBO.getMsgType() == 30 || tempBO.getMsgType() == 22 || tempBO.getMsgType() == 23) {
			RentableParkingSpaceMsg  msg = DataAccessFacade.json2class(tempBO.getMsgObject(), RentableParkingSpaceMsg.class);
			AppParkingSpace space = new AppParkingSpace();
			space.setUseType(1);
			space.setParkName(msg.getParkName());
			space.setParkID(msg.getParkID());
			space.setParkingSpaceCode(msg.getParkingSpaceCode());
			space.setParkingSpaceID(msg.getParkingSpaceID());
			Intent intent = new Intent(this, ParkSpaceRentActivity.class);
			intent.putExtra("parkingSpace", space);
			startActivity(intent);
		}
		else if (tempBO.getMsgType() == 24) {
			AppParkingSpaceRentMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), AppParkingSpaceRentMsg.class);
			if (msg != null) {
				requestOrder(msg.getParkID(), msg.getPlate());
			}
		} else if (tempBO.getMsgType() == 27) {
			Intent intent = new Intent(this, MyParkSpaceActivity.class);
			startActivity(intent);
		} else if (tempBO.getMsgType() == 31){
			RentableParkingSpaceMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), RentableParkingSpaceMsg.class);
			if (msg.getBillCode() != null && !"".equalsIgnoreCase(msg.getBillCode())){
				Intent intent = new Intent(this, ParkingSpaceOrderDetailActivity.class);
				intent.putExtra("showType", 1);
				intent.putExtra("orderCode", msg.getBillCode());
				startActivity(intent);
			} else {
				showToast("账单信息为空");
			}

		}
		else if (tempBO.getMsgType() == 28) {
			ParkingSpaceReservationMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), ParkingSpaceReservationMsg.class);
			if (msg != null) {
				// Kept so getPointRequest can read park, space code and plate once the map
				// broadcast arrives.
				curClickSpace = msg;
				// Bit 3 of parkAppState decides whether a map lookup starts. pd stays shown until
				// the receiver hides it on a map download success or a map check fail broadcast.
				if (BitUtils.getBitValue(msg.getParkAppState(), 3) == 1) {
					FindCarUtil.setParkID(msg.getParkID() + "");
					FindCarUtil.getMapVersion(this, FindCarUtil.getParkID());
					pd.show("场内地图查询中");
				} else {
					showToast(getString(R.string.space_no_map));
				}
			}
		} else if (tempBO.getMsgType() == 33) {
			AppParkingSpaceRentMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), AppParkingSpaceRentMsg.class);
			if (msg != null) {
				requestOrder(msg.getParkID(), msg.getPlate());
			}
		} else if (tempBO.getMsgType() == 34) {
			AppParkingSpaceRentMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), AppParkingSpaceRentMsg.class);
			if (msg != null) {
				requestOrder(msg.getParkID(), msg.getPlate());
			}
		} else if (tempBO.getMsgType() == 35) {
			ReplyHelpMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), ReplyHelpMsg.class);
			Intent intent = new Intent(this, HelpHistoryActivity.class);
			intent.putExtra("showType", msg.getRequestType());
			startActivity(intent);
		} else if (tempBO.getMsgType() == 37){
			ParkingSpaceReservationMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), ParkingSpaceReservationMsg.class);
			if (msg != null) {
				askOrder(msg);
			}
		} else if (tempBO.getMsgType() == 40){
			RoadsideUnpayMsg msg = DataAccessFacade.json2class(tempBO.getMsgObject(), RoadsideUnpayMsg.class);
			if (msg != null) {
				requestUnpayOrderState(msg.getRecordID(), msg.getParkID());
			}
		} else if (tempBO.getMsgType() == 3) {
			AppAuthMsg appAuthMsg = DataAccessFacade.json2class(tempBO.getMsgObject(), AppAuthMsg.class);
			if (appAuthMsg != null && appAuthMsg.getState() == 2 && BitUtils.getBitValue(UserConfig.getUser().getExtraState(), 1) == 0) {
				if (UserConfig.isOverNoNoticeTime()) {
					rlOpenAutoLock.setVisibility(View.VISIBLE);
					rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_appear));
				}
			}
		} else if (tempBO.getMsgType() == 41) {
			AppCarAuthMsg appAuthMsg = DataAccessFacade.json2class(tempBO.getMsgObject(), AppCarAuthMsg.class);
			if (appAuthMsg != null && appAuthMsg.getCertificateState() == 1 && BitUtils.getBitValue(UserConfig.getUser().getExtraState(), 1) == 0) {
				if (UserConfig.isOverNoNoticeTime()) {
					rlOpenAutoLock.setVisibility(View.VISIBLE);
					rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_appear));
				}
			}
		}
	}

	private void getPointRequest() {
		// Runs only after a type 28 click has set curClickSpace and only while this screen is on
		// top. A late broadcast therefore opens no map over another screen.
		if (curClickSpace != null && PelraraApplication.isTopActivity(this, MsgActivity.class.getName())) {
			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("parkID", curClickSpace.getParkID() + "");
			postParams.put("parkingSpaceCode", curClickSpace.getParkingSpaceCode());
			postParams.put("plate", curClickSpace.getPlate());
			notCancelPd.show("查询中");

			NetUtil.request(this, NetUrl.getSpacePointUrl(), postParams, new NetUtil.NetListenerR() {
				@Override
				public void onResponse(ResultInfo s) {
					notCancelPd.hide();
					if (s != null && s.isSuccess()) {
						ParkingSpacePoint point = null;
						ParkingSpacePoint startPoint = null;
						if (s.getData().containsKey("parkingSpacePoint")) {
							point = (ParkingSpacePoint) s.getData().get("parkingSpacePoint");
						}
						if (s.getData().containsKey("parkEntrancePoint")) {
							startPoint = (ParkingSpacePoint) s.getData().get("parkEntrancePoint");
						}

						if (point != null && startPoint != null) {
							// Each feature point must split on "-" into exactly 3 parts. Parts 1
							// and 2 become x and y, and anything unparsable becomes 0. For
							// example, "f-120-45" gives (120, 45). Any other shape opens nothing
							// and shows no toast.
							String[] coordinateParkingSpace = point.getFeaturePoint().split("-");
							String[] coordinateStartPoint = startPoint.getFeaturePoint().split("-");
							if (coordinateParkingSpace != null && coordinateParkingSpace.length == 3
									&& coordinateStartPoint != null && coordinateStartPoint.length == 3) {
								Point parkPoint = new Point(
										TypeConvert.parseInt(coordinateStartPoint[1], 0),
										TypeConvert.parseInt(coordinateStartPoint[2], 0),
										startPoint.getFloor(), startPoint.getName());
								Point carPoint = new Point(
										TypeConvert.parseInt(coordinateParkingSpace[1], 0),
										TypeConvert.parseInt(coordinateParkingSpace[2], 0),
										point.getFloor(), point.getName());
								Intent intent = new Intent(MsgActivity.this, ParkMapActivity.class);
								intent.putExtra("showType", "6");
								intent.putExtra("startPoint", parkPoint);
								intent.putExtra("endPoint", carPoint);
								intent.putExtra("parkID", curClickSpace.getParkID() + "");
								startActivity(intent);
							}
						}
					} else {
						showToast(s != null && s.getMessage() != null && !"".equalsIgnoreCase(s.getMessage()) ? s.getMessage() : "车位位置获取失败");
					}
				}
			}, new NetUtil.NetListenerError() {
				@Override
				public void onErrorResponse(String message) {
					notCancelPd.hide();
				}
			}, new OnNetCheckListener() {
				@Override
				public void netCheckER() {
					notCancelPd.hide();
				}
			});
		}
	}

	private void askOrder(ParkingSpaceReservationMsg data) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("userID", Integer.toString(UserConfig.getUserID()));
		postParams.put("reservationID", Integer.toString(data.getReservationID()));
		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, 0, NetUrl.getLongRentXuFeiUrl(), postParams,
				new TypeToken<List<LongRentFee>>() {
				}.getType(), new NetUtil.NetListenerL() {
			@Override
			public <T> void onResponse(List<T> list, String message) {
				notCancelPd.hide();
				// A null list means failure and shows the server message, or "查询失败" when that is
				// empty. An empty list shows nothing.
				if (list == null) {
					showToast((message == null || message.isEmpty()) ? "查询失败" : message);
					return;
				}
				if (list.size() > 0) {
					// A fee that already has a bill opens that bill. Otherwise the long-rent
					// payment opens for this reservation.
					if (((LongRentFee) list.get(0)).getAppBill() != null) {
						Intent intent = new Intent(MsgActivity.this, ParkingSpaceOrderDetailActivity.class);
						intent.putExtra("bill", ((LongRentFee) list.get(0)).getAppBill());
						startActivity(intent);
					} else {
						Intent longIntent = new Intent(MsgActivity.this, ParkingSpaceLongPayActivity.class);
						longIntent.putExtra("reservationID", data.getReservationID());
						longIntent.putExtra("longRent", (Serializable) list.get(0));
						longIntent.putExtra("showType", 1);
						startActivity(longIntent);
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	/**
	 * A missing car message shows a toast instead of opening help.
	 */
	private void onHelp(CarMsg msg) {
		if (msg == null) {
			showToast("数据获取异常");
			return;
		}
		Intent intent = new Intent(this, HelpActivity.class);
		intent.putExtra("parkID", msg.getParkID());
		intent.putExtra("parkName", msg.getParkName());
		intent.putExtra("plate", msg.getPlate());
		intent.putExtra("showType", 1);
		intent.putExtra("parkingSpaceCode", msg.getParkingSpaceCode());
		startActivity(intent);
	}

	/**
	 * The lock state is taken from bit 1 of the value sent. On success the local user's extraState
	 * is stored as 1 or 0 to match. The offer banner closes on any response.
	 */
	private void setAutoLock(int extraState) {
		boolean isLock = BitUtils.getBitValue(extraState, 1) == 1;
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("value", extraState + "");
		// With no network, only a toast is shown and no request is made.
		if (!PelraraApplication.isNetworkAvailable(this)) {
			showToast(getResources().getString(R.string.no_net));
		} else {
			notCancelPd.show(getResources().getString(R.string.pd_handle));
			NetUtil.request(this, 0, NetUrl.autoLockCarURL(), postParams, ResultInfo.class, new NetUtil.NetListenerT() {
				@Override
				public <T> void onResponse(T response) {
					notCancelPd.hide();
					if (rlOpenAutoLock.getVisibility() == View.VISIBLE) {
						rlOpenAutoLock.setVisibility(View.GONE);
						rlOpenAutoLock.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_disappear));
					}
					ResultInfo info = (ResultInfo) response;
					if (null != info && info.isSuccess()) {
						if (UserConfig.getUser() != null) {
							UserBO user = UserConfig.getUser();
							if (isLock) {
								user.setExtraState(1);
							} else {
								user.setExtraState(0);
							}
							UserConfig.setUser(user);
						}
					}
				}
			}, new NetUtil.NetListenerError() {
				@Override
				public void onErrorResponse(String message) {
					notCancelPd.hide();
					showToast("网络异常");
				}
			}, null);
		}
	}

	private void requestUnpayOrderState(int recordID, int parkID) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("recordID", Integer.toString(recordID));
		postParams.put("parkID", Integer.toString(parkID));
		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getUnpayStateUrl(), postParams, new NetUtil.NetListenerR() {

			@Override
			public void onResponse(ResultInfo list) {
				notCancelPd.hide();
				if (null != list && list.isSuccess() && list.getData() != null) {
					if (list.getData().get("roadsideRecord") != null) {
						UnpayRecord record = (UnpayRecord) list.getData().get("roadsideRecord");
						// The single record is wrapped in a list because the unpaid screen takes a
						// list plus a string of record IDs.
						List<UnpayRecord> recordList = new ArrayList<>();
						recordList.add(record);
						Intent intent = new Intent(MsgActivity.this, OrderUnPayActivity.class);
						intent.putExtra("unpayList", (Serializable)recordList);
						intent.putExtra("unpayRecordIDs", record.getRecordID()+"");
						// The amount due is rounded half-up to two places. For example, 3.145
						// becomes "3.15".
						intent.putExtra("unpayTotal", String.format("%s", record.getShould().setScale(2, BigDecimal.ROUND_HALF_UP)));
						startActivity(intent);
					} else if(list.getData().get("appBill") != null){
						AppBill bill = (AppBill)list.getData().get("appBill");
						Intent intent = new Intent(MsgActivity.this, OrderDetailActivity.class);
						intent.putExtra("bill", bill);
						startActivity(intent);
					}
				} else {
					showToast("查询失败");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	/**
	 * Old rows are removed first, so repeated calls do not stack duplicate auth types. Each row is
	 * tagged with its auth type and the car message for the click handler.
	 */
	private void createIdentifyView(List<AppParkAuthType> authType, CarMsg carMsg) {
		if (authType == null) return;
		llOtherCertify.removeAllViews();
		for (int i = 0; i < authType.size(); i++) {
			View item = LayoutInflater.from(this).inflate(R.layout.identify_name, null);
			TextView tv = (TextView) item.findViewById(R.id.tv_certify_name);
			item.setTag(R.id.tag_first, authType.get(i));
			item.setTag(R.id.tag_second, carMsg);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppParkAuthType authTypeBO = (AppParkAuthType) v.getTag(R.id.tag_first);
					CarMsg msg = (CarMsg) v.getTag(R.id.tag_second);
					if (authTypeBO == null || msg == null) {
						rlCertifyNotice.setVisibility(View.GONE);
						rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_disappear));
						return;
					}
					Intent authIntent = new Intent(MsgActivity.this, IdentityAuthActivity.class);
					Bundle bundle = new Bundle();
					AppNewAuthType type = new AppNewAuthType();
					type.setApplyKey(authTypeBO.getApplyKey());
					type.setAuthTypeID(authTypeBO.getAuthTypeID());
					type.setAuthTypeName(authTypeBO.getAuthTypeName());
					type.setNoNeedPlate(authTypeBO.getNoNeedPlate());
					bundle.putSerializable("authtype", type);
					bundle.putInt("parkid", authTypeBO.getParkID());
					bundle.putString("parkName", authTypeBO.getParkName());
					bundle.putString("plate", msg.getPlate());
					authIntent.putExtra("containAuthInfo", 2);
					authIntent.putExtras(bundle);
					rlCertifyNotice.setVisibility(View.GONE);
					Animation anim = AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_disappear);
					if (anim != null) {
						rlCertifyNotice.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								startActivity(authIntent);
							}
						});
					} else {
						startActivity(authIntent);
					}
				}
			});
			// The "认证" suffix is added only when it is missing. For example, "业主" becomes "业主认证",
			// while "业主认证" stays as it is.
			if (authType.get(i).getAuthTypeName().endsWith("认证")) {
				tv.setText(authType.get(i).getAuthTypeName());
			} else {
				tv.setText(String.format("%s认证", authType.get(i).getAuthTypeName()));
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					PelraraApplication.getFixPx(this, 48));
			llOtherCertify.addView(item, params);
		}
	}

	/**
	 * Tags the owner-certify button with this car so its click knows which plate and car ID to
	 * use. The certify panel is shown after every response or error. The other-certify rows appear
	 * only when the list is non-empty.
	 */
	private void getAuthInfo(final CarMsg carMsg) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("parkID", carMsg.getParkID() + "");
		postParams.put("plate", carMsg.getPlate());
		clickMsgPlate = carMsg.getPlate();
		isClick = true;
		llCarOwnerertify.setTag(carMsg);

		NetUtil.request(this, 0, NetUrl.getAuthByPlateUrl(), postParams,
				new TypeToken<List<AppParkAuthType>>() {
				}.getType(), new NetUtil.NetListenerL() {
			@Override
			public <T> void onResponse(List<T> list, String message) {
				isClick = false;
				if (list == null) {
					llOtherCertify.setVisibility(View.GONE);
				} else {
					if (list.size() > 0) {
						llOtherCertify.setVisibility(View.VISIBLE);
						createIdentifyView((List<AppParkAuthType>) list, carMsg);
					} else {
						llOtherCertify.setVisibility(View.GONE);
					}
				}
				rlCertifyNotice.setVisibility(View.VISIBLE);
				rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_appear));
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				isClick = false;
				llOtherCertify.setVisibility(View.GONE);
				rlCertifyNotice.setVisibility(View.VISIBLE);
				rlCertifyNotice.startAnimation(AnimationUtils.loadAnimation(MsgActivity.this, R.anim.footer_appear));
			}
		}, null);
	}


	private void getCertificateCar(final String plate, final int carID) {
		final Map<String, String> postParams = new HashMap<>();
		postParams.put("userID", UserConfig.getUserID() + "");
		postParams.put("plate", plate);

		notCancelPd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getCarCertificateURL(), postParams, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				notCancelPd.hide();
				if (result != null && result.isSuccess()) {
					Intent intent = new Intent(MsgActivity.this, CarCertificateActivity.class);
					// The certificate is attached only when the response has one. Plate and car ID
					// are always passed on.
					if (result.getData().containsKey("CarCertificateData")) {
						AppCarCertificate carCertificate = (AppCarCertificate) result.getData().get("CarCertificateData");
						if (carCertificate != null) {
							intent.putExtra("KEY_CAR_CERTIFICATE", carCertificate);
						}
					}
					intent.putExtra("plate", plate);
					intent.putExtra("carID", carID);
					startActivity(intent);
				} else {
					if (result != null) {
						showToast(result.getMessage() != null && !result.getMessage().isEmpty() ? result.getMessage() : "操作请求失败");
					} else {
						showToast("操作请求失败!");
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String message) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}
}
