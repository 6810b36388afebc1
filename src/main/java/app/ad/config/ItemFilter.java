/*
 * Parses a JSON config into a blocked-item list, a target id and name, and three on/off flags,
 * reading every key through XorCrypto.decrypt. isAllowed then checks actions against that list.
 */
package app.ad.config;

import android.text.TextUtils;

import com.to.base.common.XorCrypto;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemFilter {
    public List<String> blockedItems;
    public String targetId;
    public String targetName;
    public boolean reportEnabled;
    public boolean bannerEnabled;
    public boolean popupEnabled;

    /**
     * Returns null for empty or malformed input. Missing keys give empty strings and false flags.
     */
    public static ItemFilter parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ItemFilter config = new ItemFilter();
            String perm = jsonObject.optString(XorCrypto.decrypt(""));
            if (!TextUtils.isEmpty(perm)) {
                // Splits on literal pipe characters, so "a|b" yields ["a","b"]. Arrays.asList
                // makes the list fixed-size.
                config.blockedItems = Arrays.asList(perm.split("\\|"));
            }
            config.targetId = jsonObject.optString(XorCrypto.decrypt(""));
            config.targetName = jsonObject.optString(XorCrypto.decrypt(""));
            config.reportEnabled = 1 == jsonObject.optInt(XorCrypto.decrypt(""));
            config.bannerEnabled = 1 == jsonObject.optInt(XorCrypto.decrypt(""));
            config.popupEnabled = 1 == jsonObject.optInt(XorCrypto.decrypt(""));
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Allows an action only when a list was parsed and lacks it. With no list, every action is
     * refused.
     */
    public boolean isAllowed(String action) {
        if (blockedItems != null) {
            return !blockedItems.contains(action);
        }
        return false;
    }
}
