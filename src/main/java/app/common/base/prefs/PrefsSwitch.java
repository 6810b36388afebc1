package app.common.base.prefs;

/**
 * Set once the server has matched this install's channel.
 */
public class PrefsSwitch {

    private static final PrefsSwitch INSTANCE = new PrefsSwitch();

    private boolean enabled;

    public static PrefsSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
