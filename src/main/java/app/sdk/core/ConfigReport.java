/*
 * Base for a titled check report: subclasses set channel and build the text that ToSdkLogger
 * prints between banners.
 */
package app.sdk.core;

public abstract class ConfigReport {
    public String channel;

    public abstract String getReport();

}
