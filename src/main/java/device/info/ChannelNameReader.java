/*
 * Answers a registered call by taking the shared application context and returning whatever
 * NativeAssetLoader.extractAsset produces from it; every call argument is ignored.
 */
package device.info;

import android.content.Context;

import device.info.CallRegistry.ActionHandler;

final class ChannelNameReader extends ActionHandler {
    @Override
    public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
        Context context = AppContextProvider.get().getContext();
        return NativeAssetLoader.extractAsset(context);
    }
}
