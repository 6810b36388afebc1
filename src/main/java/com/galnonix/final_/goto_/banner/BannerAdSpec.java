/*
 * Loader bound to a placement id that pairs banner adapters with banner listeners and reports ad
 * type 3.
 */
package com.galnonix.final_.goto_.banner;

import com.galnonix.AdLoader;
import com.galnonix.api.banner.TABaseBannerAdAdapter;

public class BannerAdSpec extends AdLoader<TABaseBannerAdAdapter, BannerAdListener> {
    public BannerAdSpec(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 3;
    }
}
