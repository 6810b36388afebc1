/*
 * Base class for reward-video wrappers. It adds the abstract showAd contract, a small show/close
 * listener interface and a helper that builds a JSON trace string.
 */
package com.to.adsdk.ad.reward;

import android.app.Activity;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.char_.base.BaseAdWrap;
import com.to.base.network2.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import continue_.strictfp_.for_.reward.RewardEventListener;

public abstract class RewardAdWrap extends BaseAdWrap {


    public RewardAdWrap(AdSlot2 adSlot) {
        super(adSlot);
    }

    public abstract void showAd(Activity activity, RewardEventListener listener);


    public interface RewardShowListener {
        void onAdShow();
        void onAdClosed();
    }

    /**
     * Returns a JSON string holding ApiClient.appId and the trace id. A null adTraceId leaves out
     * that key, because JSONObject.put removes a key when given null. On JSONException the stack
     * trace is printed and whatever was put so far is returned.
     */
    public static String buildTraceJson(String adTraceId) {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", ApiClient.appId);
            object.put("adTraceId", adTraceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
