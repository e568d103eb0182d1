/*
 * Read-only notification made of a title, content and time. Its fields have the same shape as
 * SimpleMsg's.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 路路通通知
 */
public class SimpleLuLuMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private Date msgTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getMsgTime() {
        return msgTime;
    }
}
