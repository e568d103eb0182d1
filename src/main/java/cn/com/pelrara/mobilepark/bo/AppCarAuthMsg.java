/*
 * Serializable message about a car's certification result, holding a state, text, title and time,
 * all read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 车辆认证结果消息
 */
public class AppCarAuthMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only the value 1 has a stated meaning; this class does not interpret any other value.
     */
    private int certificateState;// 1:认证通过
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public int getCertificateState() {
        return certificateState;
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
