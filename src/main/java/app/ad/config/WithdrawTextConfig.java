/*
 * Parses a flat JSON object into public fields, one snake_case key per field. It covers
 * withdraw-screen texts, a rules URL, and an internal splash ad switch and interval. The shortfall
 * texts come in groups of title, subtitle, text and button for level, balance, sign-in and
 * activity.
 */
package app.ad.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawTextConfig {
    public String withdrawRulesUrl;
    public boolean internalSplashAdSwitch;
    /**
     * Keeps 60 only when parsing fails before the interval is read. Any successful parse stores
     * the key's value, or 0 when the key is absent.
     */
    public int internalSplashAdInterval = 60;
    public String withdrawTransferTips;
    public String withdrawGoneMsg;
    public String withdrawSignInMsg;
    public String currentLevelText;
    public String targetLevelText;
    public String goPlayGameText;

    public String levelNotEnoughTitle;
    public String levelNotEnoughSubTitle;
    public String levelNotEnoughText;
    public String levelNotEnoughBtn;

    public String balanceNotEnoughTitle;
    public String balanceNotEnoughSubTitle;
    public String balanceNotEnoughText;
    public String balanceNotEnoughBtn;

    public String signInNotEnoughTitle;
    public String signInNotEnoughSubTitle;
    public String signInNotEnoughText;
    public String signInNotEnoughBtn;

    public String cashRewardCarouselText;
    public String cashRewardTips;

    public String currentActiveText;
    public String targetActiveText;

    public String activeNotEnoughTitle;
    public String activeNotEnoughSubTitle;
    public String activeNotEnoughText;
    public String activeNotEnoughBtn;

    public String withdrawAppWidgetScene;

    /**
     * Returns null only for empty input. Malformed JSON returns an object with every string null
     * and the interval still at 60. A parsed object missing a key gets an empty string for it, not
     * null.
     */
    public static WithdrawTextConfig fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        WithdrawTextConfig instance = new WithdrawTextConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString converts non-string values, so a numeric value is stored as its text form.
            instance.withdrawRulesUrl = jsonObject.optString("withdraw_rules_url");
            // Only the value 1 turns the splash switch on; 0, 2 or an absent key leave it off.
            instance.internalSplashAdSwitch = 1 == jsonObject.optInt("internal_splash_ad_switch");
            instance.internalSplashAdInterval = jsonObject.optInt("internal_splash_ad_interval");
            instance.withdrawTransferTips = jsonObject.optString("withdraw_transfer_tips");
            instance.withdrawGoneMsg = jsonObject.optString("withdraw_gone_msg");
            instance.withdrawSignInMsg = jsonObject.optString("withdraw_sign_in_msg");
            instance.currentLevelText = jsonObject.optString("current_level_text");
            instance.targetLevelText = jsonObject.optString("target_level_text");
            instance.goPlayGameText = jsonObject.optString("go_play_game_text");

            // Each group reads four keys sharing a prefix and ending in title, sub_title, text and
            // btn. The balance, sign-in and active groups below repeat this pattern.
            instance.levelNotEnoughTitle = jsonObject.optString("level_not_enough_title");
            instance.levelNotEnoughSubTitle = jsonObject.optString("level_not_enough_sub_title");
            instance.levelNotEnoughText = jsonObject.optString("level_not_enough_text");
            instance.levelNotEnoughBtn = jsonObject.optString("level_not_enough_btn");

            instance.balanceNotEnoughTitle = jsonObject.optString("balance_not_enough_title");
            instance.balanceNotEnoughSubTitle = jsonObject.optString("balance_not_enough_sub_title");
            instance.balanceNotEnoughText = jsonObject.optString("balance_not_enough_text");
            instance.balanceNotEnoughBtn = jsonObject.optString("balance_not_enough_btn");

            instance.signInNotEnoughTitle = jsonObject.optString("sign_in_not_enough_title");
            instance.signInNotEnoughSubTitle = jsonObject.optString("sign_in_not_enough_sub_title");
            instance.signInNotEnoughText = jsonObject.optString("sign_in_not_enough_text");
            instance.signInNotEnoughBtn = jsonObject.optString("sign_in_not_enough_btn");

            instance.cashRewardCarouselText = jsonObject.optString("cash_reward_carousel_text");
            instance.cashRewardTips = jsonObject.optString("cash_reward_tips");

            // Same pairing as current_level_text and target_level_text, read from the
            // active-prefixed keys.
            instance.currentActiveText = jsonObject.optString("current_active_text");
            instance.targetActiveText = jsonObject.optString("target_active_text");

            instance.activeNotEnoughTitle = jsonObject.optString("active_not_enough_title");
            instance.activeNotEnoughSubTitle = jsonObject.optString("active_not_enough_sub_title");
            instance.activeNotEnoughText = jsonObject.optString("active_not_enough_text");
            instance.activeNotEnoughBtn = jsonObject.optString("active_not_enough_btn");

            // Read last, so a parse failure always leaves this field null.
            instance.withdrawAppWidgetScene = jsonObject.optString("withdraw_app_widget_scene");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return instance;
    }

}
