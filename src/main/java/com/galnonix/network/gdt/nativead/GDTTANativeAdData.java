package com.galnonix.network.gdt.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.nativead.TANativeAdData;

/**
 * Adapts one loaded NativeUnifiedADData to the TANativeAdData interface that custom renderers
 * read; the getters pass straight through to that data object.
 */
public class GDTTANativeAdData implements TANativeAdData {
    private NativeUnifiedADData nativeAdData;

    private MediaView mediaView;

    public GDTTANativeAdData(@NonNull NativeUnifiedADData nativeUnifiedADData, AdSourceCfgInfo adSourceCfgInfo) {
        this.nativeAdData = nativeUnifiedADData;
    }

    /**
     * @return Ad title
     */
    @Override
    public String getTitle() {
        return nativeAdData.getTitle();
    }

    /**
     * @return Ad description
     */
    @Override
    public String getDescription() {
        return nativeAdData.getDesc();
    }


    /**
     * @return Ad image address
     */
    @Override
    public String getAdImageUrl() {
        return nativeAdData.getImgUrl();
    }

    /**
     * @return The ad small icon address, it may not be returned, please judge for null
     */
    @Override
    public String getIconUrl() {
        return nativeAdData.getIconUrl();
    }

    /**
     * @return Ad button text
     */
    @Override
    public String getButtonText() {
        // The ad's own call-to-action text wins; the fallback labels below are used only when it
        // is null or empty.
        String adButtonText = nativeAdData.getCTAText();
        if (!TextUtils.isEmpty(adButtonText)) {
            // return the call-to-action content returned by the ad first
            return adButtonText;
        } else {
            if (nativeAdData.isAppAd()) { // Mobile App
                int appStatus = nativeAdData.getAppStatus(); // Application download status
                // Status codes not handled here fall through to the web-ad label returned at the
                // end.
                switch (appStatus) {

                    case 0:
                        return "下载";

                    case 1:
                        return "启动";

                    case 4: // Downloading
                        // Shows download progress as a percentage, e.g. progress 42 gives "42%".
                        return nativeAdData.getProgress() + "%";

                    case 8:
                        return "安装";

                    case 16:
                        return "下载失败，重新下载";

                    case 32:
                        return "下载";
                }
            } else { // Web AD
                return "浏览";
            }
        }
        return "浏览";
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    /**
     * @return The video ad view corresponding to the AD
     */
    @Override
    public View getAdMediaView(Context context) {
        // The media view is created once and cached, so a renderer and the later binding step both
        // get the same instance.
        if (mediaView != null) {
            return mediaView;
        }
        // video ad pattern
        if (nativeAdData.getAdPatternType() == 2) {
            mediaView = new MediaView(context);
            mediaView.setBackgroundColor(Color.parseColor("#000000"));
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mediaView.setLayoutParams(layoutParams);
            return mediaView;
        }
        // Other pattern types get null and nothing is cached, so callers must handle a null media
        // view.
        return null;
    }

    /**
     * @return AD logo, can be null
     */
    @Override
    public Bitmap getAdLogo() {
        return null;
    }
}
