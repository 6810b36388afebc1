/*
 * Shows a full-screen red-packet card that pays out a cash red packet, either directly or after a
 * rewarded video ad. onCreate calls canWithdrawByRule to decide whether an ad is needed and starts
 * loading one if so. A tap on the open button goes through onOpenClicked: without an ad it
 * requests the award at once, and with an ad it plays the video, whose rewarded and complete
 * callbacks request the award. requestReward posts awardCost, updates the shared user info, shows
 * the opened card and reports to WithdrawManager.pageListener. The boolean fields track progress
 * so that the award is requested once and ToWithdrawManager.cashRewardCallback is cleared only
 * after both the request and the ad have finished.
 */
package withdraw.sdk.page.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.to.base.network2.ApiClient;
import com.to.base.network2.UserInfo2;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.R;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;
import app.common.base.ActivityStack;
import app.dialog.BaseDialog;
import app.sdk.userinfo.UserInfoManager;
import continue_.strictfp_.finance.ToWithdrawManager;
import withdraw.page.WithdrawManager;

/**
 * Size, layout and animation come from the BaseDialog hooks below; the listener handles the close,
 * continue, background and open taps.
 */
public class RedPacketCardDialog extends BaseDialog implements View.OnClickListener
{
    /**
     * Set when requestReward finds no network and cleared when a request is sent; openCard retries
     * on it and onAdClosed shows the network toast for it.
     */
    private boolean networkError;
    /**
     * Set once the ad has been shown, so the ad is never played twice and a later tap counts only
     * as a retry of the award request.
     */
    private boolean rewardRequested;
    /**
     * Set when the ad closes; it is one of the two conditions clearCallback waits for.
     */
    private boolean rewardFinished;
    /**
     * Set after the award request ends, whether it succeeded or failed.
     */
    private boolean requestDone;
    private boolean requesting;
    /**
     * Set only when loadAd's onResult delivers a presenter; a load error leaves it false.
     */
    private boolean adLoaded;
    /**
     * Fixed once in onCreate; when false the card opens without an ad and a failed award is
     * toasted at once instead of waiting for the ad to close.
     */
    private boolean adAvailable;
    private RewardVideoPresenter rewardAd;
    /**
     * Holds the award failure message while an ad is playing, so onAdClosed can toast it once the
     * ad is gone.
     */
    private String errorMsg;
    private ImageView ivCard;
    private ImageView ivOpen;
    private TextView btnContinue;
    private TextView tvCardResult;
    private TextView tvAvailable;

    public RedPacketCardDialog(@NonNull Context context)
    {
        super(context);
    }


    @Override
    protected int layoutId()
    {
        return R.layout.to_dialog_withdraw2_card;
    }

    @Override
    protected int width()
    {
        // -1 is the value of MATCH_PARENT; together with the full screen height the dialog covers
        // the screen.
        return -1;
    }

