/*
 * Builds the listeners that turn stage callbacks into statistics. Each callback pulls a Pair of
 * file Uri and UpdatePackage from the request by a key class (try__2 or char__2). It finds the
 * model through ByteEncoder.getInstance, using the id from the interceptor block, and getModel,
 * using the package's channel. It then records a flag, a SystemClock.uptimeMillis timestamp and,
 * on error, the Throwable's message. Several listeners write the same fields, so the last callback
 * to run for an id and channel decides their values. The manager listener writes no fields and
 * instead hands the id's holder to StatisticsReporter.
 */
package AppContextHolder.sdk.preload.gecko.core.client.statistics;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import AppContextHolder.sdk.preload.gecko.core.client.ClientConfig;
import com.bykv.vk.openvk.preload.b.do__2;
import com.bykv.vk.openvk.preload.b.for_.goto__2;
import com.bykv.vk.openvk.preload.b.strictfp__2;
import com.bykv.vk.openvk.preload.geckox.d.char__2;
import com.bykv.vk.openvk.preload.geckox.d.try__2;
import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;
import com.bykv.vk.openvk.preload.geckox.statistic.model.StatisticModel;

/**
 * Holds no state; each factory method returns a new anonymous listener that captures only its own
 * arguments.
 */
class PayloadEncryptor {

