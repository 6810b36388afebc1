/*
 * Parses a progress bar's current and target values from JSON into two doubles.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInfo {

    private double targetProgressValue; // 进度条目标值
    private double curProgressValue; // 当前进度条前进值

    public double getTargetProgressValue() {
        return targetProgressValue;
    }

    public double getCurProgressValue() {
        return curProgressValue;
    }

    public void setTargetProgressValue(double targetProgressValue) {
        this.targetProgressValue = targetProgressValue;
    }

    public void setCurProgressValue(double curProgressValue) {
        this.curProgressValue = curProgressValue;
    }

    /**
     * Empty text or text that is not a JSON object returns null.
     */
    public static ProgressInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ProgressInfo progressInfo = new ProgressInfo();
            // optDouble returns NaN for a missing or non-numeric key, so a reply without
            // curProgressValue leaves NaN rather than 0, and any ratio built from it is NaN too.
            progressInfo.curProgressValue = jsonObject.optDouble("curProgressValue");
            progressInfo.targetProgressValue = jsonObject.optDouble("targetProgressValue");
            return progressInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
