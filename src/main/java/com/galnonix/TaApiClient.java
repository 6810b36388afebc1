package com.galnonix;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.RandomStrings;

import app.common.base.concurrent.ThreadFactoryBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

// 发送请求
public final class TaApiClient {

    // 日志
    public static String logTag = "GALNONIX_API";

    // 线程池
    static private ExecutorService executor = new ThreadPoolExecutor(
            5, 200,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024),
            new ThreadFactoryBuilder().setNameFormat("http-pool-%d").build());

    // 主线程Handler，用于回调
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 请求id
    private static AtomicInteger requestCounter = new AtomicInteger();

    // 密钥
    private static String secret;

    // 程序调用者id
    private static String caller;

    // 响应数据解密的密钥
    private static String key = "YOUR_RESPONSE_KEY";
    // 响应数据解密的偏移
    private static String iv = "YOUR_RESPONSE_IV";

    /**
     * 初始化
     */
    public static void init(String caller, String secret) {
        TaApiClient.caller = caller;
        TaApiClient.secret = secret;
    }

    /**
     * 发送请求
     */
    public static final void request(
            String tag,
            String api,
            boolean shouldRetry,
            Map<String, Object> params,
            AdCallback<String> callback) {
        enqueue(new RequestTask(tag + api, api, params, shouldRetry, callback));
    }

    /**
     * 接口请求入口
     */
    public static final void enqueue(RequestTask task) {
        executor.execute(task);
    }

    private static final ApiResponse doRequest(String tag, String api, String apiName, Map<String, Object> params) {
        // 请求的数据
        String requestBody;

        HttpURLConnection con = null;

        if (params == null) {
            params = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue() == null) {
                params.put(key, "");
            }
        }
        params.put("linkFlag", "1");

        try {
            Logger.debug(logTag, tag, "URL", api);

            // 1. 构造请求头部 和 参数
            JSONObject jsonRoot = new JSONObject();
            jsonRoot.put("api", apiName);
            // 程序id
            jsonRoot.put("caller", caller);
            // 请求id
            jsonRoot.put("requestId", RandomStrings.randomAlphanumeric(8).toUpperCase());
            // 时间戳
            jsonRoot.put("time", String.valueOf(System.currentTimeMillis()));
            // 签名
            jsonRoot.put("sign", signParams(jsonRoot, params));

            // 参数
            JSONObject paramsObject = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramsObject.put(entry.getKey(), entry.getValue());
            }
            jsonRoot.put("param", paramsObject);

            // 构造请求体
            requestBody = jsonRoot.toString();

            Logger.debug(logTag, tag, "request", requestBody);

            URL url = new URL(api);
            con = (HttpURLConnection) url.openConnection();
            // 设置通用的请求属性
            con.setRequestProperty("Content-Type", "application/json");
            // 设置请求方式
            con.setRequestMethod("POST");
            // 设置连接超时
            con.setConnectTimeout(5000);
            // 设置读取超时
            con.setReadTimeout(8000);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            con.setDoInput(true);
            // 设置是否向httpUrlConnection输出
            con.setDoOutput(true);
            // Post 请求不能使用缓存
            con.setUseCaches(false);

            // 传入参数
            PrintWriter pw = new PrintWriter(con.getOutputStream());
            pw.write(requestBody);
            pw.flush();
            pw.close();

            ApiResponse r = null;
            int responseCode = con.getResponseCode();
            if (responseCode == 200) {
                // 读取响应
                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer sbf = new StringBuffer();
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    sbf.append(temp);
                }
                reader.close();
                inputStream.close();

                String responseString = sbf.toString();
                // 响应结果字符串
                JSONObject root = new JSONObject(responseString);

                // 1. 状态
                int sequence = root.optInt("status");
                // 2. 消息
                String message = root.optString("msg");
                // 3. 数据
                String token = null;
                if (sequence == 200) {
                    token = ResponseDecryptor.decrypt(root.optString("data"), key, iv);
                }
                // 生成响应对象
                r = new ApiResponse(responseCode, null, sequence, message, token);
            } else {
                r = new ApiResponse(responseCode, con.getResponseMessage(), -1, null, null);
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return new ApiResponse(-1, e.getMessage(), -1, null, null);
        } finally {
            // 释放连接
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static String signParams(JSONObject root, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, root.opt(key));
        }
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        return Signer.sign(map, secret);
    }

    /**
     * 请求任务
     */
    public static final class RequestTask implements Runnable {

        // 重试策略
        // 最大重试次数
        static final int MAX_RETRIES = 3;
        // 重试间隔
        static final int RETRY_DELAYS[] = {5 * 1000, 10 * 1000, 30 * 1000};

        // 完整请求地址
        private String taskName;
        // 接口名
        private String url;
        // 请求参数
        private Map<String, Object> params;
        // 失败重试
        private boolean retryOnFail;
        // 回调
        private AdCallback<String> callback;

        // 当前重试次数
        int retryCount;

        // 请求标识
        private String requestTag;

        public RequestTask(String taskName,
                           String url,
                           Map<String, Object> params,
                           boolean retryOnFail,
                           AdCallback<String> callback) {
            this.taskName = taskName;
            this.url = url;
            this.params = params;
            this.retryOnFail = retryOnFail;
            this.callback = callback;

            requestTag = "【" + requestCounter.incrementAndGet() + "】";
        }

        private void onDecryptSuccess(final int sequence, final String token) {
            Logger.debug(logTag, requestTag, "response(decrypt)", "success", token);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(sequence, token);
                    }
                }
            });
        }

        @Override
        public void run() {
            ApiResponse response = doRequest(requestTag, taskName, url, params);

            if (response.isSuccess()) {
                // 网络请求成功
                if ((response.sequence) == 200) {
                    // 业务请求成功
                    onDecryptSuccess(response.sequence, response.token);
                } else {
                    // 业务请求失败
                    onFail(response.sequence, response.payload);
                }
            } else {
                // 网络请求失败
                retryOrFail(response.code, response.message);
            }
        }

        private void onFail(final int sequence, final String payload) {
            Logger.debug(logTag, requestTag, "response", "fail", sequence, payload);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(sequence, payload);
                    }
                }
            });
        }

        private void retryOrFail(final int sequence, final String payload) {
            // 重试
            if (retryOnFail && retryCount < MAX_RETRIES) {
                final int delay = RETRY_DELAYS[retryCount];
                Logger.debug(logTag, requestTag, sequence, payload,
                        (delay / 1000) + "秒后进行第" + (retryCount + 1) + "次重试");

                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        Logger.debug(logTag, requestTag,
                                "开始第" + retryCount + "次重试");
                        executor.execute(RequestTask.this);
                    }
                }, delay);
            } else {
                onFail(sequence, payload);
            }
        }
    }


}
