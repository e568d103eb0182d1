/*
 * Tops up the wallet. onResume fetches the balance every time the screen shows. A tap on the
 * recharge button validates the amount, maps the chosen radio button to a pay-type code and asks
 * the server for a recharge order. The returned order's pay string is checked against its sign
 * with the embedded key and then handed to Alipay, WeChat Pay or the PaymentTask SDK, depending on
 * the code. The payment itself runs inside the channel's SDK, not through this screen's requests.
 */
package cn.com.pelrara.mobilepark.person;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.wxapi.WXPayTool;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 钱包充值：显示当前余额，校验充值金额后按所选支付方式向服务器下充值订单，验签通过后交给支付渠道。
 * 余额只在服务器确认支付后增加，回到本页时重新查询。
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
    }

    private void getBalance() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.getUserBalance(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                pd.hide();
                // Shows the balance only when the reply succeeds and carries a "balance" key;
                // otherwise it shows the server message, or a fixed text if there is none, and the
                // old balance text stays.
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
                // Empty or non-numeric input such as "" or "abc" throws here and is reported as a
                // missing amount.
                amount = new BigDecimal(etAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                showToast("请输入充值金额");
                return;
            }
            // Rejects zero, negatives and more than two decimals: "0" and "-5" fail the sign test,
            // and "12.345" has scale 3 and fails. "1e2" passes with scale -2 and is sent as "100"
            // through toPlainString below.
            if (amount.signum() <= 0 || amount.scale() > 2) {
                showToast("充值金额不正确");
                return;
            }
            int checked = ((RadioGroup) findViewById(R.id.rg_pay_type)).getCheckedRadioButtonId();
            // R.id.cb_wx maps to 2, R.id.cb_yzf to 6, and any other button or no selection to 1;
            // pay() branches on these same codes.
            final int payType = checked == R.id.cb_wx ? 2 : checked == R.id.cb_yzf ? 6 : 1;
            Map<String, String> params = new HashMap<String, String>();
            params.put("userID", Integer.toString(UserConfig.getUserID()));
            params.put("amount", amount.toPlainString());
            params.put("payType", payType + "");
            pd.show(getResources().getString(R.string.pd_handle));
            NetUtil.request(this, NetUrl.getRechargeUrl(), params, new NetUtil.NetListenerR() {
                @Override
                public void onResponse(ResultInfo result) {
                    pd.hide();
                    // The order is read from the reply data and cast to OrderBO, so the data map
                    // must hold that type under "order".
                    if (result != null && result.isSuccess() && result.getData().get("order") != null) {
                        pay((OrderBO) result.getData().get("order"), payType);
                    } else {
                        showToast(result == null || result.getMessage() == null || result.getMessage().isEmpty() ? "充值失败" : result.getMessage());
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
    }

    /**
     * 验签后交给所选支付渠道，支付结果以服务器为准
     */
    private void pay(final OrderBO order, int payType) {
        // Picks the string that was signed for the channel: the Alipay string for 1, the prepay ID
        // for 2, and the PaymentTask string for any other code such as 6.
        String payString = payType == 1 ? order.getAlipayString() : payType == 2 ? order.getPrepay_id() : order.getBestPayString();
        // If the check fails, only a toast is shown and no channel is started.
        if (!Rsa.doCheck(payString, order.getPaySign(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
            showToast("验签错误");
        } else if (payType == 1) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread instead
            // of the UI thread.
            new Thread() {
                @Override
                public void run() {
                    new PayTask(RechargeActivity.this).pay(order.getAlipayString());
                }
            }.start();
        } else if (payType == 2) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
            // The app ID comes from the order's WeChat data, so registration happens for each
            // payment before the request is sent.
            wxApi.registerApp(order.getWxPayData().getAppID());
            wxApi.sendReq(WXPayTool.getPayReq(order.getWxPayData()));
        } else {
            new PaymentTask(this).pay(order.getBestPayString());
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
        // Also runs on the first show right after onCreate, so no separate initial balance query
        // is needed.
        getBalance();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
