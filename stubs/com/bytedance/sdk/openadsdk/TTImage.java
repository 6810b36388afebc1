package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): one image of a feed ad.
 */
public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
