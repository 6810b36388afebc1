package com.bytedance.mobsec.matrix.net;

import android.util.Log;

/**
 * Stand-in for ByteDance mobsec's default HTTP client (not served by any registry): records its creation only.
 */
public class DefaultHttpClient extends BaseHttpClient {

    public DefaultHttpClient() {
        Log.i("MobsecStub", "DefaultHttpClient created");
    }
}
