/*
 * Shows a paged history of the current user's help requests or complaints, fetched from the server
 * ten rows at a time. onCreate binds the views and reads showType from the intent. After that,
 * every onResume, every pull-to-refresh and every tap on the no-network pane reloads from offset
 * 0, while load-more asks for the rows after those already held. Each successful response either
 * replaces or extends listData, a list shared by reference with HelpListAdapter. It then shows
 * exactly one of three panes: the list, the empty-history notice or the no-network notice.
 */
package cn.com.pelrara.mobilepark.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.RequestReply;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 求助反馈的历史记录查看
 */
public class HelpHistoryActivity extends BaseActivity implements View.OnClickListener{

    
    private static String TAG = HelpHistoryActivity.class.getName();

	@BindView(R.id.xlv_help)XListView xlv_help;
    private HelpListAdapter adpter;
	@BindView(R.id.ll_no_help)LinearLayout ll_no_help;
	@BindView(R.id.ll_no_net)	LinearLayout ll_no_net;
	@BindView(R.id.tv_no_data_tip)	TextView tv_no_data_tip;     
	private CustomProgressDialog pd;

	/**
	 * Same list instance the adapter reads. It is only cleared and appended in place and the
	 * adapter is then notified; the field is never reassigned.
	 */
	private List<RequestReply> listData = new ArrayList<RequestReply>();
	
	private int showType=0;//0代表显示求助，1代表显示投诉
	
	
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_list_activity);
        // Must follow setContentView, because binding searches the layout that was just inflated.
        ButterKnife.bind(this);
        initView();
        // initData runs inside onCreate, before onResume, so the first query already sends the
        // right requestType.
        initData();
        
    }

    /**
	 * 初始化数据及参数
	 */
	private void initData() {
		// A missing extra defaults to 0, the help listing.
		showType=getIntent().getIntExtra("showType", 0);
		if(showType==0){
			tv_no_data_tip.setText("您目前还没有求助哦");
		}
		else{
			tv_no_data_tip.setText("您目前还没有投诉哦");
		}		
	}

	/**
	 * 初始化控件，和监听器的设置
	 */
	private void initView() {
        initGoBack();
        setPageTitle("历史记录");
        
        ll_no_net.setVisibility(View.GONE);
        xlv_help.setVisibility(View.VISIBLE);
        
        ll_no_net.setOnClickListener(this);
        
        	
		// Load-more is off here and is enabled after a response only when that response returned
		// a full page of 10 rows.
		xlv_help.setPullLoadEnable(false);
    	xlv_help.setRefreshTime("从未");
    	xlv_help.setXListViewListener(new XListView.IXListViewListener() {
    		
    		@Override
    		public void onRefresh() {
    			queryHelpList(0,0);			
    		}
    		
    		@Override
    		public void onLoadMore() {
    			// The offset is the number of rows already held: after two full pages of 10, the
    			// next request starts at offset 20.
    			queryHelpList(0, listData.size());
    		}
    	});
    	pd = new CustomProgressDialog(this);
    	adpter = new HelpListAdapter(this, listData);
    	xlv_help.setDivider(null);
    	xlv_help.setAdapter(adpter);
		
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
		// Reloads from offset 0 on each resume, so returning to this screen replaces the rows
		// shown rather than adding to them.
		queryHelpList(0,0);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.ll_no_net:
			queryHelpList(0,0);
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Requests one page of up to 10 rows for the current user and showType, starting at offset. An
	 * offset of 0 replaces the held rows, and any other offset appends to them.
	 */
	private void queryHelpList(final int isRefresh,final int offset){
		Map<String,String> dataMap=new HashMap<String, String>();
		dataMap.put("offset",offset+"" );
		dataMap.put("rows", 10+"");
		dataMap.put("userID", UserConfig.getUserID()+"");
		dataMap.put("requestType", showType+"");
		NetUtil.request(this,
				NetUrl.getHelpHistoryUrl(), dataMap,
				new NetUtil.NetListenerR() {
					@Override
					public void onResponse(ResultInfo result) {
						pd.hide();
						
						if(result!=null && result.isSuccess()){
							if(result.getData()!=null&&result.getData().containsKey("requestList")){
								@SuppressWarnings("unchecked")
								List<RequestReply> reqlist=(List<RequestReply>) result.getData().get("requestList");														
								
								// Clearing only when offset is 0 lets a refresh replace the rows
								// while a load-more appends to them.
								if(offset==0){
									listData.clear();
								}
								listData.addAll(reqlist);

								// Checks the merged list, so an empty later page keeps the list
								// visible as long as earlier rows are held.
								if(listData.size()<1){//无求助list
									ll_no_help.setVisibility(View.VISIBLE);
									xlv_help.setVisibility(View.GONE);
									ll_no_net.setVisibility(View.GONE);
								}
								else{
									ll_no_help.setVisibility(View.GONE);
									xlv_help.setVisibility(View.VISIBLE);
									ll_no_net.setVisibility(View.GONE);
								}
								
								adpter.notifyDataSetChanged();
							}							
							else{//无求助list
								ll_no_help.setVisibility(View.VISIBLE);
								xlv_help.setVisibility(View.GONE);
								ll_no_net.setVisibility(View.GONE);
							}
						}

						else{//result为null说明网络连接有误，显示无网络提示
							// A null result is treated as a connection failure. A non-null result
							// that did not succeed shows the empty-history notice instead.
							if(result==null){
								ll_no_net.setVisibility(View.VISIBLE);
								xlv_help.setVisibility(View.GONE);
								ll_no_help.setVisibility(View.GONE);
							}
							else{
								ll_no_help.setVisibility(View.VISIBLE);
								xlv_help.setVisibility(View.GONE);
								ll_no_net.setVisibility(View.GONE);
							}
						}
						// Reached on every response path, so both the refresh state and the
						// load-more state end whatever the outcome.
						xlv_help.stopLoadMore();
						xlv_help.stopRefresh();
						// For example, a page of 7 rows leaves load-more off, while a page of
						// exactly 10 rows turns it on.
						xlv_help.setPullLoadEnable(result != null && result.isSuccess()
								&& result.getData() != null && result.getData().containsKey("requestList")
								&& ((List<?>) result.getData().get("requestList")).size() >= 10);
					}

				}, new NetUtil.NetListenerError() {

					@Override
					public void onErrorResponse(String load) {	
						// A failed request and a failed network check both switch to the
						// no-network pane, and tapping that pane retries from offset 0.
						pd.hide();
						xlv_help.setVisibility(View.GONE);
						ll_no_help.setVisibility(View.GONE);
						ll_no_net.setVisibility(View.VISIBLE);
					}
				},new OnNetCheckListener() {
					@Override
					public void netCheckER() {	
						pd.hide();
						xlv_help.setVisibility(View.GONE);
						ll_no_help.setVisibility(View.GONE);
						ll_no_net.setVisibility(View.VISIBLE);				}
				});
		
	}
}
