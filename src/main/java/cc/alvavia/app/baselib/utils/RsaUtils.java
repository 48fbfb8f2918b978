/*
 * Encrypts and decrypts short strings with RSA keys given as Base64 text.
 */
package cc.alvavia.app.baselib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA/ECB/PKCS1 with Base64 keys (X.509 public, PKCS#8 private) and Base64 text. */
public class RsaUtils {
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * Every failure, from a bad key or null input to a too-long message, yields null instead of an
     * exception.
     */
    public static String encrypt(String plain, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
            // PKCS#1 padding caps the plain text at key bytes minus 11, so a 2048-bit key takes at
            // most 245 UTF-8 bytes; NO_WRAP keeps the Base64 output on one line.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String dencrypt(String cipherText, String privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
            // A wrong key or altered cipher text fails the padding check and also returns null.
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
