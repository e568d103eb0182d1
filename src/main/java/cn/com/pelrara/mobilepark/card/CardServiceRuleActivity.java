/*
 * Shows a parking lot's rule description, fetched from the server by park id with a progress
 * dialog while the request runs. Any failed or empty reply falls back to the bundled
 * R.string.card_rule text. The OK button closes the screen with RESULT_OK, and the lifecycle
 * methods drive Umeng page tracking and receiver registration.
 */
package cn.com.pelrara.mobilepark.card;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.JustifyTextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 次卡服务规则窗体
 *
 */
public class CardServiceRuleActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = CardServiceRuleActivity.class.getSimpleName();

	private CustomProgressDialog pd;
	/**
	 * Stays -1 when the launching intent has no parkID extra, and that value is still sent to the
	 * server.
	 */
	private int parkID = -1;

	@BindView(R.id.jtv_rule_desc)
	JustifyTextView jtvRuleDesc;

	@BindView(R.id.btn_ok)
	Button btnOK;

	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_exchange_rule);
		// Binding must run before initView, which sets a listener on btnOK.
		ButterKnife.bind(this);

		initView();
		// initData runs after initView because the request it starts shows pd, which initView
		// creates.
		initData();
		registerReceivers();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setPageTitle(getResources().getString(R.string.title_card_service_rule));
		initGoBack();

		btnOK.setOnClickListener(this);

		pd = new CustomProgressDialog(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("parkID")) {
				parkID = bundle.getInt("parkID");
			}
		}

		getParkSoftDesc();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			Intent result = new Intent();
			// Returns RESULT_OK to the caller with an empty intent.
			this.setResult(Activity.RESULT_OK, result);
			finish();
		}
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};

		// Paired with unregisterReceivers in onDestroy; the two must stay balanced, since
		// unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(receiver, filter);
	}

	/**
	 * 获取停车场规则描述
	 */
	private void getParkSoftDesc() {

		Map<String, String> form = new HashMap<String, String>();
		form.put("userID", UserConfig.getUserID() + "");
		form.put("parkID", parkID + "");
		
		pd.show(getResources().getString(R.string.pd_query));

		NetUtil.request(this, NetUrl.getParkSoftDesc(), form, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo resultInfo) {
				pd.hide();
				// A null result, an unsuccessful result, missing data or a missing softDesc all
				// fall back to R.string.card_rule.
				if (resultInfo == null || !resultInfo.isSuccess() || resultInfo.getData() == null) {
					jtvRuleDesc.setText(R.string.card_rule);
				} else {
					if (resultInfo.getData().get("softDesc") != null) {
						String softDesc = (String) resultInfo.getData().get("softDesc");
						// Turns each two-character backslash-n sequence in the server text into a
						// real line break; a trailing newline is then appended.
						softDesc = softDesc.replace("\\n", "\n");
						jtvRuleDesc.setText(softDesc+"\n");
					} else {
						jtvRuleDesc.setText(R.string.card_rule);
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
				// On a network error the description view keeps whatever text it had, and only a
				// toast is shown.
				pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				// The network-check callback only hides the dialog and shows no message.
				pd.hide();
			}
		});
	}

	@Override
	protected void onPause() {
		// Umeng tracking uses the class's simple name as the page key; onPageStart in onResume and
		// onPageEnd here bracket each visible period.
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

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the activity's window.
		if (pd != null) {
			pd.dismiss();
		}
		unregisterReceivers();
		super.onDestroy();
	}

	private void unregisterReceivers() {
		unregisterReceiver(receiver);
	}
}
