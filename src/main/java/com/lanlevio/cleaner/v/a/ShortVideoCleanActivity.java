/*
 * Runs the short-video cleanup screen: a looping Lottie animation plays while CleanerViewModel
 * scans, and the video list or an empty view appears only once both the scan result and one
 * animation cycle are in. Cleaning runs in a ShortVideoCleanFragment added by showFragment.
 * showResult removes it, shows the deep-clean button and puts a result fragment with an ad scene
 * in the content container. Leaving posts a TextToken event, and if a result was shown, it first
 * opens NFActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.feature.rubbish.RubbishGroup;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.function.scan3.CleanerViewModel;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoCleanFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoListFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.animation.SimpleAnimatorListener;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.FileUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoCleanActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.lay_empty)
    View mEmptyView;
    /**
     * One ad scene is shared by the ad request and the result fragment, so both refer to the same
     * placement.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;
    private ShortVideoCleanFragment shortVideoFragment;
    /**
     * Set only by showResult, and read on exit to decide whether NFActivity opens.
     */
    private boolean resultShown;

    /**
     * The two gates for tryShowContent: the scan observer sets one and the first animation repeat
     * sets the other, in either order.
     */
    private boolean dataLoaded = false;
    private boolean animationEnded = false;
    private boolean hasVideos = false;

    // Shows the list or the empty view only after both the scan and one animation cycle have finished
    private void tryShowContent() {
        if (dataLoaded && animationEnded) {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
            if (hasVideos) {
                showVideoList();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mCommonHeaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the list on top of whatever is in the container instead of replacing it.
     */
    private void showVideoList() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fragment_container, ShortVideoListFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    protected View getLoadingView() {
        return mCommonHeaderView;
    }

    /**
     * The width sent with the ad request is the screen width minus 32 dp. For example, if
     * dpToPx(32) gives 96 on a 1080-pixel screen, the width is 984.
     */
    private void postHeaderOffset() {
        int adContentWidth = DisplayUtils.screenWidth - DisplayUtils.dpToPx(32.0F);
        EventBus.getDefault().post(new AdRequest(
                adScene,
                adContentWidth));
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Back press and the header's left icon both end here, so they behave the same.
     */
    private void exitPage() {
        if (resultShown) {
            NFActivity.start(this);
        }
        EventBus.getDefault().post(new TextToken("key_main_entry_short_video"));
        finish();
    }

    /**
     * Closes this screen and then posts a tagged value through EventBusHelper for any listener to
     * act on.
     */
    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        finish();
        EventBusHelper.post(new TaggedValue<>(272));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_clean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes shortVideoFragment, so showFragment must have run first to create it.
     */
    public void hideFragment(){
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .remove(shortVideoFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Creates a new fragment each time and keeps it in a field, which hideFragment later removes.
     */
    public void showFragment(){
        shortVideoFragment = ShortVideoCleanFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fragment_clean, shortVideoFragment)
                .commitAllowingStateLoss();
    }

    public static void start(Activity context, @SplashFrom.SplashFromSource int fromSource) {
        Intent intent = new Intent(context, ShortVideoCleanActivity.class);
        SplashFrom.putSplashFrom(intent, fromSource);
        context.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The animation loops without end. onAnimationRepeat fires at the end of the first cycle,
        // which marks at least one full play.
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                animationEnded = true;
                // Removes the listener after the first repeat, so later loops do not set the flag
                // or call tryShowContent again.
                mLottieAnimationView.removeAnimatorListener(this);
                tryShowContent();
            }
        });
        mLottieAnimationView.playAnimation();
        // The header stays hidden while the animation plays, and tryShowContent makes it visible.
        mCommonHeaderView.setVisibility(View.INVISIBLE);

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View headerView) {
                exitPage();
            }
        });

        CleanerViewModel viewModel = new ViewModelProvider(this).get(CleanerViewModel.class);
        viewModel.rubbishGroups.observe(this, new Observer<List<RubbishGroup>>() {
            @Override
            public void onChanged(List<RubbishGroup> rubbishGroups) {
                // Whether videos exist is decided by total bytes, not group count. For example,
                // groups of 0 and 0 bytes give the empty view, while 0 and 4096 give the list.
                dataLoaded = true;
                long totalSize = 0;
                for (RubbishGroup group : rubbishGroups) {
                    totalSize += group.getTotalSize();
                }
                hasVideos = totalSize > 0;
                tryShowContent();
            }
        });
        // The observer is registered before the scan starts, so the first result is not missed.
        viewModel.startScan();
        UmengEventBuilder.create("show_video_rubbish").report();
        postHeaderOffset();
        if (SplashFrom.isSpecialSource(getIntent())) {
            FunctionGuideHelper.reportShowDetail("key_main_entry_short_video");
        }
        StatisticTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL);
    }

    /**
     * Called with the number of bytes cleaned. A size above 0 gives an HTML title with the
     * formatted size, and 0 or less gives the plain completed title.
     */
    public void showResult(long size) {
        resultShown = true;
        // Removes the cleaning fragment before the result replaces the container contents, so
        // shortVideoFragment must already exist.
        hideFragment();
        findViewById(R.id.btn_deep_entry).setVisibility(View.VISIBLE);
        String subTitle = getString(R.string.clean_result_completed_subtitle);
        CharSequence spanned;
        if (size > 0) {
            spanned = Html.fromHtml(getString(R.string.main_clean_result_title, FileUtils.formatFileSize(size)));
        } else {
            spanned = getString(R.string.clean_result_completed_title);
        }
        CommonCleanResultFragment f = CommonCleanResultFragment.newInstance(spanned, subTitle, adScene, "key_main_entry_short_video");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fragment_container, f)
                .commitAllowingStateLoss();
    }
}
