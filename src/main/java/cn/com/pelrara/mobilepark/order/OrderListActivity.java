/*
 * Shows the signed-in user's parking orders in tabs: not finished (-1), finished (3), canceled (4)
 * and an unpaid-fees tab (5). The current tab is held in orderState. The order tabs fill a paged
 * XListView through queryList. The unpaid tab fills a second list through queryUnpayList and
 * supports single or multi-select settlement, which launches OrderUnPayActivity. showTab asks the
 * server whether unpaid records exist and hands the result to adjustView, which shows or hides
 * that tab and may reload data. onResume runs getDatas then showTab each time the screen returns,
 * and broadcast receivers registered in onCreate trigger the same reloads.
 */
package cn.com.pelrara.mobilepark.order;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.mobilepark.park.OnUserLongClickListener;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceOrderDetailActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceOrderActivity;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.TongAnimationDrawable;
import cn.com.pelrara.util.view.XListView;

import com.google.gson.reflect.TypeToken;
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

public class OrderListActivity extends BaseActivity implements View.OnClickListener, OnUserClickListener,OnUserLongClickListener{
	private static final String TAG = OrderListActivity.class.getSimpleName();
	public final static int TYPE_LOAD = 1; // 刷新
	public final static int TYPE_MORE = 2; // 加载更多
	/**
	 * Page size sent as "rows" whenever queryList is called with rows of 0, which every caller in
	 * this class does.
	 */
	public static final int PAGENUM = 15;
	/**
	 * Used as the tab value only; queryList accepts bills with server status 1 or 2 for this tab.
	 */
	private static final int ORDER_NOT_FINISH = -1; // 订单未完成
	private static final int ORDER_UNPAY= 5; // 订单未缴费
	@BindView(R.id.ll_content)
	LinearLayout ll_content;
	@BindView(R.id.ll_page_loading)
	LinearLayout ll_page_loading;
	@BindView(R.id.iv_page_loading)
	ImageView iv_page_loading;

	
	@BindView(R.id.xListView)
	XListView xListView;
	
	@BindView(R.id.rlyNoOrder)
	LinearLayout rlyNoOrder;
	
	@BindView(R.id.rlyOrderNoNet)
	LinearLayout rlyOrderNoNet;
	

	
	@BindView(R.id.ll_order_not_finish)
	LinearLayout llOrderNotFinish;
	
	@BindView(R.id.tv_order_not_finish)
	TextView tvOrderNotFinish;
	
	@BindView(R.id.ll_order_state)
	LinearLayout llOrderState;
	
	@BindView(R.id.ll_order_finished)
	LinearLayout llOrderFinished;
	
	@BindView(R.id.tv_order_finished)
	TextView tvOrderFinished;

	@BindView(R.id.ll_order_canceled)
	LinearLayout llOrderCanceled;
	
	@BindView(R.id.tv_order_canceled)
	TextView tvOrderCanceled;
	

	@BindView(R.id.ll_order_unpay)
	LinearLayout llOrderUnpay;
	
	@BindView(R.id.tv_order_unpay)
	TextView tvOrderUnpay;
	
	/**
	 * Server-reported total for the current tab; it is compared with orderStateList.size() to
	 * decide whether pull-up load-more is enabled.
	 */
	private int totalNum = 0;

	private OrderAdapter orderAdapter;
	/**
	 * Shared by reference with OrderAdapter, so it is cleared and refilled in place followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private List<AppBill> orderStateList = new ArrayList<>();

	
	@BindView(R.id.ll_xlist)
	LinearLayout ll_xlist;
	

	// 欠费页面布局资源
	@BindView(R.id.ll_unpay_xlist)
	LinearLayout ll_unpay_xlist;
	@BindView(R.id.xlv_unpay)
	XListView xlv_unpay;
	private OrderListUnpayAdapter orderUnpayAdapter;
	/**
	 * Backs orderUnpayAdapter; its indices line up with orderUnpayAdapter.checkResult, which
	 * countRecordIdList relies on.
	 */
	private List<UnpayRecord> orderUnpayLst = Collections.synchronizedList(new ArrayList<>()); // 线程安全
	/**
	 * Records chosen for settlement and passed to OrderUnPayActivity; it is rebuilt by
	 * countRecordIdList or replaced by a single record on a one-row pay click.
	 */
	private List<UnpayRecord> unpayLst = Collections.synchronizedList(new ArrayList<>());

	@BindView(R.id.tv_right_button)
	TextView tv_right_button;
	@BindView(R.id.ll_select_pay)
	LinearLayout ll_select_pay;
	
	@BindView(R.id.tv_money)
	TextView tv_money;

	@BindView(R.id.tv_desc)
	TextView tv_desc;
	
	@BindView(R.id.cb_select)
	CheckBox cb_select;
	
	/**
	 * Record IDs as strings, in the same order as unpayLst; dealUnpay joins them for the payment
	 * screen.
	 */
	List<String> unpayRecordIdList = new ArrayList<>();//待结算列表

	/**
	 * Sum of getShould() for the selected records, or the single record's amount on a one-row pay.
	 */
	private BigDecimal unpayTotal = new BigDecimal(BigInteger.ZERO);

	List<CheckBox> unpayRecordCheckBoxList = new ArrayList<>();

	View.OnClickListener rightListener;

	private CustomProgressDialog cpd;

	/**
	 * Read from the intent; 1 switches queryList to a per-plate query with a fixed status of "1".
	 */
	private int showType = 0;
	private String plate = "";
	/**
	 * Current tab; changed by tab clicks and by adjustView when the unpaid tab disappears.
	 */
	private int orderState = -1;

