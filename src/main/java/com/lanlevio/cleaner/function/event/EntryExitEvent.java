package com.lanlevio.cleaner.function.event;

/**
 * Posted when the user leaves a feature screen; key is the feature's entry key.
 */
public class EntryExitEvent {
    public final String key;

    public EntryExitEvent(String key) {
        this.key = key;
    }
}
