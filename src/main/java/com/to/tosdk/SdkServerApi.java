/*
 * Thin static wrapper over ApiClient that requests user configuration and the server time and
 * reports events. requestConfig and fetchServerTime relay each result to a small callback
 * interface and skip delivery when that callback is null. isEnabled defers to SdkInitTracker, and
 * getSdkVersion returns a fixed number.
 */
package com.to.tosdk;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.base.prefs.SdkInitTracker;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;

public class SdkServerApi {
    public static void init() {
    }

    public static boolean isEnabled() {
        return SdkInitTracker.isInitRecent();
    }

    public static void requestConfig(String userId, String initParams, final ConfigCallback configCallback) {
        // The userId and initParams go to bindUserAccount unchanged, and the code and body are
        // handed back as received.
        ApiClient.bindUserAccount(userId, initParams, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                if (configCallback != null) {
                    configCallback.onSuccess(code, response);
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorMsg) {
                if (configCallback != null) {
                    configCallback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    public interface ConfigCallback {
        void onSuccess(int code, String content);

        void onFailure(int code, String errorMessage);
    }

    /**
     * 客户端 SDK 版本号
     */
    public static int getSdkVersion() {
        return 530;
    }

    public static void fetchServerTime(final ServerTimeCallback callback) {
        ApiClient.loadServerTime(new ResponseListener<String>() {

            @Override
            public void onSuccess2(int code, String response) {
                long serverTime = 0;
                try {
                    JSONObject resJson = new JSONObject(response);
                    // optInt gives 0 for a missing or unconvertible field, and a parse error also
                    // leaves 0, so both cases end in onFailure(-999, "no serverTime") rather than
                    // reporting a zero time.
                    serverTime = resJson.optInt("serverTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    if (serverTime > 0) {
                        callback.onServerTime(serverTime);
                    } else {
                        callback.onFailure(-999, "no serverTime");
                    }
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    public interface ServerTimeCallback {
        void onServerTime(long serverTime);

        void onFailure(int code, String errorMessage);
    }

    public static void reportEvent(String adTime, String stepType, String eventName, String eventData, ResponseListener<String> listener) {
        // The empty first argument is fixed here; callers supply the rest, and the listener
        // receives the outcome directly.
        ApiClient.submitFeedback("", adTime, stepType, eventName, eventData, listener);
    }
}
