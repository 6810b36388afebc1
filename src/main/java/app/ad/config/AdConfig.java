/*
 * Turns a JSON ad-configuration string into a tree of plain objects. AdConfig holds a master
 * switch and one config per ad platform, each PlatformConfig holds per-format lists of
 * ReflectGroup, and each group holds lists of ReflectItem naming a class, method and field.
 * Parsing runs top-down through the static fromJson methods, and a key that is absent leaves its
 * field null rather than empty. Callers then pick a group by SDK version with the PlatformConfig
 * find methods, or by a numeric type string through findClassByType, and an item by class name
 * with findExItem.
 */
package app.ad.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    public boolean switchOn;
    public BaiduConfig baiduConfig;
    public PlatformConfig toutiaoConfig;
    public PlatformConfig gdtConfig;
    public PlatformConfig kuaishouConfig;
    public PlatformConfig atConfig;


    /**
     * Returns null for a null or empty string and for text that is not a JSON object, because the
     * JSONException is swallowed. Otherwise each platform field is null wherever its key is
     * missing or is not an object.
     */
    public static AdConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            AdConfig config = new AdConfig();
            // optInt yields 0 for a missing key, so the switch is on only when is_switch_on is 1
            // (or a string org.json coerces to 1, such as "1"); 2 or true leave it off.
            config.switchOn = jsonObject.optInt("is_switch_on") == 1;
            config.baiduConfig = BaiduConfig.fromJson(jsonObject.optJSONObject("baidu"));
            config.toutiaoConfig = PlatformConfig.fromJson(jsonObject.optJSONObject("jrtt"));
            config.gdtConfig = PlatformConfig.fromJson(jsonObject.optJSONObject("gdt"));
            config.kuaishouConfig = PlatformConfig.fromJson(jsonObject.optJSONObject("ks"));
            config.atConfig = PlatformConfig.fromJson(jsonObject.optJSONObject("at"));
            return config;
        } catch (JSONException e) {
        }
        return null;
    }

    public static class BaiduConfig {

        /**
         * Reads nothing from the JSON. It only reports whether a baidu object was present,
         * returning an empty instance when it was and null when not.
         */
        private static BaiduConfig fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            BaiduConfig baiduConfig = new BaiduConfig();
            return baiduConfig;
        }
    }

    public static class PlatformConfig {
        /**
         * Each list stays null when its key is absent or not an array, and is an empty list when
         * the array is empty, so callers must handle both cases.
         */
        public List<ReflectGroup> videoClasses;
        public List<ReflectGroup> splashClasses;
        public List<ReflectGroup> nativeClasses;
        public List<ReflectGroup> rewardVideoClasses;
        public List<ReflectGroup> interstitialClasses;

        /**
         * Reads the five arrays with the same pattern and keeps each array's order, which matters
         * because the find methods return the first match.
         */
        public static PlatformConfig fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            PlatformConfig config = new PlatformConfig();
            JSONArray jsonArray = jsonObject.optJSONArray("video_class_info_list");
            if (jsonArray != null) {
                config.videoClasses = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    config.videoClasses.add(ReflectGroup.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            jsonArray = jsonObject.optJSONArray("splash_class_info_list");
            if (jsonArray != null) {
                config.splashClasses = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    config.splashClasses.add(ReflectGroup.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            jsonArray = jsonObject.optJSONArray("native_class_info_list");
            if (jsonArray != null) {
                config.nativeClasses = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    config.nativeClasses.add(ReflectGroup.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            jsonArray = jsonObject.optJSONArray("reward_video_class_info_list");
            if (jsonArray != null) {
                config.rewardVideoClasses = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    config.rewardVideoClasses.add(ReflectGroup.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            jsonArray = jsonObject.optJSONArray("interstitial_class_info_list");
            if (jsonArray != null) {
                config.interstitialClasses = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    config.interstitialClasses.add(ReflectGroup.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            return config;
        }

        /**
         * Returns the first splash group whose sdkVersion equals the argument exactly. A null or
         * empty version, or a null or empty list, yields null. For example, with groups for
         * "3.2.0" and "3.3.0", "3.3.0" returns the second, while "3.3" matches nothing.
         */
        public ReflectGroup findSplashClass(String sdkVersion) {
            if (!TextUtils.isEmpty(sdkVersion) && splashClasses != null && !splashClasses.isEmpty()) {
                for (ReflectGroup group : splashClasses) {
                    if (sdkVersion.equals(group.sdkVersion)) {
                        return group;
                    }
                }
            }
            return null;
        }

        /**
         * Same lookup as findSplashClass, over the reward video list.
         */
        public ReflectGroup findRewardVideoClass(String sdkVersion) {
            if (!TextUtils.isEmpty(sdkVersion) && rewardVideoClasses != null && !rewardVideoClasses.isEmpty()) {
                for (ReflectGroup group : rewardVideoClasses) {
                    if (sdkVersion.equals(group.sdkVersion)) {
                        return group;
                    }
                }
            }
            return null;
        }

        /**
         * Same lookup as findSplashClass, over the native list.
         */
        public ReflectGroup findNativeClass(String sdkVersion) {
            if (!TextUtils.isEmpty(sdkVersion) && nativeClasses != null && !nativeClasses.isEmpty()) {
                for (ReflectGroup group : nativeClasses) {
                    if (sdkVersion.equals(group.sdkVersion)) {
                        return group;
                    }
                }
            }
            return null;
        }

        /**
         * Same lookup as findSplashClass, over the video list.
         */
        public ReflectGroup findVideoClass(String sdkVersion) {
            if (!TextUtils.isEmpty(sdkVersion) && videoClasses != null && !videoClasses.isEmpty()) {
                for (ReflectGroup group : videoClasses) {
                    if (sdkVersion.equals(group.sdkVersion)) {
                        return group;
                    }
                }
            }
            return null;
        }

        /**
         * Same lookup as findSplashClass, over the interstitial list.
         */
        public ReflectGroup findInterstitialClass(String sdkVersion) {
            if (!TextUtils.isEmpty(sdkVersion) && interstitialClasses != null && !interstitialClasses.isEmpty()) {
                for (ReflectGroup group : interstitialClasses) {
                    if (sdkVersion.equals(group.sdkVersion)) {
                        return group;
                    }
                }
            }
            return null;
        }
        /**
         * Maps a type code to one list: "10" splash, "11" native, "13" interstitial, "14" reward
         * video. Any other code, including null, returns null, and the video list has no code
         * here, so only findVideoClass reaches it.
         */
        public ReflectGroup findClassByType(String sdkVersion,String type){
            if("10".equals(type)){
                return findSplashClass(sdkVersion);
            }else if("11".equals(type)){
                return findNativeClass(sdkVersion);
            }else if("14".equals(type)){
                return findRewardVideoClass(sdkVersion);
            }else if("13".equals(type)){
                return findInterstitialClass(sdkVersion);
            }else{
                return null;
            }
        }
    }

    public static class ReflectGroup {
        /**
         * Read with optString, so a missing sdk_version becomes an empty string, which no find
         * method can match because they reject empty input first.
         */
        public String sdkVersion;
        public List<ReflectItem> reflectList;
        public List<ReflectItem> reflectExList;
        public List<ReflectItem> reflectExxList;

        /**
         * Dereferences jsonObject without a null check, so the argument must be non-null. Each of
         * the three lists is null when its key is absent.
         */
        public static ReflectGroup fromJson(JSONObject jsonObject) {
            ReflectGroup reflectGroup = new ReflectGroup();
            reflectGroup.sdkVersion = jsonObject.optString("sdk_version");
            JSONArray jsonArray = jsonObject.optJSONArray("reflect_list");
            if (jsonArray != null) {
                reflectGroup.reflectList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    reflectGroup.reflectList.add(ReflectItem.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            jsonArray = jsonObject.optJSONArray("reflect_ex_list");
            if (jsonArray != null) {
                reflectGroup.reflectExList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    reflectGroup.reflectExList.add(ReflectItem.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            jsonArray = jsonObject.optJSONArray("reflect_exx_list");
            if (jsonArray != null) {
                reflectGroup.reflectExxList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    reflectGroup.reflectExxList.add(ReflectItem.fromJson(jsonArray.optJSONObject(i)));
                }
            }
            return reflectGroup;
        }

        /**
         * Searches only reflectExList and returns the first item whose className equals the
         * argument. It returns null when the list is null or empty, or when the name is null or
         * empty.
         */
        public ReflectItem findExItem(String className) {
            if (!(reflectExList == null || reflectExList.isEmpty())) {
                if (!TextUtils.isEmpty(className)) {
                    Iterator it = reflectExList.iterator();
                    while (it.hasNext()) {
                        ReflectItem item = (ReflectItem) it.next();
                        if (className.equals(item.className)) {
                            return item;
                        }
                    }
                }
            }
            return null;
        }
    }

    public static class ReflectItem {
        public String className;
        public String methodName;
        public String fieldName;

        /**
         * Returns null for a null object, so an item list holds a null entry wherever its array
         * held a non-object value. Missing names become empty strings through optString.
         */
        public static ReflectItem fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            ReflectItem reflectItem = new ReflectItem();
            reflectItem.className = jsonObject.optString("c_name");
            reflectItem.methodName = jsonObject.optString("m_name");
            reflectItem.fieldName = jsonObject.optString("f_name");
            return reflectItem;
        }
    }
}
