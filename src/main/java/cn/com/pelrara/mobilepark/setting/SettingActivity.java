/*
 * Settings screen. Every row, the auto-lock switch and the confirmation panel's buttons send their
 * clicks to one onClick switch. That switch opens another screen, clears the cache, checks for a
 * newer app version or logs out. onResume reloads the switch, the password-free text and the cache
 * size from UserConfig and PelraraApplication each time the screen comes back, so changes made on
 * other screens show here. The auto-lock switch never changes by itself: a tap is undone, a
 * confirmation panel appears, and only its OK button passes the requested value to setAutoLock.
 */
package cn.com.pelrara.mobilepark.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.MyPageActivity;
import cn.com.pelrara.mobilepark.bo.AppVersion;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.freepassword.SupportFreePasswordActivity;
import cn.com.pelrara.mobilepark.login.CheckOldTelActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.mobilepark.login.ModifyNickNameActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.SwitchButton;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page name reported to MobclickAgent; onResume and onPause use the same value so page start
     * and page end pair up.
     */
    private static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.rl_advice)
    RelativeLayout rlAdvice;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.rl_clean_cache)
    RelativeLayout rlCleanCache;
    @BindView(R.id.rl_change_phone)
    RelativeLayout rlChangePhone;
    @BindView(R.id.rl_change_nick)
    RelativeLayout rlChangeNick;
    @BindView(R.id.sb_auto_lock)
    SwitchButton sbAutoLock;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_exit)
    RelativeLayout rlExit;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.rl_lock_operate)
    RelativeLayout rlLockOperate; // 长停锁车确认框
    @BindView(R.id.ll_ok)
    LinearLayout llOK;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.rl_free_password)
    RelativeLayout rl_free_password;
    @BindView(R.id.tv_free_password)
    TextView tv_free_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; asking for a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_activity);
        // Binding needs the inflated layout, so it follows setContentView; initView then uses the
        // bound fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Registers this activity as the one listener for every row, the switch and the panel's two
     * buttons; onClick tells them apart by view id.
     */
    private void initView() {
        setPageTitle("设置");
        initGoBack();
        rlAdvice.setOnClickListener(this);
        rlRecommend.setOnClickListener(this);
        rlCleanCache.setOnClickListener(this);
        rlChangePhone.setOnClickListener(this);
        rlChangeNick.setOnClickListener(this);
        sbAutoLock.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlExit.setOnClickListener(this);
        llOK.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_free_password.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBO user = UserConfig.getUser();
        // The switch shows auto lock on only when the user is logged in, the user object exists
        // and the lowest bit of extraState is set. For example, extraState 5 (binary 101) gives
        // bit 1 = 1 and checks the switch, while 4 gives 0. The state is set again on every
        // resume.
        sbAutoLock.setCheckedImmediately(UserConfig.isLogin() && user != null
                && BitUtils.getBitValue(user.getExtraState(), 1) == 1);
        tv_free_password.setText(MyPageActivity.getFreePasswordText(UserConfig.getFreePasswordType()));
        // Cache size is read again on every resume, so cleaning done elsewhere is reflected.
        tvCacheSize.setText(PelraraApplication.getCacheSizeText());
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_advice:
                PelraraApplication.getInstance().sendAdvice();
                break;
            case R.id.rl_recommend:
                startActivity(new Intent(this, RecommentActivity.class));
                break;
            case R.id.rl_clean_cache:
                PelraraApplication.clearCache();
                // The label is read again after clearing, so it shows the new size rather than the
                // value from onResume.
                tvCacheSize.setText(PelraraApplication.getCacheSizeText());
                showToast("缓存已清除");
                break;
            case R.id.rl_change_phone:
                startActivity(new Intent(this, CheckOldTelActivity.class));
                break;
            case R.id.rl_change_nick:
                startActivity(new Intent(this, ModifyNickNameActivity.class));
                break;
            case R.id.sb_auto_lock:
                // 开关先恢复原状态，确认后按请求结果设置
                sbAutoLock.setCheckedImmediately(!sbAutoLock.isChecked());
                // The panel stays up until OK or cancel hides it; meanwhile the switch still shows
                // the old state.
                rlLockOperate.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_ok:
                rlLockOperate.setVisibility(View.GONE);
                // Sends the opposite of the reverted state, which is what the user tapped for.
                // Switch off, tap, reverted to off, OK sends 1; a switch that was on sends 0. The
                // switch is passed along with the value.
                setAutoLock(sbAutoLock.isChecked() ? 0 : 1, sbAutoLock);
                break;
            case R.id.ll_cancel:
                // Cancel only hides the panel; the switch was already put back when it was tapped.
                rlLockOperate.setVisibility(View.GONE);
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_exit:
                logout();
                break;
            case R.id.rl_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.rl_update:
                checkUpdateVersion();
                break;
            case R.id.rl_free_password:
                startActivity(new Intent(this, SupportFreePasswordActivity.class));
                break;
        }
    }

    /**
     * 检查更新：有新版本时打开版本更新页下载
     */
    private void checkUpdateVersion() {
        // The installed version code goes as a string; a null or empty list in reply counts as
        // already up to date.
        Map<String, String> param = new HashMap<String, String>();
        param.put("versionCode", PelraraApplication.getVersionCode(this) + "");
        param.put("appType", "5");
        NetUtil.request(0, NetUrl.getCheckVersionUrl(), param,
                new TypeToken<List<AppVersion>>() {
                }.getType(), new NetUtil.NetListenerL() {
                    @Override
                    public <T> void onResponse(List<T> response, String jsonResultStr) {
                        if (response == null || response.isEmpty()) {
                            showToast("当前已是最新版本");
                            return;
                        }
                        // Only the first entry is used; its download URL opens in
                        // SimpleWebActivity under the update title.
                        AppVersion ver = (AppVersion) response.get(0);
                        Intent intent = new Intent(SettingActivity.this, SimpleWebActivity.class);
                        intent.putExtra("contentTittle", "版本更新");
                        intent.putExtra("contentUrl", ver.getDownloadUrl());
                        startActivity(intent);
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String errorMsg) {
                        // Any request failure ends in this toast; nothing is retried.
                        showToast("网络异常");
                    }
                });
    }

    /**
     * 退出登录(与我的账号页相同)：无论请求成功与否都退出，关闭首页和我的页面，回到登录页
     */
    private void logout() {
        // When not logged in, only a toast is shown, so no dialog opens and no logout request is
        // sent.
        if (!UserConfig.isLogin()) {
            showToast("您尚未登录");
            return;
        }
        new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("退出登录").setMessage("是否退出登录")
                .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is built only after the user confirms. It carries the phone
                        // number, the stored password, loginType "0" and the device token, all
                        // from UserConfig.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("username", UserConfig.getUser().getTelNo());
                        params.put("pwd", UserConfig.getPassword());
                        params.put("loginType", "0");
                        params.put("deviceToken", UserConfig.getStaticDeviceToken());
                        NetUtil.request(SettingActivity.this, 0, NetUrl.logoutURL(), params, ResultInfo.class,
                                new NetUtil.NetListenerT() {
                                    @Override
                                    public <T> void onResponse(T object) {
                                        // The response object is not inspected; any reply leads to
                                        // the same local logout as a failure.
                                        afterLogout();
                                    }
                                }, new NetUtil.NetListenerError() {
                                    @Override
                                    public void onErrorResponse(String errMsg) {
                                        afterLogout();
                                    }
                                }, null);
                    }
                }).setNegativeButton(R.string.button_negative, null).create().show();
    }

    /**
     * Clears the login flag first, so screens opened next see a logged-out state, then stops push.
     * It finishes the home and my-page activities only when the application reports them created,
     * then opens LoginActivity and finishes this screen.
     */
    private void afterLogout() {
        UserConfig.setLogin(false);
        PelraraApplication.getInstance().stopPushService();
        if (PelraraApplication.getInstance().isHomeActivityCreated())
            PelraraApplication.getInstance().homeActivity.finish();
        if (PelraraApplication.getInstance().isMyPageActivityCreated())
            PelraraApplication.getInstance().myPageActivity.finish();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