	/**
	 * Updated only by a successful showTab response that contains "hasUnpay"; otherwise the
	 * previous value is kept.
	 */
	private boolean hasUnpay =false; // 是否有欠费
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binding must come before initView, which wires listeners onto the bound views; receivers
		// are registered last and released in onDestroy.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_list_a);
		ButterKnife.bind(this);
		initView();
		initData();
		registerReceivers();
		
		
	}

	private void initData() {
		// Missing extras fall back to showType 0 and orderState -1; plate is null when absent and
		// is sent only when showType is 1.
		showType = getIntent().getIntExtra("showType", 0);
		plate = getIntent().getStringExtra("plate");
		orderState = getIntent().getIntExtra("orderState", -1);
	}

	private void initView() {
		setPageTitle(getResources().getString(R.string.title_OrderList));
		initGoBack();
		

		rlyNoOrder.setOnClickListener(this);
		rlyOrderNoNet.setOnClickListener(this);
		llOrderNotFinish.setOnClickListener(this);
		llOrderFinished.setOnClickListener(this);
		llOrderCanceled.setOnClickListener(this);
		llOrderUnpay.setOnClickListener(this);
		
		// Load-more stays off until a response reports more rows than are loaded.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		orderAdapter = new OrderAdapter(this, orderStateList);
		orderAdapter.setOnOrderUserClickListener(this);
		xListView.setAdapter(orderAdapter);
		xListView.setXListViewListener(new LogXListViewListener());
		// Placeholder refresh label until the first successful refresh stamps the current time.
		xListView.setRefreshTime("从未");

		// 欠费相关
		orderUnpayAdapter = new OrderListUnpayAdapter(this, orderUnpayLst);
		// Checkbox views created by the adapter are collected in this shared list.
		orderUnpayAdapter.setUnpayRecordCheckBoxList(unpayRecordCheckBoxList);
		orderUnpayAdapter.setOnUserClickListener(this);
		xlv_unpay.setXListViewListener(new UnPayListViewListener());
		xlv_unpay.setPullLoadEnable(false);
		xlv_unpay.setPullRefreshEnable(true);
		xlv_unpay.setAdapter(orderUnpayAdapter);
		cpd = new CustomProgressDialog(this);
		rightListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealUnpay();
			}
		};
		// The title-bar button toggles selection mode through rightBtnClick; it stays hidden until
		// the unpaid list has records.
		setBtnRightBtn("选择", rightBtnClick);
		setBtnRightBtnVisible(View.GONE);
		ll_unpay_xlist.setVisibility(View.GONE);
		ll_xlist.setVisibility(View.VISIBLE);
		rlyNoOrder.setVisibility(View.GONE);
		rlyOrderNoNet.setVisibility(View.GONE);
		tv_right_button.setOnClickListener(this);
		// Checking selects every row. Unchecking clears every row only when the tag is null:
		// countRecordIdList sets tag 1 before unchecking the box itself, so deselecting one row
		// does not wipe the others. The tag is reset after each change.
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					orderUnpayAdapter.setAllSelect(isChecked);
				} else {
					if (buttonView.getTag() == null) {
						orderUnpayAdapter.setAllSelect(isChecked);
					}
				}
				cb_select.setTag(null);
			}
		});
		
		// Non-cancelable spinner used only while a bill deletion request is running.
		notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);
		// Startup spinner, hidden by the showTab or queryList callbacks; firstInit keeps the first
		// queryList from showing it a second time.
		cpd.show(getResources().getString(R.string.xlistview_header_hint_loading));
		ll_page_loading.setVisibility(View.GONE);
	}

	private CustomProgressDialog notCancelPd;

	/**
	 * Order tabs always reload their first page. The unpaid tab reloads only when fresh is true,
	 * so onResume (fresh false) leaves that reload to adjustView, which calls getDatas(true) when
	 * unpaid records still exist.
	 */
	private void getDatas(boolean fresh) {
		if (orderState != ORDER_UNPAY) {
			queryList(0, 0, orderState);
		} else {
			if (fresh) {
				queryUnpayList();
			}
		}
	}

	/**
	 * Every outcome (success, error, failed network check) reveals the content, stops the loading
	 * animation and runs adjustView. On failure the tabs are laid out from the last known
	 * hasUnpay.
	 */
	public void showTab() {
		Map<String, String> params = new HashMap<>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		NetUtil.request(this, 
				NetUrl.getHasUnpay(),
				params,
				new NetUtil.NetListenerR() {
					
					@Override
					public void onResponse(ResultInfo resultInfo) {
						ll_content.setVisibility(View.VISIBLE);
						ll_page_loading.setVisibility(View.GONE);
						cpd.hide();
						TongAnimationDrawable.stopAnimation();
						if (resultInfo.isSuccess()) {
							if (resultInfo.getData().containsKey ("hasUnpay")) {
								// A value of 0 means nothing is owed; any other integer means the
								// unpaid tab is shown. The cast assumes the parsed map holds an
								// int.
								if (((int)resultInfo.getData().get("hasUnpay")) == 0) {
									hasUnpay =false;
								} else {
									hasUnpay = true;
								}
							}
						}
						adjustView();
					}
				},
				new NetUtil.NetListenerError() {
					
					@Override
					public void onErrorResponse(String errorMsg) {
						ll_content.setVisibility(View.VISIBLE);
						ll_page_loading.setVisibility(View.GONE);
						TongAnimationDrawable.stopAnimation();
						cpd.hide();
						adjustView();
					}
				},
				new OnNetCheckListener() {
					
					@Override
					public void netCheckER() {
						ll_content.setVisibility(View.VISIBLE);
						ll_page_loading.setVisibility(View.GONE);
						TongAnimationDrawable.stopAnimation();
						cpd.hide();
						adjustView();
					}
				}
		);

	}

	/**
	 * When the unpaid tab is visible, the finished tab sits in the middle (c backgrounds);
	 * otherwise it is the right-end tab (r backgrounds). While the unpaid tab is selected, each
	 * showTab also reloads the unpaid list.
	 */
	private void adjustView() {
		if (hasUnpay) {
			llOrderUnpay.setVisibility(View.VISIBLE);
			llOrderUnpay.setBackgroundResource(R.drawable.tab_bg_r_g);
			tvOrderUnpay.setTextColor(getResources().getColor(R.color.txt_grey6));
			
			if (orderState == ORDER_FINISHED) { // 完成的订单
				llOrderFinished.setBackgroundResource(R.drawable.tab_bg_c_b);
				tvOrderFinished.setTextColor(getResources().getColor(R.color.white));
			} else {
				llOrderFinished.setBackgroundResource(R.drawable.tab_bg_c_g);
				tvOrderFinished.setTextColor(getResources().getColor(R.color.txt_grey6));
				if (orderState == ORDER_UNPAY) {
					llOrderUnpay.setBackgroundResource(R.drawable.tab_bg_r_b);
					tvOrderUnpay.setTextColor(getResources().getColor(R.color.white));
					getDatas(true);
				}
			}
			
		} else {
			if (orderState == ORDER_FINISHED) { // 完成的订单
				llOrderFinished.setBackgroundResource(R.drawable.tab_bg_r_b);
				tvOrderFinished.setTextColor(getResources().getColor(R.color.white));
			} else {
				llOrderFinished.setBackgroundResource(R.drawable.tab_bg_r_g);
				tvOrderFinished.setTextColor(getResources().getColor(R.color.txt_grey6));
				// The user was on the unpaid tab but nothing is owed now, so the view falls back
				// to the not-finished tab, leaves selection mode and loads that tab's orders. The
				// no-order panel shown first is replaced by the queryList response.
				if (orderState == ORDER_UNPAY) { // 原本欠费
					orderState = ORDER_NOT_FINISH;
					llOrderNotFinish.setBackgroundResource(R.drawable.tab_bg_l_b);
					tvOrderNotFinish.setTextColor(getResources().getColor(R.color.white));
					ll_unpay_xlist.setVisibility(View.GONE);
					ll_xlist.setVisibility(View.GONE);
					rlyNoOrder.setVisibility(View.VISIBLE);
					rlyOrderNoNet.setVisibility(View.GONE);
					setBtnRightBtnVisible(View.GONE);
					qianfeiBackInit();
					getDatas(true);
				}
			}
			
			llOrderUnpay.setVisibility(View.GONE);
		}
	}

	/**
	 * @param offset
	 *            起始行数 0 表示从第一行开始
	 * @param rows 分页显示
	 * @param status
	 *            -1为未完成订单 3为已完成 4为已取消
	 */
	private void queryList(final int offset, int rows, int status) {
		
		// Order lists and the unpaid list share the screen; switching containers here keeps the
		// unpaid list hidden during an order query.
		ll_unpay_xlist.setVisibility(View.GONE);
		ll_xlist.setVisibility(View.VISIBLE);
		// Offset 0 is a refresh that replaces the rows; any other offset appends a page.
		final int queryType = offset == 0 ? TYPE_LOAD : TYPE_MORE;
		Map<String, String> params = new HashMap<>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		params.put("offset", Integer.toString(offset));
		params.put("rows", rows > 0 ? rows + "" : Integer.toString(PAGENUM));

		// A plate query ignores the status argument and always asks for status "1".
		if (showType == 1) {
			params.put("plate", plate);
			params.put("orderStatus", "1");
		} else {
			params.put("orderStatus", Integer.toString(status));
		}

		// The first call runs while the startup spinner from initView is still up, so only later
		// calls show it.
		if (firstInit) {
			firstInit = false;
		} else {
			cpd.show(getResources().getString(R.string.xlistview_header_hint_loading));
		}

		NetUtil.request(this, 
				NetUrl.getOrdersURL(),
				params,
				new NetUtil.NetListenerR() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(ResultInfo resultInfo) {
						cpd.hide();
						if (resultInfo.isSuccess()) {
							if (resultInfo.getData().containsKey("totalNum")) {
								totalNum = (int) resultInfo.getData().get("totalNum");
							}

							if (resultInfo.getData().containsKey("billList")) {
								// Unchecked cast; it depends on NetUtil having parsed billList
								// into AppBill objects.
								List<AppBill> tempBillList = (List<AppBill>) resultInfo.getData().get("billList");

								if (tempBillList.size() > 0) {

									// 返回结果的状态须与当前所选标签一致
									if (orderState == -1
											&& (tempBillList.get(0).getStatus() == 1 || tempBillList.get(0).getStatus() == 2)
											|| orderState == ORDER_FINISHED
											&& tempBillList.get(0).getStatus() == ORDER_FINISHED
											|| orderState == ORDER_CANCELED
											&& tempBillList.get(0).getStatus() == ORDER_CANCELED) {
										if (queryType == TYPE_LOAD) {
											orderStateList.clear();
											Date date = new Date();
											xListView.setRefreshTime(date);
										}
										if (tempBillList.size() > 0) {
											orderStateList.addAll((List<AppBill>) tempBillList);
										}
										orderAdapter.notifyDataSetChanged();
									} else {
										if (queryType == TYPE_LOAD) {
											orderStateList.clear();
											orderAdapter.notifyDataSetChanged();
										}
									}
								} else {
									// An empty page on refresh empties the list; on load-more
									// nothing is added.
									if (queryType == TYPE_LOAD) {
										orderStateList.clear();
										Date date = new Date();
										xListView.setRefreshTime(date);
									}
									if (tempBillList.size() > 0) {
										orderStateList.addAll((List<AppBill>) tempBillList);
									}
									orderAdapter.notifyDataSetChanged();
								}


								// Example: totalNum 40 and 15 rows loaded gives 15 < 40, so
								// load-more is enabled; once 40 rows are loaded it turns off.
								// Pull-to-refresh always stays on.
								if (orderStateList.size() < totalNum) {
									xListView.setPullLoadEnable(true);
									xListView.setPullRefreshEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
									xListView.setPullRefreshEnable(true);
								}

								if (orderStateList.size() > 0) {
									ll_xlist.setVisibility(View.VISIBLE);
									ll_unpay_xlist.setVisibility(View.GONE);
									rlyNoOrder.setVisibility(View.GONE);
									rlyOrderNoNet.setVisibility(View.GONE);
								} else {
									ll_unpay_xlist.setVisibility(View.GONE);
									ll_xlist.setVisibility(View.GONE);
									rlyNoOrder.setVisibility(View.VISIBLE);
									rlyOrderNoNet.setVisibility(View.GONE);
								}
							} else {
								orderStateList.clear();
								orderAdapter.notifyDataSetChanged();
								if (orderStateList.size() > 0) {
									ll_xlist.setVisibility(View.VISIBLE);
									ll_unpay_xlist.setVisibility(View.GONE);
									rlyNoOrder.setVisibility(View.GONE);
									rlyOrderNoNet.setVisibility(View.GONE);
								} else {
									ll_xlist.setVisibility(View.GONE);
									ll_unpay_xlist.setVisibility(View.GONE);
									rlyNoOrder.setVisibility(View.VISIBLE);
									rlyOrderNoNet.setVisibility(View.GONE);
								}
								xListView.setPullLoadEnable(false);
							}
						} else {
							// A failed result clears the list, so the no-network panel is shown,
							// which also acts as a retry button.
							orderStateList.clear();
							orderAdapter.notifyDataSetChanged();
							if (orderStateList.size() == 0) {
								ll_xlist.setVisibility(View.GONE);
								rlyNoOrder.setVisibility(View.GONE);
								rlyOrderNoNet.setVisibility(View.VISIBLE);
								ll_unpay_xlist.setVisibility(View.GONE);
							} else {
								showToast("数据请求失败!");
							}
						}
						// Ends any pull-to-refresh or load-more animation that started this
						// request.
						xListView.stopRefresh();
						xListView.stopLoadMore();
					}
				},
				new NetUtil.NetListenerError() {

					@Override
					public void onErrorResponse(String errorMsg) {
						// Transport errors clear the rows and show the no-network panel with a
						// toast.
						orderStateList.clear();
						orderAdapter.notifyDataSetChanged();
						cpd.hide();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						ll_xlist.setVisibility(View.GONE);
						rlyNoOrder.setVisibility(View.GONE);
						rlyOrderNoNet.setVisibility(View.VISIBLE);
						ll_unpay_xlist.setVisibility(View.GONE);

						showToast("网络异常");
					}
				},
				new OnNetCheckListener() {
					
					@Override
					public void netCheckER() {
						// Same as the error path but without the toast.
						orderStateList.clear();
						orderAdapter.notifyDataSetChanged();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						ll_xlist.setVisibility(View.GONE);
						rlyNoOrder.setVisibility(View.GONE);
						rlyOrderNoNet.setVisibility(View.VISIBLE);
						ll_unpay_xlist.setVisibility(View.GONE);
						cpd.hide();
					}
				}
		);
	}

	/**
	 * Restyles the tabs for the unpaid view, then fetches the full unpaid list. No offset or rows
	 * are sent, so the whole list comes in one reply, parsed as List<UnpayRecord> through the
	 * TypeToken.
	 */
	private void queryUnpayList() {
		llOrderNotFinish.setBackgroundResource(R.drawable.tab_bg_l_g);
		llOrderFinished.setBackgroundResource(R.drawable.tab_bg_c_g);
		llOrderUnpay.setBackgroundResource(R.drawable.tab_bg_r_b);
		tvOrderNotFinish.setTextColor(getResources().getColor(R.color.txt_grey6));
		tvOrderFinished.setTextColor(getResources().getColor(R.color.txt_grey6));
		tvOrderCanceled.setTextColor(getResources().getColor(R.color.txt_grey6));
		tvOrderUnpay.setTextColor(getResources().getColor(R.color.white));
		ll_xlist.setVisibility(View.GONE);
		ll_unpay_xlist.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));

		cpd.show(getResources().getString(R.string.xlistview_header_hint_loading));
		NetUtil.request(this, 0,
				NetUrl.getUnpayList(),
				params,
				new TypeToken<List<UnpayRecord>>() {
				}.getType(),
				new NetUtil.NetListenerL() {

					@Override
					public <T extends Object> void onResponse(List<T> data, String errorMsg) {
						cpd.hide();
						// Old records are dropped before the new ones are added; the refresh time
						// is stamped only when there were earlier records.
						if (orderUnpayLst != null && orderUnpayLst.size() > 0) {
							orderUnpayLst.clear();
							Date date = new Date();
							xlv_unpay.setRefreshTime(date);
						}
						// A null list shows the empty panel and re-runs showTab so the tab bar can
						// follow the server's current state.
						if (data == null) {
							ll_xlist.setVisibility(View.GONE);
							ll_unpay_xlist.setVisibility(View.GONE);
							orderUnpayAdapter.updateData(orderUnpayLst, 1);
							rlyNoOrder.setVisibility(View.VISIBLE);
							rlyOrderNoNet.setVisibility(View.GONE);
							showTab();
						} else {
							// If the user has left the unpaid tab by the time the reply arrives,
							// the unpaid list is hidden and selection mode is reset rather than
							// shown.
							if (orderState == ORDER_UNPAY) {
								// No records owed: shows the empty panel and calls showTab. If the
								// server then reports hasUnpay 0, adjustView moves back to the
								// not-finished tab.
								if (data == null || data.size() < 1) {
									ll_xlist.setVisibility(View.GONE);
									ll_unpay_xlist.setVisibility(View.GONE);
									orderUnpayAdapter.updateData(orderUnpayLst, 1);
									rlyNoOrder.setVisibility(View.VISIBLE);
									rlyOrderNoNet.setVisibility(View.GONE);
									setBtnRightBtnVisible(View.GONE);
									qianfeiBackInit();
									showTab();
								} else {
									ll_xlist.setVisibility(View.GONE);
									// Unchecked cast; it depends on the TypeToken above having
									// produced UnpayRecord items.
									orderUnpayLst.addAll((List<UnpayRecord>) data);
									ll_unpay_xlist.setVisibility(View.VISIBLE);

									// The select button appears only when there are records to
									// pay, and selection mode starts off.
									setBtnRightBtnVisible(View.VISIBLE);
									qianfeiBackInit();
									orderUnpayAdapter.updateData(orderUnpayLst, 1);
									rlyNoOrder.setVisibility(View.GONE);
									rlyOrderNoNet.setVisibility(View.GONE);
								}
							} else {
								ll_unpay_xlist.setVisibility(View.GONE);
								orderUnpayAdapter.updateData(orderUnpayLst, 1);
								rlyNoOrder.setVisibility(View.GONE);
								rlyOrderNoNet.setVisibility(View.VISIBLE);
								ll_xlist.setVisibility(View.GONE);
								setBtnRightBtnVisible(View.GONE);
								qianfeiBackInit();
							}
							xlv_unpay.stopRefresh();
							xlv_unpay.stopLoadMore();
						}
					}
				},
				new NetUtil.NetListenerError() {

					@Override
					public void onErrorResponse(String errorMsg) {
						// Transport errors hide the list, leave selection mode and show the retry
						// panel with a toast.
						cpd.hide();
						xlv_unpay.stopRefresh();
						xlv_unpay.stopLoadMore();
						ll_unpay_xlist.setVisibility(View.GONE);
						rlyNoOrder.setVisibility(View.GONE);
						rlyOrderNoNet.setVisibility(View.VISIBLE);
						ll_xlist.setVisibility(View.GONE);
						setBtnRightBtnVisible(View.GONE);
						qianfeiBackInit();
						showToast("网络异常");
					}
				},
				new OnNetCheckListener() {
					
					@Override
					public void netCheckER() {
						xlv_unpay.stopRefresh();
						xlv_unpay.stopLoadMore();
						ll_unpay_xlist.setVisibility(View.GONE);
						rlyNoOrder.setVisibility(View.GONE);
						rlyOrderNoNet.setVisibility(View.VISIBLE);
						ll_xlist.setVisibility(View.GONE);
						setBtnRightBtnVisible(View.GONE);
						qianfeiBackInit();
						cpd.hide();
					}
				}
		);
	}
	/**
	 * Created and registered in onCreate and unregistered in onDestroy. Because it lives from
	 * create to destroy, broadcasts are handled even while the activity is paused.
	 */
	private BroadcastReceiver receiver = null;

	// 注册监听
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		// The cancel and finish actions reload the current list; the two message actions only
		// re-check the unpaid tab through showTab.
		intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_CANCEL_ORDER");
		intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_BILL_FINISH");
		intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_ROADSIDE_UNPAY_MSG");//路边停车
		intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_LULU_NORMAL_MSG");
		
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive" + intent.getAction());
				if ("com.pxteche.mobilepark.BROADCAST_CANCEL_ORDER".equals(intent.getAction())) {
					ResultInfo info = (ResultInfo) intent.getSerializableExtra("result");
					// A cancel broadcast causes a reload only when it carries a successful
					// ResultInfo under "result".
					if (info != null && info.isSuccess()) {
						getDatas(true);
					}
				} else if ("com.pxteche.mobilepark.BROADCAST_BILL_FINISH".equals(intent.getAction())) {
					getDatas(true);
					// 收到二者消息后，刷新一次tab
				} else if ("com.pxteche.mobilepark.BROADCAST_ROADSIDE_UNPAY_MSG".equals(intent.getAction())||
							"com.pxteche.mobilepark.BROADCAST_LULU_NORMAL_MSG".equals(intent.getAction()) ) {
					showTab();
				}
			}
		};
		registerReceiver(receiver, intentFilter);
	}
	private void unregisterReceivers() {
		// Must pair with registerReceivers; unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		unregisterReceiver(receiver);
	}
	// 退出
	@Override
	protected void onDestroy() {
		unregisterReceivers();
		if (notCancelPd != null)
			notCancelPd.dismiss();
		if (cpd != null) {
			cpd.dismiss();
			// Cleared after dismissal so the dialog is not reused past destruction.
			cpd = null;
		}
		TongAnimationDrawable.stopAnimation();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// Analytics page tracking uses TAG as the page name, matching onPageStart in onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen returns, for example after paying in OrderUnPayActivity or
		// viewing a detail screen, so the list and tab bar reflect server changes.
		getDatas(false);
		showTab();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	@Override
	public void goBack(View v) {
		finish();
	}
	@Override
	public void onUserLongClick(View v,int clickType) {
		// Adapters store the row's AppBill under the R.string.secondparm tag key; rows without it
		// are ignored.
		if (v.getTag(R.string.secondparm) == null) {
			return;
		}
		// 订单
		if(clickType==1){
			AppBill tempBO = (AppBill) v.getTag(R.string.secondparm);
			if (tempBO.getType()==1||tempBO.getType()==9||tempBO.getType()==20) {
				
				Intent tempIntent = new Intent(this, OrderDetailActivity.class);
				
				tempIntent.putExtra("bill", (AppBill) v.getTag(R.string.secondparm));
				startActivity(tempIntent);
			}
			else if (tempBO.getType() == 4) {
				Intent tempIntent=new Intent(this, MyParkSpaceOrderActivity.class);
				tempIntent.putExtra("showType", 1);
				tempIntent.putExtra("bill", (AppBill) v.getTag(R.string.secondparm));
				startActivity(tempIntent);
			} 
			else if (tempBO.getType() == 5 || tempBO.getType() == 6
					|| tempBO.getType() == 7 || tempBO.getType() == 12
					||tempBO.getType() == 13) {
				
				Intent tempIntent=new Intent(this, ParkingSpaceOrderDetailActivity.class);
				tempIntent.putExtra("bill", (AppBill) v.getTag(R.string.secondparm));
				startActivity(tempIntent);
			} 
			else if(tempBO.getType()==8
					||tempBO.getType()==10) {
				Intent tempIntent=new Intent(this, OrderDetailActivity.class);
				tempIntent.putExtra("bill", (AppBill) v.getTag(R.string.secondparm));
				startActivity(tempIntent);
			}
			
		}
		// 删除已完成或已取消的账单
		else if (clickType == 2) {
			final AppBill tempBO = (AppBill) v.getTag(R.string.secondparm);
			if(tempBO == null) return;
			if (tempBO.getStatus() == ORDER_FINISHED
					|| tempBO.getStatus() == ORDER_CANCELED) {
				AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialog)
					.setTitle("删除账单提醒")
					.setMessage("是否确定删除此账单？")
					.setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteAppbill(tempBO);
						}
					})
					.setNegativeButton(R.string.button_negative, null)
					.create();
				dialog.show();
			}
		}
	}

	// 点击按钮时
	@Override
	public void onClick(View v) {
		// Each tab case acts only when the tab actually changes. It cancels in-flight requests
		// tagged with this class name, clears the rows so stale data is not shown, and restarts
		// from the first page. The unpaid tab's selection bar is also hidden.
		switch (v.getId()) {
		case R.id.ll_order_not_finish:
			if (orderState != ORDER_NOT_FINISH) {
				orderState = ORDER_NOT_FINISH;
				llOrderNotFinish.setBackgroundResource(R.drawable.tab_bg_l_b);
				llOrderFinished.setBackgroundResource(R.drawable.tab_bg_r_g);
				tvOrderNotFinish.setTextColor(getResources().getColor(R.color.white));
				tvOrderFinished.setTextColor(getResources().getColor(R.color.txt_grey6));
				tvOrderCanceled.setTextColor(getResources().getColor(R.color.txt_grey6));

				// With the unpaid tab visible the finished tab is a middle tab and gets the c
				// background; otherwise it is the right-end tab and gets r.
				if (hasUnpay) {
					llOrderFinished.setBackgroundResource(R.drawable.tab_bg_c_g);
					llOrderUnpay.setBackgroundResource(R.drawable.tab_bg_r_g);
					tvOrderUnpay.setTextColor(getResources().getColor(R.color.txt_grey6));
				} else {
					llOrderFinished.setBackgroundResource(R.drawable.tab_bg_r_g);
				}
				NetUtil.cancel(OrderListActivity.class.getSimpleName());
				orderStateList.clear();
				orderAdapter.notifyDataSetChanged();
				queryList(0, 0, orderState);
				xListView.setPullLoadEnable(false);
				setBtnRightBtnVisible(View.GONE);
				ll_select_pay.setVisibility(View.GONE);
			}

			break;

		case R.id.ll_order_finished:
			if (orderState != ORDER_FINISHED) {
				orderState = ORDER_FINISHED;
				llOrderNotFinish.setBackgroundResource(R.drawable.tab_bg_l_g);
				llOrderFinished.setBackgroundResource(R.drawable.tab_bg_c_b);
				tvOrderNotFinish.setTextColor(getResources().getColor(R.color.txt_grey6));
				tvOrderFinished.setTextColor(getResources().getColor(R.color.white));
				tvOrderCanceled.setTextColor(getResources().getColor(R.color.txt_grey6));

				if (hasUnpay) {
					llOrderFinished.setBackgroundResource(R.drawable.tab_bg_c_b);
					llOrderUnpay.setBackgroundResource(R.drawable.tab_bg_r_g);
					tvOrderUnpay.setTextColor(getResources().getColor(R.color.txt_grey6));
				} else {
					llOrderFinished.setBackgroundResource(R.drawable.tab_bg_r_b);
				}
				NetUtil.cancel(OrderListActivity.class.getSimpleName());
				orderStateList.clear();
				orderAdapter.notifyDataSetChanged();
				xListView.setPullLoadEnable(false);
				queryList(0, 0, orderState);
				setBtnRightBtnVisible(View.GONE);
				ll_select_pay.setVisibility(View.GONE);
			}
			break;

		case R.id.ll_order_canceled:
			if (orderState != ORDER_CANCELED) {
				orderState = ORDER_CANCELED;
				llOrderNotFinish.setBackgroundResource(R.drawable.tab_bg_l_g);
				llOrderFinished.setBackgroundResource(R.drawable.tab_bg_c1_g);
				tvOrderNotFinish.setTextColor(getResources().getColor(R.color.txt_grey6));
				tvOrderFinished.setTextColor(getResources().getColor(R.color.txt_grey6));
				tvOrderCanceled.setTextColor(getResources().getColor(R.color.white));
				
				if (hasUnpay) {
					llOrderCanceled.setBackgroundResource(R.drawable.tab_bg_c_b);
					llOrderUnpay.setBackgroundResource(R.drawable.tab_bg_r_g);
					tvOrderUnpay.setTextColor(getResources().getColor(R.color.txt_grey6));
				} else {
					llOrderCanceled.setBackgroundResource(R.drawable.tab_bg_r_b);
				}

				
				NetUtil.cancel(OrderListActivity.class.getSimpleName());
				orderStateList.clear();
				orderAdapter.notifyDataSetChanged();
				xListView.setPullLoadEnable(false);
				queryList(0, 0, orderState);
				setBtnRightBtnVisible(View.GONE);
				ll_select_pay.setVisibility(View.GONE);
			}

			break;

		case R.id.ll_order_unpay:

			if (orderState != ORDER_UNPAY) {
				orderState = ORDER_UNPAY;
				NetUtil.cancel(OrderListActivity.class.getSimpleName());
				queryUnpayList();
			}
			break;
		// The empty and no-network panels double as retry buttons for whichever tab is active.
		case R.id.rlyNoOrder:
		case R.id.rlyOrderNoNet:
			if (orderState != ORDER_UNPAY) {
				queryList(0, 0, orderState);
			} else {
				queryUnpayList();
			}
			break;
		case R.id.tv_right_button: // 结算所选欠费
			// Settling needs at least one checked record; unpayLst is filled by countRecordIdList
			// as rows are checked.
			if (unpayLst.size() < 1) {
				showToast("您还没有选择");
				return;
			}
			dealUnpay();
			break;
		}
	}

	/**
	 * 欠费分页控件，上拉刷新回调函数
	 */
	class UnPayListViewListener implements XListView.IXListViewListener {
		public void onRefresh() {
			queryUnpayList();
		}

		public void onLoadMore() {
			queryUnpayList();
		}
	};

	/**
	 * 订单列表的刷新与加载更多回调
	 */
	class LogXListViewListener implements XListView.IXListViewListener {
		public void onRefresh() {
			queryList(0, 0, orderState);
		}

		public void onLoadMore() {
			// The next page starts after the loaded rows: with 15 rows shown, offset 15 is
			// requested.
			queryList(orderStateList.size(), 0, orderState);
		}
	};

	/**
	 * Rebuilds the selection from the adapter's checkResult array, where 1 marks a checked row at
	 * the same index in orderUnpayLst. The total is summed through double, so the stored value may
	 * carry extra binary digits. %.2f here and setScale(2, HALF_UP) in dealUnpay round it to
	 * cents: 2.10 + 3.20 shows as "5.30".
	 */
	protected void countRecordIdList() {
		unpayLst.clear();
		unpayRecordIdList.clear();
		unpayTotal = new BigDecimal(BigInteger.ZERO);
		for (int i = 0; i < orderUnpayAdapter.checkResult.length; i++) {
			if (orderUnpayAdapter.checkResult[i] == 1) {
				unpayLst.add(orderUnpayLst.get(i));
				unpayRecordIdList.add("" + orderUnpayLst.get(i).getRecordID());
				unpayTotal = new BigDecimal(unpayTotal.doubleValue() + orderUnpayLst.get(i).getShould().doubleValue());
			}
		}
		if (unpayLst.size() > 0) {
			tv_right_button.setText(String.format("结算(%d)", unpayLst.size()));
			tv_money.setText(String.format("%.2f", unpayTotal));
		} else {
			tv_right_button.setText("结算");
			tv_money.setText(String.format("%.2f", unpayTotal));
		}
		
		// Tag 1 marks the coming setChecked(false) as self-made, so the checkbox listener does not
		// clear every row.
		if (!orderUnpayAdapter.isAllSelected()) {
			cb_select.setTag(1);
		}
		cb_select.setChecked(orderUnpayAdapter.isAllSelected());		
	}
	
	/**
	 * Leaves selection mode. The tag values 0 and 1 passed to setBtnRightText match those
	 * rightBtnClick switches on, so the next press re-enters selection mode.
	 */
	private void qianfeiBackInit() {
		setBtnRightText("选择", 0);
		curState = 0;
		cb_select.setChecked(false);
		orderUnpayAdapter.setShowCheck(false);
		orderUnpayAdapter.rollBackState();
		ll_select_pay.setVisibility(View.GONE);
	}

	/**
	 * 0 means normal browsing and 1 means checkbox selection mode; it is kept in step with the
	 * right button's tag.
	 */
	private int curState = 0;
	@Override
	public void onUserClick(View v, int clickType) {
		// clickType 12 and 20 both pay one record at once, reading it from the plain tag or from
		// the R.string.secondparm key respectively; the amount is passed rounded half-up to two
		// places.
		if (clickType == 12) {
			if (v.getTag() == null) { return; }
			unpayLst.clear();
			UnpayRecord tempBO = (UnpayRecord) v.getTag();
			unpayLst.add(tempBO);
			Intent tempIntent = new Intent(this, OrderUnPayActivity.class);
			tempIntent.putExtra("unpayList", (Serializable) unpayLst);
			tempIntent.putExtra("unpayRecordIDs", "" + tempBO.getRecordID());

			unpayTotal = tempBO.getShould();

			// Example: a should amount of 12.345 is sent as "12.35".
			tempIntent.putExtra("unpayTotal", String.format("%s", unpayTotal.setScale(2, BigDecimal.ROUND_HALF_UP)));
			startActivity(tempIntent);
		} else if (clickType == 10 
				|| clickType == 11) { // 计算结算id
			countRecordIdList();
		}
		else if(clickType==20){// 确认结算
			if (v.getTag(R.string.secondparm) == null) { return; }
			unpayLst.clear();
			UnpayRecord tempBO = (UnpayRecord) v.getTag(R.string.secondparm);
			unpayLst.add(tempBO);
			Intent tempIntent = new Intent(this, OrderUnPayActivity.class);
			tempIntent.putExtra("unpayList", (Serializable) unpayLst);
			tempIntent.putExtra("unpayRecordIDs", "" + tempBO.getRecordID());

			unpayTotal = tempBO.getShould();
			tempIntent.putExtra("unpayTotal", String.format("%s", unpayTotal.setScale(2, BigDecimal.ROUND_HALF_UP)));
			startActivity(tempIntent);
		} 
		else if (clickType == 21) {
			if (v.getTag(R.id.tag_third) == null) { return; }
			int position = (int) v.getTag(R.id.tag_third);
			if (curState == 0) {
				setBtnRightText("取消", 1);
				curState = 1;
				ll_select_pay.setVisibility(View.VISIBLE);
				if (orderUnpayAdapter.isCanShowSelectAll()) {
					tv_desc.setVisibility(View.VISIBLE);
					cb_select.setVisibility(View.VISIBLE);
				} else {
					tv_desc.setVisibility(View.GONE);
					cb_select.setVisibility(View.GONE);
				}
			}
			orderUnpayAdapter.setShowCheck(true);
			List<Integer> lst = new ArrayList<>();
			lst.add(position);
			orderUnpayAdapter.setCheckSelectedData(lst);
		}
	}

	private View.OnClickListener rightBtnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A button without a tag is treated as tag 0, entering selection mode. Both directions
			// clear earlier selections so no stale IDs reach dealUnpay.
			int tag = 0;
			if (v.getTag() != null) {
				tag = (Integer) v.getTag();
			}
			if (tag == 0) {
				setBtnRightText("取消", 1);
				orderUnpayAdapter.setShowCheck(true);
				ll_select_pay.setVisibility(View.VISIBLE);
				if (orderUnpayAdapter.isCanShowSelectAll()) {
					tv_desc.setVisibility(View.VISIBLE);
					cb_select.setVisibility(View.VISIBLE);
				} else {
					tv_desc.setVisibility(View.GONE);
					cb_select.setVisibility(View.GONE);
				}
				curState = 1;
				unpayLst.clear();
				unpayRecordIdList.clear();
			} else if (tag == 1) {
				setBtnRightText("选择", 0);
				orderUnpayAdapter.rollBackState();
				orderUnpayAdapter.setShowCheck(false);
				ll_select_pay.setVisibility(View.GONE);
				curState = 0;
				unpayLst.clear();
				unpayRecordIdList.clear();
			}
		}
	};

	/**
	 * Server status codes for finished and canceled bills; they are compared both as tab values
	 * and against AppBill.getStatus().
	 */
	private static final int ORDER_FINISHED = 3;// 已完成

	private static final int ORDER_CANCELED = 4;// 已取消

	/**
	 * Passes the selected records, their IDs and the rounded total to the payment screen. One ID
	 * is sent bare; several are each followed by a comma, so ["7","9"] becomes "7,9,", and an
	 * empty list sends "".
	 */
	private void dealUnpay() {
		String tempRecordIds = "";
		Intent tempIntent = new Intent(this, OrderUnPayActivity.class);
		tempIntent.putExtra("unpayList", (Serializable) unpayLst);
		if (unpayRecordIdList != null) {
			if (unpayRecordIdList.size() == 1) {
				tempRecordIds = unpayRecordIdList.get(0);
			} else {
				tempRecordIds = "";
				for (int i = 0; i < unpayRecordIdList.size(); i++) {
					tempRecordIds += unpayRecordIdList.get(i) + ",";
				}
			}
		}
		tempIntent.putExtra("unpayRecordIDs", tempRecordIds);
		tempIntent.putExtra("unpayTotal", String.format("%s", unpayTotal.setScale(2, BigDecimal.ROUND_HALF_UP)));
		startActivity(tempIntent);
	}

	/**
	 * True only until the first queryList call, which must not reopen the startup spinner.
	 */
	private boolean firstInit = true;
	
	private static final int CONTEXTMENU_DELETE = 0;
	
	private void deleteAppbill(final AppBill tBill) {
		// Repeats the finished-or-canceled check so that no other caller can delete an open bill.
		if(tBill == null || !(tBill.getStatus() == ORDER_FINISHED || tBill.getStatus() == ORDER_CANCELED)) return;
		Map<String, String> params = new HashMap<>();
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		params.put("isOffLineBill", ""+tBill.getIsOffLineBill());
		params.put("appBillID", ""+tBill.getAppBillID());
		
		// A non-cancelable spinner keeps the user from starting another action while the delete is
		// pending.
		notCancelPd.show("删除中");
		NetUtil.request(this, 1,
				NetUrl.getDeleteBillUrl(),
				params,
				new NetUtil.NetListenerR() {
			
					@Override
					public void onResponse(ResultInfo resultInfo) {
						notCancelPd.hide();
						if (resultInfo.isSuccess()) {
							showToast("删除成功");
						} else {
							// Shows the server's message when it is non-empty, and a generic
							// failure text otherwise.
							showToast((resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty())? resultInfo.getMessage() : "删除失败");
						}
						// The current tab reloads after any server reply, success or not;
						// transport failures only show a toast and keep the rows.
						queryList(0, 0, orderState);
					}
				},
				new NetUtil.NetListenerError() {
		
					@Override
					public void onErrorResponse(String errorMsg) {
						notCancelPd.hide();
						showToast("网络异常");
					}
				},
				new OnNetCheckListener() {
					
					@Override
					public void netCheckER() {
						notCancelPd.hide();
						showToast("网络异常");
					}
				}
		);
	}
}
