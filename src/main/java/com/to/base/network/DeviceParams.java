/*
 * Builds the "phead" JSON object that HttpPoster sends with every POST. It combines fixed client
 * values, device and app data from DeviceUtils, the network type, and values from TaskRequests.
 * Two static fields keep state between calls. traceId is generated once and then reused. ticket is
 * set elsewhere and sent only when it is non-empty.
 */
package com.to.base.network;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.DeviceUtils;
import com.to.base.common.NetworkUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.base.ActivityStack;

public class DeviceParams {

    /**
     * Created lazily on the first call and then reused for every later call in the same process.
     */
    private static String traceId;

    /**
     * Sent as t_ticket when set. TextUtils.isEmpty treats null and "" the same way.
     */
    public static String ticket;

    /**
     * 构建一些通用参数，比如：
     * aid，syc，eid，lan等
     */
    public static JSONObject buildCommonParams() throws JSONException {
        Application application = ActivityStack.getApplication();
        JSONObject phead = new JSONObject();
        phead.put("pvs", 1);
        phead.put("plf", "and");
        phead.put("aid", DeviceUtils.getAndroidId(application));
        phead.put("syc", DeviceUtils.getOsVersion());
        phead.put("lan", DeviceUtils.getLocaleTag());
        phead.put("cuo", DeviceUtils.getSimCountry(application).toUpperCase());
        phead.put("tiz", DeviceUtils.getTimeZoneName());
        phead.put("clt", DeviceUtils.getCurrentDateTime());
        phead.put("cpn", DeviceUtils.getPackageName(application));
        phead.put("cvc", DeviceUtils.getVersionCode(application));
        phead.put("cvn", DeviceUtils.getVersionName(application));
        phead.put("svc", 530);
        phead.put("svn", "selftool_5.3.0_7449");
        if (!TextUtils.isEmpty(ticket)) {
            phead.put("t_ticket", ticket);
        }
        if (TextUtils.isEmpty(traceId)) {
            // A random UUID string, so all requests from one process share the same trace id.
            traceId = UUID.randomUUID().toString();
        }
        phead.put("traceId", traceId);
        // productId carries TaskRequests.baseUrl, the same value RequestSigner uses to derive the
        // request key.
        phead.put("productId", TaskRequests.baseUrl);
        phead.put("eid", DeviceUtils.getImei(application));
        phead.put("phoneBrand", Build.BRAND);
        phead.put("phoneModel", Build.MODEL);
        phead.put("internetType", NetworkUtils.getInternetType(application));
        // channel is omitted entirely when appKey is null or empty.
        if (!TextUtils.isEmpty(TaskRequests.appKey)) {
            phead.put("channel", TaskRequests.appKey);
        }
        return phead;
    }

}
