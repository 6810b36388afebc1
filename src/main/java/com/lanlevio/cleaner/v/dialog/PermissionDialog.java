/*
 * A centered, full-width dialog that encourages the user to open a permission screen and reports
 * analytics events. Showing it reports one event. Tapping the action opens PActivity and reports a
 * second event. Any other dismissal reports an abandon event from onDismiss, and the actionClicked
 * flag separates the two exit paths.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lib.common.base.BaseDialogFragment;

public class PermissionDialog extends BaseDialogFragment {

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state.
     */
    public static void show(AppCompatActivity activity) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(new PermissionDialog(), "permission_dialog")
                .commitAllowingStateLoss();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Reported from initViews, so the event fires each time the view is built, including after
        // recreation.
        UmengEventBuilder
                .create("permission_detain_show")
                .report();
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Set before dismissAllowingStateLoss, because dismissal runs onDismiss, which reads this flag
     * to skip the abandon event.
     */
    private boolean actionClicked = false;

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        actionClicked = true;
        // getActivity() is the host activity while the dialog is attached, which it is when this
        // click handler runs.
        PActivity.start(getActivity());
        dismissAllowingStateLoss();

        UmengEventBuilder
                .create("click_permission_detain_open")
                .report();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Back press, outside touch or any other close without the action reports an abandon
        // event.
        if (!actionClicked) {
            UmengEventBuilder
                    .create("click_permission_detain_abandon")
                    .report();
        }

    }
}
