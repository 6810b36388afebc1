package com.galnonix;

import android.util.Base64;

/**
 * Base64 解码
 */
public class StringDecoder {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
