/*
 * Holds one withdrawal option as delivered in JSON: ad details, amounts as text, type and
 * condition codes, counts and per-user application limits, plus the integer codes those fields
 * take. fromJson is the entry point. It reads every key with opt-methods and writes the fields
 * directly; callers then read through the getters. The setters cover only part of the fields.
 * isUserApplyTypeLimit checks userApplyType against the APPLY_TYPE constants.
 */
package com.to.base.network2;

import java.io.Serializable;

import org.json.JSONObject;

public class WithdrawConfigBean implements Serializable {
    /**
     * Codes for conditionType: none, level-based or activity-based.
     */
    public static final int CONDITION_TYPE_NONE = 0;
    public static final int CONDITION_TYPE_LEVEL = 1; //level
    public static final int CONDITION_TYPE_ACTIVE = 2;//active
    /**
     * Type codes; 5 and 6 have no label in this class.
     */
    public static final int TYPE_COINS = 1;     // coins
    public static final int TYPE_CASH = 2;      // cash
    public static final int TYPE_CHECK_IN = 3;  // check in
    public static final int TYPE_RED_PACKET = 4;// red packet
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    /**
     * Codes for userApplyType. DAY and ALL both count as limited in isUserApplyTypeLimit; NONE
     * does not.
     */
    public static final int APPLY_TYPE_NONE = 0;
    public static final int APPLY_TYPE_DAY = 1;
    public static final int APPLY_TYPE_ALL = 2;
    private String adIcon;
    private String adId;
    private int adIsWatchFirst;
    private String appId;
    private int applyCount;
    private String gold;
    private String goneMessage;
    private String id;
    private String income;
    private int isNewUser;
    private String typeName;
    private int typeValue;
    private int leftCount;
    private int withdrawDay;
    /**
     * Filled from the JSON key "grade", not "userLevel", and defaults to 0.
     */
    private int userLevel;
    private int loginDay;

    /**
     * fromJson overwrites this initializer and also reads 0 when the key is missing, so it matters
     * only for beans made with the no-arg constructor.
     */
    private int orderStatus = 0;
    private String orderStatusName;
    private String goneResetMessage;

    private int conditionType;
    private int ctActiveDay;
    private String ctEventName;
    private int ctFinishValue;

    private String cornerUrl;
    private int userApplyType;
    private int userApplyDay;
    private int userApplyCount;
    private int userApplyRestCount;


    /**
     * Leaves strings null and ints 0; fromJson starts from this and assigns every field.
     */
    public WithdrawConfigBean() {
    }


    // Generate from the data json
    public static WithdrawConfigBean fromJson(JSONObject jsonWithdrawConfigBean) {
        // Null input returns null. Missing string keys become "" and missing int keys 0. For
        // example, {"typeValue":2} gives typeValue 2, typeName "" and conditionType 0, which
        // equals CONDITION_TYPE_NONE.
        if (jsonWithdrawConfigBean == null) return null;
        WithdrawConfigBean withdrawConfigBean = new WithdrawConfigBean();
        withdrawConfigBean.adIcon = jsonWithdrawConfigBean.optString("adIcon");
        withdrawConfigBean.adId = jsonWithdrawConfigBean.optString("adId");
        withdrawConfigBean.adIsWatchFirst = jsonWithdrawConfigBean.optInt("adIsWatchFirst");
        withdrawConfigBean.appId = jsonWithdrawConfigBean.optString("appId");
        withdrawConfigBean.applyCount = jsonWithdrawConfigBean.optInt("applyCount");
        withdrawConfigBean.gold = jsonWithdrawConfigBean.optString("gold");
        withdrawConfigBean.goneMessage = jsonWithdrawConfigBean.optString("goneMessage");
        withdrawConfigBean.id = jsonWithdrawConfigBean.optString("id");
        withdrawConfigBean.income = jsonWithdrawConfigBean.optString("income");
        withdrawConfigBean.isNewUser = jsonWithdrawConfigBean.optInt("isNewUser");
        withdrawConfigBean.typeName = jsonWithdrawConfigBean.optString("typeName");
        withdrawConfigBean.typeValue = jsonWithdrawConfigBean.optInt("typeValue");
        withdrawConfigBean.leftCount = jsonWithdrawConfigBean.optInt("leftCount");
        withdrawConfigBean.withdrawDay = jsonWithdrawConfigBean.optInt("withdrawDay");
        // The only key read with an explicit default, though optInt's own default is also 0.
        withdrawConfigBean.userLevel = jsonWithdrawConfigBean.optInt("grade", 0);
        withdrawConfigBean.loginDay = jsonWithdrawConfigBean.optInt("loginDay");
        withdrawConfigBean.orderStatus = jsonWithdrawConfigBean.optInt("orderStatus");
        withdrawConfigBean.orderStatusName = jsonWithdrawConfigBean.optString("orderStatusName");
        withdrawConfigBean.goneResetMessage = jsonWithdrawConfigBean.optString("goneResetMessage");

        withdrawConfigBean.conditionType = jsonWithdrawConfigBean.optInt("conditionType");
        withdrawConfigBean.ctActiveDay = jsonWithdrawConfigBean.optInt("ctActiveDay");
        withdrawConfigBean.ctEventName = jsonWithdrawConfigBean.optString("ctEventName");
        withdrawConfigBean.ctFinishValue = jsonWithdrawConfigBean.optInt("ctFinishValue");

        withdrawConfigBean.cornerUrl = jsonWithdrawConfigBean.optString("cornerUrl");

        // Per-user limit values; userApplyType is the one that isUserApplyTypeLimit checks.
        withdrawConfigBean.userApplyType = jsonWithdrawConfigBean.optInt("userApplyType");
        withdrawConfigBean.userApplyDay = jsonWithdrawConfigBean.optInt("userApplyDay");
        withdrawConfigBean.userApplyCount = jsonWithdrawConfigBean.optInt("userApplyCount");
        withdrawConfigBean.userApplyRestCount = jsonWithdrawConfigBean.optInt("userApplyRestCount");
        return withdrawConfigBean;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdIsWatchFirst() {
        return adIsWatchFirst;
    }

    public String getAppId() {
        return appId;
    }

    public int getApplyCount() {
        return applyCount;
    }


    public String getGold() {
        return gold;
    }

    public String getGoneMessage() {
        return goneMessage;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public int getWithdrawDay() {
        return withdrawDay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getGoneResetMessage() {
        return goneResetMessage;
    }

    public int getConditionType() {
        return conditionType;
    }

    public int getCtActiveDay() {
        return ctActiveDay;
    }

    public String getCtEventName() {
        return ctEventName;
    }

    public int getCtFinishValue() {
        return ctFinishValue;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public int getUserApplyType() {
        return userApplyType;
    }

    public int getUserApplyDay() {
        return userApplyDay;
    }

    public int getUserApplyCount() {
        return userApplyCount;
    }

    public int getUserApplyRestCount() {
        return userApplyRestCount;
    }

    /**
     * True for APPLY_TYPE_DAY (1) or APPLY_TYPE_ALL (2). False for 0 and for any other value, such
     * as 3.
     */
    public boolean isUserApplyTypeLimit() {
        return userApplyType == APPLY_TYPE_DAY || userApplyType == APPLY_TYPE_ALL;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdIsWatchFirst(int adIsWatchFirst) {
        this.adIsWatchFirst = adIsWatchFirst;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGoneMessage(String goneMessage) {
        this.goneMessage = goneMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }


    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public void setWithdrawDay(int withdrawDay) {
        this.withdrawDay = withdrawDay;
    }

    /**
     * Sets the field that fromJson fills from the "grade" key.
     */
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
