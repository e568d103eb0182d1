package cn.com.pelrara.mobilepark.person;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 钱包充值：显示当前余额并校验充值金额。服务器没有充值下单接口，确认后提示暂不支持在线充值。
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RechargeActivity.class.getSimpleName();

    private TextView tvBalance;
    private EditText etAmount;
    private Button btnRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recharge);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        etAmount = (EditText) findViewById(R.id.et_amount);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        setPageTitle("充值");
        initGoBack();
        btnRecharge.setOnClickListener(this);
        getBalance();
    }

    private void getBalance() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getUserBalance(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                pd.hide();
                if (result != null && result.isSuccess() && result.getData().containsKey("balance")) {
                    tvBalance.setText(result.getData().get("balance").toString());
                } else {
                    showToast(result == null || result.getMessage() == null || result.getMessage().isEmpty() ? "查询失败" : result.getMessage());
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                pd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge) {
            BigDecimal amount;
            try {
                amount = new BigDecimal(etAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                showToast("请输入充值金额");
                return;
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                showToast("充值金额不正确");
                return;
            }
            showToast("暂不支持在线充值");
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
