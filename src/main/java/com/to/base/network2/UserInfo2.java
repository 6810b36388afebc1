/*
 * Carries a user's balances, check-in counters, new-user flags and ids, read from a JSON string by
 * fromJson and written back by toJson. Both methods use the same key names, so toJson output
 * parses back through fromJson. Amounts stay as text and flag fields are plain ints copied without
 * checks.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息bean
 */
public class UserInfo2 {
    /**
     * Read with optInt, so a missing or non-numeric key leaves 0.
     */
    private int isNewUserWithdraw;
    private int isNewUserRedPacket;
    /**
     * Kept as text from optString, so a numeric JSON value becomes its string form.
     */
    private String currentRedpacket;
    /**红包发放顺序*/
    private int currentRedPacketSeq;
    private int continuousCheckinDays;
    private int isTodayCheckin;
    /**总签到天数*/
    private int totalCheckinDays;

    private String leftGold;
    private String leftRedpacket;
    /**剩余总红包金额*/
    private String newSumRedpacket;
    /**客户端余额字段*/
    private String newLeftRedpacket;
    private String appUserId;
    private String appId;
    private String sysUserId;

    /**付费解锁用户剩余的解锁费用*/
    private double leftCost;

    /**总登录天数*/
    private int totalLoginDays;

    public int getTotalLoginDays() {
        return totalLoginDays;
    }
    public int getIsTodayCheckin() {
        return isTodayCheckin;
    }
    public void setLeftGold(String leftGold) {
        this.leftGold = leftGold;
    }
    public void setIsNewUserWithdraw(int isNewUserWithdraw) {
        this.isNewUserWithdraw = isNewUserWithdraw;
    }
    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }
    public void setIsNewUserRedPacket(int isNewUserRedPacket) {
        this.isNewUserRedPacket = isNewUserRedPacket;
    }
    public void setCurrentRedpacket(String currentRedpacket) {
        this.currentRedpacket = currentRedpacket;
    }
    public int getContinuousCheckinDays() {
        return continuousCheckinDays;
    }
    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }
    public int getIsNewUserRedPacket() {
        return isNewUserRedPacket;
    }
    public void setTotalCheckinDays(int totalCheckinDays) {
        this.totalCheckinDays = totalCheckinDays;
    }
    /**
     * Returns NaN when the JSON had no numeric leftCost, since optDouble defaults to NaN.
     */
    public double getLeftCost() {
        return leftCost;
    }
    public String getNewSumRedpacket() {
        return newSumRedpacket;
    }
    public int getIsNewUserWithdraw() {
        return isNewUserWithdraw;
    }

    /**
     * Returns null for empty input or text that is not a JSON object; only the constructor can
     * throw, the opt reads never do.
     */
    public static UserInfo2 fromJson(String json){
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            UserInfo2 user = new UserInfo2();

            JSONObject jo = new JSONObject(json);
            user.setAppId(jo.optString("appId"));
            user.setAppUserId(jo.optString("appUserId"));
            user.setLeftRedpacket(jo.optString("leftRedpacket"));
            user.setLeftGold(jo.optString("leftGold"));
            user.setSysUserId(jo.optString("sysUserId"));
            user.setIsNewUserRedPacket(jo.optInt("isNewUserRedPacket"));
            user.setCurrentRedpacket(jo.optString("currentRedpacket"));
            // The keys continuousChekcinDays and isTodayChekcin are read with these spellings, and
            // toJson writes the same ones.
            user.setContinuousCheckinDays(jo.optInt("continuousChekcinDays"));
            user.setIsTodayCheckin(jo.optInt("isTodayChekcin"));
            user.setIsNewUserWithdraw(jo.optInt("isNewUserWithdraw"));
            user.setTotalCheckinDays(jo.optInt("totalCheckinDays"));
            user.setCurrentRedPacketSeq(jo.optInt("currentRedPacketSeq"));
            // optDouble yields NaN when leftCost is missing or not a number; toJson relies on that
            // to leave the key out.
            user.leftCost = jo.optDouble("leftCost");
            user.newLeftRedpacket = jo.optString("newLeftRedpacket");
            user.newSumRedpacket = jo.optString("newSumRedpacket");
            user.totalLoginDays = jo.optInt("totalLoginDays");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public void setIsTodayCheckin(int isTodayCheckin) {
        this.isTodayCheckin = isTodayCheckin;
    }
    public void setContinuousCheckinDays(int continuousCheckinDays) {
        this.continuousCheckinDays = continuousCheckinDays;
    }
    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }
    public String getCurrentRedpacket() {
        return currentRedpacket;
    }
    public int getTotalCheckinDays() {
        return totalCheckinDays;
    }
    public String getLeftGold() {
        return leftGold;
    }
    public String getLeftRedpacket() {
        return leftRedpacket;
    }
    public void setLeftRedpacket(String leftRedpacket) {
        this.leftRedpacket = leftRedpacket;
    }
    public String getAppUserId() {
        return appUserId;
    }
    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }
    public String getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public String getSysUserId() {
        return this.sysUserId;
    }

    public String getNewLeftRedpacket() {
        return newLeftRedpacket;
    }

    /**
     * Returns null if any put throws. String fields that are null are dropped, since
     * JSONObject.put with a null value removes the key.
     */
    public String toJson(){
        try {
            JSONObject jo = new JSONObject();
            jo.put("appId",appId);
            jo.put("appUserId",appUserId);
            jo.put("sysUserId",sysUserId);
            jo.put("leftRedpacket",leftRedpacket);
            jo.put("leftGold",leftGold);
            jo.put("isNewUserRedPacket",isNewUserRedPacket);
            jo.put("currentRedpacket",currentRedpacket);
            jo.put("continuousChekcinDays",continuousCheckinDays);
            jo.put("isTodayChekcin",isTodayCheckin);
            jo.put("isNewUserWithdraw",isNewUserWithdraw);
            jo.put("totalCheckinDays",totalCheckinDays);
            jo.put("currentRedPacketSeq",currentRedPacketSeq);
            // JSONObject.put rejects NaN with a JSONException, so a NaN leftCost is skipped rather
            // than failing the whole conversion; an infinite value would still throw and make
            // toJson return null.
            if (!Double.isNaN(leftCost)) {
                jo.put("leftCost",leftCost);
            }
            jo.put("newLeftRedpacket",newLeftRedpacket);
            jo.put("newSumRedpacket",newSumRedpacket);
            jo.put("totalLoginDays", totalLoginDays);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
