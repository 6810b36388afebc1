package com.lanlevio.cleaner.function.node;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

/**
 * Downloads the APK of a recommended app (FeedItem.url) into the app's download folder, one file
 * per feed id, and installs or checks it from there.
 */
public class NodeDownloader {
    private static final String FILE_PROVIDER_SUFFIX = ".to.fileprovider";
    private final FeedItem item;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean downloading;

    public NodeDownloader(FeedItem item) {
        this.item = item;
    }

    private static File getApkFile(int feedId) {
        Context context = BaseApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return new File(dir, "node_" + feedId + ".apk");
    }

    /**
     * True once the whole file is there: the download writes to a temporary file first.
     */
    public boolean hasDownloaded() {
        return getApkFile(item.id).exists();
    }

    public String getFilePath() {
        return getApkFile(item.id).getAbsolutePath();
    }

    /**
     * The package name read from the downloaded APK, or null before it is downloaded.
     */
    public static String getApkPkgName(int feedId) {
        File file = getApkFile(feedId);
        return file.exists() ? AppUtils.getApkPackageName(file.getAbsolutePath()) : null;
    }

    public static void install(int feedId) {
        File file = getApkFile(feedId);
        if (file.exists()) {
            AppUtils.installApk(BaseApplication.getInstance(), file, FILE_PROVIDER_SUFFIX);
        }
    }

    public static boolean isInstalled(int feedId) {
        String packageName = getApkPkgName(feedId);
        return packageName != null && AppUtils.isPackageInstalled(BaseApplication.getInstance(), packageName);
    }

    /**
     * Downloads on a worker thread and reports on the main thread. A call while a download runs
     * is ignored.
     */
    public void startDownload(final DownloadListener listener) {
        if (downloading) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }).start();
    }

    private void download(final DownloadListener listener) {
        File target = getApkFile(item.id);
        File temp = new File(target.getPath() + ".tmp");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart(item);
            }
        });
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(item.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    final int progress = (int) (done * 99 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(item, progress);
                            }
                        });
                    }
                }
            }
            out.close();
            in.close();
            if (!temp.renameTo(target)) {
                throw new java.io.IOException("rename failed");
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloaded(item);
                }
            });
        } catch (Exception e) {
            temp.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(item);
                }
            });
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
            downloading = false;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Download events, on the main thread; each is optional.
     */
    public interface DownloadListener {
        default void onDownloadStart(FeedItem item) {
        }

        /**
         * progress runs from 0 to 99.
         */
        default void onProgress(FeedItem item, int progress) {
        }

        default void onDownloaded(FeedItem item) {
        }

        default void onDownloadFailed(FeedItem item) {
        }
    }
}
