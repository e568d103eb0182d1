/*
 * Builds a title-less loading dialog in code: a translucent rounded panel holding a spinner and an
 * optional message line. setMessage updates the text, and the show overloads set the text, and
 * optionally cancelability, before showing.
 */
package cn.com.pelrara.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局“加载中”对话框：转圈加提示文字，界面用代码搭建。
 */
public class CustomProgressDialog extends Dialog {
    /**
     * Hidden when the message is empty, so the dialog can show a spinner alone.
     */
    private final TextView tvMessage;

    public CustomProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, which installs the window decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are written in dp and scaled by density: at density 2, pad is 32 px and the corner
        // radius 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setPadding(0, pad / 2, 0, 0);
        root.addView(tvMessage);
        setContentView(root);
        if (getWindow() != null) {
            // The default dialog window background would draw a frame behind the rounded panel; a
            // transparent one leaves only the panel visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside do not close it. The back key still does unless show(msg, false) was used.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
        tvMessage.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** 显示并设置提示文字，可否取消保持原设置 */
    public void show(String msg) {
        setMessage(msg);
        show();
    }

    /** cancelable 为 false 时用户不能取消 */
    public void show(String msg, boolean cancelable) {
        setCancelable(cancelable);
        show(msg);
    }
}
