/*
 * Serializable app version record holding a name, download URL, file size and release notes, all
 * read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 应用版本
 */
public class AppVersion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String versionName;
    private String downloadUrl;// 下载地址
    /**
     * A double, so fractional sizes such as 12.5 fit; it defaults to 0.0 if unset.
     */
    private double fileSize;// 文件大小（M）
    private String remark;// 更新说明

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public double getFileSize() {
        return fileSize;
    }

    public String getRemark() {
        return remark;
    }
}
