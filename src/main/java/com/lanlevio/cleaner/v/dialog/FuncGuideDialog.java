/*
 * A full-width feature-promotion dialog whose texts and banner come from an entry key chosen by
 * FunctionGuideHelper. show() builds it only when the helper allows a guide and returns a key.
 * initViews reads the key from the arguments and fills the views, and the first onResume records
 * and reports the showing. The action button and taps on the root report a click, post a sticky
 * event carrying the key and dismiss. The close view reports a close instead and posts nothing.
 */
package com.lanlevio.cleaner.v.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.LogUtils;

public class FuncGuideDialog extends BaseDialogFragment {

    private String entryType;
    private static final String entryTypeKey = "args_entry_type";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_action)
    TextView mTvAction;

    /**
     * Keeps the show stats to one report per instance even though onResume runs on every return to
     * the foreground; a recreated instance starts false and reports again.
     */
    boolean statsReported = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_functions_guide;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The arguments are always set by show(); the key must be non-null, because
        // applyEntryContent switches on it.
        entryType = getArguments().getString(entryTypeKey);
        applyEntryContent();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!statsReported) {
            statsReported = true;
            FunctionGuideHelper.recordShown(entryType);
            FunctionGuideHelper.reportShowGuide(entryType);
        }
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.v_close)
    public void onClose() {
        FunctionGuideHelper.reportCloseGuide(entryType);
        dismissAllowingStateLoss();
    }

    /**
     * A tap on the layout root counts as a click; the true flag passed to reportClickGuide
     * separates it from a tap on the action button.
     */
    @OnClick(R.id.root)
    public void onMisClick() {

        FunctionGuideHelper.reportClickGuide(entryType, true);
        reportAndDismiss();
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        FunctionGuideHelper.reportClickGuide(entryType, false);
        reportAndDismiss();
    }

    private void reportAndDismiss() {
        // Sticky posting keeps the event for subscribers that register after the dialog is gone.
        EventBusHelper.postSticky(new TaggedValue<>(269, entryType));
        dismissAllowingStateLoss();
    }

    public static void show(AppCompatActivity activity, String mainEntryType) {

        // The helper's checks come first; no fragment is created when either of them refuses.
        if (!FunctionGuideHelper.canShowGuide()) return;
        String entry = FunctionGuideHelper.pickNextGuideKey(mainEntryType);

        if (entry == null) return;
        LogUtils.d("FuncGuideDialog", "展示功能引导弹窗：" + entry);
        Bundle bundle = new Bundle();
        bundle.putString(entryTypeKey, entry);
        FuncGuideDialog d = new FuncGuideDialog();
        d.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where a plain commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(d, "functions_dialog").commitAllowingStateLoss();
    }

    private void applyEntryContent() {
        // A switch on a null String throws NullPointerException; an unknown key falls to default
        // and leaves the layout's own texts and image.
        switch (entryType) {
            case "key_entry_main_clean":
                mTvTitle.setText("垃圾清理");
                mTvDesc.setText("大量垃圾文件会造成手机卡顿，请立即清理！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_clean);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_speedup":
                mTvTitle.setText("手机加速");
                mTvDesc.setText("大量应用同时运行会造成手机卡顿，请立即优化");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_speedup);
                mTvAction.setText("立即加速");
                break;
            case "key_main_entry_we_chat":
                mTvTitle.setText("微信专清");
                mTvDesc.setText("微信垃圾文件定时清理，聊天更顺畅！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_wechat);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_short_video":
                mTvTitle.setText("短视屏专清");
                mTvDesc.setText("视频垃圾文件定时清理，刷视频更轻松！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_videos);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_cooling":
                mTvTitle.setText("手机降温");
                mTvDesc.setText("手机温度过高会导致耗电变快，请立即优化！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_cooldown);
                mTvAction.setText("立即优化");
                break;
            default:
                break;
        }
    }
}
