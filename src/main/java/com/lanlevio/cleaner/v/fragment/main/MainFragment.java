/*
 * Hosts the main cleaner tab: a header, a days-protected counter and a native ad slot, plus four
 * child fragments for the cleaner, entries, tools and nodes sections. initViews sets up the views
 * and registers with EventBus. onFirstResume loads the ad and posts the child-fragment transaction
 * to run after the current UI work. A tag-265 event hides the loading overlay, and handleAction
 * forwards numbered actions to the entry child once it exists. The rendered native ad is kept so
 * that pause, resume and destroy can be passed on to it.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.callback.AdClickListener;
import com.lanlevio.cleaner.function.event.EmptyRecord;
import com.lanlevio.cleaner.function.splash2.FirstShowManager;
import com.lanlevio.cleaner.function.scan3.AppSizeViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.DisplayUtils;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends ButterKnifeFragment {
    @BindView(R.id.ad_layout)
    FrameLayout mAdLayout;
    @BindView(R.id.fl_loading)
    FrameLayout mFlLoading;
    @BindView(R.id.tool_bar)
    MainHeaderView mHeaderView;
    @BindView(R.id.tv_protect)
    TextView mTvProtect;
    private NativeAd2 nativeAd;
    /**
     * Supplies the placement id and, from its description, the app id for the ad request; an empty
     * scene id skips loading entirely.
     */
    private AdScene adScene = AdScene.NATIVE_INTERNAL;


    private void loadAd() {
        if (!TextUtils.isEmpty(this.adScene.getAdSceneId()) && getActivity() != null) {
            // The width is the screen width less 32 dp, with a height of 0. For example, a 1080 px
            // screen at 3x density gives 1080 - 96 = 984 px.
            AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                    .setPlacementId(this.adScene.getAdSceneId())
                    .setAppId(this.adScene.getAdSceneDesc())
                    .setSize(DisplayUtils.screenWidth - DisplayUtils.dpToPx(32.0F), 0)
                    .setAdCount(7)
                    .build();

            AdManagerFacade.getInstance().showAdWithCallback(getActivity(), config, new AdClickListener(adScene) {
                @Override
                public void onAdRendered(NativeAd2 nativeAd, AdReportInfo reportInfo, boolean fromCache) {
                    // Kept so onPause, onResume and onDestroy below can forward to the ad.
                    MainFragment.this.nativeAd = nativeAd;
                    nativeAd.show(getActivity());
                }

                @Override
                public void onAdLoaded(View adView) {
                    super.onAdLoaded(adView);
                    // The layout field may already have been cleared by unbinding when a late ad
                    // arrives. The new view replaces any earlier ad, spanning the full width with
                    // wrapped height.
                    if (mAdLayout != null) {
                        mAdLayout.removeAllViews();
                        mAdLayout.addView(adView, new ViewGroup.LayoutParams(-1, -2));
                        mAdLayout.setVisibility(View.VISIBLE);
                    }
                    FirstShowManager.getInstance().onSpeedupInfoAdShown();
                }

                @Override
                public void onAdClicked(View adView) {

                }

                @Override
                public void onAdError(AdErrorInfo errorInfo) {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }
    }


    @Override
    public void onFirstResume() {
        super.onFirstResume();
        loadAd();
        // Posting defers the transaction until the current UI message finishes, and
        // isFragmentActive re-checks the fragment at that point. commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        mTvProtect.post(new Runnable() {
            @Override
            public void run() {
                if (isFragmentActive()) {
                    getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out).add(R.id.fragment_cleaner, new MainCleanerFragment()).add(R.id.fragment_entries, new MainEntryFragment()).add(R.id.fragment_tools, new MainToolsFragment()).add(R.id.fragment_nodes, new MainNodesFragment()).commitAllowingStateLoss();
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(EmptyRecord event) {
        mHeaderView.refreshPermissionIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentCreated(TaggedValue event) {
        if (event.getTag() == 265) {
            mFlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        EventBusHelper.register(this);
        StatusBarUtil.for__8(getActivity(), 0, mHeaderView);
        long firstInstallTime = AppUtils.getFirstInstallTime(requireContext());
        // Integer division counts whole days since install, and one is added so the first day
        // shows 1. For example, 36 hours after install gives 1 whole day, shown as 2.
        int day = (int) ((System.currentTimeMillis() - firstInstallTime) / 86400000L);
        mTvProtect.setText(Html.fromHtml(getString(R.string.main_protect_days, new Object[]{day + 1})));
        new ViewModelProvider(this).get(AppSizeViewModel.class).loadAppSizes();
        StatisticTracker.trackPageExposure(AppSaPage.CLEAN_TAB);
    }

    public void handleAction(int action) {
        // This is null until the posted transaction from onFirstResume has added the child, so an
        // action that arrives earlier is dropped.
        MainEntryFragment entryFragment = (MainEntryFragment) getChildFragmentManager().findFragmentById(R.id.fragment_entries);
        if (entryFragment != null) {
            entryFragment.handleAction(action);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }
}
