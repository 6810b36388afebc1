/*
 * Parses a single cpa field from JSON and answers whether it equals "1".
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CpaInfo {

    private String cpa;


    public boolean isCpa() {
        // optString turns a numeric 1 into "1", so number and string forms both match; a missing
        // key gives "" and false.
        return "1".equals(cpa);
    }


    public static CpaInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            CpaInfo cpaInfo = new CpaInfo();
            cpaInfo.cpa = jsonObject.optString("cpa");
            return cpaInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
