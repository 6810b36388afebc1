package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the "not interested" dialog of an ad. A plain
 * dialog: closing the ad reports a selection, cancelling reports a cancel.
 */
public class TTAdDislike {

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String reason = "Not interested";
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setPositiveButton("Close ad", (dialog, which) -> {
                    if (callback != null) {
                        callback.onSelected(0, reason, false);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
        if (callback != null) {
            callback.onShow();
        }
    }
}
