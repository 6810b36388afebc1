/*
 * Keeps process-wide attribution values (channel, ad channel, ad media, union site) in static
 * fields, mirrors them to the "sp_name_sdk" store through SpHelper, and notifies registered
 * listeners when they are saved. restoreFromPrefs reloads the stored values, and saveChannelInfo
 * records new values only until a result marked as matched is held. The getChannel methods derive
 * a channel name from ChannelUtil and, for some ad channels, from HumeSDK.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.SpHelper;
import com.to.base.common.TextFormatUtils;

import java.util.HashSet;
import java.util.Set;

public class ChannelManager {

    public interface ChannelInfoListener {
        void onGetAdChannelInfo(String channel, String adChannel, String adMedia, String unionSite);
    }

    public interface ChannelNameCallback {
        void onChannel(String channel);
    }

    private static boolean matched;
    private static String channel, adChannel, adMedia, unionSite;
    private static boolean channelSaved;
    private static Set<ChannelInfoListener> listeners = new HashSet<>();

    private static void setChannel(String c) {
        // Empty values are ignored, so a field keeps its last non-empty value; the other setters
        // follow the same rule.
        if (!TextUtils.isEmpty(c)) {
            channelSaved = true;
            channel = c;
        }
    }

    private static void setUnionSite(String unionSite) {
        if (!TextUtils.isEmpty(unionSite)) {
            ChannelManager.unionSite = unionSite;
        }
    }

    private static void setAdMedia(String adMedia) {
        if (!TextUtils.isEmpty(adMedia)) {
            ChannelManager.adMedia = adMedia;
        }
    }

    /**
     * Call this before saveChannelInfo so the matched flag it checks reflects what was stored
     * earlier.
     */
    public static void restoreFromPrefs() {
        matched = SpHelper.getInstance("sp_name_sdk").getBoolean("sp_key_to_is_matched");
        String savedChannel = SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_channel");
        String savedAdChannel = SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_ad_channel");
        String savedAdMedia = SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_ad_medial");
        String savedUnionSite = SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_union_site");
        ChannelManager.setChannel(savedChannel);
        ChannelManager.setAdChannel(savedAdChannel);
        ChannelManager.setAdMedia(savedAdMedia);
        ChannelManager.setUnionSite(savedUnionSite);
    }

    public static String getChannel(Context app) {
        String adChannel = ChannelUtil.getAdChannel(app);
        String channel = null;
        // Only ad channels containing "jrtt" in any case consult HumeSDK, and its value wins when
        // non-empty. Otherwise the ad channel is returned, which ChannelUtil gives as "to_unknown"
        // when none is found, so the result is never empty.
        if (ChannelUtil.isJrtt(adChannel)) {
            channel = HumeSDK.getChannel(app);
        }
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return adChannel;
    }

    public static String getPrimaryChannel(Context app) {
        String channel = getChannel(app);
        if (!TextUtils.isEmpty(channel)) {
            // Returns the part before the first underscore, e.g. "to_unknown" gives "to"; a bare
            // "_" splits to an empty array and yields null.
            String[] split = channel.split("_");
            if (split.length >= 1) {
                return split[0];
            }
        }
        return null;
    }

    public static void addChannelListener(ChannelInfoListener listener) {
        listeners.add(listener);
        // A new listener is called at once if any value is already known. The HashSet keeps one
        // entry per listener, but adding the same listener again still triggers this immediate
        // call.
        if (TextFormatUtils.isNotEmpty(channel) || TextFormatUtils.isNotEmpty(adMedia) || TextFormatUtils.isNotEmpty(adChannel)
                || TextFormatUtils.isNotEmpty(unionSite)) {
            listener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
        }
    }

    public static void saveChannelInfo(boolean isMatched, String channel, String adChannel, String adMedia, String unionSite) {
        // Once a matched result is held, later calls change nothing and notify no one.
        if (matched) return;

        matched = isMatched;
        setChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(adMedia);
        setUnionSite(unionSite);

        // Storage and listeners get the arguments as passed, even empty ones, while the fields
        // above keep their previous values for empty arguments.
        SpHelper.getInstance("sp_name_sdk").putBooleanAsync("sp_key_to_is_matched", isMatched);
        SpHelper.getInstance("sp_name_sdk").putStringAsync("sp_key_to_channel", channel);
        SpHelper.getInstance("sp_name_sdk").putStringAsync("sp_key_to_ad_channel", adChannel);
        SpHelper.getInstance("sp_name_sdk").putStringAsync("sp_key_to_ad_medial", adMedia);
        SpHelper.getInstance("sp_name_sdk").putStringAsync("sp_key_to_union_site", unionSite);

        if (listeners.size() > 0) {
            for (ChannelInfoListener listener : listeners) {
                listener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
            }
        }
    }

    private static void setAdChannel(String adChannel) {
        if (!TextUtils.isEmpty(adChannel)) {
            ChannelManager.adChannel = adChannel;
        }
    }

    public static void requestChannel(Context app, ChannelNameCallback callback) {
        if (callback != null) {
            callback.onChannel(ChannelManager.getChannel(app));
        }
    }

    public static String getApkChannel(Context app) {
        return ChannelUtil.getChannel(app);
    }
}
