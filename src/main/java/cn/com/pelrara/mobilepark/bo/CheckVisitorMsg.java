/*
 * Serializable visitor-verification message holding a coordinate pair and the message text, title
 * and time, all read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 访客核实消息
 */
public class CheckVisitorMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both coordinates default to 0.0 when unset, and that value cannot be told apart from a real
     * zero position.
     */
    private double coordinateX;
    private double coordinateY;
    private String msg;// 消息内容
    private String msgTitle;// 消息标题
    private Date msgTime;// 消息时间

    public double getCoordinateX() {
        return coordinateX;
    }

    public double getCoordinateY() {
        return coordinateY;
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
