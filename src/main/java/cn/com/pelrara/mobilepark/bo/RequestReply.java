/*
 * Read-only record of one help request or complaint together with its reply. The request fields
 * and the reply fields are independent of each other, and state is the only field here that says
 * whether a reply exists.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 求助/投诉及回复
 */
public class RequestReply implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String plate;
    private String replyContent;
    private Date requestTime;
    private Date replyTime;
    private int state;// 1:已回复

    public String getContent() {
        return content;
    }

    public String getPlate() {
        return plate;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public Date getReplyTime() {
        return replyTime;
    }

    public int getState() {
        return state;
    }
}
