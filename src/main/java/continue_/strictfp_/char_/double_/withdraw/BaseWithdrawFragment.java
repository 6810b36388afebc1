/*
 * Shared header fragment for the withdraw pages. It inflates one header layout, binds its views
 * into protected fields, and then calls the updateViews and loadConfig hooks that subclasses fill
 * in. A local broadcast receiver, registered after those hooks, handles either of two refresh
 * actions the same way: it reloads the user's info from the server, stores it in the user info
 * singleton and calls updateViews again. onDestroy also unregisters the receiver, but only if
 * onDestroyView has not already cleared the field. Each lifecycle and click callback also reports
 * to an analytics auto-track helper.
 */
package continue_.strictfp_.char_.double_.withdraw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.common.base.ActivityStack;
import app.sdk.userinfo.UserInfoManager;

public class BaseWithdrawFragment extends Fragment implements View.OnClickListener {

    protected ProgressView progressView;
    protected TextView amountView, amountView2;
    protected TextView balanceView;
    protected ImageView bannerView;
    protected TextView fakeSuccessView;
    protected TextView titleView;
    protected TextView typeView;
    protected TextView cardButton;
    /**
     * Withdraw option chosen by a subclass. The base class never assigns it, so it stays null
     * until a subclass sets it, for example after its config loads.
     */
    protected WithdrawConfigBean selectedConfig;
    /**
     * Holds the registered receiver so the destroy callbacks can unregister that same instance;
     * null while none is registered.
     */
    private BroadcastReceiver refreshReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerView = view.findViewById(R.id.iv_banner);
        fakeSuccessView = view.findViewById(R.id.tv_fake_success);

        titleView = view.findViewById(R.id.tv_title);
        balanceView = view.findViewById(R.id.tv_balance);
        typeView = view.findViewById(R.id.tv_type);
        progressView = view.findViewById(R.id.progress_view);
        cardButton = view.findViewById(R.id.btn_wd_now);
        // The base class only tracks the click; the card subclass overrides onClick to act on it.
        cardButton.setOnClickListener(this);

        amountView = view.findViewById(R.id.tv_amount);
        amountView2 = view.findViewById(R.id.tv_amount2);

        // Both hooks run after every view field above is bound, so overrides may use those fields
        // directly. updateViews runs again on each refresh broadcast.
        updateViews();
        loadConfig();

        // Registered against the application context, so it is removed in onDestroyView when the
        // view goes away.
        registerRefreshReceiver();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    protected void updateViews() {
        //Override children class
    }

    protected void loadConfig() {
        //Override children class
    }

    /**
     * Called once per onViewCreated, and onDestroyView unregisters before a new view is created,
     * so this fragment has at most one receiver registered at a time.
     */
    private void registerRefreshReceiver() {
        // 注册刷新广播
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshBalance();
            }
        };
        // Both actions lead to the same balance refresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                .registerReceiver(refreshReceiver, filter);
    }

    /**
     * Refetches the user's info. A parsed result replaces the cached user info, and updateViews
     * runs even when parsing yields null, redrawing from whatever the cache holds. Failures are
     * ignored, so the views keep their last values.
     */
    private void refreshBalance() {
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int state, String content) {
                UserInfo userInfo = UserInfo.fromJson(content);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                updateViews();
            }

            @Override
            public void onFailure3(int state, String content) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the field to null lets onDestroy skip a second unregister after this has run.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still non-null here only when onDestroyView did not clear it.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(refreshReceiver);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each of these lifecycle overrides calls super first and then reports the event to the
     * analytics tracker.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
