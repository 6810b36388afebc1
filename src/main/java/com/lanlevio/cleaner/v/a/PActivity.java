package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.event.EmptyRecord;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.permission.BasePermissionView;
import com.lib.common.base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import com.lib.common.utils.ScreenUtils;

/**
 * Permission repair page: one row per permission the cleaner needs in the background (free
 * running, wallpaper). Each row starts its own repair and rechecks when the user comes back; once
 * every row is repaired the page posts EmptyRecord, so the home headers hide their permission
 * icon, and closes.
 */
public class PActivity extends BaseActivity implements BasePermissionView.PermissionCallback {

    private BasePermissionView[] permissionViews;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_repair;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        ScreenUtils.fitStatusBar(this, headerView);
        headerView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        permissionViews = new BasePermissionView[]{
                findViewById(R.id.permission_free), findViewById(R.id.permission_paper)};
        for (BasePermissionView view : permissionViews) {
            view.setPermissionCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BasePermissionView view : permissionViews) {
            view.scheduleCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePermissionView view : permissionViews) {
            view.stopChecking();
        }
    }

    @Override
    public void onRepaired() {
        for (BasePermissionView view : permissionViews) {
            if (!view.isRepaired()) {
                return;
            }
        }
        EventBus.getDefault().post(new EmptyRecord());
        finish();
    }
}
