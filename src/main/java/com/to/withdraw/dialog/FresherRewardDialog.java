/*
 * Shows a new-user cash reward dialog that gets the user logged in through WeChat and then claims
 * the reward from the server. A tap on the login button either submits the claim at once, when
 * user info is already complete, or sends a WeChat auth request. The login result comes back as a
 * local broadcast on "action_wx_login", whose receiver submits the claim or, for VIP users, closes
 * the dialog. The server reply arrives through this class's own ResponseListener methods, which
 * open RewardResultDialog on success. The close, root-tap, back-key, failure and parsed-success
 * paths each notify the shared static ToWithdrawManager.cashRewardCallback and then set it to
 * null, so it fires at most once.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.DeviceUtils;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.UserInfo2;
import com.to.tosdk.R;
import app.dialog.BaseDialog;
import app.sdk.userinfo.UserInfoManager;
import app.common.base.prefs.PermissionConfig;
import continue_.strictfp_.finance.DefaultTaskListener;
import continue_.strictfp_.finance.ToWithdrawManager;
import sdk.core.finance.manager.WithdrawManager;

public class FresherRewardDialog extends BaseDialog implements View.OnClickListener, ResponseListener<String> {

    /**
     * Only STATE_LOGIN_PENDING changes how the login receiver reacts; any other value, including
     * this one and the default 0, takes the receiver's other branch.
     */
    public static final int STATE_LOGIN_START = 1;
    public static final int STATE_LOGIN_PENDING = 2;

    /**
     * Stays null until registerWxApi has both an app id and a key, so sendWxAuthRequest must check
     * it before use.
     */
    private IWXAPI wxApi;
    private int loginState;
    /**
     * Stays -1 unless setRewardType is called, and is passed unchanged to awardRedPacket.
     */
    private int rewardType = -1;
    /**
     * A negative value makes submitReward send 5 instead.
     */
    private float rewardAmount;
    private BroadcastReceiver loginReceiver;
    private ViewGroup wxLoginButton;

    public FresherRewardDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Logs the app id but only a mask for the key, so the key never reaches the log. If either
     * value is empty, the config is fetched asynchronously and the API is created only when both
     * are present afterwards; a failed fetch leaves wxApi null.
     */
    private void registerWxApi() {
        Logger.debug("ToSdk", "ToWithdrawManager", "WX_APP_ID = " + PermissionConfig.getWxAppId(), "WX_APP_KEY = " + (TextUtils.isEmpty(PermissionConfig.getWxAppKey()) ? "" : "***"));
        if (TextUtils.isEmpty(PermissionConfig.getWxAppId()) || TextUtils.isEmpty(PermissionConfig.getWxAppKey())) {
            PermissionConfig.loadAppConfig(getContext(), new ResponseListener<String>() {
                @Override
                public void onSuccess2(int i, String s) {
                    if (!TextUtils.isEmpty(PermissionConfig.getWxAppId()) && !TextUtils.isEmpty(PermissionConfig.getWxAppKey())) {
                        wxApi = WXAPIFactory.createWXAPI(getContext(), PermissionConfig.getWxAppId(), false);
                        wxApi.registerApp(PermissionConfig.getWxAppId());
                    }
                }

                @Override
                public void onFailure3(int i, String s) {
                }
            });
        } else {
            wxApi = WXAPIFactory.createWXAPI(getContext(), PermissionConfig.getWxAppId(), false);
            wxApi.registerApp(PermissionConfig.getWxAppId());
        }
    }

    /**
     * Complete user info means no login is needed, so the claim goes straight to the server;
     * otherwise the claim waits for the login broadcast.
     */
    private void handleLoginClick() {
        if (UserInfoManager.getInstance().isComplete()) {
            submitReward();
        } else {
            sendWxAuthRequest();
        }
    }

    /**
     * Replies come back to this dialog's onSuccess2 or onFailure3. For example, rewardAmount -1
     * sends "5.0", and 2.5 sends "2.5".
     */
    private void submitReward() {
        String userId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        float multiplier = rewardAmount < 0.f ? 5.F : rewardAmount;
        ApiClient.awardRedPacket(userId, String.valueOf(multiplier), rewardType, this);
    }

    /**
     * A null wxApi means the config load has not finished or has failed, which is reported as a
     * network error rather than attempting a request.
     */
    private void sendWxAuthRequest() {
        if (wxApi == null) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.to_wd_wx_not_install);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    @Override
    protected int windowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    /**
     * Taps on rl_root outside the content close the dialog like the close icon, but without the
     * close analytics event.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_wx_login) {
            handleLoginClick();
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000021")
                    .build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        } else if (viewID == R.id.iv_close) {
            dismiss();
            DefaultTaskListener cashRewardCallback = ToWithdrawManager.cashRewardCallback;
            if (cashRewardCallback != null) {
                cashRewardCallback.onAdDismiss(null);
                ToWithdrawManager.cashRewardCallback = null;
            }
            AnalyticsEvent event = new AnalyticsEvent.Builder()
                    .withEventId("1000000022")
                    .build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        } else if (viewID == R.id.rl_root) {
            dismiss();
            DefaultTaskListener cashRewardCallback = ToWithdrawManager.cashRewardCallback;
            if (cashRewardCallback != null) {
                cashRewardCallback.onAdDismiss(null);
                ToWithdrawManager.cashRewardCallback = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning false lets the dialog's normal back handling continue; this listener only
        // notifies the callback on key down, so it fires once per press.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DefaultTaskListener cashRewardCallback = ToWithdrawManager.cashRewardCallback;
                    if (cashRewardCallback != null) {
                        cashRewardCallback.onAdDismiss(null);
                        ToWithdrawManager.cashRewardCallback = null;
                    }
                }
                return false;
            }
        });
        findViewById(R.id.rl_root).setOnClickListener(this);

        // The listener makes the background image clickable, so taps on it are consumed there and
        // do not reach rl_root's dismiss; onClick has no branch for it.
        findViewById(R.id.iv_bg).setOnClickListener(this);

        wxLoginButton = findViewById(R.id.btn_wx_login);
        wxLoginButton.setOnClickListener(this);
        ViewUtils.startPulseAnimation(wxLoginButton);

        View closeIv = findViewById(R.id.iv_close);
        closeIv.setOnClickListener(this);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered before registerWxApi, so a login that finishes while this dialog is showing
        // is always delivered here. In the pending state a VIP user is taken to the withdraw
        // screen, while in any other state a VIP user only sees a toast.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (STATE_LOGIN_PENDING == loginState) {
                    if (UserInfoManager.getInstance().isVip()) {
                        dismiss();
                        ToWithdrawManager.getInstance().showWithdrawDefault(getActivity(), ToWithdrawManager.withdrawCallback);
                    } else {
                        submitReward();
                    }
                } else {
                    if (UserInfoManager.getInstance().isVip()) {
                        ToastUtils.showToast(R.string.to_wd_got_new_user_reward);
                        dismiss();
                    } else {
                        submitReward();
                    }
                }
            }
        };
        broadcastManager.registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        registerWxApi();

        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId("1000000018")
                .build();
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }

    /**
     * Unregisters the receiver registered in onCreate, so a later login broadcast cannot reach a
     * dismissed dialog, and stops the pulse animation.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (wxLoginButton != null) {
            wxLoginButton.clearAnimation();
        }
    }

    @Override
    protected int width() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT; the height is the full screen
        // height from ScreenUtils.
        return -1;
    }

    @Override
    protected int height() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int layoutId() {
        return R.layout.to_dialog_withdraw_fresher_reward;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /**
     * A reply that does not parse skips the result dialog and the callback, and only dismisses. On
     * success the left red packet becomes the stored balance, and the callback receives that
     * balance along with the amount just earned.
     */
    @Override
    public void onSuccess2(int code, String data) {
        UserInfo2 userInfo2 = UserInfo2.fromJson(data);
        if (userInfo2 != null) {
            // A missing or non-numeric value becomes 0 and is shown as +0.00 in the result dialog.
            float multiplier = DeviceUtils.toFloatOrZero(userInfo2.getCurrentRedpacket());
            UserInfoManager.getInstance().setMultiplier(DeviceUtils.toFloatOrZero(userInfo2.getLeftRedpacket()));
            UserInfoManager.getInstance().markWithdrawn();
            if (WithdrawManager.config != null) {
                WithdrawManager.config.setCurrentRedPacketSeq(userInfo2.getCurrentRedPacketSeq());
            }
            // Shown before dismiss, with the activity as its context, so it does not depend on
            // this dialog staying open.
            RewardResultDialog.showRewardResult(getActivity(), multiplier, true);
            DefaultTaskListener cashRewardCallback = ToWithdrawManager.cashRewardCallback;
            if (cashRewardCallback != null) {
                cashRewardCallback.onProgress(UserInfoManager.getInstance().getMultiplier(), multiplier);
                ToWithdrawManager.cashRewardCallback = null;
            }
        }
        dismiss();
    }

    @Override
    public void onFailure3(int code, String msg) {
        DefaultTaskListener cashRewardCallback = ToWithdrawManager.cashRewardCallback;
        if (cashRewardCallback != null) {
            cashRewardCallback.onFailure(msg);
            ToWithdrawManager.cashRewardCallback = null;
        }
        dismiss();
    }

    /**
     * The setters run before show() because they must be in place before the dialog is created and
     * before any login broadcast can arrive.
     */
    public static void showFresherReward(Activity activity, int loginState, float currentRedPacket, int redPacketCount) {
        FresherRewardDialog dialog = new FresherRewardDialog(activity);
        dialog.setLoginState(loginState);
        dialog.setAmount(currentRedPacket);
        dialog.setRewardType(redPacketCount);
        dialog.show();
    }

    public void setAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardType(int redPacketCount) {
        rewardType = redPacketCount;
    }
}
