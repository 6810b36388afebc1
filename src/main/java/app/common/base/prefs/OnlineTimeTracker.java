package app.common.base.prefs;

/**
 * Holds the user's online time as the server reported it at init.
 */
public class OnlineTimeTracker {

    private static final OnlineTimeTracker INSTANCE = new OnlineTimeTracker();

    private int onlineTime;

    public static OnlineTimeTracker getInstance() {
        return INSTANCE;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }
}
