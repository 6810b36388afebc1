/*
 * Configures the ad backend client and sends its two requests: fetching the ad source
 * configuration and uploading batches of ad events. init stores the app id, user id and channel,
 * picks the API path by flag, and builds baseUrl from backendUrl(). It then passes the app id and
 * path to TaApiClient and installs a TLS socket factory. init must run before any request, because
 * requests read baseUrl and the stored ids. Each request merges device and app fields into its
 * parameter map and hands the map to TaApiClient.
 */
package com.galnonix;

import android.content.Context;
import android.os.Build;

import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkUtils;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;

public class AdRequest {

    private static final String testHost = XorDecryptor.decrypt("");

    private static final String prodHost = XorDecryptor.decrypt("");

    private static String hostPrefix;
    private static String baseUrl;


    public static String oaid = null;
    public static String appId;
    private static String channel; // 渠道
    private static String appUserId; // 用户ID

    private static final String testPath = XorDecryptor.decrypt(
            ""
    );

    private static final String prodPath = XorDecryptor.decrypt(
            ""
    );

    public static String apiPath;


    /**
     * A flag of 1 selects the test path and any other value the production path. hostPrefix is
     * then replaced by backendUrl(), so baseUrl is that value plus "toads/".
     */
    public static void init(String inputAppId,String userId,int flag,String newChannel) {
        AdRequest.appId = inputAppId;
        appUserId = userId;
        channel = newChannel;
        if (flag!=1){
            hostPrefix = prodHost;
            apiPath =prodPath;
        }else{
            hostPrefix = testHost;
            apiPath =testPath;
        }
        hostPrefix = backendUrl();
        baseUrl = hostPrefix + "toads/";
        TaApiClient.init(appId,apiPath);
        setupTrustManager();
    }

    /**
     * 后台地址：设置项 backend_base_url（本机的替代服务），系统属性 backend.base.url 可覆盖
     */
    private static String backendUrl() {
        // Both arguments are evaluated, so the string resource is read even when the property is
        // set. AppContext must therefore hold the Application before init, or this call throws a
        // NullPointerException.
        return System.getProperty("backend.base.url",
                AppContext.getApplication().getString(com.to.tosdk.R.string.backend_base_url));
    }

    private static void setupTrustManager() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[]{new SystemTrustManager()};
            sslContext.init(null, trustManagers, null);
            // Set as the process-wide default for HttpsURLConnection, so it applies to every
            // connection later opened through that class.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // A failure here is only printed, and the previous default socket factory stays in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * 使用系统默认证书校验的 TrustManager
     */
    public static class SystemTrustManager implements X509TrustManager {
        /**
         * The first X509TrustManager from the platform default factory. If the lookup fails it
         * stays null, every check then throws CertificateException, and no issuers are reported.
         */
        private X509TrustManager delegate;

        public SystemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        delegate = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No system trust manager");
            }
            delegate.checkClientTrusted(chain, authType);
        }
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No system trust manager");
            }
            delegate.checkServerTrusted(chain, authType);
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
        }
    }


    /**
     * Every request made through this helper goes to TaApiClient with isToAds set to true.
     */
    private static void sendRequest(String baseUrl, String method, Map<String, Object> params, AdCallback<String> callback){
        sendRequestWithFlag( baseUrl,  method,true, params,  callback);
    }


    private static void sendRequestWithFlag(String baseUrl, String method,boolean isToAds ,Map<String, Object> params, AdCallback<String> callback) {
        TaApiClient.request(baseUrl, method, isToAds, params, callback);
    }

    /**
     * Puts values into the given map and overwrites any same-named keys already there;
     * cliTimestamp is the current time in milliseconds at call time.
     */
    private static void addCommonParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        Context context = AppContext.getApplication();
        params.put("appId", appId);
        params.put("appReqType", "android");
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("cip", MachineUtils.getIp(context));
        params.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceId", MachineUtils.getDeviceId(context));
        params.put("appPackageName", context.getPackageName());
        params.put("appVersion", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("appVersionName", DeviceUtils.getVersionName(context));
        // The public static oaid field is sent as it stands, and it is null unless assigned.
        params.put("oaid", oaid);
        params.put("imei", DeviceUtils.getImei(context));
        params.put("sdkVersionCode", 111);
        params.put("sdkVersionName", "1.1.1");
        params.put("internetType", NetworkUtils.getInternetType(context));
        params.put("phoneBrand",  Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("channel", channel);
        params.put("appUserId", appUserId);
    }

    //请求广告信息
    public static void requestAdSource(AdCallback<String> callback) {
        // getAdSource is sent with only the common parameters.
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        sendRequest(baseUrl, "getAdSource", params, callback);
    }



    /**
     * 上传广告事件方法
     * @param logs 需要上传的广告事件数组
     * @param callback 请求回调接口
     */
    public static void reportAdEvents(JSONArray logs, AdCallback<String> callback) {
        // Null or empty arrays return without invoking the callback at all.
        if (logs == null || logs.length() == 0) {
            return; // 空数据直接返回
        }

        Map<String, Object> params = new HashMap<>();
        // A fresh random UUID is generated on every call, so a repeated upload of the same logs
        // carries a different uniqueID.
        params.put("uniqueID", UUID.randomUUID()); // 生成唯一请求ID
        params.put("logList", logs); // 传入广告事件数组

        // Added after logList and uniqueID; none of the common keys collide with those two.
        addCommonParams(params); // 添加公共参数
        sendRequest(baseUrl, "doToAdsEvent", params, callback);
    }
}
