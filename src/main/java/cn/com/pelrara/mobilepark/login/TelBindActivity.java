/*
 * Lets the user bind a phone number, or change it when the launching intent passes showType 1, by
 * requesting a verification code and then submitting it. initView prepares the screen and wires
 * tvGetCode and tv_yuyin to getMsgCode with codeSendType 0 and 1. Both getMsgCode and bindTel
 * first go through verify, which also stores the accepted number in tel. A successful code request
 * calls afterFetch, which starts a 60-second countdown that locks the send button and, when it
 * ends, re-enables it along with tv_yuyin. bindTel posts the code and number, and on success
 * updates the stored user, sends a local broadcast and closes.
 */
package cn.com.pelrara.mobilepark.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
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
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.Signature;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TelBindActivity extends BaseActivity {
    private static final String TAG = TelBindActivity.class.getSimpleName();
    /**
     * Seconds of the resend lockout; afterFetch multiplies it by 1000 for the CountDownTimer
     * length, so 60 * 1000 = 60000 ms.
     */
    private static final int msgWaitTime = 60;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_yuyin)
    TextView tv_yuyin;
    @BindView(R.id.ll_yuyin)
    LinearLayout ll_yuyin;
    private CustomProgressDialog pd;
    private CustomProgressDialog notCancelPd;
    private BroadcastReceiver receiver = null;
    /**
     * Set only by verify on success; bindTel's success handler saves this value, not the live text
     * of etTel, into the stored user.
     */
    private String tel = "";
    /**
     * Read once from the intent extra in initView; any value other than 0 takes the change-number
     * branch everywhere it is tested.
     */
    private int showType = 0;//0：绑定手机号码，1：换绑手机号码
    /**
     * Created lazily by the first afterFetch call and reused on later ones; onDestroy cancels and
     * clears it so no tick touches views after the activity is destroyed.
     */
    private CountDownTimer timer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tel_bind);
        // Binding must follow setContentView so the annotated fields are found in the inflated
        // layout; initView reads them right after.
        ButterKnife.bind(this);
        initView();
        registerReceivers();
    }

    private void initView() {
        setPageTitle(getResources().getString(R.string.title_bind_tel));
        initGoBack();
        // Defaults to 0, bind mode, when the extra is absent.
        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 0) {
            UserBO userBO = UserConfig.getUser();
            // In bind mode the field is prefilled only when the saved user's number passes the
            // same isTeleNo check that verify uses.
            if (userBO != null && RegularExpression.isTeleNo(userBO.getTelNo())) {
                etTel.setText(userBO.getTelNo());
            }
        } else {
            setPageTitle("更换手机号");
            tvTel.setText("新手机号");
        }
        // Same rule as the text watcher below, applied once so a prefilled number of 11 or more
        // characters enables the button at once; an empty field leaves it disabled.
        if (etTel.getText().toString().length() > 10) {
            tvGetCode.setEnabled(true);
        } else {
            tvGetCode.setEnabled(false);
        }

        pd = new CustomProgressDialog(this);

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode(0);
            }
        });

        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etTel.getText().toString().length() > 10) {
                    tvGetCode.setEnabled(true);
                } else {
                    tvGetCode.setEnabled(false);
                }
            }

        });
        // Used only while bindTel's request is running; setCancelable(false) keeps the user from
        // dismissing it mid-submit.
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        tv_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode(1);
            }
        });
    }

    /**
     * The receiver is kept in a field so the same instance can be unregistered in onDestroy.
     */
    private void registerReceivers() {
        IntentFilter regFilter = new IntentFilter();
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }

        };
        registerReceiver(receiver, regFilter);
    }

    /**
     * 注销广播接收者
     */
    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        // Page end is recorded before super.onPause, mirroring onResume, which records page start
        // after super.onResume.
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
        // Both dialogs are dismissed here so they do not outlive the activity's window.
        if (this.pd != null) {
            this.pd.dismiss();
        }
        if (this.notCancelPd != null) {
            this.notCancelPd.dismiss();
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * Requests a verification code for the number in etTel; type is sent as codeSendType. If
     * verify fails, only its toast appears and no request is made.
     */
    public void getMsgCode(int type) {
        if (verify()) {
            String telNo = etTel.getText().toString();
            final Map<String, String> paramsMap = new HashMap<>();
            // signMap carries the same five entries as paramsMap, except loginAppType is the
            // Integer 5 here and the string "5" there; the sign is computed over signMap and then
            // added to paramsMap.
            final Map<String, Object> signMap = new HashMap<>();
            // The current time as a formatted date string serves as randomString, and the same
            // value goes into both maps so the sign covers what is sent.
            String randomString = StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString());
            paramsMap.put("telNO", telNo);
            paramsMap.put("randomString", randomString);
            paramsMap.put("functionType", "4");
            paramsMap.put("codeSendType", "" + type);
            paramsMap.put("loginAppType", String.valueOf(5));
            signMap.put("telNO", telNo);
            signMap.put("randomString", randomString);
            signMap.put("functionType", "4");
            signMap.put("codeSendType", "" + type);
            signMap.put("loginAppType", 5);
            String sign = Signature.getSign(signMap, "YOUR_SIGN_KEY");
            paramsMap.put("sign", sign);
            pd.show("正获取验证码...");
            NetUtil.request(TelBindActivity.this, 1, NetUrl.getSmsCodeURL(), paramsMap,
                    new NetUtil.NetListenerR() {

                        @Override
                        public void onResponse(ResultInfo resultBO) {
                            pd.hide();
                            if (resultBO == null) {
                                showToast("获取验证码失败");
                            } else {
                                // A failed response with a null or empty message falls back to a
                                // generic failure toast.
                                if (!resultBO.isSuccess()) {
                                    String message;
                                    if (resultBO.getMessage() == null || resultBO.getMessage().isEmpty()) {
                                        message = "获取验证码失败";
                                    } else {
                                        message = resultBO.getMessage();
                                    }
                                    showToast(message);
                                    // A failure whose data has errorType 2 reveals ll_yuyin and
                                    // enables tv_yuyin instead of starting the countdown; any
                                    // other failure, like a success, goes through afterFetch and
                                    // locks the button.
                                    if (resultBO.getData() != null && resultBO.getData().containsKey("errorType") && (int) resultBO.getData().get("errorType") == 2) {
                                        ll_yuyin.setVisibility(View.VISIBLE);
                                        tv_yuyin.setEnabled(true);
                                        tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
                                    } else {
                                        afterFetch();
                                    }
                                } else {
                                    afterFetch();
                                }
                            }
                        }
                    }, new NetUtil.NetListenerError() {

                        @Override
                        public void onErrorResponse(String error) {
                            // Network errors hide the dialog and show a network-error toast
                            // without starting the countdown, so the button stays usable.
                            pd.hide();
                            showToast("网络异常");
                        }
                    }, new OnNetCheckListener() {

                        @Override
                        public void netCheckER() {
                            // Only hides the dialog; nothing is shown from this handler.
                            pd.hide();
                        }

                    });
        }
    }


    /**
     * Submits the typed code with the user ID and number; verify runs first so tel matches the
     * number being sent.
     */
    public void bindTel(View view) {
        if (verify()) {
            final String smsCode = etCode.getText().toString();
            // A blank code stops here with a toast, before any dialog or request.
            if (StringUtil.isNullorSpace(smsCode)) {
                showToast("验证码为空");
                return;
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("smscode", smsCode);
            paramsMap.put("userID", UserConfig.getUserID() + "");
            paramsMap.put("telNo", etTel.getText().toString());
            notCancelPd.show(getResources().getString(
                    R.string.pd_sumbit));
            NetUtil.request(TelBindActivity.this, NetUrl.bindTelNoURL(), paramsMap,
                    new NetUtil.NetListenerR() {

                        @Override
                        public void onResponse(ResultInfo resultBO) {
                            notCancelPd.hide();
                            if (resultBO != null && resultBO.isSuccess()) {
                                UserBO userBO = UserConfig.getUser();
                                // verify set tel from etTel when this request began, so edits to
                                // the field while the request runs do not change what is saved.
                                userBO.setTelNo(tel);
                                // newPsw and appToken are each optional; when present, each
                                // updates both the user object and UserConfig's own stored copy
                                // before setUser saves the user.
                                if (resultBO.getData().containsKey("newPsw")) {
                                    String newPsw = (String) resultBO.getData().get("newPsw");
                                    userBO.setPassword(newPsw);
                                    UserConfig.setPassword(newPsw);
                                }
                                if (resultBO.getData().containsKey("appToken")) {
                                    String appToken = (String) resultBO.getData().get("appToken");
                                    userBO.setAppToken(appToken);
                                    UserConfig.setToken(appToken);
                                }
                                UserConfig.setUser(userBO);
                                if (showType == 0) {
                                    showToast("绑定手机成功!");
                                } else {
                                    showToast("更改手机号成功!");
                                }
                                // Other parts of the app are told through a local broadcast before
                                // this screen finishes.
                                Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_TEL_BIND_SUCCESS");
                                LocalBroadcastManager.getInstance(TelBindActivity.this).sendBroadcast(intent);
                                finish();
                            } else {
                                // The error toast prefers the server message and otherwise uses a
                                // fallback chosen by showType.
                                if (showType == 0) {
                                    showToast((resultBO != null && resultBO.getMessage() != null && !resultBO.getMessage().isEmpty()) ? resultBO.getMessage() : "绑定手机失败");
                                } else {
                                    showToast((resultBO != null && resultBO.getMessage() != null && !resultBO.getMessage().isEmpty()) ? resultBO.getMessage() : "更改手机号失败");
                                }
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
    }

    /**
     * Returns true only for a non-blank number that passes isTeleNo, recording it in tel as a side
     * effect; each failure shows its own toast and returns false.
     */
    private boolean verify() {
        String telNo = etTel.getText().toString();
        if (StringUtil.isNullorSpace(telNo)) {
            showToast("手机号不能为空,请重新输入！");
            return false;
        } else if (!RegularExpression.isTeleNo(telNo)) {
            showToast("手机号格式不正确，请重新输入！");
            return false;
        } else {
            tel = telNo;
            return true;
        }
    }

    private void afterFetch() {
        // Shows "60秒" immediately rather than waiting for the first tick.
        tvGetCode.setText(String.format("%d秒", msgWaitTime));
        tvGetCode.setEnabled(false);
        // 不能发送语音验证码了
        tv_yuyin.setEnabled(false);
        tv_yuyin.setTextColor(Color.GRAY);
        if (timer == null) {
            // Ticks every 1000 ms; onTick shows whole seconds left, e.g. 59999 ms / 1000 = 59.
            timer = new CountDownTimer(msgWaitTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvGetCode.setText(String.format("%d秒", millisUntilFinished / 1000));
                    tvGetCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    tvGetCode.setText("发送验证码");
                    tvGetCode.setEnabled(true);
                    // 开启发送语音验证码
                    ll_yuyin.setVisibility(View.VISIBLE);
                    tv_yuyin.setEnabled(true);
                    tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
                }
            };
            timer.start();
        } else {
            // Calling start on the existing timer restarts the countdown from the full 60 seconds.
            timer.start();
        }
    }
}
