/*
 * Serializable type with no fields or methods beyond its serialVersionUID.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 字典项
 */
public class DicItemBO implements Serializable {
    private static final long serialVersionUID = 1L;
}
