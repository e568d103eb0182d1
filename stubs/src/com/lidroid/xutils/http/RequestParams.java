// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http): the text and file fields of a request body.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    final Map<String, String> texts = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public void addBodyParameter(String name, String value) {
        texts.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    /**
     * Used by HttpUtils_2 (not in the SDK). The body: multipart/form-data when there are files, else a URL-encoded form. Writes the bytes to out and
     * returns the Content-Type.
     */
    public String writeBody(ByteArrayOutputStream out) throws IOException {
        if (files.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : texts.entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            out.write(sb.toString().getBytes("UTF-8"));
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
        String boundary = "----xutils" + Long.toHexString(System.nanoTime());
        for (Map.Entry<String, String> e : texts.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(e.getValue().toPath()));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return "multipart/form-data; boundary=" + boundary;
    }
}
