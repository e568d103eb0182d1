/*
 * Implements the empty model interface and adds no state or behaviour.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

public class ParkingInfoModelImpl implements ParkingInfoModel {
}