    @Override
    protected int height()
    {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int windowAnimations()
    {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * The views are bound in onCreate when the dialog is first shown, not here.
     */
    public static void launch(Activity activity)
    {
        RedPacketCardDialog dialog = new RedPacketCardDialog(activity);
        dialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        // Each of these closes the dialog and fires onReady once, then nulls the listener so the
        // back key cannot fire it a second time.
        if(R.id.rl_root == id || R.id.btn_continue_earn == id || R.id.iv_close == id)
        {
            dismiss();
            if(WithdrawManager.pageListener != null)
            {
                WithdrawManager.pageListener.onReady();
                WithdrawManager.pageListener = null;
            }
        }
        else if(R.id.iv_open == v.getId())
        {
            onOpenClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onOpenClicked()
    {
        // A false interval check ends the tap here with nothing else done.
        if(!sdk.core.finance.manager.WithdrawManager.checkRedPacketInterval(getActivity()))
        {
            return;
        }
        // Without a reward ad the card is opened right away
        if(!adAvailable)
        {
            requestReward();
            return;
        }
        // A tap before the ad has loaded, or after a load error, only shows a toast; a later tap
        // checks again.
        if(adLoaded)
        {
            openCard();
        }
        else
        {
            ToastUtils.showToast(R.string.to_wd_ad_not_ready);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The back key only notifies the listener; returning false leaves the key to its normal
        // dialog handling.
        setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event)
            {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if(WithdrawManager.pageListener != null)
                    {
                        WithdrawManager.pageListener.onReady();
                        WithdrawManager.pageListener = null;
                    }
                }
                return false;
            }
        });
        // The ad load starts before any views are bound, so that it can finish while the user
        // reads the card.
        adAvailable = sdk.core.finance.manager.WithdrawManager.canWithdrawByRule();
        if(adAvailable)
        {
            loadAd();
        }
        ivCard = (ImageView) findViewById(R.id.iv_card);
        tvCardResult = (TextView) findViewById(R.id.tv_card_result);
        tvAvailable = (TextView) findViewById(R.id.tv_wd_available);
        ivOpen = (ImageView) findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);
        ViewUtils.startPulseAnimation(ivOpen);
        btnContinue = (TextView) findViewById(R.id.btn_continue_earn);
        btnContinue.setOnClickListener(this);
        ImageView ivAppIcon = (ImageView) findViewById(R.id.iv_app_icon);
        Drawable drawable = DeviceUtils.getAppIcon(getContext());
        // Only a BitmapDrawable can be given the 12dp rounded corners; any other kind of icon
        // drawable is shown as it is.
        if(drawable instanceof BitmapDrawable)
        {
            ivAppIcon.setImageBitmap(
                    ImageLoader.toRoundCorner(((BitmapDrawable) drawable).getBitmap(),ScreenUtils.dpToPx(12f)));
        }
        else
        {
            ivAppIcon.setImageDrawable(drawable);
        }
        ((TextView) findViewById(R.id.tv_app_name))
                .setText(getContext().getString(R.string.to_wd2_card_reward_tips,DeviceUtils.getAppName(getContext())));
        ((TextView) findViewById(R.id.tv_card_balance)).setText(getContext()
                .getString(R.string.to_wd_x_rmb,String.valueOf(UserInfoManager.getInstance().getScore())));
        ((TextView) findViewById(R.id.tv_red_packet_balance)).setText(getContext()
                .getString(R.string.to_wd_x_rmb,String.valueOf(UserInfoManager.getInstance().getRewardMoney())));
        findViewById(R.id.iv_close).setOnClickListener(this);
        // The background has a listener that matches no branch in onClick, so taps on the card are
        // consumed and tracked but do not fall through to the root, which would dismiss.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.rl_root).setOnClickListener(this);
    }

    private void openCard()
    {
        // Retry the award request if it failed earlier for lack of network
        if(rewardRequested && networkError)
        {
            if(!MachineUtils.isNetworkConnected(ActivityStack.getApplication()))
            {
                ToastUtils.showToast(R.string.to_wd_network_error);
                return;
            }
            requestReward();
        }
        // After a retry, rewardRequested is already true, so this returns and the ad is not
        // replayed. Example: the ad plays, onRewarded finds no network and sets networkError, and
        // the ad closes with the network toast; the user turns on the network and taps open, and
        // only requestReward runs.
        if(!adLoaded || rewardAd == null || rewardRequested)
        {
            return;
        }
        // The flag is set before show so that a quick second tap cannot start the ad again.
        rewardRequested = true;
        rewardAd.show(getActivity());
    }

    private void requestReward()
    {
        // requesting is never cleared, so each dialog sends at most one award request even though
        // onRewarded and onVideoComplete both call here. A missing network returns before the flag is
        // set and leaves networkError for openCard to retry.
        if(requesting)
        {
            return;
        }
        // With no network nothing is sent and no toast is shown here; in the ad flow, onAdClosed
        // shows the network toast.
        if(!MachineUtils.isNetworkConnected(ActivityStack.getApplication()))
        {
            networkError = true;
            return;
        }

        requesting = true;
        networkError = false;
        ApiClient.awardCost(UserInfoManager.getInstance().getAppId(),new ResponseListener<String>()
        {
            @Override
            public void onSuccess2(int i,String responseInfo)
            {
                // If parsing yields null, nothing is updated and the card stays closed, yet
                // requestDone is still set and requesting stays true, so no further request is
                // made.
                UserInfo2 bean = UserInfo2.fromJson(responseInfo);
                if(bean != null)
                {
                    UserInfoManager.getInstance().updateUserInfo(bean);
                    float rewardAmount = DeviceUtils.toFloatOrZero(bean.getCurrentRedpacket());
                    RedPacketConfig config = sdk.core.finance.manager.WithdrawManager.config;
                    if(config != null)
                    {
                        config.setCurrentRedPacketSeq(bean.getCurrentRedPacketSeq());
                    }
                    // Records the time of this successful award in the withdraw preferences.
                    SpHelper.getInstance("sp_name_withdraw").putLong("sp_key_last_red_packet_time",
                            System.currentTimeMillis());
                    // The views are changed only while the dialog still has an activity; the user
                    // info, the config and the listener are updated either way.
                    if(getActivity() != null)
                    {
                        ivOpen.clearAnimation();
                        ivOpen.setVisibility(View.INVISIBLE);
                        tvAvailable.setVisibility(View.INVISIBLE);
                        ivCard.setImageResource(R.drawable.to_img_wd2_hongbao_popup_card_opened);
                        tvCardResult.setText(getActivity().getString(R.string.to_wd2_x_rmb_card,bean.getCurrentRedpacket()));
                        tvCardResult.setVisibility(View.VISIBLE);
                        btnContinue.setVisibility(View.VISIBLE);
                    }
                    if(WithdrawManager.pageListener != null)
                    {
                        // The listener receives the updated score and the red-packet amount parsed
                        // from the response.
                        WithdrawManager.pageListener.onProgress((float) UserInfoManager.getInstance().getScore(),
                                rewardAmount);
                    }
                }
                requestDone = true;
                clearCallback();
                // Sent after every success response, even when the body did not parse.
                LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onFailure3(int i,String errorMessage)
            {
                // With an ad the error is shown once the ad is done
                if(!adAvailable)
                {
                    ToastUtils.showToast(errorMessage);
                }
                else
                {
                    errorMsg = errorMessage;
                }
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onFailure(errorMessage);
                }

                // Any failure closes the dialog; in the ad flow the stored message is toasted
                // later by onAdClosed.
                requestDone = true;
                clearCallback();
                dismiss();
            }
        });
    }

