/*
 * Holds one park's delayed-charging rule: the park, the rule's ID, name and text content, and its
 * charge mode, all through plain setters and getters.
 */
package cn.com.pelrara.mobilepark.bo;

/*
 * 延时收费规则
 */
public class DelayRule {

	private int parkID;
	/**
	 * The default of 0 matches neither listed mode, so a rule whose charge type was never set can
	 * be detected.
	 */
	private int chargeType; //1 按半天收费；2 按全天收费
	private int ruleID;
	private String ruleName;
	private String content;

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public void setRuleID(int ruleID) {
		this.ruleID = ruleID;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getParkID() {
		return parkID;
	}

	public int getChargeType() {
		return chargeType;
	}

	public int getRuleID() {
		return ruleID;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getContent() {
		return content;
	}

}
