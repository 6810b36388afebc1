package com.anythink.network.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): its starter of the Kuaishou SDK. It keeps the settings
 * it was given and starts the Kuaishou SDK with the app id under "app_id".
 */
public class KSATInitManager {

    private static final KSATInitManager INSTANCE = new KSATInitManager();

    private final Map<String, Object> settings = new HashMap<>();

    private KSATInitManager() {
    }

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initSDK(Context context, Map<String, Object> settings) {
        if (settings != null) {
            this.settings.putAll(settings);
        }
        Object appId = this.settings.get("app_id");
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId == null ? null : appId.toString()).build());
    }
}
