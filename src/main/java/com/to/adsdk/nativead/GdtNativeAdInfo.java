/*
 * Adapts a NativeUnifiedADData object to NativeAdInfo and, instead of taking a ready-made view
 * from the ad, builds its own creative view from app layouts. Text and URL getters forward to the
 * wrapped data, while icon view, source, logo and ad-choices icon always return null. createAdView
 * picks a layout by the ad's pattern type and fills image views through ImageLoader. For video ads
 * it chains an asynchronous preload into a posted UI step that fades the cover and binds the
 * player. The wrapped data is used by those callbacks after createAdView has returned.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdSlot2;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

public class GdtNativeAdInfo extends NativeAdInfo {

    /**
     * Log tag for the pattern-type and video lifecycle messages written by createAdView.
     */
    private static final String TAG = "GDTNativeAdInfo";
    /**
     * Wrapped ad data, read both synchronously and later from the preload and playback callbacks.
     */
    private NativeUnifiedADData nativeAd;
    public GdtNativeAdInfo(AdSlot2 adSlot, NativeUnifiedADData adData) {
        super(adSlot);
        this.nativeAd = adData;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public String getButtonText() {
        return nativeAd.getCTAText();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getMainImageUrl() {
        return nativeAd.getImgUrl();
    }

    /**
     * Returns a freshly inflated, parentless view chosen by getAdPatternType: 1 or 4 give the
     * single-picture layout, 3 the three-picture layout, 2 the video layout, and any other value
     * returns null. For example, a pattern type of 4 falls into the single-picture case and shows
     * getImgUrl in img_iv. The container and index arguments are not used; only context drives
     * inflation.
     */
    @Override
    public View createAdView(Context context, ViewGroup mediaViewContainer, int index) {
        View adView = null;

        int patternType = nativeAd.getAdPatternType();
        Logger.log(TAG, "getAdPatternType", patternType, nativeAd.getImgUrl());
        switch (patternType) {
            // 单图
            case 1:
            case 4:
                // Inflating with a null parent leaves the view unattached so the caller decides
                // where it goes; the layout root's own layout params are not applied.
                adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_single_pic, null);
                ImageView imageView = adView.findViewById(R.id.img_iv);
                // Lets the image view resize to keep the picture's aspect ratio instead of
                // stretching it.
                imageView.setAdjustViewBounds(true);
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImageWithCallback(imageView, nativeAd.getImgUrl(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
                break;
            // 三图
            case 3:
                // Reuses the three-picture layout also used by TTFeedAdInfo, which provides
                // img1_iv to img3_iv.
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // With a null list or fewer than three URLs the layout is returned with empty
                // image views, and entries past the third are ignored. Each URL is also
                // null-checked on its own, so one missing entry does not stop the others loading.
                if (nativeAd.getImgList() != null && nativeAd.getImgList().size() >= 3) {

                    String image1 = nativeAd.getImgList().get(0);
                    String image2 = nativeAd.getImgList().get(1);
                    String image3 = nativeAd.getImgList().get(2);

                    ImageView imageView1 = adView.findViewById(R.id.img1_iv);
                    ImageView imageView2 = adView.findViewById(R.id.img2_iv);
                    ImageView imageView3 = adView.findViewById(R.id.img3_iv);
                    if (image1 != null) {
                        ImageLoader imageLoader1 = new ImageLoader();
                        imageLoader1.displayImage(imageView1, image1);
                    }
                    if (image2 != null) {
                        ImageLoader imageLoader2 = new ImageLoader();
                        imageLoader2.displayImage(imageView2, image2);
                    }
                    if (image3 != null) {
                        ImageLoader imageLoader3 = new ImageLoader();
                        imageLoader3.displayImage(imageView3, image3);
                    }
                }
                break;
            // 视频
            case 2:
                adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_video, null);
                MediaView videoView = (MediaView) adView.findViewById(R.id.video_lay);
                // This image view shows the cover picture from getImgUrl until the video is
                // cached, then fades out.
                final ImageView videoIvClose = adView.findViewById(R.id.img_iv);
                videoIvClose.setAdjustViewBounds(true);
                ImageLoader cImageLoader = new ImageLoader();
                cImageLoader.displayImageWithCallback(videoIvClose, nativeAd.getImgUrl(), new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
                // Preloading is asynchronous: the view is returned at once with only the cover
                // visible, and the player is bound only if caching succeeds. On failure the cover
                // stays in place and only the error code and message are logged.
                nativeAd.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {
                        Logger.log(TAG, "onVideoCached");
                        // Posting to the media view moves the fade and the binding onto the view's
                        // UI thread, because nothing here assumes which thread the preload
                        // callback runs on.
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 视频缓存完成后淡出封面图并绑定视频
                                videoIvClose.animate().alpha(0).setDuration(300);

                                // Binds the cached video with muted autoplay; the listener only
                                // logs lifecycle events, so playback state is not tracked anywhere
                                // in this class.
                                nativeAd.bindMediaView(videoView, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build(), new NativeADMediaListener() {
                                    @Override
                                    public void onVideoInit() {
                                        Logger.log(TAG, "onVideoInit: ");
                                    }

                                    @Override
                                    public void onVideoLoading() {
                                        Logger.log(TAG, "onVideoLoading: ");
                                    }

                                    @Override
                                    public void onVideoReady() {
                                        Logger.log(TAG, "onVideoReady: ");

                                    }

                                    @Override
                                    public void onVideoLoaded(int i) {
                                        Logger.log(TAG, "onVideoLoaded: ");
                                    }

                                    @Override
                                    public void onVideoStart() {
                                        Logger.log(TAG, "onVideoStart: ");
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        Logger.log(TAG, "onVideoPause: ");
                                    }

                                    @Override
                                    public void onVideoResume() {
                                        Logger.log(TAG, "onVideoResume: ");
                                    }

                                    @Override
                                    public void onVideoCompleted() {
                                        Logger.log(TAG, "onVideoCompleted: ");
                                    }

                                    @Override
                                    public void onVideoError(AdError adError) {
                                        Logger.log(TAG, "onVideoError: ");
                                    }

                                    @Override
                                    public void onVideoClicked() {
                                    }

                                    @Override
                                    public void onVideoStop() {

                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onVideoCacheFailed(int i, String s) {
                        Logger.log(TAG, "onVideoCacheFailed", i, s);
                    }
                });

                break;
        }
        // Null when the pattern type matched none of the cases above.
        return adView;
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }
}
