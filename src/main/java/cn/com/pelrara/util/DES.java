/*
 * encrypt and decrypt both go through cipher, which builds a new DES cipher on every call from the
 * key bytes. Strings are UTF-8, and exceptions from key setup, padding or Base64 pass to the
 * caller.
 */
package cn.com.pelrara.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 二维码内容加解密：DES/CBC/PKCS5Padding，向量取密钥前 8 字节，密文为 Base64（无换行）。
 * 密钥取系统属性 mobilepark.des.key，默认 "12345678"。
 */
public class DES {
    public static String getKey() {
        // Read on every call, so changing the property later takes effect.
        return System.getProperty("mobilepark.des.key", "12345678");
    }

    public static String encrypt(String plain, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        // DEFAULT decoding also accepts Base64 text that contains line breaks.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The key must be at least 8 UTF-8 bytes; the first 8 serve as both the DES key and the
        // IV, and shorter keys fail in this method.
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }
}
