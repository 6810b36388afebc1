/*
 * Acts as the single entry point through which a host app drives a coin and withdraw SDK: it opens
 * withdraw, cash-balance, cash-reward, lottery and web pages, and wraps server calls for coins,
 * check-in, user configuration and activity values. init stores the coin text, icon and exchange
 * rate in static fields and sets initialized, and many methods return silently while that flag is
 * false. Calls that open pages first park the caller's callback and a WithdrawConfig in static
 * fields, so the opened screens can read them back through getters such as getPendingType. Server
 * calls go through ApiClient with anonymous listeners. On success they usually refresh
 * UserInfoManager's cached user first, then report to the caller, often as a coin balance scaled
 * by exchangeRate / COIN_RATIO, and coin-changing calls then ask WithdrawWidgetManager to reload
 * its withdraw info.
 */
package continue_.strictfp_.finance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.DeviceUtils;
import com.to.base.common.Logger;
import com.to.base.common.SpHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RequestStarter;
import com.to.base.network2.ResponseListener;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.UserActivity;
import com.to.base.network2.UserInfo;
import com.to.base.network2.UserInfo2;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.withdraw.dialog.CashBalanceDialog;
import com.to.withdraw.dialog.FresherRewardDialog;
import com.to.withdraw.dialog.WithdrawRewardReceiveDialog;

import app.common.base.ActivityStack;
import app.ad.config.AdConfigManager;
import app.sdk.userinfo.UserInfoManager;
import app.webview.WebViewActivity;
import sdk.core.finance.constants.TaskIds;
import withdraw.ui.LotteryActivity;
import continue_.strictfp_.final_.class_.wechat.WxLoginManager;
import app.withdraw.ui.WithdrawActivity;
import sdk.core.finance.manager.WithdrawManager;
import sdk.core.finance.manager.WithdrawWidgetManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现 SDK 入口类
 */
public class ToWithdrawManager {

    public static final String TAG = "ToWithdrawManager";
    /**
     * 初始化状态
     */
    public static boolean initialized;
    /**
     * 提现页回调
     */
    public static WithdrawTaskBase withdrawCallback;
    /**
     * 领取现金回调
     */
    public static DefaultTaskListener cashRewardCallback;
    /**
     * coins兑换比例
     */
    public static float exchangeRate = 10000.0F;
    /**
     * 金币模式
     */
    public static final int MODE_COIN = 0;

    /**
     * Fixed divisor for coin scaling: a displayed balance is coins * exchangeRate / COIN_RATIO,
     * and toServerCoins multiplies by COIN_RATIO / exchangeRate. With the default exchangeRate of
     * 10000 both factors are 1, so the display equals the raw coin count and is formatted without
     * decimals. With a rate of 100, 12345 coins display as 123.45.
     */
    public static final float COIN_RATIO = 10000f;
    /**
     * 现金模式
     */
    public static final int MODE_CASH = 1;

    /**
     * 自定义金币文案和图标
     */
    private static String coinText;
    /**
     * Resource id of the coin icon as given to init. getCoinIcon swaps in the built-in icon only
     * for -1, so any other value, including the default 0 before init runs, is passed to
     * getDrawable as is.
     */
    @DrawableRes
    private static int coinIconRes;

    /**
     * 待展示页面的配置
     */
    private static WithdrawConfig pendingSession;
    /**
     * The only instance field: the receiver most recently registered by listenWxLogin. That
     * receiver clears it after firing, so it is null before the first call and after the latest
     * receiver has fired.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * True only after a page-opening call has stored a config and that config reports itself
     * enabled. The shown builder calls set only minCoins, so for those sessions readiness depends
     * on the builder's default for enabled.
     */
    public static boolean isSessionReady() {
        return pendingSession != null && pendingSession.isEnabled();
    }

    /**
     * Returns the one instance held by SingletonHolder. The instance is created the first time
     * this runs, and class initialization rules make that creation happen once even across
     * threads.
     */
    public static ToWithdrawManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static String getCoinText() {
        // A null or empty custom text falls back to the SDK's default coin string from the
        // application resources. This covers the case where init was never called, or was called
        // with an empty string.
        String str = ToWithdrawManager.coinText;
        if (TextUtils.isEmpty(str)) {
            Context application = ActivityStack.getApplication();
            return application.getString(R.string.to_wd_default_coin_text);
        } else {
            return str;
        }
    }

    /**
     * A user counts as bound to WeChat exactly when the cached union id is non-empty. A null
     * cached user info counts as not bound.
     */
    private continue_.strictfp_.finance.UserInfo getWithdrawStatus() {
        UserInfo userInfo1 = UserInfoManager.getInstance().getUserInfo();
        return new continue_.strictfp_.finance.UserInfo(userInfo1 != null && !TextUtils.isEmpty(userInfo1.getWechatUnionId()), userInfo1);
    }

    public static int getPendingType() {
        // Returns the mode stored in the pending config. showWithdrawWithMode and showCashBalance
        // put the caller's type into the minCoins slot, so this yields MODE_COIN, MODE_CASH or -1
        // from the default entry points. It also returns -1 when no session has been stored yet.
        return pendingSession != null ? pendingSession.getMinCoins() : -1;
    }

