/*
 * Serializable type with no fields or methods beyond its serialVersionUID.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 访客来访记录
 */
public class AppVisitorRecord implements Serializable {
    private static final long serialVersionUID = 1L;
}
