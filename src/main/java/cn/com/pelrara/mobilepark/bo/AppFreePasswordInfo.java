/*
 * A serializable holder for one password-free payment setting of an app user. It stores the type
 * id and type name, a record id, a protocol string, a payer id, an invalid flag and extra text.
 * The only constructor takes no arguments, so every field starts at 0 or null until a setter runs.
 * Accessors pass values through unchanged.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class AppFreePasswordInfo implements Serializable
{
	private int freePasswordType;
	private String freePasswordTypeName;
	private int freepasswordinfoid;
	private String protocal;
	/**
	 * The payer id is a String, while appUserID is an int, so the two cannot be compared directly.
	 */
	private String payuserid;
	/**
	 * A plain int flag that defaults to 0. The setter accepts any value.
	 */
	private int invalid;
	/**
	 * Free-form text that is stored and returned as given, without parsing.
	 */
	private String extra;

	private int appUserID;

	/**
	 * 构造函数
	 */
	public AppFreePasswordInfo()
	{
	}

	public int getFreePasswordType()
	{
		return freePasswordType;
	}

	public void setFreePasswordType(int freePasswordType)
	{
		this.freePasswordType = freePasswordType;
	}

	public String getFreePasswordTypeName()
	{
		return freePasswordTypeName;
	}

	public void setFreePasswordTypeName(String freePasswordTypeName)
	{
		this.freePasswordTypeName = freePasswordTypeName;
	}

	public int getFreepasswordinfoid()
	{
		return freepasswordinfoid;
	}

	public void setFreepasswordinfoid(int freepasswordinfoid)
	{
		this.freepasswordinfoid = freepasswordinfoid;
	}

	public String getProtocal()
	{
		return protocal;
	}

	public void setProtocal(String protocal)
	{
		this.protocal = protocal;
	}

	public String getPayuserid()
	{
		return payuserid;
	}

	public void setPayuserid(String payuserid)
	{
		this.payuserid = payuserid;
	}

	public int getInvalid()
	{
		return invalid;
	}

	public void setInvalid(int invalid)
	{
		this.invalid = invalid;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public int getAppUserID()
	{
		return appUserID;
	}

	public void setAppUserID(int appUserID)
	{
		this.appUserID = appUserID;
	}

}
