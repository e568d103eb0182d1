/*
 * Describes one entry of a function-list popup: an ID, its display text and a resource ID, read
 * and written through plain accessors.
 */
package cn.com.pelrara.mobilepark.bo;

/**
 * 功能列表弹出框对象。
 */

public class FuncPopupBO {

	private int ID;
	private String display;
	private int resID;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public int getResID() {
		return resID;
	}

	public void setResID(int resID) {
		this.resID = resID;
	}

}
