/*
 * Hashes bytes with MD5 into 32 lowercase hex characters, and builds login password hashes from a
 * user name and a secret.
 */
package cn.com.pelrara.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为小写十六进制串
 */
public class MD5 {
    public static String getMessageDigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a signed byte into 0..255. Each of the 16 bytes gives exactly two
                // characters, so 10 becomes "0a" and -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 should always be present, so a missing provider becomes an unchecked error
            // instead of a null hash.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 登录密码：style 1 为 MD5(userName + secret)，style 0 为 MD5(secret)。
     */
    public static String encrypt(String userName, String secret, int style) {
        // Any style other than 1 hashes the secret alone, so style 2 behaves like style 0.
        String text = style == 1 ? userName + secret : secret;
        return getMessageDigest(text.getBytes(Charset.forName("UTF-8")));
    }
}
