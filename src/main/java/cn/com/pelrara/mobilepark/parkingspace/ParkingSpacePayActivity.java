/*
 * Runs the payment screen for a rented parking space: it loads the current order and its reserved
 * space, lets the user pick one payment channel, asks the server to build the order (or switch its
 * payment channel), then hands the signed payment data to the Alipay, WeChat or PaymentTask SDK.
 * Order data comes from intent extras or from the ask-order request, and both paths end in
 * refreshAmount and adjustViews. A background thread repeats the query every minute while the
 * screen is resumed. Every payment outcome (handler message, broadcast or activity result) shows a
 * non-cancelable dialog and opens ParkingSpaceOrderDetailActivity after 3 seconds.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.PayResult;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingSpacePayActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = ParkingSpacePayActivity.class.getSimpleName();
	@BindView(R.id.tvPark)
	TextView tvPark;
	@BindView(R.id.tvSpaceCode)
	TextView tvSpaceCode;
	@BindView(R.id.tvSpacePrice)
	TextView tvSpacePrice;
	@BindView(R.id.tvSpaceRentTime)
	TextView tvSpaceRentTime;
	@BindView(R.id.tvYuYueTime)
	TextView tvYuYueTime;
	@BindView(R.id.tvParkingTime)
	TextView tvParkingTime;
	@BindView(R.id.tvInTime)
	TextView tvInTime;
	@BindView(R.id.tv_money)
	TextView tv_money;
	@BindView(R.id.tv_plate)
	TextView tv_plate;
	@BindView(R.id.order_pay_bottom)
	LinearLayout bottomLayout;
	@BindView(R.id.tv_right_button)
	TextView tv_right_button;
	@BindView(R.id.cb_zfb)
	CheckBox cb_zfb;
	@BindView(R.id.cb_wx)
	CheckBox cb_wx;
	@BindView(R.id.cb_yzf)
	CheckBox cb_yzf;
	@BindView(R.id.tv_overtimes)
	TextView tv_overtimes;
	@BindView(R.id.tv_overtime_price)
	TextView tv_overtime_price;
	@BindView(R.id.ll_out_time)
	LinearLayout ll_out_time;
	@BindView(R.id.tv_out_time)
	TextView tv_out_time;
	@BindView(R.id.ll_park_paid)
	LinearLayout ll_park_paid;
	@BindView(R.id.tv_paid)
	TextView tv_paid;
	/**
	 * pd covers user-visible network requests. wxPay_pd stays up while the WeChat client handles
	 * the payment, and onRestart and the WeChat broadcast hide it. notCancelPd covers the 3-second
	 * wait before the detail screen opens.
	 */
	private CustomProgressDialog pd,wxPay_pd,notCancelPd;
	private BroadcastReceiver receiver = null;
	/**
	 * Read from the "type" extra in initData: 0 means the order arrives as a serialized extra, and
	 * any other value means plate and parkID arrive as extras and the order is fetched.
	 */
	private int type=0;
	private int showType = 0;//0:正常显示 1：代客下单
	private String curPlate = "";
	private int parkID;
	@BindView(R.id.ll_park_name)
	LinearLayout ll_park_name;
	@BindView(R.id.ll_parkingspace_code)
	LinearLayout ll_parkingspace_code;
	@BindView(R.id.ll_overtimes)
	LinearLayout ll_overtimes;
	@BindView(R.id.ll_overtime_price)
	LinearLayout ll_overtime_price;
	@BindView(R.id.rl_yzf)
	RelativeLayout rl_yzf;
	@BindView(R.id.v_yizhifu)
	View v_yizhifu;


	private OrderBO curOrder;//当前订单
	/**
	 * Stays -1 until one of the three check boxes becomes checked, because only their listeners
	 * assign it.
	 */
	private int payType = -1;//支付方式1：支付宝,2：微信,6翼支付
	
	private boolean isBulidOrder = false;//是否已生成订单
	private boolean isCountMoney = false;//是否需要刷新金额


	private PaymentTask paymentTask;

	private MoneyRefreshThread moneyRefreshThread;

	/**
	 * Set to true only once an order list has been received; onResume uses it to restart the
	 * refresh thread after a pause.
	 */
	private boolean shouldRefreshMoney = false;
    //微信支付相关
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);// 微信支付 API
	/**
	 * Runs the delayed 3-second jump to the bill detail screen after each payment outcome.
	 */
	private Handler hanle = new Handler();

	// 支付宝返回通知handler
	private Handler mHandler = new Handler() {
		// Receives the RQF_PAY message that the Alipay worker thread in pay(OrderBO) posts, so the
		// UI is touched only on this handler's thread. The detail screen opens after 3 seconds
		// whatever the status; only the success status also locks the pay button as finished.
		@Override
		public void handleMessage(Message msg) {
			if(ParkingSpacePayActivity.this == null)
				return;
			switch (msg.what) {
				case RQF_PAY: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功

					if (resultStatus.equals("9000")) {
						tv_right_button.setText("支付完成");
						tv_right_button.setEnabled(false);
						tv_right_button.setClickable(false);
					}
					// The false argument, as in the other outcome handlers, keeps this dialog from
					// being dismissed while the redirect is pending.
					notCancelPd.show("即将转入账单详情...",false);
					hanle.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(notCancelPd != null){
								notCancelPd.hide();
							}
							Intent detailIntent = new Intent(ParkingSpacePayActivity.this,ParkingSpaceOrderDetailActivity.class);
							detailIntent.putExtra("showType",1);
							detailIntent.putExtra("plate",curOrder.getPlate());
							detailIntent.putExtra("orderCode",curOrder.getOrderCode());
							detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(detailIntent);
							ParkingSpacePayActivity.this.finish();
						}
					},3000);

					break;
				}
				default: {
					break;
				}
			}
		}
	};

	/**
	 * The order matters: views must be bound before initView uses them, and the check-box
	 * listeners from initView must exist before initData, because showPayType inside initData
	 * checks a box and relies on its listener to set payType.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parking_space_pay_activity);
		ButterKnife.bind(this);
		initView();
		initData();
		registerReceivers();
	}

	private void initView() {
		setPageTitle("车位租用缴费");
		initGoBack();
		setBtnRightBtn("刷新", rightListener);
		cb_zfb.setChecked(false);
		cb_wx.setChecked(false);
		cb_yzf.setChecked(false);

		// The three listeners keep exactly one box checked. A box's new state is set before its
		// listener runs, so when checking cb_zfb unchecks cb_wx, cb_wx's listener sees cb_zfb
		// checked and does not re-check itself. Unchecking the only checked box re-checks it, so
		// the selection can never be cleared by the user.
		cb_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_wx.setChecked(false);
					cb_yzf.setChecked(false);
					payType = 1;
				} else {
					if (!cb_wx.isChecked() && !cb_yzf.isChecked() && !isChecked) {
						cb_zfb.setChecked(true);
					}
				}
			}
		});

		cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_zfb.setChecked(false);
					cb_yzf.setChecked(false);
					payType = 2;
				} else {
					if (!cb_zfb.isChecked() && !cb_yzf.isChecked() && !isChecked) {
						cb_wx.setChecked(true);
					}
				}
			}
		});

		cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_wx.setChecked(false);
					cb_zfb.setChecked(false);
					payType = 6;
				} else {
					if (!cb_wx.isChecked() && !cb_zfb.isChecked() && !isChecked) {
						cb_yzf.setChecked(true);
					}
				}
			}
		});

		tv_right_button.setOnClickListener(this);

		pd = new CustomProgressDialog(this);
		wxPay_pd = new CustomProgressDialog(this);
		wxPay_pd.setCancelable(false);

		notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);

		// Created once here and reused by pay(OrderBO) for payType 6.
		paymentTask = new PaymentTask(ParkingSpacePayActivity.this);
	}
	/**
	 * The title-bar "刷新" button runs the same query as the startup path, but with a progress
	 * dialog and error toasts.
	 */
	View.OnClickListener rightListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			askOrder();
		}
	};

	/**
	 * Requires a logged-in user. It queries by user ID, curPlate and parkID, all of which initData
	 * must set first; a parkID of 0 is sent as "0".
	 */
	private void askOrder(){
		if(UserConfig.isLogin()){
			Map<String, String> param = new HashMap<String, String>();
			param.put("userID", Integer.toString(UserConfig.getUserID()));
			param.put("plate", this.curPlate);
			param.put("parkID", Integer.toString(this.parkID));

			pd.show(getResources().getString(R.string.pd_query));
			NetUtil.request(ParkingSpacePayActivity.this, NetUrl.askOrderURL(),param,new NetUtil.NetListenerR(){
				@Override
				public void onResponse(ResultInfo result) {
					pd.hide();
					dealOrder(result);
				}},
					new NetUtil.NetListenerError(){
						@Override
						public void onErrorResponse(String tag) {
							pd.hide();
							showToast("网络异常");
						}},new OnNetCheckListener() {
						@Override
						public void netCheckER() {
							pd.hide();
						}
					});
		}else{
			showToast("请先登录，再操作");
		}
	}
	/**
	 * Handles every ask-order response. A non-empty orderList makes its first entry the current
	 * order and starts the minute-by-minute refresh thread if none is running. A non-empty
	 * billList instead opens the detail screen with the first bill and closes this one. The
	 * reserved-space block is checked separately, so it updates even after either branch.
	 */
	private void dealOrder(ResultInfo result) {
		if (null != result&&result.isSuccess()&&result.getData()!=null) {
			if(result.getData().get("orderList") != null){
				List<OrderBO> list = (List<OrderBO>) result.getData().get("orderList");
				if (list != null && list.size() > 0) {
					// Only the first order is used; any further orders in the list are ignored.
					curOrder = list.get(0);

					refreshAmount(curOrder);//刷新相关页面数据及显示

					// The null check keeps repeated responses, including those from the refresh
					// thread itself, from starting a second thread.
					if(moneyRefreshThread == null){
						shouldRefreshMoney = true;
						isCountMoney = true;
						moneyRefreshThread = new MoneyRefreshThread();
						moneyRefreshThread.start();
					}
				}
			}else if(result.getData().get("billList") != null){
				// The orderList branch takes priority; billList is read only when orderList is
				// absent.
				List rList = (List) result.getData().get("billList");
				if(rList != null && rList.size() > 0){
					Intent i = new Intent(ParkingSpacePayActivity.this,ParkingSpaceOrderDetailActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("bill", (Serializable) rList.get(0));
					startActivity(i);
					ParkingSpacePayActivity.this.finish();
				}
			}
			if(result.getData().get("rentParkingSpace") != null){
				RentableParkingSpace pSpace = (RentableParkingSpace) result.getData().get("rentParkingSpace");
				adjustViews(pSpace);
			}
		}else{
			String msg = "查询支付信息失败!";
			// A non-empty server message replaces the default text; a null result or an empty
			// message keeps the default.
			if(null != result && result.getMessage() != null && !result.getMessage().isEmpty()){
				msg =  result.getMessage();
			}
			showToast(msg);
		}
	}
    //后台查询订单
	private void bgAskOrder() {
		if(ParkingSpacePayActivity.this == null)
			return;
		// Silent version of askOrder used at startup: no progress dialog, no login check, and
		// failures are ignored, so the screen simply keeps what it shows.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userID", Integer.toString(UserConfig.getUserID()));
		param.put("plate", this.curPlate);
		param.put("parkID", Integer.toString(this.parkID));
		NetUtil.request(ParkingSpacePayActivity.this, NetUrl.askOrderURL(),param,new NetUtil.NetListenerR(){
			@Override
			public void onResponse(ResultInfo result) {
				dealOrder(result);
			}},
			new NetUtil.NetListenerError(){
				@Override
				public void onErrorResponse(String tag) {}}
				,new OnNetCheckListener() {
					@Override
					public void netCheckER() {}
				});
	}
    //定时刷新请求
	private void bgAskOrderForRefresh() {
		if(ParkingSpacePayActivity.this == null)
			return;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userID", Integer.toString(UserConfig.getUserID()));
		param.put("plate", this.curPlate);
		param.put("parkID", Integer.toString(this.parkID));
		// Called from MoneyRefreshThread every 60 seconds; it uses requestNotToast so the periodic
		// query does not pop up messages, and empty error callbacks so a failed round just waits
		// for the next one.
		NetUtil.requestNotToast(ParkingSpacePayActivity.this,0,NetUrl.askOrderURL(),param,new NetUtil.NetListenerR(){
			@Override
			public void onResponse(ResultInfo result) {
				dealOrder(result);
			}},
			new NetUtil.NetListenerError(){
				@Override
				public void onErrorResponse(String tag) {}}
				,new OnNetCheckListener() {
					@Override
					public void netCheckER() {}
				});
	}

	private void initData() {
		isCountMoney = false;
		shouldRefreshMoney = false;
		// showType values other than 0 and 1 leave the title and rows as initView set them.
		type = getIntent().getIntExtra("type", 0);
		showType = getIntent().getIntExtra("showType", 0);
		if(showType == 0){
			setPageTitle("车位租用缴费");
			ll_park_name.setVisibility(View.VISIBLE);
			ll_parkingspace_code.setVisibility(View.VISIBLE);
		}else if(showType == 1){
			setPageTitle("车位租用缴费(代客)");
			ll_park_name.setVisibility(View.GONE);
			ll_parkingspace_code.setVisibility(View.GONE);
		}

		if(type == 0){
			curOrder = (OrderBO) getIntent().getSerializableExtra("order");
			// A missing order extra ends the screen immediately, and the return prevents any later
			// use of the null order.
			if(curOrder == null){
				showToast("无停车记录");
				ParkingSpacePayActivity.this.finish();
				return;
			}
			curPlate = curOrder.getPlate();
			parkID = curOrder.getParkID();
			RentableParkingSpace rentableParkingSpace = (RentableParkingSpace) getIntent().getSerializableExtra("reservation");
			// When the reservation extra is present, no request is made, so the refresh thread
			// only starts after a manual refresh or another query response.
			if(rentableParkingSpace != null){
				adjustViews();
				adjustViews(rentableParkingSpace);
			}else{
				bgAskOrder();
			}
		}else{
			// In this mode the order itself is unknown until bgAskOrder's response arrives through
			// dealOrder.
			curPlate = getIntent().getStringExtra("plate");
			parkID = getIntent().getIntExtra("parkID", 0);
			bgAskOrder();
		}
	}
	//根据相关信息显示支付方式
	private void showPayType(OrderBO order) {
		// supportPayType is read as a bit mask: 0 enables both WeChat and Alipay, a negative value
		// disables them and the pay button, and a positive value enables Alipay on bit 0, WeChat
		// on bit 1 and the cb_yzf row on bit 5. For example 35 (binary 100011) enables all three,
		// and 2 enables only WeChat and hides the cb_yzf row.
		int supportPayType = order.getSupportPayType();
		if (supportPayType == 0) {
			cb_wx.setEnabled(true);
			cb_zfb.setEnabled(true);
		} else if (supportPayType < 0) {
			cb_wx.setEnabled(false);
			cb_zfb.setEnabled(false);
			tv_right_button.setEnabled(false);
		}  else {
			if (((supportPayType >> 0) & 1) == 1) {
				cb_zfb.setEnabled(true);
			} else {
				cb_zfb.setEnabled(false);
			}
			if (((supportPayType >> 1) & 1) == 1) {
				cb_wx.setEnabled(true);
			} else {
				cb_wx.setEnabled(false);
			}
			if (((supportPayType >> 5) & 1) == 1) {
				rl_yzf.setVisibility(View.VISIBLE);
				v_yizhifu.setVisibility(View.VISIBLE);
				cb_yzf.setEnabled(true);
			} else {
				rl_yzf.setVisibility(View.GONE);
				v_yizhifu.setVisibility(View.GONE);
				cb_yzf.setEnabled(false);
			}
		}
		// A chosen box that is still enabled stays checked. Otherwise the first enabled box in the
		// order Alipay, WeChat, cb_yzf is checked. Its listener then
		// sets payType and unchecks the others.
		if ((payType == 1 && cb_zfb.isEnabled()) || (payType == 2 && cb_wx.isEnabled())
				|| (payType == 6 && cb_yzf.isEnabled())) {
			// keep the current pay method
		} else if (cb_zfb.isEnabled()) {
			cb_zfb.setChecked(true);
		}else if(cb_wx.isEnabled()){
			cb_wx.setChecked(true);
		}else if(cb_yzf.isEnabled()){
			cb_yzf.setChecked(true);
		}
	}
    //刷新订单信息
	private void adjustViews(){
		// Fills the order rows from curOrder and re-evaluates the pay methods and button. It is
		// the last step of refreshAmount, so its rules decide the final state of whatever
		// refreshAmount sets.
		if (null == curOrder) {return;}
		// 项目名称
		tvPark.setText(curOrder.getParkName());
		this.parkID = curOrder.getParkID();
		tv_plate.setText(curOrder.getPlate());
		tv_money.setText(String.format("%.2f", curOrder.getAmountPayable()));
		//停车时长
		tvParkingTime.setText(StringUtil.getDuration(curOrder.getParkingTime()*60000L));
		// 入场时间
		tvInTime.setText(StringUtil.formatDate(curOrder.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));

		// The leave-time row is shown only for orders that have an out time.
		if(curOrder.getOutTime() != null){
			ll_out_time.setVisibility(View.VISIBLE);
			tv_out_time.setText(StringUtil.formatDate(curOrder.getOutTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
		}else{
			ll_out_time.setVisibility(View.GONE);
		}
		//默认按钮文字为 支付
		tv_right_button.setText("支付");
		showPayType(curOrder);//显示支付方式
		// Runs after showPayType, so it overrides the negative-supportPayType disable there only
		// to agree with it. The sum of payable plus both discounts must be at least zero; for
		// example payable 0 with free money 5 gives 5, so the button stays enabled.
		if(curOrder.getAmountPayable() + curOrder.getFreeMoney() + curOrder.getMemberFreeMoney() < 0 || curOrder.getSupportPayType() < 0){
			tv_right_button.setEnabled(false);
		}else{
			tv_right_button.setEnabled(true);
		}
		// The already-paid row appears only for a positive advance payment and is shown with two
		// decimals, for example 12.5 becomes "12.50元".
		if(curOrder.getAdvPaid() > 0){
			ll_park_paid.setVisibility(View.VISIBLE);
			tv_paid.setText(String.format("%.2f元",curOrder.getAdvPaid()));
		}else{
			ll_park_paid.setVisibility(View.GONE);
		}
	}
	//订单中车位的信息展示
	private void adjustViews(RentableParkingSpace space){
		// Shows the reservation details; a null space leaves the rows unchanged.
		if(null == space){
			return;
		}

		tvPark.setText(space.getParkName());
		tvSpaceCode.setText(space.getParkingSpaceCode());
		// For example unit fee 2.5 and unit 30 give "2.50元/30分钟".
		tvSpacePrice.setText(String.format("%.2f元/%d分钟",space.getUnitFee(),space.getUnit()));
		tvSpaceRentTime.setText(StringUtil.getRentTimeString(space));
		tvYuYueTime.setText(StringUtil.formatDate(space.getCreateTime(),Format.DATA_FORMAT_YMDHMS_EN.toString()));

		// The overtime rows appear only for a positive overtime. The price multiplies the unit fee
		// by the rent overtime factor, so fee 2.5, factor 2 and unit 30 give "5.00元/30分钟", and 30
		// minutes of overtime become 1,800,000 ms for the duration text.
		if(space.getOverTimeMinutes() > 0){
			ll_overtimes.setVisibility(View.VISIBLE);
			ll_overtime_price.setVisibility(View.VISIBLE);
			tv_overtimes.setText(StringUtil.getDuration(space.getOverTimeMinutes() * 60 * 1000));
			tv_overtime_price.setText(String.format("%.2f元/%d分钟",space.getUnitFee() * space.getRentOvertimeTimes(),space.getUnit()));
		}else{
			ll_overtimes.setVisibility(View.GONE);
			ll_overtime_price.setVisibility(View.GONE);
		}
	}
    //处理生成订单结果
	private void dealBuildOrder(ResultInfo result){
		// Shared by the build-order and change-payment responses. A returned order marks the order
		// as built, so the next tap goes to the change-payment request, and then starts the SDK
		// payment. finishPay equal to 1 means no SDK step is run: the screen shows payment done
		// and opens the detail screen for the returned order code after 3 seconds.
		if(null != result&&result.isSuccess()){
			if(result.getData().containsKey("order") && result.getData().get("order") != null){
				isBulidOrder = true;
				curOrder = (OrderBO) result.getData().get("order");
				pay(curOrder);
			}else if(result.getData().containsKey("finishPay") && (Integer)result.getData().get("finishPay") == 1){
				final String orderCode = (String) result.getData().get("orderCode");
				tv_right_button.setText("支付完成");
				tv_right_button.setEnabled(false);
				tv_right_button.setClickable(false);
				notCancelPd.show("即将转入账单详情...");
				hanle.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(notCancelPd != null){
							notCancelPd.hide();
						}
						Intent detailIntent = new Intent(ParkingSpacePayActivity.this,ParkingSpaceOrderDetailActivity.class);
						detailIntent.putExtra("showType",1);
						detailIntent.putExtra("orderCode",orderCode);
						detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(detailIntent);
						ParkingSpacePayActivity.this.finish();
					}
				},3000);
			}
		}else{
			// On failure the pay button, disabled by onClick, is re-enabled so the user can retry.
			String msg = "支付失败!";
			if(null != result && result.getMessage() != null && !result.getMessage().isEmpty()){
				msg = result.getMessage();
			}
			tv_right_button.setEnabled(true);
			tv_right_button.setClickable(true);
			showToast(msg);
		}
	}
	public void onClick(View v) {
		if(v.getId() == R.id.tv_right_button){
			// invalid() returns false only when WeChat is chosen and its client is not installed.
			if (!invalid()) {
				showToast("请先安装微信或者更换支付方式");
				return;
			}
			// Disabling before the request blocks double submission; the error paths of buildOrder
			// and dealBuildOrder turn it back on.
			tv_right_button.setEnabled(false);
			tv_right_button.setClickable(false);
			pay(v);
		}
	}
    //微信是否支持判定
	private boolean invalid() {
		if (payType == 2) {
			return PelraraApplication.isWXClientInstalled(this);
		}
		return true;
	}

	/**
	 * The view argument is unused; payment always starts from curOrder through buildOrder.
	 */
	private void pay(View v){
		buildOrder(curOrder);
	}
	private void ask(View v){
		final OrderBO result = curOrder;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userID", Integer.toString(UserConfig.getUserID()));
		param.put("plate", result.getPlate());
		param.put("parkID", Integer.toString(result.getParkID()));
		pd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(ParkingSpacePayActivity.this, NetUrl.getAmountURL(),param,new NetUtil.NetListenerR(){
			@Override
			public void onResponse(ResultInfo result) {
				pd.hide();
				if(null != result&&result.isSuccess()){
					curOrder = (OrderBO) result.getData().get("order");
					refreshAmount(curOrder);
				}else{
					String msg = "查询支付金额失败!";
					if(null != result && result.getMessage() != null && !result.getMessage().isEmpty()){
						msg = result.getMessage();
					}
					showToast(msg);
				}
			}},
				new NetUtil.NetListenerError(){
					@Override
					public void onErrorResponse(String tag) {
						pd.hide();
						showToast("网络异常");
					}},new OnNetCheckListener() {
					@Override
					public void netCheckER() {
						pd.hide();
					}
				});
	}

	/**
	 * A null order sends nothing. The chosen payType is copied into the order first because both
	 * request forms read it back from the order.
	 */
	private void buildOrder(OrderBO curOrder) {
		if(curOrder == null)
			return;
		curOrder.setPayType(payType);
		Map<String, String> param = new HashMap<String, String>();
		// The first request sends the full order fields and the device IP; after an order has been
		// built, only orderCode, payType and IP are sent to the change-payment URL, and both
		// answers go to dealBuildOrder.
		if(!isBulidOrder){
			param.put("userID", Integer.toString(UserConfig.getUserID()));
			param.put("plate", curOrder.getPlate());
			param.put("parkID", Integer.toString(curOrder.getParkID()));
			param.put("payType", String.valueOf(curOrder.getPayType()));
			param.put("createTime", StringUtil.formatDate(curOrder.getCreateTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			param.put("paymentType", "5");
			param.put("orderStatus", curOrder.getOrderStatus()+"");
			param.put("inTime", StringUtil.formatDate(curOrder.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			param.put("amountPayable", curOrder.getAmountPayable()+"");
			param.put("amountValidTime", curOrder.getAmountValidTime()+"");
			param.put("inTime", StringUtil.formatDate(curOrder.getInTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			param.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());

			pd.show(getResources().getString(R.string.pd_query));
			NetUtil.request(this, NetUrl.buildOrderUrl(),param,new NetUtil.NetListenerR(){
				@Override
				public void onResponse(ResultInfo result) {
					pd.hide();
					dealBuildOrder(result);
				}},
					new NetUtil.NetListenerError(){
						@Override
						public void onErrorResponse(String tag) {
							pd.hide();
							tv_right_button.setEnabled(true);
							tv_right_button.setClickable(true);
							// Network errors show the tag text passed by NetUtil; the net-check
							// callback only restores the button.
							showToast(tag);
						}},new OnNetCheckListener() {
						@Override
						public void netCheckER() {
							pd.hide();
							tv_right_button.setEnabled(true);
							tv_right_button.setClickable(true);
						}
					});
		}else{//已生成订单，更换支付方式
			param.put("userID", Integer.toString(UserConfig.getUserID()));
			param.put("payType", String.valueOf(curOrder.getPayType()));
			param.put("spbill_create_ip", PelraraApplication.getLocalIpAddress());
			param.put("orderCode",curOrder.getOrderCode()+"");

			pd.show(getResources().getString(R.string.pd_query));
			NetUtil.request(this, NetUrl.changePayURL(),param,new NetUtil.NetListenerR(){
				@Override
				public void onResponse(ResultInfo result) {
					pd.hide();
					dealBuildOrder(result);
				}},
					new NetUtil.NetListenerError(){
						@Override
						public void onErrorResponse(String tag) {
							pd.hide();
							tv_right_button.setEnabled(true);
							tv_right_button.setClickable(true);
							showToast(tag);
						}},new OnNetCheckListener() {
						@Override
						public void netCheckER() {
							pd.hide();
							tv_right_button.setEnabled(true);
							tv_right_button.setClickable(true);
						}
					});
		}
	}

	private void registerReceivers() {
		IntentFilter localFilter = new IntentFilter();
		// These two custom actions are the only ones this receiver handles: a pushed ask-order
		// result and the WeChat payment outcome.
		localFilter.addAction("com.pxteche.mobilepark.BROADCAST_ASK_ORDER");
		localFilter.addAction("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH");

		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive" + intent.getAction());
				// Follows the same orderList and billList rules as dealOrder but ignores any
				// reserved-space data, and also hides the query dialog.
				if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_ASK_ORDER")) {
					pd.hide();
					ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
					if (null != result&&result.isSuccess()&&result.getData()!=null) {
						if(result.getData().get("orderList") != null){
							List<OrderBO> list = (List<OrderBO>) result.getData().get("orderList");
							if (list != null && list.size() > 0) {
								curOrder = list.get(0);
								refreshAmount(curOrder);//刷新相关页面数据及显示
								if(moneyRefreshThread == null){
									shouldRefreshMoney = true;
									isCountMoney = true;
									moneyRefreshThread = new MoneyRefreshThread();
									moneyRefreshThread.start();
								}
							}
						}else if(result.getData().get("billList") != null){
							List rList = (List) result.getData().get("billList");
							if(rList != null && rList.size() > 0){
								Intent i = new Intent(ParkingSpacePayActivity.this,ParkingSpaceOrderDetailActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("bill", (Serializable) rList.get(0));
								startActivity(i);
								ParkingSpacePayActivity.this.finish();
							}
						}
					}else{
						String msg = "查询支付信息失败!";
						if(null != result && result.getMessage() != null && !result.getMessage().isEmpty()){
							msg =  result.getMessage();
						}
						showToast(msg);
					}
				} else if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH")) {
					// A missing extra reads as -1, which is treated like a failed payment.
					int res_error_code = intent.getIntExtra("result", -1);
					wxPay_pd.hide();
					//微信支付成功
					if (res_error_code == 0){
						tv_right_button.setText("支付完成");
						tv_right_button.setEnabled(false);
						tv_right_button.setClickable(false);
					}

					// Success only changes the button; on both success and failure the detail
					// screen opens after 3 seconds for curOrder.
					notCancelPd.show("即将转入账单详情...",false);
					hanle.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(notCancelPd != null){
								notCancelPd.hide();
							}
							Intent detailIntent = new Intent(ParkingSpacePayActivity.this,ParkingSpaceOrderDetailActivity.class);
							detailIntent.putExtra("showType",1);
							detailIntent.putExtra("plate",curOrder.getPlate());
							detailIntent.putExtra("orderCode",curOrder.getOrderCode());
							detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(detailIntent);
							ParkingSpacePayActivity.this.finish();
						}
					},3000);



				}
			}
		};
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// from inside this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, localFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, localFilter);
		}
	}

	private void unregisterReceivers() {
		// Paired with registerReceivers from onCreate; onDestroy calls it once.
		this.unregisterReceiver(receiver);
	}

	//定时刷新订单相关金额等数据
	class MoneyRefreshThread extends Thread{
		/**
		 * Loops while isCountMoney is true, sleeping 60 seconds before each silent query. onPause
		 * clears the flag and interrupts the thread: the sleep throws, the catch logs it, and the
		 * loop check then ends the thread.
		 */
		@Override
		public void run() {
			while(isCountMoney){
				try {
					Thread.sleep(60*1000);
					bgAskOrderForRefresh();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG,"MoneyRefreshTime sleep error");
				}
			}
		}
	}
	//根据订单金额数据刷新订单详情页面相关信息
	private void refreshAmount(OrderBO order){
		// The enable state set here is replaced by adjustViews at the end of this method, which
		// uses its own discount-aware rule.
		if(order.getAmountPayable() <=0){
			tv_right_button.setEnabled(false);
		}else{
			tv_right_button.setEnabled(true);
		}
		tvParkingTime.setText(StringUtil.getDuration(order.getParkingTime() * 60000L));
		tv_plate.setText(order.getPlate());
		// Expects order to be curOrder, because adjustViews reads curOrder rather than the
		// argument.
		adjustViews();
	}

	/**
	 * The what code the Alipay worker thread uses for its message to mHandler.
	 */
	private static final int RQF_PAY = 1;
	public void pay(OrderBO order) {
		// Dispatches on payType 1, 2 or 6. Each branch first verifies the server's payment string
		// against paySign with Rsa.doCheck and the embedded key, and stops with a "验签错误" toast
		// when the check fails. Any other payType does nothing.
		if (payType == 1) {
			if (Rsa.doCheck(order.getAlipayString(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
				try {
					// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
					// and hands the result string to mHandler.
					Thread thread = new Thread() {
						public void run() {
							String payInfo = order.getAlipayString();
							// start ali payment
							PayTask alipay = new PayTask(ParkingSpacePayActivity.this);
							// synchronization pay status
							String result = alipay.pay(payInfo);
							// wrap the return to message
							Message msg = new Message();
							msg.what = RQF_PAY;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					thread.start();
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getResources().getString(R.string.remote_call_failed));
				}
			} else {
				showToast("验签错误");
			}
		} else if (payType == 2) {
			// A non-empty errCode other than "SUCCESS" (any case) means the server could not
			// prepare the WeChat payment, so nothing is sent.
			if (order.getErrCode() != null && !"".equalsIgnoreCase(order.getErrCode()) 
					&& !order.getErrCode().equalsIgnoreCase("SUCCESS")) { //支付异常
				showToast("支付失败，请您重试或者更换支付方式");
			} else {
				// For WeChat the signed value is the prepay ID. The app ID is registered before
				// sending the request, and wxPay_pd stays up until the WeChat-finish broadcast or
				// onRestart hides it.
				if (Rsa.doCheck(order.getPrepay_id(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
					try {
						Log.e(TAG, "Prepay_id = " + order.getPrepay_id());
						PayReq req = WXPayTool.getPayReq(order.getWxPayData());
						if (req != null) {
							wxApi.registerApp(order.getWxPayData().getAppID());// 将该app注册到微信
							wxApi.sendReq(req);
							wxPay_pd.show("微信支付转入中...",false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(getResources().getString(R.string.remote_call_failed));
					}
				} else {
					showToast("验签错误");
				}
			}
		} else if (payType == 6) {
			if (Rsa.doCheck(order.getBestPayString(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
				// For this channel the result is handled in onActivityResult under
				// YIZHIFU_REQUEST_CODE.
				paymentTask.pay(order.getBestPayString());
			} else {
				showToast("验签错误");
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the screen returns while wxPay_pd is still showing, no WeChat result broadcast has
		// arrived, so the dialog is hidden and, for a WeChat order, the pay button is re-enabled
		// with a prompt to pay again.
		if(isBulidOrder){
			if(wxPay_pd != null){
				if(wxPay_pd.isShowing()){
					wxPay_pd.hide();
					if(curOrder != null && payType == 2){//微信支付返回后需重新支付
						showToast("请重新支付");
						tv_right_button.setEnabled(true);
						tv_right_button.setClickable(true);
					}
				}
			}
		}
	}

	public void onDestroy(){
		// The dialogs are dismissed before the receiver is unregistered and the activity is
		// destroyed.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		if(wxPay_pd != null){
			wxPay_pd.dismiss();
			wxPay_pd = null;
		}
		if(notCancelPd != null){
			notCancelPd.dismiss();
		}
		unregisterReceivers();
		super.onDestroy();
	}
	//暂停以后不再刷新
	@Override
	protected void onPause() {
		// Clearing isCountMoney before interrupting makes the thread leave its loop after the
		// interrupted sleep; the reference is dropped in both branches so onResume can start a new
		// thread.
		if(isCountMoney){
			isCountMoney = false;
			if (moneyRefreshThread != null) {
				moneyRefreshThread.interrupt();
				moneyRefreshThread = null;
			}
		}
		else{
			moneyRefreshThread = null;
		}
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	//继续以后启动刷新
	@Override
	protected void onResume() {
		super.onResume();
		// The thread restarts only when an order list has been received before; on the first
		// resume shouldRefreshMoney is still false.
		if(shouldRefreshMoney)
		{
			isCountMoney = true;
			if (moneyRefreshThread == null) {
				moneyRefreshThread = new MoneyRefreshThread();
				moneyRefreshThread.start();
			}
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
//查看翼支付结果，并根据结果转入账单详情
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only YIZHIFU_REQUEST_CODE is handled. RESULT_OK locks the button as paid; any other
		// result code still leads to the detail screen after 3 seconds so the bill status can be
		// checked there.
		if(requestCode == YIZHIFU_REQUEST_CODE){
			if (resultCode == RESULT_OK) {//翼支付支付成功
				tv_right_button.setText("支付完成");
				tv_right_button.setEnabled(false);
				tv_right_button.setClickable(false);
			}
			notCancelPd.show("即将转入账单详情...",false);
			hanle.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(notCancelPd != null){
						notCancelPd.hide();
					}
					Intent detailIntent = new Intent(ParkingSpacePayActivity.this,ParkingSpaceOrderDetailActivity.class);
					detailIntent.putExtra("showType",1);
					detailIntent.putExtra("plate",curOrder.getPlate());
					detailIntent.putExtra("orderCode",curOrder.getOrderCode());
					detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(detailIntent);
					ParkingSpacePayActivity.this.finish();
				}
			},3000);
		}
	}

	/**
	 * The request code onActivityResult matches for the payType 6 channel.
	 */
	private final static int YIZHIFU_REQUEST_CODE = 1000;

}
