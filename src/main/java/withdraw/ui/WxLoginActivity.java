/*
 * Login screen that starts a WeChat authorization request. onCreate sets up the layout, turns the
 * agreement text into two clickable links through hasActivities, and registers a local receiver
 * that closes the screen on the "action_wx_login" broadcast. It then calls initWxApi and reports a
 * view event. initWxApi creates the API handle at once when the app id and key are already known;
 * otherwise it loads the app config first and creates the handle in the callback. Until then wxApi
 * stays null, and a login click only shows a network-error toast.
 */
package withdraw.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.LogUtils;
import com.to.base.common.StatusBarHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.AnalyticsEvent;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;

import app.common.base.ActivityStack;
import app.common.base.prefs.PermissionConfig;
import app.sdk.userinfo.UserInfoManager;
import app.webview.WebViewActivity;

/**
 * 说明：登陆流程
 */
public class WxLoginActivity extends BaseActivity implements View.OnClickListener {

    //微信授权相关信息
    private IWXAPI wxApi;
    /**
     * Created in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * screen.
     */
    private BroadcastReceiver loginReceiver;
    private TextView agreementText;


    /**
     * Only the first occurrence of each phrase is linked. If the full text lacks either phrase, it
     * returns early and the view keeps the text from the layout.
     */
    private void hasActivities() {
        Context app = ActivityStack.getApplication();
        String userAgreementUrl = AppStatementHelper.getUserAgreementUrl();
        String privacyPolicyUrl = AppStatementHelper.getPrivacyPolicyUrl();
        String textStr = app.getString(R.string.to_wd_login_user_agreement);
        String agreementStr = app.getString(R.string.to_wd_user_agreement);
        String policyStr = app.getString(R.string.to_wd_privacy_policy);
        if ((!textStr.contains(policyStr)) || (!textStr.contains(agreementStr))) {
            return;
        }
        SpannableString spannableString = new SpannableString(textStr);
        //隐私政策文字的超链接
        int start1 = textStr.indexOf(policyStr);
        // The end is exclusive; e.g. a phrase at index 10 with length 4 covers indexes 10 to 13.
        int end1 = start1 + policyStr.length();
        // Both links use the same color and are underlined.
        spannableString.setSpan(new LinkSpan(privacyPolicyUrl, 0x99333333, true), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //用户协议文字的超链接
        int start2 = textStr.indexOf(agreementStr);
        int end2 = start2 + agreementStr.length();
        spannableString.setSpan(new LinkSpan(userAgreementUrl, 0x99333333, true), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setHighlightColor(Color.TRANSPARENT); //设置点击背景色为透明
        // Without a LinkMovementMethod the spans are drawn but never receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
    }

    /**
     * 发起微信授权登录
     */
    private void hasStartedActivities() {
        // Null while the config is still loading, or if it failed to provide an id and key.
        if (wxApi == null) {
            ToastUtils.show(R.string.to_wd_network_error);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(R.string.to_wd_wx_not_install);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info authorization; the result is not handled here, and this screen closes
        // only through the broadcast or the back icon.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    private void initWxApi() {
        LogUtils.log("ToSdk", "ToWithdrawManager", "WX_APP_ID = " + PermissionConfig.getWxAppId(),
                "WX_APP_KEY set = " + !TextUtils.isEmpty(PermissionConfig.getWxAppKey()));
        // Both id and key must be non-empty, although only the id is passed to the API.
        if (TextUtils.isEmpty(PermissionConfig.getWxAppId()) || TextUtils.isEmpty(PermissionConfig.getWxAppKey())) {
            PermissionConfig.loadAppConfig(this, new ResponseListener<String>() {
                @Override
                public void onSuccess2(int code, String json) {
                    // Checked again after the load; if either is still missing, wxApi stays null
                    // and login clicks keep showing the error toast.
                    if (TextUtils.isEmpty(PermissionConfig.getWxAppId()) || TextUtils.isEmpty(PermissionConfig.getWxAppKey())) {
                        return;
                    }
                    wxApi = WXAPIFactory.createWXAPI(WxLoginActivity.this, PermissionConfig.getWxAppId(), false);
                    // Registers the same id the handle was created with.
                    wxApi.registerApp(PermissionConfig.getWxAppId());
                }

                @Override
                public void onFailure3(int code, String json) {
                }
            });
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, PermissionConfig.getWxAppId(), false);
            wxApi.registerApp(PermissionConfig.getWxAppId());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_wx_login) {
            hasStartedActivities();
            AnalyticsEvent event = new AnalyticsEvent.Builder().withEventId("1000000014").build();
            ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
        } else if (id == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 跳到用户协议链接
     */
    class LinkSpan extends ClickableSpan {

        /**
         * Target URL, opened in the web view when the span is tapped.
         */
        private String mContent;
        private int mColor;
        private boolean isBold;

        public LinkSpan(String content, int color, boolean isBold) {
            this.mContent = content;
            this.mColor = color;
            this.isBold = isBold;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            WebViewActivity.start(WxLoginActivity.this, mContent, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            // The isBold flag controls underlining, not font weight.
            ds.setUnderlineText(isBold);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_login);
        StatusBarHelper.setStatusBar(this, Color.TRANSPARENT, findViewById(R.id.fl_title));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        agreementText = (TextView) findViewById(R.id.tv_user_agreement);
        hasActivities();

        // Closes this screen when the login broadcast arrives, whichever component sends it.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WxLoginActivity.this.finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter("action_wx_login"));

        initWxApi();
        AnalyticsEvent event = new AnalyticsEvent.Builder().withEventId("1000000008").build();
        ApiClient.reportDotAction(UserInfoManager.getInstance().getAppId(), event, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * 跳转到本页面
     */
    public static void start(Activity context) {
        // Launches with a plain intent carrying no extras.
        context.startActivity(new Intent(context, WxLoginActivity.class));
    }

}
