/*
 * Each check returns false for null. String.matches must match the whole string, so a pattern
 * without anchors still rejects extra characters.
 */
package cn.com.pelrara.util;

import cn.com.pelrara.mobilepark.constance.Constant;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

/**
 * 输入校验：手机号、邮箱、车牌。
 * 手机号和车牌优先使用登录页缓存的服务器规则（"regInfo" 中的 phoneNumberReg / plateNumberRegExp），
 * 没有时使用内置规则。
 */
public class RegularExpression {
    /** 11 位手机号，以 1 开头 */
    private static final String TEL_REG = "^1\\d{10}$";
    /** 省份简称 + 字母 + 5 位（普通）或 6 位（新能源）字母数字，末位可为挂学警港澳 */
    private static final String PLATE_REG = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$";
    private static final String EMAIL_REG = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    public static boolean isTeleNo(String s) {
        // The stored pattern is read on every call, so a newly cached server rule applies at once.
        return s != null && s.matches(serverReg(Constant.KEY_PHONE_NUMBER_REG, TEL_REG));
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches(EMAIL_REG);
    }

    /**
     * mode 0 (ordinary) needs 7 characters, mode 1 (new energy) 8.
     */
    public static boolean isPlate(String plate, int mode) {
        // The length check runs before the pattern, so even a looser server pattern cannot accept
        // a plate of the wrong length. Any mode other than 1 counts as ordinary. With the built-in
        // pattern, 粤B12345 (7 characters) passes in mode 0 but fails in mode 1.
        return plate != null && plate.length() == (mode == 1 ? 8 : 7)
                && plate.matches(serverReg(Constant.KEY_PLATE_NUMBER_REG_EXP, PLATE_REG));
    }

    /**
     * A stored value of only spaces counts as missing, so the default pattern is used.
     */
    private static String serverReg(String key, String def) {
        String reg = SharedPrefTool.getValue(Constant.KEY_REG_INFO, key, "");
        return reg == null || reg.trim().length() == 0 ? def : reg;
    }
}
