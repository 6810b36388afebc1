/*
 * Parses a safety config JSON into global switches, two counters and thirteen optional rules. Each
 * rule is built by parseRule from a nested JSON string. Most keys come from XorCrypto.decrypt; the
 * others and both antivirus rules use literal keys. SafetyConfigHolder exposes a SafetyConfig
 * through static getters with its own defaults.
 */
package app.ad.config;

import com.to.base.common.TextFormatUtils;
import com.to.base.common.XorCrypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyConfig {
    public boolean enabled;
    public boolean autoScanOn;
    public boolean notifyOn;
    public boolean residentOn;
    public int sceneLimit;
    public int retryCount;

    public RuleItem firstRule;
    public RuleItem secondRule;
    public RuleItem thirdRule;
    public RuleItem fourthRule;
    public RuleItem fifthRule;
    public RuleItem sixthRule;
    public RuleItem seventhRule;
    public RuleItem eighthRule;
    public RuleItem ninthRule;
    public RuleItem tenthRule;
    public RuleItem othersRule;

    public RuleItem antivirusTipsRule;
    public RuleItem antivirusRiskRule;

    /**
     * One rule's switch, four optional string lists, and hour, day, week and month limits plus a
     * strict flag. A list stays null when its key is absent, which differs from an empty array.
     */
    public static class RuleItem {
        public boolean enabled;
        public String[] whitelist;
        public String[] blacklist;
        public String[] packageWhitelist;
        public String[] packageBlacklist;
        public int dailyLimit;
        public int hourLimit;
        public boolean strictMode;
        public int weekLimit;
        public int monthLimit;
    }

    /**
     * Never returns null. Any exception ends parsing early, keeping the fields already set and
     * leaving the rest null, so a malformed third rule also drops the fourth onward.
     */
    public static SafetyConfig fromJson(String str) {
        SafetyConfig res = new SafetyConfig();
        try {
            JSONObject json = new JSONObject(str);
            res.enabled = 1 == json.optInt(XorCrypto.decrypt(""));
            res.sceneLimit = json.optInt(XorCrypto.decrypt(""));
            res.retryCount = json.optInt(XorCrypto.decrypt(""));
            // These three switches default to on when their key is absent, unlike enabled, which
            // defaults off. A config with no keys gives enabled false but autoScanOn true.
            res.autoScanOn = 1 == json.optInt(XorCrypto.decrypt(""), 1);
            res.notifyOn = 1 == json.optInt(XorCrypto.decrypt(""), 1);
            res.residentOn = 1 == json.optInt(XorCrypto.decrypt(""), 1);

            // An absent key yields an empty string, so the rule stays null. A value given as a
            // nested object is turned into its JSON text by optString and then reparsed.
            String firstJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(firstJson)) {
                res.firstRule = parseRule(new JSONObject(firstJson));
            }

            String secondJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(secondJson)) {
                res.secondRule = parseRule(new JSONObject(secondJson));
            }

            String thirdJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(thirdJson)) {
                res.thirdRule = parseRule(new JSONObject(thirdJson));
            }

            String fourthJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(fourthJson)) {
                res.fourthRule = parseRule(new JSONObject(fourthJson));
            }

            String fifthJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(fifthJson)) {
                res.fifthRule = parseRule(new JSONObject(fifthJson));
            }

            String sixthJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(sixthJson)) {
                res.sixthRule = parseRule(new JSONObject(sixthJson));
            }

            String seventhJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(seventhJson)) {
                res.seventhRule = parseRule(new JSONObject(seventhJson));
            }

            String eighthJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(eighthJson)) {
                res.eighthRule = parseRule(new JSONObject(eighthJson));
            }

            String ninthJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(ninthJson)) {
                res.ninthRule = parseRule(new JSONObject(ninthJson));
            }

            String tenthJson = json.optString(XorCrypto.decrypt(""));
            if (TextFormatUtils.isNotEmpty(tenthJson)) {
                res.tenthRule = parseRule(new JSONObject(tenthJson));
            }

            // The last three rules follow the same empty-check-then-parse pattern as the numbered
            // ones.
            String othersJson = json.optString("others");
            if (TextFormatUtils.isNotEmpty(othersJson)) {
                res.othersRule = parseRule(new JSONObject(othersJson));
            }

            String antivirusTipsJson = json.optString("t_antivirus_tips");
            if (TextFormatUtils.isNotEmpty(antivirusTipsJson)) {
                res.antivirusTipsRule = parseRule(new JSONObject(antivirusTipsJson));
            }

            String antivirusRiskJson = json.optString("t_antivirus_risk");
            if (TextFormatUtils.isNotEmpty(antivirusRiskJson)) {
                res.antivirusRiskRule = parseRule(new JSONObject(antivirusRiskJson));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * getString failures propagate to fromJson and stop the remaining rules from being parsed.
     */
    private static RuleItem parseRule(JSONObject json) throws JSONException {
        RuleItem rule = new RuleItem();
        rule.enabled = 1 == json.optInt(XorCrypto.decrypt(""));

        // Each array is sized from its JSON array and filled in order. An empty JSON array yields
        // an empty Java array, not null.
        JSONArray whitelistArr = json.optJSONArray(XorCrypto.decrypt(""));
        if (whitelistArr != null) {
            rule.whitelist = new String[whitelistArr.length()];
            for (int i = 0; i < whitelistArr.length(); i++) {
                rule.whitelist[i] = whitelistArr.getString(i);
            }
        }

        JSONArray blacklistArr = json.optJSONArray(XorCrypto.decrypt(""));
        if (blacklistArr != null) {
            rule.blacklist = new String[blacklistArr.length()];
            for (int i = 0; i < blacklistArr.length(); i++) {
                rule.blacklist[i] = blacklistArr.getString(i);
            }
        }

        JSONArray packageWhitelistArr = json.optJSONArray(XorCrypto.decrypt(""));
        if (packageWhitelistArr != null) {
            rule.packageWhitelist = new String[packageWhitelistArr.length()];
            for (int i = 0; i < packageWhitelistArr.length(); i++) {
                rule.packageWhitelist[i] = packageWhitelistArr.getString(i);
            }
        }

        JSONArray packageBlacklistArr = json.optJSONArray(XorCrypto.decrypt(""));
        if (packageBlacklistArr != null) {
            rule.packageBlacklist = new String[packageBlacklistArr.length()];
            for (int i = 0; i < packageBlacklistArr.length(); i++) {
                rule.packageBlacklist[i] = packageBlacklistArr.getString(i);
            }
        }

        // Limits whose keys are absent become 0.
        rule.dailyLimit = json.optInt(XorCrypto.decrypt(""));
        rule.hourLimit = json.optInt(XorCrypto.decrypt(""));
        rule.weekLimit = json.optInt(XorCrypto.decrypt(""));
        rule.monthLimit = json.optInt(XorCrypto.decrypt(""));

        // Only the value 1 enables strict mode.
        rule.strictMode = 1 == json.optInt(XorCrypto.decrypt(""));
        return rule;
    }
}
