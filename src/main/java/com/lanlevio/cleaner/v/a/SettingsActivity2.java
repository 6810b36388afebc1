/*
 * Builds a settings screen with two lists: switch rows for ads and notifications, and a menu that
 * opens other screens or starts account cancellation. initData sets up the header, then fills the
 * top RecyclerView from stored preferences and the bottom one from a fixed list, attaching one
 * click listener to each. Switch clicks flip the item, redraw it, store the new value under the
 * same preference keys that createPushItems reads, and show or clear the notification. The
 * cancellation flow chains two dialogs, and the second one toasts and then sends the app to the
 * background after a delay.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.ui.adapter.SettingsAdapter;
import com.lanlevio.cleaner.ui.adapter.SettingsAdapter2;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.dialog.ExitDialog;
import com.lanlevio.cleaner.v.dialog.LogoutDialog;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.feature.CheckedResourceItem;
import com.lanlevio.cleaner.feature.ResourceItem;
import com.lanlevio.cleaner.function.event.Marker;
import com.lanlevio.cleaner.service.NotificationHelper;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.base.recycler.OnItemViewClickListener;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.SharedPrefs;
import com.lib.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The three view fields are filled by SettingsActivity2_ViewBinding, so they are only usable after
 * binding, which initData relies on.
 */
