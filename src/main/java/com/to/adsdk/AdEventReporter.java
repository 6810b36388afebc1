/*
 * Reports one ad lifecycle event per call to reportAdEvent. Request and request-failed events are
 * dropped when the network is down. Shows and clicks are counted once per trace id into
 * AbnormalRules. Each event is tagged with a matching config id from AdConfigHelper, then sent to
 * the server through ApiClient, to SensorsTracker and to Umeng via trackDot. In debug builds,
 * logAdEvent prints a validation block before sending and again if the server call fails. The only
 * shared state is the two static sets of trace ids, which last as long as the class is loaded.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStrings;
import com.to.base.network2.AdIds;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.SdkConfig3;

import app.common.base.ActivityStack;
import app.common.base.prefs.AdConfigHelper;
import continue_.strictfp_.for_.abnormal.AbnormalRules;
import continue_.strictfp_.umeng.UmengEventBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 事件上报
 */
public class AdEventReporter {

    private static final String DOT_HELPER_TAG = "ToSdkDotHelper";
    /**
     * Log tag for every block printed by logAdEvent, both the success block and the failure block.
     */
    private static final String AD_DOT_TAG = "AdDot";

    /**
     * Trace ids already counted as shown, so AbnormalRules.recordShow runs at most once per id.
     * Nothing in this class removes entries, so the set grows for as long as the class is loaded.
     */
    private static Set<String> shownAdIds = new HashSet<>();
    /**
     * Same role as shownAdIds, but for clicks feeding AbnormalRules.recordClick.
     */
    private static Set<String> clickedAdIds = new HashSet<>();