    public static String getPendingExtra() {
        // Returns the url of the pending config, or null when none was stored. The shown builder
        // calls set only minCoins, so a url comes only from a config the caller hands to
        // showWithdrawPage.
        return pendingSession != null ? pendingSession.getUrl() : null;
    }

    /**
     * Private, so the only instance comes from SingletonHolder.
     */
    private ToWithdrawManager() {
    }

    /**
     * 用户协议
     */
    public void showUserAgreement(Activity context) {
        // Opens the agreement url from AppStatementHelper in the web view with the zoom flag set
        // to true. Unlike most methods here, it does not check initialized.
        String url = AppStatementHelper.getUserAgreementUrl();
        String title = context.getString(R.string.to_user_agreement);
        WebViewActivity.startWithZoom(context, url, title, true);
    }

    /**
     * 指定打开页面
     *
     * @param type {@link ToWithdrawManager#MODE_COIN}、{@link ToWithdrawManager#MODE_CASH}
     */
    public void showWithdrawWithMode(Activity context, int type, WithdrawTaskBase callback) {
        // The mode travels in the minCoins field of a fresh config. showWithdrawPage stores that
        // config in pendingSession, where getPendingType reads it back. Example: MODE_CASH builds
        // a config with minCoins 1, and getPendingType() then returns 1.
        showWithdrawPage(context, WithdrawConfig.Builder.builder().setMinCoins(type).build(), callback);
    }

    /**
     * 初始化
     *
     * @param coinText       自定义 金币文案
     * @param coinDrawableId 自定义 金币图片ID
     * @param exchangeRate   自定义金币与分元兑换比例数值
     */
    public void init(String coinText, @DrawableRes int coinDrawableId, float exchangeRate) {
        // A second call to init overwrites all three values. Response listeners read exchangeRate
        // when a response arrives, so a new rate also applies to balances from requests that were
        // already in flight.
        ToWithdrawManager.coinText = coinText;
        ToWithdrawManager.coinIconRes = coinDrawableId;
        ToWithdrawManager.exchangeRate = exchangeRate;

        // initialized is set only after WithdrawManager.init returns. If that call throws, the
        // flag stays false and every gated method keeps returning early.
        WithdrawManager.init();
        ToWithdrawManager.initialized = true;
        Logger.d("ToSdk", "requestLocation end");
        // Loads withdraw info for the widget once setup is done. The coin-changing calls below
        // repeat this after each successful update.
        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
    }

    /**
     * 进入提现页
     */
    public void showWithdrawDefault(Activity context, @NonNull WithdrawTaskBase callback) {
        // Stores -1 as the pending mode, the same value getPendingType returns when no session
        // exists.
        showWithdrawWithMode(context, -1, callback);
    }

    /**
     * 进入返现弹窗
     */
    public void showCashRewardWithType(@NonNull Activity context, int type,
                                       @NonNull DefaultTaskListener callback) {
        // Here the caller's type goes to withdrawPageType and rewardType is -1.
        // showCashRewardByType does the reverse: it puts type into rewardType and fixes
        // withdrawPageType at 10. The amount of -1 is passed through unchanged to the dialogs.
        float amount = -1f;
        int rewardType = -1;
        showCashRewardDialog(context, amount, type, rewardType, callback);
    }

    /**
     * 获取金币
     */
    public void requestCoinsReward(Map<String, Object> params, @NonNull FloatStringListener callback) {
        // A null map is replaced with a new one. Otherwise the caller's own map is modified and
        // still carries configType 1 after this returns.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("configType", 1);
        // isStart is true here and false in requestCoinsRewardOnce; apart from the added
        // configType, that is the only difference between the two entry points.
        requestCoinsRewardInternal(true, params, callback);
    }

    /**
     * 添加挂件
     */
    public void openCoinPage(Context context) {
        // Hands the widget request to WithdrawWidgetManager with "4" passed as given. No
        // initialized check is done here.
        WithdrawWidgetManager.getInstance().addWidget(context, "4");
    }

    public static Drawable getCoinIcon() {
        int coinDrawableRes = ToWithdrawManager.coinIconRes;
        // Only -1 selects the built-in icon.
        if (coinDrawableRes == -1) {
            coinDrawableRes = R.drawable.to_ic_wd_coin;
        }
        // A missing resource is caught and null is returned, so callers must handle a null
        // drawable.
        try {
            Context application = ActivityStack.getApplication();
            return ContextCompat.getDrawable(application, coinDrawableRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 进入提现页
     */
    public void showWithdrawPage(Activity context, WithdrawConfig withdrawConfig, WithdrawTaskBase callback) {
        // This check comes first, so an uninitialized SDK neither stores the callback nor starts
        // the page, and the callback is not told.
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.i("ToSdk", TAG, "showWithdrawPage");

        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        String userId = userInfoManager.getAccountId();
        // An empty account id is reported through the callback if one is given, and nothing is
        // stored.
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError("appId为空, 未初始化");
            }
            return;
        }

        // Both statics are written before the activity starts, so the page can read them when it
        // is created. Each call replaces the values left by the previous one.
        withdrawCallback = callback;
        pendingSession = withdrawConfig;

        int dest = 0;
        // The page is always started with destination 0 from here.
        WithdrawActivity.startPage(context, dest);
    }

    /**
     * 获取浮点值配置
     *
     * @param key      配置的键
     * @param listener 回调接口获取操作结果
     */
    public void fetchDoubleConfig(String key, GenericListener<Double> listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.onFailure("key is empty!");
            }
            Logger.i("ToSdk", TAG, "key is empty!");
            return;
        }

