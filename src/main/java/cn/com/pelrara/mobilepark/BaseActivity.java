/*
 * Base class for the app's plain screens. onCreate prepares the shared context, two progress
 * dialogs (one that cannot be cancelled) and an image loader, and onDestroy dismisses both
 * dialogs. The title-bar helpers look views up by id and do nothing when the layout lacks them, so
 * they only take effect after the subclass has set its content view. Every two-argument receiver
 * registration goes through the non-exported overloads. setAutoLock sends the long-stay lock
 * setting and, once the server confirms it, writes the new state into the stored user and the
 * switch.
 */
package cn.com.pelrara.mobilepark;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.SwitchButton;

import com.lidroid.xutils.BitmapUtils;

/**
 * 所有页面的基类：标题栏(title_bar)的操作、Toast、进度框。
 * onCreate 不设置布局，子类在 super.onCreate 之后自行 requestWindowFeature / setContentView。
 */
public class BaseActivity extends Activity {

    /**
     * Points at the activity itself and is set in onCreate, so it is null until super.onCreate has
     * run.
     */
    protected Context mContext;
    protected CustomProgressDialog pd;
    /**
     * Cannot be cancelled, so the user waits for the server's answer while setAutoLock is running.
     */
    protected CustomProgressDialog notCancelPd;
    protected BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // All three helpers are created here, and onDestroy dismisses the dialogs without a null
        // check, so it depends on this method having run.
        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        bitmapUtils = new BitmapUtils(this);
    }

    @Override
    protected void onDestroy() {
        // 关闭仍在显示的进度框，避免窗口泄漏
        pd.dismiss();
        // Both dialogs are closed before super.onDestroy tears down the window they are attached
        // to.
        notCancelPd.dismiss();
        super.onDestroy();
    }

    /**
     * 本应用的广播接收者不对外导出：Android 13 起用 RECEIVER_NOT_EXPORTED，之前的版本要求发送方持有
     * 只有本应用有的权限。
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // API 33 is Android 13; from that level the flag overload marks the receiver as not
        // exported.
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        // The null scheduler means onReceive runs on the main thread, as with the plain
        // two-argument call.
        return super.registerReceiver(receiver, filter, Constant.PERMISSION_APP_BROADCAST, null);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 标题栏返回键点击时调用 goBack
     */
    public void initGoBack() {
        // Returns null when the layout has no home_back, for example on a page without the title
        // bar, and the listener is then skipped.
        View back = findViewById(R.id.home_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes through goBack, so a subclass that overrides goBack changes
                    // what the title-bar back does without touching this listener.
                    goBack(v);
                }
            });
        }
    }

    public void goBack(View v) {
        finish();
    }

    public void setPageTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.home_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 标题栏右侧图标按钮；监听设在 home_right 上(监听中可按 R.id.home_right 判断)
     */
    public void setBtnRight(int drawableRes, View.OnClickListener l) {
        ImageView ivRight = (ImageView) findViewById(R.id.home_right);
        if (ivRight != null) {
            ivRight.setImageResource(drawableRes);
            ivRight.setOnClickListener(l);
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setBtnRightVisible(int visibility) {
        View ivRight = findViewById(R.id.home_right);
        if (ivRight != null) {
            ivRight.setVisibility(visibility);
        }
    }

    /**
     * 标题栏右侧文字按钮
     */
    public void setBtnRightBtn(String text, View.OnClickListener l) {
        Button btnRight = (Button) findViewById(R.id.home_right_btn);
        if (btnRight != null) {
            btnRight.setText(text);
            btnRight.setOnClickListener(l);
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 只改文字，保留原来的监听
     */
    public void setBtnRightBtn(String text) {
        Button btnRight = (Button) findViewById(R.id.home_right_btn);
        if (btnRight != null) {
            btnRight.setText(text);
        }
    }

    public void setBtnRightBtnVisible(int visibility) {
        View btnRight = findViewById(R.id.home_right_btn);
        if (btnRight != null) {
            btnRight.setVisibility(visibility);
        }
    }

    /**
     * 设置文字按钮的文字和 tag，点击时由 v.getTag() 区分状态
     */
    public void setBtnRightText(String text, int tag) {
        Button btnRight = (Button) findViewById(R.id.home_right_btn);
        if (btnRight != null) {
            btnRight.setText(text);
            // The int is boxed and replaces any earlier tag, so the click handler must cast
            // v.getTag() back to Integer.
            btnRight.setTag(Integer.valueOf(tag));
        }
    }

    /**
     * 设置长停锁车
     *
     * @param value 1 开启，0 关闭
     * @param autoLock 成功后按新状态设置的开关
     */
    protected void setAutoLock(final int value, final SwitchButton autoLock) {
        // The server receives the state as text, "1" or "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("value", value + "");
        notCancelPd.show(getResources().getString(R.string.pd_handle));
        NetUtil.request(this, NetUtil.GET, NetUrl.autoLockCarURL(), params, ResultInfo.class,
                new NetUtil.NetListenerT() {
                    @Override
                    public <T> void onResponse(T obj) {
                        notCancelPd.hide();
                        ResultInfo result = (ResultInfo) obj;
                        // Success needs all three: a non-null result, isSuccess, and a stored
                        // user. A success reply while no user is stored falls to the else branch
                        // and shows the server message or the failure text.
                        if (result != null && result.isSuccess() && UserConfig.getUser() != null) {
                            // The stored user is read, changed and written back, so later reads of
                            // UserConfig see the new extraState.
                            UserBO userBO = UserConfig.getUser();
                            userBO.setExtraState(value);
                            UserConfig.setUser(userBO);
                            // The switch moves only after the server has confirmed the change;
                            // value 1 gives checked, any other value unchecked.
                            autoLock.setCheckedImmediately(value == 1);
                        } else {
                            // Shows the server's message when it is non-empty, otherwise the fixed
                            // failure text.
                            showToast(result != null && result.getMessage() != null && !result.getMessage().isEmpty()
                                    ? result.getMessage() : "设置失败");
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String msg) {
                        // On a network error the switch and the stored user are left as they were.
                        notCancelPd.hide();
                        showToast("网络异常");
                    }
                }, null);
    }
}
