/*
 * Collects a licence plate, an optional car brand and model, and, when the stored user has no
 * valid phone number, a phone number with an SMS or voice code, then registers them with the
 * server. onCreate restores the plate and binds the views, then sets up the phone section, the
 * code buttons and the plate keyboard. Submit goes to bindTel while isNeedTel is set; on success
 * bindTel clears the flag and chains into bindPlate. Otherwise submit calls bindPlate directly,
 * and both first run verify, which copies the plate out of the input view into the shared plate
 * field. A successful plate bind updates the locally stored car list and posts a message, then
 * either looks up unpaid orders (when launched from home) or offers car-park identity
 * authorization. getMsgCode and afterFetch drive a 60-second countdown that gates resending and
 * reveals the voice-code option.
 */
package cn.com.pelrara.mobilepark.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppMyCarParkInfo;
import cn.com.pelrara.mobilepark.bo.CarMsg;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.msg.MsgProcessor;
import cn.com.pelrara.mobilepark.mycar.CarNoticeActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.order.OrderDetailActivity;
import cn.com.pelrara.mobilepark.order.OrderPayActivity;
import cn.com.pelrara.mobilepark.person.IdentityAuthActivity;
import cn.com.pelrara.util.DateUtils;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.Signature;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.InputPlateView;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登记车牌主界面
 */
