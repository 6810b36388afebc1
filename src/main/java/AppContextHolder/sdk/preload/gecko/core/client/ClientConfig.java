package AppContextHolder.sdk.preload.gecko.core.client;

import android.content.Context;

/**
 * The update client's settings the statistics listeners read: the context they store files under.
 */
public class ClientConfig {
    private final Context context;

    public ClientConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
