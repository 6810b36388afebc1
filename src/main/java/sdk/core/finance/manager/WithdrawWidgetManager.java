/*
 * Tracks the home-screen withdrawal widget through one eagerly created instance and the
 * "sp_name_withdraw" preferences. addWidget records the scene and asks the launcher to pin the
 * widget; onWidgetAdded then persists the scene and the added flag, and resetWidget clears them.
 * While the flag is set, requestWithdrawInfo fetches coin data and redraws the widget. The scene
 * checks match digits inside AdConfigManager's withdrawal URL, and each lifecycle step reports an
 * analytics event carrying the current scene.
 */
package sdk.core.finance.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.to.base.common.DeviceUtils;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.withdraw.widget.WithdrawWidgetProvider;
import app.common.base.ActivityStack;
import app.ad.config.AdConfigManager;
import app.sdk.userinfo.UserInfoManager;
import continue_.strictfp_.finance.WidgetInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget 管理类
 */
public class WithdrawWidgetManager {

    /**
     * A marker annotation with no members; it documents the intended values but does not restrict
     * what a String can hold.
     */
    public @interface SceneScope {
    }

    /**
     * Scenes are matched as substrings of the withdrawal URL, so a URL containing the digit
     * anywhere counts as that scene.
     */
    public static final String SCENE_ONE = "1";

    public static final String SCENE_TWO = "2";

    public static final String SCENE_THREE = "3";

    public static final String SCENE_FOUR = "4";

    /**
     * Starts from the stored scene, or "0" when none is stored, and is overwritten by addWidget;
     * resetWidget stores "-1" in preferences but leaves this field unchanged.
     */
    @SceneScope
    private String scene;

    private static final String TAG = "ToWidgetManager";

    private WithdrawWidgetManager() {
        scene = SpHelper.getInstance("sp_name_withdraw").getStringOrDefault("sp_key_current_widget_scene", "0");
    }

    /**
     * Created when the class loads, so the constructor reads preferences at that moment.
     */
    public static final WithdrawWidgetManager INSTANCE = new WithdrawWidgetManager();

    public static WithdrawWidgetManager getInstance() {
        return INSTANCE;
    }

    public boolean isSceneThreeActive() {
        String url = AdConfigManager.getWithdrawUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(SCENE_THREE);
    }

    public boolean isSceneTwoActive() {
        String url = AdConfigManager.getWithdrawUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(SCENE_TWO);
    }

