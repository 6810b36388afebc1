/*
 * Shows the outcome of a clean and sends the user out through an ad screen. start packs the
 * cleaned size, ad description and result origin into the intent. initData chooses a headline from
 * the size and adds a result fragment that carries these values. The back key and the header's
 * left icon both exit through exitWithAd, while the deep entry button closes this screen and,
 * through a tagged event, the chat clean screen as well.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.event.TextToken;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;

public class CommonCleanResultActivity extends BaseActivity {

    private static final String EXTRA_CLEAN_SIZE = "intent_key_clean_size";
    private static final String EXTRA_NATIVE_AD_DESC = "intent_key_native_ad_desc";
    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    @Override
    protected View getLoadingView() {
        return mCommonHeaderView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_clean_result;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour; exitWithAd finishes the activity itself.
        exitWithAd();
    }

    /**
     * Origin label read from the intent in initData and passed to both the exit event and the
     * result fragment; it is null if the extra was missing.
     */
    String resultFrom;

    private void exitWithAd() {
        // Every exit path posts the origin first, then opens NFActivity and finishes this screen.
        EventBus.getDefault().post(new TextToken(resultFrom));
        NFActivity.start(CommonCleanResultActivity.this);
        finish();
    }

    // 272 closes ChatCleanActivity
    @OnClick(R.id.btn_deep_entry)
    public void onDeepEntryClick() {
        finish();
        EventBusHelper.post(new TaggedValue<>(272));
    }

    public static void start(Activity from, long cleanSize, String adDesc, String resultFrom) {
        Intent intent = new Intent(from, CommonCleanResultActivity.class);
        intent.putExtra(EXTRA_CLEAN_SIZE, cleanSize);
        // Uses a literal key rather than a constant, and initData reads the same literal.
        intent.putExtra("args_result_from", resultFrom);
        intent.putExtra(EXTRA_NATIVE_AD_DESC, adDesc);
        from.startActivity(intent);
    }


    @Override
    protected void initData(@Nullable Bundle savedInstance) {
        super.initData(savedInstance);
        // Defaults to 0 when the extra is missing, which selects the plain completed headline.
        long cleanSize = getIntent().getLongExtra(EXTRA_CLEAN_SIZE, 0);
        String adDesc = getIntent().getStringExtra(EXTRA_NATIVE_AD_DESC);
        resultFrom = getIntent().getStringExtra("args_result_from");

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                exitWithAd();
            }
        });

        final CharSequence[] message = new CharSequence[1];
        String desc = getString(R.string.clean_result_completed_subtitle);
        // Only a positive size appears in the headline; zero or a negative value falls back to the
        // plain completed title.
        if (cleanSize > 0) {
            message[0] = Html.fromHtml(
                    getString(R.string.main_clean_result_title, FileUtils.formatFileSize(cleanSize)));
        } else {
            message[0] = getString(R.string.clean_result_completed_title);
        }
        // The ad description becomes an ad scene here; the fragment gets the headline, the fixed
        // subtitle, that scene and the origin.
        CommonCleanResultFragment cleanResultFragment = CommonCleanResultFragment.newInstance(message[0], desc, AdScene.createAdScene(adDesc),
                resultFrom);

        FragmentManager manager = getSupportFragmentManager();
        // Adds the fragment to fl_result rather than replacing; commitAllowingStateLoss keeps the
        // commit from throwing if state was already saved.
        manager.beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result, cleanResultFragment)
                .commitAllowingStateLoss();


    }

}
