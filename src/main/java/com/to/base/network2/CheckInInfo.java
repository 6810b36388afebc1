/*
 * Parses check-in state from JSON into a checked-in-today flag and a list of day entries built by
 * CheckinDay.fromJson, sorted by ascending day number.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInInfo {

    public boolean checkedInToday;

    public List<CheckinDay> checkInItems;

    public static CheckInInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            CheckInInfo checkInInfo = new CheckInInfo();
            checkInInfo.checkInItems = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(json);
            checkInInfo.checkedInToday = jsonObject.optBoolean("toadyIsCheckIn");
            // getJSONArray throws when checkInConfigList is missing or not an array, so the whole
            // parse returns null instead of an empty list.
            JSONArray itemList = jsonObject.getJSONArray("checkInConfigList");
            for (int i = 0; i < itemList.length(); i++) {
                JSONObject itemObj = itemList.optJSONObject(i);
                CheckinDay checkinDay = CheckinDay.fromJson(itemObj);
                // Entries that CheckinDay.fromJson rejects by returning null are dropped, so the
                // list may be shorter than the array.
                if (checkinDay == null) {
                    continue;
                }
                checkInInfo.checkInItems.add(checkinDay);
            }

            // 排序
            Collections.sort(checkInInfo.checkInItems, new Comparator<CheckinDay>() {
                @Override
                public int compare(CheckinDay o1, CheckinDay o2) {
                    // Subtracting days orders ascending; for example days 3, 1, 2 come out as 1,
                    // 2, 3.
                    return o1.getDay() - o2.getDay();
                }
            });

            return checkInInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }



}
