/*
 * Carries one server or local message: its type, title, text, images, detail content, IDs and an
 * attached Gson JSON payload. Custom writeObject and readObject hooks keep the JsonObject out of
 * default serialization. Instead they write it as JSON text after the other fields and parse that
 * text back on read. The two hooks must keep the same order, default fields first and then one
 * string object.
 */
package cn.com.pelrara.mobilepark.bo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.Date;

public class AppMsg implements Serializable
{
    /** 消息类型 */
    private String MsgType;
    
    /** 消息附加字符串 */
    private JsonObject MsgData;

    /** 消息类别标识，0-代表普通 1-代表重点推送消息 */
    private int msgTypeFlag = 0;
    
    /** 消息时间 */
    private Date msgTime;
    
    /** 消息标题 */
    private String msgTitle = "";
    
    /** 消息内容 */
    private String msgContent = "";
    
    /** 消息图片 */
    private String imgUrls;

    /** 消息图文详情内容 */
    private String detailContents;
    
    private int MsgID;

    /** 消息来源：1-服务器，0-本地 */
    private int localShowType = 0;
    
    public String getMsgType()
    {
        return MsgType;
    }

    public void setMsgType(String msgType)
    {
        this.MsgType = msgType;
    }

    /**
     * Returns the live JsonObject, not a copy, so edits by the caller change this message's
     * payload.
     */
    public JsonObject getMsgData()
    {
        return MsgData;
    }

    public void setMsgData(JsonObject msgData)
    {
        this.MsgData = msgData;
    }

    /**
     * Nulls MsgData first so that defaultWriteObject skips the JsonObject. The payload is then
     * written separately as text. The finally block restores the field even if writing fails, so
     * the message in memory keeps its payload.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        JsonObject data = MsgData;
        MsgData = null;
        try
        {
            out.defaultWriteObject();
        }
        finally
        {
            MsgData = data;
        }
        // Written after the default fields; a null payload is written as a null object, which
        // readObject turns back into null. Example: a payload {"a":1} travels as the string
        // {"a":1}.
        out.writeObject(data == null ? null : data.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Reads in the same order writeObject wrote: default fields first, then the payload
        // string.
        in.defaultReadObject();
        try
        {
            String data = (String) in.readObject();
            // The text must be a JSON object; valid JSON of another kind, such as an array, makes
            // getAsJsonObject throw.
            MsgData = data == null ? null : new JsonParser().parse(data).getAsJsonObject();
        }
        catch (OptionalDataException e)
        {
            // Reached when the stream has no payload object after the default fields; the message
            // is then loaded with no payload instead of failing.
            MsgData = null;
        }
    }

    public int getMsgTypeFlag()
    {
        return msgTypeFlag;
    }

    public void setMsgTypeFlag(int msgTypeFlag)
    {
        this.msgTypeFlag = msgTypeFlag;
    }

    public Date getMsgTime()
    {
        return msgTime;
    }

    public void setMsgTime(Date msgTime)
    {
        this.msgTime = msgTime;
    }

    /**
     * Returns "" rather than null until a title is set, because the field starts as "";
     * setMsgTitle(null) still stores null.
     */
    public String getMsgTitle()
    {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle)
    {
        this.msgTitle = msgTitle;
    }

    /**
     * Like the title, this starts as "" and becomes null only if null is passed to the setter.
     */
    public String getMsgContent()
    {
        return msgContent;
    }

    public void setMsgContent(String message)
    {
        this.msgContent = message;
    }

    public String getImgUrls()
    {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls)
    {
        this.imgUrls = imgUrls;
    }

    public String getDetailContents() { return detailContents; }

    public void setDetailContents(String detail) { this.detailContents = detail; }

    public int getMsgID()
    {
        return MsgID;
    }

    public void setMsgID(int msgID)
    {
        this.MsgID = msgID;
    }

    /**
     * Returns 0 unless set, which the field note maps to a locally created message.
     */
    public int getLocalShowType()
    {
        return localShowType;
    }

    public void setLocalShowType(int localShowType)
    {
        this.localShowType = localShowType;
    }
}
