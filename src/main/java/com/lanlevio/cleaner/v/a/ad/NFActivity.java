/*
 * Shows a full-screen native ad for the NATIVE_RESULT_BACK scene and closes when the ad fails or
 * is closed. Both static starters open it with a slide-in, and startWithFlag also stores a source
 * value in the intent. Both ad callbacks and the default back press end in finish. finish releases
 * the controller, posts an AdRequest for the same scene on the default EventBus, and may open
 * MainActivity before the screen closes.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.strictfp_.for_.nativead.NativeAdListener;

/**
 * 全屏原生广告
 */
public class NFActivity extends BaseActivity {

    /**
     * One scene for both the request in loadAd and the AdRequest posted in finish.
     */
    private static final AdScene AD_SCENE = AdScene.NATIVE_RESULT_BACK;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    /**
     * Set only in onAdRendered, so each user checks for null before calling it.
     */
    private NativeAd2 adController;

    private void loadAd() {
        AdRequestConfig adRequestConfig = new AdRequestConfig
                .AdRequestConfigBuilder()
                .setPlacementId(AD_SCENE.getAdSceneId())
                .setAppId(AD_SCENE.getAdSceneDesc())
                .setSize(DisplayUtils.screenWidth, 0)
                .setAdCount(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.full_native_bg_color))
                .build();
        AdManagerFacade.getInstance().showAdWithCallback(this, adRequestConfig, new NativeAdListener() {
            @Override
            public void onAdLoaded(View view) {
                // Removing old children first keeps at most one ad view in the container.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(view);
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                // With no ad to show, the screen closes at once and finish still runs its
                // follow-up steps.
                finish();
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdRendered(NativeAd2 iNFeedController, AdReportInfo adReportInfo, boolean fromCache) {
                adController = iNFeedController;
                // The controller is stored before show, so lifecycle calls reach it from the
                // moment it is displayed.
                iNFeedController.show(NFActivity.this);
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        if (adController != null) {
            adController.onDestroy();
        }
        // Posted on each finish, carrying this scene, to subscribers of the default EventBus.
        EventBus.getDefault().post(new AdRequest(AD_SCENE));
        // 从有效来源进入且主页未打开时, 打开主页
        if (SplashFrom.isValidSource(SplashFrom.getSplashFrom(getIntent())) &&
                !MainDetailNavigator.getInstance().isActivityAlive() &&
                !AMM.isH(this)) {
            // MainActivity is started only when the intent holds a valid source, no main detail
            // activity is alive and AMM.isH is false.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        // super.finish runs last, after the main screen has already been started.
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Ignores back while the ad is ready; otherwise the default handling finishes the activity
        // through the override above.
        if (adController != null && adController.isReady()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            // Also reached after finish has already called onDestroy on the same controller.
            adController.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adController != null) {
            adController.onResume();
        }
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, NFActivity.class));
        context.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }

    public static void startWithFlag(Activity context, int from) {
        Intent intent = new Intent(context, NFActivity.class);
        // The stored source is read back in finish through SplashFrom.getSplashFrom when deciding
        // whether to open MainActivity.
        SplashFrom.putSplashFrom(intent, from);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_ad_with_fullscreen;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.goto__9(this, mFlAdContainer);
        loadAd();
    }

}