    /**
     * Writes synchronously, then reports event 1000000047 with the scene still held in memory.
     */
    public void resetWidget() {
        SpHelper spHelper = SpHelper.getInstance("sp_name_withdraw");
        spHelper.putBooleanSync("sp_key_has_widget_added", false);
        spHelper.putStringSync("sp_key_current_widget_scene", "-1");
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), new AnalyticsEvent.Builder().withEventId("1000000047").withExtra1(scene).build(), null);
    }

    /**
     * 请求挂件所需要展示的数据
     */
    public void requestWithdrawInfo() {
        // An empty account id is sent when no user info is loaded.
        String accountId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // The request is sent only while the added flag is set.
        if (isWidgetAdded()) {
            ApiClient.loadWithdrawWidgetsConfig(accountId, new ResponseListener<String>() {
                @Override
                public void onSuccess2(int status, String response) {
                    Logger.logInfo("test_widget", "获取提现信息成功", response);
                    final WidgetInfo widgetInfo = new WidgetInfo();
                    // Fields parsed before a JSONException or NumberFormatException keep their values and the rest stay at
                    // WidgetInfo defaults. The widget is still updated.
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        widgetInfo.totalWithdrawCount = jsonObject.optInt("totalWithdrawCount");

                        // optString returns an empty string for a missing key, and parsing that
                        // empty string throws JSONException, so the nested fields then keep their
                        // defaults.
                        final JSONObject configObject = new JSONObject(jsonObject.optString("withdrawConfigBo"));
                        widgetInfo.targetCoin = Integer.valueOf(configObject.optString("gold"));

                        final JSONObject redPacketObject = new JSONObject(jsonObject.optString("redpacketInfoBo"));
                        widgetInfo.currentCoin = Integer.valueOf(redPacketObject.optString("leftGold"));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // new Handler() binds to the looper of the thread running this callback, so
                    // that thread must have one.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            WithdrawWidgetProvider.updateWidget(ActivityStack.getApplication(), widgetInfo);
                        }
                    });
                }

                @Override
                public void onFailure3(int status, String response) {
                    Logger.logInfo("test_widget", "获取提现信息失败", status, response);
                }
            });
        }
    }


    /**
     * 是否需要显示闪屏页
     */
    public boolean shouldShowSplash() {
        // True only when the URL is non-empty, the splash flag is unset and the URL contains "1";
        // this method never sets the flag.
        final String withdrawUrl = AdConfigManager.getWithdrawUrl();
        if (TextUtils.isEmpty(withdrawUrl)) {
            return false;
        }

        final SpHelper spHelper = SpHelper.getInstance("sp_name_withdraw");
        final boolean hasSplashShown = spHelper.getBooleanOrDefault("sp_key_widget_has_splash_showed", false);
        if (hasSplashShown) {
            return false;
        }
        return withdrawUrl.contains(SCENE_ONE);
    }

    /**
     * 创建挂件
     */
    public void addWidget(Context context, @SceneScope String scene) {
        // Returns early while the added flag is set, so the recorded scene is not overwritten.
        if (WithdrawWidgetManager.getInstance().isWidgetAdded()) {
            Logger.logInfo(TAG, "提现widget已经添加，不重复添加");
            return;
        }
        // The scene is stored before the pin request so that onWidgetAdded can persist it once the
        // widget actually appears.
        this.scene = scene;
        // Pinning needs API 26 or later, and restricted devices are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !DeviceUtils.isRestrictedDevice()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                try {
                    ComponentName widgetProvider = new ComponentName(context, WithdrawWidgetProvider.class);
                    // The returned boolean is ignored; confirmation that the widget was added
                    // comes later through onWidgetAdded.
                    appWidgetManager.requestPinAppWidget(widgetProvider, null, null);
                    // Event 1000000049 is reported only when isPinSupported agrees that this
                    // device supports pinning.
                    if (isPinSupported(context)) {
                        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), new AnalyticsEvent.Builder().withEventId("1000000049").withExtra1(this.scene).build(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 挂件创建成功
     */
    public void onWidgetAdded() {
        // Persists the scene together with the added flag, which lets requestWithdrawInfo start
        // fetching, then reports event 1000000048.
        final SpHelper spHelper = SpHelper.getInstance("sp_name_withdraw");
        spHelper.putStringSync("sp_key_current_widget_scene", scene);
        spHelper.putBooleanSync("sp_key_has_widget_added", true);
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), new AnalyticsEvent.Builder().withEventId("1000000048").withExtra1(scene).build(), null);
    }


    /**
     * widget是否已经创建
     */
    public boolean isWidgetAdded() {
        final SpHelper spHelper = SpHelper.getInstance("sp_name_withdraw");
        final boolean hasAdded = spHelper.getBooleanOrDefault("sp_key_has_widget_added", false);
        return hasAdded;
    }


    /**
     * 挂件被点击
     */
    public void onWidgetClicked(Context context, Intent intent) {
        // Reports event 1000000046 and then opens the app's launcher activity;
        // FLAG_ACTIVITY_NEW_TASK is needed because the given context may not be an activity.
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), new AnalyticsEvent.Builder().withEventId("1000000046").withExtra1(scene).build(), null);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /**
     * 判断当前设备是否支持固定挂件
     */
    public boolean isPinSupported(Context context) {
        // Requires API 26 or later, plus either a legacy device, or a special device running
        // exactly API 29 whose manager supports pin requests.
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (DeviceUtils.isLegacyDevice() || (DeviceUtils.isSpecialDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()));
    }

}
