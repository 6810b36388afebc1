/*
 * Builds the result page shown after a cleaning task. The page has a header with a title and
 * subtitle, a scene ad placed into the header's ad container, entry statistics chosen from the
 * source string, and a paged news feed in a RecyclerView. The feed comes from the Baidu CPU SDK
 * and is only set up when the flow-info config allows it. initViews runs readArguments first
 * because the header, ad and tracking steps all read the fields it fills. The feed state in
 * pageIndex, adLoading and refreshing connects loadFeeds to the SDK callbacks: bottom-scroll loads
 * are appended and refresh loads are prepended. Lifecycle calls are forwarded to the header ad
 * controller.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.callback.AdClickListener;
import com.lanlevio.cleaner.function.cpu.NativeAdData;
import com.lanlevio.cleaner.function.cpu.NewsAdListener;
import com.lanlevio.cleaner.function.cpu.NewsFeedTracker;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.node.feeds.FeedsBottomPopup;
import com.lanlevio.cleaner.function.node.feedspopup.FeedsPopupManager;
import com.lanlevio.cleaner.function.splash2.FirstShowManager;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.RecommendHeaderDecoration;
import com.lanlevio.cleaner.v.widget.baidu.NativeCPUView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.FooterAdapter;
import com.lib.common.base.recycler.OnItemViewClickListener;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.SharedPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;
import app.ad.config.AdConfigManager;
import continue_.webdialog.WebDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 清理结果页
 */
public class CommonCleanResultFragment extends ButterKnifeFragment {

    /**
     * Argument key for the entry-source string; trackEntry matches its value against a fixed set
     * of keys, and readArguments reads it with an empty-string default.
     */
    public final static String RESULT_FROM_ARG = "args_result_from";

    /**
     * Holds adScene.getAdSceneDesc() rather than the scene itself; readArguments rebuilds the
     * scene with AdScene.createAdScene.
     */
    private static final String AD_SCENE_ARG = "args_ad_scene";
    private static final String TITLE_ARG = "args_title";
    private static final String SUBTITLE_ARG = "args_subtitle";

