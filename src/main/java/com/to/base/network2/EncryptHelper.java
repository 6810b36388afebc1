package com.to.base.network2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the backend's payloads: AES/CBC/PKCS5Padding over UTF-8 text, Base64 without line
 * breaks. The AES key and the IV are the MD5 digests of the key and IV strings given.
 */
public final class EncryptHelper {

    /**
     * Decrypts the {@code data} of a backend response.
     */
    public static String decrypt(String data, String keyName, String ivName) throws Exception {
        byte[] plain = cipher(Cipher.DECRYPT_MODE, keyName, ivName).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Encrypts a request payload (sent as encryptStr).
     */
    public static String encryptPayload(String json, String keyName, String ivName) throws Exception {
        byte[] secret = cipher(Cipher.ENCRYPT_MODE, keyName, ivName).doFinal(json.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(secret, Base64.NO_WRAP);
    }

    private static Cipher cipher(int mode, String keyName, String ivName) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5.digest(keyName.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(md5.digest(ivName.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
