/*
 * Runs a full-screen red-packet dialog that awards cash either straight away or after the user
 * watches a rewarded video. In onCreate, WithdrawManager.canWithdrawByRule picks the mode. With
 * ads on, showRewardAd loads a video whose onResult stores the presenter, and a receive tap, a
 * login broadcast or the stay dialog's confirm goes through tryReceiveReward to show it. Earning
 * the reward, or receiving directly, calls requestReward, whose server answer updates
 * UserInfoManager, shows RewardResultDialog and dismisses. Ad and award events are forwarded to
 * the static ToWithdrawManager.cashRewardCallback, which clearCallback, the close paths and the
 * back key set to null.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ad.config.AdConfigManager;
import app.common.base.ActivityStack;
import app.dialog.BaseDialog;
import app.sdk.userinfo.UserInfoManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SpHelper;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo2;
import com.to.tosdk.R;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.finance.DefaultTaskListener;
import continue_.strictfp_.finance.ToWithdrawManager;
import sdk.core.finance.manager.WithdrawManager;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;
import withdraw.ui.WxLoginActivity;

/**
 * Also acts as the RewardStayDialog listener: the close icon opens that dialog, whose cancel and
 * confirm come back here.
 */
public class WithdrawRewardReceiveDialog extends BaseDialog
        implements View.OnClickListener, RewardStayDialog.RewardStayDialogListener {
    /**
     * Sent to the server as a string by awardRedPacket; maxReward only fills the headline text.
     */
    private float rewardAmount;
    private int maxReward;
    private int taskId = -1;
    private View btnReceive;
    /**
     * Set once in onCreate; true selects the video path, false makes a receive tap request the
     * award directly.
     */
    private boolean isRewardAdEnabled;
    /**
     * Presenter from onResult; retryPendingReceive shows it at most once, guarded by receiving.
     */
    private RewardVideoPresenter pendingCallback;
    /**
     * requestFinished and rewarded are the two conditions clearCallback waits for: the award
     * request has answered, and the video was closed.
     */
    private boolean requestFinished;
    private boolean rewarded;
    /**
     * True once the video has been shown; after that a receive tap only retries a request that
     * failed for lack of network.
     */
    private boolean receiving;
    private boolean requesting;
    /**
     * Failure text held back in ad mode so onAdClosed toasts it after the video.
     */
    private String errorMessage;
    /**
     * Set when requestReward finds no network; it keeps the dialog open after the video and lets a
     * later receive tap retry.
     */
    private boolean networkError;
    private BroadcastReceiver loginReceiver;
    /**
     * True once onResult has delivered a loaded video; until then a receive tap in ad mode just
     * toasts that the ad is not ready.
     */
    private boolean wantsReceive;
    private boolean closeOnNotReady;

    public WithdrawRewardReceiveDialog(@NonNull Context context, float rewardAmount, int maxReward, int taskId) {
        super(context);
        this.rewardAmount = rewardAmount;
        this.maxReward = maxReward;
        this.taskId = taskId;
    }

    /**
     * Preloads a feed ad through prepareAd; called at creation and again whenever the rewarded
     * video is shown.
     */
    private void reportExposure() {
        AdRequestConfig rewardAdRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId("YOUR_FEED_AD_PLACEMENT_ID")
                .setAppId("信息流-现金红包-挽留")
                .build();
        AdManagerFacade.getInstance().prepareAd(getActivity(), rewardAdRequestConfig);
    }

    /**
     * Single entry for receive taps, login broadcasts and stay-dialog confirms. The red-packet
     * interval check can veto all of them. After that, ad mode chooses between a direct request,
     * showing or retrying the loaded video, and a not-ready toast.
     */
    private void tryReceiveReward() {
        if (!WithdrawManager.checkRedPacketInterval(getActivity())) {
            return;
        }
        if (!isRewardAdEnabled) {
            requestReward();
        } else {
            if (wantsReceive) {
                retryPendingReceive();
            } else {
                if (closeOnNotReady) {
                    dismiss();
                }
                ToastUtils.show(R.string.to_wd_ad_not_ready);
            }
        }
    }

    private void requestReward() {
        // Both onRewarded and onVideoComplete call this, and requesting is never reset, so at most one
        // award request goes out per dialog.
        if (requesting) {
            return;
        }
        // With no network the request is not sent and requesting stays false, so a later call can
        // still go out; networkError records why.
        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            networkError = true;
            return;
        }
        requesting = true;
        networkError = false;
        // The user id, the amount as a string and the task id form the award request; both
        // callbacks end by dismissing, so the dialog closes on any server answer.
        ApiClient.awardRedPacket(UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                String.valueOf(rewardAmount), taskId, new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int httpCode, String data) {
                        // A null parse skips all state updates, yet the flags, clearCallback and
                        // dismiss below still run.
                        UserInfo2 userInfo = UserInfo2.fromJson(data);
                        if (userInfo != null) {
                            float currentRedpacket = DeviceUtils.toFloatOrZero(userInfo.getCurrentRedpacket());
                            // The left red-packet amount is stored as UserInfoManager's
                            // multiplier, and onProgress later receives it together with the new
                            // current amount.
                            UserInfoManager.getInstance().setMultiplier(DeviceUtils.toFloatOrZero(userInfo.getLeftRedpacket()));
                            if (WithdrawManager.config != null) {
                                WithdrawManager.config.setCurrentRedPacketSeq(userInfo.getCurrentRedPacketSeq());
                            }
                            SpHelper.getInstance("sp_name_withdraw")
                                    .putLong("sp_key_last_red_packet_time", System.currentTimeMillis());
                            // The result dialog needs a live activity; when it is finishing, the
                            // award is still recorded but no result is shown.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                RewardResultDialog.showRewardResult(getActivity(), currentRedpacket, false);
                            }
                            DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                            if (cash != null) {
                                cash.onProgress(UserInfoManager.getInstance().getMultiplier(), currentRedpacket);
                            }
                        }

                        // requestFinished is set before clearCallback so the check there can pass;
                        // in ad mode the callback survives until the video is also closed.
                        requestFinished = true;
                        clearCallback();

                        dismiss();
                    }

                    @Override
                    public void onFailure3(int code, String message) {
                        // Without ads the error toasts at once; with ads it is kept for
                        // onAdClosed, which toasts it after the video.
                        if (!isRewardAdEnabled) {
                            ToastUtils.show(message);
                        } else {
                            errorMessage = message;
                        }
                        DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                        if (cash != null) {
                            cash.onFailure(message);
                        }

                        requestFinished = true;
                        clearCallback();

                        dismiss();
                    }
                });
    }

    /**
     * Works in two steps. First, if the video was already shown but requestReward found no
     * network, it checks again and either toasts or resends. Then it shows the stored video if
     * none has been shown yet. Example: the video plays, onRewarded finds no network and
     * onAdClosed keeps the dialog open; the next receive tap with network restored reaches
     * requestReward, whose success dismisses.
     */
    private void retryPendingReceive() {
        if (receiving && networkError) {
            if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
                ToastUtils.show(R.string.to_wd_network_error);
                return;
            }
            requestReward();
        }
        if (wantsReceive && pendingCallback != null && !receiving) {
            receiving = true;
            pendingCallback.show(getActivity());
        }
    }

    /**
     * Clears the static callback only when the award request has answered and, in ad mode, the
     * video has also been closed, so whichever comes last does the clearing. Example: the server
     * answers mid-video, this returns early, and the later call from onAdClosed clears it.
     */
    private void clearCallback() {
        if (!requestFinished || (!rewarded && isRewardAdEnabled)) {
            return;
        }
        Logger.d("CashReward", "set ToCashRewardCallback null");
        ToWithdrawManager.cashRewardCallback = null;
    }

    /**
     * Loads the rewarded video and relays each listener event to cashRewardCallback, read afresh
     * each time because clearCallback or a close path may have set it to null.
     */
    private void showRewardAd() {
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId("YOUR_REWARD_AD_PLACEMENT_ID")
                .setAppId("红包激励")
                .build();
        AdManagerFacade.getInstance().loadAdWithListener(getActivity(), adRequestConfig, new RewardListenerAdapter() {
            @Override
            public void onPlayClicked(AdReportInfo adInfo) {
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdClick(adInfo);
                }
            }

            @Override
            public void onAdClosed(AdReportInfo adInfo) {
                // rewarded marks the video as closed, which is what clearCallback waits for in ad
                // mode.
                rewarded = true;
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdShow(adInfo);
                }

                // After a network failure the dialog stays up so the user can tap receive and
                // retry; otherwise any stored server error is toasted and the dialog closes.
                if (networkError) {
                    ToastUtils.show(R.string.to_wd_network_error);
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(errorMessage);
                    }
                    dismiss();
                }

                clearCallback();

                // Loads the next video with the same config once this one is closed.
                AdManagerFacade.getInstance().loadAd(getActivity(), adRequestConfig);
            }

            @Override
            public void onVideoPlayStart(AdReportInfo adInfo) {
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdClose(adInfo);
                }
            }

            @Override
            public void onRewarded(AdReportInfo adInfo) {
                // Starts the award request as soon as the reward is earned; the later call in
                // onVideoComplete is dropped by the requesting guard.
                requestReward();
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdLoadSuccess(adInfo);
                }
            }

            @Override
            public void onResult(RewardVideoPresenter callback, AdReportInfo adInfo, boolean fromCache) {
                wantsReceive = true;
                pendingCallback = callback;
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onRewardVerify(callback, adInfo, fromCache);
                }
            }

            @Override
            public void onVideoComplete(AdReportInfo adInfo) {
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdComplete(adInfo);
                }
                requestReward();
            }

            @Override
            public void onAdShown(AdReportInfo item) {
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdLoad(item);
                }
                // Each time the video is shown, the feed ad is prepared again.
                reportExposure();
            }

            @Override
            public void onError(AdErrorInfo error, AdReportInfo adInfo) {
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdShowError(error, adInfo);
                }
            }

            @Override
            public void onPlayFailed(AdReportInfo info, AdErrorInfo error) {
                DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                if (cash != null) {
                    cash.onAdError(info, error);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Close does not dismiss. It opens the stay dialog with this as listener, which then
            // calls onCancel or onConfirm.
            RewardStayDialog.show(getActivity(), this);
            AnalyticsEvent analyticsEvent = new AnalyticsEvent.Builder().withEventId("1000000024").build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), analyticsEvent, null);
        } else if (id == R.id.btn_receive) {
            // A user whose profile is not complete is sent to WxLoginActivity, and the receiver
            // registered in onCreate retries the receive after the "action_wx_login" broadcast.
            // The early return tracks the click itself, because it skips the tracking call at the
            // end.
            if (!UserInfoManager.getInstance().isComplete()) {
                ToastUtils.show(R.string.to_wd_toast_login);
                WxLoginActivity.start(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            tryReceiveReward();
            AnalyticsEvent analyticsEvent = new AnalyticsEvent.Builder().withEventId("1000000023").build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), analyticsEvent, null);
        } else if (id == R.id.rl_root) {
            dismiss();
            DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
            if (cash != null) {
                cash.onAdDismiss(null);
                ToWithdrawManager.cashRewardCallback = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key listener returns false, so the back key keeps its normal handling; on key down
        // it only reports the dismissal and clears the callback.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
                    if (cash != null) {
                        cash.onAdDismiss(null);
                        ToWithdrawManager.cashRewardCallback = null;
                    }
                }
                return false;
            }
        });
        // The mode must be set before showRewardAd and before any tap, since tryReceiveReward and
        // the failure path read it.
        isRewardAdEnabled = WithdrawManager.canWithdrawByRule();
        if (isRewardAdEnabled) {
            showRewardAd();
        }
        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg has its own listener but matches no branch in onClick, so taps on it are only
        // tracked and do not reach rl_root's dismissal.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        btnReceive = findViewById(R.id.btn_receive);
        btnReceive.setOnClickListener(this);
        ViewUtils.startPulseAnimation(btnReceive);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        Drawable icon = DeviceUtils.getAppIcon(getContext());
        // Bitmap icons get 5dp rounded corners; other drawable types are shown as they are.
        if (icon instanceof BitmapDrawable) {
            ivIcon.setImageBitmap(ImageLoader.toRoundCorner(((BitmapDrawable) icon).getBitmap(), ScreenUtils.dpToPx(5.0F)));
        } else {
            ivIcon.setImageDrawable(icon);
        }
        TextView tvAppName = findViewById(R.id.tv_app_name);
        // The tips text is replaced only when the withdraw config exists and its cashRewardTips is
        // non-empty.
        if (AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardTips)) {
            TextView tvTips = findViewById(R.id.tv_tips);
            tvTips.setText(AdConfigManager.getWithdrawConfig().cashRewardTips);
        }
        tvAppName.setText(DeviceUtils.getAppName(getContext()));
        TextView tvRedPacket = findViewById(R.id.tv_max_reward);
        // The max-reward string is formatted with maxReward and then parsed as HTML.
        tvRedPacket.setText(Html.fromHtml(getContext().getString(R.string.to_wd_max_reward, maxReward)));
        findViewById(R.id.iv_close).setOnClickListener(this);

        // After a login the receive is retried without another tap; the receiver is removed in
        // onDetachedFromWindow.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tryReceiveReward();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver,
                new IntentFilter("action_wx_login"));

        // Preloads the feed ad as soon as the dialog is created.
        reportExposure();

        AnalyticsEvent analyticsEvent = new AnalyticsEvent.Builder().withEventId("1000000019").build();
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), analyticsEvent, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the login receiver and stops the pulse animation started on btnReceive in
        // onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (btnReceive != null) {
            btnReceive.clearAnimation();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_reward_receive;
    }

    @Override
    protected int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int height() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * The stay dialog's cancel closes for good, like a tap on the root, and clears the callback.
     */
    @Override
    public void onCancel() {
        dismiss();
        DefaultTaskListener cash = ToWithdrawManager.cashRewardCallback;
        if (cash != null) {
            cash.onAdDismiss(null);
            ToWithdrawManager.cashRewardCallback = null;
        }
    }

    /**
     * The stay dialog's confirm replays a tap on receive, so the login check, tryReceiveReward and
     * the analytics report all run.
     */
    @Override
    public void onConfirm() {
        findViewById(R.id.btn_receive).performClick();
    }

    /**
     * Builds and shows the dialog in one call, with the activity as its context.
     */
    public static void show(Activity activity, float rewardAmount, int maxReward, int taskId) {
        WithdrawRewardReceiveDialog dialog = new WithdrawRewardReceiveDialog(activity, rewardAmount, maxReward, taskId);
        dialog.show();
    }
}
