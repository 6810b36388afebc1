/*
 * Receives the WeChat SDK callback after an authorization request and carries the login through to
 * binding the WeChat profile to the current account. onCreate hands the launch intent to the SDK,
 * which calls onResp. On success the code is swapped for an access token, then the profile is
 * fetched and parsed into the nested UserInfo, and finishLogin passes it to ApiClient.bindUser
 * with this activity as listener, so the bind ends in onSuccess2 or onFailure3. Every outcome
 * reports to WxLoginManager and finishes the activity. Network and bind failures also dismiss the
 * spinner, show a toast, consume the shared static ToWithdrawManager.cashRewardCallback and send
 * an analytics event.
 */
package continue_.strictfp_.final_.class_.wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.common.ToastUtils;
import com.to.base.network.HttpPoster;
import com.to.base.network.ResultCallback;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;

import continue_.strictfp_.finance.DefaultTaskListener;
import continue_.strictfp_.finance.ToWithdrawManager;
import app.feedback.ActionManager;
import app.sdk.userinfo.UserInfoManager;
import app.common.base.prefs.PermissionConfig;
import sdk.core.finance.constants.TaskIds;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信客户端回调activity.
 */
public class WxEntryActivity extends Activity implements IWXAPIEventHandler, ResponseListener<String> {
    /**
     * These tags go into extra1 of the analytics event and name the step that failed.
     */
    private static final String ERR_DO_BIND_USER = "err_do_bind_user";
    private static final String ERR_GET_ACCESS_TOKEN = "err_get_access_token";
    private static final String ERR_GET_USER_INFO = "err_get_user_info";
    private static final String ERR_USER_DENY = "err_user_deny";
    private static final String ERR_USER_CANCEL = "err_user_cancel";
    /**
     * Created in onCreate from the configured app id and used only to dispatch the launch intent.
     */
    private IWXAPI wxApi;
    /**
     * Set by the profile request's success callback and read right after by finishLogin; null when
     * the response body was empty or not valid JSON.
     */
    private UserInfo userInfo;
    private ProgressDialog progressDialog;

    /**
     * The dialog cannot be closed by back or an outside touch, so it stays up until a success or
     * failure path dismisses it. Each call creates a new dialog and replaces the field's
     * reference.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("登录中，请稍后");
        progressDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wxApi = WXAPIFactory.createWXAPI(this, PermissionConfig.getWxAppId(), false);
        // The SDK reads the request or response carried by the launch intent and delivers it to
        // onReq or onResp of this handler.
        wxApi.handleIntent(getIntent(), this);
        Logger.log("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onCreate", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onDestroy");

    }

    /**
     * The null check covers paths that end before showProgressDialog ran, since the dialog is only
     * created for errCode 0 in onResp.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called when the bind request succeeds. The body is parsed into the network2 UserInfo type,
     * not the nested class, and is stored only when parsing gives a non-null result. finish() only
     * schedules the close, so the register call and the local "action_wx_login" broadcast after it
     * still run.
     */
    @Override
    public void onSuccess2(int taskId, String responseBean) {
        com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.fromJson(responseBean);
        if (userInfo != null) {
            UserInfoManager.getInstance().setUserInfo(userInfo);
        }
        dismissProgressDialog();
        WxLoginManager.getInstance().onLoginSuccess();
        finish();
        ActionManager.getInstance().register();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_wx_login"));
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.log("ToSdk", "ToWithdrawManager", "onReq");
    }

