/*
 * Shows an exit-confirmation dialog with a native ad inside it. showDialog puts the ad scene id
 * into the fragment arguments, and onViewCreated reads it back. onViewCreated then reports a show
 * event, wires the two buttons and requests an ad; the loaded ad view goes into the ad container.
 * Once an ad renders, it is kept in adLoader so the fragment's pause, resume and destroy calls
 * reach it. Each button reports an event, calls the listener held in ExitDialogLauncher once and
 * clears it, then dismisses; cancel also calls prepareAd with the same ad config.
 */
package com.to.tosdk.exit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.common.base.ActivityStack;
import app.dialog.BaseDialogFragment;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.strictfp_.for_.nativead.NativeAdListener;
import continue_.strictfp_.umeng.UmengEventBuilder;

public class ExitDialogFragment extends BaseDialogFragment {

    /**
     * Built in loadAd and reused by showAd on the cancel path; it stays null until onViewCreated
     * has run.
     */
    private AdRequestConfig adPopup;

    /**
     * Set only when onAdRendered accepts an ad, so the lifecycle methods below must null-check it:
     * no ad may have rendered yet.
     */
    private NativeAd2 adLoader;
    private ViewGroup adContainer;
    private static final String adSceneIdKey = "AD_SCENE_ID";

    @Override
    protected int width() {
        // The dialog is 48dp narrower than the screen; loadAd asks for an ad of this same width so
        // the ad fills the container.
        return ScreenUtils.screenWidth - ScreenUtils.dpToPx(48.0F);
    }

    @Override
    protected int height() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_exit;
    }

    @Override
    protected boolean cancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean shouldInterceptBackKey() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adLoader != null) {
            adLoader.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLoader != null) {
            adLoader.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UmengEventBuilder.forEvent("show_quit_popup").report();

        // The fragment must be created through showDialog, because the scene id is read only from
        // the arguments bundle written there.
        String adSceneId = getArguments().getString(adSceneIdKey);
        initViews(view);
        loadAd(adSceneId);
    }


    private void loadAd(String adSceneId) {
        // The placement comes from the caller's scene id, and the requested width matches width().
        // Height 0 and an ad count of 7 are passed to the ad facade as they stand.
        adPopup = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(adSceneId)
                .setAppId("退出应用弹窗")
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dpToPx(48.0F), 0)
                .setAdCount(7).build();
        attachAdView(adPopup);
    }

    private void showAd() {
        // Uses the application context from ActivityStack rather than the activity, and reuses
        // adPopup. adPopup is non-null here because loadAd runs in onViewCreated, before any
        // click.
        AdManagerFacade.getInstance().prepareAd(ActivityStack.getApplication(),adPopup);

    }

    public static void showDialog(FragmentManager fm, String adSceneId) {
        ExitDialogFragment exitDialog = new ExitDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(adSceneIdKey, adSceneId);
        exitDialog.setArguments(bundle);
        exitDialog.show(fm);
    }

    private void initViews(View view) {
        adContainer = view.findViewById(R.id.ad_lay);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                UmengEventBuilder.forEvent("click_quit_popup_confirm_exit").report();
                // The listener is cleared after its single call, so a repeated click or a later
                // dialog cannot fire the old callback twice.
                if (ExitDialogLauncher.listener != null) {
                    ExitDialogLauncher.listener.onConfirm();
                    ExitDialogLauncher.listener = null;
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                UmengEventBuilder.forEvent("click_quit_popup_continue_browsing").report();
                if (ExitDialogLauncher.listener != null) {
                    ExitDialogLauncher.listener.onCancel();
                    ExitDialogLauncher.listener = null;
                }
                // Order on cancel: the caller is told first, then the ad is prepared, then the
                // dialog closes.
                showAd();

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }


    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    private void attachAdView(AdRequestConfig config) {
        AdManagerFacade.getInstance().showAdWithCallback(getActivity(), config, new NativeAdListener() {
            @Override
            public void onAdLoaded(View adView) {
                // removeAllViews keeps a single ad view in the container if the callback fires
                // more than once.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                }

            }

            @Override
            public void onAdClicked(View adView) {

            }

            @Override
            public void onAdRendered(NativeAd2 ad2, AdReportInfo adReportInfo, boolean fromCache) {
                // getActivity() is null once the fragment is detached, so a late render after
                // dismissal is dropped instead of shown.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Keeping the rendered ad lets onPause, onResume and onDestroy forward to it.
                adLoader = ad2;
                ad2.show(getActivity());
            }


            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }
}
