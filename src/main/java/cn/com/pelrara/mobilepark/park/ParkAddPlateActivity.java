/*
 * Screen where the user types a licence plate and submits it to the server, together with the park
 * ids taken from the launch extras. If the cached user has no phone number that passes
 * RegularExpression.isTeleNo, a bind-phone section is shown. In that case, submitting first binds
 * the number with an SMS code and adds the plate only after the bind succeeds. getMsgCode and
 * afterFetch handle the code request and the 60-second resend countdown, while verify and
 * verifyTel guard the network calls. The progress dialogs, the countdown timer and the isNeedTel
 * flag are shared by the button handlers and the NetUtil.request callbacks.
 */
package cn.com.pelrara.mobilepark.park;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.mycar.CarNoticeActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.Signature;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.InputPlateView;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParkAddPlateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ParkAddPlateActivity";
    @BindView(R.id.etCarBrand)
    EditText etCarBrand;
    @BindView(R.id.etCarModel)
    EditText etCarModel;
    @BindView(R.id.ip_view)
    InputPlateView ip_view;
    @BindView(R.id.bSubmit)
    Button bSubmit;
    @BindView(R.id.ll_bind_tel)
    LinearLayout llBindTel;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_bind_note)
    TextView tvBindNote;
    @BindView(R.id.iv_close)
    ImageButton ivClose;
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    @BindView(R.id.tv_yuyin)
    TextView tv_yuyin;
    @BindView(R.id.ll_yuyin)
    LinearLayout ll_yuyin;
    private LayoutInflater inflater;
    /**
     * pd is shown while an SMS code is requested. notCancelPd is shown during the bind and
     * add-plate submissions and cannot be dismissed by the user, so every callback of those
     * requests hides it.
     */
    private CustomProgressDialog pd, notCancelPd;
    /**
     * Sent unchanged as the carBrand and carModel parameters of addPlate.
     */
    private String carBrand = "";
    private String carModel = "";
    /**
     * Reloaded by verify() from the plate input on every call, so addPlate sends the value
     * captured by its own verify() call.
     */
    private String plate;
    /**
     * Both stay 0 when the activity starts without extras; addPlate sends them as decimal strings.
     */
    private int parkUserID = 0, parkID = 0;
    private BroadcastReceiver receiver = null;
    /**
     * Resend delay in seconds. afterFetch turns it into a 60000 ms countdown with 1000 ms ticks.
     */
    private static final int msgWaitTime = 60;
    /**
     * Created on the first afterFetch and reused afterwards. start() recomputes the end time, so
     * each restart counts the full 60 seconds again.
     */
    private CountDownTimer timer = null;
    /**
     * Decides whether bSubmit binds a phone before adding the plate, and whether verify checks the
     * phone and code fields.
     */
    private boolean isNeedTel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android refuses the feature
        // request once content is present.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
        setContentView(R.layout.plate_add_a);
        // Binding needs the content view set above, and initView runs after it because it uses the
        // bound views.
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    private void initView() {
        inflater = LayoutInflater.from(ParkAddPlateActivity.this);
        ivClose.setOnClickListener(this);
        bSubmit.setOnClickListener(this);
        pd = new CustomProgressDialog(this);
        setPageTitle("添加车辆");
        initGoBack();

        // A null phone number, or one the regular expression rejects, puts the screen into
        // bind-phone mode and reveals the bind section.
        if ((UserConfig.getUser().getTelNo() == null || !RegularExpression.isTeleNo(UserConfig.getUser().getTelNo()))) {
            isNeedTel = true;
            llBindTel.setVisibility(View.VISIBLE);
        } else {
            llBindTel.setVisibility(View.GONE);
            isNeedTel = false;
        }
        tvBindNote.setOnClickListener(this);
        // The get-code button is enabled only when the typed number is longer than 10 characters,
        // e.g. 11 digits. The watcher below applies the same rule again after every edit.
        if (etTel.getText().toString().length() > 10) {
            tvGetCode.setEnabled(true);
        } else {
            tvGetCode.setEnabled(false);
        }
        pd = new CustomProgressDialog(ParkAddPlateActivity.this);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends codeSendType 0 and tv_yuyin sends 1. getMsgCode passes the
                // value to the server unchanged.
                getMsgCode(0);
            }
        });
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (etTel.getText().toString().length() > 10) {
                    tvGetCode.setEnabled(true);
                } else {
                    tvGetCode.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        notCancelPd = new CustomProgressDialog(this);
        // Not cancelable, so neither Back nor a tap outside hides it while a submission is
        // pending.
        notCancelPd.setCancelable(false);
        tv_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode(1);
            }
        });

        // The plate prefix falls back to the built-in default when UserConfig's stored first
        // character equals the empty string. initWork then links the input to the keyboard
        // container.
        String first = "鄂";
        if (!"".equalsIgnoreCase(UserConfig.getPlateFirst())) {
            first = UserConfig.getPlateFirst();
        }
        ip_view.setPlate(first);
        ip_view.initWork(ParkAddPlateActivity.this, llKeyboard);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, which matches the fields' defaults.
            parkID = bundle.getInt("parkID");
            parkUserID = bundle.getInt("parkUserID");
        }
    }

    /**
     * Handles the views registered with this listener in initView: submit, keyboard close and the
     * bind note.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bSubmit:// 提交
                // In bind-phone mode, the plate is added only from the success branch of bindTel,
                // never directly here.
                if (isNeedTel) {
                    bindTel(v);
                } else {
                    addPlate(v);
                }
                break;
            case R.id.iv_close:
                // Hiding the container and clearing the view's shown flag together keeps
                // onKeyDown's check accurate.
                llKeyboard.setVisibility(LinearLayout.GONE);
                ip_view.setKeyboardShow(false);
                break;
            case R.id.tv_bind_note:
                //跳转到车牌车型介绍
                Intent it = new Intent(this, CarNoticeActivity.class);
                it.putExtra("showType", 1);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open plate keyboard and consumes the event. Only a Back press with
        // the keyboard closed falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ip_view.isKeyboardShow()) {
                llKeyboard.setVisibility(LinearLayout.GONE);
                ip_view.setKeyboardShow(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //绑定手机号码
    public void bindTel(View v) {
        // verify() also validates the plate now, although the plate is sent only after the bind
        // succeeds.
        if (!verify()) {
            return;
        }
        String smsCode = etCode.getText().toString();
        if (StringUtil.isNullorSpace(smsCode)) {
            showToast("验证码为空");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("smscode", smsCode);
        params.put("userID", UserConfig.getUserID() + "");
        params.put("telNo", etTel.getText().toString());

        notCancelPd.show(getResources().getString(
                R.string.pd_sumbit));

        // NetUtil.request takes three listeners: a response listener, a network-error listener and
        // a failed net-check listener. Each one hides notCancelPd, because the dialog cannot be
        // closed by the user.
        NetUtil.request(
                ParkAddPlateActivity.this,
                NetUrl.bindTelNoURL(),
                params,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        notCancelPd.hide();
                        if (response != null && response.isSuccess()) {
                            // The cached user is changed in place and then saved back through
                            // UserConfig.setUser.
                            UserBO user = UserConfig.getUser();
                            user.setTelNo(etTel.getText().toString());
                            // newPsw is optional in the response data. When present, it replaces
                            // the password on both the user object and in UserConfig.
                            if (response.getData().containsKey("newPsw")) {
                                String newPsw = (String) response.getData().get("newPsw");
                                user.setPassword(newPsw);
                                UserConfig.setPassword(newPsw);
                            }
                            UserConfig.setUser(user);

                            // Local broadcast, delivered only to receivers registered in this
                            // process through LocalBroadcastManager.
                            Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_TEL_BIND_SUCCESS");
                            LocalBroadcastManager.getInstance(ParkAddPlateActivity.this).
                                    sendBroadcast(intent);

                            // The plate is added only after a successful bind. The phone is now
                            // bound, so later submits add the plate without binding again.
                            isNeedTel = false;
                            addPlate(null);
                        } else {
                            // The server's message is preferred. A null response or a null or
                            // empty message falls back to the fixed text.
                            showToast((response != null &&
                                    response.getMessage() != null &&
                                    !response.getMessage().isEmpty()) ?
                                    response.getMessage() : "绑定手机失败");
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
                }
        );
    }

    private void addPlate(View v) {
        if (!verify()) {
            return;
        }

        // All values travel as strings; parkID and parkUserID are 0 when no extras arrived.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appUserID", UserConfig.getUserID() + "");
        params.put("plate", plate);
        params.put("parkUserID", parkUserID + "");
        params.put("parkID", parkID + "");
        params.put("carBrand", carBrand);
        params.put("carModel", carModel);

        notCancelPd.show(getResources().getString(
                R.string.pd_sumbit));

        NetUtil.request(
                ParkAddPlateActivity.this,
                NetUrl.addPlateURL(),
                params,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        notCancelPd.hide();
                        // Success closes the screen. On failure the activity stays open, so the
                        // user can edit the plate and submit again.
                        if (response != null && response.isSuccess()) {
                            showToast("添加车牌成功!");
                            finish();
                        } else {
                            if (response != null) {
                                showToast((response.getMessage() != null && !response.getMessage().isEmpty()) ? response.getMessage() : "添加车牌失败");
                                // String.valueOf keeps the log call from failing when the message
                                // is null.
                                Log.i(TAG, String.valueOf(response.getMessage()));
                            } else {
                                showToast("添加车牌失败!");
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
                }
        );

    }

    private boolean verify() {
        // plate is re-read from the input on every call, so each submission sends what the view
        // currently holds.
        plate = ip_view.getPlate();
        if (isNeedTel) {
            // These checks apply only in bind-phone mode. After a successful bind, isNeedTel is
            // already false, so the addPlate call from bindTel validates only the plate.
            if (etTel.getText().toString() == null || "".equalsIgnoreCase(etTel.getText().toString())) {
                showToast("手机号不能为空，请重新输入");
                return false;
            }

            if (!RegularExpression.isTeleNo(etTel.getText().toString())) {
                showToast("手机号格式不正确，请重新输入");
                return false;
            }

            if (etCode.getText().toString() == null || "".equalsIgnoreCase(etCode.getText().toString())) {
                showToast("验证码不能为空");
                return false;
            }
        }

        if (StringUtil.isNull(plate)) {
            showToast("请填写车牌。");
            return false;
        }
        // In plate mode 1, a plate needs at least 8 characters. A 7-character entry stops here,
        // before the pattern check.
        if (ip_view.getPlateMode() == 1 && plate.length() < 8) {
            showToast("请填写完整车牌。");
            return false;
        }
        // The pattern applied depends on getPlateMode, and the rejected plate is echoed back in
        // the toast.
        if (!StringUtil.isNull(plate)
                && !RegularExpression.isPlate(plate, ip_view.getPlateMode())) {
            showToast(String.format("车牌号:%s格式错误，请重新填写。", plate));
            return false;
        }
        return true;
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();

        // The receiver only logs the action of each intent it gets. It is registered in onCreate
        // and unregistered in onDestroy, because unregisterReceiver throws for a receiver that is
        // not registered.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
            }
        };
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before destruction so that no dialog window outlives the
        // activity while a request is still pending.
        if (pd != null) {
            pd.dismiss();
        }
        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The page end is recorded before the pause and the page start after the resume, giving
        // paired analytics intervals under TAG.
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
    public void goBack(View v) {
        finish();
    }

    /**
     * Checks only the phone field, so a code can be requested before a plate or code has been
     * entered.
     */
    private boolean verifyTel() {
        String tel = etTel.getText().toString();
        if (!StringUtil.isNullorSpace(tel)) {
            if (RegularExpression.isTeleNo(tel)) {
                return true;

            } else {
                showToast("手机号格式不正确，请重新输入！");
                return false;
            }
        } else {
            showToast("手机号不能为空,请重新输入！");
            return false;
        }
    }

    /**
     * Requests an SMS code for the typed phone. codeSendType is 0 from tvGetCode and 1 from
     * tv_yuyin.
     */
    public void getMsgCode(final int codeSendType) {
        if (!verifyTel()) {
            return;
        }
        String tel = etTel.getText().toString();

        Map<String, String> params = new HashMap<String, String>();
        // the signature is computed over the same fields, with loginAppType as an integer
        Map<String, Object> signMap = new HashMap<String, Object>();
        // randomString is the current time formatted with Format.DATA_FORMAT_YMDHMS_EN. It goes
        // into both maps, so the signed value matches the one sent.
        String randomString = StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString());
        params.put("telNO", tel);
        params.put("randomString", randomString);
        params.put("functionType", "4");
        params.put("codeSendType", codeSendType + "");
        params.put("loginAppType", String.valueOf(5));

        signMap.put("telNO", tel);
        signMap.put("randomString", randomString);
        signMap.put("functionType", "4");
        signMap.put("codeSendType", codeSendType + "");
        signMap.put("loginAppType", 5);

        // sign is added to params only after signing, so it is never part of its own input.
        params.put("sign", Signature.getSign(signMap, "SIGN_KEY_PLACEHOLDER"));

        // Connectivity is checked before the dialog is shown, so an offline tap shows only a toast
        // and sends no request.
        if (!PelraraApplication.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.no_net));
            return;
        } else {
            pd.show("正获取验证码...");
        }

        NetUtil.request(this, 1, NetUrl.getSmsCodeURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo response) {
                pd.hide();
                if (response == null) {
                    showToast("获取验证码失败");
                } else if (!response.isSuccess()) {
                    showToast((response.getMessage() != null && !response.getMessage().isEmpty()) ? response.getMessage() : "获取验证码失败");
                    // A failure with errorType 2 reveals ll_yuyin and re-enables tv_yuyin without
                    // starting the countdown, so the user can retry there at once. Any other
                    // failure, and every success, starts the 60-second wait.
                    if (response.getData() != null && response.getData().containsKey("errorType")) {
                        int errorType = (Integer) response.getData().get("errorType");
                        if (errorType == 2) {
                            ll_yuyin.setVisibility(View.VISIBLE);
                            tv_yuyin.setEnabled(true);
                            tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
                        } else {
                            afterFetch();
                        }
                    } else {
                        afterFetch();
                    }
                } else {
                    afterFetch();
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

    private void afterFetch() {
        // Both request buttons are disabled immediately, and tvGetCode shows 60秒 until the first
        // tick replaces it.
        tvGetCode.setText(String.format("%d秒", msgWaitTime));
        tvGetCode.setEnabled(false);
        tv_yuyin.setEnabled(false);
        tv_yuyin.setTextColor(Color.GRAY);
        if (timer == null) {
            // With a 60000 ms span and 1000 ms ticks, integer division drives the label: 59500 ms
            // left shows 59秒. onFinish restores the get-code text, re-enables both buttons and
            // reveals ll_yuyin.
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
}
