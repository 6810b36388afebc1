/*
 * Start, progress and failure events for a withdraw page that the manager opens.
 */
package withdraw.page;

public interface WithdrawCallback {

    void onProgress(float current, float target);

    void onStart();

    void onFailure(String error);
}
