/*
 * Contract for string ciphers that take the key on every call, plus a length check.
 */
package com.lib.common.continue_;

public interface Cipher2 {

    String encrypt(String text, String key);

    String decrypt(String text, String key);

    boolean isTooLong(String text, String key);
}
