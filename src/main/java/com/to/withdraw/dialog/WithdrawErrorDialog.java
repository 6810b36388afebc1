/*
 * Shows a withdrawal error message chosen by error code, with text taken from a WithdrawConfigBean
 * and the withdraw config. show packs the code, message and bean into the arguments. onViewCreated
 * reads them back, replaces the message for codes 100100 and 100017, reports an analytics event
 * for each of those two codes and renders the message as HTML. The earn-more button closes the
 * dialog, sends a local action_wd_exit broadcast and reports a second event for the same two
 * codes. The errorCode field carries the code from onViewCreated over to onClick.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.TextFormatUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;

import app.ad.config.AdConfigManager;
import app.dialog.BaseDialogFragment;
import app.sdk.userinfo.UserInfoManager;

/**
 * <pre>
 *     desc   : 各种错误弹窗
 * </pre>
 */
public class WithdrawErrorDialog extends BaseDialogFragment implements View.OnClickListener {


    private static final String KEY_CONFIG_BEAN = "args_config_bean";
    private static final String KEY_ERROR_CODE = "args_error_code";
    private static final String KEY_ERROR_MSG = "args_error_msg";
    /**
     * Read from the arguments in onViewCreated and reused in onClick; stays 0 until then.
     */
    private int errorCode;

    public static void show(FragmentManager fragmentManager, int errorCode, String message, WithdrawConfigBean bean) {
        WithdrawErrorDialog dialog = new WithdrawErrorDialog();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(KEY_ERROR_CODE, errorCode);
        fragmentArgs.putString(KEY_ERROR_MSG, message);
        fragmentArgs.putSerializable(KEY_CONFIG_BEAN, bean);
        dialog.setArguments(fragmentArgs);
        dialog.show(fragmentManager);
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_error_msg;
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
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_earn_more) {
            dismiss();
            // Only receivers registered with LocalBroadcastManager for action_wd_exit get this
            // intent.
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));

            // Only codes 100100 and 100017 map to a click event id; any other code sends no
            // report.
            String eventId = null;
            if (errorCode == 100100) {
                eventId = "1000000016";
            } else if (errorCode == 100017) {
                eventId = "1000000017";
            }
            if (eventId != null) {
                AnalyticsEvent event = new AnalyticsEvent.Builder()
                        .withEventId(eventId)
                        .build();
                ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
            }

        } else if (viewId == R.id.ll_root) {
            // The outer view is registered in onViewCreated, so a tap outside the content closes
            // the dialog.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing bean close the dialog; a null message alone does not.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // getInt gives 0 when the key is absent, which matches neither special code.
        errorCode = getArguments().getInt(KEY_ERROR_CODE);
        String message = getArguments().getString(KEY_ERROR_MSG);
        WithdrawConfigBean configBean = (WithdrawConfigBean) getArguments().getSerializable(KEY_CONFIG_BEAN);
        if (configBean == null) {
            dismiss();
            return;
        }
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        View rlContent = view.findViewById(R.id.rl_content);
        // rl_content has no branch in onClick, so a tap inside the content is consumed and only
        // tracked instead of reaching the outer view that dismisses.
        rlContent.setOnClickListener(this);

        TextView tvLimits = view.findViewById(R.id.tv_limits);
        TextView tvRunOut = view.findViewById(R.id.tv_run_out);
        // The passed message is replaced by the bean's gone message, and the limits line shows the
        // reset message or the default string when that message is empty.
        if (errorCode == 100100) {
            // 金额已达上限
            message = configBean.getGoneMessage();
            String goneResetMsg = configBean.getGoneResetMessage();
            tvLimits.setText(!TextUtils.isEmpty(goneResetMsg) ? goneResetMsg : getString(R.string.to_wd_one_rmb_limits));

            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000010")
                    .withExtra1(configBean.getIncome()).build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        } else if (errorCode == 100017) {
            // The passed message is kept unless the withdraw config exists, in which case
            // withdrawSignInMsg replaces it even when that field is null.
            if (AdConfigManager.getWithdrawConfig() != null) {
                message = AdConfigManager.getWithdrawConfig().withdrawSignInMsg;
            }
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000011")
                    .build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        }
        // For any other code the message given to show is displayed unchanged.
        tvRunOut.setText(TextFormatUtils.fromHtmlCompat(message));
    }
}
