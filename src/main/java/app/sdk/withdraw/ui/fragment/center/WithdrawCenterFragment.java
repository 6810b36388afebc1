/*
 * Shows a withdraw screen with two three-column grids of withdraw options and the user's
 * consecutive check-in progress. One grid holds coin-priced options and the other holds check-in
 * tiers. onViewCreated binds adapters to the lists and selection indices inherited from
 * WithdrawFragment, shows cached check-in state, then requests both config lists from the server.
 * It also listens for a local "action_wx_login" broadcast that reloads the coin options. The
 * overridden condition hooks judge the currently selected option, and onWithdrawSuccess submits
 * the application, deducts coins locally and reloads user info so the UI and callbacks reflect the
 * result.
 */
package app.sdk.withdraw.ui.fragment.center;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.ActivityStack;
import app.sdk.userinfo.UserInfoManager;
import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.WithdrawTaskBase;
import withdraw.ui.WithdrawApplyDoneActivity;
import app.withdraw.ui.WithdrawFragment;
import sdk.core.finance.manager.WithdrawWidgetManager;

import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ToastUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo;
import com.to.base.network2.UserInfo2;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.recycler.BaseRecyclerAdapter;
import com.to.base.ui.widget.recycler.BaseViewHolder;
import com.to.base.ui.widget.recycler.ClickFilterAdapter;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawErrorDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawCenterFragment extends WithdrawFragment {

    /**
     * Receiver for "action_wx_login". It is held in a field so registerWxLoginReceiver can drop
     * any previous instance and onDestroy can unregister it.
     */
    private BroadcastReceiver wxLoginReceiver;

    /**
     * Rebuilds the check-in section from cached user info and the first two entries of
     * checkInList, which loadWithdrawConfigs sorts by ascending withdrawDay. With no user info or
     * red packet info, nothing is touched. With fewer than two tiers, only the day count, status
     * and button are updated and the goal text keeps its previous value.
     */
    private void refreshCheckInState() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getRedPacketInfo() == null) {
            return;
        }
        UserInfo2 userInfo2 = userInfo.getRedPacketInfo();
        boolean isCheckedToday = userInfo2.getIsTodayCheckin() == 1; //0-今日未检查  1-今日已检查
        int continuousCheckinDays = userInfo2.getContinuousCheckinDays();
        checkInDays.setText(String.valueOf(continuousCheckinDays));
        checkInStatus.setText(isCheckedToday ? getString(R.string.to_wd_already_check_in_days, continuousCheckinDays)
                : getString(R.string.to_wd_today_not_check_in));
        checkInStatus.setTextColor(isCheckedToday ? 0xFF333333 : 0xFFFF7819);
        checkInButton.setBackgroundResource(isCheckedToday ? R.drawable.to_btn_wd_check_already
                : R.drawable.to_btn_wd_check_now);
        // The button gets the fragment itself as its click listener only while today is unchecked.
        // Once checked in, the listener is cleared so further taps do nothing.
        checkInButton.setOnClickListener(isCheckedToday ? null : this);

        // The view tag works as a one-time flag, so the "not checked in" analytics event is
        // reported once per button instance rather than on every refresh.
        if (!isCheckedToday && checkInButton.getTag() == null) {
            checkInButton.setTag(1);
            AnalyticsEvent event = new AnalyticsEvent.Builder().withEventId("1000000035").build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        }

        if (checkInList == null || checkInList.size() < 2) {
            return;
        }
        WithdrawConfigBean configBean = checkInList.get(0);
        WithdrawConfigBean configBean1 = checkInList.get(1);
        if (configBean == null || configBean1 == null) {
            return;
        }
        int coins = UserInfoManager.getInstance().getCoins();
        String cardCoinText = ToWithdrawManager.getCoinText();
        String checkInGoalTxt ;
        // Example: first tier at 3 days and second at 7, with 1 consecutive day. The text reports
        // 2 days to the first income and 6 days to the second.
        if (continuousCheckinDays < configBean.getWithdrawDay()) {//未达到第一阶提现条件
            checkInGoalTxt = getString(R.string.to_wd_check_in_goal_1,
                    configBean.getWithdrawDay() - continuousCheckinDays,
                    configBean.getIncome(),
                    configBean1.getWithdrawDay() - continuousCheckinDays,
                    configBean1.getIncome());
        } else if (continuousCheckinDays >= configBean.getWithdrawDay()
                && continuousCheckinDays < configBean1.getWithdrawDay()) {//达到第一阶段提现条件
            // Gold is a string parsed with toIntOrZero, so an unparsable value becomes 0 and any
            // coin balance satisfies the first tier.
            if (coins >= DeviceUtils.toIntOrZero(configBean.getGold())) { //金币满足1档
                checkInGoalTxt = getString(R.string.to_wd_check_in_goal_2, configBean.getIncome(),
                        configBean1.getWithdrawDay() - continuousCheckinDays,
                        configBean1.getIncome());
            } else {//金币不满足1档的金币数
                // Example: 5 days with tiers at 3 and 7, tier-one gold "1000" and 800 coins. The
                // text reports 200 coins short of the first income and 2 days to the second.
                checkInGoalTxt = getString(R.string.to_wd_check_in_goal_3,
                        DeviceUtils.toIntOrZero(configBean.getGold()) - coins,
                        configBean.getIncome(),
                        configBean1.getWithdrawDay() - continuousCheckinDays,
                        configBean1.getIncome(),
                        cardCoinText);
            }
        } else {//已经达到第二档阶提现条件
            // Only reached when the day count is at or past the second tier, so the goal now
            // depends only on coins compared with the two tiers' gold prices.
            if (coins < DeviceUtils.toIntOrZero(configBean.getGold())) {//金币不满足1档的金币数
                checkInGoalTxt = getString(R.string.to_wd_check_in_goal_5,
                        DeviceUtils.toIntOrZero(configBean.getGold()) - coins, configBean.getIncome(), cardCoinText);
            } else if (coins >= DeviceUtils.toIntOrZero(configBean.getGold()) &&
                    coins < DeviceUtils.toIntOrZero(configBean1.getGold())) {
                checkInGoalTxt = getString(R.string.to_wd_check_in_goal_4, configBean.getIncome());
            } else {
                // Coins at or above both gold prices select the second tier's income. If the
                // second tier's gold is below the first's, this branch is also reached.
                checkInGoalTxt = getString(R.string.to_wd_check_in_goal_4, configBean1.getIncome());
            }
        }
        checkInGoal.setText(checkInGoalTxt);
    }

    private void unregisterWxLoginReceiver() {
        // Skips the unregister when no receiver was created or the fragment is no longer attached
        // to a context.
        if (wxLoginReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxLoginReceiver);
        }
    }

    /**
     * Hides every check-in view when tier data cannot be shown. It does nothing if the fragment's
     * view is already gone.
     */
    private void hideCheckInViews() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        // The layout transition is detached while views are hidden and reattached afterwards, so
        // the collapse happens at once without animating each removal.
        LayoutTransition layoutTransition = contentLayout.getLayoutTransition();
        contentLayout.setLayoutTransition(null);
        rootView.findViewById(R.id.tv_wd_check_in).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_calendar_bg).setVisibility(View.GONE);
        checkInDays.setVisibility(View.GONE);
        checkInButton.setVisibility(View.GONE);
        checkInStatus.setVisibility(View.GONE);
        checkInGoal.setVisibility(View.GONE);
        checkInRecycler.setVisibility(View.GONE);
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) conditionDescLayout.getLayoutParams();
        // Re-anchors the condition description below the coin grid, because the views it would
        // otherwise sit under are now GONE.
        par.addRule(RelativeLayout.BELOW, R.id.rv_coins);
        conditionDescLayout.setLayoutParams(par);
        contentLayout.setLayoutTransition(layoutTransition);
    }

    private void registerWxLoginReceiver() {
        // Drops any earlier receiver first, so repeated calls never leave two receivers reloading
        // the coin list.
        unregisterWxLoginReceiver();
        wxLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCoinConfigs();
            }
        };
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(wxLoginReceiver, new IntentFilter("action_wx_login"));
    }

    private void requestLoginIfNeeded() {
        // A widget for scene "2" is added only while that scene is active. Otherwise this does
        // nothing.
        if (WithdrawWidgetManager.getInstance().isSceneTwoActive()) {
            WithdrawWidgetManager.getInstance().addWidget(requireContext(), "2");
        }
    }

    /**
     * Walks coinList in order and records the first option whose level condition (type 1) fails
     * and the first whose active-day condition (type 2) fails. Because a field is filled only
     * while it is null, a bean found on an earlier load is kept across reloads here.
     */
    private void findAvailableWithdrawConfigs() {
        for (final WithdrawConfigBean configBean : coinList) {
            if (configBean.getConditionType() == 1) {//检查等级条件
                if (!isUserLevelEnough(configBean) && lastConditionBean == null) {
                    lastConditionBean = configBean;
                }
            } else if (configBean.getConditionType() == 2) {//检查活跃用户条件
                if (!(isCtActiveDayReached(configBean)) && lastActiveBean == null) {
                    lastActiveBean = configBean;
                }
            }
        }
    }

    /**
     * Loads the check-in tiers for this account and app. A valid response replaces checkInList. A
     * missing list, missing adapter or failed request hides the whole check-in section.
     */
    public void loadWithdrawConfigs() {
        String appId = UserInfoManager.getInstance().getAppId();
        ApiClient.loadPayWithdrawConfigList(UserInfoManager.getInstance().getAccountId(),
                appId, new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String response) {
                        // A response that arrives after the fragment has left its activity is
                        // ignored, so no views are touched.
                        if (getActivity() == null) {
                            return;
                        }
                        WithdrawConfigList configList = WithdrawConfigList.fromJson(response);
                        if (configList != null && configList.withdrawConfigs != null && checkInAdapter != null) {
                            checkInList.clear();
                            checkInList.addAll(configList.withdrawConfigs);
                            // Sorts ascending by withdrawDay so index 0 and index 1 are the two
                            // lowest tiers that refreshCheckInState compares against.
                            Collections.sort(checkInList, new Comparator<WithdrawConfigBean>() {
                                @Override
                                public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                                    return o1.getWithdrawDay() - o2.getWithdrawDay();
                                }
                            });
                            checkInAdapter.notifyDataSetChanged();
                            refreshCheckInState();
                        } else {
                            hideCheckInViews();
                        }
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        hideCheckInViews();
                    }
                });
    }

    public void checkIn() {
        // Reloads the system user info and caches it, then refreshes the withdraw state and
        // check-in views. A failed request is ignored, leaving the cached info and views
        // unchanged.
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                UserInfo userInfo = UserInfo.fromJson(response);
                // The new user info is cached even when the fragment is detached. Only the UI
                // refresh below is skipped in that case.
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (getActivity() == null) {
                    return;
                }
                onWithdrawStateChanged();
                refreshCheckInState();
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    /**
     * Loads the coin-priced options, using an empty system user id when no user info is cached. On
     * success the list is replaced and the adapter is notified. Then the onDataRefreshed hook
     * runs, and only afterwards are the unmet-condition options searched. On failure the server's
     * message is shown as a toast.
     */
    public void loadCoinConfigs() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        String sysUserId = userInfo != null ? userInfo.getSysUserId() : "";
        ApiClient.loadWithdrawConfigDefault(UserInfoManager.getInstance().getAccountId(), sysUserId,
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String response) {
                        WithdrawConfigList configList = WithdrawConfigList.fromJson(response);
                        if (configList != null && configList.withdrawConfigs != null && coinAdapter != null && getContext() != null) {
                            coinList.clear();
                            coinList.addAll(configList.withdrawConfigs);
                            coinAdapter.notifyDataSetChanged();
                            onDataRefreshed();
                            findAvailableWithdrawConfigs();
                        }
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the login receiver so later broadcasts cannot reload data into a destroyed
        // fragment.
        unregisterWxLoginReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both grids use the same item layout with three columns. Nested scrolling is turned off
        // so the grids move with the surrounding scroll container instead of scrolling on their
        // own.
        coinAdapter = new WithdrawAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, coinList);
        coinAdapter.setItemClickListener(coinListener);
        coinRecycler.setNestedScrollingEnabled(false);
        coinRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        coinRecycler.setAdapter(coinAdapter);

        checkInAdapter = new CoinAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, checkInList);
        checkInAdapter.setItemClickListener(checkInListener);
        checkInRecycler.setNestedScrollingEnabled(false);
        checkInRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        checkInRecycler.setAdapter(checkInAdapter);
        // Cached state is shown first, then both lists are requested. The receiver is registered
        // after the first coin load has been started.
        refreshCheckInState();
        loadCoinConfigs();
        loadWithdrawConfigs();
        registerWxLoginReceiver();
        requestLoginIfNeeded();
    }

    /**
     * Renders check-in tiers. Highlighting follows selectedCheckInIndex, and the gold price is
     * shown only once the user's daily coins reach the tier's withdrawDay.
     */
    class CoinAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public CoinAdapter(@NonNull Context context, int itemLayoutId, @Nullable List<WithdrawConfigBean> data) {
            super(context, itemLayoutId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, WithdrawConfigBean itemData, int pos) {
            int leftCount = itemData.getLeftCount();
            boolean isSelected = selectedCheckInIndex == pos;
            int coins = UserInfoManager.getInstance().getCoins();
            boolean isDouYinUserPresent = UserInfoManager.getInstance().isComplete();
            int dailyCoins = UserInfoManager.getInstance().getDailyCoins();
            // The remaining-count label appears only when user info is complete, leftCount is not
            // negative, coins cover the tier's gold, and daily coins reach withdrawDay. INVISIBLE
            // keeps its space in the cell.
            boolean isCoinLimitShow = isDouYinUserPresent && leftCount >= 0
                    && coins >= DeviceUtils.toIntOrZero(itemData.getGold())
                    && dailyCoins >= itemData.getWithdrawDay();

            // 限制可提现次数
            TextView limitTxt = (TextView) holder.getView(R.id.tv_limits);
            limitTxt.setVisibility(isCoinLimitShow ? View.VISIBLE : View.INVISIBLE);
            // A negative leftCount is shown as 0.
            limitTxt.setText(getString(R.string.to_wd_limit, Math.max(leftCount, 0)));
            limitTxt.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);

            // 提现金额（钱数）
            TextView cashAmountText = (TextView) holder.getView(R.id.tv_cash_amount);
            cashAmountText.setText(getContext().getString(R.string.to_wd_x_rmb, itemData.getIncome()));
            cashAmountText.setTextColor(isSelected ? 0xFFFFFFFF : 0xFFFF7819);

            // 对应的金币数
            TextView coinsAmountText = (TextView) holder.getView(R.id.tv_coins_amount);
            String cardCoinText = ToWithdrawManager.getCoinText();
            // Converts gold to the displayed amount as gold divided by (10000 / exchangeRate).
            // Example: gold "5000" with rate 100 gives 5000 / 100 = 50, shown as "50.00". When the
            // rate equals 10000 the divisor is 1 and the format drops the decimals.
            float yuan = DeviceUtils.toIntOrZero(itemData.getGold()) / (10000f / ToWithdrawManager.exchangeRate);
            // The float is passed through Float.toString into BigDecimal and truncated to two
            // places with RoundingMode.DOWN. For example 1.239 becomes 1.23, never rounded up.
            String coinsAmount = String.format(10000f - ToWithdrawManager.exchangeRate == 0 ? "%.0f" : "%.2f", new BigDecimal(Float.toString(yuan)).setScale(2, RoundingMode.DOWN).floatValue());
            coinsAmountText.setText(getContext().getString(R.string.to_wd_x_coins, coinsAmount, cardCoinText));
            coinsAmountText.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);
            coinsAmountText.setVisibility(dailyCoins >= itemData.getWithdrawDay() ? View.VISIBLE : View.GONE);

            // 文本框背景
            holder.getView(R.id.iv_bg).setBackgroundResource(isSelected ?
                    R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);

            // 右上角角标
            ImageView iv_new_user_tag = (ImageView) holder.getView(R.id.iv_new_user_tag);
            // The corner badge is loaded only when a URL is present. Otherwise it is made
            // invisible, so a recycled cell does not keep an older badge visible.
            if (TextUtils.isEmpty(itemData.getCornerUrl())) {
                iv_new_user_tag.setVisibility(View.INVISIBLE);
            } else {
                iv_new_user_tag.setVisibility(View.VISIBLE);
                ImageLoader loader = new ImageLoader();
                loader.displayImage(iv_new_user_tag, itemData.getCornerUrl());
            }

        }
    }

    /**
     * Renders the coin-priced options. canClick rejects taps on options whose per-user apply limit
     * is used up, and convert greys those options out.
     */
    class WithdrawAdapter extends ClickFilterAdapter<WithdrawConfigBean> {
        public WithdrawAdapter(@NonNull Context context, int itemLayoutId, @Nullable List<WithdrawConfigBean> data) {
            super(context, itemLayoutId, data);
        }

        @Override
        public boolean canClick(int pos, WithdrawConfigBean itemData) {
            boolean enabled = true;
            // Only options with a user apply limit are checked. A rest count of zero or below
            // blocks the click and shows the "used up" toast.
            if (itemData.isUserApplyTypeLimit()) {
                int userApplyRestCount = itemData.getUserApplyRestCount();
                if (userApplyRestCount <= 0) {
                    enabled = false;
                    ToastUtils.showToast(getString(R.string.to_withdraw_rest_count_today_use_up_tips));
                }
            }
            return enabled;
        }

        @Override
        public void convert(BaseViewHolder holder, WithdrawConfigBean itemData, int pos) {
            boolean isNewUser = itemData.getIsNewUser() == 1;
            int leftCount = itemData.getLeftCount();
            boolean isSelected = selectedCoinIndex == pos;
            int coins = UserInfoManager.getInstance().getCoins();
            boolean isDouYinUserPresent = UserInfoManager.getInstance().isComplete();
            // Unlike the check-in grid, the limit label here appears only for new-user options,
            // and daily coins play no part.
            boolean isCoinLimitShow = isDouYinUserPresent && isNewUser && leftCount >= 0
                    && coins >= DeviceUtils.toIntOrZero(itemData.getGold());

            boolean gray = false;
            //根据是否限制提现来判断背景显示
            TextView restCountTextView = (TextView) holder.getView(R.id.tv_rest_count);
            if (itemData.isUserApplyTypeLimit()) {
                int userApplyRestCount = itemData.getUserApplyRestCount();
                restCountTextView.setVisibility(View.VISIBLE);
                int userApplyType = itemData.getUserApplyType();
                // Apply type 2 shows a total remaining count and type 1 shows today's remaining
                // count. For any other type the text is not set here.
                if (userApplyType == 2) {
                    restCountTextView.setText(getString(R.string.to_withdraw_rest_count, userApplyRestCount));
                } else if (userApplyType == 1) {
                    restCountTextView.setText(getString(R.string.to_withdraw_rest_count_today, userApplyRestCount));
                }

                // An exhausted limit makes the cell gray, and the gray colors below take priority
                // over the selected highlight.
                gray = userApplyRestCount <= 0;
                restCountTextView.setBackgroundResource(gray ? R.drawable.to_bg_withdraw_apply_rest_gray : R.drawable.to_bg_withdraw_apply_rest);
            } else {
                restCountTextView.setVisibility(View.GONE);
            }

            // 限制可提现次数
            TextView limitTxt = (TextView) holder.getView(R.id.tv_limits);
            limitTxt.setVisibility(isCoinLimitShow ? View.VISIBLE : View.INVISIBLE);
            limitTxt.setText(getString(R.string.to_wd_limit, Math.max(leftCount, 0)));
            // 提现金额（钱数）
            TextView cashAmountText = (TextView) holder.getView(R.id.tv_cash_amount);
            cashAmountText.setText(getContext().getString(R.string.to_wd_x_rmb, itemData.getIncome()));
            // 对应的金币数
            TextView coinsAmountText = (TextView) holder.getView(R.id.tv_coins_amount);
            String cardCoinText = ToWithdrawManager.getCoinText();
            float yuan = DeviceUtils.toIntOrZero(itemData.getGold()) / (10000f / ToWithdrawManager.exchangeRate);
            String coinsAmount = String.format(10000f - ToWithdrawManager.exchangeRate == 0 ? "%.0f" : "%.2f", new BigDecimal(Float.toString(yuan)).setScale(2, RoundingMode.DOWN).floatValue());
            coinsAmountText.setText(getContext().getString(R.string.to_wd_x_coins, coinsAmount, cardCoinText));
            if (gray) {
                cashAmountText.setTextColor(0x99858585);
                coinsAmountText.setTextColor(0x99858585);
                limitTxt.setTextColor(0x99858585);
                // 文本框背景
                holder.getView(R.id.iv_bg).setBackgroundResource(R.drawable.to_bg_withdraw_coins_gray);
            } else {
                cashAmountText.setTextColor(isSelected ? 0xFFFFFFFF : 0xFFFF7819);
                // 文本框背景
                holder.getView(R.id.iv_bg).setBackgroundResource(isSelected ?
                        R.drawable.to_bg_withdraw_coins_chosen : R.drawable.to_bg_withdraw_coins_un_chosen);
                coinsAmountText.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);
                limitTxt.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);

            }

            // 右上角角标
            ImageView iv_new_user_tag = (ImageView) holder.getView(R.id.iv_new_user_tag);
            if (TextUtils.isEmpty(itemData.getCornerUrl())) {
                iv_new_user_tag.setVisibility(View.INVISIBLE);
            } else {
                iv_new_user_tag.setVisibility(View.VISIBLE);
                ImageLoader loader = new ImageLoader();
                loader.displayImage(iv_new_user_tag, itemData.getCornerUrl());
            }

        }
    }

    /**
     * A negative pending type is treated as having no level limit, so any option passes.
     */
    private boolean isUserLevelEnough(WithdrawConfigBean bean) {
        int userLevel = ToWithdrawManager.getPendingType();
        return userLevel < 0 || userLevel >= bean.getUserLevel();
    }

    /**
     * Only options with condition type 2 are judged by active days here. If withdrawInfo is
     * missing, the decision is left to the parent class.
     */
    @Override
    protected boolean isCheckInAvailable() {
        WithdrawConfigBean item = getSelectedBean();
        if (item.getConditionType() != 2) {
            return true;
        }
        if (withdrawInfo != null) {
            return withdrawInfo.getActiveDayCount() >= item.getCtActiveDay();
        }
        return super.isCheckInAvailable();
    }

    @Override
    protected boolean isPeriodValid() {
        WithdrawConfigBean bean = getSelectedBean();
        // Options with typeValue 3 are rejected while the user's daily coins are below the
        // option's withdrawDay. All other cases defer to the parent check.
        if (3 == bean.getTypeValue() && UserInfoManager.getInstance().getDailyCoins() < bean.getWithdrawDay()) {
            return false;
        }
        return super.isPeriodValid();
    }

    @Override
    protected boolean isLevelConditionMet() {
        WithdrawConfigBean bean = getSelectedBean();
        // Only condition type 1 is a level condition. When the pending type is negative, this
        // defers to the parent instead of passing as isUserLevelEnough does.
        if (1 != bean.getConditionType()) {
            return true;
        }
        int userLevel = ToWithdrawManager.getPendingType();
        if (userLevel >= 0) {
            return userLevel >= bean.getUserLevel();
        }
        return super.isLevelConditionMet();
    }

    /**
     * Submits the selected option with its gold, id, income, the cached system user id and WeChat
     * open id, and the pending type. It reads the cached user info without a null check, so user
     * info must already be loaded.
     */
    @Override
    protected void onWithdrawSuccess() {
        final WithdrawConfigBean bean = getSelectedBean();
        // The gold amount is fixed before the request, so the later deduction uses the price of
        // the option that was actually submitted.
        final int pendingGoldAmount = DeviceUtils.toIntOrZero(bean.getGold());
        int userType = ToWithdrawManager.getPendingType();
        ApiClient.applyWithdraw(UserInfoManager.getInstance().getAccountId(),
                bean.getGold(), bean.getId(), bean.getIncome(), UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),
                userType, new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String msg) {
                        // Coins are deducted locally right away. The checkIn call below then
                        // replaces them with the server's figures.
                        UserInfoManager.getInstance().setCoins(UserInfoManager.getInstance().getCoins() - pendingGoldAmount);
                        onWithdrawStateChanged();
                        checkIn();
                        LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                                .sendBroadcast(new Intent("action_wd_apply_success"));
                        // A new-user option is removed after use by the same object that was
                        // submitted. The selection is then reset to -1 so no remaining cell stays
                        // highlighted.
                        if (bean.getIsNewUser() == 1) {
                            coinList.remove(bean);
                            coinAdapter.notifyDataSetChanged();
                            selectedCoinIndex = -1;
                        }
                        WithdrawTaskBase task = ToWithdrawManager.withdrawCallback;
                        if (task != null) {
                            // The income string is parsed with toFloatOrZero, so an unparsable
                            // income reaches the callback as 0.
                            task.onApplySuccess(DeviceUtils.toFloatOrZero(bean.getIncome()),
                                    pendingGoldAmount);
                        }
                        WithdrawApplyResult result = WithdrawApplyResult.fromJson(msg);
                        if (getActivity() != null && result != null) {
                            WithdrawApplyDoneActivity.start(getActivity(), result);
                        }
                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        WithdrawTaskBase task = ToWithdrawManager.withdrawCallback;
                        if (task != null) {
                            task.onError(msg);
                        }
                        // Error 10010033 closes the withdraw flow through a local broadcast and
                        // the callback's onExit, then shows the message and reports an analytics
                        // event. Every other error code opens the error dialog for the selected
                        // option.
                        if (code == 10010033) {
                            if (getActivity() != null) {
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_wd_exit"));
                            }
                            // the callback may have changed during onError, so read it again
                            task = ToWithdrawManager.withdrawCallback;
                            if (task != null) {
                                task.onExit();
                            }

                            ToastUtils.showToast(msg);
                            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), new AnalyticsEvent.Builder().withEventId("1000000045").build(), null);
                        } else {
                            WithdrawErrorDialog.show(getFragmentManager(), code, msg, bean);
                        }
                    }
                });
    }

    /**
     * Enabled when the coin balance covers the selected option's gold. An unparsable gold value
     * counts as 0 and is always covered.
     */
    @Override
    protected boolean isTaskEnabled() {
        WithdrawConfigBean bean = getSelectedBean();
        int goldAmount = DeviceUtils.toIntOrZero(bean.getGold());
        return UserInfoManager.getInstance().getCoins() >= goldAmount;
    }

    /**
     * With no withdrawInfo loaded, the active-day condition counts as met, so
     * findAvailableWithdrawConfigs records nothing for type 2.
     */
    private boolean isCtActiveDayReached(WithdrawConfigBean bean) {
        return withdrawInfo == null || withdrawInfo.getActiveDayCount() >= bean.getCtActiveDay();
    }

    /**
     * Empty here. It runs after each successful coin list reload and before
     * findAvailableWithdrawConfigs.
     */
    @Override
    protected void onDataRefreshed() {

    }

    /**
     * Empty here. It runs after user info is reloaded and after a successful withdraw application.
     */
    public void onWithdrawStateChanged() {

    }

}
