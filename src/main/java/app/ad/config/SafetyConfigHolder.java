package app.ad.config;

public class SafetyConfigHolder {
    protected static PopupConfig config;

    public static boolean isEnabled() {
        return config != null && config.enabled;
    }

    public static boolean isAutoScanOn() {
        return config != null ? config.autoScanOn : true;
    }

    public static boolean isNotifyOn() {
        return config != null ? config.notifyOn : true;
    }

    public static boolean isResidentOn() {
        return config != null ? config.residentOn : true;
    }

    public static int getSceneLimit() {
        return config != null ? config.sceneLimit : 0;
    }
    
    public static int getRetryCount() {
        return config != null ? config.retryCount : 5;
    }

    public static PopupConfig.PopupConfigData getFirstRule() {
        return config != null ? config.firstRule : null;
    }

    public static PopupConfig.PopupConfigData getSecondRule() {
        return config != null ? config.secondRule : null;
    }

    public static PopupConfig.PopupConfigData getThirdRule() {
        return config != null ? config.thirdRule : null;
    }

    public static PopupConfig.PopupConfigData getFourthRule() {
        return config != null ? config.fourthRule : null;
    }

    public static PopupConfig.PopupConfigData getFifthRule() {
        return config != null ? config.fifthRule : null;
    }

    public static PopupConfig.PopupConfigData getSixthRule() {
        return config != null ? config.sixthRule : null;
    }

    public static PopupConfig.PopupConfigData getSeventhRule() {
        return config != null ? config.seventhRule : null;
    }

    public static PopupConfig.PopupConfigData getEighthRule() {
        return config != null ? config.eighthRule : null;
    }

    public static PopupConfig.PopupConfigData getNinthRule() {
        return config != null ? config.ninthRule : null;
    }

    public static PopupConfig.PopupConfigData getTenthRule() {
        return config != null ? config.tenthRule : null;
    }

    public static PopupConfig.PopupConfigData getOthersRule() {
        return config != null ? config.othersRule : null;
    }

    public static PopupConfig.PopupConfigData getAntivirusTipsRule() {
        return config != null ? config.antivirusTipsRule : null;
    }

    public static PopupConfig.PopupConfigData getAntivirusRiskRule() {
        return config != null ? config.antivirusRiskRule : null;
    }
}
