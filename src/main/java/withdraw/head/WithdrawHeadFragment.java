/*
 * Runs the header of the withdraw page: a back button, a title, the user's coin balance with its
 * converted value, an exchange-rate tip and a "more" popup menu. The coin labels come from
 * UserInfoManager and ToWithdrawManager and are redrawn by refreshCoinInfo, which both the
 * withdraw-success broadcast and the cash withdraw fragment trigger. Menu items open the record,
 * feedback, user agreement and privacy pages; in debug mode extra items unbind the user or update
 * check-in, and six quick taps on the title open a debug screen. A check-in update is passed on to
 * the center fragment found in the same activity.
 */
package withdraw.head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.StatusBarHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;

import app.ad.config.AdConfigManager;
import app.sdk.userinfo.UserInfoManager;
import app.webview.WebViewActivity;
import continue_.strictfp_.finance.ToWithdrawManager;
import debug.DebugActivity;
import sdk.core.finance.calc.DecimalDivider;
import withdraw.ui.TrackedFragment;
import withdraw.ui.WithdrawFeedbackActivity;
import withdraw.ui.WithdrawRecordListActivity;
import withdraw.ui.WxLoginActivity;
import app.sdk.withdraw.ui.fragment.center.WithdrawCenterFragment;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提现页头部
 */
public class WithdrawHeadFragment extends TrackedFragment implements View.OnClickListener {

    /**
     * 提现申请成功的广播
     */
    private BroadcastReceiver withdrawReceiver;

    /**
     * Gets a click listener only in debug mode, where it feeds the tap counter.
     */
    private TextView titleView;
    /**
     * aboutView and mineCoinsCountView stay null until onViewCreated binds them, which
     * refreshCoinInfo checks before writing.
     */
    private TextView aboutView;

    /**
     * 金币数量
     */
    private TextView mineCoinsCountView;

    /**
     * 更多按钮
     */
    private ImageView moreButton;
    /**
     * 「更多」弹窗
     */
    private PopupWindow moreMenu;

    /**
     * 最后点击的时间
     */
    private long lastTapTime;

    /**
     * 连续点击的次数
     */
    private int tapCount;

