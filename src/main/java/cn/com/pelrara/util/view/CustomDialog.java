/*
 * Adds nothing to Dialog; it only forwards the Context.
 */
package cn.com.pelrara.util.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用对话框（目前只被持有和关闭）。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
