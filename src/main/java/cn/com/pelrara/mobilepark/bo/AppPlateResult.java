/*
 * Serializable wrapper for a single plate string that can be both read and written; it applies no
 * format check.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 车牌
 */
public class AppPlateResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String plate;

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
