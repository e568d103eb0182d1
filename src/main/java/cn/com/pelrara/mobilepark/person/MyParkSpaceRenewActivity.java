/*
 * Lets a user extend the rental of a parking space. It reads the space's current order from the
 * launching intent. It then fetches one bill matching fixed filters, followed by the space's
 * details and delay rules. From these it lets the user pick a time unit and count, computes the
 * new validity period and price, creates an order and hands it to one of three payment SDKs.
 * Control runs onCreate → initData → queryOrder → queryParkSpace, whose response fills
 * ruleItemList, curRuleItem and discountItems; every later change of count or unit reruns
 * calculateDelay and updatePrice, which share startTime, endTime and dTotalPrice. Each payment
 * outcome (handler message, broadcast or activity result) ends by opening MyParkSpaceOrderActivity
 * after three seconds, and a broadcast receiver registered in onCreate and removed in onDestroy
 * mirrors the network callbacks for the same results.
 */
package cn.com.pelrara.mobilepark.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppParkingSpace;
import cn.com.pelrara.mobilepark.bo.DelayRule;
import cn.com.pelrara.mobilepark.bo.DiscountItem;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceOrder;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.RuleItem;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.PayResult;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
import cn.com.pelrara.util.DateUtils;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyParkSpaceRenewActivity extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.ll_rent_by_year)
	LinearLayout llRentByYear;
	@BindView(R.id.ll_rent_by_month)
	LinearLayout llRentByMonth;
	@BindView(R.id.ll_rent_by_day)
	LinearLayout llRentByDay;
	@BindView(R.id.tv_timeUnit)
	TextView tvTimeUnit;
	@BindView(R.id.ll_year_layout)
	LinearLayout llYearLayout;
	@BindView(R.id.ll_day_layout)
	LinearLayout llDayLayout;
	@BindView(R.id.ll_month_layout)
	LinearLayout llMonthLayout;
	@BindView(R.id.img_change_unit)
	ImageView imgChangeUnit;
	@BindView(R.id.ll_change_unit)
	LinearLayout llChangeUnit;
	@BindView(R.id.rl_change_rent_unit)
	RelativeLayout rlChangeRentUnit;
	@BindView(R.id.ll_cancel)
	LinearLayout llCancel;
	@BindView(R.id.tv_right_button)
	TextView tv_right_button;
	@BindView(R.id.ll_subtract)
	LinearLayout llSubtract;
	@BindView(R.id.tv_renew_time)
	TextView tvRenewTime;
	@BindView(R.id.ll_plus)
	LinearLayout llPlus;
	@BindView(R.id.tv_validTime_from)
	TextView tv_validTime_from;
	@BindView(R.id.tv_validTimeTo)
	TextView tvValidTimeTo;
	@BindView(R.id.tv_money)
	TextView tv_money;
	@BindView(R.id.tv_totalPrice)
	TextView tvTotalPrice;
	@BindView(R.id.lly_allPay)
	LinearLayout llyAllPay;
	@BindView(R.id.tv_parkingspace_code)
	TextView tv_parkingspace_code;
	@BindView(R.id.cb_zfb)
	CheckBox cbZhifubao;
	@BindView(R.id.cb_wx)
	CheckBox cbWeiXin;
	@BindView(R.id.cb_yzf)
	CheckBox cb_yzf;
	@BindView(R.id.rl_aliPay)
	RelativeLayout rlyAliPay;
	@BindView(R.id.rl_wx)
	RelativeLayout rlyWeiXinPay;
	@BindView(R.id.v_yizhifu)
	View v_yizhifu;
	@BindView(R.id.rl_yzf)
	RelativeLayout rl_yzf;
	@BindView(R.id.rl_delay_stattime)
	RelativeLayout rl_delay_stattime;
	@BindView(R.id.v_delay_starttime)
	View v_delay_starttime;

	/**
	 * Shown in the header until the park space response replaces it with that space's own code.
	 */
	private String parkingSpaceCode = "";
	/**
	 * Selected payment method, set by the check box listeners: 1 for cbZhifubao, 2 for cbWeiXin, 6
	 * for cb_yzf. It stays -1 until a box is checked, and pay starts nothing for any other value.
	 */
	private int payType = -1;
	/**
	 * Number of units to renew, kept inside minUnits and maxUnits by updateRenewTime and
	 * updateMinMaxTime.
	 */
	private int renewTime = 1;
	/**
	 * Price last computed by calculateDelay; updatePrice shows it and payRequest sends it as
	 * totalPrice.
	 */
	private double dTotalPrice = 0.00;
	
	private int parkID = 0;
	private int parkingSpaceID = 0;
	/**
	 * Set once the server returns an order; from then on payRequest asks to change the payment
	 * method of curOrder instead of creating a second order.
	 */
	private boolean isBulidOrder = false;
	//最大（小）缴费时长
	private int minUnits = 0;
	/**
	 * Upper bound for renewTime; in limited mode updateMinMaxTime replaces it with maxDay,
	 * maxMonth or maxYear for the current unit.
	 */
	private int maxUnits = 0;
	
	/**
	 * Per-unit limits, only assigned in initData when the space order carries a delay limit;
	 * otherwise they stay 0.
	 */
	private int maxDay = 0;
	private int maxMonth = 0;
	private int maxYear = 0;
	
	//租金单位
	private int rentUnit = 0;
	//收费方式
	private int chargeType = 1;
	//延期时间段
	private Date startTime = null;
	/**
	 * Period computed by calculateDelay; payRequest sends it as start and end, and updatePrice
	 * shows endTime.
	 */
	private Date endTime = null;
	/** 查询到的第一条账单 **/
	private AppBill appBill = null;
	/**
	 * Comes from the launching intent and is replaced by a BROADCAST_GET_PARKSPACEORDER result.
	 */
	private ParkingSpaceOrder curSpaceOrder = null;
	private AppParkingSpace curParkSpace = null;
	
	/**
	 * Message.what sent by the Alipay worker thread and matched in mHandler.
	 */
	private static final int	RQF_PAY					= 1;
	private CustomProgressDialog		pd;
	private CustomProgressDialog		wxPay_pd;
	private CustomProgressDialog		notCancelPd;
	
	private static final String TAG = MyParkSpaceRenewActivity.class.getSimpleName();
	/**
	 * Created at field initialisation with this activity as context; pay registers the order's app
	 * id on it just before each WeChat request.
	 */
	private final IWXAPI		wxApi					= WXAPIFactory.createWXAPI(this, null);
	
	/**
	 * Formats prices with exactly two decimals, so 12.5 is shown as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat( "######0.00"); 
	
	// 当前订单
	private OrderBO				curOrder;
	private BroadcastReceiver	receiver;
	// 易智付
	private static final int	YIZHIFU_REQUEST_CODE	= 1000;
	private PaymentTask			paymentTask;
	
	/**
	 * Rules the user can choose from, filled from delayRuleList or from a fallback built from the
	 * park space; the first entry becomes curRuleItem.
	 */
	private List<RuleItem> ruleItemList = new ArrayList<RuleItem>();
	
	private RuleItem curRuleItem = null;
	/**
	 * Discount tiers of curRuleItem, rebuilt by initDiscountInfo and sorted by getNum ascending
	 * for the lookup in calculateDelay.
	 */
	private List<DiscountItem> discountItems = new ArrayList<DiscountItem>();
	
	/**
	 * True when the space order has a max or start delay time; then the period starts at
	 * startDelayTime and maxUnits is taken from maxDay, maxMonth or maxYear.
	 */
	private boolean hasMaxDelayTime = false;
	private Date startDelayTime = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.my_parkspace_renew );
		// Binding must come before initView, which uses the bound views; initData follows because
		// its callbacks write to them.
		ButterKnife.bind(this);
		initView();
		initData();
		registerReceivers();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		setPageTitle( "车位续费" );
		initGoBack();
		tv_right_button.setText( "支付" );
		llChangeUnit.setOnClickListener( this );
		tv_right_button.setOnClickListener(this);
		llSubtract.setOnClickListener( this );
		llPlus.setOnClickListener( this );

		// 支付方式
		cbZhifubao.setChecked(false);
		cb_yzf.setChecked(false);
		// The three listeners keep exactly one box checked once any is: checking one unchecks the
		// others, and unchecking the last checked box checks it again. When a box is unchecked
		// because another was checked, its listener sees the other box checked and leaves it
		// unchecked.
		cbZhifubao.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
			{
				if ( isChecked )
				{
					payType = 1;
					cbWeiXin.setChecked( false );
					cb_yzf.setChecked(false);
				}
				else
				{
					if ( !cbWeiXin.isChecked() && !cb_yzf.isChecked() && !isChecked )
					{
						cbZhifubao.setChecked(true);
					}
				}
			}
		} );
		cbWeiXin.setChecked(false);
		cbWeiXin.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
			{
				if ( isChecked )
				{
					payType = 2;
					cbZhifubao.setChecked( false );
					cb_yzf.setChecked(false);
				}
				else
				{
					if ( !cbZhifubao.isChecked() && !cb_yzf.isChecked() && !isChecked )
					{
						cbWeiXin.setChecked(true);
					}
				}
			}
		} );
		cb_yzf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					cbWeiXin.setChecked(false);
					cbZhifubao.setChecked(false);
					payType = 6;
				} else {
					if(!cbWeiXin.isChecked() && !cbZhifubao.isChecked() && !isChecked) {
						cb_yzf.setChecked(true);
					}
				}
			}
		});
		rlChangeRentUnit.setOnClickListener(this);
		llRentByYear.setOnClickListener(this);
		llRentByMonth.setOnClickListener(this);
		llRentByDay.setOnClickListener(this);
		llCancel.setOnClickListener(this);
		
		// wxPay_pd and notCancelPd can't be cancelled by the user, so they stay until a payment
		// result, onRestart or the delayed navigation hides them.
		pd = new CustomProgressDialog( this );
		wxPay_pd = new CustomProgressDialog( this );
		wxPay_pd.setCancelable( false );
		notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);
		// 易智付支付
		paymentTask = new PaymentTask(this);
	}
	
	private void initData()
	{
		// Without extras no field is loaded and no query is sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
		{
			return;
		}
		parkID = bundle.getInt("parkID");
		parkingSpaceID = bundle.getInt("parkingSpaceID");
		parkingSpaceCode = bundle.getString("parkingSpaceCode");
		curSpaceOrder = (ParkingSpaceOrder)bundle.getSerializable("spaceOrder");
		if (parkingSpaceCode != null && !parkingSpaceCode.isEmpty())
		{
			tv_parkingspace_code.setText(parkingSpaceCode);
		}
		
		// A max or start delay time puts the screen in limited mode: the count starts at 1 and
		// maxUnits is picked later per unit in updateMinMaxTime. Otherwise the order's own minimum
		// and maximum units apply directly.
		if (curSpaceOrder.getMaxDelayTime() != null || curSpaceOrder.getStartDelayTime() != null)
		{
			hasMaxDelayTime = true;
			maxDay = curSpaceOrder.getMaxDay();
			maxMonth = curSpaceOrder.getMaxMonth();
			maxYear = curSpaceOrder.getMaxYear();
			
			minUnits = 1;
			renewTime = minUnits;
			
			startDelayTime = curSpaceOrder.getStartDelayTime();
		}
		else
		{
			minUnits = curSpaceOrder.getMinUnits();
			maxUnits = curSpaceOrder.getMaxUnits();
			
			renewTime = minUnits;
		}
		// queryOrder is sent last; only its success path goes on to queryParkSpace.
		refreshUnit();
		queryOrder();
	}
	
	private void queryParkSpace(int parkID, int parkingspaceID)
	{
		// Loads the space details and its delay rules, then derives the selectable rules and the
		// first price. The BROADCAST_GET_PARKSPACEINFO branch of the receiver repeats the same
		// parsing, so both must change together.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put( "userID", UserConfig.getUserID() + "" );
		paramMap.put( "parkID", parkID + "" );
		paramMap.put( "parkingSpaceID", parkingspaceID + "" );
		NetUtil.request( this, 0, NetUrl.getParkSpaceInfoUrl(), paramMap, new NetUtil.NetListenerR()
		{
			@Override
			public void onResponse( ResultInfo result )
			{
				if ( result != null && result.isSuccess() )
				{
					if ( result.getData().containsKey( "parkspaceList" ) )
					{
						List<AppParkingSpace> curList = (List<AppParkingSpace>) result.getData().get( "parkspaceList" );
						if ( curList != null && curList.size() > 0 )
						{
							curParkSpace = curList.get( 0 );
							tv_parkingspace_code.setText(curParkSpace.getParkingSpaceCode());
							chargeType = curParkSpace.getChargeType();
							// showPayType enables the allowed payment boxes and checks the first
							// one, which sets payType.
							showPayType(curParkSpace);
						}
						else
						{
							showToast( result == null || result.getMessage() == null || result.getMessage().isEmpty() ? "查询失败" : result.getMessage() );
						}
					}
					
					if ( result.getData().containsKey( "delayRuleList" ) )
					{
						List<DelayRule> curList = (List<DelayRule>) result.getData().get( "delayRuleList" );
						if ( curList != null && curList.size() > 0 )
						{
							DelayRule delayRule = curList.get( 0 );
							ruleItemList.clear();
							if(!StringUtil.isNull( delayRule.getContent() ))
							{
								// Rule content is a JSON array of RuleItem, parsed with the shared
								// Gson instance.
								Type listType = new TypeToken<List<RuleItem>>(){}.getType();  
							    List<RuleItem> beans = DataAccessFacade.gson.fromJson(delayRule.getContent(), listType);
							    if(beans!=null&&beans.size()>0)
							    {
							    	// If any rule has an mprice above 0, only rules with an mprice
							    	// above 0 are offered; rules with unit 2 or 4 are dropped in
							    	// both cases. Example: rules (unit 1, mprice 0), (unit 3,
							    	// mprice 50), (unit 4, mprice 500) leave only the unit 3 rule.
							    	boolean contains = false;
							    	for(int i = 0;i < beans.size(); i ++)
							    	{
							    		if(beans.get(i).getMprice() > 0)
							    		{	
							    			contains = true;
							    			break;
							    		}
							    	}
							    	if(contains)
							    	{
							    		for(int i = 0;i < beans.size();i++)
								    	{
								    		RuleItem temp = beans.get(i);
								    		//金额为0或单位为2、4的规则不显示
								    		if(temp.getMprice() > 0 && temp.getUnit() != 2 && temp.getUnit() != 4)
								    		{
								    			ruleItemList.add(beans.get(i));
								    		}
								    	}
							    	}
									else
									{
										for(int i = 0;i < beans.size();i++)
								    	{
								    		RuleItem temp = beans.get(i);
								    		//单位为2、4的规则不显示
								    		if(temp.getUnit() != 2 && temp.getUnit() != 4)
								    		{
								    			ruleItemList.add(beans.get(i));
								    		}
								    	}
									}
							    }
							}
						}
					}
					
					// With no usable rule a single fallback is built from the space's price and
					// payment unit; this one is not filtered by unit.
					if(ruleItemList.size() == 0&&curParkSpace != null)
					{
						RuleItem temp = new RuleItem();
						temp.setPrice(curParkSpace.getPrice());
						temp.setUnit(curParkSpace.getPaymentUnit());
						ruleItemList.add(temp);
					}
					
					// Order matters: discounts must be parsed before calculateDelay uses them, and
					// showUnit sets maxUnits for the unit after the first price is shown.
					if(ruleItemList.size() > 0)
					{
						curRuleItem = ruleItemList.get(0);
						initDiscountInfo(curRuleItem);
						calculateDelay(curRuleItem,renewTime);
						updatePrice(renewTime);
						showUnit(curRuleItem.getUnit());
					}
					// Runs even with no rules, so the unit switch is hidden when there is at most
					// one rule.
					initRentInfo();
				}
				else
				{
					showToast( "获取车位信息失败!" );
				}
			}
		},
		new NetUtil.NetListenerError()
		{
			// Network errors and failed checks are ignored here, so the screen stays without a
			// price.
			@Override
			public void onErrorResponse( String errorInfo )
			{
			}
		}, new OnNetCheckListener()
		{
			@Override
			public void netCheckER()
			{
			}
		} );
	}
	
	private void queryOrder()
	{
		// Asks for one bill (offset 0, rows 1) with the fixed status and bill type, and stores the
		// first result in appBill. Park space loading starts only after a successful response, so
		// a failure here leaves the rules unloaded.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put( "userID", UserConfig.getUserID() + "" );
		paramMap.put( "offset", "0" );
		paramMap.put( "rows", "1" );
		paramMap.put( "orderStatus", "1" );
		paramMap.put( "plate", "" );
		paramMap.put( "billType", "4" );
		NetUtil.request( this, 0, NetUrl.getOrdersURL(), paramMap, new NetUtil.NetListenerR()
		{
			@Override
			public void onResponse( ResultInfo result )
			{
				if ( result != null && result.isSuccess() )
				{
					List<AppBill> orderList = (List<AppBill>) result.getData().get( "billList" );
					if ( orderList != null && orderList.size() > 0 )
					{
						appBill = orderList.get( 0 );
					}
					queryParkSpace(parkID,parkingSpaceID);
				}
				else
				{
					showToast( result == null || result.getMessage() == null || result.getMessage().isEmpty() ? "查询失败" : result.getMessage() );
				}
			}
		},
		new NetUtil.NetListenerError()
		{
			@Override
			public void onErrorResponse( String errorInfo )
			{
			}
		}, new OnNetCheckListener()
		{
			@Override
			public void netCheckER()
			{
			}
		} );
	}
	
	private void updateMinMaxTime(int unit)
	{
		// Only in limited mode is maxUnits picked by unit: 1 → maxDay, 2 or 3 → maxMonth, 4 or 5 →
		// maxYear.
		if(hasMaxDelayTime)
		{
			switch (unit) 
			{
			case 1:
				maxUnits = maxDay;
				break;
			case 2:
				
			case 3:
				maxUnits = maxMonth;
				break;
			case 4:
				
			case 5:
				maxUnits = maxYear;
				break;
					
			default:
				break;
			}
		}
		// Pulls renewTime back to minUnits when it exceeds the new maximum; 5 months with maxMonth
		// 3 becomes minUnits.
		if(renewTime > maxUnits)
			renewTime = minUnits;
	}
	
	private void showUnit(int unit)
	{
		// Bounds are updated before the label; units 2 and 3 share the month label and 4 and 5 the
		// year label, and any other unit leaves the label as it was.
		updateMinMaxTime(unit);
		switch (unit) 
		{
		case 1:
			tvTimeUnit.setText("日");
			break;
		case 2:
			
		case 3:
			tvTimeUnit.setText("月");
			break;
		case 4:
			
		case 5:
			tvTimeUnit.setText("年");
			break;
				
		default:
			break;
		}
	}
	
	/*
	 * 注册广播接收器
	 */
	private void registerReceivers()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( "com.pxteche.mobilepark.BROADCAST_ADD_PARKSPACEORDER" );
		intentFilter.addAction( "com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH" );
		intentFilter.addAction( "com.pxteche.mobilepark.BROADCAST_GET_ORDERS" );
		intentFilter.addAction( "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEINFO" );
		intentFilter.addAction( "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEORDER" );
		// Each branch handles one action and mostly repeats the matching network callback, so
		// changes to the result handling must be made in both places.
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive( Context context, Intent intent )
			{
				Log.i( TAG, "onReceive" + intent.getAction() );
				if ( intent.getAction().equals( "com.pxteche.mobilepark.BROADCAST_ADD_PARKSPACEORDER" ) )
				{
					// Order-creation result, handled like the payRequest callback: an order starts
					// the SDK payment, while finishPay of 1 with an orderCode goes straight to the
					// bill details.
					pd.hide();
					ResultInfo resultInfo = (ResultInfo) intent.getSerializableExtra( "result" );
					if ( resultInfo != null && resultInfo.isSuccess() )
					{
						if ( resultInfo.getData().containsKey( "order" ) && resultInfo.getData().get( "order" ) != null )
						{
							isBulidOrder = true;
							OrderBO order = (OrderBO) resultInfo.getData().get( "order" );
							curOrder = order;
							pay( order );
						}
						else if ( resultInfo.getData().containsKey( "finishPay" ) && (Integer) resultInfo.getData().get( "finishPay" ) == 1 )
						{
							if ( !resultInfo.getData().containsKey( "orderCode" ) || StringUtil.isNullorSpace( resultInfo.getData().get( "orderCode" ).toString() ) )
							{
								showToast( "支付失败" );
								tv_right_button.setClickable( true );
								tv_right_button.setEnabled( true );
								return;
							}
							// Quotation marks are stripped from the code before it is passed to
							// the details page.
							final String orderCode = resultInfo.getData().get( "orderCode" ).toString().replace( "\"", "" );
							tv_right_button.setText("支付完成");
							tv_right_button.setEnabled(false);
							tv_right_button.setClickable(false);
							notCancelPd.show("即将转入账单详情...");
							// The delay leaves the progress text visible before this screen is
							// replaced; finish closes it after the details page starts.
							handle1.postDelayed(new Runnable() {
								public void run() {
									if(notCancelPd != null)
										notCancelPd.hide();
									Intent intent = new Intent(MyParkSpaceRenewActivity.this, MyParkSpaceOrderActivity.class);
									intent.putExtra("showType", 0);
									intent.putExtra("orderCode", orderCode);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}, 3000);
						}
					}
					else
					{
						tv_right_button.setClickable(true);
						tv_right_button.setEnabled(true);
						String message = resultInfo == null || resultInfo.getMessage() == null || resultInfo.getMessage().isEmpty() ? "未知错误" : resultInfo.getMessage();
						showToast( message );
					}
				}
				else if ( intent.getAction().equals( "com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH" ) )
				{
					// WeChat result code, -1 when missing. Only 0 marks the button as paid, but
					// the details page opens either way.
					int errCode = intent.getIntExtra( "result", -1 );
					wxPay_pd.hide();
					if ( errCode == 0 )
					{
						tv_right_button.setText("支付完成");
						tv_right_button.setEnabled(false);
						tv_right_button.setClickable(false);
					}
					notCancelPd.show("即将跳转到账单详情...", false);
					handle1.postDelayed(new Runnable() {
						public void run() {
							if(notCancelPd != null)
								notCancelPd.hide();
							Intent intent = new Intent(MyParkSpaceRenewActivity.this, MyParkSpaceOrderActivity.class);
							intent.putExtra("showType", 0);
							// With no order built the details page is opened without an orderCode.
							if(curOrder != null)
								intent.putExtra("orderCode", curOrder.getOrderCode());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}, 3000);
				}
				else if ( intent.getAction().equals( "com.pxteche.mobilepark.BROADCAST_GET_ORDERS" ) )
				{
					// Same handling as the success path of queryOrder.
					ResultInfo resultinfo = (ResultInfo) intent.getSerializableExtra( "result" );
					if ( resultinfo != null && resultinfo.isSuccess() )
					{
						List<AppBill> orderList = (List<AppBill>) resultinfo.getData().get( "billList" );
						if ( orderList != null && orderList.size() > 0 )
						{
							appBill = orderList.get( 0 );
						}
						queryParkSpace(parkID,parkingSpaceID);
					}
					else
					{
						showToast( resultinfo == null || resultinfo.getMessage() == null ? "" : resultinfo.getMessage() );
					}
				}
				else if ( intent.getAction().equals( "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEINFO" ) )
				{
					// Same rule parsing as queryParkSpace, except that the space code label is not
					// updated.
					ResultInfo resultinfo = (ResultInfo) intent.getSerializableExtra( "result" );
					if ( resultinfo != null && resultinfo.isSuccess() )
					{
						if ( resultinfo.getData().containsKey( "parkspaceList" ) )
						{
							List<AppParkingSpace> curList = (List<AppParkingSpace>) resultinfo.getData().get( "parkspaceList" );
							if ( curList != null && curList.size() > 0 )
							{
								curParkSpace = curList.get( 0 );
								chargeType = curParkSpace.getChargeType();
								showPayType(curParkSpace);
							}
							else
							{
								showToast( resultinfo == null || resultinfo.getMessage() == null  ?  "" : resultinfo.getMessage() );
							}
						}
						
						if ( resultinfo.getData().containsKey( "delayRuleList" ) )
						{
							List<DelayRule> curList = (List<DelayRule>) resultinfo.getData().get( "delayRuleList" );
							if ( curList != null && curList.size() > 0 )
							{
								DelayRule delayRule = curList.get( 0 );
								ruleItemList.clear();
								if(!StringUtil.isNull( delayRule.getContent() ))
								{
									Type listType = new TypeToken<List<RuleItem>>(){}.getType();  
								    List<RuleItem> beans = DataAccessFacade.gson.fromJson(delayRule.getContent(), listType);
								    if(beans!=null&&beans.size()>0)
								    {
								    	boolean contains = false;
								    	for(int i = 0;i < beans.size(); i ++)
								    	{
								    		if(beans.get(i).getMprice() > 0)
								    		{	
								    			contains = true;
								    			break;
								    		}
								    	}
								    	if(contains)
								    	{
								    		for(int i = 0;i < beans.size();i++)
									    	{
									    		RuleItem temp = beans.get(i);
									    		//金额为0或单位为2、4的规则不显示
									    		if(temp.getMprice() > 0 && temp.getUnit() != 2 && temp.getUnit() != 4)
									    		{
									    			ruleItemList.add(beans.get(i));
									    		}
									    	}
								    	}
										else
										{
											for(int i = 0;i < beans.size();i++)
									    	{
									    		RuleItem temp = beans.get(i);
									    		//单位为2、4的规则不显示
									    		if(temp.getUnit() != 2 && temp.getUnit() != 4)
									    		{
									    			ruleItemList.add(beans.get(i));
									    		}
									    	}
										}
								    }
								}
							}
						}
						
						if(ruleItemList.size() == 0&&curParkSpace != null)
						{
							RuleItem temp = new RuleItem();
							temp.setPrice(curParkSpace.getPrice());
							temp.setUnit(curParkSpace.getPaymentUnit());
							ruleItemList.add(temp);
						}
						
						if(ruleItemList.size() > 0)
						{
							curRuleItem = ruleItemList.get(0);
							initDiscountInfo(curRuleItem);
							calculateDelay(curRuleItem,renewTime);
							updatePrice(renewTime);
							showUnit(curRuleItem.getUnit());
						}
						initRentInfo();
					}
					else
					{
						showToast( "获取车位信息失败!" );
					}
				}
				else if ( intent.getAction().equals( "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEORDER" ) )
				{
					// A fresh space order resets the count bounds from its own min and max units
					// and redraws them; hasMaxDelayTime is not recomputed.
					pd.hide();
					ResultInfo resultinfo = (ResultInfo) intent.getSerializableExtra( "result" );
					if ( resultinfo != null && resultinfo.isSuccess() )
					{
						if ( resultinfo.getData().containsKey( "parkSpaceOrderList" ) )
						{
							List<ParkingSpaceOrder> orderlist = (List<ParkingSpaceOrder>) resultinfo.getData().get( "parkSpaceOrderList" );
							if ( orderlist != null && orderlist.size() > 0 )
							{
								ParkingSpaceOrder curOrder = orderlist.get( 0 );
								curSpaceOrder = curOrder;
								
								minUnits = curSpaceOrder.getMinUnits();
								renewTime = minUnits;
								maxUnits = curSpaceOrder.getMaxUnits();
								refreshUnit();
							}
						}
					}
					else
					{
						showToast( "获取续车位费信息失败" );
					}
				}
			}
		};
		// Paired with unregisterReceivers in onDestroy.
		registerReceiver( receiver, intentFilter );
	}
	/**
	 * 解析折扣信息
	 */
	private void initDiscountInfo(RuleItem item)
	{
		// Discount text is a list of "a,b" pairs separated by ";": the first number goes to price,
		// the second to discount. Example "3,10;6,25" gives the items (3, 10) and (6, 25). Entries
		// with fewer than two fields are skipped, and unparsable numbers are logged and skipped.
		if(item == null)
			return;
		discountItems.clear();
		// The mdiscount text is used when the rule has an mprice; otherwise the discount text if
		// present. With neither, the list stays empty and no discount applies.
		if(item.getMprice() > 0)
		{
			String[] discounts = item.getMdiscount().split(";");
			for(int i = 0;i < discounts.length;i++)
			{
				String[] temp = discounts[i].split(",");
				if(temp.length >= 2)
				{
					try 
					{
						DiscountItem discount = new DiscountItem();
						discount.setPrice(Double.parseDouble(temp[0]));
						discount.setDiscount(Double.parseDouble(temp[1]));
						discountItems.add(discount);
					}
					catch (Exception e) 
					{
						Log.e(TAG,e.getMessage());
						continue;
					}
				}
			}
		}
		else if(!StringUtil.isNull(item.getDiscount()))
		{
			String[] discounts = item.getDiscount().split(";");
			for(int i = 0;i < discounts.length;i++)
			{
				if(StringUtil.isNull(discounts[i]))
					continue;
				String[] temp = discounts[i].split(",");
				if(temp.length >= 2)
				{
					try 
					{
						DiscountItem discount = new DiscountItem();
						discount.setPrice(Double.parseDouble(temp[0]));
						discount.setDiscount(Double.parseDouble(temp[1]));
						discountItems.add(discount);
					}
					catch (Exception e) 
					{
						Log.e(TAG,e.getMessage());
						continue;
					}
				}
			}
		}
		
		// Ascending order by getNum lets calculateDelay walk the tiers from the smallest up.
		Collections.sort(discountItems, new Comparator<DiscountItem>(){
			public int compare(DiscountItem item1, DiscountItem item2) {
				if (item1.getNum() > item2.getNum())
					return 1;
				else if (item1.getNum() < item2.getNum())
					return -1;
				else
					return 0;
			}
		});
	}
	private void initRentInfo() {
		// With zero or one rule there is nothing to switch to, so the unit switch is hidden and
		// not clickable.
		if(ruleItemList.size() <= 1) {
			imgChangeUnit.setVisibility(View.GONE);
			llChangeUnit.setClickable(false);
			return;
		}
		imgChangeUnit.setVisibility(View.VISIBLE);
		llChangeUnit.setClickable(true);
		// Each rule shows its row and stores its unit in the row's tag, which onClick reads back;
		// when two rules share a row, the later rule's unit wins.
		for(int i=0;i<ruleItemList.size();i++) {
			switch (ruleItemList.get(i).getUnit()) {
			case 1:
				llRentByDay.setTag(1);
				llDayLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
			case 3:
				llRentByMonth.setTag(ruleItemList.get(i).getUnit());
				llMonthLayout.setVisibility(View.VISIBLE);
				break;
			case 4:
			case 5:
				llRentByYear.setTag(ruleItemList.get(i).getUnit());
				llYearLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	private void showPayType(AppParkingSpace parkSpace)
	{
		// supportPayType is a bit mask: bit 0 enables cbZhifubao, bit 1 cbWeiXin, and bit 5 shows
		// and enables cb_yzf. Example: 35 (binary 100011) enables all three; 2 enables only
		// cbWeiXin and hides the cb_yzf row. 0 enables the first two and leaves cb_yzf as it was;
		// a negative value disables both and the pay button.
		int supportPayType = parkSpace.getSupportPayType();
		if (supportPayType == 0)
		{
			cbWeiXin.setEnabled( true );
			cbZhifubao.setEnabled( true );
		}
		else if (supportPayType < 0) {
			cbWeiXin.setEnabled( false );
			cbZhifubao.setEnabled( false );
			tv_right_button.setEnabled(false);
		}
		else
		{
			if ((supportPayType & 1) == 1)
			{
				cbZhifubao.setEnabled( true );
			}
			else
			{
				cbZhifubao.setEnabled( false );
			}
			
			if (((supportPayType >> 1) & 1) == 1)
			{
				cbWeiXin.setEnabled( true );
			}
			else
			{
				cbWeiXin.setEnabled( false );
			}
			if (((supportPayType >> 5) & 1) == 1)
			{
				rl_yzf.setVisibility(View.VISIBLE);
				v_yizhifu.setVisibility(View.VISIBLE);
				cb_yzf.setEnabled(true);
			}
			else
			{
				rl_yzf.setVisibility(View.GONE);
				v_yizhifu.setVisibility(View.GONE);
				cb_yzf.setEnabled(false);
			} 
		}
		
		//默认选中第一个可用的支付方式
		if(cbZhifubao.isEnabled())
		{
			cbZhifubao.setChecked(true);
		}
		else if(cbWeiXin.isEnabled())
		{
			cbWeiXin.setChecked(true);
		}
		else if(cb_yzf.isEnabled())
		{
			cb_yzf.setChecked(true);
		}
	}
	
	/**
	 * 显示续费时长和延期开始时间
	 */
	private void refreshUnit()
	{
		// The starting count shown is minUnits; the delay start row appears only when the space
		// order's time status is not 0.
		tvRenewTime.setText( "" + minUnits );
		if(curSpaceOrder.getSpaceTimeStatus() == 0)
		{
			rl_delay_stattime.setVisibility(View.GONE);
			v_delay_starttime.setVisibility(View.GONE);
		}
		else
		{
			rl_delay_stattime.setVisibility(View.VISIBLE);
			v_delay_starttime.setVisibility(View.VISIBLE);
			tv_validTime_from.setText(StringUtil.formatDate( curSpaceOrder.getStartDelayTime(),
					Format.DATA_FORMAT_YMD_CH.toString() ));
		}
	}
	/**
	 * 下单支付请求
	 */
	private void payRequest()
	{
		// No order can be built without the park space details.
		if ( curParkSpace == null )
		{
			showToast( "车位信息为空" );
			return;
		}
		// The button stays disabled while the request runs so repeated taps don't send more
		// requests; the failure paths re-enable it.
		pd.show( getResources().getString( R.string.pd_handle ) );
		tv_right_button.setClickable(false);
		tv_right_button.setEnabled(false);
		
		Map<String, String> paramMap = new HashMap<String, String>();
		String url = null;
		// First time: create an order with the computed price and period. Once an order exists,
		// the server is asked to change the payment method of curOrder, with the local IP address.
		if ( !isBulidOrder )
		{
			url = NetUrl.getAddParkingSpaceOrderUrl();
			paramMap.put( "userID", Integer.toString( UserConfig.getUserID() ) );
			paramMap.put( "parkID", parkID + "" );
			paramMap.put( "payType", payType + "" );
			// dTotalPrice, startTime and endTime must be current; onClick calls calculateDelay
			// just before this method.
			paramMap.put( "totalPrice", String.format( "%.2f", dTotalPrice ) );
			paramMap.put( "parkingSpaceID", curParkSpace.getParkingSpaceID() + "" );
			paramMap.put( "start", DateUtils.dateTimeToStr(startTime));
			paramMap.put("end", DateUtils.dateTimeToStr(endTime));
		}
		else
		{
			url = NetUrl.changePayURL();
			paramMap.put( "userID", Integer.toString( UserConfig.getUserID() ) );
			paramMap.put( "payType", payType + "" );
			paramMap.put( "spbill_create_ip", PelraraApplication.getLocalIpAddress() );
			paramMap.put( "orderCode", curOrder.getOrderCode() + "" );
		}
		NetUtil.request( this, 0, url, paramMap, new NetUtil.NetListenerR()
		{
			@Override
			public void onResponse( ResultInfo result )
			{
				pd.hide();
				if ( result != null && result.isSuccess() )
				{
					// Same handling as the BROADCAST_ADD_PARKSPACEORDER branch of the receiver.
					if ( result.getData().containsKey( "order" ) && result.getData().get( "order" ) != null )
					{
						isBulidOrder = true;
						OrderBO order = (OrderBO) result.getData().get( "order" );
						curOrder = order;
						pay( order );
					}
					else if ( result.getData().containsKey( "finishPay" ) && (Integer) result.getData().get( "finishPay" ) == 1 )
					{
						if ( !result.getData().containsKey( "orderCode" ) || StringUtil.isNullorSpace( result.getData().get( "orderCode" ).toString() ) )
						{
							showToast( "支付失败" );
							tv_right_button.setClickable(true);
							tv_right_button.setEnabled(true);
							return;
						}
						final String orderCode = result.getData().get( "orderCode" ).toString().replace( "\"", "" );
						tv_right_button.setText("支付完成");
						tv_right_button.setEnabled(false);
						tv_right_button.setClickable(false);
						notCancelPd.show("即将转入账单详情...");
						handle1.postDelayed(new Runnable() {
							public void run() {
								if(notCancelPd != null)
									notCancelPd.hide();
								Intent intent = new Intent(MyParkSpaceRenewActivity.this, MyParkSpaceOrderActivity.class);
								intent.putExtra("showType", 0);
								intent.putExtra("orderCode", orderCode);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}, 3000);
					}
				}
				else
				{
					tv_right_button.setClickable(true);
					tv_right_button.setEnabled(true);
					String message = result == null || result.getMessage() == null || result.getMessage().isEmpty() ? "未知错误" : result.getMessage();
					showToast( message );
				}
			}
		},
		new NetUtil.NetListenerError()
		{
			@Override
			public void onErrorResponse( String errorInfo )
			{
				// Network errors and failed checks re-enable the button; a successful response
				// carrying neither order nor finishPay leaves it disabled.
				pd.hide();
				showToast( "网络异常" );
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
			}
		}, new OnNetCheckListener()
		{
			@Override
			public void netCheckER()
			{
				pd.hide();
				tv_right_button.setClickable(true);
				tv_right_button.setEnabled(true);
			}
		} );
	}
	
	public void pay( final OrderBO order )
	{
		// Dispatches on payType; an order built by payRequest is passed in and curOrder is already
		// set to it.
		if ( payType == 1 )
		{ // 支付宝
			try
			{
				// PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread;
				// the result string goes back to the main thread through mHandler with what 1,
				// which is RQF_PAY.
				Thread alipay_thread = new Thread()
				{
					@Override
					public void run()
					{
						String result = new PayTask( MyParkSpaceRenewActivity.this ).pay( order.getAlipayString() );
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mHandler.sendMessage( msg );
					}
				};
				alipay_thread.start();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				showToast( getResources().getString( R.string.remote_call_failed ) );
			}
		}
		else if ( payType == 2 )
		{
			// 微信支付
			if ( order.getErrCode() == null || "".equalsIgnoreCase( order.getErrCode() ) || order.getErrCode().equalsIgnoreCase( "SUCCESS" ) )
			{
				// Reached when errCode is null, empty or SUCCESS in any letter case. The outcome
				// arrives through the BROADCAST_WX_PAY_FINISH branch of the receiver, or onRestart
				// drops the wait dialog.
				try
				{
					Log.e( TAG, "Prepay_id = " + order.getPrepay_id() );
					PayReq req = WXPayTool.getPayReq( order.getWxPayData() );
					if ( req != null )
					{
						wxApi.registerApp( order.getWxPayData().getAppID() );
						wxApi.sendReq( req );
						wxPay_pd.show( "微信支付转入中...",false);
					}
				}
				catch ( Exception e )
				{
					e.printStackTrace();
					showToast( getResources().getString( R.string.remote_call_failed ) );
				}
			}
			else
			{
				// curOrder keeps the order, so the next tap takes the change-payment path.
				showToast( "支付失败，请您重试或者更换支付方式" );
				curOrder = order;
			}
		}
		// 易智付支付
		else if (payType == 6){
			// The payment starts only if the pay string's signature verifies against the public
			// key given here; otherwise a toast is shown.
			if(Rsa.doCheck(order.getBestPayString(), order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")){
				paymentTask.pay(order.getBestPayString());
			} else {
				showToast("验签错误");
			}
		}
	}
	
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Coming back while the WeChat wait dialog still shows means no result broadcast has
		// arrived; the dialog is hidden and, for WeChat, the button is enabled again for another
		// try.
		if ( isBulidOrder && wxPay_pd != null && wxPay_pd.isShowing() )
		{
			wxPay_pd.hide();
			if ( curOrder != null && payType == 2 )
			{
				showToast( "请重新支付" );
				tv_right_button.setEnabled(true);
				tv_right_button.setClickable(true);
			}
		}
	}
	
	/*
	 * 注销广播接收器
	 */
	private void unregisterReceivers()
	{
		unregisterReceiver( receiver );
	}
	
	@Override
	protected void onDestroy()
	{
		// Dialogs are dismissed before the window goes away, and the receiver is unregistered
		// before super.onDestroy.
		if ( pd != null )
		{
			pd.dismiss();
			pd = null;
		}
		if ( wxPay_pd != null )
		{
			wxPay_pd.dismiss();
			wxPay_pd = null;
		}
		if(notCancelPd != null)
        {
        	notCancelPd.dismiss();
        }
		unregisterReceivers();
		super.onDestroy();
	}
	
	/**
	 * 后退到上一层页面
	 * 
	 * @param v
	 */
	@Override
	public void goBack( View v )
	{
		finish();
	}
	
	private void updatePrice(int renewTime)
	{
		// Display only: shows the count, dTotalPrice in two places and endTime as a date, so
		// calculateDelay must run first.
		tvRenewTime.setText("" + ((int)(renewTime)));
		tvTotalPrice.setText("" + df.format(dTotalPrice));
		tv_money.setText("" + df.format(dTotalPrice));
		tvValidTimeTo.setText( StringUtil.formatDate( endTime, Format.DATA_FORMAT_YMD_CH.toString() ) );
	}
	
	private void updateRenewTime(int oldTime,int increment)
	{
		// Refuses to step past either bound, with a toast, leaving renewTime unchanged. With
		// minUnits 1 and maxUnits 6, minus at 1 and plus at 6 are refused; plus at 3 gives 4.
		if(oldTime <= minUnits && increment < 0)
		{
			showToast("不能少于最小续费时长");
			return;
		}
		if(oldTime >= maxUnits && increment > 0)
		{
			showToast("不能大于最大续费时长");
			return;
		}
		renewTime = oldTime + increment;
		// A negative result clamps to 0 and also lowers minUnits to 0.
		if(renewTime < 0)
		{
			renewTime = 0;
			minUnits = 0;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.home_title:
			goBack( v );
			break;
		case R.id.ll_change_unit:
			rlChangeRentUnit.setVisibility(View.VISIBLE);
			rlChangeRentUnit.startAnimation(AnimationUtils.loadAnimation(MyParkSpaceRenewActivity.this, R.anim.footer_appear));
			break;
		case R.id.ll_cancel:
			rlChangeRentUnit.setVisibility(View.GONE);
			rlChangeRentUnit.startAnimation(AnimationUtils.loadAnimation(MyParkSpaceRenewActivity.this, R.anim.footer_disappear));
			break;
		case R.id.ll_subtract:
			//单位减1
			updateRenewTime(renewTime, -1);
			// Dates and price are recomputed even when the step was refused.
			calculateDelay(curRuleItem,renewTime);
			updatePrice(renewTime);
			break;
		case R.id.ll_plus:
			//单位加1
			updateRenewTime(renewTime,1);
			calculateDelay(curRuleItem,renewTime);
			updatePrice(renewTime);
			break;
		case R.id.ll_rent_by_day:
			// maxDay, maxMonth and maxYear are only set in limited mode, so without a delay limit
			// every unit switch is refused here.
			if(maxDay <= 0)
			{
				showToast("最大延期时间不支持按日续费");
				return;
			}
			//默认变单位
			renewTime = 1;
			rentUnit = 1;
			changeRentRule(rentUnit);
			break;
		case R.id.ll_rent_by_month:
			if(maxMonth <= 0)
			{
				showToast("最大延期时间不支持按月续费");
				return;
			}
			//默认变单位
			renewTime = 1;
			// The row's tag holds the unit (2 or 3) that initRentInfo stored.
			String temp = llRentByMonth.getTag() == null?"":llRentByMonth.getTag().toString();
			rentUnit = Integer.parseInt(temp);
			changeRentRule(rentUnit);
			break;
		case R.id.ll_rent_by_year:
			if(maxYear <= 0)
			{
				showToast("最大延期时间不支持按年续费");
				return;
			}
			//默认变单位
			renewTime = 1;
			// The row's tag holds the unit (4 or 5) that initRentInfo stored.
			String temp1 = llRentByYear.getTag() == null?"":llRentByYear.getTag().toString();
			rentUnit = Integer.parseInt(temp1);
			changeRentRule(rentUnit);
			break;
		case R.id.tv_right_button:
			// invalid returns false only when WeChat is chosen and its app is not installed.
			if(!invalid()) {
				showToast("请先安装微信或者更换支付方式");
				return;
			}
			// Recomputed right before sending, so the order uses the current count and rule.
			calculateDelay(curRuleItem,renewTime);
			updatePrice(renewTime);
			payRequest();
			break;
		default:
			break;
		}
	}
	
	private boolean invalid() {
		if(payType == 2)
			return PelraraApplication.isWXClientInstalled(this);
		return true;
	}
	
	private void changeRentRule(int unit)
	{
		// Takes the first rule with the matching unit; if none matches, curRuleItem stays as it
		// was. Discounts are rebuilt before showUnit sets the bounds, and the price is computed
		// after both.
		for(int i = 0;i < ruleItemList.size();i++)
    	{
    		if(unit == ruleItemList.get(i).getUnit())
    		{
    			curRuleItem = ruleItemList.get(i);
    			break;
    		}
    	}
		initDiscountInfo(curRuleItem);
		showUnit(unit);
		calculateDelay(curRuleItem,renewTime);
		updatePrice(renewTime);
		rlChangeRentUnit.setVisibility(View.GONE);
		rlChangeRentUnit.startAnimation(AnimationUtils.loadAnimation(MyParkSpaceRenewActivity.this, R.anim.footer_disappear));
	}
	
	/**
	 * 计算延期起止时间和总价
	 */
	public void calculateDelay(RuleItem rule,int delayTime)
	{
		// No rule means nothing has loaded yet; all outputs keep their old values.
		if(rule == null)
			return;
		// In limited mode the period starts at the order's delay start; otherwise it starts at the
		// end of the space's current validity.
		if(hasMaxDelayTime)
		{
			startTime = startDelayTime;
		}
		else
		{
			startTime = curParkSpace.getValidEndTime();
		}
		
		// With delayTime below 1 or no start date, endTime and dTotalPrice keep their previous
		// values while startTime holds the raw start.
		if ( delayTime >= 1 && startTime != null )
		{
			
			Calendar cal = Calendar.getInstance();
			cal.setTime( startTime );
			startTime = cal.getTime();
			
			Date startDate = startTime;
			Date endDate = null;
			int unit = rule.getUnit();
			switch (unit) 
			{
			// Unit 1 adds delayTime days to the start.
			case 1:
				startDate = startTime;
				endDate = DateUtils.getDateBeforeOrAfterDays(startTime,delayTime);
				break;
			// Unit 2 covers whole calendar months, from the 1st of the start's month to the last
			// day of the month delayTime-1 later. A start on the 15th with delayTime 2 runs from
			// the 1st of that month to the last day of the next month.
			case 2:
				Calendar c = Calendar.getInstance();
				c.setTime(startTime);
				c.set(Calendar.DAY_OF_MONTH,1);
				startDate = c.getTime();
				
				c = Calendar.getInstance();
				c.setTime(startTime);
				c.set(Calendar.DAY_OF_MONTH, 1);
				// The day is set to 1 before the month changes so that a 31st can't roll into the
				// following month; getActualMaximum then picks 28 to 31.
				c.set(Calendar.MONTH, c.get(Calendar.MONTH) + delayTime-1);
				c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
				endDate = c.getTime();
				break;
			// Unit 3 shifts the start by delayTime months through DateUtils.
			case 3:
				startDate = startTime;
				endDate = DateUtils.getDateBeforeOrAfterMonthes(startTime,delayTime);
				break;
			// Unit 4 covers whole calendar years, from the first day of the start's year to the
			// last day of the year delayTime-1 later; delayTime 2 ends on the last day of the next
			// year.
			case 4:
				c = Calendar.getInstance();
				c.setTime(startTime);
				c.set(Calendar.DAY_OF_YEAR,1);
				startDate = c.getTime();
				
				c = Calendar.getInstance();
				c.setTime(startTime);
				c.set(Calendar.YEAR, c.get(Calendar.YEAR) + delayTime-1);
				c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
				endDate = c.getTime();
				break;
			case 5:
				startDate = startTime;
				endDate = DateUtils.getDateBeforeOrAfterYears(startTime,delayTime);
				break;
				
			// Any other unit leaves endDate null.
			default:
				break;
			}
			
			// Both dates are formatted with DATA_FORMAT_YMD_EN and parsed back, so only what that
			// pattern keeps survives.
			startTime = DateUtils.strToDate(StringUtil.formatDate( startDate, Format.DATA_FORMAT_YMD_EN.toString() ));
			endTime = DateUtils.strToDate(StringUtil.formatDate( endDate, Format.DATA_FORMAT_YMD_EN.toString() ));
			
			// mprice takes precedence over price; an mprice of 100 for 3 units gives 300.
			if(rule.getMprice() > 0)
			{
				dTotalPrice = rule.getMprice() * delayTime;
			}
			else
			{
				dTotalPrice = rule.getPrice() * delayTime;
			}
			if(discountItems.size() > 0)
			{
				// 取数量不超过续费时长的最后一档折扣
				int i = -1;
				// i ends at the last tier whose getNum is at most the renewTime field, which every
				// call here also passes as delayTime. With tiers 3, 6 and 12 and renewTime 7 it
				// stops at 6, and that tier's discount is subtracted as a fixed amount: 300 with
				// discount 25 gives 275. With no tier at or below renewTime, i stays -1 and no
				// discount applies.
				while(i < discountItems.size())
				{
					if(i + 1 < discountItems.size())
					{
						if(discountItems.get(i+1).getNum() > renewTime)
						{
							break;
						}
						else
						{
							i += 1;
						}
					}
					else
					{
						break;
					}
				}
				if(i >= 0)
				{
					double discountAmount = discountItems.get(i).getDiscount();
					dTotalPrice = dTotalPrice - discountAmount;
				}
			}
			// A discount larger than the price gives 0 instead of a negative total.
			if(dTotalPrice < 0)
			{
				dTotalPrice = 0;
			}
		}
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Back closes the open unit picker instead of leaving the screen.
		if ( keyCode == KeyEvent.KEYCODE_BACK && rlChangeRentUnit.getVisibility() == View.VISIBLE )
		{
			rlChangeRentUnit.setVisibility(View.GONE);
			rlChangeRentUnit.startAnimation(AnimationUtils.loadAnimation(MyParkSpaceRenewActivity.this, R.anim.footer_disappear));
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}
	
	/**
	 * Posts the delayed jumps to the details page; it is created with the activity on the main
	 * thread, so its runnables run there.
	 */
	private Handler handle1 = new Handler();
    /**
     * Receives the Alipay result string from the worker thread started in pay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RQF_PAY:
                    PayResult payResult = new PayResult((String)msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”时表示支付完成
                    if (resultStatus.equals("9000")) {
                        tv_right_button.setText("支付完成");
                        tv_right_button.setEnabled(false);
                        tv_right_button.setClickable(false);
                    }
                    // The details page opens after three seconds whatever the status; only 9000
                    // marks the button as paid.
                    notCancelPd.show("即将跳转到账单详情...", false);
                    handle1.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if(notCancelPd != null)
                                notCancelPd.hide();
                            Intent intent = new Intent(MyParkSpaceRenewActivity.this, MyParkSpaceOrderActivity.class);
                            intent.putExtra("showType", 0);
                            intent.putExtra("orderCode", curOrder.getOrderCode());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the cb_yzf payment: RESULT_OK marks the button as paid, and the details page
        // for curOrder opens after three seconds either way.
        switch(requestCode) {
            case YIZHIFU_REQUEST_CODE:
                if(resultCode == Activity.RESULT_OK) {
                    tv_right_button.setText("支付完成");
                    tv_right_button.setEnabled(false);
                    tv_right_button.setClickable(false);
                }
                notCancelPd.show("即将跳转到账单详情...", false);
                handle1.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(notCancelPd != null)
                            notCancelPd.hide();
                        Intent intent = new Intent(MyParkSpaceRenewActivity.this, MyParkSpaceOrderActivity.class);
                        intent.putExtra("showType", 0);
                        intent.putExtra("orderCode", curOrder.getOrderCode());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
                break;
            default:
                break;
        }

    }
	
}
