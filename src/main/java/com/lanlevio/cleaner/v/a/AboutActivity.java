/*
 * Shows an about screen with the app version and a list of five document entries, and tapping an
 * entry opens its web page in WebViewActivity. initData wires the header back icon, fills in the
 * version text and builds a SettingsAdapter over createMenuItems. It registers the activity itself
 * as the click listener, so onItemClick receives each tap and maps the item's string resource to a
 * URL.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.ResourceItem;
import com.lanlevio.cleaner.ui.adapter.SettingsAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.base.recycler.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.to.tosdk.statement.AppStatementHelper;

import app.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements OnItemClickListener<ResourceItem> {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Launches the screen from any activity. No extras are passed, so all content comes from
     * resources and the constants below.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.for__4(this, 0, 0);
        StatusBarUtil.continue__7(this);
        ScreenUtils.fitStatusBar(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        // The version name from AppUtils is substituted into the version_name format string.
        mTvVersionName.setText(getString(R.string.version_name, AppUtils.getVersionName(this)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is held as a BaseItemAdapter to reach setOnItemClickListener, and this
        // activity is the listener because it implements OnItemClickListener.
        BaseItemAdapter<ResourceItem> adapter = new SettingsAdapter(this, createMenuItems());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * List order is display order. Each item carries only a string resource id, which onItemClick
     * compares to pick the URL and which also becomes the web page title.
     */
    private List<ResourceItem> createMenuItems() {
        List<ResourceItem> list = new ArrayList<>();
        list.add(new ResourceItem(R.string.user_agreement));
        list.add(new ResourceItem(R.string.privacy_policy));
        list.add(new ResourceItem(R.string.setting_extra_1));
        list.add(new ResourceItem(R.string.setting_extra_2));
        list.add(new ResourceItem(R.string.setting_extra_3));
        return list;
    }

    @OnClick(R.id.iv_app_icon)
    public void onIconClick() {

    }

    @Override
    public void onItemClick(int position, ResourceItem item) {
        // Stays null when no branch matches, for example an item added to createMenuItems without
        // a branch here, and that leads to the error toast below.
        String targetUrl = null;
        if (R.string.user_agreement == item.nameRes) {
            // The first two entries get their URLs from AppStatementHelper, and the other three
            // use the fixed constants declared at the bottom of the class.
            targetUrl = AppStatementHelper.getUserAgreementUrl();
        } else if (R.string.privacy_policy == item.nameRes) {
            targetUrl = AppStatementHelper.getPrivacyPolicyUrl();
        } else if (R.string.setting_extra_1 == item.nameRes) {
            targetUrl = techMeasuresUrl;
        } else if (R.string.setting_extra_2 == item.nameRes) {
            targetUrl = privacyGuideUrl;
        } else if (R.string.setting_extra_3 == item.nameRes) {
            targetUrl = privacyValuesUrl;
        }

        // TextUtils.isEmpty treats both null and an empty string as missing, so either one shows
        // the toast instead of opening a blank page.
        if (!TextUtils.isEmpty(targetUrl)) {
            // The tapped item's own label is passed as the web page title.
            WebViewActivity.start(this, targetUrl, getString(item.nameRes));
        } else {
            ToastUtils.showToast("配置错误");
        }
    }

    /**
     * Fixed document URLs for the three extra entries. Unlike the first two entries, they are not
     * fetched from AppStatementHelper.
     */
    private static final String privacyGuideUrl = "https://cdn.app-docs.example/html/policy/productPrivacyProtectionGuide.html";
    private static final String techMeasuresUrl = "https://cdn.app-docs.example/html/policy/technicalMeasuresForPrivacyProtection.html";
    private static final String privacyValuesUrl = "https://cdn.app-docs.example/html/policy/privacyValues.html";
}
