/*
 * Describes one member card held by a user at a car park. It holds the card and user IDs, card
 * code, holder name and phone, and two point balances as BigDecimal. It also holds creation and
 * expiry dates, enable and use flags, descriptive text and the list of deduction rules attached to
 * the card. The park name is passed through a StringUtil replacement on read. Every other getter
 * returns the stored value or reference unchanged.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class AppUserMemberCard implements Serializable {
    /**
     * Java serialization compares this value when reading; a change makes previously serialized
     * cards fail to load.
     */
    private static final long serialVersionUID = 532657362660484997L;

    /** 已到期 */
    public static final int ALREADY_EXPIRED = 1;
    /** 已作废 */
    public static final int ALREADY_DISABLED = 2;

    /**
     * 用户会员卡id
     */
    private int appMemberCardID;
    /**
     * 会员卡ID
     */
    private int memberCardID;
    /**
     * 用户ID
     */
    private int appUserID;
    /**
     * 卡号
     */
    private String cardCode;
    /**
     * 姓名
     */
    private String memberName;
    /**
     * 电话
     */
    private String phone;
    /**
     * 累积积分
     */
    private BigDecimal memberPoints;
    /**
     * 优惠券积分
     */
    private BigDecimal couponPoints;
    /**
     * 会员卡开通时间
     */
    private Date createTime;
    /**
     * 会员卡有效期截止日期
     */
    private Date validEndTime;
    /**
     * 有效性标识，3有效，4已过期，6已作废
     */
    private int enableFlag;
    /**
     * 会员卡名称
     */
    private String memberCardName;
    /**
     * 车场id
     */
    private int parkID;

    /**
     * 规则描述
     */
    private String ruleDesc;

    /**
     * 使用说明
     */
    private String useDesc;

    /**
     * 车场名称
     */
    private String parkName;

    /**
     * 	使用标识 0表示未使用,1表示使用
     */
    private int useFlag;

    /** 会员卡关联的抵用规则 */
    private List<AppMemberCardRule> memberCardRules;

    public int getParkID() {
        return parkID;
    }

    public void setParkID(int parkID) {
        this.parkID = parkID;
    }
    /**
     * ID of this user's card instance, distinct from memberCardID, which names the card type.
     */
    public int getAppMemberCardID() {
        return appMemberCardID;
    }

    public void setAppMemberCardID(int appMemberCardID) {
        this.appMemberCardID = appMemberCardID;
    }

    public int getMemberCardID() {
        return memberCardID;
    }

    public void setMemberCardID(int memberCardID) {
        this.memberCardID = memberCardID;
    }

    public int getAppUserID() {
        return appUserID;
    }

    public void setAppUserID(int appUserID) {
        this.appUserID = appUserID;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Null until set, so callers doing BigDecimal arithmetic on it must check for null first.
     */
    public BigDecimal getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(BigDecimal memberPoints) {
        this.memberPoints = memberPoints;
    }

    /**
     * Separate balance from memberPoints; it is also null until set.
     */
    public BigDecimal getCouponPoints() {
        return couponPoints;
    }

    public void setCouponPoints(BigDecimal couponPoints) {
        this.couponPoints = couponPoints;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Null until set, for example when the card type's validity mode puts no limit on it.
     */
    public Date getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(Date validEndTime) {
        this.validEndTime = validEndTime;
    }

    /**
     * Returns 0 until set, which is none of the documented codes (3 valid, 4 expired, 6 disabled).
     */
    public int getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getMemberCardName() {
        return memberCardName;
    }

    public void setMemberCardName(String memberCardName) {
        this.memberCardName = memberCardName;
    }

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

    /**
     * The stored name is passed through StringUtil.replaceTongTongOrLuluByOfficalTag, so the value
     * read may differ from the value set.
     */
    public String getParkName() {
        return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    /**
     * 0 means unused and 1 means used, per the field note; the value is 0 until set.
     */
    public int getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }

    /**
     * Null until setMemberCardRules is called, unlike AppMyCarParkInfo's list, which starts empty;
     * the list is returned by reference, so changes made by the caller affect this card.
     */
    public List<AppMemberCardRule> getMemberCardRules() {
        return memberCardRules;
    }

    public void setMemberCardRules(List<AppMemberCardRule> memberCardRules) {
        this.memberCardRules = memberCardRules;
    }
}
