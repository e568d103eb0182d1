/*
 * Base for fragments whose host switches them through FragmentSwitchListoner and passes broadcasts
 * and refresh requests to the abstract handlers.
 */
package cn.com.pelrara.mobilepark;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 地图页(MapActivity)中 Fragment 的基类。宿主通过 FragmentSwitchListoner 处理新建/返回，
 * 并把收到的广播交给每个 Fragment 的 handleFragment。
 */
public abstract class BaseFragment extends Fragment {

    public interface FragmentSwitchListoner {
        void onNew(BaseFragment fragment, Class<? extends BaseFragment> fragmentClass, Bundle bundle);

        void onBack(BaseFragment fragment);

        void onHandleParent(Bundle bundle);
    }

    /**
     * Null until setFsListener is called.
     */
    protected FragmentSwitchListoner fsListener;
    protected String title;

    public void setFsListener(FragmentSwitchListoner l) {
        this.fsListener = l;
    }

    /**
     * 只保存标题(构造时即调用，此时还没有视图)
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getActivity() is null once the fragment is detached, so the toast is skipped instead of
     * being built with a null context.
     */
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理宿主转来的广播
     */
    public abstract void handleFragment(Intent intent);

    /**
     * 刷新界面
     */
    public abstract void handleRereshView();
}
