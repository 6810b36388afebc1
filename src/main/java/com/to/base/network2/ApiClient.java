/*
 * Builds and sends the SDK's backend requests. Each public method fills a parameter map and hands
 * it to ApiClient2 under an action name, usually appended to baseUrl. The map typically holds the
 * app id, the device-derived appUserId, and often the channel, app version and the fixed SDK
 * version code 530. initConfig must run first, because it sets appId, channel and baseUrl, which
 * the requests read. Most calls go through sendOrQueue, which holds requests in pendingRequests
 * while ApiClient2.traceId is empty and starts loginCommonUser; that login's success stores
 * traceId, userId, isBindingUser and userStatus, then replays the queue. A few calls use
 * ApiClient2.postDirect or requestSync and skip that queue; all state is static and shared across
 * the process.
 */
package com.to.base.network2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SpHelper;
import com.to.base.common.XorCrypto;
import com.to.tosdk.ChannelManager;
import com.to.tosdk.statement.AppStatementHelper;

import app.common.base.ActivityStack;
import app.common.base.prefs.LocationHelper;
import app.common.base.prefs.PermissionConfig;
import app.common.base.prefs.PrivacyStore;
import app.sdk.userinfo.UserInfoManager;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Server prefix. After initConfig it holds backendUrl(), and sendPrefixedRequest and sendEvent
     * build their URLs from it directly rather than from baseUrl.
     */
    private static String urlPrefix;
    /**
     * urlPrefix followed by urlSeparator, the base that most request methods pass to ApiClient2
     * together with an action name; it stays null until initConfig runs.
     */
    private static String baseUrl;
    /**
     * Decrypted once when the class loads; initConfig chooses among the prefix constants by
     * serverType.
     */
    private static final String urlSeparator = XorCrypto.decrypt("");
    private static final String prodUrlPrefix = XorCrypto.decrypt("");
    private static final String testUrlPrefix = XorCrypto.decrypt("");
    private static final String devUrlPrefix = XorCrypto.decrypt("");
    private static final String prodPathPrefix = XorCrypto.decrypt("");
    private static final String testPathPrefix = XorCrypto.decrypt("");
    /**
     * Values for initConfig's serverType: ENV_ONE and ENV_TWO select their own prefixes, while any
     * other value, ENV_THREE included, takes the default branch.
     */
    public static final int ENV_ONE = 1;
    public static final int ENV_TWO = 2;
    public static final int ENV_THREE = 3;

    /**
     * Set from the login response's userId, which optLong reads as 0 when the field is missing;
     * exposed through getUserId.
     */
    private static long userId;//用户id
    /**
     * Kept as passed to initConfig; the request methods here do not read it again.
     */
    public static int serverType;
    public static String appId;
    public static String channel;
    /**
     * Path prefix for the chosen environment, set by initConfig; ENV_TWO and the default branch
     * both use testPathPrefix.
     */
    public static String apiHost;
    /**
     * Sent as the oaid field by several reports and used by getAppUserId as a fallback id; it is
     * only set through setOaid.
     */
    public static String oaid;
    /**
     * 0 until the login response or checkUserRiskStatus stores the server's userStatus; optInt
     * yields 0 when the field is missing, so a missing field also resets it to 0.
     */
    public static int userStatus = 0;
    /****************************
     * common user
     *****************************/
    private static boolean isLoginInProgress = false;
    /**
     * Requests made while ApiClient2.traceId is empty. sendOrQueue appends to the tail and the
     * login success callback polls from the head, so the requests are replayed in the order they
     * were made.
     */
    private static LinkedList<ApiClient2.RequestTask> pendingRequests = new LinkedList<>();
    /**
     * Cached device user id; once it is non-empty, getAppUserId returns it without reading
     * preferences again.
     */
    private static String appUserId;

    /**
     * Resolves the id on first use by trying each source in turn: the stored preference, then the
     * Android ID, then oaid, then the MAC address, and finally a random UUID. For example, with
     * nothing stored, an empty Android ID and oaid "abc", the id becomes "abc". A null Android ID
     * passes the "" check, but the next isEmpty test then moves on to oaid.
     */
    public static String getAppUserId() {
        if (TextUtils.isEmpty(appUserId)) {
            SpHelper spHelper = SpHelper.getInstance("sp_name_sdk");
            appUserId = spHelper.getString("sp_key_app_user_id");
            if (TextUtils.isEmpty(appUserId)) {
                String androidID = DeviceUtils.getAndroidId(ActivityStack.getApplication());
                if (!"".equals(androidID)) {
                    appUserId = androidID;
                }
            }

            if (TextUtils.isEmpty(appUserId)) {
                appUserId = oaid;
            }

            if (TextUtils.isEmpty(appUserId)) {
                appUserId = DeviceUtils.getMacAddress(ActivityStack.getApplication());
            }
            if (TextUtils.isEmpty(appUserId)) {
                appUserId = UUID.randomUUID().toString();
            }
            // Written back on each first resolution in the process, even when the value came from
            // preferences, so a generated UUID is reused on later launches instead of being
            // regenerated.
            spHelper.putString3("sp_key_app_user_id", appUserId);
        }
        return appUserId;
    }
    /**
     * -1 means no login response has been handled yet; loginCommonUser overwrites it with the
     * server's isBindingUser, which becomes 0 when that field is missing.
     */
    public static int isBindingUser = -1;

    /**
     * 初始化接口参数
     */
    public static void initConfig(String appId, int serverType, String channel) {
        ApiClient.appId = appId;
        ApiClient.channel = channel;
        ApiClient.serverType = serverType;
        // ENV_ONE uses the production constants, ENV_TWO the test ones, and anything else the dev
        // URL prefix with the test path prefix.
        switch (serverType) {
            case ENV_ONE:
                urlPrefix = prodUrlPrefix;
                apiHost = prodPathPrefix;
                break;
            case ENV_TWO:
                urlPrefix = testUrlPrefix;
                apiHost = testPathPrefix;
                break;
            default:
                urlPrefix = devUrlPrefix;
                apiHost = testPathPrefix;
                break;
        }
        // Replaces the prefix picked in the switch, so only apiHost keeps the environment choice
        // and the server address comes from backendUrl().
        urlPrefix = backendUrl();
        // Every call after this that uses baseUrl sees the new value; requests already queued keep
        // the full URL built when they were queued.
        baseUrl = urlPrefix + urlSeparator;
        // Runs again on each initConfig call and replaces the process-wide HTTPS socket factory.
        trustAllCertificates();
    }

    /**
     * The backend's address: the backend_base_url setting (this machine's replacement server),
     * which the system property backend.base.url overrides.
     */
    public static String backendUrl() {
        return System.getProperty("backend.base.url",
                ActivityStack.getApplication().getString(com.to.tosdk.R.string.backend_base_url));
    }

    /****************************
     * 接口请求接口
     *****************************/

    public static void loadExternalAdConfig(String abTest, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        // abTest is sent only when it is non-empty, so loadDefaultExternalAdConfig's null leaves
        // the key out entirely.
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getExternalAdConfig", params, listener);
    }
    /**
     * Same request as loadExternalAdConfig with no abTest field.
     */
    public static void loadDefaultExternalAdConfig(ResponseListener<String> listener) {
        loadExternalAdConfig(null, listener);
    }
    /**
     * 获取APP配置信息
     */
    public static void loadPayAppConfigInfo(ResponseListener<String> listener) {
        // Sends no appUserId, unlike most calls here.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        params.put("channel", channel);//渠道值
        // Goes straight to ApiClient2.postDirect instead of sendOrQueue, so this class never holds
        // it in pendingRequests, even while traceId is empty.
        ApiClient2.postDirect(baseUrl, "getPayAppConfigInfo", params, listener);
    }

    //初始化接口
    public static void loadInitInfo(final String appId, final String sysUserId, final ResponseListener<String> listener) {
        // The appId parameter shadows the static field, so the caller's value is sent rather than
        // the one from initConfig.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // deviceId carries the same value as appUserId.
        params.put("deviceId", getAppUserId());
        params.put("sysUserId", sysUserId);
        ApiClient2.postDirect(baseUrl, "getInitInfo", params, listener);
    }

    /****************************
     * 红包接口
     *****************************/

    /**
     * 获取红包配置
     */
    public static void loadRedPacketConfigList(String appId, String sysUserId, ResponseListener<String> listener) {
        // typeValue is fixed at 2 here; loadWithdrawConfigDefault uses 1 and
        // loadPayWithdrawConfigList uses 3.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", 2);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "getRedPacketConfigList", params, listener);
    }

    /**
     * The caller chooses typeValue; the appId argument is sent in place of the static appId.
     */
    public static void loadWithdrawConfigList(String appId, String sysUserId, int type, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", type);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getWithdrawConfigList", params, listener);
    }

    /**
     * Delegates with typeValue 1.
     */
    public static void loadWithdrawConfigDefault(String appId, String sysUserId, ResponseListener<String> listener) {
        loadWithdrawConfigList(appId, sysUserId, 1, listener);
    }

    /**
     * Same fields as loadWithdrawConfigList with typeValue 3, but posted to a different action.
     */
    public static void loadPayWithdrawConfigList(String appId, String sysUserId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", 3);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "listPayWithdrawConfigList", params, listener);
    }

    /**
     * typeValue is fixed at 1; sysUserId is passed straight through and may be null.
     */
    public static void loadWithdrawWidgetsConfig(String sysUserId, ResponseListener<String> listener) {
        Application context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("channel", channel);//渠道值
        params.put("sdkVersionCode", 530);
        params.put("sysUserId", sysUserId);
        params.put("typeValue", 1);
        sendRequest(baseUrl, "getWithdrawWidgetsConfig", params, listener);
    }

    //领取红包
    public static void awardRedPacket(final String sysUserId, final String awardValue, int id,
                                      final ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // awardValue is included only when DeviceUtils.toFloatOrZero gives a value above zero. For
        // example, "0.5" is sent, while "0" is left out.
        if (DeviceUtils.toFloatOrZero(awardValue) > 0) {
            params.put("awardValue", awardValue);
        }
        // configId is sent only for positive ids, so 0 or a negative id leaves the key out.
        if (id > 0) {
            params.put("configId", id);
        }
        params.put("sysUserId", sysUserId);
        // Uses sendOrQueue with false for the retryable flag that sendRequest always sets to true.
        sendOrQueue(baseUrl, "doRedPacketAward", false, params, listener);
    }

    //兑换记录
    public static void loadWithdrawList(String appId, String sysUserId, int cpos, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("sysUserId", sysUserId);
        // current carries the caller's cpos value unchanged.
        params.put("current", cpos);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "getWithdrawList", params, listener);
    }

    //兑换记录
    public static void loadPayWithdrawDetails(String orderId, ResponseListener<String> listener) {
        // Only orderId is sent, with no app or user fields added.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        sendRequest(baseUrl, "getPayWithdrawDetails", params, listener);
    }

    //申请提现
    public static void applyWithdraw(String appId, String gvalue, String id, String inValue,
                                     String sysUserId, String wid, int grade, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("gvalue", gvalue);
        params.put("id", id);
        params.put("inValue", inValue);
        params.put("sysUserId", sysUserId);
        params.put("wid", wid);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        // grade is optional: a negative value such as -1 leaves it out, while 0 and above are
        // sent.
        if (grade >= 0) {
            params.put("grade", grade);
        }
        sendRequest(baseUrl, "doWithdrawApply", params, listener);
    }

    /****************************
     * 第三方兑换接口
     *****************************/

    //申请提现
    public static void applyWithdrawByThere(String config, String income, String sysUserId,
                                            String wid, int gradeId, int type, ResponseListener<String> listener) {
        // Unlike applyWithdraw, grade is always sent here, even when it is negative.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("id", config);//兑换id
        params.put("income", income);//收益分数
        params.put("sysUserId", sysUserId);//用户id
        params.put("wid", wid);
        params.put("grade", gradeId);
        params.put("withdrawType", type);
        sendRequest(baseUrl, "doWithdrawApplyByThere", params, listener);
    }

    //领取红包
    public static void awardRedPacketByThere(String sysUserId, ResponseListener<String> listener) {
        // Only app, device and caller user ids are sent.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("sysUserId", sysUserId);
        sendRequest(baseUrl, "doRedPacketAwardByThere", params, listener);
    }

    /****************************
     * 时间接口
     *****************************/

    public static void loadServerTime(ResponseListener listener) {
        // Sends null params through postDirect, outside the pendingRequests queue.
        ApiClient2.postDirect(baseUrl, "getServerTime", null, listener);
    }

    /****************************
     * 红包雨配置
     *****************************/

    public static void loadAdsRedpacketConfig(ResponseListener<String> listener) {
        // Carries the common fields: app, user, channel, version and SDK code.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);//渠道值
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getAdsRedpacketConfig", params, listener);
    }

    /**
     * Adds imei, mac and oaid to the common fields, along with the event name.
     */
    public static void reportCallbackEvent(String eventName, ResponseListener<String> listener) {
        Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(application)));
        params.put("channel", channel);//渠道值
        params.put("imei", DeviceUtils.getImei(application));
        params.put("mac", DeviceUtils.getMacAddress(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 530);
        params.put("eventName", eventName);
        sendRequest(baseUrl, "callbackEvent", params, listener);
    }
    /****************************
     * 用户红包信息
     *****************************/

    public static void loadUserRedPacketInfo(ResponseListener<String> listener) {
        // Only the app and device user ids are sent.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "getUserRedPacketInfo", params, listener);
    }



    /****************************
     * 绑定和解绑逻辑
     *****************************/
    public static void bindUser(String appId, String originGoldValue, String wechatHeadImgurl, String wechatNickname,
                                String wechatOpenId, String wechatUnionId, int sex, ResponseListener<String> listener) {
        // The appId argument is sent instead of the static appId; the WeChat profile fields and
        // sex pass through unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("originGoldValue", originGoldValue);
        params.put("wechatHeadImgurl", wechatHeadImgurl);
        params.put("wechatNickname", wechatNickname);
        params.put("wechatOpenId", wechatOpenId);
        params.put("wechatUnionId", wechatUnionId);
        params.put("sex", sex);
        sendRequest(baseUrl, "doBindingUser", params, listener);
    }

    /**
     * Shares updateCheckIn's isTestEnv() guard.
     */
    public static void deleteBindUser(ResponseListener<String> listener) {
        // When isTestEnv() is true, the listener (if any) gets onFailure3 with code -1 and no
        // request is made.
        if (isTestEnv()) {
            if (listener != null) {
                listener.onFailure3(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "doDelBindUser", params, listener);
    }

    /**
     * Sends only appUserId once the isTestEnv() guard passes.
     */
    public static void updateCheckIn(ResponseListener<String> listener) {
        if (isTestEnv()) {
            if (listener != null) {
                listener.onFailure3(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "doUpdateCheckIn", params, listener);
    }

    /**
     * activityCode is sent under the appId key, and it is posted directly, outside the queue.
     */
    public static void loadJsonParam(String activityCode, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", activityCode);
        params.put("appUserId", getAppUserId());
        ApiClient2.postDirect(baseUrl, "getJsonParam", params, listener);
    }

    /**
     * Same device fields as checkAdAbnormalUser, sent to a different action.
     */
    public static void loadUserRiskStatus(final ResponseListener<String> listener) {
        Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(application)));
        params.put("channel", channel);
        params.put("imei", DeviceUtils.getImei(application));
        params.put("mac", DeviceUtils.getMacAddress(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getUserRiskStatus", params, listener);
    }

    /**
     * The caller's oldAppUserId is sent as deviceToken, next to the current appUserId.
     */
    public static void checkUserRiskStatus(String oldAppUserId, final ResponseListener<String> listener) {
        Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("deviceToken", oldAppUserId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(application)));
        params.put("channel", channel);
        params.put("imei", DeviceUtils.getImei(application));
        params.put("mac", DeviceUtils.getMacAddress(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 530);
        // Wraps the caller's listener so that userStatus is updated before the caller sees the
        // response.
        sendRequest(baseUrl, "checkUserRiskStatus", params, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    // optInt returns 0 when userStatus is missing, which overwrites any earlier
                    // value.
                    userStatus = resObj.optInt("userStatus");
                } catch (JSONException e) {
                    // If the body is not JSON, userStatus stays unchanged and the caller still
                    // receives onSuccess2 with the raw response.
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onSuccess2(code, response);
                }
            }

            @Override
            public void onFailure3(int code, String message) {
                if (listener != null) {
                    listener.onFailure3(code, message);
                }
            }
        });
    }

    // 获取支付方案配置信息
    public static void loadPayPlanScene(ResponseListener<String> listener) {
        // Sent through postDirect, so it is not queued while traceId is empty.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        ApiClient2.postDirect(baseUrl, "getPayPlanScene", params, listener);
    }

    /**
     * Sends app, device and caller user ids to doCostAward.
     */
    public static void awardCost(String sysUserId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("sysUserId", sysUserId);
        sendRequest(baseUrl, "doCostAward", params, listener);
    }

    /**
     * cpAppUserId and phoneNum are sent next to the device appUserId.
     */
    public static void bindUserAccount(String cpAppUserId, String phoneNum, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("cpAppUserId", cpAppUserId);
        params.put("phoneNum", phoneNum);
        sendRequest(baseUrl, "doUserAccountInfoBind", params, listener);
    }

    /**
     * Carries the common fields only.
     */
    public static void loadPayCostConfigList(ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);//渠道值
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getListPayCostConfig", params, listener);
    }

    /**
     * Has no appVersion, unlike most config loads.
     */
    public static void loadAgreementConfig(ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);//渠道值
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getAgreementConfig", params, listener);
    }

    /**
     * Identified only by appId and the device appUserId.
     */
    public static void loadSysUserInfo(ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "getSysUserInfo", params, listener);
    }

    /**
     * Always uses an empty task id and typeValue 1.
     */
    public static void checkIn(String appId, String sysUserId, String awardValue,
                               ResponseListener<String> listener) {
        checkInWithType(appId, sysUserId, awardValue, "", 1, listener);
    }

    /**
     * taskId is sent as id and may be empty, as checkIn passes it.
     */
    public static void checkInWithType(String appId, String sysUserId, String awardValue, String taskId,
                                       int typeValue, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("sysUserId", sysUserId);
        params.put("id", taskId);
        params.put("typeValue", typeValue);
        sendRequest(baseUrl, "doCheckIn", params, listener);
    }

    /****************************
     * 数据上报
     *****************************/

    public static void reportDotAction(String sysUserId, AnalyticsEvent event,
                                       ResponseListener<String> listener) {
        // Collects device, network and version details at call time, so a queued report keeps
        // those values when it is replayed.
        Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appReqType", "android");
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("appUserId", getAppUserId());
        params.put("cip", MachineUtils.getIp(context));
        // Client timestamp in milliseconds, as a string.
        params.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceId", DeviceUtils.getAndroidId(context));
        // May be empty or null when this is queued; the replay in loginCommonUser overwrites the
        // key because it is present in the map.
        params.put("traceId", ApiClient2.traceId);
        params.put("appPackageName", context.getPackageName());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("appVersionName", DeviceUtils.getVersionName(context));
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("imei", DeviceUtils.getImei(context));
        params.put("sdkVersionCode", 530);
        params.put("sdkVersionName", "selftool_5.3.0_7449");
        params.put("sysUserId", sysUserId);
        params.put("internetType", NetworkUtils.getInternetType(context));
        // putAll runs last, so any key in the event map replaces the common value of the same
        // name.
        if (event != null) {
            params.putAll(event.toMap());
        }
        sendRequest(baseUrl, "doDotAction", params, listener);
    }

    /**
     * Mixes the static appId with the caller's sysUserId and feedback text; imgUrl is sent as
     * given.
     */
    public static void submitFeedback(String sysUserId, String feedBackType, String phoneMsg,
                                      String questionStr, String imgUrl, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("sysUserId", sysUserId);
        params.put("feedBackType", feedBackType);
        params.put("phoneMsg", phoneMsg);
        params.put("questionStr", questionStr);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionName", "selftool_5.3.0_7449");
        params.put("imgUrl", imgUrl);
        sendRequest(baseUrl, "doFeedbackInfo", params, listener);
    }

    /**
     * Posts to the v2 action, whereas grantGold uses the unversioned doGoldAward.
     */
    public static void awardGold(String appId, String sysUserId, boolean isNewUserGold,
                                 Map<String, Object> map, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("sysUserId", sysUserId);
        // Encoded as 1 for true and 0 for false.
        params.put("isNewUserGold", isNewUserGold ? 1 : 0);//0否 1是
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        // Caller entries are merged last and override same-named fields such as appId.
        if (map != null) {
            params.putAll(map);
        }
        sendRequest(baseUrl, "v2/doGoldAward", params, listener);
    }

    /**
     * Carries the common fields.
     */
    public static void loadCommonUserGold(ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getCommonUserGold", params, listener);
    }

    /**
     * The gold amount is sent inside an encrypted JSON string holding appUserId, gold and a
     * millisecond timestamp, not as a plain field.
     */
    public static void grantCommonUserGold(int awardValue, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject object = new JSONObject();
            object.put("appUserId", getAppUserId());
            object.put("gold", awardValue);
            object.put("timestamp", System.currentTimeMillis());
            String encrypt = EncryptHelper.encryptPayload(object.toString(), "", "");
            params.put("encryptStr", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "handleCommonUserGold", params, listener);
    }

    /**
     * Sends only the app and device user ids.
     */
    public static void clearCommonUserGold(ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "clearCommonUserGoldCoin", params, listener);
    }

    /**
     * configType picks which stored config the server returns.
     */
    public static void loadCommonUserConfig(String configType, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("configType", configType);
        sendRequest(baseUrl, "getCommonUserConfig", params, listener);
    }

    /**
     * config travels only inside encryptStr, next to configType and a timestamp; plain fields
     * carry the ids and version.
     */
    public static void saveCommonUserConfig(String configType, String config, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject object = new JSONObject();
            object.put("appUserId", getAppUserId());
            object.put("configType", configType);
            object.put("config", config);
            object.put("timestamp", System.currentTimeMillis());
            String encrypt = EncryptHelper.encryptPayload(object.toString(), "", "");
            params.put("encryptStr", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "setCommonUserConfig", params, listener);
    }

    /**
     * numType picks which counter is read.
     */
    public static void loadCommonUserNum(String numType, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("numType", numType);
        sendRequest(baseUrl, "getCommonUserNum", params, listener);
    }

    /**
     * awardValue is a double placed in the encrypted JSON as num; a failure leaves encryptStr out.
     */
    public static void grantCommonUserNum(String numType, double awardValue, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject object = new JSONObject();
            object.put("appUserId", getAppUserId());
            object.put("numType", numType);
            object.put("num", awardValue);
            object.put("timestamp", System.currentTimeMillis());
            String encrypt = EncryptHelper.encryptPayload(object.toString(), "", "");
            params.put("encryptStr", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "handleCommonUserNum", params, listener);
    }

    /**
     * Draw actions share the draw/ path under baseUrl.
     */
    public static void loadDrawChangeCount(int activityId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "draw/getChangeCount", params, listener);
    }

    /**
     * changeType is fixed at 1.
     */
    public static void addDrawChange(int activityId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("changeType", 1);
        sendRequest(baseUrl, "draw/addChange", params, listener);
    }

    /**
     * Sends only app and user ids.
     */
    public static void loadDrawConfig(ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "draw/getConfig", params, listener);
    }

    /**
     * Sends no appUserId, just the activity and app.
     */
    public static void loadPrizeConfig(int activityId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        sendRequest(baseUrl, "draw/getPrizeConfig", params, listener);
    }

    /**
     * outAdRequest is sent as the boolean adDraw.
     */
    public static void drawPrize(int activityId, boolean outAdRequest, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("adDraw", outAdRequest);
        sendRequest(baseUrl, "draw/doDraw", params, listener);
    }

    /**
     * Looks up check-in config for one activity.
     */
    public static void loadCheckInConfig(int activityId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "draw/getCheckInConfig", params, listener);
    }

    /**
     * The configId argument is sent under the checkInId key.
     */
    public static void doDrawCheckIn(int activityId, int configId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("checkInId", configId);
        sendRequest(baseUrl, "draw/doCheckIn", params, listener);
    }

    /**
     * Keyed by activity, app and user.
     */
    public static void loadDrawProgress(int activityId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "draw/getProgress", params, listener);
    }

    /**
     * Sends no appUserId.
     */
    public static void loadPrizeMsgList(int activityId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        sendRequest(baseUrl, "draw/getPrizeMsgList", params, listener);
    }

    /**
     * Takes a raw ResponseListener; abTest is added only when it is non-empty.
     */
    public static void loadPayOldClientConfig(String abTest, ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        sendRequest(baseUrl, "getPayOldClientConfig", params, listener);
    }

    /**
     * Sends awardValue as a plain field to the unversioned doGoldAward, without version fields.
     */
    public static void grantGold(String appId, String sysUserId, boolean isNewUserGold,
                                 String awardValue, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("sysUserId", sysUserId);
        params.put("isNewUserGold", isNewUserGold ? 1 : 0);
        sendRequest(baseUrl, "doGoldAward", params, listener);
    }

    /**
     * Same fields as grantGold minus isNewUserGold, sent to the consume action.
     */
    public static void consumeGold(String appId, String sysUserId, final String awardValue,
                                   ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("sysUserId", sysUserId);
        sendRequest(baseUrl, "doGoldConsume", params, listener);
    }

    /**
     * Starts from the bean's own map and then sets appId and appUserId, which override any values
     * the bean supplied.
     */
    public static void reportAdvertiserInfo(AdDetails bean, ResponseListener<String> listener) {
        Map<String, Object> params = bean.toMap();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(baseUrl, "reportAdvertiserInfo", params, listener);
    }

    /**
     * amount and id are sent as given, alongside the common fields.
     */
    public static void loadCpaConfig(String amount, String sysUserId, String id, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("id", id);
        params.put("sysUserId", sysUserId);
        params.put("channel", channel);//渠道值
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getCpaConfig", params, listener);
    }

    /**
     * Synchronous; with no traceId yet it returns null at once instead of queuing or starting a
     * login.
     */
    public static BaseResponse loadCosSign() {
        if (TextUtils.isEmpty(ApiClient2.traceId)) {
            return null;
        }
        HashMap<String, Object> params = new HashMap<>();
        return ApiClient2.requestSync(baseUrl, "getCosSign", params);
    }

    /**
     * 游客用户信息
     */
    public static void loginCommonUser(final ResponseListener<String> listener) {
        // Ignores the call while a login is still running, so sendOrQueue can trigger it many
        // times but only one request is in flight; the listener of an ignored call is never
        // invoked.
        if (isLoginInProgress) {
            return;
        }
        // Cleared in both callbacks so that a later call can log in again.
        isLoginInProgress = true;
        Map<String, Object> params = new HashMap<>();
        Context context = ActivityStack.getApplication();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("androidID", DeviceUtils.getAndroidId(context));
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("appUserId", getAppUserId());
        params.put("appPackageName", context.getPackageName());
        params.put("imei", DeviceUtils.getImei(context));
        params.put("systemVersion", DeviceUtils.getOsVersion());
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("sdkVersionCode", 530);

        // Posted with ApiClient2.post directly, not through sendOrQueue, because this request
        // creates the traceId that the queue waits for.
        ApiClient2.post(baseUrl, "doCommonUserInfo", false, params, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                isLoginInProgress = false;
                try {
                    JSONObject resObj = new JSONObject(response);
                    //重要参数 traceId, userId, userStatus
                    ApiClient2.traceId = resObj.optString("traceId");
                    boolean isMixChannel = resObj.optBoolean("isMatched");
                    // This local channel shadows the static field, so the server's channel goes
                    // only to ChannelManager and ApiClient.channel is left unchanged.
                    String channel = resObj.optString("channel");
                    String adPlatform = resObj.optString("adPlatform");
                    String adChannel = resObj.optString("adChannel");
                    String unionSite = resObj.optString("unionSite");
                    ApiClient.userId = resObj.optLong("userId");
                    ApiClient.isBindingUser = resObj.optInt("isBindingUser");
                    ApiClient.userStatus = resObj.optInt("userStatus");

                    ChannelManager.saveChannelInfo(isMixChannel, channel, adChannel, adPlatform, unionSite);

                    // isMatched is stored both as the channel match and as the privacy checked
                    // flag.
                    PrivacyStore.getInstance().setChecked(isMixChannel);
                    // The queue is drained only when the response carried a traceId; otherwise
                    // queued requests stay until a later login succeeds.
                    if (!TextUtils.isEmpty(ApiClient2.traceId)) {
                        ApiClient2.RequestTask requestTask;
                        // Each queued task is handed to ApiClient2.enqueue in the order it was
                        // added.
                        while ((requestTask = pendingRequests.poll()) != null) {
                            Map<String, Object> params = requestTask.getParams();
                            // Only maps that already had a traceId key get the new value; other
                            // queued maps are sent as they were built.
                            if (params != null && params.containsKey("traceId")) {
                                params.put("traceId", ApiClient2.traceId);
                            }
                            ApiClient2.enqueue(requestTask);
                        }
                        // Runs after the queue is handed off, and at this point traceId is set, so
                        // reportLoginHistory is posted rather than queued.
                        PermissionConfig.syncSysUserInfo();
                        reportLoginHistory(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller gets onSuccess2 even if parsing failed and nothing was stored.
                if (listener != null) {
                    listener.onSuccess2(code, response);
                }
            }

            @Override
            public void onFailure3(int code, String response) {
                // On failure the queue is kept, and the next sendOrQueue call may start another
                // login.
                isLoginInProgress = false;
                if (listener != null) {
                    listener.onFailure3(code, response);
                }
            }
        });
    }

    /**
     * Carries the common fields.
     */
    public static void loadExitAdConfig(ResponseListener<String> listener) {
        Application context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "getExitAdConfig", params, listener);
    }

    //判断是否是正式环境
    public static boolean isTestEnv() {
        // True only when baseUrl is exactly equal to devUrlPrefix.
        return devUrlPrefix.equals(baseUrl);
    }

    /**
     * Reads the activity value for the caller's sysUserId.
     */
    public static void loadUserActiveValue(String sysUserId, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("sysUserId", sysUserId);
        sendRequest(baseUrl, "getUserActiveValue", params, listener);
    }

    /**
     * activeValue is sent as value.
     */
    public static void reportUserActiveValue(String sysUserId, int activeValue, ResponseListener<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("sysUserId", sysUserId);
        params.put("value", activeValue);
        sendRequest(baseUrl, "reportUserActiveValue", params, listener);
    }

    /**
     * The URL is urlPrefix joined to the caller's prefix, without urlSeparator; for example prefix
     * "p/" with action "a" posts to urlPrefix + "p/" + "a".
     */
    public static void sendPrefixedRequest(String prefix, String action, Map<String, Object> params,
                                           ResponseListener<String> listener) {
        String url = urlPrefix + prefix;
        sendRequest(url, action, params, listener);
    }

    /**
     * Wraps the given starters in one MultiResultCollector.
     */
    public static <T> MultiResultCollector combineTasks(RequestStarter<T>... tasks) {
        return new MultiResultCollector<>(tasks);
    }

    /**
     * Caller params are merged after the common fields, so same-named keys replace them; a null or
     * empty map adds nothing.
     */
    public static void sendEvent(String action, Map<String, Object> params, ResponseListener<String> listener) {
        Application context = ActivityStack.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        map.put("channel", channel);
        map.put("sdkVersionCode", 530);
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        // Posts under urlPrefix rather than baseUrl, so the action is appended without
        // urlSeparator.
        sendRequest(urlPrefix, action, map, listener);
    }

    /**
     * Initialising with null key managers, trust managers and random source makes the platform
     * defaults apply. Any exception is only printed and leaves the previous default factory in
     * place.
     */
    private static void trustAllCertificates() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // platform trust managers and hostname verification stay in effect
            sslContext.init(null, null, null);
            // setDefaultSSLSocketFactory affects every HttpsURLConnection created after this call
            // in the process, not only this client's connections.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds imei, mac and oaid to the common fields.
     */
    public static void checkAdAbnormalUser(final ResponseListener<String> listener) {
        Application context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("channel", channel);
        params.put("imei", DeviceUtils.getImei(context));
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 530);
        sendRequest(baseUrl, "checkAdAbnormalUser", params, listener);
    }

    /**
     * Every request sent through here is marked retryable.
     */
    private static void sendRequest(String url, String action, Map<String, Object> map, final ResponseListener<String> responseListener) {
        sendOrQueue(url, action, true, map, responseListener);
    }

    // Requests made before a traceId is known wait in the queue until the user login finishes
    private static void sendOrQueue(String url, String action, boolean retryable, Map<String, Object> map, final ResponseListener<String> responseListener) {
        // An empty traceId means no successful login yet, so the request cannot be posted and is
        // queued instead.
        if (TextUtils.isEmpty(ApiClient2.traceId)) {
            // Stores the full URL, so a later change to baseUrl does not affect requests already
            // queued.
            pendingRequests.add(new ApiClient2.RequestTask(url + action, action, map, retryable, responseListener));
            // A login is started only after the agreement is checked; before that, requests stay
            // queued with no login pending.
            if (AppStatementHelper.agreementChecked) {
                loginCommonUser(null);
            }
        } else {
            ApiClient2.post(url, action, retryable, map, responseListener);
        }
    }

    /**
     * Affects getAppUserId only while appUserId is still unresolved and nothing is stored in
     * preferences.
     */
    public static void setOaid(String oaid) {
        ApiClient.oaid = oaid;
    }

    /**
     * 0 until a login response supplies a userId.
     */
    public static long getUserId() {
        return userId;
    }

    /**
     * Gathers device, screen, network and location details into one login report; it goes through
     * sendRequest, so it is queued if no traceId exists yet.
     */
    public static void reportLoginHistory(final ResponseListener<String> responseListener) {
        Map<String, Object> map = new HashMap<>();
        // Falls back to an empty sysUserId when UserInfoManager has no user info.
        String uid = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        Double latitude = LocationHelper.getInstance().getLatitude();
        Double longitude = LocationHelper.getInstance().getLongitude();
        String province = LocationHelper.getInstance().getAdminArea();
        String city = LocationHelper.getInstance().getLocality();
        String position = LocationHelper.getInstance().getAddressLine();
        Context context = ActivityStack.getApplication();
        map.put("androidID", DeviceUtils.getAndroidId(context));
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        // Always the fixed text "no_need".
        map.put("installedList", "no_need");
        map.put("isRoot", DeviceUtils.isRooted() ? "1" : "0");
        map.put("sysUserId", uid);
        // Read at call time; when called from the login callback, it is already set from that
        // response.
        map.put("traceId", ApiClient2.traceId);
        map.put("appPackageName", context.getPackageName());
        map.put("appReqType", "android");
        map.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        map.put("appVersionName", DeviceUtils.getVersionName(context));
        map.put("channel", channel);
        map.put("city", city);
        map.put("highScreen", String.valueOf(ScreenUtils.screenHeight));
        map.put("imei", DeviceUtils.getImei(context));
        map.put("internetType", NetworkUtils.getInternetType(context));
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        String mac = DeviceUtils.getMacAddress(context);
        map.put("mac", mac);
        map.put("phoneBrand", Build.BRAND);
        map.put("phoneModel", Build.MODEL);
        map.put("position", position);
        map.put("province", province);
        map.put("sdkVersionCode", 530);
        map.put("sdkVersionName", "selftool_5.3.0_7449");
        map.put("systemLang", DeviceUtils.getLocaleTag());
        map.put("systemVersion", DeviceUtils.getOsVersion());
        map.put("wideScreen", String.valueOf(ScreenUtils.screenWidth));
        // The same MAC value is sent under both mac and wifiMac.
        map.put("wifiMac", mac);
        String ip = MachineUtils.getIp(context);
        // ip and wifiName are added only when they are non-empty, so the server sees no key rather
        // than an empty value.
        if (!TextUtils.isEmpty(ip)) {
            map.put("ip", ip);
        }
        String wifiSsid = DeviceUtils.getWifiSsid(context);
        if (!TextUtils.isEmpty(wifiSsid)) {
            map.put("wifiName", wifiSsid);
        }
        // A null responseListener, as passed by loginCommonUser, is forwarded unchanged.
        sendRequest(baseUrl, "doCommonLoginHis", map, responseListener);
    }

    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
