/*
 * Plain data holder for one find-car menu entry: display text, an icon address or a local drawable
 * ID, a use-type flag and a type string, read and written through simple accessors.
 */
package cn.com.pelrara.mobilepark.findcar.bo;

/**
 * 找车菜单项
 */
public class Menu {
    private String text;
    /**
     * Has a getter but no setter here, so nothing in this class assigns it.
     */
    private String icon;// 图标地址
    private int drawableID;// 本地图片
    private int useType;// 1:使用本地图片
    private String type;// 菜单类型

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
