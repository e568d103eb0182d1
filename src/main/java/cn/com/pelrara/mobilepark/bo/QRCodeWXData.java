/*
 * Serializable holder of four int ids (app user, park, discount and park operator) that the class
 * comment ties to WeChat QR code data; it has no logic.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 微信二维码数据
 */
public class QRCodeWXData implements Serializable{
	/** 序列版本号 **/
	private static final long serialVersionUID = -7814718012948988917L;
	/**
	 * Each id reads 0 until its setter is called.
	 */
	private int appUserID;
	private int parkID;
	private int discountID;
	private int parkOperatorID;

	public int getAppUserID() {
		return appUserID;
	}

	public void setAppUserID(int appUserID) {
		this.appUserID = appUserID;
	}

	public int getDiscountID() {
		return discountID;
	}

	public void setDiscountID(int discountID) {
		this.discountID = discountID;
	}

	public int getParkID() {
		return parkID;
	}

	public void setParkID(int parkID) {
		this.parkID = parkID;
	}

	public int getParkOperatorID() {
		return parkOperatorID;
	}

	public void setParkOperatorID(int parkOperatorID) {
		this.parkOperatorID = parkOperatorID;
	}
}
