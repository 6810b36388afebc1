/*
 * Parses the unlock-news JSON into the inherited switch, count and interval fields.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

/** 解锁资讯配置 */
public class PopupConfig extends SwitchLimitBase {

  /**
   * Never returns null: the constructor throws before any field is set, so malformed or empty
   * input yields an object with default field values.
   */
  public static PopupConfig parse(String data) {
    PopupConfig item = new PopupConfig();
    try {
      JSONObject json = new JSONObject(data);
      item.enabled = json.optInt("switch") == 1;
      item.count = json.optInt("count");
      item.intervalMinutes = json.optInt("interval");
    } catch (JSONException e) {
    }
    return item;
  }
}
