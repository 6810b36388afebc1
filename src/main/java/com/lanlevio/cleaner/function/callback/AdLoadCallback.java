/*
 * Interstitial listener whose only override posts a sticky event tagged 267 on close, so
 * subclasses calling super.onClose keep that post.
 */
package com.lanlevio.cleaner.function.callback;

import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;

import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.interstitial.InterstitialListenerAdapter;

public class AdLoadCallback extends InterstitialListenerAdapter {

    @Override
    public void onClose(AdReportInfo info) {
        EventBusHelper
                .postSticky(new TaggedValue<>(267));
    }
}
