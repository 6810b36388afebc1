/*
 * Pairs an int with a text label; the constructor stores its code argument in index.
 */
package com.lanlevio.cleaner.feature;

public class IdName {

    public int index;

    public String label;

    public IdName(int code, String label) {
        this.index = code;
        this.label = label;
    }

}
