/*
 * Generic confirm/cancel alert dialog fragment configured by a serializable Builder held in the
 * fragment arguments. The static show overloads create the fragment, store the Builder and attach
 * a callback; onViewCreated then reads the Builder back, fills the title, tips and button texts,
 * and applies the cancel rules. Tapping either button calls the callback and then dismisses, and
 * the callback is dropped on dismiss. If no callback was set and the host activity implements
 * AlertCallback, the activity is used.
 */
package com.to.withdraw.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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

import java.io.Serializable;

/**
 * 提示对话框
 */
public class ToAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Arguments key for the Builder. The arguments come back after re-creation, while the listener
     * field does not.
     */
    private static final String KEY_BUILDER = "key_builder";

    TextView noButton;
    TextView yesButton;
    TextView titleView;
    TextView tipsView;
    /**
     * Not saved with the arguments; on a re-created fragment it stays null until onViewCreated
     * falls back to the host activity.
     */
    private AlertCallback listener;
    private Builder builder;

    public static void show(FragmentManager manager, String tips, AlertCallback listener) {
        // Defaults to a dialog that can be cancelled from outside.
        show(manager, tips, true, listener);
    }


    @Override
    protected int layoutId() {
        return R.layout.to_dialog_alert;
    }

    @Override
    protected boolean cancelableOnTouchOutside() {
        // Falls back to false while the Builder has not yet been read from the arguments.
        if (this.builder != null) {
            return this.builder.cancelableOutside;
        }

        return false;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int width() {
        // -1 is the MATCH_PARENT value.
        return -1;
    }

    @Override
    public int gravity() {
        return Gravity.CENTER;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When isDebounced() returns true, the tap is only tracked; no callback or dismiss runs.
        if (DeviceUtils.isDebounced()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }

        if (v.getId() == R.id.tv_no) {
            if (listener != null) {
                listener.onCancel();
            }

            // The callback runs before dismissing, so onDismiss has not cleared it yet;
            // dismissAllowingStateLoss does not throw if the state is already saved.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }

            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After dismissal the fragment no longer holds the callback, so later clicks cannot reach
        // it.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no arguments or no Builder there is nothing to show, so the dialog dismisses
        // itself.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        this.builder = (Builder) getArguments().getSerializable(KEY_BUILDER);
        if (this.builder == null) {
            dismiss();
            return;
        }

        // activity is inherited from BaseDialogFragment and is used only when no listener was set,
        // e.g. after re-creation.
        if (listener == null && activity instanceof AlertCallback) {
            listener = (AlertCallback) activity;
        }

        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        // An empty or missing title falls back to a fixed default title.
        if (!TextUtils.isEmpty(this.builder.title)) {
            titleView.setText(this.builder.title);
        } else {
            titleView.setText("温馨提示");
        }

        // Empty tips leave the layout's own text in place.
        if (!TextUtils.isEmpty(this.builder.tips)) {
            tipsView.setText(this.builder.tips);
        }

        // Positive-only mode hides the no button and zeroes the yes button's left margin so it is
        // not offset by the gap; negativeText is then ignored.
        if (this.builder.showPositiveOnly) {
            noButton.setVisibility(View.GONE);

            // 重置左边间距
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) yesButton.getLayoutParams();
            params.leftMargin = 0;
            yesButton.setLayoutParams(params);
        } else if (!TextUtils.isEmpty(this.builder.negativeText)) {
            noButton.setText(this.builder.negativeText);
        }

        if (!TextUtils.isEmpty(this.builder.positiveText)) {
            yesButton.setText(this.builder.positiveText);
        }

        // cancelableOutside controls outside touches and, through setCancelable, cancelling with
        // the back key.
        setCancelable(this.builder.cancelableOutside);

        // When not cancelable, back key-down events are consumed; key-up returns false and goes on
        // to default handling.
        if (!this.builder.cancelableOutside) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                            // 拦截back事件
                            && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    /**
     * Shortcut for a tips-only alert with the default title and button texts.
     */
    public static void show(FragmentManager manager, String tips, boolean cancelableOutside, AlertCallback listener) {
        ToAlertDialogFragment.show(manager, new Builder()
                .setTips(tips)
                .setCancelableOutside(cancelableOutside), listener);
    }


    /**
     * Arguments and listener are set before show, so they are in place when onViewCreated runs.
     */
    public static void show(FragmentManager manager, Builder builder, AlertCallback listener) {
        final ToAlertDialogFragment fragment = new ToAlertDialogFragment();
        fragment.setBuilderArgs(builder);
        fragment.setListener(listener);
        fragment.show(manager);
    }

    /**
     * Replaces any existing arguments with a new Bundle that holds only the Builder.
     */
    public void setBuilderArgs(Builder args) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_BUILDER, args);
        setArguments(arguments);
    }

    public void setListener(AlertCallback listener) {
        this.listener = listener;
    }

    /**
     * onConfirm is tied to the yes button and onCancel to the no button; neither is called for an
     * outside touch or a back-key cancel.
     */
    public interface AlertCallback {

        void onConfirm();

        void onCancel();
    }

    /**
     * Fluent settings where each setter returns this. It is Serializable so it can travel in the
     * arguments Bundle, and it holds only Strings and booleans.
     */
    public static class Builder implements Serializable {

        private String title;
        private String tips;
        private String negativeText;
        private String positiveText;
        private boolean showPositiveOnly;
        /**
         * Defaults to false when the Builder is used directly; also read by
         * cancelableOnTouchOutside() and setCancelable().
         */
        private boolean cancelableOutside;

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showPositiveOnly(boolean showPositiveOnly) {
            this.showPositiveOnly = showPositiveOnly;
            return this;
        }

        /**
         * Shows a new fragment built from this Builder with the given callback.
         */
        public void showThisDialog(FragmentManager manager, AlertCallback listener) {
            ToAlertDialogFragment.show(manager, this, listener);
        }
    }
}
