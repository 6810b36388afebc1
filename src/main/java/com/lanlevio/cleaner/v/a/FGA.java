/*
 * Full-screen guide page. It shows a description that includes the app name and loops a finger
 * animation that toggles a button's selected state, and a tap anywhere closes it. The animator's
 * start and repeat callbacks post selectBtnRunnable on a main-looper handler. onDestroy removes
 * that post and cancels the animator so nothing touches the views afterwards.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.DisplayUtils;

public class FGA extends BaseActivity {

    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    @BindView(R.id.iv_finger)
    ImageView mIvFinger;

    @BindView(R.id.iv_btn)
    ImageView mIvBtn;

    /**
     * Bound to the main looper, so the posted runnable changes the button on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ObjectAnimator fingerAnimator;

    private Runnable selectBtnRunnable = new Runnable() {
        @Override
        public void run() {
            mIvBtn.setSelected(true);
        }
    };

    /**
     * The finger slides from 20dp left to its resting place and holds there. The three keyframes
     * split each 1000ms loop into a move half and a still half. The button is selected 500ms into
     * each cycle, about when the finger arrives, and unselected again at each repeat. Example:
     * first select at 500ms, unselect at 1000ms, select at 1500ms.
     */
    private void startFingerAnimation() {
        fingerAnimator = ObjectAnimator.ofFloat(mIvFinger, "translationX", -DisplayUtils.dpToPx(20.0F), 0, 0);
        fingerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        fingerAnimator.setDuration(1000);
        fingerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                handler.postDelayed(selectBtnRunnable, 500);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mIvBtn.setSelected(false);
                handler.postDelayed(selectBtnRunnable, 500);
            }
        });
        fingerAnimator.start();
    }

    /**
     * Brings this activity's task to the front through ActivityManager when the activity is
     * created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    /**
     * Removing the listeners after cancel stops any further runnable from being posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(selectBtnRunnable);
        if (fingerAnimator != null) {
            fingerAnimator.cancel();
            fingerAnimator.removeAllListeners();
        }
    }

    /**
     * overridePendingTransition has to follow finish directly to replace the default exit
     * animation.
     */
    @OnClick(R.id.root)
    public void onPageClick() {
        finish();
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_acc_result_out);
    }

    /**
     * Plain explicit intent with no extras or flags. It starts a new instance on every call.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FGA.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_guide;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvDesc.setText(getString(R.string.free_guide_desc, getString(R.string.app_name)));
        startFingerAnimation();
    }
}
