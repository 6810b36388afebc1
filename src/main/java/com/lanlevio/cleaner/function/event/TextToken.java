/*
 * Holds one String in a public, mutable field set by the constructor.
 */
package com.lanlevio.cleaner.function.event;

public class TextToken {
    @SuppressWarnings("WeakerAccess")
    public String text;

    public TextToken(String text) {
        this.text = text;
    }
}
