/*
 * Lets the user edit the stored name. The field is prefilled from the cached user, and the trimmed
 * text is sent to the server. On a successful reply the cached user object gets the same name and
 * is saved back before the screen closes. A non-cancelable progress dialog covers the request, and
 * every callback path hides it.
 */
package cn.com.pelrara.mobilepark.login;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改姓名：提交到 /home/updateUserInfo，成功后更新本地保存的用户信息
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ModifyNickNameActivity.class.getSimpleName();

    private EditText etNickName;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.modify_nick_name);
        etNickName = (EditText) findViewById(R.id.et_nick_name);
        btnSave = (Button) findViewById(R.id.btn_save);
        setPageTitle("修改姓名");
        initGoBack();
        btnSave.setOnClickListener(this);
        // Prefills only when a cached user with a name exists; the cursor is then moved to the end
        // of the text so typing appends.
        if (UserConfig.getUser() != null && UserConfig.getUser().getUserName() != null) {
            etNickName.setText(UserConfig.getUser().getUserName());
            etNickName.setSelection(etNickName.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // Trimmed here, so "  abc  " is sent as "abc", and an all-space entry reaches the
            // empty check below as an empty string.
            modifyNickName(etNickName.getText().toString().trim());
        }
    }

    private void modifyNickName(final String userName) {
        // Returns before any request, so no dialog is shown for an empty name.
        if (StringUtil.isNullorSpace(userName)) {
            showToast("姓名不能为空");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        NetUtil.request(this, NetUrl.changePwdURL(), params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                notCancelPd.hide();
                if (result != null && result.isSuccess()) {
                    // Updates the cached copy instead of refetching it; if no user is cached, the
                    // server change still counts as a success and only the toast and finish
                    // follow.
                    UserBO user = UserConfig.getUser();
                    if (user != null) {
                        user.setUserName(userName);
                        UserConfig.setUser(user);
                    }
                    showToast("修改成功");
                    finish();
                } else {
                    // Falls back to a fixed failure text when the result or its message is null or
                    // empty.
                    showToast(result != null && result.getMessage() != null && !result.getMessage().isEmpty()
                            ? result.getMessage() : "修改失败");
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                notCancelPd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            @Override
            public void netCheckER() {
                // Hides the dialog on this third callback path as well, so no path leaves it
                // covering the screen.
                notCancelPd.hide();
            }
        });
    }

    @Override
    protected void onPause() {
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
