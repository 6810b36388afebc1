/*
 * Builds a token string from a JSON object holding the key, a random UUID and the current time in
 * milliseconds. The token is that JSON's bytes followed by their HMAC-SHA1 under the same key,
 * Base64-encoded together.
 */
package com.to.base.network;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {

    public static synchronized String sign(String key) {
        JSONObject req = new JSONObject();
        try {
            req.put("ape", key);
            req.put("uud", UUID.randomUUID().toString());
            req.put("tsp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String s = req.toString();
        byte[] data = s.getBytes();

        // If signing throws, jdata stays empty and the token is just the encoded JSON with nothing
        // appended.
        byte[] jdata = new byte[0];
        try {
            jdata = HmacSha1Signer.hmacSha1(s, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No separator is written between the JSON and the signature, so a reader must know the
        // signature length to split them.
        byte[] res = new byte[data.length + jdata.length];
        System.arraycopy(data, 0, res, 0, data.length);
        System.arraycopy(jdata, 0, res, data.length, jdata.length);

        return Base64Codec.encodeToString(res);
    }

}
