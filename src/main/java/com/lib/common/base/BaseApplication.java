package com.lib.common.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.node.feeds.FeedsBottomPopup;
import com.lanlevio.cleaner.function.node.feedspopup.FeedsPopupManager;
import com.lanlevio.cleaner.speedtest.SpeedTester2;
import com.lib.common.utils.DisplayUtils;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.SdkLauncher;
import com.to.tosdk.statement.StatementListener;

import continue_.strictfp_.finance.ToWithdrawManager;

/**
 * The app's Application: keeps the instance that {@link #getInstance()} returns from its creation on,
 * and starts the SDK with the config read from the start settings (res/values/h8-start.xml) and the network
 * speed test.
 * WorkManager is initialised on demand from its configuration here (WorkManager's initializer is not merged into
 * the manifest).
 */
public class BaseApplication extends Application implements Configuration.Provider {

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The screen's size and density, which pages and the similar-picture scan read
        DisplayUtils.init(this);
        // initBase runs at once; the rest of the SDK starts once the user has agreed to the statement,
        // and with it the coins and withdraw module, whose requests go out under the logged-in user.
        SdkLauncher.initWithCallback(this, buildSdkConfig(), new StatementListener() {
            @Override
            public void onAgreed(boolean isReAgreed) {
                // -1: the bundled coin icon.
                ToWithdrawManager.getInstance().init(getString(R.string.start_coin_text), -1,
                        getResources().getInteger(R.integer.start_coin_exchange_rate));
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onViewReady() {
            }

            @Override
            public void onDisagreed() {
            }

            @Override
            public void onDismissed() {
            }
        });
        // The feeds popups attach to the news pages they see created
        FeedsPopupManager.getInstance().register(this);
        FeedsBottomPopup.getInstance().register(this);
        // The network speed is measured from the start, for the network page to show
        SpeedTester2.getInstance().startTest();
        SpeedTester2.getInstance().measureBandwidth();
    }

    private SdkConfig2 buildSdkConfig() {
        return new SdkConfig2.Builder()
                .setAppId(getString(R.string.start_app_id))
                .setChannelCode(getString(R.string.start_channel_code))
                .setSourceTag(getString(R.string.start_source_tag))
                .setLogEnable(getResources().getBoolean(R.bool.start_log_enable))
                .setTestServer(getResources().getBoolean(R.bool.start_test_server))
                .setGalnonixEnable(getResources().getBoolean(R.bool.start_galnonix_enable))
                .setSensorsEnable(getResources().getBoolean(R.bool.start_sensors_enable))
                .setBizType(getResources().getInteger(R.integer.start_biz_type))
                .setPrimaryAndSecondaryKey(getString(R.string.start_topon_app_id), getString(R.string.start_topon_app_key))
                .setServerUrl(getString(R.string.start_umeng_app_key))
                .build();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