        // The response body is parsed as JSON and its "num" field is handed on; optDouble gives
        // NaN when the field is missing. A body that is not JSON is only printed, and neither
        // listener method is called.
        ApiClient.loadCommonUserNum(key, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    double num = jsonObject.optDouble("num");
                    if (listener != null) {
                        listener.onSuccess(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (listener != null) {
                    listener.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 检测是否低于限值
     *
     * @return 是否低于限值
     */
    public boolean isBelowLimit() {
        // Cash rewards are allowed only while the cached multiplier is strictly below 95. For
        // example, 94.9 passes, while 95.0 makes showCashRewardDialog fail with "cash reward is
        // not available".
        float limit = 95.0F;
        float multiplier = UserInfoManager.getInstance().getMultiplier();
        return multiplier < limit;
    }

    /**
     * 隐私政策
     */
    public void showPrivacyPolicy(Activity context) {
        // Same flow as showUserAgreement, using the privacy policy url and title, and likewise
        // without an initialized check.
        String url = AppStatementHelper.getPrivacyPolicyUrl();
        String title = context.getString(R.string.to_privacy_policy);
        WebViewActivity.startWithZoom(context, url, title, true);
    }

    /**
     * 进入领取现金
     */
    public void showCashRewardDefault(@NonNull Activity context, @NonNull DefaultTaskListener callback) {
        // -1 becomes the reward type, and showCashRewardByType fixes withdrawPageType at 10.
        showCashRewardByType(context, -1, callback);
    }

    /**
     * 进入领取现金
     */
    public void showCashRewardByType(@NonNull Activity context, int type,
                                     @NonNull DefaultTaskListener callback) {
        float amount = -1f;
        // amount stays -1 and the page type is fixed at 10, while the caller's type becomes
        // rewardType.
        showCashRewardDialog(context, amount, 10, type, callback);
    }

    /**
     * 进入领取现金
     *
     * @param amount 固定弹窗金额
     */
    public void showCashRewardByAmount(@NonNull Activity context, float amount,
                                       @NonNull DefaultTaskListener callback) {
        int rewardType = -1;
        // The fixed amount is passed through, rewardType stays -1 and the page type is 10.
        showCashRewardDialog(context, amount, 10, rewardType, callback);
    }

    public void showCashRewardByAmountType(@NonNull Activity context, float amount, int type,
                                           @NonNull DefaultTaskListener callback) {
        int rewardType = -1;
        // The only variant where the caller sets both amount and page type; rewardType stays -1.
        showCashRewardDialog(context, amount, type, rewardType, callback);
    }

    /**
     * 进入领取现金弹窗
     *
     * @param amount 固定弹窗金额
     */
    public void showCashRewardDialog(@NonNull Activity context, float amount, int withdrawPageType,
                                     int rewardType, @NonNull DefaultTaskListener callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.i("ToSdk", TAG, "showCashReward");

        String userId = UserInfoManager.getInstance().getAccountId();
        // Failures here go through onFailure of DefaultTaskListener. The callback is stored only
        // after every check below has passed.
        if (TextUtils.isEmpty(userId)) {
            Logger.d("ToSdk", "appId为空, 未初始化");
            if (callback != null) {
                callback.onFailure("初始化异常，appId为空");
            }
            return;
        }

        if (!isBelowLimit()) {
            // 返现没开启
            Logger.d("ToSdk", "cash reward is not available");
            if (callback != null) {
                callback.onFailure("cash reward is not available");
            }
            return;
        }

        // Stored before any dialog opens, replacing the listener of the previous caller.
        cashRewardCallback = callback;
        boolean complete = UserInfoManager.getInstance().isComplete();

        // Only a user who is both complete and VIP gets WithdrawRewardReceiveDialog with the page
        // type. Every other user sees FresherRewardDialog with 1 as its second argument
        // (showCashBalance passes 2), and the page type is dropped.
        if (complete) {
            boolean vip = UserInfoManager.getInstance().isVip();
            if (vip) {
                WithdrawRewardReceiveDialog.show(context, amount, withdrawPageType, rewardType);
            } else {
                FresherRewardDialog.showFresherReward(context, 1, amount, rewardType);
            }
        } else {
            FresherRewardDialog.showFresherReward(context, 1, amount, rewardType);
        }
    }

    /**
     * Delegates with type -1. showCashBalance checks initialized again on its own.
     */
    public void showCashBalanceDefault(@NonNull Activity context, @NonNull WithdrawTaskBase callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showCashBalanceByType(context, -1, callback);
    }

    /**
     * No initialized check here; showCashBalance performs it.
     */
    public void showCashBalanceByType(Activity context, int type, WithdrawTaskBase callback) {
        int rewardType = -1;
        showCashBalance(context, type, rewardType, callback);
    }


    /**
     * 进入现金余额页
     */
    public void showCashBalance(Activity context, int type, int rewardType, WithdrawTaskBase callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.i("ToSdk", TAG, "showCashBalance");

        // An empty account id only shows a toast: the callback is not called and neither static
        // field is changed.
        String userId = UserInfoManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        withdrawCallback = callback;

        // The type goes into the minCoins slot as in showWithdrawWithMode, replacing any session
        // left by a withdraw page.
        pendingSession = WithdrawConfig.Builder.builder().setMinCoins(type).build();
        boolean complete = UserInfoManager.getInstance().isComplete();
        // Complete users see the balance dialog directly. Others get FresherRewardDialog with 2
        // and amount -1, and rewardType is used only on that path.
        if (complete) {
            CashBalanceDialog.showDialog(context);
        } else {
            float amount = -1f;
            FresherRewardDialog.showFresherReward(context, 2, amount, rewardType);
        }
    }

    /**
     * 刷新用户信息并回调倍率
     *
     * @param listener 回调接口用于获取目标数值或处理错误
     */
    public void fetchWithdrawInfo(FloatStringSink listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        // The multiplier is read from UserInfoManager after the load. If the body cannot be
        // parsed, the listener still receives the previously cached multiplier.
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }

                if (listener != null) {
                    listener.onSuccess(UserInfoManager.getInstance().getMultiplier());
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (listener != null) {
                    listener.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 获取金币, 不附加 configType
     *
     * @param params 获取金币所需的附加信息参数
     */
    public void requestCoinsRewardOnce(Map<String, Object> params, @NonNull FloatStringListener listener) {
        // Same request as requestCoinsReward, but with isStart false and params passed on
        // unchanged, null included.
        requestCoinsRewardInternal(false, params, listener);
    }

    /**
     * 获取金币
     */
    private void requestCoinsRewardInternal(boolean isStart, Map<String, Object> params, @NonNull FloatStringListener callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.i("ToSdk", TAG, "getCoinsReward");

        String userId = UserInfoManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        // The sys user id of the cached user, or an empty string when no user is cached. Every
        // coin request below follows the same pattern.
        String freezeUserId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            freezeUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        String finalFreezeUserId = freezeUserId;

        // The account id is read from UserInfoManager again instead of reusing userId; both are
        // taken at this moment.
        ApiClient.awardGold(UserInfoManager.getInstance().getAccountId(), finalFreezeUserId, isStart, params,
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        // The returned UserInfo2 updates the cache before the balance is read, so
                        // the reported value is the server's new balance. When parsing fails, the
                        // old cached coins are reported instead.
                        UserInfo2 userInfo2 = UserInfo2.fromJson(data);
                        if (userInfo2 != null) {
                            UserInfoManager.getInstance().updateUserInfo(userInfo2);
                        }

                        if (callback != null) {
                            float coins = UserInfoManager.getInstance().getCoins();
                            float rate = exchangeRate;
                            float ratio = COIN_RATIO;
                            // Turns cached coins into display units: coins * rate / ratio, cut to
                            // two decimals with ROUND_DOWN, then formatted with no decimals when
                            // the rate equals COIN_RATIO and with two otherwise. Example: 12345
                            // coins at rate 100 give 1234500 / 10000 = 123.45, shown as "123.45".
                            // At the default rate 10000 they give 12345.00, shown as "12345".
                            // Locale.US keeps the decimal separator a dot, so the string can be
                            // read back as a float.
                            String format = String.format(Locale.US, (ratio - rate) == 0 ?
                                    "%.0f" : "%.2f", BigDecimal.valueOf(coins).multiply(BigDecimal.valueOf(rate))
                                    .divide(BigDecimal.valueOf(ratio), 2, BigDecimal.ROUND_DOWN));

                            callback.onSuccess(DeviceUtils.toFloatOrZero(format));
                        }

                        // Refreshes the widget only after a successful change; a failed request
                        // leaves it untouched.
                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onFailure3(int errorCode, String errorData) {
                        if (callback != null) {
                            callback.onFailure(errorData);
                        }
                    }
                }
        );
    }

    /**
     * The caller's amount in server coins: goldValue times COIN_RATIO / exchangeRate, computed on
     * the decimal values and truncated toward zero.
     */
    private static int toServerCoins(float goldValue) {
        // The quotient is computed in float and goes through its shortest string form, so a
        // non-terminating ratio is cut short. At rate 3000 the quotient is 3.3333333, and 3.0
        // becomes 9.9999999, then 9. A rate of 0 makes the quotient Infinity, which new BigDecimal
        // rejects with a NumberFormatException.
        return new BigDecimal(String.valueOf(goldValue))
                .multiply(new BigDecimal(String.valueOf(COIN_RATIO / exchangeRate))).intValue();
    }

    /**
     * 领取金币奖励
     *
     * @param goldValue 领取的金币数
     * @param callback  回调接口传递领取后的金币余额
     */
    public void claimCoins(float goldValue, @NonNull FloatStringListener callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.i("ToSdk", TAG, "getCoinsReward");

        String userId = UserInfoManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        // Zero and negative amounts are refused before any conversion, whereas doCheckIn accepts
        // 0.
        if (goldValue <= 0) {
            if (callback != null) {
                callback.onFailure("领取金币必须大于0");
            }
            return;
        }

        String freezeUserId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            freezeUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        String finalFreezeUserId = freezeUserId;

        // Converts the caller's amount into server coins by multiplying by COIN_RATIO /
        // exchangeRate, and the int conversion truncates toward zero. At rate 100, 1.5 becomes 150,
        // while 0.004 becomes 0 even though it passed the check above.
        int goldValue2 = toServerCoins(goldValue);

        // The converted int is sent as its decimal string, for example 150 becomes "150".
        ApiClient.grantGold(UserInfoManager.getInstance().getAccountId(), finalFreezeUserId,
                false, goldValue2 + "", new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        UserInfo2 userInfo2 = UserInfo2.fromJson(data);
                        if (userInfo2 != null) {
                            UserInfoManager.getInstance().updateUserInfo(userInfo2);
                        }

                        if (callback != null) {
                            float coins = UserInfoManager.getInstance().getCoins();
                            float rate = exchangeRate;
                            float ratio = COIN_RATIO;
                            // Same display conversion as in requestCoinsRewardInternal, applied to
                            // the balance after the grant.
                            String format = String.format(Locale.US, (ratio - rate) == 0 ?
                                    "%.0f" : "%.2f", BigDecimal.valueOf(coins).multiply(BigDecimal.valueOf(rate))
                                    .divide(BigDecimal.valueOf(ratio), 2, BigDecimal.ROUND_DOWN));

                            callback.onSuccess(DeviceUtils.toFloatOrZero(format));
                        }

                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onFailure3(int errorCode, String errorData) {
                        if (callback != null) {
                            callback.onFailure(errorData);
                        }
                    }
                }
        );
    }

    /**
     * 消耗金币
     *
     * @param goldValue 需要消耗的金币数量
     * @param callback  回调接口获取消耗后的金币余额
     */
    public void consumeCoins(float goldValue, @NonNull FloatStringReceiver callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        // Only positive amounts get past this check. As in claimCoins, a very small amount can
        // still convert to 0 before it is sent.
        if (goldValue <= 0) {
            if (callback != null) {
                callback.onFailure("消耗金币必须大于0");
            }
            return;
        }
        Logger.i("ToSdk", TAG, "consumeCoins");

        String freezeUserId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            freezeUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        String finalFreezeUserId = freezeUserId;

        // Same conversion as claimCoins: at rate 100, consuming 2.5 sends "250".
        int goldValue2 = toServerCoins(goldValue);
        ApiClient.consumeGold(UserInfoManager.getInstance().getAccountId(), finalFreezeUserId,
                goldValue2 + "", new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        UserInfo2 userInfo2 = UserInfo2.fromJson(data);
                        if (userInfo2 != null) {
                            UserInfoManager.getInstance().updateUserInfo(userInfo2);
                        }

                        if (callback != null) {
                            float coins = UserInfoManager.getInstance().getCoins();
                            float rate = exchangeRate;
                            float ratio = COIN_RATIO;
                            // Reports the balance left after consumption, in the same display
                            // units as the other coin calls.
                            String format = String.format(Locale.US, (ratio - rate) == 0 ?
                                    "%.0f" : "%.2f", BigDecimal.valueOf(coins).multiply(BigDecimal.valueOf(rate))
                                    .divide(BigDecimal.valueOf(ratio), 2, BigDecimal.ROUND_DOWN));
                            callback.onSuccess(DeviceUtils.toFloatOrZero(format));
                        }

                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onFailure3(int errorCode, String errorData) {
                        if (callback != null) {
                            callback.onFailure(errorData);
                        }
                    }
                }
        );
    }

    public void fetchUserInfo(FloatStringCallback callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        // Reports the balance in display units after refreshing the cached user. Unlike the
        // coin-changing calls, it does not refresh the widget afterwards.
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }

                if (callback != null) {
                    float coins = UserInfoManager.getInstance().getCoins();
                    float rate = exchangeRate;
                    float ratio = COIN_RATIO;
                    String format = String.format(Locale.US, (ratio - rate) == 0 ?
                            "%.0f" : "%.2f", BigDecimal.valueOf(coins).multiply(BigDecimal.valueOf(rate))
                            .divide(BigDecimal.valueOf(ratio), 2, BigDecimal.ROUND_DOWN));

                    callback.onSuccess(DeviceUtils.toFloatOrZero(format));
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (callback != null) {
                    callback.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 获取微信登录状态
     *
     * @param callback 获取微信登录状态回调(是否登录成功)
     */
    public void fetchWithdrawStatus(UserInfoStringListener callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        // Refreshes the cached user first, so getWithdrawStatus reads the new union id. If the
        // body cannot be parsed, the status of the older cached user is reported.
        ApiClient.loadSysUserInfo(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }

                if (callback != null) {
                    callback.onSuccess(getWithdrawStatus());
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (callback != null) {
                    callback.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 每日签到
     *
     * @param goldValue 金币数
     * @param callback  回调接口用于处理签到结果
     */
    public void doCheckIn(float goldValue, IntFloatStringListener callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.i("ToSdk", TAG, "doCheckIn");

        String userId = UserInfoManager.getInstance().getAccountId();
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        // 0 is allowed here, so a check-in can grant nothing; negative values are refused.
        if (goldValue < 0) {
            if (callback != null) {
                callback.onFailure("签到金币必须大于等于0");
            }
            return;
        }

        String freezeUserId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            freezeUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        String finalFreezeUserId = freezeUserId;

        int goldValue2 = toServerCoins(goldValue);
        ApiClient.checkIn(UserInfoManager.getInstance().getAccountId(), finalFreezeUserId, goldValue2 + "",
                new ResponseListener<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        // The listener is called only when the response parses; an unparsable body
                        // triggers neither method. No widget refresh follows, unlike claimCoins.
                        UserInfo2 userInfo2 = UserInfo2.fromJson(data);
                        if (userInfo2 != null) {
                            UserInfoManager.getInstance().updateUserInfo(userInfo2);

                            if (callback != null) {
                                float coins = UserInfoManager.getInstance().getCoins();
                                float rate = exchangeRate;
                                float ratio = COIN_RATIO;
                                String format = String.format(Locale.US, (ratio - rate) == 0 ?
                                        "%.0f" : "%.2f", BigDecimal.valueOf(coins).multiply(BigDecimal.valueOf(rate))
                                        .divide(BigDecimal.valueOf(ratio), 2, BigDecimal.ROUND_DOWN));

                                // Reports the server's total check-in days together with the
                                // balance in display units, converted as in
                                // requestCoinsRewardInternal.
                                callback.onSuccess(userInfo2.getTotalCheckinDays(),
                                        DeviceUtils.toFloatOrZero(format));
                            }
                        }
                    }

                    @Override
                    public void onFailure3(int errorCode, String errorData) {
                        if (callback != null) {
                            callback.onFailure(errorData);
                        }
                    }
                }
        );
    }

    // 监听微信登录
    public void listenWxLogin(UserInfoListener listener) {
        // Nothing is registered when the SDK is not initialized, and the listener is not told.
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        // This is a one-shot receiver: the first "action_wx_login" broadcast reports the current
        // status and then unregisters itself.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listener != null) {
                    listener.onSuccess(getWithdrawStatus());
                }

                LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .unregisterReceiver(this);
                // Each call overwrites loginReceiver. This identity check stops an older receiver
                // that fires later from clearing the field of a newer one that is still waiting;
                // the older receiver still unregisters only itself.
                if (loginReceiver == this) {
                    loginReceiver = null;
                }
            }
        };
        // Registered on the application's LocalBroadcastManager, so it outlives any single
        // activity and only in-app broadcasts reach it.
        LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    /**
     * 从服务端获取金币提现配置，计算当前与下次可提现信息
     *
     * @param listener 回调接口用于处理提现信息
     */
    public void loadWithdrawList(WithdrawInfoListener listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        String freezeUserId = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            freezeUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        String finalFreezeUserId = freezeUserId;

        // Each starter reads the account id when it is started, while the sys user id was captured
        // when this method ran.
        RequestStarter default_ = new RequestStarter() {
            @Override
            public void start(ResponseListener listener) {
                String accountId = UserInfoManager.getInstance().getAccountId();
                ApiClient.loadWithdrawConfigDefault(accountId, finalFreezeUserId, listener);
            }
        };
        RequestStarter deposit = new RequestStarter() {
            @Override
            public void start(ResponseListener listener) {
                String accountId = UserInfoManager.getInstance().getAccountId();
                ApiClient.loadPayWithdrawConfigList(accountId, finalFreezeUserId, listener);
            }
        };
        // The response bodies arrive together as one list of strings. Tiers from every body that
        // parses are merged, and bodies that fail to parse are skipped.
        ApiClient.combineTasks(default_, deposit).start(new ResultCallback<String>() {
            @Override
            public void onSuccess(List<String> list) {
                if (listener != null) {
                    // 转换list
                    List<WithdrawConfigBean> list2 = new ArrayList<>();
                    for (String item : list) {
                        WithdrawConfigList list3 = WithdrawConfigList.fromJson(item);
                        if (list3 != null) {
                            list2.addAll(list3.withdrawConfigs);
                        }
                    }
                    // 按所需金币从小到大排序
                    Collections.sort(list2, new Comparator<WithdrawConfigBean>() {
                        @Override
                        public int compare(WithdrawConfigBean t0, WithdrawConfigBean t1) {
                            int left = DeviceUtils.toIntOrZero(t0.getGold());
                            int right = DeviceUtils.toIntOrZero(t1.getGold());

                            return left - right;
                        }
                    });

                    if (list2.size() > 0) {
                        // The cached balance in raw coins, compared directly with each tier's gold
                        // value. This method does not refresh it first.
                        int gold = UserInfoManager.getInstance().getCoins();

                        // 当前可提取元
                        String withdrawCash = null;
                        // 下次可提取元
                        String nextWithdrawCash = null;
                        // 下次可提取所需金币
                        int nextWithdrawNeedCoins = 0;
                        // 第一个金币不足的档位, 全部满足时为0
                        int indexInWdList = 0;
                        // Walks the sorted tiers up to the first one the balance cannot reach.
                        // Example: tiers of 3000, 10000 and 30000 coins paying "0.3", "1" and "3",
                        // with a balance of 12000. The first two tiers are met, so withdrawCash is
                        // "1". Then 30000 stops the loop with nextWithdrawCash "3",
                        // nextWithdrawNeedCoins 18000 and indexInWdList 2.
                        for (int i = 0; i < list2.size(); i++) {
                            WithdrawConfigBean configBean = list2.get(i);
                            int need = DeviceUtils.toIntOrZero(configBean.getGold());
                            if (gold < need) {
                                nextWithdrawCash = configBean.getIncome();
                                nextWithdrawNeedCoins = need - gold;
                                indexInWdList = i;
                                break;
                            }
                            withdrawCash = configBean.getIncome();
                        }
                        // Index 0 results both when the first tier is unmet and when every tier is
                        // met. In the first case nextWithdrawNeedCoins is positive and
                        // curWithdrawCash is 0; in the second both next values stay 0.
                        float withdrawCashFloat = 0;
                        if (withdrawCash != null) {
                            withdrawCashFloat = DeviceUtils.toFloatOrZero(withdrawCash);
                        }
                        float nextWithdrawCashFloat = 0;
                        if (nextWithdrawCash != null) {
                            nextWithdrawCashFloat = DeviceUtils.toFloatOrZero(nextWithdrawCash);
                        }

                        WithdrawInfo info = new WithdrawInfo();
                        info.curWithdrawCash = withdrawCashFloat;
                        info.nextWithdrawCash = nextWithdrawCashFloat;
                        info.nextWithdrawNeedCoins = nextWithdrawNeedCoins;
                        info.indexInWdList = indexInWdList;
                        listener.onSuccess(info);
                    } else {
                        // Reached when no body parsed or every parsed list was empty, even if the
                        // server answered normally.
                        listener.onFailure("parse error");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailure(errorMsg);
                }
            }
        });
    }

    /**
     * 清除所有金币
     *
     * @param listener 重置结果回调
     */
    public void resetCoins(VoidStringListener listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // The local balance is zeroed only after the server confirms, and then the listener and
        // widget are updated. On failure the local balance is left as it was.
        ApiClient.clearCommonUserGold(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                // 本地金币清零
                UserInfoManager.getInstance().setCoins(0);
                if (listener != null) {
                    listener.onSuccess();
                }

                WithdrawWidgetManager.getInstance().requestWithdrawInfo();
            }

            @Override
            public void onFailure3(int i, String s) {
                if (listener != null) {
                    listener.onFailure(s);
                }
            }
        });
    }

    /**
     * 更新用户账户中的金币数量
     *
     * @param gold 用户当前的金币数量
     */
    public void updateGold(int gold) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // Sets only the cached balance; no request is sent to the server.
        UserInfoManager.getInstance().setCoins(gold);
    }

    /**
     * 加载抽奖界面
     *
     * @param context 上下文对象，用于启动活动等视图操作
     */
    public void loadLotteryActivity(Activity context) {
        // No initialized check here. isFinishing is checked when the response arrives, because the
        // activity may have closed while the request ran. A failure shows the server message as a
        // toast.
        ApiClient.loadDrawConfig(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int i, String s1) {
                LotteryActivityConfig activityConfig = LotteryActivityConfig.fromJson(s1);
                if (activityConfig != null && !context.isFinishing()) {
                    LotteryActivity.start(context, activityConfig);
                } else {
                    Logger.i("ToSdk", TAG, "activityConfig为空");
                }
            }

            @Override
            public void onFailure3(int i, String s1) {
                Logger.i("ToSdk", TAG, "failMsg = " + s1);
                ToastUtils.show(s1);
            }
        });
    }

