/*
 * Serializable visitor message holding a visitor ID and time, an event type, the park, and the
 * message text, title and time, all read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 访客消息
 */
public class AppVisitorMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private int visitorID;
    /**
     * visitorTime and msgTime are separate Date fields, and each getter returns its stored
     * reference uncopied.
     */
    private Date visitorTime;
    /**
     * Only 0 has a stated meaning, and an unset int also reads as 0, so an unset type cannot be
     * told apart from entry.
     */
    private int type;// 0:进场
    private int parkID;
    private String parkName;
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public int getVisitorID() {
        return visitorID;
    }

    public Date getVisitorTime() {
        return visitorTime;
    }

    public int getType() {
        return type;
    }

    public int getParkID() {
        return parkID;
    }

    public String getParkName() {
        return parkName;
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
