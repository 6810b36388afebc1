/*
 * Parses the app's server configuration JSON into one object: top-level strings for the app id,
 * company contact, product name and the wx app id and key, plus optional switches nested under
 * jsonParam. Each nested group (service suspension notice, agreement settings, permission
 * settings) is applied only when its object is present. Missing groups leave the defaults: false
 * flags, null strings and an agreementSw of -1, while empty or malformed input gives null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    private String appId;

    private String companyName;
    private String contactAddress;
    private String contactName;
    private String contactTel;
    private String productName;

    private String wxAppId;
    private String wxAppKey;

    private boolean noticeEnabled;
    private String noticeText;

    private boolean locationEnabled;

    private boolean multiRequest;

    private boolean permissionTopTipsEnabled;

    /**
     * -1 marks that no agreement setting arrived; parse changes it only when agreementCfg exists,
     * and even then falls back to -1 if agreementSw is absent, so 0 and -1 stay distinguishable.
     */
    private int agreementSw = -1;
    private String agreementIntro;
    private String privacyAgreementUrl;
    private String serviceAgreementUrl;


    public boolean isPermissionTopTipsEnabled() {
        return permissionTopTipsEnabled;
    }

    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAppId() {
        return appId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public int getAgreementSw() {
        return agreementSw;
    }

    public String getAgreementIntro() {
        return agreementIntro;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean isMultiRequest() {
        return multiRequest;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getProductName() {
        return productName;
    }

    public static AppConfig parse(String json) {
        // Null or empty text returns null without attempting to parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            AppConfig config = new AppConfig();

            // Throws JSONException for text that is not a JSON object, which the catch below turns
            // into a null result; after this point every read is opt-based and cannot fail.
            JSONObject jsonObject = new JSONObject(json);
            config.setAppId(jsonObject.optString("appId"));

            config.setCompanyName(jsonObject.optString("companyName"));
            config.setContactAddress(jsonObject.optString("contactAddress"));
            config.setContactName(jsonObject.optString("contactName"));
            config.setContactTel(jsonObject.optString("contactTel"));

            config.setProductName(jsonObject.optString("productName"));

            config.setWxAppId(jsonObject.optString("wxAppId"));
            config.setWxAppKey(jsonObject.optString("wxAppKey"));

            // Without jsonParam the notice, location, multi-request and top-tips flags all stay
            // false and the notice and agreement strings stay null.
            JSONObject configObj = jsonObject.optJSONObject("jsonParam");
            if (configObj != null) {
                JSONObject noticeObj = configObj.optJSONObject("serviceSuspensionNotice");
                if (noticeObj != null) {
                    // Switches are ints compared with 1: a missing key reads as 0 through optInt
                    // and so counts as off, as does any other value such as 2.
                    config.noticeEnabled = noticeObj.optInt("noticeSw") == 1;
                    config.noticeText = noticeObj.optString("noticeText");
                }

                JSONObject agreementObj = configObj.optJSONObject("agreementCfg");
                if (agreementObj != null) {
                    // The explicit -1 fallback makes an agreementCfg object without agreementSw
                    // leave the same value as having no object at all.
                    config.agreementSw = agreementObj.optInt("agreementSw", -1);
                    config.agreementIntro = agreementObj.optString("agreementIntro");
                    config.privacyAgreementUrl = agreementObj.optString("privacyAgreementUrl");
                    config.serviceAgreementUrl = agreementObj.optString("serviceAgreementUrl");
                }

                JSONObject permissionObj = configObj.optJSONObject("permissionCfg");
                if (permissionObj != null) {
                    // Each permission switch is independent; for example locationSw 1 with
                    // multiRequest 0 enables location only.
                    config.locationEnabled = permissionObj.optInt("locationSw") == 1;
                    config.multiRequest = permissionObj.optInt("multiRequest") == 1;
                    config.permissionTopTipsEnabled = permissionObj.optInt("permissionTopTipsSw") == 1;
                }
            }
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
