/*
 * Notified once when a splash flow moves on, as ExitSplashActivity does from goNext.
 */
package continue_.strictfp_.for_.splash;

public interface SplashFinishCallback {
    void onFinished();
}
