/*
 * Gives every callback an empty default body, so a subclass overrides only the events it cares
 * about and silently ignores the rest; the class itself triggers none of them.
 */
package app.update.listener;

import android.util.Pair;

import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

/**
 * 更新回调
 */
public abstract class UpdateCallback {
    public void onPackageReady(UpdatePackage updatePackage) {}
    public void onPackageFailed(UpdatePackage updatePackage, Throwable throwable) {}
    public void onPackageMissing(String channel) {}
    public void onCheckStart() {}
    public void onPackageUpdated(UpdatePackage updatePackage) {}
    public void onPackageError(UpdatePackage updatePackage, Throwable throwable) {}
    public void onPackageSkipped(String channel) {}
    public void onProgress(String channel, long progress) {}
    public void onDownloadStart(UpdatePackage updatePackage) {}
    public void onError(String channel, Throwable throwable) {}
    /**
     * Delivers all failures in one call as lists of string–long pairs grouped under string keys,
     * together with a single throwable.
     */
    public void onPackagesFailed(Map<String, List<Pair<String, Long>>> failures, Throwable throwable) {}
    /**
     * Passes the old pair lists and the new package lists as two maps, each keyed by string, in
     * the same call.
     */
    public void onPackagesUpdated(Map<String, List<Pair<String, Long>>> oldUpdateTimeMap, Map<String, List<UpdatePackage>> newUpdateMap) {}
}
