/*
 * Keeps one app-wide dialog that shows the latest navigation event. A guide screen calls getDialog
 * with its own context and then showDialog. Each event then rewrites the dialog's text, and
 * disposeDialog drops both references. Before getDialog or after disposeDialog, showing and
 * updating do nothing.
 */
package cn.com.pelrara.mobilepark.park;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 导航过程中的事件提示框（单例）：引导页创建并显示它，每个导航事件更新其中的文字。
 */
public class EventHandler {
    private static final EventHandler instance = new EventHandler();
    private Dialog dialog;
    private TextView tvEvent;

    public static EventHandler getInstance() {
        return instance;
    }

    /** 为当前引导页建立提示框 */
    public void getDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setTitle("导航事件");
        dialog.setCancelable(true);
        tvEvent = new TextView(context);
        // Converts 16 dp to pixels, for example 32 px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tvEvent.setPadding(pad, pad, pad, pad);
        tvEvent.setText("等待导航事件...");
        dialog.setContentView(tvEvent);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void handleNaviEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        if (tvEvent == null) {
            return;
        }
        // Example: event 3 with args 1 and 0 gives "事件类型：3\n参数：1，0", followed by one line per
        // bundle key.
        StringBuilder text = new StringBuilder("事件类型：").append(eventType)
                .append("\n参数：").append(arg1).append("，").append(arg2);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                text.append('\n').append(key).append("：").append(bundle.get(key));
            }
        }
        tvEvent.setText(text);
    }

    /** 引导页销毁时释放提示框 */
    public void disposeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing both fields stops the shared singleton from keeping the closed screen's context
        // alive.
        dialog = null;
        tvEvent = null;
    }
}
