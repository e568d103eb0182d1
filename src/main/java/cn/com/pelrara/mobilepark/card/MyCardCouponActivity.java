/*
 * Drives a three-tab wallet screen: a balance tab with a paged list of balance changes and an
 * auto-pay switch, a coupon tab with a paged coupon list, and a card tab with the member-card
 * list. The int field type records the active tab. Every tab switch rewrites the same set of
 * visibility and colour settings and then fires that tab's query. Each query callback drops its
 * response when type no longer matches, so a late reply can't overwrite another tab. Scanned QR
 * results come back through onActivityResult and are routed by prefix into one of three
 * coupon-claim flows; each ends in a server request and, on the coupon tab, a coupon-list reload.
 * A broadcast receiver registered in onCreate and removed in onDestroy refreshes whichever list a
 * remote event touches.
 */
package cn.com.pelrara.mobilepark.card;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppParkeleDiscont;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.mobilepark.bo.BalanceChangeBO;
import cn.com.pelrara.mobilepark.bo.CouponQrCodeInfo;
import cn.com.pelrara.mobilepark.bo.QRCodeWX;
import cn.com.pelrara.mobilepark.bo.QRCodeWXData;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.coupon.CouponCenterActivity;
import cn.com.pelrara.mobilepark.coupon.NewCouponAdapter;
import cn.com.pelrara.mobilepark.coupon.NewCouponDetailActivity;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.OrderDetailActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceOrderDetailActivity;
import cn.com.pelrara.mobilepark.person.ChangeDetailActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceOrderActivity;
import cn.com.pelrara.mobilepark.person.RechargeActivity;
import cn.com.pelrara.mobilepark.person.WithdrawCashActivity;
import cn.com.pelrara.mobilepark.qrcode.CaptureActivity;
import cn.com.pelrara.util.DES;
import cn.com.pelrara.util.MessageBox;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的卡券
 */
