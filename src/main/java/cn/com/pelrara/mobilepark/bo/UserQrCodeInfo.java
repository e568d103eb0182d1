/*
 * Content of a personal QR code: user id, name, phone number and plates. appUserID and userName
 * have setters only, and the plates list is stored and returned as the same reference.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 个人二维码内容
 */
public class UserQrCodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int appUserID;
    private String userName;
    private String telNO;
    private List<String> plates;

    /**
     * Write-only here, as is userName: neither has a getter in this class.
     */
    public void setAppUserID(int appUserID) {
        this.appUserID = appUserID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelNO() {
        return telNO;
    }

    public void setTelNO(String telNO) {
        this.telNO = telNO;
    }

    public List<String> getPlates() {
        return plates;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in getPlates.
     */
    public void setPlates(List<String> plates) {
        this.plates = plates;
    }
}
