/*
 * Runs the notification-cleaning screen. initData shows the clean fragment when notification
 * access is granted or a notification list otherwise, requests a native result ad and loads a
 * video ad. When cleaning completes, showCleanResult either shows the loaded ad, whose close opens
 * the result page, or opens the result page directly. The result page sets hasCleanResult, which
 * exitWithResult checks on back press or the header's back icon to open NFActivity before
 * finishing.
 */
package com.lanlevio.cleaner.v.a;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdDisplay;
import com.lanlevio.cleaner.function.ad.AdLoadListener;
import com.lanlevio.cleaner.function.ad.RewardVideoLoader;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationCleanFragment;
import com.lanlevio.cleaner.v.fragment.notification.NotificationFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;

import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;

import app.feedback.ActionManager;

import org.greenrobot.eventbus.EventBus;

public class NotificationManageActivity extends BaseActivity {


    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fl_show)
    FrameLayout mFlShow;
    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;
    @BindView(R.id.fl_result)
    FrameLayout mFlResult;
    @BindView(R.id.btn_deep_entry)
    View mBtnDeepEntry;

    /**
     * Created only by loadAds and released in onDestroy.
     */
    private RewardVideoLoader adLoader;
    /**
     * Set when the loader delivers a ready ad; while it is null, showCleanResult goes straight to
     * the result page.
     */
    private AdDisplay resultAdShower;
    /**
     * Set once the result page is shown, which makes exitWithResult open NFActivity.
     */
    private boolean hasCleanResult;
    /**
     * True once showCleanFragment saw other notifications counted by the service; nothing in this
     * class clears it.
     */
    private boolean hasPendingNotifications;

    /**
     * Builds an interaction config and a reward config, each with the scene's description as app
     * id and its id as placement, and gives both to one RewardVideoLoader.
     */
    private void loadAds() {
        AdScene interactionVideoScene = AdScene.INTERACTION_VIDEO_INTERNAL;
        AdScene rewardScene = AdScene.REWARD_VIDEO_INTERNAL;
        AdRequestConfig interactionLoadConfig = new AdRequestConfig.AdRequestConfigBuilder().setAppId(interactionVideoScene.getAdSceneDesc()).setPlacementId(interactionVideoScene.getAdSceneId()).build();
        AdRequestConfig rewardLoadConfig = new AdRequestConfig.AdRequestConfigBuilder().setAppId(rewardScene.getAdSceneDesc()).setPlacementId(rewardScene.getAdSceneId()).build();
        adLoader = RewardVideoLoader.create();
        // Closing the ad opens the result page. A loaded ad only stores its display handle;
        // showCleanResult decides later whether to use it.
        adLoader.load(this, interactionLoadConfig, rewardLoadConfig, new AdLoadListener() {
            @Override
            public void onAdShown(AdReportInfo ad) {
                ActionManager.getInstance().purchase();
            }

            @Override
            public void onAdClosed(AdReportInfo ad) {
                showResultPage();
            }

            @Override
            public void showAd(AdDisplay interactionAdShower, AdReportInfo ad) {
                resultAdShower = interactionAdShower;
            }
        });
    }


    private void postNativeResultAd() {
        // Posted without sticky, so only a subscriber registered at that moment, such as a running
        // MainActivity, prepares the NATIVE_RESULT_BACK ad.
        EventBus.getDefault().post(new AdRequest(AdScene.NATIVE_RESULT_BACK));
    }

    /**
     * Shared by the back press and the header's back icon. NFActivity opens only after a result
     * was shown, while the TextToken is posted either way before finishing.
     */
    private void exitWithResult() {
        if (hasCleanResult) {
            NFActivity.start(this);
        }
        EventBus.getDefault().post(new TextToken("ENTRY_MAIN_TOOLS_NOTIFICATION"));
        finish();
    }

    private void showResultPage() {
        // The result page reveals the deep-entry button and hides both the list and clean
        // containers, whose fragments stay in place, only invisible.
        mBtnDeepEntry.setVisibility(View.VISIBLE);
        hasCleanResult = true;
        UmengEventBuilder.create("show_notice_clean_result").report();
        mFlClean.setVisibility(View.INVISIBLE);
        mFlShow.setVisibility(View.INVISIBLE);
        // commitAllowingStateLoss lets this run from the ad-close callback even after state is
        // saved, at the cost of the transaction being dropped on restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result,
                CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.notification_clear_result_title)),
                        getString(R.string.notification_clear_result_subtitle), AdScene.NATIVE_INTERNAL,
                        "ENTRY_MAIN_TOOLS_NOTIFICATION"))
                .commitAllowingStateLoss();
        // Same token that exitWithResult posts, so leaving after a result posts it a second time.
        EventBus.getDefault().post(new TextToken("ENTRY_MAIN_TOOLS_NOTIFICATION"));
        LogUtils.info("FuncGuideDialog", "功能完成", "ENTRY_MAIN_TOOLS_NOTIFICATION");
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    /**
     * Finishes, then posts tag 272, the value that MainActivity.moveToDeepFragment acts on by
     * selecting its default tab.
     */
    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        finish();
        EventBusHelper.post(new TaggedValue<>(272));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manage;
    }

    /**
     * Used when notification access is missing; NotificationFragment is added into fl_show with
     * the result animations.
     */
    public void showNotificationList() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_show, new NotificationFragment())
                .commitAllowingStateLoss();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * With pending notifications and a delivered ad, the ad shows and its close callback opens the
     * result page. If either is missing, the result page opens immediately.
     */
    public void showCleanResult() {
        if (hasPendingNotifications && resultAdShower != null) {
            resultAdShower.show(this);
        } else {
            showResultPage();
        }
    }


    /**
     * otherNotificationCount is a static counter on the service; any value above 0 marks pending
     * notifications and so enables the ad in showCleanResult.
     */
    public void showCleanFragment() {
        if (OptNotificationService.otherNotificationCount > 0) {
            hasPendingNotifications = true;
        }

        StatisticTracker.trackElementClick(AppSaPage.NOTIFICATION_CLEAN_DETAIL, "点击立即清理");
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_clean, new NotificationCleanFragment())
                .commitAllowingStateLoss();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ScreenUtils.adjustHeaderPadding(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                exitWithResult();
            }
        });
        // The access check that MainActivity uses to start OptNotificationService also chooses
        // here between the clean flow and the list.
        if (OptNotificationService.isNotificationAccessEnabled(this)) {
            showCleanFragment();
        } else {
            showNotificationList();
        }
        // The native result ad is requested before the video ads start loading.
        postNativeResultAd();
        loadAds();
        StatisticTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_DETAIL);
    }


}
