/*
 * Carries one parking order between server and app: amounts before and after online and offline
 * discounts, times, park and user identity, coupons, and payment data for Alipay, WeChat, yizhifu
 * and yiwangtong. Constants fix the numeric codes for pay types, order statuses and settlement
 * kind, and ORDER_STATUS_MAP turns a status code, as a string, into its Chinese label. Apart from
 * that map, built once in the static block, everything is a field with a getter and setter.
 * getParkName is the only getter that changes the value it returns.
 */
package cn.com.pelrara.mobilepark.bo;

import cn.com.pelrara.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderBO implements Serializable {
	/**
	 * Fixed return-address constants for the web and app yiwangtong flows; nothing in this class
	 * reads them.
	 */
	public static final String WEB_YIWANGTONG_RETURN_URL = "Http://CMBNPRM";

	public static final String APP_YIWANGTONG_RETURN_URL = "mobile://yiwangtong/order";
	private static final long serialVersionUID = -8735522922121783317L;
	/**
	 * Pay type codes. Values 3 to 5 have no constant here, so only 0, 1, 2, 6 and 7 have names.
	 * payType and paymentType are separate fields, and both hold codes of this kind.
	 */
	public static final int PAY_TYPE_CASH = 0;
	public static final int PAY_TYPE_ALIPAY = 1;
	public static final int PAY_TYPE_WEIXIN = 2;
	public static final int PAY_TYPE_YIZHIFU = 6;
	public static final int PAY_TYPE_YIWANGTONG = 7;
	private String remark;
	private String errCode;
	/**
	 * Keeps its snake_case name, as prepay_id does, so the accessors are getSpbill_create_ip and
	 * getPrepay_id.
	 */
	private String spbill_create_ip;
	/**
	 * advPaid, amount and amountPayable are doubles, so any sum or difference among them carries
	 * binary floating-point rounding.
	 */
	private double advPaid;				//已缴费金额
	private double amount;				//帐单原金额（未优惠）
	private double amountPayable;		//帐单应缴金额	
	private String parkRemark;			//车场备注	
	/**
	 * freeMoney holds the offline discount and onlineFreeMoney the online one, while
	 * memberFreeMoney is a third, separate amount. Nothing here combines them into amountPayable.
	 */
	private double freeMoney;			//离线优惠金额
	private double onlineFreeMoney;		//线上优惠金额，即orderOptimize接口中的freeMoney
	private String orderCode;			//订单ID
	private String orderName;			//订单内容描述
	private int userID;					//业主ID
	private String plate;				//车牌号
	private Date createTime;			//下单时间
	private Date finishTime;			//订单完成时间
	private Date outTime;				//出场时间
	private double memberFreeMoney;
	private String orderContent;		//订单内容
	private Date planOutTime;			//预计出场时间
	private Date inTime;				//入场时间
	/**
	 * No default, so this is null, not an empty list, until setCoupons is called.
	 */
	private List<CouponBO> coupons;		//优惠券
	private Date oldBillCreateTime;		//后台用 线下账单的创建时间
	private Date systemTime;
	private String alipayString;		//支付宝支付的串，前增APP端会根据这个串调起支付宝支付
	/**
	 * Defaults to PAY_TYPE_ALIPAY (1), so an order whose pay type is never set reads as Alipay.
	 */
	private int payType=PAY_TYPE_ALIPAY;//支付类型：0-现金，1-支付宝，2-微信，6-翼支付，7-翼网通
	/**
	 * Worked bit layout: 3 is binary 011, so WeChat and Alipay are on and yiwangtong is off; 4 is
	 * 100, so only yiwangtong is on. The default 0 enables none.
	 */
	private int supportPayType=0;		//按位，最后一位微信支付，倒数第二位支付宝，倒数第三位是1，则翼网通有效
	private String paySign;				//微信支付用的签名
	private WeiXinPayBO wxPayData;		//微信支付用的
	private int appType = 0;			//0-android,1-iOS
	/**
	 * Null by default, unlike imageURLs, so readers must allow for no codes.
	 */
	private String discountCodes = null;//使用的优惠码
	private int operateTime = 0;		//当前时间，单位为秒
	private int isApplyLeave=0;			
	/**
	 * Defaults to an empty string rather than null, so splitting on ### needs no null check; an
	 * empty value then yields one empty element.
	 */
	private String imageURLs = "";		//图片地址，路径间用###分割
	private int orderID;
	private int paymentType;			//支付方式,0为现金，1为支付宝，2为、微信
	private String parkName;			//停车场名
	private int parkID;					//车场ID
	private int userGroupID;			//用户组ID
	private String prepay_id;
	private String openID;
	/**
	 * Holds one of the BILL_STATUS_* codes below, and ORDER_STATUS_MAP gives its label.
	 */
	private int orderStatus;			//订单状态 0：新建 1：未支付 2：已支付 3：已完成 4：已取消
	/**
	 * Its two values match BILL_TONGTONG (0) and BILL_ROADSIDE (1) below.
	 */
	private int isRoadside;				//0 为同通结算 1为路边 
	private long  amountValidTime;		//订单有效时间
	private String extra;
	private long  parkingTime;	
	/**
	 * A separate int from payType, with no constants defined for it here.
	 */
	private int yiwangtongPayType;
	private String yiwangtongPayString;
	private String bestPayString;
	/**
	 * Status codes run from 0 to 4 with no gaps, and each has one label in ORDER_STATUS_MAP.
	 */
	public static final int BILL_STATUS_NEW = 0;
	public static final int BILL_STATUS_NOT_PAY = 1;
	public static final int BILL_STATUS_PAY = 2;
	public static final int BILL_STATUS_FINISH = 3;
	public static final int BILL_STATUS_CANCEL =4;
	
	public static final  int BILL_TONGTONG =0;
	public static final  int BILL_ROADSIDE = 1;
	
	/**
	 * Keys are the decimal strings of the status codes, not the ints, so a lookup must convert
	 * first: status 2 becomes "2", which maps to 已支付. A code outside 0 to 4 gets null from get.
	 */
	public static final HashMap<String, String> ORDER_STATUS_MAP = new HashMap<String, String>();

	static {
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_NEW), "新建");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_NOT_PAY), "未支付");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_PAY), "已支付");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_FINISH), "已完成");
		ORDER_STATUS_MAP.put(Integer.toString(BILL_STATUS_CANCEL), "已取消");
	}
	
	public int getOrderID() {
		return orderID;
	}
	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getAmountPayable() {
		return amountPayable;
	}
	public void setAmountPayable(double amountPayable) {
		this.amountPayable = amountPayable;
	}
	public List<CouponBO> getCoupons() {
		return coupons;
	}
	public void setCoupons(List<CouponBO> coupons) {
		this.coupons = coupons;
	}
	public String getAlipayString() {
		return alipayString;
	}
	public void setAlipayString(String alipayString) {
		this.alipayString = alipayString;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public Date getInTime() {
		return inTime;
	}
	public void setInTime(Date inTime) {
		this.inTime = inTime;
	}
	public Date getOutTime() {
		return outTime;
	}
	public void setOutTime(Date outTime) {
		this.outTime = outTime;
	}
	public Date getPlanOutTime() {
		return planOutTime;
	}
	public void setPlanOutTime(Date planOutTime) {
		this.planOutTime = planOutTime;
	}
	public String getOrderContent() {
		return orderContent;
	}
	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public int getParkID() {
		return parkID;
	}
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	/**
	 * setParkName stores the raw name, so the value read back here can differ from what was set.
	 */
	public String getParkName() {
		return StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public long getParkingTime() {
		return parkingTime;
	}
	public void setParkingTime(long parkingTime) {
		this.parkingTime = parkingTime;
	}
	public long getAmountValidTime() {
		return amountValidTime;
	}
	/**
	 * The parameter is named expiredTime, but it is stored in amountValidTime, the property both
	 * accessors use.
	 */
	public void setAmountValidTime(long expiredTime) {
		this.amountValidTime = expiredTime;
	}
	public int getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}
	public int getPayType() {
		
		return payType;
		
	}
	public void setPayType(int payType) {
		
		this.payType = payType;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getSpbill_create_ip() {
		return spbill_create_ip;
	}
	public void setSpbill_create_ip(String spbill_create_ip) {
		this.spbill_create_ip = spbill_create_ip;
	}
	public String getPaySign() {
		return paySign;
	}
	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}
	public WeiXinPayBO getWxPayData() {
		return wxPayData;
	}
	public void setWxPayData(WeiXinPayBO wxPayData) {
		this.wxPayData = wxPayData;
	}
	public int getSupportPayType() {
		return supportPayType;
	}
	public void setSupportPayType(int supportPayType) {
		this.supportPayType = supportPayType;
	}
	public double getAdvPaid() {
		return advPaid;
	}
	public void setAdvPaid(double advPaid) {
		this.advPaid = advPaid;
	}
	public double getFreeMoney() {
		return freeMoney;
	}
	public void setFreeMoney(double freeMoney) {
		this.freeMoney = freeMoney;
	}
	
	public String getParkRemark() {
		return parkRemark;
	}
	public void setParkRemark(String parkRemark) {
		this.parkRemark = parkRemark;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public int getUserGroupID() {
		return userGroupID;
	}
	public void setUserGroupID(int userGroupID) {
		this.userGroupID = userGroupID;
	}
	public String getOpenID() {
		return openID;
	}
	public void setOpenID(String openID) {
		this.openID = openID;
	}
	public String getDiscountCodes() {
		return discountCodes;
	}
	public void setDiscountCodes(String discountCodes) {
		this.discountCodes = discountCodes;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public int getOperateTime() {
		return operateTime;
	}
	/**
	 * Stores into operateTime despite the parameter name payedTime.
	 */
	public void setOperateTime(int payedTime) {
		this.operateTime = payedTime;
	}
	
	public double getMemberFreeMoney() {
		return memberFreeMoney;
	}
	public void setMemberFreeMoney(double memberFreeMoney) {
		this.memberFreeMoney = memberFreeMoney;
	}
	public int getIsRoadside() {
		return isRoadside;
	}
	public void setIsRoadside(int isRoadside) {
		this.isRoadside = isRoadside;
	}
	public int getIsApplyLeave() {
		return isApplyLeave;
	}
	public void setIsApplyLeave(int isApplyLeave) {
		this.isApplyLeave = isApplyLeave;
	}
	public String getImageURLs() {
		return imageURLs;
	}
	public void setImageURLs(String imageURLs) {
		this.imageURLs = imageURLs;
	}
	public Date getOldBillCreateTime() {
		return oldBillCreateTime;
	}
	public void setOldBillCreateTime(Date oldBillCreateTime) {
		this.oldBillCreateTime = oldBillCreateTime;
	}
	public Date getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}
	public String getBestPayString() {
		return bestPayString;
	}
	public void setBestPayString(String bestPayString) {
		this.bestPayString = bestPayString;
	}
	public double getOnlineFreeMoney() {
		return onlineFreeMoney;
	}
	public void setOnlineFreeMoney(double onlineFreeMoney) {
		this.onlineFreeMoney = onlineFreeMoney;
	}
	public String getYiwangtongPayString() {
		return yiwangtongPayString;
	}
	public void setYiwangtongPayString(String yiwangtongPayString) {
		this.yiwangtongPayString = yiwangtongPayString;
	}
	public int getYiwangtongPayType() {
		return yiwangtongPayType;
	}
	public void setYiwangtongPayType(int yiwangtongPayType) {
		this.yiwangtongPayType = yiwangtongPayType;
	}
}
