/*
 * Lets the user bind one of a parking lot's member cards to a phone number. `initData` reads the
 * park from the intent extras, fills in the stored phone number and asks the server for the park's
 * supported cards. `showParkList` then inflates one `card_item` row per card into
 * `llCardSupportCards`. The fetch button and `tv_yuyin` call `getSMSCode` with send types 0 and 1;
 * a success, or most failures, starts a 60-second countdown in `afterFetch` that locks both
 * controls. Confirming needs the agreement box ticked, a valid phone and a non-empty code; a
 * successful bind sends a broadcast, opens `MyCardCouponActivity` and finishes this screen.
 */
package cn.com.pelrara.mobilepark.card;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkMemberCard;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.Signature;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.LogUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMyCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddMyCardActivity";
    /**
     * Request code passed to `startActivityForResult` for the rule screen and matched again in
     * `onActivityResult`.
     */
    private static final int REQUEST_CARD_RULE = 1;
    /**
     * Countdown length in seconds; `afterFetch` multiplies it by 1000, giving a 60000 ms timer
     * that ticks every 1000 ms.
     */
    private static final int MSG_WAIT_TIME = 60;
    @BindView(R.id.tv_park_name)
    TextView tvParkName;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.btn_fetch_code)
    Button btnFetchCode;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.cb_is_read_rule)
    CheckBox cbIsReadRule;
    @BindView(R.id.tv_soft_rule)
    TextView tvSoftRule;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.ll_card_support_cards)
    LinearLayout llCardSupportCards;
    @BindView(R.id.ll_yuyin)
    LinearLayout ll_yuyin;
    @BindView(R.id.tv_yuyin)
    TextView tv_yuyin;
    /**
     * Cancelable dialog shown while the supported-card query runs.
     */
    private CustomProgressDialog pd;
    /**
     * Non-cancelable dialog shown during the bind request, so the user cannot dismiss it while the
     * bind is in progress.
     */
    private CustomProgressDialog notCancelPd;
    /**
     * While this stays at -1, `querySupportCard` returns at once; a missing "parkID" extra gives
     * 0, which blocks the query the same way.
     */
    private int parkID = -1;
    private String parkName = "";
    /**
     * Holds the cards from the last successful query; it is cleared at the start of each
     * successful response.
     */
    private List<AppParkMemberCard> cardList = new ArrayList<>(); // 停车场可用会员卡列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_my_card_activity);
        // Binding must come before `initView`, because the bound fields are null until then;
        // `initView` must run before `initData`, because `initData` calls `querySupportCard`,
        // which shows the `pd` dialog created in `initView`.
        ButterKnife.bind(this);

        initView();
        initData();
        // The receiver registered here is the one `onDestroy` unregisters, so the two calls stay
        // paired.
        registerReceivers();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * A serialized "park" extra takes priority over the separate "parkID" and "parkName" extras;
     * with no extras at all, nothing is set and no query runs.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Park park = (Park) extras.getSerializable("park");
            if (park != null) {
                parkID = park.getParkID();
                parkName = park.getParkName();
            } else {
                parkID = extras.getInt("parkID", 0);
                parkName = extras.getString("parkName", "");
            }
            tvParkName.setText(parkName);

            UserBO user = UserConfig.getUser();
            // The stored number is only filled in if it passes the same `isTeleNo` check that
            // `verify` applies later.
            if (user != null && RegularExpression.isTeleNo(user.getTelNo())) {
                etPhoneNum.setText(user.getTelNo());
            }
            querySupportCard();
        }
    }

    private void initView() {
        setPageTitle(getResources().getString(R.string.title_AddCardPark));
        initGoBack();

        btnFetchCode.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        tvSoftRule.setOnClickListener(this);
        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        // Only the bind dialog is made non-cancelable; `pd` keeps its default setting.
        notCancelPd.setCancelable(false);
        tv_yuyin.setOnClickListener(this);
    }

    private BroadcastReceiver receiver = null;

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the activity is destroyed, so neither outlives its
        // window.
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
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The two code triggers differ only in `codeSendType`: 0 from the fetch button and 1 from
        // `tv_yuyin`.
        switch (v.getId()) {
            case R.id.btn_fetch_code:
                getSMSCode(0);
                break;
            case R.id.btn_ok:
                addMemberCard();
                break;
            case R.id.tv_soft_rule:
                Intent intent = new Intent(AddMyCardActivity.this, CardServiceRuleActivity.class);
                intent.putExtra("parkID", parkID);
                startActivityForResult(intent, REQUEST_CARD_RULE);
                break;
            case R.id.tv_yuyin:
                getSMSCode(1);
                break;
        }
    }

    /**
     * Checks run in a fixed order: the agreement box, then the phone number through `verify`, then
     * a non-empty code; the first failure shows a toast and stops before any request is made.
     */
    private void addMemberCard() {
        if (!cbIsReadRule.isChecked()) {
            showToast("请先阅读并同意会员卡服务协议!");
            return;
        }
        if (!verify()) {
            showToast("手机号码格式不对!");
            return;
        }
        String idCode = etSmsCode.getText().toString();
        if (TextUtils.isEmpty(idCode)) {
            showToast("验证码为空");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("idCode", idCode);
        params.put("phone", etPhoneNum.getText().toString());
        params.put("userID", UserConfig.getUserID() + "");
        params.put("parkID", parkID + "");
        // The dialog is hidden again in each of the three callbacks: response, error and network
        // check.
        notCancelPd.show(getResources().getString(R.string.pd_handle));
        NetUtil.request(this, NetUrl.bindCardURL(), params,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        notCancelPd.hide();
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            showToast("添加会员卡成功");
                            // Success is announced with a broadcast carrying this action string,
                            // before this screen opens the card list.
                            final Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_BIND_MEMBER_CARD_SUCCESS");
                            AddMyCardActivity.this.sendBroadcast(intent);
                            Intent intent1 = new Intent(AddMyCardActivity.this, MyCardCouponActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("pageType", 2);
                            intent1.putExtras(bundle);
                            // `FLAG_ACTIVITY_CLEAR_TOP` reuses an existing `MyCardCouponActivity`
                            // in the task and removes the activities above it.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                            AddMyCardActivity.this.finish();
                        } else {
                            // This default text is kept unless the server returned a non-empty
                            // message.
                            String msg = "添加会员卡失败,无可绑定会员卡或者会员卡已被其他用户绑定";
                            if (resultInfo!=null && resultInfo.getMessage()!=null && !resultInfo.getMessage().isEmpty()){
                                msg = resultInfo.getMessage();
                            }
                            showToast(msg);
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        notCancelPd.hide();
                        showToast("网络异常");
                    }
                },new OnNetCheckListener(){
                    @Override
                    public void netCheckER() {
                        // Only the dialog is hidden on this path; no toast is shown.
                        notCancelPd.hide();
                    }
                });
    }

    /**
     * The request is built twice, once as string parameters and once as a signing map holding the
     * same five fields (`loginAppType` as an Integer there). The signature covers only those five
     * fields, because `userID` is added to `params` after `sign` is computed. No progress dialog
     * is shown for this request.
     */
    public  void getSMSCode(int codeSendType) {
        if (verify()) {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Object> signParams = new HashMap<String, Object>();
            // The timestamp string serves as `randomString`, so two requests made within the same
            // second send the same value.
            String  randomString =StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString());

            params.put("telNO", etPhoneNum.getText().toString());
            params.put("randomString",randomString );
            // Put into both maps with identical values so that the signed fields match what is
            // sent.
            params.put("functionType", "3");
            params.put("codeSendType", codeSendType + "");
            params.put("loginAppType", String.valueOf(5));

            signParams.put("telNO", etPhoneNum.getText().toString());
            signParams.put("randomString", randomString);
            signParams.put("functionType", "3");
            signParams.put("codeSendType", codeSendType + "");
            signParams.put("loginAppType", 5);
            params.put("sign", Signature.getSign(signParams, "SIGN_KEY_PLACEHOLDER"));

            params.put("userID", UserConfig.getUserID() + "");
            // 1 = POST
            NetUtil.request(1,NetUrl.getSmsCodeURL(), params,
                    new NetUtil.NetListener() {
                        @Override
                        public void onResponse(String result) {
                            // The raw response is parsed here; a parse failure logs, shows a toast
                            // and does not start the countdown.
                            ResultInfo info = DataAccessFacade.getInstance().jsonString2ResultInfo(result);
                            if (info == null) {
                                LogUtil.e(TAG, "JSON解析错误");
                                showToast("获取验证码失败");
                                return;
                            }
                            if (info.isSuccess()) {
                                afterFetch();
                            } else {
                                String msg = "获取验证码失败";
                                if (!TextUtils.isEmpty(info.getMessage())) {
                                    msg = info.getMessage();
                                }
                                showToast(msg);
                                // Only an `errorType` of 2 skips the countdown and makes
                                // `tv_yuyin` visible and clickable straight away. Any other
                                // `errorType`, or no `errorType` key, still runs `afterFetch`, so
                                // the button is locked for 60 s even after a failure.
                                if (info.getData() != null && info.getData().containsKey("errorType")) {
                                    int errorType = (Integer) info.getData().get("errorType");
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

                            }

                        }
                    }, new NetUtil.NetListenerError() {
                        @Override
                        public void onErrorResponse(String error) {
                            showToast("网络异常");
                        }
                    }
            );

        }

    }

    /**
     * Locks the fetch button and `tv_yuyin` for `MSG_WAIT_TIME` seconds. For example, a tick with
     * 59000 ms remaining shows "59秒". When the timer finishes, the button text is restored and
     * `ll_yuyin` is shown with `tv_yuyin` re-enabled.
     */
    private void afterFetch() {
        btnFetchCode.setText(String.format("%d秒", MSG_WAIT_TIME));
        btnFetchCode.setEnabled(false);
        tv_yuyin.setEnabled(false);
        tv_yuyin.setTextColor(Color.GRAY);
        new CountDownTimer(MSG_WAIT_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnFetchCode.setText(String.format("%d秒", millisUntilFinished / 1000));
                btnFetchCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                btnFetchCode.setText("获取验证码");
                btnFetchCode.setEnabled(true);
                ll_yuyin.setVisibility(View.VISIBLE);
                tv_yuyin.setEnabled(true);
                tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
            }
        }.start();
    }

    /**
     * Returns false after showing its own toast, either for an empty number (checked first with
     * `isNull2`) or for a failed `isTeleNo` format check.
     */
    private boolean verify() {
        String strTelNo = etPhoneNum.getText().toString();

        // 电话号码为空
        if (StringUtil.isNull2(strTelNo)) {
            showToast("电话号码为空,请重新输入！");
            return false;
        }
        // 电话号码格式不对
        if (!RegularExpression.isTeleNo(strTelNo)) {
            showToast("电话号码格式错误,请重新输入！");
            return false;
        }
        return true;
    }

    public void querySupportCard() {
        // Returns before any dialog is shown, so no hide call is needed on this path.
        if (parkID <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("parkID", parkID + "");
        params.put("userID", Integer.toString(UserConfig.getUserID()));
        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.queryParkCardListURL(), params,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        pd.hide();
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            cardList.clear();
                            // If the key is present but the list is null or empty, no toast
                            // appears and rows added by an earlier result stay on screen; a toast
                            // appears only when the key is absent.
                            if (resultInfo.getData().containsKey("cardList")) {
                                //会员卡列表
                                List<AppParkMemberCard> list = (List<AppParkMemberCard>) resultInfo.getData().get("cardList");
                                if (list != null && list.size() > 0) {
                                    cardList.addAll(list);
                                    showParkList(cardList);
                                }
                            } else {
                                showToast("暂无支持的会员卡!");
                            }
                        } else {
                            String msg = "查询失败!";
                            if (resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty()) {
                                msg = resultInfo.getMessage();
                            }
                            showToast(msg);
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        pd.hide();
                        showToast("网络异常");
                    }
                },new OnNetCheckListener(){
                    @Override
                    public void netCheckER() {
                        pd.hide();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a `RESULT_OK` return from the rule screen ticks the box; no path here unticks it.
        if (requestCode == REQUEST_CARD_RULE && resultCode == Activity.RESULT_OK) {
            cbIsReadRule.setChecked(true);
        }
    }

    /**
     * 显示停车场支持的会员卡列表
     *
     * @param cards 会员卡列表
     */
    private void showParkList(List<AppParkMemberCard> cards) {
        if (cards == null || cards.size() < 1) {
            return;
        }


        // Existing rows are removed first, so a repeated query replaces the list instead of
        // appending to it.
        llCardSupportCards.removeAllViews();

        for (int i = 0; i < cards.size(); i++) {
            //inflate布局
            View cardView = LayoutInflater.from(this).inflate(R.layout.card_item, null);
            TextView tvCardName = (TextView) cardView.findViewById(R.id.tv_card_name);
            // This local variable shadows the field of the same name; every row shows the
            // activity's `parkName`, not a park name taken from the card.
            TextView tvParkName = (TextView) cardView.findViewById(R.id.tv_park_name);
            TextView tvCardRule = (TextView) cardView.findViewById(R.id.tv_card_rule);
            //设置信息
            tvCardName.setText(cards.get(i).getMemberCardName());
            tvParkName.setText(parkName);
            tvCardRule.setText(cards.get(i).getUseDesc());

            // Each row is full width and 66 high, with 10 for the left, right and bottom margins;
            // all three values are scaled through `PelraraApplication.getFixPx`.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PelraraApplication.getFixPx(AddMyCardActivity.this, 66));
            params.setMargins(PelraraApplication.getFixPx(AddMyCardActivity.this, 10), 0,
                    PelraraApplication.getFixPx(AddMyCardActivity.this, 10), PelraraApplication.getFixPx(AddMyCardActivity.this, 10));
            llCardSupportCards.addView(cardView,params);
        }
    }

}
