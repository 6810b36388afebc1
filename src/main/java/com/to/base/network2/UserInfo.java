/*
 * Represents a user account with app and system ids, WeChat profile fields, date strings and a
 * nested red-packet record, and converts it to and from JSON text. fromJson parses the text, fills
 * every field through setters and passes the nested "payUserRedpacketInfoBo" value to
 * UserInfo2.fromJson. toJsonString writes the same keys back and asks the nested record for its
 * own JSON. The seven-argument constructor sets only the id and WeChat fields.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private String appId;
    private String appUserId;
    private String sysUserId;
    private String wechatHeadImgurl;
    private String wechatNickname;
    private String wechatOpenId;
    private String wechatUnionId;

    /**
     * Dates stay as the raw strings from JSON; nothing in this class parses them.
     */
    private String createdDate;
    private String updatedDate;
    /**
     * Stored in JSON under the key payUserRedpacketInfoBo, not under this field's name.
     */
    private UserInfo2 redPacketInfo;

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getWechatHeadImgurl() {
        return wechatHeadImgurl;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public UserInfo2 getRedPacketInfo() {
        return redPacketInfo;
    }

    /**
     * JSONObject.put with a null value removes the key rather than storing JSON null. Unset
     * fields, including a missing red-packet record, are therefore absent from the output. A
     * JSONException is logged and the method returns null.
     */
    public String toJsonString() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("appUserId", appUserId);
            jsonObject.put("sysUserId", sysUserId);
            jsonObject.put("wechatHeadImgurl", wechatHeadImgurl);
            jsonObject.put("wechatNickname", wechatNickname);
            jsonObject.put("wechatOpenId", wechatOpenId);
            jsonObject.put("wechatUnionId", wechatUnionId);
            jsonObject.put("createdDate", createdDate);
            jsonObject.put("updatedDate", updatedDate);
            jsonObject.put("payUserRedpacketInfoBo", redPacketInfo == null ? null : redPacketInfo.toJson());
            String jsonStr = jsonObject.toString();
            return jsonStr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public UserInfo() {
    }

    /**
     * Leaves createdDate, updatedDate and redPacketInfo null, so toJsonString omits those keys.
     */
    public UserInfo(String appId, String appUserId, String sysUserId, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId) {
        this.appId = appId;
        this.appUserId = appUserId;
        this.sysUserId = sysUserId;
        this.wechatHeadImgurl = wechatHeadImgurl;
        this.wechatNickname = wechatNickname;
        this.wechatOpenId = wechatOpenId;
        this.wechatUnionId = wechatUnionId;
    }

    /**
     * 静态工厂方法
     */
    public static UserInfo fromJson(String str) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(str)){
            return null;
        }
        try {
            final UserInfo userInfo = new UserInfo();
            JSONObject jsonObject = new JSONObject(str);
            // optString turns a missing key into an empty string. A parsed object then writes ""
            // for that field in toJsonString instead of dropping the key.
            userInfo.setAppId(jsonObject.optString("appId"));
            userInfo.setAppUserId(jsonObject.optString("appUserId"));
            userInfo.setSysUserId(jsonObject.optString("sysUserId"));
            userInfo.setWechatHeadImgurl(jsonObject.optString("wechatHeadImgurl"));
            userInfo.setWechatNickname(jsonObject.optString("wechatNickname"));
            userInfo.setWechatOpenId(jsonObject.optString("wechatOpenId"));
            userInfo.setWechatUnionId(jsonObject.optString("wechatUnionId"));
            userInfo.setCreatedDate(jsonObject.optString("createdDate"));
            userInfo.setUpdatedDate(jsonObject.optString("updatedDate"));
            // The nested value is passed on as text, and is an empty string when the key is
            // missing. Whatever UserInfo2.fromJson returns for it becomes redPacketInfo.
            final UserInfo2 from = UserInfo2.fromJson(jsonObject.optString("payUserRedpacketInfoBo"));
            userInfo.setRedPacketInfo(from);
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setWechatHeadImgurl(String wechatHeadImgurl) {
        this.wechatHeadImgurl = wechatHeadImgurl;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRedPacketInfo(UserInfo2 redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }
}
