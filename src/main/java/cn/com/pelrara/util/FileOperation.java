/*
 * Small path-based file helpers: reading a file's modification date as text, and deleting a file.
 */
package cn.com.pelrara.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件操作
 */
public class FileOperation {
    /**
     * The file's date ("yyyy-MM-dd", from its last-modified time, which is when a cached file was
     * written); null when the file does not exist.
     */
    public static String getFileCreateTime(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        return new SimpleDateFormat(Format.DATA_FORMAT_YMD_EN.toString()).format(new Date(f.lastModified()));
    }

    public static boolean deleteFile(String path) {
        File f = new File(path);
        // False both when the file is missing and when the delete fails. exists() is checked
        // first, so delete() is never tried on a missing path.
        return f.exists() && f.delete();
    }
}
