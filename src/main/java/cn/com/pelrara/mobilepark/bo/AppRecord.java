package cn.com.pelrara.mobilepark.bo;

import java.util.Date;

/**
 * 随手拍记录在本地数据库
 * 
 * # java类型    sql类型
   String       varchar
   int          int
   Date         datetime
        
        
	DataRecordID INT(11) NOT NULL AUTO_INCREMENT 
	ParkID INT(11) NOT NULL 
	DeviceID INT(11) NOT NULL 
	RecordTime datetime 
	Plate VARCHAR(20) 
	StockCount int(4) 
	ConfirmFlag int(1) COMMENT '是否已整改：0-未整改，1-已整改' 
	LetGoFlag INT(1) COMMENT '是否已放行：0-未放行，1-已放行' 
	CardID int COMMENT '关联的二维码卡ID' 
	UsedFlag int COMMENT '该记录上的二维码卡是否已赠送给别人：0-未赠送，1-已赠送' 
	Status int(1) COMMENT '状态值，表示状态变化：0-已撤销，1-处理中，2-已结算，3-已取消' 
	CarID int(11) COMMENT '关联的beatport表中的carID（刷卡）' 
	Flags int(8) COMMENT '标示 flags..... every bit define a property' 
	UserGroupID int(11) COMMENT '操作人所在的群' 
	UserID int(11) COMMENT '操作人ID' 
	Remark varchar(1024) COMMENT '记录描述' 
	OperatorID int COMMENT '如果由工作人员补录的，则记录补录人ID' 
	BillID int COMMENT '本地不需要该字段，存取为了重用sdk' 
	Color int COMMENT '1：蓝色，2：绿色，3：黄色' 
	RentCount int(2) COMMENT '临停时间' 
	DeviceType int COMMENT '本地不需要该字段，存取为了重用sdk' 
	PRIMARY KEY (DataRecordID)
 */
public class AppRecord
{
    /**
     * Corresponds to the DataRecordID primary key above, which the database assigns by
     * AUTO_INCREMENT.
     */
    private int recordID;
    /**
     * DeviceID and ParkID are NOT NULL columns; an unset int here stores 0 rather than failing the
     * insert.
     */
    private int deviceID;
    private Date recordTime;
    /**
     * The class does not enforce the 20-character limit of the Plate column.
     */
    private String plate;
    private int stockCount;
    private int confirmFlag;
    private int letGoFlag;
    private int cardID;
    private int usedFlag;
    /**
     * 0 revoked, 1 processing, 2 settled, 3 cancelled. The int default 0 already means revoked, so
     * new records must set status explicitly.
     */
    private int status;
    private int carID;
    /**
     * Each bit is a separate property and setFlags replaces all bits. To set bit 1 on flags
     * 0b0101, pass flags | (1 << 1), giving 0b0111.
     */
    private int flags;
    private int userGroupID;
    private int userID;
    /**
     * The Remark column holds up to 1024 characters; no length check is done here.
     */
    private String remark;
    private int operatorID;
    /**
     * Per the table comment, billID and deviceType are not needed locally and are kept so SDK code
     * can be reused.
     */
    private int billID;
    /**
     * 1 blue, 2 green, 3 yellow; 0 means no color was set.
     */
    private int color;
    private int rentCount;
    private int deviceType;
    private int parkID;

    public int getParkID()
    {
        return parkID;
    }

    public void setParkID(int parkID)
    {
        this.parkID = parkID;
    }

    public int getRecordID()
    {
        return recordID;
    }

    public void setRecordID(int recordID)
    {
        this.recordID = recordID;
    }

    public int getDeviceID()
    {
        return deviceID;
    }

    public void setDeviceID(int deviceID)
    {
        this.deviceID = deviceID;
    }

    public Date getRecordTime()
    {
        return recordTime;
    }

    public void setRecordTime(Date recordTime)
    {
        this.recordTime = recordTime;
    }

    public String getPlate()
    {
        return plate;
    }

    public void setPlate(String plate)
    {
        this.plate = plate;
    }

    public int getStockCount()
    {
        return stockCount;
    }

    public void setStockCount(int stockCount)
    {
        this.stockCount = stockCount;
    }

    public int getConfirmFlag()
    {
        return confirmFlag;
    }

    public void setConfirmFlag(int confirmFlag)
    {
        this.confirmFlag = confirmFlag;
    }

    public int getLetGoFlag()
    {
        return letGoFlag;
    }

    public void setLetGoFlag(int letGoFlag)
    {
        this.letGoFlag = letGoFlag;
    }

    public int getCardID()
    {
        return cardID;
    }

    public void setCardID(int cardID)
    {
        this.cardID = cardID;
    }

    public int getUsedFlag()
    {
        return usedFlag;
    }

    public void setUsedFlag(int usedFlag)
    {
        this.usedFlag = usedFlag;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getCarID()
    {
        return carID;
    }

    public void setCarID(int carID)
    {
        this.carID = carID;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public int getUserGroupID()
    {
        return userGroupID;
    }

    public void setUserGroupID(int userGroupID)
    {
        this.userGroupID = userGroupID;
    }

    public int getUserID()
    {
        return userID;
    }

    public void setUserID(int userID)
    {
        this.userID = userID;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public int getOperatorID()
    {
        return operatorID;
    }

    public void setOperatorID(int operatorID)
    {
        this.operatorID = operatorID;
    }

    public int getBillID()
    {
        return billID;
    }

    public void setBillID(int billID)
    {
        this.billID = billID;
    }

    public int getRentCount()
    {
        return rentCount;
    }

    public void setRentCount(int rentCount)
    {
        this.rentCount = rentCount;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }
}
