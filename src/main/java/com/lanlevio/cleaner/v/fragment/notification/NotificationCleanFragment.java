/*
 * Shows whether the app has notification access, and either plays a clean animation or sends the
 * user to system settings to grant access. The title comes from the service's static count in
 * initViews, or from tag-263 events received while the fragment is registered between onCreate and
 * onDestroy. After a permission request, pendingPermissionReturn lets onResume start the service
 * and play the animation once access is seen. The animation's end calls
 * NotificationManageActivity.showCleanResult, so the fragment must be hosted by that activity.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.FGA;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.ButterKnifeFragment;
import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;
import com.lib.common.utils.AppUtils;
import com.to.base.ui.widget.SafeLottieAnimationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCleanFragment extends ButterKnifeFragment {

    @BindView(R.id.cl_permission)
    ConstraintLayout mClPermission;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lottie_animation)
    SafeLottieAnimationView mLottieAnimationView;
    // Set when the user was sent away to grant notification access.
    private boolean pendingPermissionReturn;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification_clean;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // The state is chosen once from access and the service's count. With access and a count of
        // 0, the animation starts at once. With access and a count of 3, the title is formatted
        // with 3. Without access, the permission title is shown.
        boolean enabled = OptNotificationService.isNotificationAccessEnabled(requireContext());
        mClPermission.setActivated(enabled);
        mTvAction.setText(enabled ? "立即清理" : "立即开启");
        mTvState.setText(enabled ? "已开启" : "未开启");
        if (enabled && OptNotificationService.otherNotificationCount == 0) {
            playCleanAnimation();
        } else if (enabled) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, OptNotificationService.otherNotificationCount)));
        } else {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title_permission)));
        }
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        // Access is read again on each tap rather than reused from initViews, since the user may
        // have changed it in settings since then.
        boolean enabled = OptNotificationService.isNotificationAccessEnabled(requireContext());
        if (enabled) {
            playCleanAnimation();
        } else {
            requestNotificationPermission();
        }
    }

    private void playCleanAnimation() {
        EventBusHelper.postSticky(new TaggedValue<>(264));
        // Old listeners are removed first so that repeated calls from initViews, a tap or onResume
        // leave a single listener, and showCleanResult runs once per animation end.
        mLottieAnimationView.removeAllAnimatorListeners();
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showCleanResult();
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mLottieAnimationView.setVisibility(View.VISIBLE);
        mLottieAnimationView.playAnimation();
    }

    private void requestNotificationPermission() {
        // Opens the access settings, then launches FGA over them. The flag is set last so the next
        // onResume knows the user may be returning from settings.
        OptNotificationService.openNotificationAccessSettings(requireActivity());
        FGA.launch(requireActivity());
        UmengEventBuilder.create("show_notice_clean_Permission").report();
        pendingPermissionReturn = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCount(TaggedValue<Integer> value) {
        // Only tag 263 carries a count for this screen; other TaggedValue events reaching this
        // subscriber change nothing.
        if (value.getTag() == 263) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, value.getValue())));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared only once the service is found running, so if it is not yet running
        // the check repeats on the next onResume. Access is then checked again, so returning
        // without granting it starts nothing.
        if (pendingPermissionReturn && AppUtils.isServiceRunning(requireContext(), OptNotificationService.class.getName())) {
            pendingPermissionReturn = false;
            if (OptNotificationService.isNotificationAccessEnabled(requireContext())) {
                UmengEventBuilder.create("click_permission_visit_app_succeed").report();
                startNotificationService(true);
            }
        }
    }

    private void startNotificationService(boolean playOnStart) {
        // The service is started by explicit class, and playOnStart then goes straight into the
        // clean animation; the one caller passes true.
        Intent intent = new Intent(requireContext(), OptNotificationService.class);
        requireActivity().startService(intent);
        if (playOnStart) {
            playCleanAnimation();
        }
    }
}
