/*
 * Collects string parameters for one analytics event and sends them through MobclickAgent. A
 * caller starts with forEvent, chains setters that write into the params map, then calls report.
 * report sends only after UmengInitializer.init has set its initialized flag, and otherwise just
 * logs an error. Parameters are never cleared, so reporting the same builder twice sends the same
 * event twice.
 */
package continue_.strictfp_.umeng;

import android.os.Build;
import android.text.TextUtils;

import app.common.base.ActivityStack;
import com.to.base.common.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventBuilder {

    public static final String TAG_UMAGENT = "UMAgent";

    private String eventId;
    /**
     * Later writes to the same key replace earlier ones, so addDeviceInfo after setModel
     * overwrites the model value.
     */
    private Map<String, String> params = new HashMap<>();

    public static final String KEY_MODEL = "model";
    public static final String KEY_SYSTEM_VERSION = "systemVersion";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_FROM = "from";
    public static final String KEY_SPEND = "spend";
    public static final String KEY_WALLPAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";
    public static final String KEY_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";

    private UmengEventBuilder(String eventId) {
        this.eventId = eventId;
    }

    public static UmengEventBuilder forEvent(String eventId) {
        return new UmengEventBuilder(eventId);
    }

    public UmengEventBuilder setModel(String model) {
        params.put(KEY_MODEL, model);
        return this;
    }

    public UmengEventBuilder putParam(String key, String value) {
        // Unlike the other setters, this one drops a pair when the key or value is null or empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return this;
    }

    public void report() {
        if (UmengInitializer.initialized) {
            // An empty map uses the overload without parameters.
            if (params.size() > 0) {
                MobclickAgent.onEvent(ActivityStack.getApplication(), eventId, params);
            } else {
                MobclickAgent.onEvent(ActivityStack.getApplication(), eventId);
            }
            Logger.info(TAG_UMAGENT, "上传统计：", eventId, params);
        } else {
            Logger.error("ToSdk", TAG_UMAGENT, "初始化未初始化或失败");
        }
    }

    public UmengEventBuilder setFrom(String from) {
        params.put(KEY_FROM, from);
        return this;
    }

    public UmengEventBuilder setDuration(int duration) {
        params.put(KEY_DURATION, String.valueOf(duration));
        return this;
    }


    public UmengEventBuilder addDeviceInfo() {
        params.put(KEY_MODEL, Build.MODEL);
        params.put(KEY_SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }
}
