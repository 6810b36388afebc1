package com.anythink.network.ks;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): its starter of the Kuaishou SDK. It keeps the settings
 * it was given (the Kuaishou app id under "app_id").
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
    }
}
