package com.bytedance.mobsec.matrix.net;

import android.util.Log;

/**
 * Stand-in for ByteDance mobsec's TTNet HTTP client (not served by any registry): records its creation only.
 */
public class TTNetHttpClient extends BaseHttpClient {

    public TTNetHttpClient() {
        Log.i("MobsecStub", "TTNetHttpClient created");
    }
}
