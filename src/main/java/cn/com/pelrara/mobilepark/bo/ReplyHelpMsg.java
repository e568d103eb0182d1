/*
 * Read-only reply to a help request, with a title, body and time. requestType is a raw int that
 * nothing here interprets.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 求助回复消息
 */
public class ReplyHelpMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private int requestType;
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public int getRequestType() {
        return requestType;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public Date getMsgTime() {
        return msgTime;
    }
}
