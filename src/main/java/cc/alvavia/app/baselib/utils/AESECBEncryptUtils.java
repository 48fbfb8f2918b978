/*
 * Both public methods share run, which builds a fresh cipher per call, and wrap every failure,
 * including a null input, in IllegalStateException.
 */
package cc.alvavia.app.baselib.utils;


import cc.alvavia.app.baselib.constant.AppConfig;
import com.blankj.utilcode.util.ConvertUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with the key shared with the server (AppConfig.aesKey()); cipher text in hex. */
public class AESECBEncryptUtils {

    private static byte[] run(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The UTF-8 bytes of the key must be 16, 24 or 32 long, else init throws and the caller
        // gets IllegalStateException.
        cipher.init(mode, new SecretKeySpec(AppConfig.aesKey().getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(input);
    }

    public static String encrypt2hex(String plain) {
        try {
            // Padding rounds up to 16-byte blocks: 5 input bytes give 16 cipher bytes and 32 hex
            // characters; 16 input bytes give 32 bytes.
            return ConvertUtils.bytes2HexString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String hex) {
        try {
            return new String(run(Cipher.DECRYPT_MODE, ConvertUtils.hexString2Bytes(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
