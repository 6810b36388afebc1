/*
 * Decides whether the current user counts as abnormal for ads, from a parsed JSON rule set and
 * counters stored through DailyCache. parseRules fills the flag and the rule list from a JSON
 * string, recordShow and recordClick bump the show and click counters, and isAbnormal compares
 * those counters against each rule's threshold. One shared instance, reached through getInstance,
 * holds the parsed state, so until rules are parsed isAbnormal can only match the flag.
 */
package continue_.strictfp_.for_.abnormal;

import android.text.TextUtils;

import com.to.base.common.DailyCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalRules {

    private static final String SP_KEY_AD_ABNORMAL_SHOW_COUNT = "sp_key_ad_abnormal_show_count";
    private static final String SP_KEY_AD_ABNORMAL_CLICK_COUNT = "sp_key_ad_abnormal_click_count";

    private List<AbnormalRule> rules;
    private boolean abnormalUser = false;

    public static AbnormalRules getInstance () {
        return Holder.INSTANCE;
    }
    /**
     * Returns true at once when the parsed flag is set; otherwise true as soon as any show or
     * click rule with a count above 0 finds its counter at or over that count, e.g. a show rule of
     * 5 matches after the fifth recordShow. Other types and counts of 0 or less are skipped, and
     * an empty or unparsed list gives false.
     */
    public boolean isAbnormal () {
        if (abnormalUser) {
            return true;
        }
        if (rules != null && !rules.isEmpty()) {
            for (AbnormalRule rule : rules) {
                if (AbnormalRule.SHOW_TYPE.equals(rule.getType())) {
                    final int showCount = rule.getCount();
                    if (showCount > 0) {
                        int current = DailyCache.getTodayInt(SP_KEY_AD_ABNORMAL_SHOW_COUNT, 0);
                        if (current >= showCount) {
                            return true;
                        }
                    }
                } else if (AbnormalRule.CLICK_TYPE.equals(rule.getType())) {
                    final int clickCount = rule.getCount();
                    if (clickCount > 0) {
                        int current = DailyCache.getTodayInt(SP_KEY_AD_ABNORMAL_CLICK_COUNT, 0);
                        if (current >= clickCount) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Read, add one, write back on the show counter, starting from 0 when nothing is stored yet;
     * recordClick does the same on the click key.
     */
    public void recordShow() {
        int number = DailyCache.getTodayInt(SP_KEY_AD_ABNORMAL_SHOW_COUNT, 0);
        number++;
        DailyCache.saveToday(SP_KEY_AD_ABNORMAL_SHOW_COUNT, number);
    }

    public void recordClick() {
        int number = DailyCache.getTodayInt(SP_KEY_AD_ABNORMAL_CLICK_COUNT, 0);
        number++;
        DailyCache.saveToday(SP_KEY_AD_ABNORMAL_CLICK_COUNT, number);
    }

    /**
     * A null or empty string returns early and keeps the earlier rules and flag. If the string is
     * not valid JSON the rule list is replaced by an empty one while the flag keeps its previous
     * value.
     */
    public void parseRules(String rules) {
        if (TextUtils.isEmpty(rules)) {
            return;
        }
        final List<AbnormalRule> tempList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(rules);
            // A missing key reads as false, which clears a flag set by an earlier parse.
            abnormalUser = object.optBoolean("abnormalUser");
            JSONArray array = object.optJSONArray("ruleList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    AbnormalRule rule = AbnormalRule.fromJson(array.optJSONObject(i));
                    if (rule != null) {
                        tempList.add(rule);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.rules = tempList;
    }

    private AbnormalRules() {

    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    static final class Holder {
        static final AbnormalRules INSTANCE = new AbnormalRules();;
    }
}
