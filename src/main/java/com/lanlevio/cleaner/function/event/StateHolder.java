/*
 * Holds a single FeedItem in a public, mutable field that the constructor sets.
 */
package com.lanlevio.cleaner.function.event;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

public class StateHolder {

    @SuppressWarnings("WeakerAccess")
    public FeedItem state;

    public StateHolder(FeedItem state) {
        this.state = state;
    }
}
