/*
 * Immutable pairing of an int code with a label string, both fixed at construction.
 */
package com.lanlevio.cleaner.feature.chat;

public class TypeLabel {
    private String label;
    private int code;

    public TypeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
