/*
 * Serializable holder of a function ID and a name; both fields are read-only because no setters
 * exist.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 停车场授权的功能
 */
public class AppAuthFunc implements Serializable {
    private static final long serialVersionUID = 1L;

    private int funcID;
    private String funcName;

    public int getFuncID() {
        return funcID;
    }

    public String getFuncName() {
        return funcName;
    }
}
