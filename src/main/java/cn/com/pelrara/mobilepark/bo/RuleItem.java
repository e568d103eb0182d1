/*
 * One fee-rule entry: a charging unit, a unit price, a discount kept as text, and an mprice and
 * mdiscount pair of the same types; it holds values only and computes nothing.
 */
package cn.com.pelrara.mobilepark.bo;

/**
 * 费用计算规则条目
 */
public class RuleItem
{
	// 收费单位
	private int unit;
	// 收费单价
	private double price;
	// 收费折扣
	private String discount;
	private double mprice;
	private String mdiscount;

	public void setUnit(int unit)
	{
		this.unit = unit;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	/**
	 * discount is free text; nothing here parses it or checks its range.
	 */
	public void setDiscount(String discount)
	{
		this.discount = discount;
	}

	public int getUnit()
	{
		return unit;
	}

	public double getPrice()
	{
		return price;
	}

	public String getDiscount()
	{
		return discount;
	}

	public double getMprice()
	{
		return mprice;
	}

	public void setMprice(double mprice)
	{
		this.mprice = mprice;
	}

	public String getMdiscount()
	{
		return mdiscount;
	}

	public void setMdiscount(String mdiscount)
	{
		this.mdiscount = mdiscount;
	}
}
