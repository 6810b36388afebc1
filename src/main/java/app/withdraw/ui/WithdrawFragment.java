/*
 * Shows a withdrawal screen where the user picks an amount from one of two lists, a coin list and
 * a check-in list, and then requests the withdrawal. Selection is shared state: the two click
 * listeners keep at most one of selectedCoinIndex and selectedCheckInIndex set, and
 * getSelectedBean, refreshConditionDesc and the withdraw path all read it. onViewCreated binds the
 * views, starts an async activity-data fetch and preloads a reward video. onWithdrawClicked runs a
 * chain of gating checks. It then either withdraws at once or shows a confirm dialog whose reward
 * video, once rewarded, triggers the withdrawal. The protected hooks return fixed defaults and are
 * the points a subclass changes to enable the task and condition checks.
 */
package app.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.TextFormatUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserActivity;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.recycler.BaseRecyclerAdapter;
import com.to.base.ui.widget.recycler.ItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw.dialog.CashNotEnoughDialogFragment;
import com.to.withdraw.dialog.CheckInNotEnoughDialog;
import com.to.withdraw.dialog.LevelNotEnoughDialogFragment;
import com.to.withdraw.dialog.ToAlertDialogFragment;
import com.to.withdraw.dialog.WithdrawErrorDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog;
import com.to.withdraw.dialog.WithdrawRewardTipsDialog;
import com.to.withdraw.widget.ProgressView;

import continue_.strictfp_.ad.AdErrorInfo;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;
import continue_.strictfp_.for_.reward.RewardVideoPresenter;
import app.common.base.ActivityStack;
import app.ad.config.AdConfigManager;
import app.ad.config.WithdrawTextConfig;
import app.sdk.userinfo.UserInfoManager;
import app.webview.WebViewActivity;
import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.WithdrawTaskBase;
import withdraw.ui.TrackedFragment;
import withdraw.ui.WxLoginActivity;
import sdk.core.finance.manager.WithdrawWidgetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the check-in, go-play, withdraw-now and rules views. The protected hook
 * methods decide which gating dialogs and condition panels appear.
 */
public class WithdrawFragment extends TrackedFragment implements View.OnClickListener {
    protected RecyclerView coinRecycler;
    protected RecyclerView checkInRecycler;
    protected TextView checkInDays;
    protected ImageView checkInButton;
    protected TextView checkInStatus;
    protected TextView checkInGoal;
    protected TextView descTitle;
    protected TextView descDetail;
    protected TextView goPlayButton;
    protected TextView coinsText;
    protected RelativeLayout contentLayout;
    protected LinearLayout checkInDescLayout;
    protected ImageView arrowIcon;
    protected RelativeLayout conditionDescLayout;
    protected TextView targetCondition;
    protected TextView currentCondition;
    protected ProgressView progressView;
    protected ImageView wdNowButton;
    /**
     * Compared by reference in refreshConditionDesc. When set, only this exact bean may show the
     * level-condition panel, and any other selected bean hides it.
     */
    protected WithdrawConfigBean lastConditionBean;
    protected BaseRecyclerAdapter<WithdrawConfigBean> coinAdapter;
    protected BaseRecyclerAdapter<WithdrawConfigBean> checkInAdapter;

    private boolean withdrawConfirmed;

    /**
     * Reward video presenter handed over by onResult. It stays null until a load succeeds, and
     * while it is null, confirming shows a waiting toast instead of the video.
     */
    private RewardVideoPresenter pendingWithdraw;

    /**
     * Set when the reward ad fails to load, so confirming requests it again.
     */
    private boolean rewardLoadFailed;

    /**
     * Filled asynchronously by fetchWithdrawConfig and null until that response arrives. The
     * active-day branch of refreshConditionDesc hides the panel while it is null.
     */
    protected UserActivity withdrawInfo;

    /**
     * Same reference check as lastConditionBean, but used for the active-day condition branch.
     */
    protected WithdrawConfigBean lastActiveBean;


    /**
     * No-op until onResult has stored a presenter. Called both from onResult, when the user
     * confirmed first, and from the confirm dialog, when the ad loaded first.
     */
    private void startPendingWithdraw() {
        if (pendingWithdraw != null) {
            pendingWithdraw.show(getActivity());
        }
    }

