package popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.activity.PopupActivity;
import com.lanlevio.cleaner.function.splash.SplashFrom;
import com.lanlevio.cleaner.v.a.sg.SGM;

/**
 * Opens an outside-app popup on the events SGM names: home key (6), unlock (7), network switch (8),
 * charger plugged in (9) and out (10), when SGM's policy lets one show.
 */
public class PopupTrigger extends BroadcastReceiver {

    private static PopupTrigger registered;

    public static synchronized void register(Context context) {
        if (registered != null) {
            return;
        }
        registered = new PopupTrigger();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.getApplicationContext().registerReceiver(registered, filter);
    }

    static int sourceOf(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            return "homekey".equals(intent.getStringExtra("reason")) ? SplashFrom.SOURCE_6 : SplashFrom.SOURCE_0;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            return SplashFrom.SOURCE_7;
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The sticky state delivered at registration is no switch
            return intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ? SplashFrom.SOURCE_0 : SplashFrom.SOURCE_8;
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            return SplashFrom.SOURCE_9;
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            return SplashFrom.SOURCE_10;
        }
        return SplashFrom.SOURCE_0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        int from = sourceOf(intent);
        if (from == SplashFrom.SOURCE_0) {
            return;
        }
        SGM.onTriggerPopup(from);
        if (!SGM.canShowExternalGuide(from)) {
            return;
        }
        Intent popup = new Intent(context, PopupActivity.randomPopupClass());
        popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SplashFrom.putSplashFrom(popup, from);
        context.startActivity(popup);
    }
}
