package com.lib.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption and decryption with a 256-bit key derived from a password via SHA-256.
 * This code assumes UTF-8 support.
 */
public class AESCrypt {
    private static final String HASH_ALGORITHM = "SHA-256";
    private static final String CHARSET_NAME = "UTF-8";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String TAG = "AESCrypt";
    private static final byte[] ZERO = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static boolean debugEnabled = false;

    /**
     * Prevent instantiation.
     */
    private AESCrypt() {
    }

    /**
     * Encrypts the plaintext with a key derived from the password.
     *
     * @param password  The password to derive the key from.
     * @param plaintext The text to encrypt.
     * @return The Base64 (no wrap) encoded ciphertext.
     * @throws GeneralSecurityException If encryption fails.
     */
    public static String encrypt(String password, String plaintext) throws GeneralSecurityException {
        try {
            byte[] ciphertext = encryptBytes(deriveKey(password), ZERO, plaintext.getBytes(CHARSET_NAME));
            String base64 = Base64.encodeToString(ciphertext, Base64.NO_WRAP);
            return base64;
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    private static SecretKeySpec deriveKey(final String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
        byte[] bytes = password.getBytes(CHARSET_NAME);
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        return keySpec;
    }

    public static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] clear) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    public static String decrypt(String password, String base64) throws GeneralSecurityException {
        try {
            final SecretKeySpec key = deriveKey(password);

            byte[] encrypted = Base64.decode(base64, Base64.NO_WRAP);
            byte[] decrypted = decryptBytes(key, ZERO, encrypted);
            return new String(decrypted, CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] decryptBytes(SecretKeySpec key, byte[] iv, byte[] encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Converts a byte array to an upper-case hexadecimal string.
     *
     * @param ba The binary data.
     * @return A hexadecimal equivalent to the binary data.
     */
    @SuppressWarnings("unused")
    private static String toHex(byte[] ba) {
        final char[] digits = "0123456789ABCDEF".toCharArray();
        char[] hex = new char[2 * ba.length];
        for (int i = 0; i < ba.length; i++) {
            int b = ba[i] & 0xFF;
            hex[i * 2] = digits[b >>> 4];
            hex[1 + i * 2] = digits[b & 0x0F];
        }
        return new String(hex);
    }
}
