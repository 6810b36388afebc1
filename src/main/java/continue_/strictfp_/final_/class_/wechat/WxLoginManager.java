/*
 * A process-wide singleton that runs one WeChat login for a caller. login stores the caller's
 * callback and checks the bind state in ApiClient. It then reports success at once, starts WeChat
 * authorization, or polls the state with a 15-second timer when the state is not yet known.
 * WxEntryActivity later calls onLoginSuccess or onLoginFailed to end the flow. Each of these
 * cancels the timer and uses the callback once, then clears it, so later results are dropped.
 */
package continue_.strictfp_.final_.class_.wechat;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.R;

import continue_.strictfp_.finance.IntStringCallback;
import app.common.base.prefs.PermissionConfig;
import sdk.core.finance.constants.TaskIds;

/**
 * 微信登录管理器。
 */
public class WxLoginManager {

    private static final String TAG = "ToWXEntryManager";
    /**
     * Set by login and cleared after its first success or failure. Calling login again replaces it
     * without notifying the previous callback.
     */
    private IntStringCallback callback;
    private CountDownTimer timeoutTimer;
    /**
     * Set by handleLoginState only for a bind state it cannot act on yet; login reads it to decide
     * whether to start the timer.
     */
    private boolean pendingTimeout;

    public static WxLoginManager getInstance() {
        return Holder.INSTANCE;
    }

    private WxLoginManager() {

    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and once, through JVM class initialization.
     */
    private static class Holder {
        private static final WxLoginManager INSTANCE = new WxLoginManager();
    }

    /**
     * Ticks every 200 ms for 15 000 ms, about 75 ticks. Each tick rechecks the bind state once
     * ApiClient.isBindingUser is non-negative. Reaching state 0 or 1 cancels the timer through
     * doWxLogin or onLoginSuccess. If no decision comes in time, onFinish fails the login with
     * LOGIN_TIMEOUT.
     */
    private void startTimeoutTimer(final Context context) {
        //超时机制
        Logger.log("ToSdk", TAG, "startTimeoutTimer");
        // Cancelling first keeps a single timer running even when login is called repeatedly.
        cancelTimeoutTimer();
        timeoutTimer = new CountDownTimer(15 * 1000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.log("ToSdk", TAG, "onTick", millisUntilFinished);
                if (ApiClient.isBindingUser >= 0) {
                    handleLoginState(context);
                }
            }

            @Override
            public void onFinish() {
                Logger.log("ToSdk", TAG, "onFinish");
                onLoginFailed(TaskIds.LOGIN_TIMEOUT, "登录超时");
            }
        }.start();
    }

    //注册APP到微信
    private void sendAuthRequest(Context context) {
        Logger.log("ToSdk", TAG, "registerToWx");
        // The app id must be non-empty. The app is registered with the SDK, and the WeChat app
        // must be installed before the SendAuth request is sent. Its response returns through
        // WxEntryActivity.onResp.
        String appId = PermissionConfig.getWxAppId();
        if (!TextUtils.isEmpty(appId)) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, PermissionConfig.getWxAppId(), false);
            wxApi.registerApp(PermissionConfig.getWxAppId());
            if (!wxApi.isWXAppInstalled()) {
                onLoginFailed(TaskIds.WX_NOT_INSTALLED, context.getString(R.string.to_wd_wx_not_install));
                return;
            }
            //发送授权登录信息
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            Logger.log("ToSdk", TAG, "sendReq");
        } else {
            onLoginFailed(TaskIds.APP_ID_EMPTY, "配置错误,appId为空");
        }
    }

    private void handleLoginState(Context context) {
        // The userStatus check runs before the bind state, so a flagged user fails even when
        // already bound.
        if (ApiClient.userStatus == 1) {
            // 图灵盾为异常用户时不允许登录
            onLoginFailed(TaskIds.ABNORMAL_USER, "图灵盾检测异常用户");
            return;
        }
        // State 0 starts WeChat authorization and state 1 means the user is already bound, so the
        // login succeeds at once. Any other value leaves the decision to the polling timer.
        switch (ApiClient.isBindingUser) {
            case 0:
                doWxLogin(context);
                break;
            case 1:
                onLoginSuccess();
                break;
            default:
                // 其他状态走超时等待
                pendingTimeout = true;
                break;
        }

    }

    /**
     * pendingTimeout is reset before handleLoginState, because only that call may set it. The
     * timer starts only when the state check neither finished the login nor started authorization.
     */
    public void login(final Context context, IntStringCallback callback) {
        Logger.log("ToSdk", TAG, "login");
        pendingTimeout = false;
        cancelTimeoutTimer();
        this.callback = callback;
        handleLoginState(context);
        if (pendingTimeout) {
            startTimeoutTimer(context);
        }
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public void onLoginSuccess() {
        if (callback != null) {
            Logger.log("ToSdk", TAG, "onWxLoginSuccess");
            callback.onSuccess();
            callback = null;
        }
        cancelTimeoutTimer();
    }

    /**
     * The timer is cancelled even when no callback is pending, so a late timeout cannot fire after
     * the flow has ended.
     */
    public void onLoginFailed(int code, String msg) {
        cancelTimeoutTimer();
        if (callback != null) {
            Logger.log("ToSdk", TAG, "onWxLoginFailed", code, msg);
            callback.onFailure(code, msg);
            callback = null;
        }
    }

    /**
     * Stops the poll timer before authorization begins. If the app id is empty, the app config is
     * reloaded first and sendAuthRequest is called once the reload succeeds. sendAuthRequest
     * checks the id again and fails with APP_ID_EMPTY if it is still empty.
     */
    private void doWxLogin(final Context context) {
        cancelTimeoutTimer();
        Logger.log("ToSdk", TAG, "doWxLogin",
                "getWXAppId", PermissionConfig.getWxAppId());
        if (TextUtils.isEmpty(PermissionConfig.getWxAppId())) {
            //重试获取
            PermissionConfig.loadAppConfig(context, new ResponseListener<String>() {

                @Override
                public void onSuccess2(int taskId, String responseBean) {
                    sendAuthRequest(context);
                }

                @Override
                public void onFailure3(int i, String message) {
                    onLoginFailed(i, message);
                }
            });

        } else {
            sendAuthRequest(context);
        }

    }

}
