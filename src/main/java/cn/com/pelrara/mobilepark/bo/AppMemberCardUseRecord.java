/*
 * Holds one record of a member card being used against a deduction rule: which card and rule, when
 * it happened, the deduction kind and amount, and the points involved, plus discount and user
 * details. It is a plain serializable bean whose fields start at Java defaults (0, 0.0 or null)
 * and change only through the setters, none of which checks its argument.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * @description 会员卡使用记录
 */
public class AppMemberCardUseRecord implements Serializable {
    /**
     * Java serialization compares this value when reading an instance back, and a mismatch rejects
     * the stream, so it must stay fixed while stored or sent data is still expected to load.
     */
    private static final long serialVersionUID = 485163596727090037L;

    /**
     * Identifier of this usage record; it is 0 until setLogID is called.
     */
    private int logID;
    /** 会员卡ID */
    private int appMemberCardID;
    /** 抵用规则ID */
    private int ruleID;
    /** 抵用规则类型 */
    private int ruleType;
    /** 使用时间 */
    private Date useTime;
    /** 抵扣类型 */
    private int deductionType;
    /** 抵扣额度 */
    private double deductionPoints;
    /** 积分点数 */
    private double points;

    /**
     * Name and code of the discount tied to this use; both stay null unless their setters are
     * called.
     */
    private String discountName;
    /**
     * User who made the use; 0 until set.
     */
    private int appUserID;
    /**
     * Free-text note stored as given, including null.
     */
    private String remark;
    private String discountCode;

    public void setDiscountCode(String discountCode){
        this.discountCode = discountCode;
    }
    public void setDiscountName(String discountName){
        this.discountName = discountName;
    }
    public void setAppUserID(int appUserID){
        this.appUserID = appUserID;
    }
    public void setRemark(String remark){
        this.remark = remark;
    }

    public void setLogID(int logID) {
        this.logID = logID;
    }

    public void setAppMemberCardID(int appMemberCardID) {
        this.appMemberCardID = appMemberCardID;
    }

    public void setRuleID(int ruleID) {
        this.ruleID = ruleID;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setUseTime(Date useTime) {
        this.useTime = useTime;
    }

    public void setDeductionType(int deductionType) {
        this.deductionType = deductionType;
    }

    public void setDeductionPoints(double deductionPoints) {
        this.deductionPoints = deductionPoints;
    }

    public void setPoints(double points) {
        this.points = points;
    }
    /**
     * Returns the stored code unchanged, or null if setDiscountCode was never called.
     */
    public String getDiscountCode(){return discountCode;}
    public String getDiscountName(){return discountName;}

    public int getAppUserID() {
        return appUserID;
    }

    public String getRemark() {
        return remark;
    }

    public int getLogID() {
        return logID;
    }

    public int getAppMemberCardID() {
        return appMemberCardID;
    }

    public int getRuleID() {
        return ruleID;
    }

    public int getRuleType() {
        return ruleType;
    }

    public Date getUseTime() {
        return useTime;
    }

    public int getDeductionType() {
        return deductionType;
    }

    /**
     * The amount deducted is a double, so sums of many records can pick up binary rounding error.
     */
    public double getDeductionPoints() {
        return deductionPoints;
    }

    public double getPoints() {
        return points;
    }
}
