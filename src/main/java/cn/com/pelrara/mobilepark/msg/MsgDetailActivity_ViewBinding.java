/*
 * Looks up each annotated view of MsgDetailActivity by id, assigns it to the matching field, and
 * clears the fields again on unbind. The one-argument constructor binds against the activity's
 * decor view; the two-argument one binds against any given root. findRequiredViewAsType fails when
 * a view is missing or of another type, so the layout must hold all eleven ids with these view
 * types.
 */
package cn.com.pelrara.mobilepark.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class MsgDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private MsgDetailActivity target;

    @UiThread
    public MsgDetailActivity_ViewBinding(MsgDetailActivity target) {
        // The decor view is the window's root, so every view added through setContentView lies
        // beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgDetailActivity_ViewBinding(MsgDetailActivity target, View source) {
        this.target = target;

        target.wv_content = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv_content'", WebView.class);
        target.ll_weixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'll_weixin'", LinearLayout.class);
        target.ll_pengyouquan = Utils.findRequiredViewAsType(source, R.id.ll_pengyouquan, "field 'll_pengyouquan'", LinearLayout.class);
        target.ll_sina = Utils.findRequiredViewAsType(source, R.id.ll_sina, "field 'll_sina'", LinearLayout.class);
        target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
        target.ll_kongjian = Utils.findRequiredViewAsType(source, R.id.ll_kongjian, "field 'll_kongjian'", LinearLayout.class);
        target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.rl_detail_share = Utils.findRequiredViewAsType(source, R.id.rl_detail_share, "field 'rl_detail_share'", RelativeLayout.class);
        target.ib_msg_close = Utils.findRequiredViewAsType(source, R.id.ib_msg_close, "field 'ib_msg_close'", ImageButton.class);
        target.pb_webview = Utils.findRequiredViewAsType(source, R.id.pb_webview, "field 'pb_webview'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity no longer holds its views; any later use of these fields in the
        // activity would hit null.
        target.wv_content = null;
        target.ll_weixin = null;
        target.ll_pengyouquan = null;
        target.ll_sina = null;
        target.ll_qq = null;
        target.ll_kongjian = null;
        target.ll_link = null;
        target.iv_close = null;
        target.rl_detail_share = null;
        target.ib_msg_close = null;
        target.pb_webview = null;
    }
}
