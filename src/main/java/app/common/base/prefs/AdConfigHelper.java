/*
 * Keeps per-scene ad ID lists that a server sends as one JSON object, and resolves them on demand.
 * loadAdConfig fetches the object and writes each scene's value as a string into a
 * SharedPreferences file. getAdConfigList reads a scene from an in-memory LRU cache first, then
 * from that file, parsing the stored JSON array into AdIds. The value lookups and hasAdConfig all
 * go through getAdConfigList, and a lookup that finds nothing may trigger a reload after an
 * earlier failure. The loader and the readers share the cache, the flag map and the load state
 * fields.
 */
package app.common.base.prefs;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.network2.AdIds;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位配置
 */
public class AdConfigHelper {

    public final static String TAG = "AdConfigHelper";

    public static AdConfigHelper getInstance() {
        return AdConfigHelperHolder.INSTANCE;
    }

    static class AdConfigHelperHolder {
        private static final AdConfigHelper INSTANCE = new AdConfigHelper();
    }

    /**
     * Holds at most 20 scene lists. Only non-empty lists are stored, so an empty result is re-read
     * from storage on every call.
     */
    private LruCache<String, LinkedList<AdIds>> adsCache = new LruCache<>(20);
    /**
     * Per scene: true when the list came from the scene named in the first entry's b5 field, false
     * when it was built from the scene's own entries. Cleared together with the cache on each
     * applied load, but not when the LRU evicts an entry.
     */
    private Map<String, Boolean> cacheFlags = new HashMap<>();