public class PlateAddActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Log tag, also used as the page name for the analytics page start and end calls.
     */
    private static final String TAG = "PlateAddActivity";
    /**
     * Shared plate value: restored from saved state, overwritten by verify() from ip_view before
     * every submit, and read later inside the bindPlate callbacks and follow-up queries.
     */
    private String plate = "";// 获取输入车牌号
    private String carBrand = "";
    private String carModel = "";
    /**
     * Only the value 1 routes a successful bind to requestOrder; any other value routes it to
     * serchParksAndCertificate.
     */
    private int isFromHome = 0;// 是否首页点击的车牌添加，1为是，0为不是
    private BroadcastReceiver receiver = null;
    /**
     * Created lazily by afterFetch on the first code fetch and reused for later fetches; cancelled
     * and cleared in onDestroy.
     */
    private CountDownTimer timer = null;
    /**
     * Chooses the submit path in onClick and turns on the phone and code checks in verify; set in
     * initView and cleared after a successful phone bind.
     */
    private boolean isNeedTel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The plate is restored before initView runs, because initView chooses between this value
        // and the default prefix when filling the plate view.
        if (savedInstanceState != null && savedInstanceState.containsKey("plate"))
        {
            plate = savedInstanceState.getString("plate");
        }

        // The order matters: the layout must be set before ButterKnife.bind so the @BindView
        // fields resolve, and initView dereferences those fields.
        setContentView(R.layout.plate_add_a);
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    private void initView()
    {
        setPageTitle(getResources().getString(R.string.title_PlateAdd));
        initGoBack();
        bSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        pd = new CustomProgressDialog(this);

        // 初始化登记手机号码view
        if (UserConfig.getUser().getTelNo() == null || !RegularExpression.isTeleNo(UserConfig.getUser().getTelNo()))
        {
            // 显示登记手机号码view
            isNeedTel = true;
            // The phone section is shown when the stored number is null or fails isTeleNo, for
            // example an empty or 10-digit value, so submit must bind the phone before the plate.
            llBindTel.setVisibility(View.VISIBLE);
        }
        else
        {
            // 隐藏登记手机号码view
            isNeedTel = false;
            llBindTel.setVisibility(View.GONE);
        }

        tvBindNote.setOnClickListener(this);
        // 设置获取验证码事件
        if (etTel.getText().toString().length() > 10)
        {
            // The code button starts enabled only when more than 10 characters are already
            // present, e.g. an 11-digit mobile number; afterTextChanged applies the same rule on
            // every edit.
            tvGetCode.setEnabled(true);
        }
        else
        {
            tvGetCode.setEnabled(false);
        }
        pd = new CustomProgressDialog(this);

        // The SMS button sends codeSendType 0; the voice button below sends 1.
        tvGetCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 短信获取
                getMsgCode(0);
            }
        });

        // 监听手机号码的输入，根据输入长度切换获取验证码按钮是否可用
        etTel.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Re-evaluated after each edit, so deleting one digit of an 11-digit number
                // disables the button again.
                if (etTel.getText().toString().length() > 10)
                {
                    tvGetCode.setEnabled(true);
                }
                else
                {
                    tvGetCode.setEnabled(false);
                }
            }
        });

        // The non-cancellable dialog is shown while bind requests are pending, so the user cannot
        // dismiss it and submit again before the server answers.
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);

        // The voice option becomes visible only after a failed fetch with errorType 2 or after the
        // countdown finishes.
        tv_yuyin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 发送语音验证码
                getMsgCode(1);
            }
        });

        // 初始化车牌控件
        String defaultFirst = "";
        // Prefers the plate prefix last saved in UserConfig; when none is saved, the fixed default
        // prefix is used.
        if (!"".equalsIgnoreCase(UserConfig.getPlateFirst()))
        {
            // 设置车牌简称为上次保存的简称
            defaultFirst = UserConfig.getPlateFirst();
        }
        else
        {
            // 设置车牌简称为鄂
            defaultFirst = "鄂";
        }
        // A plate restored from saved state wins over the default prefix, so a rotation keeps the
        // full entered plate.
        if (plate != null && !plate.isEmpty())
        {
            ip_view.setPlate(plate);
        }
        else
        {
            ip_view.setPlate(defaultFirst);
        }

        // 初始化
        ip_view.initWork(this, llKeyboard);

    }

    /**
     * Sends a phone-code request: sendType 0 is SMS and 1 is voice. It validates the number,
     * builds the request params and a matching signature map, checks the network, and then calls
     * the server. Success starts the countdown; a failure with errorType 2 only reveals and
     * enables the voice option; any other failure still starts the countdown.
     */
    public void getMsgCode(int sendType)
    {
        if (verifyTel())
        {
            String sendTel = etTel.getText().toString();

            // 拼接参数
            Map<String, String> params = new HashMap<String, String>();
            // Mirrors params with the same values for signing, but loginAppType goes in as the
            // integer 5 here, while params carries it as the string "5".
            Map<String, Object> signParams = new HashMap<String, Object>();

            // 获取当前时间
            String randomStr = StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString());

            // 原始参数
            params.put("telNO", sendTel);
            // The current timestamp goes into both maps, so the signature covers it and each
            // request carries a different value.
            params.put("randomString", randomStr);
            params.put("functionType", "4");
            params.put("codeSendType", sendType + "");
            params.put("loginAppType", String.valueOf(5));

            // 签名所需参数
            signParams.put("telNO", sendTel);
            signParams.put("randomString", randomStr);
            signParams.put("functionType", "4");
            signParams.put("codeSendType", sendType + "");
            signParams.put("loginAppType", 5);
            // The signature is computed before "sign" is added to params, so it never covers
            // itself.
            String sign = Signature.getSign(signParams, "SIGN_KEY_PLACEHOLDER");

            // 将签名放入post中
            params.put("sign", sign);

            // Without a network only a toast appears; no dialog is shown and no request is made.
            if (!PelraraApplication.isNetworkAvailable(PlateAddActivity.this))
            {
                showToast(getResources().getString(R.string.no_net));
            }
            else
            {
                pd.show("正获取验证码...");
                // 开始网络请求
                NetUtil.request(this, 1, NetUrl.getSmsCodeURL(), params, new NetUtil.NetListenerR()
                {

                    @Override
                    public void onResponse(ResultInfo info)
                    {
                        // Each of the three callbacks hides pd, so the dialog closes on a
                        // response, on an error and on a failed network check.
                        pd.hide();
                        if (info == null)
                        {
                            showToast("获取验证码失败");
                        }
                        else if (!info.isSuccess())
                        {
                            String msg = "获取验证码失败";
                            // Uses the server message when it is non-empty; otherwise the generic
                            // failure text stays.
                            if (info.getMessage() != null && !info.getMessage().isEmpty())
                            {
                                msg = info.getMessage();
                            }
                            showToast(msg);
                            if (info.getData() != null && info.getData().containsKey("errorType"))
                            {
                                // errorType 2 enables the voice button with the theme colour and
                                // skips afterFetch, so the SMS button stays in its current state
                                // and no countdown starts.
                                int errorType = (Integer) info.getData().get("errorType");
                                if (errorType == 2)
                                {
                                    ll_yuyin.setVisibility(View.VISIBLE);
                                    tv_yuyin.setEnabled(true);
                                    tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
                                }
                                else
                                {
                                    // Other error types, and failures without an errorType
                                    // (below), still start the 60-second countdown, the same as a
                                    // success.
                                    afterFetch();
                                }
                            }
                            else
                            {
                                afterFetch();
                            }

                        }
                        else
                        {
                            // 验证码获取成功
                            afterFetch();
                        }
                    }
                }, new NetUtil.NetListenerError()
                {
                    @Override
                    public void onErrorResponse(String error)
                    {
                        pd.hide();
                        showToast("网络异常");
                    }
                }, new OnNetCheckListener()
                {
                    @Override
                    public void netCheckER()
                    {
                        pd.hide();
                    }
                });

            }
        }
    }

    private void initData()
    {
        // Defaults to 0 when the extra is absent, which selects the identity-authorization path
        // after binding.
        isFromHome = this.getIntent().getIntExtra("KEY_IS_FROM_HOME", 0); // 是否首页点击的车牌添加，1为是，0为不是
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bSubmit:
                // While the phone still needs binding, submit binds the phone first; bindTel then
                // chains into bindPlate on its own.
                if (isNeedTel)
                {
                    bindTel(v);
                }
                else
                {
                    bindPlate(v);
                }
                break;

            case R.id.iv_close:
                // Hiding the container and clearing the view's keyboard flag together keeps
                // onKeyDown from consuming a later back press for a keyboard that is already
                // closed.
                llKeyboard.setVisibility(View.GONE);
                ip_view.setKeyboardShow(false);
                break;

            case R.id.tv_bind_note:
                Intent intent = new Intent(this, CarNoticeActivity.class);
                // Passes showType 1 so the notice screen knows which content to show.
                intent.putExtra("showType", 1);
                startActivity(intent);
                break;
        }
    }

    // 请求网络——发送请求绑定手机号码
    public void bindTel(View v)
    {
        // Binds the phone number using the typed code and, on success, chains into bindPlate.
        // verify already rejects an empty code; the isNullorSpace check below also rejects a code
        // made only of spaces.
        if (this.verify())
        {
            String smsCode = etCode.getText().toString();
            if (StringUtil.isNullorSpace(smsCode))
            {
                showToast("验证码为空");
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("smscode", smsCode);
            // The user ID comes from UserConfig and is sent as a decimal string.
            params.put("userID", UserConfig.getUserID() + "");
            String tel = etTel.getText().toString();
            params.put("telNo", tel);

            notCancelPd.show(getResources().getString(R.string.pd_sumbit));

            // 开始网络请求
            NetUtil.request(PlateAddActivity.this, NetUrl.bindTelNoURL(), params, new NetUtil.NetListenerR()
            {

                @Override
                public void onResponse(ResultInfo info)
                {
                    notCancelPd.hide();
                    // A null response and a failure response share one path, which shows the
                    // server message when it has one.
                    if (info == null || !info.isSuccess())
                    {
                        String msg = "绑定手机失败";
                        if (info != null && info.getMessage() != null && !info.getMessage().isEmpty())
                        {
                            msg = info.getMessage();
                        }
                        showToast(msg);
                    }
                    else
                    {

                        // The cached user gets the newly bound number; when the server returns
                        // newPsw, it is stored both on the user object and through
                        // UserConfig.setPassword before the user is saved.
                        UserBO userBO = UserConfig.getUser();
                        userBO.setTelNo(etTel.getText().toString());

                        if (info.getData().containsKey("newPsw")) {
                            String newPsw = (String) info.getData().get("newPsw");
                            userBO.setPassword(newPsw);
                            UserConfig.setPassword(newPsw);
                        }

                        //将userbo保存在本地
                        UserConfig.setUser(userBO);
                        //发送手机绑定成功的广播
                        Intent broadcastIntent = new Intent("com.pxteche.mobilepark.BROADCAST_TEL_BIND_SUCCESS");
                        // Sent through LocalBroadcastManager, so only receivers registered within
                        // this app process get it.
                        LocalBroadcastManager.getInstance(PlateAddActivity.this).sendBroadcast(broadcastIntent);

                        // Chained plate binding. The phone is now bound, so later submits bind
                        // only the plate.
                        isNeedTel = false;
                        // bindPlate runs verify again; with isNeedTel now false it skips the phone
                        // checks and reads the plate from ip_view again.
                        bindPlate(null);
                    }
                }
            }, new NetUtil.NetListenerError()
            {
                @Override
                public void onErrorResponse(String error)
                {
                    notCancelPd.hide();
                    showToast("网络异常");
                }
            }, new OnNetCheckListener()
            {
                @Override
                public void netCheckER()
                {
                    notCancelPd.hide();
                }
            });

        }
    }

    /**
     * Registers the plate with the server. On success it updates the cached car list and posts a
     * bind message, then moves on to either the order lookup or the authorization check, and sends
     * the plate-added broadcast. The View argument is not read, which is why bindTel can pass
     * null.
     */
    private void bindPlate(View v)
    {

        if (this.verify())
        {
            // 拼接参数
            Map<String, String> params = new HashMap<String, String>();
            params.put("userID", UserConfig.getUserID() + "");
            // plate holds the value verify just copied from ip_view.
            params.put("plate", plate);
            // Brand and model are stored in fields so the success callback can copy the same
            // values into the local AppCar.
            carBrand = etCarBrand.getText().toString();
            carModel = etCarModel.getText().toString();
            params.put("carBrand", carBrand);
            params.put("carModel", carModel);
            params.put("plateOperationType", "1");
            // The non-cancellable dialog stays up until a callback hides it.
            notCancelPd.show(getResources().getString(R.string.pd_sumbit));

            // 开始网络请求
            NetUtil.request(PlateAddActivity.this, NetUrl.bindPlateURL(), params, new NetUtil.NetListenerR()
            {
                @Override
                public void onResponse(ResultInfo info)
                {
                    notCancelPd.hide();
                    if (info == null || !info.isSuccess())
                    {
                        // The default message names the plate, e.g. "车辆:鄂A12345绑定失败", and is
                        // replaced by any non-empty server message.
                        String msg = String.format("车辆:%s绑定失败", plate);
                        if (info != null && info.getMessage() != null && !info.getMessage().equalsIgnoreCase(""))
                        {
                            msg = info.getMessage();
                        }
                        showToast(msg);
                        Log.i(TAG, info != null && info.getMessage() != null ? info.getMessage() : "");
                    }
                    else
                    {
                        // 请求成功
                        showToast(String.format("车辆:%s绑定成功。", plate));

                        // The local copy mirrors what was sent and starts unlocked (isLock 0).
                        AppCar car = new AppCar();
                        car.setPlateNo(plate);
                        car.setCarBrand(carBrand);
                        car.setCarModel(carModel);
                        car.setIsLock(0);

                        // When the cached user has no car list (null), nothing is added locally.
                        // Entries with empty plates are skipped, and the comparison ignores case,
                        // so "鄂a12345" matches a stored "鄂A12345" and no duplicate is added.
                        List<AppCar> carList = UserConfig.getUser().getCars();
                        if (carList != null)
                        {
                            // 判断车牌是否已存在
                            boolean isPlateExit = false;
                            for (int i = 0; i < carList.size(); i++)
                            {
                                String plateJson = carList.get(i).getPlateNo();

                                if (StringUtil.isNull(plateJson))
                                {
                                    continue;
                                }
                                if (plateJson.equalsIgnoreCase(plate))
                                {
                                    isPlateExit = true;
                                    break;
                                }
                            }

                            // 车牌不存在时添加到UserBO里
                            if (!isPlateExit)
                            {
                                // Fetches the user again, appends the car and saves it back
                                // through setUser so the change is persisted.
                                UserBO userBO = UserConfig.getUser();
                                userBO.getCars().add(car);
                                UserConfig.setUser(userBO);
                            }
                        }

                        // 添加车.发布消息
                        CarMsg carMsg = new CarMsg();
                        // The message uses type -1 and the current time, and
                        // MsgProcessor.processBangDingCar handles it.
                        carMsg.setPlate(plate);
                        carMsg.setType(-1);
                        carMsg.setMsgTitle("您已成功绑定车辆");
                        carMsg.setMsgTime(new Date());
                        carMsg.setContent("车牌号：" + plate + "\n绑定时间：" + DateUtils.dateTimeToStr(new Date()));

                        MsgProcessor.processBangDingCar(carMsg);
                        // 跳转到缴费界面
                        if (isFromHome == 1)
                        {
                            // These follow-up requests start before the broadcast below is sent;
                            // neither of them waits for it.
                            requestOrder(plate);
                        }
                        else
                        {
                            //跳转到认证界面
                            serchParksAndCertificate(plate);
                        }

                        // 发送车辆登记成功的广播
                        Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_ADD_PLATE_SUCCESS");
                        // Sent with the context's sendBroadcast rather than LocalBroadcastManager,
                        // unlike the phone-bind broadcast.
                        sendBroadcast(intent);

                    }
                }

            }, new NetUtil.NetListenerError()
            {
                @Override
                public void onErrorResponse(String error)
                {
                    notCancelPd.hide();
                    showToast("网络异常");
                }
            }, new OnNetCheckListener()
            {
                @Override
                public void netCheckER()
                {
                    notCancelPd.hide();
                }
            });

        }
    }


    /**
     * 请求网络——用车牌号查询该用户有没有对应的驻车场身份认证
     */
    private void serchParksAndCertificate(final String plate) {
        // Asks the server whether this plate belongs to a car park that offers identity
        // authorization. The activity finishes on failure, on a network error, or when the
        // response has no carParkInfo. A dialog appears only when the auth list is non-empty; with
        // data but an empty list the activity simply stays open.
        Map<String, String> params = new HashMap<>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", plate);
        // coordX carries the stored longitude and coordY the latitude, both as strings.
        params.put("coordX", UserConfig.getLongtitude() + "");
        params.put("coordY", UserConfig.getLatitude() + "");

        pd.show(getResources().getString(R.string.pd_query));
        // 开始网络请求
        NetUtil.request(this, NetUrl.getCertifyParkURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo info) {
                pd.dismiss();
                if (info != null && info.isSuccess()) {
                    if (info.getData() != null && info.getData().containsKey("carParkInfo")) {
                        final AppMyCarParkInfo data = (AppMyCarParkInfo) info.getData().get("carParkInfo");
                        if (data != null && data.getAuthList() != null && data.getAuthList().size() > 0) {
                            // The positive button opens IdentityAuthActivity with request code 0,
                            // so onActivityResult finishes this activity when that screen returns;
                            // the negative button finishes at once.
                            new AlertDialog.Builder(PlateAddActivity.this, R.style.AlertDialog)
                                    .setTitle("身份认证")
                                    .setMessage("车牌号"+plate+"的车辆属于"+data.getParkName()+"的固定用户车辆，是否进行身份认证")
                                    .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            if(data.getAuthList().size()>0){
                                                Intent intent = new Intent(PlateAddActivity.this, IdentityAuthActivity.class);
                                                Bundle bundle = new Bundle();
                                                // Only the first auth type in the list is passed on.
                                                bundle.putSerializable("authtype",(Serializable) data.getAuthList().get(0));
                                                bundle.putInt("parkid",data.getParkID());
                                                bundle.putString("parkName",data.getParkName());
                                                bundle.putString("plate",plate);
                                                // Sends containAuthInfo 2 as an int extra, while the
                                                // park and plate details travel in the bundle.
                                                intent.putExtra("containAuthInfo",2);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent,0);
                                            }

                                        }
                                    })
                                    .setNegativeButton(R.string.button_negative, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .create().show();
                        }

                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                // Finishes on a network error, while netCheckER below only hides the dialog and
                // leaves the activity open.
                pd.hide();
                finish();
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                pd.hide();
            }
        });

    }

    /**
     * Used only by getMsgCode before a code is requested. Blank input and a number that fails
     * isTeleNo each show a toast and return false.
     */
    private boolean verifyTel()
    {
        // 判断手机号码是否合法
        String tel = etTel.getText().toString();
        if (StringUtil.isNullorSpace(tel))
        {
            this.showToast("请填写手机号码。");
            return false;
        }
        if (!RegularExpression.isTeleNo(tel))
        {
            this.showToast("手机号格式不正确，请重新填写。");
            return false;
        }
        return true;
    }

    /**
     * Validates all input before either bind request and copies the current plate from ip_view
     * into the shared field first. Phone and code checks apply only while isNeedTel is set. The
     * plate must be non-empty; in mode 1 it must have at least 8 characters; and it must match
     * isPlate for the current mode.
     */
    private boolean verify()
    {

        plate = ip_view.getPlate();
        // 需登记手机号码
        if (isNeedTel)
        {
            if (etTel.getText().toString() == null || "".equalsIgnoreCase(etTel.getText().toString()))
            {
                this.showToast("请填写手机号码。");
                return false;
            }

            // 验证手机格式是否正确
            if (!RegularExpression.isTeleNo(etTel.getText().toString()))
            {
                this.showToast("手机号格式不正确，请重新填写。");
                return false;
            }

            // 判断验证码是否填写
            if (etCode.getText().toString() == null || "".equalsIgnoreCase(etCode.getText().toString()))
            {
                this.showToast("请填写验证码。");
                return false;
            }
        }

        // 判断车牌是否合法
        if (StringUtil.isNull(plate))
        {
            this.showToast("请填写车牌。");
            return false;
        }
        // 车牌模式1下长度小于8位
        if (ip_view.getPlateMode() == 1 && plate.length() < 8)
        {
            this.showToast("请填写完整车牌。");
            return false;

        }
        else if (!StringUtil.isNull(plate) && !RegularExpression.isPlate(plate, ip_view.getPlateMode()))
        {
            this.showToast(String.format("车牌号:%s格式错误，请重新填写。", plate));

            return false;
        }

        return true;
    }

    /**
     * The receiver only logs the action it gets; it is held in a field so onDestroy can unregister
     * the same instance.
     */
    private void registerReceivers()
    {
        IntentFilter filter = new IntentFilter();
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.i(TAG, "onReceive" + intent.getAction());

            }
        };
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers()
    {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy()
    {
        // Open dialogs are dismissed before the activity goes away, since Android reports a leaked
        // window for a dialog still showing on a destroyed activity.
        if (pd != null)
            pd.dismiss();
        if (notCancelPd != null)
            notCancelPd.dismiss();
        unregisterReceivers();
        // The countdown is stopped so its onTick and onFinish cannot update views after the
        // activity is destroyed.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * pd is the cancellable dialog for code fetches and follow-up queries; notCancelPd blocks the
     * screen during bind submissions.
     */
    private CustomProgressDialog pd, notCancelPd;

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证onPageEnd在onPause之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts the analytics page under TAG, paired with the onPageEnd call in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Looks up unpaid items for the plate. An orderList opens OrderPayActivity with the first
     * order; otherwise a billList opens OrderDetailActivity with the first bill. A failed or empty
     * response shows a toast. A successful response with neither key, or with empty lists, opens
     * nothing and leaves this activity open.
     */
    private void requestOrder(String plate)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        params.put("plate", plate);
        pd.show(getResources().getString(R.string.pd_query));
        // 开始网络请求
        NetUtil.request(this, NetUrl.askOrderURL(), params, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo info)
            {
                pd.hide();
                if (info != null && info.isSuccess() && info.getData() != null)
                {
                    if (info.getData().containsKey("orderList"))
                    {
                        List<?> orderList = (List<?>) info.getData()
                                .get("orderList");
                        if (orderList != null && orderList.size() > 0)
                        {
                            Intent orderPayIntent = new Intent(PlateAddActivity.this, OrderPayActivity.class);
                            // The activity is started with the new-task flag.
                            orderPayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            orderPayIntent.putExtra("order", (Serializable) orderList.get(0));
                            // The whole ResultInfo is attached as "result" only when usedDiscounts
                            // is present and non-null, so the payment screen can read the
                            // discounts from it.
                            if (info.getData().containsKey("usedDiscounts") && info.getData().get("usedDiscounts") != null && orderList.size() > 0)
                                orderPayIntent.putExtra("result", info);
                            startActivity(orderPayIntent);
                        }
                    }
                    else if (info.getData().containsKey("billList"))
                    {
                        // An unchecked cast: the elements are assumed to be AppBill.
                        List<AppBill> billList = (List<AppBill>) info.getData().get("billList");
                        if (billList != null && billList.size() > 0)
                        {
                            if (info.getData().containsKey("usedDiscounts"))
                            {
                                List edisList = (List) info.getData().get("usedDiscounts");
                                if (edisList != null && billList.size() > 0)
                                {
                                    // Any discounts are attached directly to the first bill before
                                    // it is passed on as a Serializable extra.
                                    billList.get(0).setDiscountList(edisList);
                                }
                            }
                            Intent orderPayIntent = new Intent(PlateAddActivity.this, OrderDetailActivity.class);
                            orderPayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            orderPayIntent.putExtra("bill", (Serializable) billList.get(0));
                            startActivity(orderPayIntent);
                        }
                    }
                }
                else
                {
                    showToast("您的车辆没有需要支付的订单");
                }
            }
        }, new NetUtil.NetListenerError()
        {

            @Override
            public void onErrorResponse(String error)
            {
                pd.hide();
                showToast("网络异常");
            }

        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                pd.hide();
            }
        });

    }

    /**
     * Countdown length in seconds; the timer below runs 60 * 1000 = 60000 ms and ticks every 1000
     * ms.
     */
    private final static int msgWaitTime = 60;

    /**
     * Starts the resend countdown: it shows "60秒" at once, disables both the SMS and voice buttons
     * and greys the voice text. The timer is created on the first call and started again from the
     * full 60 seconds on later calls.
     */
    private void afterFetch()
    {
        tvGetCode.setText(String.format("%d秒", msgWaitTime));
        tvGetCode.setEnabled(false);

        tv_yuyin.setEnabled(false);
        tv_yuyin.setTextColor(Color.GRAY);

        if (timer == null)
        {
            timer = new CountDownTimer(msgWaitTime * 1000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // Shows whole seconds left using integer division, e.g. 59999 ms becomes
                    // "59秒", and keeps the SMS button disabled on every tick.
                    tvGetCode.setText(String.format("%d秒", millisUntilFinished / 1000));
                    tvGetCode.setEnabled(false);
                }

                @Override
                public void onFinish()
                {
                    // When the countdown ends, the SMS button is restored and the voice option is
                    // revealed, so a user who got no SMS can ask for a call.
                    tvGetCode.setText("发送验证码");
                    tvGetCode.setEnabled(true);

                    ll_yuyin.setVisibility(View.VISIBLE);
                    tv_yuyin.setEnabled(true);
                    tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
                }
            };
            timer.start();
        }
        else
        {
            timer.start();
        }
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.bSubmit)
    Button bSubmit;
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    @BindView(R.id.iv_close)
    ImageButton ivClose;
    @BindView(R.id.ip_view)
    InputPlateView ip_view;

    @BindView(R.id.ll_bind_tel)
    LinearLayout llBindTel;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.ll_yuyin)
    LinearLayout ll_yuyin;
    @BindView(R.id.tv_yuyin)
    TextView tv_yuyin;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.etCarBrand)
    EditText etCarBrand;
    @BindView(R.id.etCarModel)
    EditText etCarModel;
    @BindView(R.id.tv_bind_note)
    TextView tvBindNote;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the identity-authorization launch; the activity finishes whatever
        // result code comes back.
        if (requestCode == 0) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 隐藏键盘
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // While the plate keyboard is open, back only closes it and consumes the event; the
            // next back press goes to the default handling.
            if (ip_view.isKeyboardShow())
            {
                llKeyboard.setVisibility(View.GONE);
                ip_view.setKeyboardShow(false);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The current plate is saved from the view, not from the field, so text not yet submitted
        // survives recreation and onCreate restores it.
        outState.putString("plate", ip_view.getPlate());
        super.onSaveInstanceState(outState);
    }
}
