package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu content SDK feed loader. loadAd answers on the main thread with one page of plain article
 * items built from the channel and page asked for (an empty app id fails); tapping an item opens the article page
 * ({@link AppActivity}) with the text size and dark mode set here.
 */
public class NativeCPUManager {

    /** Stand-in for the Baidu content SDK feed callbacks. */
    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onAdStatusChanged(String status);

        void onDisLikeAdClick(int position, String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private static final int DEFAULT_PAGE_SIZE = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appSid;
    private final CPUAdListener listener;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private CpuLpFontSize fontSize;
    private boolean darkMode;
    private CPUAdRequest request;
    private int timeoutMillis;

    public NativeCPUManager(Context context, String appSid, CPUAdListener listener) {
        this.context = context;
        this.appSid = appSid;
        this.listener = listener;
    }

    public void setLpFontSize(CpuLpFontSize fontSize) {
        this.fontSize = fontSize;
    }

    public void setLpDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void setRequestTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Loads page {@code page} (from 1) of channel {@code channelId}. */
    public void loadAd(int page, int channelId, boolean showAd) {
        final int size = pageSize;
        final long now = System.currentTimeMillis();
        main.post(() -> {
            if (TextUtils.isEmpty(appSid)) {
                listener.onAdError("empty app id", 1001);
                return;
            }
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                int number = (Math.max(page, 1) - 1) * size + i + 1;
                items.add(new CpuNewsItem(context, channelId, number, now - number * 10 * 60 * 1000L,
                        fontSize, darkMode));
            }
            listener.onAdLoaded(items);
        });
    }
}
