/*
 * Shows one parking bill, lets the user pay it through Alipay, WeChat or BestPay, and tracks the
 * bill through its leave-by countdown, overdue top-up, cancel and delete actions. The bill either
 * arrives as a serialized extra or is fetched in initData. sendBillRequest, sendBillRequestFromPay
 * and requestOrder then replace the shared order field and redraw it through adJustViews,
 * showBillInfo, showPayType, showUsedDiscount and showUnpayList. Paying runs sendPayOrderRequest
 * and then pay, and each payment SDK reports back by its own path (an mHandler message, the
 * broadcast receiver, onActivityResult); each path either closes the page or re-reads the bill
 * three seconds later. A RefreshThread counts bill_out_time down every second and switches the
 * screen to top-up mode once the grace window has passed.
 */
package cn.com.pelrara.mobilepark.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppAuthPopupBO;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppBillExtra_1;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ParkEleDiscount;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.mobilepark.park.PopuGroupAdapter;
import cn.com.pelrara.mobilepark.setting.HelpActivity;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerError;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerR;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so a single onClick switch serves the pay button, the
 * unpaid-list toggle, the help or menu button and the vehicle-photo row.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = OrderDetailActivity.class.getSimpleName();
	private final static int RQF_PAY = 1;
	/**
	 * IDs of the two popup menu entries built in initData and matched in the popup item click
	 * listener; MENU_HELP follows MENU_DELETE, so the IDs are 1 and 2.
	 */
	private static final int MENU_DELETE = 1;
	private static final int MENU_HELP = MENU_DELETE + 1;
	/**
	 * Message code that RefreshThread sends to mHandler once the grace window has passed; it must
	 * differ from SDK_PAY_FLAG because both codes go through the same handler.
	 */
	private final static int TIME_OUT = 2;
	private BroadcastReceiver receiver = null;
	private View orderDetail;// 订单
	/**
	 * True while a countdown RefreshThread should keep looping. showBillInfo starts a thread only
	 * when this is false, and clearing it on timeout, on the bill-finish broadcast or in onDestroy
	 * ends the loop at its next check.
	 */
	private boolean bRunFlag = false;
	/**
	 * Seconds left until the leave-by deadline computed in showBillInfo; RefreshThread lowers it
	 * by one each second, and it turns negative once the deadline has passed.
	 */
	private long bill_out_time;
	private LinearLayout lly_bill_car_out_layout; // 订单出场布局
	private TextView tvOutTime;
	private LinearLayout lly_bill_out_time_layout;// 免费时间布局
	private CheckBox weiXinZhifuCheck, zhiFuBaoCheck;
	@BindView(R.id.tv_amount_payable)
	TextView tvAmountPayable;
	@BindView(R.id.tv_amount)
	TextView tvAmount;
	private TextView tvOrderTime;
	private TextView fapiaoText;
	@BindView(R.id.bill_fapiao_layout)
	LinearLayout billFapiaoLayout;
	@BindView(R.id.bill_fapiao_text)
	TextView billFapiaoText;
	@BindView(R.id.bill_paid_money)
	TextView billPaidMoney;
	@BindView(R.id.tv_order_code)
	TextView tvOrderCode;
	@BindView(R.id.tv_order_status)
	TextView tvOrderStatus;
	@BindView(R.id.tv_money)
	TextView tv_money;
	@BindView(R.id.tv_freemoney)
	TextView tv_freemoney;
	@BindView(R.id.tv_plate)
	TextView tvPlate;
	@BindView(R.id.tv_park)
	TextView tvPark;
	// 未缴费信息
	@BindView(R.id.tv_unpay_des)
	TextView tvUnpayDes;
	@BindView(R.id.tv_unpay_total_label)
	TextView tvUnpayTotalLabel;
	@BindView(R.id.tv_unpay_total)
	TextView tvUnpayTotal;
	private TextView tvInTime;
	// 当前账单信息
	@BindView(R.id.tv_amout_valid_time)
	TextView tvAmoutValidTime;
	@BindView(R.id.tv_cur_bill)
	TextView tvCurBill;

	// 当前账单信息
	@BindView(R.id.tv_stay_time)
	TextView tvStayTime;
	@BindView(R.id.ll_stay_time)
	LinearLayout llStayTime;

	// 展开收起按钮
	@BindView(R.id.tv_open_control)
	TextView tv_open_control;
	@BindView(R.id.ll_unpay_control)
	LinearLayout llUnpayControl;
	@BindView(R.id.v_check_car)
	View vCheckCar;
	@BindView(R.id.ll_unpay_list)
	LinearLayout llUnpayList;
	@BindView(R.id.ll_unpay)
	LinearLayout llUnpay;
	@BindView(R.id.ll_cur_bill)
	LinearLayout llCurBill;

	@BindView(R.id.rl_check_car)
	RelativeLayout rlCheckCar;
	@BindView(R.id.ll_parking_info)
	LinearLayout ll_parking_info;
	@BindView(R.id.tv_other_info)
	TextView tv_other_info;
	@BindView(R.id.tv_right_button)
	TextView tv_right_button;
	@BindView(R.id.ll_cur_bill_in_time)
	LinearLayout ll_cur_bill_in_time;
	@BindView(R.id.ll_pay_button)
	LinearLayout ll_pay_button;
	@BindView(R.id.ll_pay_info)
	LinearLayout ll_pay_info;
	@BindView(R.id.ll_unpay_info)
	LinearLayout ll_unpay_info;
	@BindView(R.id.ll_park_name)
	LinearLayout ll_park_name;
	@BindView(R.id.ll_order_freemoney)
	LinearLayout ll_order_freemoney;
	private int showType = 0;// 需要显示的账单类型 0:应用内账单，1、2:应用外账单，3:主动支付账单
	private int viewPayType = 0; // 0显示支付 1出场补缴
	/**
	 * Created with the activity on the main thread, so RefreshThread posts its per-second text
	 * updates through it.
	 */
	private Handler handle = new Handler();// 定时操作句柄

	/**
	 * Runs on the main thread and receives two codes: Alipay results, sent as SDK_PAY_FLAG from
	 * the background pay thread, and the RefreshThread timeout. Views can therefore be changed
	 * directly inside the switch.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (resultStatus.equals("9000")) {
					// A successful payment locks the bottom button as finished and hides the
					// top-right cancel button so the bill cannot be paid or cancelled twice.
					tv_right_button.setText("支付完成");
					tv_right_button.setEnabled(false);
					tv_right_button.setClickable(false);
					setBtnRightBtnVisible(View.GONE);
				}

				// Callers that passed the other extra as 1 get a paid broadcast and the page
				// closes. Any other outcome, a failed or cancelled payment included, shows a
				// non-cancelable wait dialog and re-reads the bill after 3000 ms.
				if (fromOther == 1 && resultStatus.equals("9000")) {
					sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
					finish();
				} else {
					// 刷新订单
					pd.show("正在刷新账单...", false);
					handle1.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (pd != null) {
								pd.hide();
							}
							// sendBillRequest does nothing if the activity is no longer running,
							// on top or alive, so a refresh that fires after the user has left the
							// page is dropped.
							sendBillRequest(order.getAppBillCode());
						}
					}, 3000);
				}

				break;
			}
			case TIME_OUT: {
				adJustPayViews();
				break;
			}
			default:
				break;
			}
		}
	};
	private CustomProgressDialog pd; // 等待提示条
	/**
	 * Left unregistered here; pay registers it with the app ID from the server's order data just
	 * before sending the WeChat request.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);// 创建一个未注册的实例
	private int fromOther = 0;// 来源标志，为1时支付完成后直接关闭页面
	private int payType = -1;// 支付方式默认值为-1，1:支付宝 2:微信 6:翼支付
	private CustomProgressDialog wxPay_pd;

	/**
	 * volatile because RefreshThread compares it with Thread.currentThread() on its own thread;
	 * assigning a newer thread makes an older one leave its loop at the next check.
	 */
	private volatile Thread thread;

	private AppBill order;// 订单信息
	private AppBillExtra_1 appEtraInfo;

	private LinearLayout llUsedDiscount;// 优惠信息
	private LinearLayout llDiscountInfo;// 优惠信息布局
	private LinearLayout fapiaoLayout;// 发票信息
	private LinearLayout lly_order_layout;// 按钮布局
	private LinearLayout payStyleLayout;// 支付方式

	private OrderDetailUnpayItemAdapter orderUnpayAdapter;// 未缴纳账单适配器
	/**
	 * Shared with orderUnpayAdapter, which builds its row views from this list. showUnpayList
	 * clears and refills it, and both help paths read its first record for type 10 bills.
	 */
	private List<UnpayRecord> orderUnpayLst = Collections.synchronizedList(new ArrayList<UnpayRecord>());

	private PaymentTask paymentTask;

	/**
	 * Tracks whether the unpaid-record list is expanded; starts collapsed, and the
	 * ll_unpay_control click flips it together with the label text.
	 */
	private boolean isUnpaySpread = false;
	private ImageButton ib_bill_help;// 更多按钮
	@BindView(R.id.cb_yzf)
	CheckBox cb_yzf; // 翼支付
	@BindView(R.id.rl_yzf)
	RelativeLayout rl_yzf;
	@BindView(R.id.v_yizhifu)
	View v_yizhifu;
	private CustomProgressDialog notCancelPd;

	/**
	 * Plate used for the by-plate lookup in initData; showBillInfo later replaces it with the
	 * plate of the bill being shown.
	 */
	private String curPlate = "";

	// 账单菜单弹窗
	private PopupWindow popupWindowIdentify;
	private ListView lv_group = null;

	/**
	 * Schedules the 3 second bill refresh after every payment outcome and after a server-side
	 * finishPay response.
	 */
	private static Handler handle1 = new Handler();// 定时操作句柄

	/**
	 * Holds the delete and help entries, filled once in initData and shown by showPopuWindow; its
	 * size also sets the popup height.
	 */
	private ArrayList<AppAuthPopupBO> popupData = new ArrayList<AppAuthPopupBO>();

	private View.OnClickListener rightListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView has to run before initData, because initData's display methods use the views,
		// dialogs and adapter created in initView; the receiver is registered last, once the views
		// exist.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detail_a);

		ButterKnife.bind(this);

		initView();
		initData();
		registerReceivers();
	}

	private void initView() {
		setPageTitle(getResources().getString(R.string.title_Order));
		initGoBack();

		// The top-right button cancels the bill through submit; it stays hidden until showBillInfo
		// shows it for bills with status 0 or 1.
		rightListener = new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		};
		setBtnRightBtn("取消帐单", rightListener);

		setBtnRightBtnVisible(View.GONE);
		weiXinZhifuCheck = (CheckBox) findViewById(R.id.cb_wx);
		zhiFuBaoCheck = (CheckBox) findViewById(R.id.cb_zfb);
		// All three pay boxes start unchecked; showPayType later checks exactly one of the enabled
		// ones.
		zhiFuBaoCheck.setChecked(false);
		weiXinZhifuCheck.setChecked(false);
		cb_yzf.setChecked(false);
		// The three pay boxes act as a radio group. Checking one unchecks the other two and sets
		// payType to 1, 2 or 6. When a box is unchecked while neither other box is checked, the
		// listener checks it again, so the user cannot clear the last selection. The unchecks this
		// causes find the newly checked box already set and do nothing.
		zhiFuBaoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					weiXinZhifuCheck.setChecked(false);
					cb_yzf.setChecked(false);
					payType = 1;
				} else {
					if (weiXinZhifuCheck.isChecked() || cb_yzf.isChecked()) {
						// do nothing
					} else {
						zhiFuBaoCheck.setChecked(true);
					}
				}
			}
		});
		// Same radio-group logic as the Alipay box, with payType 2 for WeChat.
		weiXinZhifuCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					zhiFuBaoCheck.setChecked(false);
					cb_yzf.setChecked(false);
					payType = 2;
				} else {
					if (zhiFuBaoCheck.isChecked() || cb_yzf.isChecked()) {
						// do nothing
					} else {
						weiXinZhifuCheck.setChecked(true);
					}
				}
			}
		});

		// Same radio-group logic for the BestPay box, with payType 6.
		cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					weiXinZhifuCheck.setChecked(false);
					zhiFuBaoCheck.setChecked(false);
					payType = 6;
				} else {
					if (weiXinZhifuCheck.isChecked() || zhiFuBaoCheck.isChecked()) {
						// do nothing
					} else {
						cb_yzf.setChecked(true);
					}
				}
			}
		});
		// These views are found by ID instead of bound; fapiaoLayout and fapiaoText are the same
		// views as the bound billFapiaoLayout and billFapiaoText.
		payStyleLayout = (LinearLayout) findViewById(R.id.order_pay_style);
		fapiaoLayout = (LinearLayout) findViewById(R.id.bill_fapiao_layout);
		fapiaoText = (TextView) findViewById(R.id.bill_fapiao_text);
		lly_order_layout = (LinearLayout) findViewById(R.id.order_detail_bottom);

		// 优惠打折缺省不显示布局
		llDiscountInfo = (LinearLayout) findViewById(R.id.ll_discount_info);
		llUsedDiscount = (LinearLayout) findViewById(R.id.ll_used_discount);

		lly_bill_car_out_layout = (LinearLayout) findViewById(R.id.bill_out_park);
		lly_bill_out_time_layout = (LinearLayout) findViewById(R.id.bill_out_time_layout);
		tvInTime = (TextView) findViewById(R.id.tvInTime);
		tvOutTime = (TextView) findViewById(R.id.tvOutTime);
		tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
		progressBar = findViewById(R.id.progressBar);
		orderDetail = findViewById(R.id.orderDetail);
		ib_bill_help = (ImageButton) findViewById(R.id.ib_bill_help);
		ib_bill_help.setOnClickListener(this);
		pd = new CustomProgressDialog(this);
		llUnpayControl.setOnClickListener(this);
		// The adapter is never attached to a list view; showUnpayList calls its getView directly
		// to build the rows.
		orderUnpayAdapter = new OrderDetailUnpayItemAdapter(OrderDetailActivity.this, orderUnpayLst);

		tv_right_button.setOnClickListener(this);
		wxPay_pd = new CustomProgressDialog(this);
		// The WeChat wait dialog cannot be cancelled by the user; only the pay-finish broadcast,
		// onRestart or onDestroy closes it.
		wxPay_pd.setCancelable(false);
		ib_bill_help.setVisibility(View.GONE);
		lly_order_layout.setVisibility(View.GONE);
		rlCheckCar.setOnClickListener(this);

		// The adapter reports clicks from inside its rows; code 14 opens the photo viewer for the
		// record stored in the clicked view's tag.
		orderUnpayAdapter.setOnUserClickListener(new OnUserClickListener() {
			@Override
			public void onUserClick(View view, int clickID) {
				// 14: 查看未缴记录的车辆图片
				if (clickID == 14) {
					UnpayRecord record = (UnpayRecord) view.getTag();
					if (record != null) {
						Intent it = new Intent(OrderDetailActivity.this, CarViewActivity.class);
						// With a plate photo URL the plate photo comes first and the panorama
						// second, joined by a comma; without one, only the panorama URL is sent.
						if (record.getPlateURL() != null && !record.getPlateURL().equals("")) {
							it.putExtra("imgUrls", record.getPlateURL() + "," + record.getPanoramaURL());
						} else {
							it.putExtra("imgUrls", record.getPanoramaURL());
						}
						it.putExtra("plate", record.getPlate());
						it.putExtra("isRoadside", 1);
						it.putExtra("parkID", record.getParkID());
						it.putExtra("parkingSpaceCode", record.getParkingSpaceCode());
						it.putExtra("recordTime", record.getStartTime());
						startActivity(it);
					}
				}
			}
		});

		this.notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);
		// BestPay task bound to this activity; pay hands it the signed BestPay string, and the
		// result comes back through onActivityResult.
		paymentTask = new PaymentTask(this);
	}

	private void initData() {
		showType = getIntent().getIntExtra("showType", 0);
		fromOther = getIntent().getIntExtra("other", 0);
		payType = getIntent().getIntExtra("pay_type", -1);
		// The detail body stays invisible until bill data has been drawn, either directly in case
		// 0 or later in adJustViews.
		orderDetail.setVisibility(View.INVISIBLE);
		Bundle bundle = getIntent().getExtras();

		switch (showType) {
		case 0: {
			// 应用内的账单展示
			if (bundle != null && bundle.getSerializable("bill") != null) {
				order = (AppBill) bundle.getSerializable("bill");
				showBillInfo(order);
				showPayType(order, payType);// 显示账单支付方式
				showUsedDiscount(order.getDiscountList());// 显示账单打折信息
				// Bills of type 8 and 10 are drawn from the extra first and then fetched again
				// with showType set to 2, because their full details come from the server; all
				// other types show their unpaid records from the extra.
				if (order.getType() != 8
						&& order.getType() != 10) {
					// 显示未缴纳账单，并计算相应金额
					showUnpayList(order.getUnpayRecordList());
				} else {
					showType = 2;// 需要再次请求获取详细信息
					sendBillRequest(order.getAppBillCode());
				}
			} else {
				// Without a bill extra, the discount and pay areas are hidden and only the empty
				// body is shown.
				llDiscountInfo.setVisibility(View.GONE);
				ll_pay_button.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.GONE);
			orderDetail.setVisibility(View.VISIBLE);
		}
			break;
		case 1:
		case 2: {
			// Out-of-app bill: the plate is kept for the fallback lookup.
			curPlate = getIntent().getStringExtra("plate");
			// 应用外的账单展示
			String orderCode = getIntent().getStringExtra("orderCode");
			// An empty or missing order code falls back to the latest bill for the plate.
			if (orderCode != null && !"".equalsIgnoreCase(orderCode)) {
				sendBillRequest(orderCode);
			} else {
				sendBillRequestFromPay(curPlate);
			}
		}
			break;
		case 3: {
			if (bundle != null && bundle.getSerializable("bill") != null) {
				order = (AppBill) bundle.getSerializable("bill");

				// Case 3 only fetches the bill; showType becomes 2 for type 8 bills and 0 for all
				// others. Nothing is fetched when the bill has no code.
				if (order != null && order.getType() == 8) {
					showType = 2;
				} else {
					showType = 0;
				}

				if (order != null && order.getAppBillCode() != null && !order.getAppBillCode().equals("")) {
					sendBillRequest(order.getAppBillCode());
				}
			}
		}
			break;
		default:
			// 不显示账单内容
			break;
		}

		// The popup menu is built here in a fixed order: delete first, help second.
		AppAuthPopupBO model = new AppAuthPopupBO();
		model.setDisplay("删除账单");
		model.setResID(R.drawable.bill_delete);
		model.setID(MENU_DELETE);
		popupData.add(model);
		AppAuthPopupBO moldel1 = new AppAuthPopupBO();
		moldel1.setDisplay("我要求助");
		moldel1.setResID(R.drawable.bill_help);
		moldel1.setID(MENU_HELP);
		popupData.add(moldel1);
	}

	/**
	 * Collapses discounts with the same name into one row with a count and keeps the first-seen
	 * order. For example, names A, B, A give the rows "A X 2" and "B". A null or empty list
	 * returns early and leaves the discount area as it was.
	 */
	private void showUsedDiscount(List<ParkEleDiscount> discountList) {
		// 显示打折金额项,去掉重复
		if (null == discountList || discountList.size() == 0) {
			return;
		}

		// 清空值
		llUsedDiscount.removeAllViews();

		// The map counts each name, while the list records first appearances, because a HashMap
		// alone would not keep any order.
		Map<String, Integer> map = new HashMap<String, Integer>();
		List<String> discountNameList = new ArrayList<String>();

		for (int k = 0; k < discountList.size(); k++) {
			if (map.containsKey(discountList.get(k).getDiscountName())) {
				Integer tempValue = map.get(discountList.get(k).getDiscountName());
				tempValue += 1;
				map.put(discountList.get(k).getDiscountName(), tempValue);
			} else {
				map.put(discountList.get(k).getDiscountName(), 1);
				discountNameList.add(discountList.get(k).getDiscountName());
			}
		}

		if (discountNameList.size() > 0) {
			LayoutInflater inflater = getLayoutInflater();
			for (int i = 0; i < discountNameList.size(); i++) {
				LinearLayout layoutItem = (LinearLayout) inflater.inflate(R.layout.used_discount_item, null);
				TextView tvItemLabel = (TextView) layoutItem.findViewById(R.id.tv_item_label);
				TextView tvDiscountName = (TextView) layoutItem.findViewById(R.id.tv_discount_name);
				String name = discountNameList.get(i);
				// Only the first row shows the section label; later rows keep its space as
				// INVISIBLE so the names line up.
				if (i == 0) {
					tvItemLabel.setVisibility(View.VISIBLE);
				} else {
					tvItemLabel.setVisibility(View.INVISIBLE);
				}
				if (map.get(name) > 1) {
					tvDiscountName.setText(String.format("%s X %d", name, map.get(name)));
				} else {
					tvDiscountName.setText(name);
				}
				llUsedDiscount.addView(layoutItem);
			}
			llDiscountInfo.setVisibility(View.VISIBLE);
		} else {
			llDiscountInfo.setVisibility(View.GONE);
		}
	}

	private View progressBar;

	/**
	 * @param billList
	 * @category 显示未缴纳金额相关信息
	 */
	private void showUnpayList(List<UnpayRecord> billList) {
		// Precondition: order must already be set, since the display flag is read from it. An
		// empty or null list hides the whole unpaid section.
		if (billList == null || billList.size() == 0) {
			llUnpay.setVisibility(View.GONE);
			ll_unpay_info.setVisibility(View.GONE);
			return;
		} else {
			ll_unpay_info.setVisibility(View.VISIBLE);
			llCurBill.setVisibility(View.VISIBLE);
		}
		orderUnpayLst.clear();
		orderUnpayLst.addAll(billList);
		// Park names appear in the unpaid rows only when the bill is not paid on someone else's
		// behalf (flag 0).
		if (order.getPayForOtherFlag() == 0) {// 根据标志显示或隐藏停车场名称
			orderUnpayAdapter.setShowParkName(true);
		} else {
			orderUnpayAdapter.setShowParkName(false);
		}
		orderUnpayAdapter.notifyDataSetChanged();

		// 统计总金额
		BigDecimal total = new BigDecimal(BigInteger.ZERO);

		if (orderUnpayLst != null && orderUnpayLst.size() > 0) {
			llUnpayList.removeAllViews();
			for (int k = 0; k < orderUnpayLst.size(); k++) {
				// Rows are built by the adapter and added to a plain LinearLayout; each row's tag
				// holds its record so the adapter's click callback can read it back.
				View tempView = orderUnpayAdapter.getView(k, null, llUnpayList);
				tempView.setTag(orderUnpayLst.get(k));
				LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				llUnpayList.addView(tempView, recordParams);
				// 总金额进行累加，注意用BigDecimal
				total = total.add(orderUnpayLst.get(k).getShould());
			}
		}
		// The total is the exact BigDecimal sum of every record's amount due, rounded half-up to
		// two decimals; for example, 3.005 plus 1.2 gives 4.205, which is shown as 4.21.
		tvUnpayTotal.setText(String.format("%s", total.setScale(2, BigDecimal.ROUND_HALF_UP)));
	}

	/**
	 * Dispatches the clicks registered in initView; the photo-row branch reads order, so it relies
	 * on a bill having been loaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_button:// 订单，补缴，支付等提交按钮
			// invalid returns false only when WeChat is selected and its client is missing; the
			// user is then asked to install it or pick another method.
			if (!invalid()) {
				showToast("请先安装微信或者更换支付方式");
				return;
			}
			// viewPayType 0 starts a payment with the selected method; 1 means the bill is in
			// top-up mode, so the server is first asked for the current order.
			if (viewPayType == 0) {// 发起支付
				sendPayOrderRequest(payType);
			} else {// 查询订单，已经申请出场的订单补缴
				requestOrder();
			}
			break;
		case R.id.ll_unpay_control: // 展开未缴纳收起
			if (isUnpaySpread) {
				llUnpayList.setVisibility(View.GONE);
				tv_open_control.setText("展开");
				isUnpaySpread = false;
			} else {
				llUnpayList.setVisibility(View.VISIBLE);
				tv_open_control.setText("收起");
				isUnpaySpread = true;
			}
			break;
		case R.id.ib_bill_help:
			onHelp(v);
			break;
		case R.id.rl_check_car: // 查看车辆
			Intent it = new Intent(this, CarViewActivity.class);
			it.putExtra("imgUrls", order.getImageURLs());
			it.putExtra("plate", tvPlate.getText().toString().trim());
			// Types 8, 9 and 10 open the viewer in roadside mode (isRoadside 1); every other type
			// uses 0.
			if (order.getType() == 8 || order.getType() == 10 || order.getType() == 9) {
				it.putExtra("isRoadside", 1);
			} else {
				it.putExtra("isRoadside", 0);
			}
			it.putExtra("parkID", order.getParkID());
			it.putExtra("parkingSpaceCode", "");
			// When the extra info has not been parsed yet, the record time is sent as an empty
			// string.
			it.putExtra("recordTime", appEtraInfo == null ? "" : StringUtil.formatDate(appEtraInfo.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true in every case except WeChat (payType 2) selected with no WeChat client
	 * installed.
	 */
	private boolean invalid() {
		return !(payType == 2 && !PelraraApplication.isWXClientInstalled(this));
	}

	/**
	 * Cancels the bill on the server; only a successful reply closes the page, and a server
	 * message, when present, replaces the default failure text.
	 */
	private void submit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", "" + UserConfig.getUserID());
		params.put("orderCode", order.getAppBillCode());
		wxPay_pd.show(getResources().getString(R.string.pd_sumbit));
		NetUtil.request(this, NetUrl.cancelOrderURL(), params, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo info) {
				wxPay_pd.hide();
				if (info != null && info.isSuccess()) {
					showToast("取消帐单成功");
					finish();
				} else {
					String errorMsg = "取消账单单失败!";
					if (info != null && info.getMessage() != null && !info.getMessage().isEmpty()) {
						errorMsg = info.getMessage();
					}
					showToast(errorMsg);
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String des) {
				wxPay_pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				wxPay_pd.hide();
			}
		});
	}

	/**
	 * Bills with status 3 or 4 open the delete/help popup; any other status goes straight to the
	 * help page with the bill's park, plate and entry time.
	 */
	private void onHelp(View v) {
		if (order == null) {
			showToast("数据获取异常");
			return;
		}

		// 状态为3或4的账单显示账单菜单，其余跳转求助页面
		if (order.getStatus() == 3 || order.getStatus() == 4) {
			showPopuWindow(v);
		} else {
			Intent intent = new Intent(this, HelpActivity.class);
			// Type 10 bills take park, plate and start time from the first unpaid record instead
			// of the bill itself.
			if (order.getType() == 10) {
				if (orderUnpayLst != null && orderUnpayLst.size() > 0) {
					intent.putExtra("parkID", orderUnpayLst.get(0).getParkID());
					intent.putExtra("parkName", orderUnpayLst.get(0).getParkName());
					intent.putExtra("plate", orderUnpayLst.get(0).getPlate());

					if (orderUnpayLst.get(0).getStartTime() != null) {
						intent.putExtra("billInTime", orderUnpayLst.get(0).getStartTime());
					}

					// The whole unpaid list is wrapped in a ResultInfo data map under
					// unpayRecordList so that it can travel as one extra.
					ResultInfo info = new ResultInfo();
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("unpayRecordList", orderUnpayLst);
					info.setData(data);
					intent.putExtra("unpayRecordList", info);
				}
			} else {
				intent.putExtra("parkID", order.getParkID());
				intent.putExtra("parkName", order.getParkName());
				intent.putExtra("plate", order.getPs1());
				// The extra JSON is parsed again here, which also refreshes appEtraInfo for later
				// use; the entry time is added only when parsing returns an object.
				appEtraInfo = DataAccessFacade.gson.fromJson(order.getExtra(), AppBillExtra_1.class);
				if (appEtraInfo != null) {
					intent.putExtra("billInTime", StringUtil.formatDate(appEtraInfo.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
				}
			}
			startActivity(intent);
		}
	}

	/**
	 * Listens for the WeChat pay result and for a finished-bill notice; the receiver stays
	 * registered until onDestroy.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_BILL_FINISH"); // 获取订单信息广播
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive" + intent.getAction());
				int rst = -1;
				if ("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH".equals(intent.getAction())) {
					// 微信支付返回结果
					rst = intent.getIntExtra("result", -1);
					wxPay_pd.hide();
					// Result 0 is success. -1 is also the default when the extra is missing, so in
					// that case the user is asked to log in to WeChat and try again.
					if (rst == 0) {
						tv_right_button.setText("支付完成");
						tv_right_button.setEnabled(false);
						tv_right_button.setClickable(false);
						setBtnRightBtnVisible(View.GONE);
					} else if (rst == -1) {
						showToast("请登录微信后重试或者选择其他支付方式" + rst);
					}

					// Same close-or-refresh rule as the Alipay handler: close only for
					// other-caller pages on success, otherwise re-read the bill after 3000 ms.
					if (fromOther == 1 && rst == 0) {
						sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
						finish();
					} else {
						pd.show("正在刷新账单...", false);
						handle1.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (pd != null) {
									pd.hide();
								}
								sendBillRequest(order.getAppBillCode());
							}
						}, 3000);
					}
				} else if ("com.pxteche.mobilepark.BROADCAST_BILL_FINISH".equals(intent.getAction())) {
					pd.hide();
					// A finished-bill notice stops the countdown and re-reads the bill only when
					// its code matches the bill on screen, ignoring case; anything else just hides
					// the discount area.
					ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra("result");
					if (resultInfo != null && resultInfo.isSuccess()) {
						AppBill billInfo = (AppBill) resultInfo.getData().get("bill");
						if (billInfo != null && billInfo.getAppBillCode().equalsIgnoreCase(order.getAppBillCode())) {
							bRunFlag = false;
							lly_bill_out_time_layout.setVisibility(View.GONE);
							sendBillRequest(billInfo.getAppBillCode());
						} else {
							llDiscountInfo.setVisibility(View.GONE);
						}
					} else {
						llDiscountInfo.setVisibility(View.GONE);
					}
				}
			}
		};
		// From API 33, the receiver is registered as not exported, so only broadcasts sent from
		// inside this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * @param order
	 * @category 根据账单信息设置可以显示的支付方式
	 */
	private void showPayType(AppBill order, int payType) {
		// paySupport 0 enables both Alipay and WeChat, a negative value disables them and the pay
		// button, and a positive value is read as a bitmask. In the 0 and negative cases the
		// BestPay row is left as the layout set it.
		int paySupport = order.getSupportPayType();
		boolean selectStatus = false;
		if (paySupport == 0) {
			// 需要显示所有状态
			weiXinZhifuCheck.setEnabled(true);
			zhiFuBaoCheck.setEnabled(true);
		} else if (paySupport < 0) {
			zhiFuBaoCheck.setEnabled(false);
			weiXinZhifuCheck.setEnabled(false);
			tv_right_button.setEnabled(false);
		} else { // 位运算 第1位表示支付宝、第2位表示微信、第6位表示翼支付
			// Example: paySupport 35 is binary 100011, so bits 0, 1 and 5 are set and Alipay,
			// WeChat and BestPay are all enabled; a value of 2 enables WeChat only and hides the
			// BestPay row.
			if (((paySupport >> 0) & 1) == 1) {
				zhiFuBaoCheck.setEnabled(true);
			} else {
				zhiFuBaoCheck.setEnabled(false);
			}
			if (((paySupport >> 1) & 1) == 1) {
				weiXinZhifuCheck.setEnabled(true);
			} else {
				weiXinZhifuCheck.setEnabled(false);
			}
			if (((paySupport >> 5) & 1) == 1) {
				rl_yzf.setVisibility(View.VISIBLE);
				v_yizhifu.setVisibility(View.VISIBLE);
				cb_yzf.setEnabled(true);
			} else {
				rl_yzf.setVisibility(View.GONE);
				v_yizhifu.setVisibility(View.GONE);
				cb_yzf.setEnabled(false);
			}
		}
		// The method requested by the caller is checked only if it is enabled; checking a box
		// fires its listener, which also sets payType.
		if (payType == 1) {
			if (zhiFuBaoCheck.isEnabled()) {
				zhiFuBaoCheck.setChecked(true);
				selectStatus = true;
			}
		} else if (payType == 2) {
			if (weiXinZhifuCheck.isEnabled()) {
				weiXinZhifuCheck.setChecked(true);
				selectStatus = true;
			}
		} else if (payType == 6) { // 翼支付默认选中状态
			if (cb_yzf.isEnabled()) {
				cb_yzf.setChecked(true);
				selectStatus = true;
			}
		}
		// If the requested method is unavailable, the first enabled box wins in the order Alipay,
		// WeChat, BestPay; if none is enabled, nothing is checked and payType keeps its value.
		if (!selectStatus) {
			if (zhiFuBaoCheck.isEnabled()) {
				zhiFuBaoCheck.setChecked(true);
			} else if (weiXinZhifuCheck.isEnabled()) {
				weiXinZhifuCheck.setChecked(true);
			} else if (cb_yzf.isEnabled()) {
				cb_yzf.setChecked(true);
			}
		}
	}

	/**
	 * Fills every bill field and picks which areas, buttons and countdown to show from the bill's
	 * type and status. It parses the extra JSON into appEtraInfo and uses the result without a
	 * null check, so the bill is expected to carry it.
	 */
	private void showBillInfo(AppBill order) {
		long billDate = order.getCreateTime().getTime();
		long bill_out_mills = 0;
		Date systemDate = null;

		// Server time is used when the bill carries it, so the countdown does not depend on the
		// phone's clock; otherwise the phone's time is used.
		if (order.getSystemTime() == null) {
			systemDate = new Date();
		} else {
			systemDate = order.getSystemTime();
		}
		long curTime = systemDate.getTime();

		appEtraInfo = DataAccessFacade.gson.fromJson(order.getExtra(), AppBillExtra_1.class);
		// The leave-by deadline is the creation time plus the paid validity minus the notice
		// period, floored at zero. Example: validity 900000 ms and 5 notice minutes give 600000
		// ms; if the bill was created 4 minutes ago, bill_out_time is (600000 - 240000) / 1000 =
		// 360 seconds.
		bill_out_mills = appEtraInfo.getAmountValidTime() - order.getPaymentNoticeMinute() * 60 * 1000;
		if (bill_out_mills < 0) {
			bill_out_mills = 0;
		}
		bill_out_time = (billDate + bill_out_mills - curTime) / 1000;

		tvOrderCode.setText(StringUtil.replaceTongTongOrLuluByOfficalTag(order.getAppBillCode()));
		tvOrderStatus.setText(OrderBO.ORDER_STATUS_MAP.get(Integer.toString(order.getStatus())));
		tvAmountPayable.setText(String.format("%.2f元", order.getPaid()));
		tvAmount.setText(String.format("%.2f元", order.getTotal()));
		// Amount still owed is total minus paid minus free money, computed in double; for example,
		// 10.00 - 3.00 - 2.00 shows 5.00.
		tv_money.setText(String.format("%.2f", (order.getTotal().doubleValue() - order.getPaid().doubleValue() - order.getFreeMoney())));
		fapiaoText.setText(order.getIsPrintInvoice() > 0 ? "已开发票" : "未开发票");

		tvPlate.setText(StringUtil.getString(order.getPs1()));
		curPlate = order.getPs1(); // 获取当前账单的车牌
		tvPark.setText(StringUtil.getString(order.getParkName()));
		tvInTime.setText(StringUtil.formatDate(appEtraInfo.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
		tvOutTime.setText(StringUtil.formatDate(appEtraInfo.getOutTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
		tvOrderTime.setText(StringUtil.formatDate(order.getCreateTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));

		if (appEtraInfo.getParkingAmount() != null) {
			tvCurBill.setText(String.format("%s元", appEtraInfo.getParkingAmount().setScale(2, BigDecimal.ROUND_HALF_UP)));
		}

		if (order.getType() == 8) {
			lly_bill_car_out_layout.setVisibility(View.VISIBLE);
		} else if (order.getType() == 9) {
			lly_bill_car_out_layout.setVisibility(View.GONE);
			if (appEtraInfo.getParkingTime() != null) {
				llStayTime.setVisibility(View.VISIBLE);
				tvStayTime.setText(StringUtil.getDurationFromMin(appEtraInfo.getParkingTime()));
			}
		}
		// Only unpaid states 0 and 1 show the pay area, the pay methods and the cancel button.
		if (order.getStatus() == 0 || order.getStatus() == 1) {
			lly_order_layout.setVisibility(View.VISIBLE);
			payStyleLayout.setVisibility(View.VISIBLE);
			setBtnRightBtnVisible(View.VISIBLE);
		} else {
			lly_order_layout.setVisibility(View.GONE);
			setBtnRightBtnVisible(View.GONE);
			payStyleLayout.setVisibility(View.GONE);
		}

		// The invoice row appears only for statuses 2 and 3.
		if (order.getStatus() == 2 || order.getStatus() == 3) {
			fapiaoLayout.setVisibility(View.VISIBLE);
		} else {
			fapiaoLayout.setVisibility(View.GONE);
		}

		// Status 3 shows the exit layout for all types except 9, in addition to the type-based
		// choice above.
		if (order.getType() != 9 && order.getStatus() == 3) {
			lly_bill_car_out_layout.setVisibility(View.VISIBLE);
		}

		// 计算可离场剩余时间
		if (order.getType() == 1 && order.getStatus() == 2
				&& ((bill_out_time > 0) || (bill_out_time <= 0 && (Math.abs(bill_out_time) < order.getPaymentNoticeMinute() * 60)))) {
			// Reached for type 1 bills with status 2 that are either before the deadline or less
			// than the notice period past it. Example with 5 notice minutes: 120 seconds left
			// shows "请于2分0秒", and -100 shows the free-time-up view; in both cases a countdown
			// thread is started.
			tvAmoutValidTime.setVisibility(View.VISIBLE);
			if (bill_out_time > 0) {
				int minutes = (int) (bill_out_time / 60);
				int seconds = (int) (bill_out_time - minutes * 60);
				tvAmoutValidTime.setText(String.format("请于%d分%d秒内离开停车场", minutes, seconds));
				lly_bill_out_time_layout.setVisibility(View.VISIBLE);
				tvAmoutValidTime.setVisibility(View.VISIBLE);
			} else {
				adJustAlreadyPayViews();
			}

			// bRunFlag makes sure only one countdown thread is started per run, even though
			// showBillInfo is called again on every refresh.
			if (!bRunFlag) {
				bRunFlag = true;
				thread = new Thread(new RefreshThread(order));
				thread.start();
			}
		} else if (order.getStatus() == 2 && bill_out_time <= 0 && Math.abs(bill_out_time) > order.getPaymentNoticeMinute() * 60) {
			// Reached for status 2 bills more than the notice period past the deadline, for
			// example -400 seconds with 5 minutes; adJustPayViews acts only on type 1. A value
			// exactly equal to the notice period matches neither branch.
			adJustPayViews();
		}

		// Types 1, 9 and 20 show the accrued amount and parking-time area.
		if (order.getType() == 1 || order.getType() == 9 || order.getType() == 20) { // 展示已经产生金额以及计费时间
			ll_parking_info.setVisibility(View.VISIBLE);
		} else {
			ll_parking_info.setVisibility(View.GONE);
		}
		// 类型20的账单不显示操作按钮
		if (order.getType() == 20) {
			setBtnRightBtnVisible(View.GONE);
		}

		// Closed states 3 and 4 swap the help icon for the "more" icon, which onHelp turns into
		// the popup menu, and they hide the countdown.
		if (order.getStatus() == 3 || order.getStatus() == 4) {
			ib_bill_help.setImageResource(R.drawable.park_detail_more);
			lly_bill_out_time_layout.setVisibility(View.GONE);
		} else {
			ib_bill_help.setImageResource(R.drawable.help);
		}

		ib_bill_help.setVisibility(View.VISIBLE);

		if (order.getPayForOtherFlag() == 0) {// 根据标志显示或隐藏停车场名称
			ll_park_name.setVisibility(View.VISIBLE);
			orderUnpayAdapter.setShowParkName(true);
		} else {
			ll_park_name.setVisibility(View.GONE);
			orderUnpayAdapter.setShowParkName(false);
		}

		// The vehicle-photo row is shown only when the bill has a non-empty image URL string.
		if (order.getImageURLs() != null && !order.getImageURLs().equals("")) {
			rlCheckCar.setVisibility(View.VISIBLE);
			vCheckCar.setVisibility(View.VISIBLE);
		} else {
			rlCheckCar.setVisibility(View.GONE);
			vCheckCar.setVisibility(View.GONE);
		}

		// 免单面额前端展示
		if (order.getFreeMoney() > 0) {
			// Free money is shown as a negative amount; for example, 2.5 shows "-2.50元".
			ll_order_freemoney.setVisibility(View.VISIBLE);
			tv_freemoney.setText(String.format("-%.2f元", order.getFreeMoney()));
		} else {
			ll_order_freemoney.setVisibility(View.GONE);
		}
	}

	/**
	 * Redraws the page for a freshly fetched bill. It returns without doing anything if this.order
	 * is still null, so every caller assigns the fetched bill to order before calling.
	 */
	private void adJustViews(AppBill order) {
		if (this.order == null) {
			return;
		}
		this.order = order;
		orderDetail.setVisibility(View.VISIBLE);
		lly_bill_out_time_layout.setVisibility(View.GONE);
		tvAmoutValidTime.setVisibility(View.GONE);
		// Resets to normal pay mode with a "支付" button first; the showBillInfo call below may
		// switch to the countdown or top-up mode again.
		viewPayType = 0;// 支付页面显示
		tv_right_button.setText("支付");
		tv_other_info.setVisibility(View.GONE);
		ll_pay_info.setVisibility(View.VISIBLE);

		// 类型20的账单不显示操作按钮
		if (order.getType() == 20) {
			setBtnRightBtnVisible(View.GONE);
		}

		ib_bill_help.setVisibility(View.VISIBLE);

		showBillInfo(order);
		showPayType(order, payType);

		if (order.getStatus() == 3 || order.getStatus() == 4) {
			ib_bill_help.setImageResource(R.drawable.park_detail_more);
			lly_bill_out_time_layout.setVisibility(View.GONE);
		} else {
			ib_bill_help.setImageResource(R.drawable.help);
		}
	}

	private void unregisterReceivers() {
		unregisterReceiver(receiver);
	}

	/**
	 * Closes all three progress dialogs, ends the countdown loop and unregisters the receiver; if
	 * this activity was the task root, it starts the home screen so that leaving the bill does not
	 * leave the app.
	 */
	@Override
	protected void onDestroy() {

		if (pd != null) {
			pd.dismiss();
		}

		if (wxPay_pd != null) {
			wxPay_pd.dismiss();
			wxPay_pd = null;
		}
		if (this.notCancelPd != null) {
			this.notCancelPd.dismiss();
			this.notCancelPd = null;
		}
		if (bRunFlag) {
			bRunFlag = false;
		}

		unregisterReceivers();
		// 回退到应用主页面
		if (isTaskRoot()) {
			Intent intent = new Intent(this, V3HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		super.onDestroy();
	}

	/**
	 * Countdown worker started by showBillInfo. Each second it lowers bill_out_time, posts the new
	 * text to the main thread, and after the grace window sends TIME_OUT and stops.
	 */
	public class RefreshThread implements Runnable {

		/**
		 * The bill at start time; its notice minutes define the grace window even if the
		 * activity's order field is replaced later.
		 */
		private AppBill order = null;

		public RefreshThread(AppBill order) {
			this.order = order;
		}

		@SuppressWarnings("static-access")
		@Override
		public void run() {
			// The loop ends when bRunFlag is cleared or when a newer thread has replaced this one
			// in the thread field.
			while (bRunFlag && thread == Thread.currentThread()) {
				try {
					// The value is lowered before the one-second sleep, so each posted update
					// shows the next second's value.
					bill_out_time = bill_out_time - 1;
					Thread.currentThread().sleep(1000);
					handle.post(new Runnable() {
						@Override
						public void run() {
							// Before the deadline the minutes and seconds are redrawn; for
							// example, 125 gives 2 minutes and 5 seconds.
							if (bill_out_time > 0) {
								int minutes = (int) (bill_out_time / 60);
								int seconds = (int) (bill_out_time - minutes * 60);
								tvAmoutValidTime.setText(String.format("请于%d分%d秒内离开停车场", minutes, seconds));
							} else if (bill_out_time <= 0 && ((Math.abs(bill_out_time) < RefreshThread.this.order.getPaymentNoticeMinute() * 60))) {
								// Inside the grace window the free-time-up view is shown again on
								// every tick.
								adJustAlreadyPayViews();
							}
						}
					});
					// Once the value is more than the notice period past the deadline, for example
					// -301 with 5 minutes, TIME_OUT switches to top-up mode and the loop ends.
					if (bill_out_time <= 0 && Math.abs(bill_out_time) > this.order.getPaymentNoticeMinute() * 60) { // 超时
						mHandler.sendEmptyMessage(TIME_OUT);
						bRunFlag = false;
					}
				} catch (InterruptedException e) {
					// An interrupted sleep is only logged; the loop keeps running until the flag
					// or thread check fails.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	/**
	 * If the WeChat wait dialog is still showing when the user comes back, no result broadcast has
	 * closed it, so the dialog is closed, the user is asked to pay again and the button is
	 * re-enabled.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if ((wxPay_pd != null) && wxPay_pd.isShowing()) {
			wxPay_pd.hide();
			if (order != null && payType == 2) {
				showToast("请重新支付");
				tv_right_button.setEnabled(true);
				tv_right_button.setClickable(true);
			}
		}
	}

	/**
	 * Top-up path: asks the server for the plate's current order at this park. An orderList reply
	 * hands the first order to OrderPayActivity and closes this page; a billList reply redraws
	 * this page with the first bill.
	 */
	private void requestOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		params.put("plate", order.getPs1());
		params.put("parkID", order.getParkID() + "");

		pd.show(getResources().getString(R.string.pd_query));
		// The button is disabled while the request runs and re-enabled in every callback to block
		// double submits.
		tv_right_button.setClickable(false);
		tv_right_button.setEnabled(false);
		NetUtil.request(this, NetUrl.askOrderURL(), params, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo info) {
				pd.hide();
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
				if (info != null && info.isSuccess() && info.getData() != null) {
					List<?> billList = null;
					if (info.getData().containsKey("orderList")) {
						billList = (List<?>) info.getData().get("orderList");
						if (billList != null && billList.size() > 0) {
							Intent intent = new Intent(OrderDetailActivity.this, OrderPayActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("order", (Serializable) billList.get(0));
							// The full reply is passed on only when it carries usedDiscounts, so
							// the pay page can show the parking discounts.
							if (info.getData().containsKey("usedDiscounts") &&
								(List<?>) info.getData().get("usedDiscounts")!= null &&
								billList.size() > 0) {//接口返回停车优惠，需要显示在支付上
								intent.putExtra("result",info);
							}
							startActivity(intent);
							finish();
						}
					} else if (info.getData().containsKey("billList")) {
						billList = (List<?>) info.getData().get("billList");
						if (billList != null && billList.size() > 0) {
							order = ((AppBill) billList.get(0));
							adJustViews((AppBill) billList.get(0));
						}
						tv_right_button.setClickable(true);
						tv_right_button.setEnabled(true);
					}
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String des) {
				pd.hide();
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				pd.hide();
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
			}
		});

	}

	private void sendBillRequest(String billID) {
		// Requests are skipped unless the app is running, this activity is on top and not
		// finishing; this keeps delayed refreshes from acting on a page the user has left.
		if (OrderDetailActivity.this == null || !PelraraApplication.isRunning(OrderDetailActivity.this) || !PelraraApplication.isTopActivity(OrderDetailActivity.this, this.getClass().getName())
				|| isFinishing()) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		params.put("orderCode", billID);

		pd.show(getResources().getString(R.string.pd_query));

		NetUtil.request(this, NetUrl.getBillInfo(), params, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo info) {
				pd.hide();
				if (info != null && info.isSuccess()) {
					// A non-empty billList replaces order before adJustViews, which needs order to
					// be non-null.
					List<?> billList = (List<?>) info.getData().get("billList");
					if (billList != null && billList.size() > 0) {
						order = (AppBill) billList.get(0);
						adJustViews(order);
						// 显示打折信息
						List<ParkEleDiscount> discountList = order.getDiscountList();
						showUsedDiscount(discountList);
					}

					// Unpaid records are redrawn only when the reply contains the list; otherwise
					// the previous rows remain.
					List<?> unpayRecordList = (List<?>) info.getData().get("unpayRecordList");
					if (unpayRecordList != null) {
						showUnpayList((List<UnpayRecord>) unpayRecordList);
					}
				} else {
					// 没有优惠展示
					llDiscountInfo.setVisibility(View.GONE);
					String errorMsg = "获取数据失败!";
					if (info != null && info.getMessage() != null && !info.getMessage().isEmpty()) {
						errorMsg = info.getMessage();
					}

					showToast(errorMsg);
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String des) {
				pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				pd.hide();
			}
		});
	}

	/**
	 * Fetches only the newest bill of type 1 for the plate (offset 0, one row) and draws it the
	 * same way as sendBillRequest, without unpaid records.
	 */
	private void sendBillRequestFromPay(String plate) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		params.put("plate", plate);
		params.put("billType", "1");
		params.put("offset", "0");
		params.put("rows", "1");
		pd.show(getResources().getString(R.string.pd_query));

		NetUtil.request(this, NetUrl.getOrdersURL(), params, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo info) {
				pd.hide();
				if (info != null && info.isSuccess()) {
					List<?> billList = (List<?>) info.getData().get("billList");
					if (billList != null && billList.size() > 0) {
						order = (AppBill) billList.get(0);
						adJustViews(order);
						List<ParkEleDiscount> discountList = order.getDiscountList();
						showUsedDiscount(discountList);
					}
				} else {
					// 没有优惠展示
					llDiscountInfo.setVisibility(View.GONE);
					String errorMsg = "获取数据失败!";
					if (info != null && info.getMessage() != null && !info.getMessage().isEmpty()) {
						errorMsg = info.getMessage();
					}

					showToast(errorMsg);
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String des) {
				pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				pd.hide();
			}
		});
	}

	/**
	 * @category 支付或补缴发起支付
	 */
	private void sendPayOrderRequest(int pay_type) {
		// Stores the method in the field, because pay and onRestart branch on payType and not on
		// the argument.
		this.payType = pay_type;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		params.put("payType", "" + pay_type);
		// The device's local IP is sent as the bill-creation IP for the payment request.
		params.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());
		params.put("orderCode", "" + order.getAppBillCode());
		pd.show(getResources().getString(R.string.pd_query));
		// The button stays disabled until a callback returns, so one tap sends one payment
		// request.
		tv_right_button.setClickable(false);
		tv_right_button.setEnabled(false);
		NetUtil.request(this, NetUrl.changePayURL(), params, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo info) {
				pd.hide();
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
				if (info != null && info.isSuccess()) {
					// An order object in the reply means the client must pay through an SDK;
					// finishPay equal to 1 means the server settled the bill already, so the page
					// only shows the finished state and refreshes.
					if (info.getData().containsKey("order") && info.getData().get("order") != null) {
						OrderBO orderBo = (OrderBO) info.getData().get("order");
						pay(orderBo);
					} else if (info.getData().containsKey("finishPay") && ((Integer) info.getData().get("finishPay")).intValue() == 1) {
						tv_right_button.setText("支付完成");
						tv_right_button.setEnabled(false);
						tv_right_button.setClickable(false);
						pd.show("正在刷新账单...", false);

						handle1.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (pd != null) {
									pd.hide();
								}
								sendBillRequest(order.getAppBillCode());
							}
						}, 3000);
					}
				} else {
					String errorMsg = "支付失败!";
					if (info != null && info.getMessage() != null && !info.getMessage().isEmpty()) {
						errorMsg = info.getMessage();
					}
					showToast(errorMsg);
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String des) {
				pd.hide();
				showToast("网络异常");
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				pd.hide();
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
			}
		});
	}

	/**
	 * Starts the SDK payment that matches payType. Each branch first checks the server signature
	 * over that method's pay string against the key given inline, and shows "验签错误" without paying
	 * when the check fails.
	 */
	public void pay(OrderBO orderTemp) {
		if (payType == 1) {
			// 支付宝支付
			boolean rsa = Rsa.doCheck(orderTemp.getAlipayString(), orderTemp.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==");
			if (rsa) {
				try {
					// Alipay's pay call blocks until the user finishes, so it runs on its own
					// thread and hands the raw result string to mHandler as SDK_PAY_FLAG.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(OrderDetailActivity.this);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(orderTemp.getAlipayString());

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getResources().getString(R.string.remote_call_failed));
				}
			} else {
				showToast("验签错误");
			}
		} else if (payType == 2) {
			// 微信支付
			if ((orderTemp.getErrCode() != null) && (!"".equalsIgnoreCase(orderTemp.getErrCode())) && (!orderTemp.getErrCode().equalsIgnoreCase("SUCCESS"))) {
				// A WeChat error code that is present, not empty and not SUCCESS stops the payment
				// before the signature check.
				showToast("支付失败，请您重试或者更换支付方式");
				return;
			}
			boolean rsa = Rsa.doCheck(orderTemp.getPrepay_id(), orderTemp.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==");
			if (rsa) {
				try {
					Log.e(TAG, "Prepay_id = " + orderTemp.getPrepay_id());
					// When no request can be built from the WeChat pay data, the method returns
					// silently with the button already re-enabled.
					PayReq req = WXPayTool.getPayReq(orderTemp.getWxPayData());
					if (req == null) {
						return;
					}
					// The API is registered with the server-supplied app ID right before sending.
					// The non-cancelable dialog then stays until the result broadcast or onRestart
					// closes it.
					wxApi.registerApp(orderTemp.getWxPayData().getAppID());
					wxApi.sendReq(req);
					wxPay_pd.show("微信支付转入中...", false);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getResources().getString(R.string.remote_call_failed));
				}
			} else {
				showToast("验签错误");
			}
		} else if (payType == 6) {
			// 翼支付
			boolean rsa = Rsa.doCheck(orderTemp.getBestPayString(), orderTemp.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==");
			if (rsa) {
				// BestPay is launched directly with the signed string, and its result is handled
				// in onActivityResult.
				paymentTask.pay(orderTemp.getBestPayString());
			} else {
				showToast("验签错误");
			}
		}
	}

	/**
	 * @category 超时后切换为补缴界面
	 */
	private void adJustPayViews() {
		// Switches a type 1 bill to top-up mode: the button reads "补缴", viewPayType becomes 1 so
		// the next tap calls requestOrder, and the countdown and cancel button are hidden. Other
		// types are left unchanged.
		if (order == null) {
			return;
		}
		if (order.getType() == 1) {
			lly_order_layout.setVisibility(View.VISIBLE);
			ll_pay_button.setVisibility(View.VISIBLE);
			tv_right_button.setEnabled(true);
			tv_right_button.setClickable(true);
			tv_right_button.setText("补缴");
			ll_pay_info.setVisibility(View.GONE);
			tv_other_info.setVisibility(View.VISIBLE);
			tv_other_info.setText("已超时，请补缴费用");
			tv_other_info.setTextColor(0xFF333333);
			viewPayType = 1;
			tvAmoutValidTime.setVisibility(View.GONE);// 已超时把剩余时间设置为不可见
			lly_bill_out_time_layout.setVisibility(View.GONE);
			setBtnRightBtnVisible(View.GONE);
		}
	}

	/**
	 * Shows the free-time-up message during the grace window. It hides the pay button and sets
	 * viewPayType to 1, so a later top-up button queries the order instead of paying.
	 */
	private void adJustAlreadyPayViews() {

		tvAmoutValidTime.setText("免费时间已到,请尽快离场");
		lly_order_layout.setVisibility(View.VISIBLE);
		ll_pay_button.setVisibility(View.GONE);
		viewPayType = 1;
		tvAmoutValidTime.setVisibility(View.VISIBLE);
		lly_bill_out_time_layout.setVisibility(View.VISIBLE);
		setBtnRightBtnVisible(View.GONE);

		// 状态为3时隐藏离场时间布局
		if (order.getStatus() == 3) {
			lly_bill_out_time_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * @param view
	 * @category 显示弹窗
	 */
	private void showPopuWindow(View view) {
		// The popup is built once and reused; later calls only toggle it.
		if (popupWindowIdentify == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popu_view, null);
			lv_group = (ListView) layout.findViewById(R.id.popu_listview);
			PopuGroupAdapter adapter = new PopuGroupAdapter(this, popupData);
			lv_group.setAdapter(adapter);
			// The width is 152 and the height is 45 per entry plus 8, both converted by getFixPx;
			// with the two entries the height is 98 before conversion.
			popupWindowIdentify = new PopupWindow(layout, PelraraApplication.getFixPx(this, 152), PelraraApplication.getFixPx(this, popupData.size() * 45 + 4 * 2));
		}
		// A second tap while the popup is open closes it.
		if (popupWindowIdentify.isShowing()) {
			popupWindowIdentify.dismiss();
		} else {
			// 解决弹窗消失问题
			popupWindowIdentify.setFocusable(true);
			popupWindowIdentify.setOutsideTouchable(true);
			popupWindowIdentify.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
			popupWindowIdentify.setBackgroundDrawable(new BitmapDrawable());
			if (popupData != null && popupData.size() > 0) {
				// The popup drops below the anchor, shifted right by one 24th of the screen width
				// minus 10; on a 1080 wide screen that is 35, and it is 10 down.
				popupWindowIdentify.showAsDropDown(view, (PelraraApplication.getScreenWidth(this) / 24) - 2 * 5, 10);
			} else {
				showToast("暂没有可用的功能开放");
			}
		}

		// The item listener is set again on every call; each pick closes the popup afterwards.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppAuthPopupBO popuBO = popupData.get(position);
				switch (popuBO.getID()) {
				case MENU_DELETE:
					// 弹出提示是否删除该帐单
					AlertDialog alertDialog = new AlertDialog.Builder(OrderDetailActivity.this, R.style.AlertDialog).setTitle("提示").setMessage("是否确认删除该账单")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletion runs only after the user confirms in the dialog.
									deleteAppbill(order);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					alertDialog.show();

					break;
				case MENU_HELP:
					Intent intent = new Intent(OrderDetailActivity.this, HelpActivity.class);
					// Same help extras as onHelp: type 10 uses the first unpaid record, other
					// types use the bill and its parsed entry time.
					if (order.getType() == 10) {
						if (orderUnpayLst != null && orderUnpayLst.size() > 0) {
							intent.putExtra("parkID", orderUnpayLst.get(0).getParkID());
							intent.putExtra("parkName", orderUnpayLst.get(0).getParkName());
							intent.putExtra("plate", orderUnpayLst.get(0).getPlate());

							if (orderUnpayLst.get(0).getStartTime() != null) {
								intent.putExtra("billInTime", orderUnpayLst.get(0).getStartTime());
							}

							ResultInfo info = new ResultInfo();
							Map<String, Object> data = new HashMap<String, Object>();
							data.put("unpayRecordList", orderUnpayLst);
							info.setData(data);
							intent.putExtra("unpayRecordList", info);
						}
					} else {
						intent.putExtra("parkID", order.getParkID());
						intent.putExtra("parkName", order.getParkName());
						intent.putExtra("plate", order.getPs1());
						appEtraInfo = DataAccessFacade.gson.fromJson(order.getExtra(), AppBillExtra_1.class);
						if (appEtraInfo != null) {
							intent.putExtra("billInTime", StringUtil.formatDate(appEtraInfo.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
						}
					}

					startActivity(intent);

					break;
				default:
					showToast("不支持此功能，请检查是否有新版本");
					break;
				}

				popupWindowIdentify.dismiss(); // 关闭掉弹框
			}
		});
	}

	// 删除账单
	private void deleteAppbill(AppBill delOrder) {
		// Null bills and bills whose status is not 3 or 4 are ignored without a request.
		if (delOrder == null) {
			return;
		}

		// 仅状态为3或4的账单支持删除
		if (delOrder.getStatus() != 3 && delOrder.getStatus() != 4) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		// The offline flag and the bill ID identify the bill to delete; a successful delete closes
		// the page.
		params.put("isOffLineBill", "" + delOrder.getIsOffLineBill());
		params.put("appBillID", "" + delOrder.getAppBillID());

		notCancelPd.show("删除中");

		// Any failure, a missing network included, closes the non-cancelable dialog and shows a
		// message.
		NetUtil.request(OrderDetailActivity.this, 1, NetUrl.getDeleteBillUrl(), params, new NetListenerR() {
			@Override
			public void onResponse(ResultInfo info) {
				notCancelPd.hide();
				if (info != null && info.isSuccess()) {
					showToast("删除成功");
					finish();
				} else {
					String errorMsg = "删除失败";
					if (info != null && info.getMessage() != null && !info.getMessage().isEmpty()) {
						errorMsg = info.getMessage();
					}
					showToast(errorMsg);
				}
			}
		}, new NetListenerError() {
			@Override
			public void onErrorResponse(String des) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
				showToast("网络异常");
			}
		});
	}

	/**
	 * Only YIZHIFU_REQUEST_CODE is handled as a BestPay payment result; RESULT_OK counts as paid,
	 * and the close-or-refresh rule matches the other payment paths.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == YIZHIFU_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				tv_right_button.setText("支付完成");
				tv_right_button.setEnabled(false);
				tv_right_button.setClickable(false);
				setBtnRightBtnVisible(View.GONE);
			}
			if (fromOther == 1 && resultCode == RESULT_OK) {
				sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_HAD_PAID"));
				finish();
			} else {
				pd.show("正在刷新账单...", false);
				handle1.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pd != null) {
							pd.hide();
						}
						sendBillRequest(order.getAppBillCode());
					}
				}, 3000);
			}
		}
	}

	/**
	 * Alipay result code for mHandler; it shares the handler with TIME_OUT, so the two values must
	 * stay distinct.
	 */
	private final static int SDK_PAY_FLAG = 1;
	/**
	 * Request code that onActivityResult treats as a BestPay payment result.
	 */
	private static final int YIZHIFU_REQUEST_CODE = 1000;

}
