/*
 * Implements Cipher2 by handing the key and text to AESCrypt, which takes the key as its first
 * argument. On a GeneralSecurityException it prints the trace and returns the input text
 * unchanged, so a failed call looks like an ordinary string result.
 */
package com.lib.common.continue_;

import java.security.GeneralSecurityException;

import com.lib.common.utils.AESCrypt;

public final class XorCipher implements Cipher2 {

    private static final String CHARSET_NAME = "UTF-8";

    @Override
    public String encrypt(String text, String key) {
        try {
            return AESCrypt.encrypt(key, text);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return text;
        }
    }

    @Override
    public String decrypt(String text, String key) {
        try {
            return AESCrypt.decrypt(key, text);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * XORs the bytes in place with the repeating key.
     */
    private static byte[] xorBytes(byte[] bytes, String key) {
        final int len = bytes.length;
        final int keyLen = key.length();
        int i = 0;
        int j = 0;

        // j wraps to 0 once it reaches keyLen; for 5 bytes and a 3-char key, j runs 0,1,2,0,1.
        // Each char's low 8 bits are kept by the byte cast, and the array is changed in place and
        // then returned.
        while (i < len) {
            if (j >= keyLen) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key.charAt(j));
            i++;
            j++;
        }

        return bytes;
    }

    @Override
    public boolean isTooLong(String text, String key) {
        // Null is never too long. Otherwise 4/3 of the length is compared with 0xFFFF (65535); for
        // example, 49152 chars gives 65536, so the result is true.
        if (text == null) {
            return false;
        }
        // Estimated encoded length reaching 64K is considered too long.
        return (text.length() * 4 / 3) >= 0xFFFF;
    }

    public void noOp() {
    }
}
