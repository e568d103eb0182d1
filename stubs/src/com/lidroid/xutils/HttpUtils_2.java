// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), under the name the code gives it, HttpUtils_2: sends the
// request by HttpURLConnection on a background thread (the body from RequestParams: multipart with files, else a
// URL-encoded form) and reports onStart, onLoading, then onSuccess / onFailure on the main thread. download saves
// the answer to a file the same way.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils_2 {
    private static final int TIMEOUT = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void send(final HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callback) {
        run(callback, new Call<String>() {
            public ResponseInfo<String> call() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod(method.name());
                    if (params != null && method != HttpMethod.GET) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        conn.setRequestProperty("Content-Type", params.writeBody(body));
                        conn.setDoOutput(true);
                        conn.setFixedLengthStreamingMode(body.size());
                        byte[] bytes = body.toByteArray();
                        OutputStream out = conn.getOutputStream();
                        for (int off = 0; off < bytes.length; off += 8192) {
                            out.write(bytes, off, Math.min(8192, bytes.length - off));
                            loading(callback, bytes.length, Math.min(off + 8192, bytes.length), true);
                        }
                        out.close();
                    }
                    ByteArrayOutputStream result = new ByteArrayOutputStream();
                    int status = receive(conn, result, callback);
                    return new ResponseInfo<String>(status, result.toString("UTF-8"));
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callback) {
        run(callback, new Call<File>() {
            public ResponseInfo<File> call() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                File file = new File(target);
                try {
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    int status;
                    try {
                        status = receive(conn, out, callback);
                    } finally {
                        out.close();
                    }
                    return new ResponseInfo<File>(status, file);
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    private interface Call<T> {
        ResponseInfo<T> call() throws Exception;
    }

    private <T> void run(final RequestCallBack<T> callback, final Call<T> call) {
        handler.post(new Runnable() {
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            public void run() {
                try {
                    final ResponseInfo<T> info = call.call();
                    handler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    fail(callback, e);
                } catch (final Exception e) {
                    fail(callback, new HttpException(e));
                }
            }
        }, "HttpUtils").start();
    }

    private void fail(final RequestCallBack<?> callback, final HttpException e) {
        handler.post(new Runnable() {
            public void run() {
                callback.onFailure(e, e.getMessage());
            }
        });
    }

    /** Copies the answer to out, reporting progress; a status of 300 or more fails with that status. */
    private int receive(HttpURLConnection conn, OutputStream out, RequestCallBack<?> callback) throws Exception {
        int status = conn.getResponseCode();
        if (status >= 300) {
            throw new HttpException(status, conn.getResponseMessage());
        }
        long total = conn.getContentLengthLong();
        long current = 0;
        InputStream in = conn.getInputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                current += n;
                loading(callback, total, current, false);
            }
        } finally {
            in.close();
        }
        return status;
    }

    private void loading(final RequestCallBack<?> callback, final long total, final long current, final boolean up) {
        handler.post(new Runnable() {
            public void run() {
                callback.onLoading(total, current, up);
            }
        });
    }
}