public class SettingsActivity2 extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mToolBar;
    @BindView(R.id.rv_push)
    RecyclerView mRvPush;
    @BindView(R.id.rv_more)
    RecyclerView mRvMore;

    /**
     * Opens the same store that createPushItems reads, so values written here are the ones read
     * back the next time the screen opens.
     */
    private SharedPrefs cachePrefs = SharedPrefs.open("cleaner_cache");
    private SettingsAdapter2 pushAdapter;
    /**
     * Holds the same list instances the push adapter draws, so flipping an item's checked flag in
     * the listener changes what the adapter shows.
     */
    private List<CheckedResourceItem> settingItems;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingsActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings2;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtil.for__4(this, 0, 0);
        StatusBarUtil.continue__7(this);
        ScreenUtils.fitStatusBar(this, mToolBar);
        // Only the left icon is handled, and it closes the screen without any extra steps.
        mToolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View headerView) {
                finish();
            }
        });
        // Each row's initial switch state comes from preferences, so the screen reflects earlier
        // choices.
        settingItems = createPushItems();
        pushAdapter = new SettingsAdapter2(this, settingItems);
        // The switch listener is a field initialised at construction, so it already exists when it
        // is attached here.
        pushAdapter.setOnItemViewClickListener(switchClickListener);
        mRvPush.setLayoutManager(new LinearLayoutManager(this));
        mRvPush.setAdapter(pushAdapter);

        List<ResourceItem> items = createMoreItems();
        BaseItemAdapter<ResourceItem> adapter = new SettingsAdapter(this, items);
        adapter.setOnItemViewClickListener(moreClickListener);
        mRvMore.setLayoutManager(new LinearLayoutManager(this));
        mRvMore.setAdapter(adapter);
    }

    /**
     * First step of account cancellation: the negative button leads on to a second confirmation
     * dialog, and the positive button only dismisses.
     */
    private void showLogoutDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setCancelable3(true)
                .setTitle(getString(R.string.setting_logout))
                .setMessage(getString(R.string.setting_logout_desc))
                .setNegativeText("注销")
                .setPositiveText("取消");

        LogoutDialog.showDialog(getSupportFragmentManager(), builder, new AlertDialogFragment.Callback2() {
            @Override
            public void onNegative() {
                    showLogoutConfirmDialog();
            }

            @Override
            public void onPositive() {
            }
        });
    }

    /**
     * Second step: only the negative button confirms, shows the success toast and schedules the
     * exit. The positive button does nothing beyond closing the dialog.
     */
    private void showLogoutConfirmDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setCancelable3(true)
                .setTitle(getString(R.string.setting_logout_confirm))
                .setMessage(getString(R.string.setting_logout_confirm_desc))
                .setNegativeText("确认")
                .setPositiveText("取消");

        ExitDialog.showDialog(getSupportFragmentManager(), builder, new AlertDialogFragment.Callback2() {
            @Override
            public void onNegative() {
                ToastUtils.showToastResId(R.string.setting_logout_success);
                // Runs after the toast call, so the toast is already showing while the delayed
                // exit waits.
                exitAppDelayed();
            }

            @Override
            public void onPositive() {
            }
        });
    }

    /**
     * Works on whichever row was tapped. The item is flipped first, so every later step uses the
     * new value. For example, a row read as true becomes false, gets the off icon, stores false
     * and clears the notification.
     */
    private final OnItemViewClickListener<CheckedResourceItem> switchClickListener = (v, position, item) -> {
        item.checked = !item.checked;
        // Sets the icon on the tapped view right away instead of waiting for the adapter to rebind
        // the row.
        ImageView ivSwitch = v.findViewById(R.id.iv_switch);
        ivSwitch.setImageResource(item.checked ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        pushAdapter.notifyItemChanged(position);

        // Rows are matched by their title resource. Only the two rows built in createPushItems
        // have cases, so any other row would be redrawn but not stored.
        switch (item.nameRes) {
            case R.string.setting_ad:
                cachePrefs.putBoolean2("sp_key_settings_ad_switch", item.checked);
                break;
            case R.string.setting_notification:
                cachePrefs.putBoolean2("sp_key_settings_notification_switch", item.checked);
                if (item.checked) {
                    NotificationHelper.showNotification();
                } else {
                    NotificationHelper.clearNotification();
                }
                break;
        }
    };

    /**
     * Dispatches each menu row by its title resource. A row with none of these titles does
     * nothing.
     */
    private final OnItemViewClickListener<ResourceItem> moreClickListener = (v, position, item) -> {
        switch (item.nameRes) {
            case R.string.setting_privacy_manager:
                PrivacyMangerActivity.start(this);
                break;
            case R.string.setting_feedback:
                FeedbackActivity.start(this);
                break;
            case R.string.setting_about_us:
                AboutActivity.start(this);
                break;
            case R.string.setting_logout:
                showLogoutDialog();
                break;
        }
    };

    /**
     * Both switches default to true when nothing has been stored yet, so a first visit shows both
     * as on.
     */
    private List<CheckedResourceItem> createPushItems() {
        List<CheckedResourceItem> items = new ArrayList<>();
        SharedPrefs prefs = SharedPrefs.open("cleaner_cache");
        items.add(new CheckedResourceItem(R.drawable.ic_setting_ads, R.string.setting_ad,
                prefs.getBoolean("sp_key_settings_ad_switch", true)));
        items.add(new CheckedResourceItem(R.drawable.ic_setting_notification, R.string.setting_notification,
                prefs.getBoolean("sp_key_settings_notification_switch", true)));
        return items;
    }

    /**
     * The exit is posted on the toolbar's view with a delay of 3000 ms, which gives the success
     * toast 3 seconds on screen before the task moves back.
     */
    private void exitAppDelayed() {
        mToolBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves the whole task to the background before finishing this screen, then posts
                // a Marker on the default EventBus for any subscribers.
                moveTaskToBack(true);
                finish();
                EventBus.getDefault().post(new Marker());
            }
        }, 3000);
    }

    /**
     * The order here is the display order. The cancellation row must keep the setting_logout
     * title, or moreClickListener will no longer open the dialog.
     */
    private List<ResourceItem> createMoreItems() {
        List<ResourceItem> items = new ArrayList<>();
        items.add(new ResourceItem(R.drawable.ic_setting_privacy, R.string.setting_privacy_manager));
        items.add(new ResourceItem(R.drawable.ic_setting_feedback, R.string.setting_feedback));
        items.add(new ResourceItem(R.drawable.ic_setting_about, R.string.setting_about_us));
        items.add(new ResourceItem(R.drawable.ic_setting_cancelaccount, com.lanlevio.cleaner.R.string.setting_logout));
        return items;
    }
}