    /**
     * Returns null for an empty key, a missing or empty stored array, or JSON that fails at the
     * start. Example: if scene A stores [{"b5":"B",...}] and B stores a valid array, A resolves to
     * B's list, A is flagged true and that list is also cached under A. If B gives nothing, A's
     * own entries are parsed and A is flagged false. A JSONException part way through keeps the
     * entries parsed so far, and they are cached.
     */
    public LinkedList<AdIds> getAdConfigList(String sceneCodeKey) {
        LinkedList<AdIds> adsList = null;
        if (!TextUtils.isEmpty(sceneCodeKey)) {
            adsList = adsCache.get(sceneCodeKey);
            if (adsList == null) {
                String adsInfos = SpHelper.getInstance("sp_name_tosdk_ad_config").getString(sceneCodeKey);
                if (!TextUtils.isEmpty(adsInfos)) {
                    try {
                        JSONArray jsonArray = new JSONArray(adsInfos);

                        int jsonArrayLen = jsonArray.length();
                        if (jsonArrayLen > 0) {
                            // Only the first entry decides redirection, and the text "null" is
                            // treated like an empty value.
                            String sceneCodeKey2 = jsonArray.getJSONObject(0).optString("b5");
                            if (!TextUtils.isEmpty(sceneCodeKey2)
                                    && !"null".equals(sceneCodeKey2)) {
                                adsList = getAdConfigList(sceneCodeKey2);
                            }
                            // Falls back to this scene's own array when there is no redirect or
                            // the redirected scene gave nothing; items that AdIds.parse rejects
                            // are dropped.
                            if (adsList == null || adsList.isEmpty()) {
                                cacheFlags.put(sceneCodeKey, false);
                                adsList = new LinkedList<>();
                                for (int i = 0; i < jsonArrayLen; i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    if (itemObj == null) {
                                        continue;
                                    }
                                    AdIds adInfo = AdIds.parse(itemObj);
                                    if (adInfo != null) {
                                        adsList.add(adInfo);
                                    }
                                }
                            } else {
                                cacheFlags.put(sceneCodeKey, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (adsList != null && !adsList.isEmpty()) {
                    adsCache.put(sceneCodeKey, adsList);
                }
            }
        }
        // Only a failed lookup can start a reload, and only when retryIfNeeded's conditions hold.
        if (adsList == null) {
            retryIfNeeded();
        }
        if (Logger.isDebugEnabled()) {
            if (adsList == null) {
                Logger.log("ToSdk", TAG, "getAdConfigList", sceneCodeKey, "no matching AdConfigList");
            } else {
                Logger.log("ToSdk", TAG, "getAdConfigList", sceneCodeKey, adsList.toString());
            }
        }
        return adsList;
    }

    /**
     * Set by a failed request and cleared by an applied success; read by retryIfNeeded.
     */
    private boolean loadFailed;
    /**
     * Time the latest request was sent, in epoch milliseconds, used for the one-minute retry
     * spacing.
     */
    private long lastLoadTime;
    /**
     * Becomes true after the first applied response and never returns to false.
     */
    private boolean loaded;
    /**
     * Set after an auto load succeeds; from then on, responses to non-auto loads such as retries
     * are discarded.
     */
    private boolean usedFallback;

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Sends the request and applies the response asynchronously in the listener; retryIfNeeded
     * passes auto as false.
     */
    public void loadAdConfig(final boolean auto) {
        lastLoadTime = System.currentTimeMillis();

        ApiClient.loadPayPlanScene(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int requestCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    Logger.log(TAG, "getPayPlanScene", auto, usedFallback);

                    if (auto || !usedFallback) {
                        loadFailed = false;

                        SpHelper cacheHelper = SpHelper.getInstance("sp_name_tosdk_ad_config");
                        // Storage, cache and flags are wiped before the new keys are written, so
                        // scenes absent from the new response disappear. If the body is not a JSON
                        // object, the store is left empty but loaded is still set.
                        cacheHelper.clear();
                        adsCache.evictAll();
                        cacheFlags.clear();
                        try {
                            JSONObject json = new JSONObject(response);
                            Iterator<String> sceneCodeKeys = json.keys();
                            String sceneCodeKey;
                            while (sceneCodeKeys.hasNext()) {
                                sceneCodeKey = sceneCodeKeys.next();
                                // optString stores a nested array as its JSON text, which
                                // getAdConfigList later parses back into a JSONArray.
                                cacheHelper.putString(sceneCodeKey, json.optString(sceneCodeKey));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loaded = true;
                        if (auto) {
                            usedFallback = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int errorCode, String message) {
                loadFailed = true;
            }
        });
    }


    /**
     * Triggers a lookup once to fill the flag, then answers from the map. A scene with no usable
     * stored data never gets a flag, so each call re-runs the lookup and returns false.
     */
    public boolean hasAdConfig(String sceneCodeKey) {
        if (!cacheFlags.containsKey(sceneCodeKey)) {
            getAdConfigList(sceneCodeKey);
        }
        Boolean flag = cacheFlags.get(sceneCodeKey);
        return flag != null ? flag : false;
    }

    public String getPrimaryValue(String sceneCodeKey) {
        return getAdValue(sceneCodeKey, "1");
    }

    public String getSecondaryValue(String sceneCodeKey) {
        return getAdValue(sceneCodeKey, "2");
    }

    public String getTertiaryValue(String sceneCodeKey) {
        return getAdValue(sceneCodeKey, "3");
    }

    /**
     * Returns the user ad ID of the first entry whose platform equals platformKey. It returns an
     * empty string when the scene has no list or no matching entry. The three public getters pass
     * 1, 2 and 3.
     */
    private String getAdValue(String sceneCodeKey, String platformKey) {
        LinkedList<AdIds> adsList = getAdConfigList(sceneCodeKey);
        if (adsList != null) {
            for (AdIds adIds : adsList) {
                if (adIds == null) {
                    continue;
                }
                if (platformKey.equals(adIds.getAdsPlatform())) {
                    return adIds.getUserAdsId();
                }
            }
        }
        return "";
    }

    // 上次加载失败且距上次请求超过一分钟时重新加载
    private void retryIfNeeded() {
        // Runs only from getAdConfigList, so retries depend on lookups rather than a timer.
        // Example: after a failed load at t=0, a miss at 45 s does nothing, while a miss at 61 s
        // sends a new request and resets the clock.
        if (loadFailed
                && System.currentTimeMillis() - lastLoadTime > 60_000L) {
            loadAdConfig(false);
        }
    }

}
