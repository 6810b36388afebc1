/*
 * Holds one entry from a JSON rule list: a type saying which counter it checks, show or click, and
 * the threshold count AbnormalRules compares that counter against.
 */
package continue_.strictfp_.for_.abnormal;

import org.json.JSONObject;

public class AbnormalRule {

    public final static String SHOW_TYPE = "show";
    public final static String CLICK_TYPE = "click";

    private String type;
    private int count;

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    /**
     * A null object gives null; missing fields become an empty type and a count of 0, and
     * isAbnormal skips counts of 0.
     */
    public static AbnormalRule fromJson(JSONObject object) {
        if (object != null) {
            AbnormalRule rule = new AbnormalRule();
            rule.type = object.optString("ruleField");
            rule.count = object.optInt("ruleValue");
            return rule;
        }
        return null;
    }
}
