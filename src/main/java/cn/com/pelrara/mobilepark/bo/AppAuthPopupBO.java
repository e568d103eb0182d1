/*
 * A plain holder for one popup entry: an id, a type, the display text, a resource id and a plate
 * flag.
 */
package cn.com.pelrara.mobilepark.bo;

public class AppAuthPopupBO
{
	/**
	 * Named values for type. setType does not check against them and stores any int.
	 */
	public static final int Type_Auth = 1;
	public static final int Type_Func = 2;
	private int ID;

	private int type;

	private String display;

	private int resID;

	/**
	 * Defaults to 0. The getter and setter pass any int through without checking it.
	 */
	private int noNeedPlate = 0;// 是否需要车牌

	public int getID()
	{
		return ID;
	}

	public void setID(int iD)
	{
		ID = iD;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getNoNeedPlate()
	{
		return noNeedPlate;
	}

	public void setNoNeedPlate(int noNeedPlate)
	{
		this.noNeedPlate = noNeedPlate;
	}

	public String getDisplay()
	{
		return display;
	}

	public void setDisplay(String display)
	{
		this.display = display;
	}

	public int getResID()
	{
		return resID;
	}

	public void setResID(int resID)
	{
		this.resID = resID;
	}

}
