package com.leon.channel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the channel reader of the multi-channel packaging tool (com.leon.channel:helper, not served by any
 * registry): this build stores its channel as the application meta-data "channel" in the manifest; the answer is
 * null when none is stored.
 */
public final class ChannelReaderUtil {

    static final String META_CHANNEL = "channel";

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get(META_CHANNEL);
            return channel == null ? null : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
