/*
 * Adapts the MonitorBase contract to the SDKMonitor library. Reports are dropped until initConfig
 * completes, because the monitor field stays null until then. initConfig parses a JSON config,
 * registers its config and report URL lists for a log type, strips two keys, and initialises the
 * library with the rest plus extension parameters. It then keeps the library instance for that log
 * type.
 */
package device.info;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorImpl extends MonitorBase {
    /**
     * Written only at the end of initConfig and read without synchronization by the report
     * methods.
     */
    private SDKMonitor monitor;
    @Override
    public void reportSla(long cost, long time, String service, String serviceIns, String logType, int errCode, JSONObject extraInfo) {
        // Read once into a local so that the null check and the call use the same reference.
        SDKMonitor sdkMonitor = this.monitor;
        if (sdkMonitor == null) {
            return;
        }
        sdkMonitor.monitorSLA(cost, time, service, serviceIns, logType, errCode, extraInfo);
    }

    @Override
    public void reportApiError(long cost, long time, String apiName, String apiIns, String logType, int errCode, JSONObject extraInfo) {
        SDKMonitor sdkMonitor = this.monitor;
        if (sdkMonitor == null) {
            return;
        }
        sdkMonitor.monitorApiError(cost, time, apiName, apiIns, logType, errCode, extraInfo);
    }

    @Override
    public void reportEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        if (this.monitor == null) {
            return;
        }
        // An event is skipped only when both category and metric are null or empty; extra alone
        // never makes it reportable.
        if ((category == null || category.length() <= 0) && (metric == null || metric.length() <= 0)) {
            return;
        }
        this.monitor.monitorEvent(event, category, metric, extra);
    }

    @Override
    public boolean initConfig(String config) {
        Context context = AppContextProvider.get().getContext();

        JSONObject jsonObject = null;
        // A null or unparsable config yields false without touching the library.
        if (config != null) {
            try {
                jsonObject = new JSONObject(config);
            }
            catch (JSONException ignored) {
                String error = (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{});
            }
        }
        JSONObject outObject = jsonObject;
        if (outObject == null) return false;

        String logType = null;
        String logTypeTemp = null;
        JSONArray configArr;
        JSONArray reportArr;
        List<String> configUrlList;
        List<String> reportUrlList;
        try {
            // If any key is missing, the JSONException skips the remaining reads and URL
            // registration. Execution still reaches initMonitor, possibly with logType or
            // logTypeTemp still null.
            logType = outObject.getString((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            logTypeTemp = outObject.getString((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            configUrlList = new ArrayList<String>();
            reportUrlList = new ArrayList<String>();
            configArr = outObject.getJSONArray((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            reportArr = outObject.getJSONArray((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
            int i = 0;
            while (i < configArr.length()) {
                configUrlList.add(configArr.getString(i));
                ++i;
            }
            int j = 0;
            while (j < reportArr.length()) {
                reportUrlList.add(reportArr.getString(j));
                ++j;
            }
            // Empty URL lists return false before initialisation. A missing key behaves
            // differently and falls through to initMonitor.
            if (configUrlList.size() <= 0 || reportUrlList.size() <= 0) return false;

            SDKMonitorUtils.setConfigUrl(logType, configUrlList);
            SDKMonitorUtils.setDefaultReportUrl(logType, reportUrlList);
        }
        catch (JSONException ignored) {
            String error = (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{});
        }
        // The two keys are removed from the same object that initMonitor receives and that the
        // callback below still reads.
        outObject.remove((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
        outObject.remove((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
        // logTypeTemp is assigned twice and so is not effectively final; this copy is what lets
        // the anonymous class capture it.
        String paramValue = logTypeTemp;
        SDKMonitorUtils.initMonitor(
                context,
                logType,
                outObject,
                new SDKMonitor.IGetExtendParams() {
                    @Override
                    public String for__4() {
                        return null;
                    }

                    @Override
                    public Map<String, String> goto__5() {
                        // Built fresh on each call. The first entry picks one of two strings from
                        // a boolean in outObject and is left out if that key is missing or not a
                        // boolean.
                        Map<String, String> map = new HashMap<String, String>();
                        try {
                            map.put((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}), outObject.getBoolean((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{})) ? (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}) : (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}));
                        }
                        catch (JSONException ignored) {
                            String str = (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{});
                        }
                        // This entry is added even when the boolean lookup failed, and its value
                        // may be null.
                        map.put((String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{}), paramValue);
                        return map;
                    }
                }
        );
        // The instance is looked up by the same logType passed to initMonitor. true is returned
        // even if reading the URL keys failed.
        this.monitor = SDKMonitorUtils.getInstance(logType);
        return true;
    }
}
