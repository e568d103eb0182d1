/*
 * Holds phone and plate validation patterns as plain strings, plus an in-development flag. Nothing
 * here compiles or checks the patterns, so a malformed one fails only where a caller compiles it.
 */
package cn.com.pelrara.mobilepark.bo;

public class RegExpInfo
{
    // 电话号码验证的正则表达式
	private String telNumberRegExp;
	// 车牌验证的正则表达式
	private String plateNumberRegExp;
	// 某些功能是否正在开发中
	private boolean someFuncDeveloping;
	public String getTelNumberRegExp()
	{
		return telNumberRegExp;
	}
	public void setTelNumberRegExp(String telNumberRegExp)
	{
		this.telNumberRegExp = telNumberRegExp;
	}
	public String getPlateNumberRegExp()
	{
		return plateNumberRegExp;
	}
	public void setPlateNumberRegExp(String plateNumberRegExp)
	{
		this.plateNumberRegExp = plateNumberRegExp;
	}
	public boolean isSomeFuncDeveloping()
	{
		return someFuncDeveloping;
	}
	public void setSomeFuncDeveloping(boolean someFuncDeveloping)
	{
		this.someFuncDeveloping = someFuncDeveloping;
	}
}
