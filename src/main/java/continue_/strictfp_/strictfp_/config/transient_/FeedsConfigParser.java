/*
 * Parses one JSON object into a list of feed items and three switch configs, kept in static fields
 * for the getters. parse reads the nodes, main_item, feeds_popup and feeds_bottom keys as strings
 * and hands each to its own parser, so a broken section does not stop the others. The getters
 * return null until parse has run. After that, a failing switch section gives null, while a
 * failing nodes section gives an empty list.
 */
package continue_.strictfp_.strictfp_.config.transient_;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedsConfigParser {
    private static SwitchConfig mainConfig;
    private static SwitchConfig popupConfig;
    private static SwitchConfig bottomConfig;
    private static List<FeedItem> feedItems;

    private static SwitchConfig parseSwitchConfig(String itemConfig) {
        try {
            JSONObject itemObject = new JSONObject(itemConfig);
            // type is never set here and stays 0.
            SwitchConfig config = new SwitchConfig();
            // Only the value 1 enables a flag; missing numbers read as 0.
            config.enabled = itemObject.optInt("sw") == 1;
            config.mobileAutoEnabled = itemObject.optInt("mobile_auto") == 1;
            config.timeInterval = itemObject.optInt("time_interval");
            config.triggerInterval = itemObject.optInt("trigger_interval");
            config.count = itemObject.optInt("count");

            // nodes is required: without it, the whole switch config is null even when the other
            // fields parsed. Example: {"sw":1,"nodes":[3,5]} gives enabled true, nodeIds {3, 5}
            // and zero for the other numbers.
            JSONArray idsArray = itemObject.getJSONArray("nodes");
            config.nodeIds = new int[idsArray.length()];
            for (int j = 0; j < idsArray.length(); j++) {
                config.nodeIds[j] = idsArray.getInt(j);
            }
            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void parseFeedItems(String itemConfigs) {
        // Replaced before parsing, so bad or missing nodes text leaves an empty list rather than
        // null or the old items.
        feedItems = new ArrayList<>();
        try {
            JSONArray feedArray = new JSONArray(itemConfigs);
            for (int i = 0; i < feedArray.length(); i++) {
                // Each element is read back as text and parsed separately; items that
                // parseFeedItem rejects are skipped.
                FeedItem feedItem = parseFeedItem(feedArray.getString(i));
                if (feedItem != null) {
                    feedItems.add(feedItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static FeedItem parseFeedItem(String itemConfig) {
        try {
            JSONObject jsonObj = new JSONObject(itemConfig);
            FeedItem feedItem = new FeedItem();
            // Missing fields give id 0 and empty strings; status keeps its STATUS_UNSET default.
            feedItem.id = jsonObj.optInt("id");
            feedItem.title = jsonObj.optString("title");
            feedItem.subtitle = jsonObj.optString("subtitle");
            feedItem.url = jsonObj.optString("url");
            return feedItem;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void parse(String itemConfigs) {
        try {
            // If the top-level text is not a JSON object, all four static fields keep their
            // previous values.
            JSONObject itemGroup = new JSONObject(itemConfigs);
            // optString returns a nested value as JSON text, or an empty string for a missing key,
            // which the section parsers then reject.
            String feedsNode = itemGroup.optString("nodes");
            String feedsMain = itemGroup.optString("main_item");
            String feedsPopup = itemGroup.optString("feeds_popup");
            String feedsBottom = itemGroup.optString("feeds_bottom");
            parseFeedItems(feedsNode);
            mainConfig = parseSwitchConfig(feedsMain);
            popupConfig = parseSwitchConfig(feedsPopup);
            bottomConfig = parseSwitchConfig(feedsBottom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static SwitchConfig getMainConfig() {
        return mainConfig;
    }

    @Nullable
    public static SwitchConfig getPopupConfig() {
        return popupConfig;
    }

    @Nullable
    public static SwitchConfig getBottomConfig() {
        return bottomConfig;
    }

    @Nullable
    public static List<FeedItem> getFeedItems() {
        return feedItems;
    }
}
