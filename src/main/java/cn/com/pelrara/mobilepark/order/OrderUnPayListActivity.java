/*
 * Shows the signed-in user's unpaid parking records for one plate and hands chosen records to
 * OrderUnPayActivity for payment. Each onResume, pull-to-refresh, load-more and tap on the
 * no-network panel calls queryUnpayList, which refills orderUnpayLst (the list the adapter was
 * built on) and switches between the list, no-data and no-network panels. Tapping a row, or
 * adapter events 12 and 20, sends one record straight to payment. Long-press, event 21 or the
 * right title button enter a selection mode (curState 1), where events 10 and 11 make
 * countRecordIdList rebuild unpayLst, the ID list and the total shown in the bottom bar. Every
 * query outcome resets that selection through qianfeiBackInit.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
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

public class OrderUnPayListActivity extends BaseActivity implements
		View.OnClickListener, OnUserClickListener {
	private static final String TAG = OrderUnPayListActivity.class
			.getSimpleName();
	@BindView(R.id.ll_unpay_no_data)
	LinearLayout ll_unpay_no_data;
	@BindView(R.id.ll_unpay_no_net)
	LinearLayout ll_unpay_no_net;
	@BindView(R.id.ll_unpay_xlist)
	LinearLayout ll_unpay_xlist;
	@BindView(R.id.xlv_unpay)
	XListView xlv_unpay;
	@BindView(R.id.ll_select_pay)
	LinearLayout ll_select_pay;
	@BindView(R.id.tv_right_button)
	TextView tv_right_button;
	@BindView(R.id.cb_select)
	CheckBox cb_select;
	@BindView(R.id.tv_money)
	TextView tv_money;
	@BindView(R.id.tv_desc)
	TextView tv_desc;

	private OrderListUnpayAdapter orderUnpayAdapter;
	/**
	 * Backing list shared with the adapter by reference; queryUnpayList clears and refills it in
	 * place, and countRecordIdList indexes it with the adapter's checkResult positions.
	 */
	private List<UnpayRecord> orderUnpayLst = Collections
			.synchronizedList(new ArrayList<UnpayRecord>());
	/**
	 * Records the next payment screen receives: either the one tapped record or the checked
	 * records collected by countRecordIdList.
	 */
	private List<UnpayRecord> unpayLst = Collections
			.synchronizedList(new ArrayList<UnpayRecord>());

	/**
	 * Record IDs as strings, filled only by countRecordIdList in the same order as unpayLst; the
	 * single-record paths leave it alone and put the ID into the intent directly.
	 */
	List<String> unpayRecordIdList = new ArrayList<String>();

	/**
	 * Amount passed as the unpayTotal extra, kept as a BigDecimal so it can be rounded with
	 * setScale(2, 4), where 4 is BigDecimal.ROUND_HALF_UP.
	 */
	private BigDecimal unpayTotal = new BigDecimal(BigInteger.ZERO);
	/**
	 * 0 while browsing, 1 while rows show check boxes and the pay bar is visible; the long-press
	 * and event 21 paths read it so they switch modes only once.
	 */
	private int curState = 0;
	private CustomProgressDialog pd;
	/**
	 * Plate sent with each query; initData replaces it with the "plate" intent extra, which
	 * getStringExtra returns as null when the extra is absent.
	 */
	private String curPlate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_unpay_list_activity);
		// Views must be bound before initView, which dereferences them.
		ButterKnife.bind(this);

		initView();
		// curPlate is first read by queryUnpayList from onResume, which runs after onCreate, so
		// setting it after initView is early enough.
		initData();
	}

	private void initData() {
		curPlate = getIntent().getStringExtra("plate");
	}

	private void initView() {
		setPageTitle("欠费补缴");
		initGoBack();
		setBtnRightBtn("选择", rightBtnClick);

		pd = new CustomProgressDialog(this);
		ll_unpay_no_net.setOnClickListener(this);
		orderUnpayAdapter = new OrderListUnpayAdapter(this, orderUnpayLst);
		orderUnpayAdapter.setOnUserClickListener(this);
		xlv_unpay.setXListViewListener(new UnPayListViewListener());
		// Pull-up loading is off, so in practice only pull-down refresh reaches
		// UnPayListViewListener.
		xlv_unpay.setPullLoadEnable(false);
		xlv_unpay.setPullRefreshEnable(true);
		xlv_unpay.setAdapter(orderUnpayAdapter);

		xlv_unpay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows carry their UnpayRecord under the R.string.secondparm tag; views without
				// that tag are ignored.
				if (view.getTag(R.string.secondparm) == null)
					return;
				// A single tap pays one record, so the selection list is replaced rather than
				// appended to.
				unpayLst.clear();
				UnpayRecord unpayRecord = (UnpayRecord) view
						.getTag(R.string.secondparm);
				unpayLst.add(unpayRecord);

				Intent orderUnpay = new Intent(OrderUnPayListActivity.this,
						OrderUnPayActivity.class);
				orderUnpay.putExtra("unpayList", (Serializable) unpayLst);
				orderUnpay.putExtra("unpayRecordIDs", "" + unpayRecord.getRecordID());
				unpayTotal = unpayRecord.getShould();
				// The total is rounded half-up to two places, e.g. 12.345 becomes "12.35".
				orderUnpay.putExtra("unpayTotal",
						String.format("%s", unpayTotal.setScale(2, 4)));
				orderUnpay.putExtra("showType", 1);
				startActivity(orderUnpay);
			}
		});

		xlv_unpay.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long-press enters selection mode only from browse mode; when already selecting
				// it just marks this row through setCheckSelectedData.
				if (curState == 0) {
					setBtnRightText("取消", 1);
					curState = 1;
					ll_select_pay.setVisibility(View.VISIBLE);
				}
				orderUnpayAdapter.setShowCheck(true);
				List<Integer> checkPosition = new ArrayList<Integer>();
				// the list view's header takes position 0
				checkPosition.add(position - 1);
				orderUnpayAdapter.setCheckSelectedData(checkPosition);
				return true;
			}
		});

		pd = new CustomProgressDialog(this);
		setBtnRightBtn("选择", rightBtnClick);
		// Until the first response arrives, the screen shows the no-data panel with the right
		// button hidden.
		setBtnRightBtnVisible(View.GONE);
		ll_unpay_xlist.setVisibility(View.GONE);
		ll_unpay_no_data.setVisibility(View.VISIBLE);
		ll_unpay_no_net.setVisibility(View.GONE);

		tv_right_button.setOnClickListener(this);
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Checking always selects every row; unchecking clears every row only when no
				// code-set tag is present.
				if (isChecked) {
					orderUnpayAdapter.setAllSelect(isChecked);
				} else {
					// a tag marks an unchecking caused by code, not by the user
					if (button.getTag() == null)
						orderUnpayAdapter.setAllSelect(isChecked);
				}
				// The marker set by countRecordIdList is consumed here, so the next user-driven
				// uncheck clears all rows again.
				cb_select.setTag(null);
			}
		});
	}

	protected void onPause() {
		// onPause and onResume pair the analytics page end and start for this screen, keyed by the
		// class name.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	};

	protected void onResume() {
		super.onResume();
		// Reloading on every resume means that returning from OrderUnPayActivity shows the list as
		// the server now reports it.
		queryUnpayList();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before the activity goes away so its window is not left
		// attached.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener rightBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The mode comes from the clicked view's tag, with a missing tag counting as 0, not
			// from the curState field, which this listener only writes.
			int curState = 0;
			if (v.getTag() == null) {
				curState = 0;
			} else {
				curState = (int) v.getTag();
			}
			if (curState == 0) {
				// 最右按钮状态为选择按钮
				setBtnRightText("取消", 1);
				orderUnpayAdapter.setShowCheck(true);
				ll_select_pay.setVisibility(View.VISIBLE);
				// The select-all check box and its label appear only when the adapter reports that
				// selecting all is possible.
				if (orderUnpayAdapter.isCanShowSelectAll()) {
					tv_desc.setVisibility(View.VISIBLE);
					cb_select.setVisibility(View.VISIBLE);
				} else {
					tv_desc.setVisibility(View.GONE);
					cb_select.setVisibility(View.GONE);
				}
				OrderUnPayListActivity.this.curState = 1;
			} else if (curState == 1) {
				// 最右按钮状态为取消按钮
				setBtnRightText("选择", 0);
				// Cancel undoes the adapter's check marks before hiding the boxes and returns
				// curState to 0.
				orderUnpayAdapter.rollBackState();
				orderUnpayAdapter.setShowCheck(false);
				ll_select_pay.setVisibility(View.GONE);
				OrderUnPayListActivity.this.curState = 0;
			}
		}
	};

	/**
	 * Returns the screen to browse mode with nothing selected and a zero total; each query
	 * callback calls it, so no old checked positions stay applied to a refilled list.
	 */
	private void qianfeiBackInit() {
		setBtnRightText("选择", 0);
		this.curState = 0;
		// If the box was checked, this fires its listener with no tag, which clears every
		// selection in the adapter.
		cb_select.setChecked(false);
		orderUnpayAdapter.setShowCheck(false);
		orderUnpayAdapter.rollBackState();
		ll_select_pay.setVisibility(View.GONE);
		unpayLst.clear();
		unpayRecordIdList.clear();
		unpayTotal = new BigDecimal(BigInteger.ZERO);
	}

	private void queryUnpayList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userID", Integer.toString(UserConfig.getUserID()));
		map.put("plate", curPlate);
		// The callbacks below hide this dialog and decide which of the three panels is visible.
		pd.show(getResources().getString(R.string.xlistview_header_hint_loading)); // 显示进度条

		NetUtil.request(this, 0, NetUrl.getUnpayList(), map,
				new TypeToken<List<UnpayRecord>>() {
				}.getType(), new NetUtil.NetListenerL() {
					public <T> void onResponse(List<T> list, String msg) {
						pd.hide();

						// The list is cleared in place because the adapter holds this same object;
						// the refresh time is stamped only when earlier rows existed.
						if (null != orderUnpayLst && orderUnpayLst.size() > 0) {
							orderUnpayLst.clear();

							Date date = new Date();
							xlv_unpay.setRefreshTime(date);
						}

						// A null list shows the no-data panel, the same as an empty one.
						if (list == null) {
							ll_unpay_xlist.setVisibility(View.GONE);
							ll_unpay_no_data.setVisibility(View.VISIBLE);
							ll_unpay_no_net.setVisibility(View.GONE);
							orderUnpayAdapter.updateData(orderUnpayLst, 1);
							setBtnRightBtnVisible(View.GONE);
							qianfeiBackInit();
							return;
						}

						if (list != null && list.size() > 0) {
							orderUnpayLst.addAll((List<UnpayRecord>) list);
							ll_unpay_xlist.setVisibility(View.VISIBLE);
							ll_unpay_no_data.setVisibility(View.GONE);
							ll_unpay_no_net.setVisibility(View.GONE);
							qianfeiBackInit();
							// The right button is shown only when there are rows to select.
							setBtnRightBtnVisible(View.VISIBLE);
						} else {
							ll_unpay_xlist.setVisibility(View.GONE);
							ll_unpay_no_data.setVisibility(View.VISIBLE);
							ll_unpay_no_net.setVisibility(View.GONE);
							setBtnRightBtnVisible(View.GONE);
							qianfeiBackInit();
						}
						orderUnpayAdapter.updateData(orderUnpayLst, 1);
						xlv_unpay.stopRefresh();
						xlv_unpay.stopLoadMore();
					}
				}, new NetUtil.NetListenerError() {
					// Network errors show the retry panel; tapping it calls queryUnpayList again
					// through onClick.
					public void onErrorResponse(String msg) {
						pd.hide();
						ll_unpay_xlist.setVisibility(View.GONE);
						ll_unpay_no_data.setVisibility(View.GONE);
						ll_unpay_no_net.setVisibility(View.VISIBLE);

						xlv_unpay.stopRefresh();
						xlv_unpay.stopLoadMore();
						setBtnRightBtnVisible(View.GONE);
						qianfeiBackInit();
						showToast("网络异常");
					}
				}, new OnNetCheckListener() {
					// Called when the connectivity check fails; it shows the same retry panel as a
					// network error, but without a toast.
					public void netCheckER() {
						ll_unpay_xlist.setVisibility(View.GONE);
						ll_unpay_no_data.setVisibility(View.GONE);
						ll_unpay_no_net.setVisibility(View.VISIBLE);

						xlv_unpay.stopRefresh();
						xlv_unpay.stopLoadMore();
						setBtnRightBtnVisible(View.GONE);
						qianfeiBackInit();
						pd.hide();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_button:
			// Settling needs at least one record in unpayLst, which countRecordIdList fills from
			// the check boxes.
			if (unpayLst.size() < 1) {
				showToast("您还没有选择");
			} else {
				dealUnpay();
			}
			break;
		case R.id.ll_unpay_no_net:
			queryUnpayList();
			break;
		}
	}

	/**
	 * Both pull-down refresh and load-more reload the whole list, since the request sends only
	 * userID and plate and has no paging.
	 */
	class UnPayListViewListener implements XListView.IXListViewListener {

		// 增加刷新当前包的处理
		@Override
		public void onRefresh() {
			queryUnpayList();

		}

		// 增加加载下一包的处理
		@Override
		public void onLoadMore() {
			queryUnpayList();
		}
	}

	/**
	 * Dispatches adapter events by code: 12 and 20 pay one record read from the view's plain tag
	 * or its R.string.secondparm tag, 21 enters selection mode and marks the row whose position is
	 * stored under R.id.tag_third, and 10 and 11 recount the checked rows.
	 */
	@Override
	public void onUserClick(View cview, int eventCode) {
		switch (eventCode) {
		case 12:
			if (cview.getTag() == null)
				return;
			unpayLst.clear();
			UnpayRecord temp = (UnpayRecord) cview.getTag();
			unpayLst.add(temp);

			Intent orderUnpay = new Intent(this, OrderUnPayActivity.class);
			orderUnpay.putExtra("unpayList", (Serializable) unpayLst);
			orderUnpay.putExtra("unpayRecordIDs", "" + temp.getRecordID());
			orderUnpay.putExtra("showType", 1);
			unpayTotal = temp.getShould();
			orderUnpay.putExtra("unpayTotal",
					String.format("%s", unpayTotal.setScale(2, 4)));

			startActivity(orderUnpay);
			break;
		case 21:
			if (cview.getTag(R.id.tag_third) == null)
				return;
			int position = (int) cview.getTag(R.id.tag_third);
			if (curState == 0) {
				setBtnRightText("取消", 1);
				curState = 1;
				ll_select_pay.setVisibility(View.VISIBLE);
			}
			orderUnpayAdapter.setShowCheck(true);
			List<Integer> checkPosition = new ArrayList<Integer>();
			// Unlike the long-press path, this position is used as is, with no header offset
			// subtracted.
			checkPosition.add(position);
			orderUnpayAdapter.setCheckSelectedData(checkPosition);
			break;
		case 20:
			if (cview.getTag(R.string.secondparm) == null)
				return;
			unpayLst.clear();
			UnpayRecord tempRecord = (UnpayRecord) cview
					.getTag(R.string.secondparm);
			unpayLst.add(tempRecord);

			Intent orderUnpay1 = new Intent(this, OrderUnPayActivity.class);
			orderUnpay1.putExtra("unpayList", (Serializable) unpayLst);
			orderUnpay1.putExtra("unpayRecordIDs",
					"" + tempRecord.getRecordID());
			unpayTotal = tempRecord.getShould();
			orderUnpay1.putExtra("unpayTotal",
					String.format("%s", unpayTotal.setScale(2, 4)));
			orderUnpay1.putExtra("showType", 1);
			startActivity(orderUnpay1);
			break;
		case 10:
		case 11:
			countRecordIdList();
			break;
		}
	}

	/**
	 * Rebuilds unpayLst, unpayRecordIdList and unpayTotal from scratch by scanning the adapter's
	 * checkResult, where 1 marks a checked row at the same index in orderUnpayLst. For example,
	 * checking rows that owe 3.50 and 2.25 shows "结算(2)" and "5.75".
	 */
	protected void countRecordIdList() {
		unpayLst.clear();
		unpayRecordIdList.clear();
		unpayTotal = new BigDecimal(BigInteger.ZERO);
		for (int i = 0; i < orderUnpayAdapter.checkResult.length; i++) {
			if (orderUnpayAdapter.checkResult[i] == 1) {
				unpayLst.add(orderUnpayLst.get(i));
				unpayRecordIdList.add("" + orderUnpayLst.get(i).getRecordID());
				// The sum is accumulated as a double and wrapped in a new BigDecimal, so it is
				// only cut to two places by the %.2f format or by setScale(2, 4) in dealUnpay.
				double add = unpayTotal.doubleValue()
						+ orderUnpayLst.get(i).getShould().doubleValue();
				unpayTotal = new BigDecimal(add);
			}
		}

		if (unpayLst.size() > 0) {
			tv_right_button.setText(String.format("结算(%d)", unpayLst.size()));
			tv_money.setText(String.format("%.2f", unpayTotal));
		} else {
			tv_right_button.setText("结算");
			tv_money.setText(String.format("%.2f", unpayTotal));
		}

		// When not every row is checked, the tag tells the check box listener that the coming
		// uncheck came from code, so the individual selections survive.
		if (!orderUnpayAdapter.isAllSelected()) {
			cb_select.setTag(1);
		}
		cb_select.setChecked(orderUnpayAdapter.isAllSelected());

	}

	/**
	 * 处理准备缴费的欠费记录
	 */
	private void dealUnpay() {
		// Joins the IDs for the payment screen: a single ID is sent alone and several each get a
		// trailing comma, so ["7", "9"] becomes "7,9,", while an empty list gives "".
		String unpayList = "";

		Intent orderUnpay = new Intent(this, OrderUnPayActivity.class);
		orderUnpay.putExtra("unpayList", (Serializable) unpayLst);

		if (unpayRecordIdList != null) {
			if (unpayRecordIdList.size() == 1) {
				unpayList = unpayRecordIdList.get(0);
			} else {
				for (int i = 0; i < unpayRecordIdList.size(); i++) {
					unpayList += unpayRecordIdList.get(i) + ",";
				}
			}
		}

		orderUnpay.putExtra("showType", 1);
		orderUnpay.putExtra("unpayRecordIDs", unpayList);
		orderUnpay.putExtra("unpayTotal",
				String.format("%s", unpayTotal.setScale(2, 4)));

		startActivity(orderUnpay);
	}

}
