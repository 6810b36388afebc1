/*
 * Builds the tools list on the main screen and turns each tapped entry into an action: it starts
 * an activity, asks to pin a widget, or first requests storage permission. Two entries are locked
 * behind a rewarded video. Notification clean is unlocked permanently through a stored preference
 * flag, while anti-spy detection is unlocked only for the life of this fragment instance through
 * rewardUnlocked. Both locked paths place a loading overlay over the activity content, remove it
 * when the ad loads or fails, and open the screen either on failure or once the reward is earned.
 * EventBus events update the adapter's descriptions and widget state, and they are ignored until
 * onFirstResume creates the adapter.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.feature.entry.MainEntryBean;
import com.lanlevio.cleaner.function.event.StatEvent;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.function.widget.AppWidgetHelper;
import com.lanlevio.cleaner.v.a.AppsDeleteActivity;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lanlevio.cleaner.ui.similar_pic.SimilarPicCleActivity;
import com.lanlevio.cleaner.ui.adapter.ToolListAdapter;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.SharedPrefs;
import com.lib.common.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.ui.widget.SafeLottieAnimationView;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.activity.NetOptimizeActivity;

public class MainToolsFragment extends ButterKnifeFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_view)
    FrameLayout mCardView;

    /**
     * Created in onFirstResume and null before that, which is why every event handler checks it.
     */
    private ToolListAdapter mAdapter;

    /**
     * Counts how many times openCctvDetect has started detection; only the first launch passes
     * true.
     */
    private int openCount;
    /**
     * Set only by the anti-spy reward callback and never stored, so a new fragment instance asks
     * for the video again.
     */
    private boolean rewardUnlocked;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_tools;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the adapter exists; the
        // handlers depend on their null checks.
        EventBusHelper.register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaggedValue event) {
        // Tag 260 (widget added) removes the widget entry and 261 puts it back; 262 recounts non-system packages.
        // All of them are ignored until the adapter exists.
        switch (event.getTag()) {
            case 260:
                if (mAdapter != null) {
                    mAdapter.setWidgetAdded(true);
                }
                break;
            case 261:
                if (mAdapter != null) {
                    mAdapter.setWidgetAdded(false);
                }
                break;
            case 262:
                // Recounts the installed non-system packages on the main thread, then updates the
                // description.
                if (mAdapter != null) {
                    int num = AppUtils.getNonSystemPackageNames(requireContext()).size();
                    mAdapter.updateAppDescription(num);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(StatEvent stat) {
        if (mAdapter == null) {
            return;
        }
        // Only this stat name is handled; its time value is passed to updateQqDescription.
        if ("key_main_entry_qq".equals(stat.name)) {
            mAdapter.updateQqDescription(stat.time);
        }
    }


    /**
     * Subscribes to the same TaggedValue class as onEvent, so both handlers receive every tagged
     * value; this one reacts only to tag 263.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationCount(TaggedValue<Integer> value) {
        if (value.getTag() == 263) {
            if (mAdapter != null) {
                mAdapter.refreshNotificationItem();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted as sticky, so a subscriber that registers later still receives this tag 265
        // value.
        EventBusHelper.postSticky(new TaggedValue<>(265));

    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The adapter is created here rather than in onViewCreated, so events that arrive before
        // the first resume are dropped.
        mAdapter = new ToolListAdapter(requireContext(), R.layout.item_main_tools);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new com.lib.common.base.recycler.OnItemClickListener<MainEntryBean>() {
            @Override
            public void onItemClick(int position, MainEntryBean bean) {
                // Dispatches on the entry's title string resource; an entry whose title matches
                // none of these cases does nothing.
                switch (bean.titleRes) {
                    case R.string.main_app_title:
                        openAppManage();
                        break;
                    case R.string.main_cctv_title:
                        openAntiSpyCheck();
                        break;
                    case R.string.main_network_title:
                        openNetworkOptimize();
                        break;
                    case R.string.main_notification_title:
                        openNotificationClean();
                        break;
                    case R.string.main_pic_cleaner_title:
                        openPicCleaner();
                        break;
                    case R.string.main_qq_cleaner_title:
                        openQqClean();
                        break;
                    case R.string.main_widget_title:
                        openDesktopWidget();
                        break;
                }
            }
        });
        // Sets the initial package count; later counts arrive through tag 262.
        int num = AppUtils.getNonSystemPackageNames(requireContext()).size();
        mAdapter.updateAppDescription(num);
    }

    private void openNetworkOptimize() {
        NetOptimizeActivity.launch(getActivity());
        UmengEventBuilder.create("click_main_network_improve")
                .report();
        StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击网络优化");
    }

    private void openAppManage() {
        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        UmengEventBuilder.create("click_main_software_manage")
                .report();
        StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击软件管理");
    }

    private void openDesktopWidget() {
        // Shows a toast when pinning is not supported; the statistics below are recorded in both
        // cases.
        if (AppWidgetHelper.getInstance().canPinWidget(requireContext())) {
            AppWidgetHelper.getInstance().requestPinWidget(requireContext(), false);
        } else {
            ToastUtils.showToast("该系统版本不支持此功能");
        }

        UmengEventBuilder.create("click_main_widget")
                .report();
        StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击桌面一键清理");
        StatisticTracker.trackPageExposure(AppSaPage.ADD_WIDGET);
    }

    private void openNotificationClean() {
        UmengEventBuilder.create("click_notice_clean")
                .report();
        StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击通知栏清理");

        // Once the flag is true the video is skipped on every later tap, because onRewarded writes
        // it synchronously and this class never writes false.
        if (SharedPrefs.open("cleaner_cache").getBoolean("sp_key_unlock_notification_clear", false)) {
            openNotificationManage();
        } else {
            // Checked before showRewardLoading, which needs a live activity.
            if (getActivity() == null) {
                return;
            }
            // The overlay stays until onResult or onError removes it.
            showRewardLoading();
            AdScene mScene = AdScene.REWARD_VIDEO_INTERNAL;
            // The scene's description supplies the app id, and its scene id supplies the placement
            // id.
            AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                    .setAppId(mScene.getAdSceneDesc())
                    .setPlacementId(mScene.getAdSceneId())
                    .build();
            AdManagerFacade.getInstance().loadAdWithListener(requireActivity(), config, new RewardListenerAdapter() {
                // Set in onRewarded. onAdClosed opens the screen only if the reward has already
                // been seen.
                boolean rewarded = false;

                @Override
                public void onResult(RewardVideoPresenter rewardVideoPresenter, AdReportInfo adReportInfo, boolean fromCache) {
                    super.onResult(rewardVideoPresenter, adReportInfo, fromCache);
                    // Shows the loaded video and removes the overlay only while the fragment is
                    // active; fromCache does not change this path.
                    if (isFragmentActive()) {
                        rewardVideoPresenter.show(requireActivity());
                        removeLoadingView();
                    }
                }

                @Override
                public void onError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                    super.onError(adErrorInfo, adReportInfo);
                    // A failed load still opens the manager screen, so an ad error does not block
                    // the feature.
                    if (isFragmentActive()) {
                        removeLoadingView();
                        openNotificationManage();
                    }
                }

                @Override
                public void onRewarded(AdReportInfo adReportInfo) {
                    rewarded = true;
                    // Written synchronously so the unlock is already stored before the ad closes;
                    // refreshNotificationItem then redraws the entry.
                    SharedPrefs.open("cleaner_cache").putBooleanSync("sp_key_unlock_notification_clear", true);
                    if (mAdapter != null) {
                        mAdapter.refreshNotificationItem();
                    }
                }

                @Override
                public void onAdClosed(AdReportInfo adReportInfo) {
                    if (rewarded) {
                        openNotificationManage();
                    }
                }

                @Override
                public void onAdShown(AdReportInfo adReportInfo) {
                    super.onAdShown(adReportInfo);

                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        }
    }

    private void openPicCleaner() {
        StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击图片专清");
        // The same permission gate as in openQqClean: a denial leaves the tap with no effect.
        RxPermissions _p = new RxPermissions(this);
        addDisposable(_p.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    SimilarPicCleActivity.start(getActivity());
                }
            }
        }));
    }

    private void openCctvDetect() {
        if (isFragmentActive()) {
            // Passes true only on the first launch from this instance, because openCount starts at
            // 0 and is not stored.
            CctvDetectActivity.start(requireActivity(), openCount == 0);
            openCount++;
        }
    }

    private void openQqClean() {
        StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击QQ专清");
        RxPermissions _p = new RxPermissions(this);
        addDisposable(_p.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    ChatCleanActivity.start(getActivity(), 2);
                }
            }
        }));
    }

    private void openNotificationManage() {
        // Starts the screen only while the fragment is active, because ad callbacks can arrive
        // after it is gone.
        if (isFragmentActive()) {
            startActivity(new Intent(requireContext(), NotificationManageActivity.class));
        }
    }

    private void openAntiSpyCheck() {
        UmengEventBuilder.create("click_camera_scan")
                .report();

        StatisticTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击防偷拍检测");

        // Example: the first tap plays the video, onRewarded sets rewardUnlocked, and onAdClosed
        // opens detection with openCount 0, passing true; a second tap goes straight to
        // openCctvDetect with openCount 1, passing false.
        if (!rewardUnlocked) {
            if (getActivity() == null) {
                return;
            }
            AdScene mScene = AdScene.REWARD_VIDEO_INTERNAL;
            AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                    .setAppId(mScene.getAdSceneDesc())
                    .setPlacementId(mScene.getAdSceneId())
                    .build();
            showRewardLoading();
            AdManagerFacade.getInstance().loadAdWithListener(requireActivity(), config, new RewardListenerAdapter() {
                @Override
                public void onAdClosed(AdReportInfo adReportInfo) {
                    super.onAdClosed(adReportInfo);
                    // Opens detection on close only if onRewarded has already set rewardUnlocked.
                    if (rewardUnlocked) {
                        if (isFragmentActive()) {
                            openCctvDetect();
                        }
                    }
                }

                @Override
                public void onRewarded(AdReportInfo adReportInfo) {
                    super.onRewarded(adReportInfo);
                    // The flag is set only if the fragment is still active when the reward
                    // arrives; otherwise onAdClosed does not open detection.
                    if (isFragmentActive()) {
                        rewardUnlocked = true;
                        if (mAdapter != null) {
                            mAdapter.setCctvUnlocked(false);
                        }
                    }
                }

                @Override
                public void onAdShown(AdReportInfo adReportInfo) {
                    super.onAdShown(adReportInfo);
                    if (isFragmentActive()) {
                        ToastUtils.showToast("观看完成-解锁功能");
                    }
                }

                @Override
                public void onResult(RewardVideoPresenter rewardVideoPresenter, AdReportInfo adReportInfo, boolean fromCache) {
                    super.onResult(rewardVideoPresenter, adReportInfo, fromCache);
                    if (isFragmentActive()) {
                        rewardVideoPresenter.show(requireActivity());
                        removeLoadingView();
                    }
                }

                @Override
                public void onError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                    super.onError(adErrorInfo, adReportInfo);
                    if (isFragmentActive()) {
                        removeLoadingView();
                        // A failed load opens detection without unlocking it, so the next tap
                        // tries the video again.
                        openCctvDetect();
                    }
                }
            });
        } else {
            openCctvDetect();
        }
    }

    private void showRewardLoading() {
        // The overlay goes into the activity's content frame, so it covers the whole content area
        // and not just this fragment.
        FrameLayout rootView = requireActivity().getWindow().findViewById(android.R.id.content);
        SafeLottieAnimationView lottieAnimationView = new SafeLottieAnimationView(requireContext());
        lottieAnimationView.setAnimation("lottie/video_loading/data.json");
        // Loops forever; only removeLoadingView stops it.
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        lottieAnimationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Alpha 0xcc is 204 of 255, roughly 80 percent, so the black backdrop dims the content
        // without fully hiding it.
        lottieAnimationView.setBackgroundColor(0xcc000000);
        // This fixed id is how removeLoadingView finds the overlay; if several overlays were
        // added, each removal takes the first match.
        lottieAnimationView.setId(R.id.main_reward_loading);
        rootView.addView(lottieAnimationView);
        lottieAnimationView.playAnimation();
    }

    private void removeLoadingView() {
        FrameLayout rootView = requireActivity().getWindow().findViewById(android.R.id.content);
        SafeLottieAnimationView lottieAnimationView = rootView.findViewById(R.id.main_reward_loading);
        // Null when no overlay is present, so a second call does nothing.
        if (lottieAnimationView != null) {
            rootView.removeView(lottieAnimationView);
        }
    }
}
