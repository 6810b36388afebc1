/*
 * Renders a native ad into the to_layout_native_ad_4 template, following the same steps as the
 * style-3 renderer. renderAd captures the install button, content area and dislike view into
 * fields, binds text, source, logo and icon, then shows the ad's media view or its main image in
 * the content area and starts the layout's decoration animation when present. Before renderAd the
 * accessors and click list return nulls. The base hook is kept, so the dislike view is hidden
 * unless the native config's flag is on.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.NativeDecorateLayout;
import com.to.adsdk.nativead.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyle4 extends NativeRenderBase {
    private static final String TAG = "ToNativeRenderStyle4";
    /**
     * Assigned in renderAd; null until then.
     */
    private TextView ctaView;
    private ViewGroup contentImageArea;
    private View dislikeView;
    public NativeRenderStyle4(int type) {
        super(type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_4;
    }

    /**
     * Returns a new list of the button and content area in that order; entries are null before
     * renderAd.
     */
    @Override
    public List<View> getClickViews() {
        List<View> viewList = new ArrayList<>();
        viewList.add(ctaView);
        viewList.add(contentImageArea);
        return viewList;
    }

    @Override
    public TextView getCtaView() {
        return ctaView;
    }

    /**
     * Assumes adView was inflated from getLayoutId, since found views are dereferenced without
     * checks. Calling again on the same view appends further icon and content children.
     */
    @Override
    public void renderAd(Context context, View adView, NativeAdInfo adInfo) {
        ctaView = adView.findViewById(R.id.native_ad_install_btn);
        contentImageArea = adView.findViewById(R.id.native_ad_content_image_area);
        dislikeView = adView.findViewById(R.id.btn_dislike);

        TextView title = adView.findViewById(R.id.native_ad_title);
        TextView desc = adView.findViewById(R.id.native_ad_desc);
        TextView from = adView.findViewById(R.id.native_ad_from);
        ViewGroup icon = adView.findViewById(R.id.native_ad_image);
        ImageView adLogo = adView.findViewById(R.id.native_ad_logo);

        title.setText(adInfo.getTitle());
        desc.setText(adInfo.getDescription());
        ctaView.setText(adInfo.getButtonText());
        // Null or empty source: the label goes GONE and frees its space.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            from.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }
        adLogo.setImageBitmap(adInfo.getAdLogo());

        // The ad's icon view is used when present; otherwise a container-filling ImageView loads
        // the AdChoice icon URL, falling back to the icon URL when that is empty.
        View adIconView = adInfo.getAdIconView();
        if (null != adIconView) {
            Logger.debug(TAG, "adIconView != null");
            icon.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = new ImageView(context);
            icon.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(adInfo.getAdChoiceIconUrl())) {
                Logger.debug(TAG, "getAdChoiceIconUrl", adInfo.getAdChoiceIconUrl());
                new ImageLoader().displayImage(imageView, adInfo.getAdChoiceIconUrl());
            } else {
                Logger.debug(TAG, "getIconImageUrl", adInfo.getIconUrl());
                new ImageLoader().displayImage(imageView, adInfo.getIconUrl());
            }
        }
        // 设置视频数据
        ViewGroup adView2 = contentImageArea;
        // Width is read now, so it is 0 before the content area is measured. A non-null media view
        // is placed in video_lay of a video layout inflated without a parent, then added with
        // match-width, wrap-height params.
        View mediaView = adInfo.createAdView(context, adView2, adView2.getWidth());
        if (null != mediaView) {
            View layout5 = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = (ViewGroup) layout5.findViewById(R.id.video_lay);
            videoLay.addView(mediaView);
            contentImageArea.addView(layout5, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //额外块， 动画
            NativeDecorateLayout lay = adView.findViewById(R.id.lay_decorate);
            // The decoration layout is optional; on the media path its delayed animation starts
            // immediately.
            if(null != lay){
                lay.startDelayedAnimation();
            }
        } else {
            ImageView imageView = new ImageView(context);
            // On the image path the animation starts only after the main image loads successfully;
            // a failed load leaves it stopped.
            new ImageLoader().displayImage(imageView, adInfo.getMainImageUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    //额外块， 动画
                    NativeDecorateLayout lay = adView.findViewById(R.id.lay_decorate);
                    if(null != lay){
                        lay.startDelayedAnimation();
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
            // Adjusted bounds at full width make the image height track its aspect ratio.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imageParams);
            contentImageArea.addView(imageView, imageParams);

        }
    }

    @Override
    public View getDislikeView() {
        return dislikeView;
    }
}
