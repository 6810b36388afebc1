package com.galnonix;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 响应数据解密：Base64 解码后 AES/CBC/PKCS5Padding 解密；
 * AES 密钥和偏移分别是密钥串和偏移串（UTF-8）的 MD5 摘要
 */
public class ResponseDecryptor {

    public static String decrypt(String data, String key, String iv) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(md5.digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(md5.digest(iv.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(StringDecoder.decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("ResponseDecryptor", "解密错误 " + e.getMessage());
        }
        return null;
    }
}
