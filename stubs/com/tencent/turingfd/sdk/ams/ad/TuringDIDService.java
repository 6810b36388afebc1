package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.Map;

/**
 * Stand-in for the Tencent Turing SDK service channel. This build has no Turing server, so every request answers
 * with a failure status and no body.
 */
public enum TuringDIDService {
    INSTANCE;

    public SparseArray<Object> request(int requestCode, Context context, Map<String, String> headers, int sceneId) {
        Log.i("TuringStandIn", "request " + requestCode + " scene " + sceneId + ": no server");
        return failure();
    }

    public SparseArray<Object> requestDecrypt(int requestCode, byte[] data, int sceneId) {
        return failure();
    }

    private static SparseArray<Object> failure() {
        SparseArray<Object> response = new SparseArray<>();
        response.put(ResponseUtils.KEY_STATUS, -1);
        return response;
    }
}
