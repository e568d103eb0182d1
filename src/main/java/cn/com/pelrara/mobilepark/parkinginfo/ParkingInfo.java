package cn.com.pelrara.mobilepark.parkinginfo;

/**
 * Element type of the parking-info list; it declares no fields.
 */
public class ParkingInfo {
}
