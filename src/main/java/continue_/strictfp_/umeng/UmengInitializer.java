/*
 * Initialises the Umeng analytics SDK and records success in the static initialized flag, which
 * event reporting in this package checks before each send. init configures the SDK, hooks Activity
 * resume and pause into session counting, and enables subprocess events. If SDK classes are
 * missing, the NoClassDefFoundError is caught and the flag stays false, so later reports only log.
 * getDeviceInfo and sendDemoEvent also return early while the flag is false.
 */
package continue_.strictfp_.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UmengInitializer {

    public static final String TAG = "UMAgent";
    /**
     * Set only by init, after all setup calls succeed.
     */
    public static boolean initialized;

    /**
     * 示例事件上报
     *
     * @param context
     */
    public static void sendDemoEvent(Context context) {
        if (!initialized) {
            Logger.info("ToSdk", TAG, "初始化不成功");
            return;
        }
        // Sample event: onEventObject accepts non-string values such as the integer price.
        Map<String, Object> mapMusic = new HashMap<>();
        mapMusic.put("music_type", "popular");
        mapMusic.put("singer", "JJ");
        mapMusic.put("song_name", "A_Thousand_Years_Later");
        mapMusic.put("song_price", 100);
        MobclickAgent.onEventObject(context, "play_music", mapMusic);
        Logger.info("ToSdk", TAG, "onEventObjectDemo", "已上报一条信息", mapMusic);
    }

    public static void init(Application application, String appKey, String channel) {
        try {
            // In debug mode SDK logging is turned on first, and device ids are logged after init;
            // the returned JSON is discarded.
            boolean isDebug = MachineUtils.isDebug(application);
            if (isDebug) {
                UMConfigure.setLogEnabled(true);
            }
            // The null last argument leaves the push secret unset.
            UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            registerLifecycleCallbacks(application);
            // 子进程统计
            UMConfigure.setProcessEvent(true);
            Logger.info("ToSdk", TAG, "initUmengSDK DONE!", channel);
            // Any other Throwable from the calls above propagates and leaves the flag false.
            initialized = true;
            if (isDebug) {
                getDeviceInfo(application);
            }
        } catch (NoClassDefFoundError error) {
            Logger.info("ToSdk", TAG, "initUmengSDK", "没有集成UmengSDK或缺少相关aar");
            error.printStackTrace();
        }
    }

    /**
     * Each call registers one more callback; resume and pause are forwarded to MobclickAgent for
     * session timing, and the other events are ignored.
     */
    private static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * 以JSON形式返回友盟的设备识别信息，未初始化时返回null
     *
     * @param context
     */
    public static String getDeviceInfo(Context context) {
        if (!initialized) {
            Logger.info("ToSdk", TAG, "初始化不成功");
            return null;
        }
        String deviceInfo = null;
        try {
            deviceInfo = "{" +
                    "\"device_id\":\"" + DeviceConfig.getDeviceIdForGeneral(context) + "\"," +
                    "\"mac\":\"" + DeviceConfig.getMac(context) + "\"}";
            Logger.info("ToSdk", TAG, "getDeviceInfo", "设备识别信息", deviceInfo);
        } catch (Exception ignored) {
        }
        return deviceInfo;
    }

}
