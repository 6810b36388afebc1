/*
 * Shows a success notice after withdrawal feedback, with a single earn-more button that closes the
 * dialog, finishes the host activity and sends a local action_wd_exit broadcast. It takes no
 * arguments, and taps elsewhere on the dialog do not close it.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;

public class WithdrawFeedbackSuccessDialog extends BaseDialogFragment implements View.OnClickListener {


    public static void showDialog(FragmentManager fragmentManager) {
        WithdrawFeedbackSuccessDialog dialog = new WithdrawFeedbackSuccessDialog();
        dialog.show(fragmentManager);
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_feedback_success;
    }

    @Override
    protected int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int height() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected boolean shouldInterceptBackKey() {
        return true;
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The root view also routes here, but only the earn-more button acts; any other tap is
        // just tracked.
        if (view.getId() == R.id.btn_earn_more) {
            dismiss();
            // When the inherited activity is null, finishing and the broadcast are both skipped;
            // otherwise the activity also serves as the broadcast context, used right after finish
            // is requested.
            if (activity !=null) {
                activity.finish();
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_wd_exit"));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
    }


}