    // Drops the global cash reward callback once the award request and the ad, if any, are finished
    private void clearCallback()
    {
        // Example: with an ad, if the request ends first, rewardFinished is still false and the
        // callback is kept until onAdClosed calls here again; without an ad it is cleared as soon
        // as the request ends.
        if(requestDone && (rewardFinished || !adAvailable))
        {
            Logger.debug("CashReward","set ToCashRewardCallback null");
            ToWithdrawManager.cashRewardCallback = null;
        }
    }

    private void loadAd()
    {
        AdRequestConfig config = new AdRequestConfig.AdRequestConfigBuilder().setPlacementId("YOUR_AD_PLACEMENT_ID")
                .setAppId("红包激励").build();
        // When pageListener is set, every callback below forwards to it, under method names that
        // differ from the callback names.
        AdManagerFacade.getInstance().loadAdWithListener(getActivity(),config,new RewardListenerAdapter()
        {
            @Override
            public void onResult(RewardVideoPresenter presenter,AdReportInfo adInfo,boolean fromCache)
            {
                // onOpenClicked calls openCard only once this is true and the presenter is stored.
                adLoaded = true;
                rewardAd = presenter;
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onCompleted(presenter,adInfo,fromCache);
                }
            }

            @Override
            public void onAdClosed(AdReportInfo adInfo)
            {
                // Setting this when the ad closes is what lets clearCallback release the callback
                // once the award request is also done.
                rewardFinished = true;
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onStart(adInfo);
                }

                if(networkError)
                {
                    ToastUtils.showToast(R.string.to_wd_network_error);
                }
                else if(!TextUtils.isEmpty(errorMsg))
                {
                    ToastUtils.showToast(errorMsg);
                }
                clearCallback();
                // Requests another ad with the same config once this one has closed.
                AdManagerFacade.getInstance().loadAd(getActivity(),config);
            }

            @Override
            public void onError(AdErrorInfo errorInfo,AdReportInfo adInfo)
            {
                // adLoaded stays false after this, so open taps show the not-ready toast.
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onSwap(errorInfo,adInfo);
                }
            }

            @Override
            public void onVideoPlayStart(AdReportInfo adInfo)
            {
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onCardClick(adInfo);
                }
            }

            @Override
            public void onRewarded(AdReportInfo adInfo)
            {
                // Both onRewarded and onVideoComplete request the award, and the requesting flag keeps
                // this to one call.
                requestReward();
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onBalanceClick(adInfo);
                }
            }

            @Override
            public void onAdShown(AdReportInfo adInfo)
            {
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onFinalStep(adInfo);
                }
            }

            @Override
            public void onVideoComplete(AdReportInfo adInfo)
            {
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onRecordClick(adInfo);
                }
                // The listener is notified before the award request here, the reverse of the order
                // in onRewarded.
                requestReward();
            }

            @Override
            public void onPlayClicked(AdReportInfo adInfo)
            {
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onRedPacketClick(adInfo);
                }
            }

            @Override
            public void onPlayFailed(AdReportInfo adInfo,AdErrorInfo errorInfo)
            {
                if(WithdrawManager.pageListener != null)
                {
                    WithdrawManager.pageListener.onPairAction(adInfo,errorInfo);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // ivOpen is null if onCreate never ran; clearing it stops the pulse animation started
        // there.
        if(ivOpen != null)
        {
            ivOpen.clearAnimation();
        }
    }
}
