/*
 * Parses one user's activity record from JSON into private fields (numeric id, system and app user
 * ids, plan and app ids, an active-day count, last active and last update dates, and a value)
 * exposed only through getters.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity {

    private int id;
    private String sysUserId;
    private String appUserId;
    /**
     * Dates are kept as the strings received; nothing here parses or compares them.
     */
    private String lastUpdateDate;
    private String planId;
    private String appId;
    private int activeDayCount;
    private String lastActiveDate;
    private int value;

    public String getSysUserId() {
        return sysUserId;
    }

    public int getId() {
        return id;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getPlanId() {
        return planId;
    }

    public String getAppId() {
        return appId;
    }

    public int getActiveDayCount() {
        return activeDayCount;
    }

    public String getLastActiveDate() {
        return lastActiveDate;
    }

    public int getValue() {
        return value;
    }

    public static UserActivity parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only this constructor can throw, turning malformed text into a null result; empty
            // text returns null earlier.
            JSONObject jsonObject = new JSONObject(json);
            UserActivity userActivity = new UserActivity();
            // Int fields default to 0 and string fields to empty when keys are absent, so an id of
            // 0 can mean either a real 0 or no id.
            userActivity.activeDayCount = jsonObject.optInt("activeDayCount");
            userActivity.appId = jsonObject.optString("appId");
            userActivity.appUserId = jsonObject.optString("appUserId");
            userActivity.id = jsonObject.optInt("id");
            userActivity.lastActiveDate = jsonObject.optString("lastActiveDate");
            userActivity.lastUpdateDate = jsonObject.optString("lastUpdateDate");
            userActivity.planId = jsonObject.optString("planId");
            userActivity.sysUserId = jsonObject.optString("sysUserId");
            userActivity.value = jsonObject.optInt("value");
            return userActivity;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