    private void hideCheckInDesc() {
        arrowIcon.setVisibility(View.GONE);
        checkInDescLayout.setVisibility(View.GONE);
    }

    /**
     * Both a ready session and a non-empty pending extra are required, because the extra is used
     * as the placement id. Without them no ad is requested and pendingWithdraw stays null.
     */
    private void showRewardVideo() {
        if (!ToWithdrawManager.isSessionReady() || TextUtils.isEmpty(ToWithdrawManager.getPendingExtra())) {
            return;
        }
        // The placement comes from the withdraw manager at request time, and the app id field is
        // set to a fixed label string.
        AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(ToWithdrawManager.getPendingExtra())
                .setAppId("激励视频-每日提现")
                .build();
        // Only onRewarded, onResult and onError change state. The other callbacks are deliberately
        // empty.
        AdManagerFacade.getInstance().loadAdWithListener(getActivity(), adRequestConfig, new RewardListenerAdapter() {
            @Override
            public void onStart(AdReportInfo adReportInfo) {
            }

            @Override
            public void onRewarded(AdReportInfo adReportInfo) {
                // The withdrawal request is sent only after the reward is granted, so closing the
                // video early never reaches withdraw.
                withdraw();
            }

            @Override
            public void onAdShown(AdReportInfo adReportInfo) {
            }

            @Override
            public void onPlayFailed(AdReportInfo adReportInfo, AdErrorInfo adErrorInfo) {
            }

            @Override
            public void onResult(RewardVideoPresenter rewardVideo, AdReportInfo adReportInfo, boolean fromCache) {
                // The presenter is kept whether or not it came from the cache. It is shown at once only if the
                // user has already confirmed. Otherwise showWithdrawConfirm shows it later.
                pendingWithdraw = rewardVideo;
                // Covers the case where the user confirmed before the load finished. If the load
                // finishes first, onConfirm shows the presenter instead.
                if (withdrawConfirmed) {
                    startPendingWithdraw();
                }
            }

            @Override
            public void onAdClosed(AdReportInfo ad) {

            }

            @Override
            public void onVideoPlayStart(AdReportInfo ad) {

            }

            @Override
            public void onVideoComplete(AdReportInfo ad) {

            }

            @Override
            public void onPlayClicked(AdReportInfo ad) {
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo, AdReportInfo adReportInfo) {
                // Lets the next confirm press start one new load. onConfirm clears the flag before
                // retrying, so each failure allows one retry.
                rewardLoadFailed = true;
            }
        });
    }

    /**
     * Base default is false. With it, refreshConditionDesc always hides the condition panel and
     * onWithdrawClicked stops at the cash-not-enough dialog, unless a subclass overrides it.
     */
    protected boolean isTaskEnabled() {
        return false;
    }

    /**
     * Does nothing silently when there is no withdraw text config or its rules URL is empty.
     */
    private void openRules() {
        WithdrawTextConfig textConfig = AdConfigManager.getWithdrawConfig();
        if (null == textConfig) {
            return;
        }
        String url = textConfig.withdrawRulesUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        WebViewActivity.start(getActivity(), url, getString(R.string.to_wd_rules));
    }

