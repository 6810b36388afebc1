/*
 * Shows the installed apps from an activity-scoped view model as a list the user can select and
 * deselect, then clears it with a staggered slide-out. The slide-out starts on a tap of the
 * accelerate button, or, when the fragment was created in auto mode, by itself after a pulse of
 * that button. When the slide-out finishes, the list is emptied and the number of selected apps is
 * posted to the view model's appCount. The isExiting flag makes the slide-out run at most once,
 * and once it is set, later taps are only tracked.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.InstalledAppItem;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.scan3.InstalledPackagesViewModel;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.ui.adapter.AppListAdapter;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.base.recycler.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 加速扫描结果页
 */
public class AccelerateScanResultFragment extends ButterKnifeFragment implements OnItemClickListener<InstalledAppItem> {

    /**
     * Argument key written by newInstance and read back in initView.
     */
    private static final String KEY_IS_AUTO = "IS_AUTO";
    /**
     * Stagger between rows: each visible row starts 50 ms after the one before it, so the third
     * row starts at 100 ms and ends at 350 ms.
     */
    private static final long ITEM_DELAY = 50;
    private static final long DURATION_TRANSLATE = 250;

    @BindView(R.id.tv_title)
     TextView mTvTitle;
    @BindView(R.id.btn_acc)
     TextView mAccBtn;
    @BindView(R.id.recycler_view)
     RecyclerView mRecyclerView;

    /**
     * Obtained with the activity as owner, so any other code using the same activity shares this
     * instance, its installedApps and its appCount.
     */
    private InstalledPackagesViewModel viewModel;
    /**
     * Backs the adapter and is read by countSelected; each installedApps emission replaces it, and
     * the end of the slide-out clears it.
     */
    private List<InstalledAppItem> items = new ArrayList<>();
    private AppListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean isAuto;
    /**
     * Set only in slideOutItems and never reset here, so the exit animation and its appCount post
     * happen once per fragment instance.
     */
    private boolean isExiting;

    /**
     * Keeping the flag in the arguments bundle lets it survive when the system recreates the
     * fragment.
     */
    public static AccelerateScanResultFragment newInstance(boolean isAutoAcc) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_AUTO, isAutoAcc);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accelerate_scan_result;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Assumes creation through newInstance; without arguments, getArguments() is null and this
        // line throws.
        isAuto = getArguments().getBoolean(KEY_IS_AUTO);
        
    }

    @Override
    public void initData() {
        super.initData();

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts on the still-empty field list; the observer below swaps in the real
        // data.
        adapter = new AppListAdapter(getContext(), R.layout.item_installed_app, items, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // 加载应用列表
        viewModel = ViewModelProviders.of(requireActivity()).get(InstalledPackagesViewModel.class);
        // The observer is tied to the fragment's lifecycle; each emission rewrites the title with
        // the new count and replaces both the field and the adapter data.
        viewModel.installedApps.observe(this, items -> {
            mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, items.size())));

            this.items = items;
            adapter.setData(items);
        });

        // 加速按钮
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                playButtonPulse();
            }
        });
    }

    @OnClick(R.id.btn_acc)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // After the slide-out has begun, a tap is only reported to the analytics helper and
        // otherwise ignored.
        if (isExiting) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // 移除已选中的
        UmengEventBuilder.create("click_phone_speed_btn").report();
        slideOutItems();

        // 特定来源时上报入口点击
        if (SplashFrom.isSpecialSource(getActivity().getIntent())) {
            FunctionGuideHelper.reportClickDetail("key_main_entry_speedup");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Flips the item's selection and redraws just that row; countSelected reads these flags when
     * the slide-out ends.
     */
    @Override
    public void onItemClick(int position, InstalledAppItem item) {
        item.setSelected(!item.selected);
        adapter.notifyItemChanged(position);
    }

    /**
     * Runs only in auto mode: after a 1200 ms delay the button shrinks to 70% and back over 400
     * ms, then the slide-out starts, so the list leaves about 1.6 s after initData without a tap;
     * if a tap starts the exit first, the guard in slideOutItems makes the end call do nothing.
     */
    private void playButtonPulse() {
        if (isAuto && !isExiting) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator xscale = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1.0f, 0.7f, 1.0f);
            ObjectAnimator yscale = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1.0f, 0.7f, 1.0f);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    slideOutItems();
                }
            });

            animatorSet.playTogether(xscale, yscale);
            animatorSet.setStartDelay(1200);
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * 得到已选中的个数。
     */
    private int countSelected() {
        int count = 0;
        if (items != null && !items.isEmpty()) {
            for (InstalledAppItem item : items) {
                if (item.selected) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 滑出集合 */
    private void slideOutItems() {
        // Returns early if called before initData has created the layout manager.
        if (layoutManager == null) {
            return;
        }

        if (isExiting) {
            return;
        }
        // Set before any animation is built so that a tap and the pulse end cannot both start a
        // slide-out.
        isExiting = true;
        long startDelay = 0;
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Only rows currently attached to the layout manager exist as children, so indexes with no
        // child are skipped and only visible rows animate.
        for (int i = 0; i <= items.size(); ++i) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            // Each row moves from its place to minus the layout width, which puts it fully past
            // the left edge.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(child, View.TRANSLATION_X, 0, 0 - layoutManager.getWidth());
            translationX.setDuration(DURATION_TRANSLATE);
            translationX.setStartDelay(startDelay);
            startDelay += ITEM_DELAY;
            animators.add(translationX);
        }
        // All animators start together, and their growing start delays make the stagger; 8 visible
        // rows take 250 + 7 × 50 = 600 ms in total.
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count is taken before the list is cleared, since clearing would make it 0.
                final int selectCount = countSelected();

                items.clear();
                adapter.notifyDataSetChanged();

                // postValue hands the count to appCount's observers; if nothing was selected, 0 is
                // posted.
                viewModel.appCount.postValue(selectCount);
            }
        });
        set.start();
    }
}
