/*
 * Posts a few fixed-shape JSON requests through HttpPoster. Each endpoint is a Base64-decoded
 * server path joined to a Base64-decoded suffix, and JSON field names are stored Base64-encoded
 * and decoded at each call. configure sets serverPath from the sandbox flag, and every request
 * method reads serverPath, so configure should run before them. Outcomes go to the caller's
 * ResultCallback; sendStatusRequest passes none.
 */
package com.to.base.network;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRequests {
    /**
     * Each encodedKey constant is Base64 text of a field name or endpoint suffix, decoded by
     * decodeBase64 wherever it is used.
     */
    private static final String encodedKey01 = "";
    public static String baseUrl;
    private static final String encodedKey02 = "";
    private static final String encodedKey03 = "";
    private static final String encodedKey04 = "";
    private static final String encodedKey05 = "";
    public static String appKey;
    private static final String encodedKey06 = "";
    /**
     * Base64 form of the server path that prefixes every endpoint; replaced by configure.
     */
    private static String serverPath = "";
    private static final String encodedKey07 = "";
    private static final String encodedKey08 = "";
    private static final String encodedKey09 = "";
    private static final String encodedKey10 = "";
    private static final String encodedKey11 = "";
    private static final String encodedKey12 = "";
    private static final String encodedKey13 = "";
    private static final String encodedKey14 = "";
    private static final String encodedKey15 = "";
    private static final String encodedKey16 = "";
    private static final String encodedKey17 = "";
    private static final String encodedKey18 = "";
    private static final String encodedKey19 = "";
    private static final String encodedKey20 = "";
    public static boolean useTestEnvironment;
    private static final String encodedKey21 = "";
    private static final String encodedKey22 = "";
    private static final String encodedKey23 = "";
    private static final String encodedKey24 = "";
    private static final String encodedKey25 = "";
    private static final String encodedKey26 = "";
    private static final String encodedKey27 = "";

    /**
     * baseUrl, useTestEnvironment and appKey are stored as public statics; the request methods
     * here read only serverPath.
     */
    public static void configure(String url, boolean sandbox, String env) {
        baseUrl = url;
        useTestEnvironment = sandbox;
        appKey = env;
        String str;
        // The sandbox flag alone picks which encoded server path is stored.
        if (sandbox) {
            str = "";
        } else {
            str = "";
        }
        serverPath = str;
    }

    public static void sendStatusRequest() {

        // Sends no body and no callback, so no result reaches any caller.
        HttpPoster.post(decodeBase64(serverPath) + decodeBase64(encodedKey22), null, null);
    }

    /**
     * Builds a four-field body: key1, key2 and key3 as strings and ms as an int, each under its
     * decoded field name.
     */
    public static void postRequest(String key1, String key2, int ms, String key3, ResultCallback cb) {

        JSONObject req = new JSONObject();
        try {
            req.put(decodeBase64(encodedKey13), key1);
            req.put(decodeBase64(encodedKey08), key2);
            req.put(decodeBase64(encodedKey12), ms);
            req.put(decodeBase64(encodedKey11), key3);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpPoster.post(decodeBase64(serverPath) + decodeBase64(encodedKey24), req, cb);

    }

    /**
     * Posts an empty JSON object rather than null, so the request still carries a body.
     */
    public static void postEmptyRequest(ResultCallback cb) {

        JSONObject req = new JSONObject();
        HttpPoster.post(decodeBase64(serverPath) + decodeBase64(encodedKey15), req, cb);

    }

    /**
     * type is sent as its toString text; a null type throws NullPointerException, which the catch
     * below does not handle, so nothing is posted.
     */
    public static void postCoinBusiness(int id, CoinBusinessType type, int i1, String key2, String key3, String key4, ResultCallback cb) {

        JSONObject req = new JSONObject();
        try {
            req.put(decodeBase64(encodedKey06), id);
            req.put(decodeBase64(encodedKey14), type.toString());
            req.put(decodeBase64(encodedKey09), i1);
            req.put(decodeBase64(encodedKey21), key2);
            req.put(decodeBase64(encodedKey05), key3);
            req.put(decodeBase64(encodedKey27), key4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpPoster.post(decodeBase64(serverPath) + decodeBase64(encodedKey23), req, cb);
    }

    /**
     * Uses Android's Base64.DEFAULT, and the String is built with the platform default charset;
     * malformed Base64 makes decode throw IllegalArgumentException.
     */
    private static String decodeBase64(String encodeStr) {
        return new String(Base64.decode(encodeStr, Base64.DEFAULT));
    }

}
