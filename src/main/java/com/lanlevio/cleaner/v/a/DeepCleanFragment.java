/*
 * Shows the deep-clean screen: a storage usage header, a non-scrolling list of scan categories
 * driven by a FileScanViewModel shared with the host activity, and a native ad slot. On first
 * resume it refreshes the storage figures and asks for write-storage permission. If permission is
 * granted, setupContent builds the list, attaches LiveData observers and starts the scan; if not,
 * the host MainActivity scrolls back home. Observers refresh single rows, open detail screens, and
 * on completion drop the child scan fragment and re-read storage. Resumes schedule a delayed ad
 * load, and the adLoading flag blocks overlapping requests.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.callback.AdClickListener;
import com.lanlevio.cleaner.function.event.EmptyRecord;
import com.lanlevio.cleaner.function.scan.StorageUtil;
import com.lanlevio.cleaner.function.scan.StorageUtil.StorageStats;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.DeepCleanAdapter;
import com.lanlevio.cleaner.v.fragment.deepclean.ApkFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.RepeatFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.ResidueDetailFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.lanlevio.cleaner.v.widget.MemoryProgress;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepCleanFragment extends ButterKnifeFragment {

    @BindView(R.id.v_top_bg)
    View mTopBgView;

    @BindView(R.id.tv_mem_desc)
    TextView mTvMemDesc;

    @BindView(R.id.tv_mem_available)
    TextView mTvMemAvailable;

    @BindView(R.id.tv_mem_percent)
    TextView mTvMemPercent;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.memory_progress)
    MemoryProgress mMemoryProgress;

    @BindView(R.id.deep_func_view)
    DeepFuncView mDeepFuncView;

    @BindView(R.id.tool_bar)
    MainHeaderView mMainHeaderView;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    private AnimatorSet animatorSet;

    /**
     * Native ad now on screen. Pause, resume and destroy are forwarded to it, and a newly rendered
     * ad destroys the one it replaces.
     */
    private NativeAd2 adShowable;
    private DeepCleanAdapter adapter;

    private FileScanViewModel viewModel;
    /**
     * Set once setupContent has run, so the adapter, the observers and scanAll are only set up a
     * single time even if permission is granted again.
     */
    private boolean initialized;

    /**
     * Stays true until onFirstResume finishes, which keeps the delayed ad check from loading
     * before the first-resume setup has run.
     */
    private boolean firstEntry = true;

    /**
     * Set when a request starts and cleared only by onAdError or onAdRendered, so loadAd does
     * nothing while a request is pending.
     */
    private boolean adLoading = false;

    /**
     * The check runs one second after posting. It sees firstEntry and the resumed state at that
     * moment, so leaving the screen within the second cancels the load.
     */
    private void scheduleAdLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!firstEntry && isResumed()) {
                    loadAd();
                }
            }
        }, 1000);
    }

    /**
     * Reads the storage stats and fills the header. The available size is formatted as a file
     * size, and the used ratio drives the percent text, background, description and progress bar.
     */
    private void updateMemoryInfo() {
        StorageStats stats = StorageUtil.getStorageStats();
        mTvMemAvailable.setText(getString(R.string.disk_mem_available, FileUtils.formatFileSize(stats.availableBytes)));

        float percent = stats.getUsedRatio();

        // The ratio is truncated to a whole percent, not rounded: 0.657 becomes 65.
        mTvMemPercent.setText(getString(R.string.disk_mem_percent, (int)(percent * 100)));
        // Three bands: below 0.4, then 0.4 up to but not including 0.8, then 0.8 and above. For
        // example, 0.8 exactly falls in the last band and gets the third background, description
        // and a different text color.
        if (percent < 0.4f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_s);
            mTvMemDesc.setText(R.string.disk_mem_desc_1);
            mTvMemPercent.setTextColor(0xFF000000);
        } else if (percent < 0.8f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_m);
            mTvMemDesc.setText(R.string.disk_mem_desc_2);
            mTvMemPercent.setTextColor(0xFF000000);
        } else {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_b);
            mTvMemDesc.setText(R.string.disk_mem_desc_3);
            mTvMemPercent.setTextColor(0xFF6D0000);
        }
        updateMemoryProgress(percent);
    }

    /**
     * Any EmptyRecord event, delivered on the main thread, only refreshes the header's permission
     * icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(EmptyRecord record) {
        mMainHeaderView.refreshPermissionIcon();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both event handlers stay live while
        // the fragment has no view.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adShowable != null) {
            adShowable.onDestroy();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adShowable != null) {
            adShowable.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adShowable != null) {
            adShowable.onResume();
        }
        scheduleAdLoad();
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Tag 256 reloads the
     * misc groups, tag 257 reloads the similar files, and other tags are ignored.
     */
    @Subscribe
    public void updateRubbish(TaggedValue event) {
        if (event.getTag() == 256) {
            viewModel.loadMiscGroups();
        } else if (event.getTag() == 257) {
            viewModel.loadSimilarFiles();
        }
    }

    /**
     * The adapter must exist before the observers are attached, because their callbacks call
     * adapter.refreshItem.
     */
    private void setupContent() {
        if (!initialized) {
            adapter = new DeepCleanAdapter(this);
            // Vertical scrolling is turned off in the layout manager, so the list does not scroll
            // by itself.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            mRecyclerView.setAdapter(adapter);

            initialized = true;

            // Scoping the ViewModel to the activity shares one scan state with other fragments of
            // the same activity. Observers are tied to this fragment's lifecycle.
            viewModel = new ViewModelProvider(getActivity()).get(FileScanViewModel.class);
            viewModel.scanStep.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer index) {
                    // Negative step values are skipped, and only indices from zero up refresh a
                    // row.
                    if (index < 0) {
                        return;
                    }
                    adapter.refreshItem(index);
                }
            });

            viewModel.scanStatus.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    // The status value is used directly as the item type for showDetailFragment.
                    // Values outside 0 to 3 open nothing.
                    showDetailFragment(integer);
                }
            });

            viewModel.operationType.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    adapter.refreshItem(integer);
                }
            });

            viewModel.completion.observe(this, new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    Fragment scanFragment = getChildFragmentManager().findFragmentById(R.id.fragment_clean);
                    // commitAllowingStateLoss lets the removal go through even if the fragment's
                    // state has already been saved, instead of throwing.
                    if (scanFragment != null && scanFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction().remove(scanFragment).commitAllowingStateLoss();
                    }
                    updateMemoryInfo();
                }
            });

            // The scan starts only after every observer is attached, so no step or completion
            // update is missed.
            viewModel.scanAll();
        }
    }

    /**
     * Returns early while a request is pending or the fragment is not resumed.
     */
    public void loadAd() {
        if (adLoading) {
            return;
        }

        if (!isResumed()) {
            return;
        }

        adLoading = true;
        // Ad width is the screen width less 48dp, and a height of 0 is passed. For example, if
        // 48dp is 144px on a 1080px screen, the width is 936px. Six ads are requested.
        AdRequestConfig configuration = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(AdScene.NATIVE_INTERNAL.getAdSceneId())
                .setAppId(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
                .setSize(DisplayUtils.screenWidth - DisplayUtils.dpToPx(48.0F), 0)
                .setAdCount(6)
                .build();
        AdManagerFacade.getInstance().showAdWithCallback(requireActivity(), configuration, new AdClickListener(AdScene.NATIVE_INTERNAL) {

            @Override
            public void onAdLoaded(View adView) {
                super.onAdLoaded(adView);
                // The bound views are nulled by unbind, so a callback that arrives after the view
                // is gone is ignored. Old ad views are removed before the new one is added.
                if (mFlAdContainer != null) {
                    mFlAdContainer.setVisibility(View.VISIBLE);
                    mFlAdContainer.removeAllViews();
                    mFlAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked(View adView) {

            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                adLoading = false;
            }

            @Override
            public void onAdRendered(NativeAd2 nativeAd, AdReportInfo reportInfo, boolean fromCache) {
                adLoading = false;
                // The previous ad is destroyed only if it is a different instance, so re-rendering
                // the same ad does not destroy what is about to be shown.
                if (adShowable != null && adShowable != nativeAd) {
                    adShowable.onDestroy();
                }
                adShowable = nativeAd;
                adShowable.show(getActivity());
            }
        });
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        updateMemoryInfo();
        // Storage figures are shown before the permission answer arrives. The subscription is
        // handed to addDisposable, and the result may come back after this method returns.
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                if (success) {
                    setupContent();
                } else {
                    // A denied permission leaves setupContent unrun, so a later grant still builds
                    // the list once.
                    if (requireActivity() != null) {
                        ((MainActivity) requireActivity()).scrollToHome();
                    }
                }
            }
        }));
        // Runs right after the request is subscribed, whether or not the user has answered.
        firstEntry = false;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Applies the status bar handling to the header view and records a page exposure each time
        // the views are set up.
        StatusBarUtil.for__7(requireActivity(), mMainHeaderView);
        StatisticTracker.trackPageExposure(AppSaPage.DEEP_CLEAN);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deep_clean;
    }

    /**
     * Fetches the stats again and sets the progress bar from the fresh used ratio.
     */
    private void updateMemoryProgress(float percent) {
        StorageStats stats = StorageUtil.getStorageStats();
        mMemoryProgress.setProgress(stats.getUsedRatio());
    }

    /**
     * Item types map as follows: 0 large files, 1 APK files, 2 residue, 3 repeated files. Each
     * case records a click, builds the detail fragment and names an analytics event. Any other
     * value leaves both null, so nothing is shown or reported.
     */
    public void showDetailFragment(int itemViewType) {
        ButterKnifeFragment fragment = null;
        String component = null;
        switch (itemViewType) {
            case 1:
                StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击无用安装包");
                fragment = ApkFileDetailFragment.newInstance();
                component = "show_deep_clean_useless_apk";
                break;

            case 2:
                StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击残留应用");
                fragment = ResidueDetailFragment.newInstance();
                component = "show_deep_clean_trash_file";
                break;

            case 0:
                StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击大文件");
                fragment = new LargeFileDetailFragment();
                component = "show_deep_clean_huge_file";
                break;

            case 3:
                StatisticTracker.trackElementClick(AppSaPage.DEEP_CLEAN, "点击重复文件");
                fragment = new RepeatFileDetailFragment();
                component = "show_deep_clean_repeat_file";
                break;
        }

        if (fragment != null) {
            MainDetailNavigator.getInstance().showDetailFragment(fragment, true);
        }

        if (!TextUtils.isEmpty(component)) {
            UmengEventBuilder.create(component).report();
        }
    }
}
