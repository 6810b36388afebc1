/*
 * Base for each public ad type: the constructor asks the subclass for a loader, and loadAd
 * forwards that loader's success or error to the load listener. Subclasses call onAdShowEvent and
 * onAdClickEvent, so each show or click is first tracked through EventTracker and then passed to
 * the event listener.
 */
package com.galnonix.api;

import android.content.Context;

import com.galnonix.AdEventCallback;
import com.galnonix.AdEventData;
import com.galnonix.AdLoadCallback;
import com.galnonix.AdLoader;
import com.galnonix.EventTracker;

import java.util.Map;

public abstract class TABaseAd<L extends AdLoader, E extends AdEventCallback> {

    protected Context mContext;
    protected String mPlacementId;
    protected Map<String, Object> mExtraMap;
    protected L mTAAdLoader;
    protected TAAdLoadListener mTAAdLoadListener;
    protected E mEventListener;

    public TABaseAd(Context context, String placementId, TAAdLoadListener loadCallback) {
        this.mContext = context;
        this.mPlacementId = placementId;
        this.mTAAdLoadListener = loadCallback;

        // newTAAdLoader runs inside this constructor, before any subclass field initializers, so
        // an override must not depend on subclass fields.
        this.mTAAdLoader = newTAAdLoader(placementId);
    }


    protected abstract L newTAAdLoader(String placementId);

    public boolean isAdReady() {
        return mTAAdLoader.isReady();
    }

    /**
     * 广告加载
     */
    public void loadAd() {
        // mExtraMap is read at this call, so setExtra must come before loadAd to affect this load.
        mTAAdLoader.load(mContext, mExtraMap, new AdLoadCallback() {
            @Override
            public void onAdLoaded(final TAAdInfo adInfo) {
                // 广告加载成功
                if (mTAAdLoadListener != null) {
                    mTAAdLoadListener.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onAdLoadError(final TAAdError adError) {
                // 广告加载失败
                if (mTAAdLoadListener != null) {
                    mTAAdLoadListener.onAdError(adError);
                }
            }
        });
    }

    public void setAdEventListener(E listener) {
        this.mEventListener = listener;
    }


    /**
     * Event tracking runs before the listener callback.
     */
    protected void onAdShowEvent(TAAdInfo adInfo) {
        trackAdEvent("8000000004", adInfo);
        if (this.mEventListener != null) {
            this.mEventListener.onAdShow(adInfo);
        }
    }

    protected void onAdClickEvent(TAAdInfo adInfo) {
        trackAdEvent("8000000005", adInfo);
        if (this.mEventListener != null) {
            this.mEventListener.onAdClick(adInfo);
        }
    }

    /**
     * eventType is the event id; the placement id goes with the event.
     */
    private void trackAdEvent(String eventType, TAAdInfo adInfo) {
        // With a null adInfo no event is tracked, though the callers still pass null on to the
        // event listener.
        if (adInfo == null) {
            return;
        }
        // The ad type comes from the loader, while slot, source, eCPM and bidding details come
        // from adInfo.
        AdEventData event = new AdEventData.Builder(eventType)
                .setAdTraceId(adInfo.getAdTraceId())
                .setAdPlacementId(mPlacementId)
                .setAdType(mTAAdLoader.getAdType())
                .setAdSlotId(adInfo.getAdSlotId())
                .setAdSlotType(adInfo.getAdSlotType())
                .setAdSourceId(adInfo.getAdSourceId())
                .setSourceType(adInfo.getSourceType())
                .setEcpm(adInfo.getEcpm())
                .setBidding(adInfo.isBidding())
                .build();

        EventTracker.getInstance().track(event);
    }

    /**
     * 外层传入拓展参数
     *
     * @param extra
     */
    public void setExtra(Map<String, Object> extra) {
        this.mExtraMap = extra;
    }

}
