/*
 * A bottom-anchored confirmation dialog with a title, an HTML message and two buttons. Callers
 * fill a Builder and pass it to showDialog, or to the show/showWithCancelable shortcuts that end
 * there. The Builder is stored as a JSON string in the fragment arguments and parsed back in
 * initViews, so the texts and the cancelable flag are rebuilt if the system recreates the
 * fragment. The Callback2 is only a field, so a recreated instance has none and its buttons just
 * dismiss.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.GsonUtils;

public class AlertDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_tips)
    TextView mTipsTv;
    @BindView(R.id.tv_no)
    TextView mNegativeTv;
    @BindView(R.id.tv_yes)
    TextView mPositiveTv;

    /**
     * Parsed from the arguments in initViews; stays null until then, or if the stored JSON yields
     * nothing.
     */
    private Builder builder;
    /**
     * Not saved in the arguments, and cleared in onDismiss so the caller's listener is not held
     * after the dialog closes.
     */
    private Callback2 callback;
    /**
     * Bundle key under which setBuilder stores the serialized Builder and initViews reads it back.
     */
    private static final String builderKey = "key_builder";


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.CustomBottomDialogAnim;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initViews(View view) {
        // getArguments() must be set by setBuilder before the view is created, or this dereference
        // throws NullPointerException.
        builder = GsonUtils.fromJson2(getArguments().getString(builderKey), Builder.class);
        if (builder == null) {
            // With no builder, every view keeps the text from the layout and the base class's
            // cancelable setting is left alone.
            return;
        }
        // Null or empty Builder texts leave the layout's default text in place rather than
        // blanking the view.
        if (!TextUtils.isEmpty(builder.title)) {
            mTitleTv.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.message)) {
            // The message is parsed as HTML, so tags such as <b> render as styling and a literal
            // '<' must be escaped.
            mTipsTv.setText(Html.fromHtml(builder.message));
        }
        if (!TextUtils.isEmpty(builder.negativeText)) {
            mNegativeTv.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            mPositiveTv.setText(builder.positiveText);
        }
        setCancelable(builder.cancelable);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // False while builder is null, so touching outside cannot close the dialog before
        // initViews has run.
        return builder != null && builder.cancelable;
    }


    @OnClick(R.id.tv_no)
    public void onNegativeClick() {
        // The callback runs before dismissal, while it is still set, because onDismiss clears it.
        if (callback != null) callback.onNegative();
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_yes)
    public void onPositiveClick() {
        if (callback != null) callback.onPositive();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the reference also means a later tap cannot reach the callback.
        if (callback != null) callback = null;
    }

    public static void show(FragmentManager fm, String msg, Callback2 callback) {
        // The plain form is always cancelable by back press and outside touch.
        AlertDialogFragment.showWithCancelable(fm, msg, true, callback);
    }

    public static void showWithCancelable(FragmentManager fm, String msg, boolean cancelable, Callback2 callback) {
        AlertDialogFragment.showDialog(fm, new AlertDialogFragment.Builder()
                .setMessage(msg)
                .setCancelable3(cancelable), callback);
    }

    public static void showDialog(FragmentManager fm, AlertDialogFragment.Builder builder, Callback2 callback) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setBuilder(builder);
        fragment.setCallback(callback);
        // Subclasses repeat this three-step sequence in their own showDialog so the new instance
        // is of their type.
        fragment.show(fm);
    }

    public void setBuilder(AlertDialogFragment.Builder builder) {
        Bundle bundle = new Bundle();
        // Gson serializes the Builder's private fields, so cancelable, title and button texts all
        // travel in the arguments.
        bundle.putString(builderKey, GsonUtils.toJson2(builder));
        setArguments(bundle);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Both methods do nothing by default; callers override only the button they care about.
     */
    public static class Callback2 {
        public void onPositive() {
        }

        public void onNegative() {
        }
    }

    public static class Builder {
        private String title;

        private String message;

        private String positiveText;

        private String negativeText;

        /**
         * Defaults to true, so a Builder that never calls setCancelable3 gives a dismissable
         * dialog.
         */
        private boolean cancelable = true;

        public AlertDialogFragment.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogFragment.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogFragment.Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public AlertDialogFragment.Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public AlertDialogFragment.Builder setCancelable3(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public void show(FragmentManager fm, AlertDialogFragment.Callback2 callback) {
            // Shows the base AlertDialogFragment layout; to get a subclass layout, pass the
            // Builder to that subclass's own showDialog instead.
            AlertDialogFragment.showDialog(fm, this, callback);
        }
    }
}
