/*
 * Shows the installed-app list from an activity-scoped view model. When the cooling button is
 * pressed, every visible row slides off to the left in a staggered sweep. After the sweep the list
 * is emptied and a zero app count is posted back to the view model. The button's tag lets that
 * sweep run at most once per view. When the auto-cooling argument is set, each list update posts a
 * runnable that pulses the button after a delay and then presses it through the same click path,
 * and onDestroy drops any pending pulse.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.lanlevio.cleaner.ui.adapter.AppListAdapter;
import com.lib.common.base.ButterKnifeFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CoolingScanResultFragment extends ButterKnifeFragment {
    /**
     * Argument key read in initViews with a default of false; when true, the button presses itself
     * after each list update.
     */
    public static final String ARG_AUTO_COOLING = "args_auto_cooling";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_cooling)
    TextView mBtnCooling;

    private InstalledPackagesViewModel viewModel;
    private AppListAdapter adapter;
    private List<InstalledAppItem> items = new ArrayList<>();
    private boolean autoCooling;
    private LinearLayoutManager layoutManager;

    /**
     * Each row slides for 250 ms and each later visible row starts 50 ms after the one before, so
     * three rows start at 0, 50 and 100 ms and the sweep ends at 350 ms.
     */
    private static final long ITEM_ANIM_DURATION = 250L;
    private static final long ITEM_STAGGER_DELAY = 50L;

    /**
     * Each run of the pulse runnable replaces this, so onDestroy can only stop the most recent
     * pulse.
     */
    private AnimatorSet btnAnimatorSet;

    private Runnable btnPulseRunnable = new Runnable() {
        @Override
        public void run() {
            // Shrinks the button to 70% and back on both axes over 400 ms after a 2000 ms delay,
            // then calls onClick directly, so the automatic press goes through the same one-shot
            // tag check as a real tap.
            btnAnimatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mBtnCooling,
                    "scaleX", 1.0f, 0.7f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mBtnCooling,
                    "scaleY", 1.0f, 0.7f, 1.0f);
            btnAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mBtnCooling != null) {
                        onClick(mBtnCooling);
                    }
                }
            });
            btnAnimatorSet.playTogether(animatorX, animatorY);
            btnAnimatorSet.setStartDelay(2000L);
            btnAnimatorSet.setDuration(400L);
            btnAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            btnAnimatorSet.start();
        }
    };

    @OnClick(R.id.btn_cooling)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A non-null tag means the sweep already ran; any later press, real or automatic, is only
        // tracked.
        if (v.getTag() != null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        v.setTag(1);
        AnimatorSet animatorSet = new AnimatorSet();
        long startDelay = 0;
        List<Animator> animatorList = new ArrayList<>();
        // getChildAt only covers rows attached to the RecyclerView, so off-screen items and
        // indexes past the last child return null and are skipped without adding to the start
        // delay.
        for (int i = 0; i <= items.size(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view != null) {
                // Animates from the row's place to minus the layout width, which moves the row
                // fully past the left edge.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                        0.0f, -layoutManager.getWidth());
                animator.setDuration(ITEM_ANIM_DURATION);
                animator.setStartDelay(startDelay);
                startDelay += ITEM_STAGGER_DELAY;
                animatorList.add(animator);
            }
        }
        animatorSet.playTogether(animatorList);
        // Runs once the last staggered row has finished, so the list is emptied only after it has
        // visibly slid away.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                items.clear();
                adapter.notifyDataSetChanged();
                viewModel.appCount.postValue(0);
            }
        });
        animatorSet.start();
        // getActivity() must be non-null here; the click detail is reported only when the
        // launching intent counts as a special source.
        if (SplashFrom.isSpecialSource(getActivity().getIntent())) {
            FunctionGuideHelper.reportClickDetail("key_main_entry_cooling");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pulse still waiting in the button's message queue and stops one that is
        // already scheduled or running.
        if (mBtnCooling != null) {
            mBtnCooling.removeCallbacks(btnPulseRunnable);
        }
        if (btnAnimatorSet != null) {
            btnAnimatorSet.cancel();
            btnAnimatorSet.removeAllListeners();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cooling_scan_result;
    }
    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Arguments must have been set on the fragment, otherwise getArguments() returns null and
        // this call throws.
        autoCooling = getArguments().getBoolean(ARG_AUTO_COOLING, false);
        viewModel = ViewModelProviders.of(requireActivity()).get(InstalledPackagesViewModel.class);
        // Registered before adapter is created further down; the callback relies on LiveData
        // delivering values only once the view lifecycle is started.
        viewModel.installedApps.observe(getViewLifecycleOwner(), data -> {
            items = data;
            adapter.setItems(data);
            // Posted on every update, so several pulses can queue up; only the first press gets
            // past the tag check in onClick.
            if (autoCooling) {
                mBtnCooling.post(btnPulseRunnable);
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty items list, and the observer replaces that list with
        // the view model's data.
        adapter = new AppListAdapter(getContext(), R.layout.item_installed_app, items, false);
        mRecyclerView.setAdapter(adapter);
    }

}
