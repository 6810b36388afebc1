package com.anythink.core.api;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): whether an ad is ready, and the info of the ad that would
 * show (null when none is ready).
 */
public class ATAdStatusInfo {

    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
