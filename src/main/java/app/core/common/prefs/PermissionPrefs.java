package app.core.common.prefs;

/**
 * Whether a permission request is under way; the statement dialog waits for it.
 */
public class PermissionPrefs {

    private static boolean permissionRequested;

    public static boolean isPermissionRequested() {
        return permissionRequested;
    }
}
