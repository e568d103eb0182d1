/*
 * MsgData is kept as a raw Gson JsonObject, so its layout depends on MsgType and nothing here
 * checks it. The class has no accessors, so its fields are read only through reflection or
 * serialization.
 */
package cn.com.pelrara.mobilepark.bo;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 未读消息：与推送消息同样的 MsgType、MsgData、MsgID，
 * PelraraApplication.doWithUnReadMsg 把它转回 JSON 按推送消息处理(字段名即 JSON 键名)
 */
public class UnReadMsgBO implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 消息类型 */
    private String MsgType;
    /** 消息内容 */
    private JsonObject MsgData;
    /** 消息ID */
    private int MsgID;
}
