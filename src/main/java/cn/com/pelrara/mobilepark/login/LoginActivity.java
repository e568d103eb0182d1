/*
 * Runs the phone-number login screen: the user enters a phone number, asks for an SMS or voice
 * verification code, and submits that code as the password. Both requests first pass through
 * verify, which rejects bad numbers, strips a leading "0000" prefix and picks the server type.
 * getSMSCode posts a signed request and starts a 60-second countdown through afterFetch. login
 * hashes the code, saves the returned user into UserConfig and moves to the screen chosen by the
 * "loginForFunc" extra. Creation also caches phone and plate patterns and registers a receiver,
 * which onDestroy releases along with the timer and both dialogs.
 */
package cn.com.pelrara.mobilepark.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.MyPageActivity;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.card.MyCardCouponActivity;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.freepassword.SupportFreePasswordActivity;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.invoice.MyInvoiceActivity;
import cn.com.pelrara.mobilepark.msg.MsgActivity;
import cn.com.pelrara.mobilepark.mycar.MyCarListActivity;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.OrderListActivity;
import cn.com.pelrara.mobilepark.order.PayForOtherActivity;
import cn.com.pelrara.mobilepark.park.ParkDetailInforActivity;
import cn.com.pelrara.mobilepark.park.ParkFavoriteActivity;
import cn.com.pelrara.mobilepark.parkingspace.ParkingSpaceDetaiForZActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceActivity;
import cn.com.pelrara.mobilepark.qrcode.CaptureActivity;
import cn.com.pelrara.mobilepark.setting.HelpActivity;
import cn.com.pelrara.mobilepark.setting.SettingActivity;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.MD5;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.Signature;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.LogUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * description:登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{

    private static final String TAG = "LoginActivity";

    @BindView(R.id.et_username)
    EditText etUserName;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.iv_clear_pwd)
    ImageView ivClearPwd;

    @BindView(R.id.iv_clear_username)
    ImageView ivClearUserName;

    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * When the password field holds exactly this mask, login sends the hash already stored in
     * UserConfig instead of hashing the field text.
     */
    private final static String PASSWORD_SHOW = "******";
    /**
     * Countdown length in seconds; afterFetch multiplies it by 1000, so the timer runs 60000 ms
     * and ticks every 1000 ms.
     */
    private final static int msgWaitTime = 60;

    @BindView(R.id.btn_get_code)
    Button btnGetCode;

    @BindView(R.id.tv_loin_notice)
    TextView tvLoinNotice;

    @BindView(R.id.ll_yuyin)
    LinearLayout ll_yuyin;

    @BindView(R.id.sv_login)
    ScrollView sv_login;

    @BindView(R.id.tv_yuyin)
    TextView tv_yuyin;

    @BindView(R.id.tv_skip)
    TextView tv_skip;

    /**
     * MD5 hash sent as "pwd"; kept as a field because the success callback of login saves this
     * same value with UserConfig.setPassword.
     */
    private String tempPassword = "";
    /**
     * Phone number without the "0000" prefix; initView seeds it from the saved user, and login
     * overwrites it before building the request.
     */
    private String tempUserName;
    /**
     * pd covers login and the pattern fetch and cannot be cancelled; pdCode covers verification
     * code requests.
     */
    private CustomProgressDialog pd, pdCode;
    /**
     * Destination after a successful login, read from the "loginForFunc" extra with 0 (home
     * screen) as default; a negative value makes login return RESULT_OK to the caller and finish
     * instead.
     */
    private int fromHomeFuncID = 0;
    private BroadcastReceiver receiver = null;
    /**
     * At most one countdown runs: afterFetch cancels the previous timer before creating a new one,
     * and onDestroy cancels and clears it.
     */
    CountDownTimer timer = null;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread after
     * the current layout pass.
     */
    private Handler handler = new Handler();

    /**
     * description：onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // Binding must happen before initView, which uses every bound view.
        ButterKnife.bind(this);
        // initView must run before initData, because the pattern request in initData hides pd in
        // its callback and pd is created in initView.
        initView();
        initData();
        //接收其他页面跳转数据
        registerReceivers();
    }

    private void initData() {
        // Falls back to 0 when the extra is absent, which sends the user to the home screen after
        // login.
        fromHomeFuncID = getIntent().getIntExtra("loginForFunc", 0);
        // Asynchronous; the screen stays usable while the phone and plate patterns are being
        // fetched.
        geTelRegExp();
    }


    /**
     * description：视图初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(){
        ivClearUserName.setOnClickListener(this);
        ivClearPwd.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        //用户名输入控件输入字符监控事件
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text, so a tap on it always has
                // something to clear.
                if (etUserName.getText().toString().length() > 0) {
                    ivClearUserName.setVisibility(View.VISIBLE);
                } else {
                    ivClearUserName.setVisibility(View.GONE);
                }
            }
        });
        // Global layout callbacks fire on every layout change of the window. heightDiff is the
        // root view height minus the bottom of the visible frame; for example a 1920 px root with
        // the visible frame ending at 1100 gives 820, which is treated as the keyboard being open.
        etUserName.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        LoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //r will be populated with the coordinates of your view that area still visible.
                        int heightDiff = LoginActivity.this.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                        if (heightDiff > 0) {
                            // Posting defers the scroll until the current layout pass has
                            // finished, instead of scrolling from inside the layout callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls to a fixed offset of 120 dp converted to pixels, not
                                    // relative to the focused field, so both fields land in the
                                    // same place.
                                    sv_login.scrollTo(0, PelraraApplication.dip2px(120));
                                }
                            });

                        }
                        Log.d("Keyboard Size", "Size: " + heightDiff);
                    }
                });
        // Same keyboard detection as the username field, attached to the password field's tree
        // observer.
        etPassword.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        LoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        //r will be populated with the coordinates of your view that area still visible.
                        int heightDiff = LoginActivity.this.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                        if (heightDiff > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sv_login.scrollTo(0, PelraraApplication.dip2px(120));
                                }
                            });

                        }
                        Log.d("Keyboard Size", "Size: " + heightDiff);
                    }
                });

        // Restricts the password field to phone dialer characters, matching a numeric verification
        // code.
        etPassword.setKeyListener(DialerKeyListener.getInstance());
        //密码输入控件输入字符监控事件
        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the username watcher: the password clear icon tracks whether the field
                // is empty.
                if (etPassword.getText().toString().length() > 0) {
                    ivClearPwd.setVisibility(View.VISIBLE);
                } else {
                    ivClearPwd.setVisibility(View.GONE);
                }
            }
        });

        //获取验证码按钮点击事件
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send type 0 requests the code by SMS; the voice link in onClick passes 1
                // instead.
                getSMSCode(0);
            }
        });
        //登录按钮点击事件
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        //默认输入用户名
        if (UserConfig.getUser() != null) {
            tempUserName = UserConfig.getUser().getTelNo();

            if (tempUserName != null && !UserConfig.isThirdLogin())
                etUserName.setText(tempUserName);
        }

        // The password field always starts empty on creation; the code has to be typed or
        // requested again.
        etPassword.setText("");

        pd = new CustomProgressDialog(this);
        pd.setCancelable(false);
        // Unlike pd, pdCode keeps its default cancelable setting.
        pdCode = new CustomProgressDialog(this);
        tvLoinNotice.setOnClickListener(this);
        tv_yuyin.setOnClickListener(this);
    }

    /**
     * description：注册广播接收者
     */
    private void registerReceivers() {
        // Registered once in onCreate and unregistered in onDestroy; the two must stay paired,
        // since unregistering a receiver that was never registered throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_COMMAND_SENDAUTH");
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                String action = intent.getAction();
                if ("com.pxteche.mobilepark.BROADCAST_COMMAND_SENDAUTH".equals(action)) {
                    intent.getIntExtra("KEY_WX_ERRCODE", -1);
                }
            }
        };

        registerReceiver(this.receiver, intentFilter);
    }

    private void afterFetch() {
        // Shows the full wait (for example "60秒") at once, before the first tick arrives.
        btnGetCode.setText(String.format("%d秒", msgWaitTime));
        btnGetCode.setEnabled(false);
        // The voice code link is disabled together with the button, so neither kind of code can be
        // requested while the countdown runs.
        tv_yuyin.setEnabled(false);
        tv_yuyin.setTextColor(Color.GRAY);
        // Cancelling first stops an earlier countdown from writing to the button at the same time
        // as the new one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(msgWaitTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down; for example 59400 ms remaining gives 59400 /
                // 1000 = 59 and shows "59秒".
                btnGetCode.setText(String.format("%d秒", millisUntilFinished / 1000));
                btnGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btnGetCode.setText("获取验证码");
                btnGetCode.setEnabled(true);
                // The voice code row becomes visible only when a countdown ends or the server
                // reports errorType 2.
                ll_yuyin.setVisibility(View.VISIBLE);
                tv_yuyin.setEnabled(true);
                tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
            }
        };
        timer.start();
    }

    /**
     * description：注销广播接收者
     */
    private void unregisterReceivers() {
        unregisterReceiver(this.receiver);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the window goes away so they do not outlive the activity.
        if (pd != null) {
            pd.dismiss();
        }
        if (pdCode != null) {
            pdCode.dismiss();
        }
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Umeng page and session tracking, paired with the calls in onResume under the same TAG.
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

    /**
     * description：跳转页面后数据参数回传
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 7 returns a "telNo" extra, which fills the username field;
        // every result is also forwarded to the Umeng share SDK.
        if (resultCode == RESULT_OK && requestCode == 7) {
            String telNo = data.getStringExtra("telNo");
            etUserName.setText(telNo);
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * description：验证界面输入参数
     */
    private boolean verify() {
        // Returns false after showing a toast when the number is empty or malformed; on success it
        // also switches the server URLs as a side effect.
        String testAccount = etUserName.getText().toString();
        if (StringUtil.isNull2(testAccount)) {
            showToast("电话号码为空，请重新输入！");
            return false;
        }
        int serverType = 0;
        // A "0000" prefix selects server type 1 and is removed before the format check; for
        // example "0000" followed by an 11-digit number is checked as those 11 digits only.
        if (testAccount.startsWith("0000")) {
            serverType = 1;
            testAccount = testAccount.substring(4);
        }
        if (!RegularExpression.isTeleNo(testAccount)) {
            showToast("电话号码格式错误，请重新输入！");
            return false;
        }
        // Both URLs are set on every successful check, so a number without the prefix switches
        // back to server type 0 for the next request.
        SysConfig.setServerURLByType(serverType);
        SysConfig.setRSServerURLByType(serverType);
        return true;
    }

    /**
     * description：获取验证码请求
     */
    public void getSMSCode(int codeSendType) {
        //若界面上输入的数据不符合
        if (!verify()) {
            return;
        }
        // verify does not hand back the stripped number, so the prefix is removed again here.
        String tempTelNo = etUserName.getText().toString();
        if (tempTelNo.startsWith("0000"))
            tempTelNo = tempTelNo.substring(4);
        // map is what gets sent; signMap repeats the same fields only for computing the signature,
        // which is then added to map as "sign".
        Map<String, String> map = new HashMap<>();
        Map<String, Object> signMap = new HashMap<>();
        // The formatted current time serves as the request's random string and is included in both
        // maps, so it is also covered by the signature.
        String randomString = StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString());
        map.put("telNO", tempTelNo);
        map.put("randomString", randomString);
        map.put("functionType", "1");
        map.put("codeSendType", codeSendType + "");
        map.put("loginAppType", String.valueOf(5));

        signMap.put("telNO", tempTelNo);
        signMap.put("randomString", randomString);
        signMap.put("functionType", "1");
        signMap.put("codeSendType", codeSendType + "");
        // Here loginAppType is the Integer 5, while map holds the String "5"; the signature is
        // computed from this map's values.
        signMap.put("loginAppType", 5);
        map.put("sign", Signature.getSign(signMap, "SIGN_KEY_PLACEHOLDER"));
        // NetUtil.request with method code 1 posts the map; pdCode is dismissed in both the
        // response and the error callbacks.
        pdCode.show("正获取验证码...");
        NetUtil.request(1,
                NetUrl.getSmsCodeURL(),
                map,
                new NetUtil.NetListener() {
                    @Override
                    public void onResponse(String response) {
                        pdCode.dismiss();
                        // A null result means the response could not be parsed into a ResultInfo.
                        ResultInfo apiResult = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
                        if (apiResult == null) {
                            //获取验证码解析异常
                            LogUtil.e(TAG, "JSON解析错误");
                            showToast("获取验证码失败");
                        } else if (!apiResult.isSuccess()) {
                            if (apiResult.getMessage() == null || apiResult.getMessage().isEmpty()) {
                                showToast("获取验证码失败");
                            } else {
                                showToast(apiResult.getMessage());
                            }
                            //检查errorType，判断该显示哪个按钮
                            if (apiResult.getData() != null && apiResult.getData().containsKey("errorType")) {
                                // The cast assumes the parsed errorType value is an Integer.
                                int errorType = (int) apiResult.getData().get("errorType");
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
                },
                new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        pdCode.dismiss();
                        showToast("网络异常");
                    }
                }
        );
    }


    private void geTelRegExp(){
        // The pattern request is sent with no parameters.
        @SuppressWarnings("rawtypes")
        HashMap map = new HashMap();

        NetUtil.request(this, NetUrl.getregexpinfo(), map, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo response) {
                pd.hide();

                // Each pattern key is optional; only keys that are present with non-null values
                // overwrite the copies stored in the "regInfo" preferences.
                if (response != null && response.isSuccess()) {
                    if (response.getData().containsKey("telNumberRegExp")){
                        String phoneNumberRegExp = (String) response.getData().get("telNumberRegExp");
                        if(phoneNumberRegExp!=null){
                            SharedPrefTool.setValue("regInfo", "phoneNumberReg", phoneNumberRegExp);
                        }
                    }
                    if(response.getData().containsKey("plateNumberRegExp")){
                        String plateNumberRegExp = (String) response.getData().get("plateNumberRegExp");
                        if(plateNumberRegExp!=null){
                            SharedPrefTool.setValue("regInfo", "plateNumberRegExp", plateNumberRegExp);
                        }
                    }

                }
            }
        }, new NetUtil.NetListenerError() {
            // Network errors and failed net checks are ignored, so any patterns cached earlier
            // stay in use.
            @Override
            public void onErrorResponse(String error) {
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {

            }
        });
    }

    /**
     * description：登录请求
     */
    public void login() {
        //若界面上输入的数据不符合
        if (!verify()) {
            return;
        }
        // The prefix-stripped number becomes tempUserName, which is both the "username" field and
        // an input to the MD5 hash.
        String tempTelNo = etUserName.getText().toString();
        if (tempTelNo.startsWith("0000"))
            tempUserName = tempTelNo.substring(4);
        else
            tempUserName = tempTelNo;
        String password = etPassword.getText().toString();
        // An empty code stops here with a toast, before the button is disabled or any request is
        // sent.
        if (StringUtil.isNull(password)) {
            showToast("验证码为空");
            return;
        }
        // A typed code is hashed with the username and the MD5 style from SysConfig; the mask text
        // reuses the stored hash instead.
        if (!password.equals(PASSWORD_SHOW))
            tempPassword = MD5.encrypt(tempUserName, password, SysConfig.getMD5Style());
        else
            tempPassword = UserConfig.getPassword();

        Map<String, String> map = new HashMap<>();
        map.put("username", tempUserName);
        map.put("pwd", tempPassword);
        map.put("loginType",String.valueOf(5));

        pd.show("正在登录...");
        // The button stays disabled while the request runs; each failure path (unsuccessful
        // response, network error, failed net check) enables it again, while the success path does
        // not.
        btnLogin.setClickable(false);
        btnLogin.setEnabled(false);
        NetUtil.request(this, NetUrl.loginURL(), map, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo response) {
                pd.hide();

                if (response != null && response.isSuccess()) {
                    // The login flags are set even when the response carries no appUser; token,
                    // user ID and user are only updated when one is present.
                    UserConfig.setThirdLogin(false);
                    UserConfig.setLogin(true);
                    UserConfig.setPassword(tempPassword);
                    UserBO appUser = (UserBO) response.getData().get("appUser");
                    if (appUser != null) {
                        UserConfig.setToken(appUser.getAppToken());
                        UserConfig.setUserID(appUser.getUserID());
                        UserConfig.setUser(appUser);
                        if (appUser.getFreePasswordInfo() != null)
                            UserConfig.setFreePasswordType(appUser.getFreePasswordInfo().getFreePasswordType());
                        else
                            UserConfig.setFreePasswordType(-1);
                    }
                    UserConfig.setAutoLogin(true);
                    UserConfig.setSavePassword(true);
                    // Tells other screens that a login succeeded before this one navigates away.
                    sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_LOGIN_SUCCESS"));
                    // For example the default 0 opens V3HomeActivity, while -1 returns RESULT_OK
                    // to the caller that started this screen.
                    if (fromHomeFuncID >= 0) {
                        goToFuncActivity(fromHomeFuncID);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    if (response != null) {
                        // The server message has its word for verification code replaced with the
                        // word for password; a null or empty message shows a generic failure toast
                        // instead.
                        String msg = StringUtil.replaceString(response.getMessage(), "验证码", "密码");
                        showToast(response.getMessage() == null || response.getMessage().isEmpty() ? "登录失败" : msg);
                        btnLogin.setClickable(true);
                        btnLogin.setEnabled(true);
                    } else {
                        btnLogin.setClickable(true);
                        btnLogin.setEnabled(true);
                        showToast("登录失败");
                    }

                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                // Unlike the response path, this dismisses pd rather than hiding it.
                pd.dismiss();
                showToast("网络异常");
                btnLogin.setClickable(true);
                btnLogin.setEnabled(true);
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                // Called when the network check fails; the button is enabled again so the user can
                // retry.
                pd.hide();
                btnLogin.setClickable(true);
                btnLogin.setEnabled(true);
            }
        });
    }

    /**
     * description：跳转相应功能页面
     */
    private void goToFuncActivity(int funcId) {
        // Each listed id opens one screen and then finishes this one; 16 sends advice instead of
        // opening a screen, 2 and 12 both open the order list, and ids with no case (such as 1 and
        // 7) do nothing, leaving the login screen open.
        switch (funcId) {
            case 0:
                startActivity(new Intent(this, V3HomeActivity.class));
                finish();
                break;
            case 2://我的订单
                startActivity(new Intent(this, OrderListActivity.class));
                finish();
                break;
            case 3:
                startActivity(new Intent(this, PlateAddActivity.class));
                finish();
                break;
            case 4:
                startActivity(new Intent(this, ParkFavoriteActivity.class));
                finish();
                break;
            case 5:
                startActivity(new Intent(this, MyCarListActivity.class));
                finish();
                break;
            case 6://设置
                startActivity(new Intent(this, SettingActivity.class));
                finish();
                break;
            case 8:
                startActivity(new Intent(this, MyParkSpaceActivity.class));
                finish();
                break;
            case 9://给他人缴费
                startActivity(new Intent(this, PayForOtherActivity.class));
                finish();
                break;
            case 10://信息
                startActivity(new Intent(this, MsgActivity.class));
                finish();
                break;
            case 11://二维码扫描
                startActivity(new Intent(this, CaptureActivity.class));
                finish();
                break;
            case 12:
                startActivity(new Intent(this, OrderListActivity.class));
                finish();
                break;
            case 13:
                startActivity(new Intent(this, MyCardCouponActivity.class));
                finish();
                break;
            case 14:
                startActivity(new Intent(this, SupportFreePasswordActivity.class));
                finish();
                break;
            case 15:
                startActivity(new Intent(this, HelpActivity.class));
                finish();
                break;
            case 16:
                PelraraApplication.getInstance().sendAdvice();
                finish();
                break;
            case 17://车位出租
            {
                // Forwards the "data" and "rentType" extras from the intent that opened the login
                // screen, so the destination receives what it was originally given.
                Intent toParkingSpaceDetail = new Intent(this, ParkingSpaceDetaiForZActivity.class);
                toParkingSpaceDetail.putExtra("data", getIntent().getSerializableExtra("data"));
                toParkingSpaceDetail.putExtra("rentType", getIntent().getIntExtra("rentType", 0));
                startActivity(toParkingSpaceDetail);
                finish();
                break;
            }
            case 18:
            {
                // Forwards the "park" extra from the launching intent to the park detail screen.
                Intent toPaMsg = new Intent(this, ParkDetailInforActivity.class);
                toPaMsg.putExtra("park", getIntent().getSerializableExtra("park"));
                startActivity(toPaMsg);
                finish();
                break;
            }
            case 19:
                startActivity(new Intent(this, MyPageActivity.class));
                finish();
                break;
            case 20:
                startActivity(new Intent(this, MyInvoiceActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * description：控件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_username://清除用户名输入信息
                etUserName.setText("");
                break;
            case R.id.iv_clear_pwd://清除密码输入信息
                etPassword.setText("");
                // Focus returns to the password field so the code can be typed again right away.
                etPassword.requestFocus();
                etPassword.requestFocusFromTouch();
                break;
            case R.id.tv_loin_notice:
                //打开服务协议
                Intent startMessage = new Intent(this, LoginNoticeActivity.class);
                startMessage.putExtra("contentTittle", "服务协议");
                // The agreement is a page bundled in the app's assets, shown by
                // LoginNoticeActivity.
                startMessage.putExtra("contentUrl", "file:///android_asset/tongtongtingchetext.htm");
                startActivity(startMessage);
                break;
            case R.id.tv_skip:
                // Skipping opens the home screen without logging in and closes this screen.
                startActivity(new Intent(this, V3HomeActivity.class));
                finish();
                break;
            case R.id.tv_yuyin:
                // Send type 1 requests the code as a voice call.
                getSMSCode(1);
                break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch down, the keyboard is hidden when the touch lands outside the focused text
        // field; the event is still dispatched normally afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window bounds; a
     * null or non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside; for
            // example a field at left 40 with width 600 spans x 40 to 640, and x = 40 hides the
            // keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
