/*
 * Fills an inflated native ad layout with one ad's title, description, call-to-action text, source
 * label, logo bitmap, icon and main media. renderAd looks up the views it needs by id in the given
 * container, stores three of them in fields, and then adds new child views. The icon and media
 * each come from the ad itself when it supplies a view, and otherwise from an ImageView loaded by
 * URL. Call renderAd before getClickViews, getCtaView or getDislikeView, because until then those
 * fields are null.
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

public class NativeRenderStyle7 extends NativeRenderBase {

    private static final String TAG = "ToNativeRenderStyleDefault";

    /**
     * These three fields are assigned only in renderAd and are then read by the getters; each call
     * to renderAd replaces them with views from the newest container.
     */
    private TextView ctaView;
    private View dislikeView;
    private ViewGroup imageArea;


    public NativeRenderStyle7(int layoutId) {
        super(layoutId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_7;
    }


    @Override
    public List<View> getClickViews() {
        // Builds a new list on each call, with the CTA button first and the media area second; an
        // entry is null if renderAd has not run yet.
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

        // A null or empty source text hides the label with GONE, so it takes up no layout space.
        if (!TextUtils.isEmpty(nativeAd.getAdFrom())) {
            tvFrom.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");
        } else {
            tvFrom.setVisibility(View.GONE);
        }


        ivAdLogo.setImageBitmap(nativeAd.getAdLogo());

        // A view supplied by the ad wins over URLs; only without one is an ImageView created, fed
        // from the ad-choice icon URL or, if that is empty, the plain icon URL.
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

        // getWidth is 0 if the area has not been laid out yet, and that value is passed on
        // unchanged.
        View mediaView = nativeAd.createAdView(appContext, imageArea, imageArea.getWidth());

        if (mediaView != null) {
            // Inflating with a null root drops the layout's own root params, which is why explicit
            // params are given to addView below.
            View videoView = LayoutInflater.from(appContext).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoContainer = videoView.findViewById(R.id.video_lay);
            videoContainer.addView(mediaView);
            imageArea.addView(videoView, new ViewGroup.LayoutParams(-1, -2));
        } else {
            ImageView ivContentImage = new ImageView(appContext);
            new ImageLoader().displayImage(ivContentImage, nativeAd.getMainImageUrl());
            // With a width of MATCH_PARENT, a WRAP_CONTENT height and adjusted bounds, the height
            // follows the image's aspect ratio: a 1200x600 image in a 720 px wide area ends up
            // about 360 px tall.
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
