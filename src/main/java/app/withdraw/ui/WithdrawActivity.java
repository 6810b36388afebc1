/*
 * Hosts a withdrawal screen: a ViewPager bound to a custom tab bar and filled by an adapter that
 * holds one center fragment. Callers open it through startPage with a page index, which is applied
 * on creation and again on each new intent. It closes on back press or on a local "action_wd_exit"
 * broadcast, and every finish call notifies the static callback in ToWithdrawManager, which
 * onDestroy then clears. Analytics dot events are reported when the screen opens and on each tab
 * click.
 */
package app.withdraw.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.to.base.common.StatusBarHelper;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.tosdk.R;
import com.to.withdraw.widget.TabLayout;

import app.sdk.userinfo.UserInfoManager;
import app.sdk.withdraw.ui.fragment.center.WithdrawCenterFragment;
import continue_.strictfp_.finance.ToWithdrawManager;
import continue_.strictfp_.finance.WithdrawTaskBase;
import withdraw.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现主页面
 */
public class WithdrawActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BroadcastReceiver exitReceiver;

    private static final String EXTRA_PAGE_INDEX = "extra_page_index";

    /**
     * The index is read back by applyPageIndex, so it should name a page the adapter provides;
     * only position 0 exists now.
     */
    public static void startPage(Activity activity, int pageIndex) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, pageIndex);
        activity.startActivity(intent);
    }

    /**
     * Lets other components in the process close this screen by sending the action, without
     * holding a reference to the activity.
     */
    private void registerExitReceiver() {
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, new IntentFilter("action_wd_exit"));
    }

    private void unregisterExitReceiver() {
        // The guard covers a destroy that happens before onCreate reached registration.
        if (exitReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        }
    }

    @Override
    public void finish() {
        // The callback fires on any close that goes through finish, whether from back press or the
        // exit broadcast, and it runs after the base finish call.
        super.finish();
        WithdrawTaskBase withdrawTaskListener = ToWithdrawManager.withdrawCallback;
        if (null != withdrawTaskListener) {
            withdrawTaskListener.onWithdrawSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // Routing back through finish keeps the callback notification on this path too.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_main);
        StatusBarHelper.applyStatusBar(this, 0, null);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Index 0 reports one event id and any other index reports the second.
                AnalyticsEvent event  = new AnalyticsEvent.Builder()
                        .withEventId(index==0?"1000000002":"1000000003").build();
                ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
            }
        });
        viewPager.setAdapter(new WithdrawPagerAdapter(getSupportFragmentManager()));
        // Runs after the adapter is set so the pager already has pages to move to.
        applyPageIndex(getIntent());
        registerExitReceiver();
        AnalyticsEvent event  = new AnalyticsEvent.Builder().withEventId("1000000001").build();
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared static field stops a later finish elsewhere from notifying this
        // screen's listener and drops the reference.
        if (ToWithdrawManager.withdrawCallback != null) {
            ToWithdrawManager.withdrawCallback = null;
        }
        unregisterExitReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyPageIndex(intent);
    }

    private void applyPageIndex(Intent intent) {
        // A missing extra falls back to 0, the first page.
        int pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX, 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Fragments are built once in the constructor and returned by position. The pager only asks
     * for positions below getCount, so the list size is the page count.
     */
    private class WithdrawPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public WithdrawPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new WithdrawCenterFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
