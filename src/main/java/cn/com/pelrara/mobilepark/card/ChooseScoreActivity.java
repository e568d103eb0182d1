/*
 * Lets the user pick one points-deducted rule from a member card passed in under the "card" extra,
 * and returns that choice to the caller. onCreate binds the views, builds the adapter over ruleLst
 * and then runs initData. initData copies the card's rules with deduction type 1 into ruleLst and
 * switches between the list panel and the empty panel. Tapping a row finishes with RESULT_OK, and
 * the back action finishes with RESULT_CANCELED.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMemberCardRule;
import cn.com.pelrara.mobilepark.bo.AppUsedCardRule;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.util.view.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择积分规则
 */
public class ChooseScoreActivity extends BaseActivity{

	@BindView(R.id.xlv_score_rule)
	 XListView xlvScoreRule;
	
	/**
	 * Filled by initData after it has been handed to the adapter in initView.
	 */
	private ArrayList<AppMemberCardRule> ruleLst = new ArrayList<AppMemberCardRule>();
	public static final int PAGENUM = 15;
	private static final String TAG = ChooseScoreActivity.class.getSimpleName();
	@BindView(R.id.ll_has_score_rule)
	LinearLayout llHasScoreRule;
	@BindView(R.id.ll_no_score_rule)
	LinearLayout llNoScoreRule;
	
	private CardRuleAdapter ruleAdapter;
	private AppUsedCardRule usedRule = null;
	private AppUserMemberCard memberCard = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_score_activity);
		ButterKnife.bind(this);
		// initView must run before initData, since initData calls notifyDataSetChanged on the
		// adapter created here.
		initView();
		initData();
		registerReceivers();
	}
	
	private void initView(){
		setPageTitle(getResources().getString(R.string.title_ChooseScore));
		initGoBack();
		
		ruleAdapter = new CardRuleAdapter(this, ruleLst);		
		xlvScoreRule.setPullLoadEnable(false);
		xlvScoreRule.setPullRefreshEnable(false);
		xlvScoreRule.setAdapter(ruleAdapter);
		xlvScoreRule.setRefreshTime("从未");
		xlvScoreRule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without a secondparm tag are ignored; otherwise the tag is cast to
				// AppMemberCardRule.
				if(view.getTag(R.string.secondparm) == null)
					return;
				
				AppMemberCardRule rule = (AppMemberCardRule) view.getTag(R.string.secondparm);					
				Intent intent = new Intent();
				// The result carries "rule" (an AppUsedCardRule holding the card code and the rule
				// ID) and "points" only when a card was passed in; without a card it is RESULT_OK
				// with no extras.
				if(memberCard != null){
					usedRule = new AppUsedCardRule();
					usedRule.setCardCode(memberCard.getCardCode());
					usedRule.setRuleID(rule.getRuleID());
					
					intent.putExtra("rule", usedRule);
					intent.putExtra("points", rule.getPoints());
				}					
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void initData(){
		Bundle b = getIntent().getExtras();
		// Each way of failing (no extras, no card, no rules, no points rules) ends by showing the
		// empty panel and hiding the list.
		if(b != null && b.containsKey("card"))
		{
			memberCard = (AppUserMemberCard)b.getSerializable("card");
			if(memberCard != null){
				List<AppMemberCardRule> rules = memberCard.getMemberCardRules();
				if(rules != null && rules.size() > 0){
					// keep only rules deducted by score
					for(int i = 0; i < rules.size(); i++){
						if(rules.get(i).getDeductionType() == 1)
							ruleLst.add(rules.get(i));
					}
				
					if(ruleLst.size() > 0){
						llHasScoreRule.setVisibility(View.VISIBLE);
						llNoScoreRule.setVisibility(View.GONE);	
						
						ruleAdapter.notifyDataSetChanged();						
					}else{
						llHasScoreRule.setVisibility(View.GONE);
						llNoScoreRule.setVisibility(View.VISIBLE);	
					}
				}else{
					llHasScoreRule.setVisibility(View.GONE);
					llNoScoreRule.setVisibility(View.VISIBLE);	
				}
			}else{
				llHasScoreRule.setVisibility(View.GONE);
				llNoScoreRule.setVisibility(View.VISIBLE);
			}
		}else{
			llHasScoreRule.setVisibility(View.GONE);
			llNoScoreRule.setVisibility(View.VISIBLE);		}
	}
	
	private BroadcastReceiver receiver = null;
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		receiver = new BroadcastReceiver() {						
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive"+intent.getAction());
			}
		};
		
		// Registered once per onCreate and unregistered in onDestroy; the two must stay paired,
		// because unregistering a receiver that was never registered throws.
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
		// Analytics page tracking starts in onResume and ends here under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this );
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	@Override
	public void goBack(View view) {
		// Backing out returns RESULT_CANCELED, so the caller can tell it apart from a chosen rule.
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}
}
