/*
 * Generic server response: the success, login and authorization flags, an optional message, and a
 * lazily created map of named data values. The two setData forms differ in what they do. The map
 * form replaces the whole reference, and the key form adds one entry, creating a HashMap on first
 * use. addData is the same operation as the key form under another name.
 */
package cn.com.pelrara.mobilepark.bo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器响应结果
 */
public class ResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;// 请求是否成功
    private boolean login;// 是否已登录
    private String message;
    private boolean authorized;// 是否已授权
    private Map<String, Object> data;// 响应数据，未设置时为null

    /**
     * All flags start false, message is null, and data stays null until one of the setData forms
     * runs.
     */
    public ResultInfo() {
    }

    /**
     * Sets only success. login and authorized stay false, and data stays null.
     */
    public ResultInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Stores the given map reference as is, with no copy made. Passing null discards any entries
     * added before, and a later key-based setData then starts a new empty map.
     */
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    // 按key存入数据，map为null时先创建
    public void setData(String key, Object value) {
        // Creating the map on demand lets responses with no data keep data null while key-based
        // adds still work. For example, setData("a", 1) on a fresh instance leaves a one-entry
        // HashMap.
        if (data == null) {
            data = new HashMap<String, Object>();
        }
        data.put(key, value);
    }

    /**
     * Forwards to setData(key, value), so it shares the lazy creation and overwrites an existing
     * value under the same key.
     */
    public void addData(String key, Object value) {
        setData(key, value);
    }
}
