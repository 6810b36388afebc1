/*
 * Hands out one shared holder per numeric id and, inside it, one shared statistics model per
 * channel. Each is created on first request, so every listener that touches the same id and
 * channel writes into the same object.
 */
package AppContextHolder.sdk.preload.gecko.core.client.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2;

// Statistic models per id, each kept per channel.
class ByteEncoder {

    /**
     * Nothing in this class removes entries, so a holder lives for the rest of the process once
     * its id has been seen.
     */
    private static final Map<Long, ByteEncoder> instances = new HashMap<>();

    static ByteEncoder getInstance(long netId) {
        synchronized (instances) {
            ByteEncoder encoder = instances.get(netId);
            if (encoder == null) {
                encoder = new ByteEncoder();
                instances.put(netId, encoder);
            }
            return encoder;
        }
    }

    private final Map<String, goto__2> models = new HashMap<>();

    goto__2 getModel(String channel) {
        synchronized (models) {
            goto__2 model = models.get(channel);
            if (model == null) {
                model = new goto__2();
                models.put(channel, model);
            }
            return model;
        }
    }

    List<goto__2> getAllModels() {
        synchronized (models) {
            // Copies the values while holding the lock, so the caller can iterate the list while
            // other threads add channels.
            return new ArrayList<>(models.values());
        }
    }
}
