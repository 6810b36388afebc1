/*
 * Prints a ConfigReport under one log tag, framed above and below by banner lines that carry its
 * channel, but only when logging is enabled.
 */
package app.sdk.core;

import com.to.base.common.Logger;

public class ToSdkLogger {

    private static final String TAG = "ToSdkChecking";
    /**
     * Read once when the class loads, so later changes to Logger.isEnabled do not affect log.
     */
    private static boolean enabled = Logger.isEnabled();

    private static void logReport(ConfigReport check) {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n",
                check.channel));
        builder.append(check.getReport());
        builder.append(String.format("\n********************************** TOSDK【%s】Checking *************************************",
                check.channel));
        Logger.print(TAG, builder);
    }

    public static void log(ConfigReport report) {
        if (!enabled) {
            return;
        }
        logReport(report);
    }


}