    /**
     * These four fields are filled only by readArguments, so they stay null when the fragment has
     * no arguments bundle.
     */
    private CharSequence title;
    private CharSequence subtitle;
    private AdScene adScene;
    private String resultFrom;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.fl_refresh)
    FrameLayout mFlRefresh;
    @BindView(R.id.ll_refreshing)
    View mRefreshingView;

    /**
     * True from a refresh click until the next load result or error; onAdLoaded uses it to choose
     * between prepending and appending.
     */
    private boolean refreshing;
    /**
     * Starts at 1 and is pre-incremented before every later load, so bottom reaches and refreshes
     * request pages 2, 3 and so on.
     */
    private int pageIndex = 1;
    /**
     * Channel index from the first NewsPagerFragment channel, passed as the second argument of
     * every loadAd call.
     */
    private int adPlacementId = NewsPagerFragment.CHANNELS[0].index;
    /**
     * Created only in initFeeds, so it stays null when flow info is disabled.
     */
    private NativeCPUManager cpuManager;
    private WebDialogBuilder cpuAdHelper;
    /**
     * Set when the scene ad renders; the lifecycle methods null-check it because the ad may never
     * load.
     */
    private NativeAd2 adController;
    /**
     * Holds the SDK feed items and the NativeAdData placeholders in a single list.
     */
    private FooterAdapter<IBasicCPUData> cpuAdapter;
    /**
     * Key passed to every NewsFeedTracker report from this page.
     */
    private String resultKey = "result";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_clean_result;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Must run first, because setupHeader, loadSceneAd and trackEntry read the title, scene
        // and source fields that it fills.
        readArguments();
        setupHeader();
        loadSceneAd();
        trackEntry();
        initFeeds();

        FirstShowManager.getInstance().onSpeedupResultShown();
    }

    //==========================================================================
    // Header Part
    //==========================================================================

    private void setupHeader() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
        // A null outline provider gives the app bar no outline, so it casts no elevation shadow.
        mAppBarLayout.setOutlineProvider(null);
        // 推荐列表 Decoration
        RecyclerView.ItemDecoration headerDecoration = new RecommendHeaderDecoration();
        mRecyclerView.addItemDecoration(headerDecoration);
    }

    //==========================================================================
    // Recommend Part
    //==========================================================================

    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Offset callbacks can arrive while the fragment is no longer active; the bound views
            // are not touched then.
            if (!isFragmentActive()) {
                return;
            }
            // 最大 Margin 为 16dp
            int maxMargin = DisplayUtils.dpToPx(16);

            // 阈值
            int offsetThreshold = appBarLayout.getHeight() + verticalOffset;

            // 动态 Margin
            int margin = maxMargin - Math.max(maxMargin - offsetThreshold, 0);

            // The margin equals min(maxMargin, visible bar height). With a 48px maximum, a visible
            // height of 100 gives 48, 20 gives 48-28=20, and 0 gives 0. Layout is requested only
            // on a change, so scrolling does not trigger a relayout on every callback.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
            if (layoutParams.leftMargin != margin || layoutParams.rightMargin != margin) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                mRecyclerView.requestLayout();
            }

            // 头部完全收起时显示刷新按钮
            mFlRefresh.setVisibility(offsetThreshold == 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * True from loadFeeds until onAdLoaded or onAdError; while it is set, reaching the bottom does
     * not start another request.
     */
    private boolean adLoading;

    private void initFeeds() {
        // When flow info is off, none of the feed pieces are built and the RecyclerView gets no
        // adapter.
        if (!AdConfigManager.isFlowInfoEnabled()) {
            return;
        }
        mAppBarLayout.addOnOffsetChangedListener(offsetListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isFragmentActive()) {
                    return;
                }
                // canScrollVertically(1) is false only at the bottom edge. pageIndex is
                // incremented before the call, so the next page is requested.
                if (!recyclerView.canScrollVertically(1)) {
                    if (adLoading) {
                        return;
                    }
                    loadFeeds(++pageIndex);
                }
            }
        });
        cpuAdHelper = new WebDialogBuilder(getContext());
        cpuAdapter = new FooterAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<>()) {
            @Override
            public void onBindItem(AdapterViewHolder holder, IBasicCPUData cpuItem) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // Tags the container with its current item so the async ad callback in bindAdItem
                // can tell whether a recycled container now shows a different item.
                container.setTag(R.id.container, cpuItem);
                // Placeholders inserted by onAdLoaded are NativeAdData and get a separately loaded
                // native ad. All other items are SDK feed items.
                if (cpuItem instanceof NativeAdData) {
                    bindAdItem(container, (NativeAdData) cpuItem);
                } else {
                    bindFeedItem(cpuAdHelper, container, cpuItem);
                }
            }
        };
        cpuAdapter.setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
            @Override
            public void onItemClick(View view, int position, IBasicCPUData cpuItem) {
                // The SDK item handles its own click first. Then non-ad cards try the feeds popup,
                // and the bottom popup config is loaded only when that popup does not show.
                cpuItem.handleClick(view);
                if (NewsFeedTracker.isAdData(cpuItem)) {
                    NewsFeedTracker.reportFeedsAdClick(resultKey);
                } else {
                    if (!FeedsPopupManager.getInstance().tryShow()) {
                        FeedsBottomPopup.getInstance().loadSceneConfig();
                    }
                    NewsFeedTracker.reportCardClick(resultKey);
                }
            }
        });
        mRecyclerView.setAdapter(cpuAdapter);
        // 初始化百度信息流
        SharedPrefs sp = SharedPrefs.open("cleaner_cache");
        // A per-install user id for the feed SDK: a random UUID with its dashes removed and cut to
        // its first 16 hex characters. It is written synchronously and reused on later launches.
        String uuid = sp.getString("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.putStringSync("SP_KEY_BAI_DU_FEEDS_UUID", uuid);
        }
        // The listener callbacks clear adLoading and stop the refresh spinner, so loadFeeds can
        // run again afterwards.
        cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", new NewsAdListener() {
            @Override
            public void onAdError(String message, int code) {
                super.onAdError(message, code);
                if (!isFragmentActive()) {
                    return;
                }
                adLoading = false;
                setRefreshing(false);
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                if (!isFragmentActive()) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                adLoading = false;

                NewsFeedTracker.reportFeedsShow(resultKey);

                // Inserts one internal ad placeholder per page at index min(3, size). A 20-item
                // page gets it at position 3, a 2-item page gets it at the end, and an empty page
                // holds only the placeholder.
                list.add(Math.min(3, list.size()), new NativeAdData(AdScene.NATIVE_INTERNAL_FEEDS));
                // A refresh puts the new page above the existing items, so the top of the list
                // shows it after the scroll done in the click handler.
                if (refreshing) {
                    cpuAdapter.addAllFirst(list);
                    setRefreshing(false);
                } else {
                    cpuAdapter.addAllLast(list);
                }
            }
        });
        cpuManager.setLpFontSize(CpuLpFontSize.LARGE);
        cpuManager.setLpDarkMode(false);

        // The download-confirm policy and the custom user id go into the request parameters that
        // cpuManager uses for every later loadAd call.
        CPUAdRequest.Builder cBuilder = new CPUAdRequest.Builder();
        // 设置页面下载程序化确认样式
        cBuilder.setDownloadAppConfirmPolicy(1);
        // 配置自定义的用户ID方法
        cBuilder.setCustomUserId(uuid);
        cpuManager.setRequestParameter(cBuilder.build());
        //设置请求超时时长
        cpuManager.setRequestTimeoutMillis(10_000);
        // 设置请求广告的条数
        cpuManager.setPageSize(20);
        // With no item animator, prepending or appending a whole page adds no item change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAnimation(null);
        cpuAdapter.setFooterLayoutId(R.layout.item_feeds_footer);
        // The first page uses the initial pageIndex of 1 without incrementing it.
        loadFeeds(pageIndex);

        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Scrolls to the top before loading, so the page prepended by onAdLoaded is what
                // the user sees.
                mRecyclerView.scrollToPosition(0);
                setRefreshing(true);
                loadFeeds(++pageIndex);
                UmengEventBuilder.create("click_result_feeds_refresh").report();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Every load is reported, marked as pending, and then requested for the given page number and
     * the fixed channel.
     */
    private void loadFeeds(int page) {
        NewsFeedTracker.reportFeedsRequest(resultKey);
        adLoading = true;
        cpuManager.loadAd(page, adPlacementId, true);
    }

    private void bindFeedItem(WebDialogBuilder cpuAdHelper, FrameLayout container, IBasicCPUData cpuItem) {
        // Recycled containers are reused when they already hold a NativeCPUView. If they hold an
        // ad view from a placeholder item instead, it is cleared and a new NativeCPUView is added.
        if (container.getChildCount() > 0) {
            View firstChild = container.getChildAt(0);
            NativeCPUView nativeCPUView;
            if (firstChild instanceof NativeCPUView) {
                nativeCPUView = (NativeCPUView) firstChild;
            } else {
                container.removeAllViews();
                nativeCPUView = new NativeCPUView(getContext());
                container.addView(nativeCPUView);
            }
            nativeCPUView.bindData(cpuItem, cpuAdHelper);
        } else {
            NativeCPUView nativeCPUView = new NativeCPUView(getContext());
            nativeCPUView.bindData(cpuItem, cpuAdHelper);
            container.addView(nativeCPUView);
        }
        // 上报曝光
        cpuItem.onImpression(container);
        if (NewsFeedTracker.isAdData(cpuItem)) {
            NewsFeedTracker.reportFeedsAdShow(resultKey);
        } else {
            NewsFeedTracker.reportCardShow(resultKey);
        }
    }


    private void bindAdItem(FrameLayout container, NativeAdData cpuItem) {
        // A loaded ad view is kept on its placeholder, so rebinding moves that view instead of
        // requesting a new ad. It is first removed from its old parent, because Android does not
        // allow adding a view that already has a parent.
        if (cpuItem.adView != null) {
            // 复用已加载的广告视图
            container.removeAllViews();
            if (cpuItem.adView.getParent() != null) {
                ((ViewGroup) cpuItem.adView.getParent()).removeView(cpuItem.adView);
            }
            container.addView(cpuItem.adView);
        } else {
            AdScene adScene = cpuItem.getAdScene();
            // The width is given in dp: screen width minus 24dp, then converted. For example,
            // 1080px at density 3 gives 1080-72=1008px, or 336dp.
            AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                    .setPlacementId(adScene.getAdSceneId())
                    .setAppId(adScene.getAdSceneDesc())
                    .setSize(DisplayUtils.pxToDpRounded(DisplayUtils.screenWidth - DisplayUtils.dpToPx(24)), 0)
                    .setAdCount(7)
                    .build();
            AdManagerFacade.getInstance().showAdWithCallback(getContext(), config, new AdClickListener(AdScene.NATIVE_EXTERNAL) {
                @Override
                public void onAdRendered(NativeAd2 controller, AdReportInfo reportInfo, boolean fromCache) {
                    // Assumes the fragment's context is an Activity.
                    controller.show((Activity) CommonCleanResultFragment.this.getContext());
                }

                @Override
                public void onAdLoaded(View adView) {
                    super.onAdLoaded(adView);
                    // The view is cached before the tag check, so even when the container has been
                    // recycled, a later bind of this placeholder reuses the view.
                    cpuItem.adView = adView;
                    if (container.getTag(R.id.container) != cpuItem) {
                        return;
                    }
                    container.removeAllViews();
                    // The layout animation runs when the ad view is added to the emptied
                    // container.
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(CommonCleanResultFragment.this.getContext(), R.anim.anim_native_ad_layout_animation);
                    container.setLayoutAnimation(controller);
                    container.addView(adView);
                }

                @Override
                public void onAdError(AdErrorInfo error) {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked(View adView) {

                }

            });
        }
    }

    /**
     * A refresh starts an endless rotation of the refresh icon around its center, 888ms per turn,
     * and shows the refreshing overlay. Stopping clears both.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            RotateAnimation loopAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            loopAnimation.setDuration(888);
            loopAnimation.setRepeatCount(-1);
            mIvRefresh.startAnimation(loopAnimation);
        } else {
            mIvRefresh.clearAnimation();
        }
        this.refreshing = refreshing;
        mRefreshingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    //==========================================================================
    // AD Part
    //==========================================================================

    private void loadSceneAd() {
        // Skips the scene ad when the scene has no id or the fragment is not attached to an
        // activity.
        if (TextUtils.isEmpty(adScene.getAdSceneId()) || getActivity() == null) {
            return;
        }
        AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(adScene.getAdSceneId())
                .setAppId(adScene.getAdSceneDesc())
                .setSize(DisplayUtils.screenWidth - DisplayUtils.dpToPx(32), 0)
                .setAdCount(6)
                .build();
        AdManagerFacade.getInstance().showAdWithCallback(getActivity(), config, new AdClickListener(adScene) {

            @Override
            public void onAdError(AdErrorInfo error) {

            }

            @Override
            public void onAdRendered(NativeAd2 controller, AdReportInfo reportInfo, boolean fromCache) {
                // Kept so that onPause, onResume and onDestroy can be forwarded to the rendered
                // ad.
                adController = controller;
                adController.show(CommonCleanResultFragment.this.getActivity());
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked(View adView) {
            }


            @Override
            public void onAdLoaded(View adView) {
                super.onAdLoaded(adView);
                // The view field is null-checked because the ad may load after the view bindings
                // have been cleared.
                if (mAdLayout != null) {
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    mAdLayout.setVisibility(View.VISIBLE);
                    mAppBarLayout.postInvalidate();
                }

                // FirstShowManager is notified even when there was no container to show the ad in.
                FirstShowManager.getInstance().onSpeedupInfoAdShown();
            }
        });
    }

    //==========================================================================
    // StatisticTrack Part
    //==========================================================================

    private void trackEntry() {
        // Works in two steps: the source string is mapped to a code, and the code picks the page
        // exposure and event to report. An unknown string keeps -1. Codes -1 and 6 match no case
        // in the second switch and report nothing.
        String event = null;
        int entry = -1;
        switch (resultFrom) {
            case "key_main_entry_speedup":
                entry = 0;
                break;
            case "key_main_entry_we_chat": {
                entry = 2;
                break;
            }
            case "key_main_entry_qq": {
                entry = 1;
                break;
            }
            case "key_entry_main_clean": {
                entry = 3;
                break;
            }
            case "key_main_entry_short_video": {
                entry = 4;
                break;
            }
            case "key_main_entry_cooling": {
                entry = 5;
                break;
            }
            case "key_main_entry_deep_clean": {
                entry = 6;
                break;
            }
            case "key_main_entry_network": {
                entry = 7;
                break;
            }
            case "ENTRY_MAIN_TOOLS_NOTIFICATION": {
                entry = 8;
                break;
            }
            case "ENTRY_MAIN_TOOLS_CCTV": {
                entry = 9;
                break;
            }
        }
        switch (entry) {
            case 0:
                StatisticTracker.trackPageExposure(AppSaPage.ACC_RESULT);
                event = "show_phone_speed_result";
                break;
            case 1:
                StatisticTracker.trackPageExposure(AppSaPage.QQ_CLEAN_RESULT);
                event = "show_qq_clean_result";
                break;
            case 2:
                StatisticTracker.trackPageExposure(AppSaPage.WX_CLEAN_RESULT);
                event = "show_wechat_clean_result";
                break;
            case 3:
                event = "show_rubbish_clean_result";
                break;
            case 4:
                StatisticTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_RESULT);
                event = "show_video_clean_result";
                break;
            case 5:
                // This case reports its event directly, so event stays null. Cases 7, 8 and 9
                // report no event either.
                UmengEventBuilder.create("show_phone_cool_result").report();
                StatisticTracker.trackPageExposure(AppSaPage.COOLING_RESULT);
                break;
            case 7:
                StatisticTracker.trackPageExposure(AppSaPage.NET_OPT_RESULT);
                break;
            case 8:
                StatisticTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_RESULT);
                break;
            case 9:
                StatisticTracker.trackPageExposure(AppSaPage.CCTV_DETECT_RESULT);
                break;
        }
        // A report is sent only when a case set an event name, which happens for codes 0 to 4.
        if (!TextUtils.isEmpty(event)) {
            UmengEventBuilder.create(event).report();
        }
    }

    //==========================================================================
    // Lifecycle Part
    //==========================================================================

    private void readArguments() {
        // When there are no arguments, every field read here stays null.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            title = arguments.getCharSequence(TITLE_ARG);
            subtitle = arguments.getCharSequence(SUBTITLE_ARG);
            adScene = AdScene.createAdScene(arguments.getString(AD_SCENE_ARG));
            resultFrom = arguments.getString(RESULT_FROM_ARG, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header ad is destroyed, and the offset listener is removed when the app bar is still
        // bound.
        if (adController != null) {
            adController.onDestroy();
        }
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        // Posts an AdRequest on the default EventBus for the same scene and pixel width that
        // loadSceneAd used.
        EventBus.getDefault().post(
                new AdRequest(adScene, DisplayUtils.screenWidth - DisplayUtils.dpToPx(32))
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // The header ad is paused and resumed along with the fragment.
        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adController != null) {
            adController.onResume();
        }
    }

    //==========================================================================
    // Create Part
    //==========================================================================

    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subTitle, AdScene adScene, String resultFrom) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence(TITLE_ARG, title);
        bundle.putCharSequence(SUBTITLE_ARG, subTitle);
        // Only the scene description is stored, and readArguments rebuilds the scene from it. The
        // scene itself must not be null here.
        bundle.putString(AD_SCENE_ARG, adScene.getAdSceneDesc());
        bundle.putString(RESULT_FROM_ARG, resultFrom);
        fragment.setArguments(bundle);
        return fragment;
    }
}
