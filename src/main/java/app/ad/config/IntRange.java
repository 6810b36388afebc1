/*
 * Holds a pair of int bounds, start and end, set together by the constructor.
 */
package app.ad.config;

public class IntRange {
    public int start;
    public int end;

    public IntRange(int s, int e) {
        start = s;
        end = e;
    }
}
