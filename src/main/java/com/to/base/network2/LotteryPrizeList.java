/*
 * Parses a JSON array string into a list of prize config beans, returning null for empty input or
 * unparseable text.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryPrizeList {
    public List<LotteryPrizeConfigBean> prizes;

    /**
     * Null or empty text returns null before parsing. A valid empty array "[]" gives an object
     * with an empty list, not null.
     */
    public static LotteryPrizeList fromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            final LotteryPrizeList lotteryPrizeList = new LotteryPrizeList();
            lotteryPrizeList.prizes = new ArrayList<LotteryPrizeConfigBean>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that isn't a JSON object comes back null here and is passed on as
                // null. Any null bean is dropped, so the list can be shorter than the array.
                final JSONObject from = jsonArray.optJSONObject(i);
                final LotteryPrizeConfigBean lotteryPrizeConfigBean = LotteryPrizeConfigBean.fromJson(from);
                if (lotteryPrizeConfigBean != null) lotteryPrizeList.prizes.add(lotteryPrizeConfigBean);
            }
            return lotteryPrizeList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
