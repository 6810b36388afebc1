/*
 * Parses a JSON string into a user agreement status holding a service URL, a privacy URL and a
 * remark; isAgreed is true only when agreementStatus equals 1.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementStatus {

    /**是否同意*/
    private int agreementStatus;
    private String serviceAgreementUrl;
    private String privacyAgreementUrl;
    private String remark;

    public boolean isAgreed(){
        return agreementStatus == 1;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }
    public String getRemark() {
        return remark;
    }
    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    /**
     * Returns null for empty input or text that is not a JSON object; missing keys take the optInt
     * and optString defaults, so an absent agreementStatus reads as 0 and isAgreed is false.
     */
    public static AgreementStatus fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            AgreementStatus as = new AgreementStatus();
            as.agreementStatus = jo.optInt("agreementStatus");
            as.remark = jo.optString("remark");
            as.privacyAgreementUrl = jo.optString("privacyAgreementUrl");
            as.serviceAgreementUrl = jo.optString("serviceAgreementUrl");
            return as;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
