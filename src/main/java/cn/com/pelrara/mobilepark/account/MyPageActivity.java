/*
 * My page: shows the stored user's name, phone, head picture, payment type, auto-lock state and
 * cache size, reloaded on every onResume, and routes each entry row through onClick. Rows that
 * need a login go through openFunc, which either opens the screen or starts LoginActivity with the
 * row's number. The auto-lock switch never changes by itself: a tap reverts it and shows a confirm
 * panel. ll_ok then sends the opposite state through BaseActivity.setAutoLock, which sets the
 * switch after success. The instance registers itself on the Application while it is alive.
 */
package cn.com.pelrara.mobilepark.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.card.MyCardCouponActivity;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.freepassword.SupportFreePasswordActivity;
import cn.com.pelrara.mobilepark.invoice.MyInvoiceActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.mobilepark.mycar.MyCarListActivity;
import cn.com.pelrara.mobilepark.order.OrderListActivity;
import cn.com.pelrara.mobilepark.order.PayForOtherActivity;
import cn.com.pelrara.mobilepark.park.ParkFavoriteActivity;
import cn.com.pelrara.mobilepark.person.MyParkSpaceActivity;
import cn.com.pelrara.mobilepark.qrcode.CaptureActivity;
import cn.com.pelrara.mobilepark.setting.AboutActivity;
import cn.com.pelrara.mobilepark.setting.HelpActivity;
import cn.com.pelrara.mobilepark.setting.SettingActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.view.RoundImageView;
import cn.com.pelrara.util.view.SwitchButton;

import com.umeng.analytics.MobclickAgent;

/**
 * 我的：个人信息及各功能入口。未登录时点功能项先登录(loginForFunc 为各功能的编号)，登录后进入该功能。
 */
