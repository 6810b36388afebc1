/*
 * Runs HTTP requests on a cached thread pool and delivers results to callbacks on the Android main
 * thread. For a POST, the caller's JSON is wrapped with the common device header, XOR-encrypted
 * under a key from RequestSigner, gzipped, and sent form-encoded with that key in the AS header. A
 * successful reply's res_content is gunzipped and decrypted with secretKey. Failed posts schedule
 * retries through RetryRequest delays on the main handler. Each resend disables automatic retry,
 * so only the retry method's own chain continues. GET sends and returns plain text.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.Logger;
import com.to.base.common.XorCrypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HttpPoster {

    /**
     * Used only to decrypt res_content. This is separate from the per-request key that encrypts
     * the request body.
     */
    public static String secretKey = "YOUR_RESPONSE_KEY";

    public static String logTag = "http_post";

    private static final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * Unbounded cached pool; each request runs on a worker thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Numbers requests across the process for the log tag.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Logs on the worker thread, then posts the callback to the main thread. A null callback is
     * allowed and skipped.
     */
    private static void notifySuccess(final String requestId, final ResultCallback callback, final String content) {
        Logger.log(logTag, requestId, "response", "success", content);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(content);
                }
            }
        });
    }

    private static void notifyFailure(final String requestId, final ResultCallback callback, final String errorMsg) {
        Logger.log(logTag, requestId, "response", "fail", errorMsg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    /**
     * 加密+gzip压缩
     */
    private static String encrypt(String content, String key) throws IOException {
        // XOR first, then gzip. ISO-8859-1 maps each gzip byte to one char, so every byte survives
        // the String and the URL encoding.
        byte[] bytes = GzipUtils.gzip(XorCrypto.encryptWithKey(content, key).getBytes(utf8Charset));
        return new String(bytes, "ISO-8859-1");
    }

    private static String decrypt(String content, String key) throws IOException {
        // Reverses encrypt: ISO-8859-1 restores the exact bytes, gunzip inflates them, then the
        // UTF-8 text is XOR-decrypted.
        byte[] bytes = GzipUtils.gunzip(content.getBytes("ISO-8859-1"));
        return XorCrypto.decryptWithKey(new String(bytes, utf8Charset), key);
    }

    /**
     * post请求，内部会进行签名和数据加密处理，回调收到的是解密后的内容，失败时会重试。
     */
    public static void post(final String url, final JSONObject body, final ResultCallback<String> callback) {
        postWithRetry(url, body, callback, true);
    }

    /**
     * 带重试的请求
     *
     * @param withRetry 是否带重试功能
     */
    public static void postWithRetry(final String url, final JSONObject body, final ResultCallback callback, final boolean withRetry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                // Ids look like 【old-1】; the atomic counter keeps them unique across threads.
                String requestId = "【old-" + requestCounter.incrementAndGet() + "】";
                try {
                    // The same key encrypts the body and travels in the AS header.
                    String key = RequestSigner.sign(TaskRequests.baseUrl);
                    Logger.log(logTag, requestId, "URL", url);
                    JSONObject request = new JSONObject();
                    request.put("phead", DeviceParams.buildCommonParams());
                    request.put("info", body);
                    String requestStr = request.toString();
                    Logger.log(logTag, requestId, "request", requestStr);
                    // The whole encrypted envelope goes in one form field named "data".
                    String requestBody = "data=" + URLEncoder.encode(encrypt(requestStr, key), utf8Charset.name());
                    URL url0 = new URL(url);
                    connection = (HttpURLConnection) url0.openConnection();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    connection.setRequestProperty("AS", key);
                    connection.setRequestMethod("POST");
                    // 5 s to connect and 8 s to read; a timeout lands in the catch below.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    // The body is URL-encoded ASCII, so the writer's charset does not change the
                    // bytes sent.
                    PrintWriter writer = new PrintWriter(connection.getOutputStream());
                    writer.write(requestBody);
                    writer.flush();
                    writer.close();
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuffer buffer = new StringBuffer();
                        String line = "";
                        // readLine drops line breaks, so the lines are joined into the JSON text
                        // without them.
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                        reader.close();
                        is.close();
                        JSONObject obj = new JSONObject(buffer.toString());
                        // If res_status is missing, the next line throws a NullPointerException.
                        // The catch below reports it as a failure and retries.
                        JSONObject resStatus = obj.optJSONObject("res_status");
                        int rpc = resStatus.optInt("rpc");
                        String rpm = resStatus.optString("rpm");
                        // HTTP 200 with an rpc other than 200 still counts as a failure and
                        // triggers a retry.
                        if (rpc == 200) {
                            String resContent = decrypt(obj.optString("res_content"), secretKey);
                            notifySuccess(requestId, callback, resContent);
                        } else {
                            notifyFailure(requestId, callback, "rpc code: " + rpc + " , " + rpm);
                            if (withRetry) {
                                // Each failed post call starts a new RetryRequest for the same url
                                // and body.
                                HttpPoster.retry(new RetryRequest(url, body));
                            }
                        }
                    } else {
                        notifyFailure(requestId, callback, "response err code: " + connection.getResponseCode());
                        if (withRetry) {
                            HttpPoster.retry(new RetryRequest(url, body));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from signing, JSON building, I/O or decryption ends up here.
                    notifyFailure(requestId, callback, e.getMessage());
                    if (withRetry) {
                        HttpPoster.retry(new RetryRequest(url, body));
                    }
                } finally {
                    // Runs on every path, including failures.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public static void retry(final RetryRequest request) {
        // A delay of 0 or less ends the chain. The delay is read again when scheduling below,
        // before recordAttempt runs.
        int delay = request.nextDelayMs();
        if (delay > 0) {
            Logger.log("http_post", delay + "毫秒后重试", request);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logAttempt("http_post", "第" + (request.attempts + 1) + "次重试", request);
                    // Runs only inside the delayed task, so the attempt count advances once per
                    // resend.
                    request.recordAttempt();
                    // This inner callback replaces the caller's. The caller already got the first
                    // failure and is never told about a later success. Each failure re-enters
                    // retry with the same request object, so attempts accumulate.
                    resend(request, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String model) {
                            Logger.logAttempt("http_post", "执行成功不再重试", request);
                        }

                        @Override
                        public void onFailure(String errorReason) {
                            retry(request);
                        }
                    });
                }
            }, request.nextDelayMs());
        } else {
            Logger.log("http_post", "重试次数超过限制，不再重试", request);
        }
    }

    public static void resend(final RetryRequest request, final ResultCallback callback) {
        // Passing false keeps postWithRetry from starting a second retry chain.
        HttpPoster.postWithRetry(request.url, request.body, callback, false);
    }

    /**
     * get请求，和返回的内容，没有签名和加密操作。
     */
    public static void get(final String url, final ResultCallback callback) {
        // The URL is logged on the calling thread before the work is queued.
        Logger.log(logTag, "URL", url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                String requestId = "【old-" + requestCounter.incrementAndGet() + "】";
                try {
                    URL url0 = new URL(url);
                    connection = (HttpURLConnection) url0.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Connection", "close");
                    connection.connect();
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                        StringBuilder builder = new StringBuilder();
                        // Raw 4096-char reads keep line breaks, unlike the readLine loop in post.
                        char[] chunk = new char[4096];
                        int count;
                        while ((count = reader.read(chunk)) != -1) {
                            builder.append(chunk, 0, count);
                        }
                        reader.close();
                        is.close();
                        String resContent = builder.toString();
                        notifySuccess(requestId, callback, resContent);
                    } else {
                        // A GET is never retried; non-200 codes and exceptions only report
                        // failure.
                        notifyFailure(requestId, callback, "response err code: " + connection.getResponseCode());
                    }
                } catch (Exception e) {
                    notifyFailure(requestId, callback, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

}
