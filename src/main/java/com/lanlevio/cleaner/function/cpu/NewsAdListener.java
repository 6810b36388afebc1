/*
 * Abstract base for the SDK's CPUAdListener that gives empty bodies to the status, error,
 * video-download and dislike callbacks, so subclasses override only what they need.
 */
package com.lanlevio.cleaner.function.cpu;

import com.baidu.mobads.sdk.api.NativeCPUManager;

public abstract class NewsAdListener implements NativeCPUManager.CPUAdListener {
    @Override
    public void onAdStatusChanged(String status) {
    }

    @Override
    public void onAdError(String message, int code) {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onDisLikeAdClick(int i, String reason) {
    }
}
