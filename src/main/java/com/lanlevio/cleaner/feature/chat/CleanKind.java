/*
 * Pairs an int id with a name and defines four type constants, of which ChatCleaner.postUpdate
 * maps TYPE_ONE and TYPE_TWO to entry keys.
 */
package com.lanlevio.cleaner.feature.chat;

public class CleanKind {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    private int id;
    private String name;

    public CleanKind(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
