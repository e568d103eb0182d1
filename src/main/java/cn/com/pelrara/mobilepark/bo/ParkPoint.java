/*
 * Serializable type that declares only its serialVersionUID and carries no data.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 停车场地图点
 */
public class ParkPoint implements Serializable {
    private static final long serialVersionUID = 1L;
}
