/*
 * Holds one car-sharing message: the two user ids, the plate, a title, the content and a time. All
 * accessors pass values through unchanged. The class does not implement Serializable.
 */
package cn.com.pelrara.mobilepark.bo;

import java.util.Date;

public class AppCarShareMsg {
    private int userID;

    /**
     * A String here, while userID is an int. Comparing it with an int id, such as
     * AppCarShareInfo's, requires a conversion.
     */
    private String shareUserID;

    private String plate;

    private String msgTitle;

    private String msgContent;

    /**
     * The Date is stored and returned by reference, so changes made through either side show up in
     * the other.
     */
    private  Date msgTime;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getShareUserID() {
        return shareUserID;
    }

    public void setShareUserID(String shareUserID) {
        this.shareUserID = shareUserID;
    }

    public Date getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Date msgTime) {
        this.msgTime = msgTime;
    }
}
