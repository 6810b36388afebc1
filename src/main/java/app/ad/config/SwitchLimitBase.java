/*
 * Plain holder for an on/off flag, a count and an interval in minutes.
 */
package app.ad.config;

public class SwitchLimitBase {
    public boolean enabled;
    public int count;
    public int intervalMinutes;
}