public class MyPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also used as the page name reported to MobclickAgent.
     */
    private static final String TAG = MyPageActivity.class.getSimpleName();

    @BindView(R.id.ll_ok)
    LinearLayout ll_ok;
    @BindView(R.id.ll_cancel)
    LinearLayout ll_cancel;
    @BindView(R.id.rl_lock_operate)
    RelativeLayout rl_lock_operate; // 长停锁车确认框
    @BindView(R.id.rl_person_info)
    RelativeLayout rl_person_info;
    @BindView(R.id.rl_mycar)
    RelativeLayout rl_mycar;
    @BindView(R.id.rl_myspace)
    RelativeLayout rl_myspace;
    @BindView(R.id.rl_mybill)
    RelativeLayout rl_mybill;
    @BindView(R.id.rl_favorite_parks)
    RelativeLayout rl_favorite_parks;
    @BindView(R.id.rl_my_wallet)
    RelativeLayout rl_my_wallet;
    @BindView(R.id.tv_free_password)
    TextView tv_free_password;
    @BindView(R.id.rl_free_password)
    RelativeLayout rl_free_password;
    @BindView(R.id.sb_auto_lock)
    SwitchButton sb_auto_lock;
    @BindView(R.id.rl_auto_lock)
    RelativeLayout rl_auto_lock;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R.id.rl_advice)
    RelativeLayout rl_advice;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.rl_clean_cache)
    RelativeLayout rl_clean_cache;
    @BindView(R.id.rl_about)
    RelativeLayout rl_about;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    @BindView(R.id.iv_person_info)
    RoundImageView iv_person_info;
    @BindView(R.id.tv_login_state)
    TextView tv_login_state;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_telno)
    TextView tv_telno;
    @BindView(R.id.rl_my_invoice)
    RelativeLayout rl_my_invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because BaseActivity creates the dialogs there; the window
        // feature must be requested before setContentView.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_page);
        // Binding needs the layout in place, so it follows setContentView.
        ButterKnife.bind(this);
        // 退出登录时由 MyAccountActivity 关闭本页
        PelraraApplication.getInstance().myPageActivity = this;
        initView();
    }

    private void initView() {
        setPageTitle("我的");
        initGoBack();
        // Both title buttons share this listener; onClick tells them apart by home_right_btn and
        // home_right.
        setBtnRightBtn("设置", this);
        setBtnRight(R.drawable.title_scan, this);
        rl_person_info.setOnClickListener(this);
        rl_mycar.setOnClickListener(this);
        rl_myspace.setOnClickListener(this);
        rl_mybill.setOnClickListener(this);
        // This row has no bound field and is looked up directly.
        findViewById(R.id.rl_pay_for_other).setOnClickListener(this);
        rl_favorite_parks.setOnClickListener(this);
        rl_my_wallet.setOnClickListener(this);
        rl_my_invoice.setOnClickListener(this);
        rl_free_password.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_advice.setOnClickListener(this);
        rl_clean_cache.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        sb_auto_lock.setOnClickListener(this);
        ll_ok.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made on other screens, such as login or account
        // edits, show on return.
        initData();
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
        // Cleared only if the Application still points here, so a newer instance that registered
        // in the meantime stays recorded.
        if (PelraraApplication.getInstance().myPageActivity == this)
            PelraraApplication.getInstance().myPageActivity = null;
        super.onDestroy();
    }

    /**
     * 头像、姓名、手机号、免密和长停锁车状态、缓存大小
     */
    private void initData() {
        UserBO user = UserConfig.getUser();
        // The placeholder is set first, so a logged-out user or an empty path keeps the default
        // picture.
        iv_person_info.setImageResource(R.drawable.home_head_pic);
        if (UserConfig.isLogin() && user != null) {
            tv_login_state.setVisibility(View.GONE);
            tv_user_name.setVisibility(View.VISIBLE);
            tv_telno.setVisibility(View.VISIBLE);
            tv_user_name.setText(user.getUserName());
            tv_telno.setText(user.getTelNo());
            String headPath = user.getHeadImagePath();
            if (headPath != null && !headPath.isEmpty()) {
                String headUrl = headPath.startsWith("http://") ? headPath : SysConfig.getServerURL() + headPath;
                // Requests a 100dp by 100dp image and passes the Application's head-picture file
                // path for this user as the local copy.
                ImageLoader.getInstance().load(iv_person_info, R.drawable.home_head_pic, headUrl,
                        PelraraApplication.getInstance().getHeadPicPath(UserConfig.getUserID()),
                        PelraraApplication.dip2px(100), PelraraApplication.dip2px(100), true);
            }
            // Checked only when BitUtils.getBitValue returns 1 for index 1 of the stored
            // extraState.
            sb_auto_lock.setCheckedImmediately(BitUtils.getBitValue(user.getExtraState(), 1) == 1);
        } else {
            tv_login_state.setVisibility(View.VISIBLE);
            tv_login_state.setText("点击登录");
            tv_user_name.setVisibility(View.GONE);
            tv_telno.setVisibility(View.GONE);
            // When logged out, the switch always shows off.
            sb_auto_lock.setCheckedImmediately(false);
        }
        tv_free_password.setText(getFreePasswordText(UserConfig.getFreePasswordType()));
        tv_cache_size.setText(PelraraApplication.getCacheSizeText());
    }

    /**
     * Maps 1 and 2 to the two payment texts; any other value, including 0, reads as not opened.
     */
    public static String getFreePasswordText(int freePasswordType) {
        if (freePasswordType == 1)
            return "支付宝免密支付";
        if (freePasswordType == 2)
            return "微信免密支付";
        return "未开通";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_right_btn:
                // When the user is logged out, the number passed to openFunc is sent to
                // LoginActivity as loginForFunc.
                openFunc(6, SettingActivity.class);
                break;
            case R.id.home_right:
                openFunc(11, CaptureActivity.class);
                break;
            case R.id.rl_person_info:
                if (UserConfig.isLogin()) {
                    startActivity(new Intent(this, MyAccountActivity.class));
                } else {
                    // 登录成功后重新打开我的页面
                    toLogin(19);
                    // Closes this page right after starting LoginActivity, so backing out of login
                    // does not return here.
                    finish();
                }
                break;
            case R.id.rl_mycar:
                openFunc(5, MyCarListActivity.class);
                break;
            case R.id.rl_myspace:
                openFunc(8, MyParkSpaceActivity.class);
                break;
            case R.id.rl_mybill:
                openFunc(12, OrderListActivity.class);
                break;
            case R.id.rl_pay_for_other:
                openFunc(9, PayForOtherActivity.class);
                break;
            case R.id.rl_favorite_parks:
                openFunc(4, ParkFavoriteActivity.class);
                break;
            case R.id.rl_my_wallet:
                openFunc(13, MyCardCouponActivity.class);
                break;
            case R.id.rl_my_invoice:
                openFunc(20, MyInvoiceActivity.class);
                break;
            case R.id.rl_free_password:
                openFunc(14, SupportFreePasswordActivity.class);
                break;
            case R.id.rl_help:
                openFunc(15, HelpActivity.class);
                break;
            case R.id.rl_advice:
                if (UserConfig.isLogin())
                    PelraraApplication.getInstance().sendAdvice();
                else
                    toLogin(16);
                break;
            case R.id.rl_clean_cache:
                // The size is recomputed after deleting rather than set to zero, so files that
                // failed to delete still count.
                PelraraApplication.clearCache();
                tv_cache_size.setText(PelraraApplication.getCacheSizeText());
                showToast("缓存已清除");
                break;
            case R.id.rl_about:
                // About opens without any login check.
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // Example: the switch is off and the user taps it; the widget flips to on, the next
            // line sets it back to off, and the confirm panel decides.
            case R.id.sb_auto_lock:
                // 开关先恢复原状态，确认后按请求结果设置
                sb_auto_lock.setCheckedImmediately(!sb_auto_lock.isChecked());
                if (UserConfig.isLogin()) {
                    rl_lock_operate.setVisibility(View.VISIBLE);
                } else {
                    toLogin(19);
                    // Same as the person row: login starts and this page closes.
                    finish();
                }
                break;
            case R.id.ll_ok:
                rl_lock_operate.setVisibility(View.GONE);
                // The switch still shows the current state, so the request asks for its opposite:
                // checked sends 0, unchecked sends 1.
                setAutoLock(sb_auto_lock.isChecked() ? 0 : 1, sb_auto_lock);
                break;
            case R.id.ll_cancel:
                // Cancel only hides the panel; the switch already shows the unchanged state.
                rl_lock_operate.setVisibility(View.GONE);
                break;
        }
    }

    private void openFunc(int funcId, Class<?> target) {
        // Login is checked at click time, so a session that ends while the page is open sends the
        // user to login.
        if (UserConfig.isLogin())
            startActivity(new Intent(this, target));
        else
            toLogin(funcId);
    }

    private void toLogin(int funcId) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The extra key is loginForFunc; the receiving screen must read the same key.
        intent.putExtra("loginForFunc", funcId);
        startActivity(intent);
    }
}
