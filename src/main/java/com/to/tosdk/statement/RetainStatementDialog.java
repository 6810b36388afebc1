/*
 * A second-chance dialog that StatementDialog opens after the user taps disagree. It shares
 * StatementDialog's static listener, which the disagree path leaves in place. Agree sends
 * onAgreed(true), which AppStatementHelper turns into stored consent. Close sends onClose and then
 * finishes the host activity. The body text carries two clickable phrases that open the
 * user-agreement and privacy-policy URLs from AppStatementHelper in a web view.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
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

public class RetainStatementDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    protected int layoutId() {
        // A positive layout id from the SDK config replaces the built-in retain layout.
        return AppStatementHelper.retainLayout > 0 ? AppStatementHelper.retainLayout : R.layout.to_dialog_app_statement_retain;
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

    public static void show2(FragmentManager fragmentManager) {
        new RetainStatementDialog().show(fragmentManager);
    }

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
            // The listener is cleared after its one call, so a repeated tap cannot report consent
            // or close twice.
            if (StatementDialog.listener != null) {
                StatementDialog.listener.onAgreed(true);
                StatementDialog.listener = null;
            }
            dismiss();
        } else if (view.getId() == R.id.btn_close) {
            if (StatementDialog.listener != null) {
                StatementDialog.listener.onClose();
                StatementDialog.listener = null;
            }

            dismiss();

            // activity comes from the base dialog class; finishing it closes the host screen after
            // the user declines a second time.
            if (activity != null) {
                activity.finish();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_agree).setOnClickListener(this);

        view.findViewById(R.id.btn_close).setOnClickListener(this);

        // 富文本处理
        TextView tvStatementJump = view.findViewById(R.id.tv_statement_jump);
        String text = getString(R.string.to_wd_statement_retain);
        SpannableString spannableString = new SpannableString(text);
        String userAgreement = getString(R.string.to_user_agreement);
        String privacyPolicy = getString(R.string.to_privacy_policy);
        // Both phrase strings must occur inside the retain text, because each span's start and end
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
    }

    private void openWebPage(String pageUrl, String title) {
        WebViewActivity.startWithZoom(activity, pageUrl, title, true);
    }
}
