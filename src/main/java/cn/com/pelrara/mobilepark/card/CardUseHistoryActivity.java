/*
 * Lists the use records of one member card in a pull-to-refresh list with paging. queryCardLogList
 * sends offset and page size for the card id taken from the intent. A zero offset replaces the
 * shown rows, and any other offset appends to them. Each reply toggles the list, the no-card panel
 * and the no-network panel, and decides whether load-more stays enabled. The refresh and load-more
 * callbacks and the retry panel all go through the same query.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMemberCardUseRecord;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 次卡使用记录展示窗体
 */
public class CardUseHistoryActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = CardUseHistoryActivity.class.getSimpleName();
	/**
	 * Query kinds derived from the offset: 0 means a fresh load that replaces the list, and
	 * anything else appends.
	 */
	public static final int TYPE_LOAD = 1;
	public static final int TYPE_MORE = 2;
	/**
	 * Page size sent when rows is 0 or less, and also the threshold for deciding whether more
	 * pages may exist.
	 */
	public static final int PAGENUM = 15;

	@BindView(R.id.ll_no_card)
	LinearLayout llNoCard;

	@BindView(R.id.ll_no_net)
	LinearLayout llNoNet;

	@BindView(R.id.xlv_card_use_history)
	XListView xlvCardUseHistory;

	/**
	 * Stays -1 without the appMemberCardID extra, in which case queryCardLogList returns without
	 * making any request.
	 */
	private int memberCardID = -1;

	private CardUseHistoryAdapter cardUseRecordAdapter;
	/**
	 * Cleared or appended in place and never reassigned; notifyDataSetChanged is called after each
	 * change.
	 */
	private List<AppMemberCardUseRecord> cardUseRecordList = new ArrayList<>();

	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_use_history_activity);
		ButterKnife.bind(this);

		initView();
		initData();
		registerReceivers();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		setPageTitle(getResources().getString(R.string.title_Card_USE_HISTORY));
		initGoBack();

		llNoNet.setOnClickListener(this);

		cardUseRecordAdapter = new CardUseHistoryAdapter(this, cardUseRecordList);
		// Load-more starts disabled and is enabled only after a full page arrives.
		xlvCardUseHistory.setPullLoadEnable(false);
		xlvCardUseHistory.setAdapter(cardUseRecordAdapter);
		xlvCardUseHistory.setXListViewListener(new CardXListViewListener());
		xlvCardUseHistory.setRefreshTime("从未");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("appMemberCardID")) {
				memberCardID = bundle.getInt("appMemberCardID");
			}
		}

		queryCardLogList(0, 0);
	}

	/**
	 * queryCardLogList
	 * 查询次卡使用记录
	 */
	@SuppressWarnings("unchecked")
	private void queryCardLogList(final int offset, final int rows) {

		if (memberCardID<0) {
			return;
		}
		final int queryType = offset == 0 ? TYPE_LOAD : TYPE_MORE;
		Map<String, String> form = new HashMap<String, String>();
		form.put("userID", Integer.toString(UserConfig.getUserID()));
		form.put("offset", Integer.toString(offset));
		// rows of 0 or less falls back to PAGENUM; every call in this class passes 0, so each
		// request asks for 15 rows.
		form.put("rows", rows <= 0 ? Integer.toString(PAGENUM) : rows + "");
		form.put("appMemberCardID", memberCardID + "");

		NetUtil.request(this, NetUrl.getCardExchangeLogURL(), form, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo resultInfo) {
				if (resultInfo != null && resultInfo.isSuccess()) {

					if (resultInfo.getData().containsKey("cardLogList")) {
						// Unchecked cast; it relies on the response map holding a list of
						// AppMemberCardUseRecord under cardLogList.
						List<AppMemberCardUseRecord> tmpList = (List<AppMemberCardUseRecord>) resultInfo.getData().get("cardLogList");

						// 下拉刷新
						if (queryType == TYPE_LOAD) {
							// A fresh load drops the old rows and stamps the refresh time, while a
							// load-more keeps them.
							cardUseRecordList.clear();
							Date now = new Date();
							xlvCardUseHistory.setRefreshTime(now);
						}

						if (tmpList.size() > 0) {
							cardUseRecordList.addAll(tmpList);
						}

						// A non-empty list is shown; an empty reply on a fresh load shows the
						// no-card panel instead.
						if (cardUseRecordList != null && cardUseRecordList.size() > 0) {
							xlvCardUseHistory.setVisibility(View.VISIBLE);
							llNoCard.setVisibility(View.GONE);
							llNoNet.setVisibility(View.GONE);
						} else {
							xlvCardUseHistory.setVisibility(View.GONE);
							llNoCard.setVisibility(View.VISIBLE);
							llNoNet.setVisibility(View.GONE);
						}

						cardUseRecordAdapter.notifyDataSetChanged();

						// A short page marks the end. For example, a first page of 15 enables
						// load-more, whose next call uses offset 15; if that returns 7 rows,
						// load-more is disabled.
						if (tmpList.size() < PAGENUM) {
							xlvCardUseHistory.setPullLoadEnable(false);
						} else {
							xlvCardUseHistory.setPullLoadEnable(true);
						}
					} else {
						xlvCardUseHistory.setPullLoadEnable(false);
					}

				} else {
					// On failure with nothing shown, the no-network panel appears and can be
					// tapped to retry; with rows already shown, only a toast appears.
					if (cardUseRecordList == null || cardUseRecordList.size() == 0) {
						xlvCardUseHistory.setVisibility(View.GONE);
						llNoCard.setVisibility(View.GONE);
						llNoNet.setVisibility(View.VISIBLE);
					} else {
						showToast("数据请求失败!");
					}
				}

				// Both indicators are stopped in every callback, so neither the refresh spinner
				// nor the load-more spinner is left running.
				xlvCardUseHistory.stopRefresh();
				xlvCardUseHistory.stopLoadMore();
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				showToast("网络异常");
				if (cardUseRecordList == null || cardUseRecordList.size() == 0) {
					xlvCardUseHistory.setVisibility(View.GONE);
					llNoCard.setVisibility(View.GONE);
					llNoNet.setVisibility(View.VISIBLE);
				}
				xlvCardUseHistory.stopRefresh();
				xlvCardUseHistory.stopLoadMore();
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				xlvCardUseHistory.stopRefresh();
				xlvCardUseHistory.stopLoadMore();
			}
		});
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};

		registerReceiver(receiver, filter);
	}

	private void unregisterReceivers() {
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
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

	class CardXListViewListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			queryCardLogList(0, 0);
		}

		@Override
		public void onLoadMore() {
			// The next page's offset is the number of rows already held.
			queryCardLogList(cardUseRecordList.size(), 0);
		}
	}
	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_no_net) {
			// Tapping the no-network panel retries a fresh load from offset 0.
			queryCardLogList(0, 0);
		}
	}
}
