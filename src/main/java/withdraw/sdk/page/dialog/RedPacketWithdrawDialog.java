/*
 * Shows a full-screen dialog with the requirements for a red-packet withdrawal, described by a
 * WithdrawConfigBean. showDialog puts the bean into the fragment arguments, and onViewCreated
 * reads it back, dismissing if it is absent, then fills in the balances, the remaining count, the
 * login-day and level progress bars and the amount. The withdraw button runs submitWithdraw, which
 * checks its conditions in order and only then calls applyWithdrawByThere. Either result is
 * reported to WithdrawManager.pendingCallback, shown as a toast and followed by dismissal, and
 * success also sends a local broadcast.
 */
package withdraw.sdk.page.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.common.base.ActivityStack;
import app.dialog.BaseDialogFragment;
import app.sdk.userinfo.UserInfoManager;
import withdraw.ui.WxLoginActivity;
import withdraw.page.WithdrawCallback;
import withdraw.page.WithdrawManager;

public class RedPacketWithdrawDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Bundle key under which showDialog stores the config bean and onViewCreated reads it.
     */
    private static final String ARG_CONFIG_BEAN = "args_config_bean";
    private WithdrawConfigBean configBean;

    @Override
    protected int layoutId()
    {
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    protected int width()
    {
        return -1;
    }

    @Override
    protected int height()
    {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int windowAnimations()
    {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * The bean goes into the arguments as a Serializable so the fragment can still read it if it
     * is recreated.
     */
    public static void showDialog(FragmentManager manager,WithdrawConfigBean configBean)
    {
        RedPacketWithdrawDialog dialog = new RedPacketWithdrawDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CONFIG_BEAN,configBean);
        dialog.setArguments(bundle);
        dialog.show(manager);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int i = v.getId();
        // Only the root dismisses; rl_content has a listener that matches no branch, so taps on
        // the panel are consumed and tracked instead of reaching the root.
        if(R.id.rl_root == i)
        {
            dismiss();
        }
        else if(R.id.btn_wd_now == i)
        {
            submitWithdraw();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        // A missing argument bundle or bean closes the dialog before any view is filled.
        if(getArguments() == null)
        {
            dismiss();
            return;
        }
        configBean = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN);
        if(configBean == null)
        {
            dismiss();
            return;
        }
        // The same two sources feed submitWithdraw, so the bars shown here agree with the checks
        // made on submit.
        int signInDays = UserInfoManager.getInstance().getLevel();
        int level = WithdrawManager.pageIndex;
        ((TextView) view.findViewById(R.id.tv_card_balance))
                .setText(getString(R.string.to_wd_x_rmb,String.valueOf(UserInfoManager.getInstance().getScore())));
        ((TextView) view.findViewById(R.id.tv_red_packet_balance))
                .setText(getString(R.string.to_wd_x_rmb,String.valueOf(UserInfoManager.getInstance().getRewardMoney())));

        TextView tvLimitLeft = (TextView) view.findViewById(R.id.tv_limit_left);
        // A negative count leaves the text as the layout sets it.
        if(configBean.getLeftCount() >= 0)
        {
            tvLimitLeft.setText(getString(R.string.to_wd2_limit_left,configBean.getLeftCount()));
        }
        ((TextView) view.findViewById(R.id.tv_sign_in_limit))
                .setText(getString(R.string.to_wd2_sign_in_limit,configBean.getLoginDay(),signInDays));
        ProgressView pvSignInProgress = (ProgressView) view.findViewById(R.id.pv_sign_in);
        // The bar is capped at full: with loginDay 7, 3 days give 3/7 ≈ 0.43 and 9 days give 1.
        if(signInDays >= configBean.getLoginDay())
        {
            pvSignInProgress.setCurrentPercent(1f);
        }
        else
        {
            pvSignInProgress.setCurrentPercent((float) signInDays / configBean.getLoginDay());
        }

        ((TextView) view.findViewById(R.id.tv_level_limit))
                .setText(getString(R.string.to_wd2_level_limit,configBean.getUserLevel(),level));
        ProgressView pvLevelProgress = (ProgressView) view.findViewById(R.id.pv_level);
        // Same capping for level: with userLevel 10, level 4 gives 0.4 and level 12 gives 1.
        if(level >= configBean.getUserLevel())
        {
            pvLevelProgress.setCurrentPercent(1f);
        }
        else
        {
            pvLevelProgress.setCurrentPercent((float) level / configBean.getUserLevel());
        }

        ((TextView) view.findViewById(R.id.tv_amount)).setText(getString(R.string.to_wd_x_rmb,configBean.getIncome()));
        view.findViewById(R.id.btn_wd_now).setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        // The root view gets the listener too, so a tap outside the panel reaches the rl_root
        // branch if the root carries that id.
        view.setOnClickListener(this);
    }

    private void submitWithdraw()
    {
        if(configBean == null)
        {
            return;
        }
        // Checks run in order and the first one that fails shows a toast and stops: network,
        // balance, login days, level, then login, which also opens WxLoginActivity.
        if(!MachineUtils.isNetworkConnected(ActivityStack.getApplication()))
        {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        int signInDays = UserInfoManager.getInstance().getLevel();
        int level = WithdrawManager.pageIndex;
        // The income string is parsed to a double; for example, 0.5 in reward money against an
        // income of "1.0" is refused.
        if(UserInfoManager.getInstance().getRewardMoney() < DeviceUtils.toDoubleOrZero(configBean.getIncome()))
        {
            ToastUtils.showToast("红包余额不足");
            return;
        }
        if(signInDays < configBean.getLoginDay())
        {
            ToastUtils.showToast("登录天数不够");
            return;
        }
        if(level < configBean.getUserLevel())
        {
            ToastUtils.showToast("用户等级不够");
            return;
        }
        if(!UserInfoManager.getInstance().isComplete())
        {
            ToastUtils.showToast(R.string.to_wd_toast_login);
            WxLoginActivity.start(getActivity());
            return;
        }
        // Sends the config id, income, app id, WeChat open id, the level and the constant 3.
        ApiClient.applyWithdrawByThere(configBean.getId(),configBean.getIncome(),UserInfoManager.getInstance().getAppId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),level,3,new ResponseListener<String>()
        {
            @Override
            public void onSuccess2(int i,String message)
            {
                if(WithdrawManager.pendingCallback != null)
                {
                    float amount = DeviceUtils.toFloatOrZero(configBean.getIncome());
                    // The remaining balance is worked out here from the current reward money: 5.0
                    // with an income of "0.3" reports onProgress(0.3, 4.7).
                    float rewardMoney = (float) (UserInfoManager.getInstance().getRewardMoney() - amount);
                    WithdrawManager.pendingCallback.onProgress(amount,rewardMoney);
                }
                ToastUtils.showToast("提现申请成功");
                dismiss();
                LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .sendBroadcast(new Intent("action_wd_apply_success"));
            }

            @Override
            public void onFailure3(int i,String errorMessage)
            {
                // On failure the callback is told, the server message is toasted and the dialog
                // closes, just as on success.
                WithdrawCallback callback = WithdrawManager.pendingCallback;
                if(callback != null)
                {
                    callback.onFailure(errorMessage);
                }
                ToastUtils.showToast(errorMessage);
                dismiss();
            }
        });
    }
}
