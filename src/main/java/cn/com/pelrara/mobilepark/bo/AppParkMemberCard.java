/*
 * Describes a member-card type that a car park issues: its ID, name, park, rule and usage text,
 * enable flag and validity mode. It is a plain serializable bean, and every field starts at 0 or
 * null.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class AppParkMemberCard implements Serializable {
    private static final long serialVersionUID = -1851375816522258901L;

    private int memberCardID;
    private String memberCardName;
    private int parkID;
    private String ruleDesc;
    private String useDesc;
    /**
     * Enable flag stored as given; the class defines no constants for its values.
     */
    private int enableFlag;
    /**
     * Defaults to 0, which per its note means the card's own data decides how long it is valid.
     */
    private int validType;//0有效期由卡信息决定1：无有效期限制

    public int getMemberCardID() {
        return memberCardID;
    }

    public void setMemberCardID(int memberCardID) {
        this.memberCardID = memberCardID;
    }

    public String getMemberCardName() {
        return memberCardName;
    }

    public void setMemberCardName(String memberCardName) {
        this.memberCardName = memberCardName;
    }

    public int getParkID() {
        return parkID;
    }

    public void setParkID(int parkID) {
        this.parkID = parkID;
    }

    /**
     * Rule description text shown as given; null until set.
     */
    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public String getUseDesc() {
        return useDesc;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public int getValidType() {
        return validType;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }

    /**
     * Returns 0 until setEnableFlag is called.
     */
    public int getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }
}
