/*
 * Runs the launch screen: after the user agrees to the app statement, it requests permissions once
 * and loads a splash ad. It shows the ad when both the ad and the permissions are ready, then
 * leaves for the next screen. Three paths lead to goNext: a timeout task, the ad close or error
 * callbacks, and onResume replaying a move that was blocked while paused. goNext moves to the main
 * thread, defers while paused and lets the double-splash loader show a second ad. Otherwise it
 * calls finalGoNext, which acts once. One background scheduler runs every delayed task and posts
 * UI work back with runOnUiThread.
 */
package continue_.strictfp_.for_.splash;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lib.sensors.SensorsTracker;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ThreadUtil;
import com.to.base.network2.AdIds;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.tosdk.statement.StatementListener;
import com.to.tosdk.R;
import com.to.tosdk.SdkCallback;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.permission.PermissionRequester;
import app.common.base.concurrent.ThreadFactoryBuilder;
import app.ad.config.AdConfigManager;
import app.common.base.prefs.AdConfigHelper;
import app.common.base.prefs.AdSwitches;
import app.common.base.prefs.LocationHelper;
import app.feedback.ActionManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SplashConfig defaults below can be overridden; by default ads are used and permissions are
 * requested.
 */
public abstract class SplashActivity extends BaseSplashActivity implements SplashConfig, SdkCallback {
    private final static String TAG = "ToLauncherSplashAdActivity";
    /**
     * Fallback ad timeout in milliseconds, used when the remote config gives zero or less.
     */
    private final static int SPLASH_AD_TIME_OUT = 7000;

