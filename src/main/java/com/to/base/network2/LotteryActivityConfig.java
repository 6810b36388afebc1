/*
 * Holds one lottery activity's settings, built from a JSON string by fromJson or rebuilt from a
 * Parcel through CREATOR, and written out by writeToParcel. Every field has a getter.
 * headerPicUrl, ruleUrl and footerExplainDesc have no setter, so they are set only by fromJson or
 * a Parcel. The Parcel write and read must list fields in the same order.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivityConfig implements Parcelable {
    private int id;//活动id
    private String appId;//应用id
    private String startTime;//活动开始时间
    private String endTime;//活动结束时间
    private boolean status;//活动状态
    private int addCountLimit;//额外增加抽奖机会数量上限
    private String title;//活动标题
    private String prizeName;//奖品名称
    private String prizePicUrl;//奖品图片
    private String headerPicUrl;//页面头部图片地址
    /**
     * Set from the JSON key finishValue; 0 when that key is missing or not numeric.
     */
    private int finishValue;
    private boolean abTest;//是否支持abTest
    private String abTestStatus;//ab测试状态
    private String ruleUrl;//规则链接地址
    private String footerExplainDesc;//页面尾部说明内容

    /**
     * Used by fromJson; fields start at Java defaults: null strings, 0 ints and false booleans.
     */
    public LotteryActivityConfig() {
    }

    public String getTitle() {
        return title;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAbTest() {
        return abTest;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAddCountLimit(int addCountLimit) {
        this.addCountLimit = addCountLimit;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public boolean isStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Fields go out in a fixed order that the Parcel constructor reads back one for one. Adding or
     * moving a field means changing both, or every later field is read from the wrong position.
     * Booleans are written as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.appId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.addCountLimit);
        dest.writeString(this.title);
        dest.writeString(this.prizeName);
        dest.writeString(this.prizePicUrl);
        dest.writeString(this.headerPicUrl);
        dest.writeInt(this.finishValue);
        dest.writeByte(this.abTest ? (byte) 1 : (byte) 0);
        dest.writeString(this.abTestStatus);
        dest.writeString(this.ruleUrl);
        dest.writeString(this.footerExplainDesc);
    }

    /**
     * Reads in exactly the write order; any non-zero byte counts as true.
     */
    protected LotteryActivityConfig(Parcel in) {
        this.id = in.readInt();
        this.appId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.status = in.readByte() != 0;
        this.addCountLimit = in.readInt();
        this.title = in.readString();
        this.prizeName = in.readString();
        this.prizePicUrl = in.readString();
        this.headerPicUrl = in.readString();
        this.finishValue = in.readInt();
        this.abTest = in.readByte() != 0;
        this.abTestStatus = in.readString();
        this.ruleUrl = in.readString();
        this.footerExplainDesc = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray supplies typed arrays of the given size.
     */
    public static final Creator<LotteryActivityConfig> CREATOR = new Creator<LotteryActivityConfig>() {
        @Override
        public LotteryActivityConfig createFromParcel(Parcel source) {
            return new LotteryActivityConfig(source);
        }

        @Override
        public LotteryActivityConfig[] newArray(int size) {
            return new LotteryActivityConfig[size];
        }
    };

    /**
     * Returns null for null or empty input and for text that is not a JSON object. Otherwise every
     * field is filled, with opt defaults for missing keys: 0 for ints, empty string for strings,
     * false for booleans. Example: {"id":7} gives id 7, title "" and status false.
     */
    public static LotteryActivityConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            LotteryActivityConfig config = new LotteryActivityConfig();
            JSONObject jsonObject = new JSONObject(json);
            config.id = jsonObject.optInt("id");
            config.appId = jsonObject.optString("appId");
            config.startTime = jsonObject.optString("startTime");
            config.endTime = jsonObject.optString("endTime");
            config.status = jsonObject.optBoolean("status");
            config.addCountLimit = jsonObject.optInt("addCountLimit");
            config.title = jsonObject.optString("title");
            config.prizeName = jsonObject.optString("prizeName");
            config.prizePicUrl = jsonObject.optString("prizePicUrl");
            config.headerPicUrl = jsonObject.optString("headerPicUrl");
            config.finishValue = jsonObject.optInt("finishValue");
            config.abTest = jsonObject.optBoolean("abTest");
            config.abTestStatus = jsonObject.optString("abTestStatus");
            config.ruleUrl = jsonObject.optString("ruleUrl");
            config.footerExplainDesc = jsonObject.optString("footerExplainDesc");
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFinishValue() {
        return finishValue;
    }

    public String getFooterExplainDesc() {
        return footerExplainDesc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setAbTest(boolean abTest) {
        this.abTest = abTest;
    }

    public void setPrizePicUrl(String prizePicUrl) {
        this.prizePicUrl = prizePicUrl;
    }

    public int getAddCountLimit() {
        return addCountLimit;
    }

    public String getAbTestStatus() {
        return abTestStatus;
    }

    public void setFinishValue(int finishValue) {
        this.finishValue = finishValue;
    }

    public void setAbTestStatus(String abTestStatus) {
        this.abTestStatus = abTestStatus;
    }
}
