/*
 * Empty abstract subclass of SplashActivity that adds no members.
 */
package withdraw.ui;

import continue_.strictfp_.for_.splash.SplashActivity;

public abstract class BaseWithdrawPage extends SplashActivity {
}
