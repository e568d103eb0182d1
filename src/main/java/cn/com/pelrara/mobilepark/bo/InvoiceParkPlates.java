/*
 * Serializable park entry for invoicing, holding the park's ID, name and address and a list of
 * plate strings, all read-only.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 可开发票的停车场及其车牌
 */
public class InvoiceParkPlates implements Serializable {
    private static final long serialVersionUID = 1L;

    private int parkID;
    private String parkName;
    private String parkAddress;
    /**
     * May be null, and the getter returns the stored list itself, not a copy.
     */
    private List<String> plates;

    public int getParkID() {
        return parkID;
    }

    public String getParkName() {
        return parkName;
    }

    public String getParkAddress() {
        return parkAddress;
    }

    public List<String> getPlates() {
        return plates;
    }
}
