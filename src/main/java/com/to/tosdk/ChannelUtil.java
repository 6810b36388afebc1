/*
 * Reads the channel string through ChannelReaderUtil, splits it into a channel and an ad channel,
 * and caches both in static fields. It also offers case-insensitive keyword tests on an ad channel
 * string.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

public class ChannelUtil {
    public static String channel;
    private static String adChannel;

    private static final String pddKeyword = "pdd";
    private static final String kshouKeyword = "kshou";
    private static final String jrttKeyword = "jrtt";
    private static final String gdtKeyword = "gdt";

    public static boolean isPdd(String adChannel) {
        if (!TextUtils.isEmpty(adChannel)) {
            // Case-insensitive substring test, e.g. "JRTT_01" matches in isJrtt; null or empty
            // gives false in all four tests.
            return adChannel.toLowerCase().contains(pddKeyword);
        }
        return false;
    }

    public static boolean isKshou(String adChannel) {
        if (!TextUtils.isEmpty(adChannel)) {
            return adChannel.toLowerCase().contains(kshouKeyword);
        }
        return false;
    }

    public static boolean isJrtt(String adChannel) {
        if (!TextUtils.isEmpty(adChannel)) {
            return adChannel.toLowerCase().contains(jrttKeyword);
        }
        return false;
    }

    public static boolean isGdt(String adChannel) {
        if (!TextUtils.isEmpty(adChannel)) {
            return adChannel.toLowerCase().contains(gdtKeyword);
        }
        return false;
    }

    public static void setAdChannel(String adChannel) {
        ChannelUtil.adChannel = adChannel;
    }

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            // Loads again on every call while the channel stays empty, and a load can replace an
            // ad channel set through setAdChannel.
            loadChannel(context);
        }
        return channel;
    }

    public static String getAdChannel(Context context) {
        if (TextUtils.isEmpty(adChannel)) {
            loadChannel(context);
        }
        if (TextUtils.isEmpty(adChannel)) {
            return "to_unknown";
        }
        return adChannel;
    }

    private static void loadChannel(Context context) {
        String channelName = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channelName)) {
            // Splits on a literal pipe: "a|b" sets channel "a" and ad channel "b", and a value
            // without a pipe sets only the ad channel. Parts after the second are ignored.
            final String[] split = channelName.split("\\|");
            if (split.length >= 2) {
                channel = split[0];
                adChannel = split[1];
            } else if (split.length == 1) {
                adChannel = split[0];
            }
        }
    }
}
