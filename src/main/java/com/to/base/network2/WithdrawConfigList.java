/*
 * Parses a JSON array string into a list of withdraw config beans; empty input or invalid JSON
 * gives null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提现配置
 */
public class WithdrawConfigList {

	public List<WithdrawConfigBean> withdrawConfigs;

	public static WithdrawConfigList fromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		try {
			WithdrawConfigList list = new WithdrawConfigList();
			list.withdrawConfigs = new ArrayList<>();

			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++){
				// Each array element adds one entry, whatever fromJson returns for it, so the list
				// length equals the array length.
				WithdrawConfigBean data = WithdrawConfigBean.fromJson(arr.optJSONObject(i));
				list.withdrawConfigs.add(data);
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
