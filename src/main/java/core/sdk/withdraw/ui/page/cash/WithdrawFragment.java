/*
 * Builds the cash withdrawal page on top of the parent withdraw fragment. It shows the available
 * withdrawal amounts in a three-column grid, loads them from the server and submits a withdrawal
 * for the selected one. When the view is created it registers for the WeChat login broadcast and
 * then fetches both the account state and the amount configs; each later login broadcast fetches
 * the account state again. The account refresh pushes new data into the head and center fragments
 * found in the same activity. Selection state lives in the inherited coinList, selectedCoinIndex
 * and coinAdapter, which the grid binding, the eligibility check and the withdrawal request all
 * read.
 */
package core.sdk.withdraw.ui.page.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DeviceUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo2;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.recycler.BaseRecyclerAdapter;
import com.to.base.ui.widget.recycler.BaseViewHolder;
import com.to.tosdk.R;

import app.sdk.userinfo.UserInfoManager;
import continue_.strictfp_.finance.ToWithdrawManager;
import withdraw.ui.WithdrawApplyDoneActivity;
import app.sdk.withdraw.ui.fragment.center.WithdrawCenterFragment;
import withdraw.head.WithdrawHeadFragment;
import sdk.core.finance.manager.WithdrawWidgetManager;

import java.util.List;

/**
 * 红包提现
 */
public class WithdrawFragment extends app.withdraw.ui.WithdrawFragment {
    /**
     * 微信登录成功的广播
     */
    private BroadcastReceiver loginReceiver;

    /**
     * 刷新当前登录的微信账号状态
     */
    private void refreshAccountState() {
        // Fetches the user's red packet info. On success the parsed user is stored in
        // UserInfoManager before the sibling fragments are told to refresh, so the head fragment's
        // refreshCoinInfo, which reads coins from that manager, sees the new values.
        ApiClient.loadUserRedPacketInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                UserInfo2 data = UserInfo2.fromJson(response);
                if (data != null) {
                    UserInfoManager.getInstance().updateUserInfo(data);
                    // The callback can arrive after the fragment is detached; getActivity is then
                    // null and no sibling is notified, though UserInfoManager was already updated.
                    if (getActivity() != null) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        List<Fragment> fragments = fragmentManager.getFragments();
                        // Only the activity's top-level fragments are scanned, so a head or center
                        // fragment nested as a child fragment would not be reached.
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof WithdrawHeadFragment) {
                                ((WithdrawHeadFragment) fragment).refreshCoinInfo();
                            }
                            if (fragment instanceof WithdrawCenterFragment) {
                                ((WithdrawCenterFragment) fragment).onWithdrawStateChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int code, String error) {
                // Failure only shows the server's error text; no stored user data or sibling view
                // changes.
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * 拉取提现配置
     */
    private void loadWithdrawConfigs() {
        // Without stored user info an empty user id is sent, while the account id is always taken
        // from UserInfoManager.
        String userId = UserInfoManager.getInstance().getUserInfo() != null
                ? UserInfoManager.getInstance().getUserInfo().getSysUserId()
                : "";
        ApiClient.loadRedPacketConfigList(UserInfoManager.getInstance().getAccountId(), userId,
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String response) {
                        WithdrawConfigList data = WithdrawConfigList.fromJson(response);
                        if (data != null && data.withdrawConfigs != null) {
                            // New configs are appended to coinList, which the adapter was built
                            // with, so notifyDataSetChanged redraws the grid with them.
                            coinList.addAll(data.withdrawConfigs);
                            coinAdapter.notifyDataSetChanged();
                        }
                        // Runs even when the payload is empty or unparseable. The failure path
                        // runs it too.
                        onDataRefreshed();
                    }

                    // Failures show the error text, and the grid stays as it was.
                    @Override
                    public void onFailure3(int code, String error) {
                        ToastUtils.showToast(error);
                        onDataRefreshed();
                    }
                });
    }

