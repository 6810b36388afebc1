package com.galnonix;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 响应数据解密：Base64 解码后 AES/CBC/PKCS5Padding 解密；
 * 密钥和偏移取字符串的 UTF-8 字节，截断或补零到 16 字节
 */
public class ResponseDecryptor {

    private static byte[] toBlock(String value) {
        return Arrays.copyOf(value.getBytes(StandardCharsets.UTF_8), 16);
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(toBlock(key), "AES"), new IvParameterSpec(toBlock(iv)));
            return new String(cipher.doFinal(StringDecoder.decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("ResponseDecryptor", "解密错误 " + e.getMessage());
        }
        return null;
    }
}
