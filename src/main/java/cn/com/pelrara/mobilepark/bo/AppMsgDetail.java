/*
 * Serializable title and URL pair for a message detail link; both are read-only because no setters
 * exist.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 消息详情链接
 */
public class AppMsgDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
