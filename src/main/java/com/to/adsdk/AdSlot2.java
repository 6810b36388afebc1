/*
 * Describes one ad request: fixed settings set by Builder plus a queue of candidate AdIds
 * responses fetched from AdConfigHelper. The head candidate becomes adResponse when the slot is
 * built, and hasNextResponse moves on to the next one, so the platform code and ad unit id
 * returned by the getters follow whichever response is current. AdManager reads these getters to
 * pick a loader and to fill error reports.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.to.adsdk.nativead.render.NativeRenderBase;
import com.to.base.network2.AdIds;

import java.util.LinkedList;

import app.common.base.prefs.AdConfigHelper;
import app.common.base.prefs.SdkInitTracker;

public class AdSlot2 {

    private int priority;
    private String adSource;
    private String slotId;
    private String posId;
    private String requestId;
    /**
     * Each slot gets a fresh trace id on creation; copyFrom can replace it with another slot's id.
     */
    private String userAgent = AdEventReporter.generateTraceId();
    private int adType;
    private boolean skipCache;
    private int index;
    private int timeout;
    private String extra;
    private NativeRenderBase adConfig;

    /**
     * Candidates still to try, taken from the head; null when the cache had none.
     */
    public LinkedList<AdIds> backupResponses;
    /**
     * Current candidate; the getters that read it return "" while it is null.
     */
    public AdIds adResponse;

    /**
     * Removes the head and makes it current; a null or empty list returns false and leaves
     * adResponse as it was.
     */
    private boolean pollResponse() {
        if (backupResponses != null && !backupResponses.isEmpty()) {
            AdIds item = backupResponses.poll();
            if (item != null) {
                adResponse = item;
                return true;
            }
        }
        return false;
    }

    private void advance() {
        pollResponse();
    }

    /**
     * Picks the ad unit id: if one of the two ids is empty the other is returned; if both are set,
     * isInitRecent chooses the new-user id; with no response the result is "".
     */
    public String getDisplayText() {
        if (adResponse != null) {
            if (TextUtils.isEmpty(adResponse.getNewUserAdsId())) {
                return adResponse.getOldUserAdsId();
            } else if (TextUtils.isEmpty(adResponse.getOldUserAdsId())) {
                return adResponse.getNewUserAdsId();
            } else {
                if (SdkInitTracker.isInitRecent()) {
                    return adResponse.getNewUserAdsId();
                } else {
                    return adResponse.getOldUserAdsId();
                }
            }
        }
        return "";
    }

    /**
     * True only for platform codes "1", "4" and "7" of the current response.
     */
    public boolean isSupportedType() {
        return "1".equals(getRequestId()) || "4".equals(getRequestId()) || "7".equals(getRequestId());
    }

    public int getPriority() {
        return priority;
    }

    public String getAdSource() {
        return adSource;
    }

    /**
     * Not a pure check: a true result means the next candidate was consumed and is now current, so
     * calling it only to test skips a candidate.
     */
    public boolean hasNextResponse() {
        return pollResponse();
    }

    public String getAdTag() {
        return slotId;
    }

    public String getBrandName() {
        return adResponse == null ? "" : adResponse.getB2();
    }

    public String getDesc() {
        return adResponse == null ? "" : adResponse.getExtra();
    }

    public String getResponseId() {
        return adResponse == null ? "" : adResponse.getB1();
    }

    public String getSlotId() {
        return requestId;
    }

    /**
     * AdManager.selectLoader switches on this value to choose a platform.
     */
    public String getRequestId() {
        return adResponse != null ? adResponse.getAdsPlatform() : "";
    }

    public int getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }

    public String getExtra() {
        return extra;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    /**
     * Sets the field that getSlotId returns; getRequestId is not affected.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdResponse(AdIds response) {
        this.adResponse = response;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public NativeRenderBase getAdConfig() {
        return adConfig;
    }

    /**
     * The backup list is shared, not copied, so polling on either slot removes the candidate from
     * both.
     */
    public void copyFrom(AdSlot2 other) {
        if (other != null) {
            this.userAgent = other.getUserAgent();
            this.backupResponses = other.backupResponses;
            this.adResponse = other.adResponse;
        }
    }

    public static class Builder {
        private int priority;
        private String adSource;
        private String slotId;
        private String userAgent;
        private int adType;
        private boolean skipCache;
        private String desc;
        private NativeRenderBase adConfig;
        private int timeout;
        private String extra;
        private int index;

        /**
         * adSource is the only value the constructor takes.
         */
        public Builder(String adSource) {
            this.adSource = adSource;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }


        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setSkipCacheFlag(boolean skipCache) {
            this.skipCache = skipCache;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setAdConfig(NativeRenderBase adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public AdSlot2 build() {
            AdSlot2 adSlot = new AdSlot2();
            adSlot.adSource = this.adSource;
            adSlot.priority = this.priority;
            adSlot.adType = this.adType;
            adSlot.skipCache = this.skipCache;
            adSlot.slotId = this.slotId;
            // The builder's userAgent becomes requestId and is also the key for the cached
            // response list, while the slot's own userAgent keeps its generated trace id.
            adSlot.requestId = userAgent;
            LinkedList<AdIds> temp = AdConfigHelper.getInstance().getAdConfigList(userAgent);
            if (temp != null && !temp.isEmpty()) {
                // Copied so that polling never shrinks the list held by AdConfigHelper. A null or
                // empty cache leaves backupResponses null.
                adSlot.backupResponses = new LinkedList<AdIds>(temp);
            }
            // Makes the first candidate current, so a cached list [A, B] leaves adResponse A and
            // backups [B].
            adSlot.advance();
            adSlot.timeout = this.index;
            adSlot.adConfig = this.adConfig;

            adSlot.index = this.timeout;
            adSlot.posId = this.extra;
            adSlot.extra = this.desc;
            return adSlot;
        }
    }
}
