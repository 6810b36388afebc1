/*
 * Gives static read access to a SafetyConfig held in a protected field that other code assigns.
 * Each getter handles a null field by returning a fixed default. The defaults are enabled false,
 * the three display switches true, scene limit 0, retry count 5 and every rule null.
 */
package app.ad.config;

public class SafetyConfigHolder {
    protected static SafetyConfig config;

    public static boolean isEnabled() {
        return config != null && config.enabled;
    }

    /**
     * Defaults to on when no config is held, the same as fromJson does for an absent key.
     */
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
    
    /**
     * Falls back to 5 with no config. A loaded config without a retry key yields 0, because
     * fromJson reads it with plain optInt.
     */
    public static int getRetryCount() {
        return config != null ? config.retryCount : 5;
    }

    /**
     * Returns null both when no config is held and when the config lacks this rule, so callers
     * must null-check before use.
     */
    public static SafetyConfig.RuleItem getFirstRule() {
        return config != null ? config.firstRule : null;
    }

    public static SafetyConfig.RuleItem getSecondRule() {
        return config != null ? config.secondRule : null;
    }

    public static SafetyConfig.RuleItem getThirdRule() {
        return config != null ? config.thirdRule : null;
    }

    public static SafetyConfig.RuleItem getFourthRule() {
        return config != null ? config.fourthRule : null;
    }

    public static SafetyConfig.RuleItem getFifthRule() {
        return config != null ? config.fifthRule : null;
    }

    public static SafetyConfig.RuleItem getSixthRule() {
        return config != null ? config.sixthRule : null;
    }

    public static SafetyConfig.RuleItem getSeventhRule() {
        return config != null ? config.seventhRule : null;
    }

    public static SafetyConfig.RuleItem getEighthRule() {
        return config != null ? config.eighthRule : null;
    }

    public static SafetyConfig.RuleItem getNinthRule() {
        return config != null ? config.ninthRule : null;
    }

    public static SafetyConfig.RuleItem getTenthRule() {
        return config != null ? config.tenthRule : null;
    }

    public static SafetyConfig.RuleItem getOthersRule() {
        return config != null ? config.othersRule : null;
    }

    public static SafetyConfig.RuleItem getAntivirusTipsRule() {
        return config != null ? config.antivirusTipsRule : null;
    }

    public static SafetyConfig.RuleItem getAntivirusRiskRule() {
        return config != null ? config.antivirusRiskRule : null;
    }
}
