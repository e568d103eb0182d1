/*
 * Receives download-completion broadcasts and ignores all but the download whose ID was stored
 * through setDownLoadID. When that download succeeded, it opens the system installer on the
 * downloaded file. The stored ID is a static shared by all instances, so the code that enqueues
 * the download must set it before the broadcast arrives.
 */
package cn.com.pelrara.mobilepark.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 新版本安装包下载完成（DownloadManager 的下载完成广播，且是记下的那个下载）后打开安装界面。
 */
public class ApkDownloadComplete extends BroadcastReceiver {
    /**
     * -1 means no download is recorded; it equals the default used when the broadcast lacks an ID,
     * which is why that case is rejected separately below.
     */
    private static long downLoadID = -1;

    public static void setDownLoadID(long id) {
        downLoadID = id;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) || id == -1 || id != downLoadID) {
            return;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        try {
            // Only a successful download is installed; a missing row or any other status is
            // ignored.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    installApk(context, new File(Uri.parse(localUri).getPath()));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** 打开系统安装界面；Android 7 起经本应用的 FileProvider（authority 为 包名.fileprovider）交出文件 */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context here may belong to a receiver rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below VERSION_CODES.N a plain file URI can be handed to the installer directly.
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
