/*
 * Sends signed JSON POST requests and delivers their results. post wraps a call in a RequestTask
 * on a shared thread pool; the task runs doRequest, which adds header fields and a signature,
 * posts over HttpURLConnection and decrypts the data of a business status 200 reply, then reports
 * to the main thread or schedules a delayed retry. requestSync runs doRequest directly on the
 * caller's thread. traceId, the response key names and the request counter are static and shared
 * by every request.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;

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

import app.common.base.concurrent.ThreadFactoryBuilder;
import com.to.base.common.Logger;
import com.to.base.common.RandomStrings;

/**
 * 网络请求客户端
 * 使用方法：
 * ApiClient2.post("接口地址前缀", "api名字", 参数Map, new ResponseListener<String>())
 *
 */
public final class ApiClient2 {
	public static String logTag = "http_post2";
	public static boolean debugMode = false;

	/**
	 * Names handed to EncryptHelper.decrypt with each status 200 reply; setAesKeys swaps both for
	 * every later response, including tasks already queued.
	 */
	private static String respKeyName = "AES_RESP_KEY";
	private static String respIvName = "AES_RESP_IV";

    public static final void setAesKeys(String respKey, String respIv){
        respKeyName = respKey;
        respIvName = respIv;
    }

	/**
	 * Sent as the traceId header field of every request built after it is set; empty until a
	 * caller assigns it.
	 */
	public static String traceId = "";

	/**
	 * 每一个接口都会使用对应的线程池来执行，异步处理
	 * 接口响应回调时使用主线程回调
	 */
	private static ExecutorService executor = new ThreadPoolExecutor(5, 200, 0L,
			TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(1024),
			new ThreadFactoryBuilder().setNameFormat("http-pool-%d").build());
	/**
	 * Bound to the main looper, so listener callbacks and retry timers run on the main thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shared by async tasks and requestSync to number log tags such as 【1】, 【2】.
	 */
	private static AtomicInteger requestCounter = new AtomicInteger();

	/**
	 * 使用指定的api发起网络请求
	 */
	public static final void post(String channel, String api, boolean enableEncrypt,
                                  Map<String, Object> params, ResponseListener<String> listener) {
		String url = channel + api;
		RequestTask req = new RequestTask(url, api, params, enableEncrypt, listener);
		enqueue(req);
	}

	public static final void post(String channel, String api, Map<String, Object> params, ResponseListener<String> listener) {
		post(channel, api, true, params, listener);
	}

	/**
	 * Sends at once, past the queue that waits for the login's traceId (for the calls made before
	 * login).
	 */
	public static final void postDirect(String channel, String api, Map<String, Object> params, ResponseListener<String> listener) {
		post(channel, api, true, params, listener);
	}

	/**
	 * 将请求放到线程池处理
	 */
	public static final void enqueue(RequestTask task) {
		// Five core threads take work first; extra threads, up to 200, start only once 1024 tasks
		// are queued and end as soon as idle. With all 200 busy and the queue full, execute throws
		// RejectedExecutionException.
		executor.execute(task);
	}

	/**
	 * 以同步方式执行api接口请求
	 */
	public static final BaseResponse requestSync(String channel, String api, Map<String, Object> params) {
		// Runs on the calling thread and blocks until a reply or a timeout; there is no retry and
		// no main-thread callback.
		String requestTag = "【" + requestCounter.incrementAndGet() + "】";
		String url = channel + api;
		return doRequest(requestTag, url, api, params);
	}

	/**
	 * 运行在子线程
	 */
	public static final class RequestTask implements Runnable {
		/** 网络请求失败时的重试等待时间 */
		static final int[] RETRY_DELAYS = { 5000, 10000, 30000 };
		/** 网络请求失败时的重试次数 */
		static final int RETRY_COUNT = RETRY_DELAYS.length;
		private String url;
		private String api;
		private Map<String, Object> params;
		private ResponseListener<String> listener;

		/** 接口请求标识 */
		private String requestTag;
		/** 网络请求失败时是否重试 */
		private boolean encrypt;
		/** 第几次重试（初始值为0） */
		int retryIndex;

		public RequestTask(String url, String api, Map<String, Object> params, boolean enableEncrypt, ResponseListener<String> listener) {
			this.url = url;
			this.api = api;
			this.params = params;
			this.encrypt = enableEncrypt;
			this.listener = listener;
			// Fixed at construction, so every retry of this task logs under the same number.
			this.requestTag = "【" + requestCounter.incrementAndGet() + "】";
		}

