/*
 * Attaches statistics listeners from PayloadEncryptor to a registry, one per interceptor class, so
 * each stage's events land in the per-id, per-channel models kept by ByteEncoder. Two families of
 * classes, under the goto_ and do_ packages, get the same six kinds of listener. The goto_ family
 * also gets verify and recover listeners, and the do_ family gets download-stat and fail-stat
 * listeners instead. Every call builds a fresh listener, so no two classes share an instance.
 */
package AppContextHolder.sdk.preload.gecko.core.client.statistics;

import AppContextHolder.sdk.preload.gecko.core.client.ClientConfig;
import app.update.listener.ListenerRegistry;
import com.bykv.vk.openvk.preload.geckox.d.double__2;

public class ListenerRegistrar {

    public static void register(ListenerRegistry receiver, ClientConfig manager) {
        // These two classes get reporting listeners. Instead of filling in a model, they send the
        // whole per-id holder through StatisticsReporter with the given config.
        receiver.addListener(double__2.class, PayloadEncryptor.createManagerListener(manager));
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.strictfp__2.class, PayloadEncryptor.createManagerListener(manager));
        // Listeners that need an Android context take it from the config here; the others take no
        // arguments.
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.for_.do__2.class, PayloadEncryptor.createDownloadFileListener(manager.getContext()));
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.for_.for__2.class, PayloadEncryptor.createPatchCompleteListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.for_.continue__2.class, PayloadEncryptor.createResumeStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.for_.goto__2.class, PayloadEncryptor.createProgressStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.for_.strictfp__2.class, PayloadEncryptor.createVerifyStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.goto_.for__2.class, PayloadEncryptor.createCompleteListener(manager.getContext()));
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.goto_.goto__2.class, PayloadEncryptor.createPatchStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.goto_.goto_.do__2.class, PayloadEncryptor.createRecoverListener());

        // Same wiring for the do_ family. A given listener kind writes the same model fields
        // whichever family fired it, so both families feed one model per id and channel.
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.for_.do__2.class, PayloadEncryptor.createDownloadFileListener(manager.getContext()));
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.for_.for__2.class, PayloadEncryptor.createPatchCompleteListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.for_.continue__2.class, PayloadEncryptor.createResumeStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.for_.goto__2.class, PayloadEncryptor.createProgressStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.for_.double__2.class, PayloadEncryptor.createDownloadStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.goto_.for__2.class, PayloadEncryptor.createCompleteListener(manager.getContext()));
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.goto_.goto__2.class, PayloadEncryptor.createPatchStatListener());
        receiver.addListener(com.bykv.vk.openvk.preload.geckox.d.do_.goto_.continue__2.class, PayloadEncryptor.createFailStatListener());
    }
}
