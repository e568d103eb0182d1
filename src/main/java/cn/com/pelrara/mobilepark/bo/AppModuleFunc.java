/*
 * Describes one entry in the app's function list: its ID, icon, display title, link, batch, type
 * and display position. Two integer constants name module kinds with the values 1 and 2. The class
 * itself never checks any field against them, so callers decide which values appType and funcType
 * may hold.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;

public class AppModuleFunc implements Serializable
{
    /**
     * Java serialization checks this value on read; changing it makes previously serialized
     * instances fail to load.
     */
    private static final long serialVersionUID = 5576499650482780009L;

    /** 客户端预留模块 */
    public final static int MODULE_VIEW = 1;
    /** 第三方集成模块 */
    public final static int MODULE_HTTP = 2;

    /** 模块ID */
    private int moduleFuncID;
    /** 图标 */
    private String icon;
    /** 中间平台功能类型 */
    private int funcType;
    /** 显示名称 */
    private String title;
    /** 链接地址 */
    private String url;
    /** 访问批次ID */
    private int batchID;
    /** 请求方式  模块 、 HTTP 请求*/
    private int appType;
    /** 显示位置 */
    private int pos = 0;

    public int getModuleFuncID()
    {
        return moduleFuncID;
    }

    public void setModuleFuncID(int moduleFuncID)
    {
        this.moduleFuncID = moduleFuncID;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public int getFuncType()
    {
        return funcType;
    }

    public void setFuncType(int funcType)
    {
        this.funcType = funcType;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public int getBatchID()
    {
        return batchID;
    }

    public void setBatchID(int batchID)
    {
        this.batchID = batchID;
    }

    /**
     * Returns 0 until setPos is called, because the field is initialised to 0.
     */
    public int getPos()
    {
        return pos;
    }

    public void setPos(int pos)
    {
        this.pos = pos;
    }

    public int getAppType()
    {
        return appType;
    }

    /**
     * Stores any int; no check against MODULE_VIEW or MODULE_HTTP is made here.
     */
    public void setAppType(int appType)
    {
        this.appType = appType;
    }
}
