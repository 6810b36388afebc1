package app.common.base.prefs;

import com.to.base.common.SpHelper;
import com.to.base.common.SpKeys;
import com.to.tosdk.SdkConfig2;

/**
 * Keeps the time of the first SDK init (after the statement was agreed), which tells a new user
 * (first 24 hours) from an old one.
 */
public class SdkInitTracker {

    private static final long RECENT_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Stores the first init time once; later inits keep it.
     */
    public static void init(SdkConfig2 config) {
        SpHelper sp = SpHelper.getInstance(SpKeys.SDK_PREF_NAME);
        if (sp.getLongOrMinusOne(SpKeys.FIRST_INIT_TIME) <= 0) {
            sp.putLongSync(SpKeys.FIRST_INIT_TIME, System.currentTimeMillis());
        }
    }

    /**
     * -1 before the first init.
     */
    public static long getFirstInitTime() {
        return SpHelper.getInstance(SpKeys.SDK_PREF_NAME).getLongOrMinusOne(SpKeys.FIRST_INIT_TIME);
    }

    /**
     * True within 24 hours of the first init, and before it.
     */
    public static boolean isInitRecent() {
        long first = getFirstInitTime();
        return first <= 0 || System.currentTimeMillis() - first < RECENT_MILLIS;
    }
}
