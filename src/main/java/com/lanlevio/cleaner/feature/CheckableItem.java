/*
 * Holds a rank, count and total with a checked flag that starts false and is not set by the
 * constructor.
 */
package com.lanlevio.cleaner.feature;

public class CheckableItem {

    public int rank;

    public int count;

    public int total;

    public boolean checked = false;

    public CheckableItem(int rank, int count, int total) {
        this.rank = rank;
        this.count = count;
        this.total = total;
    }
}
