package com.lanlevio.cleaner.function.callback;

import com.lib.common.double_.EventBusHelper;
import com.lib.common.double_.TaggedValue;

import continue_.strictfp_.ad.AdReportInfo;
import continue_.strictfp_.for_.reward.RewardListenerAdapter;

/**
 * Posts the same sticky 267 message that AdLoadCallback posts on close, here when a reward ad
 * closes.
 */
public class Ad267Callback extends RewardListenerAdapter {

    @Override
    public void onAdClosed(AdReportInfo info) {
        EventBusHelper
                .postSticky(new TaggedValue<>(267));
    }
}
