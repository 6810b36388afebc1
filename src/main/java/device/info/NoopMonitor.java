/*
 * Monitor used when the SDK monitor flag is off. Every report is discarded and initConfig returns
 * false, so MonitorBase.handle answers null to the config action.
 */
package device.info;

import org.json.JSONObject;

public final class NoopMonitor extends MonitorBase {
    @Override
    public void reportSla(long cost, long time, String service, String serviceIns, String logType, int errCode, JSONObject extraInfo) {
    }

    @Override
    public void reportApiError(long cost, long time, String apiName, String apiIns, String logType, int errCode, JSONObject extraInfo) {
    }

    @Override
    public void reportEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
    }

    @Override
    public boolean initConfig(String config) {
        return false;
    }
}
