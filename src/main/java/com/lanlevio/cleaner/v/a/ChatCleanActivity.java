/*
 * Shows the chat junk scan for clean type 1 or 2 and drives a list and two fragment containers
 * from a shared view model. initData reads the type from the launch intent and passes it to the
 * view model. It then subscribes to the view model's live data, builds the list and starts a scan
 * unless rows already exist. Each observer turns a view model signal into a text update, a list
 * redraw or a fragment swap in the clean or detail container. The back key first closes an open
 * detail page, and an event bus subscription lets the result screen close this activity.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.ChatCleanAdapter;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailFragment;
import com.lanlevio.cleaner.v.fragment.chat.MultiCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatCleanActivity extends BaseActivity {

    /**
     * Intent extra key written by start and startWithSource and read back in initData.
     */
    private static final String EXTRA_CLEAN_TYPE = "CLEAN_TYPE";
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_scan_result)
    TextView mScanResultTv;
    @BindView(R.id.rcv_cleaner)
    RecyclerView mCleanerRcv;
    /**
     * Created in initView; the live data observers call it, so it is null until initView has run.
     */
    private ChatCleanAdapter adapter;

    // 1 = WeChat, 2 = QQ
    private int cleanType;

    /**
     * Obtained through ViewModelProviders, so it outlives a recreated activity; every list and
     * fragment change on this screen is driven by its live data.
     */
    private ChatCleanerViewModel viewModel;

    /**
     * Maps clean type 1 or 2 to an entry event name and reports it; any other type, such as the
     * default 0 from a missing extra, reports nothing.
     */
    private void logEntryStatistic() {
        String event = null;
        switch (cleanType) {
            case 1:
                event = "show_wechat_rubbish";
                break;
            case 2:
                event = "show_qq_rubbish";
                break;
        }
        if (event != null) {
            UmengEventBuilder.create(event).report();
        }
    }

    @Override
    public void onBackPressed() {
        if (removeDetailFragment()) {
            //先回退到列表页面
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns true after removing an attached detail page, so onBackPressed stops there. Returns
     * false when no detail page is showing, including before the first one has been created.
     */
    private boolean removeDetailFragment() {
        if (detailFragment != null && detailFragment.isAdded()) {
            // The enter animation is 0 because only the leaving page animates;
            // commitAllowingStateLoss keeps the commit from throwing if state was already saved.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(detailFragment)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
    }

    private void loadData() {
        viewModel.reload();
    }

    private void initView() {
        mHeaderView.setTitle(viewModel.getTitle());
        // Shows a formatted zero until the first totalSize value arrives.
        showScanResult(0);
        mCleanerRcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatCleanAdapter(this);
        mCleanerRcv.setAdapter(adapter);
    }


    // 272 is the tag posted by the deep clean entry of CommonCleanResultActivity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moveToDeepFragment(TaggedValue<Integer> value) {
        if (value.getTag() == 272) {
            finish();
        }
    }

    /**
     * Launches with only the clean type; startWithSource also stores the splash source that
     * initData checks.
     */
    public static void start(Activity activity, int cleanType) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(EXTRA_CLEAN_TYPE, cleanType);
        activity.startActivity(intent);
    }

    /**
     * 启动清理微信/qq页面
     *
     * @param activity  开启页面的activity
     * @param cleanType 清理类型
     */
    public static void startWithSource(Activity activity, int cleanType, @SplashFrom.SplashFromSource int splashFrom) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(EXTRA_CLEAN_TYPE, cleanType);
        SplashFrom.putSplashFrom(intent, splashFrom);
        activity.startActivity(intent);
    }

    /**
     * Holds the most recent detail page; it is replaced on each cleanTypeLiveData value and read
     * by removeDetailFragment.
     */
    private ChatCleanDetailFragment detailFragment;

    @Override
    protected void initData(@Nullable Bundle savedInstance) {
        super.initData(savedInstance);
        // Defaults to 0 when the extra is missing; 0 is still passed to the view model but matches
        // none of the type-specific statistics below.
        cleanType = getIntent().getIntExtra(EXTRA_CLEAN_TYPE, 0);

        ScreenUtils.adjustTopInset(this, mHeaderView);

        // Registered here and unregistered in onDestroy, so moveToDeepFragment can receive the tag
        // posted by the result screen.
        EventBusHelper.register(this);
        //初始化
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        viewModel = ViewModelProviders.of(this).get(ChatCleanerViewModel.class);
        // Set before any observer is attached and before initView and reload, so the title and the
        // first scan both use this type.
        viewModel.setCleanType(cleanType);

        viewModel.totalSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long totalSize) {
                showScanResult(totalSize);
            }
        });

        viewModel.refreshLiveData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object aVoid) {
                // refreshLiveData goes to adapter.refresh, while the cleanedSize and doneLiveData
                // observers below only call notifyDataSetChanged.
                adapter.refresh();
            }
        });

        viewModel.cleanedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.doneLiveData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object aVoid) {
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.finishLiveData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object aVoid) {
                // Removes whatever fragment occupies the clean container, such as the one added by
                // the selectedIds observer; an empty container is left alone.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_clean);
                if (fragment != null && fragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                }
            }
        });
        viewModel.selectedIds.observe(this, new Observer<ArrayList<Integer>>() {
            @Override
            public void onChanged(ArrayList<Integer> list) {
                // Each new selection list replaces the fragment in the clean container instead of
                // stacking another one.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_clean, MultiCleanResultFragment.newInstance(list))
                        .commitAllowingStateLoss();
            }
        });

        viewModel.cleanTypeLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The page gets both the screen's clean type and the emitted value; for example,
                // type 1 with an emitted 3 calls newInstance(1, 3).
                detailFragment = ChatCleanDetailFragment.newInstance(cleanType, integer);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.fragment_detail, detailFragment)
                        .commitAllowingStateLoss();
            }
        });

        viewModel.emptyLiveData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object aVoid) {
                // An empty signal closes the open detail page, if there is one, with the same exit
                // animation as the back key.
                removeDetailFragment();
            }
        });


        // initView creates the adapter that several observers call, so it must run before those
        // observers can fire. A recreated screen keeps its view model's rows and scan.
        boolean scanned = !viewModel.getItems().isEmpty();
        initView();
        if (!scanned) {
            loadData();
        }

        logEntryStatistic();


        // The guide detail report is sent only for type 1 launched from a special splash source.
        if (SplashFrom.isSpecialSource(getIntent())) {
            if (cleanType == 1) {
                FunctionGuideHelper.reportShowDetail("key_main_entry_we_chat");
            }
        }

        // Page exposure is tracked for types 1 and 2 each time initData runs.
        if (cleanType == 1) {
            StatisticTracker.trackPageExposure(AppSaPage.WX_CLEAN_DETAIL);
        } else if (cleanType == 2) {
            StatisticTracker.trackPageExposure(AppSaPage.QQ_CLEAN_DETAIL);
        }
    }

    /**
     * Formats a byte count for the header text; it is called with 0 from initView and with each
     * totalSize value.
     */
    private void showScanResult(long totalSize) {
        mScanResultTv.setText(FileUtils.formatFileSize(totalSize));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData, so a destroyed activity no longer receives tag
        // events.
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
