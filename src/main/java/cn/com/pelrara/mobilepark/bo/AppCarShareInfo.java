/*
 * A serializable record that links a user to a shared car through the other user's id and phone
 * number, together with a car id and an int flag. The accessors pass values through unchanged.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class AppCarShareInfo implements Serializable {
    private static final long serialVersionUID = 7742887196037113604L;

    private int userID;

    /**
     * An int here, although AppCarShareMsg holds its shareUserID as a String.
     */
    private int shareUserID;

    private String shareTelNo;

    private int carid;

    /**
     * Defaults to 0 on a new object. The setter stores any int.
     */
    private int flag;

    public int getShareUserID() {
        return shareUserID;
    }

    public int getCarid() {
        return carid;
    }

    public String getShareTelNo() {
        return shareTelNo;
    }

    public int getUserID() {
        return userID;
    }

    public int getFlag() {
        return flag;
    }

    public void setShareUserID(int shareUserID) {
        this.shareUserID = shareUserID;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public void setShareTelNo(String shareTelNo) {
        this.shareTelNo = shareTelNo;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
