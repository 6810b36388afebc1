/*
 * Same shape as FloatStringCallback: float cash on success, message string on failure.
 */
package continue_.strictfp_.finance;

public interface FloatStringReceiver {
    void onSuccess(float cash);

    void onFailure(String msg);
}
