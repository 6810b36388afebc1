/*
 * Decides whether the app-statement consent dialog must appear, shows StatementDialog, and stores
 * consent as a boolean in the "sp_name_tosdk" preferences. init copies default texts, URLs and
 * layout ids out of SdkConfig2. If consent is already stored, init reports onAgreed(false) at
 * once; otherwise it keeps the listener. checkAndShow re-checks the stored flag, then calls
 * showDialog either at once (remote config loaded) or from a timer that polls for up to 3 seconds.
 * showDialog lets only one call through per checkAndShow and relays every dialog event to both the
 * init listener and the per-call UI listener. All of this state is static and shared.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.to.base.common.Logger;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.adcontrol.SplashAdManager;

import app.common.base.prefs.PermissionConfig;
import app.core.common.prefs.PermissionPrefs;

public class AppStatementHelper {

    public static boolean agreementChecked;

    public static String defaultUserAgreementUrl;

    public static String defaultDetailText;

    public static String defaultPrivacyPolicyUrl;

    /**
     * Layout resource overrides filled from SdkConfig2 in init; StatementDialog and
     * RetainStatementDialog use them only when they are greater than 0, and otherwise fall back to
     * their built-in layouts.
     */
    public static int statementLayout;
    public static int retainLayout;

    /**
     * A null config or an empty remote value falls back to the default set in init. The same
     * pattern is used by getDetailText and getPrivacyPolicyUrl.
     */
    public static String getUserAgreementUrl() {
        String userAgreementUrl = PermissionConfig.appConfig != null ? PermissionConfig.appConfig.getServiceAgreementUrl() : null;
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = defaultUserAgreementUrl;
        }
        return userAgreementUrl;
    }

    /**
     * A remote switch of 0 or more decides on its own: 1 shows the dialog, and 0 or 2 hide it. A
     * negative value or a missing config falls back to SplashAdManager.isReady().
     */
    public static boolean shouldShowDialog() {
        // 控制开关，后台配置
        if (PermissionConfig.appConfig != null && PermissionConfig.appConfig.getAgreementSw() >= 0) {
            return PermissionConfig.appConfig.getAgreementSw() == 1;
        }

        return SplashAdManager.isReady();
    }

    /**
     * Becomes true in init (stored consent plus a non-null listener) or in recordAgreement. No
     * shown code ever sets it back to false.
     */
    private static boolean agreed;

    public static boolean isAgreed() {
        return agreed;
    }

    public static String getDetailText() {
        String detailText = PermissionConfig.appConfig != null ? PermissionConfig.appConfig.getAgreementIntro() : null;
        if (TextUtils.isEmpty(detailText)) {
            detailText = defaultDetailText;
        }
        return detailText;
    }

    public static String getPrivacyPolicyUrl() {
        String url = PermissionConfig.appConfig != null ? PermissionConfig.appConfig.getPrivacyAgreementUrl() : null;
        if (TextUtils.isEmpty(url)) {
            url = defaultPrivacyPolicyUrl;
        }
        return url;
    }

    private static final String TAG = "ToAppStatementHelper";

    private static CountDownTimer waitTimer;

    private static boolean dialogShowing;

    public static StatementListener listener;

    /**
     * With a null statementListener nothing is reported, and agreed stays false even when consent
     * is stored. Note which SdkConfig2 fields feed which defaults: timeoutMillis and retryCount
     * are read as layout ids.
     */
    public static void init(Context context, SdkConfig2 sdkConfig, StatementListener statementListener) {
        defaultDetailText = sdkConfig.platformKey;
        defaultUserAgreementUrl = sdkConfig.customData;
        defaultPrivacyPolicyUrl = sdkConfig.packageTag;
        statementLayout = sdkConfig.timeoutMillis;
        retainLayout = sdkConfig.retryCount;

        boolean isReAgreed = false;
        SharedPreferences share = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        // 已经同意过
        if (share.getBoolean("sp_key_is_app_statement_agreed", false)) {
            isReAgreed = true;
        }

        // 同意过，直接回调，不再展示弹窗
        if (statementListener != null) {
            if (isReAgreed) {
                Logger.log(TAG, "已同意过直接回调");
                agreed = true;
                statementListener.onAgreed(false);
            } else {
                listener = statementListener;
            }
        }
    }

    /**
     * The stored flag is set to true whether isAgreed is true or false. isAgreed is true only when
     * the user tapped agree. The init listener is called once and then cleared; the UI listener is
     * called but kept.
     */
    private static void recordAgreement(boolean isAgreed, SharedPreferences share, StatementListener uiStateListener) {
        share.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        agreed = true;

        if (listener != null) {
            listener.onAgreed(isAgreed);
            listener = null;
        }
        if (uiStateListener != null) {
            uiStateListener.onAgreed(isAgreed);
        }
    }

    private static void showDialog(SharedPreferences share, FragmentManager fragmentManager, StatementListener uiStateListener) {

        Logger.log(TAG, "showAppStatementDialog");

        // The flag is set before every later check, so an early return below still blocks further
        // timer ticks until checkAndShow resets it.
        if (dialogShowing) {
            return;
        }

        dialogShowing = true;

        // Stops the polling timer once the first call gets through, so the remaining ticks and
        // onFinish do not repeat the work.
        cancelTimer();

        // When permissions were already requested, the method returns without showing the dialog
        // or recording anything, so no listener is called.
        if (PermissionPrefs.isPermissionRequested()) {
            return;
        }


        if (!shouldShowDialog()) {
            // 不展示弹窗的情况，直接回调也代表同意
            recordAgreement(false, share, uiStateListener);
            return;
        }

        Logger.log(TAG, "展示弹窗");

        StatementDialog.setListener(new StatementListener() {
            @Override
            public void onAgreed(boolean isAgreed) {
                recordAgreement(true, share, uiStateListener);
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
                if (uiStateListener != null) {
                    uiStateListener.onClose();
                }
            }

            @Override
            public void onDismissed() {
                if (listener != null) {
                    listener.onDismissed();
                }
                if (uiStateListener != null) {
                    uiStateListener.onDismissed();
                }
            }


            @Override
            public void onViewReady() {
                if (listener != null) {
                    listener.onViewReady();
                }
                if (uiStateListener != null) {
                    uiStateListener.onViewReady();
                }
            }

            @Override
            public void onDisagreed() {
                if (listener != null) {
                    listener.onDisagreed();
                }
                if (uiStateListener != null) {
                    uiStateListener.onDisagreed();
                }
            }
        });
        StatementDialog.show3(fragmentManager);
    }

    public static void checkAndShow(Context context, FragmentManager fragmentManager, StatementListener uiStateListener) {
        // Re-arms the guard in showDialog for this new check.
        dialogShowing = false;

        // 已经同意过
        SharedPreferences share = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        // When consent is stored, only the UI listener hears onAgreed(false); the init listener is
        // left untouched.
        if (share.getBoolean("sp_key_is_app_statement_agreed", false)) {
            if (uiStateListener != null) {
                uiStateListener.onAgreed(false);
            }
            return;
        }

        if (PermissionConfig.configLoaded) {
            showDialog(share, fragmentManager, uiStateListener);
        } else {
            // Polls every 50 ms for the remote config; the first tick that sees it loaded shows
            // the dialog. After 3000 ms onFinish shows it anyway, and the getters then fall back
            // to the defaults set in init.
            waitTimer = new CountDownTimer(3000, 50) {
                @Override
                public void onTick(long l) {
                    if (PermissionConfig.configLoaded) {
                        showDialog(share, fragmentManager, uiStateListener);
                    }
                }

                @Override
                public void onFinish() {
                    showDialog(share, fragmentManager, uiStateListener);
                }
            };
            waitTimer.start();
        }
    }

    private static void cancelTimer() {
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
    }
}
