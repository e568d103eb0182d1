/*
 * Lets the user spend member-card points on a parking coupon in two network steps. onCreate shows
 * any card passed in, then getExchangeInfo fetches the card and the list of exchange rules. The
 * server's memberCard, when present, replaces the local card and redraws it. Tapping a rule in the
 * list stores it in selectedRule through onUserClick, and the exchange button sends the card id
 * and rule id. Both requests hide their progress dialog on every outcome: success, server failure,
 * transport error and failed network check.
 */
package cn.com.pelrara.mobilepark.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.mobilepark.bo.MemberCardRule;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换：用会员卡积分兑换停车券。extra "card" 为会员卡详情页传来的卡，
 * 选券页(extra "fromPage" = 1)不传卡，由服务器返回的 memberCard 确定。兑换成功返回 RESULT_OK。
 */
public class CardExchangeActivity extends BaseActivity implements View.OnClickListener, OnUserClickListener {
	private static final String TAG = CardExchangeActivity.class.getSimpleName();

	private TextView tvCardName;
	private TextView tvCardScore;
	private ListView lvRule;
	private Button btnExchange;

	/**
	 * Null when the caller passed no "card" extra, until the first response carries a memberCard.
	 * The exchange button refuses to act while it is null.
	 */
	private AppUserMemberCard curCard;
	/**
	 * This same list object is handed to the adapter. Responses clear and refill it in place, so
	 * notifyDataSetChanged is enough for the list to show new rules.
	 */
	private List<MemberCardRule> ruleList = new ArrayList<MemberCardRule>();
	private MemberCardRuleAdapter adapter;
	/**
	 * Set only by the adapter's select-rule callback, and null until the user taps a rule.
	 */
	private MemberCardRule selectedRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_exchange_activity);
		tvCardName = (TextView) findViewById(R.id.tv_card_name);
		tvCardScore = (TextView) findViewById(R.id.tv_card_score);
		lvRule = (ListView) findViewById(R.id.lv_exchange_rule);
		btnExchange = (Button) findViewById(R.id.btn_exchange);
		setPageTitle("积分兑换");
		initGoBack();
		adapter = new MemberCardRuleAdapter(this, ruleList);
		adapter.setOnUserClickListener(this);
		lvRule.setAdapter(adapter);
		btnExchange.setOnClickListener(this);

		// May be null when the page is opened from the coupon-selection flow. showCard then
		// returns early and the request goes out without a card id.
		curCard = (AppUserMemberCard) getIntent().getSerializableExtra("card");
		// Drawing any passed card before the request gives immediate content. The response can
		// later overwrite it.
		showCard();
		getExchangeInfo();
	}

	private void showCard() {
		if (curCard == null)
			return;
		tvCardName.setText(curCard.getMemberCardName());
		// Missing points count as zero. Points of 123.456 display as "当前积分：123.46" after HALF_UP
		// rounding to two places.
		BigDecimal score = curCard.getMemberPoints() == null ? BigDecimal.ZERO : curCard.getMemberPoints();
		tvCardScore.setText(String.format("当前积分：%s", score.setScale(2, BigDecimal.ROUND_HALF_UP)));
		// The adapter receives the same unrounded score, so it works with full precision while the
		// label shows the rounded value.
		adapter.setCurScore(score);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 查询会员卡积分和可兑换的套餐
	 */
	private void getExchangeInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// Without a card the map stays empty and the server decides which card to return as
		// memberCard.
		if (curCard != null)
			params.put("appMemberCardID", curCard.getAppMemberCardID() + "");
		pd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getExchangeInfoURL(), params, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				pd.hide();
				if (result != null && result.isSuccess()) {
					// A returned card always replaces curCard, even one passed in through the
					// intent, so later exchanges use the server's card id.
					if (result.getData().get("memberCard") != null) {
						curCard = (AppUserMemberCard) result.getData().get("memberCard");
						showCard();
					}
					// Clearing comes before the null check, so a success response with no ruleList
					// empties the list and triggers the "none available" toast.
					ruleList.clear();
					if (result.getData().get("ruleList") != null)
						ruleList.addAll((List<MemberCardRule>) result.getData().get("ruleList"));
					adapter.notifyDataSetChanged();
					if (ruleList.isEmpty())
						showToast("暂无可兑换的停车券");
				} else {
					// Shows the server's message when it is non-empty, and otherwise the generic
					// "查询失败". A null result takes the generic text.
					showToast(result != null && result.getMessage() != null && !result.getMessage().isEmpty()
							? result.getMessage() : "查询失败");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
				pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			// A failed network check only hides the dialog, with no toast. Any notice is left to
			// NetUtil.
			@Override
			public void netCheckER() {
				pd.hide();
			}
		});
	}

	@Override
	public void onUserClick(View v, int clickType) {
		// Only select-rule clicks are handled. The tapped view's tag holds the MemberCardRule, so
		// the adapter must set that tag for selection to work.
		if (clickType == Constant.USERCLICK_TYPE_SELECT_EXCHANGE_RULE) {
			selectedRule = (MemberCardRule) v.getTag();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_exchange) {
			// The card is checked before the rule, so with neither present the user sees only the
			// card message.
			if (curCard == null) {
				showToast("会员卡信息为空!");
			} else if (selectedRule == null) {
				showToast("请选择要兑换的停车券");
			} else {
				exchange(selectedRule);
			}
		}
	}

	/**
	 * 兑换所选套餐
	 */
	private void exchange(MemberCardRule rule) {
		Map<String, String> params = new HashMap<String, String>();
		// curCard is non-null here because onClick checks it before calling exchange.
		params.put("appMemberCardID", curCard.getAppMemberCardID() + "");
		params.put("ruleID", rule.getRuleID() + "");
		// The exchange uses notCancelPd, while the query uses pd.
		notCancelPd.show(getResources().getString(R.string.pd_handle));
		NetUtil.request(this, NetUrl.exchangeDiscountURL(), params, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				notCancelPd.hide();
				if (result != null && result.isSuccess()) {
					showToast("兑换成功");
					// RESULT_OK is set before finish, so the caller sees success. Every failure
					// path leaves the page open.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showToast(result != null && result.getMessage() != null && !result.getMessage().isEmpty()
							? result.getMessage() : "兑换失败");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String error) {
				notCancelPd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	@Override
	protected void onPause() {
		// The analytics page end is logged before super.onPause, and the page start after
		// super.onResume, so each start and end pair brackets the visible period.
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
}
