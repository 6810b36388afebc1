/*
 * First consent dialog, opened by AppStatementHelper after it installs a relay listener through
 * setListener. onViewCreated fires onViewReady, titles the dialog with the app's label, and builds
 * link text for the two policy pages. It fills the detail text from AppStatementHelper, or from a
 * built-in string when that is empty. Agree reports onAgreed(true), clears the listener and
 * dismisses. Disagree reports onDisagreed, keeps the listener for RetainStatementDialog, opens
 * that dialog and dismisses.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;
import app.webview.WebViewActivity;

public class StatementDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    protected int layoutId() {
        return AppStatementHelper.statementLayout > 0 ? AppStatementHelper.statementLayout : R.layout.to_dialog_app_statement;
    }

    @Override
    public boolean cancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean shouldInterceptBackKey() {
        return true;
    }

    @Override
    protected float dimAmount() {
        return 0.7f;
    }

    @Override
    protected int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    public static void show3(FragmentManager fragmentManager) {
        new StatementDialog().show(fragmentManager);
    }

    /**
     * Static, so it is shared with RetainStatementDialog; whichever dialog handles agree or close
     * clears it.
     */
    public static StatementListener listener;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When DeviceUtils.isDebounced() is true, the click is only tracked and both buttons are
        // ignored.
        if (DeviceUtils.isDebounced()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.btn_agree) {
            if (listener != null) {
                listener.onAgreed(true);
                listener = null;
            }
            dismiss();
        } else if (view.getId() == R.id.btn_disagree) {
            // The listener is deliberately not cleared here, because RetainStatementDialog reads
            // the same field for its agree and close buttons.
            if (listener != null) {
                listener.onDisagreed();
            }

            // Called before dismiss, while this fragment is still added, so getFragmentManager()
            // still returns the host's manager.
            RetainStatementDialog.show2(getFragmentManager());

            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires every time the view is created, not just once per show3 call.
        if (listener != null) {
            listener.onViewReady();
        }
        view.findViewById(R.id.btn_agree).setOnClickListener(this);

        view.findViewById(R.id.btn_disagree).setOnClickListener(this);

        // 标题处理
        TextView tvTitle = view.findViewById(R.id.tv_title);
        String appName = "";
        // A labelRes of 0 means the label is not a string resource; the app name then stays "" and
        // the title is formatted with an empty name.
        if (activity.getApplicationInfo().labelRes != 0) {
            appName = getString(activity.getApplicationInfo().labelRes);
        }
        tvTitle.setText(getString(R.string.to_app_statement_title, appName));

        // 富文本处理
        TextView tvStatementJump = view.findViewById(R.id.tv_statement_jump);
        String text = getString(R.string.to_wd_statement_jump);
        SpannableString spannableString = new SpannableString(text);
        String userAgreement = getString(R.string.to_user_agreement);
        String privacyPolicy = getString(R.string.to_privacy_policy);
        // Both phrase strings must occur inside the jump text, because each span's start and end
        // come from these indexOf results.
        int indexUserAgreement = text.indexOf(userAgreement);
        int indexPrivacyPolicy = text.indexOf(privacyPolicy);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openWebPage(AppStatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super draws the link in this opaque blue without the
                // default underline.
                ds.setColor(0xFF188BFF);
            }
        }, indexUserAgreement, indexUserAgreement + userAgreement.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openWebPage(AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF188BFF);
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvStatementJump.setText(spannableString);

        // 去除点击时的高亮背景
        tvStatementJump.setHighlightColor(Color.TRANSPARENT);

        // Without LinkMovementMethod the ClickableSpans would draw but would not receive taps.
        tvStatementJump.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvDetail = view.findViewById(R.id.tv_detail);
        String detailText = AppStatementHelper.getDetailText();
        // When both the remote intro and the SDK default are empty, the built-in full statement
        // text with the app name is used.
        if (TextUtils.isEmpty(detailText)) {
            detailText = getString(R.string.to_wd_statement_full, appName);
        }
        tvDetail.setText(detailText);
    }

    /**
     * Replaces any earlier listener, so only the most recent caller receives the events.
     */
    public static void setListener(StatementListener statementListener) {
        listener = statementListener;
    }

    private void openWebPage(String pageUrl, String title) {
        WebViewActivity.startWithZoom(activity, pageUrl, title, true);
    }
}
