/*
 * Renders a native ad into its own layout, filling in the text, the source label, the logo, the
 * icon and either a media view or a main image. It can also tint a top banner from the ad's slot.
 * renderAd must run first, because it sets the CTA, media-area and dislike fields that
 * getClickViews, getCtaView and getDislikeView return. The logo container and the media area
 * receive new children on every call and are not cleared first, so a container rendered twice
 * holds two icons and two media entries.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.nativead.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyle8 extends NativeRenderBase {

    private static final String TAG = "ToNativeRenderStyle8";

    /**
     * These fields hold views from the last container passed to renderAd and are null before the
     * first call.
     */
    private TextView ctaView;
    private View dislikeView;
    private ViewGroup imageArea;


    public NativeRenderStyle8(int layoutId) {
        super(layoutId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_8;
    }


    @Override
    public List<View> getClickViews() {
        // Lists only the CTA button and the media area; the title, description and icon are not
        // included.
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


        TextView titleTv = nativeAdContainer.findViewById(R.id.native_ad_title);
        TextView bodyTv = nativeAdContainer.findViewById(R.id.native_ad_desc);
        TextView tvFrom = nativeAdContainer.findViewById(R.id.native_ad_from);
        ViewGroup logoContainer = nativeAdContainer.findViewById(R.id.native_ad_image);
        ImageView ivAdLogo = nativeAdContainer.findViewById(R.id.native_ad_logo);

        // A non-zero value from the slot is used as the top background color
        AdSlot2 adSlot = adInfo.getAdContainer();
        // A missing slot or an index of 0 leaves the layout's own background in place; any other
        // value is used directly as an ARGB int, so 0xFF000000 paints opaque black.
        if (adSlot != null) {
            int index = adSlot.getIndex();
            if (index != 0) {
                ViewGroup topBg = nativeAdContainer.findViewById(R.id.top_bg_lay);
                topBg.setBackgroundColor(index);
            }
        }


        titleTv.setText(adInfo.getTitle());
        bodyTv.setText(adInfo.getDescription());
        ctaView.setText(adInfo.getButtonText());
        // The label is hidden rather than cleared when there is no source text, which also covers
        // a null value.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            tvFrom.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            tvFrom.setVisibility(View.GONE);
        }

        ivAdLogo.setImageBitmap(adInfo.getAdLogo());


        View iconView = adInfo.getAdIconView();
        // Exactly one child is added to the logo container: either the ad's own icon view, or an
        // ImageView whose URL is the ad-choice icon when it is non-empty and the icon URL
        // otherwise.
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

        // The media area's current width, 0 before layout, is what createAdView receives; a null
        // result falls back to the main image URL.
        View mediaView = adInfo.createAdView(appContext, imageArea, imageArea.getWidth());

        if (mediaView != null) {
            // The video wrapper is inflated with no parent, so it gets MATCH_PARENT width and
            // WRAP_CONTENT height from the params passed when it is added.
            View videoView = LayoutInflater.from(appContext).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoContainer = videoView.findViewById(R.id.video_lay);
            videoContainer.addView(mediaView);
            imageArea.addView(videoView, new ViewGroup.LayoutParams(-1, -2));
        } else {
            ImageView ivContentImage = new ImageView(appContext);
            new ImageLoader().displayImage(ivContentImage, adInfo.getMainImageUrl());
            // Adjusting the view bounds lets the wrap-content height track the image's ratio once
            // the loader sets the bitmap.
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
