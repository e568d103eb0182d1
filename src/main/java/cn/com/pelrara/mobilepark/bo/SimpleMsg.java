/*
 * Read-only plain message made of a title, content and time. It has no park, plate or id field.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 普通消息
 */
public class SimpleMsg implements Serializable {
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
