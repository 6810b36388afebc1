/*
 * Holds an order's result fields: order id, income text, apply time, status code and name, and a
 * poll flag with a poll count. fromJson parses them from a JSON string, where the flag comes from
 * the key isPoll. CREATOR and writeToParcel carry them through a Parcel in one fixed field order.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawApplyResult implements Parcelable {

    /**
     * Raw integer flag; isPolled treats only the value 1 as true.
     */
    private int poll;
    private String orderId;
    private int pollNum;
    /**
     * Kept as text: optString turns a numeric JSON value into its string form.
     */
    private String income;
    private long applyTime;
    private int orderStatus;
    private String orderStatusName;

    public WithdrawApplyResult() {
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object; missing keys
     * give 0, "" or 0L. Example: {"orderId":"A1"} gives poll 0, so isPolled is false.
     */
    public static WithdrawApplyResult fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            WithdrawApplyResult result = new WithdrawApplyResult();
            result.setPoll(obj.optInt("isPoll"));
            result.setOrderId(obj.optString("orderId"));
            result.setPollNum(obj.optInt("pollNum"));
            result.setIncome(obj.optString("income"));
            result.setApplyTime(obj.optLong("applyTime"));
            result.setOrderStatus(obj.optInt("orderStatus"));
            result.setOrderStatusName(obj.optString("orderStatusName"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: poll 1 gives true; 0, 2 or -1 all give false.
     */
    public boolean isPolled() {
        return poll == 1;
    }

    public void setPollNum(int pollNum) {
        this.pollNum = pollNum;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public int getPollNum() {
        return pollNum;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getIncome() {
        return income;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPoll(int poll) {
        this.poll = poll;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poll);
        dest.writeString(this.orderId);
        dest.writeInt(this.pollNum);
        dest.writeString(this.income);
        dest.writeLong(this.applyTime);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderStatusName);
    }

    protected WithdrawApplyResult(Parcel in) {
        // Reads in write order; applyTime is read as a long to match writeLong.
        this.poll = in.readInt();
        this.orderId = in.readString();
        this.pollNum = in.readInt();
        this.income = in.readString();
        this.applyTime = in.readLong();
        this.orderStatus = in.readInt();
        this.orderStatusName = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild results from a Parcel.
     */
    public static final Creator<WithdrawApplyResult> CREATOR = new Creator<WithdrawApplyResult>() {
        @Override
        public WithdrawApplyResult createFromParcel(Parcel source) {
            return new WithdrawApplyResult(source);
        }

        @Override
        public WithdrawApplyResult[] newArray(int size) {
            return new WithdrawApplyResult[size];
        }
    };

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getOrderId() {
        return orderId;
    }
}
