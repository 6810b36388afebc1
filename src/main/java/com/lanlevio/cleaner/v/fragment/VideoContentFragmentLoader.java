/*
 * Builds a Ks SDK content page for a fixed scene and returns its fragment, or returns null when
 * the SDK has no load manager.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.lib.common.utils.LogUtils;

public class VideoContentFragmentLoader {
    private static final String TAG = "VIDEO_CONTENT";

    public Fragment getVideoContentFragment(Activity activity) {
        LogUtils.debug(TAG, "getFragment");
        // Content page position id at the Ks SDK
        KsScene scene = new KsScene.Builder(0L).build();
        // A null here means the SDK cannot load pages yet, so callers must handle a null fragment.
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        return contentPage.getFragment();
    }
}
