/*
 * A serializable description of one member card rule. It holds an id, a type, an enable flag, a
 * parameter string, a name, a free flag, a points value, a deduction type and a value. The setters
 * come before the field declarations. Every accessor stores or returns its field unchanged, and
 * the boolean uses the isFree naming.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class AppMemberCardRule implements Serializable
{
	public void setValue(double value)
	{
		this.value = value;
	}

	public void setRuleID(int ruleID)
	{
		this.ruleID = ruleID;
	}

	public void setRuleType(int ruleType)
	{
		this.ruleType = ruleType;
	}

	public void setEnableFlag(int enableFlag)
	{
		this.enableFlag = enableFlag;
	}

	public void setParam(String param)
	{
		this.param = param;
	}

	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}

	public void setFree(boolean free)
	{
		this.free = free;
	}

	public void setPoints(double points)
	{
		this.points = points;
	}

	public void setDeductionType(int deductionType)
	{
		this.deductionType = deductionType;
	}

	/**
	 * A fixed version id keeps the serialized form compatible across builds while the fields do
	 * not change incompatibly.
	 */
	private static final long serialVersionUID = 5743439529455019104L;

	private int ruleID;

	private int ruleType;

	/**
	 * The enable flag is an int that defaults to 0, while free is a real boolean. The two flags
	 * use different types.
	 */
	private int enableFlag;

	/**
	 * Stored as a raw string and never parsed here.
	 */
	private String param;

	private String ruleName;

	private boolean free;

	/**
	 * Both points and value are doubles, so whole numbers come back with a fractional part: for
	 * example, setPoints(5) returns 5.0.
	 */
	private double points;

	private int deductionType;

	private double value;

	public double getValue()
	{
		return value;
	}

	public int getRuleID()
	{
		return ruleID;
	}

	public int getRuleType()
	{
		return ruleType;
	}

	public int getEnableFlag()
	{
		return enableFlag;
	}

	public String getParam()
	{
		return param;
	}

	public String getRuleName()
	{
		return ruleName;
	}

	public boolean isFree()
	{
		return free;
	}

	public double getPoints()
	{
		return points;
	}

	public int getDeductionType()
	{
		return deductionType;
	}

}
