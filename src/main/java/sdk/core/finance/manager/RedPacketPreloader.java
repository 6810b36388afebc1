/*
 * Loads the red-packet reward ad ahead of time. start schedules preload to run one second later on
 * the main thread against whatever activity is then on top of the stack, and preload goes ahead
 * only when ad configs exist for the placement.
 */
package sdk.core.finance.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.to.base.network2.AdIds;
import continue_.strictfp_.ad.AdManagerFacade;
import continue_.strictfp_.ad.AdRequestConfig;
import app.common.base.ActivityStack;
import app.common.base.prefs.AdConfigHelper;

import java.util.LinkedList;

public class RedPacketPreloader {

    /**
     * The one-second delay is measured from the call to start, and the top activity is read only
     * when the task runs; if none is on top, the preload is skipped.
     */
    private static void schedulePreload(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (activity != null) {
                    preload(activity);
                }
            }
        }, 1000);
    }

    public static void start(){
        schedulePreload();
    }

    private static final String RED_PACKET_AD_ZONE_ID = "YOUR_AD_PLACEMENT_ID";

    /**
     * The config list only decides whether to load at all; loadAd itself receives just the
     * placement id and the label.
     */
    public static void preload(Activity activity) {
        if (activity == null) {
            return;
        }
        LinkedList<AdIds> adIds = AdConfigHelper.getInstance().getAdConfigList(RED_PACKET_AD_ZONE_ID);
        if (adIds == null || adIds.isEmpty()) {
            return;
        }

        AdRequestConfig requestConfig = new AdRequestConfig.AdRequestConfigBuilder()
                .setPlacementId(RED_PACKET_AD_ZONE_ID)
                .setAppId("红包激励预加载")
                .build();
        AdManagerFacade.getInstance().loadAd(activity, requestConfig);
    }
}
