package com.galnonix;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按键名排序拼成 k1=v1&k2=v2...&key=密钥，取 MD5（32位小写十六进制）。
 * 只签普通值（字符串、数字、布尔），数字按 JSON 的写法；空值和嵌套的对象、数组不参与签名。
 */
public class Signer {

    public static String sign(Map<String, Object> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                try {
                    value = JSONObject.numberToString((Number) value);
                } catch (Exception e) {
                    continue;
                }
            } else if (value == null || value == JSONObject.NULL || value instanceof JSONObject
                    || value instanceof JSONArray || value instanceof Map || value instanceof Iterable) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        sb.append("key=").append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
