/*
 * Shows modal alert dialogs from any Context: a plain notice with one OK button, and a confirm
 * dialog with OK and Cancel.
 */
package cn.com.pelrara.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框 / 确认框
 */
public class MessageBox {
    public static void showMessage(Context c, String msg) {
        // Uses the default title "提示".
        showMessage(c, "提示", msg);
    }

    public static void showMessage(Context c, String title, String msg) {
        // With a null listener, tapping the button just closes the dialog.
        new AlertDialog.Builder(c).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * 确认框：onOk 为"确定"，onCancel 为"取消"。不能点外部或返回键关闭，所以总会走其中一个回调。
     */
    public static void showMessage(Context c, String msg, DialogInterface.OnClickListener onOk,
                                   DialogInterface.OnClickListener onCancel) {
        // Either listener may be null; the matching button then only closes the dialog.
        new AlertDialog.Builder(c).setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", onOk).setNegativeButton("取消", onCancel).show();
    }
}
