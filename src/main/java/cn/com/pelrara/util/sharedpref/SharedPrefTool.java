/*
 * Static helpers read and write Android SharedPreferences files opened in private mode through the
 * application singleton, one file per fileName argument. Every call reopens the named file, so the
 * class keeps no state of its own. Writes go through an Editor and end with apply(), which updates
 * memory at once and saves to disk in the background. Values are stored as plain strings, as longs
 * for dates, as numbered string entries for NameValueBO lists, or as JSON text that
 * DataAccessFacade produces and parses for business objects. Most readers return a default, an
 * empty list or null when a key is absent.
 */
package cn.com.pelrara.util.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.bo.CarMsg;
import cn.com.pelrara.mobilepark.bo.NameValueBO;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;
import cn.com.pelrara.mobilepark.bo.ServiceItemIndex;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SharedPrefrence本地存储工具
 */
public class SharedPrefTool
{
    /**
     * Key for the entry count written by setValueList(fileName, keyName, list). One file holds
     * only one count whatever the keyName, so two lists under different keyNames in the same file
     * overwrite each other's count.
     */
    public static final String BASE_KEY_VALUE_SIZE = "BaseKeyValueSize";

    /**
     * Description:根据文件名称、key获取value
     */
    public static String getValue(String fileName, String key, String defValue)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Returns defValue only when the key is absent. A key written by the Date overload holds a
        // long, and reading it as a string throws ClassCastException.
        return mSpKeyValue.getString(key, defValue);
    }

    /**
     * Description:添加或更新key/value对
     */
    public static void setValue(String fileName, String key, String value)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSpKeyValue.edit();
        editor.putString(key, value);
        // Because apply() updates the in-memory map first, a getValue call right after this
        // already sees the new value.
        editor.apply();
    }

    /**
     * Description:清除所有的key/value对
     */
    public static void cleanValue(String fileName)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSpKeyValue.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Description:设置NameValue对列表
     */
    public static void setValueList(String fileName, String keyName, List<NameValueBO> listVaulue)
    {
        // A null or empty list writes nothing, so any earlier count and entries stay in the file.
        if (listVaulue == null || listVaulue.size() <= 0)
        {
            return;
        }

        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSpKeyValue.edit();
        // Stores the count and then one entry per index. For example, keyName "city" with two
        // items gives BaseKeyValueSize=2, city0 and city1. Writing a shorter list later leaves the
        // old higher-numbered entries in place, but the new count keeps readers from reaching
        // them.
        editor.putInt(BASE_KEY_VALUE_SIZE, listVaulue.size());
        for (int i = 0; i < listVaulue.size(); i++)
        {
            NameValueBO bo = listVaulue.get(i);
            editor.putString(keyName + i, bo.toSplitStr());
        }
        editor.apply();
    }

    /**
     * Description:获取NameValue对列表
     *
     * @return List<NameValueBO> 如果为空列表表示没有数据
     */
    public static List<NameValueBO> getValueList(String fileName, String keyName)
    {
        List<NameValueBO> nameValueList = new ArrayList<>();
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The stored count bounds the loop, and missing or empty entries are skipped, so the
        // result can be shorter than size.
        int size = mSpKeyValue.getInt(BASE_KEY_VALUE_SIZE, 0);
        if (size > 0)
        {
            String strTemp;
            for (int i = 0; i < size; i++)
            {
                strTemp = mSpKeyValue.getString(keyName + i, "");
                if (!"".equals(strTemp))
                {
                    // Rebuilds each item from the text that toSplitStr() produced when the list
                    // was written.
                    NameValueBO nameValueBo = new NameValueBO(strTemp);
                    nameValueList.add(nameValueBo);
                }
            }
        }
        return nameValueList;
    }

    /**
     * Description:设置NameValue对列表
     * 方法名：setValueList
     * 功能：设置NameValue对列表
     * 参数：fileName：本地缓存文件名，listVaulue列表数值
     * 返回：void
     */
    public static void setValueList(String fileName, List<NameValueBO> listVaulue)
    {
        if (listVaulue == null || listVaulue.size() <= 0)
        {
            return;
        }

        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSpKeyValue.edit();
        for (int i = 0; i < listVaulue.size(); i++)
        {
            NameValueBO bo = listVaulue.get(i);
            // This overload uses each item's name directly as the key and stores no count. Read
            // the values back with getValueList(fileName, List<String>), passing the same names.
            editor.putString(bo.getName(), bo.getValue());
        }
        editor.apply();
    }

    /**
     * Description:根据Key列表获取值列表
     *
     * @return List<String> 如果为空列表表示没有数据
     * 方法名：getValueList
     * 功能：根据Key列表获取值列表
     * 参数：fileName：本地存储的文件名，keyArray：以name数组形式组合的Key列表
     * 返回：List<String>
     */
    public static List<String> getValueList(String fileName, List<String> keyArray)
    {
        List<String> nameValueList = new ArrayList<>();
        if (keyArray == null || keyArray.size() <= 0)
        {
            return nameValueList;
        }
        String strTemp;
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        for (int i = 0; i < keyArray.size(); i++)
        {
            strTemp = mSpKeyValue.getString(keyArray.get(i), "");
            // Missing and empty values are dropped, so result positions need not match keyArray.
            // For example, keys a, b, c with b missing give [valueOfA, valueOfC].
            if (!"".equals(strTemp))
            {
                nameValueList.add(strTemp);
            }
        }

        return nameValueList;
    }

    /**
     * Description:批量存放值
     * 方法名：setValueArray
     * 功能：根据fileName，keyArray和值列表保存到手机本地
     * 参数：fileName：本地存储的文件名，keyArray：以name数组形式组合的Key数组，valueArray：value列表
     * 返回：void
     */
    public static void setValueArray(String fileName, String[] keyArray, String[] valueArray)
    {
        // If the arrays differ in length, nothing is written at all.
        if (keyArray == null || valueArray == null || keyArray.length != valueArray.length)
        {
            return;
        }

        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSpKeyValue.edit();
        for (int i = 0; i < keyArray.length; i++)
        {
            editor.putString(keyArray[i], valueArray[i]);
        }
        editor.apply();
    }

    /**
     * Description:根据key返回值信息
     * 方法名：getValueArray
     * 功能：根据key返回值信息
     * 参数：fileName：本地存储的文件名，keyArray：以name数组形式组合的Key列表
     * 返回：String[]
     */
    public static String[] getValueArray(String fileName, String[] keyArray)
    {
        if (keyArray == null || keyArray.length <= 0)
        {
            // Returns null here, while the List-based reader returns an empty list for the same
            // input.
            return null;
        }
        String[] valueResultList = new String[keyArray.length];
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        for (int i = 0; i < keyArray.length; i++)
        {
            // Missing keys become "" instead of being dropped, so valueResultList[i] always
            // belongs to keyArray[i].
            valueResultList[i] = mSpKeyValue.getString(keyArray[i], "");
        }

        return valueResultList;
    }

    /**
     * Description:根据key获取value值（value值为date），不存在时返回null
     */
    public static Date getValue(String fileName, String key)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Date date = null;
        // Checking contains() first tells an absent key, which gives null, apart from a stored
        // time of 0, which gives the epoch.
        if (mSpKeyValue.contains(key))
        {
            long longTime = mSpKeyValue.getLong(key, 0);
            date = new Date(longTime);
        }
        return date;
    }

    /**
     * Description:根据key添加或更新key/value对（value值为date）
     */
    public static void setValue(String fileName, String key, Date value)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSpKeyValue.edit();
        // value must not be null, since getTime() is called on it. The date is stored as
        // milliseconds since the epoch.
        long longTime = value.getTime();
        editor.putLong(key, longTime);
        editor.apply();
    }

    /**
     * Description:添加PO(Bo,json)对象
     */
    public static void setValue(String fileName, String key, Object value)
    {
        // A null value is ignored and any existing entry is kept; deleteValue removes an entry. At
        // compile time, String and Date arguments pick their own overloads, and only other types
        // reach this one.
        if (value != null)
        {
            SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSpKeyValue.edit();
            editor.putString(key, DataAccessFacade.class2json(value));
            editor.apply();
        }
    }

    /**
     * Description:获取PO(Bo,json)对象列表
     *
     * @return List<VO> List列表 可能为null
     */
    public static <T> List<T> getValueList(String fileName, String key, Type type)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        List<T> list = null;
        // Returns null, not an empty list, when the key is absent. The "[]" default is never used,
        // because the key is known to exist.
        if (mSpKeyValue.contains(key))
        {
            String json = mSpKeyValue.getString(key, "[]");
            list = DataAccessFacade.json2list(json, type);
        }
        return list;
    }

    /**
     * Description:根据fileName清除缓存
     * 方法名：clear
     * 功能：根据fileName清除缓存
     * 参数：fileName本地缓存文件名
     * 返回：void
     */
    public static void clear(String fileName)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (mSpKeyValue != null)
        {
            // Has the same effect as cleanValue: it removes every key in the file.
            mSpKeyValue.edit().clear().apply();
        }
    }

    /**
     * Description:根据key值删除对应缓存
     * 方法名：deleteValue
     * 功能：根据key值删除对应缓存
     * 参数：fileName本地缓存文件名，key：键名
     * 返回：boolean 存在并已删除时为true
     */
    public static boolean deleteValue(String fileName, String key)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor mSpEditor = mSpKeyValue.edit();
        // The result says whether the key existed when the call was made. The removal itself is
        // applied in the background.
        if (mSpKeyValue.contains(key))
        {
            mSpEditor.remove(key).apply();
            return true;
        }
        return false;
    }

    /**
     * 根据FileNme获取缓存消息
     */
    public static ServiceItemBO getMsgValue(String fileName, String key)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (!mSpKeyValue.contains(key))
        {
            return null;
        }
        String json = mSpKeyValue.getString(key, "[]");
        // Parses JSON written by the Object overload of setValue. Each of the following readers
        // works the same way, changing only the target class.
        return DataAccessFacade.json2class(json, ServiceItemBO.class);
    }


    /**
     * 功能：获取此参数对应的ServiceItemIndex
     */
    public static ServiceItemIndex getMsgIndexValue(String fileName, String key)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (!mSpKeyValue.contains(key))
        {
            return null;
        }
        String json = mSpKeyValue.getString(key, "[]");
        // Returns null when the key is missing; otherwise the result is whatever json2class makes
        // of the stored text.
        return DataAccessFacade.json2class(json, ServiceItemIndex.class);
    }

    /**
     * 根据FileNme获取停车场信息
     */
    public static ParkInfoBO getParkInfoValue(String fileName, String key)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (!mSpKeyValue.contains(key))
        {
            return null;
        }
        String json = mSpKeyValue.getString(key, "[]");
        // Follows the same absent-means-null rule as the other typed readers.
        return DataAccessFacade.json2class(json, ParkInfoBO.class);
    }

    /**
     * 在fileName对应的文件中读取车牌相关信息
     */
    public static CarMsg getCarMsgValue(String fileName, String key)
    {
        SharedPreferences mSpKeyValue = PelraraApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (!mSpKeyValue.contains(key))
        {
            return null;
        }
        String json = mSpKeyValue.getString(key, "[]");
        // Stored text must be JSON for a CarMsg, as written by setValue(fileName, key, Object).
        return DataAccessFacade.json2class(json, CarMsg.class);
    }
}
