package continue_.strictfp_.finance;

/**
 * The result is either a float cash value or a string message.
 */
public interface FloatStringReceiver {
    void onFloat(float cash);

    void onString(String msg);
}
