/*
 * Renders a native ad with a yes/no pair of buttons: the CTA acts as "yes", and an optional "no"
 * button forwards its click to the dislike control. renderAd binds the title, the description, the
 * source label, the logo, an icon and a media block, and then sets the CTA label. The native ad
 * config from AdConfigManager may then replace that label and show the "no" button. The getters
 * return views stored by renderAd, so they are null until it runs. Views are appended to the logo
 * container and the media area without clearing them.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.nativead.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import app.ad.config.AdConfigManager;
import app.ad.config.ItemFilter;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyleYesNo extends NativeRenderBase {

    private static final String TAG = "ToNativeRenderStyle2ForYesNo";

    /**
     * ctaView, dislikeView, noButton and imageArea are all assigned in renderAd from the container
     * passed in.
     */
    private TextView ctaView;
    private View dislikeView;
    private TextView noButton;
    private ViewGroup imageArea;


    public NativeRenderStyleYesNo(int layoutId) {
        super(layoutId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2_yes_no;
    }


    @Override
    public List<View> getClickViews() {
        // The "no" button is not in this list; its click is handled by its own listener set in
        // renderAd.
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
    protected boolean shouldHideDislike() {
        return false;
    }


    @Override
    public void renderAd(Context appContext, View nativeAdContainer, NativeAdInfo adInfo) {
        ctaView = nativeAdContainer.findViewById(R.id.native_ad_install_btn);
        imageArea = nativeAdContainer.findViewById(R.id.native_ad_content_image_area);
        dislikeView = nativeAdContainer.findViewById(R.id.btn_dislike);
        // The "no" button's visibility is changed only when a config is present; with a null
        // config it keeps whatever the layout declares.
        noButton = nativeAdContainer.findViewById(R.id.btn_no);


        TextView titleTv = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView bodyTv = nativeAdContainer.findViewById(R.id.native_ad_desc);
        TextView tvFrom = nativeAdContainer.findViewById(R.id.native_ad_from);
        ViewGroup logoContainer = nativeAdContainer.findViewById(R.id.native_ad_image);
        ImageView ivAdLogo = nativeAdContainer.findViewById(R.id.native_ad_logo);


        titleTv.setText(adInfo.getTitle());
        bodyTv.setText(adInfo.getDescription());

        // An empty or null source text hides the label with GONE instead of showing a blank line.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            tvFrom.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            tvFrom.setVisibility(View.GONE);
        }

        ivAdLogo.setImageBitmap(adInfo.getAdLogo());
        View iconView = adInfo.getAdIconView();
        // Without an icon view from the ad, a new ImageView loads the ad-choice icon URL, or the
        // icon URL when the former is empty.
        if (iconView != null) {
            Logger.debug(TAG, "adIconView != null");
            logoContainer.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView ivLogo = new ImageView(appContext);

            logoContainer.addView(ivLogo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(adInfo.getAdChoiceIconUrl())) {
                Logger.debug(TAG, "getAdChoiceIconUrl", adInfo.getAdChoiceIconUrl());
                new ImageLoader().displayImage(ivLogo, adInfo.getAdChoiceIconUrl());
            } else {
                Logger.debug(TAG, "getIconImageUrl", adInfo.getIconUrl());
                new ImageLoader().displayImage(ivLogo, adInfo.getIconUrl());
            }
        }

        // Before layout getWidth is 0, and createAdView receives that value unchanged; a null
        // media view falls back to the main image.
        View mediaView = adInfo.createAdView(appContext, imageArea, imageArea.getWidth());

        if (mediaView != null) {
            // The wrapper is inflated without a parent, so its size comes from the MATCH_PARENT by
            // WRAP_CONTENT params given to addView.
            View videoView = LayoutInflater.from(appContext).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoContainer = videoView.findViewById(R.id.video_lay);
            videoContainer.addView(mediaView);
            imageArea.addView(videoView, new ViewGroup.LayoutParams(-1, -2));
        } else {
            ImageView ivContentImage = new ImageView(appContext);
            new ImageLoader().displayImage(ivContentImage, adInfo.getMainImageUrl());
            // With adjusted bounds, the wrap-content height follows the aspect ratio, so an
            // 800x400 image in a 640 px area is about 320 px tall.
            ivContentImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams imageParam = new ViewGroup.LayoutParams(-1, -2);
            ivContentImage.setLayoutParams(imageParam);
            imageArea.addView(ivContentImage, imageParam);
        }

        // The ad's button text is set before the config is read, so a non-empty targetId can
        // overwrite it; with no config or an empty targetId, the ad's text stays.
        ctaView.setText(adInfo.getButtonText());


        // Configured texts override the CTA label and enable the "no" button
        ItemFilter itemFilter = AdConfigManager.getNativeAdConfig();
        if (itemFilter != null) {
            if (!TextUtils.isEmpty(itemFilter.targetId)) {
                ctaView.setText(itemFilter.targetId);
            }
            if (!TextUtils.isEmpty(itemFilter.targetName)) {
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(itemFilter.targetName);
                // The listener reads the dislikeView field at click time, so it clicks the dislike
                // view found by the latest renderAd; the null check covers a layout without
                // btn_dislike.
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The "no" button acts like the dislike button
                        if (dislikeView != null) {
                            dislikeView.performClick();
                        }
                        // Reports the click to the Sensors Analytics auto-tracker after the
                        // dislike forwarding.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // An empty targetName hides the "no" button even if the layout showed it.
                noButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getDislikeView() {
        return dislikeView;
    }


}
