/*
 * Describes one member card rule: its identifiers, rule type, parameter string, deduction type,
 * points, enable flag and linked discount, plus a position and a selection flag. All members are
 * plain fields behind getters and setters.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.math.BigDecimal;

public class MemberCardRule implements Serializable {
	private static final long serialVersionUID = 5610710952997095342L;
	private int pos;
	private int ruleID;
	private int memberCardID;
	private int ruleType;
	/**
	 * Kept as an unparsed string; any reading of it by rule type happens outside this class.
	 */
	private String param;
	private int deductionType;
	/**
	 * points and discountValue are BigDecimal with no default, so both are null until set.
	 */
	private BigDecimal points;
	private int enableFlag;
	private int discountID;
	private String discountName;
	private BigDecimal discountValue;
	
	/**
	 * Starts false, so a newly built rule is unselected until setSelect(true). The accessors are
	 * isSelect and setSelect, so bean tools see a property named select, not isSelect.
	 */
	private boolean isSelect =false;
	
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public int getRuleID() {
		return ruleID;
	}
	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}
	public int getMemberCardID() {
		return memberCardID;
	}
	public void setMemberCardID(int memberCardID) {
		this.memberCardID = memberCardID;
	}
	public int getRuleType() {
		return ruleType;
	}
	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public int getDeductionType() {
		return deductionType;
	}
	public void setDeductionType(int deductionType) {
		this.deductionType = deductionType;
	}
	public BigDecimal getPoints() {
		return points;
	}
	public void setPoints(BigDecimal points) {
		this.points = points;
	}
	public int getEnableFlag() {
		return enableFlag;
	}
	public void setEnableFlag(int enableFlag) {
		this.enableFlag = enableFlag;
	}
	public int getDiscountID() {
		return discountID;
	}
	public void setDiscountID(int discountID) {
		this.discountID = discountID;
	}
	public String getDiscountName() {
		return discountName;
	}
	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}
	public BigDecimal getDiscountValue() {
		return discountValue;
	}
	public void setDiscountValue(BigDecimal discountValue) {
		this.discountValue = discountValue;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
