/*
 * Full-screen host for the withdraw pages. Two header texts show the score and the reward money
 * from UserInfoManager, and tapping them switches between CardFragment and RedPacketFragment
 * inside fl_content. onCreate first shows the cached balances, then loadUserInfo refreshes them
 * from the server. A local broadcast receiver runs loadUserInfo again on action_refresh_user_ino
 * or action_wd_apply_success and is unregistered in onDestroy. finish runs any pending
 * WithdrawCallback once and clears it.
 */
package continue_.strictfp_.char_.double_.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import app.sdk.userinfo.UserInfoManager;
import withdraw.page.WithdrawCallback;
import withdraw.page.WithdrawManager;

public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView redPacketView;
    private TextView cardBalanceView;
    /**
     * The fragment currently shown in fl_content. switchFragment compares against it and hides it.
     */
    private Fragment currentFragment;
    private CardFragment cardFragment;
    private BroadcastReceiver refreshReceiver;
    private RedPacketFragment redPacketFragment;

    /**
     * 更新卡片和红包余额
     */
    private void updateBalances() {
        // 卡片
        cardBalanceView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getScore())));
        // 红包
        redPacketView.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getRewardMoney())));
    }

    private void loadUserInfo() {
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                // If parsing fails, the stored user info is kept, but the balances are still
                // redrawn from it.
                UserInfo userInfo = UserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                updateBalances();
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
    }

    private void registerRefreshReceiver() {
        // The receiver is kept in a field so that onDestroy unregisters this same instance.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        // Registering with LocalBroadcastManager means only broadcasts from inside this app reach
        // the receiver. SignInCardFragment sends the first of these actions after a successful
        // check-in.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    private void setupFragments() {
        redPacketFragment = new RedPacketFragment();
        currentFragment = redPacketFragment;
        cardFragment = new CardFragment();
        // Both fragments are added at once with the card fragment hidden. switchFragment then
        // normally only swaps hide and show. Fragments restored from saved state are removed first.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the FragmentManager brings back the old instances.
        // Without removing them, those would stay stacked in fl_content under the new ones, while
        // the fields point only at the new ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof RedPacketFragment || restored instanceof CardFragment) {
                transaction.remove(restored);
            }
        }
        transaction.add(
                R.id.fl_content, currentFragment)
                .add(R.id.fl_content, cardFragment)
                .hide(cardFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // The callback is read into a local and cleared after onStart is called, so a later finish
        // does not call it a second time.
        WithdrawCallback tmpCallback = WithdrawManager.pendingCallback;
        if (tmpCallback != null) {
            tmpCallback.onStart();
            WithdrawManager.pendingCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through finish so the pending callback also runs on that path.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_card_balance) {
            switchFragment(cardFragment);
        } else if (id == R.id.tv_red_packet_balance) {
            switchFragment(redPacketFragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);

        findViewById(R.id.iv_back).setOnClickListener(this);
        cardBalanceView = findViewById(R.id.tv_card_balance);
        cardBalanceView.setOnClickListener(this);
        redPacketView = findViewById(R.id.tv_red_packet_balance);
        redPacketView.setOnClickListener(this);
        // The balance views must be found before updateBalances, which draws cached values at
        // once, while loadUserInfo updates them again when the server answers.
        updateBalances();
        loadUserInfo();
        setupFragments();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // refreshReceiver is always set in onCreate, so the same instance registered there is
        // removed here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    /**
     * startActivity
     *
     * @param activity 由哪个页面启动
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawActivity.class));
    }

    private void switchFragment(Fragment fragment) {
        // Tapping the page that is already shown returns early. Without this, the transaction
        // would hide the fragment it is meant to show.
        if (currentFragment == fragment) {
            return;
        }
        // setupFragments adds both pages up front, so this add path only runs if a fragment has
        // not been added yet.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                    .hide(currentFragment).add(R.id.fl_content, fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in, R.anim.to_dialog_custom_center_out)
                    .hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        // The transaction is only scheduled at this point. currentFragment is updated at once, so
        // the next switch hides the right page even before the commit runs.
        currentFragment = fragment;
    }
}
