/*
 * Splash screen that waits for app initialization and then routes to login or home. onCreate
 * starts a background thread that wakes once a second and, once PelraraApplication reports
 * isInitDone, calls forward. forward picks LoginActivity or V3HomeActivity by login state and
 * finishes. The isRunning flag ties that thread to the activity's life: onDestroy clears it, and
 * both the back key and forward end in finish. The Handler shows a drawable whose id arrives in a
 * message.
 */
package cn.com.pelrara.mobilepark.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.V3HomeActivity;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

public class WelcomeActivity extends BaseActivity{
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    @BindView(R.id.iv_boot)
    ImageView iv_boot;
    @BindView(R.id.rl_welcome)
    RelativeLayout rl_welcome;
    // 启动动画资源名前缀
    private final static String RES_PRE = "boot_animation";
    /**
     * Written by onDestroy on the main thread and read by the waiting thread; it stays true until
     * the activity is destroyed.
     */
    private boolean isRunning = true;
    // 播放的资源ID,从1开始
    private int resPos = 1;
    private int MSGTYPE = 1;

    private static final int REQUESTCODE_GUIDE = 1;

    // Handler指定消息类型,用于显示不同的动画
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages whose arg1 equals MSGTYPE (1) are handled. arg2 must then carry a
            // drawable resource id, which is set on iv_boot.
            if (msg.arg1 == MSGTYPE) {
                // 设置要显示的图片
                int resId = msg.arg2;
                iv_boot.setImageResource(resId);
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "[onCreate] start");
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A brought-to-front intent finishes this instance before any layout is set or the thread
        // is started, so no second forward can be scheduled.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.welcome);
        ButterKnife.bind(this);
        initView();

        // 等待应用初始化完成后跳转
        new Thread() {
            // The sleep comes first, so even when initialization is already done the splash stays
            // for at least one second. An interrupt is only logged, and the loop goes on to its
            // check.
            public void run() {
                // onDestroy clears isRunning, which ends the loop at its next check and stops a
                // forward after the sleep.
                while (isRunning) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (isRunning && PelraraApplication.getInstance().isInitDone) {
                        // forward runs on this worker thread, not the main thread; break ends the
                        // loop after one hand-off.
                        forward();
                        break;
                    }
                }
            }
        }.start();
        iv_boot.setImageResource(R.drawable.welcome);
        // 关闭自动的页面时长统计
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code, whatever resultCode says, stores the current version
        // code as a string under LAST_USED_VERCODE and then opens login.
        if (requestCode == REQUESTCODE_GUIDE) {
            SharedPrefTool.setValue("SP_SYSCONFIG", "LAST_USED_VERCODE",
                    Integer.toString(PelraraApplication
                            .getVersionCode(WelcomeActivity.this)));
            Intent loginIntent = new Intent();

            loginIntent.setClass(WelcomeActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }

    }

    private void forward() {
        // The stored version is only logged here, with "0" as the default when none was saved. It
        // does not change where the user goes.
        Log.i(TAG,
                "[forward]--current version:"
                        + PelraraApplication.getVersionCode(this)
                        + ";last version:"
                        + SharedPrefTool.getValue("SP_SYSCONFIG",
                        "LAST_USED_VERCODE", "0"));
        if (!UserConfig.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, V3HomeActivity.class);
            startActivity(intent);
        }
        // Finishing removes the splash from the back stack and, through onDestroy, sets isRunning
        // to false.
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the splash at once. Because finish leads to onDestroy clearing isRunning,
        // the waiting thread then skips forward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    // 友盟页面流程统计
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(TAG); // 统计页面
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    public void initView() {
    }
}
