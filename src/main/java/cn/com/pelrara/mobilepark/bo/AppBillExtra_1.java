/*
 * A serializable holder of extra billing data for one parking stay. It stores a time for which the
 * amount stays valid, entry and exit times, a parking duration and a parking amount.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class AppBillExtra_1 implements Serializable{
	
	
	/**
	 * A fixed serialVersionUID keeps data written by one build readable by another while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 2845769878175981212L;

	//金额有效期
	private int amountValidTime;
	private Date inTime;
	
	private Date outTime;
	/**
	 * A boxed Long, so it can be null, unlike the int amountValidTime, which defaults to 0.
	 * Unboxing a null value from getParkingTime throws.
	 */
	private Long parkingTime;
	/**
	 * Held as a BigDecimal, so the amount keeps whatever scale it was given, and it may be null.
	 */
	private BigDecimal parkingAmount;
	public int getAmountValidTime()
	{
		return amountValidTime;
	}
	public void setAmountValidTime(int amountValidTime)
	{
		this.amountValidTime = amountValidTime;
	}
	public Date getInTime()
	{
		return inTime;
	}
	public void setInTime(Date inTime)
	{
		this.inTime = inTime;
	}
	public Date getOutTime()
	{
		return outTime;
	}
	public void setOutTime(Date outTime)
	{
		this.outTime = outTime;
	}
	public Long getParkingTime()
	{
		return parkingTime;
	}
	public void setParkingTime(Long parkingTime)
	{
		this.parkingTime = parkingTime;
	}
	public BigDecimal getParkingAmount()
	{
		return parkingAmount;
	}
	public void setParkingAmount(BigDecimal parkingAmount)
	{
		this.parkingAmount = parkingAmount;
	}
	
}
