package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.ResourceItem;
import com.lanlevio.cleaner.ui.adapter.SettingsAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.base.recycler.OnItemClickListener;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.tosdk.statement.AppStatementHelper;

import java.util.ArrayList;
import java.util.List;

import app.webview.WebViewActivity;

/**
 * Privacy manager, opened from the settings: the user agreement and the privacy policy the user
 * agreed to, each opened in a web page.
 */
public class PrivacyMangerActivity extends BaseActivity implements OnItemClickListener<ResourceItem> {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyMangerActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_manager;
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
        List<ResourceItem> items = new ArrayList<>();
        items.add(new ResourceItem(R.string.user_agreement));
        items.add(new ResourceItem(R.string.privacy_policy));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseItemAdapter<ResourceItem> adapter = new SettingsAdapter(this, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position, ResourceItem item) {
        String url = R.string.user_agreement == item.nameRes
                ? AppStatementHelper.getUserAgreementUrl() : AppStatementHelper.getPrivacyPolicyUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("配置错误");
            return;
        }
        WebViewActivity.start(this, url, getString(item.nameRes));
    }
}
