/*
 * Holds one day of a check-in activity, built from a JSON object by fromJson or filled through its
 * setters, with an optional nested prize config.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class CheckinDay {
    private int recordId;
    private int prizeConfigId;
    private LotteryPrizeConfigBean drawPrizeConfig;

    private boolean isChecked;//是否已经签过
    private int day;//第几天
    private int activityId;
    private String name;

    public int getRecordId() {
        return recordId;
    }
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
    public int getPrizeConfigId() {
        return prizeConfigId;
    }
    public boolean isChecked() {
        return isChecked;
    }
    public int getDay() {
        return day;
    }
    public int getActivityId() {
        return activityId;
    }
    public String getName() {
        return name;
    }
    public void setPrizeConfigId(int prizeConfigId) {
        this.prizeConfigId = prizeConfigId;
    }
    public LotteryPrizeConfigBean getPrizeConfig() {
        return drawPrizeConfig;
    }
    public void setDay(int day) {
        this.day = day;
    }
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPrizeConfig(LotteryPrizeConfigBean drawPrizeConfig) {
        this.drawPrizeConfig = drawPrizeConfig;
    }

    /**
     * Takes an already parsed object and throws nothing, since only opt accessors are used; a null
     * object gives null.
     */
    public static CheckinDay fromJson(JSONObject jo) {
        if(jo == null) {
            return null;
        }

        CheckinDay day = new CheckinDay();
        day.activityId = jo.optInt("activityId");
        day.day = jo.optInt("day");
        // The record id comes from the key "id", not "recordId".
        day.recordId = jo.optInt("id");
        day.isChecked = jo.optBoolean("isChecked");
        day.name = jo.optString("name");
        day.prizeConfigId = jo.optInt("prizeConfigId");
        // optJSONObject yields null when drawPrizeConfig is absent or not an object, and that null
        // is handed to LotteryPrizeConfigBean.fromJson as is.
        day.drawPrizeConfig = LotteryPrizeConfigBean.fromJson(jo.optJSONObject("drawPrizeConfig"));

        return day;
    }
}
