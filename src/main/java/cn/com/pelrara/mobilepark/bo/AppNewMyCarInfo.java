/*
 * Serializable view of one car, holding its plate, identity and model, numeric lock, presence and
 * certification flags, and a list of the parks it is tied to.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车辆（含认证状态和所在停车场）
 */
public class AppNewMyCarInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String plate;
    private int carID;
    private String carBrand;
    private String carModel;
    private int carState;
    private int isLock;// 是否已锁车
    private int inPark;// 是否在场
    private int carCertificateState;// 车辆认证状态
    private List<AppMyCarParkInfo> parkInfo;

    public String getPlate() {
        return plate;
    }

    public int getCarID() {
        return carID;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public int getCarState() {
        return carState;
    }

    public int getIsLock() {
        return isLock;
    }

    /**
     * isLock is the only field that can be changed after creation, so the lock flag can be updated
     * in place without rebuilding the object.
     */
    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getInPark() {
        return inPark;
    }

    public int getCarCertificateState() {
        return carCertificateState;
    }

    /**
     * Returns null rather than an empty list if the field was never set, and returns the stored
     * list itself, not a copy.
     */
    public List<AppMyCarParkInfo> getParkInfo() {
        return parkInfo;
    }
}
