/*
 * Holds rating fields set through the nested Builder and turns them into JSON in toJson.
 * JSONObject.put with a null value stores nothing, so unset fields are left out of the JSON. extra
 * is sent as extra_s1 only when it is non-empty.
 */
package com.to.base.network;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RateParams {

    private String rateType;
    private String rateScene;
    private String operationType;
    private String extra;

    /**
     * Each call builds a new object. A JSONException is only printed, and the fields added before
     * it are still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("rateScene", rateScene);
            json.put("rateType", rateType);
            json.put("operationType", operationType);
            if (!TextUtils.isEmpty(extra)) {
                json.put("extra_s1", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Every setter returns the same builder, so calls can be chained. Unset fields stay null.
     */
    public static class Builder {

        String rateType;
        String rateScene;
        String operationType;
        String extra;

        public Builder() {
        }

        public Builder setRateType(String rateType) {
            this.rateType = rateType;
            return this;
        }

        public Builder setRateScene(String rateScene) {
            this.rateScene = rateScene;
            return this;
        }

        public Builder setOperationType(String operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public RateParams build() {
            // Each build copies the current builder values, so later setter calls do not change
            // RateParams objects already built.
            return new RateParams(this);
        }

    }

    private RateParams(Builder builder) {
        rateScene = builder.rateScene;
        rateType = builder.rateType;
        operationType = builder.operationType;
        extra = builder.extra;
    }

}
