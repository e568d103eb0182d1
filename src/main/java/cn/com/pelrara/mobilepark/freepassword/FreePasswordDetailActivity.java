/*
 * Detail screen for one no-password payment agreement passed in the intent, letting the user make
 * its type the default or revoke it. onCreate binds the views, then initView wires the clicks and
 * disables the confirm button, then initData styles the page for type 1 or 2. initData also
 * re-enables the button only when the agreement's type differs from the stored default, and sets
 * the switch from getInvalid(). Turning the switch off opens a confirmation panel: confirming runs
 * freeUnSign, and cancelling flips the switch back. The shared isNeedNetRequest flag marks switch
 * changes made by code, so they don't reopen the panel.
 */
package cn.com.pelrara.mobilepark.freepassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppFreePasswordInfo;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.SwitchButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FreePasswordDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private static final String TAG = FreePasswordDetailActivity.class.getSimpleName();

    @BindView(R.id.iv_free_type)
    ImageView iv_free_type;
    @BindView(R.id.tv_free_type)
    TextView tv_free_type;
    @BindView(R.id.ll_free_type_info)
    LinearLayout ll_free_type_info;
    @BindView(R.id.sb_open_free_password)
    SwitchButton sb_open_free_password;
    @BindView(R.id.rl_open_free_password)
    RelativeLayout rl_open_free_password;
    @BindView(R.id.tv_close_tip)
    TextView tv_close_tip;
    @BindView(R.id.ll_unsign_ok)
    LinearLayout ll_unsign_ok;
    @BindView(R.id.ll_unsign_cancel)
    LinearLayout ll_unsign_cancel;
    @BindView(R.id.rl_close_freepassword)
    RelativeLayout rl_close_freepassword;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Read from the "appFreePassword" extra and null when that extra is missing; the page then
     * keeps its generic look and the confirm button stays disabled.
     */
    private AppFreePasswordInfo freePasswordInfo;
    /**
     * True means the next switch change is the user's. Code clears it just before flipping the
     * switch itself, and the listener then sets it back to true instead of reacting.
     */
    private boolean isNeedNetRequest = true;

    /**
     * Non-cancelable so the user cannot dismiss it while a request is pending.
     */
    private CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.free_password_detail);
        // Must run before initView and initData, which both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        freePasswordInfo = (AppFreePasswordInfo) intent
                .getSerializableExtra("appFreePassword");
        if (freePasswordInfo != null) {
            // Types 1 and 2 each get their own title, background, icon, label and tip. Any other
            // type keeps the generic title set in initView.
            if (freePasswordInfo.getFreePasswordType() == 1) {
                setPageTitle("支付宝免密支付");
                ll_free_type_info
                        .setBackgroundResource(R.drawable.zfb_free_password_back);
                iv_free_type.setImageResource(R.drawable.alipay_detail_free_type);
                tv_free_type.setText("支付宝支付");
                tv_close_tip.setText(String.format(getResources().getString(
                        R.string.close_freepassword_tip), "支付宝免密支付"));
            } else if (freePasswordInfo.getFreePasswordType() == 2) {
                setPageTitle("微信免密支付");
                ll_free_type_info
                        .setBackgroundResource(R.drawable.wx_free_password_back);
                iv_free_type.setImageResource(R.drawable.weixin_detail_free_type);
                tv_free_type.setText("微信支付");
                tv_close_tip.setText(String.format(getResources().getString(
                        R.string.close_freepassword_tip), "微信免密支付"));
            }
            // Example: a type 2 record while UserConfig holds 1 enables the button so type 2 can
            // become the default. When the types match, the button stays disabled.
            if (freePasswordInfo.getFreePasswordType() == UserConfig.getFreePasswordType()) {
                btn_ok.setEnabled(false);
                btn_ok.setClickable(false);
            } else {
                btn_ok.setEnabled(true);
                btn_ok.setClickable(true);
            }
            // An invalid value of 1 shows the switch on and anything else shows it off. This runs
            // before the listener is attached, so the initial state opens no panel.
            if (freePasswordInfo.getInvalid() == 1) {
                sb_open_free_password.setChecked(true);
            } else {
                sb_open_free_password.setChecked(false);
            }
        }

        sb_open_free_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isNeedNetRequest) {
                    // Only a user change to off opens the panel; turning the switch on does
                    // nothing here.
                    if (!isChecked) {
                        rl_close_freepassword.setVisibility(View.VISIBLE);
                        Animation operatingAnim = AnimationUtils.loadAnimation(
                                FreePasswordDetailActivity.this, R.anim.footer_appear);
                        rl_close_freepassword.startAnimation(operatingAnim);
                    }
                } else {
                    // A change made by code: consume the flag so the next user change is handled
                    // again.
                    isNeedNetRequest = true;
                }
            }
        });
    }

    private void initView() {
        initGoBack();
        ll_unsign_ok.setOnClickListener(this);
        ll_unsign_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        setPageTitle("小额免密支付");
        pd = new CustomProgressDialog(this);
        pd.setCancelable(false);
        // Disabled by default; only initData can re-enable it.
        btn_ok.setEnabled(false);
        btn_ok.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        // Dismissing prevents a still-showing dialog window from leaking when the activity is
        // destroyed mid-request.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with onPageStart in onResume, so each visible period of this page is recorded
        // under TAG.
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

    private void freeUnSign(final AppFreePasswordInfo data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", "" + UserConfig.getUserID());
        params.put("freePasswordInfoID", "" + data.getFreepasswordinfoid());
        // Stays up until one of the three callbacks hides it.
        pd.show("请求中...");
        NetUtil.request(this, 0, NetUrl.freeUnSignStateUrl(),
                params, new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo result) {
                        pd.hide();
                        // On success, type 1 or 2 shows a matching toast and any other type closes
                        // silently.
                        if (result != null && result.isSuccess()) {
                            if (data.getFreePasswordType() == 1) {
                                showToast("支付宝免密解约成功");
                            } else if (data.getFreePasswordType() == 2) {
                                showToast("微信支付免密解约成功");
                            }
                            finish();
                        } else {
                            // Uses the server's message when it is non-empty, otherwise a fixed
                            // failure text.
                            String mes = "";
                            if (result != null && result.getMessage() != null
                                    && !"".equalsIgnoreCase(result.getMessage())) {
                                mes = result.getMessage();
                            } else {
                                mes = "签约协议状态改变失败";
                            }
                            showToast(mes);
                            // The switch was turned off to start this request, so it is flipped
                            // back on with the flag cleared to keep the panel closed.
                            isNeedNetRequest = false;
                            boolean isOpen = sb_open_free_password.isChecked();
                            sb_open_free_password.setChecked(!isOpen);
                        }
                    }

                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        pd.hide();
                        // The network error and the failed connectivity check revert the switch
                        // the same way, but show no toast.
                        isNeedNetRequest = false;
                        boolean isOpen = sb_open_free_password.isChecked();
                        sb_open_free_password.setChecked(!isOpen);
                    }

                }, new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        pd.hide();
                        isNeedNetRequest = false;
                        boolean isOpen = sb_open_free_password.isChecked();
                        sb_open_free_password.setChecked(!isOpen);
                    }
                });
    }

    /**
     * Asks the server to make freeType the user's default type, and on success also stores it in
     * UserConfig.
     */
    private void updateFreeType(final int freeType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", "" + UserConfig.getUserID());
        params.put("freePasswordType", "" + freeType);
        pd.show("请求中...");
        // Disabled during the request so repeated taps cannot send duplicates; every failure path
        // below re-enables it.
        btn_ok.setEnabled(false);
        btn_ok.setClickable(false);
        NetUtil.request(this, 0, NetUrl.updateFreePayType(),
                params, new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo result) {
                        pd.hide();
                        if (result != null && result.isSuccess()) {
                            String mes = "";
                            if (result != null && result.getMessage() != null
                                    && !"".equalsIgnoreCase(result.getMessage())) {
                                mes = result.getMessage();
                            } else {
                                mes = "更新默认免密支付类型成功";
                            }
                            showToast(mes);
                            // With the new default stored, reopening this record finds the types
                            // equal and keeps the button disabled.
                            UserConfig.setFreePasswordType(freeType);
                            finish();
                        } else {
                            String mes = "";
                            if (result != null && result.getMessage() != null
                                    && !"".equalsIgnoreCase(result.getMessage())) {
                                mes = result.getMessage();
                            } else {
                                mes = "更新默认免密支付类型失败";
                            }
                            showToast(mes);
                            btn_ok.setEnabled(true);
                            btn_ok.setClickable(true);
                        }
                    }

                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        pd.hide();
                        showToast("网络异常");
                        btn_ok.setEnabled(true);
                        btn_ok.setClickable(true);
                    }

                }, new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        pd.hide();
                        // Re-enables the button without a toast, unlike the error path above.
                        btn_ok.setEnabled(true);
                        btn_ok.setClickable(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The request is sent only after the slide-out animation ends, so the panel is gone
            // first.
            case R.id.ll_unsign_ok:
                rl_close_freepassword.setVisibility(View.GONE);
                final Animation operatingAnim = AnimationUtils.loadAnimation(this,
                        R.anim.footer_disappear);
                if (operatingAnim != null) {
                    rl_close_freepassword.startAnimation(operatingAnim);
                    operatingAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            freeUnSign(freePasswordInfo);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // Without an animation the unsign request is sent at once.
                    freeUnSign(freePasswordInfo);
                }
                break;
            case R.id.ll_unsign_cancel:
                // Example: the switch is off with the panel open. The flag is set to false, then
                // setChecked(true) triggers the listener, which restores the flag and does nothing
                // else.
                isNeedNetRequest = false;
                boolean isOpen = sb_open_free_password.isChecked();
                sb_open_free_password.setChecked(!isOpen);
                rl_close_freepassword.setVisibility(View.GONE);
                Animation operatingAnim1 = AnimationUtils.loadAnimation(
                        FreePasswordDetailActivity.this, R.anim.footer_disappear);
                rl_close_freepassword.startAnimation(operatingAnim1);
                break;
            case R.id.btn_ok:
                // The button is enabled only by initData's non-null branch, so freePasswordInfo is
                // set here.
                updateFreeType(freePasswordInfo.getFreePasswordType());
                break;
            default:
                break;
        }
    }
}
