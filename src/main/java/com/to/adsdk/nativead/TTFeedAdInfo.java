/*
 * Adapts a TTFeedAd to NativeAdInfo, forwarding text, logo and icon URL and building its creative
 * view from app layouts chosen by the ad's image mode. Picture modes load image URLs into inflated
 * image views through ImageLoader and skip images that the ad reports as invalid. Video modes
 * embed the ad's own view in a container. Main image URL, icon view, source and ad-choices icon
 * always return null, so images are reachable only through createAdView.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.to.adsdk.AdSlot2;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

public class TTFeedAdInfo extends NativeAdInfo {

    private static final String TAG = "TTNativeAdInfo";
    private TTFeedAd feedAd;
    public TTFeedAdInfo(AdSlot2 adSlot, TTFeedAd feedAd) {
        super(adSlot);
        this.feedAd = feedAd;
    }

    /**
     * Returns null when the ad has no icon image, instead of failing on the missing TTImage.
     */
    @Override
    public String getIconUrl() {
        TTImage icon = feedAd.getIcon();
        if (icon != null) {
            return icon.getImageUrl();
        }
        return null;
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    /**
     * Picks a layout by getImageMode: 2, 3 or 16 give the single-picture layout, 4 the
     * three-picture layout, 5 or 15 the video layout, and any other mode returns null. For
     * example, mode 16 takes the first entry of getImageList and shows it in img_iv. The container
     * and index arguments are not used.
     */
    @Override
    public View createAdView(Context context, ViewGroup mediaViewContainer, int index) {
        Logger.log(TAG, "mTTFeedAd ImageMode", feedAd.getImageMode());
        View adView = null;
        TTImage image = null;
        ImageView imageView = null;
        switch (feedAd.getImageMode()) {
            // 单图
            case 2:
            case 3:
            case 16:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_single_pic, null);
                // A null or empty list, or an invalid first image, leaves the inflated layout with
                // a blank image view rather than returning null.
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        imageView = adView.findViewById(R.id.img_iv);
                        imageView.setAdjustViewBounds(true);
                        ImageLoader imageLoader = new ImageLoader();
                        imageLoader.displayImageWithCallback(imageView, image.getImageUrl(), new ImageLoader.LoadCallback() {
                            @Override
                            public void onLoadSuccess(Bitmap bitmap) {
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        });
                    }
                }
                break;
            // 组图
            case 4:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // Needs at least three images; with fewer the layout comes back empty, and each of
                // the first three is shown only if it is non-null and valid.
                if (feedAd.getImageList() != null && feedAd.getImageList().size() >= 3) {

                    TTImage image1 = feedAd.getImageList().get(0);
                    TTImage image2 = feedAd.getImageList().get(1);
                    TTImage image3 = feedAd.getImageList().get(2);

                    imageView = adView.findViewById(R.id.img1_iv);
                    ImageView imageView2 = adView.findViewById(R.id.img2_iv);
                    ImageView imageView3 = adView.findViewById(R.id.img3_iv);
                    if (image1 != null && image1.isValid()) {
                        ImageLoader imageLoader1 = new ImageLoader();
                        imageLoader1.displayImage(imageView, image1.getImageUrl());
                    }
                    if (image2 != null && image2.isValid()) {
                        ImageLoader imageLoader2 = new ImageLoader();
                        imageLoader2.displayImage(imageView2, image2.getImageUrl());
                    }
                    if (image3 != null && image3.isValid()) {
                        ImageLoader imageLoader3 = new ImageLoader();
                        imageLoader3.displayImage(imageView3, image3.getImageUrl());
                    }
                }
                break;
            // 视频
            case 5:
            case 15:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
                if (adView != null) {
                    ViewGroup videoContainer = adView.findViewById(R.id.video_lay);
                    // A View can have only one parent, so the ad view is attached only while it is
                    // still free, because adding an already-parented view throws. If an earlier
                    // call already placed it, this layout's container stays empty.
                    View ttFeedVideoView = feedAd.getAdView();
                    if (ttFeedVideoView != null) {
                        if (ttFeedVideoView.getParent() == null) {
                            // Clears any existing children so the ad view becomes the container's
                            // only child.
                            videoContainer.removeAllViews();
                            videoContainer.addView(ttFeedVideoView);
                        }
                    }
                }
                break;
        }
        return adView;
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getMainImageUrl() {
        return null;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }
}
