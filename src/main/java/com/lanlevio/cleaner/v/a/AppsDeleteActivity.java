/*
 * Lists installed apps with their sizes and lets the user uninstall the selected ones. An
 * AppSizeViewModel shared with AppDeleteAdapter holds the list and the selection. initData starts
 * loading and runs a loading animation until the first appSizes value arrives, and later values
 * replace the adapter's items. The delete button asks the view model to clean the selection, and
 * its cleanDoneSignal and removedSignal make refreshDeleteButton relabel the button with the
 * remaining selected size. finish reopens MainActivity when the navigator reports no live main
 * screen.
 */
package com.lanlevio.cleaner.v.a;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan3.AppSizeViewModel;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.AppDeleteAdapter;
import com.lanlevio.cleaner.v.fragment.main.MainDetailNavigator;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppsDeleteActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.lottie_loading)
    LottieAnimationView mLottieLoading;

    /**
     * Created in initData and passed to the adapter, so the adapter and the button read the same
     * selection.
     */
    AppSizeViewModel viewModel;
    /**
     * Created on the first list emission and null until then.
     */
    AppDeleteAdapter appsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
    }

    @Override
    public void finish() {
        MainDetailNavigator navigator = MainDetailNavigator.getInstance();
        // If the navigator reports no live main screen, MainActivity is started before finishing,
        // with intent_key_disable_paper set to true.
        if (!navigator.isActivityAlive()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.goto__9(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                finish();
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Uninstalling is delegated to the view model. The button label is refreshed later
                // through the view model's signals, not here.
                viewModel.cleanSelected();
                UmengEventBuilder.create("click_software_delete_btn").report();
                StatisticTracker.trackElementClick(AppSaPage.APP_MANAGER_DETAIL, "点击卸载");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mLottieLoading.playAnimation();

        // Scoped to this activity through ViewModelProvider.
        viewModel = new ViewModelProvider(this).get(AppSizeViewModel.class);
        viewModel.loadAppSizes();
        // Runs for each new list. The first emission creates and attaches the adapter, and later
        // ones reuse it with setItems and a full notifyDataSetChanged.
        viewModel.appSizes.observe(this, (appInfoList) -> {
            if (mLottieLoading != null) {
                mLottieLoading.cancelAnimation();
                mLottieLoading.setVisibility(View.GONE);
            }

            if (appsAdapter == null) {
                appsAdapter = new AppDeleteAdapter(this, viewModel, R.layout.item_apps_delete, appInfoList);
                mRecyclerView.setAdapter(appsAdapter);
            } else {
                appsAdapter.setItems(appInfoList);
                appsAdapter.notifyDataSetChanged();
            }
            // The title shows the list size: with 12 apps, the apps_installed_count string is
            // formatted with 12 and rendered as HTML.
            mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, appInfoList.size())));
        });

        viewModel.cleanDoneSignal.observe(this, o -> refreshDeleteButton());
        viewModel.removedSignal.observe(this, o -> {
            refreshDeleteButton();
            // Only removals post this tagged event, while cleanDoneSignal only refreshes the
            // button.
            EventBusHelper.postSticky(new TaggedValue<>(262));
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        UmengEventBuilder.create("show_software_manage_list").report();
        StatisticTracker.trackPageExposure(AppSaPage.APP_MANAGER_DETAIL);
    }

    /**
     * Reads the current selected total from the view model. A total of 0 gives the bare label, and
     * any positive total appends its FileUtils-formatted size after the label.
     */
    private void refreshDeleteButton() {
        long selectedSize = viewModel.getSelectedSize();
        if (selectedSize > 0) {
            mTvDelete.setText("卸载 " + FileUtils.formatFileSize(selectedSize));
        } else {
            mTvDelete.setText("卸载");
        }
    }
}
