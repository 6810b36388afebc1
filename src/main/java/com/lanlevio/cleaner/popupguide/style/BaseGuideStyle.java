package com.lanlevio.cleaner.popupguide.style;

import app.ad.config.SafetyConfig;
import app.ad.config.SafetyConfigHolder;
import app.common.base.prefs.SdkInitTracker;
import com.lanlevio.cleaner.function.splash.SplashFrom;

import java.util.Random;

public abstract class BaseGuideStyle implements GuideStyle {
    @SplashFrom.SplashFromSource
    protected int popupType;

    @androidx.annotation.Nullable
    protected SafetyConfig.RuleItem styleConfig;

    protected BaseGuideStyle(@SplashFrom.SplashFromSource int popupType) {
        this.popupType = popupType;
        switch (popupType) {
            case 6:
                styleConfig = SafetyConfigHolder.getFirstRule();
                break;
            case 7:
                styleConfig = SafetyConfigHolder.getSecondRule();
                break;
            case 8:
                styleConfig = SafetyConfigHolder.getThirdRule();
                break;
            case 9:
                styleConfig = SafetyConfigHolder.getFourthRule();
                break;
            case 10:
                styleConfig = SafetyConfigHolder.getFifthRule();
                break;
            case 11:
                styleConfig = SafetyConfigHolder.getSixthRule();
                break;
            case 12:
                styleConfig = SafetyConfigHolder.getSeventhRule();
                break;
            case 13:
                styleConfig = SafetyConfigHolder.getEighthRule();
                break;
            case 22:
                styleConfig = SafetyConfigHolder.getOthersRule();
                break;
        }
    }

    protected static String pickRandom(String[] values, String defValue) {
        if (values == null || values.length == 0) {
            return defValue;
        }
        Random random = new Random();

        int index = random.nextInt(values.length);
        return values[index];
    }

    @Override
    public boolean isEnabled() {
        return styleConfig.enabled;
    }

    @Override
    public int getDelayValue() {
        if (SdkInitTracker.isInitRecent()) {
            return styleConfig.dailyLimit;
        } else {
            return styleConfig.hourLimit;
        }
    }

    @Override
    public String getDeepCleanText() {
        return pickRandom(styleConfig.packageBlacklist, "深度清理");
    }

    @Override
    public String getCleanNowText() {
        return pickRandom(styleConfig.blacklist, "请立即清理");
    }

    @Override
    public String getTitle() {
        return pickRandom(styleConfig.whitelist, "警告⚠️");
    }

    @Override
    public boolean isConfigured() {
        return styleConfig != null && styleConfig.strictMode;
    }

    @Override
    public String getCleanButtonText() {
        return pickRandom(styleConfig.packageWhitelist, "立即清理");
    }
}
