/*
 * Holds the visitor rules of a car park as plain int flags and day counts, and can be serialized.
 * useSelfParkSpaceFlag starts at USE_SELF_PARKSPACE_YES (1) and visitorType starts at
 * VISITOR_TYPE_ALL (3). Every other field starts at 0, so a fresh object reports visitor reasons,
 * late check-in after expiry and early arrival as unsupported, with zero-day limits. The setters
 * store any int without checking it against the constants, so a caller must keep values inside the
 * documented sets.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 
* 包名： cn.com.pelrara.mobilepark.bo.VisitConfig.java   <br/><br/>
* 功能说明： 来访者规则信息类<br/><br/>
 */
public class VisitConfig implements Serializable
{
	/**
	 * 是否支持访客原因
	 * 1：支持  0：不支持
	 */
	private int humanVisitFlag;
	/** 是否使用用户自己停车场来访优先，取值见USE_SELF_PARKSPACE_*常量*/
	private int useSelfParkSpaceFlag = 1;
	/** 过期后是否支持离开开关来访 1支持  0、不支持*/
	private int overCheckinFlag;
	/** 是否支持提前  1支持  0、不支持*/
	private int checkinLaterFlag;
	/** 不包括当天最多可提前到访天数。 */
	private int calstatLaterFlag;
	/** 过期后可延长来访天数*/
	private int overCheckinLaterLimit;
	/** 最迟可来访时间，即不包括当天来访天数 **/
	private int checkinLaterLimit;
	/** 添加的来访者类型* 1:只允许填写来访者姓名 2:只允许填写来访车辆 3:来访者和来访车辆均可添加  **/
	private int visitorType =VISITOR_TYPE_ALL;
	/** 1:支持访客原因*/
	public final static int HUMAN_VISIT_SUPPORT=1;
	/** 0:不支持访客原因*/
	public final static int HUMAN_VISIT_SUPPORT_NO=0;
	/**  1是(一定要使用用户指定的停车场的车位)*/
	public final static int USE_SELF_PARKSPACE_YES=1;
	/** 3否(如果该住户未指定车位对应车所属停车场，则取全场车位) */
	public final static int USE_SELF_PARKSPACE_NO=3;
	/**  2无指定*/
	public final static int USE_SELF_PARKSPACE_FIRST=2;
	/** 1只允许添加来访者信息---->添加出入口类型*/
	public final static int VISITOR_TYPE_HUMAN=1;
	/**2只允许添加来访车辆信息---->添加车牌类型 */
	public final static int VISITOR_TYPE_CAR=2;
	/**3:来访者和来访车辆均可添加 */
	public final static int VISITOR_TYPE_ALL=3;

	/**
	 * Compare the result with HUMAN_VISIT_SUPPORT (1) and HUMAN_VISIT_SUPPORT_NO (0). It is 0
	 * until the setter is called.
	 */
	public int getHumanVisitFlag() {
		return humanVisitFlag;
	}
	public void setHumanVisitFlag(int humanVisitFlag) {
		this.humanVisitFlag = humanVisitFlag;
	}
	/**
	 * Returns 1 (USE_SELF_PARKSPACE_YES) until the setter is called, because of the field
	 * initializer.
	 */
	public int getUseSelfParkSpaceFlag() {
		return useSelfParkSpaceFlag;
	}
	/**
	 * The meaningful values are USE_SELF_PARKSPACE_YES (1), USE_SELF_PARKSPACE_FIRST (2) and
	 * USE_SELF_PARKSPACE_NO (3). Note that 3, not 2, means "no", so the order of the numbers does
	 * not follow the order of the options.
	 */
	public void setUseSelfParkSpaceFlag(int useSelfParkSpaceFlag) {
		this.useSelfParkSpaceFlag = useSelfParkSpaceFlag;
	}
	public int getOverCheckinFlag() {
		return overCheckinFlag;
	}

	/**
	 * Per the field comment, 1 allows a visit after expiry and 0 does not. The number of extra
	 * days is kept separately in overCheckinLaterLimit.
	 */
	public void setOverCheckinFlag(int overCheckinFlag) {
		this.overCheckinFlag = overCheckinFlag;
	}

	public int getCheckinLaterFlag() {
		return checkinLaterFlag;
	}

	public void setCheckinLaterFlag(int checkinLaterFlag) {
		this.checkinLaterFlag = checkinLaterFlag;
	}

	/**
	 * Per the field comment, this is the maximum number of days ahead, excluding today. It is an
	 * int count despite the Flag suffix.
	 */
	public int getCalstatLaterFlag() {
		return calstatLaterFlag;
	}

	public void setCalstatLaterFlag(int calstatLaterFlag) {
		this.calstatLaterFlag = calstatLaterFlag;
	}

	public int getOverCheckinLaterLimit() {
		return overCheckinLaterLimit;
	}

	public void setOverCheckinLaterLimit(int overCheckinLaterLimit) {
		this.overCheckinLaterLimit = overCheckinLaterLimit;
	}

	public int getCheckinLaterLimit() {
		return checkinLaterLimit;
	}

	/**
	 * A day count that excludes the current day. For example, 2 would cover the next two days
	 * after today.
	 */
	public void setCheckinLaterLimit(int checkinLaterLimit) {
		this.checkinLaterLimit = checkinLaterLimit;
	}

	/**
	 * Returns VISITOR_TYPE_ALL (3) unless changed. 1 limits entries to visitor names and 2 limits
	 * them to vehicles.
	 */
	public int getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(int visitorType) {
        this.visitorType = visitorType;
    }
}
