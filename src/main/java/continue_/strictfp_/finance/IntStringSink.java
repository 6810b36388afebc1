package continue_.strictfp_.finance;

/**
 * Delivers either an integer count or a string, through separate callbacks.
 */
public interface IntStringSink {
    void onCount(int data);

    void onString(String data);
}
