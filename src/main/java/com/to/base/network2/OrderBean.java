/*
 * Models one order record read from JSON: identifiers, amounts kept as text, timestamps as longs,
 * and a numeric status with its display name. fromJsonString parses the text and hands the object
 * to fromJson, which fills every field through the setters. The getters then expose the values,
 * and isCompleted interprets the status.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public class OrderBean {
    private String orderId;
    private String failErrorMsg;
    private long createdDate;
    /**
     * gold and income are stored as strings, so no numeric parsing or rounding happens in this
     * class.
     */
    private String gold;
    private String income;
    private long applyTime;
    private String appId;
    private long finishedTime;
    private String orderStatusName;
    private String sysUserId;
    private int orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getFailErrorMsg() {
        return failErrorMsg;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getGold() {
        return gold;
    }

    public String getIncome() {
        return income;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * True only when orderStatus is exactly 2. A record parsed without an orderStatus key gets 0
     * and so reads as not completed.
     */
    public boolean isCompleted() {
        return orderStatus == 2;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
    /**
     * static Factory method
     */
    public static OrderBean fromJsonString(String json) {
        // Null or empty text returns null without parsing. Otherwise the text must be a JSON
        // object; a JSONException is caught, logged and turned into a null result.
        if (TextUtils.isEmpty(json)) return null;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            return fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Leaves strings null and numbers 0 until the setters run.
     */
    public OrderBean() {

    }


    public void setIncome(String income) {
        this.income = income;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setFailErrorMsg(String failErrorMsg) {
        this.failErrorMsg = failErrorMsg;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    /**
     * static Factory method
     */
    public static OrderBean fromJson(JSONObject jsonObject) {
        // A null object returns null. Every key is read with opt-methods, so missing keys never
        // throw: absent strings become "" and absent numbers 0. The string getters of a parsed
        // bean therefore return "" rather than null for missing data.
        if (jsonObject == null) return null;
        final OrderBean orderBean = new OrderBean();
        orderBean.setAppId(jsonObject.optString("appId"));
        orderBean.setApplyTime(jsonObject.optLong("applyTime"));
        orderBean.setCreatedDate(jsonObject.optLong("createdDate"));
        orderBean.setFailErrorMsg(jsonObject.optString("failErrorMsg"));
        orderBean.setFinishedTime(jsonObject.optLong("finishedTime"));
        orderBean.setGold(jsonObject.optString("gold"));
        orderBean.setIncome(jsonObject.optString("income"));
        orderBean.setOrderId(jsonObject.optString("orderId"));
        orderBean.setOrderStatus(jsonObject.optInt("orderStatus"));
        orderBean.setOrderStatusName(jsonObject.optString("orderStatusName"));
        orderBean.setSysUserId(jsonObject.optString("sysUserId"));
        return orderBean;
    }
}
