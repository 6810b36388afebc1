package app.sdk.core.data;

/**
 * One stored record: its id, value and the time it was written.
 */
public class Item {
    public String id;
    public String value;
    public long time;
}