    /**
     * 将adType转换为中文描述
     */
    private static String toAdTypeName(String adType) {
        // Switching on a null String throws NullPointerException, so null is answered first with
        // the same empty result as an unknown code.
        if (adType == null) {
            return "";
        }
        // An empty result means the type code is unknown; logAdEvent reports that case as
        // "无法匹配adType".
        switch (adType) {
            case "10": {
                return "闪屏";
            }
            case "11": {
                return "原生信息流";
            }
            case "12": {
                return "插屏";
            }
            case "14": {
                return "激励视频";
            }
            case "13": {
                return "Banner";
            }
            case "15": {
                return "Draw视频";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Mirrors the event to Umeng under an uppercase name chosen from the scene code. Scenes
     * without a case, such as "9000000043" or "9000000045", send nothing here.
     */
    private static void trackDot(SdkConfig3 sdkConfig3) {
        String dotName = null;
        // String.valueOf turns a null scene into "null", which matches no case, so the switch
        // cannot throw.
        switch (String.valueOf(sdkConfig3.getScene())) {
            case "9000000038": {
                dotName = "AD_REQUEST";
                break;
            }
            case "9000000039": {
                dotName = "AD_LOAD_SUCCEED";
                break;
            }
            case "9000000040": {
                dotName = "AD_LOAD_FAILED";
                break;
            }
            case "9000000041": {
                dotName = "AD_SHOW";
                break;
            }
            case "9000000042": {
                dotName = "AD_CLICK";
                break;
            }
            case "9000000044": {
                dotName = "AD_DOWNLOAD_START";
                break;
            }
            case "9000000046": {
                dotName = "AD_INSTALL_FINISH";
                break;
            }
            case "9000000075": {
                dotName = "AD_NO_MATCH_CONFIG";
                break;
            }
        }
        // dotName is still null when the scene had no case, and TextUtils.isEmpty treats null as
        // empty, so no Umeng event is built.
        if (!TextUtils.isEmpty(dotName)) {
            // The parameter keys follow the same getter-to-field mapping that logAdEvent prints,
            // for example getPkgName as adType and getRegion as adSceneId.
            UmengEventBuilder.forEvent(dotName)
                    .putParam("adType", sdkConfig3.getPkgName())
                    .putParam("adSceneId", sdkConfig3.getRegion())
                    .putParam("adUseScene", sdkConfig3.getAppId())
                    .putParam("adPlatform", sdkConfig3.getHost())
                    .putParam("adPlatformAdId", sdkConfig3.getLabel())
                    .putParam("adSource", sdkConfig3.getPosId())
                    .putParam("adSourceAdId", sdkConfig3.getAdUnitId())
                    .putParam("adPlatformErrorCode", sdkConfig3.getApiKey())
                    .putParam("adSourceErrorCode", sdkConfig3.getSecret())
                    .report();
        }
    }

    /**
     * True only for the request and request-failed scenes. logAdEvent uses this to require an
     * empty adSource and adSourceAdId when the ad came through an aggregation platform.
     */
    private static boolean isAggregatedRequestEvent(String scene) {
        if (scene == null) {
            return false;
        }
        switch (scene) {
            case "9000000038":
            case "9000000040":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the id of the first AdIds entry for the scene id (getRegion) whose new-user or
     * old-user ads id equals the event's own ad id. It returns null if there is no config, no
     * scene id or no match, and reportAdEvent stores that result as the channel.
     */
    private static String findMatchedPlatformAdId(SdkConfig3 sdkConfig3) {
        if (sdkConfig3 == null) {
            return null;
        }
        String adSceneId = sdkConfig3.getRegion();
        if (TextUtils.isEmpty(adSceneId)) {
            return null;
        }
        String platformAdId = null;
        // A null list skips the loop, so the method returns null.
        List<AdIds> adIdsList = AdConfigHelper.getInstance().getAdConfigList(adSceneId);
        if (adIdsList != null) {
            for (AdIds ids : adIdsList) {
                if (ids == null) {
                    continue;
                }
                String adsId = ids.getId();
                String adsPlatform = ids.getAdsPlatform();
                String newUserAdsId = ids.getNewUserAdsId();
                String oldUserAdsId = ids.getOldUserAdsId();

                // Entries with platform "1" match only events whose host is "2", compared against
                // getLabel. Example: host "2", label "A7", entry newUserAdsId "A7", so the entry's
                // id is returned and the loop stops.
                if ("1".equals(adsPlatform)) {
                    if (!"2".equals(sdkConfig3.getHost())) {
                        continue;
                    }
                    String adPlatformAdId = sdkConfig3.getLabel();
                    if (TextUtils.isEmpty(adPlatformAdId) || (!adPlatformAdId.equals(newUserAdsId) && !adPlatformAdId.equals(oldUserAdsId))) {
                        continue;
                    }
                    platformAdId = adsId;
                    break;

                } else {
                    // Every other entry matches only events with no host, compared against
                    // getAdUnitId instead of the label.
                    if (!TextUtils.isEmpty(sdkConfig3.getHost())) {
                        continue;
                    }
                    String sourceAdId = sdkConfig3.getAdUnitId();
                    if (TextUtils.isEmpty(sourceAdId) || (!sourceAdId.equals(newUserAdsId) && !sourceAdId.equals(oldUserAdsId))) {
                        continue;
                    }
                    platformAdId = adsId;
                    break;
                }
            }
        }
        return platformAdId;
    }

    /**
     * Load-succeeded, show, click and close scenes, named as in getAdActionName. For these,
     * logAdEvent checks and prints the ad source fields even when an aggregation platform is set,
     * and it also prints the ECPM level.
     */
    private static boolean isAdInteractionEvent(String scene) {
        if (scene == null) {
            return false;
        }
        switch (scene) {
            case "9000000039":
            case "9000000041":
            case "9000000042":
            case "9000000043":
                return true;
            default:
                return false;
        }
    }

    /**
     * 生成广告追踪id
     */
    public static String generateTraceId() {
        // Builds a 16-character string with RandomStrings.randomAlphanumeric. Uniqueness rests
        // only on randomness; nothing here checks earlier ids.
        return RandomStrings.randomAlphanumeric(16);
    }

    /**
     * 上报广告事件
     */
    public static void reportAdEvent(final SdkConfig3 sdkConfig3) {
        // A null config reports nothing anywhere, not even the debug log.
        if (sdkConfig3 == null) {
            return;
        }

        // Only request and request-failed events depend on connectivity; every other scene is
        // still reported while offline.
        if (("9000000038".equals(sdkConfig3.getScene())
                || "9000000040".equals(sdkConfig3.getScene()))
                && !MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            return;
        }

        // The slot id is what logAdEvent prints as adTraceId, and here it keys both dedup sets.
        // HashSet accepts null, so a missing id is counted once in total.
        String adId = sdkConfig3.getSlotId();
        // Repeated shows of the same trace id are still reported below; only the AbnormalRules
        // counter is deduplicated.
        if ("9000000041".equals(sdkConfig3.getScene()) && !shownAdIds.contains(adId)) {
            shownAdIds.add(adId);
            AbnormalRules.getInstance().recordShow();
        }
        if ("9000000042".equals(sdkConfig3.getScene()) && !clickedAdIds.contains(adId)) {
            clickedAdIds.add(adId);
            AbnormalRules.getInstance().recordClick();
        }

        // This must run before the builder, because withExtra13 reads getChannel. A null match
        // overwrites any channel the caller had set.
        final String adPlatformAdId = findMatchedPlatformAdId(sdkConfig3);
        sdkConfig3.setChannel(adPlatformAdId);
        // Copies the config's fields into numbered extras, using the same field meanings that
        // logAdEvent labels with the b-numbers in its text.
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId(sdkConfig3.getScene())
                .withExtra1(sdkConfig3.getPosId())
                .withExtra2(sdkConfig3.getPkgName())
                .withExtra3(sdkConfig3.getVersionName())
                .withExtra4(sdkConfig3.getAppId())
                .withExtra6(sdkConfig3.getHost())
                .withExtra7(sdkConfig3.getLabel())
                .withExtra8(sdkConfig3.getAdUnitId())
                .withExtra11(sdkConfig3.getSlotId())
                .withExtra12(sdkConfig3.getRegion())
                .withExtra13(sdkConfig3.getChannel())
                .withExtra14(sdkConfig3.getConfigUrl())
                .withExtra15(sdkConfig3.getApiKey())
                .withExtra16(sdkConfig3.getSecret())
                .withExtra17(sdkConfig3.getTimeout())
                .withExtra18(sdkConfig3.getRetryCount())
                .withExtra19(sdkConfig3.getIntervalCount())
                .withExtra20(sdkConfig3.getLocale())
                .withExtra21(sdkConfig3.getMode())
                .build();
        // Logged before the network call so the block appears even if no callback ever arrives. On
        // failure the same object is logged again with error set.
        logAdEvent(false, sdkConfig3);
        // Success is ignored and failures are not retried. The callback reads sdkConfig3 later, so
        // changes the caller makes in the meantime show up in the failure log.
        ApiClient.reportDotAction("", event, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int status, String tips) {
            }

            @Override
            public void onFailure3(int status, String err) {
                logAdEvent(true, sdkConfig3);
            }
        });

        // Sensors and Umeng reporting run straight after the request starts and do not wait for
        // its result.
        SensorsTracker.getInstance().trackAdEvent(sdkConfig3);
        trackDot(sdkConfig3);
    }

    /**
     * Maps ad source codes (getPosId) to network names. An empty result makes logAdEvent report
     * "adSource为未知广告源".
     */
    private static String getAdSourceName(String netType) {
        if (netType == null) {
            return "";
        }
        switch (netType) {
            case "1": {
                return "FACEBOOK";
            }
            case "2": {
                return "ADMOB";
            }
            case "7": {
                return "MOPUB";
            }
            case "5": {
                return "APPLOVIN";
            }
            case "4": {
                return "FLURRY";
            }
            case "3": {
                return "INMOBI";
            }
            case "15": {
                return "TT";
            }
            case "8": {
                return "GDT";
            }
            case "22": {
                return "BAIDU";
            }
            case "17": {
                return "ONEWAY";
            }
            case "19": {
                return "JSY";
            }
            case "16": {
                return "UNIPLAY";
            }
            case "13": {
                return "VUNGLE";
            }
            case "9": {
                return "CHARTBOOST";
            }
            case "12": {
                return "UNITYADS";
            }
            case "11": {
                return "IRONSOURCE";
            }
            case "14": {
                return "ADCOLONY";
            }
            case "10": {
                return "TAPJOY";
            }
            case "6": {
                return "MINTEGRAL";
            }
            case "28": {
                return "KS";
            }
            case "29": {
                return "SIGMOB";
            }
            case "35": {
                return "TOPON_PUSH";
            }
            case "25": {
                return "STARTAPP";
            }
            case "23": {
                return "NEND";
            }
            case "24": {
                return "MAIO";
            }
            case "21": {
                return "APPNEXT";
            }
            case "36": {
                return "OGURY";
            }
            case "26": {
                return "SUPERAWESOME";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Runs only when Logger.isDebug is true. It builds one text block between dashed rules,
     * collects a message for each failed check in errorMessage, and logs the block as an error if
     * any check failed or the server rejected the event, otherwise as debug.
     */
    private static void logAdEvent(boolean error, SdkConfig3 sdkConfig3) {
        if (!Logger.isDebug()) {
            return;
        }

        // Each check below can only set this to true; only the config-error scene near the end
        // resets it.
        boolean verificationFailed = false;
        StringBuilder errorMessage = new StringBuilder();
        StringBuilder dotInfo = new StringBuilder();
        dotInfo.append("\n")
                .append("-------------------------------------------------------------------------------------")
                .append("\n");

        String adTypeName = toAdTypeName(sdkConfig3.getPkgName());
        // An empty type and an unknown type are reported as separate messages; the type line is
        // printed only when a type is present.
        if (TextUtils.isEmpty(sdkConfig3.getPkgName())) {
            verificationFailed = true;
            errorMessage.append("\n");
            errorMessage.append("adType不能为空");
        } else if (TextUtils.isEmpty(adTypeName)) {
            verificationFailed = true;
            errorMessage.append("\n");
            errorMessage.append("无法匹配adType");
        }
        if (!TextUtils.isEmpty(sdkConfig3.getPkgName())) {
            dotInfo.append("adType(广告类型#b2)：")
                    .append(sdkConfig3.getPkgName())
                    .append("(")
                    .append(adTypeName)
                    .append(")");
        }
        if (TextUtils.isEmpty(sdkConfig3.getSlotId())) {
            verificationFailed = true;
            errorMessage.append("\n");
            errorMessage.append("广告追踪Id不能为空");
        }
        // Always printed; a null slot id appears as "null" because StringBuilder.append writes
        // that for a null String.
        dotInfo.append("\n")
                .append("adTraceId(广告追踪Id#b11)：")
                .append(sdkConfig3.getSlotId());

        if (!TextUtils.isEmpty(sdkConfig3.getRegion())) {
            dotInfo.append("\n")
                    .append("adSceneId(广告场景Id#b12)：")
                    .append(sdkConfig3.getRegion());
        }
        if (!TextUtils.isEmpty(sdkConfig3.getAppId())) {
            dotInfo.append("\n")
                    .append("adScene(广告使用场景#b4)：")
                    .append(sdkConfig3.getAppId());
        }

        String adActionName = getAdActionName(sdkConfig3.getScene());
        // Same two-step check as adType: a missing action first, then an action code
        // getAdActionName does not know.
        if (TextUtils.isEmpty(sdkConfig3.getScene())) {
            verificationFailed = true;
            errorMessage.append("\n");
            errorMessage.append("adAction不能为空");
        } else if (TextUtils.isEmpty(adActionName)) {
            verificationFailed = true;
            errorMessage.append("\n");
            errorMessage.append("无法匹配adAction");
        }
        dotInfo.append("\n")
                .append("adAction(广告行为#eventId)：")
                .append(sdkConfig3.getScene())
                .append("(")
                .append(adActionName)
                .append(")");

        boolean aggregatedPlatform = false;
        // Any non-empty host marks the event as aggregated, even when getPlatformName cannot name
        // it.
        if (!TextUtils.isEmpty(sdkConfig3.getHost())) {
            aggregatedPlatform = true;
            String adPlatformName = getPlatformName(sdkConfig3.getHost());
            if (TextUtils.isEmpty(adPlatformName)) {
                verificationFailed = true;
                errorMessage.append("\n");
                errorMessage.append("无法匹配adPlatform");
            }
            dotInfo.append("\n")
                    .append("adPlatform(聚合平台#b6)：")
                    .append(sdkConfig3.getHost())
                    .append("(")
                    .append(adPlatformName)
                    .append(")");

            if (TextUtils.isEmpty(sdkConfig3.getLabel())) {
                verificationFailed = true;
                errorMessage.append("\n");
                errorMessage.append("adPlatformAdId不能为空");
            }
            dotInfo.append("\n")
                    .append("adPlatformAdId(聚合平台广告位Id#b7)：")
                    .append(sdkConfig3.getLabel());
        }
        // Example: host "2" with scene "9000000038" fails if posId or adUnitId is set, since the
        // source is not known at request time.
        if (aggregatedPlatform && isAggregatedRequestEvent(sdkConfig3.getScene())) {
            if (!TextUtils.isEmpty(sdkConfig3.getPosId())) {
                verificationFailed = true;
                errorMessage.append("\n");
                errorMessage.append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
            }
            if (!TextUtils.isEmpty(sdkConfig3.getAdUnitId())) {
                verificationFailed = true;
                errorMessage.append("\n");
                errorMessage.append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
            }
        }

        // Source fields are checked for direct events and for aggregated interaction events.
        // Example: host "2" with scene "9000000041" enters this block, while host "2" with scene
        // "9000000038" skips it.
        if (!aggregatedPlatform || isAdInteractionEvent(sdkConfig3.getScene())) {
            String adSourceName = getAdSourceName(sdkConfig3.getPosId());
            if (TextUtils.isEmpty(sdkConfig3.getPosId())) {
                verificationFailed = true;
                errorMessage.append("\n");
                errorMessage.append("adSource不能为空");
            } else if (TextUtils.isEmpty(adSourceName)) {
                verificationFailed = true;
                errorMessage.append("\n");
                errorMessage.append("adSource为未知广告源");
            }
            dotInfo.append("\n")
                    .append("adSource(广告源#b1)：")
                    .append(sdkConfig3.getPosId())
                    .append("(")
                    .append(getAdSourceName(sdkConfig3.getPosId()))
                    .append(")");

            // Failure here is decided by isEnabled, while the line printed below shows
            // getAdUnitId.
            if (!sdkConfig3.isEnabled()) {
                verificationFailed = true;
                errorMessage.append("\n");
                errorMessage.append("adSourceAdId未设置");
            }
            dotInfo.append("\n")
                    .append("adSourceAdId(广告源广告Id#b8)：")
                    .append(sdkConfig3.getAdUnitId());
        }

        // Load time is shown in milliseconds and only when positive.
        if (sdkConfig3.getTimeout() > 0) {
            dotInfo.append("\n")
                    .append("adLoadingTime(广告加载耗时#b17)：")
                    .append(sdkConfig3.getTimeout())
                    .append("(毫秒)");
        }
        if (aggregatedPlatform && isAdInteractionEvent(sdkConfig3.getScene())) {
            dotInfo.append("\n")
                    .append("adEcpmLevel(广告瀑布流排序#b18)：")
                    .append(sdkConfig3.getIntervalCount());
        }
        // Any nonzero ECPM is printed, including negative values.
        if (sdkConfig3.getRetryCount() != 0) {
            dotInfo.append("\n")
                    .append("adEcpm(广告ECPM#b19)：")
                    .append(sdkConfig3.getRetryCount());
        }

        if (!TextUtils.isEmpty(sdkConfig3.getLocale())) {
            dotInfo.append("\n")
                    .append("adFileName(广告应用包名#b20)：")
                    .append(sdkConfig3.getLocale());
        }
        if (!TextUtils.isEmpty(sdkConfig3.getMode())) {
            dotInfo.append("\n")
                    .append("adAppName(广告应用名#b21)：")
                    .append(sdkConfig3.getMode());
        }
        if (!TextUtils.isEmpty(sdkConfig3.getVersionName())) {
            dotInfo.append("\n")
                    .append("adContentType(广告内容类型#b3)：")
                    .append(sdkConfig3.getVersionName());
        }
        if (!TextUtils.isEmpty(sdkConfig3.getApiKey())) {
            dotInfo.append("\n")
                    .append("adPlatformErrorCode(聚合平台错误码#b15)：")
                    .append(sdkConfig3.getApiKey());
        }
        if (!TextUtils.isEmpty(sdkConfig3.getSecret())) {
            dotInfo.append("\n")
                    .append("adSourceErrorCode(广告源错误码#b16)：")
                    .append(sdkConfig3.getSecret());
        }
        if (!TextUtils.isEmpty(sdkConfig3.getChannel())) {
            dotInfo.append("\n")
                    .append("adConfigId(广告配置id#b13)：")
                    .append(sdkConfig3.getChannel());
        }

        // The config-error scene always passes local validation. Its collected messages are then
        // shown only if the server call also failed.
        if ("9000000075".equals(sdkConfig3.getScene())) {
            verificationFailed = false;
        }
        dotInfo.append("\n")
                .append("参数本地校验：")
                .append((verificationFailed ? "不通过" : "通过"));

        if (error) {
            // Appended after any validation messages, so a server failure is reported even when
            // every local check passed.
            errorMessage.append("服务器接收失败");
        }
        if (verificationFailed || error) {
            dotInfo.append("\n")
                    .append("失败原因如下：")
                    .append(errorMessage);
        }

        dotInfo.append("\n")
                .append("-------------------------------------------------------------------------------------")
                .append("\n");

        // Logger.e is used for any validation or server failure, so problem blocks stand out from
        // normal debug output.
        if (verificationFailed || error) {
            Logger.e(AD_DOT_TAG, dotInfo);
        } else {
            Logger.d(AD_DOT_TAG, dotInfo);
        }
    }

    /**
     * Covers more scenes than trackDot, including close, download-finished and config-error. An
     * empty result makes logAdEvent report "无法匹配adAction".
     */
    private static String getAdActionName(String scene) {
        if (scene == null) {
            return "";
        }
        switch (scene) {
            case "9000000038": {
                return "广告请求";
            }
            case "9000000039": {
                return "广告请求成功";
            }
            case "9000000040": {
                return "广告请求失败";
            }
            case "9000000041": {
                return "广告展示";
            }
            case "9000000042": {
                return "广告点击";
            }
            case "9000000044": {
                return "广告下载开始";
            }
            case "9000000045": {
                return "广告下载完成";
            }
            case "9000000046": {
                return "广告安装完成";
            }
            case "9000000043": {
                return "广告关闭";
            }
            case "9000000075": {
                return "广告配置错误";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Only two platform codes have names. Any other non-empty host fails validation with
     * "无法匹配adPlatform".
     */
    private static String getPlatformName(String adPlatform) {
        if (adPlatform == null) {
            return "";
        }
        switch (adPlatform) {
            case "2": {
                return "TOPON";
            }
            case "5": {
                return "GALNONIX";
            }
            default: {
                return "";
            }
        }
    }


}