    private void fetchWithdrawConfig() {
        // Requests the user's active value for the current app id. Failures are ignored and leave
        // withdrawInfo as it was.
        ApiClient.loadUserActiveValue(UserInfoManager.getInstance().getAppId(), new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                // The response can arrive after the fragment has left its activity, and in that
                // case the result is dropped.
                if (isDetached()) {
                    return;
                }
                withdrawInfo = UserActivity.parse(response);
            }

            @Override
            public void onFailure3(int code, String response) {

            }
        });
    }

    /**
     * Selecting a coin amount deselects any check-in amount, so getSelectedBean sees only one
     * choice.
     */
    class CoinListener implements ItemClickListener<WithdrawConfigBean> {
        @Override
        public void onItemClick(int position, WithdrawConfigBean value) {
            // Both the old and the new row are redrawn so their selected state updates. The index
            // only changes when the adapter exists.
            if (selectedCoinIndex != position) {
                if (null != coinAdapter) {
                    if (selectedCoinIndex != -1) {
                        coinAdapter.notifyItemChanged(selectedCoinIndex);
                    }
                    selectedCoinIndex = position;
                    coinAdapter.notifyItemChanged(position);
                }
            }

            if (null != checkInAdapter) {
                if (selectedCheckInIndex != -1) {
                    // The index is cleared before notifying, so the rebind sees the row as
                    // unselected. The copy keeps which row to redraw.
                    int checkInIndex = selectedCheckInIndex;
                    selectedCheckInIndex = -1;
                    checkInAdapter.notifyItemChanged(checkInIndex);
                    hideCheckInDesc();
                }
            }

            // Re-evaluated after every selection change, because the condition panel depends on
            // the selected bean.
            refreshConditionDesc();
        }
    }

    /**
     * Mirror of CoinListener. It also shows the check-in description bubble and reports the chosen
     * income.
     */
    class CheckInListener implements ItemClickListener<WithdrawConfigBean> {
        @Override
        public void onItemClick(int position, WithdrawConfigBean value) {
            if (selectedCheckInIndex != position) {
                if (null != checkInAdapter) {
                    if (selectedCheckInIndex != -1) {
                        checkInAdapter.notifyItemChanged(selectedCheckInIndex);
                    }
                    selectedCheckInIndex = position;
                    checkInAdapter.notifyItemChanged(selectedCheckInIndex);
                    // Must run after selectedCheckInIndex is updated, because updateCheckInDesc
                    // positions the arrow from that field rather than from its argument.
                    updateCheckInDesc(selectedCheckInIndex);
                    if (value != null) {
                        // The analytics event carries the chosen income as its extra and is only
                        // sent when the item value is non-null.
                        AnalyticsEvent event = new AnalyticsEvent.Builder().withEventId("1000000034")
                                .withExtra1(value.getIncome())
                                .build();

                        ApiClient.reportDotAction(
                                UserInfoManager.getInstance().getAppId(),
                                event, null);
                    }
                }
            }

            // 清空选择钱的index
            if (null != coinAdapter) {
                if (selectedCoinIndex != -1) {
                    int coinIndex = selectedCoinIndex;
                    selectedCoinIndex = -1;
                    coinAdapter.notifyItemChanged(coinIndex);
                }
            }

            // Runs even when the same check-in row is tapped again, so the panel stays in sync.
            refreshConditionDesc();
        }
    }

    protected List<WithdrawConfigBean> coinList = new ArrayList<>();
    /**
     * -1 means no selection. Each list's index resets to -1 whenever the other list is tapped.
     */
    protected int selectedCoinIndex = -1;
    protected ItemClickListener<WithdrawConfigBean> coinListener = new CoinListener();
    protected List<WithdrawConfigBean> checkInList = new ArrayList<>();
    protected int selectedCheckInIndex = -1;
    protected ItemClickListener<WithdrawConfigBean> checkInListener = new CheckInListener();

    /**
     * Shows the description bubble under the selected check-in row and shifts its arrow to the
     * row's column in a three-per-row layout. With a recycler width of 900, index 0 gives
     * (0+1)%3=1 and an offset of -300, index 1 gives 2 and an offset of 0, and index 2 gives 0 and
     * keeps +300.
     */
    private void updateCheckInDesc(int position) {
        if (null == checkInList || null == checkInList.get(position)) {
            return;
        }
        if (null == checkInRecycler) {
            return;
        }
        WithdrawConfigBean data = checkInList.get(position);
        int arrowOffset = checkInRecycler.getWidth() / 3;
        switch ((selectedCheckInIndex + 1) % 3) {
            case 1:
                arrowOffset = -arrowOffset;
                break;
            case 2:
                arrowOffset = 0;
                break;
            case 0:
            default:
                break;
        }
        arrowIcon.setTranslationX(arrowOffset);
        arrowIcon.setVisibility(View.VISIBLE);
        // The title uses the bean's income. The detail string is built from the withdraw day and
        // the income and rendered as HTML.
        descTitle.setText(getString(R.string.to_wd_check_in_title, data.getIncome()));
        descDetail.setText(TextFormatUtils.fromHtmlCompat(
                getString(R.string.to_wd_check_in_detail, data.getWithdrawDay(), data.getIncome())));
        checkInDescLayout.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the duration of the container's layout-change animation to 250 ms, which covers the
        // panels that appear and hide.
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        contentLayout.getLayoutTransition().setDuration(250);

        coinsText = (TextView) view.findViewById(R.id.tv_wd_coins);
        // Shows the coin text that the withdraw manager holds when the view is built. It is not
        // refreshed later in this class.
        String coins = ToWithdrawManager.getCoinText();
        coinsText.setText(getString(R.string.to_wd_coins, coins));

        coinRecycler = (RecyclerView) view.findViewById(R.id.rv_coins);
        checkInRecycler = (RecyclerView) view.findViewById(R.id.rv_check_in);
        checkInDays = (TextView) view.findViewById(R.id.tv_check_in_days);
        checkInButton = (ImageView) view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);
        checkInStatus = (TextView) view.findViewById(R.id.tv_check_in_status);
        checkInGoal = (TextView) view.findViewById(R.id.tv_check_in_goal);
        checkInDescLayout = (LinearLayout) view.findViewById(R.id.ll_check_in_desc);
        descTitle = (TextView) view.findViewById(R.id.tv_desc_title);
        descDetail = (TextView) view.findViewById(R.id.tv_desc_detail);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        conditionDescLayout = (RelativeLayout) view.findViewById(R.id.rl_condition_desc);
        targetCondition = (TextView) view.findViewById(R.id.tv_target_condition);
        currentCondition = (TextView) view.findViewById(R.id.tv_current_condition);
        goPlayButton = (TextView) view.findViewById(R.id.btn_go_play_game);
        goPlayButton.setOnClickListener(this);

        progressView = (ProgressView) view.findViewById(R.id.progress_view);
        wdNowButton = (ImageView) view.findViewById(R.id.btn_wd_now);
        wdNowButton.setOnClickListener(this);

        View ruleText = view.findViewById(R.id.tv_rules);
        ruleText.setOnClickListener(this);
        // Both start here so the activity data and the reward video are, ideally, ready before the
        // user reaches the confirm dialog.
        fetchWithdrawConfig();
        showRewardVideo();
    }

    @Override
    public void onClick(View v) {
        // Debounced taps are dropped for every button, including the rules link.
        if (DeviceUtils.isDebounced()) {
            return;
        }

        if (v.getId() == R.id.btn_wd_now) {
            onWithdrawClicked();
        } else if (v.getId() == R.id.btn_check_in) {
            // Broadcasts the exit action locally, then notifies the registered withdraw callback,
            // if any, before reporting the tap.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            WithdrawTaskBase callback = ToWithdrawManager.withdrawCallback;
            if (callback != null) {
                callback.onExit();
            }
            AnalyticsEvent event = new AnalyticsEvent.Builder().withEventId("1000000036").build();
            ApiClient.reportDotAction(
                    UserInfoManager.getInstance().getAppId(),
                    event, null);
        } else if (v.getId() == R.id.btn_go_play_game) {
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            AnalyticsEvent event = new AnalyticsEvent.Builder().withEventId("1000000039").build();
            ApiClient.reportDotAction(
                    UserInfoManager.getInstance().getAppId(),
                    event, null);
        } else if (v.getId() == R.id.tv_rules){
            openRules();
        }
    }

    /**
     * Chooses what the condition panel shows from the selected bean's condition type. Type 1 shows
     * the level progress and type 2 shows the active-day progress, and every other type, or no
     * selection, hides it.
     */
    protected void refreshConditionDesc() {
        WithdrawConfigBean data = getSelectedBean();
        if (null == data || !isTaskEnabled()) {
            conditionDescLayout.setVisibility(View.GONE);
            return;
        }

        switch (data.getConditionType()) {
            case 1:
                // A negative pending type, or a level condition that is already met, needs no
                // progress display.
                int currentLevel = ToWithdrawManager.getPendingType();
                if (currentLevel < 0 || isLevelConditionMet()) {
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }

                if (lastConditionBean != null && data != lastConditionBean) {
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }

                int targetLevel = data.getUserLevel();
                // Configured format strings take priority over the built-in resources. Both the
                // configured and the resource form receive the current level then the target
                // level.
                String current = AdConfigManager.getWithdrawConfig() != null
                        && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().currentLevelText)
                        ? String.format(AdConfigManager.getWithdrawConfig().currentLevelText, currentLevel, targetLevel)
                        : getString(R.string.to_wd_current_level, currentLevel, targetLevel);
                String goPlay = AdConfigManager.getWithdrawConfig() != null
                        && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().goPlayGameText)
                        ? AdConfigManager.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
                String target = AdConfigManager.getWithdrawConfig() != null
                        && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().targetLevelText)
                        ? String.format(AdConfigManager.getWithdrawConfig().targetLevelText, targetLevel)
                        : getString(R.string.to_wd_level_target, targetLevel);
                targetCondition.setText(target);
                currentCondition.setText(current);
                goPlayButton.setText(goPlay);
                // Fills the progress bar with current over target. For example, level 3 of 5 gives
                // 0.6.
                progressView.setCurrentPercent((float) currentLevel / targetLevel);
                conditionDescLayout.setVisibility(View.VISIBLE);

                // Reported each time the level panel is actually shown.
                AnalyticsEvent event1 = new AnalyticsEvent.Builder().withEventId("1000000040")
                        .build();

                ApiClient.reportDotAction(
                        UserInfoManager.getInstance().getAppId(),
                        event1, null);
                break;
            case 2:
                // Hidden while the activity data has not loaded or while the check-in hook reports
                // it available.
                if (null == withdrawInfo || isCheckInAvailable()) {
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }
                if (lastActiveBean != null && data != lastActiveBean) {
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }

                int currentActiveLevel = withdrawInfo.getActiveDayCount();
                int targetActiveLevel = data.getCtActiveDay();

                // The configured format receives the server activity value as its second argument,
                // while the resource fallback receives the target day count.
                String currentActiveDay = AdConfigManager.getWithdrawConfig() != null &&
                        !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().currentActiveText)
                        ? String.format(AdConfigManager.getWithdrawConfig().currentActiveText, currentActiveLevel,
                        withdrawInfo.getValue())
                        : getString(R.string.to_wd_current_active, currentActiveLevel, targetActiveLevel);
                String goPlayGame = AdConfigManager.getWithdrawConfig() != null &&
                        !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().goPlayGameText)
                        ? AdConfigManager.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
                String targetActiveDate = AdConfigManager.getWithdrawConfig() != null &&
                        !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().targetActiveText)
                        ? String.format(AdConfigManager.getWithdrawConfig().targetActiveText, targetActiveLevel)
                        : getString(R.string.to_wd_active_target, targetActiveLevel);
                targetCondition.setText(targetActiveDate);
                currentCondition.setText(currentActiveDay);
                goPlayButton.setText(goPlayGame);
                // For example, 2 active days against a target of 7 fills about 0.286 of the bar.
                progressView.setCurrentPercent((float) currentActiveLevel / targetActiveLevel);
                conditionDescLayout.setVisibility(View.VISIBLE);

                AnalyticsEvent event2 = new AnalyticsEvent.Builder().withEventId("1000000040")
                        .build();

                ApiClient.reportDotAction(
                        UserInfoManager.getInstance().getAppId(),
                        event2, null);
                break;
            default:
                conditionDescLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks the coin list first. Because the listeners clear one index when the other is set, at
     * most one of these branches normally applies.
     */
    protected WithdrawConfigBean getSelectedBean() {
        if (null != coinList && selectedCoinIndex != -1) {
            return coinList.get(selectedCoinIndex);
        }
        if (null != checkInList && selectedCheckInIndex != -1) {
            return checkInList.get(selectedCheckInIndex);
        }
        return null;
    }

    /**
     * Condition hook defaults used by onWithdrawClicked and refreshConditionDesc. In the base
     * class every check passes.
     */
    protected boolean isPeriodValid() {
        return true;
    }

    protected boolean isLevelConditionMet() {
        return true;
    }

    protected boolean isCheckInAvailable() {
        return true;
    }

    /**
     * Called after a successful withdrawal, directly for type 3 beans or after the request
     * succeeds. The base class does nothing here.
     */
    protected void onWithdrawSuccess() {

    }

    protected void onDataRefreshed() {

    }

    /**
     * When true, the withdrawal is routed through the reward-video confirm dialog instead of being
     * sent at once.
     */
    private boolean isApplyTypeLimited(WithdrawConfigBean bean) {
        return ToWithdrawManager.isSessionReady() && bean.isUserApplyTypeLimit();
    }

    private void showWithdrawConfirm() {
        WithdrawRewardTipsDialog.show(getFragmentManager(), new ToAlertDialogFragment.AlertCallback() {
            @Override
            public void onConfirm() {
                // The flag is set before checking the presenter, so a presenter that arrives later
                // through onResult is shown automatically.
                withdrawConfirmed = true;
                if (pendingWithdraw != null) {
                    startPendingWithdraw();
                } else {
                    ToastUtils.showToast("准备中，请稍候...");
                    // Only a recorded load failure triggers a new request. A load that is still in
                    // flight is simply waited on.
                    if (rewardLoadFailed) {
                        rewardLoadFailed = false;
                        showRewardVideo();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns true only when scene three is active and the widget is not yet added. In that case
     * it also asks the widget manager to add the widget with scene "3", and the caller then stops
     * the withdrawal.
     */
    private boolean checkBindAccount() {
        boolean flag = false;
        if (!WithdrawWidgetManager.getInstance().isSceneThreeActive()) {
            return flag;
        }
        if (WithdrawWidgetManager.getInstance().isWidgetAdded()) {
            return false;
        } else {
            flag = true;
            WithdrawWidgetManager.getInstance().addWidget(requireContext(), "3");
        }
        return flag;
    }

    /**
     * Type 3 beans finish through onWithdrawSuccess without a server call. Others send the income,
     * app id and bean id, and a failure shows the error dialog with the server code, the response
     * and the captured bean.
     */
    private void withdraw() {
        final WithdrawConfigBean selected = getSelectedBean();
        if (3 == selected.getTypeValue()) {
            onWithdrawSuccess();
        } else {
            ApiClient.loadCpaConfig(
                    String.valueOf(selected.getIncome()),
                    UserInfoManager.getInstance().getAppId(),
                    selected.getId(),
                    new ResponseListener<String>() {
                        @Override
                        public void onSuccess2(int code, String response) {
                            onWithdrawSuccess();
                        }

                        @Override
                        public void onFailure3(int code, String response) {
                            WithdrawErrorDialog.show(getFragmentManager(), code, response, selected);
                        }
                    });
        }
    }

    /**
     * Runs the gates in a fixed order: report the tap, then widget binding, network, selection,
     * task enabled, period, level, check-in and login. Each failing gate shows its own toast or
     * dialog and stops. Only then is the withdrawal sent directly or through the reward confirm.
     */
    public void onWithdrawClicked() {
        AnalyticsEvent event = new AnalyticsEvent.Builder().withEventId("1000000005").build();

        ApiClient.reportDotAction(
                UserInfoManager.getInstance().getAppId(),
                event, null);

        // Short-circuit order matters: checkBindAccount, and its widget add request, only runs on
        // devices where pinning is supported.
        if (WithdrawWidgetManager.getInstance().isPinSupported(requireContext()) && checkBindAccount()) {
            ToastUtils.showToast("请先点击\"添加\"，再进行提现！");
            return;
        }

        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }

        final WithdrawConfigBean bean = getSelectedBean();
        if (null == bean) {
            ToastUtils.showToast("请选择要提现的金额");
            return;
        }

        if (!isTaskEnabled()) {
            CashNotEnoughDialogFragment.show(getFragmentManager(), 0);
            return;
        }

        if (!isPeriodValid()) {
            CheckInNotEnoughDialog.show(getFragmentManager(), bean.getWithdrawDay(), bean.getIncome());
            return;
        }
        if (!isLevelConditionMet()) {
            LevelNotEnoughDialogFragment.showDialog(getFragmentManager());
            return;
        }
        if (!isCheckInAvailable()) {
            WithdrawNotEnoughDialog.showDialog(getFragmentManager());
            return;
        }

        // An incomplete user profile opens the login activity, and the user must tap withdraw
        // again afterwards.
        if (!UserInfoManager.getInstance().isComplete()) {
            ToastUtils.showToast(R.string.to_wd_toast_login);
            WxLoginActivity.start(getActivity());
            return;
        }

        if (isApplyTypeLimited(bean)) {
            showWithdrawConfirm();
        } else {
            withdraw();
        }

    }
}