        /**
         * 接口请求成功
         */
		private void onSuccessDecrypted(final int status, final String data) {
			Logger.log(logTag, requestTag, "response(decrypt)", "success", data);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onSuccess2(status, data);
					}
				}
			});
		}

		/**
		 * 接口请求失败
		 */
		private void onFailure(final int status, final String message) {
			Logger.log(logTag, requestTag, "response", "fail", status, message);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onFailure3(status, message);
					}
				}
			});
		}

		/** 若接口访问失败，允许重试且重试次数未超过3次时，进入重试流程 */
		private void retryOrFail(final int code, final String message) {
			// encrypt is read only here, so it decides whether a failure is retried. The first
			// failure waits 5 s, the second 10 s, the third 30 s; once the third retry fails
			// retryIndex is 3, equal to RETRY_COUNT, and onFailure fires, for at most four
			// attempts.
			if (encrypt && retryIndex < RETRY_COUNT) {
				final int delay = RETRY_DELAYS[retryIndex];
				Logger.log(logTag, requestTag, code, message, delay / 1000 + "秒后进行第" + (retryIndex + 1) + "次重试");
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Bumped on the main thread before the same task goes back to the pool, so
						// the next failure picks the next delay.
						retryIndex++;
						Logger.log(logTag, requestTag, "开始第" + retryIndex + "次重试");
						executor.execute(RequestTask.this);
					}
				}, delay);
			} else {
				onFailure(code, message);
			}
		}

		@Override
		public void run() {
			BaseResponse base = doRequest(requestTag, url, api, params);
			// When base.isSuccess() holds, business status 200 passes detail to onSuccessDecrypted
			// and any other status is reported as a failure carrying data; otherwise the
			// response's code and message go to retryOrFail.
			if(base.isSuccess()){
				if (base.status == 200) {
					onSuccessDecrypted(base.status, base.detail);
				} else {
					onFailure(base.status, base.data);
				}
			}else{
				retryOrFail(base.code, base.message);
			}
		}

		public Map<String, Object> getParams() {
			return params;
		}
	}

    /**
     * 接口请求
     */
	private static final BaseResponse doRequest(
			String requestTag, String url, String api, Map<String, Object> params) {

		// A non-null map is the caller's own and is changed in place: nulls become empty strings
		// and linkFlag is added, and retries reuse that changed map.
		if (params == null) {
			params = new HashMap<>();
		}
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String k = entry.getKey();
			Object v = entry.getValue();
			if (v == null) {
				// Replacing an existing key is not a structural change, so the entrySet loop keeps
				// working; it also keeps the key, which JSONObject.put with null would drop.
				params.put(k, "");
			}
		}
		params.put("linkFlag", "1");

		int code = -1;
		String message = null;
		int status = -1;
		String msg = null;
		String data = null;

		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			Logger.log(logTag, requestTag, "URL", url);

			JSONObject jo = new JSONObject();
			jo.put("api", api);
			jo.put("caller", ApiClient.appId);
			jo.put("requestId", RandomStrings.randomAlphanumeric(8).toUpperCase());
			jo.put("time", String.valueOf(System.currentTimeMillis()));
			jo.put("traceId", traceId);
			// The signature is taken before param is added, over the five header fields plus every
			// param entry.
			jo.put("sign", signParams(jo, params));
			JSONObject param = new JSONObject();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				String k = entry.getKey();
				Object v = entry.getValue();
				param.put(k, v);
			}
			jo.put("param", param);

			String reqParams = jo.toString();
			Logger.log(logTag, requestTag, "request", reqParams);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(8000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			PrintWriter writer = new PrintWriter(conn.getOutputStream());
			writer.write(reqParams);
			writer.flush();
			writer.close();

			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuffer sb = new StringBuffer();
				String temp;
				while ((temp = reader.readLine()) != null) {
					sb.append(temp);
				}
				reader.close();
				in.close();

				jo = new JSONObject(sb.toString());
				status = jo.optInt("status");
				msg = jo.optString("msg");
				// Only status 200 replies have their data decrypted; other statuses keep msg and
				// leave data null.
				if (status == 200) {
					data = EncryptHelper.decrypt(jo.optString("data"), respKeyName, respIvName);
				}
			} else {
				status = -1;
				message = conn.getResponseMessage();
			}
		} catch (Exception e) {
			// Any failure in building, sending, reading, parsing or decrypting resets every field
			// and reports the exception message with code -1.
			e.printStackTrace();
			code = -1;
			message = e.getMessage();
			status = -1;
			msg = null;
			data = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return new BaseResponse(code, message, status, msg, data);
	}

	private static String signParams(JSONObject header, Map<String, Object> params) {
		Map<String, Object> map = new HashMap<>();
		// Header values go in first, so a param with the same key overrides the header value in
		// the signed map.
		for (Iterator<String> itr = header.keys(); itr.hasNext(); ) {
			String k = itr.next();
			Object v = header.opt(k);
			map.put(k, v);
		}
		if (params != null && !params.isEmpty()) {
			map.putAll(params);
		}
		String sign = PopupConfig.sign(map, ApiClient.apiHost);
		return sign;
	}
}
