/*
 * Keeps integer-keyed feature switches where a value of 0 means off and a missing key counts as
 * on. refreshConfig rebuilds the shared config map in layers: the static defaults, then the map
 * held by Canesatici, then the overrides and defaults fields, then a final rule for the
 * package-list keys. fetchRemoteConfig refreshes the stored map from a remote request, decrypting
 * and parsing the reply and either saving or clearing it through Canesatici, so a later
 * refreshConfig sees the result. isEnabled and getDisabledKeys read config, so both reflect only
 * the last refreshConfig; refreshConfig and fetchRemoteConfig are synchronized on the shared
 * INSTANCE.
 */
package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CanisMinor
{

    /**
     * Cast to OuterRef when a non-empty response is decrypted, so it must hold an OuterRef before
     * fetchRemoteConfig gets a reply.
     */
    public Caelum host;

    /**
     * Active switches rebuilt by refreshConfig and read by isEnabled and getDisabledKeys.
     */
    public Map<Integer, Integer> config = new HashMap<>();
    
    /**
     * Filled by putOverride; refreshConfig applies an entry only when its key is still enabled at
     * that point.
     */
    public Map<Integer, Integer> overrides = new HashMap<>();
    
    /**
     * Filled by putDefault and applied after overrides, so a key kept on by an override can have
     * its value replaced here, while a key switched to 0 by an override is skipped.
     */
    public Map<Integer, Integer> defaults = new HashMap<>();
    /**
     * Lowest layer of refreshConfig; later layers replace these values key by key.
     */
    public static Map<Integer, Integer> defaultConfig;
    static {
        defaultConfig = new HashMap<>();
        defaultConfig.put(PayloadEncryptor.FILES2.value, 0);
        defaultConfig.put(PayloadEncryptor.MAC.value, 1);
        defaultConfig.put(10001, 0);
        defaultConfig.put(PayloadEncryptor.PKG_LIST.value, 0);
        defaultConfig.put(PayloadEncryptor.PKG_LIST_2.value, 0);
    }

    public static CanisMinor INSTANCE = new CanisMinor();

    public String getSdkKey(Context context) {
        return Canesatici.INSTANCE.getAppKey(context);
    }

    /**
     * Rebuilds the active switches from the defaults, the stored config and the local overrides.
     */
    public synchronized void refreshConfig(Context context)
    {
        // Cleared first so keys that vanished from the stored map do not keep their old values.
        config.clear();
        for (Integer key : defaultConfig.keySet()) { }
        config.putAll(defaultConfig);

        Map<Integer, Integer> configs = Canesatici.INSTANCE.loadConfigMap(context);
        for (Integer localKey : configs.keySet()) { }
        // putAll replaces earlier values, so a stored entry beats the static default for the same
        // key.
        config.putAll(configs);

        // isEnabled reads the map being built, so an override cannot turn on a key the stored map
        // set to 0: stored 0 and override 1 leaves the key at 0.
        for (int key : overrides.keySet()) {
            if (isEnabled(key)) {
                config.put(key, overrides.get(key));
            }
        }

        for (int key : defaults.keySet()) {
            if (isEnabled(key)) {
                config.put(key, defaults.get(key));
            }
        }

        // Runs after every other layer, so while PKG_LIST is missing or nonzero, PKG_LIST_HASH and
        // PKG_LIST_2 always end up 0.
        if (isEnabled(PayloadEncryptor.PKG_LIST.value)) {
            config.put(PayloadEncryptor.PKG_LIST_HASH.value, 0);
            config.put(PayloadEncryptor.PKG_LIST_2.value, 0);
        }

        for (Integer key : config.keySet()) { }
    }

    /**
     * Requests the remote config once the cache time has passed and stores or clears it.
     */
    public synchronized boolean fetchRemoteConfig(Context context, int sceneId, String appId, long lastTimestamp, String appKey)
    {
        long sdkCacheTime = Canesatici.INSTANCE.getCacheSeconds(context);
        // abs makes a lastTimestamp in the future count by its distance too; with a cache time of
        // 600 s and a last fetch 300000 ms ago, 300000 <= 600000 returns false with no request.
        long interval = Math.abs(System.currentTimeMillis() - lastTimestamp);
        if (interval <= sdkCacheTime * 1000L) { return false; }

        // Stays empty when the request throws or its status is not 0, which skips all parsing and
        // returns false.
        byte[] response = new byte[0];
        HashMap<String, String> headers = new HashMap<>();
        ReportHelper.buildHeader(ReportHelper.createHeader(""), PopupConfig.SCENE, headers, "1");
        headers.put("101", appId);
        headers.put("2002", Canesatici.INSTANCE.getAppId(context));
        headers.put("207", appKey);
        SparseArray<Object> object = null;
        boolean requested = true;
        try {
            object = TuringDIDService.INSTANCE.request(ResponseUtils.getRequestCode(), context, headers, sceneId);
        } catch (Throwable t) {
            requested = false;
        }
        if (requested && ResponseUtils.getStatusCode(object) == 0) {
            response = ResponseUtils.getBody(object);
        }

        boolean result = false;
        if (response.length != 0) {
            // A nonzero errorCode turns the reply into empty bytes, which the parse below cannot
            // turn into a stored config.
            Ara encryptedResult = Andromeda.decrypt(((OuterRef) host).outer, context, response, 8119, 18119);
            byte[] result2 = encryptedResult.errorCode != 0 ? new byte[0] : encryptedResult.data;
            byte[] configData = new byte[0];
            ConfigPayload payload = null;
            SparseArray<Object> decrypted = null;
            boolean decryptFailed = false;
            try {
                // Scene 1 needs a second decrypt step whose body becomes the config bytes; scene 0
                // uses the decrypted bytes directly; any other scene leaves configData empty.
                if (sceneId == 1) {
                    decrypted = TuringDIDService.INSTANCE.requestDecrypt(ResponseUtils.getRequestCode(), result2, sceneId);
                } else if (sceneId == 0) {
                    configData = result2;
                }
            } catch (Throwable t) {
                decryptFailed = true;
            }

            if (!decryptFailed) {
                if (sceneId == 1) {
                    configData = ResponseUtils.getBody(decrypted);
                }
                try {
                    ConfigWrapper wrapper = new ConfigWrapper();
                    // Tags 0 and 2 are read as required and tag 1 as optional; any throw leaves
                    // payload null, so nothing is saved or cleared.
                    ProtoReader reader = new ProtoReader(configData);
                    wrapper.type = reader.read(wrapper.type, 0, true);
                    wrapper.payload = (ConfigPayload) reader.readStruct(ConfigWrapper.PAYLOAD_TAG, 1, false);
                    wrapper.version = reader.read(wrapper.version, 2, true);
                    // A negative type leaves payload null and the result false; type 1 yields an
                    // empty payload, which leads to clearConfig below.
                    if (wrapper.type >= 0) {
                        if (wrapper.type == 1) {
                            payload = new ConfigPayload();
                        } else {
                            payload = wrapper.payload;
                            if (payload == null) {
                                payload = new ConfigPayload();
                            } else {
                                for (Integer key : payload.configs.keySet()) { }
                            }
                        }
                    }
                } catch (Throwable t) {
                    payload = null;
                }
            }

            if (payload != null) {
                Map<Integer, Integer> configs = payload.configs;
                Canesatici canesatici = Canesatici.INSTANCE;
                // A non-empty map is saved and a null or empty one clears the store; both count as
                // success, so true means the store was updated, not that switches exist.
                if (configs != null && configs.size() != 0) {
                    canesatici.saveConfig(context, payload);
                } else {
                    canesatici.clearConfig(context);
                }
                result = true;
            }
        }
        return result;
    }

    public void putOverride(int configId, int value) {
        overrides.put(configId, value);
    }

    public void putDefault(int configId, int value) {
        defaults.put(configId, value);
    }

    /**
     * A key without an entry counts as enabled.
     */
    public boolean isEnabled(int configId) {
        // Unknown ids default to on, so a switch is off only when some layer wrote 0 for it.
        if (!config.containsKey(configId)) {
            return true;
        } else {
            return config.get(configId) != 0;
        }
    }

    /**
     * Joins the ids whose value is 0 with commas, in HashSet order; with {5:0, 7:1, 9:0} it gives
     * "5,9" or "9,5", and with none it gives "".
     */
    public String getDisabledKeys()
    {
        String disabledKeys = "";
        Set<Integer> disabled = new HashSet<>();
        for (int key : config.keySet()) {
            if (config.get(key) == 0) {
                disabled.add(key);
            }
        }

        Iterator<Integer> iterator = disabled.iterator();
        StringBuilder cfgBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            cfgBuilder.append(disabledKeys + iterator.next());
            if (iterator.hasNext()) {
                cfgBuilder.append(",");
            }
        }
        disabledKeys = cfgBuilder.toString();
        return disabledKeys;
    }
}
