package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;

/** Stand-in for the Tencent Turing SDK response decryption; the stand-in holds no key, so it always fails. */
public class Andromeda {

    public static Ara decrypt(Object key, Context context, byte[] data, int keyId, int version) {
        Ara result = new Ara();
        result.errorCode = -1;
        return result;
    }
}
