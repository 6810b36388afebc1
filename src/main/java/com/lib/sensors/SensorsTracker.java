package com.lib.sensors;

import android.app.Application;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.to.base.common.DeviceUtils;
import com.to.tosdk.SdkConfig3;

import app.common.base.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's wrapper over the Sensors analytics SDK: started once at SDK init, then events, the
 * install event, ad events and the IMEI user property go through it. Before init the Sensors SDK
 * drops what it is given.
 */
public class SensorsTracker {

    private static final SensorsTracker INSTANCE = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * No server address is configured, so events are kept by the SDK and not sent.
     */
    public void init(Application application, String appId, int sdkVersion, boolean test) {
        SAConfigOptions options = new SAConfigOptions("");
        SensorsDataAPI.startWithConfigOptions(application, options);
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("appId", appId);
            superProperties.put("sdkVersion", sdkVersion);
            superProperties.put("testServer", test);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }

    public void trackAppInstall() {
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", new JSONObject());
    }

    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * An ad event with its event id and the same fields the dot upload carries, plus the slot
     * position and extra, which only go here.
     */
    public void trackAdEvent(SdkConfig3 event) {
        if (event == null || TextUtils.isEmpty(event.getScene())) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("eventId", event.getScene());
            properties.put("adSource", event.getPosId());
            properties.put("adType", event.getPkgName());
            properties.put("contentType", event.getVersionName());
            properties.put("adScene", event.getAppId());
            properties.put("adPlatform", event.getHost());
            properties.put("adPlatformAdId", event.getLabel());
            properties.put("adSourceAdId", event.getAdUnitId());
            properties.put("traceId", event.getSlotId());
            properties.put("sceneId", event.getRegion());
            properties.put("configId", event.getChannel());
            properties.put("platformError", event.getApiKey());
            properties.put("sourceError", event.getSecret());
            properties.put("loadMillis", event.getTimeout());
            properties.put("ecpm", event.getRetryCount());
            properties.put("ecpmLevel", event.getIntervalCount());
            properties.put("adPackage", event.getLocale());
            properties.put("adAppName", event.getMode());
            properties.put("adPosId", event.getSourceTag());
            properties.put("adExtra", event.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("AdEvent", properties);
    }

    public void setUserIMEIParam() {
        String imei = DeviceUtils.getImei(ActivityStack.getApplication());
        if (!TextUtils.isEmpty(imei)) {
            SensorsDataAPI.sharedInstance().profileSet("imei", imei);
        }
    }
}
