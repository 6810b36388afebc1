/*
 * Holds one day's income record parsed from a JSON object: ids, display text, a status code with
 * its name, a day number and the income amount.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class DayIncome {

    private String id;
    private String documents;
    private int status;
    private String statusName;
    private int dayNum;
    private String appId;
    private double income;

    public String getId() {
        return id;
    }

    public String getDocuments() {
        return documents;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getDayNum() {
        return dayNum;
    }

    public String getAppId() {
        return appId;
    }

    public double getIncome() {
        return income;
    }

    /**
     * The only setter, letting callers change status after parsing while the other fields stay as
     * read.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Null input returns null; otherwise no read can throw.
     */
    public static DayIncome parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        DayIncome dayIncome = new DayIncome();
        dayIncome.appId = jsonObject.optString("appId");
        dayIncome.dayNum = jsonObject.optInt("dayNum");
        dayIncome.documents = jsonObject.optString("documents");
        dayIncome.id = jsonObject.optString("id");
        // optDouble yields NaN, not 0, when income is absent or not convertible to a number, so
        // arithmetic on it propagates NaN.
        dayIncome.income = jsonObject.optDouble("income");
        dayIncome.status = jsonObject.optInt("status");
        dayIncome.statusName = jsonObject.optString("statusName");
        return dayIncome;
    }
}
