/*
 * Parses a claim-count summary from JSON into three ints: the total claimed so far, the current
 * cap and the remaining claims.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CountLimit {

    private int curTotalCount; // 当前已领取总次数
    private int limitCount; // 当前总领取上限
    private int restLimitCount; // 剩余可领取次数

    public int getRestLimitCount() {
        return restLimitCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getCurTotalCount() {
        return curTotalCount;
    }

    public void setRestLimitCount(int restLimitCount) {
        this.restLimitCount = restLimitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setCurTotalCount(int curTotalCount) {
        this.curTotalCount = curTotalCount;
    }

    /**
     * Returns null for empty text or text that is not a JSON object.
     */
    public static CountLimit parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            CountLimit countLimit = new CountLimit();
            JSONObject jsonObject = new JSONObject(json);
            // All three counts are read as sent with optInt, defaulting to 0 when absent; the
            // remaining count is not recomputed, so cur 3 and limit 5 with restLimitCount 1 keep 1
            // rather than 2.
            countLimit.curTotalCount = jsonObject.optInt("curTotalCount");
            countLimit.limitCount = jsonObject.optInt("limitCount");
            countLimit.restLimitCount = jsonObject.optInt("restLimitCount");
            return countLimit;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
