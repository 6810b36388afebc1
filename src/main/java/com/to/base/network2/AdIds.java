/*
 * Holds one ad slot's identifiers parsed from a JSON object and chooses which of two ad unit ids
 * to use. parse fills every field with optString, so absent keys become empty strings rather than
 * null. getUserAdsId relies on that emptiness check to fall back from one id to the other.
 */
package com.to.base.network2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.common.base.prefs.SdkInitTracker;

public class AdIds {

    private String id;

    private String adsPlatform;

    private String newUserAdsId;
    private String oldUserAdsId;

    private String b1;
    private String b2;
    private String b3;
    private String b4;
    private String b5;

    private String extra;

    public String getExtra() {
        return extra;
    }

    public String getB2() {
        return b2;
    }

    public String getB1() {
        return b1;
    }

    public String getB4() {
        return b4;
    }

    public String getB5() {
        return b5;
    }

    public String getAdsPlatform() {
        return adsPlatform;
    }

    /**
     * When only one id is set, that one is returned; for example new "" and old "X" gives "X".
     * When both are empty the result is the empty old id.
     */
    public String getUserAdsId() {
        if (TextUtils.isEmpty(newUserAdsId)) {
            return oldUserAdsId;
        }

        if (TextUtils.isEmpty(oldUserAdsId)) {
            return newUserAdsId;
        }

        // Only when both ids are present does SdkInitTracker.isInitRecent() decide: true selects
        // the new-user id, false the old-user id.
        return SdkInitTracker.isInitRecent() ? newUserAdsId : oldUserAdsId;
    }

    /**
     * True only for an exact string match of "1", "4" or "7"; a null or empty platform yields
     * false.
     */
    public boolean isTargetPlatform() {
        return "1".equals(adsPlatform) ||
                "4".equals(adsPlatform) ||
                "7".equals(adsPlatform);
    }

    public String getB3() {
        return b3;
    }

    public String getNewUserAdsId() {
        return newUserAdsId;
    }

    public String getOldUserAdsId() {
        return oldUserAdsId;
    }

    public String getId() {
        return id;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "id:" + id +
                ",adsPlatform:" + adsPlatform +
                ",newUserAdsId:" + newUserAdsId +
                ",oldUserAdsId:" + oldUserAdsId +
                ",b1:" + b1 +
                ",b2:" + b2 +
                ",b3:" + b3 +
                ",b4:" + b4 +
                ",b5:" + b5 +
                ",extra:" + extra +
                "}";
    }

    /**
     * Returns null for a null object; otherwise it cannot throw, since every read uses optString.
     */
    public static AdIds parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AdIds adIds = new AdIds();
        adIds.id = jsonObject.optString("id");
        adIds.adsPlatform = jsonObject.optString("adsPlatform");
        adIds.newUserAdsId = jsonObject.optString("newUserAdsId");
        adIds.oldUserAdsId = jsonObject.optString("oldUserAdsId");
        adIds.b1 = jsonObject.optString("b1");
        adIds.b2 = jsonObject.optString("b2");
        adIds.b3 = jsonObject.optString("b3");
        adIds.b4 = jsonObject.optString("b4");
        adIds.b5 = jsonObject.optString("b5");
        adIds.extra = jsonObject.optString("extra");
        return adIds;
    }
}
