/*
 * An empty interface; the presenter only holds an instance of it.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

public interface ParkingInfoModel {
}
