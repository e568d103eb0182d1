/*
 * Runs the screen for withdrawing the account balance to an Alipay account. It shows the balance
 * passed in the launching intent, fills it in as the amount, and lets the user request a
 * verification code before submitting. getMsgCode sends a signed code request, and most replies
 * start a 60-second cooldown through afterFetch; an errorType of 2 shows the tv_yuyin option
 * instead. exchangeCash runs verify, asks for confirmation, posts the withdrawal and returns
 * RESULT_OK on success. The user and balance fields are set in initData, so binding, initView and
 * initData must run in that order.
 */
package cn.com.pelrara.mobilepark.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.MessageBox;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.Signature;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WithdrawCashActivity.class.getSimpleName();

    @BindView(R.id.tv_balance_unit)
    TextView tvBalanceUnit;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_withdraw_unit)
    TextView tvWithdrawUnit;
    @BindView(R.id.et_cash)
    EditText etCash;
    @BindView(R.id.tv_send_msg)
    TextView tvSendMsg;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_alipay)
    EditText etAlipay;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_yuyin)
    TextView tv_yuyin;
    @BindView(R.id.ll_yuyin)
    LinearLayout ll_yuyin;
    /**
     * Raw balance extra from the intent, or null when the extra is absent. verify parses it as a
     * BigDecimal to cap the amount.
     */
    private String balance = "";
    /**
     * Cooldown length in seconds. afterFetch turns it into 60 × 1000 = 60000 ms for the timer.
     */
    private static final int msgWaitTime = 60;
    /**
     * Created on the first afterFetch and restarted on later ones; onDestroy cancels it and sets
     * it back to null.
     */
    private CountDownTimer timer = null;
    /**
     * pd covers the code request. notCancelPd covers the withdrawal submit and is made
     * non-cancelable, so the user cannot dismiss it while the request runs.
     */
    private CustomProgressDialog pd ,notCancelPd;
    /**
     * When null, getMsgCode sends nothing and no phone hint is shown.
     */
    private UserBO user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.withdraw_cash);
        // Must come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setPageTitle(getResources().getString(R.string.title_withdraw));
        initGoBack();
        btnGetCode.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        pd = new CustomProgressDialog(this);
        // Keeps the amount to two decimals and normalizes a leading "." or "0"
        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the text to two digits after the dot: for "12.345" the dot is at index 2,
                // and 6 − 1 − 2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etCash.setText(s);
                        etCash.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etCash.setText(s);
                    etCash.setSelection(2);
                }

                // Collapses a leading zero that is not followed by a dot: "05" has "5" at index 1,
                // so the text becomes "0". "0.5" is left unchanged.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        // setText fires this watcher again, but the shortened text matches none of
                        // the rules, so the nested pass changes nothing.
                        etCash.setText(s.subSequence(0, 1));
                        etCash.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        notCancelPd = new CustomProgressDialog(WithdrawCashActivity.this);
        notCancelPd.setCancelable(false);
        tv_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends codeSendType 1; the get-code button sends 0.
                getMsgCode(1);
            }
        });
    }

    private void initData() {
        user = UserConfig.getUser();
        // When this is null, the amount, the phone hint and the button enabling below are all
        // skipped.
        balance = getIntent().getStringExtra("balance");
        if (balance != null) {
            tvBalance.setText(balance);
            etCash.setText(balance);
            etCash.requestFocus();
            if (user != null) {
                if (RegularExpression.isTeleNo(user.getTelNo())) {
                    // substring(7) keeps the characters after the seventh: for an 11-digit number
                    // "12345678901" the hint shows "8901".
                    tvSendMsg.setText("将向您尾号" + user.getTelNo().substring(7) + "的手机发送验证码");
                }
            }
            // The buttons are enabled only for a positive balance. Otherwise they keep whatever
            // state the layout gives them.
            if (Double.valueOf(balance) > 0) {
                btnOk.setEnabled(true);
                btnGetCode.setEnabled(true);
            }
        }
    }

    /**
     * Requests a verification code for the user's phone. Nothing is sent when user is null or the
     * phone number fails isTeleNo.
     */
    public void getMsgCode(int codeSendType) {
        if (user != null) {
            if (RegularExpression.isTeleNo(user.getTelNo())) {
                Map<String, String> param = new HashMap<>();
                // Signed copy of the parameters, with loginAppType as a number
                Map<String, Object> signParam = new HashMap<>();
                // The current time serves as randomString. The same value goes into both maps, so
                // the sign covers exactly what is sent.
                String randomString = StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString());
                param.put("telNO", user.getTelNo());
                param.put("randomString", randomString);
                param.put("functionType", "4");
                param.put("codeSendType", codeSendType + "");
                param.put("loginAppType", String.valueOf(5));
                signParam.put("telNO", user.getTelNo());
                signParam.put("randomString", randomString);
                signParam.put("functionType", "4");
                signParam.put("codeSendType", codeSendType + "");
                // Here loginAppType is an Integer, while param holds it as the String "5". The
                // sign is computed over this typed map.
                signParam.put("loginAppType", 5);
                // The sign is added only to param, after signParam is fully built.
                param.put("sign", Signature.getSign(signParam, "SIGN_KEY_PLACEHOLDER"));
                pd.show("正获取验证码...");
                NetUtil.request(this, 1, NetUrl.getSmsCodeURL(), param, new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo result) {
                        pd.hide();
                        if (result == null) {
                            showToast("获取验证码失败");
                        } else {
                            // A non-null failure shows the server message, or a fallback text when
                            // the message is empty.
                            if (!result.isSuccess()) {
                                String failMsg = "";
                                if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                                    failMsg = result.getMessage();
                                } else {
                                    failMsg = "获取验证码失败";
                                }
                                showToast(failMsg);
                                if (result.getData() != null && result.getData().containsKey("errorType")) {
                                    // The cast unboxes the value stored in the data map. errorType
                                    // 2 shows and enables tv_yuyin without starting the cooldown.
                                    int errorType = (int) result.getData().get("errorType");
                                    if (errorType == 2) {
                                        ll_yuyin.setVisibility(View.VISIBLE);
                                        tv_yuyin.setEnabled(true);
                                        tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
                                    } else {
                                        // Any other errorType still starts the cooldown.
                                        afterFetch();
                                    }
                                } else {
                                    afterFetch();
                                }
                            } else {
                                // On success, the get-code button is locked for the cooldown.
                                afterFetch();
                            }
                        }
            }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String errorMsg) {
                        pd.hide();
                        showToast("网络异常");
                    }
                }, new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        // If the network check fails, the progress dialog is only hidden. The
                        // cooldown does not start.
                        pd.hide();
                    }
                });
            }
        }
    }

    /**
     * Locks the get-code button and tv_yuyin, then runs the countdown. When it finishes, both are
     * unlocked again and ll_yuyin is shown.
     */
    private void afterFetch() {
        btnGetCode.setText(String.format("%d秒", msgWaitTime));
        btnGetCode.setEnabled(false);
        tv_yuyin.setEnabled(false);
        tv_yuyin.setTextColor(Color.GRAY);
        // A single timer is reused. Calling start on a running CountDownTimer restarts it from the
        // full 60 s.
        if (timer == null) {
            timer = new CountDownTimer(msgWaitTime * 1000, 1000) {
                @Override
                public void onTick(long ms) {
                    // Integer division rounds down: 59999 ms remaining shows as "59秒".
                    long curSeconds = ms/1000;
                    btnGetCode.setText(String.format("%d秒", curSeconds));
                    btnGetCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    btnGetCode.setText("获取");
                    btnGetCode.setEnabled(true);
                    ll_yuyin.setVisibility(View.VISIBLE);
                    tv_yuyin.setEnabled(true);
                    tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
                }
            };
            timer.start();
        } else {
            timer.start();
        }
    }

    /**
     * Runs only when verify passes. The confirm dialog's positive button sends amount, account,
     * name and code as entered.
     */
    private void exchangeCash() {
        if (verify()) {
            MessageBox.showMessage(this, "点击确认提现" + etCash.getText().toString() + "元至" + etAlipay.getText().toString() + "支付宝账户", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Map<String, String> param = new HashMap<>();
                    param.put("amount", etCash.getText().toString());
                    param.put("account", etAlipay.getText().toString());
                    param.put("name", etName.getText().toString());
                    param.put("idCode", etCode.getText().toString());
                    // The non-cancelable dialog stays up until one of the three callbacks hides
                    // it.
                    notCancelPd.show(getResources().getString(R.string.pd_sumbit));
                    NetUtil.request(WithdrawCashActivity.this, NetUrl.exchangeCashURL(), param, new NetUtil.NetListenerR() {
                        @Override
                        public void onResponse(ResultInfo result) {
                            notCancelPd.hide();
                            if(result != null){
                                if(result.isSuccess()){
                                    // Reports success to the caller through setResult with
                                    // isSucceed set to true, then closes the screen.
                                    Intent intent = new Intent();
                                    intent.putExtra("isSucceed",true);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }else{
                                    String failMsg = "";
                                    if(result.getMessage() != null && !result.getMessage().isEmpty()){
                                        failMsg = result.getMessage();
                                    }else {
                                        failMsg = "请求失败";
                                    }
                                    showToast(failMsg);
                                }
                            }else{
                                // A null result shows a generic failure toast and keeps the screen
                                // open.
                                showToast("网络请求失败");
                            }
                        }
                    }, new NetUtil.NetListenerError() {
                        @Override
                        public void onErrorResponse(String s) {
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
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first failure. The order
     * is amount, code, account, then name.
     */
    private boolean verify() {
        String cash = etCash.getText().toString();
        String alipay = etAlipay.getText().toString();
        String name = etName.getText().toString();
        String code = etCode.getText().toString();
        if (StringUtil.isNullorSpace(cash)) {
            showToast("请输入提现金额");
            return false;
        }
        // compareTo < 1 rejects zero and negative amounts: "0.00" compares as 0 and fails.
        if (new BigDecimal(cash).compareTo(new BigDecimal(BigInteger.ZERO)) < 1) {
            showToast("提现金额需大于0");
            return false;
        }
        // Rejects any amount above balance: with balance "10.00", "10.01" gives compareTo == 1 and
        // fails, while "10" passes.
        if (new BigDecimal(cash).compareTo(new BigDecimal(balance)) == 1) {
            showToast("提现金额不能超过账户余额");
            return false;
        }

        if (StringUtil.isNullorSpace(code)) {
            showToast("请输入验证码");
            return false;
        }

        if (StringUtil.isNullorSpace(alipay)) {
            showToast("请输入您的提现支付宝账号");
            return false;
        } else if (!(RegularExpression.isTeleNo(alipay)) && !(RegularExpression.isEmail(alipay))) {
            showToast("请输入正确支付宝账号（手机号码或者邮箱）");
            return false;
        }
        if (StringUtil.isNullorSpace(name)) {
            showToast("请输入您的支付宝认证姓名");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Dispatches the two buttons registered in initView to their actions.
        switch (view.getId()) {
            case R.id.btn_get_code:
                getMsgCode(0);
                break;
            case R.id.btn_ok:
                exchangeCash();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onPageStart/onResume calls in onResume, using TAG as the page name.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
