/*
 * Parses a JSON array string into a list of order beans through OrderBean.fromJson, returning null
 * for empty or unparseable input.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderList {
    public List<OrderBean> orders;

    public static OrderList fromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            final OrderList orderList = new OrderList();
            orderList.orders = new ArrayList<OrderBean>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element comes back null here, and OrderBean.fromJson returns null
                // for it. That null is still added, so the list keeps one entry per array element
                // and may hold null entries.
                final JSONObject from = jsonArray.optJSONObject(i);
                final OrderBean OrderBean = com.to.base.network2.OrderBean.fromJson(from);
                orderList.orders.add(OrderBean);
            }
            return orderList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
