package app.common.base.prefs;

import com.to.base.common.SpHelper;
import com.to.base.common.SpKeys;

/**
 * Records that the SDK has been started in this install.
 */
public class InitRecorder {

    private static final InitRecorder INSTANCE = new InitRecorder();

    public static InitRecorder getInstance() {
        return INSTANCE;
    }

    public void recordInit() {
        SpHelper.getInstance(SpKeys.SDK_PREF_NAME).putBooleanAsync(SpKeys.HAS_START_APP, true);
    }
}
