/*
 * Bare result holder with a public success flag and message. They default to false and null, and
 * there are no accessors.
 */
package cn.com.pelrara.mobilepark.bo.volley;

/**
 * Volley请求结果基础对象
 */
public class BaseBO {
    public boolean success;
    public String message;
}
