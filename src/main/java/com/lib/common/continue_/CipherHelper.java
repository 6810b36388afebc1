/*
 * A static front over one shared XorCipher, passing the public mutable KEY on every call, so
 * reassigning KEY changes the key used by all later calls from anywhere.
 */
package com.lib.common.continue_;

public final class CipherHelper {

    private static final XorCipher INSTANCE = new XorCipher();

    public static String KEY = "CIPHER_KEY_PLACEHOLDER";

    public static final boolean isTooLong(String text) {
        return INSTANCE.isTooLong(text, KEY);
    }

    public static final String encrypt(String text) {
        return INSTANCE.encrypt(text, KEY);
    }

    public static final String decrypt(String text) {
        return INSTANCE.decrypt(text, KEY);
    }
}
