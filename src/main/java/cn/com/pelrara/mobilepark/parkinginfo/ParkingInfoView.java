/*
 * Joins the network view and list-listener callbacks that the presenter calls on the activity.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

import cn.com.pelrara.mobilepark.mvpbase.BaseNetView;
import cn.com.pelrara.mobilepark.mvpbase.BaseXlistViewListener;

public interface ParkingInfoView extends BaseNetView, BaseXlistViewListener {
}
