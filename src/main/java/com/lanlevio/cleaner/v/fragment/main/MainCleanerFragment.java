/*
 * Drives the main cleaner screen from the activity-scoped ScanViewModel. One button first asks for
 * storage permission and starts a scan, then, once results exist, opens the one-key clean.
 * onFirstResume wires the observers: during a scan lastItemLiveData shows the app being scanned,
 * categoriesLiveData ends that phase, sets the button label and pops the button in, and
 * sizeTextLiveData shows the junk size. EventBus events trigger refreshes. Two Handler runnables
 * update the storage progress view and, after a one-key clean, request a pinned widget on a later
 * resume.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.function.scan.StorageUtil;
import com.lanlevio.cleaner.function.scan3.ScanViewModel;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.function.widget.AppWidgetHelper;
import com.lanlevio.cleaner.v.widget.MemoryProgress;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.SharedPrefs;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.ad.config.AdConfigManager;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainCleanerFragment extends ButterKnifeFragment {

    @BindView(R.id.clean_progress)
    MemoryProgress mMemoryProgress;
    @BindView(R.id.tv_one_key_clean)
    TextView mTvOneKeyClean;
    @BindView(R.id.vs_finger_guide)
    ViewStub mFingerGuideVs;
    @BindView(R.id.tv_rubbish_detail)
    TextView mTvRubbishDetail;
    @BindView(R.id.tv_rubbish_size)
    TextView mTvRubbishSize;
    @BindView(R.id.tv_rubbish_none)
    TextView mTvRubbishNone;

    /**
     * Set to true once a categories update arrives and to false while a scan runs, which lets
     * lastItemLiveData show scanning progress.
     */
    private boolean hasScanResult = false;

    private ScanViewModel viewModel;

    /**
     * Loaded from SharedPrefs in onFirstResume and set on the first one-key clean; while it is
     * false, the finger guide appears after the button animation.
     */
    private boolean hasUsedOneKeyClean;

    /**
     * Set by onOneKeyClick and consumed by autoCleanRunnable, which clears it after requesting the
     * widget.
     */
    private boolean needsAutoClean = false;

    /**
     * Both runnables posted on this handler are removed in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Posted once, 2 s after the first resume; it does not repost itself, so it sets the progress
     * a single time.
     */
    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mMemoryProgress.setProgress(StorageUtil.getStorageStats().getUsedRatio());
        }
    };

    /**
     * Runs 500 ms after each onResume and acts only if a one-key clean set the flag and the
     * fragment is still resumed at that point.
     */
    private Runnable autoCleanRunnable = () -> {
        if (needsAutoClean && isResumed()) {
            AppWidgetHelper.getInstance().requestPinWidget(requireContext(), true);
            needsAutoClean = false;
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_cleaner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before onFirstResume, so updateRubbish can run while viewModel
        // is still null.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeCallbacks(autoCleanRunnable);
        EventBusHelper.unregister(this);
    }

    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The branch follows the current button label: the scan label means there are no results
        // yet, and any other label opens the clean.
        if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
            // A refusal leaves the button unchanged; only a grant starts the scan through
            // hideOneKeyButton.
            addDisposable(new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                MainCleanerFragment.this.hideOneKeyButton();
                            }
                        }
                    }));
        } else {
            UmengEventBuilder.create("click_main_rubbish_clean").report();
            MainDetailNavigator.getInstance().showDetailFragment(CleanAllFragment.newInstance(true), false);
            if (!hasUsedOneKeyClean) {
                hasUsedOneKeyClean = true;
                // Persisted so the finger guide stays hidden after restarts; the field keeps this
                // write to once per session.
                SharedPrefs.open("cleaner_cache").putBoolean2("sp_key_has_used_one_key_clean", true);
                if (mFingerGuideVs != null) mFingerGuideVs.setVisibility(View.GONE);
            }
            // 进行过一健清理，且当天未提示过桌面快捷方式，则提示添加
            if (shouldShowWidgetGuide()) {
                needsAutoClean = true;
            }
        }
    }

    private boolean shouldShowWidgetGuide() {
        long lastTime = SharedPrefs.open("cleaner_cache")
                .getLong("sp_key_auto_widget_time", 0L);
        // Both conditions must hold: the stored time is not today, and AdConfigManager reports
        // flow info as enabled.
        return !DateUtils.isSameDay(lastTime) && AdConfigManager.isFlowInfoEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(autoCleanRunnable, 500);
    }

    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        UmengEventBuilder.create("click_main_rubbish_detail").report();
        // Created without arguments, so the detail screen's function-guide flag stays false.
        MainDetailNavigator.getInstance().showDetailFragment(new AppRubbishDetailFragment(), true);
    }

    public void hideOneKeyButton() {
        // Returns early once the views are unbound, so no scan starts from a detached view.
        if (mTvOneKeyClean == null) {
            return;
        }
        // Reset before scanAll so that lastItemLiveData updates show the scanning label until the
        // next categories update.
        hasScanResult = false;
        viewModel.scanAll();

        ViewCompat.animate(mTvOneKeyClean)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        // The button is hidden at once; categoriesLiveData later makes it visible and scales it
        // back from 0 to 1.
        mTvOneKeyClean.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void updateRubbish(TaggedValue value) {
        // Fetched lazily because events can arrive before onFirstResume sets viewModel.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ScanViewModel.class);
        }
        // One tag asks for a full refresh and the other for a category refresh; any other tag is
        // ignored.
        if (value.getTag() == 258) {
            viewModel.refresh();
        }else if (value.getTag() == 259){
            viewModel.refreshCategory();
        }
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        viewModel = ViewModelProviders.of(getActivity()).get(ScanViewModel.class);
        hasUsedOneKeyClean = SharedPrefs.open("cleaner_cache")
                .getBoolean("sp_key_has_used_one_key_clean", false);
        // Observed with the activity as owner, so it can fire after this fragment's views are
        // unbound; the mTvRubbishSize check covers that case.
        viewModel.sizeTextLiveData.observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (mTvRubbishSize != null) {
                    SpannableString spannableString = new SpannableString(s);
                    // The last four characters get a 24 dp size; for a seven-character text the
                    // span covers indices 3 to 6. Texts of four characters or fewer keep a single
                    // size.
                    if (s.length() > 4) {
                        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(24.0f)), s.length() - 4, s
                                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTvRubbishSize.setVisibility(View.VISIBLE);
                    mTvRubbishNone.setVisibility(View.INVISIBLE);
                    mTvRubbishSize.setText(spannableString);
                }
            }

        });

        viewModel.categoriesLiveData.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> categories) {
                hasScanResult = true;
                // Zero scanned means there is nothing to clean, so the button returns to the scan
                // label and the next tap scans again.
                if (viewModel.getTotalScanned() == 0) {
                    mTvRubbishDetail.setVisibility(View.INVISIBLE);
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishNone.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setVisibility(View.INVISIBLE);
                    // The status text depends on whether WRITE_EXTERNAL_STORAGE is granted.
                    mTvRubbishNone.setText(hasStoragePermission() ? "清理完成" : "缺乏权限");
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));

                } else {
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
                }
                // Reset to scale 0 so the button grows in on every categories update.
                mTvOneKeyClean.setScaleX(0f);
                mTvOneKeyClean.setScaleY(0f);
                ViewCompat.animate(mTvOneKeyClean)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                // Checked when the animation ends, so a one-key clean tapped
                                // before then keeps the guide hidden.
                                if (!hasUsedOneKeyClean) {
                                    if (mFingerGuideVs != null) {
                                        mFingerGuideVs.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        })
                        .start();
            }
        });
        viewModel.lastItemLiveData.observe(this, new Observer<RubbishAppGroup>() {
            @Override
            public void onChanged(RubbishAppGroup appGroup) {
                // Ignored once results exist, so a late scan item cannot replace the detail link
                // text.
                if (!hasScanResult) {
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning, appGroup.getLabel()));
                }
            }
        });
        viewModel.scanDoneLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Skipped while the fragment is being removed; otherwise each scan-done event runs
                // hideOneKeyButton, which calls scanAll again.
                if (!isRemoving()) {
                    hideOneKeyButton();
                }
            }
        });
        // A single delayed post, which onDestroy removes if the fragment is destroyed first.
        handler.postDelayed(updateProgressRunnable, 2000);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
