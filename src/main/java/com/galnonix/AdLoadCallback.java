/*
 * Reports the result of an ad load: the loaded ad's info, or an error.
 */
package com.galnonix;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;

public interface AdLoadCallback {

    void onAdLoaded(TAAdInfo adInfo);

    void onAdLoadError(TAAdError error);
}
