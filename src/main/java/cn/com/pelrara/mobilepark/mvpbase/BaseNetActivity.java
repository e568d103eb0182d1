/*
 * Base activity for network screens. It holds one mutable request-parameter map and maps the view
 * calls for progress and toasts onto the inherited dialog and context.
 */
package cn.com.pelrara.mobilepark.mvpbase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNetActivity extends BaseActivity {

    @NonNull
    public Map<String, String> params = new HashMap<>();

    public void showPd() {
        pd.show();
    }

    public void hidePd() {
        pd.dismiss();
    }

    @Override
    public void showToast(@Nullable String msg) {
        // A null message shows nothing rather than an empty toast.
        if (msg != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }


    protected abstract Map<String, String> initParams();
}
