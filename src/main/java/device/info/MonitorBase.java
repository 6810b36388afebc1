/*
 * Defines the monitoring contract and a process-wide slot for the active monitor, which bootstrap
 * fills and Span reads. As a call handler it turns two action ids into initConfig and reportEvent
 * calls. Span measures wall-clock time from start to a report and forwards it to the current
 * monitor as an SLA record or an API error record.
 */
package device.info;

import device.info.CallRegistry.ActionHandler;

import org.json.JSONObject;

public abstract class MonitorBase extends ActionHandler {
    /**
     * Accessed only through the synchronized accessors, which share the class lock; it is null
     * until setInstance is called.
     */
    private static MonitorBase instance;

    public static synchronized MonitorBase getInstance() {
        return instance;
    }

    public static synchronized void setInstance(MonitorBase monitor) {
        instance = monitor;
    }

    public abstract void reportSla(long cost, long time, String service, String serviceIns, String logType, int errCode, JSONObject extraInfo);
    public abstract void reportApiError(long cost, long time, String apiName, String apiIns, String logType, int errCode, JSONObject extraInfo);
    public abstract void reportEvent(String event, JSONObject category, JSONObject metric, JSONObject extra);
    public abstract boolean initConfig(String config);

    // 131073 initialises the monitor from a JSON config, 131074 reports an event
    @Override
    public Object handle(int actionId, int subAction, long arg, String arg1, Object args) throws Throwable {
        // For 131073, arg1 is the config text. Success returns a LookupStrings value, while a null
        // config or a false initConfig returns null.
        if (actionId == 131073) {
            if (arg1 != null && initConfig(arg1)) {
                return (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{});
            }
            return null;
        }
        if (actionId == 131074) {
            // For 131074, arg1 is the event name and args must be a String array of JSON object
            // texts in the order category, metric, extra.
            String[] parts = (String[]) args;
            if (arg1 != null && parts != null && parts.length != 0) {
                // A JSONException from any of the three texts propagates out of handle.
                JSONObject category = new JSONObject(parts[0]);
                JSONObject metric = new JSONObject(parts[1]);
                JSONObject extra = new JSONObject(parts[2]);
                reportEvent(arg1, category, metric, extra);
            }
        }
        return null;
    }

    /**
     * Holds one timed operation. start resets tag to null, and nothing here sets it otherwise, so
     * reports pass a null instance name.
     */
    public static class Span {
        private String name;
        private String tag;
        private long startMs;
        private long durationMs;

        public void start(String name) {
            this.name = name;
            this.tag = null;
            this.startMs = System.currentTimeMillis();
        }

        /**
         * Does nothing when no monitor is installed. Otherwise the duration is now minus startMs:
         * started at 1000 and reported at 1250 gives 250, sent together with startMs as the time.
         */
        public void reportSuccess(String info, int code) {
            MonitorBase monitor = MonitorBase.getInstance();
            if (monitor == null) {
                return;
            }
            long now = System.currentTimeMillis();
            this.durationMs = now - this.startMs;
            monitor.reportSla(this.durationMs, this.startMs, this.name, this.tag, info, code, null);
        }

        /**
         * Uses the same timing as reportSuccess but routes the record to reportApiError.
         */
        public void reportError(String info, int code) {
            MonitorBase monitor = MonitorBase.getInstance();
            if (monitor == null) {
                return;
            }
            long now = System.currentTimeMillis();
            this.durationMs = now - this.startMs;
            monitor.reportApiError(this.durationMs, this.startMs, this.name, this.tag, info, code, null);
        }
    }
}