    /**
     * 当前用户更新签到数据
     */
    private void updateCheckIn() {
        // Success shows a toast and then calls checkIn on each WithdrawCenterFragment among the
        // activity's top-level fragments; failure shows the error appended to a fixed message.
        ApiClient.updateCheckIn(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                ToastUtils.showToast("更新签到成功!");
                if (null != getActivity()) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    List<Fragment> fragments = fragmentManager.getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WithdrawCenterFragment) {
                            ((WithdrawCenterFragment) fragment).checkIn();
                        }
                    }
                }
            }

            @Override
            public void onFailure3(int code, String error) {
                ToastUtils.showToast("更新签到失败 ：" + error);
            }
        });
    }

    /**
     * 标题六次快速点击
     * 进入调试界面
     */
    private void setupDebugTap() {
        // for debug
        if(MachineUtils.isDebugMode(getContext())){
            // Installed only in debug mode, so elsewhere the title ignores taps.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    // A tap less than 500 ms after the previous one extends the run; a gap of 500
                    // ms or more restarts it at one. Example: taps at 0, 300, 600, 900, 1200 and
                    // 1500 ms bring tapCount to 6 on the last tap and open the debug screen; a
                    // seventh quick tap makes 7 and opens nothing.
                    if (current - lastTapTime < 500) {
                        tapCount++;
                    } else {
                        tapCount = 1;
                    }
                    lastTapTime = current;
                    if (tapCount == 6) {
                        DebugActivity.start(requireActivity());
                    }
                }
            });
        }
    }

    /**
     * 显示更多菜单弹窗
     */
    private void showMoreMenu() {
        // The popup and its content are built on first use and reused afterwards, so which
        // optional items are visible is decided when the menu first opens.
        if (moreMenu == null) {
            View contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.to_layout_more, null);
            contentView.findViewById(R.id.tv_detail).setOnClickListener(this);
            contentView.findViewById(R.id.tv_feedback).setOnClickListener(this);

            // The user agreement and privacy items appear only when a withdraw config exists and
            // their URL is non-empty.
            if (AdConfigManager.getWithdrawConfig() != null) {
                if(!TextUtils.isEmpty(AppStatementHelper.getUserAgreementUrl())) {
                    TextView userAgreement = contentView.findViewById(R.id.tv_user_agreement);
                    userAgreement.setVisibility(View.VISIBLE);
                    userAgreement.setOnClickListener(WithdrawHeadFragment.this);
                }
                if(!TextUtils.isEmpty(AppStatementHelper.getPrivacyPolicyUrl())) {
                    TextView privacyPolicy = contentView.findViewById(R.id.tv_privacy_policy);
                    privacyPolicy.setVisibility(View.VISIBLE);
                    privacyPolicy.setOnClickListener(WithdrawHeadFragment.this);
                }
            }
            if(MachineUtils.isDebugMode(getContext())) {
                TextView unbindUserView = contentView.findViewById(R.id.tv_unbind_user);
                unbindUserView.setVisibility(View.VISIBLE);
                unbindUserView.setOnClickListener(WithdrawHeadFragment.this);

                TextView updateCheckInView = contentView.findViewById(R.id.tv_update_check_in);
                updateCheckInView.setVisibility(View.VISIBLE);
                updateCheckInView.setOnClickListener(WithdrawHeadFragment.this);
            }

            moreMenu = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            moreMenu.setOutsideTouchable(true);
            // setElevation exists only from Lollipop, so older devices show the popup without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                moreMenu.setElevation(18.0f);
            }
        }
        // Shifts the popup left by 100 dp minus the button width and up by the button height, so
        // it starts at the button's top edge instead of below it.
        moreMenu.showAsDropDown(moreButton,
                -ScreenUtils.dpToPx(100) + moreButton.getWidth(), -moreButton.getHeight());
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishActivity();
        } else if (id == R.id.tv_detail) {
            // The record list needs a complete user; otherwise a login toast is shown and WeChat
            // login opens instead. In both cases the menu closes and the click is reported.
            if (UserInfoManager.getInstance().isComplete()) {
                WithdrawRecordListActivity.start(getActivity());
            } else {
                ToastUtils.showToast(R.string.to_wd_toast_login);
                WxLoginActivity.start(getActivity());
            }
            dismissMoreMenu();

            // 上报点击菜单
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000004")
                    .build();
            // The report carries the app id and a fixed event id and passes no listener, so its
            // outcome is not handled here.
            ApiClient.reportDotAction(
                    UserInfoManager.getInstance().getAppId(),
                    event, null);

        } else if (id == R.id.iv_more) {
            showMoreMenu();
        } else if (id == R.id.tv_feedback) {
            WithdrawFeedbackActivity.start(getActivity());
            dismissMoreMenu();
        } else if (id == R.id.tv_user_agreement) {
            openWebPage(AppStatementHelper.getUserAgreementUrl(), getString(R.string.to_wd_user_agreement));
            dismissMoreMenu();
        } else if (id == R.id.tv_privacy_policy) {
            openWebPage(AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_wd_privacy_policy));
            dismissMoreMenu();
        } else if (id == R.id.tv_unbind_user) {
            unbindUser();
            dismissMoreMenu();
        } else if (id == R.id.tv_update_check_in) {
            updateCheckIn();
            dismissMoreMenu();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // withdrawReceiver stays registered until onDestroy, beyond the life of the view.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(withdrawReceiver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(this);

        View fl_title = view.findViewById(R.id.fl_title);
        // Pads the title bar through StatusBarHelper so the title sits clear of the status bar.
        StatusBarHelper.setTitleBarPadding(view.getContext(), fl_title);

        titleView = view.findViewById(R.id.tv_title);
        moreButton = view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        TextView mineCoins = view.findViewById(R.id.tv_mine_coins);
        String coinText = ToWithdrawManager.getCoinText();
        mineCoins.setText(getString(R.string.to_wd_mine_coins, coinText));

        mineCoinsCountView = view.findViewById(R.id.tv_mine_coins_count);
        // setCompoundDrawables draws a drawable at its own bounds, so the icon is given 20 dp
        // square bounds first; without an icon the count shows alone.
        Drawable coinIcon = ToWithdrawManager.getCoinIcon();
        if (coinIcon != null) {
            coinIcon.setBounds(0, 0,
                    ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(20));
            mineCoinsCountView.setCompoundDrawables(coinIcon, null, null, null);
        }

        TextView exchange = view.findViewById(R.id.tv_exchange);
        // The rate is formatted with no decimals, so a rate of 10000 shows as "10000".
        exchange.setText(getString(R.string.to_wd_coins_to_rmb_tips,
                String.format("%.0f", ToWithdrawManager.exchangeRate), coinText));
        aboutView = view.findViewById(R.id.tv_mine_coins_about);
        // Called after both views are bound, because refreshCoinInfo does nothing while either is
        // null.
        refreshCoinInfo();

        // Removing the previous receiver before registering a new one keeps a single registration
        // when the view is recreated on the same instance.
        if (withdrawReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(withdrawReceiver);
        }
        withdrawReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCoinInfo();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(withdrawReceiver,
                new IntentFilter("action_wd_apply_success"));

        // for debug
        setupDebugTap();
    }


    /**
     * 用户解绑
     */
    private void unbindUser() {
        // Only shows a toast for the outcome; no local user state is cleared here.
        ApiClient.deleteBindUser(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                ToastUtils.showToast("解绑用户成功!");
            }

            @Override
            public void onFailure3(int code, String error) {
                ToastUtils.showToast("解绑用户失败 ：" + error);
            }
        });
    }
    /**
     * 关闭「更多」弹窗
     */
    private void dismissMoreMenu() {
        // moreMenu is null until showMoreMenu first runs.
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    /**
     * 打开网页
     *
     * @param url   网址
     * @param title 标题
     */
    private void openWebPage(String url, String title) {
        // Opens the page with the menu item's URL and title, passing true to startWithZoom.
        WebViewActivity.startWithZoom(getActivity(), url, title, true);
    }

    /**
     * 更新金币数量信息
     */
    public void refreshCoinInfo() {
        // Public because other fragments and the broadcast call it; the checks skip the update
        // while the fragment is not added or its views are not yet bound.
        if (isAdded() && mineCoinsCountView != null && aboutView != null) {
            float coins = UserInfoManager.getInstance().getCoins();
            float exchangeRate = ToWithdrawManager.exchangeRate;
            // No decimals only when the rate is exactly 10000, otherwise two.
            String frm = exchangeRate - 10000 == 0 ? "%.0f" : "%.2f";
            // Computes coins times rate divided by 10000, kept to two places and rounded down.
            // Example: 12345 coins at rate 3000 give 37035000 / 10000 = 3703.50, shown as
            // "3703.50"; at rate 3333 they give 41145885 / 10000 = 4114.5885, cut to 4114.58. With
            // "%.0f" the two kept places are rounded again by String.format, so 12345.67 shows as
            // 12346.
            mineCoinsCountView.setText(
                    String.format(frm, BigDecimal.valueOf(coins).multiply(BigDecimal.valueOf(exchangeRate))
                            .divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_DOWN)));
            // Passes the coins and 10000 to DecimalDivider.formatQuotient for the to_wd_about_rmb
            // text; unlike the count line above, the exchange rate is not used here.
            aboutView.setText(getString(R.string.to_wd_about_rmb,
                    DecimalDivider.formatQuotient(UserInfoManager.getInstance().getCoins(), 10000)));
        }
    }

}
