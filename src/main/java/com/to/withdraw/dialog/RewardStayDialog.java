/*
 * Shows a full-screen stay dialog with yes and no buttons, a subtitle derived from the user's
 * multiplier, and a slot for a native ad. onCreate wires the click handlers, sets the subtitle and
 * then starts the ad request. The ad listener either adds the ad view to the container or, on
 * error or close, drops the content block's anchor to the ad area and centres it vertically. When
 * the window detaches, a rendered ad is destroyed and another ad for the same placement is
 * prepared. The caller learns the choice only through the RewardStayDialogListener given to the
 * constructor.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.Locale;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.strictfp_.for_.nativead.NativeAdListener;
import app.dialog.BaseDialog;
import app.sdk.userinfo.UserInfoManager;

public class RewardStayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Filled by onAdLoaded. It is looked up in onCreate before loadNativeAd runs, so it is set
     * before any ad callback uses it.
     */
    private ViewGroup adContainer;

    /**
     * Set only in onAdRendered, so it stays null when the ad never renders; onDetachedFromWindow
     * checks for that before destroying it.
     */
    private NativeAd2 nativeAd;
    /**
     * May be null; onClick checks it before calling either method.
     */
    private RewardStayDialogListener listener;

    public RewardStayDialog(@NonNull Context context, RewardStayDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_reward_stay;
    }

    /**
     * 挽留弹窗信息流广告加载
     */
    private void loadNativeAd() {
        // Asks for an ad count of 3 for this placement; onDetachedFromWindow builds a request with
        // the same placement and app id but sets no count.
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId("YOUR_PLACEMENT_ID")
                .setAppId("\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u633d\u7559")
                .setAdCount(3)
                .build();

        AdManagerFacade.getInstance().showAdWithCallback(getActivity(), adRequestConfig, new NativeAdListener() {
            @Override
            public void onAdError(AdErrorInfo adError) {
                // Without an ad, the content block loses its bottom margin and its ABOVE rule,
                // since anchor 0 clears that rule, and is centred vertically instead.
                View rlContent = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rlContent.setLayoutParams(layoutParams);
            }

            @Override
            public void onAdRendered(NativeAd2 ad, AdReportInfo reportInfo, boolean fromCache) {
                // Kept so onDetachedFromWindow can release the ad when the dialog goes away.
                nativeAd = ad;
                ad.show(getActivity());
            }

            @Override
            public void onAdClicked(View adView) {

            }

            @Override
            public void onAdClosed() {
                // Same recentring as onAdError, followed by preparing another ad for this request
                // config.
                View rlContent = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rlContent.setLayoutParams(layoutParams);
                AdManagerFacade.getInstance().prepareAd(getActivity(), adRequestConfig);
            }

            @Override
            public void onAdLoaded(View adView) {
                // The ad view takes the container's full width and its own height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(adView, layoutParams);
            }
        });
    }

    @Override
    protected int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int height() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected float dimAmount() {
        return 0.8f;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // A tap on the backdrop only dismisses and never tells the listener; the no and yes
        // buttons dismiss first and then call onCancel or onConfirm.
        if (R.id.rl_root == viewId) {
            dismiss();
        } else if (R.id.btn_no == viewId) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (R.id.btn_yes == viewId) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = findViewById(R.id.fl_ad_container);
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);

        TextView subtitle = findViewById(R.id.tv_subtitle);
        float multiplier = UserInfoManager.getInstance().getMultiplier();
        // The subtitle is replaced only when the multiplier is below 100, showing 100 minus it
        // with two decimals in US format, so 87.5 gives "12.50"; at 100 or above the layout's own
        // text stays. The string is parsed as HTML.
        if (multiplier < 100) {
            subtitle.setText(Html.fromHtml(getContext().getString(R.string.to_wd_save_subtitle,
                    String.format(Locale.US, "%.2f", 100.0f - multiplier))));
        }
        // Runs last, after adContainer has been assigned above.
        loadNativeAd();
    }

    public static void show(Activity context, RewardStayDialogListener listener) {
        RewardStayDialog dialog = new RewardStayDialog(context, listener);
        dialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the rendered ad, if any, and then prepares a new ad for the same placement and
        // app id.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId("YOUR_PLACEMENT_ID")
                .setAppId("\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u633d\u7559")
                .build();
        AdManagerFacade.getInstance().prepareAd(getActivity(), adRequestConfig);
    }

    public interface RewardStayDialogListener {
        void onConfirm();

        void onCancel();
    }
}
