/*
 * Saves photos as JPEG files in a pic folder under the app's file path. This is a different class
 * from cn.com.pelrara.util.FileUtil despite the shared name.
 */
package cn.com.pelrara.util.camera;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.com.pelrara.mobilepark.constance.Constant;

/**
 * 照片文件：图片目录和保存位图。
 */
public class FileUtil {

    /** 图片目录（不存在则建立），以 "/" 结尾 */
    public static String initPath_pic() {
        String path = Constant.FILE_PATH + "/pic/";
        // mkdirs also creates missing parents and does nothing when the folder already exists.
        new File(path).mkdirs();
        return path;
    }

    /** 存成 图片目录/name.jpg，返回路径；失败返回 null */
    public static String saveBitmap(Bitmap bitmap, String name) {
        String path = initPath_pic() + name + ".jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality is 90 of 100. try-with-resources closes the file whether or not compress
            // succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