public class MyCardCouponActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Used as the log tag and as the page name passed to the analytics page start and end calls in
	 * onResume and onPause.
	 */
	private static final String TAG = MyCardCouponActivity.class.getSimpleName();
	/**
	 * Request codes passed to startActivityForResult. onActivityResult has branches for RC_QRCODE,
	 * RC_WITHDRAW and RC_HISTORY.
	 */
	private static final int RC_QRCODE = 0;// 扫描二维码
	private static final int RC_WITHDRAW = 1;//提现
	private static final int RC_HISTORY = 2;//历史
	private static final int RC_RECHARGE = 3;//充值
	/**
	 * 钱包
	 */
	private static final int TAB_BALANCE = 3;
	/**
	 * 卡券
	 */
	private static final int TAB_COUPON = 1;
	/**
	 * 卡片
	 */
	private static final int TAB_CARD = 2;
	/**
	 * Active tab, compared against TAB_BALANCE, TAB_COUPON and TAB_CARD throughout. It starts on
	 * the balance tab. initData may replace it from the "pageType" extra, and tab clicks, the
	 * history result and the exchange button change it later.
	 */
	private  int type = TAB_BALANCE;
	/**
	 * Default page size: every query sends rows=15 when its rows argument is 0 or negative, which
	 * is how every caller in this class invokes them.
	 */
	public static final int PAGENUM = 15;//分页页面显示个数
	/**
	 * Each query chooses one of these from its offset. Offset 0 gives TYPE_LOAD, which clears the
	 * backing list before adding the page. Any other offset gives TYPE_MORE, which appends.
	 */
	public static final int TYPE_LOAD = 1;//刷新
    public static final int TYPE_MORE = 2;//加载更多
	public static final int TYPE_ALL = 2;
	@BindView(R.id.ListView_my_card)
	ListView listViewCard;
	@BindView(R.id.xListView_my_coupon)
	XListView listViewCoupon;
	@BindView(R.id.ll_no_card)
	LinearLayout llNoCard;
	@BindView(R.id.ll_no_coupon)
	LinearLayout llNoCoupon;
	@BindView(R.id.ll_no_net)
	LinearLayout llNoNet;
	@BindView(R.id.ll_card_coupon)
	LinearLayout llCardCoupon;
	@BindView(R.id.ll_get_coupon_info)
	LinearLayout llGetCouponInfo;
	@BindView(R.id.ll_my_coupon)
	LinearLayout llMyCoupon;
	@BindView(R.id.ll_my_card)
	LinearLayout llMyCard;
	@BindView(R.id.ll_scan_qrcode)
	LinearLayout llScanQrcode;
	@BindView(R.id.ll_exchange_coupon)
	LinearLayout llExchangeCoupon;
	@BindView(R.id.ll_my_card_list)
	LinearLayout llMyCardList;
	@BindView(R.id.ll_add_card)
	LinearLayout llAddCard;
	@BindView(R.id.ll_coupon_center)
	LinearLayout llCouponCenter;
	@BindView(R.id.tv_balance)
	TextView tvBalance;
	@BindView(R.id.tv_card)
	TextView tvCard;
	@BindView(R.id.tv_coupon)
	TextView tvCoupon;
	@BindView(R.id.ll_wallet)
	LinearLayout llWallet;
	@BindView(R.id.ll_my_balance)
	LinearLayout llMyBalance;
	@BindView(R.id.tv_wallet)
	TextView tvWallet;
	@BindView(R.id.xlv_balance)
	XListView xlvBalance;
	@BindView(R.id.ll_withdraw)
	LinearLayout llWithdraw;
	@BindView(R.id.ll_recharge)
	LinearLayout llRecharge;
	@BindView(R.id.ll_no_change)
	LinearLayout llNoChange;
	@BindView(R.id.ll_no_net_change)
	LinearLayout llNoNetChange;
	@BindView(R.id.v_left)
	View vLeft;
	@BindView(R.id.v_right)
	View vRight;
	@BindView(R.id.cb_auto)
	CheckBox cbAuto;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;
	/**
	 * Suppresses the confirm prompt in the auto-pay checkbox listener. While true, the next change
	 * event skips setPaymentFlag, and the listener then resets it to false, so it swallows at most
	 * one event. Code that sets the checkbox itself, to undo a refused or failed change, raises
	 * this first so the revert doesn't reopen the dialog.
	 */
	private boolean isCancelChange = false;
	/**
	 * Decrypted payload from the last scanned encrypted QR code. It is kept in a field because
	 * GetPlates fetches plates asynchronously and hands this value to DealWithCoupon from its
	 * callback.
	 */
	private CouponQrCodeInfo couponInfo = null;
	/**
	 * Backing lists shared with the adapters. The query callbacks mutate them in place and then
	 * call notifyDataSetChanged, and the load-more listeners use their sizes as the next offset.
	 */
	private List<AppUserMemberCard> cardList = new ArrayList<AppUserMemberCard>();
	private List<AppParkeleDiscont> couponList = new ArrayList<AppParkeleDiscont>();
	private List<BalanceChangeBO> changeList = new ArrayList<BalanceChangeBO>();
	private CardAdapter cardAdapter;
	private NewCouponAdapter couponAdapter;
	private WalletItemAdapter changeAdapter;
    private CustomProgressDialog pd;
	/**
	 * Plate numbers offered for a coupon claim. GetPlates fills it from the server and
	 * dealWithCouponWX fills it from the cached user's cars. The plate-picker dialogs read it when
	 * a row is tapped.
	 */
	private String[] plates = null;
    private BroadcastReceiver receiver =null;
	/**
	 * Balance as returned by the server, kept as text. It is shown in tvWallet, passed to the
	 * withdraw screen, and parsed with BigDecimal to decide whether withdrawing is allowed.
	 */
	private String balance = "0.00";
	public static final int PAYMENT_FLAG_NO = 0;
	public static final int PAYMENT_FLAG_YES = 1;
	/**
	 * Last auto-pay setting the server confirmed, from getBalance or a successful setPaymentFlag.
	 * The checkbox is set back to this value whenever a change is cancelled or fails.
	 */
	private int paymentFlag =PAYMENT_FLAG_NO;
	/**
	 * Server-side totals from the last list responses. A list keeps pull-to-load enabled only
	 * while it holds fewer items than its total.
	 */
	private int changeTotal = 0;
	private int couponTotal = 0;
	private int cardTotal = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Views must be bound after setContentView and before initView, because initView
		// dereferences the bound fields. initData then triggers the first query for the starting
		// tab, and the receiver is registered last.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_card_coupon_activity);
		ButterKnife.bind(this);
		initView();
		initData();
        registerReceivers();
	}

	private void initView()
	{
		// Wires every listener and adapter but loads no data; initData does that afterwards.
		setPageTitle(getResources().getString(R.string.title_my_wallet));
		initGoBack();
		// History button. It acts only on the coupon or card tab, and the history screen's answer
		// comes back as a tab type to the RC_HISTORY branch of onActivityResult.
		setBtnRight(R.drawable.card_coupon_history, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(type==TAB_COUPON||type==TAB_CARD)
				{
					Intent intent = new Intent(MyCardCouponActivity.this,MyCardCouponHistoryActivity.class);
					intent.putExtra("type", type);
					startActivityForResult(intent,RC_HISTORY);
				}
				
			}
		});
		// Hidden at first to match the starting balance tab. Switching to the coupon or card tab
		// shows it again.
		setBtnRightVisible(View.GONE);
		// 分配卡券列表点击事件和初始化适配器
		llNoNet.setOnClickListener(this);
		llMyCard.setOnClickListener(this);
		llMyCoupon.setOnClickListener(this);

		// The adapter holds the same cardList instance, so queryCardList updates the rows by
		// mutating that list, never by replacing it.
		cardAdapter = new CardAdapter(this,cardList);
		listViewCard.setAdapter(cardAdapter);
		listViewCard.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			/**
			 * 跳转到卡详情页面
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row's model object is read from the R.string.secondparm tag. A row without
				// one is ignored, and the same check guards all three list click handlers.
				if (view.getTag(R.string.secondparm) == null)
				{
					return;
				}
				Intent intent = new Intent(MyCardCouponActivity.this,CardDetailActivity.class);
				intent.putExtra("card",(AppUserMemberCard)view.getTag(R.string.secondparm));
				startActivity(intent);
			}
		});
				
		// 卡券模块中我的卡券所做的界面以及点击事件
		listViewCoupon.setPullLoadEnable(false);
		// Pull-to-refresh and load-more start off. queryCouponList turns both on only while fewer
		// coupons are held than the server count.
		listViewCoupon.setPullRefreshEnable(false);
		couponAdapter = new NewCouponAdapter(this,couponList);
		listViewCoupon.setAdapter(couponAdapter);
		// Refresh and load-more gestures on this list call queryCouponList through
		// CouponXListViewListener.
		listViewCoupon.setXListViewListener(new CouponXListViewListener());
		listViewCoupon.setRefreshTime("从未");
		listViewCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			/**
			* 跳转到停车券详情页面
			*/
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (view.getTag(R.string.secondparm) == null)
				{
					return;
				}
				Intent intent = new Intent(MyCardCouponActivity.this,NewCouponDetailActivity.class);
				AppParkeleDiscont coupon = (AppParkeleDiscont)view.getTag(R.string.secondparm);
				intent.putExtra("coupon",coupon);
				intent.putExtra("canGive",true);
				startActivity(intent);
			}
		});

		// 按钮点击事件
		llAddCard.setOnClickListener(this);// 无卡权引导页面
		llScanQrcode.setOnClickListener(this);// 扫描二维码
		llExchangeCoupon.setOnClickListener(this);// 兑换停车券
		llMyBalance.setOnClickListener(this);// 钱包
		llWithdraw.setOnClickListener(this);//提现
		llRecharge.setOnClickListener(this);//充值
		llCouponCenter.setOnClickListener(this);//券中心
		
		
		xlvBalance.setPullLoadEnable(false);
		xlvBalance.setPullRefreshEnable(false);
		changeAdapter = new WalletItemAdapter(this,changeList);
		xlvBalance.setAdapter(changeAdapter);
		xlvBalance.setXListViewListener(new ChangeXListViewListener());
		xlvBalance.setRefreshTime("从未");
		// Tapping a balance-change row opens either the change detail or the detail screen of the
		// order behind it.
		xlvBalance.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			/**
			* 跳转到余额变动详情或对应订单详情页面
			*/
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
					if (view.getTag(R.string.secondparm) == null)
					{
						return;
					}
					BalanceChangeBO bean = (BalanceChangeBO)view.getTag(R.string.secondparm);
					// Only change types 1 and 2 open a screen. For type 2 the billType picks which
					// order-detail screen receives the bill code. Any other type or billType
					// leaves the tap without effect.
					if(bean.getType()==1)
					{
						Intent intent = new Intent(MyCardCouponActivity.this,ChangeDetailActivity.class);
						intent.putExtra("changeDetail",(BalanceChangeBO)view.getTag(R.string.secondparm));
						startActivity(intent);
					}
					else if(bean.getType()==2)
					{
						if(bean.getBillType() == 1)
						{//临时车
							Intent intent = new Intent(MyCardCouponActivity.this,OrderDetailActivity.class);
							intent.putExtra("showType", 1);
							intent.putExtra("plate", bean.getPlate());
							intent.putExtra("orderCode", bean.getBillCode());
							startActivity(intent);
						}
						else if(bean.getBillType() == 4)
						{//车位
							Intent intent = new Intent(MyCardCouponActivity.this,MyParkSpaceOrderActivity.class);
							intent.putExtra("showType", 0);
							intent.putExtra("orderCode", bean.getBillCode());
							startActivity(intent);
						}
						else if(bean.getBillType() == 5)
						{//电子停车位
							Intent intent = new Intent(MyCardCouponActivity.this,ParkingSpaceOrderDetailActivity.class);
							intent.putExtra("showType", 1);
							intent.putExtra("orderCode", bean.getBillCode());
							startActivity(intent);
						}
					}
	
			}
		});
		//自动支付停车费
		cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			// Fires for user taps and also for the setChecked calls made by getBalance and
			// setPaymentFlag. isCancelChange is what tells them apart.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(!isCancelChange)
				{
					if(isChecked)
					{
						setPaymentFlag(PAYMENT_FLAG_YES);
					}
					else
					{
						setPaymentFlag(PAYMENT_FLAG_NO);
					}
				}
				// Cleared on every call, so one raised flag swallows exactly one change event.
				isCancelChange =false;
			}
		});
		pd = new CustomProgressDialog(this);
		// Raised last so that the first programmatic setChecked from getBalance doesn't open the
		// confirm dialog. getBalance clears it again after applying the server value.
		isCancelChange = true;
	}
	

	/**
	 * Reads the optional pageType extra and starts the matching tab's first load. Without the
	 * extra, type stays TAB_BALANCE and the balance is fetched.
	 */
	private void initData() {

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null&&bundle.containsKey("pageType"))
		{
			type = bundle.getInt("pageType",TAB_COUPON);
		}
		if(type==TAB_COUPON)
		{
			queryCouponList(0,0);
		}
		else if(type==TAB_CARD)
		{
			gotoCardPage();
		}
		else if(type==TAB_BALANCE)
		{
			getBalance();
		}
	}

	/**
	 * Handles three results: a scanned code, a finished withdrawal, and a tab choice from the
	 * history screen. Every branch requires RESULT_OK; any other combination does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Scan results are dispatched by content. Empty text gives a toast, a "PID" prefix goes to
		// GetParkPrintQrCode, and the web-link prefix goes to GetCouDataType for a server lookup.
		// Anything else is treated as a DES-encrypted JSON CouponQrCodeInfo.
		if (requestCode == RC_QRCODE && resultCode == RESULT_OK)
		{// 扫描二维码
			Bundle bundle = data.getExtras();
			String parserInfo = bundle.getString("parserInfo");
            Gson gson = new Gson();

			if (StringUtil.isNull(parserInfo))
			{
				showToast("扫面的二维码无信息!");
				return;
			}
			else if(parserInfo.startsWith("PID"))
			{
                // The PID path returns at once; it never touches couponInfo or plates.
                GetParkPrintQrCode(parserInfo);
				return;
			} else if (parserInfo.startsWith("http://weixin.qq.com")) {
				GetCouDataType(parserInfo);
			}
			else
			{
				try
				{
					// Decrypts with DES.getKey() and then parses the JSON. Any exception from
					// either step, including plain text that was never encrypted, ends in the
					// no-coupon-info toast.
					couponInfo = gson.fromJson(DES.decrypt(parserInfo,DES.getKey()),CouponQrCodeInfo.class);
				} catch (Exception e)
				{
					showToast("扫面的二维码不包含停车券信息!");
					Log.e(TAG,e.getMessage());
					return;
				}
				// A payload that parses but has no positive coupon ID is rejected the same way.
				// Only a valid one continues.
				if (couponInfo == null || couponInfo.getCouponID() <= 0)
				{
					showToast("扫面的二维码不包含停车券信息!");
					return;
				}
				// GetPlates loads the plates and then calls DealWithCoupon with the couponInfo
				// field set just above, so this field must be assigned before the call.
				GetPlates();
			}
		}
		// 钱包模块中做的界面
		else if (requestCode == RC_WITHDRAW && resultCode == RESULT_OK)
		{
			Bundle bundle = data.getExtras();
			// The balance is refetched only when the withdraw screen reports success. That refetch
			// also reloads the change list.
			boolean isSucceed = bundle.getBoolean("isSucceed");
			if(isSucceed)
			{
				getBalance();
			}
		}
		else if (requestCode == RC_HISTORY && resultCode == RESULT_OK)
		{
			Bundle bundle = data.getExtras();
			// The history screen sends back which tab to show. type is overwritten before the UI
			// switches, so in-flight callbacks for the old tab discard their results.
			type = bundle.getInt("type");
			// 卡券界面
			if (type == TAB_COUPON)
			{
				// Same view changes as the coupon tab click in onClick. A change to one copy needs
				// the same change in the other.
				setBtnRightVisible(View.VISIBLE); // 显示右侧按钮
				llBottom.setVisibility(View.VISIBLE);
				llWallet.setVisibility(View.GONE);// 钱包界面隐藏
				llCardCoupon.setVisibility(View.VISIBLE);// 卡券管理界面显示
				llAddCard.setVisibility(View.GONE);// 仅有卡权按钮隐藏
				llMyCardList.setVisibility(View.GONE);// 我的卡列表隐藏
				llNoCard.setVisibility(View.GONE);// 无卡权引导页面隐藏
				llNoCoupon.setVisibility(View.GONE);// 未领取到停车券引导页面
				llNoNet.setVisibility(View.GONE);// 无网络界面
				listViewCoupon.setVisibility(View.GONE);// 卡券列表隐藏
				llGetCouponInfo.setVisibility(View.VISIBLE);// 获取卡券提示页面显示

				tvBalance.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));
				tvCard.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));
				tvCoupon.setTextColor(getBaseContext().getResources().getColor(
						R.color.white));

				llMyBalance.setBackgroundResource(R.drawable.tab_bg_l_g);
				llMyCoupon.setBackgroundResource(R.drawable.tab_bg_c_b);
				llMyCard.setBackgroundResource(R.drawable.tab_bg_r_g);
				
				vLeft.setVisibility(View.GONE);
				vRight.setVisibility(View.GONE);

				queryCouponList(0,0);
			}
			// 卡包界面
			else if (type == TAB_CARD)
			{
				// Same view changes as gotoCardPage and the card tab click in onClick.
				setBtnRightVisible(View.VISIBLE);// 显示右侧按钮
				llBottom.setVisibility(View.VISIBLE);
				llWallet.setVisibility(View.GONE);// 钱包界面隐藏
				llCardCoupon.setVisibility(View.VISIBLE);// 卡券管理界面显示
				listViewCoupon.setVisibility(View.GONE);// 卡券列表隐藏
				llNoCard.setVisibility(View.GONE);// 无卡权引导页面隐藏
				llNoCoupon.setVisibility(View.GONE);// 未领取到停车券引导页面
				llNoNet.setVisibility(View.GONE);// 无网络界面
				llGetCouponInfo.setVisibility(View.GONE);// 获取到卡券提示界面隐藏
				llMyCardList.setVisibility(View.GONE);// 我的卡列表隐藏
				llAddCard.setVisibility(View.VISIBLE);// 添加卡权按钮显示

				tvBalance.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));
				tvCard.setTextColor(getBaseContext().getResources().getColor(
						R.color.white));
				tvCoupon.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));

				llMyBalance.setBackgroundResource(R.drawable.tab_bg_l_g);
				llMyCoupon.setBackgroundResource(R.drawable.tab_bg_c_g);
				llMyCard.setBackgroundResource(R.drawable.tab_bg_r_b);
				
				vLeft.setVisibility(View.VISIBLE);
				vRight.setVisibility(View.GONE);

				queryCardList(0,0);
			}
		}
	}

	/**
	 * 设置自动支付标记
	 * @param payType
	 */
	private void setPaymentFlag(final int payType)
	{
		// Asks for confirmation and then sends paymentFlag to the server. On success the stored
		// paymentFlag becomes payType. On a failed result, a network error or the Cancel button,
		// the checkbox is set back to the stored value, with isCancelChange raised first so the
		// revert doesn't open this dialog again. Example: stored 0, the user ticks the box and the
		// request fails, so the box is unchecked again.
		MessageBox.showMessage(this,"是否确定"+(payType==PAYMENT_FLAG_NO?"不":"")+"自动使用余额支付停车费？",new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialogInterface,int i)
			{
				Map<String,String> paramsMap = new HashMap<String,String>();
				paramsMap.put("paymentFlag", payType + "");
				pd.show(getResources().getString(R.string.pd_sumbit));
				NetUtil.request(MyCardCouponActivity.this, NetUrl.setPaymentFlag(), paramsMap, new NetUtil.NetListenerR()
				{
					
					@Override
					public void onResponse(ResultInfo result)
					{
						pd.hide();
						if (result!=null && result.isSuccess() )
						{
							showToast("设置成功");
							paymentFlag =payType;
						}
						else
						{
							isCancelChange = true;
							if(paymentFlag==PAYMENT_FLAG_NO)
							{
								cbAuto.setChecked(false);
							}
							else
							{
								cbAuto.setChecked(true);
							}
							showToast("网络请求失败!");
						}
					}
				},new NetUtil.NetListenerError()
				{
					
					@Override
					public void onErrorResponse(String error)
					{
						pd.hide();
						isCancelChange = true;
						if(paymentFlag==PAYMENT_FLAG_NO)
						{
							cbAuto.setChecked(false);
						}
						else
						{
							cbAuto.setChecked(true);
						}
						showToast("网络异常");
					}
				}, new OnNetCheckListener()
				{
					
					@Override
					public void netCheckER() {
					pd.hide();
					}
				});
			}
		},new DialogInterface.OnClickListener()
		{
			

			@Override
			public void onClick(DialogInterface dialogInterface,int which) {
				isCancelChange = true;
				if(paymentFlag==PAYMENT_FLAG_NO)
				{
					cbAuto.setChecked(false);
				}
				else
				{
					cbAuto.setChecked(true);
				}
			}
		});
	}
	//打印停车小票扫描二维码获取设置优惠券
	private void GetParkPrintQrCode(String result){
		// Handles a code of the form PID<parkID>,<discountCode>. It returns silently without a
		// logged-in user. It sends the first bound car's plate, or an empty plate when the user
		// has no cars.
		UserBO user = UserConfig.getUser();
		if (user == null )
		{
			return ;
		}
		List<AppCar> carList = user.getCars();
		String car = "";
		if(carList!=null&&carList.size()>0)
		{
			car = carList.get(0).getPlateNo();
		}
		// Worked example: for "PID12,AB9" the PID index is 0 and the comma index (char code 44) is
		// 5. substring(3, 5) gives park ID 12, and the text after the first comma, "AB9", becomes
		// the discount code.
		int appUserID = result.indexOf("PID");
		int strLen = 3;
		int mid = result.indexOf(44);
		int u_id;
		try
		{
			// Catching RuntimeException covers both a non-numeric ID (NumberFormatException) and a
			// missing comma, where the end index -1 makes substring throw.
			u_id = Integer.parseInt(result.substring(appUserID + strLen, mid));
		} catch (RuntimeException e)
		{
			showToast("扫面的二维码不包含停车券信息!");
			return;
		}
		String discode = result.substring(result.indexOf(",") + 1);
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("userID", UserConfig.getUserID() + "");
		paramsMap.put("parkID", u_id + "");
		paramsMap.put("discountCode", discode);
		paramsMap.put("plate", car);
		// On success the coupon list is reloaded only while the coupon tab is showing. Otherwise
		// the list loads the next time that tab is opened.
		NetUtil.request(this, NetUrl.bindParkDiscountURL(), paramsMap, new NetUtil.NetListenerR(){
			@Override
			public void onResponse(ResultInfo result)
			{
				pd.hide();
				if (result == null || !result.isSuccess())
				{
					String errorString = result==null||result.getMessage()==null||result.getMessage().isEmpty()?"领取停车券申请失败。":result.getMessage();
					showToast(errorString);
					Log.i(TAG,result==null?"null":String.valueOf(result.getMessage()));
				}
				else
				{
					showToast("领取停车券申请成功。");
					if(type==TAB_COUPON)
					{
						queryCouponList(0,0);
					}
				}
			}
		},new NetUtil.NetListenerError()
		{

			@Override
			public void onErrorResponse(String error)
			{
				showToast("网络异常");
			}
		}, new OnNetCheckListener()
		{
			
			@Override
			public void netCheckER() {
			pd.hide();
			}
		});
	}
	
	/**
	 * Sends the whole scanned URL to the server to identify it. Only a qrCode entry whose dataType
	 * is 0 continues to dealWithCouponWX. A missing entry or any other dataType ends without
	 * feedback.
	 */
	private void GetCouDataType(String qrCodeContext) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("codeUrl", qrCodeContext);
		NetUtil.request(this, NetUrl.getQrcodeByurlURL(), paramsMap, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				if (result == null || !result.isSuccess()) {
					showToast("获取车牌信息失败!");
					return;
				} else {
					if (!result.getData().containsKey("qrCode")) {
						return;
					}
					QRCodeWX qrCodeWX = (QRCodeWX) result.getData().get("qrCode");
					if (qrCodeWX.getDataType() == 0) {
						dealWithCouponWX(qrCodeWX);
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {

			@Override
			public void netCheckER() {
				pd.hide();
			}
		});
	}
	//获取绑定车牌
	private void GetPlates()
	{
		// First step of the encrypted-coupon flow. It loads the user's bound plates from the
		// server into the plates field and then calls DealWithCoupon with the scanned couponInfo.
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("userID", Integer.toString(UserConfig.getUserID()));
		pd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getBindPlatesURL(), paramsMap, new NetUtil.NetListenerR()
		{
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(ResultInfo result)
			{
				pd.hide();
				if (result == null || !result.isSuccess())
				{
					showToast("获取车牌信息失败!");
					return;
				}
				else
				{
					if(!result.getData().containsKey("appCars"))
					{
						return;
					}
					List<AppCar> carList = (List<AppCar>)result.getData().get("appCars");
					// An empty car list returns before DealWithCoupon, so neither a claim nor a
					// message follows.
					if(carList.size()<=0)
					{
						return;
					}
					else
					{
						// plates is rebuilt in the server's order, which is also the order the
						// picker dialog lists them in.
						plates = new String[carList.size()];
						for (int i = 0;i < carList.size();i++)
						{
							plates[i] = carList.get(i).getPlateNo();
						}
					}
					DealWithCoupon(couponInfo);
				}
			}
		},new NetUtil.NetListenerError()
		{

			@Override
			public void onErrorResponse(String error)
			{
				pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener()
		{
			
			@Override
			public void netCheckER() {
			pd.hide();
			}
		});
	}
	
	/**
	 * Chooses the plate for a claim. No plates gives a toast and one plate is sent directly.
	 * Several plates open a single-choice dialog: tapping a row sends that plate and closes the
	 * dialog, and Cancel sends nothing.
	 */
	private void DealWithCoupon(final CouponQrCodeInfo couponInfo)
	{
		if(couponInfo==null)
		{
			return;
		}
		if(plates==null||plates.length==0)
		{
			showToast("你还没有车辆,请先绑定车辆再领取!");
			return;
		}
		if(plates.length ==1)
		{
			sendDiscount(plates[0],couponInfo);
			return;
		}
		
		// Index 0 is only highlighted in advance; nothing is sent until a row is tapped.
		new AlertDialog.Builder(this,R.style.AlertDialog).setTitle("请选择要领取的车牌").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(plates,0,new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				String plate = plates[which];
				sendDiscount(plate,couponInfo);
				dialog.dismiss();
			}
		}).setNegativeButton("取消",null).show();
	}
	
	//领取电子停车券申请
	private void sendDiscount(String plate,final CouponQrCodeInfo couponInfo)
	{

		
		// Builds the claim request from the decrypted QR data. The receiver is the current user,
		// plus the park, the coupon ID, the chosen plate, the unique value (empty when absent) and
		// the appUserID carried in the code.
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("toAppUserID", UserConfig.getUserID() + "");
		paramsMap.put("parkID", couponInfo.getParkID() + "");
		paramsMap.put("discountID", couponInfo.getCouponID() + "");
		paramsMap.put("plate",plate);
		paramsMap.put("unique", couponInfo.getUnique()==null?"":couponInfo.getUnique());
		paramsMap.put("appUserID", couponInfo.getAppUserID() + "");
		// authTypeID is always "-1" here and in sendDiscountWX.
		paramsMap.put("authTypeID", "-1");
		pd.show(getResources().getString(R.string.pd_sumbit));
		NetUtil.request(this, NetUrl.sendParkDiscountURL(), paramsMap, new NetUtil.NetListenerR()
		{
			@Override
			public void onResponse(ResultInfo result)
			{
				pd.hide();
				if (result == null || !result.isSuccess())
				{
					String errorString = result==null||result.getMessage()==null||result.getMessage().isEmpty()?"领取停车券申请失败。":result.getMessage();
					showToast(errorString);
					Log.i(TAG,result==null?"null":String.valueOf(result.getMessage()));
				}
				else
				{
					showToast("领取停车券申请成功。");
					if(type==TAB_COUPON)
					{
						queryCouponList(0,0);
					}
				}
			}
		},new NetUtil.NetListenerError()
		{

			@Override
			public void onErrorResponse(String error)
			{
				pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener()
		{
			
			@Override
			public void netCheckER() {
			pd.hide();
			}
		});
	}


    /**
     * Fetches the balance and the stored auto-pay flag, then chains into getChangeList(0, 0) for
     * the first page of changes. A key missing from the response leaves the current value in
     * place.
     */
    private void getBalance() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userID", Integer.toString(UserConfig.getUserID()));
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getUserBalance(),
				paramsMap, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				pd.hide();
				if (result != null&&result.isSuccess()) {
					if (result.getData().containsKey("balance"))
					{
						// Kept as the server's text without reformatting, because the withdraw
						// check parses it back with BigDecimal.
						balance = result.getData().get("balance").toString();
						tvWallet.setText(balance);
					}
					if (result.getData().containsKey("paymentFlag"))
					{
						paymentFlag = Integer.valueOf(result.getData().get("paymentFlag").toString());
						if(paymentFlag==PAYMENT_FLAG_NO)
						{
							cbAuto.setChecked(false);
						}
						else
						{
							cbAuto.setChecked(true);
						}
						// Cleared here because setChecked calls the listener only when the state
						// changes. When the box already matched, the flag raised in initView would
						// otherwise still be set.
						isCancelChange =false;
					}					
					// The change list loads only after a successful balance response. On failure
					// the change area keeps its earlier state apart from the toast.
					getChangeList(0,0);
				} else {
				showToast(result==null||result.getMessage()==null||result.getMessage().isEmpty()?"查询失败":result.getMessage());
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
				pd.hide();
				// On a network error or a failed connectivity check, the change list is replaced
				// by the no-network view and the balance text marks the value as unavailable.
				tvWallet.setText("未获取到");
				xlvBalance.setVisibility(View.GONE);
				llNoChange.setVisibility(View.GONE);
				llNoNetChange.setVisibility(View.VISIBLE);
				showToast("网络异常");
			}
		}, new OnNetCheckListener()
		{
			@Override
			public void netCheckER() {
				tvWallet.setText("未获取到");
				xlvBalance.setVisibility(View.GONE);
				llNoChange.setVisibility(View.GONE);
				llNoNetChange.setVisibility(View.VISIBLE);
				pd.hide();
			}
		});
	}
    /**
     * 查询余额变动列表
     * @param offset
     * @param rows
     */
	private void getChangeList(final int offset,int rows) {
		// Loads one page of balance changes at the given offset. Example: with 15 rows held and
		// totalCount 40, load-more stays on. The next load-more calls getChangeList(15, 0) and
		// appends up to 15 more rows, and once 40 are held both pull actions switch off.
		final int queryType;
		if(0==offset)
		{
			queryType =TYPE_LOAD;
		}
		else
		{
			queryType = TYPE_MORE;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The -1 values for type, parkID and parkingSpaceID are the same on every call from this
		// screen.
		paramsMap.put("type","-1");
		paramsMap.put("userID", Integer.toString(UserConfig.getUserID()));
		paramsMap.put("offset", Integer.toString(offset));//默认加载为0
        paramsMap.put("rows", rows<=0?Integer.toString(PAGENUM):rows+""); //默认加载为PAGENUM
        paramsMap.put("parkID", "-1"); 
        paramsMap.put("parkingSpaceID", "-1"); 
		NetUtil.request(this,NetUrl.getChangList(), paramsMap, new NetUtil.NetListenerR() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(ResultInfo result) {
				// A response that arrives after the user has left the balance tab is dropped
				// without touching any view, so stopRefresh and stopLoadMore aren't called either.
				if(type==TAB_COUPON||type==TAB_CARD)
				{
					return;
				}
				if (result != null&&result.isSuccess()) {
					if(result.getData().containsKey("totalCount"))
					{
						// The cast expects an Integer; any other value type throws
						// ClassCastException here.
						changeTotal = (Integer)result.getData().get("totalCount");
					}
					if(result.getData().containsKey("changeList")) {
						List<BalanceChangeBO> list =  (List<BalanceChangeBO>)result.getData().get("changeList");
						// A refresh empties the list only when the new page arrives, so the old
						// rows stay visible while the request runs.
						if(queryType==TYPE_LOAD)
						{
							changeList.clear();
							Date now = new Date();
							xlvBalance.setRefreshTime(now);
						}
						if(list.size()>0)
	        			{
							changeList.addAll(list);
	        			}

						if(changeList.size()>0)
						{
							xlvBalance.setVisibility(View.VISIBLE);
							llNoChange.setVisibility(View.GONE);
							llNoNetChange.setVisibility(View.GONE);
						}
						else
						{
							xlvBalance.setVisibility(View.GONE);
							llNoChange.setVisibility(View.VISIBLE);
							llNoNetChange.setVisibility(View.GONE);
						}
						changeAdapter.notifyDataSetChanged();
						// Paging stays available only while fewer rows are held than the server
						// total. Refresh is switched on and off together with load-more.
						if(changeList.size()<changeTotal)
						{
							xlvBalance.setPullLoadEnable(true);
							xlvBalance.setPullRefreshEnable(true);
						}
						else
						{
							xlvBalance.setPullLoadEnable(false);
							xlvBalance.setPullRefreshEnable(false);
						}
					} else {
						xlvBalance.setPullLoadEnable(false);
						xlvBalance.setPullRefreshEnable(false);
					}
				} else {
					// A failed result swaps in the no-network view only when nothing is shown yet.
					// With rows already displayed it keeps them and shows a toast.
					if(changeList.size()==0)
					{
						xlvBalance.setVisibility(View.GONE);
						llNoChange.setVisibility(View.GONE);
						llNoNetChange.setVisibility(View.VISIBLE);
					} else {
						showToast("网络请求失败!");
					}
				}
				xlvBalance.stopRefresh();
				xlvBalance.stopLoadMore();
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
				xlvBalance.stopRefresh();
				xlvBalance.stopLoadMore();
				xlvBalance.setVisibility(View.GONE);
				llNoChange.setVisibility(View.GONE);
				llNoNetChange.setVisibility(View.VISIBLE);
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			
			@Override
			public void netCheckER() {
				xlvBalance.setVisibility(View.GONE);
				llNoChange.setVisibility(View.GONE);
				llNoNetChange.setVisibility(View.VISIBLE);
				pd.hide();
			}
		});
	}

	/**
	 * 获取停车卡卡券列表数据
	 */
	private void queryCouponList(final int offset,int rows) {
		// Same paging scheme as getChangeList, for the coupon tab. The total comes from the count
		// key and the rows from couponList. selectCouponType 2 and type 1 are fixed request
		// values.
		final int queryType;
		if(0==offset)
		{
			queryType =TYPE_LOAD;
		}
		else
		{
			queryType = TYPE_MORE;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("selectCouponType", "2");
		paramsMap.put("userID", Integer.toString(UserConfig.getUserID()));
		paramsMap.put("offset", Integer.toString(offset));//默认加载为0
        paramsMap.put("rows", rows<=0?Integer.toString(PAGENUM):rows+""); //默认加载为PAGENUM
		paramsMap.put("type", "1");
		NetUtil.request(this,NetUrl.selectCouponURL(), paramsMap, new NetUtil.NetListenerR() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(ResultInfo result) {
				// Drops responses that arrive after a switch to the card or balance tab.
				if(type==TAB_CARD||type==TAB_BALANCE)
				{
					return;
				}
				if (result != null&&result.isSuccess()) {
					if(result.getData().containsKey("count"))
					{
						// couponTotal updates only when the key is present. Otherwise the previous
						// total keeps deciding whether load-more stays on.
						couponTotal = (Integer)result.getData().get("count");
					}
					// 服务器返回数据
					if(result.getData().containsKey("couponList")) {
						List<AppParkeleDiscont> list =  (List<AppParkeleDiscont>)result.getData().get("couponList");
						if(queryType==TYPE_LOAD)
						{
							couponList.clear();
							Date now = new Date();
							listViewCoupon.setRefreshTime(now);
						}
						if(list.size()>0)
	        			{
							couponList.addAll(list);
	        			}

						if(couponList.size()>0) {
							llMyCardList.setVisibility(View.GONE);
							listViewCoupon.setVisibility(View.VISIBLE);
							llNoCoupon.setVisibility(View.GONE);
							llNoCard.setVisibility(View.GONE);
							llNoNet.setVisibility(View.GONE);
						}else {
							llMyCardList.setVisibility(View.GONE);
							listViewCoupon.setVisibility(View.GONE);
							llNoCoupon.setVisibility(View.VISIBLE);
							llNoCard.setVisibility(View.GONE);
							llNoNet.setVisibility(View.GONE);
						}

						couponAdapter.notifyDataSetChanged();
						// Resizes the list after every load to fit the rows now held (see
						// setCouponListViewHeight).
						setCouponListViewHeight(listViewCoupon);
						if(couponList.size()<couponTotal)
						{
							listViewCoupon.setPullLoadEnable(true);
							listViewCoupon.setPullRefreshEnable(true);
						}
						else
						{
							listViewCoupon.setPullLoadEnable(false);
							listViewCoupon.setPullRefreshEnable(false);
						}
					} else {
						listViewCoupon.setPullLoadEnable(false);
						listViewCoupon.setPullRefreshEnable(false);
					}
				} else {
					// As with the change list, the no-network view replaces the list only when it
					// is empty. Otherwise the coupons stay and a toast appears.
					if(couponList.size()==0)
					{
						listViewCoupon.setVisibility(View.GONE);
						llMyCardList.setVisibility(View.GONE);
						llNoCoupon.setVisibility(View.GONE);
						llNoNet.setVisibility(View.VISIBLE);
					} else {
						showToast("网络请求失败!");
					}
				}
				listViewCoupon.stopRefresh();
				listViewCoupon.stopLoadMore();
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
				listViewCoupon.stopRefresh();
				listViewCoupon.stopLoadMore();
				listViewCoupon.setVisibility(View.GONE);
				llMyCardList.setVisibility(View.GONE);
				llNoCoupon.setVisibility(View.GONE);
				llNoNet.setVisibility(View.VISIBLE);
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			
			@Override
			public void netCheckER() {
				listViewCoupon.stopRefresh();
				listViewCoupon.stopLoadMore();
				listViewCoupon.setVisibility(View.GONE);
				llMyCardList.setVisibility(View.GONE);
				llNoCoupon.setVisibility(View.GONE);
				llNoNet.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 获取停车卡我的卡包列表数据
	 */
	private void queryCardList(final int offset,int rows) {
		// Loads the member-card list. Unlike the other queries it reads no total and never enables
		// paging. offset only decides between replacing and appending, and every caller here
		// passes 0.
		final int queryType;
		if(0==offset)
		{
			queryType =TYPE_LOAD;
		}
		else
		{
			queryType = TYPE_MORE;
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userID", Integer.toString(UserConfig.getUserID()));
		paramsMap.put("offset", Integer.toString(offset));//默认加载为0
        paramsMap.put("rows", rows<=0?Integer.toString(PAGENUM):rows+""); //默认加载为PAGENUM
		paramsMap.put("type", "0");
		NetUtil.request(this,NetUrl.selectParkCardURL(), paramsMap, new NetUtil.NetListenerR() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(ResultInfo result) {
				// 已切换到其他页面时忽略返回结果
				if(type==TAB_COUPON||type==TAB_BALANCE)
				{
					return;
				}
				if (result != null&&result.isSuccess()) {
					// 服务器返回数据
					if(result.getData().containsKey("userCardList")) {
						List<AppUserMemberCard> list =  (List<AppUserMemberCard>)result.getData().get("userCardList");
						if(queryType==TYPE_LOAD)
						{
							cardList.clear();
						}
						// An empty page adds nothing. After a refresh the list is then empty and
						// the no-card view is shown.
						if(list.size()>0)
						{
							cardList.addAll(list);
						}
						if(cardList!=null && cardList.size()>0) {
							llMyCardList.setVisibility(View.VISIBLE);
							listViewCoupon.setVisibility(View.GONE);
							llNoCoupon.setVisibility(View.GONE);
							llNoCard.setVisibility(View.GONE);
							llNoNet.setVisibility(View.GONE);

						}else {
							llMyCardList.setVisibility(View.GONE);
							listViewCoupon.setVisibility(View.GONE);
							llNoCard.setVisibility(View.VISIBLE);
							llNoCoupon.setVisibility(View.GONE);
							llNoNet.setVisibility(View.GONE);
						}
						cardAdapter.notifyDataSetChanged();
	                // Height is recomputed from cardList after each update (see
	                // setListViewHeight).
	                setListViewHeight(listViewCard);
					} else {
						// A success without userCardList shows the no-card view but leaves
						// cardList unchanged.
						listViewCoupon.setVisibility(View.GONE);
						llMyCardList.setVisibility(View.GONE);
						llNoCoupon.setVisibility(View.GONE);
						llNoCard.setVisibility(View.VISIBLE);
						llNoNet.setVisibility(View.GONE);
					}
				} else {
					// With cards already held, a failed result keeps them on screen and only shows
					// a toast.
					if(cardList==null||cardList.size()==0)
					{
					listViewCoupon.setVisibility(View.GONE);
					llMyCardList.setVisibility(View.GONE);
					llNoCoupon.setVisibility(View.GONE);
					llNoCard.setVisibility(View.GONE);
					llNoNet.setVisibility(View.VISIBLE);
					}
					else
					{
						showToast("数据请求失败!");
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
				listViewCoupon.setVisibility(View.GONE);
				llMyCardList.setVisibility(View.GONE);
				llNoCoupon.setVisibility(View.GONE);
				llNoCard.setVisibility(View.GONE);
				llNoNet.setVisibility(View.VISIBLE);
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			
			@Override
			public void netCheckER() {
				listViewCoupon.setVisibility(View.GONE);
				llMyCardList.setVisibility(View.GONE);
				llNoCoupon.setVisibility(View.GONE);
				llNoCard.setVisibility(View.GONE);
				llNoNet.setVisibility(View.VISIBLE);
				pd.hide();
			}
		});
	}

	/**
	 * Listens for coupon, card, score and withdraw events. Coupon add and give broadcasts reload
	 * the coupon list whenever their result extra is a success, even off the coupon tab, where the
	 * reply is then dropped by the tab check. The other events act only while their own tab is
	 * showing.
	 */
	private void registerReceivers()
    {
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_ADD_COUPON");
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_GIVE_COUPONS");
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG");
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_BIND_MEMBER_CARD_SUCCESS");
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_REMOVE_MEMBER_CARD_SUCCESS");
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_DISABLE_MEMBER_CARD_SUCCESS");
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_EXCHANGE_SCORE_SUCCESS");
        itFilter.addAction("com.pxteche.mobilepark.BROADCAST_WITHDRAW_MSG");
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context,Intent intent)
            {
            	Log.i(TAG,"onReceive"+intent.getAction());
                // The add and give broadcasts carry a serialized ResultInfo under "result". A
                // missing or failed one triggers no reload.
                if ("com.pxteche.mobilepark.BROADCAST_ADD_COUPON".equals(intent.getAction())||"com.pxteche.mobilepark.BROADCAST_GIVE_COUPONS".equals(intent.getAction()))
                {
                    ResultInfo result = (ResultInfo)intent.getSerializableExtra("result");
                    if (result != null && result.isSuccess())
                    {
                    	queryCouponList(0,0);
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG".equals(intent.getAction())) {
                	if(type==TAB_COUPON)
                	{
                		queryCouponList(0,0);
                	}
                }
                else if ("com.pxteche.mobilepark.BROADCAST_DISABLE_MEMBER_CARD_SUCCESS".equals(intent.getAction())||"com.pxteche.mobilepark.BROADCAST_REMOVE_MEMBER_CARD_SUCCESS".equals(intent.getAction()))
                {
                	 // Card disable or remove events redraw the whole card tab through
                	 // gotoCardPage, which reloads the list from offset 0.
                	 if(type==TAB_CARD)
                     {
                		 gotoCardPage();
                     }
                }
                else if ("com.pxteche.mobilepark.BROADCAST_EXCHANGE_SCORE_SUCCESS".equals(intent.getAction())) {
                	if(type==TAB_COUPON)
                	{
                		queryCouponList(0,0);
                	}
                }
                else if ("com.pxteche.mobilepark.BROADCAST_WITHDRAW_MSG".equals(intent.getAction())) {
                	if(type==TAB_BALANCE)
                	{
                		getBalance();
                	}
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so broadcasts are received for as
        // long as the activity exists, including while it is paused.
        registerReceiver(receiver,itFilter);
    }

    private void unregisterReceivers()
    {
        unregisterReceiver(receiver);
    }
    
	@Override
    protected void onDestroy()
    {
        // The progress dialog may still be showing if a request is in flight. It is dismissed
        // before the activity goes away.
        if (pd != null)
        {
            pd.dismiss();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Analytics page tracking is paired: onResume starts the page and onPause ends it, both
        // under TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

	@Override
	public void goBack(View v)
	{
		finish();
	}

	@Override
	public void onClick(View view)
	{
		// Tab clicks act only when the tab actually changes. Each switch sets type before issuing
		// its query, so the tab checks in older callbacks already see the new tab.
		switch (view.getId())
		{
		// 无网络，点击进入页面读取停车券或者卡包页面
		case R.id.ll_no_net:
			// Retry from the no-network view reloads the coupon or card list. The balance tab uses
			// its own no-network view and isn't handled here.
			if (type == TAB_COUPON)
			{
				queryCouponList(0,0);
			}
			else if (type == TAB_CARD)
			{
				queryCardList(0,0);
			}
			break;
		// 我的卡券按钮
		case R.id.ll_my_coupon:
			if(type==TAB_CARD||type==TAB_BALANCE)
			{
				setBtnRightVisible(View.VISIBLE); // 显示右侧按钮
				type = TAB_COUPON;
				llBottom.setVisibility(View.VISIBLE);
				llWallet.setVisibility(View.GONE);// 钱包界面隐藏
				llCardCoupon.setVisibility(View.VISIBLE);// 卡券管理界面显示
				llAddCard.setVisibility(View.GONE);// 仅有卡权按钮隐藏
				llMyCardList.setVisibility(View.GONE);// 我的卡列表隐藏
				llNoCard.setVisibility(View.GONE);// 无卡权引导页面隐藏
				llNoCoupon.setVisibility(View.GONE);// 未领取到停车券引导页面
				llNoNet.setVisibility(View.GONE);// 无网络界面
				listViewCoupon.setVisibility(View.GONE);// 卡券列表隐藏
				llGetCouponInfo.setVisibility(View.VISIBLE);// 获取卡券提示页面显示

				tvBalance.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));
				tvCard.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));
				tvCoupon.setTextColor(getBaseContext().getResources().getColor(
						R.color.white));

				llMyBalance.setBackgroundResource(R.drawable.tab_bg_l_g);
				llMyCoupon.setBackgroundResource(R.drawable.tab_bg_c_b);
				llMyCard.setBackgroundResource(R.drawable.tab_bg_r_g);
				  
				vLeft.setVisibility(View.GONE);
				vRight.setVisibility(View.GONE);
				// Before the new tab's query starts, NetUtil.cancel is called with this class's
				// simple name for the pending requests.
				NetUtil.cancel(MyCardCouponActivity.this.getClass().getSimpleName());
				queryCouponList(0,0);
			}
			break;
		// 我的卡包按钮
		case R.id.ll_my_card:
			if(type==TAB_COUPON||type==TAB_BALANCE)
			{
				setBtnRightVisible(View.VISIBLE);// 显示右侧按钮
				type = TAB_CARD;
				llBottom.setVisibility(View.VISIBLE);
				llWallet.setVisibility(View.GONE);// 钱包界面隐藏
				llCardCoupon.setVisibility(View.VISIBLE);// 卡券管理界面显示
				listViewCoupon.setVisibility(View.GONE);// 卡券列表隐藏
				llNoCard.setVisibility(View.GONE);// 无卡权引导页面隐藏
				llNoCoupon.setVisibility(View.GONE);// 未领取到停车券引导页面
				llNoNet.setVisibility(View.GONE);// 无网络界面
				llGetCouponInfo.setVisibility(View.GONE);// 获取到卡券提示界面隐藏
				llMyCardList.setVisibility(View.GONE);// 我的卡列表隐藏
				llAddCard.setVisibility(View.VISIBLE);// 添加卡权按钮显示

				tvBalance.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));
				tvCard.setTextColor(getBaseContext().getResources().getColor(
						R.color.white));
				tvCoupon.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));

				llMyBalance.setBackgroundResource(R.drawable.tab_bg_l_g);
				llMyCoupon.setBackgroundResource(R.drawable.tab_bg_c_g);
				llMyCard.setBackgroundResource(R.drawable.tab_bg_r_b);

				vLeft.setVisibility(View.VISIBLE);
				vRight.setVisibility(View.GONE);
				NetUtil.cancel(MyCardCouponActivity.this.getClass().getSimpleName());
				queryCardList(0,0);
			}
			break;
		// 我的钱包部分
		case R.id.ll_my_balance:
			// Switching to the balance tab hides the whole card-coupon area and the bottom bar,
			// then refetches the balance, which in turn reloads the change list.
			if(type==TAB_COUPON||type==TAB_CARD)
			{
				type = TAB_BALANCE; 
				setBtnRightVisible(View.GONE); // 隐藏右侧按钮
				llBottom.setVisibility(View.GONE);
				llWallet.setVisibility(View.VISIBLE);// 钱包界面显示
				llCardCoupon.setVisibility(View.GONE);// 卡券管理界面隐藏
				llMyCardList.setVisibility(View.GONE);// 我的卡列表隐藏
				llAddCard.setVisibility(View.GONE);// 仅有卡权按钮隐藏

				tvBalance.setTextColor(getBaseContext().getResources().getColor(
						R.color.white));
				tvCard.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));
				tvCoupon.setTextColor(getBaseContext().getResources().getColor(
						R.color.txt_grey6));

				llMyBalance.setBackgroundResource(R.drawable.tab_bg_l_b);
				llMyCoupon.setBackgroundResource(R.drawable.tab_bg_c_g);
				llMyCard.setBackgroundResource(R.drawable.tab_bg_r_g);
				  
				vLeft.setVisibility(View.GONE);
				vRight.setVisibility(View.VISIBLE);
				NetUtil.cancel(MyCardCouponActivity.this.getClass().getSimpleName());
				getBalance();
			}
			break;
		// 扫描二维码
		case R.id.ll_scan_qrcode:
			// The scanner's result comes back to the RC_QRCODE branch of onActivityResult.
			startActivityForResult(new Intent(MyCardCouponActivity.this,CaptureActivity.class),RC_QRCODE);
			break;
		// 兑换停车券
		case R.id.ll_exchange_coupon:
			// Exchange on the coupon tab moves to the card tab. type is set before gotoCardPage so
			// that its query callback isn't dropped by the tab check.
			if(type==TAB_COUPON)
			{
				type = TAB_CARD;
				gotoCardPage();
			}
			break;
		// 添加卡权
		case R.id.ll_add_card:
			startActivity(new Intent(MyCardCouponActivity.this,AddCardParkListActivity.class));
			break;
		case R.id.ll_coupon_center:
			//券中心
			startActivity(new Intent(MyCardCouponActivity.this,CouponCenterActivity.class));
			break;
		// The recharge screen is started with RC_RECHARGE; the balance here refreshes only when a
		// later event calls getBalance.
		case R.id.ll_recharge:
			//充值
            startActivityForResult(new Intent(MyCardCouponActivity.this,RechargeActivity.class),RC_RECHARGE);
            return;
		// Withdrawal is offered only for a balance above zero. For example, "0.00" compares equal
		// to zero and gives the no-balance toast. The withdraw screen's result returns to the
		// RC_WITHDRAW branch.
		case R.id.ll_withdraw:
			//提现
			if(new BigDecimal(balance).compareTo(new BigDecimal(BigInteger.ZERO)) > 0)
			{
                Intent withDrawIntent = new Intent(MyCardCouponActivity.this,WithdrawCashActivity.class);
                withDrawIntent.putExtra("balance",balance);
                startActivityForResult(withDrawIntent,RC_WITHDRAW);
			}
			else
			{
				showToast("您当前没有余额不能提现");
			}
			return;
		}
	}
	


	
	/**
	 * Card-tab switch used by initData, the exchange button and the card broadcasts. It doesn't
	 * set type, so every caller has TAB_CARD in place before calling it.
	 */
	private void gotoCardPage()
	{
		setBtnRightVisible(View.VISIBLE);// 显示右侧按钮
		llBottom.setVisibility(View.VISIBLE);
		llWallet.setVisibility(View.GONE);// 钱包界面隐藏
		llCardCoupon.setVisibility(View.VISIBLE);// 卡券管理界面显示
		listViewCoupon.setVisibility(View.GONE);// 卡券列表隐藏
		llNoCard.setVisibility(View.GONE);// 无卡权引导页面隐藏
		llNoCoupon.setVisibility(View.GONE);// 未领取到停车券引导页面
		llNoNet.setVisibility(View.GONE);// 无网络界面
		llGetCouponInfo.setVisibility(View.GONE);// 获取到卡券提示界面隐藏
		llMyCardList.setVisibility(View.GONE);// 我的卡列表隐藏
		llAddCard.setVisibility(View.VISIBLE);// 添加卡权按钮显示

		tvBalance.setTextColor(getBaseContext().getResources().getColor(
				R.color.txt_grey6));
		tvCard.setTextColor(getBaseContext().getResources().getColor(
				R.color.white));
		tvCoupon.setTextColor(getBaseContext().getResources().getColor(
				R.color.txt_grey6));

		llMyBalance.setBackgroundResource(R.drawable.tab_bg_l_g);
		llMyCoupon.setBackgroundResource(R.drawable.tab_bg_c_g);
		llMyCard.setBackgroundResource(R.drawable.tab_bg_r_b);

		vLeft.setVisibility(View.VISIBLE);
		vRight.setVisibility(View.GONE);

		queryCardList(0,0);
	}
	
	/**
	 * Claim flow for a server-identified QR code. Plates come from the cached user's cars rather
	 * than from the server.
	 */
	private void dealWithCouponWX(QRCodeWX qrCodeWX) {
		if (qrCodeWX == null) {
			return;
		}
		UserBO user = UserConfig.getUser();
		if (user.getCars() == null || user.getCars().size() < 1) {
			showToast("你还没有车辆,请先绑定车辆再领取!");
			return;
		} else {
			// Every double-quote character is removed, not only the outer ones, before the text is
			// parsed as QRCodeWXData.
			String strread = qrCodeWX.getData().replace("\"", "");
			final QRCodeWXData qrCodeWXData = DataAccessFacade.gson.fromJson(strread, QRCodeWXData.class);
			plates = new String[user.getCars().size()];
			for (int i = 0; i < user.getCars().size(); i++) {
				plates[i] = user.getCars().get(i).getPlateNo();
			}
			// One car sends the claim at once. Several cars open the same plate picker as
			// DealWithCoupon.
			if(user.getCars().size() ==1)
			{
				sendDiscountWX(plates[0],qrCodeWXData.getAppUserID(),qrCodeWXData.getParkID(),qrCodeWXData.getDiscountID(),qrCodeWX.getTicket());
				return;
			}
			
			final QRCodeWX finalQrCodeWX = qrCodeWX;
			new AlertDialog.Builder(this,R.style.AlertDialog).setTitle("请选择要领取的车牌").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(plates,0,new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					String plate = plates[which];
					sendDiscountWX(plate,qrCodeWXData.getAppUserID(),qrCodeWXData.getParkID(),qrCodeWXData.getDiscountID(),finalQrCodeWX.getTicket());
					dialog.dismiss();
				}
			}).setNegativeButton("取消",null).show();
		}
	}

	/**
	 * Same claim endpoint as sendDiscount, but unique is sent empty and the code's ticket goes out
	 * as discountCode. The qrCodeID argument fills discountID.
	 */
	private void sendDiscountWX(String tempPlate, int appUserID, int parkID, int qrCodeID, String discountCode) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("toAppUserID", UserConfig.getUserID() + "");
		paramsMap.put("parkID", parkID + "");
		paramsMap.put("discountID", qrCodeID + "");
		paramsMap.put("plate", tempPlate);
		paramsMap.put("unique", "");
		paramsMap.put("appUserID", appUserID + "");
		paramsMap.put("authTypeID", "-1");
		paramsMap.put("discountCode", discountCode);
		NetUtil.request(this, NetUrl.sendParkDiscountURL(), paramsMap, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				pd.hide();
				if (result == null || !result.isSuccess()) {
					String errorString = result == null || result.getMessage() == null || result.getMessage().isEmpty() ? "领取停车券申请失败。" : result.getMessage();
					showToast(errorString);
					Log.i(TAG, result == null ? "null" : String.valueOf(result.getMessage()));
				} else {
					showToast("领取停车券申请成功。");
					if (type == TAB_COUPON) {
						queryCouponList(0, 0);
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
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
     * Sizes the card list to its rows. Example: 3 cards give 66*3 + 2*10 = 218 units, converted by
     * getFixPx. If the result exceeds the screen height less getFixPx(200), the list falls back to
     * MATCH_PARENT. The height always comes from cardList and is applied to listViewCard; the
     * argument is only checked for an adapter.
     */
    private void setListViewHeight(ListView listView) {
        if (listView.getAdapter() == null) {
            return;
        }
		// 根据item实际高度计算得出
		int totalHeight = 66*cardList.size() +(cardList.size()-1)*10;

        int maxTotalHeight = PelraraApplication.getScreenHeight(this)  - PelraraApplication.getFixPx(this,200);

        totalHeight = PelraraApplication.getFixPx(this,totalHeight);
        LinearLayout.LayoutParams params;
        if (totalHeight <= maxTotalHeight) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,totalHeight);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        }
        listViewCard.setLayoutParams(params);
    }

	private void setCouponListViewHeight(XListView listView) {
		if (listView.getAdapter() == null) {
			return;
		}

		// 根据item实际高度计算得出
		int totalHeight = 68*couponList.size() + (couponList.size()+1)*10;

        // Coupon version: 68 per row plus (n + 1) gaps of 10, so 3 coupons give 204 + 40 = 244
        // units. That height is converted by getFixPx and capped against the screen height less
        // getFixPx(178).
        int maxTotalHeight = PelraraApplication.getScreenHeight(this)  - PelraraApplication.getFixPx(this,178);
        totalHeight = PelraraApplication.getFixPx(this,totalHeight);
		LinearLayout.LayoutParams params;
		if (totalHeight <= maxTotalHeight) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		}
		// A fresh LayoutParams replaces the old one on each call, so the 12dp top margin has to be
		// set again here.
		params.topMargin = PelraraApplication.dip2px(12.0F);
		listViewCoupon.setLayoutParams(params);
	}

	/**
	 * Pull handlers for the coupon list: refresh restarts at offset 0, and load-more uses the
	 * current count as the next offset.
	 */
	class CouponXListViewListener implements XListView.IXListViewListener
	{

		/**
		* 刷新优惠券列表
		*/
		@Override
		public void onRefresh()
		{
			queryCouponList(0,0);
		}
		/**
		* 加载更多列表数据
		*/
		@Override
		public void onLoadMore()
		{
			queryCouponList(couponList.size(),0);
		}

	}

	/**
	 * Pull handlers for the balance-change list, with the same offset rule as the coupon list.
	 */
	class ChangeXListViewListener implements XListView.IXListViewListener
	{

		/**
		* 刷新余额变动列表
		*/
		@Override
		public void onRefresh()
		{
			getChangeList(0,0);
		}
		/**
		* 加载更多列表数据
		*/
		@Override
		public void onLoadMore()
		{
			getChangeList(changeList.size(),0);
		}

	}
}