    /**
     * The login receiver is removed only here, in onDestroy, so it stays registered across view
     * recreation until the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each cell shows the config's income through the to_wd_x_rmb string. The cell at
        // selectedCoinIndex gets white text and the chosen background, and every other cell gets
        // the other text color and the unchosen background. Because the highlight comes from
        // comparing positions at bind time, a change of selection shows only after the cells are
        // rebound.
        coinAdapter = new BaseRecyclerAdapter<WithdrawConfigBean>(getContext(),
                R.layout.to_recycler_item_withdraw_cash, coinList) {
            @Override
            public void convert(BaseViewHolder holder, WithdrawConfigBean item, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_cash_amount);
                textView.setText(WithdrawFragment.this.getContext().getString(R.string.to_wd_x_rmb, item.getIncome()));
                textView.setTextColor(selectedCoinIndex == position ? 0xFFFFFFFF : 0xFFFF7819);
                View view = holder.getView(R.id.iv_bg);
                view.setBackgroundResource(selectedCoinIndex == position
                        ? R.drawable.to_bg_withdraw_coins_chosen
                        : R.drawable.to_bg_withdraw_coins_un_chosen);
            }
        };
        coinAdapter.setItemClickListener(coinListener);
        // Nested scrolling is off so the grid moves with its scrolling parent instead of scrolling
        // on its own.
        coinRecycler.setNestedScrollingEnabled(false);
        coinRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        coinRecycler.setAdapter(coinAdapter);

        // onViewCreated can run again on the same fragment instance when its view is recreated;
        // dropping the old receiver first keeps a single registration, so one login broadcast
        // triggers one refresh.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshAccountState();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver,
                new IntentFilter("action_wx_login"));

        refreshAccountState();
        loadWithdrawConfigs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    protected void onWithdrawSuccess() {
        // Nothing is sent while the list is null or empty or the selected entry is null.
        if (coinList == null || coinList.isEmpty() || coinList.get(selectedCoinIndex) == null) {
            return;
        }
        WithdrawConfigBean cash = coinList.get(selectedCoinIndex);
        // The pending withdraw type is read from ToWithdrawManager at submit time and sent with
        // the chosen config's gold, id and income plus the user's system id and WeChat open id.
        int withdrawType = ToWithdrawManager.getPendingType();
        ApiClient.applyWithdraw(UserInfoManager.getInstance().getAccountId(),
                cash.getGold(), cash.getId(), cash.getIncome(),
                UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),
                withdrawType,
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String response) {
                        WithdrawApplyResult data = WithdrawApplyResult.fromJson(response);
                        // The result page opens only when the response parses and the fragment is
                        // still attached; the withdraw widget info is requested again in either
                        // case.
                        if (getActivity() != null && data != null) {
                            WithdrawApplyDoneActivity.start(getActivity(), data);
                        }
                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onFailure3(int code, String error) {
                        // Failure shows a fixed message rather than the server's error text.
                        ToastUtils.showToast("提现失败！");
                    }
                });
    }

    @Override
    protected boolean isTaskEnabled() {
        if (coinList == null || coinList.isEmpty() || coinList.get(selectedCoinIndex) == null) {
            return false;
        }
        // Compares the selected income with the user's multiplier truncated to an int. Example:
        // income "0.3" and multiplier 1.7 give 0.3 and 1, and 1 >= 0.3 enables the task; a
        // multiplier of 0.9 truncates to 0 and disables it.
        float cash = DeviceUtils.toFloatOrZero(coinList.get(selectedCoinIndex).getIncome());
        int multiplier = (int) UserInfoManager.getInstance().getMultiplier();
        return multiplier >= cash;
    }

    /**
     * Empty here, so the calls from both loadWithdrawConfigs callbacks do nothing unless a
     * subclass overrides it.
     */
    @Override
    protected void onDataRefreshed() {
    }
}
