/*
 * Checks that a payment string was signed by the holder of a given RSA public key.
 */
package cn.com.pelrara.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付串验签
 */
public class Rsa {
    /**
     * Verifies a SHA1withRSA signature over content (UTF-8) with a Base64 X.509 public key and a
     * Base64 signature. Any malformed or missing input gives false.
     */
    public static boolean doCheck(String content, String sign, String publicKeyBase64) {
        try {
            // The key text is Base64 of an X.509 SubjectPublicKeyInfo block, the usual body of a
            // PEM public key without its header lines.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            java.security.Signature verifier = java.security.Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of content, so any change in spacing or
            // parameter order makes verify return false.
            verifier.update(content.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            // Bad Base64, a wrong key format, null arguments and a mismatched signature are all
            // reported the same way.
            return false;
        }
    }
}