    /**
     * Code 0 is the only success case. Its cast to SendAuth.Resp relies on this activity being
     * reached only through the SendAuth request sent by WxLoginManager. Only user cancel and auth
     * denial set errTag and send an analytics event. For example, ERR_USER_CANCEL gives errTag
     * "err_user_cancel", calls onLoginFailed(errCode, "") and reports the event with resp.errStr
     * as extra2. Any other non-zero code only fails the login.
     */
    @Override
    public void onResp(BaseResp resp) {
        Logger.log("ToSdk", "ToWithdrawManager", "onResp",
                "errCode = " + resp.errCode, "errStr = " + resp.errStr, this);
        String errTag = null;
        switch (resp.errCode) {
            case 0:
                String code = ((SendAuth.Resp) resp).code;
                Logger.log("ToSdk", "ToWithdrawManager", "code = " + code);
                // The spinner is shown before the first request and stays up through the token,
                // profile and bind calls.
                showProgressDialog();
                fetchAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                errTag = ERR_USER_CANCEL;
                handleErrorCode(resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                errTag = ERR_USER_DENY;
                handleErrorCode(resp.errCode);
                break;
            default:
                handleErrorCode(resp.errCode);
                break;
        }
        if (errTag != null) {
            AnalyticsEvent analyticsEvent = new com.to.base.network2.AnalyticsEvent.Builder()
                    .withEventId("1000000044")
                    .withExtra1(errTag)
                    .withExtra2(resp.errStr)
                    .build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), analyticsEvent, null);
        }
    }

    /**
     * Passes the raw SDK error code with an empty message. It has no dialog to dismiss and does
     * not touch cashRewardCallback.
     */
    private void handleErrorCode(int errCode) {
        WxLoginManager.getInstance().onLoginFailed(errCode, "");
        finish();
    }

    /**
     * Builds a GET URL from backendUrl plus the app id, the app key, the code and
     * grant_type=authorization_code. The JSON reply must carry access_token and openid, which feed
     * fetchUserInfo.
     */
    private void fetchAccessToken(String code) {
        Logger.log("ToSdk", "ToWithdrawManager", "getAccessToken code = " + code);
        StringBuilder sbTokenUrl = new StringBuilder();
        sbTokenUrl.append(ApiClient.backendUrl() + "sns/oauth2/access_token");
        sbTokenUrl.append("?appid=");
        sbTokenUrl.append(PermissionConfig.getWxAppId());
        sbTokenUrl.append("&secret=");
        sbTokenUrl.append(PermissionConfig.getWxAppKey());
        sbTokenUrl.append("&code=");
        sbTokenUrl.append(code);
        sbTokenUrl.append("&grant_type=authorization_code");
        String tokenUrl = sbTokenUrl.toString();
        // 日志中隐藏appSecret
        Logger.log("ToSdk", "ToWithdrawManager", "tokenUrl = "
                + tokenUrl.replace("&secret=" + PermissionConfig.getWxAppKey(), "&secret=***"));
        HttpPoster.get(tokenUrl, new ResultCallback<String>() {
            @Override
            public void onSuccess(String resp) {
                Logger.log("ToSdk", "ToWithdrawManager", "getAccessToken success = " + resp);
                String token = null;
                String openId = null;
                try {
                    // optString returns "" for a missing key, so a valid JSON reply without these
                    // fields still goes on to fetchUserInfo with empty values. Only a body that
                    // cannot be parsed goes to onFailure.
                    JSONObject object = new JSONObject(resp);
                    token = object.optString("access_token");
                    openId = object.optString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors go through the same failure path as network errors, and the
                    // return stops fetchUserInfo from running with null values.
                    onFailure(e.getMessage());
                    return;
                }

                fetchUserInfo(token, openId);
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.log("ToSdk", "ToWithdrawManager", "getAccessToken fail = " + errorMsg);
                dismissProgressDialog();
                WxLoginManager.getInstance().onLoginFailed(TaskIds.GET_ACCESS_TOKEN_FAILED, errorMsg);
                finish();
                ToastUtils.show("获取微信access token失败！");
                // cashRewardCallback is static state shared with ToWithdrawManager. It is copied
                // to a local, notified, then cleared, so one pending listener receives a single
                // failure from here.
                DefaultTaskListener callback = ToWithdrawManager.cashRewardCallback;
                if (callback != null) {
                    callback.onFailure("获取微信access token失败！");
                    ToWithdrawManager.cashRewardCallback = null;
                }
                AnalyticsEvent analyticsEvent = new com.to.base.network2.AnalyticsEvent.Builder()
                        .withEventId("1000000044")
                        .withExtra1(ERR_GET_ACCESS_TOKEN)
                        .withExtra2(errorMsg)
                        .build();
                ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), analyticsEvent, null);
            }
        });
    }

    /**
     * Sends the token and openId as query parameters. On success the parsed profile goes into the
     * userInfo field before finishLogin reads it, so the two steps must stay in this order.
     */
    private void fetchUserInfo(String token, String openId) {
        Logger.log("ToSdk", "ToWithdrawManager",
                "getUserInfo accessToken = " + token, "openId = " + openId);
        StringBuilder sbUserInfo = new StringBuilder();
        sbUserInfo.append(ApiClient.backendUrl() + "sns/userinfo");
        sbUserInfo.append("?access_token=");
        sbUserInfo.append(token);
        sbUserInfo.append("&openid=");
        sbUserInfo.append(openId);
        String userInfoUrl = sbUserInfo.toString();
        Logger.log("ToSdk", "ToWithdrawManager", "userInfoUrl = " + userInfoUrl);
        HttpPoster.get(userInfoUrl, new ResultCallback<String>() {
            @Override
            public void onSuccess(String resp) {
                Logger.log("ToSdk", "ToWithdrawManager", "getUserInfo success = " + resp);
                // parseUserInfo returns null for an empty or unparsable body, and finishLogin
                // treats that as a failed authorization.
                userInfo = UserInfo.parseUserInfo(resp);
                finishLogin();
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.log("ToSdk", "ToWithdrawManager", "getUserInfo fail = " + errorMsg);
                dismissProgressDialog();
                WxLoginManager.getInstance().onLoginFailed(TaskIds.GET_USER_INFO_FAILED, errorMsg);
                finish();
                ToastUtils.show("获取微信用户信息失败！");
                DefaultTaskListener callback = ToWithdrawManager.cashRewardCallback;
                if (callback != null) {
                    callback.onFailure("获取微信用户信息失败！");
                    ToWithdrawManager.cashRewardCallback = null;
                }
                AnalyticsEvent analyticsEvent = new com.to.base.network2.AnalyticsEvent.Builder()
                        .withEventId("1000000044")
                        .withExtra1(ERR_GET_USER_INFO)
                        .withExtra2(errorMsg)
                        .build();
                ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), analyticsEvent, null);
            }
        });
    }

    /**
     * Binding needs a profile with a non-empty openId and unionId. For example, a reply of
     * {"openid":"o1"} parses with unionId "", so it takes the failure branch with WX_AUTH_FAILED.
     * When binding goes ahead, the account id, the coin count as a string, the avatar URL,
     * nickname, openId, unionId and sex go to bindUser, and the result comes back to onSuccess2 or
     * onFailure3.
     */
    private void finishLogin() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getOpenId())
                && !TextUtils.isEmpty(userInfo.getUnionId())) {
            //bind user接口
            ApiClient.bindUser(UserInfoManager.getInstance().getAccountId(),
                    String.valueOf(UserInfoManager.getInstance().getCoins())
                    , userInfo.getHeadImgUrl(), userInfo.getNickname(), userInfo.getOpenId(),
                    userInfo.getUnionId(), userInfo.getSex(), this);
        } else {
            dismissProgressDialog();
            WxLoginManager.getInstance().onLoginFailed(TaskIds.WX_AUTH_FAILED, "微信授权失败");
            finish();
            ToastUtils.show("微信授权失败，请重试");
            DefaultTaskListener callback = ToWithdrawManager.cashRewardCallback;
            if (callback != null) {
                callback.onFailure("微信授权失败！");
                ToWithdrawManager.cashRewardCallback = null;
            }

            // This failure is reported under the ERR_GET_USER_INFO tag, with a fixed message in
            // place of a server error.
            AnalyticsEvent analyticsEvent = new com.to.base.network2.AnalyticsEvent.Builder()
                    .withEventId("1000000044")
                    .withExtra1(ERR_GET_USER_INFO)
                    .withExtra2("用户信息为空或OpenId为空或UnionId为空")
                    .build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), analyticsEvent, null);
        }
    }

    /**
     * Called when the bind request fails. The server's errorMsg is both passed to WxLoginManager
     * and shown as the toast. Unlike the other failure paths, the event is reported before the
     * cash reward listener is notified.
     */
    @Override
    public void onFailure3(int errorCode, String errorMsg) {
        dismissProgressDialog();
        WxLoginManager.getInstance().onLoginFailed(errorCode, errorMsg);
        finish();
        ToastUtils.show(errorMsg);
        // The event id defaults to the shared login-failure id. Only error codes 10040 and 100004
        // switch it to their own ids; any other code keeps the default.
        String eventId = "1000000044";
        if (10040 == errorCode) {
            eventId = "1000000032";
        } else if (100004 == errorCode) {
            eventId = "1000000033";
        }
        AnalyticsEvent event = new AnalyticsEvent.Builder()
                .withEventId(eventId)
                .withExtra1(ERR_DO_BIND_USER)
                .withExtra2(errorMsg)
                .build();
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        DefaultTaskListener callback = ToWithdrawManager.cashRewardCallback;
        if (callback != null) {
            callback.onFailure(errorMsg);
            ToWithdrawManager.cashRewardCallback = null;
        }
    }

    /**
     * Holds the profile fields read from the profile response; parseUserInfo fills every field
     * except privileges.
     */
    private static class UserInfo {
        private String openId;
        private String unionId;
        private String nickname;
        private int sex;
        private String country;
        private String province;
        private String city;
        private String language;
        private String headImgUrl;
        private ArrayList<String> privileges;

        public String getProvince() {
            return province;
        }

        public String getLanguage() {
            return language;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getOpenId() {
            return openId;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setPrivileges(ArrayList<String> privileges) {
            this.privileges = privileges;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUnionId() {
            return unionId;
        }

        public int getSex() {
            return sex;
        }

        public ArrayList<String> getPrivileges() {
            return privileges;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        /**
         * Missing string keys come out as "" because of optString, and a missing sex comes out as
         * 0 because of optInt. The method returns null only for an empty response or JSON that
         * cannot be parsed.
         */
        public static UserInfo parseUserInfo(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String openId = jsonObject.optString("openid");
                    String nickname = jsonObject.optString("nickname");
                    int sex = jsonObject.optInt("sex");
                    String language = jsonObject.optString("language");
                    String city = jsonObject.optString("city");
                    String province = jsonObject.optString("province");
                    String country = jsonObject.optString("country");
                    String headImgUrl = jsonObject.optString("headimgurl");
                    String unionId = jsonObject.optString("unionid");
                    UserInfo userInfo = new UserInfo();
                    userInfo.setOpenId(openId);
                    userInfo.setNickname(nickname);
                    userInfo.setSex(sex);
                    userInfo.setLanguage(language);
                    userInfo.setCity(city);
                    userInfo.setProvince(province);
                    userInfo.setCountry(country);
                    userInfo.setHeadImgUrl(headImgUrl);
                    userInfo.setUnionId(unionId);
                    return userInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
