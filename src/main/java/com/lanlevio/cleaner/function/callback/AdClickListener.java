/*
 * Abstract native-ad listener that, each time a native ad reports loaded, asks the shared ad
 * facade to prepare another ad for the scene given at construction. The scene's id becomes the
 * placement id and its description the app id; with a null scene the callback does nothing.
 */
package com.lanlevio.cleaner.function.callback;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.base.BaseApplication;

import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdRequestConfig;
import continue_.strictfp_.for_.nativead.NativeAdListener;

public abstract class AdClickListener extends NativeAdListener {

    private AdScene adScene;

    public AdClickListener(AdScene adScene) {
        this.adScene = adScene;
    }

    @Override
    public void onAdLoaded(View view) {
        showAd();
    }

    private void showAd() {
        if (null != adScene) {
            AdRequestConfig adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                    .setPlacementId(adScene.getAdSceneId())
                    .setAppId(adScene.getAdSceneDesc())
                    .build();
            AdManagerFacade.getInstance()
                    .prepareAd(BaseApplication.getInstance(), adRequestConfig);
        }
    }

}
