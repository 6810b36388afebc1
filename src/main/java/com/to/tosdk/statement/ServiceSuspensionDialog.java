/*
 * Full-width dialog with a 0.7 dim that shows the service notice text from the remote config,
 * rendered as HTML. It intercepts the back key and ignores outside taps. When the config is
 * missing or the notice is empty, the layout's own text is shown unchanged.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

import app.common.base.prefs.PermissionConfig;
import app.dialog.BaseDialogFragment;

/**
 * 服务关停弹窗，提示用户App关停通知
 */
public class ServiceSuspensionDialog extends BaseDialogFragment {

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    protected boolean shouldInterceptBackKey() {
        return true;
    }

    @Override
    public boolean cancelableOnTouchOutside() {
        return false;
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 展示文案
        TextView tvNotice = view.findViewById(R.id.tv_notice);
        String noticeText = PermissionConfig.appConfig != null ? PermissionConfig.appConfig.getNoticeText() : null;
        if (!TextUtils.isEmpty(noticeText)) {
            // Html.fromHtml interprets the notice as markup, so tags in the remote text affect how
            // it is shown.
            tvNotice.setText(Html.fromHtml(noticeText));
        }
    }

    public static void show4(FragmentManager fragmentManager) {
        new ServiceSuspensionDialog().showInternal(fragmentManager,false);
    }
}
