/*
 * Runs the similar-photo scan screen. It starts a scan in a shared view model and shows progress
 * behind a looping animation, then swaps in the detail list, an empty view or, after deletion, a
 * result page. The switch away from the scan waits on two signals, the first animation repeat and
 * the groups list, which updateResultViews combines. The fragments read the same view model
 * through this activity. A confirmed delete posts to scanState, which adds the clean fragment;
 * showCleanResult later removes both fragments and shows the result.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import continue_.strictfp_.umeng.UmengEventBuilder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.anim.SimpleAnimatorListener;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.FileUtils;
import com.to.base.common.DeviceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SimilarPicCleActivity extends BaseActivity {
    // Title bar
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    // Progress
    @BindView(R.id.progress_tv) TextView mProgressTv;
    @BindView(R.id.file_path_tv) TextView mFilePathTv;
    @BindView(R.id.scan_lay) ViewGroup mScanLay;
    @BindView(R.id.lottie_animation) LottieAnimationView mLottieAnimationView;

    // Empty state
    @BindView(R.id.lay_empty) View mEmptyView;

    @Override
    protected View getLoadingView() {
        return mCommonHeaderView;
    }

    /**
     * Ad scene used both for the ad request sent on start and for the result fragment.
     */
    private static final AdScene AD_SCENE = AdScene.NATIVE_RESULT_BACK;

    private SimilarPicDetailFragment detailFragment;
    private SimilarPicDetailFragment2 cleanFragment;
    private SimilarPicViewModel viewModel;

    /**
     * listReady and animationDone are the two conditions updateResultViews waits for; hasItems
     * picks the outcome once both hold.
     */
    private boolean listReady = false;
    private boolean animationDone = false;
    private boolean hasItems = false;

    /**
     * Set by showCleanResult; makes exit start NFActivity before finishing.
     */
    private boolean cleanDone;

    private void showDetailFragment() {
        detailFragment = new SimilarPicDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fragment_container, detailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // While a scan runs, back only cancels it; a second press, once scanning is false,
        // actually leaves.
        if (stopScanIfRunning()) return;
        if (cleanDone) {
            NFActivity.start(this);
        }
        // Sticky, so a subscriber registered after this screen finishes still receives the entry
        // token.
        EventBus.getDefault().postSticky(new TextToken("ENTRY_MAIN_SIMILAR_PIC"));
        finish();
    }

    private void sendAdEvent() {
        EventBus.getDefault().postSticky(new AdRequest(AD_SCENE));
    }

    @OnClick(R.id.stop_btn)
    public void onClick(View v) {
        if (!DeviceUtils.isDebounced()) {
            // The return value is ignored here, unlike in exit, so the stop button only cancels
            // and never leaves the screen.
            stopScanIfRunning();
        }
    }

    private boolean stopScanIfRunning() {
        // Returns true when a scan was cancelled so callers can stop at that point.
        if (viewModel.scanning) {
            viewModel.cancel();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        this.finish();
        EventBusHelper.post(new TaggedValue<>(272));
    }

    private void updateResultViews() {
        // Whichever of the two signals arrives last performs the switch; e.g. if the groups arrive
        // first, nothing changes until the animation's first repeat, and vice versa.
        if (listReady && animationDone) {
            mLottieAnimationView.cancelAnimation();
            mScanLay.setVisibility(View.GONE);
            if (hasItems) {
                showDetailFragment();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Precondition for both removals: the matching field must already have been set by
     * addCleanFragment or showDetailFragment.
     */
    public void removeCleanFragment() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .remove(cleanFragment)
                .commitAllowingStateLoss();
    }

    public void removeDetailFragment() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .remove(detailFragment)
                .commitAllowingStateLoss();
    }

    public void addCleanFragment() {
        cleanFragment = SimilarPicDetailFragment2.newInstance();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fragment_clean, cleanFragment)
                .commitAllowingStateLoss();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SimilarPicCleActivity.class));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        UmengEventBuilder.forEvent("show_photo_clean_detail").report();
        mLottieAnimationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The first repeat marks the end of one full loop, so the scan view stays up for
                // at least one loop; the listener removes itself so later loops do nothing.
                animationDone = true;
                mLottieAnimationView.removeAnimatorListener(this);
                updateResultViews();
            }
        });
        mLottieAnimationView.playAnimation();
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                exit();
            }
        });

        viewModel = new ViewModelProvider(this).get(SimilarPicViewModel.class);
        viewModel.progress.observe(this, new Observer<SimilarPicViewModel.ScanProgress>() {
            @Override
            public void onChanged(SimilarPicViewModel.ScanProgress progress) {
                // totalCount is read directly from the view model, not from the progress event.
                mProgressTv.setText(getString(R.string.similar_pic_scan_current, progress.processed, viewModel.totalCount));
                mFilePathTv.setText(progress.path);
            }
        });
        viewModel.groups.observe(this, new Observer<List<SimilarPicGroup>>() {
            @Override
            public void onChanged(List<SimilarPicGroup> groups) {
                listReady = true;
                // A null list counts as empty, so the empty view is shown.
                hasItems = groups != null && !groups.isEmpty();
                updateResultViews();
            }
        });
        // Any posted value, including the null the detail fragment posts when deletion is
        // confirmed, adds the clean fragment.
        viewModel.scanState.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                addCleanFragment();
            }
        });
        viewModel.startScan();
        sendAdEvent();
    }

    /**
     * Takes the total bytes freed; zero or less shows the plain completed title instead of the
     * size title.
     */
    public void showCleanResult(long total) {
        findViewById(R.id.btn_deep_entry).setVisibility(View.VISIBLE);
        cleanDone = true;
        removeDetailFragment();
        removeCleanFragment();
        CharSequence title;
        String msg = getString(R.string.clean_result_completed_subtitle);
        if (total > 0) {
            // The formatted size is inserted into the title string, which is then parsed as HTML.
            title = Html.fromHtml(getString(R.string.main_clean_result_title, FileUtils.formatFileSize(total)));
        } else {
            title = getString(R.string.clean_result_completed_title);
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title, msg, AD_SCENE, "ENTRY_MAIN_SIMILAR_PIC");
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.result_lay, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_similar_pic;
    }

}
