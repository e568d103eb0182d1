/*
 * Shows the signed-in user's visitor records as a paged list, split into "not yet arrived" and
 * "arrived" tabs. Each reload goes through queryList, which posts the user ID, page and tab state
 * to the visit-history URL. The response callback either replaces or appends to visitList, which
 * the adapter shares, and then switches between the list, the empty view and the no-network view.
 * The first page is requested again on every onResume, on every tab switch, on a tap of the
 * no-network view and on either visitor broadcast; pull-to-load-more asks for the page after
 * curPage.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.PageInfo;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.VisitCar;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.TongAnimationDrawable;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorHistoryListActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = VisitorHistoryListActivity.class.getSimpleName();
	/**
	 * 未到来宾标签
	 */
	private static final int VISIT_NOT_COME = 0;
	/**
	 * 已到来宾标签
	 */
	private static final int VISIT_HAS_COME = 1;

	@BindView(R.id.tv_not_come)
	TextView tvNotCome;
	@BindView(R.id.ll_not_come)
	LinearLayout llNotCome;
	@BindView(R.id.tv_has_come)
	TextView tvHasCome;
	@BindView(R.id.ll_has_come)
	LinearLayout llHasCome;
	@BindView(R.id.ll_visit_state)
	LinearLayout llVisitState;
	@BindView(R.id.ll_no_visitor)
	LinearLayout llNoVisitor;
	@BindView(R.id.ll_no_net)
	LinearLayout llNoNet;
	@BindView(R.id.xListView)
	XListView xListView;
	@BindView(R.id.ll_xlist)
	LinearLayout llXlist;
	@BindView(R.id.tv_no_visitor)
	TextView tvNoVisitor;
	@BindView(R.id.iv_page_loading)
	ImageView iv_page_loading;
	@BindView(R.id.ll_page_loading)
	LinearLayout ll_page_loading;
	@BindView(R.id.ll_content)
	LinearLayout ll_content;

	/**
	 * 选中标签
	 */
	private int tabState = VISIT_NOT_COME;

	/**
	 * 当前页
	 */
	private int curPage = 0;
	/**
	 * 总页数
	 */
	private int totalPage = 0;
	/**
	 * 分页每页条数
	 */
	public static final int PAGENUM = 15;
	/**
	 * Opened with a loading hint in initView and hidden by every network callback; onDestroy
	 * dismisses it and sets it to null.
	 */
	CustomProgressDialog pd;

	/**
	 * Shares the same visitList instance, so queryList changes that list in place and then calls
	 * notifyDataSetChanged.
	 */
	private VisitorHistoryItemAdapter visitAdapter;

	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it only triggers
	 * reloads while the activity exists.
	 */
	private BroadcastReceiver receiver = null;
	/**
	 * 首次加载
	 */
	public final static int TYPE_LOAD = 1;
	/**
	 * 加载更多
	 */
	public final static int TYPE_MORE = 2;

	/**
	 * Holds every page loaded so far for the current tab; a first-page load clears it before new
	 * rows are added.
	 */
	private List<VisitCar> visitList = new ArrayList<VisitCar>();
	/**
	 * No shown code assigns it, so each request sends parkID 0.
	 */
	private int parkID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.visitor_history_list);
		// Runs after setContentView so the bound views exist in the inflated layout.
		ButterKnife.bind(this);
		initView();
		initData();
		registerReceivers();
	}

	private void initData() {
	}

	private void initView() {
		pd = new CustomProgressDialog(this);
		String title = getResources().getString(R.string.title_visitor_history);
		setPageTitle(title);
		initGoBack();


		llNoNet.setOnClickListener(this);
		llNotCome.setOnClickListener(this);
		llHasCome.setOnClickListener(this);

		// 列表滚动控件
		xListView.setPullLoadEnable(false);
		// Both pull gestures stay off until the first response sets them from the page counts.
		xListView.setPullRefreshEnable(false);
		visitAdapter = new VisitorHistoryItemAdapter(this, this.visitList);
		xListView.setAdapter(visitAdapter);
		xListView.setXListViewListener(new VisitXListViewListener());
		xListView.setRefreshTime("从未");

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose view has no VisitCar stored under the R.string.secondparm tag are
				// ignored, so only data rows open the detail screen.
				if (view.getTag(R.string.secondparm) == null) {
					return;
				}
				VisitCar tempVisitCar = (VisitCar) view.getTag(R.string.secondparm);
				Intent intentDetail = new Intent(VisitorHistoryListActivity.this, VisitorHistoryDetailActivity.class);
				intentDetail.putExtra("visitCar", tempVisitCar);
				VisitorHistoryListActivity.this.startActivity(intentDetail);
			}
		});
		// The screen starts on the empty-visitor view with the progress dialog up; the first
		// query, started from onResume, replaces this state.
		llXlist.setVisibility(View.GONE);
		llNoVisitor.setVisibility(View.VISIBLE);
		llNoNet.setVisibility(View.GONE);
		pd.show(getResources().getString(R.string.xlistview_header_hint_loading));

		// The full-page loading layout is hidden here and each callback hides it again, so shown
		// code never makes it visible.
		this.ll_page_loading.setVisibility(View.GONE);
	}

	/**
	 * 查询访客信息列表
	 */
	private void queryList(int curPage, int pageSize) {

		// 标示本次请求的类型：首次加载或加载更多
		int queryType;
		// Page 0 means a fresh load that replaces the list; any higher page is appended.
		if (curPage == 0) {
			queryType = TYPE_LOAD;
		} else {
			queryType = TYPE_MORE;
		}

		Map<String, String> parm = new HashMap<String, String>();
		parm.put("userID", Integer.toString(UserConfig.getUserID()));
		parm.put("parkID", this.parkID + "");
		parm.put("curPage", curPage + "");
		// Every shown caller passes 0, so each request asks for PAGENUM, 15 rows.
		parm.put("rows", pageSize <= 0 ? Integer.toString(PAGENUM) : pageSize + "");
		parm.put("operatorID", Integer.toString(UserConfig.getUserID()));
		// The selected tab is sent as the visited filter: 0 for not arrived, 1 for arrived.
		parm.put("isVisited", this.tabState + "");

		// Copied into a local that is never reassigned, so the anonymous callback can read the
		// type this particular request was sent with.
		int listenerQueryType = queryType;
		NetUtil.request(this, NetUrl.getVisitHistory(), parm, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo resultInfo) {

				// 关闭改变页面
				ll_content.setVisibility(View.VISIBLE);
				// Each success or failure response ends the loading state first, before it looks
				// at the data.
				ll_page_loading.setVisibility(View.GONE);

				TongAnimationDrawable.stopAnimation();
				pd.hide();
				if (resultInfo.isSuccess()) {

					// The server's page numbers replace the local ones, so the next load-more asks
					// for the page after the one the server reports.
					if (resultInfo.getData().containsKey("pageInfo")) {
						PageInfo pageInfo = (PageInfo) resultInfo.getData().get("pageInfo");
						if (pageInfo != null) {
							VisitorHistoryListActivity.this.curPage = pageInfo.getCurrentPage();
							totalPage = pageInfo.getTotalPage();
						}
					}

					if (resultInfo.getData().containsKey("appVisitors")) {
						List<VisitCar> tempList = (List<VisitCar>) resultInfo.getData().get("appVisitors");
						// A first-page response empties the list and stamps the refresh time
						// before the new rows are added.
						if (listenerQueryType == TYPE_LOAD) {
							visitList.clear();
							Date curDate = new Date();
							xListView.setRefreshTime(curDate);
						}

						if (tempList.size() > 0) {
							// Only the first row's visited flag is compared with the current tab.
							// If it differs, the whole list is cleared, so rows sent for the other
							// tab are not mixed into this one.
							if ((tabState == 0 && tempList.get(0).getIsVisited() == 0) || (tabState == 1 && tempList.get(0).getIsVisited() == 1)) {
								visitList.addAll(tempList);
							} else {
								visitList.clear();
								showToast("数据请求失败!");
							}
						}

						visitAdapter.notifyDataSetChanged();

						// 控制底部的控件是否显示
						if (VisitorHistoryListActivity.this.curPage == totalPage) {
							// Example: with totalPage 3, a response with currentPage 2 keeps
							// load-more on; once currentPage reaches 3, load-more turns off and
							// pull-to-refresh stays on.
							xListView.setPullLoadEnable(false);
							xListView.setPullRefreshEnable(true);
						} else {
							xListView.setPullLoadEnable(true);
							xListView.setPullRefreshEnable(true);
						}

						if (visitList.size() > 0) {
							llXlist.setVisibility(View.VISIBLE);
							llNoVisitor.setVisibility(View.GONE);
							llNoNet.setVisibility(View.GONE);
						} else {
							llXlist.setVisibility(View.GONE);
							llNoVisitor.setVisibility(View.VISIBLE);
							llNoNet.setVisibility(View.GONE);
						}

					} else {
						// A successful response without an "appVisitors" entry empties the list,
						// which leads to the empty-visitor view.
						visitList.clear();
						visitAdapter.notifyDataSetChanged();
						if (visitList.size() > 0) {
							llXlist.setVisibility(View.VISIBLE);
							llNoVisitor.setVisibility(View.GONE);
							llNoNet.setVisibility(View.GONE);
						} else {
							llXlist.setVisibility(View.GONE);
							llNoVisitor.setVisibility(View.VISIBLE);
							llNoNet.setVisibility(View.GONE);
						}

						xListView.setPullLoadEnable(false);
					}
				} else {
					// A response that is not successful clears the list, so the no-network view is
					// shown.
					visitList.clear();
					visitAdapter.notifyDataSetChanged();

					if (visitList.size() == 0) {
						llXlist.setVisibility(View.GONE);
						llNoVisitor.setVisibility(View.GONE);
						llNoNet.setVisibility(View.VISIBLE);
					} else {
						showToast("数据请求失败!");
					}
				}

				// Ends any refresh or load-more animation, whichever gesture started this request.
				xListView.stopRefresh();
				xListView.stopLoadMore();

			}

		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String volleyError) {
				// A transport error clears the data and shows the no-network view, which can be
				// tapped to retry, together with a toast.
				visitList.clear();
				visitAdapter.notifyDataSetChanged();

				ll_content.setVisibility(View.VISIBLE);
				ll_page_loading.setVisibility(View.GONE);

				TongAnimationDrawable.stopAnimation();
				pd.hide();

				xListView.stopRefresh();
				xListView.stopLoadMore();
				llXlist.setVisibility(View.GONE);
				llNoVisitor.setVisibility(View.GONE);
				llNoNet.setVisibility(View.VISIBLE);

				showToast("网络异常");
			}
		}, new OnNetCheckListener() {

			@Override
			public void netCheckER() {
				// Runs when the connectivity check fails. It resets the view the same way as a
				// transport error, but shows no toast.
				visitList.clear();
				visitAdapter.notifyDataSetChanged();

				xListView.stopRefresh();
				xListView.stopLoadMore();
				llXlist.setVisibility(View.GONE);
				llNoVisitor.setVisibility(View.GONE);
				llNoNet.setVisibility(View.VISIBLE);

				ll_content.setVisibility(View.VISIBLE);
				ll_page_loading.setVisibility(View.GONE);

				TongAnimationDrawable.stopAnimation();
				pd.hide();
			}
		});
	}

	/**
	 * 注册广播
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		// 接受访客数据
		filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG");
		filter.addAction("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG");
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive" + intent.getAction());
				// Either visitor action reloads the first page, which drops any extra pages loaded
				// before.
				if (intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_VISITOR_MSG") || intent.getAction().equals("com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG")) {
					queryList(0, 0);
				}
			}
		};

		this.registerReceiver(receiver, filter);
	}

	/**
	 * 注销广播
	 */
	private void unregisterReceivers() {
		// Unregisters the receiver instance that registerReceivers created; this requires that
		// registration already ran in onCreate.
		this.unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceivers();

		// Checked for null so the dialog is dismissed and released only once.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		TongAnimationDrawable.stopAnimation();
		super.onDestroy();
	}

	class VisitXListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Pull-to-refresh reloads from page 0, which replaces the list.
			queryList(0, 0);
		}

		@Override
		public void onLoadMore() {
			// Asks for the page after the last one the server reported and appends the result.
			queryList(curPage + 1, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on first display and again on every return, for example back from the detail
		// screen, so the list is always refetched from page 0.
		queryList(0, 0);

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_not_come:
				// Only a change of tab resets the list, so tapping the tab that is already
				// selected sends no request.
				if (tabState != VISIT_NOT_COME) {
					tabState = VISIT_NOT_COME;

					llNotCome.setBackgroundResource(R.drawable.tab_bg_l_b);
					llHasCome.setBackgroundResource(R.drawable.tab_bg_r_g);

					tvNotCome.setTextColor(getResources().getColor(R.color.white));
					tvHasCome.setTextColor(getResources().getColor(R.color.txt_grey6));

					// Cancels requests still pending under this class's simple name, so an older
					// tab's reply is dropped before the new query is sent.
					NetUtil.cancel(VisitorHistoryListActivity.class.getSimpleName());

					llXlist.setVisibility(View.GONE);
					llNoNet.setVisibility(View.GONE);
					tvNoVisitor.setText("您目前没有未到访的访客哦");
					llNoVisitor.setVisibility(View.VISIBLE);
					queryList(0, 0);
				}

				break;
			case R.id.ll_has_come:
				if (tabState != VISIT_HAS_COME) {
					tabState = VISIT_HAS_COME;

					llNotCome.setBackgroundResource(R.drawable.tab_bg_l_g);
					llHasCome.setBackgroundResource(R.drawable.tab_bg_r_b);

					tvNotCome.setTextColor(getResources().getColor(R.color.txt_grey6));
					tvHasCome.setTextColor(getResources().getColor(R.color.white));

					NetUtil.cancel(VisitorHistoryListActivity.class.getSimpleName());

					llXlist.setVisibility(View.GONE);
					llNoNet.setVisibility(View.GONE);
					tvNoVisitor.setText("您目前没有已到访的访客哦");
					llNoVisitor.setVisibility(View.VISIBLE);
					queryList(0, 0);
				}
				break;
			case R.id.ll_no_net:
				// Tapping the no-network view retries the first page for the current tab.
				queryList(0, 0);
				break;

		}

	}
}
