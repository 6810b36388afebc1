package AppContextHolder.sdk.preload.gecko.core.client.statistics;

import android.util.Log;

import AppContextHolder.sdk.preload.gecko.core.client.ClientConfig;
import com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2;

// Reports the statistic models of one id, one line per channel.
class StatisticsReporter {

    static void report(ClientConfig manager, ByteEncoder encoder) {
        for (goto__2 model : encoder.getAllModels()) {
            Log.i("GeckoStatistics", "channel=" + model.do__4 + " package=" + model.abstract__2
                    + " download=" + model.char__3 + " patch=" + model.break__2 + " error=" + model.if__2
                    + " failures=" + model.strictfp__4.size());
        }
    }
}
