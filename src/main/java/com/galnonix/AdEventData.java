/*
 * Builds ad event records through a builder and serializes them to JSON for upload. Builder
 * setters fill package-level fields, and build copies them into a new AdEventData. toJson always
 * writes eventId, adPlacementId and adType, and skips the other fields when they are empty, zero,
 * negative or false.
 */
package com.galnonix;

import android.text.TextUtils;

import com.galnonix.api.TAAdError;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventData {

    public String eventId;
    public int adType;
    public String adPlacementId;
    public String adSlotId;
    public int adSlotType;
    public int adSourceId;
    public String sourceType;

    public String adTraceId;
    /**
     * Written only when non-negative; the builder defaults it to -1, so an event built without
     * setDuration carries no duration key.
     */
    public long duration;
    public double ecpm;
    boolean isBidding;
    public String toAdsErrorCode;
    public String adPlatErrorCode;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // A JSONException, such as one from an infinite ecpm, skips all remaining puts, and the
        // partly filled object is still returned.
        try {
            if (!TextUtils.isEmpty(adTraceId)) {
                json.put("adTraceId", adTraceId);
            }

            json.put("adPlacementId", adPlacementId);

            json.put("eventId", eventId);

            if (!TextUtils.isEmpty(sourceType)) {
                json.put("sourceType", sourceType);
            }

            if (!TextUtils.isEmpty(adSlotId)) {
                json.put("adSlotId", adSlotId);
            }

            json.put("adType", adType);

            // Zero or negative slot types and source ids are treated as unset and left out.
            if (adSlotType > 0) {
                json.put("adSlotType", adSlotType);
            }

            if (duration >= 0) {
                // Divided by 1000 as a double, so a duration of 1500 is written as 1.5 and a
                // duration of 0 as 0.0.
                json.put("duration", (double) duration / 1000);
            }

            // An ecpm of 0, a negative value or NaN fails this test and is omitted.
            if (ecpm > 0) {
                json.put("ecpm", ecpm);
            }

            if (adSourceId > 0) {
                json.put("adSourceId", adSourceId);
            }

            // Written only when true, so an absent key means the event is not bidding.
            if (isBidding) {
                json.put("isBidding", isBidding);
            }

            if (!TextUtils.isEmpty(toAdsErrorCode)) {
                json.put("toAdsErrorCode", toAdsErrorCode);
            }

            if (!TextUtils.isEmpty(adPlatErrorCode)) {
                json.put("adPlatErrorCode", adPlatErrorCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static class Builder {

        String eventId;
        int adType;
        String adPlacementId;
        String adSlotId;
        int adSlotType;
        int adSourceId;
        String sourceType;
        String adTraceId;
        /**
         * -1 marks the duration as unset, and toJson drops negative durations.
         */
        long duration = -1;
        double ecpm;
        boolean isBidding;
        String toAdsErrorCode;
        String adPlatErrorCode;

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public Builder setSourceType(String platformId) {
            this.sourceType = platformId;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdSlotId(String adSlotId) {
            this.adSlotId = adSlotId;
            return this;
        }

        public Builder setAdPlacementId(String adPlacementId) {
            this.adPlacementId = adPlacementId;
            return this;
        }

        public Builder setAdSourceId(int adSourceId) {
            this.adSourceId = adSourceId;
            return this;
        }

        public Builder setAdSlotType(int adSlotType) {
            this.adSlotType = adSlotType;
            return this;
        }

        public Builder setAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setEcpm(double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public Builder setBidding(boolean bidding) {
            isBidding = bidding;
            return this;
        }

        /**
         * A null error leaves both error codes null, so toJson omits them.
         */
        public Builder setError(TAAdError error) {
            if (error != null) {
                this.toAdsErrorCode = error.getAdPlacementErrorCode();
                this.adPlatErrorCode = error.getAdSourceErrorCode();
            }
            return this;
        }

        public AdEventData build() {
            return new AdEventData(this);
        }
    }

    /**
     * Private, so instances come only from Builder.build. Fields are copied one by one at build
     * time, so later builder calls do not change an event that is already built.
     */
    private AdEventData(Builder builder) {
        eventId = builder.eventId;
        adType = builder.adType;
        adPlacementId = builder.adPlacementId;
        adSlotId = builder.adSlotId;
        adSlotType = builder.adSlotType;
        adSourceId = builder.adSourceId;
        sourceType = builder.sourceType;
        adTraceId = builder.adTraceId;
        duration = builder.duration;
        ecpm = builder.ecpm;
        isBidding = builder.isBidding;
        toAdsErrorCode = builder.toAdsErrorCode;
        adPlatErrorCode = builder.adPlatErrorCode;
    }

}
