/*
 * Screen that shares the car whose plate arrives in the launching intent's "plate" extra with
 * another user, who is identified by a phone number typed on the screen. onCreate binds the views,
 * wires the listeners, reads the plate and registers a broadcast receiver, and onDestroy
 * unregisters that receiver. Tapping submit validates the number, then sends plate, phone number
 * and user ID to the share URL. On success, or when the server reports the number as unregistered,
 * it broadcasts a share-car action; success closes the screen, while the unregistered case instead
 * offers to send an app invitation through PelraraApplication.shareApp.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class CarShareActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CarShareActivity.class.getSimpleName();
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.btn_share_car_submit)
    Button btnShareCarSubmit;
    @BindView(R.id.iv_clear_phone)
    ImageView ivClearPhone;
    private CustomProgressDialog pd;

    /**
     * Written only by verify() once the typed number has passed validation, so the request and the
     * invite dialog always use the last number that was accepted.
     */
    private String phoneNum = "";
    /**
     * Null when the launching intent has no "plate" extra; shareCarRequest rejects that with
     * StringUtil.isNull before any request is sent.
     */
    private String plateNum = "";

    /**
     * The receiver's filter matches only this action, and each delivered broadcast is turned into
     * a toast according to its result code.
     */
    private static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws. ButterKnife.bind
        // must follow setContentView so the views exist, and initView reads the bound fields, so
        // it must come after the bind.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_share);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    private void initView() {
        setPageTitle(getResources().getString(R.string.title_shareCar));
        initGoBack();
        btnShareCarSubmit.setOnClickListener(this);
        ivClearPhone.setOnClickListener(this);
        // Shows the clear icon only while the field holds text. Tapping the icon sets the text to
        // "", which fires this watcher again and hides the icon.
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhoneNum.getText().toString().length() > 0)
                    ivClearPhone.setVisibility(View.VISIBLE);
                else
                    ivClearPhone.setVisibility(View.GONE);
            }
        });

        // One dialog is reused for every request and made non-cancelable, so it stays up until a
        // response, error or net-check callback hides it.
        pd = new CustomProgressDialog(this);
        pd.setCancelable(false);
    }

    private void initData() {
        plateNum = getIntent().getStringExtra("plate");
    }


    /**
     * Stops at the first failed check, either an invalid phone number or an empty plate. The
     * dialog is shown only once the request is about to go out.
     */
    private void shareCarRequest() {
        if (!verify())
            return;

        if (StringUtil.isNull(plateNum)) {
            showToast("车牌号为空,不能共享");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("plate", plateNum);
        params.put("telNo", phoneNum);
        // Concatenating with "" turns the user ID into the string value the parameter map needs.
        params.put("userID", UserConfig.getUserID() + "");
        pd.show(getResources().getString(R.string.pd_handle));
        NetUtil.request(this, NetUrl.getShareCarURL(), params,
                new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo response) {
                        pd.hide();
                        // Three cases: success, a failure reported by the server, or no response
                        // at all. Every failure path shows the server message when it is non-empty
                        // and otherwise a text naming the plate.
                        if (response != null && response.isSuccess()) {
                            showToast(String.format("车辆%s共享成功", plateNum));
                            // Other screens can listen for this action to learn that a car was
                            // shared; the activity then finishes.
                            Intent it = new Intent("com.pxteche.mobilepark.BROADCAST_ADD_SHARE_CAR");
                            sendBroadcast(it);
                            CarShareActivity.this.finish();
                        } else if (response != null && !response.isSuccess()) {
                            // A "notRegister" value of "1" means the share went through but the
                            // number has no account, so the broadcast is still sent and the user
                            // is asked whether to send an invitation. Any other value falls back
                            // to the failure toast.
                            if (response.getData() != null && response.getData().containsKey("notRegister")) {
                                if (response.getData().get("notRegister").toString().equals("1")) {
                                    Intent it = new Intent("com.pxteche.mobilepark.BROADCAST_ADD_SHARE_CAR");
                                    sendBroadcast(it);
                                    new AlertDialog.Builder(CarShareActivity.this, R.style.AlertDialog).setTitle("提示")
                                            .setMessage(String.format("车辆共享成功，但该手机号未注册，是否分享%s的下载链接？", "示例出行"))
                                            .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    sendInviteInfo(phoneNum);
                                                }
                                            })
                                            .setNegativeButton(R.string.button_negative, null).create().show();
                                } else
                                    showToast(response.getMessage() != null && !response.getMessage().isEmpty() ? response.getMessage() : String.format("车辆%s共享失败", plateNum));
                            } else
                                showToast(response.getMessage() != null && !response.getMessage().isEmpty() ? response.getMessage() : String.format("车辆%s共享失败", plateNum));
                        } else
                            showToast(response != null && response.getMessage() != null && !response.getMessage().isEmpty() ? response.getMessage() : String.format("车辆%s共享失败", plateNum));
                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String errMsg) {
                        // On a network error the server message is not available, so the toast
                        // always uses the generic failure text containing the plate.
                        pd.hide();
                        showToast(String.format("车辆%s共享失败", plateNum));
                    }
                }, new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        // Only the dialog is hidden here; no toast is shown in this path.
                        pd.hide();
                    }
                });
    }

    /**
     * The parameter shadows the field, and the number is checked again for empty and invalid
     * formats before the keyboard is closed and the invitation text is handed to shareApp.
     */
    private void sendInviteInfo(String phoneNum) {
        if (StringUtil.isNullorSpace(phoneNum)) {
            showToast("手机号码为空");
            return;
        }
        if (!RegularExpression.isTeleNo(phoneNum)) {
            showToast("手机号码格式不正确");
            return;
        }
        hideSoftKeyboard();

        PelraraApplication.shareApp(this, String.format("邀请你和我一起使用%sAPP，请用手机号登录", "示例出行"), null);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called once from onCreate. It must stay paired with the single unregisterReceiver in
     * onDestroy, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SMS_SEND_ACTIOIN);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                if (SMS_SEND_ACTIOIN.equals(intent.getAction())) {
                    // Only Activity.RESULT_OK gives the success toast. Every SmsManager error
                    // code, and any other code, gives the same failure toast.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            showToast("邀请用户共享车辆成功!");
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:// 通用错误
                            showToast("邀请用户共享车辆失败!");
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:// 飞行模式
                            showToast("邀请用户共享车辆失败!");
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:// Pdu失败
                            showToast("邀请用户共享车辆失败!");
                            break;
                        default:
                            showToast("邀请用户共享车辆失败!");
                            break;
                    }
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Submit starts the share request. The clear icon empties the field, and the text watcher
        // then hides the icon.
        switch (v.getId()) {
            case R.id.btn_share_car_submit:
                shareCarRequest();
                break;
            case R.id.iv_clear_phone:
                etPhoneNum.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Blank input is checked before the format, and each failure shows its own toast and returns
     * false without touching phoneNum, which keeps its previous value.
     */
    private boolean verify() {
        String phoneStr = etPhoneNum.getText().toString();
        if (StringUtil.isNullorSpace(phoneStr)) {
            showToast("手机号不能为空,请重新输入！");
            return false;
        } else if (!RegularExpression.isTeleNo(phoneStr)) {
            showToast("手机号格式不正确，请重新输入！");
            return false;
        }
        phoneNum = phoneStr;
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses TAG as the page name and is closed in onPause, so every start has a
        // matching end.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is destroyed keeps it from outliving its
        // window.
        if (pd != null)
            pd.dismiss();
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so it can finish the flows it launched,
        // after the normal handling in super.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
