/*
 * A serializable message describing a points exchange. It holds the deduction type, the member
 * card, a discount code and name, the points used, and the park and message details. The setters
 * are declared before the fields, which has no effect on behaviour. All accessors pass values
 * through except getParkName, which returns the stored name rewritten by StringUtil.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class AppExchangeScoreMsg implements Serializable
{
	public void setDiscountCode(String discountCode)
	{
		this.discountCode = discountCode;
	}

	public void setDiscountName(String discountName)
	{
		this.discountName = discountName;
	}

	public void setDuductionType(int duductionType)
	{
		this.duductionType = duductionType;
	}

	public void setMemberCardName(String memberCardName)
	{
		this.memberCardName = memberCardName;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public void setMsgTime(Date msgTime)
	{
		this.msgTime = msgTime;
	}

	public void setMsgTitle(String msgTitle)
	{
		this.msgTitle = msgTitle;
	}

	public void setParkID(int parkID)
	{
		this.parkID = parkID;
	}

	public void setParkName(String parkName)
	{
		this.parkName = parkName;
	}

	public void setPoints(int points)
	{
		this.points = points;
	}

	/**
	 * A fixed version id keeps the serialized form stable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -9008321986372011761L;

	/**
	 * A plain int with no set of named values defined here. It defaults to 0 until
	 * setDuductionType is called.
	 */
	private int duductionType;

	private String memberCardName;

	private String discountCode;

	private String discountName;

	/**
	 * A whole number of points, unlike AppMemberCardRule, where points is a double.
	 */
	private int points;
	private Date msgTime;
	private String msgTitle;
	private String msg;
	private int parkID;
	private String parkName;

	public String getDiscountCode()
	{
		return discountCode;
	}

	public String getDiscountName()
	{
		return discountName;
	}

	public int getDuductionType()
	{
		return duductionType;
	}

	public String getMemberCardName()
	{
		return memberCardName;
	}

	public String getMsg()
	{
		return msg;
	}

	public Date getMsgTime()
	{
		return msgTime;
	}

	public String getMsgTitle()
	{
		return msgTitle;
	}

	public int getParkID()
	{
		return parkID;
	}

	public String getParkName()
	{
		// Returns the park name after rewriting it through StringUtil, so the result may differ
		// from what setParkName stored.
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}

	public int getPoints()
	{
		return points;
	}

}