    // 增加金币
    public void fetchGoldAmount(int amount, @NonNull IntStringSink listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        // The "gold" value of the response goes to the listener as is, and optInt gives 0 when it
        // is missing. Unlike the coin calls above, this updates neither the UserInfoManager cache
        // nor the widget, and a non-JSON body calls no listener method.
        ApiClient.grantCommonUserGold(amount, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (listener != null) {
                        listener.onSuccess(jsonObject.optInt("gold"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (listener != null) {
                    listener.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 异步获取金币信息
     * 此方法用于从服务器加载公共用户金币数据
     *
     * @param listener 回调接口获取金币数量
     */
    public void fetchGold(@NonNull IntStringSink listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        // Same parsing as fetchGoldAmount; the local cache is not changed.
        ApiClient.loadCommonUserGold(new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (listener != null) {
                        listener.onSuccess(jsonObject.optInt("gold"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (listener != null) {
                    listener.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 保存用户配置信息
     *
     * @param key   配置的key
     * @param value 配置的value
     */
    public void postNumericConfig(String key, double value, GenericListener<Double> listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.onFailure("key is empty!");
            }
            Logger.i("ToSdk", TAG, "key is empty!");
            return;
        }

        // Stores a numeric value under the key and reports the "num" value returned by the server.
        // A missing num gives NaN, and a non-JSON body calls no listener method.
        ApiClient.grantCommonUserNum(key, value, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    double num = jsonObject.optDouble("num");
                    if (listener != null) {
                        listener.onSuccess(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (listener != null) {
                    listener.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 保存用户配置信息
     *
     * @param key   配置的key
     * @param value 配置的value
     */
    public void fetchConfigWithKey(String key, String value, GenericListener<String> listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.onFailure("key is empty!");
            }
            Logger.i("ToSdk", TAG, "key is empty!");
            return;
        }

        // Saves rather than loads: the value goes through saveCommonUserConfig, and the "config"
        // string in the response is reported. optString yields an empty string when that field is
        // missing.
        ApiClient.saveCommonUserConfig(key, value, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String config = jsonObject.optString("config");
                    if (listener != null) {
                        listener.onSuccess(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (listener != null) {
                    listener.onFailure(errorData);
                }
            }
        });
    }

    /**
     * 获取用户配置信息
     *
     * @param key 配置的key
     */
    public void fetchConfig(String key, GenericListener<String> listener) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.onFailure("key is empty!");
            }
            Logger.i("ToSdk", TAG, "key is empty!");
            return;
        }

        // Loads the stored string for the key and hands on its "config" field, which is an empty
        // string when missing.
        ApiClient.loadCommonUserConfig(key, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int i, String s1) {
                try {
                    JSONObject jsonObject = new JSONObject(s1);
                    String config = jsonObject.optString("config");
                    if (listener != null) {
                        listener.onSuccess(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int i, String s1) {
                if (listener != null) {
                    listener.onFailure(s1);
                }
            }
        });
    }

    /**
     * 存储用户活动数据并获取用户当前活动数据信息
     *
     * @param activeValue 用户当前活动的价值数值
     * @param listener    回调接口获取积分信息
     */
    public void fetchAccountInfo(int activeValue, IntStringNewCallback listener) {
        // Uses the app id rather than the account id, and has no initialized check. The reported
        // CoinPair holds the active day count and the value; an unparsable body calls no listener
        // method.
        String appId = UserInfoManager.getInstance().getAppId();
        ApiClient.reportUserActiveValue(appId, activeValue, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                UserActivity userActivity = UserActivity.parse(s);
                if (userActivity != null && listener != null) {
                    CoinPair info = new CoinPair(userActivity.getActiveDayCount(), userActivity.getValue());
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onFailure3(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }
        });
    }

    /**
     * 加载默认的用户活动信息
     *
     * @param listener 回调接口获取积分信息
     */
    public void fetchAccountInfoDefault(IntStringNewCallback listener) {
        String appId = UserInfoManager.getInstance().getAppId();
        // Same as fetchAccountInfo, but only loads the current values without reporting a new one.
        ApiClient.loadUserActiveValue(appId, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                UserActivity userActivity = UserActivity.parse(s);
                if (userActivity != null && listener != null) {
                    CoinPair info = new CoinPair(userActivity.getActiveDayCount(), userActivity.getValue());
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onFailure3(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }
        });
    }

    /**
     * 非实时获取, 存在不准的情况
     *
     * @param sink 获取广告机会参数
     */
    public void getAdChance(IntStringErrorListener sink) {
        if (sink == null) {
            return;
        }

        // Reads the ad chance JSON cached in shared preferences. A non-empty cache is returned at
        // once, which is why the result may lag behind the server.
        SpHelper sp = SpHelper.getInstance("to_sdk_sp_name_ad_config");
        String json = sp.getString("sp_key_ad_chance");
        if (!TextUtils.isEmpty(json)) {
            sink.onResult(json);
        } else if (AdConfigManager.loading) {
            // 配置加载中, 设置回调等待结果
            AdConfigManager.pendingCallback = new AdConfigManager.ConfigCallback() {
                @Override
                public void onFailure(int level, String reason) {
                    sink.onResult(reason);
                }

                @Override
                public void onSuccess(String response) {
                    sink.onResult(response);
                }
            };
        } else {
            // 既不在加载中也没有缓存, 直接不给机会
            sink.onError(0, "no config");
        }
    }

    /**
     * base network
     */
    public void postRequest(String url,
                            Map<String, Object> params,
                            IntStringSuccessListener callback) {
        // Sends params to the given url and hands the raw body, or the error code and text, to the
        // callback. There is no initialized check.
        ApiClient.sendEvent(url, params, new ResponseListener<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorData) {
                if (callback != null) {
                    callback.onError(errorCode, errorData);
                }
            }
        });
    }

    public void startLottery(Context context, IntStringCallback callback) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "mInitSuccess failed");
            // The callback is used without a null check here, so it must be non-null.
            callback.onFailure(TaskIds.INIT_FAILED, "初始化失败");
            return;
        }
        // Once initialized, starting the lottery is handed entirely to the WeChat login flow, with
        // the same callback.
        WxLoginManager.getInstance().login(context, callback);
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static final ToWithdrawManager INSTANCE = new ToWithdrawManager();
    }
}
