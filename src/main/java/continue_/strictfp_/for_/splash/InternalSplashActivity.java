/*
 * Splash screen flow built on BaseSplashActivity. onCreate inflates the layout, sets up the
 * optional background image and countdown bar, and schedules a timeout message. The first onResume
 * builds ad slots from the subclass's ids and starts a DoubleSplashLoader with this activity as
 * its callback. A loaded ad is shown in the container; a close, an error, or a timeout with no ad
 * shown all lead to goNext. goNext waits while paused, lets the loader show the second ad once,
 * and otherwise clears pending messages and finishes.
 */
package continue_.strictfp_.for_.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import app.ad.config.AdConfigManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.ad.splash.SplashAdWrap;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.common.WeakHandler;
import com.to.tosdk.R;
import com.to.tosdk.SdkCallback;

public abstract class InternalSplashActivity extends BaseSplashActivity
        implements WeakHandler.MessageCallback, SplashCallback, SdkCallback {

    private static final String TAG = "InternalSplashAdActivity";

    private static final int MSG_GO_NEXT = 1;
    private static final int MSG_TIME_OUT = 3;

    private static final int DEFAULT_SPLASH_TIMEOUT_MS = 7000;

    private DoubleSplashLoader loader;
    /**
     * Delivers MSG_GO_NEXT and MSG_TIME_OUT to onMessage.
     */
    private final WeakHandler handler = new WeakHandler(this);
    private boolean loadStarted;
    private int splashTimeoutPeriod;

    private ImageView startImage;
    private ToSplashProgressBar progressBar;
    /**
     * Set by an ad click; onResume treats it as a reason to continue, so returning from a clicked
     * ad moves on.
     */
    public boolean userClicked = false;
    /**
     * Set when goNext runs while paused; onResume replays goNext once.
     */
    private boolean goNextPending = false;
    private boolean isPaused = false;
    private ToSplashContainerLayout containerLayout;

    /**
     * Also returned by isAdShown for the base class's home/recents report, and once true it stops
     * the timeout from moving on.
     */
    public boolean adShown = false;

    private int getSplashTimeoutPeriod() {
        // Cached on first use so the progress bar and the timeout message share one period. A
        // configured value of 0 or less (unset: -1) falls back to 7000 ms.
        if (splashTimeoutPeriod == 0) {
            splashTimeoutPeriod = AdConfigManager.getSplashTimeoutMillis() > 0 ?
                    AdConfigManager.getSplashTimeoutMillis() : DEFAULT_SPLASH_TIMEOUT_MS;
        }
        return splashTimeoutPeriod;
    }

    private void setupViews() {
        startImage = findViewById(R.id.iv_start_page_img);
        progressBar = findViewById(R.id.progress_bar);
        containerLayout = findViewById(R.id.splash_container);
        // A resource id of 0, or a subclass returning false from isCustomSplashEnabled, skips the
        // background image and the countdown.
        if (SplashResIds.bgImgResId != 0 && isCustomSplashEnabled()) {
            startImage.setBackgroundResource(SplashResIds.bgImgResId);
            startImage.setVisibility(View.VISIBLE);
        }
        if (SplashResIds.progressResId != 0 && isCustomSplashEnabled()) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this,
                    SplashResIds.progressResId));
            progressBar.startCountDown(getSplashTimeoutPeriod());
        }
    }

    private void loadSplashAd() {
        Logger.log(TAG, "loadSplashAd");
        // The first slot gets the full screen height; its id and scene tag come from the subclass.
        AdSlot2 firstAdSlot = new AdSlot2.Builder("10")
                .setUserAgent(getFirstAdSlotId())
                .setPriority(ScreenUtils.screenWidth)
                .setAdType(ScreenUtils.screenHeight)
                .setSlotId(getSceneTag())
                .build();
        AdSlot2 secondAdSlot = null;
        // Built only for a non-empty second slot id, and given 7/8 of the screen height, e.g. 1920
        // becomes 1680.
        if (!TextUtils.isEmpty(getSecondAdSlotId())) {
            secondAdSlot = new AdSlot2.Builder("10")
                    .setUserAgent(getSecondAdSlotId())
                    .setPriority(ScreenUtils.screenWidth)
                    .setAdType(ScreenUtils.screenHeight * 7 / 8)
                    .setSlotId(getSecondSceneTag())
                    .build();
        }
        // A fresh loader each time; onResume's loadStarted guard means this runs once per
        // activity.
        loader = new DoubleSplashLoader();
        loader.load(this, firstAdSlot, secondAdSlot, containerLayout, this);
    }

    // ================== 广告生命周期回调 ==================

    @Override
    public void onAdRequest(AdReportInfo info) {
    }

    @Override
    public void onAdLoaded(SplashAdWrap ad, AdReportInfo info) {
        // Forwarded first-ad loads are shown at once; the second ad never arrives here because the
        // loader only stores it.
        ad.show(this, containerLayout);
    }

    @Override
    public void onAdError(AdErrorInfo error, AdReportInfo info) {
        // Posted rather than called directly, so goNext runs later from onMessage.
        Message message = new Message();
        message.what = MSG_GO_NEXT;
        handler.sendMessage(message);
    }

    @Override
    public void onAdClick(AdReportInfo info) {
        userClicked = true;
    }

    @Override
    public void onAdShow(AdReportInfo info) {
        adShown = true;
        // The start image is hidden once the countdown bar reports finished; this listener is
        // installed only after an ad shows.
        progressBar.setFinished(new ToSplashProgressBar.OnFinishedListener() {
            @Override
            public void onFinished() {
                startImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onAdClose(AdReportInfo info) {
        // Reached for the first ad when no second ad is shown, and for the second ad when it
        // closes.
        goNext();
    }

    /**
     * The pause check comes first so nothing finishes in the background, and the second-ad check
     * comes before finish so the activity stays open for it. removeCallbacksAndMessages(null)
     * drops the pending timeout so it cannot call goNext after finish.
     */
    protected void goNext() {
        Logger.log(TAG, "goNext", "isPaused", isPaused);
        if (isPaused) {
            goNextPending = true;
            return;
        }
        if (loader != null) {
            boolean showResult = loader.checkShowSecondSplash(this, containerLayout);
            Logger.log(TAG, "goNext", "showResult", showResult);
            if (showResult) {
                return;
            }
        }
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected boolean isAdShown() {
        return adShown;
    }

    // ================== 生命周期方法 ==================

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to precede setContentView, and both run before the base
        // onCreate hides the system bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_base_inter_splash);
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "onCreate");
        setupViews();
        // 超时兜底逻辑
        Message message = new Message();
        message.what = MSG_TIME_OUT;
        // The timeout counts from onCreate, not from the ad request made in onResume; with the
        // 7000 ms default, a screen with no ad shown by then moves on.
        handler.sendMessageDelayed(message, getSplashTimeoutPeriod());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home key events so they do not close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on pause; ad dismissals arriving now are deferred.
        isPaused = true;
        Logger.log(TAG, "onPause");
        if (loader != null) {
            loader.markPaused();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        Logger.log(TAG, "onResume");
        boolean deferred = false;
        if (loader != null) {
            // Read before markResumed, which clears it.
            deferred = loader.isFirstSplashDeferred();
            loader.markResumed();
        }
        // Loading waits for the first resume, so the ad request starts with the activity in the
        // foreground.
        if (!loadStarted) {
            loadStarted = true;
            loadSplashAd();
        }
        // Any one of three reasons continues the flow once: a close the loader deferred, a goNext
        // that arrived while paused, or a return after an ad click. The flags are cleared before
        // goNext so they do not fire again.
        if (deferred || goNextPending || userClicked) {
            goNextPending = false;
            userClicked = false;
            goNext();
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_GO_NEXT:
                Logger.log(TAG, "MSG_GO_NEXT", "goNext");
                goNext();
                break;
            case MSG_TIME_OUT:
                // 广告已展示时不做超时跳转
                if (!adShown) {
                    Logger.log(TAG, "MSG_TIME_OUT", "goNext");
                    goNext();
                }
                break;
        }
    }

    /**
     * The scene tags and slot ids feed loadSplashAd; a null or empty second slot id turns off the
     * second ad.
     */
    protected abstract String getSceneTag();

    protected abstract String getSecondSceneTag();

    protected abstract String getFirstAdSlotId();

    protected abstract String getSecondAdSlotId();

    protected abstract boolean isCustomSplashEnabled();
}
