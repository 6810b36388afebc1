/*
 * Parses a JSON array string into a list of strings, returning null for empty input or invalid
 * JSON.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StringList {
	public List<String> values = new ArrayList<>();

	public static StringList fromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		try {
			StringList list = new StringList();
			JSONArray arr = new JSONArray(json);
			for(int i=0; i<arr.length(); i++){
				// optString turns non-string elements, such as numbers, into their text form.
				list.values.add(arr.optString(i));
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
