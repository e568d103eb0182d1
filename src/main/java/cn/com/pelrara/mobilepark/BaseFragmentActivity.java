/*
 * Title-bar helpers for screens built on FragmentActivity, matching those of BaseActivity but
 * without progress dialogs or onCreate setup. The right side of the bar holds an icon (home_right)
 * and a text button (home_right_btn); switchSate swaps which one is shown, and setbackSate and
 * setRightInVisible set both through one private helper. Every lookup tolerates a layout without
 * the view, so calls before setContentView or on bar-less pages change nothing.
 */
package cn.com.pelrara.mobilepark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.constance.Constant;

/**
 * 带 Fragment 页面的基类：与 BaseActivity 相同的标题栏(title_bar)操作，
 * 另有右侧图标按钮(home_right)与文字按钮(home_right_btn)之间的切换。
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * 本应用的广播接收者不对外导出：Android 13 起用 RECEIVER_NOT_EXPORTED，之前的版本要求发送方持有
     * 只有本应用有的权限。
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Keeps receivers unexported, as in BaseActivity: the flag from API 33 (Android 13),
        // otherwise the app's own permission with a null scheduler.
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter, Constant.PERMISSION_APP_BROADCAST, null);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setPageTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.home_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void initGoBack() {
        View back = findViewById(R.id.home_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack(v);
                }
            });
        }
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * Shows the icon but leaves the text button as it is, so a caller that wants only one of them
     * hides the other itself.
     */
    public void setBtnRight(int drawableRes, View.OnClickListener l) {
        ImageView ivRight = (ImageView) findViewById(R.id.home_right);
        if (ivRight != null) {
            ivRight.setImageResource(drawableRes);
            ivRight.setOnClickListener(l);
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    public void setBtnRightBtn(String text, View.OnClickListener l) {
        Button btnRight = (Button) findViewById(R.id.home_right_btn);
        if (btnRight != null) {
            btnRight.setText(text);
            btnRight.setOnClickListener(l);
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右侧图标与文字按钮互换显示
     */
    public void switchSate() {
        View ivRight = findViewById(R.id.home_right);
        View btnRight = findViewById(R.id.home_right_btn);
        // If either view is missing, nothing changes, so the two are never left out of step.
        if (ivRight == null || btnRight == null)
            return;
        // Only VISIBLE counts as shown. Icon VISIBLE gives icon GONE and button VISIBLE; an icon
        // INVISIBLE or GONE gives icon VISIBLE and button GONE, whatever the button's state was.
        boolean iconShown = ivRight.getVisibility() == View.VISIBLE;
        ivRight.setVisibility(iconShown ? View.GONE : View.VISIBLE);
        btnRight.setVisibility(iconShown ? View.VISIBLE : View.GONE);
    }

    /**
     * 回到初始状态：显示图标，隐藏文字按钮
     */
    public void setbackSate() {
        setRightVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * 右侧图标和文字按钮都隐藏
     */
    public void setRightInVisible() {
        setRightVisibility(View.GONE, View.GONE);
    }

    /**
     * Each view is handled on its own, so a layout with only one of the two still has that one
     * updated.
     */
    private void setRightVisibility(int iconVisibility, int btnVisibility) {
        View ivRight = findViewById(R.id.home_right);
        if (ivRight != null)
            ivRight.setVisibility(iconVisibility);
        View btnRight = findViewById(R.id.home_right_btn);
        if (btnRight != null)
            btnRight.setVisibility(btnVisibility);
    }
}
