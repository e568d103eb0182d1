package cn.com.pelrara.mobilepark;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.util.view.CustomProgressDialog;

import com.lidroid.xutils.BitmapUtils;

/**
 * 所有页面的基类：标题栏(title_bar)的操作、Toast、进度框。
 * onCreate 不设置布局，子类在 super.onCreate 之后自行 requestWindowFeature / setContentView。
 */
public class BaseActivity extends Activity {

    protected Context mContext;
    protected CustomProgressDialog pd;
    protected CustomProgressDialog notCancelPd;
    protected BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        bitmapUtils = new BitmapUtils(this);
    }

    @Override
    protected void onDestroy() {
        // 关闭仍在显示的进度框，避免窗口泄漏
        pd.dismiss();
        notCancelPd.dismiss();
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 标题栏返回键点击时调用 goBack
     */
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
            btnRight.setTag(Integer.valueOf(tag));
        }
    }
}
