/*
 * Rules screen for visitor registration. onCreate inflates the layout, sets the title and binds
 * the single OK button, whose click finishes the activity; onResume and onPause report the page to
 * MobclickAgent.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 访客登记须知：显示登记规则，点确定关闭
 */
public class VisitorRigistRuleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VisitorRigistRuleActivity.class.getSimpleName();

    @BindView(R.id.btn_ok)
    Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.visitor_rigist_rule);
        ButterKnife.bind(this);
        setPageTitle("访客登记须知");
        initGoBack();
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Page end is reported before super.onPause, the reverse of onResume, where page start
        // follows super.onResume.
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
}
