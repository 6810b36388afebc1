/*
 * Hosts a camera detection flow in two stacked frames. When detection is requested, a
 * CctvDetectFragment runs in the detect frame; showResult hides that frame and adds a result
 * fragment to the other one. Whether detection runs comes from an intent extra written by start.
 * Leaving by back press or by the header icon goes through exitWithAd, which posts an entry token,
 * opens NFActivity and finishes, while the deep entry button finishes and posts a tagged event
 * instead. Each launch also posts an ad request for the native result back scene.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.event.AdRequest;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.StatisticTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.cctv.CctvDetectFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class CctvDetectActivity extends BaseActivity {

    /**
     * Set in getLayoutId and read in initData to choose between running detection and showing the
     * result at once.
     */
    private boolean needDetect;
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fragment_detect)
    FrameLayout mFlDetect;
    @BindView(R.id.fragment_result)
    FrameLayout mFlResult;

    private static final String needDetectKey = "intent_key_need_detect";

    @Override
    protected int getLayoutId() {
        // The extra defaults to true, so a launch without it runs detection.
        needDetect = getIntent().getBooleanExtra(needDetectKey, true);
        return R.layout.activity_camera_detect;
    }

    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick(){
        finish();
        // finish only requests closing, so the tagged event below is still posted.
        EventBusHelper.post(new TaggedValue<>(272));
    }

    @Override
    public void onBackPressed() {
        // Back press does not call super, so every back exit goes through exitWithAd.
        exitWithAd();
    }

    private void exitWithAd() {
        EventBus.getDefault().post(
                new TextToken("ENTRY_MAIN_TOOLS_CCTV"));
        NFActivity.start(this);
        finish();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ScreenUtils.fitStatusBar(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                exitWithAd();
            }
        });
        if (needDetect) {
            // commitAllowingStateLoss lets the transaction proceed even after state has been
            // saved, at the cost of it not being restored.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                    .add(R.id.fragment_detect, new CctvDetectFragment())
                    .commitAllowingStateLoss();
        } else {
            showResult();
        }

        EventBus.getDefault().post(new AdRequest(AdScene.NATIVE_RESULT_BACK));
        StatisticTracker.trackPageExposure(AppSaPage.CCTV_DETECT_DETAIL);
    }

    /**
     * Called from initData when detection is skipped, and public so it can be called from outside
     * too. Setting the detect frame to INVISIBLE hides it but keeps its layout space.
     */
    public void showResult() {
        UmengEventBuilder.create("show_camera_scan_result").report();
        mFlDetect.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                .add(R.id.fragment_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.cctv_result_title)),
                        getString(R.string.cctv_result_desc), AdScene.NATIVE_INTERNAL,
                        "ENTRY_MAIN_TOOLS_CCTV"))
                .commitAllowingStateLoss();
        // exitWithAd posts the same entry token, so showing the result and then leaving posts it
        // twice.
        EventBus.getDefault().post(
                new TextToken("ENTRY_MAIN_TOOLS_CCTV"));

        LogUtils.info("FuncGuideDialog", "功能完成", "ENTRY_MAIN_TOOLS_CCTV");
    }

    public static void start(Activity activity, boolean needDetectStart) {
        Intent intent = new Intent(activity, CctvDetectActivity.class);
        intent.putExtra(needDetectKey, needDetectStart);
        activity.startActivity(intent);
        // Applies fade animations to the transition into this screen, the same fades used for its
        // fragments.
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }
}
