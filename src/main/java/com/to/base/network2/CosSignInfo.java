/*
 * Parses a signing response into a request id, an expiration string, start and expiry times, and a
 * nested set of temporary credentials. The outer parse reads the credentials from the cosSignBo
 * object through Credentials.parse. A response without that object therefore yields a CosSignInfo
 * whose credentials are null, while empty or malformed text gives null overall.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CosSignInfo {

    private Credentials cosCredentials;

    /**
     * Temporary secret id, secret key and session token, filled from one JSON object with
     * optString so absent keys become empty strings.
     */
    public static class Credentials {

        private String tmpSecretKey;
        private String tmpSecretId;
        private String sessionToken;

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        /**
         * Null input gives null, which the outer parse stores as is, so callers of
         * getCosCredentials must check for it.
         */
        public static Credentials parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            Credentials credentials = new Credentials();
            credentials.setTmpSecretId(jsonObject.optString("tmpSecretId"));
            credentials.setTmpSecretKey(jsonObject.optString("tmpSecretKey"));
            credentials.setSessionToken(jsonObject.optString("sessionToken"));
            return credentials;
        }
    }

    private String requestId;
    private String expiration;
    /**
     * Both times are ints read with optInt and stored as sent, so a missing key gives 0.
     */
    private int startTime;
    private int expiredTime;

    public String getRequestId() {
        return requestId;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public static CosSignInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only this constructor can throw; the catch turns malformed text into a null result.
            JSONObject jsonObject = new JSONObject(json);
            CosSignInfo cosSignInfo = new CosSignInfo();
            // optJSONObject returns null when cosSignBo is absent or not an object, and
            // Credentials.parse passes that null through.
            cosSignInfo.setCosCredentials(Credentials.parse(jsonObject.optJSONObject("cosSignBo")));
            cosSignInfo.setRequestId(jsonObject.optString("requestId"));
            cosSignInfo.setExpiration(jsonObject.optString("expiration"));
            cosSignInfo.setStartTime(jsonObject.optInt("startTime"));
            cosSignInfo.setExpiredTime(jsonObject.optInt("expiredTime"));
            return cosSignInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getExpiration() {
        return expiration;
    }

    public void setCosCredentials(Credentials cosCredentials) {
        this.cosCredentials = cosCredentials;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public Credentials getCosCredentials() {
        return cosCredentials;
    }

    public int getStartTime() {
        return startTime;
    }
}
