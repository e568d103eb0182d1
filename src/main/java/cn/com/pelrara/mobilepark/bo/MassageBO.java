/*
 * Empty serializable type with only a fixed serialVersionUID.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

/**
 * 消息推送
 *
 */

public class MassageBO implements  Serializable {

	private static final long serialVersionUID = -6416246769334660218L;

}
