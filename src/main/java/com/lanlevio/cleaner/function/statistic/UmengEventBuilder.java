/*
 * Builds and sends a MobclickAgent event: create fixes the event id, the setters fill a string
 * map, and report sends the event and logs it. A later put of the same key replaces the earlier
 * one, so calling withDeviceInfo after setModel overwrites the model.
 */
package com.lanlevio.cleaner.function.statistic;

import android.os.Build;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventBuilder {
    private static final String TAG = "UMAgent";

    private String eventId;
    private Map<String, String> params = new HashMap<>();

    private UmengEventBuilder(String id) {
        this.eventId = id;
    }

    public static UmengEventBuilder create(String id) {
        return new UmengEventBuilder(id);
    }

    public UmengEventBuilder setModel(String model) {
        params.put(KEY_MODEL, model);
        return this;
    }

    public UmengEventBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void report() {
        // With no parameters the id-only onEvent overload is used; otherwise the map is sent along
        // with the id.
        if (params.size() > 0) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventId, params);
        } else {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventId);
        }

        LogUtils.info(TAG, "上传统计：", eventId, params);
    }

    public UmengEventBuilder setFrom(String from) {
        params.put(KEY_FROM, from);
        return this;
    }


    public static final String KEY_FROM = "from";

    public static final String KEY_SYSTEM_VERSION = "systemVersion";

    public static final String KEY_MODEL = "model";

    public static final String KEY_SPEND = "spend";

    public static final String KEY_IS_WALLPAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";

    public static final String KEY_IS_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";



    /**
     * Reads the model and release from Build at call time.
     */
    public UmengEventBuilder withDeviceInfo() {
        params.put(KEY_MODEL, Build.MODEL);
        params.put(KEY_SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }
}
