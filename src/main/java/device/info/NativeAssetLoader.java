package device.info;

import android.content.Context;

import com.leon.channel.helper.ChannelReaderUtil;

// The channel the APK was packed for.
final class NativeAssetLoader {
    static String extractAsset(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        return channel == null ? "" : channel;
    }
}
