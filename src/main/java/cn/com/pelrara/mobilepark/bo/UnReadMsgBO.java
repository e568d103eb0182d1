package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 未读消息
 */
public class UnReadMsgBO implements Serializable {
    private static final long serialVersionUID = 1L;
}
