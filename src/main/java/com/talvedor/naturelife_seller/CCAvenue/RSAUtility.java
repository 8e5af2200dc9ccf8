/*
 * Turns the Base64 key text into an RSA public key and encrypts UTF-8 plain text with it,
 * returning Base64 text without line breaks so it can go into a form post.
 */
package com.talvedor.naturelife_seller.CCAvenue;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the payment parameters with the gateway's RSA public key, which GetRSA.php returns as
 * Base64 text of the X.509 encoded key.
 */
public class RSAUtility {

    /** Returns the Base64 text of the encrypted plain text, or null when encryption fails. */
    public static String encrypt(String plainText, String key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 v1.5 padding the plain text may be at most the key length in bytes minus
            // 11, e.g. 245 bytes for a 2048-bit key; longer input throws, and the method then
            // returns null.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
