/*
 * Keeps photo file paths in the SharedPrefTool store "SP_CAR_CERTIFICATE" under caller-chosen
 * keys, and builds per-type folders under Constant.FILE_PATH/carowner. delPhoto removes both the
 * stored path and the file it points to.
 */
package cn.com.pelrara.mobilepark.certificate;

import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.util.FileOperation;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

import java.io.File;

/**
 * 机动车认证相关工具类
 */

public class CarCertificateUtil {
    private static final String TAG = "CarCertificateUtil";
    /**
     * 获取认证图片所在目录，不存在时创建
     *
     * @param type 类型
     * @return 路径
     */
    public static String getFilePath(String type) {
        // For type "a" this yields Constant.FILE_PATH followed by "/carowner/a".
        String path = Constant.FILE_PATH + "/carowner/" + type;
        File filedir = new File(path);
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        return path;
    }

    public static void savePhoto(String key, String value) {
        SharedPrefTool.setValue("SP_CAR_CERTIFICATE", key, value);
    }

    public static void delPhoto(String key) {
        String photo = getPhoto(key);
        // A file is deleted only when a non-empty path is stored; the key is removed from the
        // store either way.
        if (photo != null && photo.length() > 0)
            FileOperation.deleteFile(photo);
        SharedPrefTool.deleteValue("SP_CAR_CERTIFICATE", key);
    }

    public static String getPhoto(String key) {
        // Returns null when nothing is stored under the key.
        return SharedPrefTool.getValue("SP_CAR_CERTIFICATE", key, null);
    }
}
