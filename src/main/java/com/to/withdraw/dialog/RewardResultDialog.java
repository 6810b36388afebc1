/*
 * Shows the result of a cash reward claim: the amount just earned, the current balance and how far
 * the balance is from 100, over a rotating list of tips and a native ad area. The caller sets the
 * amount and the new-user flag, then calls show(); onCreate reads both to fill the texts and to
 * choose which analytics event ids to report. The ad is requested once on creation; if it closes,
 * the content is re-centred and another ad is prepared with the same config. Leaving the window
 * stops the button animation and destroys any rendered ad.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.ViewUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;
import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAd2;
import continue_.strictfp_.for_.nativead.NativeAdListener;
import app.ad.config.AdConfigManager;
import app.dialog.BaseDialog;
import app.sdk.userinfo.UserInfoManager;
import screencapture.TextListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RewardResultDialog extends BaseDialog implements View.OnClickListener {

    private float rewardAmount;
    private boolean isNewUser;
    private View btnEarnMore;
    private ViewGroup adContainer;
    /**
     * Set only once an ad has rendered, so onDetachedFromWindow destroys only an ad that was
     * actually shown.
     */
    private NativeAd2 adView;

    public RewardResultDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Asks for up to 4 ads. The loaded view is added to the container at full width and its own
     * height, and the rendered ad is kept for cleanup. An error leaves the layout unchanged.
     */
    private void loadAdView() {
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId("YOUR_AD_PLACEMENT_ID")
                .setAppId("信息流-现金红包-结果")
                .setAdCount(4)
                .build();
        AdManagerFacade.getInstance().showAdWithCallback(getActivity(), adRequestConfig, new NativeAdListener() {
            @Override
            public void onAdLoaded(View view) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                adContainer.addView(view, params);
            }

            @Override
            public void onAdRendered(NativeAd2 nativeAd2, AdReportInfo adReportInfo, boolean fromCache) {
                adView = nativeAd2;
                nativeAd2.show(getActivity());
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
            }

            @Override
            public void onAdClosed() {
                // Without the ad area, center the content vertically
                View view = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Clearing the bottom margin and the ABOVE anchor (rule value 0 removes it) before
                // adding CENTER_VERTICAL stops the content from staying pinned above the empty ad
                // slot.
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(layoutParams);
                // Preloads another ad with the same config once this one has closed.
                AdManagerFacade.getInstance().prepareAd(getActivity(), adRequestConfig);
            }

            @Override
            public void onAdClicked(View view) {
            }
        });
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Both buttons only dismiss; the earn-more event id depends on isNewUser. iv_bg is registered
     * but has no branch, so taps on it are consumed without action.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_earn_more) {
            String eventId = isNewUser ? "1000000029" : "1000000030";
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId(eventId)
                    .build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
            dismiss();
        } else if (viewID == R.id.close_iv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvIncreaseCash = findViewById(R.id.tv_increase_cash);
        // Two decimals with Locale.US, so 0.5 shows as "0.50" on every device locale.
        tvIncreaseCash.setText(getContext().getString(R.string.to_wd_plus_x_rmb, String.format(Locale.US, "%.2f", rewardAmount)));

        TextView tvBalance = findViewById(R.id.tv_balance);
        tvBalance.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", UserInfoManager.getInstance().getMultiplier())));

        TextView tvEarnMoreAvailable = findViewById(R.id.tv_earn_more_available);
        float balance = UserInfoManager.getInstance().getMultiplier();
        // For example, a balance of 37.5 shows 62.50 still to earn. At 100 or above the line is
        // made INVISIBLE rather than GONE, so the layout keeps its space.
        if (balance < 100.F) {
            tvEarnMoreAvailable.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", 100.F - balance)));
        } else {
            tvEarnMoreAvailable.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> tips;
        // Without a config or carousel text, three built-in tips are used; otherwise the text is
        // split on '|', so "a|b|c" gives three tips. The '|' is escaped because split takes a
        // regex.
        if (AdConfigManager.getWithdrawConfig() == null || TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardCarouselText)) {
            tips = new ArrayList<>();
            tips.add(getContext().getString(R.string.to_wd_tips_1));
            tips.add(getContext().getString(R.string.to_wd_tips_2));
            tips.add(getContext().getString(R.string.to_wd_tips_3));
        } else {
            tips = Arrays.asList(AdConfigManager.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        }
        carouselView.setAdapter(new TextListAdapter(tips));
        carouselView.startFlipping();

        findViewById(R.id.close_iv).setOnClickListener(this);
        btnEarnMore = findViewById(R.id.btn_earn_more);
        btnEarnMore.setOnClickListener(this);
        ViewUtils.startPulseAnimation(btnEarnMore);
        findViewById(R.id.iv_bg).setOnClickListener(this);

        adContainer = findViewById(R.id.fl_ad_container);
        loadAdView();

        String eventId = isNewUser ? "1000000027" : "1000000028";
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId(eventId)
                .build();
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (btnEarnMore != null) {
            btnEarnMore.clearAnimation();
        }
        if (adView != null) {
            adView.onDestroy();
        }
    }

    @Override
    protected int width() {
        return -1;
    }

    @Override
    protected int height() {
        return -1;
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_reward_result;
    }

    /**
     * Setters run before show() because onCreate reads the amount and the new-user flag when the
     * dialog is first shown.
     */
    public static void showRewardResult(Activity activity, float inComeCash, boolean isNewUser) {
        RewardResultDialog dialog = new RewardResultDialog(activity);
        dialog.setRewardAmount(inComeCash);
        dialog.setNewUser(isNewUser);
        dialog.show();
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }
}
