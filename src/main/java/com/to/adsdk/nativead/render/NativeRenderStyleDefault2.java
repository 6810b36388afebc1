/*
 * Binds one native ad's content to the ad item layout: title, description, call-to-action text, an
 * optional source label, the logo bitmap, an icon and a media block. renderAd does the binding and
 * records the CTA, media-area and dislike views for later calls to getClickViews, getCtaView and
 * getDislikeView, which return null before it runs. For the icon and the media, the ad's own view
 * is used when present; otherwise an ImageView is created and filled from a URL by ImageLoader.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.nativead.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyleDefault2 extends NativeRenderBase {

    private static final String TAG = "ToNativeRenderStyleDefault";

    /**
     * Set from the container in renderAd; a later call replaces them with views from the new
     * container.
     */
    private TextView ctaView;
    private View dislikeView;
    private ViewGroup imageArea;


    public NativeRenderStyleDefault2(int layoutId) {
        super(layoutId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.to_at_native_ad_item;
    }


    @Override
    public List<View> getClickViews() {
        // A fresh list is returned each time, holding the CTA button and then the media area.
        List<View> list = new ArrayList<>();
        list.add(ctaView);
        list.add(imageArea);
        return list;
    }

    @Override
    public TextView getCtaView() {
        return ctaView;
    }


    @Override
    public void renderAd(Context appContext, View nativeAdContainer, NativeAdInfo nativeAd) {
        ctaView = nativeAdContainer.findViewById(R.id.native_ad_install_btn);
        imageArea = nativeAdContainer.findViewById(R.id.native_ad_content_image_area);
        dislikeView = nativeAdContainer.findViewById(R.id.btn_dislike);


        TextView titleTv = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView bodyTv = nativeAdContainer.findViewById(R.id.native_ad_desc);
        TextView tvFrom = nativeAdContainer.findViewById(R.id.native_ad_from);
        ViewGroup logoContainer = nativeAdContainer.findViewById(R.id.native_ad_image);
        ImageView ivAdLogo = nativeAdContainer.findViewById(R.id.native_ad_logo);


        titleTv.setText(nativeAd.getTitle());
        bodyTv.setText(nativeAd.getDescription());
        ctaView.setText(nativeAd.getButtonText());
        // Only a non-empty source text is shown; an empty or null one sets GONE, and nothing here
        // makes the label visible again.
        if (!TextUtils.isEmpty(nativeAd.getAdFrom())) {
            tvFrom.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");
        } else {
            tvFrom.setVisibility(View.GONE);
        }

        ivAdLogo.setImageBitmap(nativeAd.getAdLogo());


        // When the ad has no icon view, the ad-choice icon URL is preferred, and the plain icon
        // URL is loaded only when that URL is null or empty.
        View iconView = nativeAd.getAdIconView();
        if (iconView != null) {
            Logger.debug(TAG, "adIconView != null");
            logoContainer.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView ivLogo = new ImageView(appContext);

            logoContainer.addView(ivLogo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
                Logger.debug(TAG, "getAdChoiceIconUrl", nativeAd.getAdChoiceIconUrl());
                new ImageLoader().displayImage(ivLogo, nativeAd.getAdChoiceIconUrl());
            } else {
                Logger.debug(TAG, "getIconImageUrl", nativeAd.getIconUrl());
                new ImageLoader().displayImage(ivLogo, nativeAd.getIconUrl());
            }
        }

        // The width read here is 0 until the area has been measured, and createAdView gets it
        // as-is.
        View mediaView = nativeAd.createAdView(appContext, imageArea, imageArea.getWidth());

        if (mediaView != null) {
            // A null parent on inflate means the wrapper's root layout params are ignored, so
            // addView supplies MATCH_PARENT by WRAP_CONTENT.
            View videoView = LayoutInflater.from(appContext).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoContainer = videoView.findViewById(R.id.video_lay);
            videoContainer.addView(mediaView);
            imageArea.addView(videoView, new ViewGroup.LayoutParams(-1, -2));
        } else {
            ImageView ivContentImage = new ImageView(appContext);
            new ImageLoader().displayImage(ivContentImage, nativeAd.getMainImageUrl());
            // With adjusted bounds and a wrap-content height, a 1000x500 image in a 600 px wide
            // area is about 300 px tall.
            ivContentImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams imageParam = new ViewGroup.LayoutParams(-1, -2);
            ivContentImage.setLayoutParams(imageParam);
            imageArea.addView(ivContentImage, imageParam);
        }

    }

    @Override
    public View getDislikeView() {
        return dislikeView;
    }


}
