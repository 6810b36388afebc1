/*
 * Shows the progress of a submitted withdrawal, passed in the launch intent, as a timeline of
 * application, processing and transfer steps. Creation fills in the amount and times, then
 * animates the first connector line; its end marks the processing step done and animates the
 * second line. The second line runs fully only when the result is to be polled, and its end starts
 * polling. Each poll, run(), asks the server for the order and either shows the completed state or
 * schedules another poll, up to the result's poll limit. Finishing sends a local broadcast.
 */
package withdraw.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.StatusBarHelper;
import com.to.base.common.TextFormatUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.OrderBean;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.WithdrawApplyResult;
import com.to.tosdk.R;
import com.to.withdraw.widget.AnimLineView;
import app.ad.config.AdConfigManager;
import app.sdk.userinfo.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WithdrawApplyDoneActivity extends BaseActivity implements View.OnClickListener,
        Runnable {
    private static final String EXTRA_WD_APPLY_RESULT = "extra_wd_apply_result";

    /**
     * Number of polls scheduled so far, compared against the result's poll limit in
     * scheduleNextPoll.
     */
    private int pollCount;
    /**
     * Formats both the apply time and the order's finish time as month-day with 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss",
            Locale.US);
    private WithdrawApplyResult applyResult;

    private TextView applyStatusText;
    private TextView applyTimeText;

    private AnimLineView line2;
    private AnimLineView line1;

    private TextView wxDealingStatusText;
    private ImageView wxDealingIcon;
    private TextView wxDealingTimeText;

    private TextView wxSuccessStatusText;
    private ImageView wxSuccessIcon;
    private TextView wxSuccessTimeText;

    private ViewGroup progressContainer;
    private ViewGroup doneContainer;

    @Override
    public void finish() {
        // The broadcast goes out on every finish, including the early one in onCreate when the
        // result is missing.
        super.finish();
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("action_wd_exit"));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.iv_back == id) {
            finish();
        } else if (R.id.btn_continue_earn == id) {
            finish();

            AnalyticsEvent event =
                    new AnalyticsEvent.Builder()
                            .withEventId("1000000015")
                            .build();
            ApiClient.reportDotAction(
                    UserInfoManager.getInstance().getAppId(), event, null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);
        StatusBarHelper.applyStatusBarPadding(this, 0, findViewById(R.id.fl_title));

        applyResult = getIntent().getParcelableExtra(EXTRA_WD_APPLY_RESULT);
        // Finishing before any view is bound leaves every view field null and starts no animation
        // or poll.
        if (applyResult == null) {
            finish();
            return;
        }

        String income = applyResult.getIncome();

        progressContainer = findViewById(R.id.rl_progress);
        line1 = findViewById(R.id.v_line_1);
        line2 = findViewById(R.id.v_line_2);

        applyStatusText = findViewById(R.id.tv_apply_status);
        applyStatusText.setText(getString(R.string.to_wd_x_rmb_already_apply, income));
        applyTimeText = findViewById(R.id.tv_apply_time);
        applyTimeText.setText(dateFormat.format(new Date(applyResult.getApplyTime())));

        wxDealingIcon = findViewById(R.id.iv_wx_dealing_status);
        wxDealingStatusText = findViewById(R.id.tv_wx_dealing_status);
        wxDealingTimeText = findViewById(R.id.tv_wx_dealing_time);
        wxDealingTimeText.setText(dateFormat.format(new Date(applyResult.getApplyTime())));

        wxSuccessIcon = findViewById(R.id.iv_wx_success_status);
        wxSuccessStatusText = findViewById(R.id.tv_wx_success_status);
        // The configured transfer tips, or the default string when the config or its tips are
        // empty, show under the last step only for results that are not polled.
        String transferTips = AdConfigManager.getWithdrawConfig() == null
                || TextUtils.isEmpty(AdConfigManager.getWithdrawConfig()
                .withdrawTransferTips) ? getString(R.string.to_wd_transfer_tips) : AdConfigManager
                .getWithdrawConfig()
                .withdrawTransferTips;
        wxSuccessStatusText.setText(applyResult.isPolled()
                ? getString(R.string.to_wd_wx_deal_success)
                : transferTips);
        wxSuccessTimeText = findViewById(R.id.tv_wx_success_time);

        doneContainer = findViewById(R.id.ll_done);
        TextView cashAmountText = findViewById(R.id.tv_cash_amount);
        cashAmountText.setText
                (TextFormatUtils.fromHtmlCompat(getString(R.string.to_wd_congratulation_done,
                        income)));

        TextView tvTransferTips = findViewById(R.id.tv_transfer_tips);
        // Replaces the layout's own text only when the config has non-empty tips.
        if (AdConfigManager.getWithdrawConfig() != null
                && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig()
                .withdrawTransferTips)) {
            tvTransferTips.setText(AdConfigManager.getWithdrawConfig()
                    .withdrawTransferTips);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_continue_earn).setOnClickListener(this);

        playLineAnimation();

        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("1000000009")
                .build();
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }

    @Override
    public void run() {
        ApiClient.loadPayWithdrawDetails(applyResult.getOrderId(), new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        OrderBean orderBean = OrderBean.fromJsonString(data);
                        if (orderBean != null && orderBean.isCompleted()) {
                            wxSuccessTimeText.setText(
                                    dateFormat.format(new Date(orderBean.getFinishedTime())));
                            showCompletedState();
                        } else {
                            scheduleNextPoll();
                        }
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        // A failed request counts as a poll: the next one comes as after an
                        // unfinished order.
                        scheduleNextPoll();
                    }
                });
    }

    /**
     * Chains the timeline: line1 fills, then the processing step turns done, then line2 fills,
     * then polling and the spinner start. For results that are not polled line2 stops halfway and
     * scheduleNextPoll returns at once.
     */
    private void playLineAnimation() {
        AnimatorListenerAdapter pollStatusListener =
                new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleNextPoll();

                // The spinner runs only while polling can still mark the order done;
                // showCompletedState clears it.
                if (applyResult.isPolled()) {
                    startLoadingAnimation();
                }
            }
        };

        AnimatorListenerAdapter dealingStageListener =
                new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                wxDealingIcon.setImageResource(R.drawable.to_ic_wd_step_2_done);
                wxDealingStatusText.setTextColor(0xff333333);

                line2.animateTo(applyResult.isPolled() ? 1f : 0.5f,
                        pollStatusListener);
            }
        };

        line1.animateTo(1f, dealingStageListener);
    }

    private void showCompletedState() {
        wxSuccessIcon.clearAnimation();
        wxSuccessIcon.setImageResource(R.drawable.to_ic_wd_step_3_done);
        wxSuccessStatusText.setTextColor(0xff333333);
        wxSuccessTimeText.setTextColor(0xff333333);

        // After a 500 ms delay the progress block fades out in 250 ms, then the done block fades
        // in over 450 ms: 1200 ms in total.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat
                (progressContainer, View.ALPHA, 1f, 0f)
                .setDuration(250);

        ObjectAnimator showAnim = ObjectAnimator
                .ofFloat(doneContainer, View.ALPHA, 0f, 1f)
                .setDuration(450);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(hideAnim, showAnim);
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    private void startLoadingAnimation() {
        wxSuccessIcon.setImageResource(R.drawable.to_ic_wd_step_loading);

        // Spins the icon about its centre once per second, forever, until showCompletedState
        // clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        wxSuccessIcon.startAnimation(rotateAnimation);
    }

    /**
     * Stores the result under the same key that onCreate reads back.
     */
    public static void start(Activity activity, WithdrawApplyResult applyResult) {
        Intent intent = new Intent(activity, WithdrawApplyDoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_WD_APPLY_RESULT, applyResult);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Schedules the next run() until the poll limit is reached. Example: a poll limit of 3 gives
     * delays of 1000, 3000 and 3000 ms, and the fourth call returns because pollCount is already
     * 3. Results that are not polled, or a limit of 0, never poll.
     */
    private void scheduleNextPoll() {
        if (applyResult == null || !applyResult.isPolled()) {
            return;
        }

        int pollNum = applyResult.getPollNum();
        if (pollCount >= pollNum) {
            return;
        }

        pollCount++;
        long delayMillis = pollCount == 1 ? 1000 : 3000;
        // The activity itself is the Runnable, so the poll runs on the main thread once the delay
        // passes.
        progressContainer.postDelayed(this, delayMillis);
    }
}
