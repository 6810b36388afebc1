/*
 * Holds a URL and JSON body to resend, with an attempt counter that maps to a fixed backoff of 5,
 * 10, then 30 seconds. nextDelayMs reads the counter and recordAttempt advances it, so each retry
 * reads the delay and then records the attempt.
 */
package com.to.base.network;

import org.json.JSONObject;

public class RetryRequest {
    public static final int MAX_RETRIES = 3;
    public static final int[] RETRY_DELAYS_MS = new int[]{
            5 * 1000,
            10 * 1000,
            30 * 1000
    };
    public int attempts;
    public String url;
    public JSONObject body;

    public RetryRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof RetryRequest) {
            RetryRequest other = (RetryRequest) obj;
            // Body matches only when both hold the very same JSONObject instance; equal content in
            // separate objects is not equal.
            return other.url.equals(this.url) && other.body == this.body;
        }

        return false;
    }

    /**
     * Example: attempts 0 gives 5000, 2 gives 30000, and after a third recordAttempt gives -1,
     * meaning stop retrying.
     */
    public synchronized int nextDelayMs() {
        if (attempts >= MAX_RETRIES) {
            return -1;
        }

        try {
            return RETRY_DELAYS_MS[attempts];
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized void recordAttempt() {
        attempts++;
    }

    @Override
    public String toString() {
        // Only the body is shown; the URL and attempt count are left out.
        return body == null ? "{}" : body.toString();
    }
}
