/*
 * Turns an encoded string into text by decoding it with StringDecoder, XOR-ing the bytes with a
 * UTF-8 key, and reading the result as UTF-8.
 */
package com.galnonix;

import android.util.Log;

/**
 * 加解密器
 */
@SuppressWarnings("all")
public final class XorDecryptor {

    private static String cipherKey = "YOUR_STRING_KEY";

    /**
     * 异或解密
     */
    public static final byte[] xorBytes(byte[] str, byte key) {
        // Returns a new array and leaves the input unchanged.
        byte[] result = new byte[str.length];
        for (int i = 0; i < str.length; i++) {
            result[i] = (byte) (str[i] ^ key);
        }
        return result;
    }

    /**
     * 使用多字节密钥进行异或解密
     */
    public static final byte[] xorWithKey(byte[] str, byte[] key) {
        // Each key byte is applied to the whole array in turn, so the result equals one XOR with
        // all key bytes combined; bytes 0x0F and 0xF0 act as 0xFF. An empty key returns the input
        // array itself.
        byte[] result = str;
        for (int i = 0; i < key.length; i++) {
            result = xorBytes(result, key[i]); // 逐字节异或解密
        }
        return result;
    }

    public static final String decrypt(String encryptedBase64) {
        return decryptWith(encryptedBase64, cipherKey);
    }

    /**
     * 使用密钥解密
     * 1. 解码
     * 2. 使用密钥解密字节数据
     * 3. 转字符串
     */
    public static final String decryptWith(String encryptedBase64, String keyUtf8) {
        // Null input returns null, and any decoding or encoding exception is logged and also
        // returns null.
        if (encryptedBase64 == null) {
            return null;
        }
        try {
            byte[] decoded = StringDecoder.decode(encryptedBase64);
            byte[] key = keyUtf8.getBytes("utf-8");
            decoded = xorWithKey(decoded, key);

            return new String(decoded, "utf-8");
        } catch (Exception e) {
            Log.e("test_decrypt", "解密错误 " + e.getMessage());
        }
        return null;
    }
}
