/*
 * Shows card usage rules and reports agreement. The text comes from the "ruleDesc" extra when it
 * is non-empty, and otherwise from the bundled card_rule string. Only the OK button sets RESULT_OK
 * before finishing.
 */
package cn.com.pelrara.mobilepark.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.JustifyTextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 会员卡使用规则：显示 extra "ruleDesc"，点确定表示同意(RESULT_OK)，返回则不同意
 */
public class CardExchangeRuleActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = CardExchangeRuleActivity.class.getSimpleName();

	private JustifyTextView jtvRuleDesc;
	private Button btnOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_exchange_rule);
		jtvRuleDesc = (JustifyTextView) findViewById(R.id.jtv_rule_desc);
		btnOK = (Button) findViewById(R.id.btn_ok);
		setPageTitle("会员卡规则");
		initGoBack();
		btnOK.setOnClickListener(this);

		String ruleDesc = getIntent().getStringExtra("ruleDesc");
		// A null or empty extra falls back to the bundled text. Otherwise each literal backslash-n
		// pair becomes a real line break and one extra break is appended, so the extra A\nB
		// renders as line A, line B and then an empty line.
		if (ruleDesc == null || ruleDesc.isEmpty()) {
			jtvRuleDesc.setText(R.string.card_rule);
		} else {
			// 服务器下发的换行是字面的 \n
			jtvRuleDesc.setText(ruleDesc.replace("\\n", "\n") + "\n");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// This is the only place the page sets a result. Leaving any other way does not set
			// RESULT_OK.
			setResult(Activity.RESULT_OK);
			finish();
		}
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
}
