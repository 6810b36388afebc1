/*
 * Hosts the app's main screen: a ViewPager of two or four fragments under a tab layout, together
 * with ad preloading, the exit flow and a set of EventBus handlers. onCreate registers on the bus,
 * builds the pager adapter and routes the launching intent, but the adapter is attached to the
 * pager only when the AutoPermissionGuide.Callback2 method showAccessibilityPage runs, which also
 * hides the loading overlay. Other screens drive this activity through EventBus events.
 * TaggedValue tags select a tab or reload a video ad, TextToken opens a guide dialog and AdRequest
 * prepares a native ad. Marker finishes the activity and KeepAliveEvent moves its task to the
 * background. onDestroy unregisters and releases the shared MainDetailNavigator that onCreate
 * attached.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.AutoPermissionGuide;
import com.lanlevio.cleaner.function.callback.InterstitialAdManager;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.Marker;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.function.scan3.ScanViewModel;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.splash2.FirstShowManager;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.service.NotificationHelper;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.ui.exit.EA;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;
import com.lanlevio.cleaner.v.fragment.main.KsWrapFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.fragment.main.MainFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.MainTabLayout;
import com.fanjun.keeplive.KeepLive;
import com.lanlevio.cleaner.function.daemon.LiveWorker;
import com.fanjun.keeplive.for__2;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.RomUtils;
import com.lib.common.utils.SharedPrefs;
import com.lib.common.utils.ToastUtils;

import app.activity.AccelerateActivity;
import app.ad.config.AdConfigManager;
import app.ad.config.RewardConfig;
import app.feedback.ActionManager;
import keepalive.service.event.KeepAliveEvent;
import popup.PopupTrigger;

import com.to.tosdk.exit.ExitDialogLauncher;
import com.to.tosdk.exit.ExitDialogListener;

import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.splash.ExitSplashActivity;
import continue_.strictfp_.for_.splash.SplashFinishCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AutoPermissionGuide.Callback2 {


    /**
     * Created in onCreate with this activity as its callback; handleIntent asks it for the
     * keep-alive guide on every incoming intent.
     */
    private AutoPermissionGuide mainPresenter;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    MainTabLayout mTabLayout;
    @BindView(R.id.fl_loading)
    FrameLayout mflLoading;
    /**
     * Shared navigator singleton, attached in onCreate and released in onDestroy, so its
     * attachment lasts as long as this activity.
     */
    private MainDetailNavigator cleanerManager;
    /**
     * Activity-scoped ViewModel; showAccessibilityPage signals it through scanDoneLiveData.
     */
    private ScanViewModel viewModel;
    public static final String EXTRA_FROM_SPLASH_HOME = "intent_key_from_splash_home";
    public static final String EXTRA_DISABLE_PAPER = "intent_key_disable_paper";
    /**
     * Minimum gap between permission dialogs in milliseconds: 6 × 60 × 60 × 1000 = 21,600,000,
     * which is six hours.
     */
    private static final int PERMISSION_GUIDE_INTERVAL = 6 * 60 * 60 * 1000;
    private boolean disablePaper = false;
    private InterstitialAdManager pageScrollListener;

    /**
     * Time of the previous back press in the double-press exit path; it starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;
    private MainPagerAdapter pagerAdapter;

    // The permission guide is currently disabled.
    private boolean needsPermissionGuide() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so that already-posted sticky events are delivered now
        // and the handlers are live before handleIntent runs.
        EventBus.getDefault().register(this);
        mainPresenter = new AutoPermissionGuide(this);
        viewModel = new ViewModelProvider(this).get(ScanViewModel.class);
        // Fragments are created here, but the adapter is handed to the pager only inside
        // showAccessibilityPage.
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        cleanerManager = MainDetailNavigator.getInstance();
        cleanerManager.attach(this);
        // When the fragment manager holds no MainFragment yet, handleIntent falls back to posting
        // the splash source as tag 271.
        handleIntent(getIntent());
        preloadAds();
        // The notification listener service is started only when the user has granted notification
        // access.
        if (OptNotificationService.isNotificationAccessEnabled(this)) {
            startService(new Intent(this, OptNotificationService.class));
        }
        if (getIntent().getBooleanExtra(EXTRA_FROM_SPLASH_HOME,false)) {
            UmengEventBuilder.create("enter_main_from_splash_home").report();
            EventBusHelper.postSticky(new TaggedValue<>(270));
        }
        SharedPrefs prefs = SharedPrefs.open("cleaner_cache");


        // The resident notification is on by default, because a missing key reads as true.
        if (prefs.getBoolean("sp_key_settings_notification_switch", true)) {
            NotificationHelper.showNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MainDetailNavigator.getInstance().release();
    }

    /**
     * Any Marker posted on the bus closes this activity, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelfEvent(Marker event) {
        finish();
    }


    /**
     * Uses the default posting thread mode; it sends the whole task to the background instead of
     * finishing.
     */
    @Subscribe
    public void handleMoveBackEvent(KeepAliveEvent keepAliveEvent) {
        moveTaskToBack(true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * Sticky, so a TaggedValue posted before registration is delivered on register. Only tag 272
     * acts, by selecting the tab layout's default tab; every other tag is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void moveToDeepFragment(TaggedValue<?> event) {
        // Without the tab layout there is nothing to select, so the event is dropped.
        if (mTabLayout == null) {
            return;
        }
        int tag = event.getTag();
        switch (tag) {
            case 272:
                // Deferred with post so the selection runs on a later main-loop pass rather than
                // inside event delivery.
                mTabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mTabLayout.selectDefaultTab();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sticky, and also called directly by preloadAds. Each call builds a config that uses the
     * scene's id as placement id and its description as app id, then asks the facade to prepare
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNativeAdPreloadEvent(AdRequest event) {
        if (event != null && event.scene != null) {
            // The width comes from event.offset and the height is passed as 0.
            AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                    .setPlacementId(event.scene.getAdSceneId())
                    .setAppId(event.scene.getAdSceneDesc())
                    .setSize(event.offset, 0)
                    .build();
            AdManagerFacade.getInstance().prepareAd(getApplicationContext(), config);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void showAccessibilityPage() {
        UmengEventBuilder.create("show_main").report();
        // Attaching the adapter is queued on the pager and runs after this method returns, so the
        // page-change listener below is added before the adapter exists.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // With at most four pages, a limit of 4 keeps every page's fragment alive
                // whichever tab is current.
                mViewPager.setOffscreenPageLimit(4);

                mViewPager.setAdapter(pagerAdapter);
                mTabLayout.setupViewPager(mViewPager);
                mflLoading.setVisibility(View.GONE);
            }
        });
        // postValue hands the value to scanDoneLiveData observers asynchronously on the main
        // thread.
        viewModel.scanDoneLiveData.postValue(new Object());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Only indexes 1 to 3 can trigger an interstitial, so the home page at index 0
                // never does; with only two pages, index 1 is the only match.
                boolean isExchangeValidScene = position == 2 || position == 3 || position == 1;


                // positionOffset is 0 once the pager rests exactly on position. For example, after
                // a swipe to DeepCleanFragment it settles at 1 and tryShowAd(1) runs.
                // pageScrollListener stays null until initData.
                if (isExchangeValidScene && positionOffset == 0 && pageScrollListener != null) {
                    pageScrollListener.tryShowAd(position);
                }


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        FirstShowManager.getInstance().onMainPageShown();
    }

    @Override
    public void showAutoStartPage() {
        AccelerateActivity.start(this, true);
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first; only an empty stack reaches the exit
        // dialog or the double-press check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (AdConfigManager.getExitAdConfig() != null && AdConfigManager.getExitAdConfig().enabled) {
            showExitDialog();
        } else {
            // Presses at t=0 and t=1000 ms exit. A second press at t=2000 ms only shows the toast
            // again, because lastBackPressTime is updated on every press.
            if (System.currentTimeMillis() - lastBackPressTime < 1500L) {
                super.onBackPressed();
            } else {
                ToastUtils.showToast("再按一次退出");
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows the function guide dialog with the token's text after a feature finishes, for example
     * the ENTRY_MAIN_TOOLS_NOTIFICATION token from NotificationManageActivity. It is skipped when
     * this activity is going away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionResult(TextToken event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (needsPermissionGuide()) {
            SharedPrefs prefs = SharedPrefs.open("cleaner_cache");
            long lastTime = prefs.getLong("sp_key_permission_guide_last_time");
            // The permission dialog appears at most once per six-hour window, and the timestamp is
            // written synchronously right after it is shown; between shows the regular guide
            // dialog appears instead.
            if ((System.currentTimeMillis() - lastTime) > PERMISSION_GUIDE_INTERVAL) {
                PermissionDialog.show(this);
                prefs.putLongSync("sp_key_permission_guide_last_time", System.currentTimeMillis());
            } else {
                FuncGuideDialog.show(this, event.text);
            }
        } else {
            FuncGuideDialog.show(this, event.text);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ActionManager.getInstance().activate();
        ActionManager.getInstance().register();
        // Until this line runs, pageScrollListener is null, which is why onPageScrolled checks it.
        pageScrollListener = new InterstitialAdManager(this);
        // Popup triggers are registered against the application instance, not this activity.
        PopupTrigger.register(BaseApplication.getInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of this already-running activity goes through the same routing as onCreate.
        handleIntent(intent);
    }


    /**
     * Reads the disable-paper flag, shows the keep-alive guide, then routes the splash source.
     * Source 1 scrolls to page 0 and any other value goes to MainFragment.handleAction; without a
     * MainFragment the source is posted as tag 271. Returns the source.
     */
    private int handleIntent(Intent intent) {
        disablePaper = intent.getBooleanExtra(EXTRA_DISABLE_PAPER, false);
        mainPresenter.showKeepAliveGuide(disablePaper);
        MainFragment mainFragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // There is no break, so if several MainFragment instances exist, the last one in the
        // manager's list is used.
        for (Fragment fragment : fragments) {
            if (fragment instanceof MainFragment) {
                mainFragment = (MainFragment) fragment;
            }
        }
        int from = SplashFrom.getSplashFrom(intent);
        if (mainFragment != null) {
            if (from == 1) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mainFragment.handleAction(from);
            }
        } else {
            EventBusHelper.post(new TaggedValue<Integer>(271, from));
        }
        // Sources 1 through 5 are all reported as clicks on the resident notification.
        if (from == 1 || from == 2 ||
                from == 3 || from == 4
                || from == 5) {
            UmengEventBuilder.create("resident_notification_click").report();
        }
        return from;
    }


    /**
     * Uses img_wallpaper by default and img_wallpaper_top only on stock ROMs running API 27
     * (O_MR1) or 28 (P). LiveWorker is then scheduled with the application context.
     */
    @Override
    public void startKeepAlive(for__2 configuration) {
        int resId = R.drawable.img_wallpaper;
        if (RomUtils.isStockRom()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                resId = R.drawable.img_wallpaper_top;
            }
        }
        KeepLive.goto__7(BaseApplication.getInstance(), resId, configuration);
        LiveWorker.scheduleWorker(BaseApplication.getInstance());
    }


    /**
     * Does nothing while the pager is not bound.
     */
    public void scrollToHome() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }


    /**
     * Preloads one video ad plus four native scenes, adding NATIVE_EXTERNAL only when external ads
     * are enabled. The native requests call the event handler directly instead of posting.
     */
    private void preloadAds() {
        preloadVideoAd();
        onNativeAdPreloadEvent(new AdRequest(AdScene.NATIVE_INTERNAL));
        onNativeAdPreloadEvent(new AdRequest(AdScene.NATIVE_RESULT_BACK));

        onNativeAdPreloadEvent(new AdRequest(AdScene.NATIVE_INTERNAL_FEEDS));
        onNativeAdPreloadEvent(new AdRequest(AdScene.NATIVE_EXTERNAL_FEEDS));
        preloadExternalNativeAd();
    }

    /**
     * RewardConfig decides which single video format is preloaded; the other one is not loaded
     * here.
     */
    private void preloadVideoAd() {
        if (RewardConfig.isFuncUseRewardAd()) {
            loadRewardAd();
        } else {
            loadInteractionAd();
        }
    }


    private void preloadExternalNativeAd() {
        if (AdConfigManager.isExternalAdEnabled()) {
            onNativeAdPreloadEvent(new AdRequest(AdScene.NATIVE_EXTERNAL));
        }
    }


    private void loadRewardAd() {
        AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setAppId(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .build();
        // The reward ad goes through loadAd, while loadInteractionAd uses preloadAd.
        AdManagerFacade.getInstance().loadAd(this, config);
    }

    private void loadInteractionAd() {
        AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                .setAppId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                .build();
        AdManagerFacade.getInstance().preloadAd(this, config);
    }


    /**
     * Every TaggedValue reaches this and the two other TaggedValue subscribers, and each filters
     * by its own tag; 267 reloads only the interaction ad. Unlike moveToDeepFragment, this one is
     * not sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractionAdPreloadEvent(TaggedValue<?> event) {
        if (event.getTag() == 267) {
            loadInteractionAd();
        }
    }

    /**
     * Tag 273 reloads only the reward ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardAdPreloadEvent(TaggedValue<?> event) {
        if (event.getTag() == 273) {
            loadRewardAd();
        }
    }


    /**
     * Fragment list built once in the constructor. Index 0 is MainFragment, which scrollToHome and
     * handleIntent rely on, and index 1 is DeepCleanFragment. Indexes 2 and 3 exist only when flow
     * info is enabled.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;


        public MainPagerAdapter(Activity activity, @NonNull FragmentManager fm) {
            // Only the visible fragment reaches RESUMED; the other pages stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();

            fragments.add(new MainFragment());
            fragments.add(new DeepCleanFragment());

            if (AdConfigManager.isFlowInfoEnabled()) {
                fragments.add(new KsWrapFragment());
                fragments.add(NewsPagerFragment.newInstance(true));
            }

        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment
            // stored for that position, so after recreation restored fragments are used instead of
            // these instances.
            return fragments.get(position);
        }
    }


    /**
     * The exit dialog is bound to the NATIVE_INTERNAL ad scene, and its exposure is tracked as
     * soon as it is requested.
     */
    private void showExitDialog() {
        ExitDialogLauncher.show(getSupportFragmentManager(), AdScene.NATIVE_INTERNAL.getAdSceneId(), new ExitDialogListener() {
            @Override
            public void onConfirm() {
                // The exit ad screen is started before finish(), so it launches from this
                // still-running activity.
                showExitAd();
                UmengEventBuilder.create("quit_app_action").report();
                finish();
                StatisticTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗确认退出");
            }

            @Override
            public void onCancel() {
                StatisticTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗继续浏览");

            }
        });
        StatisticTracker.trackPageExposure(AppSaPage.EXIT_DIALOG);
    }

    /**
     * An enabled exit ad config opens EA; otherwise ExitSplashActivity opens with a finish
     * callback that does nothing.
     */
    private void showExitAd() {
        if (AdConfigManager.getExitAdConfig().enabled) {
            EA.start(this);
        } else {
            ExitSplashActivity.start(this, new SplashFinishCallback() {
                @Override
                public void onFinished() {

                }
            });
        }


    }
}