    /**
     * One worker thread runs every delayed task here: timeouts, load retries and the delayed
     * goNext. It is shut down in finalGoNext and onDestroy, after which the schedule helpers
     * return without scheduling.
     */
    private ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder()
            .setNameFormat("splash-pool-%d").build());
    /**
     * Set when goNext ran while paused; onResume clears it and calls goNext again.
     */
    private boolean mNeedGoMain = false;
    /**
     * Set by the ad click callback; the next onResume clears it and calls goNext.
     */
    public boolean mAdClicked = false;
    public boolean mAdLoaded = false;
    /**
     * Read by the timeout task: once the ad is shown, the timeout no longer leaves the screen and
     * the ad's close callback does.
     */
    private boolean mAdShown = false;
    private boolean mAdError = false;
    /**
     * True only after requestAdPermissionsDone; checkToStartShowAd will not show an ad before
     * this.
     */
    private boolean mPermissionsDone = false;
    private boolean mIsOnPaused = false;
    /**
     * Both guard checkAndRequestAdPermissions: the first waits for the statement, and the second
     * makes the request happen only once, even though onResume calls it again.
     */
    private boolean mIsAppStatementAgreed;
    private boolean mHasCheckPermissions;

    private SharedPreferences mSharedPreferences;
    /**
     * Read from preferences in onCreate with a default of true. Only storage is set to false on
     * agreement; this field keeps the launch value, so it still picks the first-launch scene and
     * skips the second ad slot.
     */
    private boolean isFistEnter;
    private boolean isUseSplashAd;
    /**
     * Set once under the lock in loadSplashAd; it stops repeat loads from both the executor thread
     * and the UI thread.
     */
    private boolean mRequestLoaded = false;
    private String mSplashSceneId;
    /**
     * Zero means not yet computed; getSplashTimeoutPeriod caches into it.
     */
    private int mSplashTimeoutPeriod;
    /**
     * Created in loadSplashAd, so it stays null until an ad request is made; every use checks for
     * null.
     */
    private DoubleSplashLoader mDoubleSplashLoader;
    private PermissionRequester mAdPermissionChecker;
    /**
     * Taken at onCreate and only logged.
     */
    private long mCreateTime;
    /**
     * Guard that lets finalGoNext run its body at most once.
     */
    private boolean mHasFinalGoNext = false;
    /**
     * Empty hooks that subclasses can override to observe each step of the flow.
     */
    public void onCheckAdPermissions() { }
    public void onRequestAdPermissionsDone() { }
    public void onRequestAdPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) { }
    public void onAppStatementAgreed(boolean agreed) { }
    public void onGoNextByTimeOut() { }
    public void onBlockGoNextByPaused() { }
    public void onFinalGoNext() { }

    @Override
    public int getNoAdTimeOutInterval() {
        return 0;
    }

    @Override
    public int getNoAdLayoutResId() {
        return 0;
    }

    @Override
    public int getProgressResId() {
        return R.drawable.to_progress_splash;
    }

    @Override
    public boolean isNoSplashAd() {
        return false;
    }

    /**
     * When false, no permissions are requested and the flow goes straight to
     * requestAdPermissionsDone.
     */
    public boolean isNeedRequestPermissions() {
        return true;
    }

    @Override
    protected boolean isAdShown() {
        return mAdShown;
    }

    protected boolean isFistEnter() {
        return isFistEnter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mCreateTime = System.currentTimeMillis();
        Logger.d("ToSdk", TAG, "onCreate", mCreateTime);
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent into a task where this activity is not the root means the app is
        // already running, so finishing returns the user to that task instead of showing the
        // splash again.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                Logger.d("ToSdk", TAG, "not isTaskRoot finish");
                return;
            }
        }
        // Window features must be requested before setContentView to take effect.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSharedPreferences = getSharedPreferences("sp_name_withdraw", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as the first entry.
        isFistEnter = mSharedPreferences.getBoolean("sp_key_is_first_enter_app", true);
        // Depends on isFistEnter, so it must come after the preference read.
        initSplashSceneId();
        setContentView(R.layout.to_activity_launch_splash);
        // Looks up views, so it needs the layout from setContentView first.
        initSplashAdViews();

        if (isNoSplashAd()) {
            isUseSplashAd = false;
        } else {
            isUseSplashAd = true;
            if (mProgressBar != null) {
                if (getProgressResId() != 0) {
                    mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, getProgressResId()));
                }
                // A provisional 5 second countdown while the statement shows; it is reset when the
                // statement view is ready or agreed, and restarted with the real timeout after
                // permissions.
                mProgressBar.startCountDown(5000);
            }
        }

        // Nothing in this class loads an ad, schedules a timeout or leaves the screen until
        // onAgreed runs.
        AppStatementHelper.checkAndShow(this, getSupportFragmentManager(), new StatementListener() {
            @Override
            public void onViewReady() {
                if (mProgressBar != null) {
                    mProgressBar.reset();
                }

            }

            @Override
            public void onAgreed(boolean first) {
                if (mProgressBar != null) {
                    mProgressBar.reset();
                }
                onAppStatementAgreed(first);
                // Saved so later launches take the returning-user path; apply writes
                // asynchronously.
                mSharedPreferences.edit()
                        .putBoolean("sp_key_is_first_enter_app", false)
                        .apply();


                if (isUseSplashAd) {
                    // Even with zero delay this runs on the executor thread, so
                    // checkToLoadSplashAd starts off the UI thread; it may find no config yet and
                    // retry itself.
                    scheduleLoadAdDelayed(0);
                }
                // 记录开屏资源id
                SplashResIds.bgImgResId =  getBgImgResId();
                // Stored in static fields so code outside this activity can read them.
                SplashResIds.progressResId = getProgressResId();

                mIsAppStatementAgreed = true;
                // Must follow setting mIsAppStatementAgreed, which the check requires.
                checkAndRequestAdPermissions();
            }

            @Override
            public void onDisagreed() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onDismissed() {

            }
        });
    }

    private void checkAndRequestAdPermissions() {
        if (!mIsAppStatementAgreed) {
            return;
        }
        if (mHasCheckPermissions) { //只需要请求一次权限
            return;
        }
        // Set before the request starts, so a resume during the permission dialog does not start a
        // second request.
        mHasCheckPermissions = true;

        if (!isNeedRequestPermissions()) {
            requestAdPermissionsDone();
        } else {
            onCheckAdPermissions();
            mAdPermissionChecker = new PermissionRequester();
            // The callback is the only way forward in this branch; onRequestPermissionsResult
            // passes system results on to this requester.
            mAdPermissionChecker.requestPermissions(this, isFistEnter, new PermissionRequester.PermissionCallback() {
                @Override
                public void onComplete() {
                    requestAdPermissionsDone();
                }
            });
        }
    }

    /**
     * Ends the permission phase: it reports the location grant, starts the timeout and countdown,
     * and tries to show an ad that already loaded.
     */
    private void requestAdPermissionsDone() {
        String eventId;
        // One of two event ids is reported, depending on whether coarse location was granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            eventId = "9000000083";
        } else {
            eventId = "9000000084";
        }
        ApiClient.reportDotAction("", new AnalyticsEvent.Builder().withEventId(eventId).build(), null);
        LocationHelper.getInstance().requestLocation();

        onRequestAdPermissionsDone();
        // Must be set before checkToStartShowAd below, which returns early while it is false.
        mPermissionsDone = true;
        int timeOut = getSplashTimeoutPeriod();
        // Unsupported devices get delay 0, so the timeout runs at once on the UI thread. Supported
        // devices wait for the ad timeout, or for getNoAdTimeOutInterval when ads are off.
        // Example: a config timeout of 0 gives 7000 ms on a supported device with ads.
        long delay = MachineUtils.isSupportedDevice(this) ?
                isUseSplashAd ? (long) timeOut : getNoAdTimeOutInterval() : 0L;
        scheduleTimeOutDelayed(delay);

        if (isUseSplashAd) {
            if (mProgressBar != null) {
                mProgressBar.startCountDown(timeOut);
            }
        }
        ActionManager.getInstance().initSilently();

        // Covers an ad that loaded before permissions finished; if it loads later, onAdLoaded
        // calls this again.
        checkToStartShowAd();
        SensorsTracker.getInstance().setUserIMEIParam();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d("ToSdk", TAG, "onRequestPermissionsResult", requestCode);
        // The permission dialog pauses the activity; clearing the flag here lets goNext proceed if
        // it fires before onResume.
        mIsOnPaused = false;
        onRequestAdPermissionsResult(permissions, grantResults);

        if (mAdPermissionChecker != null) {
            mAdPermissionChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsOnPaused = false;
        Logger.d("ToSdk", TAG, "onResume", mNeedGoMain, mAdClicked);
        boolean firstDefer = false;
        if (mDoubleSplashLoader != null) {
            // Read before markResumed is called on the loader.
            firstDefer = mDoubleSplashLoader.isFirstSplashDeferred();
            mDoubleSplashLoader.markResumed();
        }

        // Guarded to run once, so repeated resumes only start the request the first time after
        // agreement.
        checkAndRequestAdPermissions();

        // Any of these replays a move the activity could not make in the background: a deferred
        // first splash, a goNext blocked by pause, or a return after an ad click.
        if (firstDefer || mNeedGoMain || mAdClicked) {
            mNeedGoMain = false;
            mAdClicked = false;
            goNext();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("ToSdk", TAG, "onPause");
        // While true, goNextAfterCheckThread defers instead of finishing.
        mIsOnPaused = true;
        if (mDoubleSplashLoader != null) {
            mDoubleSplashLoader.markPaused();
        }
    }

    @Override
    protected void onDestroy() {
        if (mExecutorService != null) {
            // Stops queued timeout and load tasks so none touch the destroyed activity.
            mExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Counts activities in the current task: from API 23 it reads the first app task, below that
     * the first running task, and gives 0 when none is reported.
     */
    private int getTaskActivitiesNum() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int numActivities;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            numActivities = activityManager.getAppTasks().get(0).getTaskInfo().numActivities;
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty()) {
                ActivityManager.RunningTaskInfo info = runningTasks.get(0);
                if (info != null) {
                    numActivities = info.numActivities;
                } else {
                    numActivities = 0;
                }
            } else {
                numActivities = 0;
            }
        }
        Logger.d("ToSdk", TAG, "getTaskActivitiesNum", Build.VERSION.SDK_INT, numActivities);
        return numActivities;
    }

    private void initSplashSceneId() {
        // The first-launch and returning-user cases use different ad config scene ids.
        if (isFistEnter) {
            mSplashSceneId = "159395a31551";
        } else {
            mSplashSceneId = "5d538f9ad6d1";
        }
    }

    /**
     * Set by the first timeout that finds a loaded but unshown ad; the retry one second later then
     * moves on.
     */
    private boolean mForceTimeOut;

    private int getSplashTimeoutPeriod() {
        // Example: a config of 5000 caches 5000, and a config of 0 caches 7000; later calls return
        // the cached value.
        if (mSplashTimeoutPeriod == 0) {
            mSplashTimeoutPeriod = AdConfigManager.getSplashTimeoutMillis() > 0 ?
                    AdConfigManager.getSplashTimeoutMillis() : SPLASH_AD_TIME_OUT;
        }
        Logger.d("ToSdk", TAG, "getSplashTimeoutPeriod", mSplashTimeoutPeriod);
        return mSplashTimeoutPeriod;
    }

    private void scheduleTimeOutDelayed(long delay) {
        // Guards schedule, which would throw RejectedExecutionException after shutdown.
        if (mExecutorService.isShutdown()) {
            return;
        }
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final boolean goNext;
                // No-ad mode leaves. An unloaded ad reports missing config and leaves. A loaded
                // but unshown ad gets one 1000 ms grace, and a shown ad leaves moving on to its
                // close callback. Example: with a 7000 ms timeout and an ad loaded at 6800 but
                // unshown at 7000, it leaves at 8000 if still unshown.
                if (isUseSplashAd) {
                    if (mAdLoaded) {
                        if (!mAdShown) {
                            if (mForceTimeOut) {
                                goNext = true;
                            } else {
                                goNext = false;
                                mForceTimeOut = true;
                                scheduleTimeOutDelayed(1000);
                            }
                        } else {
                            goNext = false;
                        }
                    } else {
                        checkUploadNoConfig();
                        goNext = true;
                    }
                } else {
                    goNext = true;
                }
                if (goNext) {
                    Logger.d("ToSdk", TAG, "MSG_TIME_OUT", "goNext", "isUseSplashAd", isUseSplashAd);
                    onGoNextByTimeOut();
                    goNext();
                }
            }
        };

        // The decision always runs on the UI thread; a positive delay waits on the executor first.
        if (delay <= 0) {
            runOnUiThread(r);
        } else {
            mExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(r);
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Called from requestAdPermissionsDone and from the load callbacks; it acts only once both
     * permissions and the ad result are in, so whichever arrives last does the showing.
     */
    private void checkToStartShowAd() {
        if (AdSwitches.isSplashDisabled()) {
            return;
        }

        Logger.d("ToSdk", TAG, "checkToStartShowAd mRequestLoaded", mRequestLoaded);
        // With no request yet, it starts one; the result callback comes back here.
        if (!mRequestLoaded) {
            checkToLoadSplashAd();
            return;
        }

        if (!mPermissionsDone || !isUseSplashAd) {
            return;
        }

        if (mAdLoaded && mSplashAd != null) {
            mSplashAd.show(this, mSplashContainer);

            // When the progress bar reports finished, the start image is hidden and the ad
            // container fades in from transparent over 250 ms.
            mProgressBar.setFinished(new ToSplashProgressBar.OnFinishedListener() {
                @Override
                public void onFinished() {
                    mStartPageImgIv.setVisibility(View.GONE);
                    mSplashContainer.setAlpha(0F);
                    mSplashContainer.animate().alpha(1f).setDuration(250);
                }
            });

        } else if (mAdError) {
            // On error the bar is finished without a listener and the screen moves on after 100
            // ms.
            mProgressBar.setFinished(null);
            scheduleGoNextDelayed(100);
        }
    }

    private void checkUploadNoConfig() {
        // Reports only when no config list exists for the scene; an empty list does not report.
        if (isUseSplashAd && AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId) == null) {
            AdSlot2 slot = new AdSlot2.Builder("10").setUserAgent(mSplashSceneId).setSlotId("冷启动开屏").build();
            AdManager.reportError("9000000075", slot);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed so they do not close the splash.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callable from the executor thread or from callbacks; the work always runs on the main
     * thread.
     */
    private void goNext() {
        if (ThreadUtil.isMainThread()) {
            goNextAfterCheckThread();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goNextAfterCheckThread();
                }
            });
        }
    }

    private void goNextAfterCheckThread() {
        Logger.d("ToSdk", TAG, "goNext");
        // Leaving while in the background is deferred; onResume sees mNeedGoMain and calls goNext
        // again.
        if (mIsOnPaused) {
            onBlockGoNextByPaused();
            mNeedGoMain = true; //延迟判定是否打开首页
            return;
        }
        // When the loader shows a second ad in the same container, this call ends here without
        // finishing.
        if (mDoubleSplashLoader != null && mDoubleSplashLoader.checkShowSecondSplash(this, mSplashContainer)) {
            return;
        }
        finalGoNext();
    }

    protected void finalGoNext() {
        // The flag is set before the switch check, so with splash disabled the single call is
        // spent and the activity does not finish here.
        if (mHasFinalGoNext) return;
        mHasFinalGoNext = true;

        if (AdSwitches.isSplashDisabled()) {
            return;
        }
        onFinalGoNext();
        Logger.d("ToSdk", TAG, "onGoNext", mNeedGoMain, mAdClicked);
        ActionManager.getInstance().initSilently();
        if (mExecutorService != null) {
            // Cancels any timeout or retry still queued, so none runs after the next screen opens.
            mExecutorService.shutdownNow();
        }

        // onGoNext runs before finish, so the splash leaves the back stack after starting the next
        // step.
        onGoNext();
        finish();
    }

    /**
     * The load check runs on the executor thread, not the UI thread.
     */
    private void scheduleLoadAdDelayed(long delay) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.d("ToSdk", TAG, "schedule checkToLoadSplashAd");
                checkToLoadSplashAd();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * goNext itself moves the work to the main thread.
     */
    private void scheduleGoNextDelayed(long delay) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.d("ToSdk", TAG, "schedule goNext");
                goNext();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * With no config for the scene, it reschedules every 200 ms until the list appears. It stops
     * early only when permissions are done and the config has loaded without this scene, in which
     * case the ad is skipped.
     */
    private void checkToLoadSplashAd() {
        if (!isUseSplashAd) {
            return;
        }
        if (mRequestLoaded) {
            return;
        }
        boolean canLoadAd;
        LinkedList<AdIds> ids = AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId);
        if (ids == null || ids.isEmpty()) {
            canLoadAd = false;
            // Skips only when the config has loaded and still lacks this scene; before permissions
            // finish it keeps polling.
            if (mPermissionsDone && AdConfigHelper.getInstance().isLoaded()) {
                Logger.d("ToSdk", TAG, "首次启动没有配置开屏，跳过");
                goNext();
                return;
            }
        } else {
            canLoadAd = true;
        }
        Logger.d("ToSdk", TAG, "isCanLoadAd", canLoadAd);
        if (canLoadAd) {
            loadSplashAd(mSplashSceneId);
        } else {
            scheduleLoadAdDelayed(200);
        }
    }
    private SplashAdWrap mSplashAd;
    private void loadSplashAd(final String sceneId) {
        // Reached from both the executor thread and the UI thread, so the check and set of
        // mRequestLoaded sit under the activity's lock.
        synchronized (this) {
            if (mRequestLoaded) {
                return;
            }
            mRequestLoaded = true;
            // Slot building and ad loading run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("ToSdk", TAG, "loadSplashAd", sceneId);
                    // Screen width and seven eighths of the screen height pass through setPriority
                    // and setAdType; for example, a 1920 pixel tall screen gives 1680.
                    AdSlot2.Builder builder = new AdSlot2.Builder("10")
                            .setUserAgent(sceneId)
                            .setPriority(ScreenUtils.screenWidth)
                            .setAdType(ScreenUtils.screenHeight * 7 / 8)
                            .setSlotId("闪屏-冷启动(一屏)")
                            .setExtra("冷启动")
                            .setDesc("应用冷启动");
                    AdSlot2 slot = builder.build();
                    AdSlot2 slot2 = null;
                    // A second slot is requested only for returning users; on first launch slot2
                    // stays null.
                    if (!isFistEnter) {
                        AdSlot2.Builder builder2 = new AdSlot2.Builder("10")
                                .setUserAgent("b05a96c62ad4")
                                .setPriority(ScreenUtils.screenWidth)
                                .setAdType(ScreenUtils.screenHeight * 7 / 8)
                                .setSlotId("闪屏-冷启动(二屏)")
                                .setExtra("冷启动")
                                .setDesc("应用冷启动");
                        slot2 = builder2.build();
                    }
                    mDoubleSplashLoader = new DoubleSplashLoader();
                    mDoubleSplashLoader.load(SplashActivity.this, slot, slot2, mSplashContainer,
                            new SplashCallback() {
                                @Override
                                public void onAdLoaded(SplashAdWrap splashAdWrap, AdReportInfo adReportInfo) {
                                    Logger.d("ToSdk", TAG, "onAdLoaded");
                                    // Both fields are set before checkToStartShowAd, which needs
                                    // them to show the ad.
                                    mAdLoaded = true;
                                    mSplashAd = splashAdWrap;
                                    checkToStartShowAd();
                                }

                                @Override
                                public void onAdError(AdErrorInfo error, AdReportInfo adReportInfo) {
                                    // Lets checkToStartShowAd take its error branch and leave
                                    // after 100 ms.
                                    mAdError = true;
                                    Logger.d("ToSdk", TAG, "onAdError");
                                    checkToStartShowAd();
                                }

                                @Override
                                public void onAdRequest(AdReportInfo adReportInfo) {
                                    Logger.d("ToSdk", TAG, "onAdRequest", adReportInfo);
                                }

                                @Override
                                public void onAdClose(AdReportInfo adReportInfo) {
                                    Logger.d("ToSdk", TAG, "onAdDismissed");
                                    // Once an ad is shown this is the way out, because the timeout
                                    // task does nothing after mAdShown is set.
                                    goNext();
                                }

                                @Override
                                public void onAdShow(AdReportInfo adReportInfo) {
                                    Logger.d("ToSdk", TAG, "onAdShown");
                                    mAdShown = true;
                                }

                                @Override
                                public void onAdClick(AdReportInfo adReportInfo) {
                                    Logger.d("ToSdk", TAG, "onAdClicked");
                                    // Consumed by onResume, which calls goNext when the user
                                    // returns.
                                    mAdClicked = true;
                                }
                            });
                }
            });
        }
    }

    private ToSplashContainerLayout mSplashContainer;
    private ToSplashProgressBar mProgressBar;
    private ImageView mStartPageImgIv;
    private ImageView mLogoIv;

    private void initSplashAdViews() {
        mStartPageImgIv = findViewById(R.id.iv_start_page_img);
        mSplashContainer = findViewById(R.id.splash_container);
        mProgressBar = findViewById(R.id.progress_bar);
        mLogoIv = findViewById(R.id.logo_iv);
        mLogoIv.setImageResource(getLogoResId());
        // With no background id, the start image keeps its layout visibility.
        if (getBgImgResId() != 0) {
            mStartPageImgIv.setVisibility(View.VISIBLE);
            mStartPageImgIv.setBackgroundResource(getBgImgResId());
        }
    }
 }
