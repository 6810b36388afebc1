/*
 * Computes an HMAC-SHA1 digest of a string under a string key using the JCA Mac API. Both strings
 * become bytes via the platform default charset, and the raw 20-byte digest is returned without
 * any encoding.
 */
package com.to.base.network;

import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC签名
 */
public class HmacSha1Signer {

    private static final String ALGORITHM = "HmacSHA1";

    /**
     * 对字符串进行HmacSHA1签名
     *
     * @param data 待签名的字符串
     * @param key  签名密钥
     * @return byte[] 签名摘要
     */
    public static byte[] hmacSha1(String data, String key)
            throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        Key key1 = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
        mac.init(key1);
        return mac.doFinal(data.getBytes());
    }

}
