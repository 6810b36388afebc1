/*
 * Parses two optional integer lists, "internal" and "external", from a JSON object. The result is
 * never null. A missing array leaves its list null, and malformed JSON leaves both lists null.
 */
package app.ad.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceIdConfig {
    public List<Integer> internalIds;
    public List<Integer> externalIds;

    public static SourceIdConfig fromJson(String json) {
        SourceIdConfig config = new SourceIdConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray internalAry = jsonObject.optJSONArray("internal");
            if (internalAry != null) {
                config.internalIds = new ArrayList<>();
                for (int i = 0; i < internalAry.length(); i++) {
                    // optInt turns elements that can't be read as numbers into 0, so [1,"x",3]
                    // becomes [1,0,3].
                    config.internalIds.add(internalAry.optInt(i));
                }
            }
            JSONArray externalAry = jsonObject.optJSONArray("external");
            if (externalAry != null) {
                config.externalIds = new ArrayList<>();
                for (int i = 0; i < externalAry.length(); i++) {
                    config.externalIds.add(externalAry.optInt(i));
                }
            }
        } catch (JSONException e) {
        }
        return config;
    }

}
