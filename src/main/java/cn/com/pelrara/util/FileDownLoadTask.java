/*
 * Downloads one URL to a local file on a background thread and reports the outcome on the UI
 * thread through up to three optional listeners. execute must receive the URL first and the target
 * path second. doInBackground returns true only when the server answered 200 and the body was
 * fully written. onPreExecute calls loadPre before the work starts. onPostExecute calls loadAfter,
 * then either the success or the fail listener, passing the view stored at construction. Set
 * listeners before execute, because onPreExecute runs inside that call.
 */
package cn.com.pelrara.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件：execute(url, 本地路径)。结束后按结果回调，回调参数为构造时传入的 view。
 */
public class FileDownLoadTask extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = "FileDownLoadTask";
    /**
     * The view handed back to the success or fail listener; the task only passes it along.
     */
    private final View view;
    private OnDownloadFailListener onDownloadFailListener;
    private OnDownloadSuccessListener onDownloadSuccessListener;
    private OnDownLoadListener onDownLoadListener;

    public FileDownLoadTask(Context context, View view) {
        this.view = view;
    }

    public void setOnDownloadFailListener(OnDownloadFailListener l) {
        onDownloadFailListener = l;
    }

    public void setOnDownloadSuccessListener(OnDownloadSuccessListener l) {
        onDownloadSuccessListener = l;
    }

    public void setOnDownLoadListener(OnDownLoadListener l) {
        onDownLoadListener = l;
    }

    /**
     * Runs on the UI thread inside execute, before doInBackground starts.
     */
    @Override
    protected void onPreExecute() {
        if (onDownLoadListener != null) {
            onDownLoadListener.loadPre();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, for example 404 or 206, counts as failure and writes no
            // file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            try {
                // save2File leaves the stream open, so it is closed here even when writing throws.
                FileUtil.save2File(in, params[1]);
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "download " + params[0], e);
            return false;
        } finally {
            // conn stays null when the URL cannot be built or opened, hence the check.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean succeed) {
        // loadAfter runs on every outcome, before the success or fail listener.
        if (onDownLoadListener != null) {
            onDownLoadListener.loadAfter(succeed);
        }
        if (succeed) {
            if (onDownloadSuccessListener != null) {
                onDownloadSuccessListener.doWhenDownloadSuccess(view);
            }
        } else if (onDownloadFailListener != null) {
            onDownloadFailListener.doWhenDownloadFail(view);
        }
    }

    public interface OnDownloadFailListener {
        void doWhenDownloadFail(View v);
    }

    public interface OnDownloadSuccessListener {
        void doWhenDownloadSuccess(View v);
    }

    public interface OnDownLoadListener {
        void loadPre();

        void loadAfter(boolean succeed);
    }
}
