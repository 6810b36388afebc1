/*
 * Adapts a loaded feed ad to the TANativeAdData interface, so a custom renderer can read its
 * title, description, button text, images, logo and media view. Each getter reads from the wrapped
 * ad when it is called; no values are copied or cached.
 */
package com.galnonix.network.tt.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.galnonix.api.nativead.TANativeAdData;

import java.util.List;

public class TTTANativeAdData implements TANativeAdData {

    /**
     * The wrapped ad is fixed at construction and annotated as non-null.
     */
    private TTFeedAd feedAd;

    public TTTANativeAdData(@NonNull TTFeedAd ttFeedAd) {
        this.feedAd = ttFeedAd;
    }

    /**
     * Returns the URL of the first image. It returns null when the list is null, empty, or its
     * first entry is null.
     */
    @Override
    public String getAdImageUrl() {
        List<TTImage> imageList = feedAd.getImageList();
        if(imageList != null && !imageList.isEmpty()) {
            TTImage image = imageList.get(0);
            if(image != null) {
                return image.getImageUrl();
            }
        }

        return null;
    }

    @Override
    public View getAdIconView() {
        // An icon view is never supplied; the icon is offered only as a URL through getIconUrl.
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    /**
     * The context argument is not used; the view comes straight from the feed ad.
     */
    @Override
    public View getAdMediaView(Context context) {
        View mediaView = feedAd.getAdView();
        return mediaView;
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    /**
     * Returns null when the ad has no icon.
     */
    @Override
    public String getIconUrl() {
        TTImage icon = feedAd.getIcon();
        if(icon != null) {
            return icon.getImageUrl();
        }

        return null;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }
}
