/*
 * Parses a top-level JSON array into a list of DayIncome records in array order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayIncomeList {

    public List<DayIncome> items;

    public static DayIncomeList parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            DayIncomeList dayIncomeList = new DayIncomeList();
            dayIncomeList.items = new ArrayList<>();
            // The text must be an array; an object or malformed text throws and yields null.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an object gives null here, DayIncome.parse returns null
                // for it and that null is added, so items can hold null entries.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                DayIncome dayIncome = DayIncome.parse(jsonObject);
                dayIncomeList.items.add(dayIncome);
            }
            return dayIncomeList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
