/*
 * Shows a paged list of balance changes for one parking space and opens a detail screen for a
 * tapped entry. onCreate binds the views, then initData reads the AppParkingSpace extra and
 * requests the first page only if that extra is present. getChangeList is the single loader for
 * the initial load, pull-to-refresh, load-more and the retry panel. Its callbacks fill changeList,
 * which IncomeAdapter reads by reference, and switch between the list, the empty panel and the
 * no-network panel. Every response path ends by stopping the XListView refresh and load-more
 * indicators.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkingSpace;
import cn.com.pelrara.mobilepark.bo.BalanceChangeBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.person.ChangeDetailActivity;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeListActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = ChangeListActivity.class.getSimpleName();
    @BindView(R.id.xlv_balance)
	XListView xlvBalance;
    @BindView(R.id.ll_no_change)
	LinearLayout llNoChange;
    @BindView(R.id.ll_no_net)
	LinearLayout llNoNet;
    @BindView(R.id.v_line)
    View vLine;
	private IncomeAdapter changeAdapter;
	/**
	 * The same list instance is handed to IncomeAdapter, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<BalanceChangeBO> changeList = new ArrayList<>();
	private AppParkingSpace parkingSpace = null;
	/**
	 * Sent as rows, and also the threshold: a page shorter than this ends paging.
	 */
	private final static int PAGENUM = 15;

	private final static int TYPE_LOAD = 1;
	private final static int TYPE_MORE = 2;
	private final static int TYPE_ALL =2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_list);
		ButterKnife.bind(this);
		initView();
		initData();
	}
	private void initView() {
	    setPageTitle(getResources().getString(R.string.title_change));
		initGoBack();
		llNoNet.setOnClickListener(this);
		// Paging gestures stay off until a full page arrives.
		xlvBalance.setPullLoadEnable(false);
		xlvBalance.setPullRefreshEnable(false);
		changeAdapter = new IncomeAdapter(this, changeList);
		xlvBalance.setAdapter(changeAdapter);
		xlvBalance.setXListViewListener(new ChangeXListViewListener());
		xlvBalance.setRefreshTime("从未");
		xlvBalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// IncomeAdapter sets this tag to the row's BalanceChangeBO; views without it are
				// ignored.
				if(view.getTag(R.string.secondparm)==null)
					return;				
				Intent intent = new Intent(ChangeListActivity.this,ChangeDetailActivity.class);
				intent.putExtra("changeDetail", (BalanceChangeBO)view.getTag(R.string.secondparm));
				startActivity(intent);
			}
		});
	}
	private void initData() {
		// getChangeList dereferences parkingSpace, so it is only called once this is non-null.
		parkingSpace = (AppParkingSpace)getIntent().getSerializableExtra("parkingSpace");
		if(parkingSpace!=null){
			getChangeList(0,0);
		}
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_no_net:
			// Retrying from the no-network panel reloads from offset 0, which replaces the list.
			getChangeList(0, 0);
			break;
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	class ChangeXListViewListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			getChangeList(0, 0);
		}
		@Override
		public void onLoadMore() {
			// The offset is the count already shown: after one full page of 15, the next request
			// asks for offset 15.
			getChangeList(changeList.size(), 0);
		}
	}
	private void getChangeList(int offset, int rows) {
		// Offset 0 replaces the list and any other offset appends; the value is captured here and
		// read later in the callback.
		int queryType = offset==0?TYPE_LOAD:TYPE_MORE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("userID", Integer.toString(UserConfig.getUserID()));
		params.put("offset", Integer.toString(offset));
		// Rows of 0 or less fall back to PAGENUM, so getChangeList(0, 0) asks for 15 rows.
		params.put("rows", rows <= 0 ? Integer.toString(PAGENUM) : rows + "");
		params.put("parkID", parkingSpace.getParkID() + "");
		params.put("parkingSpaceID", parkingSpace.getParkingSpaceID() + "");
		NetUtil.request(ChangeListActivity.this, NetUrl.getChangList(), params, new NetUtil.NetListenerR() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(ResultInfo resultInfo) {
						if (resultInfo != null && resultInfo.isSuccess()) {
							// A successful response without changeList leaves the list untouched
							// and only disables paging.
							if(resultInfo.getData().containsKey("changeList")) {
								List<BalanceChangeBO> changeListTmp = (List<BalanceChangeBO>) resultInfo.getData().get("changeList");
								if(queryType==TYPE_LOAD){
									// Clearing happens inside the callback, so the old rows stay
									// visible until new data arrives.
									changeList.clear();
									Date curDate = new Date();
									xlvBalance.setRefreshTime(curDate);
								}
								if(changeListTmp.size()>0)
									changeList.addAll(changeListTmp);
								if (changeList.size()>0) {
									xlvBalance.setVisibility(View.VISIBLE);
									vLine.setVisibility(View.VISIBLE);
									llNoChange.setVisibility(View.GONE);
									llNoNet.setVisibility(View.GONE);
								} else {
									xlvBalance.setVisibility(View.GONE);
									vLine.setVisibility(View.GONE);
									llNoChange.setVisibility(View.VISIBLE);
									llNoNet.setVisibility(View.GONE);
								}
								changeAdapter.notifyDataSetChanged();
								// 15 rows returned enables both gestures; 7 rows means there is no
								// further page, so both are turned off.
								if(changeListTmp.size()<PAGENUM){
									xlvBalance.setPullLoadEnable(false);
									xlvBalance.setPullRefreshEnable(false);
								}
								else{
									xlvBalance.setPullLoadEnable(true);
									xlvBalance.setPullRefreshEnable(true);
								}
							}
							else{
								xlvBalance.setPullLoadEnable(false);
								xlvBalance.setPullRefreshEnable(false);
							}
						} else {
							// If rows are already on screen, a failure only shows a toast; the
							// no-network panel replaces the list only when it is empty.
							if(changeList.size()==0){
								xlvBalance.setVisibility(View.GONE);
								vLine.setVisibility(View.GONE);
								llNoChange.setVisibility(View.GONE);
								llNoNet.setVisibility(View.VISIBLE);
							}
							else
							    showToast("网络请求失败!");
						}
						xlvBalance.stopRefresh();
						xlvBalance.stopLoadMore();
					}

        }, new NetUtil.NetListenerError() {
					@Override
					public void onErrorResponse(String volleyError) {
                        // Same rule as a failed result: keep existing rows, otherwise show the
                        // retry panel.
                        if(changeList.size()==0){
							xlvBalance.setVisibility(View.GONE);
							vLine.setVisibility(View.GONE);
							llNoChange.setVisibility(View.GONE);
							llNoNet.setVisibility(View.VISIBLE);
						}
						else
                            showToast("网络异常");
						xlvBalance.stopRefresh();
						xlvBalance.stopLoadMore();
					}
				}, new OnNetCheckListener() {

					@Override
					public void netCheckER() {
						// A failed network check only stops the indicators and leaves the layout
						// unchanged.
						xlvBalance.stopRefresh();
						xlvBalance.stopLoadMore();
					}
				});
	}
}
