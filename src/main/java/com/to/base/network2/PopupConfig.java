package com.to.base.network2;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature of the backend envelope.
 */
public final class PopupConfig {

    /**
     * MD5 (lower-case hex) of the "key=value" pairs sorted by key and joined by '&', followed by
     * "&key=" and the secret. Only plain values (strings, numbers, booleans) are signed; numbers
     * are written as JSON writes them. Null values and nested objects or arrays are left out.
     */
    public static String sign(Map<String, Object> map, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            Object v = entry.getValue();
            if (v instanceof Number) {
                try {
                    v = JSONObject.numberToString((Number) v);
                } catch (Exception e) {
                    continue;
                }
            } else if (v == null || v == JSONObject.NULL || v instanceof JSONObject
                    || v instanceof org.json.JSONArray || v instanceof Map || v instanceof Iterable) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(v).append('&');
        }
        sb.append("key=").append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
