/*
 * Public entry that checks the inputs, runs the pre-consent setup and shows the statement through
 * AppStatementHelper. The full start in initSdk happens only from the onAgreed callback; each
 * statement callback is logged and forwarded to the caller's listener when one was given.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.to.base.common.Logger;
import com.to.tosdk.adcontrol.SplashAdManager;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.tosdk.statement.StatementListener;

import app.common.base.prefs.SdkInitTracker;

public class SdkLauncher {

    public static void init(@NonNull Application application, @NonNull SdkConfig2 config) {
        initWithCallback(application, config, null);
    }

    public static void initWithCallback(@NonNull Application application, @NonNull SdkConfig2 config, StatementListener listener) {
        if (application == null) {
            Log.e("ToSdk", "ToSdk init failed application不能为空");
            return;
        }
        if (config == null) {
            Log.e("ToSdk", "ToSdk init failed config不能为空");
            return;
        }
        if (TextUtils.isEmpty(config.appId)) {
            Log.e("ToSdk", "ToSdk init failed appKey不能为空");
            return;
        }

        // The splash provider is set before initBase, which may register the splash helper.
        SplashAdManager.setProvider(new DefaultSdkHandler());
        SdkBootstrap.initBase(application, config);
        // The anonymous listener captures application and config for the later initSdk call.
        AppStatementHelper.init(application, config, new StatementListener() {

            @Override
            public void onDismissed() {
                Log.d("dev", "onDisagreedAgain");
                if (listener != null) {
                    listener.onDismissed();
                }
            }

            @Override
            public void onDisagreed() {
                Log.d("dev", "onDisagreed");
                if (listener != null) {
                    listener.onDisagreed();
                }
            }

            @Override
            public void onViewReady() {
                Log.d("dev", "onStatementShown");
                if (listener != null) {
                    listener.onViewReady();
                }
            }

            @Override
            public void onAgreed(boolean autoDismissed) {
                Log.d("dev", "onAgreed");
                // Marked before initSdk runs, and the caller is told only after initSdk returns.
                AppStatementHelper.agreementChecked = true;
                SdkBootstrap.initSdk(application, config);
                if (listener != null) {
                    listener.onAgreed(autoDismissed);
                }
                Logger.logValue("ToSdk", "isIn24Hours", SdkInitTracker.isInitRecent());
            }

            @Override
            public void onClose() {
                Log.d("dev", "onStatementClosed");
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
