package com.tencent.turingfd.sdk.ams.ad;

import android.util.SparseArray;

/** Stand-in for the Tencent Turing SDK response fields (status and body of a {@link TuringDIDService} answer). */
public class ResponseUtils {

    static final int KEY_STATUS = 0;
    static final int KEY_BODY = 1;
    private static final int REQUEST_CONFIG = 1;

    public static int getRequestCode() {
        return REQUEST_CONFIG;
    }

    /** The status of an answer; -1 for none. */
    public static int getStatusCode(SparseArray<Object> response) {
        Object status = response == null ? null : response.get(KEY_STATUS);
        return status instanceof Integer ? (Integer) status : -1;
    }

    /** The body of an answer; empty for none. */
    public static byte[] getBody(SparseArray<Object> response) {
        Object body = response == null ? null : response.get(KEY_BODY);
        return body instanceof byte[] ? (byte[]) body : new byte[0];
    }
}