    /**
     * Fills the throws__3 and return__2 pair plus an error text. createVerifyStatListener writes
     * the same pair, so when both run for one id and channel, the later callback's values stay.
     */
    static goto__2 createDownloadStatListener() {
        return new goto__2() {
            // On this error callback the message goes to finally__2, while the other Throwable
            // callback below stores it in if__2; both set the flag to false.
            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throws__3 = false;
                // uptimeMillis counts from boot and leaves out deep sleep, so only the difference
                // between two such stamps is meaningful, not the stamp as a calendar time.
                model.return__2 = SystemClock.uptimeMillis();
                // getMessage can return null, and the field then holds null.
                model.finally__2 = e.getMessage();
            }

            @Override
            public <T> void for__4(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.for__4(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throws__3 = false;
                model.return__2 = SystemClock.uptimeMillis();
                model.if__2 = e.getMessage();
            }

            // Writes no field here; the true flag for this listener is set from goto__6 below.
            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
            }

            @Override
            public <T> void goto__6(do__2<T> request, strictfp__2 interceptorBlock) {
                super.goto__6(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throws__3 = true;
                model.return__2 = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Reads its pair under char__2 rather than try__2, so the request must have stored an entry
     * under that key. It records into break__2, class__2 and const__2, which no other listener
     * here touches.
     */
    static goto__2 createPatchStatListener() {
        return new goto__2() {
            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.break__2 = false;
                model.class__2 = SystemClock.uptimeMillis();
                model.const__2 = e.getMessage();
            }

            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.break__2 = true;
                model.class__2 = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Writes throw__3, new__2 and implements__2. createResumeStatListener also writes throw__3 and
     * implements__2 but stamps else__3, so each stage keeps its own time while the two share the
     * flag and the message.
     */
    static goto__2 createProgressStatListener() {
        return new goto__2() {
            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throw__3 = false;
                model.new__2 = SystemClock.uptimeMillis();
                model.implements__2 = e.getMessage();
            }

            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throw__3 = true;
                model.new__2 = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Uses the same fields as the download-stat listener, with success on for__5 instead of
     * goto__6.
     */
    static goto__2 createVerifyStatListener() {
        return new goto__2() {

            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                // Example: a download-stat failure at uptime 5000 sets throws__3 false and
                // finally__2 to its message. A later success here at 5200 for the same id and
                // channel sets throws__3 true and return__2 to 5200. The old text in finally__2
                // remains, because success never clears it.
                model.throws__3 = true;
                model.return__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throws__3 = false;
                model.finally__2 = e.getMessage();
                model.return__2 = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Reads under char__2 and writes protected__2, catch__2 and if__2, fields that
     * createRecoverListener also writes.
     */
    static goto__2 createFailStatListener() {
        return new goto__2() {

            @Override
            public <T> void goto__6(do__2<T> request, strictfp__2 interceptorBlock) {
                super.goto__6(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                // goto__6 sets the flag true. Both Throwable callbacks below set it false and
                // store the message identically.
                model.protected__2 = true;
                model.catch__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void for__4(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.for__4(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.protected__2 = false;
                model.catch__2 = SystemClock.uptimeMillis();
                model.if__2 = e.getMessage();
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.protected__2 = false;
                model.catch__2 = SystemClock.uptimeMillis();
                model.if__2 = e.getMessage();
            }
        };
    }

    /**
     * At do__5, fills in the identity of a file download: the Uri, a value the utils helper
     * derives from the context, a start stamp in double__4, the patch and full-package ids, and
     * the channel.
     */
    static goto__2 createDownloadFileListener(final Context context) {
        return new goto__2() {
            @Override
            public <T> void do__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.do__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.continue__4 = param.first.toString();
                model.byte__2 = com.bykv.vk.openvk.preload.geckox.utils.try__2.goto__5(context);
                model.double__4 = SystemClock.uptimeMillis();
                // getPatch and getFullPackage are dereferenced without checks, so this callback
                // expects the package to carry both.
                model.package__2 = param.second.getPatch().getId();
                model.abstract__2 = param.second.getFullPackage().getId();
                model.do__4 = param.second.getChannel();
            }

            // Success sets char__3 true and the end stamp final__4. When do__5 ran first on the
            // same model, final__4 minus double__4 is the elapsed uptime; for example, 1200 and
            // 1850 give 650 ms.
            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.char__3 = true;
                model.final__4 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                String fileUriStr = param.first.toString();
                model.char__3 = false;
                model.final__4 = SystemClock.uptimeMillis();
                // Failures are appended to strictfp__4 rather than overwriting, so each failed URI
                // keeps its own record and message; two failing URIs leave two entries.
                model.strictfp__4.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(fileUriStr, e.getMessage()));
            }
        };
    }

    /**
     * Tracks try__4, plus public__3 and float__2 on error.
     */
    static goto__2 createPatchCompleteListener() {
        return new goto__2() {
            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> pair = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(pair.second.getChannel());
                // Only the flag is written on this callback.
                model.try__4 = true;
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.try__4 = false;
                model.public__3 = SystemClock.uptimeMillis();
                model.float__2 = e.getMessage();
            }
        };
    }

    /**
     * Shares throw__3 and implements__2 with the progress listener but stamps else__3 instead of
     * new__2.
     */
    static goto__2 createResumeStatListener() {
        return new goto__2() {

            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throw__3 = true;
                model.else__3 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(try__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.throw__3 = false;
                model.else__3 = SystemClock.uptimeMillis();
                model.implements__2 = e.getMessage();
            }

        };
    }

    /**
     * Has the same shape as the file-download listener. It reads its pair under char__2 and writes
     * private__2, extends__2, int__2, long__2 and transient__2.
     */
    static goto__2 createCompleteListener(final Context context) {
        return new goto__2() {
            @Override
            public <T> void do__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.do__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> pair = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(pair.second.getChannel());
                model.private__2 = pair.first.toString();
                model.byte__2 = com.bykv.vk.openvk.preload.geckox.utils.try__2.goto__5(context);
                model.extends__2 = SystemClock.uptimeMillis();
                model.abstract__2 = pair.second.getFullPackage().getId();
                model.do__4 = pair.second.getChannel();
                // TextUtils.isEmpty is true for null or zero length, so a package without an
                // access key leaves any earlier value of goto__5 in place instead of blanking it.
                if (!TextUtils.isEmpty(pair.second.getAccessKey())) {
                    model.goto__5 = pair.second.getAccessKey();
                }
                // The same rule applies to the group name kept in for__4.
                if (!TextUtils.isEmpty(pair.second.getGroupName())) {
                    model.for__4 = pair.second.getGroupName();
                }
            }

            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.int__2 = true;
                model.long__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                String fileUriStr = param.first.toString();
                model.int__2 = false;
                model.long__2 = SystemClock.uptimeMillis();
                // As with the file-download listener, failures accumulate in transient__2 rather
                // than replacing one another.
                model.transient__2.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(fileUriStr, e.getMessage()));
            }
        };
    }

    /**
     * Writes no model fields. On both Throwable callbacks and on goto__6, it passes the holder for
     * the id to StatisticsReporter.report with the captured config; that holder carries the models
     * of every channel seen for the id.
     */
    static goto__2 createManagerListener(final ClientConfig manager) {
        return new goto__2() {

            @Override
            public <T> void for__4(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.for__4(request, interceptorBlock, e);
                // The holder is fetched with getInstance, so if no stage listener has run for this
                // id yet, an empty holder is created and passed.
                StatisticsReporter.report(manager, ByteEncoder.getInstance(interceptorBlock.goto__6()));
            }

            @Override
            public <T> void goto__6(do__2<T> request, strictfp__2 interceptorBlock) {
                super.goto__6(request, interceptorBlock);
                StatisticsReporter.report(manager, ByteEncoder.getInstance(interceptorBlock.goto__6()));
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                StatisticsReporter.report(manager, ByteEncoder.getInstance(interceptorBlock.goto__6()));
            }
        };
    }

    /**
     * Writes the same protected__2, catch__2 and if__2 fields as createFailStatListener, but sets
     * the true flag on for__5 rather than goto__6.
     */
    static goto__2 createRecoverListener() {
        return new goto__2() {
            @Override
            public <T> void for__5(do__2<T> request, strictfp__2 interceptorBlock) {
                super.for__5(request, interceptorBlock);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.protected__2 = true;
                model.catch__2 = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void goto__5(do__2<T> request, strictfp__2 interceptorBlock, Throwable e) {
                super.goto__5(request, interceptorBlock, e);
                Pair<Uri, UpdatePackage> param = request.b(char__2.class);
                com.bykv.vk.openvk.preload.geckox.statistic.model.goto__2 model = ByteEncoder.getInstance(interceptorBlock.goto__6()).getModel(param.second.getChannel());
                model.protected__2 = false;
                model.catch__2 = SystemClock.uptimeMillis();
                // The message overwrites any text a fail-stat callback left in if__2 for the same
                // id and channel.
                model.if__2 = e.getMessage();
            }
        };
    }

}
