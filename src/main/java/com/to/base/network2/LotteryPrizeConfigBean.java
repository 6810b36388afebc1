/*
 * Holds one prize's fields, filled from an already parsed JSONObject by fromJson or from a Parcel
 * through CREATOR. writeToParcel writes the fields in the same order the Parcel constructor reads
 * them.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LotteryPrizeConfigBean implements Parcelable {

    private int activityId;
    private int id;
    private String name;
    private String picUrl;
    private int targetType;
    private int type;
    /**
     * Stored as a double, but setValue takes an int, so values set through it are whole numbers;
     * fromJson and Parcels can carry fractions.
     */
    private double value;

    public LotteryPrizeConfigBean() {
    }

    public double getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes a parsed object, so it cannot hit a parse error; null input gives null. Missing keys
     * give 0 for ints, "" for strings and NaN for value. Example: {"id":3} yields id 3, name ""
     * and value NaN.
     */
    public static LotteryPrizeConfigBean fromJson(JSONObject obj){
        if (obj == null){
            return null;
        }
        LotteryPrizeConfigBean config = new LotteryPrizeConfigBean();
        config.activityId = obj.optInt("activityId");
        config.id = obj.optInt("id");
        config.name = obj.optString("name");
        config.picUrl = obj.optString("picUrl");
        config.targetType = obj.optInt("targetType");
        config.type = obj.optInt("type");
        config.value = obj.optDouble("value");
        return config;
    }

    public String getPicUrl() {
        return picUrl;
    }
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityId);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
        dest.writeInt(this.targetType);
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
    }

    /**
     * Reads in write order; a mismatch would shift every following field.
     */
    protected LotteryPrizeConfigBean(Parcel in) {
        this.activityId = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.picUrl = in.readString();
        this.targetType = in.readInt();
        this.type = in.readInt();
        this.value = in.readDouble();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild prize entries from a Parcel.
     */
    public static final Parcelable.Creator<LotteryPrizeConfigBean> CREATOR = new Parcelable.Creator<LotteryPrizeConfigBean>() {
        @Override
        public LotteryPrizeConfigBean createFromParcel(Parcel source) {
            return new LotteryPrizeConfigBean(source);
        }

        @Override
        public LotteryPrizeConfigBean[] newArray(int size) {
            return new LotteryPrizeConfigBean[size];
        }
    };

    public void setType(int type) {
        this.type = type;
    }
}
