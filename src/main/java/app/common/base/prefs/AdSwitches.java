package app.common.base.prefs;

/**
 * Switch that keeps the launcher splash from showing an ad or moving on.
 */
public class AdSwitches {

    private static boolean splashDisabled;

    public static boolean isSplashDisabled() {
        return splashDisabled;
    }
}
